/*
 * Tells whether the calling thread runs the main looper, and lazily builds one Handler bound to
 * that looper so work can be posted to the UI thread.
 */
package fr.pcsoft.wdjava.framework.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Accès au thread principal (thread de l'interface).
 */
public final class ProcedureRunner {
	private static Handler	mainHandler	= null;

	private ProcedureRunner() {
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
