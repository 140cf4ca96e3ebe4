/*
 * Win or lose banner text that rises at 120, slowing by 10 per second, grows from half size to
 * about 1.3, and lasts 3.4 s.
 */
package com.fenleza.candybob.actors;

import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class WinLooseFontActor extends FontActor {

	public WinLooseFontActor(GSprite sprite, float ax, float ay) {
		super(sprite, ax, ay);
		setScale(0.5f, 0.5f);
		setLifeTime(3.4f);
		setVelocity(0.0f, 120.0f);
		setAcceleration(0.0f, -10.0f);
		mDrawPriority = DrawPriorities.WIN_LOOSE;
	}

	@Override
	public void update(float dt, BaseObject parent) {
		if (mScaleX < 1.3f)
			mScaleX += dt;
		if (mScaleY < 1.3f)
			mScaleY += dt;
		super.update(dt, parent);
	}

	@Override
	public boolean isAnimOver() {
		return !mIsAlive;
	}
}
