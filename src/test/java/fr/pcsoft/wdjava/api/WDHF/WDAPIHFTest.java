/*
 * Tests of the HyperFile calls on the motdepasse file, in the way the app's windows use them: add,
 * read by identifier, modify, delete, a failed search, creation with and without emptying, and the
 * error text of a failed write. Before each test, setUp runs the launcher so the connection
 * exists, then creates the file if it is missing. Records are filled through the items of the
 * CursorState in fichier, after hRaz has cleared them.
 */
package fr.pcsoft.wdjava.api.WDHF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendenex.android_gestionmotdepasse.wdgen.GWDPAndroid_GestionMotDePasse;

import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDAPIHFTest {

    /**
     * Handle on the motdepasse file, fetched again in setUp before each test; its items also act
     * as the current-record buffer.
     */
    private CursorState fichier;

    @Before
    public void setUp() {
        // le lanceur de l'application : son initProjet décrit la connexion et la pose sur tous les fichiers
        Robolectric.buildActivity(GWDPAndroid_GestionMotDePasse.WDLanceur.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // comme FEN_SaisiePwdGeneral
        fichier = WDAPIHF.getFichierSansCasseNiAccent("motdepasse");
        // Must succeed both when the file is new and when it already exists.
        assertTrue(WDAPIHF.hCreationSiInexistant(fichier).getBoolean());
    }

    // comme FEN_EditMDP en création : hRaz, écran vers fichier, hAjoute ; rend l'identifiant du nouvel enregistrement
    private long ajoute(String libelle, String motDePasse) {
        // hRaz clears the items, so nomutilisateur, which is not set here, does not carry over
        // from the previous record.
        WDAPIHF.hRaz();
        fichier.getRubriqueSansCasseNiAccent("libmotdepasse").setValeur(libelle);
        fichier.getRubriqueSansCasseNiAccent("motdepasse").setValeur(motDePasse);
        assertTrue(WDAPIHF.hAjoute(fichier).getBoolean());
        // After hAjoute, the identifier item holds the automatic key given to the new record.
        return fichier.getRubriqueSansCasseNiAccent("idmotdepasse").getLong();
    }

    // comme FEN_EditMDP en modification
    private boolean litParId(long id) {
        WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("motdepasse"), WDAPIHF.getRubriqueSansCasseNiAccent("idmotdepasse"), new WDEntier8(id));
        // The search call's own result is ignored; hTrouve then says whether a record matched the
        // idmotdepasse key.
        return WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("motdepasse")).getBoolean();
    }

    private String valeur(String rubrique) {
        return fichier.getRubriqueSansCasseNiAccent(rubrique).getString();
    }

    @Test
    public void ajoutPuisRelectureParCle() {
        long id = ajoute("Banque", "s3cret");
        // Clearing the buffer between the write and the read means the asserts check values read
        // back from the file, not the ones just set.
        WDAPIHF.hRaz();
        assertTrue(litParId(id));
        assertEquals("Banque", valeur("libmotdepasse"));
        assertEquals("s3cret", valeur("motdepasse"));
    }

    @Test
    public void nouvelEnregistrementRecoitUnIdentifiantAutomatique() {
        long premier = ajoute("A", "1");
        assertTrue(premier > 0);
        // Keys follow on: if the first record gets n, the next gets n + 1.
        assertEquals(premier + 1, ajoute("B", "2"));
    }

    @Test
    public void modification() {
        long id = ajoute("Mail", "ancien");
        assertTrue(litParId(id));
        fichier.getRubriqueSansCasseNiAccent("motdepasse").setValeur("nouveau");
        // hModifie writes the buffer over the record that litParId made current.
        assertTrue(WDAPIHF.hModifie(fichier).getBoolean());
        WDAPIHF.hRaz();
        assertTrue(litParId(id));
        assertEquals("nouveau", valeur("motdepasse"));
        assertEquals("Mail", valeur("libmotdepasse"));
    }

    @Test
    public void suppression() {
        long id = ajoute("Wifi", "x");
        // comme FEN_PassePpal : la liste donne l'identifiant
        assertTrue(WDAPIHF.hLitRecherche(fichier, WDAPIHF.getRubriqueSansCasseNiAccent("idmotdepasse"), new WDEntier8(id)).getBoolean());
        assertTrue(WDAPIHF.hSupprime(fichier).getBoolean());
        assertFalse(litParId(id));
    }

    @Test
    public void rechercheSansResultatLaisseLEnregistrementEnCours() {
        long id = ajoute("Forum", "y");
        ajoute("Autre", "z");
        assertTrue(litParId(id));
        // The key id + 100 matches no record. The buffer must still show the Forum record from the
        // previous read, not the Autre record added last.
        assertFalse(litParId(id + 100));
        assertEquals("Forum", valeur("libmotdepasse"));
    }

    @Test
    public void creationSiInexistantGardeLesLignesEtCreationVideLeFichier() {
        long id = ajoute("Garde", "z");
        // On an existing file this keeps its records, while hCreation below recreates the file
        // empty, so the same key is no longer found.
        assertTrue(WDAPIHF.hCreationSiInexistant(fichier).getBoolean());
        assertTrue(litParId(id));
        assertTrue(WDAPIHF.hCreation(fichier).getBoolean());
        assertFalse(litParId(id));
    }

    @Test
    public void erreurInfoDecritLEchecDeLaBase() {
        // une base où le fichier n'a pas été créé
        String fournisseur = HyperFileSession.getInstance().getConnectionByName("MaConnexionAndroid")._getNomProvider();
        assertTrue(WDAPIHF.hDecritConnexion("Vide", "", "", "BaseVide", "", fournisseur, 3).getBoolean());
        // Only this file moves to the "Vide" connection. hAjoute then fails there, and
        // hErreurInfo(1070) must return text that contains the database's "no such table" message.
        assertTrue(WDAPIHF.hChangeConnexion(fichier, new WDChaineA("Vide")).getBoolean());
        WDAPIHF.hRaz();
        fichier.getRubriqueSansCasseNiAccent("libmotdepasse").setValeur("Perdu");
        assertFalse(WDAPIHF.hAjoute(fichier).getBoolean());
        assertTrue(WDAPIHF.hErreurInfo(1070).getString().contains("no such table"));
    }
}
