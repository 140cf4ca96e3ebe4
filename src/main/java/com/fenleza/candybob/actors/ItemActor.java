/*
 * Collectible item that starts with a random type and a vertical motion. It freezes and fades when
 * it touches the viewport, and shrinks away when the level is won or lost. Instances are pooled:
 * onDestroy hands the object back to Game, and init must run again before reuse. init resets the
 * state and rolls a fresh type and speed. update adds a short start-up push and the grow, shrink
 * and fade effects on top of the base movement.
 */
package com.fenleza.candybob.actors;

import com.fenleza.candybob.Game;
import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.Level;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;

import java.util.Random;

public class ItemActor extends BaseActor {

	public static final int	ITEM_BLUE_CANDY			= 0;
	public static final int	ITEM_RED_CANDY			= 1;
	public static final int	ITEM_CHOCOLATE			= 2;
	public static final int	ITEM_GREEN_BEAR			= 3;
	public static final int	ITEM_RED_BEAR			= 4;
	public static final int	ITEM_BLUE_BEAR			= 5;
	public static final int	ITEM_PURPLE_CANDY		= 6;
	public static final int	ITEM_YELLOW_CANDY		= 7;
	public static final int	ITEM_LIGHTBLUE_CANDY	= 8;
	public static final int	ITEM_LIFE				= 9;
	public static final int	ITEM_WEAPON				= 10;
	public static final int	ITEM_BETABEL			= 11;
	public static final int	ITEM_CARROT				= 12;
	public static final int	ITEM_RADISH				= 13;
	public static final int	ITEM_RED_PEPPER			= 14;
	public static final int	ITEM_GREEN_PEPPER		= 15;
	public static final int	ITEM_YELLOW_PEPPER		= 16;
	public static final int	ITEM_MUSHROOM			= 17;
	public static final int	ITEM_YELLOW_MUSHROOM	= 18;
	public static final int	ITEM_RED_MUSHROOM		= 19;
	public static final int	ITEM_EGGPLANT			= 20;
	public static final int	ITEM_TEXT				= 21;

	private static final Random sRan = new Random();

	// animation index for each item type
	public static final int[] mItemAnims = new int[] {

	0,

	1,

	2,

	3,

	4,

	5,

	6,

	7,

	8,

	9,

	10,

	11,

	12,

	13,

	14,

	15,

	16,

	17,

	18,

	19,

	20,

	};

	/**
	 * Used as an index into mItemAnims, so it must stay between 0 and 20.
	 */
	private int		mItemType;
	private boolean	mMustDie;

	/**
	 * Seconds of extra push left after init. While positive, update subtracts mPropulsionTime *
	 * mPropulsionFactor from the y velocity each frame.
	 */
	private float	mPropulsionTime;
	private float	mPropulsionFactor;

	public ItemActor(GameWorld world, GSprite sprite, float ax, float ay) {
		super(world, sprite, ax, ay);
		init(world);
		mDrawPriority = DrawPriorities.ITEM;
	}

	public void init(GameWorld world) {
		reset();
		mGameWorld = world;
		setType(OBJ_TYPE_ITEM);
		// nextInt(20) picks only 0 to 19.
		mItemType = sRan.nextInt(20);
		setAnim(mItemAnims[mItemType], ANIM_INFINITE_LOOP);

		float rand = sRan.nextFloat();
		float vel = -60.0f * rand;
		// The start speed is kept at -25 or below: rand 0.2 gives -12, which is raised to -25, and
		// rand 0.9 gives -54.
		if (vel > -25.0f) {
			vel = -25.0f;
		}

		// Faster starts get a larger push: -25 gives 3 + 1 = 4, and -54 gives 3 + 2.16 = 5.16.
		mPropulsionFactor = 3 - (vel / 25.0f);
		setVelocity(0.0f, vel);
		setAcceleration(0.0f, -4.0f);

		mMustDie = false;
		mPropulsionTime = 0.35f;
	}

	@Override
	public void onCollition(GameObject obj, boolean collitionWasNotified) {
		switch (obj.getType()) {

		case OBJ_TYPE_VIEWPORT:
			// The first contact with the viewport starts a 0.5 s death and freezes the item.
			// Later contacts do nothing.
			if (mMustDie == false) {
				mMustDie = true;
				this.setLifeTime(0.5f);
				setVelocity(0.0f, 0.0f);
				setAcceleration(0.0f, 0.0f);
			}
			break;
		}
	}

	public void setItemType(int type) {
		mItemType = type;
		setAnim(mItemAnims[mItemType], ANIM_INFINITE_LOOP);
	}

	public int getItemType() {
		return mItemType;
	}

	public boolean mustDie() {
		return mMustDie;
	}

	@Override
	public void reset() {
		super.reset();
		mMustDie = false;
	}

	@Override
	public void update(float dt, BaseObject parent) {
		if (GameEnv.mLevel.getLevelState() == Level.LevelState.LEVEL_WIN || GameEnv.mLevel.getLevelState() == Level.LevelState.LEVEL_LOOSE) {
			// level finished: shrink and fade out
			if (mMustDie == false) {
				this.setLifeTime(0.32f);
			}

			// Set after the check so the 0.32 s lifetime is applied only on the first frame after
			// the level ends.
			mMustDie = true;
			// Shrinks by 1 every 1.2 s, clamped at 0.1.
			mScaleX -= (dt / 1.2f);
			if (mScaleX < 0.1f)
				mScaleX = 0.1f;
			mScaleY -= (dt / 1.2f);
			if (mScaleY < 0.1f)
				mScaleY = 0.1f;

			if (mIsAlive) {
				// Opacity follows the remaining lifetime once it is below 1, so it reaches 0 as
				// the item expires.
				if (mLifeTime < 1) {
					mOpacity = mLifeTime;
				}
			}
		} else if (mMustDie) {
			// picked up: grow and fade out
			if (mScaleX < 2.0f)
				mScaleX += dt;
			if (mScaleY < 2.0f)
				mScaleY += dt;

			if (mIsAlive) {
				if (mLifeTime < 1) {
					mOpacity = mLifeTime;
				}
			}
		}

		// Example: with factor 4 and dt 0.05, the first frame subtracts 0.35*4 = 1.4 and the next
		// 0.30*4 = 1.2, and so on until the 0.35 s run out.
		if (mPropulsionTime > 0.0f) {
			this.mVelocity.y -= mPropulsionTime * mPropulsionFactor;
			mPropulsionTime -= dt;
		}

		super.update(dt, parent);
	}

	@Override
	public void onDestroy() {
		((Game) mGameWorld).putItemInPool(this);
	}
}
