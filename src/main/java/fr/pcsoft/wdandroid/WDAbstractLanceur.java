/*
 * Base launcher activity: onCreate drops the title bar, shows an empty layout, records itself as
 * the current activity, then posts a MainStarter. The subclass's main therefore runs on the main
 * thread after onCreate returns, and finish follows as soon as main returns.
 */
package fr.pcsoft.wdandroid;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

public abstract class WDAbstractLanceur extends Activity {

	private static final int STARTUP_DELAY = 2000;
	private static final int SHORT_DELAY = 1000;

	public WDAbstractLanceur() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(null);
		setContentView(new LinearLayout(this));

		ActiviteHolder.setCurrentActivity(this);

		Handler mHandler = new Handler();

		mHandler.postDelayed(new MainStarter(this), 0);

	}

	public abstract void main();

	public void init() {
	}

	public void run() {

	}
}
