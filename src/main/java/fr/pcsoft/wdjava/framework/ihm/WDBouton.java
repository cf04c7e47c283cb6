package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.ihm.shape.Shape;
import fr.pcsoft.wdjava.framework.ihm.shape.ShapeBackground;
import fr.pcsoft.wdjava.framework.ihm.shape.ShapeFactory;

/**
 * Bouton : un clic lance le traitement {@link #clicSurBoutonGauche()} (code 18). Ses styles ont trois
 * états : enfoncé, survolé (le focus sous Android) et repos.
 */
public class WDBouton extends ChampSaisie {
    /** États Android des styles : enfoncé, survolé, repos. */
    private static final int[][] ETATS = { { android.R.attr.state_pressed }, { android.R.attr.state_focused }, {} };
    // Lus par BoutonClickListener
    boolean toggleOnClick = false;
    boolean checked = false;
    boolean focusBloque = false;
    View boutonView = null;
    private boolean ecouteClic = false;
    private int typeBouton = 0, typeActionPredefinie = 0, nbEtatsImage = 1, nbEtatsImageFond = 1;
    private String image = "", imageFond = "";
    private int positionImage = 1, alignementH = 1, alignementV = 1;
    private int[] marges = null;
    private final int[] couleurs = { -1, -1, -1 };
    private DefaultFont police = null;
    private final Shape[] cadres = new Shape[3];

    /** Traitement du clic (redéfini par le code généré, qui appelle super en premier). */
    public void clicSurBoutonGauche() {
    }

    /** Le clic sur le bouton lance son traitement. */
    public void activerEcouteurClic() {
        ecouteClic = true;
    }

    @Override
    protected void executerPCode(int code) {
        // 18 is the click code. Any other code goes to the field's own handling, such as 14 for
        // initialisation.
        if (code == 18) {
            clicSurBoutonGauche();
        } else {
            super.executerPCode(code);
        }
    }

    /** Type : 0 normal, 1 validation, 3 abandon (lancé par la touche Retour). */
    public void setTypeBouton(int type) {
        typeBouton = type;
    }

    public int getTypeBouton() {
        return typeBouton;
    }

    /** Action prédéfinie du bouton ; son traitement de clic généré l'exécute. */
    public void setTypeActionPredefinie(int action) {
        typeActionPredefinie = action;
    }

    /** Bouton à deux positions : chaque clic l'enfonce ou le relâche. */
    public void setBoutonOnOff(boolean onOff) {
        toggleOnClick = onOff;
    }

    /** Nombre d'états dessinés dans l'image (les images du projet sont des listes d'états Android). */
    public void setImageEtat(int nbEtats) {
        nbEtatsImage = nbEtats;
    }

    public void setImageFondEtat(int nbEtats) {
        nbEtatsImageFond = nbEtats;
    }

    /** Image du bouton : à gauche du libellé (position 1), à sa droite (position 2) ou au-dessus (autres positions). */
    public void setImage(String image, int mode, int position) {
        // The mode is not stored; only the name and position are.
        this.image = image;
        positionImage = position;
    }

    /** Image de fond, étirée sur le bouton (le mode et ses options ne changent pas ce dessin). */
    public void setImageFond(String image, int... modeEtOptions) {
        imageFond = image;
    }

    /** Découpage de l'image de fond en 9 zones : les marges donnent l'espace autour du libellé. */
    public void setImageFond9Images(int[] modesZones, int gauche, int droite, int haut, int bas) {
        // Stored as left, top, right, bottom to match setPadding, not in the parameter order.
        marges = new int[] { gauche, haut, droite, bas };
    }

    /** Cadrage vertical du libellé : 0 haut, 1 centre, 2 bas. */
    public void setLibelleVAlign(int cadrage) {
        alignementV = cadrage;
    }

    /** Cadrage horizontal du libellé : 0 gauche, 2 droite, autres valeurs centré. */
    public void setLibelleHAlign(int cadrage) {
        alignementH = cadrage;
    }

    /** Couleur du libellé enfoncé ; la police du libellé est celle du repos dans tous les états. */
    public void setStyleLibelleEnfonce(int couleur, DefaultFont police) {
        couleurs[0] = couleur;
    }

