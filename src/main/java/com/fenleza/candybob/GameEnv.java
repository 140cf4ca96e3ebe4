package com.fenleza.candybob;

/**
 * Static holder for the current level. It cannot be instantiated.
 */
public class GameEnv {

	
	private GameEnv() {}
	
	//stores the level info
	public static Level mLevel;

}
