/*
 * Receiver for an activity's lifecycle events and option-menu selections; each callback is given
 * the activity the event concerns.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;
import android.view.MenuItem;

public interface ActiviteListener {
   void onStart(Activity activite);

   void onStop(Activity activite);

   void onPause(Activity activite);

   void onResume(Activity activite);

   void onFinish(Activity activite);

   void onCreate(Activity activite);

   void onSelectOption(Activity activite, MenuItem item);

}
