package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

/**
 * Interrupteur : des cases à cocher (options) placées dans le composant principal. Avec une seule option,
 * sa valeur est un booléen ; avec plusieurs, un entier dont le bit i vaut 1 si l'option i est cochée.
 */
public class WDInterrupteur extends ChampSaisie {
    private final List<WDCaseACocher> options = new ArrayList<WDCaseACocher>();
    /**
     * Bit i is set when option i is checked. With a single option only bit 0 is used. An int gives
     * distinct bits to at most 32 options.
     */
    private int coches = 0;
    private int nombreColonnes = 1;
    private boolean colonneProportionnelle = false, libelleMultiligne = false, hauteurOptionAuto = true;
    private String imageCoche = "";

    public void setNombreColonne(int nombre) {
        nombreColonnes = nombre;
    }

    /** Largeur des colonnes selon leur contenu plutôt qu'égale. */
    public void setColonneProportionnelle(boolean proportionnelle) {
        colonneProportionnelle = proportionnelle;
    }

    /** Les libellés des options passent à la ligne s'ils sont trop longs. */
    public void setLibelleMultiligne(boolean multiligne) {
        libelleMultiligne = multiligne;
    }

    /** Les options se partagent la hauteur du composant principal (sinon chacune a sa hauteur). */
    public void setHauteurOptionAuto(boolean auto) {
        hauteurOptionAuto = auto;
    }

    /** Image des cases (liste d'états cochée / non cochée du projet). */
    public void setImageCoche(String image, int nbEtats) {
        imageCoche = image;
    }

    /** Ajoute une option à l'interrupteur et l'initialise. */
    public void ajouterOption(WDCaseACocher option) {
        option.pere = this;
        option.initialiserObjet();
        options.add(option);
    }

    /** Place les options dans le composant principal : ligne par ligne, sur le nombre de colonnes demandé. */
    public void positionnerOptions() {
        int[] zone = rectCompPrincipal != null ? rectCompPrincipal : new int[] { 0, 0, getLargeurInitiale(), getHauteurInitiale() };
        // The column count is kept between 1 and the option count. For example, 3 columns with 2
        // options gives 2, and 0 gives 1. With no options it is 1 and the loop below never runs.
        int colonnes = Math.max(1, Math.min(nombreColonnes, options.size()));
        // Ceiling division: 5 options on 2 columns take 3 rows.
        int lignes = (options.size() + colonnes - 1) / colonnes;
        for (int i = 0; i < options.size(); i++) {
            WDCaseACocher option = options.get(i);
            // In auto mode the rows share the zone height, so 90 px over 3 rows is 30 px each. An
            // own height of 0 or less also falls back to the shared height.
            int hauteur = hauteurOptionAuto || option.hauteurOption <= 0 ? zone[3] / lignes : option.hauteurOption;
            // Option i goes to column i % colonnes and row i / colonnes. For example, i = 3 on 2
            // columns lands in column 1, row 1, whose top is one row height below the zone top.
            option.rect = new int[] { zone[0] + i % colonnes * zone[2] / colonnes, zone[1] + i / colonnes * hauteur,
                    zone[2] / colonnes, hauteur };
        }
    }

    @Override
    public WDObjet getValeur() {
        // The value's type follows the option count: an int bitmask for two or more options, a
        // boolean for one or none.
        return options.size() > 1 ? new WDEntier(coches) : new WDBooleen(coches != 0);
    }

    @Override
    public void setValeur(WDObjet valeur) {
        valeurAffectee = true;
        // A single option stores its boolean in bit 0, so the bitmask layout stays the same for
        // both value types.
        coches = options.size() > 1 ? valeur.getInt() : valeur.getBoolean() ? 1 : 0;
        // The flag stays raised while the boxes are updated and is lowered in the finally block
        // even if a box throws.
        affectationEnCours = true;
        try {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).vue != null) {
                    ((CheckBox) options.get(i).vue).setChecked((coches >> i & 1) != 0);
                }
            }
        } finally {
            affectationEnCours = false;
        }
    }

    @Override
    protected void appliquerEtat() {
        super.appliquerEtat();
        for (WDCaseACocher option : options) {
            option.vue.setEnabled(_getEtat() != 4);
            option.vue.setClickable(_getEtat() == 0);
        }
    }

    @Override
    protected View construireVue(Activity activite) {
        VueChamp champ = new VueChamp(activite, getLargeurInitiale(), getHauteurInitiale());
        for (int i = 0; i < options.size(); i++) {
            WDCaseACocher option = options.get(i);
            // This bit is fixed when the view is built, so every later toggle of this box changes
            // only its own option.
            final int bit = 1 << i;
            CheckBox caseACocher = new CheckBox(activite);
            caseACocher.setText(option.libelleOption);
            caseACocher.setSingleLine(!libelleMultiligne);
            appliquerStyle(caseACocher, option.couleur, option.police);
            Drawable image = ImageLoader.getDrawable(imageCoche);
            if (image != null) {
                caseACocher.setButtonDrawable(image);
            }
            // The box starts from the stored bits, so a value set before the view exists is shown.
            caseACocher.setChecked((coches & bit) != 0);
            // A user toggle sets or clears only this option's bit, then reports the change.
            caseACocher.setOnCheckedChangeListener((bouton, cochee) -> {
                coches = cochee ? coches | bit : coches & ~bit;
                signalerModification();
            });
            // The box is kept so that setValeur and appliquerEtat can reach it later.
            option.vue = caseACocher;
            champ.ajouter(caseACocher, option.rect);
        }
        return champ;
    }
}
