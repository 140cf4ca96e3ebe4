package com.fenleza.candybob.actors;

import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;

public class ShootActor extends BaseActor {

	public ShootActor(GameWorld world, GSprite sprite, float ax, float ay) {
		super(world, sprite, ax, ay);
		setType(OBJ_TYPE_SHOOT);

		// Starts at 200 along y and keeps gaining 20 of acceleration. It is removed on its first
		// contact with the viewport.
		setAcceleration(0, 20);
		setVelocity(0, 200.0f);

		mDrawPriority = DrawPriorities.SHOOT;

	}

	@Override
	public void onCollition(GameObject obj, boolean collitionWasNotified) {
		switch (obj.getType()) {
		case OBJ_TYPE_VIEWPORT:
			mGameWorld.destroyGameObject(this);
			break;
		}
	}
}
