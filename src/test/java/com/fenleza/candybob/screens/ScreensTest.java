/*
 * Drives the app's menu activities under Robolectric and checks where each button leads: which
 * activity starts next, whether the screen finishes, and what reaches the profile data. Each test
 * builds a fresh activity with setup(), clicks a view by id, then takes the next started intent
 * from the activity's shadow. Profiles and history are prepared on mData before a screen is built,
 * and later asserts read the results back through the same data controller.
 */
package com.fenleza.candybob.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleza.candybob.DataController;
import com.fenleza.candybob.DataControllerTest;
import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The menu screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Reloaded before every test; tests add profiles or history to it before building the screen
	 * that reads them.
	 */
	private DataController mData;

	@Before
	public void setUp() throws Exception {
		// no save file yet: the three default rows, no profile
		mData = DataControllerTest.reload();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks exactly one start
	 * and calls must follow the clicks in order. If nothing was started, next is null and the test
	 * fails. The returned intent lets a caller build the opened screen from it.
	 */
	private static Intent assertOpens(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * A missing id gives null here, and the click then throws, failing the test.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void mainMenuOpensGameAndOptionsMenusAndExitFinishes() {
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		// Play and options each start a screen without finishing the menu, which is checked before
		// exit is clicked.
		click(menu, R.id.mm_play);
		assertOpens(menu, ScreenGameMenu.class);
		click(menu, R.id.mm_options);
		assertOpens(menu, ScreenOptionsMenu.class);
		assertFalse(menu.isFinishing());
		click(menu, R.id.mm_exit);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void newGameSavesPlayerAndLoadsTheLevelAfterThreeSeconds() throws Exception {
		ScreenGameMenu menu = Robolectric.buildActivity(ScreenGameMenu.class).setup().get();
		click(menu, R.id.mm_new_game);
		// Reading back through a fresh reload checks what the click stored: the name "Player" at
		// level 1, sub-level 0.
		DataController.PlayerProfile saved = DataControllerTest.reload().getCurrentProfile();
		assertEquals("Player", saved.getName());
		assertEquals(1, saved.getLevel());
		assertEquals(0, saved.getSubLevel());
		assertTrue(menu.isFinishing());

		Intent load = assertOpens(menu, LoadLevelActivity.class);
		LoadLevelActivity loading = Robolectric.buildActivity(LoadLevelActivity.class, load).setup().get();
		// Robolectric's paused main looper runs delayed posts only when advanced. After 2 of the 3
		// seconds nothing has started yet, and the last second brings the level and finishes the
		// loading screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(loading).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertOpens(loading, LevelActivity.class);
		assertTrue(loading.isFinishing());
	}

	@Test
	public void loadGameIsHiddenWithoutProgressAndRestoresIt() {
		ScreenGameMenu menu = Robolectric.buildActivity(ScreenGameMenu.class).setup().get();
		// With no profile there is no progress, so the load button is GONE rather than disabled.
		assertEquals(View.GONE, menu.findViewById(R.id.mm_load_game).getVisibility());

		mData.createProfile("Ann");
		mData.getCurrentProfile().setLevel(2, 1);
		mData.getCurrentProfile().setHighscore(350);
		// A new menu is built so that it sees the level 2, sub-level 1 and score 350 profile at
		// setup.
		menu = Robolectric.buildActivity(ScreenGameMenu.class).setup().get();
		// the score is static: start from 0 as after a restart
		GameEnv.mLevel.resetLevel(true);
		// Loading copies level, sub-level and highscore into the static GameEnv.mLevel, which the
		// next three asserts read.
		click(menu, R.id.mm_load_game);
		assertEquals(2, GameEnv.mLevel.getLevelNumber());
		assertEquals(1, GameEnv.mLevel.getSubLevelNumber());
		assertEquals(350, GameEnv.mLevel.getScore());
		assertOpens(menu, LoadLevelActivity.class);
	}

	@Test
	public void highScoresListTheHistoryHighestFirst() {
		mData.createProfile("Zed");
		mData.getCurrentProfile().setHighscore(3000);
		mData.saveProfileInHistory();
		ScreenHighScore screen = Robolectric.buildActivity(ScreenHighScore.class).setup().get();
		ListView list = screen.findViewById(R.id.listHighscores);
		ListAdapter rows = list.getAdapter();

		// Rows come out by score, highest first: Zed's 3000 falls between the default rows' 3600
		// and 2700.
		String[] names = { "Bob", "Zed", "Bob", "Bob" };
		String[] scores = { "3600", "3000", "2700", "1800" };
		assertEquals(names.length, rows.getCount());
		for (int i = 0; i < names.length; i++) {
			// A null convertView makes the adapter inflate a new row for every position.
			View row = rows.getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.highscorePlayerName)).getText().toString());
			assertEquals(scores[i], ((TextView) row.findViewById(R.id.highscoreReached)).getText().toString());
			assertTrue(row.findViewById(R.id.highscoreAvatarImage).getBackground() != null);
		}
	}

	@Test
	public void optionsOpenHighScoresHelpAndAbout() {
		ScreenOptionsMenu options = Robolectric.buildActivity(ScreenOptionsMenu.class).setup().get();
		click(options, R.id.m_opt_highscores);
		assertOpens(options, ScreenHighScore.class);
		click(options, R.id.m_opt_help);
		// Help is only built, to check that its creation does not throw.
		Robolectric.buildActivity(ScreenHelp.class, assertOpens(options, ScreenHelp.class)).setup();
		click(options, R.id.m_opt_about);
		ScreenAbout about = Robolectric.buildActivity(ScreenAbout.class, assertOpens(options, ScreenAbout.class)).setup().get();

		String text = ((TextView) about.findViewById(R.id.aboutText)).getText().toString();
		assertTrue(text.contains(about.getString(R.string.TEXT_MANUFACTURER)));
		assertTrue(text.contains(about.getString(R.string.version)));
	}

	@Test
	public void enterNameStoresANonEmptyNameAndOpensHighScores() {
		mData.createProfile("Player");
		mData.getCurrentProfile().setHighscore(1234);
		ScreenEnterName screen = Robolectric.buildActivity(ScreenEnterName.class).setup().get();
		// With the name field still empty, OK neither starts a screen nor finishes the activity.
		click(screen, R.id.btn_enter_name_ok);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.enter_name_text)).setText("Ann");
		click(screen, R.id.btn_enter_name_ok);
		// Index 3 comes after the three default rows, whose scores are all above 1234. The entry
		// takes its score from the current profile.
		assertEquals("Ann", mData.getHistory().get(3).getName());
		assertEquals(1234, mData.getHistory().get(3).getHighscore());
		assertOpens(screen, ScreenHighScore.class);
		assertTrue(screen.isFinishing());
	}
}
