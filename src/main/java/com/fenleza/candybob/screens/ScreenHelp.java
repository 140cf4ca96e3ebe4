/*
 * Shows the help layout and does nothing else.
 */
package com.fenleza.candybob.screens;

import android.os.Bundle;

import com.fenleza.candybob.R;

public class ScreenHelp extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.help_layout);
	}
}
