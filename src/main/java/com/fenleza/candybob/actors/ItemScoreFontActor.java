/*
 * Floating score text that starts at half size and grows toward 2. It lives 1.4 s and drifts away
 * with a random sideways speed while rising.
 */
package com.fenleza.candybob.actors;

import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

import java.util.Random;

public class ItemScoreFontActor extends FontActor {
	private static final float[] X_DIRS = new float[] { -70.0f, -60.0f, -50.0f, 0.0f, 50.0f, 60.0f, 70.0f };
	private static final Random mRand = new Random();

	public ItemScoreFontActor(GSprite sprite, float ax, float ay) {
		super(sprite, ax, ay);
		setScale(0.5f, 0.5f);
		setLifeTime(1.4f);
		float xRand = X_DIRS[mRand.nextInt(X_DIRS.length)];
		setVelocity(xRand, 120.0f);
		// The sideways acceleration is 1.5 times the start speed in the opposite direction: a
		// speed of 60 gives -90, so the text turns back after about 0.67 s.
		setAcceleration(-3.0f * xRand / 2.0f, -10.0f);
		mDrawPriority = DrawPriorities.ITEM_SCORE;
	}

	@Override
	public void update(float dt, BaseObject parent) {
		if (mScaleX < 2.0f)
			mScaleX += dt;
		if (mScaleY < 2.0f)
			mScaleY += dt;

		super.update(dt, parent);
	}
}
