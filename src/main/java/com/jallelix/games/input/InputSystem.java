package com.jallelix.games.input;

import android.os.SystemClock;

/**
 * Estado de la entrada del juego: los eventos de la UI (GLActivity y los filtros de touch) lo
 * escriben y los objetos del juego lo leen en cada update.
 */
public class InputSystem {
	private final InputTouchScreen mTouchScreen;
	private final InputKeyboard mKeyboard;
	private final InputXY mTrackball;
	private final InputXY mOrientationSensor;
	/** Press times count from here, so the float seconds stay small and precise */
	private final long mStartTime;

	public InputSystem() {
		mTouchScreen = new InputTouchScreen();
		mKeyboard = new InputKeyboard();
		mTrackball = new InputXY();
		mOrientationSensor = new InputXY();
		mStartTime = SystemClock.uptimeMillis();
	}

	/** Pulsacion o movimiento de un puntero, en coordenadas del juego */
	public void touchDown(int id, float x, float y) {
		mTouchScreen.press(id, currentTime(), x, y);
	}

	/** The pointer is released and findPointerInRegion no longer finds it. */
	public void touchUp(int id, float x, float y) {
		mTouchScreen.release(id);
	}

	public void keyDown(int keyCode) {
		mKeyboard.press(currentTime(), keyCode);
	}

	public void keyUp(int keyCode) {
		mKeyboard.release(keyCode);
	}

	/** Keeps the last trackball roll; its press time is the time of that roll. */
	public void roll(float x, float y) {
		mTrackball.press(currentTime(), x, y);
	}

	/** InputXY holds two axes, so z is not kept. */
	public void setOrientation(float x, float y, float z) {
		mOrientationSensor.press(currentTime(), x, y);
	}

	public InputTouchScreen getTouchScreen() {
		return mTouchScreen;
	}

	public InputKeyboard getKeyboard() {
		return mKeyboard;
	}

	public InputXY getTrackball() {
		return mTrackball;
	}

	public InputXY getOrientationSensor() {
		return mOrientationSensor;
	}

	/** Seconds since this InputSystem was created */
	private float currentTime() {
		return (SystemClock.uptimeMillis() - mStartTime) * 0.001f;
	}
}
