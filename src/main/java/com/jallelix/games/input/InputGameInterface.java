package com.jallelix.games.input;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

/**
 * Clase base usada para el control de los objetos que controlan la
 * entrada del juego que reconocen al gesto humano (las pulsaciones, 
 * orientaciones del movil, etc...) y las convierten en 
 * movimietos del los objetos del juego acorde.
 * 
 */

public abstract class InputGameInterface extends GameObject {

	protected static final float KEY_FILTER = 0.25f;
	protected static final float SLIDER_FILTER = 0.25f;
	protected static final float ROLL_TIMEOUT = 0.1f;
	protected static final float ROLL_FILTER = 0.4f;
	protected static final float ROLL_DECAY = 8.0f;
	protected static final float ROLL_RESET_DELAY = 0.075f;

	protected static final float ORIENTATION_DEAD_ZONE_MIN = 0.03f;
	protected static final float ORIENTATION_DEAD_ZONE_MAX = 0.10f;
	protected static final float ORIENTATION_DEAD_ZONE_SCALE = 0.75f;

	protected float mOrientationDeadZoneMin = ORIENTATION_DEAD_ZONE_MIN;
	protected float mOrientationDeadZoneMax = ORIENTATION_DEAD_ZONE_MAX;
	protected float mOrientationDeadZoneScale = ORIENTATION_DEAD_ZONE_SCALE;
	protected float mOrientationSensitivity = 1.0f;
	protected float mOrientationSensitivityFactor = 1.0f;
	protected float mMovementSensitivity = 1.0f;
	protected float mLastRollTime;
	protected boolean mUseOrientationForMovement = false;
	/**
	 * Establee si mostrar o no los controles virtuales en pantalla
	 */
	protected boolean mUseOnScreenControls = false;

	/**
	 * GameObject's constructor has already run reset(), so reset runs a second time here, now
	 * after this class's field initializers.
	 */
	public InputGameInterface() {
		super(0f, 0f);
		reset();
	}

	@Override
	public void update(float deltaTime,BaseObject object) {
		
	}



	/**
	 * Sensitivity is applied before the dead zone, so the thresholds test the scaled angle. With
	 * factor 1: 0.02 gives 0, 0.05 gives 0.0375, and 0.2 stays 0.2.
	 */
	protected float filterOrientationForMovement(float angle) {

		angle *= mOrientationSensitivityFactor;
		angle = deadZoneFilter(angle, mOrientationDeadZoneMin,
				mOrientationDeadZoneMax, mOrientationDeadZoneScale);

		return angle;
	}

	/**
	 * Retorna la versión filta del movimineto recibido
	 * 
	 * @param amount
	 *            movimineto detectado
	 * @param deadZoneMin
	 *            por debajo de esta cantidad el juego no lo entiende
	 *            como movimiento
	 * @param deadZoneMax
	 *            por debajo de esta cantidad el movimiento se escala
	 *            con deadZoneScale
	 * @param deadZoneScale
	 *            Valor de ajuste
	 * @return Retorna el movimino resultante filtrado
	 */
	protected float deadZoneFilter(float amount, float deadZoneMin,
			float deadZoneMax, float deadZoneScale) {
		// Thresholds compare the absolute value, so negative input is filtered the same way and
		// keeps its sign. A value equal to deadZoneMin is scaled, and one equal to deadZoneMax
		// passes unchanged. The result therefore jumps at deadZoneMax: just under 0.10 yields
		// about 0.075, while 0.10 yields 0.10.
		float filteredAmount = amount;
		if (Math.abs(amount) < deadZoneMin) {
			filteredAmount = 0.0f;
		} else if (Math.abs(amount) < deadZoneMax) {
			filteredAmount *= deadZoneScale;
		}
		return filteredAmount;
	}
	/**
	 * Establece si usar la orientación como fuete de moviminetos
	 * @param orientation
	 */
	public void setUseOrientationForMovement(boolean orientation) {
		mUseOrientationForMovement = orientation;
	}

	
	/** Establese la sencibilidad de la oriantación del mobil
	 * @param sensitivity
	 */
	public void setOrientationMovementSensitivity(float sensitivity) {
		mOrientationSensitivity = sensitivity;
		// Linear map: sensitivity 0 gives 0.1, 0.5 gives 1.55, and 1 gives 3.0. The input is not
		// clamped.
		mOrientationSensitivityFactor = 0.1f + 2.9f * sensitivity;
	}

	/**
	 * Establece la sencibilidad del movimiento del mobil
	 * @param sensitivity
	 */
	public void setMovementSensitivity(float sensitivity) {
		mMovementSensitivity = sensitivity;
	}

	/**
	 * Establece si usar los controles visuales en pantalla
	 * @param onscreen
	 */
	public void setUseOnScreenControls(boolean onscreen) {
		mUseOnScreenControls = onscreen;
	}
}
