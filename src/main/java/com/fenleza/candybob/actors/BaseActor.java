package com.fenleza.candybob.actors;

import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameWorld;

public class BaseActor extends GActor{

	
	protected GameWorld mGameWorld;

	
	private int mDir;
	
	/**Possible object types */
	public static final int OBJ_TYPE_VIEWPORT = 1;
	public static final int OBJ_TYPE_BOB = 2;
	public static final int OBJ_TYPE_ENEMY = 3;
	public static final int OBJ_TYPE_ITEM = 4;
	public static final int OBJ_TYPE_SHOOT = 5;
	public static final int OBJ_TYPE_FONT = 6;
	
	/**Direction variables */
	public static final int DIR_LEFT = 0;
	public static final int DIR_RIGHT = 1;
	public static final int DIR_UP = 2;
	public static final int DIR_DOWN = 3;
	public static final int DIR_NONE = -1;
	
	public BaseActor(GameWorld gameWorld, GSprite sprite, float xPos, float yPos) {
		super(sprite,xPos, yPos);
		mGameWorld = gameWorld;
	}

	//only local references are cleared here
	
	@Override
	public void reset(){
		super.reset();
		mDir = DIR_NONE;
		// The world reference is dropped as well, so mGameWorld must be set again before this
		// actor is used after a reset.
		mGameWorld = null;
	}
	
	public void moveTo(int dir)
	{
		// Asking for the current direction again does nothing, so each change of direction flips
		// the velocity at most once.
		if(dir == mDir)return;

		//simulates the facing of the object to the direction of movement
		switch(dir)
		{
			// A flip happens only when the velocity does not already point the new way; a zero
			// component also triggers the flip.
			case DIR_LEFT: {

				//we allow the if because one of the object changed direction
				if(mVelocity.x >=0)
					changeDirectionOverX();
				
			}break;
			
			case DIR_RIGHT:
			{
				
			
				//we allow the if because one of the object changed direction
				if(mVelocity.x <=0)
					changeDirectionOverX();
				
			}break;
			
			case DIR_UP: {
				
				//we allow the if because one of the object changed direction
				if(mVelocity.y >=0)
					changeDirectionOverY();
			}break;
			
			case DIR_DOWN:{
				
				//we allow the if because one of the object changed direction
				if(mVelocity.y <=0)
					changeDirectionOverY();
			}break;
			
			default:
			{
				// Any value other than the four directions is stored as DIR_NONE and stops the
				// actor.
				dir = DIR_NONE;
				setVelocity(0, 0);
			}break;
		}
		
		
		mDir = dir;
	}

	public int getCurrDir(){return mDir;}

}
