/*
 * Drives the game as a player would. openLevel walks the menus to LevelActivity, hands its
 * GLSurfaceView to GLStandIn and takes the Game from the game thread. until steps the main looper,
 * which moves the SystemClock the game thread runs by, until a condition holds. Each test then
 * touches, tilts or sets level state directly and checks game objects, HUD text, the screens
 * started next and the saved profile. setUp reinstalls a DataController read from storage, and
 * tearDown exits the game and stops GL, so tests do not share a running level.
 */
package com.fenleza.candybob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fenleza.candybob.actors.BobActor;
import com.fenleza.candybob.actors.DrawPriorities;
import com.fenleza.candybob.actors.ItemActor;
import com.fenleza.candybob.screens.LevelActivity;
import com.fenleza.candybob.screens.LoadLevelActivity;
import com.fenleza.candybob.screens.ScreenEnterName;
import com.fenleza.candybob.screens.ScreenGameMenu;
import com.fenleza.candybob.screens.ScreenLoose;
import com.fenleza.candybob.screens.ScreenMainMenu;
import com.fenleza.candybob.screens.ScreenWin;
import com.jallelix.games.common.Env;
import com.jallelix.games.input.InputXY;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.opengl.ProfileRecorder;
import com.jallelix.games.stubs.GLStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A level reached through the menus, its renderer driven by the GL stand-in: play, win, lose, pause and the engine's input and profile. */
@RunWith(RobolectricTestRunner.class)
public class PlayThroughTest
{
	/**
	 * Set by openLevel; tearDown checks the first two for null, because a test can fail before
	 * they exist.
	 */
	private ActivityController<LevelActivity> mLevel;
	private GLStandIn mGL;
	private Game mGame;

	@Before
	public void setUp() throws Exception
	{
		// Each test gets a DataController read from storage instead of the one an earlier test
		// left in the singleton.
		DataControllerTest.reload();
	}

	@After
	public void tearDown() throws Exception
	{
		// Both are null when openLevel failed before creating them.
		if (mLevel != null)
			mLevel.get().exitGame();
		if (mGL != null)
			mGL.stop();
	}

	/** Main menu, Play, New game and the loading screen, as a player goes; then the GL surface comes up. */
	private void openLevel(final Runnable beforeLevel) throws Exception
	{
		// setupActivity runs the menu through create, start and resume; a click only records the
		// next Intent, which next checks and buildActivity then uses.
		final ScreenMainMenu main = Robolectric.setupActivity(ScreenMainMenu.class);
		main.findViewById(R.id.mm_play).performClick();
		final ScreenGameMenu menu = Robolectric.buildActivity(ScreenGameMenu.class, next(main, ScreenGameMenu.class)).setup().get();
		menu.findViewById(R.id.mm_new_game).performClick();
		final LoadLevelActivity loading = Robolectric.buildActivity(LoadLevelActivity.class, next(menu, LoadLevelActivity.class)).setup().get();
		// Three seconds of main-looper time let the loading screen start LevelActivity, whose
		// Intent is taken next.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		final Intent level = next(loading, LevelActivity.class);
		// beforeLevel runs before LevelActivity is built, so the level, sub-level or lives it sets
		// are in place when the level starts.
		if (beforeLevel != null)
			beforeLevel.run();
		mLevel = Robolectric.buildActivity(LevelActivity.class, level).setup();
		mGL = new GLStandIn();
		// GLStandIn drives the surface's renderer; the Game is read from the game thread's private
		// mGameWorld field.
		mGL.start((GLSurfaceView) mLevel.get().findViewById(R.id.glsurfaceview));
		mGame = ReflectionHelpers.getField(Env.mGameThread, "mGameWorld");
		// No test touches the Game until its world has loaded.
		until(mGame::isGameWorldLoaded);
	}

