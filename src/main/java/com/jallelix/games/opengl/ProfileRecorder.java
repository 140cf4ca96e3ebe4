package com.jallelix.games.opengl;

//******************************************************************************
/**
 * Average, minimum and maximum time in ms per slot: 0 draw, 1 page flip, 2 simulation, 3 whole
 * frame. The GL thread and the game thread record, the UI thread reads, so every method locks.
 */
public class ProfileRecorder
{
    public static final ProfileRecorder sSingleton = new ProfileRecorder();

    private static final int SLOTS = 4;

    private final long[] mTotal = new long[SLOTS];
    private final long[] mCount = new long[SLOTS];
    private final long[] mMin = new long[SLOTS];
    private final long[] mMax = new long[SLOTS];

    //******************************************************************************
    private ProfileRecorder()
    {
        resetAll();
    }

    //******************************************************************************
    public synchronized void resetAll()
    {
        for( int i = 0; i < SLOTS; i++ )
        {
            mTotal[i] = 0;
            mCount[i] = 0;
            mMin[i] = Long.MAX_VALUE;
            mMax[i] = 0;
        }
    }

    //******************************************************************************
    public synchronized void addTime( final int slot, final long time )
    {
        mTotal[slot] += time;
        mCount[slot]++;
        if( time < mMin[slot] )
            mMin[slot] = time;
        if( time > mMax[slot] )
            mMax[slot] = time;
    }

    //******************************************************************************
    /** A slot without samples gives 0 for average, min and max. */
    public synchronized long getAverageTime( final int slot )
    {
        return (mCount[slot] > 0) ? (mTotal[slot] / mCount[slot]) : 0;
    }

    //******************************************************************************
    public synchronized long getMinTime( final int slot )
    {
        return (mCount[slot] > 0) ? mMin[slot] : 0;
    }

    //******************************************************************************
    public synchronized long getMaxTime( final int slot )
    {
        return mMax[slot];
    }
}
