package com.jallelix.games.common;

/**
 * Keeps released objects so they can be acquired again instead of being allocated during play.
 */
public abstract class ObjectsPool<T>
{
	/** Returns a kept object, or null when the pool holds none. */
	public abstract T acquire();

	/** Keeps the object for a later acquire. */
	public abstract void release(T object);
}
