package com.jallelix.games.app;

public class ThreadFactory {
	private ThreadFactory() {
	}

	/**
	 * Creates a named thread for the runnable; the caller starts it.
	 */
	public static Thread newThread(Runnable runnable, String name) {
		return new Thread(runnable, name);
	}

}
