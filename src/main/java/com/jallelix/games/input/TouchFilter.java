package com.jallelix.games.input;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Clase base de los filtros de touch: convierte los eventos de la pantalla en pulsaciones y
 * liberaciones de punteros del InputSystem, en coordenadas del juego.
 */
public abstract class TouchFilter {

	public abstract void updateTouch(MotionEvent event);

	/** Without an override the filter reports no multitouch support. */
	public boolean supportsMultitouch(Context context) {
		return false;
	}
}
