/*
 * Checks that a profile and the history rows written by DataController come back in a new
 * DataController. reload builds that object and installs it as the singleton, so the second read
 * sees only what storage holds.
 */
package com.fenleza.candybob;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataControllerTest {

	/** A DataController read from this test's files, installed as the singleton. */
	public static DataController reload() throws Exception {
		// Reflection reaches the constructor, so a new object is built instead of the one the
		// singleton already holds.
		DataController data = ReflectionHelpers.callConstructor(DataController.class);
		// Replacing the nested Holder's static instance makes later DataController.getInstance
		// calls return this object.
		ReflectionHelpers.setStaticField(Class.forName(DataController.class.getName() + "$Holder"), "instance", data);
		return data;
	}

	@Test
	public void profileAndHistorySurviveARestart() throws Exception {
		DataController data = reload();
		data.createProfile("Old");
		data.getCurrentProfile().setHighscore(5000);
		// Old's run of 5000 goes into the history before Ann becomes the current profile.
		data.saveProfileInHistory();
		data.createProfile("Ann");
		data.getCurrentProfile().setLevel(2, 1);
		data.getCurrentProfile().setHighscore(500);
		data.saveDataInStorage();

		// This object's data comes only from what saveDataInStorage wrote.
		DataController read = reload();
		assertEquals("Ann", read.getCurrentProfile().getName());
		assertEquals(2, read.getCurrentProfile().getLevel());
		assertEquals(1, read.getCurrentProfile().getSubLevel());
		assertEquals(500, read.getCurrentProfile().getHighscore());
		// the three default rows and the finished run
		assertEquals(4, read.getHistory().size());
		assertEquals("Old", read.getHistory().get(0).getName());
		assertEquals(5000, read.getHistory().get(0).getHighscore());
	}
}
