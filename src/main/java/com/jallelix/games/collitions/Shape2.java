/*
 * Abstract base for the collision shapes, giving each the Pooleable reset contract.
 */
package com.jallelix.games.collitions;

import com.jallelix.games.common.Pooleable;

public abstract class Shape2 implements Pooleable{

}
