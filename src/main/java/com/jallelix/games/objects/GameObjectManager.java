package com.jallelix.games.objects;

import com.jallelix.games.common.ObjectsPool;

import java.util.ArrayList;

/**
 * Deletions are deferred to commitChanges, so objects can be marked while mObjects is being
 * iterated without shifting indices.
 */
public class GameObjectManager {
	/** Array sincronizados de objetos */
	private ArrayList<GameObject> mObjects;
	/** Array de obejtos para modificar */
	private ArrayList<GameObject> mUncommitedChanges;	
	/** Pool de objetos */
	private ObjectsPool<GameObject> mPool;
	/** Tamaño de ObjectsManager */
	private int size;

	/**
	 * Constructor
	 * 
	 * @param defaultSize - Tamaño por defecto
	 */
	public GameObjectManager(int defaultSize, ObjectsPool<GameObject> pool) {
		mObjects = new ArrayList<GameObject>(defaultSize);
		mUncommitedChanges = new ArrayList<GameObject>(defaultSize);
		mPool = pool;
	}

	/**
	 * Duplicates are not checked, and each add counts.
	 */
	public void addObject(GameObject obj) {
		this.mObjects.add(obj);
		size++;
	}

	/**
	 * size drops by one whether or not obj was in the list.
	 */
	public void removeObject(GameObject obj) {
		mObjects.remove(obj);
		mUncommitedChanges.remove(obj);
		size--;
	}

	/**
	 * Elimina a todos los objetos de este objectManager
	 */
	public void removeAllObjects() {
		mUncommitedChanges.clear();
		mObjects.clear();
		size = 0;
	}

	/**
	 * retorna el objeto solicitado
	 * 
	 * @param position
	 *            Objecto guardado en la posicion position
	 * @return el objeto solicitado
	 */
	public GameObject getObjectAt(int position) {
		return mObjects.get(position);
	}

	/**
	 * Marca un objeto para eliminarlo en el siguiente commitChanges
	 * 
	 * @param obj
	 */
	public void markObjectToDelete(GameObject obj) {
		// The contains check keeps an object from being destroyed and released twice in one
		// commit.
		if (!mUncommitedChanges.contains(obj))
			mUncommitedChanges.add(obj);

	}

	/**
	 * For each marked object: call onDestroy, remove it from the list, then return it to the pool
	 * if there is one.
	 */
	public void commitChanges() {
		/** Si el buffer no es mayor a 0, ninguna accion */
		int ucsize = mUncommitedChanges.size();
		/** Si hay cambios sin assitir */
		for (int i = 0; i < ucsize; i++) {
			GameObject obj = mUncommitedChanges.get(i);
			obj.onDestroy();
			mObjects.remove(obj);
			if (mPool != null) // Por si lo ha creado sin usar el pool
				mPool.release(obj);
			size--;
		}

		/** Limpiamos el buffer/uncommitedChanges */
		mUncommitedChanges.clear();
	}


	public int size() {
		return size;
	}

	/**
	 * Retorna el primer objeto en la lista sin extraerlo
	 * 
	 * @return Retorna el primer objeto sin extraerlo
	 */
	public Object firstObject() {
		// Throws IndexOutOfBoundsException when the list is empty.
		return mObjects.get(0);
	}
}
