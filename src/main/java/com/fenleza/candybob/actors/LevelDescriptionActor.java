/*
 * Background panel for a level's description. It places a text actor inside itself, stretches
 * vertically to fit that text, and lines up extra actors in a row below the text.
 * arrangeElementsPosition sets absolute positions from the panel's current position, so the
 * children follow the panel only when it is called again.
 */
package com.fenleza.candybob.actors;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameWorld;

import java.util.Vector;

public class LevelDescriptionActor extends BaseActor {
	public FontActor							mFont				= null;

	public Vector<GActor>						mDescriptionActors	= null;

	public LevelDescriptionActor(GameWorld world, GSprite sprite, float ax, float ay, String levelDescription, FontActor font, Vector<GActor> descriptionActors) {
		super(world, sprite, ax, ay);
		setFrame(0);

		mFont = font;
		mDescriptionActors = descriptionActors;

		if (mFont != null) {
			mFont.setAlign(20);
			mFont.setText(levelDescription);
			// The text wraps at three quarters of the world width.
			mFont.setMaxWidth(world.mWorldWidth * 3 / 4);
		}

		arrangeElementsPosition();

		mDrawPriority = 130;
	}

	public void arrangeElementsPosition() {
		float x = mRealPosition.x;
		float y = mRealPosition.y;

		Rect2 descRect = new Rect2(0, 0, 0, 0);
		if (mFont != null) {
			mFont.setPos(x + 20, y - 20);
			descRect = mFont.getUpdatedCollitionRect();

			// stretch the background so the text fits
			Rect2 bgRect = getUpdatedCollitionRect();
			// The 40 covers the 20-unit text offset plus an equal margin below. Text 100 high in
			// an 80-high panel gives a y scale of 140/80 = 1.75.
			if ((descRect.height + 40) > bgRect.height) {
				setScale(mScaleY, (descRect.height + 40) / bgRect.height);
			}
		}

		if (mDescriptionActors != null) {
			float x1, y1;

			// The row starts 10 right of the text and 15 below its bottom edge, and each actor
			// follows the previous one's width plus 4. With no font, the zero rectangle puts the
			// row at (10, -15).
			x1 = descRect.x + 10;
			y1 = descRect.y - descRect.height - 15;
			for (int i = 0; i < mDescriptionActors.size(); i++) {
				mDescriptionActors.elementAt(i).setPos(x1, y1);
				Rect2 actorRect = mDescriptionActors.elementAt(i).getUpdatedCollitionRect();
				x1 += (actorRect.width + 4);
			}
		}
	}

	@Override
	public Rect2 getUpdatedCollitionRect() {
		Rect2 r = super.getUpdatedCollitionRect();

		// Width and height are multiplied by the current scale, so the layout sees the stretched
		// panel.
		r.width *= mScaleX;
		r.height *= mScaleY;

		return r;
	}
}
