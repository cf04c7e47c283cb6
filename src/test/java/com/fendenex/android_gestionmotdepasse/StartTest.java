/*
 * One Robolectric test of application startup. An option is saved first. The test then runs the
 * launcher activity and checks the project initialisation: the database connection is declared and
 * the saved option is loaded into a global. It also checks that the launcher finishes and starts
 * the general-password window. That window is then built from the intent, and the test inspects
 * its title, its masked password field and its button labels, which collecter gathers by walking
 * the view tree.
 */
package com.fendenex.android_gestionmotdepasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendenex.android_gestionmotdepasse.wdgen.GWDFFEN_SaisiePwdGeneral;
import com.fendenex.android_gestionmotdepasse.wdgen.GWDPAndroid_GestionMotDePasse;

import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void leLanceurInitialiseLeProjetEtOuvreLaSaisieDuMotDePasseGeneral() throws Exception {
        // une option enregistrée lors d'une exécution précédente
        ActiviteHolder.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The value is saved before the launcher runs, so it can only reach the global through the
        // parameter load at startup; the text "12" must come back as the int 12.
        WDAPIPersist.sauveParametre("LONGEUR_GENEREE", "12");

        Activity lanceur = Robolectric.buildActivity(GWDPAndroid_GestionMotDePasse.WDLanceur.class).setup().get();
        // Runs what the launcher posted, including its start of the next window.
        shadowOf(Looper.getMainLooper()).idle();

        // initProjet : connexion décrite, paramètres chargés ; le lanceur se termine
        assertNotNull(HyperFileSession.getInstance().getConnectionByName("MaConnexionAndroid"));
        // Reads a private static field by reflection; get(null) works because the field is static.
        // A rename of that generated class or field breaks the test at run time, not at compile
        // time.
        Field longueur = Class.forName("com.fendenex.android_gestionmotdepasse.wdgen.GWDCPpGlobales").getDeclaredField("vWD_gnLgrGenere");
        longueur.setAccessible(true);
        assertEquals(12, ((WDObjet) longueur.get(null)).getInt());
        assertTrue(lanceur.isFinishing());

        // The started intent comes from the launcher's shadow. Robolectric does not open the
        // window itself, so it is built by hand from that intent.
        Intent intent = shadowOf(lanceur).getNextStartedActivity();
        assertEquals(GWDFFEN_SaisiePwdGeneral.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
        Activity fenetre = Robolectric.buildActivity(GWDFFEN_SaisiePwdGeneral.WDActiviteFenetre.class, intent).setup().get();

        assertEquals("Saisie du mot de passe général", fenetre.getTitle().toString());
        List<TextView> textes = new ArrayList<TextView>();
        collecter(fenetre.getWindow().getDecorView(), textes);
        List<String> libelles = new ArrayList<String>();
        EditText motDePasse = null;
        // Buttons are TextViews too, which is how "OK" and "Réinitialiser" get into the labels.
        // The last EditText found is taken as the password field.
        for (TextView t : textes) {
            libelles.add(t.getText().toString());
            if (t instanceof EditText) {
                motDePasse = (EditText) t;
            }
        }
        System.out.println("Fenêtre : " + fenetre.getTitle() + "\nChamps : " + libelles);
        assertNotNull(motDePasse);
        assertTrue(motDePasse.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The label list is the failure message, so a failure shows every text that was found.
        assertTrue(libelles.toString(), libelles.contains("OK") && libelles.contains("Réinitialiser"));
    }

    private static void collecter(View vue, List<TextView> textes) {
        // Leaves that are TextViews are collected, groups are walked depth first, and other views
        // are skipped. A layout holding a TextView, an EditText and a Button adds all three, in
        // that order.
        if (vue instanceof TextView) {
            textes.add((TextView) vue);
        } else if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
                collecter(((ViewGroup) vue).getChildAt(i), textes);
            }
        }
    }
}
