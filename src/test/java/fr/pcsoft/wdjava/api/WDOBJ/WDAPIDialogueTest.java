package fr.pcsoft.wdjava.api.WDOBJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.api.WDVM.WDAPITimer;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WDAPIDialogueTest {

    @Before
    public void setUp() {
        ActiviteHolder.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** L'utilisateur clique sur le bouton donné du dialogue qui va s'ouvrir (la boîte attend sa réponse). */
    private static void cliquerPlusTard(final int bouton) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
            }
        });
    }

    @Test
    public void ouiNonRenvoieLaReponseDeLUtilisateur() {
        // réponse par défaut en premier paramètre : le message est fait des lignes
        cliquerPlusTard(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, WDAPIDialogue.ouiNon(new WDEntier(1), new String[]{"Impossible de créer le fichier.", "Un autre ?"}).getInt());
        // texte en premier paramètre : c'est la première ligne du message
        cliquerPlusTard(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, WDAPIDialogue.ouiNon(new WDChaineA("Supprimer 'banque' ?"), new String[]{"Cette action est irréversible."}).getInt());
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Supprimer 'banque' ?\nCette action"));
    }

    @Test
    public void dialogueRenvoieLaValeurDuBoutonChoisi() {
        cliquerPlusTard(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, WDAPIDialogue.dialogue("Réinitialiser ?", new String[]{"&Réinitialiser", "&Annuler"}, new int[]{1, 2}, 0, 1, 1, "").getInt());
        assertEquals("Annuler", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    /** Fenêtre dont les procédures comptent leurs appels ; cbTimer s'arrête elle-même comme dans l'application. */
    public static class FenetreTimer extends WDFenetre {
        public int nbFermetureAuto = 0;
        public int nbCbTimer = 0;
        public Activity activite = null;

        @Override
        public Object getUIComp() {
            return activite;
        }

        public void fWD_fermetureAuto() {
            nbFermetureAuto++;
        }

        public void fWD_cbTimer() {
            nbCbTimer++;
            WDAPITimer.finTimerSys(0);
        }

        @Override protected void creerChamps() {}
        @Override public void initialiserObjet() {}
        @Override public void activerEcoute() {}
        @Override public boolean isAvecBarreDeTitre() { return true; }
        @Override public boolean isAvecBarreSysteme() { return true; }
        @Override public boolean isAvecAscenseurAuto() { return false; }
        @Override public boolean isAvecActionBar() { return false; }
        @Override public String getNomGabarit() { return ""; }
        @Override public boolean isMaximisee() { return true; }
    }

    @Test
    public void timerAppelleLaProcedureParSesDeuxNomsJusquaFinTimerSys() {
        FenetreTimer fenetre = new FenetreTimer();
        WDAppelContexte.getContexte().initPCode(18, fenetre);
        int id = WDAPITimer.timerSys(new WDChaineA("FermetureAuto"), 1000);
        WDAPITimer.timerSys(new WDChaineA("fWD_cbTimer"), 6000, 0L);
        WDAppelContexte.getContexte().finPCode();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(0, fenetre.nbFermetureAuto);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, fenetre.nbFermetureAuto);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertEquals(12, fenetre.nbFermetureAuto);
        assertEquals(1, fenetre.nbCbTimer);
        WDAPITimer.finTimerSys(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(12, fenetre.nbFermetureAuto);
    }

    @Test
    public void timerSArreteALaFermetureDeSaFenetre() {
        FenetreTimer fenetre = new FenetreTimer();
        fenetre.activite = ActiviteHolder.getCurrentActivity();
        WDAppelContexte.getContexte().initPCode(14, fenetre);
        WDAPITimer.timerSys(new WDChaineA("FermetureAuto"), 1000);
        WDAppelContexte.getContexte().finPCode();

        fenetre.activite.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, fenetre.nbFermetureAuto);
    }
}
