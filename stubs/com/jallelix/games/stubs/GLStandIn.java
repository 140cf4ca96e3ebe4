package com.jallelix.games.stubs;

import android.opengl.GLSurfaceView;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN, not part of the game: OpenGL (a renderer and a device) is not rebuilt on this host.
 * mGL is a GL10 that accepts every call, gives distinct names from glGenTextures and counts the
 * glDrawElements/glDrawArrays calls. start(view) plays android's GL thread: it takes the renderer
 * set on the view and calls onSurfaceCreated, onSurfaceChanged with the view's size, then
 * onDrawFrame in a loop on a thread of its own until stop().
 */
public class GLStandIn implements Runnable
{
    public final AtomicInteger mDraws = new AtomicInteger();
    private final AtomicInteger mNames = new AtomicInteger();

    public final GL10 mGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) ->
    {
        final String name = method.getName();
        if (name.equals("glGenTextures") && args[1] instanceof int[])
        {
            final int[] names = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++)
                names[(Integer) args[2] + i] = mNames.incrementAndGet();
        }
        else if (name.equals("glDrawElements") || name.equals("glDrawArrays"))
            mDraws.incrementAndGet();
        return method.getReturnType() == int.class ? 0 : null;
    });

    /** What the GL thread threw, if anything */
    public volatile Throwable mError;

    private GLSurfaceView.Renderer mRenderer;
    private int mWidth, mHeight;
    private volatile boolean mStopped;
    private Thread mThread;

    /** Drives the renderer that was set on the view, on a new thread */
    public void start(final GLSurfaceView view)
    {
        mRenderer = ReflectionHelpers.getField(view, "mRenderer");
        mWidth = view.getWidth();
        mHeight = view.getHeight();
        mThread = new Thread(this, "GLStandIn");
        mThread.setDaemon(true);
        mThread.start();
    }

    @Override
    public void run()
    {
        try
        {
            mRenderer.onSurfaceCreated(mGL, null);
            mRenderer.onSurfaceChanged(mGL, mWidth, mHeight);
            while (!mStopped)
                mRenderer.onDrawFrame(mGL);
        }
        catch (Throwable t)
        {
            mError = t;
        }
    }

    /** The loop ends after the frame in progress; a renderer blocked waiting for one needs its own stop */
    public void stop() throws InterruptedException
    {
        mStopped = true;
        mThread.join(2000);
    }
}
