/*
 * Tests the general password window that the launcher opens, and holds the user-action helpers
 * that FenPassePpalTest shares. lancer starts the app with no general password stored. suivante
 * builds whichever activity the previous one started. vue finds a shown view by class and text.
 * cliquerEtRepondre clicks a view and answers the dialog its handler opens, returning that
 * dialog's message. valider combines these to type the password and press OK.
 */
package com.fendenex.android_gestionmotdepasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendenex.android_gestionmotdepasse.wdgen.GWDFFEN_PassePpal;
import com.fendenex.android_gestionmotdepasse.wdgen.GWDPAndroid_GestionMotDePasse;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FenSaisiePwdGeneralTest {

    // ---- ce que fait l'utilisateur, partagé avec FenPassePpalTest

    /** Lance l'application depuis son lanceur : rend l'activité de FEN_SaisiePwdGeneral. */
    static Activity lancer() {
        // premier lancement : pas encore de mot de passe général (les paramètres restent d'un test à l'autre)
        ActiviteHolder.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // Parameters persist from one test to the next, so the general password is emptied to make
        // every launch a first launch.
        WDAPIPersist.sauveParametre("MDPGLOBAL", "");
        Activity lanceur = Robolectric.buildActivity(GWDPAndroid_GestionMotDePasse.WDLanceur.class).setup().get();
        // Runs the work queued on the main looper so the launcher starts its first window before
        // suivante looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return suivante(lanceur);
    }

    /** Construit l'activité que l'application vient de démarrer depuis a, null s'il n'y en a pas. */
    static Activity suivante(Activity a) {
        // getNextStartedActivity consumes the recorded intent, so each start is returned once. A
        // later call with no new start returns null, which the tests use to prove that no window
        // opened.
        Intent intent = shadowOf(a).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The same intent is passed to the built activity so it receives what its starter put
            // in it; an unknown class name fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Première vue de la classe donnée (et du texte donné s'il n'est pas null) dans la fenêtre. */
    static <T extends View> T vue(Activity a, Class<T> type, String texte) {
        T v = chercher(a.getWindow().getDecorView(), type, texte);
        // The text is the failure message, so a search by class only reports null.
        assertNotNull(texte, v);
        return v;
    }

    private static <T extends View> T chercher(View v, Class<T> type, String texte) {
        // Depth-first, parent before children, and only views that are shown; when a text is
        // given, the view must be a TextView for the comparison.
        if (type.isInstance(v) && v.isShown() && (texte == null || texte.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = chercher(((ViewGroup) v).getChildAt(i), type, texte);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Clique v ; le dialogue qu'ouvre son traitement est répondu par le bouton donné. Rend le message du dialogue. */
    static String cliquerEtRepondre(View v, final int bouton) {
        // Reset first, so the latest dialog read below can only come from this click.
        ShadowAlertDialog.reset();
        Runnable reponse = new Runnable() {
            @Override
            public void run() {
                ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
            }
        };
        Handler h = new Handler(Looper.getMainLooper());
        // The answer is queued on the main looper before the click so it runs while the click's
        // handler shows its dialog; removeCallbacks then drops it if it never ran, so it cannot
        // fire during a later step.
        h.post(reponse);
        v.performClick();
        h.removeCallbacks(reponse);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when the click opened no dialog, which callers read as success.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Saisit le mot de passe général et valide. */
    static String valider(Activity saisie, String motDePasse) {
        vue(saisie, EditText.class, null).setText(motDePasse);
        return cliquerEtRepondre(vue(saisie, Button.class, "OK"), AlertDialog.BUTTON_POSITIVE);
    }

    // ---- A1, A2

    @Test
    public void okSansMotDePasseAfficheUneErreur() {
        Activity saisie = lancer();
        assertEquals("Le mot de passe général est obligatoire.", valider(saisie, ""));
        // An empty password is refused with a message and no window is started.
        assertNull(suivante(saisie));
    }

    @Test
    public void premierMotDePasseEnregistrePuisOuvertureDeLaListe() {
        Activity saisie = lancer();
        assertNull(valider(saisie, "général"));
        // Only the stored value's length is checked, so any non-empty stored form is accepted.
        assertTrue(WDAPIPersist.chargeParametre("MDPGLOBAL").getString().length() > 0);
        Activity liste = suivante(saisie);
        assertTrue(liste instanceof GWDFFEN_PassePpal.WDActiviteFenetre);
        assertEquals("Android MotDePasse", liste.getTitle().toString());
    }

    @Test
    public void mauvaisMotDePasseRefuse() {
        Activity saisie = lancer();
        assertNull(valider(saisie, "général"));
        suivante(saisie);
        // Once a general password exists, another value is refused without opening a window, and
        // the right one opens the list again.
        assertEquals("Le mot de passe saisi est incorrect.", valider(saisie, "autre"));
        assertNull(suivante(saisie));
        assertNull(valider(saisie, "général"));
        assertNotNull(suivante(saisie));
    }

    @Test
    public void reinitialiserVideLeFichierEtOublieLeMotDePasseGeneral() {
        Activity saisie = lancer();
        assertNull(valider(saisie, "général"));
        suivante(saisie);
        FenPassePpalTest.ajouter("Banque", "alice", "s3cret", "");
        String question = cliquerEtRepondre(vue(saisie, Button.class, "Réinitialiser"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Êtes-vous sûr de vouloir réinitialiser la base des mots de passe ?", question);
        // After the reset is confirmed, the password field is emptied and focused, the stored
        // general password is emptied and the motdepasse file has no records left.
        EditText motDePasse = vue(saisie, EditText.class, null);
        assertEquals("", motDePasse.getText().toString());
        assertTrue(motDePasse.isFocused());
        assertEquals("", WDAPIPersist.chargeParametre("MDPGLOBAL").getString());
        CursorState fichier = WDAPIHF.getFichierSansCasseNiAccent("motdepasse");
        assertEquals(0, fichier.getSize());
        // le mot de passe suivant devient le nouveau mot de passe général
        assertNull(valider(saisie, "nouveau"));
        assertNotNull(suivante(saisie));
    }
}
