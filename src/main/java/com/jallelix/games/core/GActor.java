package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

/*
  GActor.java (Extends DynamicGameObject)
  This is a class to deal(draw, inputs, etc) with simple texture animations
  Had more additional features than a GBasicActor (rotate, translate, scale, etc)
 */

public class GActor extends DynamicGameObject
{
	private static final String TAG = "GActor";										// TAG for the log system
	//Animations system information
	private final static int GAME_FPS = 200;
	/**
	 * 200 / 40 = 5 update ticks per unit of frame time.
	 */
	private static int mAnimBaseFrameTime = GAME_FPS / 40;
	private final static int ANIM_ONE_AFFRAME_BY_FRAME = 1000;
	public final static int ANIM_INFINITE_LOOP = -1;
	
	// current sprite
	protected GSprite mSprite;
	// current playing animation and current displayed frame
	protected int mCurrentAnim, mCurrentFrame;
	// transform flags
	protected int mCurrentFlags;
	/**
	 * mCurrentTime counts update calls, not dt. mNbLoop holds the remaining repeats: 0 means the
	 * current pass is the last, and a negative value means it repeats forever.
	 */
	private int mCurrentTime, mNbLoop;
	private boolean mAnimIsOver;
	private boolean mUpdateEnabled;

	public GActor(float x, float y)
	{
		super(x, y);
		mDrawableObject = new DrawableSprite();
		reset();
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	GActor()
	-   -
	-   -	Desc:	Constructor, sprite must have at least one sprite image(texture)
	-------------------------------------------------------------------------------*/
	public GActor(GSprite spr, float x, float y)
	{
		this(x, y);
		setSprite(spr);
	}

	@Override
	public void reset()
	{
		super.reset();
		mCurrentAnim = -1;
		mCurrentFrame = 0;
		mCurrentFlags = 0;
		mCurrentTime = 0;
		mNbLoop = 1;
		mAnimIsOver = true;
		mUpdateEnabled = true;
	}

	@Override
	public void update(float dt, BaseObject parent)
	{
		if (mUpdateEnabled)
		{
			super.update(dt, parent);

			// GLib.Assert is empty, so none of these checks ever fire. Their message strings are
			// still built on every call.
			GLib.Assert(false, "JPlayer.Update.DT is negative");

			// A frame with a time of 3 stays on screen for 3 * 5 = 15 updates. The while loop
			// carries leftover ticks over and can advance more than one frame per update.
			if (!mAnimIsOver && mCurrentAnim >= 0)
			{
				int duration;
	
				mCurrentTime++;
				duration = getDuration();
				GLib.Assert(duration == 0, "JPlayer.Update.frame " + mCurrentFrame + " of animation " + mCurrentAnim + " has a duration of 0");
				while (mCurrentTime >= duration)
				{
					mCurrentTime -= duration;
					if (mCurrentFrame < mSprite.getTotalOfAFrames(mCurrentAnim) - 1)
					{
						// This fires when playback leaves frame 0, meaning at the end of the first
						// frame, and it fires again on every loop.
						if (mCurrentFrame == 0) onAnimationStart(mCurrentAnim);
						mCurrentFrame++;
					}
					else if (mNbLoop == 0)
					{
						//anim over
						mAnimIsOver = true;
						onAnimationEnd(mCurrentAnim);
						return;
					}
					else
					{
						if (mNbLoop > 0) mNbLoop--;
						//restart anim, because mNbLoop != 0
						mCurrentFrame = 0;
					}
					duration = getDuration();
					GLib.Assert(duration == 0, "JPlayer.Update.frame " + mCurrentFrame + " of animation " + mCurrentAnim + " has a duration of 0");
				}
			}
		}
	}

	public boolean isInAnim(int anim)
	{
		// The anim >= 0 test means frame mode (-1) never counts as being in an animation.
		return ((mCurrentAnim == anim) && (anim >= 0));
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	IsAnimOver()
	-   -
	-   -	Desc:	Indicates if the current animation is ended
	-------------------------------------------------------------------------------*/
	public boolean isAnimOver()
	{
		GLib.Assert(mSprite == null, "GActor: IsAnimOver(): sprite is not set");

		//if ANIM is -1, then never return false (like frames)
		if (mCurrentAnim >= 0) return ((mNbLoop < 0) ? false : mAnimIsOver);

		return true;
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	SetSprite()
	-   -
	-   -	Desc:	Set the Actor sprite
	-   -			Only ERROR: mSprite == null, check with ASSERT
	-------------------------------------------------------------------------------*/
	public void setSprite(GSprite spr)
	{
		mSprite = spr;
		// With anim -1, setCurrentFrame sets the frame to -1, so nothing is drawn until setAnim or
		// setFrame is called.
		setAnim(-1, ANIM_INFINITE_LOOP);
	}
	
	public GSprite getSprite()
	{
		return mSprite;
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	SetAnim()
	-   -
	-   -	Desc:	Set the current animation to play
	-   -			System independent, screen resolution independent
	-   -			Only ERROR: when ARG anim is not a valid animation check with ASSERT
	-------------------------------------------------------------------------------*/
	public void setAnim(int anim, int nbLoop)
	{
		GLib.Assert(mSprite == null, "GActor: SetAnim(): sprite is not set");
		GLib.Assert(anim >= mSprite.getTotalOfAnims(), "GActor: SetAnim(): anim out of range");
		GLib.Assert(nbLoop == 0, "GActor: SetAnim(): nbLoop is invalid");

		// Requesting the animation that is already playing does nothing, and its loop count is not
		// changed.
		if ((mAnimIsOver) || (anim != mCurrentAnim))
		{
			if (!mAnimIsOver && mCurrentAnim >= 0) onAnimationInterrupted(mCurrentAnim);
			mCurrentAnim = anim;
			setCurrentFrame(0);
			// nbLoop counts total plays: 1 gives 0 (play once), 3 gives 2 extra repeats, and
			// ANIM_INFINITE_LOOP gives -2 (forever).
			mNbLoop = nbLoop - 1;
			mAnimIsOver = false;
		}
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	SetFrame()
	-   -
	-   -	Desc:	Set current viewed frame (but not an animation)
	-   -			System independent, screen resolution independent
	-   -			Only ERROR: when ARG frame is not a valid frame, check with ASSERT
	-------------------------------------------------------------------------------*/
	public void setFrame(int frame)
	{

		GLib.Assert(mSprite == null, "GActor: SetFrame(): sprite is not set");
		GLib.Assert(frame >= mSprite.getTotalOfFrames(), "GActor: SetFrame(): frame out of range");

		// An animation, even one on the same frame index, gives way to the static frame.
		if (frame != mCurrentFrame || mCurrentAnim >= 0)
		{
			mCurrentFrame = frame;
			mCurrentAnim = -1;
			mAnimIsOver = true;
		}
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	GetAnim()
	-   -
	-   -	Desc:	Returns the current animation
	-   -			This can be useful to see what anim is playing and value is:
	-   -			 0 .. N: animation is playing
	-   -			(int)-1: frame is displaying
	-------------------------------------------------------------------------------*/
	public final int getAnim()
	{
		return mCurrentAnim;
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	GetFrame()
	-   -
	-   -	Desc:	Returns the current frame, may be inside of animation(anim != -1)
	-   -			or as a frame(anim of -1), this value is only relative
	-   -			to the animation or sprite that is displaying
	-------------------------------------------------------------------------------*/
	public final int getFrame()
	{
		return mCurrentFrame;
	}

	/*PRIVATE sprite methods*/
	/*-----------------------------------------------------------------------------
	-   -	Method:	setCurrentFrame()
	-   -
	-   -	Desc:	Set the frame to display
	-   -			System independent, screen resolution independent
	-   -			Only ERROR: if mSprite is not set check with ASSERT
	-   -				fr: set the frame, and return the real frame set
	-------------------------------------------------------------------------------*/
	private int setCurrentFrame(int frame)
	{
		GLib.Assert(mSprite == null, "GActor: SetFrame(): sprite is not set");
		GLib.Assert(frame < 0, "GActor: SetFrame(): frame is negative");

		// Inside an animation, the frame wraps by the frame count and the tick counter restarts.
		// Outside an animation, the frame becomes -1 (nothing shown).
		if (mCurrentAnim >= 0)
		{
			int nbFrame = getTotalOfAFrames();

			while (frame > nbFrame)		frame -= nbFrame;
			mCurrentFrame = frame;
			mCurrentTime = 0;
			return frame;
		}

		return (mCurrentFrame = -1);
	}

	public final void setTransFlags(int flags)
	{
		mCurrentFlags = flags;
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	getTotalOfAFrames()
	-   -
	-   -	Desc:	Returns the number of frames of the current animation, or -1
	-   -			Only ERROR: if mSprite is not set  check with ASSERT
	-------------------------------------------------------------------------------*/
	private int getTotalOfAFrames()
	{
		GLib.Assert(mSprite == null, "GActor: GetNbFrame(): sprite is not set");

		return ((mCurrentAnim >= 0) ? mSprite.getTotalOfAFrames(mCurrentAnim) : -1);
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	getDuration()
	-   -
	-   -	Desc:	Returns the duration of the current animation frame, or 0
	-   -			Only ERROR: if mSprite is not set  check with ASSERT
	-------------------------------------------------------------------------------*/
	private final int getDuration()
	{
		GLib.Assert(mSprite == null, "GActor: GetDuration(): sprite is not set");

		if (mCurrentAnim >= 0)
		{
			
			// A frame time of 0 gives a duration of 0.
			return mSprite.getAFrameTime(mCurrentAnim, mCurrentFrame) * mAnimBaseFrameTime;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public Rect2 getUpdatedCollitionRect()
	{
		mBounds.reset();
		// With frame -1, mBounds stays in its reset state.
		if (mCurrentFrame >= 0)
		{
			if (mCurrentAnim >= 0)
			{
				mSprite.getAFrameRect(mBounds, mCurrentAnim, mCurrentFrame, mRealPosition.x,
				        mRealPosition.y, mCurrentFlags);
			}
			else
			{
				mSprite.getFrameRect(mBounds, mCurrentFrame,
				        mRealPosition.x, mRealPosition.y, mCurrentFlags);
			}
		}
		return mBounds;
	}
	
	protected void onAnimationStart(int anim)
	{
	}
	
	protected void onAnimationEnd(int anim)
	{
	}
	
	protected void onAnimationInterrupted(int anim)
	{
	}
	
	public boolean getUpdateEnabled()
	{
		return mUpdateEnabled;
	}
	
	public void setUpdateEnabled(boolean enabled)
	{
		mUpdateEnabled = enabled;
	}
	
	/**
	 * A snapshot of the actor's draw state, filled by update(GameObject) so draw() reads no GActor
	 * fields.
	 */
	private static class DrawableSprite extends DrawableObject
	{
		private GSprite mSprite;
		private int  mCurAnim, mCurFrame, mCurFlags;
		private float mOpacity;
		private float mScaleX;
		private float mScaleY;

		public DrawableSprite()
		{
			super();
		}

		@Override
		public void update(GameObject obj)
		{
			GActor sprite = (GActor) obj;
			mSprite   = sprite.mSprite;
			mCurAnim = sprite.mCurrentAnim;
			mCurFrame = sprite.mCurrentFrame;
			mCurFlags = sprite.mCurrentFlags;
			mX = sprite.mRealPosition.x;
			mY = sprite.mRealPosition.y;
			mOpacity = sprite.mOpacity;
			mScaleX = sprite.mScaleX;
			mScaleY = sprite.mScaleY;
			mPriority = sprite.mDrawPriority;
		}

		@Override
		public void draw(GL10 gl, float wratio, float hratio)
		{
			if (mOpacity < 1.0f) {
				gl.glColor4f(mOpacity, mOpacity, mOpacity, mOpacity);			
			}
			if (mCurAnim < 0)
			{
				//if frame less than 0, then nothing to display
				if (mCurFrame >= 0)
					mSprite.paintFrame(gl, mCurFrame, mX / mScaleX, mY / mScaleY, wratio * mScaleX, hratio * mScaleY, mCurFlags);
			}
			else
			{
				mSprite.paintAFrame(gl, mCurAnim, mCurFrame, mX / mScaleX, mY / mScaleY, wratio * mScaleX, hratio * mScaleY, mCurFlags);
			}
			if (mOpacity < 1.0f) {
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);			
			}
		}
	}
}
