package com.fenleza.candybob.screens;

import android.os.Bundle;
import android.widget.TextView;

import com.fenleza.candybob.R;

/**
 * Shows the maker's text followed by the version string.
 */
public class ScreenAbout extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.about_layout);
		
		TextView aboutText = (TextView) findViewById(R.id.aboutText);
		aboutText.setText(getString(R.string.TEXT_MANUFACTURER) + "\n\n" + getString(R.string.version));
	}
}
