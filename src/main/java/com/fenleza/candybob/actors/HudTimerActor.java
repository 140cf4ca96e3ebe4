/*
 * Shows a time value on the HUD as zero-padded minutes:seconds text, rebuilding one reused
 * StringBuilder on each setTimeInMs call.
 */
package com.fenleza.candybob.actors;

import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;

public class HudTimerActor extends FontActor {
	private static final long	M_FACTOR	= 1000 * 60;
	private static final long	S_FACTOR	= 1000;

	protected long				mTimeInMs;

	protected StringBuilder		mTimeText	= new StringBuilder(10);

	public HudTimerActor(GSprite sprite, float ax, float ay) {
		super(sprite, ax, ay);
		mTimeText.append(" ");
		mDrawPriority = DrawPriorities.HUD_TIMER;
	}

	public void setTimeInMs(long ms) {
		mTimeInMs = ms;

		// Minutes are not wrapped at 60: 125000 ms gives 2 and 5, shown as "02:05", and 3600000 ms
		// shows "60:00".
		long mins = mTimeInMs / M_FACTOR;
		long secs = (mTimeInMs / S_FACTOR) % 60;

		mTimeText.delete(0, mTimeText.length());
		if (mins < 10)
			mTimeText.append(0);
		mTimeText.append(mins);
		mTimeText.append(':');
		if (secs < 10)
			mTimeText.append(0);
		mTimeText.append(secs);

		setText(mTimeText.toString());
	}
}
