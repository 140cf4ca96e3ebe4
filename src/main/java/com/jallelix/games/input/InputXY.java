package com.jallelix.games.input;

/**
 * Ultima posicion de un puntero, del trackball o del sensor de orientacion, si esta pulsado y
 * cuando se pulso por ultima vez.
 */
public class InputXY {
	private float mX;
	private float mY;
	private boolean mPressed;
	/** Seconds, on the InputSystem clock */
	private float mLastPressedTime;

	public void press(float time, float x, float y) {
		mX = x;
		mY = y;
		mPressed = true;
		mLastPressedTime = time;
	}

	/** The position and the press time stay as they were. */
	public void release() {
		mPressed = false;
	}

	public boolean getPressed() {
		return mPressed;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getLastPressedTime() {
		return mLastPressedTime;
	}
}
