/*
 * Boss-style enemy that walks left and right across the screen, turns around when it touches the
 * viewport, throws items on request and takes hits from shots. Its energy depends on the current
 * level. Each hit lowers the energy, switches the sprite to a more damaged look and starts a
 * one-second flickering invulnerability. When the energy runs out, a death animation plays and
 * then removes the enemy. Animation callbacks drive the state changes: once a one-shot throw or
 * hurt animation ends, walking resumes, and once the death animation ends the enemy is removed.
 */
package com.fenleza.candybob.actors;

import com.fenleza.candybob.Game;
import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.Level;
import com.fenleza.candybob.R;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.sound.SoundSystem;

public class EnemyActor extends BaseActor {

	/**
	 * Hits left. It starts at mBossEnergy, and a value of 0 or less starts the death animation.
	 */
	private int		mEnergy;
	private boolean	mIsDestroyed;

	/**
	 * Cleared on each bounce off the viewport. update sets it again once the enemy reaches the
	 * world's horizontal middle, so staying in contact with the edge cannot reverse the enemy a
	 * second time before then.
	 */
	private boolean	mCanCollideWithViewport;

	/**
	 * Seconds in which shots pass through without counting. onHit sets it to 1 and update counts
	 * it down.
	 */
	private float	mInvulnerabilityTime;
	private boolean	mOpacityDown;

	private int		mBossEnergy;

	public EnemyActor(GameWorld world, GSprite sprite, float ax, float ay) {
		super(world, sprite, ax, ay);
		setType(OBJ_TYPE_ENEMY);

		setVelocity(-90.0f, 0.0f);

		moveTo(DIR_LEFT);
		setAnimByDirection(0, 1, ANIM_INFINITE_LOOP);

		// Starting energy per level is 9, 12 or 15. Any other level number leaves it at 0, so the
		// first hit already kills.
		switch (GameEnv.mLevel.getLevelNumber()) {
		case Level.LEVEL_1:
			mBossEnergy = 9;
			break;

		case Level.LEVEL_2:
			mBossEnergy = 12;
			break;

		case Level.LEVEL_3:
			mBossEnergy = 15;
			break;
		}

		mEnergy = mBossEnergy;

		mIsDestroyed = false;
		mCanCollideWithViewport = true;

		mDrawPriority = DrawPriorities.ENEMY;
		mInvulnerabilityTime = 0;
		mOpacityDown = true;
	}

	@Override
	public Rect2 getUpdatedCollitionRect() {
		// Facing left uses frame 0's rectangle and every other direction uses frame 4's. The
		// result is written into the shared mBounds object.
		switch (getCurrDir()) {
		case DIR_LEFT:
			mSprite.getFrameRect(mBounds, 0, mDrawingPosition.x, mDrawingPosition.y, 0);
			break;
		default:
			mSprite.getFrameRect(mBounds, 4, mDrawingPosition.x, mDrawingPosition.y, 0);
			break;
		}
		return mBounds;
	}

	@Override
	public void onCollition(GameObject obj, boolean collitionWasNotified) {
		// Once the death animation is playing, every collision is ignored.
		if (isInDeadAnim() == false) {
			switch (obj.getType()) {
			case OBJ_TYPE_VIEWPORT:
				if (mCanCollideWithViewport) {
					mCanCollideWithViewport = false;
					switch (getCurrDir()) {
					case DIR_LEFT:
						moveTo(DIR_RIGHT);
						break;
					case DIR_RIGHT:
						moveTo(DIR_LEFT);
						break;
					}
					setAnimByDirection(0, 1, ANIM_INFINITE_LOOP);
				}
				break;
			case OBJ_TYPE_SHOOT:
				// Shots are only destroyed and counted as hits
				// while not invulnerable; during the 1 s after a hit they are left alone.
				if (mInvulnerabilityTime <= 0.0f) {
					mGameWorld.destroyGameObject(obj);
					onHit();
				}
				break;
			}
		}
	}

	@Override
	public void update(float dt, BaseObject parent) {
		if (mCanCollideWithViewport == false) {
			switch (getCurrDir()) {
			case DIR_LEFT:
				if (mRealPosition.x <= mGameWorld.mWorldHalfWidth) {
					mCanCollideWithViewport = true;
				}
				break;
			case DIR_RIGHT:
				if (mRealPosition.x >= mGameWorld.mWorldHalfWidth) {
					mCanCollideWithViewport = true;
				}
				break;
			}
		}

		// While invulnerable the enemy flickers: opacity falls 2 per second to 0.2 (0.4 s from 1),
		// then rises 3 per second back to 1 (about 0.27 s), and repeats. Afterwards it is held at
		// 1.
		if (mInvulnerabilityTime > 0.0f) {
			mInvulnerabilityTime -= dt;

			if (mOpacityDown && mOpacity > 0.0f) {
				mOpacity -= 2.0f * dt;
				if (mOpacity <= 0.2f) {
					mOpacityDown = false;
				}
			} else {
				mOpacity += 3.0f * dt;
				if (mOpacity >= 1.0f) {
					mOpacityDown = true;
				}
			}
		} else
			mOpacity = 1.0f;

		super.update(dt, parent);
	}

