/*
 * Static helpers that drive the app's windows from Robolectric tests. They find windows and fields
 * through the generated project object, type text, click, tick, touch list rows, read password
 * records and answer message boxes. Helpers that set off window code run the main looper
 * afterwards, so posted work and activity starts are settled before the test asserts anything.
 * Robolectric does not create started activities, so suivante builds the next one from its
 * recorded intent. passePpal chains the whole startup path: fresh parameters, launcher,
 * general-password window, added records, OK, and the list window it opens.
 */
package com.fendenex.android_gestionmotdepasse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendenex.android_gestionmotdepasse.wdgen.GWDPAndroid_GestionMotDePasse;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Gestes d'un utilisateur sur les fenêtres de l'application (tests). */
final class Manip {

    static WDFenetre fenetre(String nom) {
        // The window name must be one that the generated project knows, and the result is cast
        // without a check.
        return (WDFenetre) GWDPAndroid_GestionMotDePasse.ms_Project.getFenetre(nom);
    }

    static ChampSaisie champ(String fenetre, String nom) {
        // Buttons and lists are fetched through this method as well, so every field the tests use
        // must be a ChampSaisie, or the cast throws ClassCastException.
        return (ChampSaisie) fenetre(fenetre).getFils(nom);
    }

    static void idle() {
        // Runs every task that is due now on the paused main looper, without moving its clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Options enregistrées avant le lancement (clé, valeur, ...). Le magasin de paramètres du runtime est un singleton
     * qui survit d'un test à l'autre : il est repris sur l'application de ce test, sans les paramètres des précédents.
     */
    static void parametres(String... cleValeur) {
        // A throwaway Activity is made current before the store is initialised, so the runtime has
        // an Android context to work with.
        ActiviteHolder.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        WDAPIPersist.initParametre(1);
        // The arguments come in pairs: ("A","1","B","2") saves A=1 and then B=2. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < cleValeur.length; i += 2) {
            WDAPIPersist.sauveParametre(cleValeur[i], cleValeur[i + 1]);
        }
    }

    /** Crée l'activité que l'application vient de démarrer. */
    @SuppressWarnings("unchecked")
    static Activity suivante() throws Exception {
        // getNextStartedActivity uses up the intent it returns. A second call gives the next
        // intent, or null, and then getComponent() throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, and idle() then runs whatever the window posted
        // while it opened.
        Activity activite = Robolectric.buildActivity(classe, intent).setup().get();
        idle();
        return activite;
    }

    /** Lancement de l'application, mot de passe général, puis FEN_PassePpal ; le fichier peut déjà avoir des fiches. */
    static Activity passePpal(String... fiches) throws Exception {
        // Called with no pairs, so the store starts with nothing saved and no general password or
        // option from an earlier test carries over.
        parametres();
        Robolectric.buildActivity(GWDPAndroid_GestionMotDePasse.WDLanceur.class).setup();
        idle();
        // The launcher starts the general-password window. Its Activity is not kept, because its
        // fields are reached by name through champ.
        suivante();
        CursorState fichier = WDAPIHF.getFichierSansCasseNiAccent("motdepasse");
        // The file must exist before hAjoute. It may already hold records, and those are kept.
        WDAPIHF.hCreationSiInexistant(fichier);
        // Record fields come in threes: ("Banque","moi","s3cret") is one record. A count that is
        // not a multiple of three throws at the missing field.
        for (int i = 0; i < fiches.length; i += 3) {
            // hRaz clears the current-record buffer, so each record starts empty before its three
            // items are set and hAjoute writes it.
            WDAPIHF.hRaz();
            fichier.getRubriqueSansCasseNiAccent("libmotdepasse").setValeur(fiches[i]);
            fichier.getRubriqueSansCasseNiAccent("nomutilisateur").setValeur(fiches[i + 1]);
            fichier.getRubriqueSansCasseNiAccent("motdepasse").setValeur(fiches[i + 2]);
            WDAPIHF.hAjoute(fichier);
        }
        saisir(champ("FEN_SaisiePwdGeneral", "SAI_Mot_de_passe_général"), "général");
        cliquer(champ("FEN_SaisiePwdGeneral", "BTN_OK"));
        // The records are already in the file when OK opens FEN_PassePpal, so its list can show
        // them; that window is returned.
        return suivante();
    }

    /** Lit la fiche de libellé donné (elle devient l'enregistrement courant) : "utilisateur/mot de passe", null si aucune. */
    static String fiche(String libelle) {
        WDObjet fichier = WDAPIHF.getFichierSansCasseNiAccent("motdepasse");
        // Searches the label item for the exact text, and the first match becomes the current
        // record. BTN_VOIR in FenVisuMotDePasseTest reads that record.
        WDAPIHF.hLitRecherchePremier(fichier, WDAPIHF.getRubriqueSansCasseNiAccent("libmotdepasse"), new WDChaineA(libelle));
        if (!WDAPIHF.hTrouve(fichier).getBoolean()) {
            return null;
        }
        // For a record added as ("Mail","toi","abc"), fiche("Mail") gives "toi/abc".
        return WDAPIHF.getRubriqueSansCasseNiAccent("nomutilisateur").getString() + "/" + WDAPIHF.getRubriqueSansCasseNiAccent("motdepasse").getString();
    }

    static void saisir(ChampSaisie champ, String texte) {
        ((TextView) champ.getCompPrincipal()).setText(texte);
    }

    static String texte(ChampSaisie champ) {
        return ((TextView) champ.getCompPrincipal()).getText().toString();
    }

    static void cliquer(ChampSaisie bouton) {
        bouton.getVue().performClick();
        idle();
    }

    static void cocher(ChampSaisie interrupteur, boolean coche) {
        // The switch's view is a group whose first child is the CheckBox. setChecked changes its
        // state without running the looper.
        CheckBox option = (CheckBox) ((android.view.ViewGroup) interrupteur.getVue()).getChildAt(0);
        option.setChecked(coche);
    }

    static boolean coche(ChampSaisie interrupteur) {
        return ((CheckBox) ((android.view.ViewGroup) interrupteur.getVue()).getChildAt(0)).isChecked();
    }

    /** Touche la ligne de la liste de FEN_PassePpal. */
    static void choisirLigne(int ligne) {
        AdapterView<?> liste = (AdapterView<?>) champ("FEN_PassePpal", "LISTE_MotDePasse").getCompPrincipal();
        // Gets the row view from the adapter and passes its position and id, as a real tap does.
        // idle() then lets the window's selection code run.
        liste.performItemClick(liste.getAdapter().getView(ligne, null, liste), ligne, liste.getItemIdAtPosition(ligne));
        idle();
    }

    static int nbLignes() {
        return ((AdapterView<?>) champ("FEN_PassePpal", "LISTE_MotDePasse").getCompPrincipal()).getAdapter().getCount();
    }

    /** L'utilisateur validera la boîte de message qui va s'ouvrir ; renvoie son texte une fois fermée. */
    static StringBuilder validerMessage() {
        // Must be called before the action that opens the box. The runnable waits on the main
        // looper and runs on the next idle, once the dialog exists, so the builder stays empty
        // until that action has returned.
        final StringBuilder message = new StringBuilder();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Copies the latest dialog's message before clicking its positive button, because
                // the click closes the box.
                message.append(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
                ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            }
        });
        return message;
    }
}
