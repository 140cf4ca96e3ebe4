package com.jallelix.games.common;

/**
 * Pool of fixed capacity: released objects are kept in an array allocated once. A release into a
 * full pool drops the object; an acquire from an empty pool gives null and the caller builds a new
 * one.
 */
public class StaticObjectsPool<T> extends ObjectsPool<T>
{
	/** Objetos disponibles */
	private final Object[] mObjects;
	/** Numero de objetos disponibles */
	private int mCount;

	public StaticObjectsPool(int capacity)
	{
		mObjects = new Object[capacity];
		mCount = 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T acquire()
	{
		if (mCount == 0)
			return null;

		mCount--;
		final T object = (T) mObjects[mCount];
		// The slot is cleared so the pool does not keep a reference to an object in use.
		mObjects[mCount] = null;
		return object;
	}

	@Override
	public void release(T object)
	{
		if (mCount < mObjects.length)
		{
			mObjects[mCount] = object;
			mCount++;
		}
	}
}
