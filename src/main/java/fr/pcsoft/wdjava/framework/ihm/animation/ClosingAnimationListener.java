/*
 * A one-shot activity listener that applies the closing transition for the animation chosen by
 * ActivityAnimation.applyAnimation. On onFinish it resolves two animation resources from the
 * stored base name and passes them to overridePendingTransition if both exist. It then unregisters
 * itself from the window, so it acts only once. Every other lifecycle callback does nothing.
 */
package fr.pcsoft.wdjava.framework.ihm.animation;

import android.app.Activity;
import android.view.MenuItem;

import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteListener;

final class ClosingAnimationListener implements ActiviteListener {

	private static final String[] strings = new String[] {
	/* 0 */decrypt(toCharArray("")), /* 1 */decrypt(toCharArray(""))
	};
	/**
	 * Base name for the closing resources; ActivityAnimation passes it in and it stays fixed.
	 */
	final String nomAnimationEnFermeture;
	/**
	 * Controller whose window holds this listener; it is used only to unregister.
	 */
	final ActiviteController	activite;
	
	ClosingAnimationListener(String parNomAnimationEnFermeture, final ActiviteController parActivite ) {
		this.nomAnimationEnFermeture = parNomAnimationEnFermeture;
		this.activite = parActivite;
	}
	@Override
	public final void onCreate(Activity activity) {
	}

	@Override
	public final void onFinish(Activity parActivite) {
		// The finally block removes the listener even if the resource lookup or the transition
		// call throws.
		try {
			final int nHammerTime = ActivityAnimation.loadResourceId(parActivite, nomAnimationEnFermeture + strings[0]);
			final int nHammerTime2 = ActivityAnimation.loadResourceId(parActivite, nomAnimationEnFermeture + strings[1]);
			// A 0 id means the resource was not found, so the transition is applied only if both
			// ids resolved.
			if ( nHammerTime > 0 && nHammerTime2 > 0 ) {
				parActivite.overridePendingTransition(nHammerTime,nHammerTime2);
			}
		} finally {
			// The window may already be gone when the activity finishes; the null checks skip
			// removal in that case.
			if ( activite != null && activite.getWDFenetre() != null ) {
				activite.getWDFenetre().supprimerEcouteurActivite(this);
			}
		}
	}

	@Override
	public final void onPause(Activity activity) {
	}

	@Override
	public final void onResume(Activity activity) {
	}

	@Override
	public final void onStart(Activity activity) {
	}
	
	@Override
	public final void onStop(Activity activity) {
	}
	
	@Override
	public final void onSelectOption(Activity activity, MenuItem item) {
	}
	
	private static String decrypt(final char[] azRaw) {
		char	nKey;
		final int	t = azRaw.length;
		for(int y = 0; t > y; y++) {
			switch(y%5) {
				case 0:
					nKey = 0x01;
					break;
				case 1:
					nKey = 0x09;
					break;
				case 2:
					nKey = 0x13;
					break;
				case 3:
					nKey = 0x44;
					break;
				default:
					nKey = 0x6b;
			}
			azRaw[y] = (char)(azRaw[y] ^ nKey);
		}
		return(new String(azRaw).intern());
	}
	
	private static char[] toCharArray(final String parString) {
		final char[] azString = parString.toCharArray();
		if ( azString.length < 2 && azString.length > 0) {
			azString[0] ^= 0x6b;
		}
		return azString;
	}
}
