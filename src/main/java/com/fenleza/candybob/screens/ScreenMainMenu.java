package com.fenleza.candybob.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenleza.candybob.CandyBobApplication;
import com.fenleza.candybob.GameEnv;
import com.fenleza.candybob.Level;
import com.fenleza.candybob.R;
import com.jallelix.games.app.IntentFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.sound.SoundSystem;

public class ScreenMainMenu extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.main_menu_layout);
    	
    	// Create Level data
		GameEnv.mLevel = new Level();
		// A new Level and the application context are set every time the main menu is created.
		Env.mAplicationContext = CandyBobApplication.getInstance();
    	
    	// Initialize sound system
    	SoundSystem.init();
    	
    	// Set if sound music is enabled
    	SoundSystem.setMusicEnable(true);

    	// Set if sound fx is enabled
    	SoundSystem.setSoundFXEnable(true);
    	
    	// Initialize sound levels
    	SoundSystem.setSoundMusicVolume(0.9f);
    	// Music is set to 0.9 and effects to 0.7, so effects sit below the music.
    	SoundSystem.setSoundFXVolume(0.7f);
    	
    	// Load music
    	SoundSystem.loadMusic(R.raw.sound_music_splash);
    	// All three music tracks and both effects are loaded before the splash track starts
    	// playing.
    	SoundSystem.loadMusic(R.raw.sound_music_gameplay);
    	SoundSystem.loadMusic(R.raw.sound_music_boss_level);

    	// Load sound fx
    	SoundSystem.loadSoundFX(R.raw.sound_fx_eat);
    	SoundSystem.loadSoundFX(R.raw.sound_fx_enemy_shoot);
    	
		// Run splash sound music
		SoundSystem.playMusic(R.raw.sound_music_splash);
		
		// Get reference to the play button and enable 
		Button playBtn = (Button) findViewById(R.id.mm_play);
		playBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This screen is not finished, so it stays underneath the game menu. Only the
				// splash music is stopped.
				IntentFactory.startIntent(ScreenMainMenu.this, ScreenGameMenu.class);
				
				// Stop splash sound music
				SoundSystem.stopMusic();
			}
		});
		
		// Get reference to the options button and enable 
		Button optionsBtn = (Button) findViewById(R.id.mm_options);
		optionsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentFactory.startIntent(ScreenMainMenu.this, ScreenOptionsMenu.class);
			}
		});
		
		// Get reference to the exit button and enable 
		Button exitBtn = (Button) findViewById(R.id.mm_exit);
		exitBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Finish this activity
				finish();
			}
		});
		
		final CheckBox musicBtn = (CheckBox) findViewById(R.id.btn_music_on_off);
		// Starts from the sound system's flag, which was enabled just above.
		musicBtn.setChecked(SoundSystem.isMusicEnable());
		musicBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean checked = musicBtn.isChecked();
				SoundSystem.setMusicEnable(checked);
				
				// Turning music back on always restarts the splash track.
				if (checked) {
					// Run splash sound music
					SoundSystem.playMusic(R.raw.sound_music_splash);
				} else {
					SoundSystem.stopMusic();
				}
			}
		});
				
		final CheckBox soundFXBtn = (CheckBox) findViewById(R.id.btn_sndfx_on_off);
		soundFXBtn.setChecked(SoundSystem.isSoundFxEnable());
		soundFXBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean checked = soundFXBtn.isChecked();
				SoundSystem.setSoundFXEnable(checked);
				
				// Turning effects on plays the eat effect once; turning them off stops any effect
				// still playing.
				if (checked) {
					// Play eat sound fx
					SoundSystem.playSndFX(R.raw.sound_fx_eat, false);
				} else {
					// Stop any active sound fx.
					SoundSystem.stopSoundFX();
				}
			}
		});
	}
	
	/**
	 * Stops the sound engine initialised in onCreate, for example after the exit button finishes
	 * this screen.
	 */
	@Override
    protected void onDestroy() {
    	// Stop sound engine
    	SoundSystem.stop();
    	
    	super.onDestroy();
    }
}
