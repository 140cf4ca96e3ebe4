/*
 * Runs one level of the game: its state, countdown, score target and the choice of items to throw.
 * It also swaps Android activities on load, exit, win and loss. Callers set the level and
 * sublevel, then call update() each frame. On the first game-play tick update() fixes the deadline
 * and score target, then checks for a win or loss, and every 1.5 seconds stores an item code that
 * callers read through getItemToThrow. Score and score target are static, so all Level instances
 * share them. Level numbers start at 1 and sublevel indexes at 0, and every table lookup uses
 * [level-1][sublevel].
 */
package com.fenleza.candybob;

import com.fenleza.candybob.actors.ItemActor;
import com.fenleza.candybob.screens.LoadLevelActivity;
import com.fenleza.candybob.screens.ScreenLoose;
import com.fenleza.candybob.screens.ScreenWin;
import com.jallelix.games.app.IntentFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.opengl.GLActivity;

import java.util.Random;

/*
 * Class that represent the game level
 */
public class Level {

    public static final int ITEM_SCORE = 10;

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int GAME_INTRO = 0;

    /*Sub level indexes*/
    public static final int SUB_LEVEL_1 = 0;
    public static final int SUB_LEVEL_2 = 1;
    public static final int SUB_LEVEL_3 = 2;
    public static final int MAX_SUBLEVEL_NUMBER = 3;

    public static final int INITIAL_LIFES = 3;

    public static enum LevelState { LEVEL_INTRO, LEVEL_WIN, LEVEL_LOOSE, LEVEL_GAME_PLAY};

    private int mLifesToThrow = 1;

    /**
     * Score tables indexed by item code; each has 21 entries, and only the first nine are nonzero.
     */
    private static final int itemsScores1[] = {10,10,10,10,10,10,10,10,10,0,0,0,0,0,0,0,0,0,0,0,0};//items scores for all levels
    private static final int itemsScores2[] = {-10,-10,20,20,20,40,-10,-10,-10,0,0,0,0,0,0,0,0,0,0,0,0};//items scores for all levels
    /**
     * Every level uses the same two arrays, so the table returned by getItemsScoreTable is shared
     * across levels and sublevels.
     */
    private static final int levelScores[][][] = {
                                                  {itemsScores1, itemsScores2, itemsScores1},//level 1
                                                  {itemsScores1, itemsScores2, itemsScores1},//level 2
            										{itemsScores1, itemsScores2, itemsScores1} //level 3
                                                };

    /**
     * Points to gain per [level-1][sublevel]; a 0, as in SUBLEVEL3, turns off the score win, so
     * only setEnemyDestroyed(true) can win there.
     */
    private static final int mLevelScoreToReach[][] =
    {
            //    	SUBLEVEL1        SUBLEVEL2    SUBLEVEL3
    		{150,150,0},
    		{300,300,0},
    		{400,400,0}
    };

    /**
     * Seconds allowed per [level-1][sublevel]; for example, level 2 SUBLEVEL2 gets 180.
     */
    private static final int mLevelsTime[][] =
    {
        //     SUBLEVEL1        SUBLEVEL2       SUBLEVEL3
    		{120			,120			,120},//level 1
    		{120			,180			,120},//level 2
            {180			,240			,120} //level 3
    };

    /**
     * Android string resource ids; every level row points to the same three texts.
     */
    public static final int[][] mLevelIntroText =
    {
    		//SUBLEVEL1            ,  SUBLEVEL2            ,   SUBLEVEL3
            {R.string.LEVEL_1_TEXT, R.string.LEVEL_2_TEXT, R.string.LEVEL_3_TEXT},//level 1
            {R.string.LEVEL_1_TEXT, R.string.LEVEL_2_TEXT, R.string.LEVEL_3_TEXT},//level 2
            {R.string.LEVEL_1_TEXT, R.string.LEVEL_2_TEXT, R.string.LEVEL_3_TEXT} //level 3
    };

    private static int mScore = 0;
    /**
     * Starts at 0, so the first game-play tick always throws an item.
     */
    private long mLastItemTime;
    private int mTimeCounter;
    /**
     * Deadline in epoch seconds; -1 means the countdown has not started yet.
     */
    private int mLevelTime;
    private int mItemToThrow;
    private Random mRand;
    private boolean mEnemyDestroyed;
    /**
     * Set to -1 until the first game-play tick, then current score plus the level target. For
     * example, 150 points carried into level 2 SUBLEVEL1 gives 150+300=450.
     */
    private static int mScoreToReach = -1;
    private int mLifesNumber;
    private LevelState mLevelState;
    private int mLevelNumber;
    private int mSublevelNumber;
    private boolean mPaused;
    private boolean mThrowWeaponEnabled;/*used to enable thrown enemy weapon*/

