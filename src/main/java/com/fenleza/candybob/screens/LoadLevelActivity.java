package com.fenleza.candybob.screens;

import android.os.Bundle;
import android.os.Handler;

import com.fenleza.candybob.R;
import com.jallelix.games.app.IntentFactory;

public class LoadLevelActivity extends BaseScreen {

	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.load_level_layout);
		
		// Wait for 3 seconds before load the level
		mHandler.postDelayed(new Runnable() {
			// Runs once on the main thread, 3000 ms after onCreate.
			public void run() {
				IntentFactory.startIntent(LoadLevelActivity.this, LevelActivity.class);
				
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
	 * Back is ignored, so this screen is left only when the delayed runnable opens the level.
	 */
	@Override
	public void onBackPressed() {
	    return;  
	}
}
