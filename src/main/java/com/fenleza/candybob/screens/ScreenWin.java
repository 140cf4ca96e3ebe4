package com.fenleza.candybob.screens;

import android.os.Bundle;
import android.os.Handler;

import com.fenleza.candybob.R;
import com.jallelix.games.app.IntentFactory;

public class ScreenWin extends BaseScreen {

	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.win_layout);
		
		// Wait for 3 seconds before going to the enter name screen
		mHandler.postDelayed(new Runnable() {
			public void run() {
				IntentFactory.startIntent(ScreenWin.this, ScreenEnterName.class);
				
				// Finish this activity
				finish();
			}
	      }, 3000);
    }
	
	/** A screen destroyed within the wait opens nothing */
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Back is ignored, so the screen ends only through the timed switch to name entry.
	 */
	@Override
	public void onBackPressed() {
	    return;  
	}
}
