package com.fenleza.candybob.actors;

import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.R;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.sound.SoundSystem;

public class BobActor extends BaseActor{

	
	private int mMoveDirection;
	private int mEnergy;
	private boolean mHasWeapon;
	
	private boolean mIsShooting;
	private boolean mIsEating;	
	private boolean mIsTongueShootActive;
	private int mShootsNumber;
	private int mViewportCollidingDirection;
	private boolean mMustDestroy;	
	private boolean mIsDestroyed;
	
	public static final int BOB_SPEED = 95;
	
	/** Possible states of the movement*/
	public static final int BOB_MOVING_LEFT = 1;
	public static final int BOB_MOVING_RIGHT = 2;
	public static final int BOB_STATIC = 3;
	
	public static final int BOB_MAX_ENERGY = 12;
	
	public static final int ANIM_TYPE_WALK = 0;
	public static final int ANIM_TYPE_EAT_CANDY = 1;
	public static final int ANIM_TYPE_EAT_VEGETABLE = 2;
	public static final int ANIM_TYPE_SHOOT = 3;
	public static final int ANIM_TYPE_STATIC = 4;
	public static final int ANIM_TYPE_TONGUE = 5;
	public static final int ANIM_TYPE_DEAD = 6;
	
	/**Internal class which controlls the tongue collition behaviour*/
	private static class BobTongue extends BaseActor{

		/**
		 * The tongue has Bob's type and sprite, and any item it touches is handed to Bob's own
		 * onCollition, so eating works the same by body or tongue.
		 */
		BobActor  mParentBob = null;
		BobTongue(BobActor parent,GameWorld gameWorld, GSprite sprite, float xPos, float yPos)
		{
			super(gameWorld, sprite, xPos, yPos);
			setType(OBJ_TYPE_BOB);
			mParentBob = parent;
			mDrawPriority = DrawPriorities.BOB;
		}	
	
		@Override
		public void onCollition(GameObject collidingWithObj, boolean wasNotified) {
			
			//items touched by the tongue are handled by bob himself
			switch(collidingWithObj.getType())
			{
				case OBJ_TYPE_ITEM:
				{
					mParentBob.onCollition(collidingWithObj, wasNotified);
					
				}break;
				
				default: break;
			}
			
			
		}
	}
	

	
	public BobTongue mTongue = null;
	
	public BobActor(GameWorld gameWorld, GSprite sprite, float xPos, float yPos) {
		super(gameWorld,sprite,xPos,yPos);
		setType(OBJ_TYPE_BOB);
		setVelocity(0, 0);
		mMoveDirection = BOB_MOVING_LEFT;
		setAnimByDirection(ANIM_TYPE_STATIC);
		
		mTongue = new BobTongue(this, gameWorld, sprite, xPos,yPos);
		mEnergy = BOB_MAX_ENERGY;
		mMustDestroy = false;
		mIsDestroyed = false;
		mDrawPriority = DrawPriorities.BOB;
		
		// DIR_NONE means Bob is not blocked by the viewport on either side.
		mViewportCollidingDirection = DIR_NONE;
	}

	
	
