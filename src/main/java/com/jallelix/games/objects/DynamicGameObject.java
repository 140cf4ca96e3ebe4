package com.jallelix.games.objects;

import com.jallelix.games.common.Vector2;

/**
 * Versión Dinamica del objeto JuegoObject extendiendo añadiendo motor Physycs
 */

public class DynamicGameObject extends GameObject {

	/** Mometum o fuerza de empuje de movimineto */
	public final Vector2 mVelocity = new Vector2();
	/** Aceleracion o resistencia a dicho movimineo */
	public final Vector2 mAcceleration = new Vector2(0, 0);

	public DynamicGameObject(float x, float y) {
		super(x, y);

	}

	/**
	 * Both positions are set so the drawn position does not trail a jump by one update.
	 */
	public final void setPos(float posX, float posY) {
		mRealPosition.set(posX, posY);
		mDrawingPosition.set(mRealPosition);

	}

	public final void setPos(Vector2 vect) {
		this.setPos(vect.x, vect.y);
	}

	/**
	 * Establecer solo la posicion x del real y drawingPosition
	 * 
	 * @param posX
	 *            Posicion X
	 */
	public final void setPosX(float posX) {
		mRealPosition.set(posX, mRealPosition.y);
		mDrawingPosition.set(mRealPosition);
	}

	/**
	 * Establecer solo la posicion y del real y drawingPosition
	 * 
	 * @param posY
	 *            Posicion Y
	 */

	public final void setPosY(float posY) {
		mRealPosition.set(mRealPosition.x, posY);
		mDrawingPosition.set(mRealPosition);
	}

	public final void setAcceleration(float x, float y) {
		this.mAcceleration.set(x, y);
	}

	public final void setVelocity(float x, float y) {
		this.mVelocity.set(x, y);
	}
	
	/**
	 * Modificar la direccionX del objeto
	 */
	public final void changeDirectionOverX() {
		// Negating a component mirrors its direction. A zero component stays zero.
		this.mVelocity.set(-mVelocity.x, mVelocity.y);
	}

	/**
	 * Modificar la directionY del oobjeto
	 */
	public final void changeDirectionOverY() {
		this.mVelocity.set(mVelocity.x, -mVelocity.y);
	}

	/**
	 * Modificar la aceleraciónX del objecto
	 */
	public final void changeAcelerationOverX() {
		this.mAcceleration.set(-mAcceleration.x, mAcceleration.y);
	}

	/**
	 * Modificar la aceleraciónY del objecto
	 */
	public final void changeAcelerationOverY() {
		this.mAcceleration.set(mAcceleration.x, -mAcceleration.y);
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		// Runs the lifetime countdown first.
		super.update(deltaTime, parent);

		// Velocity is updated before position. The drawing position takes the old real position,
		// so it trails one step behind. With accel (0,-10), velocity 0 and dt 0.1, velocity
		// becomes (0,-1) and the real position moves by -0.1.
		mVelocity.add(mAcceleration.x * deltaTime, mAcceleration.y * deltaTime);
		mDrawingPosition.set(mRealPosition);
		mRealPosition.add( mVelocity.x * deltaTime, mVelocity.y
				* deltaTime);
	}

	
}
