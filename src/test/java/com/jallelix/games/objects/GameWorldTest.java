/*
 * Builds GameObjects and a GameWorld subclass whose loader returns fixed objects and whose other
 * hooks do nothing. It then steps the world and counts onCollition calls per object.
 */
package com.jallelix.games.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import javax.microedition.khronos.opengles.GL10;

/** The collisions that the world tests between its objects on each update */
public class GameWorldTest {

	@Test
	public void theCollisionAreaFollowsTheObject() {
		final GameObject moved = new GameObject(0, 0);
		moved.setCollitionRect(10, 10);
		final GameObject still = new GameObject(100, 100);
		still.setCollitionRect(10, 10);
		// The collision test uses mRealPosition. A 10x10 rect moved to (95, 95) overlaps the one
		// at (100, 100).
		moved.mRealPosition.set(95, 95);
		assertTrue(moved.collide(still));
	}

	@Test
	public void anObjectThatCannotCollideIsLeftOut() {
		final int[] hits = new int[2];
		final GameObject[] objects = new GameObject[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			objects[i] = new GameObject(0, 0) {
				@Override
				public void onCollition(GameObject obj, boolean hasBeenAnalized) {
					hits[n]++;
				}
			};
			objects[i].setCollitionRect(10, 10);
		}
		final GameWorld world = new GameWorld(320, 480) {
			@Override
			protected GameObjectManager loadGameObjects(GL10 gl) {
				final GameObjectManager manager = new GameObjectManager(2, null);
				for (GameObject object : objects)
					manager.addObject(object);
				return manager;
			}

			@Override
			protected void loadSprites() {
			}

			@Override
			protected void onDestroy() {
			}

			@Override
			public void loadGameTextures(GL10 gl) {
			}
		};
		world.loadWorldObjects(null);
		// Both objects sit at the origin with overlapping rects, so one update calls onCollition
		// once on each.
		world.update(0.02f, null);
		assertArrayEquals(new int[] { 1, 1 }, hits);

		// the later one of the two
		objects[1].setCanCollide(false);
		// Neither count rises, so the whole pair is skipped, not just the callback of the object
		// that cannot collide.
		world.update(0.02f, null);
		assertArrayEquals(new int[] { 1, 1 }, hits);
	}
}