    public Level()
    {
        mTimeCounter = 0;
        mLevelTime = -1;
        mItemToThrow = -1;mPaused = false;
        // A fixed seed gives the same item sequence on every run.
        mRand = new Random(0);
        mEnemyDestroyed = false;
        mLifesNumber = INITIAL_LIFES;
        mLevelState = LevelState.LEVEL_INTRO;
        mLevelNumber = LEVEL_1;mSublevelNumber = SUB_LEVEL_1;
    }

    public void setLevelNumber(int levelNumber)
    {
        mLevelNumber = levelNumber;
    }

    public int getLevelNumber()
    {
        return mLevelNumber;
    }

    public void setSubLevelNumber(int subLevelNumber)
    {
    	mSublevelNumber = subLevelNumber;

    	// Only the third sublevel enables the enemy weapon.
    	if(mSublevelNumber == SUB_LEVEL_3)/*enable throw enemy weapon*/
    	{
    		mThrowWeaponEnabled = true;
    	}
    	else
    	{
    		mThrowWeaponEnabled = false;
    	}
    }

    public int getSubLevelNumber()
    {
        return mSublevelNumber;
    }

    public void setLevelState(LevelState levelState)
    {
        mLevelState = levelState;
    }

    public LevelState getLevelState()
    {
        return mLevelState;
    }

    public void loadLevel()
    {
        GLActivity context = Env.mContext;
        // Closes the game and this activity before starting LoadLevelActivity, using the static
        // Env.mContext.
        context.exitGame();
        context.finish();
        IntentFactory.startIntent(context, LoadLevelActivity.class);
    }

    public void exitLevel()
    {
        GLActivity context 	= Env.mContext;
        // Returns to the first level and sublevel; score and lives are kept.
        mLevelNumber 		= LEVEL_1;
        mSublevelNumber 	= SUB_LEVEL_1;
        context.exitGame();
        context.finish();
    }

    public void winLevel()
    {
        /* Now save Score */
        DataController.getInstance().getCurrentProfile().setHighscore(getScore());
        // The score has already been saved as the profile highscore before the activity closes.
        GLActivity context = Env.mContext;
        context.exitGame();
        context.finish();
        IntentFactory.startIntent(context, ScreenWin.class);
    }

    public void looseLevel()
    {
        /* Store Score */
        DataController.getInstance().getCurrentProfile().setHighscore(getScore());
        GLActivity context = Env.mContext;
        context.exitGame();
        context.finish();
        IntentFactory.startIntent(context, ScreenLoose.class);
    }

    public void pauseGame()
    {
    	mPaused = true;/*stop getting items and count time*/
    }

    public void resumeGame()
    {
    	// Rebuilds the deadline from the seconds left at pause, so paused time does not count. For
    	// example, 40 seconds left gives a deadline of now+40. It is skipped if the countdown
    	// never started.
    	if(mLevelTime >= 0)
    	{
    		mLevelTime = mTimeCounter + (int)(System.currentTimeMillis()/1000);
    	}
    	mPaused = false;
    }