	@Override
	public void onCollition(GameObject collidingWithObj, boolean wasNotified) {
		
		// Once Bob is dying, every collision is ignored.
		if(!mMustDestroy){
		
			//we are essentially colliding with some object in the environment
			switch(collidingWithObj.getType())
			{
				case OBJ_TYPE_ITEM:
				{
					
					ItemActor item = (ItemActor) collidingWithObj;
					//we always assume that the collition belongs to a collectible item (vegetable or candy)
					if(!item.mustDie()){
						
						boolean isGood = true;
						int itemType = item.getItemType();
						
						// Types from ITEM_BETABEL on are bad; the life and the weapon are handled
						// first and never use this flag.
						if(itemType >= ItemActor.ITEM_BETABEL)isGood = false;
						
						//we eat the item (collision requested)
						//the life item adds a life, the weapon gives shoots,
						//in other case the energy is modified
						if(itemType == ItemActor.ITEM_LIFE)
						{
							// An extra life changes neither energy nor animation.
							GameEnv.mLevel.setLifes(GameEnv.mLevel.getLifes()+1);
						}else if(itemType == ItemActor.ITEM_WEAPON){
							
							// Each pickup adds three shots on top of any left.
							mShootsNumber += 3;
							setHasWeapon(true);
							
						}else
						{
							// Energy stays within 0 to BOB_MAX_ENERGY; only the three bears raise
							// it, while other good types still play the candy animation.
							setMoving(BOB_STATIC);
							
							//depending on the type of item the energy of the player is modified
							if(!isGood && mEnergy > 0)												//bad item and player active
							{
								mEnergy--;
							}
							
							else if((itemType == ItemActor.ITEM_BLUE_BEAR ||						//good item and player active
									 itemType == ItemActor.ITEM_RED_BEAR ||
									 itemType == ItemActor.ITEM_GREEN_BEAR) && mEnergy < BOB_MAX_ENERGY)
							{
								mEnergy++;
							}
							// Reaching zero starts death instead of eating; with energy 1, one bad
							// item drops it to 0 and calls setMustDestroy.
							if(mEnergy == 0 && !mMustDestroy)
							{
								setMustDestroy(true);
							}
							else if(!mMustDestroy)startEatingAnim(true,isGood);
						}
						
						//add the item to the list of objects to be destoyed
						mGameWorld.destroyGameObject(item);
						
						//increase score and create the font actor which shows the score issues in screen
						int score = GameEnv.mLevel.getItemsScoreTable()[itemType];
						// The score table is indexed by item type, so every type must have an
						// entry; a zero score shows no text and adds nothing.
						if(score != 0)
						{
							ItemScoreFontActor fontActor = new ItemScoreFontActor(mGameWorld.getSpriteFromCache(R.raw.font_gameplay),0,0);
							fontActor.setPos(mDrawingPosition);
							// Only non-negative scores get a "+"; 5 shows "+5" and -3 shows "-3".
							fontActor.setText((score >= 0?"+":"")+score);
							mGameWorld.spawnGameObject(fontActor);
							
							GameEnv.mLevel.addScore(score);
						}
						
						//play a sound
						SoundSystem.playSndFX(R.raw.sound_fx_eat, false);
					}
					
				}break;
				case OBJ_TYPE_VIEWPORT:
				{
					//if we got in here it's because we collided with the viewport
					//depending on the moving direction we need to do something differently
					mViewportCollidingDirection = DIR_NONE;
					switch(mMoveDirection)
					{
						case BOB_MOVING_LEFT:
						{
							// Bob is blocked only on the side he is walking toward, judged by
							// which half of the world he is in.
							if(mRealPosition.x < mGameWorld.mWorldHalfWidth )//we are in the left part so we must stop DIR_LEFT directinal keys setVelo(0,0)
							{
								mViewportCollidingDirection = DIR_LEFT;
							}
						}break;
						
						case BOB_MOVING_RIGHT:
						{
							if(mRealPosition.x > mGameWorld.mWorldHalfWidth )//we are in the right part so we must stop DIR_RIGHT directinal keys setVelo(0,0)
							{
								mViewportCollidingDirection = DIR_RIGHT;
							}
						}break;
						
						default:break;
					}
					
					if(mViewportCollidingDirection != DIR_NONE)
					{
						//walking animations are replaced by the static one
						int anim  = getAnim();
						// Anims 2 and 3 are the left and right walk anims.
						if(anim == 2 || anim == 3)setAnimByDirection(ANIM_TYPE_STATIC);
						setVelocity(0,0);
					}
					
				}break;
				
				default: break;
			}
		
		}
		
		
		
	}
	@Override
	protected void onAnimationEnd(int animationID) {
	
		
		//when the current animation finishes bob goes back to the static state
		
			setMoving(BOB_STATIC);
			// This runs before mIsTongueShootActive is cleared, so while the tongue is active
			// mIsEating is left as it was.
			setShooting(false);
			startEatingAnim(false,true);
			mIsTongueShootActive = false;
			mTongue.setFrame(-1);
			
			if(mMustDestroy)
			{
				// Death ends with whatever animation is playing, whether it finishes or is
				// interrupted.
				mIsDestroyed = true;
			}
		
		
		
	}
	
	@Override
	protected void onAnimationInterrupted(int animationID) {
		mIsShooting = false;
		mIsEating = false;
		mIsTongueShootActive = false;
		mTongue.setFrame(-1);	
				
		if(mMustDestroy)
		{
			mIsDestroyed = true;
		}
	}
	
