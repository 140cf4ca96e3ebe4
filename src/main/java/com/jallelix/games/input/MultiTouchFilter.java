package com.jallelix.games.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import com.jallelix.games.common.Env;

/**
 * Version modificada de la clase TouchFilter y SingleTouch al que le añadimos
 * soporte multitouch
 */
public class MultiTouchFilter extends SingleTouchFilter {
	/** Establecemos si comprobamos el soporte multitoucg del sistema */
	private boolean mCheckedForMultitouch = false;
	/** Establece si soporta multitouch */
	private boolean mSupportsMultitouch = false;

	@Override
	public void updateTouch(MotionEvent event) {

		int pointerCount = event.getPointerCount();
		for (int pointerID = 0; pointerID < pointerCount; pointerID++) {
			final int action = event.getAction();
			
			// ACTION_MASK strips the pointer-index bits; a POINTER_UP releases only the pointer at
			// the action's index.
			final int actualEvent = (action & MotionEvent.ACTION_MASK);
			final int id = event.getPointerId(pointerID);
			float xRatio;
			float yRatio;
			// The float cast avoids integer division. A game width of 480 on a real width of 960
			// gives 0.5.
			xRatio = (float) Env.scrWidth / Env.realWidth;
			yRatio = (float) Env.scrHeight / Env.realHeight;

			float x = (event.getX(pointerID)) * xRatio;
			float y = (event.getY(pointerID)) * yRatio;

			if ((actualEvent == MotionEvent.ACTION_POINTER_UP && pointerID == event.getActionIndex()) 
					|| ( actualEvent == MotionEvent.ACTION_UP) ||
					(actualEvent == MotionEvent.ACTION_CANCEL)){
				// y is flipped so game coordinates grow upward from the bottom. Every action other
				// than an up or cancel, including moves, is reported as touchDown.
				Env.mInputSystem.touchUp(id, x, Env.scrHeight - y);
			} else {
				Env.mInputSystem.touchDown(id, x, Env.scrHeight - y);
			}
		}

	}

	@Override
	public boolean supportsMultitouch(Context context) {
		/** Comprobar si el sistema soporta multitouch */
		if (!mCheckedForMultitouch) {
			// The answer is cached after the first query, so later calls ignore their context
			// argument.
			mSupportsMultitouch = context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
			mCheckedForMultitouch = true;
		}
		return mSupportsMultitouch;
	}
}
