package com.fenleza.candybob.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenleza.candybob.DataController;
import com.fenleza.candybob.R;
import com.jallelix.games.app.IntentFactory;

/**
 * Takes a player name after a win or a loss, then shows the high scores.
 */
public class ScreenEnterName extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.enter_name_layout);
    	
    	final EditText etext = (EditText) findViewById(R.id.enter_name_text);
	    
    	// Get reference to the continue game button and enable
    	Button continueGameBtn = (Button) findViewById(R.id.btn_enter_name_ok);
    	continueGameBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only non-empty text is accepted, and spaces count because the text isn't
				// trimmed. The profile is renamed before it is saved to history, so the history
				// entry carries the new name.
				String text = etext.getText().toString();
		    	
				// If user text is not empty then store it in the current profile and show the high scores.
		    	if (text.length() > 0) {
			    	// Modify user profile
		    		DataController.getInstance().modifyCurrentProfile(text);

		    		// Save user profile in history
		    		DataController.getInstance().saveProfileInHistory();
		    		
		    		// Go to high score screen
		    		IntentFactory.startIntent(ScreenEnterName.this, ScreenHighScore.class);
		    		
		    		// Finish this activity
		    		finish();
		    	}
			}
		});
    	
	}
}
