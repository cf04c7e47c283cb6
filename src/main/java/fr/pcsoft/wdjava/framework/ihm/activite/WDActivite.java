/*
 * Routes every lifecycle, key and menu callback of the Android activity to ActiviteDispatcher,
 * passing the activity itself. The overridden callbacks never call the Activity superclass. The
 * callOn* methods give the dispatcher access to the base implementations instead; Android requires
 * that base lifecycle methods run, so the dispatcher must call them. The displayed window is built
 * on first request through getFenetre and cached until release.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

/**
 * Activité d'une fenêtre : elle confie son cycle de vie à {@link ActiviteDispatcher}, qui construit la fenêtre
 * renvoyée par {@link #getFenetre()} (voir WDMapActivite pour une carte).
 */
public abstract class WDActivite extends Activity implements ActiviteController {
   /**
    * Cached window, filled by getWDFenetre and cleared by release.
    */
   private WDFenetre fenetre    = null;
   /**
    * Set and read only through the controller methods, so the dispatcher can tell a restart apart
    * from a first start.
    */
   private boolean   restarting = false;

   /** Fenêtre affichée par l'activité. */
   protected abstract WDFenetre getFenetre();

   @Override
   public WDFenetre getWDFenetre() {
      // getFenetre runs once until release resets the cache, so the same window is returned to
      // every caller.
      if (this.fenetre == null) {
         this.fenetre = this.getFenetre();
      }
      return this.fenetre;
   }

   @Override
   public final Activity getActivity() {
      return this;
   }

   @Override
   public void setRestarting(boolean restarting) {
      this.restarting = restarting;
   }

   @Override
   public boolean isRestarting() {
      return this.restarting;
   }

   @Override
   public void release() {
      if (this.fenetre != null) {
         // A window that is still open is kept alive and not released, but the reference is
         // dropped either way, so the next getWDFenetre builds a new window through getFenetre.
         if (!this.fenetre.estOuverte()) {
            this.fenetre.release();
         }
         this.fenetre = null;
      }
   }

   @Override
   public void callOnStart() {
      // Android throws SuperNotCalledException if the base onCreate, onStart, onResume, onPause,
      // onStop, onRestart or onDestroy never runs. The matching dispatch must call these methods.
      super.onStart();
   }

   @Override
   public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void callOnConfigurationChanged(Configuration config) {
      super.onConfigurationChanged(config);
   }

   @Override
   public void callOnCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public boolean callOnKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean callOnPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean callOnOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void callOnDestroy() {
      super.onDestroy();
   }

   @Override
   public void callOnPause() {
      super.onPause();
   }

   @Override
   public void callOnStop() {
      super.onStop();
   }

   @Override
   public void callOnResume() {
      super.onResume();
   }

   @Override
   public void callOnRestart() {
      super.onRestart();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The base result handling runs only if the dispatcher calls callOnActivityResult.
      ActiviteDispatcher.dispatchActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   public void onConfigurationChanged(Configuration config) {
      ActiviteDispatcher.dispatchConfigurationChanged(this, config);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      ActiviteDispatcher.dispatchCreate(this, savedInstanceState);
   }

   @Override
   protected void onDestroy() {
      ActiviteDispatcher.dispatchDestroy(this);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The dispatcher's return value decides whether the key is consumed; default handling, such
      // as Back, happens only through callOnKeyDown.
      return ActiviteDispatcher.dispatchKeyDown(this, keyCode, event);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return ActiviteDispatcher.dispatchOptionsItemSelected(this, item);
   }

   @Override
   protected void onPause() {
      ActiviteDispatcher.pauseActivity(this);
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // The menu is shown only if this returns true, so the dispatcher's answer controls its
      // display.
      return ActiviteDispatcher.dispatchPrepareOptionsMenu(this, menu);
   }

   @Override
   protected void onRestart() {
      ActiviteDispatcher.dispatchRestart(this);
   }

   @Override
   protected void onResume() {
      ActiviteDispatcher.dispatchResume(this);
   }

   @Override
   protected void onStart() {
      ActiviteDispatcher.dispatchStart(this);
   }

   @Override
   protected void onStop() {
      ActiviteDispatcher.dispatchStop(this);
   }
}
