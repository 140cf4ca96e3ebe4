package com.fenleza.candybob.screens;

import android.os.Bundle;

import com.fenleza.candybob.Game;
import com.fenleza.candybob.R;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.opengl.GLActivity;

/**
 * Hosts the OpenGL game and builds a Game sized to the real screen, using 320x480 as the reference
 * base size.
 */
public class LevelActivity extends GLActivity {
	
	/* (non-Javadoc)
	 * @see com.jallelix.games.opengl.GLActivity#createGameWorld(int, int)
	 */
	@Override
	protected GameWorld createGameWorld(int scrWidth, int scrHeight) {
		
		// initialize IGM texts
		mIGMResumeText = R.string.CONTINUE;
		mIGMExitText = R.string.MM_EXIT;
		
		return new Game(scrWidth, scrHeight);
	}
	
	/** 
	* Called when the activity is first created.
	*/
	@Override
	public void onCreate (Bundle savedInstanceState) {
		
		// Activity screen size used as reference base size.
		SCR_BASE_W = 320;	
		SCR_BASE_H = 480;
		
		// The base size is assigned before super.onCreate runs, so anything the base class reads
		// during creation already sees 320x480.
		super.onCreate(savedInstanceState);
    }
	
	@Override
    public void onResume() {
		super.onResume();
	}
}
