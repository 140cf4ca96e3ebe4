package com.jallelix.games.common;

/**
 * Two-component float vector. The operations change this vector in place and return it, so calls
 * can be chained.
 */
public class Vector2
{
	public float x;
	public float y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 other)
	{
		this.x = other.x;
		this.y = other.y;
		return this;
	}

	public Vector2 add(float x, float y)
	{
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 add(Vector2 other)
	{
		this.x += other.x;
		this.y += other.y;
		return this;
	}

	public Vector2 sub(float x, float y)
	{
		this.x -= x;
		this.y -= y;
		return this;
	}

	/** Squared distance to a point; it spares the square root when only comparing distances. */
	public float distSquared(float x, float y)
	{
		final float distX = this.x - x;
		final float distY = this.y - y;
		return distX * distX + distY * distY;
	}

	public float distSquared(Vector2 other)
	{
		return distSquared(other.x, other.y);
	}

	public void reset()
	{
		this.x = 0;
		this.y = 0;
	}
}
