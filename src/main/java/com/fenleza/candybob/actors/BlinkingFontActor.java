/*
 * Makes a font actor pulse. Each update moves its opacity up or down by the elapsed time, turning
 * at 1.0 and at 0.1, then runs the font actor's own update.
 */
package com.fenleza.candybob.actors;

import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class BlinkingFontActor  extends FontActor{

	private boolean mIncreaseOpacity;
	
	
	public BlinkingFontActor(GSprite sprite, float xPos, float yPos) {
		super(sprite, xPos, yPos);
		setOpacity(0.1f);
		mIncreaseOpacity = true;
		
	}

	@Override
	public void update(float elapsedTime, BaseObject parent) {
		if(mIncreaseOpacity)
		{
			mOpacity += elapsedTime;
			
			if(mOpacity >= 1.0f)
				mIncreaseOpacity = false;
		}else
		{
			mOpacity -= elapsedTime;
			
			// Opacity can pass either bound by up to one frame's elapsed time before it turns
			// around.
			if(mOpacity <= 0.1f)
				mIncreaseOpacity = true;
		}
		super.update(elapsedTime, parent);
	}

	
	
}
