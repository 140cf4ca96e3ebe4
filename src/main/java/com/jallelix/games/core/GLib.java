/*
 * Debug flags set to false, and logging and assert helpers with empty bodies, so every call does
 * nothing; callers such as GActor pass true as Assert's first argument to signal a failure.
 */
package com.jallelix.games.core;

public class GLib {
	public static final boolean ERROR = false;
	public static final boolean WARN = false;
	public static final boolean IS_DEBUG = false;
	
	public static final void Log(String TAG, String message) {
	}
	
	public static final void Log(String TAG, String message, Exception ex) {
	}

	public static final void Warn(String TAG, String message) {
	}
	public static final void Error(String TAG, String message) {
	}
	
	
	public static final void Error(String TAG, String message, Throwable e) {
	}
	
	public static final void Assert(boolean ifExpresion, String sError) {
	}
}
