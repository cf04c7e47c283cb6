/*
 * A Runnable that hides the soft keyboard each time it runs.
 */
package fr.pcsoft.wdjava.framework.ihm.utils;

final class HideKeyboardTask implements Runnable {
	@Override
	public void run() {
		ViewUtils.toggleSoftKeyboard(false);
	}
}
