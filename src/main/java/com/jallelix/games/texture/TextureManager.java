package com.jallelix.games.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.jallelix.games.common.Env;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures of the activity, by drawable id. Loading runs on the GL thread.
 */
public class TextureManager {

	/** Texturas cargadas por id de drawable */
	private final HashMap<Integer, Texture> mTextures = new HashMap<Integer, Texture>();

	/**
	 * Decodes the drawable unscaled and uploads it. A known id is uploaded again into the same
	 * Texture object, since a new GL context after a resume has none of the old textures and
	 * sprites and backgrounds hold that object.
	 * 
	 * @param gl Clase GL10
	 * @param drawableId Id del drawable
	 */
	public void loadTexture(GL10 gl, int drawableId) {
		Texture texture = mTextures.get(drawableId);
		if (texture == null) {
			texture = new Texture();
			mTextures.put(drawableId, texture);
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(
				Env.mAplicationContext.getResources(), drawableId, options);

		final int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		texture.mTextureId = names[0];
		texture.mWidth = bitmap.getWidth();
		texture.mHeight = bitmap.getHeight();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.mTextureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	/**
	 * @return the texture of the drawable, or null when it was never loaded
	 */
	public Texture getTexture(int drawableId) {
		return mTextures.get(drawableId);
	}

	/**
	 * Deletes every texture from GL and forgets them.
	 */
	public void unloadAllTexture(GL10 gl) {
		final int[] names = new int[1];
		for (Texture texture : mTextures.values()) {
			names[0] = texture.mTextureId;
			gl.glDeleteTextures(1, names, 0);
		}
		mTextures.clear();
	}
}
