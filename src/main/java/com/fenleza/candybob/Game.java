/*
 * Runs one sub-level of the game as a GameWorld. It caches the sprite sheets and textures chosen
 * by the current level number and builds the scene, the HUD, the intro panel and a pool of item
 * actors. It then drives the level's state machine once per frame: intro, play, win and lose. All
 * of it reads and writes the shared level in GameEnv.mLevel, which the constructor already
 * dereferences, so it must be set before the world is created. loadGameObjects looks sprites and
 * textures up by the same resource ids the two loaders cache, and update does nothing until the
 * world reports it is loaded.
 */
package com.fenleza.candybob;

import com.fenleza.candybob.actors.BaseActor;
import com.fenleza.candybob.actors.BlinkingFontActor;
import com.fenleza.candybob.actors.BobActor;
import com.fenleza.candybob.actors.DPadActor;
import com.fenleza.candybob.actors.DrawPriorities;
import com.fenleza.candybob.actors.EnemyActor;
import com.fenleza.candybob.actors.HudTimerActor;
import com.fenleza.candybob.actors.ItemActor;
import com.fenleza.candybob.actors.LevelDescriptionActor;
import com.fenleza.candybob.actors.WinLooseFontActor;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.StaticObjectsPool;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GActor;
import com.jallelix.games.objects.BackgroundObject;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.ViewportObject;
import com.jallelix.games.sound.SoundSystem;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Game extends GameWorld {

	/**
	 * Player and enemy actors. Every frame, update reads the player's energy and shoot count and
	 * the enemy's destroyed flag.
	 */
	public BobActor mMC = null;
	public EnemyActor mEnemy = null;
	private HudTimerActor mHudTimerActor = null;
	/**
	 * Its frame is recomputed from the player's energy on every update.
	 */
	private GActor mEnergyBar = null;
	private FontActor mLifesNumber = null;
	private FontActor mShootsNumber = null;
	private FontActor mScore = null;
	/**
	 * Intro-only actors. They are destroyed and set to null when the intro ends, so they are only
	 * usable while the state is LEVEL_INTRO.
	 */
	private LevelDescriptionActor mDescriptionFrame = null;
	private FontActor mDescription = null;
	/**
	 * Created lazily on the first LEVEL_WIN frame and reused on the following frames until its
	 * animation ends.
	 */
	private WinLooseFontActor mYouWin = null;
	private BlinkingFontActor mTouchScreen = null;

	private DPadActor mDPad;

	/**
	 * Holds the 50 item actors created in loadGameObjects. createNewItem and putItemInPool take
	 * actors from it and give them back.
	 */
	private StaticObjectsPool<ItemActor> mItemsPool;

	public Game(int scrWidth, int scrHeight) {
		super(scrWidth, scrHeight);

		// Starting in LEVEL_INTRO makes the first updates wait for a screen touch before play
		// begins.
		GameEnv.mLevel.setLevelState(Level.LevelState.LEVEL_INTRO);

	}

	@Override
	protected void loadSprites() {
		// Each level caches seven sprite sheets, pairing a raw descriptor with its drawable. Only
		// the enemy and d-pad sheets differ between levels; other level numbers cache nothing.
		switch (GameEnv.mLevel.getLevelNumber()) {
		case Level.LEVEL_1: {

			loadAndCacheSprite(R.raw.bob, R.drawable.bob);
			loadAndCacheSprite(R.raw.enemy_01, R.drawable.enemy_01);
			loadAndCacheSprite(R.raw.items, R.drawable.items);
			loadAndCacheSprite(R.raw.hud, R.drawable.hud);
			loadAndCacheSprite(R.raw.font_gameplay, R.drawable.font_gameplay);
			loadAndCacheSprite(R.raw.menu_level, R.drawable.menu_level);
			loadAndCacheSprite(R.raw.dpad, R.drawable.dpad1);
		}
			break;

		case Level.LEVEL_2: {
			loadAndCacheSprite(R.raw.bob, R.drawable.bob);
			loadAndCacheSprite(R.raw.enemy_02, R.drawable.enemy_02);
			loadAndCacheSprite(R.raw.items, R.drawable.items);
			loadAndCacheSprite(R.raw.hud, R.drawable.hud);
			loadAndCacheSprite(R.raw.font_gameplay, R.drawable.font_gameplay);
			loadAndCacheSprite(R.raw.menu_level, R.drawable.menu_level);
			loadAndCacheSprite(R.raw.dpad_2, R.drawable.dpad2);
		}
			break;
		case Level.LEVEL_3: {

			loadAndCacheSprite(R.raw.bob, R.drawable.bob);
			loadAndCacheSprite(R.raw.enemy_03, R.drawable.enemy_03);
			loadAndCacheSprite(R.raw.items, R.drawable.items);
			loadAndCacheSprite(R.raw.hud, R.drawable.hud);
			loadAndCacheSprite(R.raw.font_gameplay, R.drawable.font_gameplay);
			loadAndCacheSprite(R.raw.menu_level, R.drawable.menu_level);
			loadAndCacheSprite(R.raw.dpad_3, R.drawable.dpad3);
		}
			break;
		default:
			break;
		}

	}

	@Override
	public void loadGameTextures(GL10 gl) {
		// Uploads the GL textures for the level, including the two background drawables, which are
		// used as plain textures rather than cached sprites.
		switch (GameEnv.mLevel.getLevelNumber()) {
		case Level.LEVEL_1: {

			Env.mTextureManager.loadTexture(gl, R.drawable.bob);
			Env.mTextureManager.loadTexture(gl, R.drawable.enemy_01);
			Env.mTextureManager.loadTexture(gl, R.drawable.items);
			Env.mTextureManager.loadTexture(gl, R.drawable.hud);
			Env.mTextureManager.loadTexture(gl, R.drawable.level1_bg);
			Env.mTextureManager.loadTexture(gl, R.drawable.level1_bg_ground);
			Env.mTextureManager.loadTexture(gl, R.drawable.font_gameplay);
			Env.mTextureManager.loadTexture(gl, R.drawable.menu_level);
			Env.mTextureManager.loadTexture(gl, R.drawable.dpad1);
		}
			break;

		case Level.LEVEL_2: {
			Env.mTextureManager.loadTexture(gl, R.drawable.bob);
			Env.mTextureManager.loadTexture(gl, R.drawable.enemy_02);
			Env.mTextureManager.loadTexture(gl, R.drawable.items);
			Env.mTextureManager.loadTexture(gl, R.drawable.hud);
			Env.mTextureManager.loadTexture(gl, R.drawable.level2_bg);
			Env.mTextureManager.loadTexture(gl, R.drawable.level2_bg_ground);
			Env.mTextureManager.loadTexture(gl, R.drawable.font_gameplay);
			Env.mTextureManager.loadTexture(gl, R.drawable.menu_level);
			Env.mTextureManager.loadTexture(gl, R.drawable.dpad2);
		}
			break;
		case Level.LEVEL_3: {

			Env.mTextureManager.loadTexture(gl, R.drawable.bob);
			Env.mTextureManager.loadTexture(gl, R.drawable.enemy_03);
			Env.mTextureManager.loadTexture(gl, R.drawable.items);
			Env.mTextureManager.loadTexture(gl, R.drawable.hud);
			Env.mTextureManager.loadTexture(gl, R.drawable.level3_bg);
			Env.mTextureManager.loadTexture(gl, R.drawable.level3_bg_ground);
			Env.mTextureManager.loadTexture(gl, R.drawable.font_gameplay);
			Env.mTextureManager.loadTexture(gl, R.drawable.menu_level);
			Env.mTextureManager.loadTexture(gl, R.drawable.dpad3);
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected GameObjectManager loadGameObjects(GL10 gl) {
		GameObjectManager gameObjects = new GameObjectManager(350, null);

		// These level-1 resources are the defaults, so any level number other than 2 or 3 builds
		// the scene with them.
		int enemySpriteRes = R.raw.enemy_01;
		int gameBackground = R.drawable.level1_bg;
		int gameBackgroundGround = R.drawable.level1_bg_ground;
		int dpad = R.raw.dpad;

		switch (GameEnv.mLevel.getLevelNumber()) {
		case Level.LEVEL_2:
			enemySpriteRes = R.raw.enemy_02;
			gameBackground = R.drawable.level2_bg;
			gameBackgroundGround = R.drawable.level2_bg_ground;
			dpad = R.raw.dpad_2;
			break;
		case Level.LEVEL_3:
			enemySpriteRes = R.raw.enemy_03;
			gameBackground = R.drawable.level3_bg;
			gameBackgroundGround = R.drawable.level3_bg_ground;
			dpad = R.raw.dpad_3;
			break;
		}
		// The sky background spans the whole world, while the ground layer below is built at half
		// the world height.
		BackgroundObject backgroundObject = new BackgroundObject(Env.mTextureManager.getTexture(gameBackground),
				(int) mWorldWidth, (int) mWorldHeight);
		backgroundObject.setDrawPriority(DrawPriorities.BG);
		gameObjects.addObject(backgroundObject);

		BackgroundObject backgroundGroundObject = new BackgroundObject(Env.mTextureManager.getTexture(gameBackgroundGround),
				(int) mWorldWidth, (int) mWorldHeight / 2);
		backgroundGroundObject.setDrawPriority(DrawPriorities.BG_GROUND);

		gameObjects.addObject(backgroundGroundObject);

		ViewportObject vo = new ViewportObject(0, 0, mWorldWidth, mWorldHeight);
		vo.setType(BaseActor.OBJ_TYPE_VIEWPORT);
		gameObjects.addObject(vo);

		// The player starts horizontally centred at y 40. Its tongue is a separate object, so it
		// must be added to the manager on its own.
		mMC = new BobActor(this, getSpriteFromCache(R.raw.bob), mWorldHalfWidth, 40);
		mMC.setAnim(0, GActor.ANIM_INFINITE_LOOP);
		gameObjects.addObject(mMC);
		gameObjects.addObject(mMC.mTongue);

		GActor hudActor = new GActor(getSpriteFromCache(R.raw.hud), 0, 0);
		hudActor.setAnim(0, GActor.ANIM_INFINITE_LOOP);
		hudActor.setDrawPriority(DrawPriorities.HUD);
		// The HUD size measured here is reused below to place the enemy, energy bar, score and
		// timer.
		Rect2 hudRect = hudActor.getUpdatedCollitionRect();
		hudActor.setPos(0, mWorldHeight);

		GActor lifesIcon = new GActor(getSpriteFromCache(R.raw.items), 0, 0);
		lifesIcon.setDrawPriority(DrawPriorities.HUD);
		lifesIcon.setFrame(25);
		Rect2 lifesRect = lifesIcon.getUpdatedCollitionRect();
		lifesIcon.setPos((mWorldWidth / 2), lifesRect.height / 2);
		gameObjects.addObject(lifesIcon);

		mLifesNumber = new FontActor(getSpriteFromCache(R.raw.font_gameplay), 0, 0);
		mLifesNumber.setDrawPriority(DrawPriorities.HUD);
		mLifesNumber.setText("" + GameEnv.mLevel.getLifes());
		// The lives count sits one icon width to the right of the icon, which is at half the world
		// width.
		mLifesNumber.setPos((mWorldWidth / 2) + lifesRect.width, lifesRect.height / 2);
		gameObjects.addObject(mLifesNumber);

		GActor weaponIcon = new GActor(getSpriteFromCache(R.raw.items), 0, 0);
		weaponIcon.setFrame(14);
		weaponIcon.setDrawPriority(DrawPriorities.HUD);
		Rect2 weaponRect = weaponIcon.getUpdatedCollitionRect();
		// The weapon icon is two icon widths from the right edge and its count one width, so the
		// number follows the icon.
		weaponIcon.setPos(mWorldWidth - 2 * weaponRect.width, weaponRect.height / 2);
		gameObjects.addObject(weaponIcon);

		mShootsNumber = new FontActor(getSpriteFromCache(R.raw.font_gameplay), 0, 0);
		mShootsNumber.setText("" + mMC.getShootsNumber());
		mShootsNumber.setPos(mWorldWidth - weaponRect.width, weaponRect.height / 2);
		mShootsNumber.setDrawPriority(DrawPriorities.HUD);
		gameObjects.addObject(mShootsNumber);

		mEnemy = new EnemyActor(this, getSpriteFromCache(enemySpriteRes), 20, 20);
		Rect2 rect = mEnemy.getUpdatedCollitionRect();
		// The enemy is centred and sits one and a sixth HUD heights plus its own height below the
		// world height. For example, world height 480, enemy height 60 and HUD height 60 give 480
		// - 60 - 60 - 10 = 350.
		mEnemy.setPos(mWorldHalfWidth - rect.width / 2, (mWorldHeight - rect.height - hudRect.height
				- (hudRect.height / 6.0f)));
		gameObjects.addObject(mEnemy);

		gameObjects.addObject(hudActor);

		mEnergyBar = new GActor(getSpriteFromCache(R.raw.hud), 0, 0);
		mEnergyBar.setFrame(1);
		mEnergyBar.setDrawPriority(110);
		Rect2 barRect = mEnergyBar.getUpdatedCollitionRect();
		// Worked example: world width 320, HUD width 300 and bar width 60 give x = 320 - 60 - (100
		// - 60) / 2 = 240. With HUD height 60 and bar height 30, y = 480 - 30 / 3 = 470.
		mEnergyBar.setPos(
				mWorldWidth - barRect.width - ((hudRect.width / 3.0f) - barRect.width) / 2,
				(mWorldHeight - (hudRect.height - barRect.height) / 3.0f));
		gameObjects.addObject(mEnergyBar);

		mScore = new FontActor(getSpriteFromCache(R.raw.font_gameplay), 0, 0);
		mScore.setText("" + GameEnv.mLevel.getScore());
		mScore.setPos((mWorldWidth / 6), mWorldHeight - (hudRect.height / 2));
		mScore.setDrawPriority(110);
		gameObjects.addObject(mScore);

		mHudTimerActor = new HudTimerActor(getSpriteFromCache(R.raw.font_gameplay), mWorldHalfWidth, mWorldHeight
				- hudRect.height / 2);
		// The level's initial time is in seconds and the timer takes milliseconds.
		mHudTimerActor.setTimeInMs(GameEnv.mLevel.getLevelInitialTime() * 1000);
		gameObjects.addObject(mHudTimerActor);

		// The d-pad is bound to the player and is fed input through the wrapper added to the
		// manager. In LEVEL_GAME_PLAY it is set active every frame.
		mDPad = new DPadActor(this, getSpriteFromCache(dpad), mWorldHalfWidth, mWorldHalfHeight / 1.25f, mMC);
		gameObjects.addObject(new BobInputGameInterface(mDPad));

		// The loop fills the pool to its full capacity of 50 before play starts.
		mItemsPool = new StaticObjectsPool<ItemActor>(50);
		for (int i = 0; i < 50; i++) {
			putItemInPool(new ItemActor(this, getSpriteFromCache(R.raw.items), 0, 0));
		}

		Vector<GActor> descActors = null;
		// Item descriptions are shown only on SUB_LEVEL_2. There is one item for each type with a
		// positive score in the table.
		if (GameEnv.mLevel.getSubLevelNumber() == Level.SUB_LEVEL_2) {
			descActors = new Vector<GActor>();
			int[] t = GameEnv.mLevel.getItemsScoreTable();
			for (int i = 0; i < t.length; i++) {
				if (t[i] > 0) { // if the item is configured to use in the level
					ItemActor item = new ItemActor(this, getSpriteFromCache(R.raw.items), 0, 0);
					item.setDrawPriority(DrawPriorities.LEVEL_DESC_ITEMS);
					item.setItemType(i);
					item.setUpdateEnabled(false);
					descActors.add(item);
				}
			}
		}

		mDescription = new FontActor(getSpriteFromCache(R.raw.font_gameplay), 0, 0);
		mDescription.setDrawPriority(DrawPriorities.LEVEL_DESC_ITEMS);

		// The intro text is picked by level number minus one and sub-level number. Every "%1" in
		// it is replaced by the score the level requires.
		mDescriptionFrame = new LevelDescriptionActor(
				this,
				getSpriteFromCache(R.raw.menu_level),
				10,
				0,
				Env.mAplicationContext.getString(
						Level.mLevelIntroText[GameEnv.mLevel.getLevelNumber() - 1][GameEnv.mLevel.getSubLevelNumber()])
						.replaceAll("%1", "" + GameEnv.mLevel.getLevelScoreToReach()), mDescription, descActors);

		mDescriptionFrame.setDrawPriority(DrawPriorities.LEVEL_DESC);
		gameObjects.addObject(mDescriptionFrame);
		gameObjects.addObject(mDescription);

		// The description items are added after the frame and text, so they are only registered
		// when the sub-level built them.
		if (descActors != null) {
			for (int i = 0; i < descActors.size(); i++) {
				gameObjects.addObject(descActors.elementAt(i));
			}
		}

		Rect2 descRect = mDescriptionFrame.getUpdatedCollitionRect();
		// The x value centres the frame horizontally; for example, world width 320 and frame width
		// 280 give 20.
		mDescriptionFrame.setPos((mWorldWidth - descRect.width) / 2, descRect.height + 10);

		// Runs after setPos, so it sees the frame's final position.
		mDescriptionFrame.arrangeElementsPosition();

		mTouchScreen = new BlinkingFontActor(getSpriteFromCache(R.raw.font_gameplay), mWorldHalfWidth, 30);
		mTouchScreen.setText(Env.mAplicationContext.getString(R.string.PRESS_FIRE_TOUCH));
		mTouchScreen.setDrawPriority(DrawPriorities.LEVEL_DESC_ITEMS);
		gameObjects.addObject(mTouchScreen);

		switch (GameEnv.mLevel.getSubLevelNumber()) {
		// SUB_LEVEL_3 is the boss level and gets its own music.
		case Level.SUB_LEVEL_3: // boss level
			SoundSystem.playMusic(R.raw.sound_music_boss_level);
			break;
		default: // normal level
			SoundSystem.playMusic(R.raw.sound_music_gameplay);
			break;
		}

		return gameObjects;

	}

	@Override
	protected void onDestroy() {
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		// Objects are not built yet, and the HUD fields used below would still be null.
		if (!isGameWorldLoaded()) {
			return;
		}

		GameEnv.mLevel.update();

		mShootsNumber.setText("" + mMC.getShootsNumber());
		// The frame counts down as energy drops: energy 13 shows frame 0, and energy 5 shows frame
		// 8.
		mEnergyBar.setFrame(13 - mMC.getEnergy());
		mScore.setText("" + GameEnv.mLevel.getScore());
		mLifesNumber.setText("" + GameEnv.mLevel.getLifes());
		// This check runs before the switch and in any state, so an empty energy bar forces the
		// lose branch.
		if (mMC.getEnergy() <= 0) {
			GameEnv.mLevel.setLevelState(Level.LevelState.LEVEL_LOOSE);
		}

		switch (GameEnv.mLevel.getLevelState()) {
		case LEVEL_INTRO:
			// wait for a touch anywhere on the screen to start playing the level
			if (Env.mInputSystem.getTouchScreen().findPointerInRegion(0, 0, mWorldWidth, mWorldHeight) != null) {
				// The intro actors are destroyed and their fields cleared. The same objects are
				// never destroyed twice on later frames, since the state has already changed.
				GameEnv.mLevel.setLevelState(Level.LevelState.LEVEL_GAME_PLAY);
				destroyGameObject(mDescription);
				mDescription = null;

				if (mDescriptionFrame.mDescriptionActors != null) {
					for (int i = 0; i < mDescriptionFrame.mDescriptionActors.size(); i++) {
						destroyGameObject(mDescriptionFrame.mDescriptionActors.elementAt(i));
					}
					mDescriptionFrame.mDescriptionActors = null;
				}
				destroyGameObject(mDescriptionFrame);
				mDescriptionFrame = null;
				destroyGameObject(mTouchScreen);
				mTouchScreen = null;
			}

			break;
		case LEVEL_GAME_PLAY:
			// The level reports whole seconds, which are converted to milliseconds for the timer.
			mHudTimerActor.setTimeInMs(GameEnv.mLevel.getRemainingTime() * 1000);
			mDPad.setActive(true);

			if (!mEnemy.isDestroyed()) {
				// Asks the level for the next item to throw; a negative result means nothing is
				// thrown this frame.
				int item = GameEnv.mLevel.getItemToThrow(true);
				if (item >= 0) {
					mEnemy.throwItem(item);
				}
			} else {
				GameEnv.mLevel.setEnemyDestroyed(true);
			}
			break;
		case LEVEL_WIN:

			// Creates the win message once, at the player's current height.
			if (mYouWin == null) {
				mYouWin = new WinLooseFontActor(getSpriteFromCache(R.raw.font_gameplay), mWorldHalfWidth,
						mMC.mDrawingPosition.y);
				mYouWin.setText(Env.mContext.getString(R.string.WIN));
				spawnGameObject(mYouWin);
			}

			if ((mYouWin != null) && (mYouWin.isAnimOver())) {

				// Advances the sub-level. Past the last one, it wraps to SUB_LEVEL_1 of the next
				// level, and past LEVEL_3 the whole game is won.
				int newSubLevel = GameEnv.mLevel.getSubLevelNumber() + 1;
				int newLevel = GameEnv.mLevel.getLevelNumber();

				if (newSubLevel >= Level.MAX_SUBLEVEL_NUMBER) {
					newSubLevel = Level.SUB_LEVEL_1;
					++newLevel;
					if (newLevel > Level.LEVEL_3) {
						GameEnv.mLevel.winLevel();
						return;
					}

				}
				// The new numbers are stored before saveProgress, so the profile records the level
				// the player moves on to.
				GameEnv.mLevel.setSubLevelNumber(newSubLevel);
				GameEnv.mLevel.setLevelNumber(newLevel);
				GameEnv.mLevel.resetLevel(false);
				saveProgress();

				// Returning right after the reload skips super.update for this frame.
				GameEnv.mLevel.loadLevel();

				return;
			}
			break;
		case LEVEL_LOOSE:

			// Losing takes two phases. First the player is flagged for destruction, and on a later
			// frame, once it is destroyed, a life is taken.
			if (mMC.isDestroyed()) {
				// we must to check if we have lifes
				GameEnv.mLevel.setLifes(GameEnv.mLevel.getLifes() - 1);
				GameEnv.mLevel.resetLevel(false);
				// With lives left, the same level is saved and reloaded.
				if (GameEnv.mLevel.getLifes() > 0) {
					saveProgress();
					GameEnv.mLevel.loadLevel();
					return;
				} else {
					// game over: the score reached is stored before the reset erases it
					GameEnv.mLevel.looseLevel();
					GameEnv.mLevel.resetLevel(true);
					return;
				}
			} else {
				// Repeats on every frame until the player is destroyed.
				mMC.setMustDestroy(true);
				// The timer is pinned at 0 once time has run out, because only the play branch
				// refreshes it.
				if (GameEnv.mLevel.getRemainingTime() <= 0) {
					mHudTimerActor.setTimeInMs(0);
				}
			}
			break;
		default:
			break;
		}

		// Runs the base world update only after the state logic, and only on frames that did not
		// reload or finish the level.
		super.update(deltaTime, parent);

	}

	/**
	 * Stores the current level and sub-level in the active profile, then writes the data to
	 * storage.
	 */
	private void saveProgress() {
		DataController.getInstance().getCurrentProfile()
				.setLevel(GameEnv.mLevel.getLevelNumber(), GameEnv.mLevel.getSubLevelNumber());
		DataController.getInstance().saveDataInStorage();

	}

	/**
	 * Hands out a pooled item actor instead of allocating one during play.
	 */
	public ItemActor createNewItem() {
		return mItemsPool.acquire();
	}

	/**
	 * Returns an item actor to the pool so later createNewItem calls can reuse it.
	 */
	public void putItemInPool(ItemActor item) {
		mItemsPool.release(item);
	}
}
