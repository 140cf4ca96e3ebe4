package com.jallelix.games.input;

import android.view.KeyEvent;

/**
 * Teclado: un boton por codigo de tecla, de modo que el codigo indexa su boton directamente.
 */
public class InputKeyboard {
	private final InputButton[] mKeys;

	public InputKeyboard() {
		mKeys = new InputButton[KeyEvent.getMaxKeyCode() + 1];
		for (int i = 0; i < mKeys.length; i++) {
			mKeys[i] = new InputButton();
		}
	}

	public void press(float time, int keyCode) {
		mKeys[keyCode].press(time);
	}

	public void release(int keyCode) {
		mKeys[keyCode].release();
	}

	public InputButton[] getKeys() {
		return mKeys;
	}
}
