/*
 * Checks RenderSystem's two draw queues. On swap, scheduled drawables reach the GameRenderer
 * sorted by mPriority, and later scheduling fills the other queue. emptyQueues hands the renderer
 * null, and a redraw places a camera-relative drawable where the first draw did.
 */
package com.jallelix.games.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallelix.games.objects.DrawableObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class RenderSystemTest {

	private ArrayList<DrawableObject> mReceived;

	@Test
	public void swapHandsSortedQueueAndEmptyQueuesHandsNull() {
		// setDrawQueue is overridden to capture what swap and emptyQueues hand over.
		final GameRenderer renderer = new GameRenderer(null, null, 320, 480) {
			@Override
			public synchronized void setDrawQueue(ArrayList<DrawableObject> drawables, float x, float y) {
				mReceived = drawables;
			}
		};
		final RenderSystem renderSystem = new RenderSystem(4);
		final int[] priorities = { 30, 10, 20 };
		final DrawableObject[] drawables = new DrawableObject[3];
		for (int i = 0; i < 3; i++) {
			drawables[i] = new DrawableObject();
			drawables[i].mPriority = priorities[i];
			renderSystem.scheduleForDraw(drawables[i], false);
		}

		renderSystem.swap(renderer, 0, 0);
		// Priorities 30, 10, 20 arrive in ascending order: 10, 20, 30.
		assertEquals(Arrays.asList(drawables[1], drawables[2], drawables[0]), mReceived);
		// The next update fills the other queue, not the one the renderer draws.
		renderSystem.scheduleForDraw(drawables[0], false);
		assertEquals(3, mReceived.size());

		renderSystem.emptyQueues(renderer);
		assertNull(mReceived);
	}

	@Test
	public void aRedrawPutsACameraRelativeDrawableWhereTheFirstDrawDid() {
		final GameRenderer renderer = new GameRenderer(null, null, 320, 480);
		final ArrayList<Float> drawnAt = new ArrayList<>();
		final DrawableObject drawable = new DrawableObject() {
			@Override
			public void draw(GL10 gl, float scaleX, float scaleY) {
				drawnAt.add(mX);
			}
		};
		drawable.mX = 100;
		final RenderSystem renderSystem = new RenderSystem(1);
		renderSystem.scheduleForDraw(drawable, true);
		renderSystem.swap(renderer, 0, 0);
		renderer.onDrawFrame(null);
		// pausing wakes the renderer, which draws the same queue again
		renderer.onPause();
		renderer.onDrawFrame(null);
		// 260 is 100 plus 160, half the renderer's 320 width, with the camera at (0, 0). The
		// second draw repeats it, so the offset is not applied twice.
		assertEquals(Arrays.asList(260f, 260f), drawnAt);
	}
}
