package fr.pcsoft.wdjava.api.WDOBJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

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
        // The dialog needs a current activity to open on.
        ActiviteHolder.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** L'utilisateur clique sur le bouton donné du dialogue qui va s'ouvrir (la boîte attend sa réponse). */
    private static void cliquerPlusTard(final int bouton) {
        // The click is posted before the call because ouiNon waits for the answer. The posted task
        // clicks while it waits.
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
        // The positive button gives 1.
        assertEquals(1, WDAPIDialogue.ouiNon(new WDEntier(1), new String[]{"Impossible de créer le fichier.", "Un autre ?"}).getInt());
        // texte en premier paramètre : c'est la première ligne du message
        cliquerPlusTard(AlertDialog.BUTTON_NEGATIVE);
        // The negative button gives 0.
        assertEquals(0, WDAPIDialogue.ouiNon(new WDChaineA("Supprimer 'banque' ?"), new String[]{"Cette action est irréversible."}).getInt());
        // The latest dialog is the second one, opened with a text as first argument.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Supprimer 'banque' ?\nCette action"));
    }
}
