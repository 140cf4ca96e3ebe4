package com.jallelix.games.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.jallelix.games.common.Env;

import java.util.HashMap;
import java.util.HashSet;

//******************************************************************************
/**
 * Static sound engine: a SoundPool for the effects and a MediaPlayer per music track, both read
 * from raw resources through Env.mAplicationContext. A track or effect that cannot be loaded is
 * skipped.
 */
public class SoundSystem
{
	private SoundSystem() {}

	/** effects that can sound at the same time */
	private static final int MAX_STREAMS = 8;

	/** effects engine (null until init, and after stop) */
	private static SoundPool mSoundPool;

	/** effect sample id by raw id */
	private static final HashMap<Integer,Integer> mSoundFX = new HashMap<Integer,Integer>();

	/** samples whose load has completed */
	private static final HashSet<Integer> mLoadedSoundFX = new HashSet<Integer>();

	/** samples to play when their load completes, with their loop flag */
	private static final HashMap<Integer,Boolean> mPendingSoundFX = new HashMap<Integer,Boolean>();

	/** the last streams played (no more than MAX_STREAMS can be sounding) */
	private static final int[] mStreams = new int[MAX_STREAMS];
	private static int mNextStream;

	/** music players by raw id */
	private static final HashMap<Integer,MediaPlayer> mMusic = new HashMap<Integer,MediaPlayer>();

	/** the track that plays (null if none) */
	private static MediaPlayer mCurrentMusic;

	/** the track was playing when pause was called */
	private static boolean mMusicPaused;

	private static boolean mMusicEnable, mSoundFXEnable;
	private static float mMusicVolume = 1.0f, mSoundFXVolume = 1.0f;

	//******************************************************************************
	public static synchronized void init()
	{
		if( mSoundPool == null )
		{
			mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
				{
					onSoundFXLoaded(soundPool, sampleId, status);
				}
			});
		}
	}

	//******************************************************************************
	private static synchronized void onSoundFXLoaded(SoundPool soundPool, int sampleId, int status)
	{
		// a pool released by stop() is of no use
		if( soundPool != mSoundPool )
			return;

		Boolean loop = mPendingSoundFX.remove(sampleId);
		if( status != 0 )
			return;

		mLoadedSoundFX.add(sampleId);
		if( loop != null && mSoundFXEnable )
			playSample(sampleId, loop);
	}

	//******************************************************************************
	public static synchronized void loadMusic(int rawId)
	{
		if( mMusic.containsKey(rawId) )
			return;

		// null when the file cannot be read: the track is skipped
		MediaPlayer player = MediaPlayer.create(Env.mAplicationContext, rawId);
		if( player != null )
		{
			player.setLooping(true);
			mMusic.put(rawId, player);
		}
	}

	//******************************************************************************
	public static synchronized void loadSoundFX(int rawId)
	{
		if( mSoundPool == null )
			init();
		if( !mSoundFX.containsKey(rawId) )
			mSoundFX.put(rawId, mSoundPool.load(Env.mAplicationContext, rawId, 1));
	}

	//******************************************************************************
	// stops the track that plays and plays the given one in a loop
	//******************************************************************************
	public static synchronized void playMusic(int rawId)
	{
		if( !mMusicEnable )
			return;

		stopMusic();
		// stop() released it, or it was never loaded
		loadMusic(rawId);
		MediaPlayer player = mMusic.get(rawId);
		if( player != null )
		{
			player.setVolume(mMusicVolume, mMusicVolume);
			player.start();
			mCurrentMusic = player;
		}
	}

	//******************************************************************************
	public static synchronized void stopMusic()
	{
		if( mCurrentMusic != null )
		{
			// paused and rewound, so that it can start again without being prepared
			mCurrentMusic.pause();
			mCurrentMusic.seekTo(0);
			mCurrentMusic = null;
		}
		mMusicPaused = false;
	}

	//******************************************************************************
	// plays an effect once or in a loop; one that is not loaded plays once its load completes
	//******************************************************************************
	public static synchronized void playSndFX(int rawId, boolean loop)
	{
		if( !mSoundFXEnable )
			return;

		// stop() released it, or it was never loaded
		loadSoundFX(rawId);
		int sampleId = mSoundFX.get(rawId);
		if( mLoadedSoundFX.contains(sampleId) )
			playSample(sampleId, loop);
		else
			mPendingSoundFX.put(sampleId, loop);
	}

	//******************************************************************************
	private static void playSample(int sampleId, boolean loop)
	{
		mStreams[mNextStream] = mSoundPool.play(sampleId, mSoundFXVolume, mSoundFXVolume, 1, loop ? -1 : 0, 1.0f);
		mNextStream = (mNextStream + 1) % MAX_STREAMS;
	}

	//******************************************************************************
	public static synchronized void stopSoundFX()
	{
		mPendingSoundFX.clear();
		if( mSoundPool == null )
			return;
		for( int i = 0; i < MAX_STREAMS; i++ )
		{
			if( mStreams[i] != 0 )
				mSoundPool.stop(mStreams[i]);
			mStreams[i] = 0;
		}
	}

	//******************************************************************************
	public static synchronized void setMusicEnable(boolean enable)
	{
		mMusicEnable = enable;
	}

	//******************************************************************************
	public static synchronized boolean isMusicEnable()
	{
		return mMusicEnable;
	}

	//******************************************************************************
	public static synchronized void setSoundFXEnable(boolean enable)
	{
		mSoundFXEnable = enable;
	}

	//******************************************************************************
	public static synchronized boolean isSoundFxEnable()
	{
		return mSoundFXEnable;
	}

	//******************************************************************************
	public static synchronized void setSoundMusicVolume(float volume)
	{
		mMusicVolume = volume;
		if( mCurrentMusic != null )
			mCurrentMusic.setVolume(volume, volume);
	}

	//******************************************************************************
	public static synchronized void setSoundFXVolume(float volume)
	{
		mSoundFXVolume = volume;
		if( mSoundPool == null )
			return;
		for( int i = 0; i < MAX_STREAMS; i++ )
		{
			if( mStreams[i] != 0 )
				mSoundPool.setVolume(mStreams[i], volume, volume);
		}
	}

	//******************************************************************************
	public static synchronized void pause()
	{
		if( mCurrentMusic != null && mCurrentMusic.isPlaying() )
		{
			mCurrentMusic.pause();
			mMusicPaused = true;
		}
		if( mSoundPool != null )
			mSoundPool.autoPause();
	}

	//******************************************************************************
	public static synchronized void resume()
	{
		if( mMusicPaused )
		{
			mCurrentMusic.start();
			mMusicPaused = false;
		}
		if( mSoundPool != null )
			mSoundPool.autoResume();
	}

	//******************************************************************************
	// stops and releases all; what is played next is loaded again
	//******************************************************************************
	public static synchronized void stop()
	{
		stopMusic();
		for( MediaPlayer player: mMusic.values() )
			player.release();
		mMusic.clear();

		stopSoundFX();
		if( mSoundPool != null )
		{
			mSoundPool.release();
			mSoundPool = null;
		}
		mSoundFX.clear();
		mLoadedSoundFX.clear();
	}
}
