/*
 * Draws on the GL thread what the game thread produces. `setDrawQueue` hands over a drawable list
 * and camera position and wakes `onDrawFrame`, which otherwise blocks on `mDrawLock` until a new
 * queue, a pause or a stop arrives. Drawing happens under this object's monitor, so a new list
 * cannot replace the current one mid-frame. Camera-relative drawables are shifted into screen
 * space just for their own draw call. The surface callbacks set up blending and an orthographic
 * projection, load the world's textures and objects, and unload textures on shutdown. Frame
 * timings go to the profiler in slots 0, 1 and 3.
 */
package com.jallelix.games.opengl;

import android.content.Context;
import android.os.SystemClock;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameWorld;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//******************************************************************************
/** Render simulation */
public class GameRenderer implements GLSurfaceView.Renderer
{
    private static final String TAG = "GameRenderer";
    
    /**
     * Size of the reused array for `toArray`. A larger queue makes `ArrayList.toArray` allocate a
     * new array for that frame.
     */
    private static final int MAX_DRAWABLES = 350;

    //******************************************************************************
    private ArrayList<DrawableObject> mDrawQueue;
    private DrawableObject[] mDrawablesArray;

    /** The GameWorld to be renderer */
    private GameWorld mGameWorld;

    /** The camera for this activity. */
    float mCameraX, mCameraY;

    /** View dimentions */
    private int mScrWidth, mScrHeight, mHalfWidth, mHalfHeight;

    /** View/projection scale */
    private float mScaleX, mScaleY;

    /**
     * Guards `mDrawQueueChanged` and `mRendererStoped` for the wait in `onDrawFrame`. The queue
     * and camera are guarded by this object's own monitor.
     */
    private Object mDrawLock;

    /**
     * Set by the game-thread side to release one waiting frame, and cleared when that frame starts
     * drawing.
     */
    private boolean mDrawQueueChanged;

    boolean mCallbackRequested;

    /**
     * Once set, `onDrawFrame` never blocks again.
     */
    private boolean mRendererStoped;

    /** Start and end of the last frame, for ProfileRecorder */
    private long mLastFrameStart, mLastFrameEnd;

    //******************************************************************************
    /** Initialize GameRenderer parameters */
    public GameRenderer(Context activity, GameWorld gameWorld, int scrWidth, int scrHeight )
    {
        mGameWorld = gameWorld;
        mScrWidth = scrWidth;
        mScrHeight = scrHeight;
        mHalfWidth = scrWidth / 2;
        mHalfHeight = scrHeight / 2;
        mScaleX = 1;
        mScaleY = 1;
        mDrawQueueChanged = false;
        mDrawLock = new Object();
        mCameraX = 0;
        mCameraY = 0;
        mCallbackRequested = false;
        mRendererStoped = false;
        mDrawablesArray = new DrawableObject[MAX_DRAWABLES];
    }
    
    //******************************************************************************
    /** recibe la cola de salida */
    public synchronized void setDrawQueue( final ArrayList<DrawableObject> drawables, final float cameraX, final float cameraY )
    {
        // Only the reference is stored. Because this method is synchronized, it cannot swap the
        // list or camera while `onDrawFrame` is drawing.
        mDrawQueue = drawables;
        mCameraX = cameraX;
        mCameraY = cameraY;

        // Lock order here is this object, then `mDrawLock`. `onDrawFrame` releases `mDrawLock`
        // before taking this object, so the two never wait on each other.
        synchronized( mDrawLock )
        {
            mDrawQueueChanged = true;
            mDrawLock.notify();
        }
    }

    //******************************************************************************
    public synchronized void onPause()
    {
        synchronized( mDrawLock )
        {
            // Wakes a frame blocked in `onDrawFrame`, which then redraws the current queue and
            // does not stay waiting.
            mDrawQueueChanged = true;
            mDrawLock.notify();
        }
    }

    //******************************************************************************
    public synchronized void onStop()
    {
        synchronized( mDrawLock )
        {
            // Releases the waiting frame and, through `mRendererStoped`, stops all later frames
            // from waiting.
            mRendererStoped = true;
            mDrawQueueChanged = true;
            mDrawLock.notify();
        }
    }

    //******************************************************************************
    public synchronized void waitDrawingComplete()
    {
    }

