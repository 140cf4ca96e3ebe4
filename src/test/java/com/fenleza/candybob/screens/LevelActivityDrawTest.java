/*
 * Builds LevelActivity directly, without the menus, attaches its GLSurfaceView to GLStandIn and
 * lets the game run until at least ten frames are drawn. It then checks that the world loaded,
 * that two textures have a width and that the bob sprite has animations, and finally that shutting
 * down raised no GL error.
 */
package com.fenleza.candybob.screens;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.Level;
import com.fenleza.candybob.R;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.stubs.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityDrawTest
{
	@Test
	public void levelLoadsTexturesAndSpritesAndDraws() throws Exception
	{
		// as the game menu leaves it
		GameEnv.mLevel = new Level();
		// Both are set before the activity is built, because the level is read from them as it
		// starts.
		GameEnv.mLevel.resetLevel(true);
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		final ActivityController<LevelActivity> controller = Robolectric.buildActivity(LevelActivity.class).setup();
		final GLStandIn gl = new GLStandIn();
		gl.start((GLSurfaceView) controller.get().findViewById(com.jallelix.games.R.id.glsurfaceview));

		// The game thread steps by SystemClock, which Robolectric moves only when the looper idles.
		final long end = System.currentTimeMillis() + 20000;
		// The loop ends on ten draws, on a GL error or after 20 s of wall time; the asserts after
		// it tell which case happened.
		while (gl.mDraws.get() < 10 && gl.mError == null && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		final GameWorld world = ReflectionHelpers.getField(Env.mGameThread, "mGameWorld");
		assertTrue(world.isGameWorldLoaded());
		// TextureManager.loadTexture takes the width from the decoded bitmap, so a width above
		// zero shows the drawable was decoded and uploaded.
		assertTrue(Env.mTextureManager.getTexture(R.drawable.level1_bg).getWidth() > 0);
		assertTrue(Env.mTextureManager.getTexture(R.drawable.dpad1).getWidth() > 0);
		assertTrue(world.getSpriteFromCache(R.raw.bob).getTotalOfAnims() > 0);

		// The activity is destroyed before GL stops, so mError also catches errors raised while
		// the level shuts down.
		controller.pause().stop().destroy();
		gl.stop();
		assertNull(gl.mError);
		assertTrue(gl.mDraws.get() >= 10);
	}
}