    public void update()
    {
        if(mLevelState == LevelState.LEVEL_INTRO)
        {

        }
        else if( ( mLevelState == LevelState.LEVEL_WIN ) || ( mLevelState == LevelState.LEVEL_LOOSE ) )
        {

        }
        else if(mLevelState == LevelState.LEVEL_GAME_PLAY)
        {
            // When paused, the tick does no timing, no win or loss check and no item choice, and
            // mTimeCounter keeps its last value.
            if((mLevelState != LevelState.LEVEL_WIN)&&(!mPaused))
            {
                /*When the first access to level time is get here the level time is calculated*/
                if(mLevelTime < 0)
                {
                    // For example, level 3 SUBLEVEL2 sets the deadline to now+240 seconds.
                    mLevelTime = (int)(System.currentTimeMillis()/1000)+ mLevelsTime[mLevelNumber-1][mSublevelNumber];
                }

                /*calculate time*/
            	mTimeCounter = mLevelTime - (int)(System.currentTimeMillis()/1000);

                /*initialize score */
                if(mScoreToReach < 0)
                {
                    mScoreToReach = mScore + mLevelScoreToReach[mLevelNumber-1][mSublevelNumber];/* desired score to reach*/
                }

                /*Chek for WIN*/
                if(((mScore >= mScoreToReach)&&(mLevelScoreToReach[mLevelNumber-1][mSublevelNumber] > 0))||(mEnemyDestroyed))
                {
                    // Win is checked before loss, so reaching the target on the final second still
                    // wins.
                    mLevelState = LevelState.LEVEL_WIN;
                }
                else if(mTimeCounter <= 0)/*Chek for Loose*/
                {
                    // mTimeCounter can go negative, which is why the check uses <=.
                    mLevelState = LevelState.LEVEL_LOOSE;
                }

                /*Generate items*/
	            if(mLevelState == LevelState.LEVEL_GAME_PLAY)
	            {
	            	long delta = System.currentTimeMillis();
		            // Uses the absolute difference, so a backwards clock jump still allows a throw
		            // after 1.5 seconds.
		            if(Math.abs(delta - mLastItemTime) >= 1500)//new item every 1.5 seconds
		            {
		            	//First determine weapon or other items
		            	boolean otherItem = true;
		            	// The weapon is thrown only on SUB_LEVEL_3, on about one tick in
		            	// four.
		            	if((mThrowWeaponEnabled)&&(mRand.nextInt()%4 == 0)){
		            		// nextInt()%4 can be negative, but equals 0 only for multiples of 4,
		            		// so about one tick in four throws the weapon.
		            		mItemToThrow = ItemActor.ITEM_WEAPON;
		            		otherItem = false;
		            	}

		            	//Now check for other items
		            	if(otherItem)
		            	{
			            	// Even values, negative ones included, choose a regular item; odd
			            	// values choose an enemy attack.
			            	int dice = mRand.nextInt();
			            	if(dice%2 == 0)/*produce item*/
				            {
			            		// While mLifesToThrow is 1 the code ranges over 0-9; once it drops
			            		// to 0 the range shrinks to 0-8.
			            		mItemToThrow = Math.abs(mRand.nextInt()) % ( (mLifesToThrow > 0) ? 10 : 9/* if lifes == 0 then only sw items*/);
			            	}
			            	else/*produce enemy attack*/
			            	{
				            	// Enemy codes run from ITEM_BETABEL to ITEM_BETABEL+9.
				            	mItemToThrow = ItemActor.ITEM_BETABEL +( Math.abs(mRand.nextInt())%(10) );
				            }

			            	/*Decrement life counter*/
				            if(mItemToThrow == ItemActor.ITEM_LIFE)
				            {
				            	// Limits how many ITEM_LIFE throws happen per reset; resetLevel
				            	// sets it back to 1.
				            	mLifesToThrow--;
				            }
		            	}


	            		// The timestamp is updated only when the interval has passed, whatever was
	            		// chosen.
	            		mLastItemTime = delta;
		            }
	            }
            }
        }//End of game play state check

    }

    public int getRemainingTime()
    {
        return mTimeCounter;
    }

    public int getScore()
    {
        return mScore;
    }

    public void addScore(int deltaScore)
    {
    	// Penalties can push the total below zero, so it is clamped at 0.
    	mScore += deltaScore;
    	if(mScore < 0)
    	{
    		mScore = 0;
    	}
    }
    /*reset level to inital state*/
    public void resetLevel(boolean eraseScore)
    {
    	// Starts a new countdown and a new score target at the next game-play tick. Without
    	// eraseScore, the score and lives carry over into the next target.
    	mTimeCounter = 0;
        mLevelTime = -1;
        mItemToThrow = -1;
        mLevelState = LevelState.LEVEL_INTRO;
        mEnemyDestroyed = false;
        mScoreToReach = -1;
        mTimeCounter = 0;
        mLifesToThrow = 1;
        if(eraseScore)
        {
            mScore = 0;
            mLifesNumber = INITIAL_LIFES;
        }
    }

    public int getItemToThrow(boolean resetItem)
    {
    	// -1 means nothing is waiting. Passing true consumes the code so it is thrown once; an
    	// unread code is overwritten by the next choice.
    	int toThrow = mItemToThrow;

    	if(resetItem)
    	{
            mItemToThrow = -1;
    	}

        return toThrow;
    }

    public int[] getItemsScoreTable()
    {
        // Returns the shared static array, so changes to it affect every level.
        return levelScores[mLevelNumber-1][mSublevelNumber];
    }

    public int getLevelScoreToReach()
    {
    	return mLevelScoreToReach[mLevelNumber-1][mSublevelNumber];
    }

    public void setEnemyDestroyed(boolean enemyDestroyed)
    {
        mEnemyDestroyed = enemyDestroyed;
    }

    public int getLifes()
    {
        return mLifesNumber;
    }

    public void setLifes( int lifes)
    {
    	mLifesNumber = lifes;
    }

    public int getLevelInitialTime(){
    	// Full duration in seconds of the current level and sublevel, not the time remaining.
    	return mLevelsTime[mLevelNumber-1][mSublevelNumber];
    }
}
