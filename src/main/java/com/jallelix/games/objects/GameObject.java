package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Vector2;

/**
 * Base de los distintos objetos del juego
 * 
 */
public class GameObject extends BaseObject {

	/** Tiempo de vida infinito */
	public static final float LIFE_TIME_INFINITE = Float.MAX_VALUE;

	/** Posicion temporal del objecto */
	public final Vector2 mDrawingPosition;
	/** Posicion real del objeto */
	public final Vector2 mRealPosition;

	/** Representación grafica del objeto */
	public DrawableObject mDrawableObject;

	/** Prioridad del objeto a ser pintado */
	protected int mDrawPriority;
	/** Grado de Opacidad del objeto */
	protected float mOpacity;
	/** Escala calculadad x */
	protected float mScaleX;
	/** Escala calculada y */
	protected float mScaleY;
	/** Area de colision */
	protected final Rect2 mBounds;
	/** Tiempo de vida restante del objeto */
	protected float mLifeTime;
	/** Establece si es visible el objeto */
	protected boolean mIsVisible = true;
	/** Establece si el objeto sigue vivo */
	protected boolean mIsAlive;
	/** Establece si es colisionable con otros objetos */
	protected boolean mCanCollide = true;
	/** Tipo de objeto */
	protected int mType;

	/**
	 * Constructor
	 * 
	 * @param x
	 *            Posicion x del objeto
	 * @param y
	 *            Posicion y del objeto
	 */
	public GameObject(float x, float y) {
		// Two separate vectors, so moving one does not move the other.
		mRealPosition = new Vector2(x, y);

		mDrawingPosition = new Vector2(x, y);
		// Bounds start at the position with zero size; getUpdatedCollitionRect moves them with the
		// real position.
		mBounds = new Rect2(mRealPosition.x, mRealPosition.y, 0, 0);
		// reset() is overridable. An override runs here before the subclass's own field
		// initializers.
		this.reset();

	}

	@Override
	public void reset() {
		// Positions, bounds, draw priority and type are not reset.
		this.mLifeTime = LIFE_TIME_INFINITE;
		this.mIsAlive = true;
		this.mOpacity = 1;
		this.mScaleX = 1;
		this.mScaleY = 1;
		this.mIsVisible = true;
		this.mCanCollide = true;
	}

	/**
	 * Define el area de colision del objeto
	 * 
	 * @param width
	 *            Anchura del area de colision
	 * @param height
	 *            Altura del area de colision
	 */
	public void setCollitionRect(float width, float height) {
		this.mBounds.setRect(this.mRealPosition.x, this.mRealPosition.y, width,
				height);
	}

	
	public void setDrawPriority(int priority) {
		this.mDrawPriority = priority;
	}

	/** Establecer si es visible el objeto */
	public void setIsVisible(boolean visible) {
		this.mIsVisible = visible;
	}

	/** Establecer si el objeto puede ser partecipe en colisiones */
	public void setCanCollide(boolean canCollide) {
		this.mCanCollide = canCollide;
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {

		// Float.MAX_VALUE is the exact sentinel for infinite life. Any other value counts down by
		// deltaTime, so setLifeTime must use the same unit as deltaTime. Once the lifetime reaches
		// 0 it stays at 0 and the object is dead.
		if (this.mLifeTime != LIFE_TIME_INFINITE) {

			this.mLifeTime -= deltaTime;

			if (this.mLifeTime <= 0) {
				this.mLifeTime = 0;

				this.mIsAlive = false;
			}
		}

	}

	/**
	 * Establece el mOpacity
	 * 
	 * @param nuevaOpacidad
	 *            Nueva opacidad del objeto
	 */
	public void setOpacity(float nuevaOpacidad) {
		this.mOpacity = nuevaOpacidad;
	}

	/**
	 * Establecer el tiempo de de vida del objeto
	 * 
	 * @param seconds
	 *            Tiempo de vida - GameObject.LIFE_TIME_INFINITE
	 *            Como tiempo de vida infinito
	 */
	public void setLifeTime(float seconds) {
		this.mLifeTime = seconds;
	}

	/**
	 * Establecer si el objeto sigue vivo
	 * 
	 * @param isAlive
	 *            True si el objeto sigue vivo, false si por el
	 *            contrario ha terminado
	 */
	public void setAlive(boolean isAlive) {
		this.mIsAlive = isAlive;
	}

	/**
	 * Establecer el escalado de X e Y
	 * 
	 * @param scaleX
	 *            escala de X
	 * @param scaleY
	 *            escala de Y
	 */
	public void setScale(float scaleX, float scaleY) {
		this.mScaleX = scaleX;
		this.mScaleY = scaleY;
	}

	/**
	 * Retorna el area de colision del objeto
	 * 
	 * @return mBound del objeto
	 */
	public Rect2 getUpdatedCollitionRect() {

		mBounds.x = mRealPosition.x;
		mBounds.y = mRealPosition.y;
		return mBounds;
	}
		
	/**
	 * Método base de criterio de colisión por defecto
	 * 
	 * @param obj
	 *            Objeto con el que puede colisionar el objeto en
	 * @return true si colisiona
	 */
	public boolean collide(GameObject obj) {

		// Goes through getUpdatedCollitionRect, so subclasses that override it change the
		// collision area.
		return getUpdatedCollitionRect().intersects(
				obj.getUpdatedCollitionRect());
	}
	/**
	 * Acciones a ejecutar cuando este objeto colisiona con otro
	 * 
	 * @param obj
	 *            Objeto con la que colisiona
	 * @param hasBeenAnalized
	 *            Si esta a false, solo el objeto this ha analizado si colisionaba
	 *            con el objeto, si es true tanto this como el objeto obj than
	 *            determinado que hay colision
	 */
	public void onCollition(GameObject obj , boolean hasBeenAnalized) {

	}
	
	/**
	 * Se ejecuta a la eliminación de un objeto.
	 */
	public void onDestroy(){
		
	}


	public void setType(int type){
		this.mType = type;
	}
	
	public int getType() {
		return this.mType;
	}
}
