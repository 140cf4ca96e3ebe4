package com.fenleza.candybob.screens;

import android.app.Activity;

/**
 * Base of every menu screen. The theme already hides the title bar, so nothing is added here.
 */
public class BaseScreen extends Activity {

}