	private void setAnimByDirection(int animType)
	{
		switch(animType)
		{
			case ANIM_TYPE_WALK:
			{
				if(mMoveDirection == BOB_MOVING_RIGHT)
					setAnim(3,ANIM_INFINITE_LOOP);
				else if(mMoveDirection == BOB_MOVING_LEFT)setAnim(2,ANIM_INFINITE_LOOP);
			}break;
		
			case ANIM_TYPE_EAT_CANDY:
			{
				if(mMoveDirection == BOB_MOVING_RIGHT)
					setAnim(9,1);
				else if(mMoveDirection == BOB_MOVING_LEFT)setAnim(8,1);
			}break;
			
			case ANIM_TYPE_EAT_VEGETABLE:
			{
				if(mMoveDirection == BOB_MOVING_RIGHT)
					setAnim(11,1);
				else if(mMoveDirection == BOB_MOVING_LEFT)setAnim(10,1);
			}break;
			
			case ANIM_TYPE_SHOOT:
			{
				if(mMoveDirection == BOB_MOVING_RIGHT)
					setAnim(13,1);
				else if(mMoveDirection == BOB_MOVING_LEFT)setAnim(12,1);
			}break;
			
			
			case ANIM_TYPE_STATIC:
			{
				if(mMoveDirection == BOB_MOVING_RIGHT)
					setAnim(1,ANIM_INFINITE_LOOP);
				else if(mMoveDirection == BOB_MOVING_LEFT)setAnim(0,ANIM_INFINITE_LOOP);
				
			}break;
			
			case ANIM_TYPE_TONGUE:
			{
				if(mMoveDirection == BOB_MOVING_RIGHT)
					setAnim(5,1);
				else if(mMoveDirection == BOB_MOVING_LEFT)setAnim(4,1);
			}break;
			
			case ANIM_TYPE_DEAD:
			{
				if(mMoveDirection == BOB_MOVING_RIGHT){
					// The weapon mapping is cleared before the death anim, the same value used
					// when the weapon is lost.
					mSprite.setCurrModuleMaping(-1);
					setAnim(7,1);
				}
				else if(mMoveDirection == BOB_MOVING_LEFT){
					mSprite.setCurrModuleMaping(-1);
					setAnim(6,1);
				}
				
			}break;
			
			
		}
		
		
	}

	/**
	 * When dying, starts the dead animation, hides the tongue and removes all velocity
	 * @param dying
	 */
	public void setMustDestroy(boolean dying)
	{
		// Calling with false after true only clears the flag; the death anim and stopped velocity
		// stay.
		if(mMustDestroy == dying)return;
		
		if(dying)
		{
			
			setAnimByDirection(ANIM_TYPE_DEAD);
			mIsTongueShootActive = false;
			mTongue.setFrame(-1);
			setVelocity(0,0);
		}
		
		mMustDestroy = dying;
	}
	public boolean isDestroyed(){return mIsDestroyed;}
	
	private void tongueShoot()
	{
		if(!mMustDestroy){
			int newFrame = -1;
			
			if(mVelocity.x <= 0)
			{
				newFrame = 26;
			}else
			{
				newFrame = 27;
			}
			
			// The tongue gets its collision frame later in update, once Bob's animation reaches
			// frame 3.
			setAnimByDirection(ANIM_TYPE_TONGUE);
			
			if(newFrame != -1)
			{
				mIsTongueShootActive = true;
				
			}
		}
	}
	/**
	 * Does nothing while the tongue is active or Bob is dying; passing false only clears the flag.
	 */
	private void startEatingAnim(boolean eatingCandy,boolean candyIsGood)
	{
		
		
		//if we were starting or we were ending we do nothing
		if(mIsEating == eatingCandy)return;
		if(mIsTongueShootActive) return;
		if(mMustDestroy)return;
		
		if(eatingCandy)
		{
			if(candyIsGood)
				setAnimByDirection(ANIM_TYPE_EAT_CANDY);
			else setAnimByDirection(ANIM_TYPE_EAT_VEGETABLE);
			
		}
		
		mIsEating = eatingCandy;
	}
	/**
	 * This reads the current animation, not mIsEating.
	 */
	public boolean isEating()	{return !isEatAnimOver();}
	
	private void setShooting(boolean shoot)
	{
		//if we were starting or we were ending we do nothing
		if(mIsShooting == shoot)return;
		if(mMustDestroy)return;
		
		// With no shots left, only the flag changes and nothing is fired.
		if(shoot  && mShootsNumber > 0)
		{
			setAnimByDirection(ANIM_TYPE_SHOOT);
			
			//after we set the animation we NEED to create a shoot object
			int orientation = 1;
			if(mMoveDirection == BOB_MOVING_LEFT)orientation = -1;
			// The shot starts a fifth of Bob's width ahead on the facing side, at half his height;
			// a width of 40 puts it 8 to the left or right.
			ShootActor shot = new ShootActor(mGameWorld, mGameWorld.getSpriteFromCache(R.raw.bob), mDrawingPosition.x+orientation*mBounds.width/5, mDrawingPosition.y+mBounds.height/2);
			shot.setAnim(14,ANIM_INFINITE_LOOP);
			
			mGameWorld.spawnGameObject(shot);	
			
			mShootsNumber--;
			// Losing the weapon here switches to the static anim, replacing the shoot anim started
			// above.
			if(mShootsNumber == 0)
			{
				setHasWeapon(false);
			}
		}
		
		mIsShooting = shoot;
	}
	
