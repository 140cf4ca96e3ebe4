/*
 * Launches an activity of the given class through an explicit Intent; the class cannot be
 * instantiated.
 */
package com.jallelix.games.app;

import android.content.Context;
import android.content.Intent;

public class IntentFactory {
	private IntentFactory() {
	}
	
	public static void startIntent(Context context, Class<?> className) { 
		Intent intent = new Intent(context, className); 
		context.startActivity(intent);
	}

}
