/*
 * Contract with one method, reset(), that each implementor defines.
 */
package com.jallelix.games.common;

public interface Pooleable
{
	public void reset();
}
