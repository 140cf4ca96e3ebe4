package com.jallelix.games.texture;

/**
 * A rectangle of a texture given in pixels, x and y from the top-left of the bitmap, kept as
 * texture coordinates: u1, v1 its top-left corner and u2, v2 its bottom-right corner.
 */
public class TextureRegion {

	public final float u1, v1;
	public final float u2, v2;

	/** Textura a la que pertenece la region */
	private Texture mTexture;

	/**
	 * Constructor de la region
	 * 
	 * @param texture Textura base
	 * @param x Posicion x en pixels
	 * @param y Posicion y en pixels (desde arriba)
	 * @param width Ancho en pixels
	 * @param height Alto en pixels
	 */
	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		// An 8 pixel region at (8, 0) of a 32x16 texture gives u 0.25 to 0.5 and v 0 to 0.5.
		this.u1 = x / texture.getWidth();
		this.v1 = y / texture.getHeight();
		this.u2 = (x + width) / texture.getWidth();
		this.v2 = (y + height) / texture.getHeight();
		this.mTexture = texture;
	}

	/** Destructor: only the reference to the texture is dropped */
	public void destroy() {
		mTexture = null;
	}
}
