/*
 * Feeds MotionEvents through MultiTouchFilter and checks that the touch screen of Env.mInputSystem
 * reports pointers in game coordinates, finds them by region, and drops them on release. Each test
 * first sets the static Env sizes and installs a new InputSystem, because both are shared statics
 * read back through Env.
 */
package com.jallelix.games.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputSystemTest {

	@Test
	public void touchIsFoundInGameCoordinatesUntilReleased() {
		// Real screen 640x960 for a 320x480 game: half the size, y flipped.
		Env.realWidth = 640;
		Env.realHeight = 960;
		Env.scrWidth = 320;
		Env.scrHeight = 480;
		Env.mInputSystem = new InputSystem();
		final TouchFilter filter = new MultiTouchFilter();
		final InputTouchScreen touch = Env.mInputSystem.getTouchScreen();

		// Near the bottom-left of the screen: (100, 900) real is (50, 30) in the game.
		filter.updateTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
		// Real (100, 900) becomes x 100/2 = 50 and y (960-900)/2 = 30, inside the 100x60 region at
		// the origin.
		final InputXY pointer = touch.findPointerInRegion(new Rect2(0, 0, 100, 60));
		assertNotNull(pointer);
		assertEquals(50f, pointer.getX(), 0.01f);
		assertEquals(30f, pointer.getY(), 0.01f);
		// Game y 420..480 is the top of the screen, so a pointer near the bottom misses it.
		assertNull(touch.findPointerInRegion(0, 420, 100, 60));

		filter.updateTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 900, 0));
		// After ACTION_UP, no pointer is found anywhere on the 320x480 screen.
		assertNull(touch.findPointerInRegion(0, 0, 320, 480));
	}

	@Test
	public void liftingOneOfTwoFingersReleasesOnlyThatOne() {
		Env.realWidth = Env.scrWidth = 320;
		Env.realHeight = Env.scrHeight = 480;
		Env.mInputSystem = new InputSystem();
		final MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		final MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			// Pointers at x 10 and 210 with real y 470, which is game y 10 at a 1:1 scale.
			at[i].x = 10 + 200 * i;
			at[i].y = 470;
		}
		final TouchFilter filter = new MultiTouchFilter();
		// The index bits name pointer 1 as the one going down and then up; pointer 0 is in both
		// events without changing.
		filter.updateTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		filter.updateTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		final InputTouchScreen touch = Env.mInputSystem.getTouchScreen();
		assertNotNull(touch.findPointerInRegion(0, 0, 100, 100));
		// Only pointer 1, at x 210, is released; pointer 0 is still found near the origin.
		assertNull(touch.findPointerInRegion(200, 0, 100, 100));
	}
}