    public void setStyleLibelleSurvol(int couleur, DefaultFont police) {
        couleurs[1] = couleur;
    }

    public void setStyleLibelleRepos(int couleur, DefaultFont police) {
        couleurs[2] = couleur;
        this.police = police;
    }

    /** Cadre dessiné quand le bouton n'a pas d'image de fond (paramètres de {@link #setCadreExterieur}). */
    public void setStyleCadreEnfonce(int forme, int couleurBord, int couleurFond, int styleBord, int rayonX, int rayonY) {
        // styleBord is not passed to the shape.
        cadres[0] = ShapeFactory.createShape(forme, oc.couleur(couleurBord), oc.couleur(couleurFond), rayonX, rayonY);
    }

    public void setStyleCadreSurvol(int forme, int couleurBord, int couleurFond, int styleBord, int rayonX, int rayonY) {
        cadres[1] = ShapeFactory.createShape(forme, oc.couleur(couleurBord), oc.couleur(couleurFond), rayonX, rayonY);
    }

    public void setStyleCadreRepos(int forme, int couleurBord, int couleurFond, int styleBord, int rayonX, int rayonY) {
        cadres[2] = ShapeFactory.createShape(forme, oc.couleur(couleurBord), oc.couleur(couleurFond), rayonX, rayonY);
    }

    @Override
    public void setLibelle(String libelle) {
        super.setLibelle(libelle);
        // Before the view exists, the label is only stored, and construireVue sets it later.
        if (vue != null) {
            ((Button) vue).setText(libelle);
        }
    }

    @Override
    protected View construireVue(Activity activite) {
        Button bouton = new Button(activite);
        bouton.setAllCaps(false);
        bouton.setText(libelle);
        // A background image takes precedence. The state frames are used only when no background
        // image is loaded.
        Drawable fond = ImageLoader.getDrawable(imageFond);
        if (fond == null) {
            StateListDrawable etats = new StateListDrawable();
            // StateListDrawable and ColorStateList take the first matching state, so pressed wins
            // over focused. The empty rest state matches anything and must stay last. A state
            // without a frame is left out and falls through to the next one.
            for (int i = 0; i < 3; i++) {
                if (cadres[i] != null) {
                    etats.addState(ETATS[i], new ShapeBackground(cadres[i]));
                }
            }
            fond = etats;
        }
        bouton.setBackground(fond);
        if (marges != null) {
            // Margins go through dp() in left, top, right, bottom order.
            bouton.setPadding(dp(activite, marges[0]), dp(activite, marges[1]), dp(activite, marges[2]), dp(activite, marges[3]));
        }
        Drawable icone = ImageLoader.getDrawable(image);
        // Android order is left, top, right, bottom: position 1 puts the image left, 2 right, and
        // any other value above.
        bouton.setCompoundDrawablesWithIntrinsicBounds(positionImage == 1 ? icone : null, positionImage != 1 && positionImage != 2 ? icone : null,
                positionImage == 2 ? icone : null, null);
        // Any alignment value other than 0 or 2 centres the label.
        bouton.setGravity((alignementH == 0 ? Gravity.LEFT : alignementH == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL)
                | (alignementV == 0 ? Gravity.TOP : alignementV == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL));
        appliquerStyle(bouton, couleurs[2], police);
        // A negative rest colour (the default is -1) leaves the colour set by appliquerStyle. An
        // unset pressed or focused colour falls back to the rest colour.
        if (couleurs[2] >= 0) {
            int repos = oc.couleur(couleurs[2]);
            bouton.setTextColor(new ColorStateList(ETATS, new int[] { couleurs[0] >= 0 ? oc.couleur(couleurs[0]) : repos,
                    couleurs[1] >= 0 ? oc.couleur(couleurs[1]) : repos, repos }));
        }
        // The listener is attached only if activerEcouteurClic() was called before the view is
        // built. A later call does not affect this view.
        if (ecouteClic) {
            bouton.setOnClickListener(new BoutonClickListener(this));
        }
        // boutonView and the returned view are the same object.
        boutonView = bouton;
        return bouton;
    }
}
