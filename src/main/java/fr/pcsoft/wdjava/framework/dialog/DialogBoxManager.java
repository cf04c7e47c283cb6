/*
 * Platform-independent entry point for messages and dialogs: getInstance hands out one shared
 * Android provider, and showMessage builds the full text and routes it by type to the abstract
 * show methods that the provider implements. Date, time, choice, input and file dialogs are
 * abstract too, so every concrete subclass must supply them.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

import java.io.File;

/** Affichage des messages et dialogues ; l'implémentation dépend de la plate-forme. */
public abstract class DialogBoxManager {
    /**
     * Created on first request and then reused for the life of the process.
     */
    private static DialogBoxManager instance = null;

    /** Fournisseur de la plate-forme : les dialogues Android. */
    public static synchronized DialogBoxManager getInstance() {
        // The method is synchronized, so concurrent first calls still create a single provider.
        if (instance == null) {
            instance = new AndroidDialogProvider();
        }
        return instance;
    }

    /** Titre des dialogues ouverts depuis une fenêtre : le titre de son activité. */
    public String getDialogTitle(WDFenetre fenetre) {
        // The window's UI component is cast to an Activity; a missing activity or title gives an
        // empty title.
        Activity activite = (Activity) fenetre.getUIComp();
        return activite != null && activite.getTitle() != null ? activite.getTitle().toString() : "";
    }

    /**
     * Affiche un message, suivi des lignes de détail : type 0 information, 1 question Oui/Non (renvoie 1
     * pour Oui, 0 sinon), 2 confirmation OK/Annuler (renvoie 1 pour OK, 0 sinon), 99 erreur.
     */
    public int showMessage(int type, String message, String[] details, int flag) {
        // Detail lines are appended one per line, e.g. message "A" with details {"b","c"} gives
        // "A\nb\nc"; details must not be null, as the loop would throw.
        StringBuilder texte = new StringBuilder(message);
        for (String ligne : details) {
            texte.append('\n').append(ligne);
        }
        // Type 1 returns the question dialog's own result, type 2 maps OK to 1, and type 99 and
        // every other type return 0 once shown.
        switch (type) {
            case 1:
                return showQuestionDialog(texte.toString(), flag);
            case 2:
                return showOkCancelDialog(texte.toString(), flag) ? 1 : 0;
            case 99:
                showErrorDialog(texte.toString());
                return 0;
            default:
                showInfoDialog(texte.toString());
                return 0;
        }
    }

    public abstract int processFileDialog(DialogFactory factory, File dossierDepart, File fichier);

    public abstract String showTextDialog(DialogFactory factory, String titre, String texteDefaut, String dernierDossier, String filtre);

    public abstract String showTextDialogFull(DialogFactory factory, String titre, String message, String texteDefaut, String nomDefaut, String extensions, int param);

    protected abstract void showInfoDialog(String message);

    protected abstract boolean showOkCancelDialog(String message, int flag);

    protected abstract void showErrorDialog(String message);

    protected abstract int showConfirmDialog(String message, int flag);

    protected abstract int showQuestionDialog(String message, int flag);

    public abstract String showOptionDialogFull(DialogFactory factory, String titre, String message, String optionDefaut, String options, String libelleBouton, int param);

    protected abstract void showOutput(String message);

    protected abstract void showDialogWithCaption(String titre, String message, String libelleOk, String libelleAnnuler);

    public abstract WDDate showDatePicker(WDDate dateDefaut, String message);

    public abstract WDHeure showTimePicker(WDHeure heureDefaut, boolean mode24h, String message);

    public abstract void showMessageWithType(String message, int type);

    public abstract void showMessageBox(String titre, String corps, String cle);

    public abstract int showChoiceDialog(String[] choix);

    public abstract WDObjet showInputDialog(String message, WDObjet valeur);

    public abstract int showSelectionDialog(String message, WDObjet reponse, String[] boutons, int[] types, int boutonDefaut, int timeout, int typeIcone, String icone);
}
