/*
 * Tests FEN_Options, opened from the Options button of FEN_PassePpal. affichees reads the three
 * controls as "clipboard/extended/length", and sauvees reads the matching persisted parameters,
 * with "?" when a parameter is absent. Each test presets the parameters, then compares what the
 * window shows, or what OK or Cancel leaves stored, with the expected strings.
 */
package com.fendenex.android_gestionmotdepasse;

import static com.fendenex.android_gestionmotdepasse.Manip.champ;
import static com.fendenex.android_gestionmotdepasse.Manip.cliquer;
import static com.fendenex.android_gestionmotdepasse.Manip.coche;
import static com.fendenex.android_gestionmotdepasse.Manip.cocher;
import static com.fendenex.android_gestionmotdepasse.Manip.parametres;
import static com.fendenex.android_gestionmotdepasse.Manip.passePpal;
import static com.fendenex.android_gestionmotdepasse.Manip.saisir;
import static com.fendenex.android_gestionmotdepasse.Manip.suivante;
import static com.fendenex.android_gestionmotdepasse.Manip.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.WDBooleen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenOptionsTest {

    /** Pas de paramètres (mot de passe général, options) laissés aux tests suivants. */
    @After
    public void fin() {
        WDAPIPersist.supprimeParametre();
    }

    /** Lance l'application, puis le bouton Options de FEN_PassePpal. */
    private static Activity options() throws Exception {
        passePpal();
        cliquer(champ("FEN_PassePpal", "BTN_OPTION"));
        return suivante();
    }

    /** Les options affichées : presse-papier/caractères étendus/longueur. */
    private static String affichees() {
        return coche(champ("FEN_Options", "INT_OptionSecurite")) + "/" + coche(champ("FEN_Options", "INT_CaracEtendu")) + "/"
                + texte(champ("FEN_Options", "SAI_Longueur"));
    }

    private static String sauvees() {
        // The first part is true only when EFFACE_PRESSEPAPIER holds the false form. A stored true
        // and a missing value ("?") both print false, so this part cannot tell them apart; the
        // other two parts print the raw stored values.
        return new WDBooleen(false).getString().equals(WDAPIPersist.chargeParametre("EFFACE_PRESSEPAPIER", "?").getString()) + "/"
                + WDAPIPersist.chargeParametre("CARACTERE_ETENDU", "?").getString() + "/" + WDAPIPersist.chargeParametre("LONGEUR_GENEREE", "?").getString();
    }

    /** Modifie les trois options. */
    private static void modifier() {
        cocher(champ("FEN_Options", "INT_OptionSecurite"), true);
        cocher(champ("FEN_Options", "INT_CaracEtendu"), false);
        saisir(champ("FEN_Options", "SAI_Longueur"), "15");
    }

    @Test
    public void e0MontreLesOptionsEnCours() throws Exception {
        // CARACTERE_ETENDU is left unset yet shows as checked, so checked is the default when that
        // parameter is absent.
        parametres("EFFACE_PRESSEPAPIER", new WDBooleen(true).getString(), "LONGEUR_GENEREE", "12");
        options();
        assertEquals("true/true/12", affichees());
    }

    @Test
    public void e1OkLesEnregistrePourLeProchainLancement() throws Exception {
        // parametres is called with no pairs; the "?" results in e2 show that none of the three
        // options is stored at the start.
        parametres();
        Activity a = options();
        modifier();
        cliquer(champ("FEN_Options", "BTN_OK"));
        assertTrue(a.isFinishing());
        // "false/" here means EFFACE_PRESSEPAPIER is no longer the false form. CARACTERE_ETENDU is
        // stored in WDBooleen's false form and the length as "15".
        assertEquals("false/" + new WDBooleen(false).getString() + "/15", sauvees());
        // Reopening the window reads the saved values back, standing in for the next launch.
        options();
        assertEquals("true/false/15", affichees());
    }

    @Test
    public void e2AnnulerLesLaisse() throws Exception {
        parametres();
        Activity a = options();
        modifier();
        cliquer(champ("FEN_Options", "BTN_Annuler"));
        assertTrue(a.isFinishing());
        assertEquals("false/?/?", sauvees());
        options();
        // With nothing saved, the window shows its defaults: clipboard clearing off, extended
        // characters on, length 8.
        assertEquals("false/true/8", affichees());
    }
}
