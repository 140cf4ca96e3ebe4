package com.jallelix.games.objects;

import javax.microedition.khronos.opengles.GL10;

/**
 * Snapshot of a GameObject's drawing state: update copies it, and draw renders it. The base
 * methods do nothing, so subclasses override both.
 */
public class DrawableObject {

	/** Establece si el objeto dibujado una cordenada relativa a la camara */
	public boolean mCameraRelative = false;
	/** Prioridad por la que pintar este objeto */
	public int mPriority;
	/** Posicion x a pintar el objeto */
	public float mX;
	/** Posicion y a pintar el objeto */
	public float mY;

	/**
	 * Actualiza los datos a pintar de un objeto del juego
	 * 
	 * @param gameObject
	 *            Referencia a una gameobject
	 */
	public void update(GameObject gameObject) {

	}

	/**
	 * Tras la copia de los datos, se ejecuta este metodo par el pintado del objeto
	 * ejecutarlo en en metodo {@code GLTask.run}
	 * 
	 * @param gl
	 *            Clase para el pintado
	 * @param scaleX
	 *            Escalado de la UOG al numero de pixeles
	 * @param scaleY
	 *            Escalado de la UOG al numero de pixeles
	 */
	public void draw(GL10 gl, float scaleX, float scaleY) {

	}

}
