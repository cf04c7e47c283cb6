package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.DialogBoxManager;

import java.util.Arrays;

/**
 * <p>
 * Fonctions de dialogue avec l'utilisateur : chaque boîte attend sa réponse.
 * </p>
 */
public class WDAPIDialogue {

    /** Fonction WL <b><code>erreur</code></b> : message d'erreur. */
    public static void erreur(String message) {
        erreur(message, new String[0]);
    }

    /** Fonction WL <b><code>erreur</code></b> : message d'erreur suivi des lignes données. */
    public static void erreur(String message, String[] lignes) {
        DialogBoxManager.getInstance().showMessage(99, message, lignes, 0);
    }

    /**
     * Fonction WL <b><code>ouiNon</code></b> : question Oui/Non, renvoie 1 pour Oui, 0 pour Non.
     * Le premier paramètre est soit la réponse par défaut (un entier), soit la première ligne du message.
     */
    public static WDObjet ouiNon(WDObjet premier, String[] lignes) {
        DialogBoxManager dialogues = DialogBoxManager.getInstance();
        // An integer first argument is the default answer, so the message moves to lignes[0].
        // Example: premier 1, lignes {"Save?", "Changed"} gives message "Save?", lines
        // {"Changed"}, default 1.
        if (premier.isEntier()) {
            // With lignes empty, the message is "" and copyOfRange(lignes, 0, 0) gives no lines,
            // so nothing goes out of bounds.
            return new WDEntier(dialogues.showMessage(1, lignes.length > 0 ? lignes[0] : "",
                    Arrays.copyOfRange(lignes, Math.min(1, lignes.length), lignes.length), premier.getInt()));
        }
        // Otherwise the first argument's text is the message, every entry of lignes follows it,
        // and the default passed is 0.
        return new WDEntier(dialogues.showMessage(1, premier.getString(), lignes, 0));
    }

    /**
     * Fonction WL <b><code>dialogue</code></b> : message avec les boutons donnés ; renvoie la valeur du bouton choisi.
     * Le bouton par défaut est désigné par son indice (à partir de 0).
     */
    public static WDObjet dialogue(String message, String[] boutons, int[] valeurs, int boutonDefaut, int timeout, int typeIcone, String icone) {
        // boutons and valeurs are passed as they are; their lengths are not compared here.
        return new WDEntier(DialogBoxManager.getInstance().showSelectionDialog(message, null, boutons, valeurs, boutonDefaut, timeout, typeIcone, icone));
    }
}
