/*
 * Sets up and runs an OpenGL game screen: `onCreate` makes the window full screen and keeps it on,
 * then `init` fills the shared `Env` with a texture manager, render system, input system and the
 * virtual screen size. `init` then builds the subclass's world, a `GameRenderer` and a
 * `GameThread`, starts that thread and registers it as `Env.mGameThread`. Every lifecycle, input
 * and menu path goes through `Env.mGameThread`: input is forwarded only while that thread is
 * running and not paused. Leaving the activity, pressing back or the pause menu pauses or stops
 * the thread and the sound system, and the menu's buttons resume or end the game.
 */
package com.jallelix.games.opengl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jallelix.games.R;
import com.jallelix.games.app.ThreadFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;
import com.jallelix.games.input.InputSystem;
import com.jallelix.games.input.MultiTouchFilter;
import com.jallelix.games.input.SingleTouchFilter;
import com.jallelix.games.input.TouchFilter;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.sound.SoundSystem;
import com.jallelix.games.texture.TextureManager;

//******************************************************************************
public abstract class GLActivity extends Activity
{
    private static final boolean DEBUG_OPENGL = false;

    /** Dialog index */
    protected static final int PROFILE_RESULTS_DIALOG = 0;

    private static final String TAG = "GLActivity";

    /** IGM info */
    protected int mIGMResumeText, mIGMExitText;

    /** Screen base dimentions (resolution used to create resources) */
    protected int SCR_BASE_W = 320, SCR_BASE_H = 480;

    /** The GLSurfaceView. */
    private GLSurfaceView mGLSurfaceView;

    /** Layout view for the IGM "In Game Menu". */
    private View mPauseMessage;

    /** touch filter (singletouch or multitouch depending on SDK version) */
    private TouchFilter mTouchFilter;

    /** last touch ACTION_MOVE time (to slow down "too many events") */
    private long mLastTouchTime;

    //******************************************************************************
    // calcula el tamaño de pantalla virtual segun el ratio real del dispositivo
    private void setScreenSize(final boolean isLandscape)
    {
        //devolver dimensiones
        final DisplayMetrics dm = new DisplayMetrics();
        // Fills `dm` with the device's real pixel size; it is compared with the base size below
        // and stored in `Env.realWidth`/`realHeight`.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int baseWidth = this.SCR_BASE_W;
        final int baseHeight = this.SCR_BASE_H;

        int width = baseWidth;
        int height = baseHeight;

        // `init` always passes false, so only the portrait branch runs from this class. In
        // portrait the width stays at the base width and only the height follows the device's
        // aspect ratio.
        if (!isLandscape)
        {
            width = this.SCR_BASE_W;
            height = this.SCR_BASE_H;
            // A device whose height already equals the base height keeps the base size.
            if (dm.heightPixels == height) //no se hace el resize, por que esta en el ratio real del device
            	;
            else
            {
                // Example with base 320x480 on a 480x800 device: ratio = 800/480 ≈ 1.667, so
                // height = (int)(320 × 1.667) = 533 and the virtual screen is 320x533.
                final float ratio = (float) dm.heightPixels / (float) dm.widthPixels;
                height = (int) (width * ratio);
            }
        }
        else
        {
            // Landscape swaps the base sizes, keeps the height and stretches the width instead. On
            // an 800x480 device, width = (int)(320 × 800/480) = 533.
            width = this.SCR_BASE_H; 
            height = this.SCR_BASE_W;
            
        	if( dm.widthPixels == width ) //no se hace el resize, por que esta en el ratio real del device
            	;
             else
             {
                 final float ratio = (float) dm.widthPixels / (float) dm.heightPixels;
                 width = (int) (height * ratio);
             }
        }

        // Other code reads these statics: `init` passes `scrWidth`/`scrHeight` on to the world and
        // the renderer.
        Env.realWidth = dm.widthPixels;
        Env.realHeight = dm.heightPixels;
        Env.scrWidth = width;
        Env.scrHeight = height;
    }
    
    //******************************************************************************
    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // pantalla completa
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // Inflate our UI from its XML layout description.
        setContentView(R.layout.main);

