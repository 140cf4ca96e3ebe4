package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/*
  GSprite.java
  A sprite sheet read from a text file in res/raw, one record a line, # starts a comment:
    module x y w h              a rectangle of the texture, in pixels
    frame m dx dy [m dx dy]...  modules with their lower-left corner at (dx, dy) from the origin
    anim f t [f t]...           frames with their times
    mapping a b [a b]...        while this mapping is set, module a is drawn as module b
    chars <characters>          fonts only: the k-th character is drawn with module k
  Records of a kind are numbered from 0 in file order. Y grows upward, as in the game.
 */

public class GSprite
{
	/** Sprites per batch; a longer text is drawn in more batches */
	private static final int MAX_SPRITES = 64;

	/** x, y, w, h of each module */
	private int[] mModules;
	/** m, dx, dy of each module of each frame */
	private int[][] mFrames;
	/** f, t of each frame of each animation */
	private int[][] mAnims;
	/** the module drawn for each module, one table per mapping */
	private int[][] mMappings;
	/** characters of a font, the k-th drawn with module k */
	private String mChars;
	/** height of a line of text: the tallest module of the characters */
	private int mLineHeight;

	private TextureRegion[] mRegions;
	private Texture mTexture;
	final SpriteBatcher mBatcher;

	/** the current mapping table, null for none */
	private int[] mCurrMapping;

	private boolean mDetermineSizeOnly;
	private float mTextWidth, mTextHeight;

	public GSprite()
	{
		mBatcher = new SpriteBatcher(MAX_SPRITES);
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	load()
	-   -
	-   -	Desc:	Reads the sprite file and closes the stream
	-------------------------------------------------------------------------------*/
	public void load(InputStream is) throws IOException
	{
		final ArrayList<int[]> modules = new ArrayList<int[]>();
		final ArrayList<int[]> frames = new ArrayList<int[]>();
		final ArrayList<int[]> anims = new ArrayList<int[]>();
		final ArrayList<int[]> mappings = new ArrayList<int[]>();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				// The characters are taken as written, so a font may list '#'.
				if (line.startsWith("chars "))
				{
					mChars = line.substring(6);
					continue;
				}
				final int comment = line.indexOf('#');
				if (comment >= 0) line = line.substring(0, comment);
				line = line.trim();
				if (line.length() == 0) continue;

				final String[] tokens = line.split("\\s+");
				final int[] values = new int[tokens.length - 1];
				for (int i = 1; i < tokens.length; i++)
				{
					values[i - 1] = Integer.parseInt(tokens[i]);
				}
				if (tokens[0].equals("module")) modules.add(values);
				else if (tokens[0].equals("frame")) frames.add(values);
				else if (tokens[0].equals("anim")) anims.add(values);
				else if (tokens[0].equals("mapping")) mappings.add(values);
			}
		}
		finally
		{
			reader.close();
		}

		mModules = new int[modules.size() * 4];
		for (int i = 0; i < modules.size(); i++)
		{
			System.arraycopy(modules.get(i), 0, mModules, i * 4, 4);
		}
		mFrames = frames.toArray(new int[frames.size()][]);
		mAnims = anims.toArray(new int[anims.size()][]);

		// "mapping 1 5" gives a table 0 5 2 3 ... for a sprite of that many modules.
		mMappings = new int[mappings.size()][];
		for (int k = 0; k < mappings.size(); k++)
		{
			final int[] pairs = mappings.get(k);
			final int[] table = new int[modules.size()];
			for (int i = 0; i < table.length; i++) table[i] = i;
			for (int i = 0; i < pairs.length; i += 2) table[pairs[i]] = pairs[i + 1];
			mMappings[k] = table;
		}

		mLineHeight = 0;
		if (mChars != null)
		{
			for (int k = 0; k < mChars.length() && k < modules.size(); k++)
			{
				mLineHeight = Math.max(mLineHeight, mModules[k * 4 + 3]);
			}
		}
		mCurrMapping = null;
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	setTexture()
	-   -
	-   -	Desc:	Sets the texture and makes a region of it for each module
	-------------------------------------------------------------------------------*/
	public void setTexture(Texture texture)
	{
		mTexture = texture;
		mRegions = new TextureRegion[mModules.length / 4];
		for (int i = 0; i < mRegions.length; i++)
		{
			mRegions[i] = new TextureRegion(texture, mModules[i * 4], mModules[i * 4 + 1],
			        mModules[i * 4 + 2], mModules[i * 4 + 3]);
		}
	}

