package com.jallelix.games.input;

/**
 * Estado de una tecla: si esta pulsada y cuando se pulso por ultima vez.
 */
public class InputButton {
	private boolean mPressed;
	/** Seconds, on the InputSystem clock */
	private float mLastPressedTime;

	public void press(float time) {
		mPressed = true;
		mLastPressedTime = time;
	}

	public void release() {
		mPressed = false;
	}

	public boolean getPressed() {
		return mPressed;
	}

	public float getLastPressedTime() {
		return mLastPressedTime;
	}
}
