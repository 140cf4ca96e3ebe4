package com.jallelix.games.collitions;

import com.jallelix.games.common.Vector2;

import java.util.Arrays;

/**
 * Axis-aligned rectangle given by its upper-left corner, width and height.
 */
public class Rect2 extends Shape2 {

	/**
	 * The x coordinate of this <code>Rect2</code>.
	 */
	public float x;

	/**
	 * The y coordinate of this <code>Rect2</code>.
	 */
	public float y;

	/**
	 * The width of this <code>Rect2</code>.
	 */
	public float width;

	/**
	 * The height of this <code>Rect2</code>.
	 */
	public float height;

	/**
	 * Constructs a <code>Rect2</code> and initializes it to the
	 * specified (X,Y,W,H) coordinate values.
	 */
	public Rect2(float x, float y, float w, float h) {
		setRect(x, y, w, h);
	}

	/**
	 * Constructs a <code>Rect2</code> and initializes it with the
	 * values of the specified <code>Rect2</code>.
	 */
	public Rect2(Rect2 rect) {
		setRect(rect);
	}

	/**
	 * Returns <code>true</code> if this <code>Rect2</code> is empty. An
	 * empty rectangle is one with a width or height less than or equal to zero.
	 * 
	 * @return <code>true</code> if this <code>Rect2</code> is empty;
	 *         <code>false</code> otherwise.
	 */
	public boolean isEmpty() {
		return (width <= 0.0f) || (height <= 0.0f);
	}

