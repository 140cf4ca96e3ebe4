/*
 * Turns touch, tilt or key input into the pressed state of a DPadActor's left, right and fire
 * buttons each frame. The constructor resets defaults and then captures the actor's three button
 * rectangles once, so touches are later tested against those fixed regions. update picks one
 * source by flag: on-screen touch first, else the orientation sensor when enabled, else the
 * keyboard and trackball. It then calls the actor's update with this interface on every path. The
 * setters change key codes, the active source and sensitivity between frames.
 */
package com.fenleza.candybob;

import android.view.KeyEvent;

import com.fenleza.candybob.actors.DPadActor;
import com.fenleza.candybob.actors.DPadActor.DPadButton;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.input.InputButton;
import com.jallelix.games.input.InputGameInterface;
import com.jallelix.games.input.InputSystem;
import com.jallelix.games.input.InputTouchScreen;
import com.jallelix.games.input.InputXY;
import com.jallelix.games.objects.BaseObject;

	public class BobInputGameInterface extends InputGameInterface {

		private DPadActor mDpadActor;
		private Rect2 mLeftRect;
		private Rect2 mRightRect;
		private Rect2 mFireRect;
		private int mLeftKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		private int mRightKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		private int mAttackKeyCode = KeyEvent.KEYCODE_SHIFT_LEFT;

		public BobInputGameInterface(DPadActor dpadActor) {
			// reset clears mDpadActor, so it has to run before the actor is stored; swapping the
			// two lines would leave a null actor and the rectangle lookups would fail.
			reset();
			mDpadActor = dpadActor;
			mLeftRect = mDpadActor.getUpdatedCollitionRectForDpadButton(DPadButton.DPAD_LEFT);
			mRightRect = mDpadActor.getUpdatedCollitionRectForDpadButton(DPadButton.DPAD_RIGHT);
			mFireRect = mDpadActor.getUpdatedCollitionRectForDpadButton(DPadButton.DPAD_FIRE);
		}

		public void reset() {
			super.reset();
			
			mDpadActor = null;
			// By default update takes the touch path; orientation and key input only apply after
			// setUseOnScreenControls(false).
			mUseOnScreenControls = true;
			mUseOrientationForMovement = false;
		}
		
		/** This method reads input data from device and updates the player movement according to this data */
		public void update(float deltaTime, BaseObject parent) {

			InputSystem is = Env.mInputSystem;

			if (mUseOnScreenControls) {

				InputTouchScreen touch = is.getTouchScreen();
				// A button counts as held only while some pointer lies inside its rectangle; with
				// no touch, all three are released each frame.
				InputXY leftTouch = touch.findPointerInRegion(mLeftRect);
				if (leftTouch != null) {
					mDpadActor.changeDpadButtonState(DPadButton.DPAD_LEFT, true);
				} else {
					mDpadActor.changeDpadButtonState(DPadButton.DPAD_LEFT, false);
				}

				InputXY rightTouch = touch.findPointerInRegion(mRightRect);
				if (rightTouch != null) {
					mDpadActor.changeDpadButtonState(DPadButton.DPAD_RIGHT, true);
				} else {
					mDpadActor.changeDpadButtonState(DPadButton.DPAD_RIGHT, false);
				}
				
				InputXY fireTouch = touch.findPointerInRegion(mFireRect);
				if (fireTouch != null) {
					mDpadActor.changeDpadButtonState(DPadButton.DPAD_FIRE, true);
				} else {
					mDpadActor.changeDpadButtonState(DPadButton.DPAD_FIRE, false);
				}

			} else {

				if (mUseOrientationForMovement) {

					InputXY orientation = is.getOrientationSensor();
					float xorient = orientation.getX();

					// Each way's button is held only while tilted that way; zero after filtering
					// releases both.
					xorient = filterOrientationForMovement(xorient);

					mDpadActor.changeDpadButtonState(DPadButton.DPAD_RIGHT, xorient > 0.0f);
					mDpadActor.changeDpadButtonState(DPadButton.DPAD_LEFT, xorient < 0.0f);
				} else {
					// Using arrow keys
					InputButton[] keys = is.getKeyboard().getKeys();
					InputXY trackball = is.getTrackball();

					// Key codes index the keys array directly, so any code passed to setKeys must
					// fall within its length.
					InputButton leftKey = keys[mLeftKeyCode];
					InputButton rightKey = keys[mRightKeyCode];

					float leftPressed = leftKey.getLastPressedTime();
					float rightPressed = rightKey.getLastPressedTime();

					float pressTrack = trackball.getLastPressedTime();

					float maxDown = Math.max(leftPressed, rightPressed);
				}
			}
			
			mDpadActor.update(deltaTime, this);			
		}
		
		public void setKeys(int left, int right, int fire) {
			mLeftKeyCode = left;
			mRightKeyCode = right;
			mAttackKeyCode = fire;
		}
		
		public void setUseOrientationForMovement(boolean v) { mUseOrientationForMovement = v; }
		public void setOrientationMovementSensitivity(float v) {
				mOrientationSensitivity = v;
				// Maps the setting linearly, e.g. 0 gives 0.1, 0.5 gives 1.55 and 1 gives 3.0.
				mOrientationSensitivityFactor = (mOrientationSensitivity * 2.9f) + 0.1f;
		}

		public void setMovementSensitivity(float v) {
				mMovementSensitivity = v;
		}
		public void setUseOnScreenControls(boolean v) { mUseOnScreenControls = v; }

	}
