package com.jallelix.games.input;

import android.view.MotionEvent;

import com.jallelix.games.common.Env;

/** 
 * Version modificada de la clase TouchFilter al que le añadimos soport SingleTouch
 */

public class SingleTouchFilter extends TouchFilter {

	/**
	 * Only ACTION_DOWN and ACTION_UP are forwarded, always as pointer 0. Moves are ignored.
	 */
	@Override
	public void updateTouch(MotionEvent event) {
		// Escalamos a la resolucion del juego
		int eventType = event.getAction();
	
		float xRatio = (float) Env.scrWidth / Env.realWidth;
		float yRatio = (float) Env.scrHeight / Env.realHeight;

		// Raw coordinates are screen-relative rather than view-relative, scaled to game
		// resolution. y is flipped on the calls below.
		float x = (event.getRawX()) * xRatio;
		float y = (event.getRawY()) * yRatio;

		if (eventType == MotionEvent.ACTION_DOWN) {
			//Pulsaión de un botón
			Env.mInputSystem.touchDown(0, x, Env.scrHeight - y);
		} else if (eventType == MotionEvent.ACTION_UP) {
			//Liverar un botón pulsado
			Env.mInputSystem.touchUp(0, x, Env.scrHeight - y);
		}

	}

}
