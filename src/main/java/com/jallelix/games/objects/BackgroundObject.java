package com.jallelix.games.objects;

import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

/**
 * Objeto personalizado para los scrollers de fondo que recortan una secuencia
 * de una textura y la sume a una grafica serial
 */

public class BackgroundObject extends GameObject {

	/** Texura base */
	private Texture mTexture;
	/** Grafica parcial extraida sobre la textura base */
	private TextureRegion mBackground;
	/** Objeto SpriteBatcher */
	private SpriteBatcher mSpriteBatcher;
	/** Ancho */
	private int mWidth;
	/** Alto */
	private int mHeight;

	/**
	 * Constructor del objeto de grafica serial background
	 * 
	 * @param texture
	 *            Referencia del objeto Texture
	 * @param width
	 *            Ancho de recorte en textura
	 * @param height
	 *            Altura de recorte en textura
	 */
	public BackgroundObject(Texture texture, int width, int height) {
		super(0f, 0f);
		// One sprite per batch is enough, since the background is drawn as a single quad.
		mSpriteBatcher = new SpriteBatcher(1);
		mTexture = texture;
		// x
		float u1 = 0;
		/* Tiene la grafica un ancho superior al recortado? */
		if (texture.getWidth() > width)
			u1 = (texture.getWidth() - width) / 2;

		// y
		float v1 = 0;
		// The region height is clamped to the texture, but mHeight keeps the requested height, so
		// the drawn quad still uses it.
		float regionHeight = height;
		/* Tiene la grafixa una altura menor al recortado? */
		if (texture.getHeight() < height)
			regionHeight = texture.getHeight();

		mBackground = new TextureRegion(mTexture, u1, v1, width, regionHeight);

		mWidth = width;
		mHeight = height;
		// enlazar el objeto Drawble
		mDrawableObject = new BackgroundDrawable();

	}

	/** Destructor */
	public void destroy() {
		// The drawable keeps its copied references until its next update. After that update its
		// batcher is null, so draw is skipped.
		mBackground.destroy();
		mBackground = null;
		mTexture = null;
		mSpriteBatcher = null;
	}

	@Override
	public void reset() {
		super.reset();

	}

	@Override
	public void update(float deltaTime, BaseObject parent) {

	}

	/**
	 * Holds its own copies of the object's references so that draw works from what was copied at
	 * the last update.
	 */
	private static class BackgroundDrawable extends DrawableObject {
		private int mWidth;
		private int mHeight;
		/** Grafica parcial extraida sobre la textura base */
		private TextureRegion mBackground;
		/** Objeto SpriteBatcher */
		private SpriteBatcher mSpriteBatcher;
		/** Referencia de la textura base */
		private Texture mTexture;

		public BackgroundDrawable() {

		}

		/**
		 * Copiamos los datos desde el objeto solicitado
		 */
		@Override
		public void update(GameObject base) {
			// base must be a BackgroundObject, otherwise the cast throws ClassCastException.
			BackgroundObject bo = (BackgroundObject) base;
			// Obtenemos todos los datos proporcionados por la clase GameObject
			this.mTexture = bo.mTexture;
			this.mBackground = bo.mBackground;
			this.mSpriteBatcher = bo.mSpriteBatcher;
			this.mWidth = bo.mWidth;
			this.mHeight = bo.mHeight;
			this.mPriority = bo.mDrawPriority;
		}

		@Override
		public void draw(GL10 gl, float width, float height) {

			if (mSpriteBatcher != null) {
				this.mSpriteBatcher.beginBatch(gl, this.mTexture);
				// Drawn at the origin, with the size multiplied by the scale factors passed to
				// draw.
				this.mSpriteBatcher.drawSprite(0, 0, this.mWidth * width,
						this.mHeight * height, this.mBackground);
				this.mSpriteBatcher.endBatch(gl);
			}
		}

	}
}
