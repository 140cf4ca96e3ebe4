package com.jallelix.games.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture uploaded to GL by TextureManager: its GL name and its size in pixels. Loading the same
 * drawable again uploads it into this same object, so sprites and backgrounds that hold it keep
 * working on a new GL context.
 */
public class Texture {

	/** Nombre de la textura en GL */
	int mTextureId;
	/** Ancho en pixels */
	int mWidth;
	/** Alto en pixels */
	int mHeight;

	Texture() {
	}

	/**
	 * Enlaza la textura para el pintado
	 * 
	 * @param gl Clase GL10 para pintado
	 */
	public void bind(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
