package com.jallelix.games.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

//******************************************************************************
/**
 * The view of the layout: android's GLSurfaceView that also tells its renderer when the surface
 * is lost and when the GL context is about to be destroyed.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
    //******************************************************************************
    public interface Renderer extends android.opengl.GLSurfaceView.Renderer
    {
        /** Called on the UI thread once the surface is destroyed. */
        void onSurfaceLost();

        /** Called on the GL thread before the GL context is released. */
        void onShutdown( GL10 gl );
    }

    private Renderer mRenderer;

    //******************************************************************************
    public GLSurfaceView( final Context context, final AttributeSet attrs )
    {
        super(context, attrs);
        // Must be set before setRenderer starts the GL thread.
        setEGLContextFactory(new ContextFactory());
    }

    //******************************************************************************
    public void setRenderer( final Renderer renderer )
    {
        mRenderer = renderer;
        super.setRenderer(renderer);
    }

    //******************************************************************************
    @Override
    public void surfaceDestroyed( final SurfaceHolder holder )
    {
        // super returns once the GL thread has let the surface go.
        super.surfaceDestroyed(holder);
        mRenderer.onSurfaceLost();
    }

    //******************************************************************************
    /**
     * Creates the GL ES 1.x context as android does, and shuts the renderer down before it is
     * destroyed.
     */
    private class ContextFactory implements EGLContextFactory
    {
        @Override
        public EGLContext createContext( final EGL10 egl, final EGLDisplay display, final EGLConfig config )
        {
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
        }

        @Override
        public void destroyContext( final EGL10 egl, final EGLDisplay display, final EGLContext context )
        {
            // android has already released the surface and unbound the context here, so GL
            // deletes do nothing; the GL objects go with the context itself.
            mRenderer.onShutdown((GL10) context.getGL());
            egl.eglDestroyContext(display, context);
        }
    }
}
