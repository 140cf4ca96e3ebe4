/*
 * Checks which music tracks SoundSystem plays as the main menu's check boxes toggle and as a level
 * starts, and which effect it plays. A track loads only when its raw id was registered with
 * ShadowMediaPlayer through addTrack. track reads SoundSystem's private map of players, so the
 * assertions see the MediaPlayer the engine itself holds.
 */
package com.fenleza.candybob.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.widget.CheckBox;

import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.Level;
import com.fenleza.candybob.R;
import com.jallelix.games.common.Env;
import com.jallelix.games.sound.SoundSystem;
import com.jallelix.games.stubs.GLStandIn;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensSoundTest {

	@Before
	public void setUp() {
		// the engine is static: drop what an earlier test left
		SoundSystem.stop();
	}

	/** Makes a raw track readable by MediaPlayer.create; one not added is an unreadable file. */
	static void addTrack(int rawId) {
		Application app = RuntimeEnvironment.getApplication();
		// MediaInfo(100, 0) gives a 100 ms track with no preparation delay, so MediaPlayer.create
		// succeeds for this android.resource URI and loadMusic keeps the player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId),
				new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	static MediaPlayer track(int rawId) {
		// The result is null when the track was never loaded or when SoundSystem.stop released it.
		Map<Integer, MediaPlayer> music = ReflectionHelpers.getStaticField(SoundSystem.class, "mMusic");
		return music.get(rawId);
	}

	@Test
	public void startPlaysSplashAndMusicBoxStopsAndRestartsIt() {
		addTrack(R.raw.sound_music_splash);
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		// The main menu starts the splash track as it is created. Because stopMusic only pauses
		// and rewinds, the second click plays the same player again.
		assertTrue(track(R.raw.sound_music_splash).isPlaying());

		CheckBox music = menu.findViewById(R.id.btn_music_on_off);
		music.performClick();
		assertFalse(track(R.raw.sound_music_splash).isPlaying());
		music.performClick();
		assertTrue(track(R.raw.sound_music_splash).isPlaying());
	}

	@Test
	public void soundFXBoxPlaysEatEffect() {
		// no track is readable here: the menu starts without music
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		// The pool reports a load only when told to. notifyResourceLoaded reaches onSoundFXLoaded,
		// which marks the sample loaded, so a later play goes straight to the pool.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundSystem.class, "mSoundPool");
		shadowOf(pool).notifyResourceLoaded(R.raw.sound_fx_eat, true);

		CheckBox soundFX = menu.findViewById(R.id.btn_sndfx_on_off);
		soundFX.performClick();
		// The first click plays nothing and the second plays the eat effect, which the pool
		// records by its raw id.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_fx_eat));
		soundFX.performClick();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_fx_eat));
	}

	@Test
	public void levelPlaysGameplayTrackAndBossTrackOnSubLevel2() {
		addTrack(R.raw.sound_music_gameplay);
		addTrack(R.raw.sound_music_boss_level);
		// as the main and game menus leave it
		SoundSystem.setMusicEnable(true);
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		GameEnv.mLevel = new Level();
		// Sub-level 0 must start the gameplay track and sub-level 2 the boss track; each pass
		// builds and destroys its own LevelActivity.
		for (int subLevel : new int[] { 0, 2 }) {
			GameEnv.mLevel.resetLevel(true);
			GameEnv.mLevel.setSubLevelNumber(subLevel);
			ActivityController<LevelActivity> level = Robolectric.buildActivity(LevelActivity.class).setup();
			// what android's GL thread does first once the surface exists
			GLSurfaceView view = level.get().findViewById(com.jallelix.games.R.id.glsurfaceview);
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			// Calling onSurfaceCreated with GLStandIn's GL object, without running a GL thread, is
			// enough here for the level's music to be playing.
			renderer.onSurfaceCreated(new GLStandIn().mGL, null);

			assertTrue(track(subLevel == 2 ? R.raw.sound_music_boss_level : R.raw.sound_music_gameplay).isPlaying());
			level.pause().stop().destroy();
		}
	}
}
