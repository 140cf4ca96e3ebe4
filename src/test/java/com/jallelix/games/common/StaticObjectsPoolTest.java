/*
 * Checks that StaticObjectsPool returns an object released into it, then gives null once it is
 * empty instead of creating one.
 */
package com.jallelix.games.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StaticObjectsPoolTest {

	@Test
	public void givesBackReleasedObjectThenNullWhenEmpty() {
		final StaticObjectsPool<Object> pool = new StaticObjectsPool<Object>(2);
		final Object item = new Object();
		pool.release(item);

		assertSame(item, pool.acquire());
		assertNull(pool.acquire());
	}
}
