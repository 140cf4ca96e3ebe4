/*
 * Global registry of static references to the game thread, the texture, render and input systems,
 * the activity, the application context and two pairs of screen dimensions; openRawRes reads
 * through mAplicationContext, so that field must be assigned first.
 */
package com.jallelix.games.common;

import android.content.Context;

import com.jallelix.games.input.InputSystem;
import com.jallelix.games.opengl.GLActivity;
import com.jallelix.games.opengl.GameThread;
import com.jallelix.games.opengl.RenderSystem;
import com.jallelix.games.texture.TextureManager;

import java.io.InputStream;

public class Env
{
	private Env() {}
	public static GameThread mGameThread;
	public static TextureManager mTextureManager;
	public static RenderSystem mRenderSystem;
	public static GLActivity mContext;
	
	public static Context mAplicationContext;
	public static InputSystem mInputSystem;
	
	public static int realWidth, realHeight;
	public static int scrWidth, scrHeight;
	
	public static InputStream openRawRes(int resId) {
		return mAplicationContext.getResources().openRawResource(resId);
	}
}