	/**
	 * Sets the location and size of this <code>Rect2</code> to the
	 * specified float values.
	 * 
	 * @param x
	 *            the X coordinate of the upper-left corner of this
	 *            <code>Rect2</code>
	 * @param y
	 *            the Y coordinate of the upper-left corner of this
	 *            <code>Rect2</code>
	 * @param w
	 *            the width of this <code>Rect2</code>
	 * @param h
	 *            the height of this <code>Rect2</code>
	 */
	public void setRect(float x, float y, float w, float h) {
		// Values are stored as given, and a negative width or height is kept and makes the
		// rectangle empty.
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	/**
	 * Sets this <code>Rect2</code> to be the same as the specified
	 * <code>Rect2</code>.
	 * 
	 * @param r
	 *            the specified <code>Rect2</code>
	 */
	public void setRect(Rect2 r) {
		this.x = r.x;
		this.y = r.y;
		this.width = r.width;
		this.height = r.height;
	}

	@Override
	public void reset() {
		// A far-off corner with negative size makes isEmpty() true, so intersects and both
		// contains methods return false until the rectangle is set again.
		this.x = 1e10f;
		this.y = 1e10f;
		this.width = -1e10f;
		this.height = -1e10f;
	}

	/**
	 * Determines whether the rectangle specified by the
	 * {@code _x, _y, _width, _height} arguments intersects this
	 * {@code Rect2}.
	 * 
	 * @param _x
	 *            , {@code _y}, {@code _width}, {@code _height} the x,y
	 *            coordinates of the starting point, and the width and height of
	 *            the rectangle.
	 * @returns <code>true</code> if the specified rectangle
	 *          intersects this <code>Rect2</code>;
	 *          <code>false</code> otherwise.
	 */
	public boolean intersects(float _x, float _y, float _width, float _height) {
		// Empty rectangles on either side never intersect. Comparisons are strict, so rectangles
		// that only share an edge do not intersect.
		if (isEmpty() || (_width <= 0.0f) || (_height <= 0.0f)) {
			return false;
		}
		float x0 = this.x;
		float y0 = this.y;
		return (_x + _width > x0 && _y + _height > y0
				&& _x < x0 + width && _y < y0 + height);
	}

	/**
	 * Determines whether the specified <code>Rect2</code> intersects this
	 * <code>Rect2</code>.
	 * 
	 * @param r
	 *            the specified <code>Rect2</code>
	 * @returns <code>true</code> if the specified <code>Rect2</code>
	 *          intersects this <code>Rect2</code>;
	 *          <code>false</code> otherwise.
	 */
	public boolean intersects(Rect2 r) {
		return intersects(r.x, r.y, r.width, r.height);
	}

	/**
	 * Determines whether or not the specified rectangle is
	 * entirely contained within this {@code Rect2}. An empty
	 * rectangle can never be contained within another rectangle, even
	 * one that is also empty.
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * 
	 * @returns <code>true</code> if the specified rectangle is
	 *          entirely contained within this <code>Rect2</code>;
	 *          <code>false</code> otherwise.
	 */
	public boolean contains(float x, float y, float w, float h) {
		// Unlike intersects, edges are inclusive here, so a rectangle equal to this one is
		// contained.
		if (isEmpty() || (w <= 0.0f) || h <= 0.0f) {
			return false;
		}
		float X0 = this.x;
		float Y0 = this.y;
		return (x >= X0 && y >= Y0 && x + w <= X0 + width && y + h <= Y0
				+ height);
	}

	/**
	 * Determines whether or not this {@code Rect2} contains a
	 * {@code Vector2}.
	 * 
	 * @param p
	 *            the specified {@code Vector2}
	 * @return {@code true} if the {@code Vector2} is contained in this
	 *         {@code Rect2}; {@code false} otherwise.
	 */
	public boolean contains(Vector2 p) {
		return contains(p.x, p.y);
	}

	/**
	 * Determines whether or not the specified point is inside the
	 * boundary of the {@code Rect2}.
	 * 
	 * @param x
	 * @param y
	 *            the specified x,y position
	 * @return {@code true} if the {@code x, y} position is contained in this
	 *         {@code Rect2}; {@code false} otherwise.
	 */
	public boolean contains(float x, float y) {
		// Half-open test: left and top edges are inside, right and bottom are not. With x=0 and
		// width=10, x=10 is outside. A width or height of zero or less always gives false.
		float x0 = this.x;
		float y0 = this.y;
		return (x >= x0 && y >= y0 && x < x0 + width && y < y0 + height);
	}

	/**
	 * Distinct bits, so outcodes can be OR'd together and tested with &.
	 */
	public static final int OUT_LEFT = 1;
	public static final int OUT_TOP = 2;
	public static final int OUT_RIGHT = 4;
	public static final int OUT_BOTTOM = 8;

	/**
	 * Determine where the specified (x,y) point lies with respect to this
	 * <code>Rect2</code>. The return value is the bitwise OR of all
	 * relevant zones that the point lies in. For instance, if the point is lower
	 * and to the right of the rectangle, then the return value will be:
	 * OUT_RIGHT | OUT_BOTTOM.
	 * 
	 * @param _x
	 *            , {@code _y} the x,y position of the point in relation to this
	 *            <code>Rect2</code>
	 * @returns the logical OR of all appropriate out codes.
	 * 
	 * @see #OUT_LEFT
	 * @see #OUT_TOP
	 * @see #OUT_RIGHT
	 * @see #OUT_BOTTOM
	 */
	public int outcode(float _x, float _y) {
		int out = 0;
		// A rectangle with no width counts as out on both sides for every point, so intersectsLine
		// always rejects against it. Points on an edge get no out bits, unlike contains(x, y).
		if (this.width <= 0) {
			out |= OUT_LEFT | OUT_RIGHT;
		} else if (_x < this.x) {
			out |= OUT_LEFT;
		} else if (_x > this.x + this.width) {
			out |= OUT_RIGHT;
		}
		if (this.height <= 0) {
			out |= OUT_TOP | OUT_BOTTOM;
		} else if (_y < this.y) {
			out |= OUT_TOP;
		} else if (_y > this.y + this.height) {
			out |= OUT_BOTTOM;
		}
		return out;
	}

	/**
	 * Clips the segment against the rectangle edges until its start point
	 * lies inside the rectangle or both ends are outside the same edge.
	 */
	public boolean intersectsLine(float x1, float y1, float x2, float y2) {
		int out1 = 0;
		int out2 = 0;
		// Only the start point is clipped, and the end point's code stays fixed. An end point
		// inside or on the rectangle means an intersection at once.
		out2 = outcode(x2, y2);
		if (out2 != 0) {
			do {
				out1 = outcode(x1, y1);

				if (out1 == 0)
					return true;

				// Both ends lie beyond the same edge, so the segment cannot reach the rectangle.
				if ((out1 & out2) != 0) {
					return false;
				}
				// Horizontal outs are clipped first. Here x2 - x1 is never zero, because equal x
				// with the start outside left or right would put the end outside the same edge,
				// which returned above. Example with rectangle (0,0,10,10) and segment (-5,0) to
				// (15,10): the start clips to (0, 2.5), which is inside.
				if ((out1 & (Rect2.OUT_LEFT | Rect2.OUT_RIGHT)) != 0) {
					float x = this.x;
					if ((out1 & Rect2.OUT_RIGHT) != 0) {
						x += width;
					}
					y1 = y1 + (x - x1) * (y2 - y1) / (x2 - x1);
					x1 = x;
				} else {
					// The same reasoning keeps y2 - y1 nonzero in this branch.
					float y = this.y;
					if ((out1 & Rect2.OUT_BOTTOM) != 0) {
						y += height;
					}
					x1 = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
					y1 = y;
				}
			} while (true);
		}

		return true;
	}
	
	/**
	 * Sets the diagonal corners of this <code>Rect2</code> to the
	 * specified float coordinates.
	 * 
	 * @param x1
	 *            , {@code y1} the x,y coordinates of the first corner of the
	 *            <code>Rect2</code>
	 * @param x2
	 *            , {@code y2} the x,y coordinates of the second corner of the
	 *            <code>Rect2</code>
	 */
	public void setRectFromDiagonal(float x1, float y1, float x2, float y2) {
		// Ordering the corners keeps width and height non-negative.
		if (x2 < x1) {
			float t = x1;
			x1 = x2;
			x2 = t;
		}
		if (y2 < y1) {
			float t = y1;
			y1 = y2;
			y2 = t;
		}
		setRect(x1, y1, x2 - x1, y2 - y1);
	}

	/**
	 * Stores in {@code dest} the intersection of the
	 * specified {@code Rect2} objects.
	 * 
	 * @param src1
	 *            the first {@code Rect2} object to be intersected
	 * @param src2
	 *            the second {@code Rect2} object to be intersected
	 * @param dest
	 *            the {@code Rect2} Object which holds the results of the
	 *            intersection of {@code src1} and {@code src2}
	 */
	public static void intersect(Rect2 src1, Rect2 src2, Rect2 dest) {
		// All inputs are read before dest is written, so dest may be src1 or src2.
		float x1 = Math.max(src1.x, src2.x);
		float y1 = Math.max(src1.y, src2.y);
		float x2 = Math.min(src1.x + src1.width, src2.x + src2.width);
		float y2 = Math.min(src1.y + src1.height, src2.y + src2.height);
		// Disjoint inputs give a negative size, which isEmpty() reports as empty. (0,0,5,5) and
		// (10,0,5,5) give width 5 - 10 = -5.
		dest.setRect(x1, y1, x2 - x1, y2 - y1);
	}

	/**
	 * Stores in {@code dest} the union of the specified
	 * {@code Rect2} objects.
	 * 
	 * @param src1
	 *            the first {@code Rect2} object to be combined
	 * @param src2
	 *            the second {@code Rect2} object to be combined
	 * @param dest
	 *            the {@code Rect2} object that holds the results of the
	 *            union of {@code src1} and {@code src2}
	 */
	public static void union(Rect2 src1, Rect2 src2, Rect2 dest) {
		float x1 = Math.min(src1.x, src2.x);
		float y1 = Math.min(src1.y, src2.y);
		float x2 = Math.max(src1.x + src1.width, src2.x + src2.width);
		float y2 = Math.max(src1.y + src1.height, src2.y + src2.height);
		dest.setRectFromDiagonal(x1, y1, x2, y2);
	}

	/**
	 * Stores in {@code dest} the union of the
	 * existing {@code Rect2} with the specified rectangle.
	 * 
	 * @param src1
	 *            the first {@code Rect2} object to be combined
	 * @param x
	 *            , {@code y}, {@code width}, {@code height} the x,y
	 *            coordinates of the starting point, width and height of the
	 *            rectangle to be combined
	 * @param dest
	 *            the {@code Rect2} Object that holds the results of the
	 *            union of {@code src1} and the specified rectangle
	 */
	public static void union(Rect2 src1, float x, float y, float width,
			float height, Rect2 dest) {
		// Everything is read before dest is written, so dest may be src1.
		float x1 = Math.min(src1.x, x);
		float y1 = Math.min(src1.y, y);
		float x2 = Math.max(src1.x + src1.width, x + width);
		float y2 = Math.max(src1.y + src1.height, y + height);
		dest.setRectFromDiagonal(x1, y1, x2, y2);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof Rect2) {
			Rect2 r2d = (Rect2) obj;
			// Exact float comparison, so NaN fields never match and 0.0 equals -0.0.
			return ((this.x == r2d.x) && (this.y == r2d.y)
					&& (this.width == r2d.width) && (this.height == r2d.height));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// + 0.0f turns -0.0 into 0.0, which equals takes as the same value.
		return Arrays.hashCode(new float[] { x + 0.0f, y + 0.0f, width + 0.0f, height + 0.0f });
	}

	@Override
	public String toString() {
		return "Rect2 [x=" + x + ", y=" + y + ", width=" + width
				+ ", height=" + height + "]";
	}
	
}
