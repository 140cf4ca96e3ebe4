/*
 * Loads a small sprite description from a string and checks GSprite's counts, frame rectangles,
 * module mapping, the vertices it writes into its batcher when painting, text measuring and
 * anchors, and that a translucent actor restores the GL colour. The GL10 accepts every call and
 * hands out texture names. The font texture is really loaded, so UV asserts can divide by its true
 * size.
 */
package com.jallelix.games.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenleza.candybob.R;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.stubs.GLStandIn;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GSpriteTest
{
	/**
	 * From the asserts: frame 0 puts module 0 at (0,0) and module 1 at (8,0); frame 1 puts module
	 * 2 at (-2,-4). Anim 0 shows frame 0 for 3 and frame 1 for 5. Mapping 0 replaces module 1 with
	 * module 2, and A and B draw modules 0 and 1.
	 */
	private static final String SPRITE = "# test sprite\n"
			+ "module 0 0 8 8  # A\n"
			+ "module 8 0 4 6  # B\n"
			+ "module 0 8 16 4\n"
			+ "frame 0 0 0 1 8 0\n"
			+ "frame 2 -2 -4\n"
			+ "anim 0 3 1 5\n"
			+ "mapping 1 2\n"
			+ "chars AB\n";

	/**
	 * A GL10 proxy whose glGenTextures hands out increasing names and whose other calls return 0
	 * or null.
	 */
	private final GL10 mGL = new GLStandIn().mGL;
	private final GSprite mSprite = new GSprite();
	private final Rect2 mRect = new Rect2(0, 0, 0, 0);
	private Texture mTexture;

	@Before
	public void setUp() throws Exception
	{
		mSprite.load(new ByteArrayInputStream(SPRITE.getBytes("UTF-8")));
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		final TextureManager textures = new TextureManager();
		textures.loadTexture(mGL, R.drawable.font_gameplay);
		mTexture = textures.getTexture(R.drawable.font_gameplay);
		mSprite.setTexture(mTexture);
	}

	private void assertRect(float x, float y, float w, float h)
	{
		assertEquals(new Rect2(x, y, w, h), mRect);
	}

	/** vertex i of sprite s in the batch: x, y, u, v */
	private void assertVertex(int s, int i, float x, float y, float u, float v)
	{
		final float[] b = mSprite.mBatcher.mVerticesBuffer;
		// The batcher holds 4 vertices of 4 floats per sprite, so sprite s starts at s*16 and
		// vertex i at i*4 within it. For example, sprite 1 vertex 2 is index 24.
		final int at = s * 16 + i * 4;
		assertEquals(x, b[at], 1e-4f);
		assertEquals(y, b[at + 1], 1e-4f);
		assertEquals(u, b[at + 2], 1e-4f);
		assertEquals(v, b[at + 3], 1e-4f);
	}

	@Test
	public void countsRectsAndMappings()
	{
		assertEquals(1, mSprite.getTotalOfAnims());
		assertEquals(2, mSprite.getTotalOfFrames());
		assertEquals(2, mSprite.getTotalOfAFrames(0));
		assertEquals(5, mSprite.getAFrameTime(0, 1));

		// modules placed from their lower-left corner, y upward
		mSprite.getFrameRect(mRect, 0, 10, 20, 0);
		// Module 0 (8x8) plus module 1 (4x6) at x 8 gives a 12x8 frame, placed at (10, 20).
		assertRect(10, 20, 12, 8);
		mSprite.getAFrameRect(mRect, 0, 1, 10, 20, 0);
		// Frame 1's offset (-2, -4) moves it from (10, 20) to (8, 16), with module 2's size of
		// 16x4.
		assertRect(8, 16, 16, 4);
		mSprite.getMaxRectangleForAnimation(mRect, 0, 0);
		// The union of both frames spans x -2..14 and y -4..8, giving 16x12.
		assertRect(-2, -4, 16, 12);

		// mapping 0 draws module 1 as module 2
		mSprite.setCurrModuleMaping(0);
		mSprite.getFrameRect(mRect, 0, 10, 20, 0);
		// Module 1 drawn as the 16-wide module 2 makes frame 0 8 + 16 = 24 wide.
		assertRect(10, 20, 24, 8);
		// Scale 2 and 3 apply to the position too: (10, 20) becomes (20, 60). Module 0 ends at
		// (20+16, 60+24), and module 2 starts at x 36 and ends at (36+32, 60+12). V runs top-down,
		// so vertex 0 takes the module's bottom edge, 8/h and 12/h.
		mSprite.paintFrame(mGL, 0, 10, 20, 2, 3, 0);
		final float w = mTexture.getWidth(), h = mTexture.getHeight();
		assertVertex(0, 0, 20, 60, 0, 8 / h);
		assertVertex(0, 2, 36, 84, 8 / w, 0);
		assertVertex(1, 0, 36, 60, 0, 12 / h);
		assertVertex(1, 2, 68, 72, 16 / w, 8 / h);

		mSprite.setCurrModuleMaping(-1);
		mSprite.paintFrame(mGL, 0, 10, 20, 2, 3, 0);
		// Unmapped, module 1 (4x6 at texture x 8) ends at (36+8, 60+18) = (44, 78), with u
		// (8+4)/w.
		assertVertex(1, 2, 44, 78, 12 / w, 0);
	}

	@Test
	public void textSizeAndAnchors()
	{
		// a space is not listed: it advances by module 0's width
		mSprite.setDetermineSizeOnly();
		// Width is A 8 + B 4 + space 8 + A 8 = 28, doubled by scale x to 56. Height is the tallest
		// glyph, 8.
		mSprite.drawString(null, "AB A", 0, 0, 2, 1, 3);
		assertEquals(56, mSprite.getTextWidth(), 0);
		assertEquals(8, mSprite.getTextHeight(), 0);
		mSprite.setDetermineSizeOnly();
		// With a line width of 14, "AB" (12) fits but adding the space (20) does not. The text
		// wraps to "AB" and "A": 12 wide and two lines of 8.
		mSprite.drawString(null, "AB A", 14, 0, 0, 1, 1, 20);
		assertEquals(12, mSprite.getTextWidth(), 0);
		assertEquals(16, mSprite.getTextHeight(), 0);

		// 20 top-left: the second line goes below the first
		mSprite.drawString(mGL, "AB A", 14, 100, 50, 1, 1, 20);
		assertEquals(100, mSprite.mBatcher.mVerticesBuffer[0], 0);
		// Top-left at y 50 puts the first line's bottom edge at 50 - 8 = 42. B follows at x 100 +
		// 8.
		assertEquals(42, mSprite.mBatcher.mVerticesBuffer[1], 0);
		assertEquals(108, mSprite.mBatcher.mVerticesBuffer[16], 0);
		// Sprite 2 is the second line's A at 42 - 8 = 34, so the space at the break adds no
		// sprite.
		assertEquals(100, mSprite.mBatcher.mVerticesBuffer[32], 0);
		assertEquals(34, mSprite.mBatcher.mVerticesBuffer[33], 0);
		// 3 centres, 8 | 32 right and bottom
		mSprite.drawString(mGL, "AB", 100, 50, 1, 1, 3);
		// The 12x8 text centred on (100, 50) starts at (94, 46).
		assertEquals(94, mSprite.mBatcher.mVerticesBuffer[0], 0);
		assertEquals(46, mSprite.mBatcher.mVerticesBuffer[1], 0);
		mSprite.drawString(mGL, "AB", 100, 50, 2, 2, 40);
		// The position is scaled with the glyphs: x 200 less the 24-wide text gives 176, and the
		// bottom edge stays at 50*2 = 100.
		assertEquals(176, mSprite.mBatcher.mVerticesBuffer[0], 0);
		assertEquals(100, mSprite.mBatcher.mVerticesBuffer[1], 0);
	}

	@Test
	public void actorBelowFullOpacityPutsTheColourBackEvenWithNoFrame()
	{
		final float[] colour = new float[4];
		// Records the arguments of the last glColor4f. Every other call returns null, which is
		// enough for GL10's void methods.
		final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glColor4f"))
						for (int i = 0; i < 4; i++)
							colour[i] = (Float) args[i];
					return null;
				});
		// a new actor shows no frame until setAnim or setFrame
		final GActor actor = new GActor(mSprite, 0, 0);
		actor.setOpacity(0.5f);
		actor.mDrawableObject.update(actor);
		actor.mDrawableObject.draw(gl, 1, 1);
		// Even with nothing drawn, the colour must end at opaque white.
		assertArrayEquals(new float[] { 1, 1, 1, 1 }, colour, 0);
	}
}
