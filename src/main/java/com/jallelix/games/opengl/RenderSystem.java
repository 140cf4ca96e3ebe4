package com.jallelix.games.opengl;

import com.jallelix.games.objects.DrawableObject;

import java.util.ArrayList;
import java.util.Comparator;

//******************************************************************************
/**
 * Two draw queues: the game thread fills one during its update while the renderer draws the
 * other, so the renderer never draws a list that is being filled.
 */
public class RenderSystem
{
    /** Lower priorities draw first, so higher ones end on top. */
    private static final Comparator<DrawableObject> PRIORITY_ORDER = new Comparator<DrawableObject>()
    {
        @Override
        public int compare( final DrawableObject a, final DrawableObject b )
        {
            return Integer.compare(a.mPriority, b.mPriority);
        }
    };

    private final ArrayList<DrawableObject>[] mQueues;

    /** index of the queue the game thread is filling */
    private int mCurrentQueue;

    //******************************************************************************
    @SuppressWarnings("unchecked")
    public RenderSystem( final int capacity )
    {
        mQueues = new ArrayList[2];
        mQueues[0] = new ArrayList<DrawableObject>(capacity);
        mQueues[1] = new ArrayList<DrawableObject>(capacity);
        mCurrentQueue = 0;
    }

    //******************************************************************************
    /** Called from the game thread during its update. */
    public void scheduleForDraw( final DrawableObject drawable, final boolean cameraRelative )
    {
        drawable.mCameraRelative = cameraRelative;
        mQueues[mCurrentQueue].add(drawable);
    }

    //******************************************************************************
    /** Hands the filled queue, sorted, to the renderer and starts filling the other one. */
    public void swap( final GameRenderer renderer, final float cameraX, final float cameraY )
    {
        final ArrayList<DrawableObject> queue = mQueues[mCurrentQueue];
        // Stable sort: equal priorities keep their scheduling order.
        queue.sort(PRIORITY_ORDER);

        // setDrawQueue waits for the frame being drawn, so once it returns the renderer no longer
        // reads the other queue and it can be cleared.
        renderer.setDrawQueue(queue, cameraX, cameraY);

        mCurrentQueue = 1 - mCurrentQueue;
        mQueues[mCurrentQueue].clear();
    }

    //******************************************************************************
    /** The renderer gets null (it then clears the screen) before both queues are emptied. */
    public void emptyQueues( final GameRenderer renderer )
    {
        renderer.setDrawQueue(null, 0, 0);
        mQueues[0].clear();
        mQueues[1].clear();
    }
}
