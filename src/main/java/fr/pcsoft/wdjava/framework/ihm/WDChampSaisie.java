package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.ihm.utils.ViewUtils;

/** Champ de saisie de texte : un libellé et une zone de saisie, placés sur leurs rectangles dans le champ. */
public abstract class WDChampSaisie extends ChampSaisie {
    /**
     * Fixed by the subclass constructor. It chooses the multi-line input flag and the vertical
     * alignment in construireVue.
     */
    private final boolean multiligne;
    private String texte = "";
    private int tailleMax = 0, ascenseurHorizontal = 0, ascenseurVertical = 0;
    private boolean motDePasse = false, effacementAutomatique = false, finSaisieAutomatique = false;
    private boolean selectionEnAffichage = false, clavierEnSaisie = true;
    private String indication = "", masqueAffichage = "", imageCadre = "";
    private int[] marges = null;
    private int couleurSaisie = -1, couleurFondSaisie = -1;
    private DefaultFont policeSaisie = null;
    /**
     * Null until construireVue runs. Before that, setValeur only stores the text, and
     * construireVue applies it when it builds the view.
     */
    private EditText saisie = null;

    protected WDChampSaisie(boolean multiligne) {
        this.multiligne = multiligne;
    }

    /** Nombre maximal de caractères saisis (0 : sans limite). */
    public void setTaille(int taille) {
        tailleMax = taille;
    }

    /** Saisie de mot de passe : les caractères saisis sont masqués. */
    public void setMotDePasse(boolean motDePasse) {
        this.motDePasse = motDePasse;
    }

    /** Texte d'indication affiché tant que le champ est vide. */
    public void setIndication(String indication) {
        this.indication = indication;
    }

    /** Ascenseurs horizontal et vertical (0 : aucun). */
    public void setModeAscenseur(int horizontal, int vertical) {
        ascenseurHorizontal = horizontal;
        ascenseurVertical = vertical;
    }

    /** Le texte est sélectionné à l'entrée dans le champ : la première frappe le remplace. */
    public void setEffacementAutomatique(boolean effacement) {
        effacementAutomatique = effacement;
    }

    /** Passage au champ suivant quand la taille maximale est atteinte. */
    public void setFinSaisieAutomatique(boolean finAutomatique) {
        finSaisieAutomatique = finAutomatique;
    }

    public void setSelectionEnAffichage(boolean selection) {
        selectionEnAffichage = selection;
    }

    /** Le clavier virtuel s'ouvre à l'entrée dans le champ. */
    public void setClavierEnSaisie(boolean clavier) {
        clavierEnSaisie = clavier;
    }

    /** Masque d'affichage ("" : la valeur telle quelle). */
    public void setMasqueAffichage(WDChaineU masque) {
        masqueAffichage = masque.getString();
    }

    /**
     * Fond de la zone de saisie : image du projet découpée en 9 zones ; les marges (gauche, droite, haut, bas)
     * donnent l'espace autour du texte.
     */
    public void setCadreInterne9Images(String image, int[] modesZones, int[] marges, int nbEtatsImage, int nbEtatsCadre) {
        imageCadre = image;
        this.marges = marges;
    }

    /** Style du texte saisi : couleurs du texte et du fond (-1 : par défaut), police. */
    public void setStyleSaisie(int couleur, int couleurFond, DefaultFont police) {
        couleurSaisie = couleur;
        couleurFondSaisie = couleurFond;
        policeSaisie = police;
    }

    @Override
    public WDObjet getValeur() {
        return new WDChaine(texte);
    }

    @Override
    public void setValeur(WDObjet valeur) {
        valeurAffectee = true;
        texte = valeur.getString();
        if (saisie != null) {
            // The flag covers only the program's own setText. The finally clears it even if
            // setText throws, so later typing is never seen as an assignment.
            affectationEnCours = true;
            try {
                saisie.setText(texte);
            } finally {
                affectationEnCours = false;
            }
        }
    }

    @Override
    public View getCompPrincipal() {
        return saisie;
    }

    @Override
    protected void appliquerEtat() {
        // The parent applies the state first, and the focus settings here override it. A grayed or
        // inactive field can never take focus.
        super.appliquerEtat();
        // Seul un champ actif prend le focus (au toucher, même s'il n'est pas navigable) et se saisit
        saisie.setFocusable(navigable && _getEtat() == 0);
        saisie.setFocusableInTouchMode(_getEtat() == 0);
    }

    @Override
    protected View construireVue(Activity activite) {
        VueChamp champ = new VueChamp(activite, getLargeurInitiale(), getHauteurInitiale());
        if (presenceLibelle && rectLibelle != null) {
            champ.ajouter(creerLibelle(activite), rectLibelle);
        }
        saisie = new EditText(activite);
        // The flags are combined with OR. A multi-line password field gets both variations.
        saisie.setInputType(InputType.TYPE_CLASS_TEXT | (multiligne ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0)
                | (motDePasse ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
        // 0 or a negative size adds no filter, so there is no length limit. Any filter set earlier
        // on the view is replaced.
        if (tailleMax > 0) {
            saisie.setFilters(new InputFilter[] { new InputFilter.LengthFilter(tailleMax) });
        }
        saisie.setHint(indication);
        saisie.setSelectAllOnFocus(effacementAutomatique);
        saisie.setShowSoftInputOnFocus(clavierEnSaisie);
        saisie.setLongClickable(menuContextuelSysteme);
        saisie.setHorizontalScrollBarEnabled(ascenseurHorizontal != 0);
        saisie.setVerticalScrollBarEnabled(ascenseurVertical != 0);
        ViewUtils.setHorizontalAlignment(saisie, cadrageHorizontal);
        ViewUtils.setVerticalAlignment(saisie, multiligne ? 0 : 1);
        // A frame image takes precedence over the background color. -1 keeps the system
        // background.
        Drawable fond = ImageLoader.getDrawable(imageCadre);
        if (fond != null) {
            saisie.setBackground(fond);
        } else if (couleurFondSaisie >= 0) {
            saisie.setBackgroundColor(oc.couleur(couleurFondSaisie));
        }
        if (marges != null) {
            // The margins are stored as (left, right, top, bottom), but setPadding takes (left,
            // top, right, bottom), hence the indexes 0, 2, 1, 3. For example, {4, 6, 2, 8} gives
            // left 4, top 2, right 6, bottom 8, converted to pixels.
            saisie.setPadding(dp(activite, marges[0]), dp(activite, marges[2]), dp(activite, marges[1]), dp(activite, marges[3]));
        }
        appliquerStyle(saisie, couleurSaisie, policeSaisie);
        // The initial text is set before the watcher is attached, so building the view never
        // signals a modification.
        saisie.setText(texte);
        saisie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int debut, int nombre, int apres) {
            }

            @Override
            public void onTextChanged(CharSequence s, int debut, int avant, int nombre) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This keeps texte equal to the on-screen text, so getValeur reflects typing. It
                // also runs for the program's own setText in setValeur.
                texte = s.toString();
                signalerModification();
            }
        });
        champ.ajouter(saisie, rectCompPrincipal);
        return champ;
    }
}
