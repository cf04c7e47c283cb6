/*
 * Robolectric tests for FEN_PassePpal. They reuse the launch, next-activity and dialog helpers of
 * FenSaisiePwdGeneralTest. ouvrirListe passes the general password, creates the motdepasse file
 * and adds Banque and Mail before building the list window, so every test starts on those two
 * rows. Controls are reached through the project's window object, and vue walks from a control
 * down to its Android view; selectionner and performClick then act on those views like a user
 * would.
 */
package com.fendenex.android_gestionmotdepasse;

import static com.fendenex.android_gestionmotdepasse.FenSaisiePwdGeneralTest.cliquerEtRepondre;
import static com.fendenex.android_gestionmotdepasse.FenSaisiePwdGeneralTest.lancer;
import static com.fendenex.android_gestionmotdepasse.FenSaisiePwdGeneralTest.suivante;
import static com.fendenex.android_gestionmotdepasse.FenSaisiePwdGeneralTest.valider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendenex.android_gestionmotdepasse.wdgen.GWDFFEN_EditMDP;
import com.fendenex.android_gestionmotdepasse.wdgen.GWDFFEN_Options;
import com.fendenex.android_gestionmotdepasse.wdgen.GWDFFEN_PassePpal;
import com.fendenex.android_gestionmotdepasse.wdgen.GWDFFEN_VisuMotDePasse;
import com.fendenex.android_gestionmotdepasse.wdgen.GWDPAndroid_GestionMotDePasse;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenPassePpalTest {

    /** Ajoute une entrée comme FEN_EditMDP en création : hRaz, rubriques, hAjoute. */
    static void ajouter(String libelle, String utilisateur, String motDePasse, String description) {
        CursorState f = WDAPIHF.getFichierSansCasseNiAccent("motdepasse");
        // hRaz clears the record buffer before the fields are set, so values from the previous
        // addition cannot carry into this one.
        WDAPIHF.hRaz();
        f.getRubriqueSansCasseNiAccent("libmotdepasse").setValeur(libelle);
        f.getRubriqueSansCasseNiAccent("nomutilisateur").setValeur(utilisateur);
        f.getRubriqueSansCasseNiAccent("motdepasse").setValeur(motDePasse);
        f.getRubriqueSansCasseNiAccent("description").setValeur(description);
        assertTrue(WDAPIHF.hAjoute(f).getBoolean());
    }

    /** Entre dans l'application ; deux entrées existent quand FEN_PassePpal s'ouvre. */
    private static Activity ouvrirListe() {
        Activity saisie = lancer();
        // A null return means OK showed no dialog, which is the case when the first general
        // password is accepted.
        assertNull(valider(saisie, "général"));
        // The file is created and filled before suivante builds FEN_PassePpal, so the list loads
        // both records when it opens.
        assertTrue(WDAPIHF.hCreation(WDAPIHF.getFichierSansCasseNiAccent("motdepasse")).getBoolean());
        ajouter("Banque", "alice", "s3cret", "compte courant");
        ajouter("Mail", "bob", "m41l", "perso");
        return suivante(saisie);
    }

    private static GWDFFEN_PassePpal fenetre() {
        return GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_PassePpal;
    }

    /** Vue Android (la zone de saisie, le bouton...) du champ de la fenêtre. */
    private static <T extends View> T vue(Object champ, Class<T> type) {
        View v = ((Composant) champ).getVue();
        // Descends by always taking the last child until a view of the wanted class is found; for
        // example, a control holding a label and then an edit text yields the edit text.
        while (!type.isInstance(v)) {
            v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        }
        return type.cast(v);
    }

    private static ListView liste() {
        return vue(fenetre().mWD_LISTE_MotDePasse, ListView.class);
    }

    private static void selectionner(int ligne) {
        ListView l = liste();
        // Passes the row's view, its position and the adapter's id, so the list's click listener
        // runs as it would for a tap.
        l.performItemClick(l.getAdapter().getView(ligne, null, l), ligne, l.getAdapter().getItemId(ligne));
    }

    private static String ligne(int i) {
        // Each row view is taken to be a TextView holding the label.
        return ((TextView) liste().getAdapter().getView(i, null, liste())).getText().toString();
    }

    private static String pressePapier() {
        ClipboardManager cm = (ClipboardManager) ActiviteHolder.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void laListeMontreLesEntreesEtLaSelectionRemplitLesChamps() {
        ouvrirListe();
        assertEquals(2, liste().getAdapter().getCount());
        assertEquals("Banque", ligne(0));
        assertEquals("Mail", ligne(1));
        selectionner(1);
        assertEquals("bob", vue(fenetre().mWD_SAI_NomUtilisateur, EditText.class).getText().toString());
        assertEquals("perso", vue(fenetre().mWD_SAI_Description, EditText.class).getText().toString());
    }

    @Test
    public void supprimerApresConfirmation() {
        ouvrirListe();
        selectionner(0);
        // The positive answer confirms the deletion; the question must name the label of the
        // selected row, Banque.
        String question = cliquerEtRepondre(vue(fenetre().mWD_BTN_SUPPR, View.class), AlertDialog.BUTTON_POSITIVE);
        assertTrue(question, question.startsWith("Êtes-vous sûr de vouloir supprimer le mot de passe 'Banque'"));
        assertEquals(1, liste().getAdapter().getCount());
        assertEquals("Mail", ligne(0));
        // The record is gone from the file as well as from the list.
        assertEquals(1, WDAPIHF.getFichierSansCasseNiAccent("motdepasse").getSize());
    }

    @Test
    public void copierMetLeMotDePasseDansLePressePapierQuiSEffaceApresUneMinute() {
        // A current activity is set before the parameter is saved. lancer later resets only
        // MDPGLOBAL, so the clipboard option survives the launch.
        ActiviteHolder.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        WDAPIPersist.sauveParametre("EFFACE_PRESSEPAPIER", new WDBooleen(true).getString());
        ouvrirListe();
        selectionner(0);
        vue(fenetre().mWD_BTN_COPIER, View.class).performClick();
        assertEquals("s3cret", pressePapier());
        // The main looper's clock moves 59 seconds and the text is still there; one more second
        // makes 60 and the clipboard reads "". This pins the delay to one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("s3cret", pressePapier());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", pressePapier());
    }

    /** Un clic sur le bouton ouvre la fenêtre attendue (activité et titre). */
    private static void ouvre(Activity liste, Object bouton, Class<?> activite, String titre) {
        vue(bouton, View.class).performClick();
        Activity a = suivante(liste);
        // String.valueOf(a) puts the actual activity, or null, into the failure message.
        assertTrue(String.valueOf(a), activite.isInstance(a));
        assertEquals(titre, a.getTitle().toString());
    }

    @Test
    public void nouveauOuvreEditMDPEnCreation() {
        ouvre(ouvrirListe(), fenetre().mWD_BTN_NOUVEAU, GWDFFEN_EditMDP.WDActiviteFenetre.class, "Création d'un mot de passe");
    }

    @Test
    public void modifierOuvreEditMDPSurLaLigneChoisie() {
        Activity liste = ouvrirListe();
        selectionner(1);
        ouvre(liste, fenetre().mWD_BTN_EDIT, GWDFFEN_EditMDP.WDActiviteFenetre.class, "Edition d'un mot de passe");
    }

    @Test
    public void voirOuvreVisuMotDePasse() {
        Activity liste = ouvrirListe();
        selectionner(0);
        // FEN_VisuMotDePasse is expected to have an empty title.
        ouvre(liste, fenetre().mWD_BTN_VOIR, GWDFFEN_VisuMotDePasse.WDActiviteFenetre.class, "");
    }

    @Test
    public void optionOuvreOptions() {
        ouvre(ouvrirListe(), fenetre().mWD_BTN_OPTION, GWDFFEN_Options.WDActiviteFenetre.class, "Options");
    }
}