	@Override
	protected void onAnimationStart(int animID) {
	}

	@Override
	protected void onAnimationEnd(int animID) {
		// Throw (2/3) and hurt (6/7) animations play once. When one finishes, the enemy walks
		// again at speed 90 toward the side that animation belongs to. When a death animation
		// (4/5) finishes, the enemy is removed.
		switch (animID) {
		case 2:
		case 6:
			moveTo(DIR_LEFT);
			setVelocity(-90.0f, 0.0f);
			setAnimByDirection(0, 1, ANIM_INFINITE_LOOP);
			break;
		case 3:
		case 7:
			moveTo(DIR_RIGHT);
			setVelocity(90.0f, 0.0f);
			setAnimByDirection(0, 1, ANIM_INFINITE_LOOP);
			break;

		case 4:
		case 5:
			mGameWorld.destroyGameObject(this);
			mIsDestroyed = true;
			break;
		}
	}

	@Override
	protected void onAnimationInterrupted(int animID) {
		// An interrupted death animation still removes the enemy, so isDestroyed becomes true
		// either way.
		switch (animID) {
		case 4:
		case 5:
			mGameWorld.destroyGameObject(this);
			mIsDestroyed = true;
			break;
		}
	}

	/**
	 * Only left and right pick an animation; for any other direction nothing is set.
	 */
	private void setAnimByDirection(int animLeft, int animRight, int repeats) {
		switch (getCurrDir()) {
		case DIR_LEFT:
			setAnim(animLeft, repeats);
			break;
		case DIR_RIGHT:
			setAnim(animRight, repeats);
			break;
		}
	}

	private boolean isInShotAnim() {
		return isInAnim(2) || isInAnim(3);
	}

	private boolean isInDeadAnim() {
		return isInAnim(4) || isInAnim(5);
	}

	private boolean isInHurtAnim() {
		return isInAnim(6) || isInAnim(7);
	}

	private void onHit() {
		final int ANIM_HURT_RIGHT = 7;
		final int ANIM_HURT_LEFT = 6;

		boolean mustDestroy = false;

		mEnergy--;
		// The damaged-look thresholds use integer division. With 12 energy, mapping 0 applies from
		// 8 down to 5 and mapping 1 from 4 down to 1.
		if (mEnergy <= 0) {
			mustDestroy = true;
			mSprite.setCurrModuleMaping(-1);
			setAnimByDirection(4, 5, 1);
			moveTo(DIR_NONE);
		} else {
			// switch to a more damaged look as energy drops
			if (mEnergy <= mBossEnergy / 3)
				mSprite.setCurrModuleMaping(1);
			else if (mEnergy <= 2 * mBossEnergy / 3)
				mSprite.setCurrModuleMaping(0);
		}

		if (mustDestroy == false) {
			switch (getCurrDir()) {
			case DIR_LEFT:
				setAnim(ANIM_HURT_LEFT, 1);
				break;
			case DIR_RIGHT:
				setAnim(ANIM_HURT_RIGHT, 1);
				break;
			}
			// A hit that does not kill restarts the 1 s window, during which update flickers the
			// sprite.
			mInvulnerabilityTime = 1.0f;
		}
	}

	public void throwItem(int type) {
		// No new throw starts while a throw, hurt or death animation is still playing.
		if ((isInShotAnim() == true) || (isInDeadAnim() == true) || (isInHurtAnim() == true))
			return;

		setAnimByDirection(2, 3, 1);
		SoundSystem.playSndFX(R.raw.sound_fx_enemy_shoot, false);

		// A pooled item from Game is reused if one is available; otherwise a new one is built.
		// init then re-rolls the random motion, and setItemType replaces the random type.
		ItemActor it = ((Game) mGameWorld).createNewItem();

		if (it == null)
			it = new ItemActor(mGameWorld, mGameWorld.getSpriteFromCache(R.raw.items), 0, 0);

		it.init(mGameWorld);
		it.setPos(mDrawingPosition);
		it.setSprite(mGameWorld.getSpriteFromCache(R.raw.items));
		it.setItemType(type);
		mGameWorld.spawnGameObject(it);

		// The enemy stands still until the throw animation ends and onAnimationEnd sets its walk
		// again.
		moveTo(DIR_NONE);
	}

	public boolean isDestroyed() {
		return mIsDestroyed;
	}

	@Override
	public void onDestroy() {
	}
}
