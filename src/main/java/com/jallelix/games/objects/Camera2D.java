package com.jallelix.games.objects;

import com.jallelix.games.common.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * La clase Cam2D simula un una camara cinemetografica que sirve para capturar
 * las escenas, y convertir la matriz de 3D a 2D
 */

public class Camera2D extends BaseObject {
	/** Ancho y alto de la pantalla */
	private float mViewportWidth, mViewportHeight;
	/** Posicion x y de la camara */
	private final Vector2 position;
	/** Tam World */
	private float mWidth, mHeight;
	/** Nivel de zoom */
	private float zoom;

	private boolean updateCamera;

	/**
	 * Crea la camara con el tamaño del mundo, centrada en el mismo y con
	 * zoom 1.
	 * 
	 * @param screenwdth
	 *            El ancho del mundo en unidades independientes de densidad.
	 * @param screenheight
	 *            El alto del mundo en unidades independientes de densidad.
	 */
	public Camera2D(float screenwdth, float screenheight) {

		this.mWidth = screenwdth;
		this.mHeight = screenheight;
		// Starts centred on the world.
		this.position = new Vector2(screenwdth / 2, screenheight / 2);
		setZoom(1);
	}

	/**
	 * Deberá configurar toda la vista y la matriz de proyección con OpenGL
	 * 
	 * @param gl
	 *            Clase GL para el pintado
	 * @param width
	 *            Ancho del Cam2D
	 * @param height
	 *            Alto del Cam2D
	 */
	public void setViewportAndMatrices(GL10 gl, int width, int height) {

	}

	/**
	 * Convierte la posicion de touch destino a la cmara de coordenadas
	 * 
	 * 
	 * @param touch
	 *            Vector a convertir a coordenadas mundo
	 * @param viewportWidth
	 *            Ancho de la vista
	 * @param viewportHeight
	 *            Alto de la vista
	 */
	public void touchToWorld(Vector2 touch, int viewportWidth, int viewportHeight) {
		// The viewport is mapped to the world extent scaled by zoom, and y is flipped. With
		// viewport 800x480, world 400x240, zoom 1 and position (200,120), touch (400,240) maps to
		// (200,120) and touch (0,0) maps to (0,240).
		touch.x = (touch.x / (float) viewportWidth) * mWidth * zoom;
		touch.y = (1 - touch.y / (float) viewportHeight) * mHeight * zoom;

		touch.add(position).sub(mWidth * zoom / 2, mHeight * zoom / 2);
	}

	/**
	 * Establecer nivel de zoom
	 * 
	 * @param zoomFactor
	 *            Nivel nuevo de zomm
	 */
	public void setZoom(float zoomFactor) {
		zoom = zoomFactor;
		updateCamera = true;
	}

	/**
	 * AUmentar nivel de zoom
	 * 
	 * @param amount
	 *            Cantidad de cuanto aumentar el zoom
	 */
	public void zoomIn(float amount) {
		// Zooming in lowers zoom. A result of 0 or less is ignored silently, leaving zoom
		// unchanged.
		float newZoom = zoom - amount;
		if (newZoom <= 0)
			return;
		zoom = newZoom;
		updateCamera = true;
	}

	/**
	 * Disminuir nivel de zoom
	 * 
	 * @param amount
	 *            Cantidad de cuanto disminuir el zoom
	 */
	public void zoomOut(float amount) {
		// A negative amount lowers zoom too, under the same guard.
		float newZoom = zoom + amount;
		if (newZoom <= 0)
			return;
		zoom = newZoom;
		updateCamera = true;
	}

	/**
	 * Pintar el objeto
	 * 
	 * @param gl
	 *            Clase para dibujar
	 */
	public void draw(GL10 gl) {

	}

	@Override
	public void update(float deltaTime, BaseObject parent) {

	}

	@Override
	public void reset() {
		// Centred on the world again, as the constructor leaves it.
		this.position.set(mWidth / 2, mHeight / 2);
		this.zoom = 1f;
		updateCamera = true;
	}

	public void sizeChanged(GL10 gl, int width, int height) {
		mViewportWidth = width;
		mViewportHeight = height;
		setViewportAndMatrices(gl, width, height);
		updateCamera = true;
	}
}
