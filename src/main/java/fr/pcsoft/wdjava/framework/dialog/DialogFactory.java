/*
 * Abstract factory with four methods that build a file, choice, option or text dialog. Each
 * returns a DialogCallback, and each concrete subclass decides how its dialogs are built and
 * shown.
 */
package fr.pcsoft.wdjava.framework.dialog;

import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;

import java.io.File;

/** Fabrique des dialogues (fichier, choix, option, texte) passée aux fournisseurs de dialogues. */
public abstract class DialogFactory {
    public abstract DialogCallback createFileDialog(File dossierDefaut, File fichier);

    public abstract DialogCallback createChoiceDialog(String titre, String message, String choix1, String choix2, String choix3, int choixDefaut);

    public abstract DialogCallback createOptionDialog(String titre, String message, String choix1, String choix2, String choix3, int choixDefaut);

    /**
     * Unlike the other three, the text dialog also receives the owning window component, along
     * with a default answer and a content string.
     */
    public abstract DialogCallback createTextDialog(WDComposantFenetre fenetre, String titre, String message, String reponseDefaut, String contenu);
}
