package com.fenleza.candybob.actors;

import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;

public class ShootActor extends BaseActor {

	public ShootActor(GameWorld world, GSprite sprite, float ax, float ay) {
		super(world, sprite, ax, ay);
		setType(5);

		// Starts at 200 along y and keeps gaining 20 of acceleration. It is removed on its first
		// contact with a type 1 object.
		setAcceleration(0, 20);
		setVelocity(0, 200.0f);

		mDrawPriority = 60;

	}

	@Override
	public void onCollition(GameObject obj, boolean collitionWasNotified) {
		switch (obj.getType()) {
		case 1:
			mGameWorld.destroyGameObject(this);
			break;
		}
	}
}
