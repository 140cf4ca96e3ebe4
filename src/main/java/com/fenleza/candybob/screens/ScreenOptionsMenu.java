package com.fenleza.candybob.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenleza.candybob.R;
import com.jallelix.games.app.IntentFactory;

/**
 * Sub-menu for high scores, help and about. Each opens on top without finishing this screen, so
 * going back returns here.
 */
public class ScreenOptionsMenu extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.options_menu_layout);
    	
    	// Get reference to the high scores button and enable 
    	Button highscoresBtn = (Button) findViewById(R.id.m_opt_highscores);
    	// High scores here only display the stored history, and no profile is changed.
    	highscoresBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Go to high score screen
	    		IntentFactory.startIntent(ScreenOptionsMenu.this, ScreenHighScore.class);
			}
		});
    	
    	// Get reference to the help button and enable     	
    	Button helpBtn = (Button) findViewById(R.id.m_opt_help);
    	helpBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Go to help screen
	    		IntentFactory.startIntent(ScreenOptionsMenu.this, ScreenHelp.class);
			}
		});
    	
    	// Get reference to the about button and enable 
    	Button aboutBtn = (Button) findViewById(R.id.m_opt_about);
    	aboutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Go to about screen
	    		IntentFactory.startIntent(ScreenOptionsMenu.this, ScreenAbout.class);
			}
		});
	}
}