	private static Intent next(final Activity from, final Class<?> screen)
	{
		// getNextStartedActivity takes the Intent the activity started; when none was started this
		// fails with a NullPointerException, not an assertion.
		final Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Steps the game (it runs by SystemClock, which the looper moves) until done; then lets the step end. */
	private void until(final BooleanSupplier done) throws InterruptedException
	{
		// A 20 s wall-clock limit makes a condition that never holds fail with "timed out" instead
		// of hanging.
		final long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean())
		{
			// An error GLStandIn recorded fails the wait at once.
			assertNull(mGL.mError);
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each pass moves the looper's clock by 20 ms, and the real sleep gives the game
			// thread time to run a step with it.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		Thread.sleep(30);
	}

	/** A finger at a fraction of the screen's width, near its bottom (the d-pad row) */
	private void touch(final int action, final float widthFraction)
	{
		// x is Env.realWidth times the fraction and y is 10 px above the bottom edge. With a
		// realWidth of 800, 0.1 puts the finger at x 80, which moves Bob left in the tests, and
		// 0.9 puts it at x 720, which moves him right.
		mLevel.get().onTouchEvent(MotionEvent.obtain(0, 0, action, Env.realWidth * widthFraction, Env.realHeight - 10, 0));
	}

	private void startPlay() throws InterruptedException
	{
		// A level opens in LEVEL_INTRO; a touch in the middle leaves it, and play has begun once
		// the remaining time is above zero.
		assertEquals(Level.LevelState.LEVEL_INTRO, GameEnv.mLevel.getLevelState());
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		until(() -> GameEnv.mLevel.getRemainingTime() > 0);
		touch(MotionEvent.ACTION_UP, 0.5f);
	}

	/** An item of the game's pool, thrown onto Bob */
	private void throwOntoBob(final int type)
	{
		// The item is taken from the game's pool and initialised before its type is set. It is
		// placed at an offset of (-30, +40) from Bob's real position, then spawned.
		final ItemActor item = mGame.createNewItem();
		item.init(mGame);
		item.setItemType(type);
		item.setPos(mGame.mMC.mRealPosition.x - 30, mGame.mMC.mRealPosition.y + 40);
		mGame.spawnGameObject(item);
	}

	private String hud(final String field)
	{
		// Reads the private mText of the HUD object held in the named Game field, such as mScore
		// or mShootsNumber.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(mGame, field), "mText");
	}

	private void untilLevelEnds() throws InterruptedException
	{
		// The level activity finishes when the level ends, and by then Env.mGameThread has been
		// cleared.
		until(() -> mLevel.get().isFinishing());
		assertNull(Env.mGameThread);
	}

	/** The game ends on the given screen, which opens ScreenEnterName after 3 s */
	private void endsOnThenEnterName(final Class<? extends Activity> end) throws InterruptedException
	{
		untilLevelEnds();
		// The end screen is built from the Intent the level started, then given looper time to
		// start its next screen.
		final Activity screen = Robolectric.buildActivity(end, next(mLevel.get(), end)).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		next(screen, ScreenEnterName.class);
	}

	@Test
	public void touchStartsPlayThePadMovesAndFiresAndEatingScores() throws Exception
	{
		openLevel(null);
		startPlay();
		// x is Bob's position before he moves: the left pad must bring him more than 10 px left of
		// it, and the right pad back past it.
		final BobActor bob = mGame.mMC;
		final float x = bob.mRealPosition.x;
		touch(MotionEvent.ACTION_DOWN, 0.1f);
		until(() -> bob.mRealPosition.x < x - 10);
		// The check runs while the left button is still held and frames are being drawn.
		padDrawsOverTheGround();
		touch(MotionEvent.ACTION_UP, 0.1f);
		touch(MotionEvent.ACTION_DOWN, 0.9f);
		until(() -> bob.mRealPosition.x > x);
		touch(MotionEvent.ACTION_UP, 0.9f);
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		until(() -> bob.getAnim() == 4 || bob.getAnim() == 5);
		touch(MotionEvent.ACTION_UP, 0.5f);

		until(() -> mGame.mEnemy.getAnim() == 2 || mGame.mEnemy.getAnim() == 3);

		// The blue candy must add at least 10 points, and the HUD must show the new total. Using
		// >= allows other points gained during the same steps.
		final int score = GameEnv.mLevel.getScore();
		throwOntoBob(ItemActor.ITEM_BLUE_CANDY);
		until(() -> GameEnv.mLevel.getScore() >= score + 10 && hud("mScore").equals("" + GameEnv.mLevel.getScore()));

		// The weapon item must set Bob's shots to 3; a middle touch must then spend at least one,
		// and the HUD's shots text must follow.
		throwOntoBob(ItemActor.ITEM_WEAPON);
		until(() -> bob.getShootsNumber() == 3);
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		until(() -> bob.getShootsNumber() < 3 && hud("mShootsNumber").equals("" + bob.getShootsNumber()));
		touch(MotionEvent.ACTION_UP, 0.5f);
	}

	/** The draw queue the renderer holds has the pad's three buttons, drawn after the ground */
	private void padDrawsOverTheGround()
	{
		// The queue is copied inside synchronized(renderer), so a thread that changes it under
		// that same lock cannot do so mid-copy.
		final Object renderer = ReflectionHelpers.getField(mLevel.get().findViewById(R.id.glsurfaceview), "mRenderer");
		final List<DrawableObject> queue;
		synchronized (renderer)
		{
			queue = new ArrayList<>(ReflectionHelpers.<List<DrawableObject>>getField(renderer, "mDrawQueue"));
		}
		final GameObject[] buttons = ReflectionHelpers.getField(ReflectionHelpers.getField(mGame, "mDPad"), "mButtons");
		for (final GameObject button : buttons)
		{
			assertTrue(queue.contains(button.mDrawableObject));
			assertTrue(button.mDrawableObject.mPriority > DrawPriorities.BG_GROUND);
		}
	}

	@Test
	public void tiltingPressesThatWaysButtonAndHoldingLevelReleasesIt() throws Exception
	{
		openLevel(null);
		startPlay();
		final GameObjectManager objects = ReflectionHelpers.getField(mGame, "mGameObjects");
		// Each object that implements BobInputGameInterface is switched from on-screen controls to
		// orientation, so only tilt events move the buttons.
		for (int i = 0; i < objects.size(); i++)
			if (objects.getObjectAt(i) instanceof BobInputGameInterface)
			{
				((BobInputGameInterface) objects.getObjectAt(i)).setUseOnScreenControls(false);
				((BobInputGameInterface) objects.getObjectAt(i)).setUseOrientationForMovement(true);
			}
		final GameObject[] buttons = ReflectionHelpers.getField(ReflectionHelpers.getField(mGame, "mDPad"), "mButtons");
		final LevelActivity activity = mLevel.get();
		// A roll of +0.5 must press buttons[2] and a level device must release it; a roll of -0.5
		// must press buttons[0] while buttons[2] stays up.
		activity.onOrientationEvent(0.5f, 0, 0);
		until(() -> pressed(buttons[2]));
		activity.onOrientationEvent(0, 0, 0);
		until(() -> !pressed(buttons[2]));
		activity.onOrientationEvent(-0.5f, 0, 0);
		until(() -> pressed(buttons[0]));
		assertFalse(pressed(buttons[2]));
	}

	private static boolean pressed(final GameObject button)
	{
		// mPressed is a private boolean field of the button object, read through reflection.
		return ReflectionHelpers.getField(button, "mPressed");
	}

	@Test
	public void reachingTheScoreShowsWinSavesTheNextSubLevelAndLoadsIt() throws Exception
	{
		openLevel(null);
		startPlay();
		// Adding exactly the score to reach must end the sub-level as a win; mYouWin is set once
		// the game has registered it.
		GameEnv.mLevel.addScore(GameEnv.mLevel.getLevelScoreToReach());
		until(() -> ReflectionHelpers.getField(mGame, "mYouWin") != null);
		untilLevelEnds();
		next(mLevel.get(), LoadLevelActivity.class);
		// A fresh read from storage shows that the win saved level 1, sub-level 1.
		final DataController.PlayerProfile saved = DataControllerTest.reload().getCurrentProfile();
		assertEquals(1, saved.getLevel());
		assertEquals(1, saved.getSubLevel());
	}

	@Test
	public void winningTheLastSubLevelOfLevel3EndsOnScreenWinThenEnterName() throws Exception
	{
		// Level 3, sub-level 2 is set before the level is built; marking the enemy destroyed then
		// wins it.
		openLevel(() -> { GameEnv.mLevel.setLevelNumber(3); GameEnv.mLevel.setSubLevelNumber(2); });
		startPlay();
		GameEnv.mLevel.setEnemyDestroyed(true);
		endsOnThenEnterName(ScreenWin.class);
	}

	@Test
	public void noEnergyCostsALifeAndReloadsTheSubLevel() throws Exception
	{
		openLevel(null);
		startPlay();
		// Zero energy must cost one of Level.INITIAL_LIFES and go back to the loading screen
		// rather than to an end screen.
		mGame.mMC.setEnergy(0);
		untilLevelEnds();
		assertEquals(Level.INITIAL_LIFES - 1, GameEnv.mLevel.getLifes());
		next(mLevel.get(), LoadLevelActivity.class);
	}

	@Test
	public void losingTheLastLifeEndsOnScreenLooseThenEnterName() throws Exception
	{
		// With a single life left, zero energy ends the game, and the 10 points scored must become
		// the profile's highscore.
		openLevel(() -> GameEnv.mLevel.setLifes(1));
		startPlay();
		GameEnv.mLevel.addScore(10);
		mGame.mMC.setEnergy(0);
		endsOnThenEnterName(ScreenLoose.class);
		assertEquals(10, DataController.getInstance().getCurrentProfile().getHighscore());
	}

	@Test
	public void backAndPausingShowTheMenuContinueResumesExitEnds() throws Exception
	{
		openLevel(null);
		final LevelActivity activity = mLevel.get();
		final View menu = activity.findViewById(R.id.igm_layout);
		assertEquals(View.GONE, menu.getVisibility());
		// Back pauses the game thread and shows the in-game menu; Continue undoes both.
		activity.onBackPressed();
		assertTrue(Env.mGameThread.isPaused());
		assertEquals(View.VISIBLE, menu.getVisibility());
		activity.findViewById(R.id.igm_continue).performClick();
		assertFalse(Env.mGameThread.isPaused());
		assertEquals(View.GONE, menu.getVisibility());

		// After a pause and resume of the activity the game stays paused with the menu showing, so
		// play does not restart without the player.
		mLevel.pause().resume();
		assertTrue(Env.mGameThread.isPaused());
		assertEquals(View.VISIBLE, menu.getVisibility());
		activity.findViewById(R.id.igm_exit).performClick();
		// Exit clears the game thread and finishes the activity at once, while the world unloads
		// afterwards, so the test waits for that too.
		assertNull(Env.mGameThread);
		assertTrue(activity.isFinishing());
		until(() -> !mGame.isGameWorldLoaded());
	}

	@Test
	public void trackballReachesInputAndProfileShowsMeasuredTimes() throws Exception
	{
		openLevel(null);
		final LevelActivity activity = mLevel.get();
		// A move with x 3 and y -2 must reach the trackball input as those values; down and up
		// must press and release the d-pad centre key.
		activity.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3, -2, 0));
		final InputXY roll = Env.mInputSystem.getTrackball();
		assertEquals(3, roll.getX(), 0);
		assertEquals(-2, roll.getY(), 0);
		activity.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(Env.mInputSystem.getKeyboard().getKeys()[KeyEvent.KEYCODE_DPAD_CENTER].getPressed());
		activity.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(Env.mInputSystem.getKeyboard().getKeys()[KeyEvent.KEYCODE_DPAD_CENTER].getPressed());

		// a simulation step shows a time only when the clock moves during it
		final ProfileRecorder profiler = ProfileRecorder.sSingleton;
		// Waits until the recorder's slot 3 average and slot 2 maximum are above zero, so the
		// dialog has non-zero times to show.
		until(() -> profiler.getAverageTime(3) > 0 && profiler.getMaxTime(2) > 0);
		// showProfileResults is private; the AlertDialog it opens must show a Frame time and a Sim
		// maximum above 0 ms.
		ReflectionHelpers.callInstanceMethod(activity, "showProfileResults");
		final String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(shown, measured(shown, "Frame: (\\d+)ms"));
		assertTrue(shown, measured(shown, "Sim: \\d+ms\\n\\t\\tMin: \\d+ms\\t\\tMax: (\\d+)"));
	}

	private static boolean measured(final String shown, final String pattern)
	{
		final Matcher m = Pattern.compile(pattern).matcher(shown);
		// group(1) is the captured number of milliseconds; a missing match or a value of 0 both
		// return false.
		return m.find() && Long.parseLong(m.group(1)) > 0;
	}
}