	public void destroy()
	{
		if (mRegions != null)
		{
			for (TextureRegion region : mRegions) region.destroy();
			mRegions = null;
		}
		mTexture = null;
	}

	public int getTotalOfAnims()
	{
		return mAnims.length;
	}

	public int getTotalOfFrames()
	{
		return mFrames.length;
	}

	public int getTotalOfAFrames(int anim)
	{
		return mAnims[anim].length / 2;
	}

	public int getAFrameTime(int anim, int aframe)
	{
		return mAnims[anim][aframe * 2 + 1];
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	setCurrModuleMaping()
	-   -
	-   -	Desc:	Selects mapping k, or none with -1. It applies to every user of
	-   -			this sprite, in painting and in rectangles.
	-------------------------------------------------------------------------------*/
	public void setCurrModuleMaping(int mapping)
	{
		mCurrMapping = (mapping < 0) ? null : mMappings[mapping];
	}

	private int getMappedModule(int module)
	{
		final int[] mapping = mCurrMapping;
		return (mapping == null) ? module : mapping[module];
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	getFrameRect()
	-   -
	-   -	Desc:	The union of the frame's modules placed at (x, y); rect.x, rect.y
	-   -			is its lower-left corner. The flags do not change it.
	-------------------------------------------------------------------------------*/
	public void getFrameRect(Rect2 rect, int frame, float x, float y, int flags)
	{
		addFrameRect(rect, frame, x, y, true);
	}

	public void getAFrameRect(Rect2 rect, int anim, int aframe, float x, float y, int flags)
	{
		addFrameRect(rect, mAnims[anim][aframe * 2], x, y, true);
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	getMaxRectangleForAnimation()
	-   -
	-   -	Desc:	The union of every frame of the animation placed at (0, 0)
	-------------------------------------------------------------------------------*/
	public void getMaxRectangleForAnimation(Rect2 rect, int anim, int flags)
	{
		final int[] anims = mAnims[anim];
		for (int i = 0; i < anims.length; i += 2)
		{
			addFrameRect(rect, anims[i], 0, 0, i == 0);
		}
	}

	/** The first module replaces what rect held when first is true, the rest are joined to it */
	private void addFrameRect(Rect2 rect, int frame, float x, float y, boolean first)
	{
		final int[] modules = mFrames[frame];
		for (int i = 0; i < modules.length; i += 3)
		{
			final int m = getMappedModule(modules[i]) * 4;
			final float mx = x + modules[i + 1], my = y + modules[i + 2];
			if (first)
			{
				rect.setRect(mx, my, mModules[m + 2], mModules[m + 3]);
				first = false;
			}
			else
			{
				Rect2.union(rect, mx, my, mModules[m + 2], mModules[m + 3], rect);
			}
		}
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	paintFrame()
	-   -
	-   -	Desc:	Each module is drawn at ((x + dx) * wratio, (y + dy) * hratio),
	-   -			sized by wratio and hratio. Flags: 1 flip x, 2 flip y, 4 rotate.
	-------------------------------------------------------------------------------*/
	public void paintFrame(GL10 gl, int frame, float x, float y, float wratio, float hratio, int flags)
	{
		final int[] modules = mFrames[frame];
		mBatcher.beginBatch(gl, mTexture);
		for (int i = 0; i < modules.length; i += 3)
		{
			paintModule(gl, modules[i], (x + modules[i + 1]) * wratio, (y + modules[i + 2]) * hratio,
			        wratio, hratio, flags);
		}
		mBatcher.endBatch(gl);
	}

	public void paintAFrame(GL10 gl, int anim, int aframe, float x, float y, float wratio, float hratio, int flags)
	{
		paintFrame(gl, mAnims[anim][aframe * 2], x, y, wratio, hratio, flags);
	}

	/** Adds the (mapped) module to the open batch at screen position (px, py) */
	private void paintModule(GL10 gl, int module, float px, float py, float wratio, float hratio, int flags)
	{
		if (mBatcher.mNumSprites == MAX_SPRITES)
		{
			mBatcher.endBatch(gl);
			mBatcher.beginBatch(gl, mTexture);
		}
		final int m = getMappedModule(module);
		mBatcher.drawSprite(px, py, mModules[m * 4 + 2] * wratio, mModules[m * 4 + 3] * hratio,
		        ((flags & 4) != 0) ? 90 : 0, (flags & 1) != 0, (flags & 2) != 0, mRegions[m]);
	}

	//********************************** text ***********************************

	/**
	 * The next drawString only measures the text, for getTextWidth and getTextHeight.
	 */
	public void setDetermineSizeOnly()
	{
		mDetermineSizeOnly = true;
	}

	public float getTextWidth()
	{
		return mTextWidth;
	}

	public float getTextHeight()
	{
		return mTextHeight;
	}

	public void drawString(GL10 gl, String text, float x, float y, float wratio, float hratio, int anchor)
	{
		drawString(gl, text, 0, x, y, wratio, hratio, anchor);
	}

	/*-----------------------------------------------------------------------------
	-   -	Method:	drawString()
	-   -
	-   -	Desc:	Draws the text with the font's characters. A positive maxWidth
	-   -			(in the font's pixels) wraps it at spaces, lines going downward.
	-   -			Anchor: 1 horizontal centre, 2 vertical centre, 4 left, 8 right,
	-   -			16 top, 32 bottom; (x, y) is the left and bottom when neither is
	-   -			given. Each line is placed by the horizontal anchor on its own.
	-------------------------------------------------------------------------------*/
	public void drawString(GL10 gl, String text, float maxWidth, float x, float y, float wratio, float hratio, int anchor)
	{
		// The game thread measures while the GL thread draws with the same sprite, so a null gl
		// also only measures, whoever consumed the flag.
		final boolean sizeOnly = mDetermineSizeOnly || gl == null;
		mDetermineSizeOnly = false;

		final int length = text.length();
		int lines = 0;
		float width = 0;
		for (int start = 0; start < length; lines++)
		{
			final int end = getLineEnd(text, start, maxWidth);
			width = Math.max(width, getWidth(text, start, end));
			start = end + 1;
		}
		final float height = lines * mLineHeight;

		if (sizeOnly)
		{
			mTextWidth = width * wratio;
			mTextHeight = height * hratio;
			return;
		}

		// top of the text, from y
		float top = height;
		if ((anchor & 2) != 0) top = height / 2;
		else if ((anchor & 16) != 0) top = 0;

		mBatcher.beginBatch(gl, mTexture);
		int line = 1;
		for (int start = 0; start < length; line++)
		{
			final int end = getLineEnd(text, start, maxWidth);
			float px = 0;
			if ((anchor & 1) != 0) px = -getWidth(text, start, end) / 2;
			else if ((anchor & 8) != 0) px = -getWidth(text, start, end);
			final float py = top - line * mLineHeight;

			for (int i = start; i < end; i++)
			{
				final int k = mChars.indexOf(text.charAt(i));
				if (k >= 0)
				{
					paintModule(gl, k, (x + px) * wratio, (y + py) * hratio, wratio, hratio, 0);
				}
				px += getCharWidth(text.charAt(i));
			}
			start = end + 1;
		}
		mBatcher.endBatch(gl);
	}

	/** The end of the line that starts at start: the last space that keeps it within maxWidth */
	private int getLineEnd(String text, int start, float maxWidth)
	{
		final int length = text.length();
		if (maxWidth <= 0) return length;

		// A first word wider than maxWidth still takes the line alone.
		int end = start;
		for (int i = start; i < length; )
		{
			int wordEnd = text.indexOf(' ', i);
			if (wordEnd < 0) wordEnd = length;
			if (end > start && getWidth(text, start, wordEnd) > maxWidth) break;
			end = wordEnd;
			i = wordEnd + 1;
		}
		return end;
	}

	private float getWidth(String text, int start, int end)
	{
		float width = 0;
		for (int i = start; i < end; i++)
		{
			width += getCharWidth(text.charAt(i));
		}
		return width;
	}

	/** A character not listed advances by module 0's width */
	private int getCharWidth(char c)
	{
		final int k = mChars.indexOf(c);
		return mModules[getMappedModule((k < 0) ? 0 : k) * 4 + 2];
	}
}
