/*
 * Robolectric tests that drive FEN_EditMDP through the Manip helpers. Each test opens
 * FEN_PassePpal and reaches the edit window either with the New button or by choosing a row and
 * pressing Edit. It then types, ticks and clicks, and checks the window's title and fields and the
 * stored records that fiche and nbLignes report. Parameters saved during a test are removed after
 * it.
 */
package com.fendenex.android_gestionmotdepasse;

import static com.fendenex.android_gestionmotdepasse.Manip.champ;
import static com.fendenex.android_gestionmotdepasse.Manip.choisirLigne;
import static com.fendenex.android_gestionmotdepasse.Manip.cliquer;
import static com.fendenex.android_gestionmotdepasse.Manip.cocher;
import static com.fendenex.android_gestionmotdepasse.Manip.fiche;
import static com.fendenex.android_gestionmotdepasse.Manip.nbLignes;
import static com.fendenex.android_gestionmotdepasse.Manip.parametres;
import static com.fendenex.android_gestionmotdepasse.Manip.passePpal;
import static com.fendenex.android_gestionmotdepasse.Manip.saisir;
import static com.fendenex.android_gestionmotdepasse.Manip.suivante;
import static com.fendenex.android_gestionmotdepasse.Manip.texte;
import static com.fendenex.android_gestionmotdepasse.Manip.validerMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class FenEditMDPTest {

    /** Pas de paramètres (mot de passe général, options) laissés aux tests suivants. */
    @After
    public void fin() {
        // Runs after every test, even a failing one, so a general password or options set by
        // passePpal or parametres cannot change the outcome of the next test.
        WDAPIPersist.supprimeParametre();
    }

    private static ChampSaisie c(String nom) {
        return champ("FEN_EditMDP", nom);
    }

    /**
     * Returns the activity that the New click starts, as suivante yields it.
     */
    private static Activity nouveau() throws Exception {
        cliquer(champ("FEN_PassePpal", "BTN_NOUVEAU"));
        return suivante();
    }

    /** Modification : la ligne choisie dans la liste de FEN_PassePpal, puis le bouton Modifier. */
    private static Activity edition(int ligne) throws Exception {
        // The row must be chosen before Edit is pressed, because the edit window loads the chosen
        // row; c0EditionChargeLaFiche shows its four fields filled from that row.
        choisirLigne(ligne);
        cliquer(champ("FEN_PassePpal", "BTN_EDIT"));
        return suivante();
    }

    @Test
    public void c0NouveauFenetreVide() throws Exception {
        passePpal("Banque", "moi", "s3cret");
        // An edit window is opened on a stored record and then closed, so the next check proves
        // that New starts empty even after another window has shown a record.
        edition(0).finish();
        Activity a = nouveau();
        assertEquals("Création d'un mot de passe", a.getTitle().toString());
        // The four texts are concatenated, so the empty result means every one of them is empty.
        assertEquals("", texte(c("SAI_Libelle")) + texte(c("SAI_Utilisateur")) + texte(c("SAI_Mot_de_passe")) + texte(c("SAI_Mot_de_passeVisible")));
    }

    /** Le menu de la fenêtre remplit le menu d'options de son activité ; FEN_PassePpal, sans menu, le laisse vide. */
    @Test
    public void c0MenuDOptions() throws Exception {
        Menu vide = new RoboMenu(), menu = new RoboMenu();
        Activity ppal = passePpal();
        // Both callbacks must return true even for FEN_PassePpal, which has no menu; the menu is
        // then checked to have no items.
        assertTrue(ppal.onCreateOptionsMenu(vide) && ppal.onPrepareOptionsMenu(vide));
        assertEquals(0, vide.size());
        Activity a = nouveau();
        assertTrue(a.onCreateOptionsMenu(menu) && a.onPrepareOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals("Option1", menu.getItem(0).getTitle().toString());
        assertEquals(2, menu.getItem(0).getItemId());
    }

    @Test
    public void c0EditionChargeLaFiche() throws Exception {
        passePpal("Banque", "moi", "s3cret");
        Activity a = edition(0);
        assertEquals("Edition d'un mot de passe", a.getTitle().toString());
        assertEquals("Banque", texte(c("SAI_Libelle")));
        assertEquals("moi", texte(c("SAI_Utilisateur")));
        assertEquals("s3cret", texte(c("SAI_Mot_de_passe")));
        assertEquals("s3cret", texte(c("SAI_Mot_de_passeVisible")));
    }

    @Test
    public void c2MasquerEchangeLesDeuxChamps() throws Exception {
        passePpal();
        nouveau();
        assertEquals(View.VISIBLE, c("SAI_Mot_de_passe").getVue().getVisibility());
        assertEquals(View.INVISIBLE, c("SAI_Mot_de_passeVisible").getVue().getVisibility());
        cocher(c("INT_Masquer"), false);
        assertEquals(View.INVISIBLE, c("SAI_Mot_de_passe").getVue().getVisibility());
        assertEquals(View.VISIBLE, c("SAI_Mot_de_passeVisible").getVue().getVisibility());
        // Text typed into the visible copy shows up in the masked field as well, so the two fields
        // stay in step whichever one is shown.
        saisir(c("SAI_Mot_de_passeVisible"), "clair");
        assertEquals("clair", texte(c("SAI_Mot_de_passe")));
    }

    @Test
    public void c5GenererRemplitLesDeuxChamps() throws Exception {
        // Sets length 20 with extended characters off, in the boolean form WDBooleen writes. The
        // regex then requires exactly 20 ASCII letters or digits, and the visible copy must hold
        // the same value.
        parametres("LONGEUR_GENEREE", "20", "CARACTERE_ETENDU", new WDBooleen(false).getString());
        passePpal();
        nouveau();
        cliquer(c("BTN_Générer"));
        String mdp = texte(c("SAI_Mot_de_passe"));
        assertTrue(mdp, mdp.matches("[a-zA-Z0-9]{20}"));
        assertEquals(mdp, texte(c("SAI_Mot_de_passeVisible")));
    }

    @Test
    public void c6OkSansLibelleRefuse() throws Exception {
        passePpal();
        Activity a = nouveau();
        saisir(c("SAI_Mot_de_passe"), "s3cret");
        // The message builder is taken before the click so that it captures the message OK shows
        // when the label is empty.
        StringBuilder message = validerMessage();
        cliquer(c("BTN_OK"));
        assertEquals("Vous devez saisir un libellé", message.toString());
        assertFalse(a.isFinishing());
        // No record with an empty label was written, so the refusal also kept OK from saving.
        assertEquals(null, fiche(""));
    }

    @Test
    public void c6OkNouveauAjoute() throws Exception {
        passePpal();
        Activity a = nouveau();
        saisir(c("SAI_Libelle"), "Mail");
        saisir(c("SAI_Utilisateur"), "moi");
        saisir(c("SAI_Mot_de_passe"), "s3cret");
        cliquer(c("BTN_OK"));
        assertTrue(a.isFinishing());
        // fiche returns "user/password" for a label; nbLignes being 1 means one record was added.
        assertEquals("moi/s3cret", fiche("Mail"));
        assertEquals(1, nbLignes());
    }

    @Test
    public void c6OkEditionModifie() throws Exception {
        passePpal("Banque", "moi", "s3cret", "Mail", "toi", "abc");
        // Row 1 is Mail in the order passePpal received. Only the password is changed, so the user
        // "toi" must survive. Banque stays untouched and the count stays at 2, which shows that
        // Edit updates the record instead of adding one.
        Activity a = edition(1);
        saisir(c("SAI_Mot_de_passe"), "n0uveau");
        cliquer(c("BTN_OK"));
        assertTrue(a.isFinishing());
        assertEquals("toi/n0uveau", fiche("Mail"));
        assertEquals("moi/s3cret", fiche("Banque"));
        assertEquals(2, nbLignes());
    }

    @Test
    public void c7AnnulerFermeSansEnregistrer() throws Exception {
        passePpal();
        Activity a = nouveau();
        saisir(c("SAI_Libelle"), "Mail");
        saisir(c("SAI_Mot_de_passe"), "s3cret");
        cliquer(c("BTN_Annuler"));
        assertTrue(a.isFinishing());
        // Cancel closes the window, yet the label and password typed before it never reach a
        // record.
        assertEquals(null, fiche("Mail"));
    }
}
