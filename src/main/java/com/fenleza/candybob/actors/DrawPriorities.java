package com.fenleza.candybob.actors;

/**
 * Draw-order ranks that actors assign to mDrawPriority. A private constructor stops instances.
 */
public class DrawPriorities {

	
	//background elements
	public static final int BG = 0;
	
	//background
	public static final int BG_GROUND = 20;
	
	//ITEMS
	public static final int ITEM = 40;
	
	//shoot
	public static final int SHOOT = 60;
		
	//item score
	public static final int ITEM_SCORE = 80;
	
	//bob
	public static final int BOB = 80;
	/**
	 * Bob, enemies and item scores all share 80, so this value does not set their order relative
	 * to each other.
	 */
	public static final int ENEMY = 80;
	
	//hud/dpad
	public static final int HUD = 100;
	public static final int HUD_TIMER = 110;
	/**
	 * The DPad and the win/lose display share 90, which is below the HUD at 100.
	 */
	public static final int DPAD = 90;
	public static final int WIN_LOOSE = 90;
	
	//level completion 
	public static final int LEVEL_DESC = 120;
	public static final int LEVEL_DESC_ITEMS = 130;

	private DrawPriorities()	{}
}