    //******************************************************************************
  	/** Render frame */
    @Override
    public void onDrawFrame( final GL10 gl )
    {
        // Page flip: from the end of the last frame to the start of this one; whole frame: from
        // start to start, waiting included.
        final long frameStart = SystemClock.uptimeMillis();
        // `mLastFrameEnd` is 0 before the first frame, so no flip or frame time is recorded then.
        if( mLastFrameEnd > 0 )
        {
            ProfileRecorder.sSingleton.addTime(1, frameStart - mLastFrameEnd);
            ProfileRecorder.sSingleton.addTime(3, frameStart - mLastFrameStart);
        }
        mLastFrameStart = frameStart;
  		//synched wait for drawqueue change
    	synchronized( mDrawLock )
    	{
    		// The loop repeats the wait after any wakeup that did not set a flag, and ends only on
    		// a new queue or a stop.
    		if( !mDrawQueueChanged )
    		{
    			while( !mDrawQueueChanged && !mRendererStoped )
    			{
    				try
    				{
    					mDrawLock.wait();
    				} catch (InterruptedException e) { }
    			}
    		}
    		//we are rendering a new draw scheme
    		mDrawQueueChanged = false;
    	}
        // Taken after the wait, so draw time (slot 0) excludes time spent waiting for the game
        // thread.
        final long drawStart = SystemClock.uptimeMillis();
        
	  	if( mCallbackRequested )
	  	{
	  	    mCallbackRequested = false;
	  	}
    	synchronized ( this )
    	{
        	// A non-null empty queue draws nothing and does not clear the screen. Only a null
        	// queue, before the first handover, clears it.
        	if( mDrawQueue != null && mDrawQueue.size() > 0 )
        	{
                // Reuses `mDrawablesArray` when the queue holds at most `MAX_DRAWABLES` entries.
                final DrawableObject[] drawables = mDrawQueue.toArray(mDrawablesArray);
                int count = mDrawQueue.size();
                DrawableObject drawable;
                float scaleX = mScaleX, scaleY = mScaleY;
                float halfWidth = mHalfWidth, halfHeight = mHalfHeight;
        		float x, y;

        		for( int i = 0; i < count; i++ )
				{
        			drawable = drawables[i];
					//1. Position and scale
        			x = drawable.mX;
        			y = drawable.mY;
        			if( drawable.mCameraRelative )
        			{
        				// World to screen: x − cameraX + halfWidth. Example with halfWidth 160 and
        				// camera x 100: an object at x 300 is drawn at 360, and with camera x 0 at
        				// 460.
        				drawable.mX = x - mCameraX + halfWidth;
        				drawable.mY = y - mCameraY + halfHeight;
        			}
					drawable.draw( gl, scaleX, scaleY );
                    // The world position goes back, so a redraw of the same queue places it again.
                    drawable.mX = x;
                    drawable.mY = y;
				}
        	}
        	else if( mDrawQueue == null )
        		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        }
        // End of drawing, which starts the next frame's page-flip interval.
        mLastFrameEnd = SystemClock.uptimeMillis();
        ProfileRecorder.sSingleton.addTime(0, mLastFrameEnd - drawStart);
    }
  	
  	  //******************************************************************************
      @Override
      public void onSurfaceCreated( final GL10 gl, final EGLConfig config )
      {
          // Sets fixed GL state for flat 2D textured drawing without depth testing. It runs again
          // whenever the surface is recreated.
          gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                    GL10.GL_FASTEST);

          gl.glClearColor(0, 0, 0, 1);
          gl.glShadeModel(GL10.GL_FLAT);
          gl.glDisable(GL10.GL_DEPTH_TEST);
          gl.glEnable(GL10.GL_TEXTURE_2D);

          /*
          * By default, OpenGL enables features that improve quality
          * but reduce performance. One might want to tweak that
          * especially on software renderer.
          */
          gl.glDisable(GL10.GL_DITHER);
          gl.glDisable(GL10.GL_LIGHTING);

          gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

          gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

          // Textures load on every surface creation. World objects load only while the world is
          // not paused, and `stop` also sets that pause flag.
          this.mGameWorld.loadGameTextures(gl);

          if( !this.mGameWorld.isInPause() )
          	this.mGameWorld.loadWorldObjects(gl);
      }

      //******************************************************************************
      @Override
      public void onSurfaceChanged(final GL10 gl, final int w, final int h)
      {
          //calcular la escala respecto de la resolucion base
          final float scaleX = ((float)w / mScrWidth), scaleY = ((float)h / mScrHeight);
          
          // Example with a 320x480 base on a 480x720 surface: both scales are 1.5 and the viewport
          // is 480x720, so it covers the surface.
          final int viewportWidth = (int)(mScrWidth * scaleX), viewportHeight = (int)(mScrHeight * scaleY);

          //Set the OpenGL viewport to fill the entire surface.
          gl.glViewport(0, 0, viewportWidth, viewportHeight);
          mScaleX = scaleX;
          mScaleY = scaleY;

          // Set the GL projection matrix.
          final float ratio = (float) mScrWidth / (float) mScrHeight;

          gl.glMatrixMode(GL10.GL_PROJECTION);
          gl.glLoadIdentity();
          gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);

          //turn on blending
          gl.glShadeModel(GL10.GL_FLAT);
          gl.glEnable(GL10.GL_BLEND);

          // Source colour is added unscaled and the destination is weighted by one minus source
          // alpha, the blend used for premultiplied-alpha textures.
          gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
          
          gl.glColor4x(65536,65536,65536,65536); // 65536 = 1f en punto fijo

          // The orthographic range equals the viewport's pixel size, so one projection unit is one
          // surface pixel.
          gl.glMatrixMode(GL10.GL_PROJECTION);
          gl.glLoadIdentity();
          //origen abajo a la izquierda (Y hacia arriba)
          gl.glOrthof(0,viewportWidth, 0,viewportHeight,0,1);

          gl.glEnable(GL10.GL_TEXTURE_2D);

          // Passes the real surface size on to the world's camera.
          this.mGameWorld.sizeChanged(gl, w, h);
      }

      //******************************************************************************
      @Override
      public void onSurfaceLost()
      {
      }

      @Override
      public void onShutdown(final GL10 gl)
      {
          // Frees every texture the shared texture manager holds in this GL context.
          Env.mTextureManager.unloadAllTexture(gl);
      }
}
