package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

public interface ActiviteController {

   /**
    * Callback de l'activité.
    */
   void callOnStart();

   /**
    * Callback de l'activité.
    */
   void callOnActivityResult(int requestCode, int resultCode, Intent data);

   /**
    * Callback de l'activité.
    */
   void callOnConfigurationChanged(Configuration config);

   /**
    * Callback de l'activité.
    */
   void callOnCreate(Bundle savedInstanceState);

   /**
    * Positionne l'indicateur de redémarrage de l'activité.
    */
   void setRestarting(boolean restarting);

   /**
    * Callback de l'activité.
    */
   boolean callOnKeyDown(int keyCode, KeyEvent event);

   /**
    * Callback de l'activité.
    */
   boolean callOnPrepareOptionsMenu(Menu menu);

   /**
    * Callback de l'activité.
    */
   boolean callOnOptionsItemSelected(MenuItem item);

   /**
    * Indique si l'activité est en cours de redémarrage.
    */
   boolean isRestarting();

   /**
    * Callback de l'activité.
    */
   void callOnDestroy();

   /**
    * Callback de l'activité.
    */
   void callOnPause();

   /**
    * Callback de l'activité.
    */
   void callOnStop();

   /**
    * Permet accéder au contrôleur de la fenêtre WL associé à l'activité.
    *
    * @return le contrôleur de la fenêtre WL associé à l'activité ou NULL si non
    *         défini.
    */
   WDFenetre getWDFenetre();

   /**
    * Callback de l'activité.
    */
   void callOnResume();

   /**
    * Libération des ressources
    */
   void release();

   /**
    * Callback de l'activité.
    */
   void callOnRestart();

   /**
    * Permet de récupérer l'activité associé à cette classe.
    *
    * @return l'activité associée.
    */
   Activity getActivity();

}