        // Runs after `setContentView` because `init` looks up the surface view and pause layout
        // inside `R.layout.main`.
        init();
    }

    //******************************************************************************
    @Override
    public void onBackPressed()
    {
        // The super call is skipped, so back does not finish the activity. It opens the pause
        // menu, which also pauses the game.
        showPauseMessage( getString(this.mIGMResumeText), getString(this.mIGMExitText) );
    }

    //******************************************************************************
    /**
     * Initializes {@link GLSurfaceView} for OpenGl rendering.
     *
     * @return GLSurfaceView with specific init
     */
    protected GLSurfaceView init()
    {
        GLib.Log(TAG, "init()");
        // Clears the profiler's collected times, so the results dialog covers only this instance.
        ProfileRecorder.sSingleton.resetAll();

        this.mGLSurfaceView = (GLSurfaceView) this.findViewById(R.id.glsurfaceview);        
        this.mPauseMessage = this.findViewById(R.id.igm_layout);
        this.mGLSurfaceView.setEGLConfigChooser( false );

        // Must run before the two reads below, since they take the virtual size that it writes
        // into `Env`.
        setScreenSize(false);
    	final int scrWidth = Env.scrWidth, scrHeight = Env.scrHeight;
        // `exitGame` compares `Env.mContext` with `this`, so this assignment marks this activity
        // as the owner of the shared game state.
        Env.mContext = this;

        // Create a TextureManager for this activity (it contains java data of textures to provide
        // to GL thread)
        Env.mTextureManager = new TextureManager();

        //registra el rendersystem
        Env.mRenderSystem = new RenderSystem(200);
        
        //creacion del inputsystem y del touch filter segun la version del SDK
        Env.mInputSystem = new InputSystem();
        // `Build.VERSION.SDK` is a string, so it is parsed before comparing. Platforms older than
        // Eclair get the single-touch filter and newer ones the multi-touch filter.
        if( Integer.parseInt(Build.VERSION.SDK) < android.os.Build.VERSION_CODES.ECLAIR )
        {
        	this.mTouchFilter = new SingleTouchFilter();
        }
        else
        	this.mTouchFilter = new MultiTouchFilter();

        // The subclass builds the level at the virtual size computed above, not at the device's
        // real size.
        final GameWorld gameWorld = createGameWorld(scrWidth, scrHeight);

        //el renderer debe ser creado antes de empezar el layer
        final GameRenderer renderer = new GameRenderer( this, gameWorld, scrWidth, scrHeight);

        // The thread only drives the world through the renderer's queue. The world must be set
        // before the thread starts, since `run` skips updates while it is null.
        final GameThread gameThread = new GameThread(renderer);
        gameThread.setGameWorld(gameWorld);

        ThreadFactory.newThread( gameThread, "GameThread" ).start();
        // A thread that an earlier instance left running stops before this one takes its place.
        if( Env.mGameThread != null )
            Env.mGameThread.stopGame();
        // From here `isRunning`, `pauseGame`, `resumeGame` and `exitGame` all act on this thread.
        Env.mGameThread = gameThread;

        // Once the surface exists, the renderer's `onSurfaceCreated` loads the world's textures
        // and objects on the GL thread.
        this.mGLSurfaceView.setRenderer(renderer);
        
        return this.mGLSurfaceView;
    }

    //******************************************************************************
    @Override
    public void onResume()
    {
        super.onResume();

        // Restarts the surface view's rendering, which `onPause` stopped.
        this.mGLSurfaceView.onResume();
        
        // A game paused when the activity left is not resumed automatically. The pause menu is
        // shown and the player resumes with its continue button.
        if( Env.mGameThread !=null && Env.mGameThread.isPaused() )
        	showPauseMessage( getString(this.mIGMResumeText), getString(this.mIGMExitText) );
    }

    //******************************************************************************
    @Override
    public void onPause()
    {
        super.onPause();
        // The game thread and sound are paused before the surface view pauses, so updates stop
        // before drawing stops.
        pauseGame();

        this.mGLSurfaceView.onPause();
    }

    //******************************************************************************
    @Override
    protected void onDestroy()
    {
        GLib.Log(TAG, "onDestroy()");
        super.onDestroy();
        // `exitGame` checks `Env.mContext`, so an older instance destroyed after a newer one took
        // over leaves the newer game running.
        exitGame();
    }

    //******************************************************************************
    /**
     * Translate Trackball events into roll or DPad center key events
     */
    @Override
    public boolean onTrackballEvent(final MotionEvent event)
    {
        // Trackball moves become a roll on the input system, and press/release become DPAD_CENTER
        // key events. They are dropped while the game is paused or has no thread.
        if ( isRunning() )
        {
        	//el trackball se usara como mouse(sin click) roll
        	if( event.getAction() == MotionEvent.ACTION_MOVE )
        		Env.mInputSystem.roll(event.getRawX(), event.getRawY());
        	//el trackball como keydown
        	else if( event.getAction() == MotionEvent.ACTION_DOWN )
        		onKeyDownEvent(KeyEvent.KEYCODE_DPAD_CENTER);
        	else if( event.getAction() == MotionEvent.ACTION_UP )
        		onKeyUpEvent(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        // The event counts as handled even when it was dropped.
        return true;
    }

    //******************************************************************************
    public boolean onOrientationEvent( float x, float y, float z )
    {
        if ( isRunning() )
        {
        	// Forwards the three orientation values to the input system only while the game is
        	// running.
        	Env.mInputSystem.setOrientation( x, y, z );
        }
        return true;
    }

    //******************************************************************************
    /**
     * Forwards key down events to the input system.
     */
    public boolean onKeyDownEvent(final int keyCode)
    {
        if ( isRunning() )
        {
        	// Only while running; otherwise the key is dropped.
        	Env.mInputSystem.keyDown(keyCode);
        }
        // Returns false whether or not the key was forwarded.
        return false;
    }

    //******************************************************************************
    /**
     * Forwards key up events to the input system.
     */
    public boolean onKeyUpEvent(final int keyCode)
    {
        if ( isRunning() )
        {
        	// As in `onKeyDownEvent`, the release is dropped while the game is paused.
        	Env.mInputSystem.keyUp(keyCode);
        }
        return false;
    }

    //******************************************************************************
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // Touches go to the touch filter only while the game runs.
        if( isRunning() )
        {
            this.mTouchFilter.updateTouch(event);
          
            // Throttles move events on the UI thread. Example: a move at 110 ms after an event at
            // 100 ms is 10 ms apart, under 32, so this thread sleeps 32 ms before returning.
            final long time = System.currentTimeMillis();
            //dormir si llegan demasiados eventos de movimiento seguidos
            if( event.getAction() == MotionEvent.ACTION_MOVE && (time - this.mLastTouchTime) < 32 )
            {
                try {
                	Thread.sleep(32);
                } catch (InterruptedException e) { }
            }
            // The time stored is the one read before any sleep, and it is updated for every
            // action, not only moves.
            this.mLastTouchTime = time;
            return true;
        }
        // Touches are reported as handled even while paused.
        return true;
    }

    //******************************************************************************
    private boolean isRunning()
    {
        // True only when a game thread is registered and it is not paused.
        return Env.mGameThread != null && !Env.mGameThread.isPaused();
    }

    //******************************************************************************
    /**
     * Show the profile results dialog.
     */
    protected final void showProfileResults()
    {
        // `showDialog` leads to `onCreateDialog` below with this id.
        showDialog(PROFILE_RESULTS_DIALOG);
    }

    //******************************************************************************
    @Override
    protected Dialog onCreateDialog( final int id )
    {
        // Any id other than the profile dialog returns null.
        AlertDialog dialog = null;
        switch(id)
        {
            case PROFILE_RESULTS_DIALOG:
                final ProfileRecorder profiler = ProfileRecorder.sSingleton;
                // The profiler slot numbers match the recorders. Slot 3 is the whole renderer
                // frame, 0 the draw step, 1 the page flip (from one frame's end to the next start)
                // and 2 the game thread's simulation step.
                final long frameTime = profiler.getAverageTime(3),
                     frameMin = profiler.getMinTime(3),
                     frameMax = profiler.getMaxTime(3),
                     draw = profiler.getAverageTime(0),
                     drawMin = profiler.getMinTime(0),
                     drawMax = profiler.getMaxTime(0),
                     flip = profiler.getAverageTime(1),
                     flipMin = profiler.getMinTime(1),
                     flipMax = profiler.getMaxTime(1),
                     act = profiler.getAverageTime(2),
                     actMin = profiler.getMinTime(2),
                     actMax = profiler.getMaxTime(2);
                // Example: a 20 ms average frame gives 1000/20 = 50 fps. A zero average shows 0
                // instead of dividing by zero.
                final float fps = (frameTime > 0) ? (1000.f / frameTime) : 0;

                final String str =
                           "Frame: " + frameTime + "ms (" + fps + " fps)" + "\n"
                         + "\t\tMin: " + frameMin + "ms\t\tMax: " + frameMax + "\n"
                         + "Draw: " + draw + "ms\n"
                         + "\t\tMin: " + drawMin + "ms\t\tMax: " + drawMax + "\n"
                         + "Page Flip: " + flip + "ms\n"
                         + "\t\tMin: " + flipMin + "ms\t\tMax: " + flipMax + "\n"
                         + "Sim: " + act + "ms\n"
                         + "\t\tMin: " + actMin + "ms\t\tMax: " + actMax + "\n";

                // Drops the final newline of the report.
                final CharSequence msg = str.subSequence(0, str.length() - 1);
                dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage(msg);
                break;
        }
        return dialog;
    }

    //******************************************************************************
    public void exitGame()
    {
        // Only the activity that last ran `init` may stop the shared thread and sound.
        if (Env.mContext == this)
        {
            SoundSystem.stop();
            if( Env.mGameThread != null )
            {
                Env.mGameThread.stopGame();
                // Clearing the reference makes a second `exitGame` skip the thread, for example
                // when exit is pressed and `onDestroy` follows.
                Env.mGameThread = null;
            }
        }
    }

    //******************************************************************************
    private void pauseGame()
    {
        // Sound pauses first, then the world and renderer through the thread.
        SoundSystem.pause();
        if( Env.mGameThread != null )
        	Env.mGameThread.pauseGame();
    }

    //******************************************************************************
    private void resumeGame()
    {
        // Resumes the thread only if it is paused, then resumes the sound.
        if( Env.mGameThread != null && Env.mGameThread.isPaused() )
        	Env.mGameThread.resumeGame();
        SoundSystem.resume();
    }

    //******************************************************************************
    protected abstract GameWorld createGameWorld( int scrWidth, int scrHeight );

    //******************************************************************************
    protected void showPauseMessage( final String resume, final String exit )
    {
        // Pauses the game before showing the menu, so updates and input stop while it is visible.
        pauseGame();

        if (this.mPauseMessage != null)
            this.mPauseMessage.setVisibility(View.VISIBLE);

        Button igmContinueBtn = (Button) this.mPauseMessage.findViewById(R.id.igm_continue);
        // The label and listener are set again on each call, replacing the previous listener.
        igmContinueBtn.setText(resume);
        igmContinueBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( final View v)
            {
                // Hides the menu and then resumes the thread and sound.
                hidePauseMessage();
                resumeGame();
            }
        });

        Button igmExitBtn = (Button) findViewById(R.id.igm_exit);
        igmExitBtn.setText(exit);
        igmExitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
            	// Stops sound and the game thread, then closes the activity. The `onDestroy` that
            	// follows calls `exitGame` again, which then finds no thread to stop.
            	exitGame();
            	finish();
            }
        });
    }

    //******************************************************************************
    protected void hidePauseMessage()
    {
        // GONE also frees the menu's layout space, unlike INVISIBLE.
        if (this.mPauseMessage != null)
            this.mPauseMessage.setVisibility(View.GONE);
    }
}
