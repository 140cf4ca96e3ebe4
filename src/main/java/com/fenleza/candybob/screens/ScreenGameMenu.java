/*
 * Shows the game menu with a new-game button and, only when DataController reports stored
 * progress, a load-game button. Both buttons put the shared GameEnv.mLevel into a start state,
 * open LoadLevelActivity and finish this screen. New game sets up a profile named Player at score
 * 0, level 1 and sub-level 1 and saves it before resetting the level. Load copies level, sub-level
 * and high score from the current profile into the fresh Level.
 */
package com.fenleza.candybob.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenleza.candybob.CandyBobApplication;
import com.fenleza.candybob.DataController;
import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.Level;
import com.fenleza.candybob.R;
import com.jallelix.games.app.IntentFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.sound.SoundSystem;

public class ScreenGameMenu extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.game_menu_layout);
    	
    	// A new Level is made each time this screen is created, so both buttons work on this
    	// object and not on one left over from an earlier game.
    	GameEnv.mLevel = new Level();
		
		Env.mAplicationContext = CandyBobApplication.getInstance();
    	
    	// Read once at creation, so the load button's visibility stays fixed while the screen is
    	// open.
    	boolean showLoad = DataController.getInstance().hasProgress();
    		
    	Button newGameBtn = (Button) findViewById(R.id.mm_new_game);
    	newGameBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Create a new user profile
                DataController.getInstance().createProfile("Player");
                // The values are set before saveDataInStorage so that the stored copy already
                // holds score 0 and level 1/1.
                DataController.getInstance().getCurrentProfile().setHighscore(0);
                DataController.getInstance().getCurrentProfile().setLevel(Level.LEVEL_1, Level.SUB_LEVEL_1);
                DataController.getInstance().saveDataInStorage();
                
                // Reset the level
    	    	GameEnv.mLevel.resetLevel(true);
        		
        		// Stop splash sound music
    	    	SoundSystem.stopMusic();
	        		                        						    	    	
	        	// Go to load level screen
	    		IntentFactory.startIntent(ScreenGameMenu.this, LoadLevelActivity.class);
	        	
	    		// Finish this activity
	    		ScreenGameMenu.this.finish();	        		
			}
		});
    	
    	Button loadGameBtn = (Button) findViewById(R.id.mm_load_game);
    	// Without progress the load button gets no listener and is removed from the layout.
    	if (showLoad) {
        	loadGameBtn.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
	    			// Restore last known position and continue
    	    		GameEnv.mLevel.setLevelNumber(DataController.getInstance().getCurrentProfile().getLevel());
    	    		GameEnv.mLevel.setSubLevelNumber(DataController.getInstance().getCurrentProfile().getSubLevel());
    	    		// addScore adds the saved high score to the new Level's score instead of
    	    		// setting it.
    	    		GameEnv.mLevel.addScore(DataController.getInstance().getCurrentProfile().getHighscore());
		
				    // Go to load level screen
		    		IntentFactory.startIntent(ScreenGameMenu.this, LoadLevelActivity.class);
		    		
		    		// Finish this activity
		    		ScreenGameMenu.this.finish();	  
				}
			});
    	} else {
    		// Hide load game button
    		loadGameBtn.setVisibility(Button.GONE);
    	}
	}
	
	/**
	 * Stops the whole sound engine, not only the music; this also runs after either button calls
	 * finish().
	 */
	@Override
    protected void onDestroy() {
		// Stop sound engine
    	SoundSystem.stop();
    	
    	super.onDestroy();
    }
}
