/*
 * Draws three on-screen buttons (left, fire, right) and passes their presses and releases to the
 * Bob actor. The pad has no drawable of its own. While it is active, its update runs each button's
 * update and schedules that button's drawable for rendering. Input code can ask for a button's
 * collision rect by type, then call changeDpadButtonState, which sends the press or release to the
 * first button of that type. Each button ignores input while its opening animation plays, and a
 * press is also ignored outside the LEVEL_GAME_PLAY state. After that, the button fades to low
 * opacity.
 */
package com.fenleza.candybob.actors;

import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.Level;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameWorld;

public class DPadActor extends BaseActor{

	
	/**
	 * Buttons are stored in the order left, fire, right. Lookups by type scan this array, and no
	 * button has the type DPAD_ALL, so that type matches nothing.
	 */
	private DPadButton[] mButtons;
	/**
	 * This stays false until setActive(true). Until then update does nothing, so the buttons don't
	 * fade, don't finish blinking and are not drawn.
	 */
	private boolean mIsActive;
	
	public BobActor mBob;
	
	
	public class DPadButton extends GActor
	{
		public static final int DPAD_LEFT = 0;
		public static final int DPAD_RIGHT = 1;
		public static final int DPAD_FIRE = 2;
		public static final int DPAD_ALL = 99;
		
		private int mType;
		private boolean mPressed;
		
		/**
		 * This is true while the opening animation plays. Press and release return early until
		 * update sees that the animation is over.
		 */
		private boolean mIsBlinking;
		public DPadButton(GSprite sprite, float xPos, float yPos,int type) {
			super(sprite,xPos,yPos);
			mType = type;
			mDrawPriority = DrawPriorities.DPAD;
			setAnimByType();
			mIsBlinking = true;
		}
		
		

		private void press()
		{
			// A press needs both the blink to be finished and the gameplay state. A release only
			// checks the blink, so a button pressed during play still stops Bob after the state
			// changes.
			if(mIsBlinking || GameEnv.mLevel.getLevelState() != Level.LevelState.LEVEL_GAME_PLAY)
				return;
			
			mPressed = true;
			switch(mType)	
			{						
				case DPAD_LEFT:
				{
					mBob.onDpadButtonLeftPressed();
					
				}break;
				
				case DPAD_RIGHT:
				{
					mBob.onDpadButtonRightPressed();
				}break;
				
				case DPAD_FIRE:
				{
					mBob.onDpadButtonFirePressed();
				}break;
				
				
			}
			setFrameByType();

			
		}
		
		private void release()
		{
			if(mIsBlinking)return;
			// Bob is only told to stop if this button accepted a press, so a release with no
			// earlier press makes no call to Bob.
			if(mPressed)
			{
				mPressed = false;
				mBob.onDpadReleased();
			}
			setFrameByType();

		}
		
		private void setFrameByType()
		{
			// Frames come in pairs per type, idle then pressed: left 4/5, right 2/3, fire 0/1. An
			// unknown type keeps frame 4.
			int frame = 4;
			switch(mType)
			{
				case DPAD_LEFT: {

					frame= (mPressed?5:4);
				}break;
				case DPAD_RIGHT: {

					frame= (mPressed?3:2);
				}break;
				case DPAD_FIRE: {

					frame= (mPressed?1:0);
				}break;
			}
			
			
			setFrame(frame);
		}

		public void setAnimByType()
		{
			int anim=2;
			switch(mType)
			{
				case DPAD_LEFT: {

					anim= 2;
				}break;
				case DPAD_RIGHT: {

					anim= 1;
				}break;
				case DPAD_FIRE: {

					anim= 0;
				}break;
			}
			
			
			// The type's animation plays three times. When it ends, onAnimationEnd sets the idle
			// frame, and update clears the blink flag once isAnimOver is true.
			setAnim(anim,3);

		}
		
		@Override
		protected void onAnimationEnd(int animationID) {
			setFrameByType();
		}
		
		@Override
		public void update(float deltaTime, BaseObject parent) {
			
			if(mIsBlinking)
			{
				if(isAnimOver())mIsBlinking = false;
			}else{
				//the DPad button opacity goes down
				if(mOpacity > 0.32f)mOpacity-=deltaTime/1.5f;
			}
			
			super.update(deltaTime, parent);
		}
	}
	
	
	
	public DPadActor(GameWorld gameWorld, GSprite sprite, float xPos, float yPos,BobActor bob) {
		super(gameWorld,sprite,xPos,yPos);
		mDrawableObject = null;
		mBob = bob;
		mButtons = new DPadButton[3];
		
		
		
		// maxRect is reused: each call overwrites it with the bounds of the next button's
		// animation. Fire is centred and right is right-aligned; with width 480 and a fire width
		// of 80, fire sits at x 200.
		Rect2 maxRect = new Rect2(0, 0, 0, 0);
		mSprite.getMaxRectangleForAnimation(maxRect, 2,0);
		mButtons[0] = new DPadButton(sprite,0,yPos,DPadButton.DPAD_LEFT);
		
		mSprite.getMaxRectangleForAnimation(maxRect, 0,0);
		mButtons[1] = new DPadButton(sprite,(mGameWorld.mWorldWidth-maxRect.width)/2.0f,yPos,DPadButton.DPAD_FIRE);
		
		mSprite.getMaxRectangleForAnimation(maxRect, 1,0);
		mButtons[2] = new DPadButton(sprite,(mGameWorld.mWorldWidth-maxRect.width),yPos,DPadButton.DPAD_RIGHT);
		
		mIsActive = false;	
		mDrawPriority = DrawPriorities.DPAD;
	}

	public void setActive(boolean active)
	{
		mIsActive = active;
	}
	
	@Override
	public void update(float deltaTime, BaseObject parent) {
		
		if(mIsActive)
		{
			for(DPadButton button:mButtons)
			{
				// The pad is passed as the parent, and each button's drawable is updated and
				// scheduled here because the pad has none of its own.
				button.update(deltaTime, this);
				DrawableObject drawableObj = button.mDrawableObject;
				if(drawableObj != null){
					drawableObj.update(button);
					Env.mRenderSystem.scheduleForDraw(drawableObj, false);
				}	
			}
			
			super.update(deltaTime, parent);
		}
		
		
	}

	
	/**
	 * Returns the rect of the dPad button in absolute coordinates already calculated
	 * @param dpadButton type of the dPad button
	 * @return the updated rect, or null if no button has that type
	 */
	public Rect2 getUpdatedCollitionRectForDpadButton(int dpadButton)
	{
		Rect2 ret = null;
		for(DPadButton button:mButtons)
		{	
			if(button.mType == dpadButton)
			{
				ret = button.getUpdatedCollitionRect();
				break;
			}	
		}
		return ret;
	}
	
	public void changeDpadButtonState(int dpadButton,boolean isPressed)
	{
		for(DPadButton button:mButtons)
		{
			if(button.mType != dpadButton)continue;
			if(isPressed)button.press();
			else button.release();
			
			break;
		}
	}

	
}
