package com.jallelix.games.opengl;

import android.os.SystemClock;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.GameWorld;

//******************************************************************************
/** Game simulation */
public class GameThread implements Runnable
{
    /** game update and draw logic */
    private volatile GameWorld mGameWorld;

    /** is GameThread paused */
    private boolean mPaused;

    /** the delta time for the simulation */
    private long mLastTime;

    /** Game renderer */
    private GameRenderer mRenderer;

	/** lock for internal pause/stop control */
	private Object mPauseLock;

	/** the game loop has to finish */
	private volatile boolean mFinished;

    /** Initialize GameThread parameters */
    public GameThread(GameRenderer renderer)
    {
        mLastTime = SystemClock.uptimeMillis();
        mRenderer = renderer;

        mPauseLock = new Object();
    	mFinished = false;
        mPaused = false;
    }
 
    //******************************************************************************
    @Override
    public void run()
    {
        // Reset at start so the first step does not count the time before the thread ran.
        mLastTime = SystemClock.uptimeMillis();
        mFinished = false;
        while( !mFinished )
        {
            //if there is a world
            if( mGameWorld != null )
            {
            	mRenderer.waitDrawingComplete();
            	final long currentTimeMillis = SystemClock.uptimeMillis();
            	long delta = currentTimeMillis - mLastTime;

            	// Steps closer than 12 ms are skipped; the loop only sleeps.
            	if( delta > 12 )
            	{
	            	// Step in seconds, capped at 0.1: a 250 ms stall advances the world by 100 ms
	            	// only.
	            	float timeSinceLoop = (currentTimeMillis - mLastTime) * 0.001f;

                    //limitar el timesinceloop a 0.1f para evitar saltos grandes
                    if( timeSinceLoop > 0.1f )
                    	timeSinceLoop = 0.1f;

	            	mLastTime = currentTimeMillis;

		            //execute logic, draw in openGL to RenderSystem queue (used if the world was loaded)
	            	this.mGameWorld.update(timeSinceLoop, null);
	            	// The camera is always at the origin here.
	            	final float xCamera = 0;
	            	final float yCamera = 0;

		            //terminated update of this level, let RenderSystem send data to renderer
	                Env.mRenderSystem.swap(mRenderer, xCamera, yCamera);

	                // After an update, delta becomes the update's own cost and the sleep tops it
	                // up to 16 ms: 5 ms of work sleeps 11.
	                final long ts = SystemClock.uptimeMillis();
	                ProfileRecorder.sSingleton.addTime(2, ts - currentTimeMillis);
	            	
		            //calc thread sleep
	                delta = ts - currentTimeMillis;
            	}

            	if( delta < 16 )
            	{
            		try 
            		{
            			Thread.sleep(16 - delta);
					} catch (InterruptedException e) { }
            	}
            	
            	//esperar mientras este en pausa
            	synchronized (this.mPauseLock)
            	{
            		// wait releases the lock, letting resumeGame or stopGame in to clear mPaused
            		// and notify.
            		while(this.mPaused) 
            		{
            			try 
            			{
       						this.mPauseLock.wait();
       					} catch (InterruptedException e) {}
            		}
            	}
            }
        }

        //clear drawablequeue
        Env.mRenderSystem.emptyQueues(mRenderer);
        // Runs on this thread after the loop, once the render queues are emptied.
        this.mGameWorld.destroyWorld();
    }

	//******************************************************************************
	//metodos para manejar el thread desde afuera
	public void stopGame()
	{
		synchronized (this.mPauseLock)
    	{
			this.mGameWorld.stop();
			// Clears pause so a waiting loop wakes and sees mFinished; onStop frees a GL thread
			// blocked in onDrawFrame.
			mPaused = false;
			this.mFinished = true;
			mRenderer.onStop();
    		this.mPauseLock.notifyAll();
    	}
	}

	//******************************************************************************
	public void pauseGame()
	{
		synchronized (this.mPauseLock)
    	{
			this.mGameWorld.pause();
			// Wakes the renderer so it is not left blocked while this loop waits in pause.
			mRenderer.onPause();
			
			this.mPaused = true;
    	}
	}

	//******************************************************************************
	public void resumeGame()
	{
		synchronized (this.mPauseLock)
    	{
			this.mGameWorld.resume();
			this.mPaused = false;
	    	this.mPauseLock.notifyAll();
    	}
	}

	public boolean isPaused()
	{
		return this.mPaused;
	}
	
	//******************************************************************************
	public void setGameWorld( GameWorld gameWorld)
	{
		mGameWorld = gameWorld;
	}
}
