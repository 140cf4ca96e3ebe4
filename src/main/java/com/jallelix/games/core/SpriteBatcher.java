/*
 * Collects textured quads into a float array between beginBatch and endBatch, then uploads them to
 * a Vertices object and draws them all with one indexed GL_TRIANGLES call. The constructor fills
 * the index data once for maxSprites quads. beginBatch binds the texture and resets the counters,
 * each drawSprite appends 16 floats, and endBatch uploads and draws what was written. At most
 * maxSprites drawSprite calls fit between one beginBatch and its endBatch.
 */
package com.jallelix.games.core;

import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatcher {
	
	private static final String TAG = "SpriteBatcher";
	
    /*
     *  x y u v por vertice, 4 vertices por sprite
     */
    
	final float[] mVerticesBuffer;

    final Vertices mVertices;
    
    int mBufferIndex;
    int mNumSprites;

    /**
     * Constructor del SpriteBatcher
     * 
     * @param maxSprites
     */

    public SpriteBatcher(int maxSprites) {    	
        // Four vertices of four floats (x, y, u, v) per sprite, so maxSprites = 10 gives 160
        // floats.
        mVerticesBuffer = new float[maxSprites * 4 *4];
        mVertices = new Vertices( maxSprites * 4, //Maximo de vertices emitidos
                maxSprites * 6, false, true);	//Maximo de indices emitidos	
        mBufferIndex = 0;
        mNumSprites = 0;

        /*
         * Indices de los dos triangulos que forman cada sprite
         */
        
        short[] indices = new short[maxSprites * 6];
        int j = 0;
        
        final int len = indices.length;
        
        // Each sprite uses 6 indices over its 4 vertices, as triangles (0,1,2) and (2,3,0). For
        // the second sprite j = 4, giving 4,5,6,6,7,4. The short cast keeps vertex numbers valid
        // only while 4 * maxSprites - 1 stays within 32767.
        for (int i = 0; i < len; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }
        
        // Indices never change after this, so each batch only replaces vertex data.
        mVertices.setIndices(indices, 0, indices.length);
    }
    
    /**
     * Prepara el SpriteBatcher para el pintado
     * 
     * @param gl Clase GL10 para pintado
     * @param texture Textura sobre la que trabajar
     */

    public void beginBatch(GL10 gl, Texture texture) {
        // The texture bound here is used for the whole batch, so every sprite in one batch samples
        // the same texture. Zeroing both counters discards whatever the previous batch wrote.
        texture.bind(gl);
        mNumSprites = 0;
        mBufferIndex = 0;
    }
    
    /**
     * Finaliza el SpriteBatcher pintando
     * @param gl Clase GL10 para pintar
     * 
     */

    public void endBatch(GL10 gl) {
    	
        // An empty batch only logs and draws nothing.
        if (mNumSprites == 0) {
        	
        	GLib.Error(TAG, "Error: mNumSprites is cero.");
        	
        }else{    
	        // Only the mBufferIndex floats written in this batch are uploaded, so stale data past
	        // that point is ignored.
	        mVertices.setVertices(mVerticesBuffer, 0, mBufferIndex);
	        
	        mVertices.bind(gl);
	        
	        // The count is in indices: 6 per sprite.
	        mVertices.draw(gl, GL10.GL_TRIANGLES, 0, mNumSprites * 6);
	        
	        mVertices.unbind(gl);
        }

    }
    
    public void drawSprite(float x, float y, float width, float height,
            TextureRegion region) {
    	
        // Corners go bottom-left, bottom-right, top-right, top-left from the (x, y) corner.
        // Texture row v2 is paired with y1, so it lands at the lower edge.
        final float x1 = x;
        final float y1 = y;
        final float x2 = x + width;
        final float y2 = y + height;

        
        mVerticesBuffer[mBufferIndex++] = x1;			// x1
        mVerticesBuffer[mBufferIndex++] = y1;			// y1
        mVerticesBuffer[mBufferIndex++] = region.u1;	// <-- u1
        mVerticesBuffer[mBufferIndex++] = region.v2;	// v2
        
        mVerticesBuffer[mBufferIndex++] = x2;			// x2
        mVerticesBuffer[mBufferIndex++] = y1;			// y1
        mVerticesBuffer[mBufferIndex++] = region.u2;	// <-- u2
        mVerticesBuffer[mBufferIndex++] = region.v2;	// v2
        
        mVerticesBuffer[mBufferIndex++] = x2;			// x2
        mVerticesBuffer[mBufferIndex++] = y2;			// y2
        mVerticesBuffer[mBufferIndex++] = region.u2;	// <-- u2
        mVerticesBuffer[mBufferIndex++] = region.v1;	// v1
        
        mVerticesBuffer[mBufferIndex++] = x1;			// x1
        mVerticesBuffer[mBufferIndex++] = y2;			// y2
        mVerticesBuffer[mBufferIndex++] = region.u1;	// <-- u1
        mVerticesBuffer[mBufferIndex++] = region.v1;	// v1

        mNumSprites++;
    }
    
    
    public void drawSprite(float x, float y, float width, float height,
            float degrees, boolean flipX, boolean flipY, TextureRegion region) {
    	
        float halfWidth = width / 2;

        float x1 = 0;
        float y1 = 0;
        float x2 = width;
        float y2 = 0;
        float x3 = width;
        float y3 = height;
        float x4 = 0;
        float y4 = height;

        
        // Any nonzero angle gives the same layout, whatever its value. For width 4 and height 2,
        // the corners become (0,4),(0,0),(2,0),(2,4), then shift by 2 in y to
        // (0,6),(0,2),(2,2),(2,6).
        if (degrees != 0) { // <-- Opcional
        	
        	// Cualquier angulo distinto de cero gira el sprite 90º,
        	// desplazado en vertical la mitad del ancho
        	x1 = 0;
        	y1 = width;

        	x2 = 0;
        	y2 = 0;

        	x3 = height;
        	y3 = 0;

        	x4 = height;
        	y4 = width;

        	y1 += halfWidth;
        	y2 += halfWidth;
        	y3 += halfWidth;
        	y4 += halfWidth;
        }
        
        // Moves the corners from local offsets to the given position.
        x1 += x;         y1 += y;
        x2 += x;         y2 += y;
        x3 += x;         y3 += y;
        x4 += x;         y4 += y;

        float u1 = region.u1;
        float v1 = region.v1;
        float u2 = region.u2;
        float v2 = region.v2;

        // Swapping u1 and u2 mirrors the texture horizontally; swapping v values below mirrors it
        // vertically.
        if (flipX) {
            float tmp = u1;
            u1 = u2;
            u2 = tmp;
        }

        if (flipY) {
            float tmp = v1;
            v1 = v2;
            v2 = tmp;
        }

        // Same vertex and texture-coordinate order as the unrotated drawSprite, so the shared
        // index pattern applies.
        mVerticesBuffer[mBufferIndex++] = x1;
        mVerticesBuffer[mBufferIndex++] = y1;
        mVerticesBuffer[mBufferIndex++] = u1;
        mVerticesBuffer[mBufferIndex++] = v2;

        mVerticesBuffer[mBufferIndex++] = x2;
        mVerticesBuffer[mBufferIndex++] = y2;
        mVerticesBuffer[mBufferIndex++] = u2;
        mVerticesBuffer[mBufferIndex++] = v2;

        mVerticesBuffer[mBufferIndex++] = x3;
        mVerticesBuffer[mBufferIndex++] = y3;
        mVerticesBuffer[mBufferIndex++] = u2;
        mVerticesBuffer[mBufferIndex++] = v1;

        mVerticesBuffer[mBufferIndex++] = x4;
        mVerticesBuffer[mBufferIndex++] = y4;
        mVerticesBuffer[mBufferIndex++] = u1;
        mVerticesBuffer[mBufferIndex++] = v1;

        mNumSprites += 1;
    }
}
