/*
 * Static routing layer between an Android activity's callbacks and its WDFenetre window. Most
 * dispatch methods first run the platform's base behavior through the matching ActiviteController
 * callOn method, then forward the event to the window, either directly or through a Create, Start,
 * Resume or Stop runnable passed to UIThreadDispatcher.runSynchronously. Create, start and resume
 * also register the activity as ActiviteHolder's current activity. The restarting flag links
 * dispatchRestart to the next dispatchStart, and activity results are turned into broadcasts.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.theme.ThemeHelper;
import fr.pcsoft.wdjava.framework.ihm.utils.UIThreadDispatcher;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;

public class ActiviteDispatcher {

   /**
    * Window feature id requested in dispatchCreate when the window uses the extended action bar;
    * it is passed as a raw int to Window.requestFeature.
    */
   private static final int ACTION_BAR_FEATURE = 8;

   /**
    * Action names and extra keys used by dispatchActivityResult, addressed by index; each entry is
    * built once, at class load, by decryptString(toChars(...)).
    */
   private static final String[] strings =
         new String[]{decryptString(toChars("")), decryptString(toChars("")),
               decryptString(toChars("")), decryptString(toChars("")), decryptString(toChars("")),
               decryptString(toChars("")), decryptString(toChars("")),
               decryptString(toChars("")), decryptString(toChars("")),
               decryptString(toChars("")),
               decryptString(toChars("")),
               decryptString(toChars("")), decryptString(toChars(""))};

   /**
    * Fonction de pause.
    *
    * @param controller le controleur de l'activité.
    */
   final static void pauseActivity(final ActiviteController controller) {
      // The base onPause runs before the window is told; unlike start and resume, pause leaves
      // ActiviteHolder's current activity unchanged.
      controller.callOnPause();
      final WDFenetre fenetre = controller.getWDFenetre();
      fenetre.activity_onPause(controller.getActivity());
   }

   /**
    * Fonction de retour d'une activité.
    *
    * @param controller
    * @param requestCode
    * @param resultCode
    * @param data
    */
   final static void dispatchActivityResult(final ActiviteController controller, int requestCode, int resultCode,
                                            Intent data) {
      Uri uri = null;
      // The base onActivityResult receives the untouched intent, before any replacement made
      // below.
      controller.callOnActivityResult(requestCode, resultCode, data);
      String s1 = "";
      // Each recognized request code chooses the broadcast action s1. For album, capture and
      // contact results it may also replace data with a fresh intent that holds only the extracted
      // value. Codes not listed leave s1 empty, so nothing is broadcast for them.
      switch (requestCode) {
         case ActiviteHolder.NOTIF_ALBUM:
            s1 = strings[5];
            if (data != null) {
               uri = data.getData();
            }
            // If the album intent carries no URI, the original data intent is kept and only its
            // action is changed after the switch.
            if (uri != null) {
               data = new Intent();
               data.putExtra(strings[11], uri);
            }
            break;
         case ActiviteHolder.NOTIF_CAPTURE_IMAGE:
         case ActiviteHolder.NOTIF_CAPTURE_VIDEO:
            // Image and video results share the URI extraction; only the chosen action differs.
            if (requestCode == ActiviteHolder.NOTIF_CAPTURE_IMAGE) {
               s1 = strings[4];
            } else {
               s1 = strings[1];
            }
            // data peut être null
            if (data != null) {
               uri = data.getData();
            }
            if (uri != null) {
               data = new Intent();
               data.putExtra(strings[8], uri);
            }
            break;
         case ActiviteHolder.NOTIF_SYNTHESE_VOCALE:
            s1 = strings[6];
            break;
         case ActiviteHolder.NOTIF_SCAN_CODE_BARRE:
            s1 = strings[2];
            break;
         case ActiviteHolder.NOTIF_CHANGEMENT_VISIBILITE_BLUETOOTH:
            s1 = strings[10];
            break;
         case ActiviteHolder.NOTIF_FICHE_CONTACT:
            s1 = strings[7];
            break;
         case ActiviteHolder.NOTIF_SELECTION_CONTACT:
            s1 = strings[12];
            // A null result intent skips extraction, and a bare intent with action s1 is then
            // created after the switch.
            if (data != null) {
               Uri contactUri = data.getData();
               // The new intent already carries action s1, so the later setAction writes the same
               // value.
               data = new Intent(s1);

               if (contactUri != null) {
                  // The contact id comes from the last path segment of the returned URI. For
                  // example, a URI ending in /42 gives the segment "42", which
                  // ValueConverter.parseLongValue turns into the stored extra.
                  data.putExtra(strings[9], ValueConverter.parseLongValue(contactUri.getLastPathSegment()));
               }
            }
            break;
         case ActiviteHolder.NOTIF_RECONNAISSANCE_VOCALE:
            s1 = strings[3];
            break;
         default: {
         }
      }

      if (!s1.equals("")) {
         if (data == null) {
            data = new Intent(s1);
         } else {
            data.setAction(s1);
         }
         // The original resultCode travels as an extra on every broadcast, next to any extracted
         // URI or id.
         data.putExtra(strings[0], resultCode);
         controller.getActivity().sendBroadcast(data);
      }
   }

   /**
    * Les callback de changement de configuration
    *
    * @param controller
    * @param newConfig
    */
   final static void dispatchConfigurationChanged(final ActiviteController controller, Configuration newConfig) {
      // The window's handler is called directly on the calling thread, not through
      // UIThreadDispatcher as create, start, resume and stop are.
      controller.callOnConfigurationChanged(newConfig);
      WDFenetre fenetre = controller.getWDFenetre();
      fenetre.activity_OnConfigurationChanged();
   }

   /**
    * Fonction de création
    *
    * @param controller
    * @param bundle
    */
   final static void dispatchCreate(final ActiviteController controller, Bundle bundle) {
      // The base onCreate runs first; the activity then becomes ActiviteHolder's current activity
      // before theming and window features are applied.
      controller.callOnCreate(bundle);
      ActiviteHolder.setCurrentActivity(controller.getActivity());
      Window window = controller.getActivity().getWindow();
      WDFenetre fenetre = controller.getWDFenetre();
      ThemeHelper.applyTheme(controller.getActivity(), fenetre);
      // The title bar is removed unless the window is both maximised and has a title bar. For
      // example, a maximised window without a title bar, or any non-maximised window, requests
      // FEATURE_NO_TITLE.
      if (!fenetre.isMaximisee() || !fenetre.isAvecBarreDeTitre()) {
         window.requestFeature(Window.FEATURE_NO_TITLE);
      }

      // A non-maximised window may extend beyond screen limits; only maximised windows get
      // fullscreen and the action bar or progress feature.
      if (!fenetre.isMaximisee()) {
         window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      } else {
         if (!fenetre.isAvecBarreSysteme()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }
         if (fenetre.isAvecActionBarExt()) {
            window.requestFeature(ACTION_BAR_FEATURE);
         } else {
            window.requestFeature(Window.FEATURE_PROGRESS);
         }
      }

      // ajustement en "pan" et clavier masqué
      window.setSoftInputMode(0x20 | 0x02);
      // Every feature request above comes before activity_onCreate runs here through
      // CreateRunnable; Android rejects requestFeature once content has been added to the window.
      UIThreadDispatcher.runSynchronously(new CreateRunnable(fenetre, controller));
   }

   /*
    * (non-Javadoc)
    *
    * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
    */
   final static boolean dispatchKeyDown(final ActiviteController controller, int keyCode, KeyEvent event) {
      boolean handled = true;
      // Intercept du bouton retour
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         WDFenetre fenetre = controller.getWDFenetre();
         // Traitement des lettres d'appel en priorité
         if (!fenetre.traiterLettreAppel(event)) {
            // Si le repeat = 0 c'est un vrai appui, donc on regarde si gestion
            // spécifique
            if (event.getRepeatCount() == 0) {
               // Sinon sauf gestion spécifique fermeture de la fenetre.
               ChampSaisie champ = fenetre.getBoutonAbandon();
               // The cancel button's code runs only if the button exists, its main component is
               // shown and its state is 0; otherwise the window is closed.
               if ((champ != null) && (champ.getCompPrincipal().isShown()) && (champ._getEtat() == 0)) {
                  // gestion spécifique
                  champ.appelPCode(18);
               } else {
                  fenetre.ferme(true, true, null);
               }
            } else {
               // Appui répété : non traité
               handled = false;
            }
         }
      } else if (!controller.callOnKeyDown(keyCode, event)) {
         WDFenetre fenetre = controller.getWDFenetre();
         handled = fenetre.traiterLettreAppel(event);
      }

      return handled;
   }

   /*
    * (non-Javadoc)
    *
    * @see android.app.Activity#onPrepareOptionsMenu(android. view.Menu)
    */
   final static boolean dispatchPrepareOptionsMenu(final ActiviteController controller, Menu menu) {
      // Clearing first makes each preparation rebuild the menu from nothing, so entries added by
      // an earlier preparation do not accumulate.
      menu.clear();
      boolean result = controller.callOnPrepareOptionsMenu(menu);
      // The window adds its entries only if the base preparation returned true, and that base
      // result is what Android receives.
      if (result) {
         WDFenetre fenetre = controller.getWDFenetre();
         fenetre.activity_onPrepareOptionsMenu(controller.getActivity(), menu);
      }
      return result;
   }

   /*
    * (non-Javadoc)
    *
    * @see android.app.Activity#onOptionsItemSelected(android.view
    * .MenuItem)
    */
   final static boolean dispatchOptionsItemSelected(final ActiviteController controller, MenuItem item) {
      boolean result = controller.callOnOptionsItemSelected(item);
      // The window handles the item only when the base onOptionsItemSelected returned false. The
      // base result is returned unchanged, so Android sees false even after the window handled the
      // item.
      if (!result) {
         WDFenetre fenetre = controller.getWDFenetre();
         fenetre.activity_onOptionsItemSelected(controller.getActivity(), item);
      }
      return result;
   }

   /**
    * Dispatching du start.
    *
    * @param controller
    */
   final static void dispatchStart(final ActiviteController controller) {
      controller.callOnStart();
      ActiviteHolder.setCurrentActivity(controller.getActivity());
      WDFenetre win = controller.getWDFenetre();
      // Android calls onRestart before onStart, so after a restart the flag is still true here.
      // The window's activity_onStart is then skipped and the flag is cleared; only a first start
      // runs StartRunnable.
      if (!controller.isRestarting()) {
         UIThreadDispatcher.runSynchronously(new StartRunnable(win, controller));
      } else {
         controller.setRestarting(false);
      }
   }

   /**
    * Fonction de destruction.
    *
    * @param controller
    */
   final static void dispatchDestroy(final ActiviteController controller) {
      controller.callOnDestroy();
      // The window is fetched before controller.release(), because WDMapActivite.release drops its
      // cached window. WDIndirection is notified of the closing before that release.
      WDFenetre fenetre = controller.getWDFenetre();
      WDIndirection.notifFermetureFenetre(fenetre);
      controller.release();
   }

   /**
    * Dispatching du restart
    *
    * @param controller
    */
   final static void dispatchRestart(final ActiviteController controller) {
      // The flag is set before the base onRestart, and the onStart that follows reads and clears
      // it in dispatchStart.
      controller.setRestarting(true);
      controller.callOnRestart();

   }

   /**
    * Fonction de resume.
    *
    * @param controller
    */
   final static void dispatchResume(final ActiviteController controller) {
      controller.callOnResume();
      // Resume re-registers this activity as current, because create, start and resume of other
      // activities overwrite ActiviteHolder's single slot.
      ActiviteHolder.setCurrentActivity(controller.getActivity());

      UIThreadDispatcher.runSynchronously(new ResumeRunnable(controller));
   }

   /**
    * Fonction de Stop.
    *
    * @param controller
    */
   final static void dispatchStop(final ActiviteController controller) {

      // The state tracker is told before the base onStop, and the window's activity_onStop runs
      // last through StopRunnable.
      ActiviteStateTracker.onActivityStop(controller.getActivity());
      controller.callOnStop();
      UIThreadDispatcher.runSynchronously(new StopRunnable(controller));
   }

   /**
    * Each character, in place, is XOR-ed with one of five constants chosen by its index modulo 5,
    * and the result is returned as an interned string.
    */
   private static String decryptString(char[] chars) {
      for (int i = 0, l = chars.length; l > i; i++) {
         char c = chars[i];
         switch (i % 5) {
            case 0:
               c ^= 85;
               break;
            case 1:
               c ^= 111;
               break;
            case 2:
               c ^= 4;
               break;
            case 3:
               c ^= 124;
               break;
            default:
               c ^= 43;
         }
         chars[i] = c;
      }
      return new String(chars).intern();
   }

   /**
    * Only a one-character input is altered, by XOR with 0x2b on its single character; longer and
    * empty inputs are returned as plain char arrays.
    */
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2 && chars.length > 0) {
         chars[0] ^= 0x2b;
      }
      return chars;
   }

}
