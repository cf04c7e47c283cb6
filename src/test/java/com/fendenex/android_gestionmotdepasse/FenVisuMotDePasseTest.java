/*
 * Robolectric tests of the window that shows one password record, opened from the main list
 * window. Each test builds the app state through the Manip helpers: launch, general password, two
 * records, then "Mail" as the current record and a click on Voir. The tests check the shown
 * fields, the close button, and the self-closing timer against the main looper clock. fin clears
 * the saved parameters after every test.
 */
package com.fendenex.android_gestionmotdepasse;

import static com.fendenex.android_gestionmotdepasse.Manip.champ;
import static com.fendenex.android_gestionmotdepasse.Manip.cliquer;
import static com.fendenex.android_gestionmotdepasse.Manip.fiche;
import static com.fendenex.android_gestionmotdepasse.Manip.passePpal;
import static com.fendenex.android_gestionmotdepasse.Manip.suivante;
import static com.fendenex.android_gestionmotdepasse.Manip.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenVisuMotDePasseTest {

    /** Pas de paramètres (mot de passe général, options) laissés aux tests suivants. */
    @After
    public void fin() {
        // JUnit runs this after each test, also when the test fails, so a failing test still
        // leaves no saved general password or option behind.
        WDAPIPersist.supprimeParametre();
    }

    /** FEN_PassePpal, la fiche "Mail" courante (comme après la sélection de sa ligne), puis le bouton Voir. */
    private static Activity[] voir() throws Exception {
        // The six strings are read three at a time as (label, user, password), which gives two
        // records: Banque/moi/s3cret and Mail/toi/abc.
        Activity liste = passePpal("Banque", "moi", "s3cret", "Mail", "toi", "abc");
        // Makes "Mail" the current record that BTN_VOIR works on; the "toi/abc" text that fiche
        // returns is not used here.
        fiche("Mail");
        cliquer(champ("FEN_PassePpal", "BTN_VOIR"));
        // Index 0 is the list window and index 1 the view window that the click started; d2 needs
        // both of them.
        return new Activity[]{liste, suivante()};
    }

    @Test
    public void d0MontreUtilisateurEtMotDePasseDeLaFicheCourante() throws Exception {
        voir();
        assertEquals("toi", texte(champ("FEN_VisuMotDePasse", "SAI_NomUtilisateur")));
        assertEquals("abc", texte(champ("FEN_VisuMotDePasse", "SAI_MotDePasse")));
    }

    @Test
    public void d1FermerFermeLaFenetre() throws Exception {
        Activity visu = voir()[1];
        cliquer(champ("FEN_VisuMotDePasse", "BTN_Fermer"));
        assertTrue(visu.isFinishing());
    }

    @Test
    public void d2SeFermeSeuleApresDixSecondesPuisSonTimerSArrete() throws Exception {
        Activity[] a = voir();
        // Advances the paused main looper by 9.9 s of virtual time, just under ten seconds, so the
        // view window must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(a[1].isFinishing());
        // The extra 100 ms brings the total to exactly 10 000 ms, the point where the window must
        // be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a[1].isFinishing());
        // le timer ne ferme pas ensuite FEN_PassePpal
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(a[0].isFinishing());
    }
}
