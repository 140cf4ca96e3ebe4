package com.fenleza.candybob;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
