package com.jallelix.games.input;

import com.jallelix.games.collitions.Rect2;

/**
 * Punteros de la pantalla tactil indexados por su id, con la posicion en coordenadas del juego
 * (origen abajo a la izquierda, y hacia arriba).
 */
public class InputTouchScreen {
	/** Android pointer ids go from 0 to 31 */
	private static final int MAX_TOUCH_POINTS = 32;

	private final InputXY[] mPointers;

	public InputTouchScreen() {
		mPointers = new InputXY[MAX_TOUCH_POINTS];
		for (int i = 0; i < MAX_TOUCH_POINTS; i++) {
			mPointers[i] = new InputXY();
		}
	}

	public void press(int id, float time, float x, float y) {
		mPointers[id].press(time, x, y);
	}

	public void release(int id) {
		mPointers[id].release();
	}

	/**
	 * Returns the first pressed pointer inside the region, or null. The region is given by its
	 * lower-left corner and its size; its edges count as inside, since a flipped touch on the top
	 * pixel row gives y equal to the screen height.
	 */
	public InputXY findPointerInRegion(float regionX, float regionY, float regionWidth, float regionHeight) {
		for (int i = 0; i < MAX_TOUCH_POINTS; i++) {
			final InputXY pointer = mPointers[i];
			if (pointer.getPressed()
					&& pointer.getX() >= regionX && pointer.getX() <= regionX + regionWidth
					&& pointer.getY() >= regionY && pointer.getY() <= regionY + regionHeight) {
				return pointer;
			}
		}
		return null;
	}

	public InputXY findPointerInRegion(Rect2 region) {
		return findPointerInRegion(region.x, region.y, region.width, region.height);
	}
}
