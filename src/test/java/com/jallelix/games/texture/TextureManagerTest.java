/*
 * Loads one drawable through TextureManager with a GL10 proxy that hands out increasing texture
 * names. It checks that the width matches the decoded bitmap, that a second load keeps the same
 * Texture object under a new GL name, and that unloading everything removes it.
 */
package com.jallelix.games.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.BitmapFactory;

import com.fenleza.candybob.R;
import com.jallelix.games.common.Env;
import com.jallelix.games.stubs.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest
{
	/** A new GL context after a resume: the texture is uploaded again into the object sprites hold */
	@Test
	public void loadingAgainKeepsTheTextureObject()
	{
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		final GL10 gl = new GLStandIn().mGL;
		final TextureManager textures = new TextureManager();
		textures.loadTexture(gl, R.drawable.bob);
		final Texture texture = textures.getTexture(R.drawable.bob);
		// Each glGenTextures call gets a new name from the proxy's counter, so the reload's name
		// must differ from this one.
		final int name = texture.mTextureId;
		assertEquals(BitmapFactory.decodeResource(Env.mAplicationContext.getResources(), R.drawable.bob)
				.getWidth(), texture.getWidth());

		textures.loadTexture(gl, R.drawable.bob);
		assertSame(texture, textures.getTexture(R.drawable.bob));
		assertNotEquals(name, texture.mTextureId);

		textures.unloadAllTexture(gl);
		assertNull(textures.getTexture(R.drawable.bob));
	}
}