	private void setHasWeapon(boolean hasWeapon){
		
		if (mHasWeapon == hasWeapon) return;
		if(mMustDestroy)return;
		
		// Mapping 0 shows Bob armed; -1 is the unarmed look.
		if(hasWeapon)mSprite.setCurrModuleMaping(0);
		else mSprite.setCurrModuleMaping(-1);
		
		mIsTongueShootActive = false;
		setAnimByDirection(ANIM_TYPE_STATIC);
		mTongue.setFrame(-1);
		
		mHasWeapon = hasWeapon;
	}
	
	private boolean hasWeapon()	{return mHasWeapon;}
	
	private boolean isTongueAnimOver()
	{
		int anim = getAnim();
		//if we are not in tongue anim we are over
		//if we are in tongue anim and we finished the animation, then is over
		return isAnimOver() || !(anim == 4 || anim == 5);
	}
	
	private boolean isShootAnimOver()
	{
		int anim = getAnim();
		//if we are not in shoot anim we are over
		//if we are in shoot anim and we finished the animation, then is over
		return isAnimOver() || !(anim == 12 || anim == 13);
	}
	
	private boolean isEatAnimOver()
	{
		int anim = getAnim();
		//if we are not in eat anim we are over
		//if we are in eat anim and we finished the animation, then is over
		return isAnimOver() || !(anim == 8 || anim == 9
							|| anim == 10 || anim == 11);
	}
	
	/**
	 * Movement is ignored while an eat, tongue or shoot animation is playing, so pad input during
	 * those is dropped.
	 */
	private void setMoving(int moveDirection)
	{	
		//when we're in a special state where we are blocked we cannot change position or velocity of the user
		if(!isEatAnimOver() || !isTongueAnimOver() || !isShootAnimOver())return;
		
		if(mMustDestroy)return;
			
		
		switch(moveDirection)
		{
			case BOB_MOVING_RIGHT:
			{
				mMoveDirection = moveDirection;
				setVelocity(BOB_SPEED, 0);
				setAnimByDirection(ANIM_TYPE_WALK);
				
				
			}break;
			
			case BOB_MOVING_LEFT:
			{
				mMoveDirection = moveDirection;
				setVelocity(-BOB_SPEED, 0);
				setAnimByDirection(ANIM_TYPE_WALK);

				
			}break;
			
			default:
			{
				// mMoveDirection is kept, so the static anim faces the last walking direction.
				setAnimByDirection(ANIM_TYPE_STATIC);
				setVelocity(0, 0);
			}
			break;
			
		}
				
		
	}

	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////HERE THE INPUT FOR THE GAME STARTS///////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////
	
	public void onDpadButtonLeftPressed()
	{
		//if we are trying to go left i but we are blocked 
		if(mViewportCollidingDirection == DIR_LEFT)return; 
		if(mMustDestroy)return;
		
		setMoving(BOB_MOVING_LEFT);
		// Any accepted press clears the block; the next viewport collision sets it again.
		mViewportCollidingDirection = DIR_NONE;
	}
	
	public void onDpadButtonRightPressed()
	{
		//if we are trying to go right i but we are blocked 
		if(mViewportCollidingDirection == DIR_RIGHT)return;	
		if(mMustDestroy)return;
		
		setMoving(BOB_MOVING_RIGHT);
		mViewportCollidingDirection = DIR_NONE;
	}
	
	public void  onDpadButtonFirePressed()
	{
		// Bob stops before firing, so the shot or tongue faces his last walking direction.
		setMoving(BOB_STATIC);
		if(hasWeapon())
		{
			setShooting(true);
		}else tongueShoot();
	}
	
	public void onDpadReleased()
	{
		setMoving(BOB_STATIC);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////HERE THE INPUT FOR THE GAME ENDS/////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void update(float deltaTime, BaseObject parent) {
		super.update(deltaTime, parent);

		if(mIsTongueShootActive)
		{
			// Before frame 3 the tongue has frame -1 and does not collide.
			if(getFrame() >= 3)	
			{
				mTongue.setPos(mDrawingPosition);
				
				//tongue shoot
				//when the animation is at frame 3, we start to apply the collition of the tongue too
				if(mMoveDirection == BOB_MOVING_RIGHT)
				{
					
					mTongue.setFrame(27);
				}else{
					
					mTongue.setFrame(26);
				}
			}
		}
		
	}


	public int getEnergy()
	{
		return mEnergy;
	}
	public void setEnergy(int num)
	{
		// Values outside 0 to BOB_MAX_ENERGY are ignored without notice.
		if(num < 0 || num > BOB_MAX_ENERGY)return;
		if(mMustDestroy)return;
		mEnergy = num;
	}
	
	public int getShootsNumber()
	{
		return mShootsNumber;
	}
	
	
}
