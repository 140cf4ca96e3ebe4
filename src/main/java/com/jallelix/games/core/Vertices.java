package com.jallelix.games.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertices and indices kept in direct buffers for GL's vertex arrays. Each vertex is x, y, then
 * r, g, b, a when it has color, then u, v when it has texture coordinates.
 */
public class Vertices {

	final boolean mHasColor;
	final boolean mHasTexCoords;
	/** bytes per vertex */
	final int mVertexSize;
	final FloatBuffer mVertices;
	final ShortBuffer mIndices;

	public Vertices(int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
		mHasColor = hasColor;
		mHasTexCoords = hasTexCoords;
		// x y u v gives 4 floats, 16 bytes per vertex.
		mVertexSize = (2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0)) * 4;

		ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * mVertexSize);
		buffer.order(ByteOrder.nativeOrder());
		mVertices = buffer.asFloatBuffer();

		buffer = ByteBuffer.allocateDirect(maxIndices * 2);
		buffer.order(ByteOrder.nativeOrder());
		mIndices = buffer.asShortBuffer();
	}

	/**
	 * Copia los floats de los vertices; length cuenta floats
	 */
	public void setVertices(float[] vertices, int offset, int length) {
		mVertices.clear();
		mVertices.put(vertices, offset, length);
		mVertices.flip();
	}

	public void setIndices(short[] indices, int offset, int length) {
		mIndices.clear();
		mIndices.put(indices, offset, length);
		mIndices.flip();
	}

	/**
	 * Points GL's vertex, color and texture coordinate arrays at the buffer.
	 */
	public void bind(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		mVertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, mVertexSize, mVertices);

		if (mHasColor) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			mVertices.position(2);
			gl.glColorPointer(4, GL10.GL_FLOAT, mVertexSize, mVertices);
		}

		if (mHasTexCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			mVertices.position(mHasColor ? 6 : 2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, mVertexSize, mVertices);
		}
	}

	/**
	 * Draws numVertices indices from offset.
	 */
	public void draw(GL10 gl, int primitiveType, int offset, int numVertices) {
		mIndices.position(offset);
		gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, mIndices);
	}

	public void unbind(GL10 gl) {
		if (mHasTexCoords)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		if (mHasColor)
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
