/*
 * Circle collision shape with a center and radius, offering point containment and overlap tests
 * against circles and axis-aligned rectangles, all compared on squared distances so no square root
 * is taken.
 */
package com.jallelix.games.collitions;

import com.jallelix.games.common.Vector2;

public class Circle extends Shape2 {

	public final Vector2 center;

	public float radius;

	public Circle(Vector2 position, float radius) {
		this.center = position;
		this.radius = radius;
	}

	public boolean contains(Vector2 point) {
		return center.distSquared(point) < radius * radius;
	}

	public boolean contains(float x, float y) {
		return center.distSquared(x, y) < radius * radius;
	}

	public boolean intersects(Circle c) {
		float distance = center.distSquared(c.center);
		float radii = radius + c.radius;
		return distance <= radii * radii;
	}

	/**
	 * Clamps the center onto the rectangle to get its nearest point; e.g. center (5,1) with a rect
	 * at 0,0 sized 2x2 gives (2,1), squared distance 9, so overlap needs a radius above 3.
	 */
	public boolean intersects(Rect2 r) {
		float closestX = center.x;
		float closestY = center.y;

		if (center.x < r.x) {
			closestX = r.x;
		} else if (center.x > r.x + r.width) {
			closestX = r.x + r.width;
		}

		if (center.y < r.y) {
			closestY = r.y;
		} else if (center.y > r.y + r.height) {
			closestY = r.y + r.height;
		}

		return (center.distSquared(closestX, closestY) < radius
				* radius);
	}

	@Override
	public void reset() {
		center.reset();
		radius = 0f;
	}

}
