package com.jallelix.games.objects;

import com.jallelix.games.common.Pooleable;

/**
 * Clase abstracta para ser extendida por los objetos de cara al motor de juego
 * modulo
 * 
 * @see Pooleable
 * 
 */
public abstract class BaseObject implements Pooleable {

	/**
	 * Actualiza el objeto en cada ciclo del juego
	 * @param deltaTime Tiempo transcurrido desde la ultima actualizacion
	 * @param parent
	 */
	public abstract void update(float deltaTime, BaseObject parent);

}
