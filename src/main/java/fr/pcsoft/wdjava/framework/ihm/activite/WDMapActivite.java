/*
 * MapActivity base whose lifecycle, key and menu overrides all hand off to ActiviteDispatcher. Its
 * ActiviteController callOn methods invoke the MapActivity superclass, so the dispatcher can run
 * the platform behavior without re-entering these overrides. Subclasses supply the window through
 * getFenetre; getWDFenetre caches it on first use, and release drops it together with the MapView.
 * The restarting flag is set by dispatchRestart and cleared by the next dispatchStart.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

/**
 * Classe de base pour une mapActivité.
 */
public abstract class WDMapActivite extends MapActivity implements ActiviteController {
   /**
    * The window from getFenetre; null until the first getWDFenetre call and again after release.
    */
   private WDFenetre   fenetre    = null;
   /**
    * True from onRestart until the following onStart clears it.
    */
   private boolean     restarting = false;
   /**
    * Set through setMapView, returned by getMapView and cleared by release.
    */
   private MapView     mapView    = null;

   /*
    * (non-Javadoc)
    *
    * @see fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnStart()
    */
   @Override
   public void callOnStart() {
      // This must call super rather than onStart: this class's onStart goes to ActiviteDispatcher,
      // which calls callOnStart, so calling onStart here would loop. The other callOn methods
      // follow the same rule.
      super.onStart();
   }

   /*
    * (non-Javadoc)
    *
    * @see fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnActivityResult(int,
    * int, android.content.Intent)
    */
   @Override
   public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnConfigurationChanged(android
    * .content.res.Configuration)
    */
   @Override
   public void callOnConfigurationChanged(Configuration config) {
      super.onConfigurationChanged(config);
   }

   /*
    * (non-Javadoc)
    *
    * @see fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnCreate(android
    * .os.Bundle)
    */
   @Override
   public void callOnCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public void setMapView(MapView m) {
      this.mapView = m;
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#setRestarting
    * (boolean)
    */
   @Override
   public void setRestarting(boolean restarting) {
      this.restarting = restarting;
   }

   /*
    * (non-Javadoc)
    *
    * @see fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnKeyDown(int,
    * android.view.KeyEvent)
    */
   @Override
   public boolean callOnKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnPrepareOptionsMenu
    * (android.view.Menu)
    */
   @Override
   public boolean callOnPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnOptionsItemSelected
    * (android.view.MenuItem)
    */
   @Override
   public boolean callOnOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#isRestarting
    * ()
    */
   @Override
   public boolean isRestarting() {
      return this.restarting;
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnDestroy
    * ()
    */
   @Override
   public void callOnDestroy() {
      super.onDestroy();
   }

   /*
    * (non-Javadoc)
    *
    * @see fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnPause
    * ()
    */
   @Override
   public void callOnPause() {
      super.onPause();
   }

   /*
    * (non-Javadoc)
    *
    * @see fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnStop
    * ()
    */
   @Override
   public void callOnStop() {
      super.onStop();
   }


   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#getWDFenetre()
    */
   @Override
   public WDFenetre getWDFenetre() {
      // If getFenetre returns null, nothing is cached and the next call asks again.
      if (this.fenetre == null) {
         this.fenetre = this.getFenetre();
      }
      return this.fenetre;
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnResume
    * ()
    */
   @Override
   public void callOnResume() {
      super.onResume();
   }

   /**
    * Supplies the window bound to this activity. getWDFenetre calls it lazily, again after
    * release, and on every call while it returns null.
    */
   protected abstract WDFenetre getFenetre();

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#release()
    */
   @Override
   public void release() {
      // The window is released only if it is no longer open. In both cases the reference is
      // dropped, so a later getWDFenetre calls getFenetre again.
      if (this.fenetre != null) {
         if (!this.fenetre.estOuverte()) {
            this.fenetre.release();
         }
         this.fenetre = null;
      }
      this.mapView = null;
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#callOnRestart()
    */
   @Override
   public void callOnRestart() {
      super.onRestart();
   }

   /**
    * Answer required by MapActivity; false reports that no route is displayed.
    */
   protected boolean isRouteDisplayed() {
      return false;
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * android.app.Activity#setTitle(java.lang.CharSequence)
    */
   @Override
   public void setTitle(CharSequence title) {
      super.setTitle(title);
   }

   /*
    * (non-Javadoc)
    *
    * @see android.app.Activity#setTitleColor(int)
    */
   @Override
   public void setTitleColor(int textColor) {
      super.setTitleColor(textColor);
   }

   /*
    * (non-Javadoc)
    *
    * @see fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController#
    * getActivity()
    */
   @Override
   public final Activity getActivity() {
      // Final, so the dispatcher always receives this activity instance itself.
      return this;
   }

   public MapView getMapView() {
      return mapView;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The dispatcher calls the base version first and then may turn the result into a broadcast.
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
      // The dispatcher runs the base onDestroy, then the window-closing notification, then release
      // of this controller.
      ActiviteDispatcher.dispatchDestroy(this);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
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
      return ActiviteDispatcher.dispatchPrepareOptionsMenu(this, menu);
   }

   @Override
   protected void onRestart() {
      // This only marks restarting; the flag is consumed by the onStart that Android calls next.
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
