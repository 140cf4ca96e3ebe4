package com.jallelix.games.input;

/**
 * Ultima posicion de un puntero, del trackball o del sensor de orientacion, si esta pulsado y
 * cuando se pulso por ultima vez.
 */
public class InputXY extends InputButton {
	private float mX;
	private float mY;

	/** release() keeps the position and the press time as they were. */
	public void press(float time, float x, float y) {
		super.press(time);
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
