package com.jallelix.games.core;

import com.jallelix.games.objects.BaseObject;

/**
 * This class has the functionality to show a blinking text in your game
 */
public class BlinkingFontActor extends FontActor
{
	/**
	 * The direction of the fade. When true, opacity rises each update; when false, it falls.
	 */
	protected boolean mIncreaseOpacity;
	
	public BlinkingFontActor(GSprite spr, float x, float y)
	    {
		    super(spr, x, y);
		    setOpacity(0.1f);
		    mIncreaseOpacity = true;
	    }
	
	/**
	 * Opacity moves by dt per update, so one sweep from 0.1 to 1 takes 0.9 in dt units. It can
	 * overshoot either bound by up to one dt before the direction flips. This runs before
	 * super.update, so FontActor's lifetime fade replaces the value once mLifeTime drops below 1.
	 */
	@Override
	public void update(float dt, BaseObject parent)
	{
		if (mIncreaseOpacity)
		{
			mOpacity += dt;
			if (mOpacity >= 1f)
			{
				mIncreaseOpacity = false;
			}
		}
		else
		{
			mOpacity -= dt;
			if (mOpacity <= 0.1f)
			{
				mIncreaseOpacity = true;
			}
		}
		super.update(dt, parent);
	}

}
