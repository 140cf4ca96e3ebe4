/*
 * Draws a text string, or an animation frame when one is set, through a GSprite. update ties
 * opacity to a lifetime below 1. getUpdatedCollitionRect builds the bounds by measuring the text
 * with a size-only draw. The nested DrawableSprite copies the actor's fields in
 * update(GameObject), and draw then works from that snapshot rather than the live actor.
 */
package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class have methods and features to being able to draw text on the screen
 *
 */
public class FontActor extends GActor
{		
	protected String  mText;
	protected int 	  mAlign;
	/**
	 * A value of 0 or below selects the drawString overload with no width limit, both when
	 * measuring and when drawing.
	 */
	protected float	  mMaxWidth;
	
	
	public FontActor(GSprite spr, float x, float y)
    {
	    super(spr, x, y);
	    
	    mDrawableObject = new DrawableSprite();
	    mText = "";
	    mAlign = 3;
	    mMaxWidth = 0;
    }
	
	public void setText(String text)
	{
		mText = text;
	}
	
	public void setAlign(int align)
	{
		mAlign = align;
	}
	
	public void setMaxWidth(float maxwidth)
	{
		mMaxWidth = maxwidth;
	}
	
	@Override
	public void update(float dt, BaseObject parent)
	{
		if (mIsAlive) {
			// While the actor is alive and its lifetime is under 1, opacity follows the lifetime:
			// a lifetime of 0.4 gives an opacity of 0.4. Otherwise opacity keeps its set value.
			if (mLifeTime < 1f)
			{
				mOpacity = mLifeTime;
			}
		}
		
		super.update(dt, parent);
	}
	
	/**
	 * Like GActor, this returns mBounds without calling super; with no animation it measures the
	 * text.
	 */
	@Override
	public Rect2 getUpdatedCollitionRect()
	{
		mBounds.reset();
		if (mCurrentAnim >= 0)
		{
			mSprite.getAFrameRect(mBounds, mCurrentAnim, mCurrentFrame,
			        mRealPosition.x, mRealPosition.y, mCurrentFlags);
		}
		else
		{
			// This must come before the null-GL drawString calls so they only measure;
			// getTextWidth and getTextHeight then report that measurement.
			mSprite.setDetermineSizeOnly();
			if (mMaxWidth > 0)
			{
				mSprite.drawString(null, mText, mMaxWidth, mRealPosition.x, mRealPosition.y,
						mScaleX, mScaleY, mAlign);
			}
			else
			{
				mSprite.drawString(null, mText, mRealPosition.x, mRealPosition.y,
				        mScaleX, mScaleY, mAlign);
			}
			mBounds.setRect(mRealPosition.x, mRealPosition.y,
			        mSprite.getTextWidth(), mSprite.getTextHeight());
		}
		return mBounds;
	}

	
	private static class DrawableSprite extends DrawableObject
	{
		private GSprite mSprite;
		private int  mCurAnim, mCurFrame, mCurFlags;
		private float mOpacity;
		private String mText;
		private float mScaleX;
		private float mScaleY;
		private float mMaxWidth;
		protected int mAlign;

		public DrawableSprite()
		{
			super();
		}

		@Override
		public void update(GameObject obj)
		{
			FontActor sprite = (FontActor) obj;
			mSprite   = sprite.mSprite;
			mCurAnim = sprite.mCurrentAnim;
			mCurFrame = sprite.mCurrentFrame;
			mCurFlags = sprite.mCurrentFlags;
			mX = sprite.mRealPosition.x;
			mY = sprite.mRealPosition.y;
			mText = sprite.mText;
			mOpacity = sprite.mOpacity;
			mAlign = sprite.mAlign;
			mScaleX = sprite.mScaleX;
			mScaleY = sprite.mScaleY;
			mMaxWidth = sprite.mMaxWidth;
			mPriority = sprite.mDrawPriority;
		}

		@Override
		public void draw(GL10 gl, float wratio, float hratio)
		{
			// The tint scales all four channels by opacity and is set back to white after drawing,
			// so later draws are not dimmed.
			if (mOpacity < 1.0f) {
				gl.glColor4f(mOpacity, mOpacity, mOpacity, mOpacity);			
			}
			if (mCurAnim < 0)
			{
				if (mMaxWidth > 0)
				{
					// Position is divided by the scale while the ratio is multiplied by it: mX
					// 100, mScaleX 2 and wratio 1 pass x 50 with ratio 2, whose product is still
					// 100.
					mSprite.drawString(gl, mText, mMaxWidth, mX / mScaleX, mY / mScaleY,
							wratio * mScaleX, hratio * mScaleY, mAlign);
				}
				else
				{
					mSprite.drawString(gl, mText, mX / mScaleX, mY / mScaleY,
							wratio * mScaleX, hratio * mScaleY, mAlign);
				}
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
