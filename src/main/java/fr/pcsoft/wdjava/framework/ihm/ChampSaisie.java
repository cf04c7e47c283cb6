package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;
import fr.pcsoft.wdjava.framework.ihm.shape.Shape;
import fr.pcsoft.wdjava.framework.ihm.shape.ShapeBackground;
import fr.pcsoft.wdjava.framework.ihm.shape.ShapeFactory;
import fr.pcsoft.wdjava.framework.ihm.utils.ViewUtils;

/**
 * Base des champs de saisie et d'affichage : valeur initiale, libellé et son style, cadre, type de saisie,
 * liaison à une rubrique de fichier, focus et presse-papiers.
 */
public abstract class ChampSaisie extends ChampBase {
    private String valeurInitiale = null;
    /** Vrai quand une valeur a été affectée au champ depuis son ouverture (les sous-classes le positionnent). */
    protected boolean valeurAffectee = false;
    /** Vrai pendant une affectation par programme : le traitement de modification n'est pas lancé. */
    protected boolean affectationEnCours = false;
    private boolean ecouteModification = false;
    protected int couleurLibelle = -1;
    protected DefaultFont policeLibelle = null;
    private int modeLibelle = 0;
    protected int[] rectLibelle = null, rectCompPrincipal = null;
    private Shape cadre = null;
    protected int cadrageHorizontal = 0, ellipse = 0;
    private int typeSaisie = 0;
    private String masqueSaisie = null;
    private String fichierLie = "", rubriqueLiee = "";

    @Override
    public View creerVue(Activity activite) {
        super.creerVue(activite);
        if (cadre != null) {
            // Set after the view is built, so the frame replaces any background construireVue gave
            // it. Without a frame the view keeps its own.
            vue.setBackground(new ShapeBackground(cadre));
        }
        return vue;
    }

    /** Composant Android principal du champ (la zone de saisie, le bouton...) ; la vue du champ par défaut. */
    public View getCompPrincipal() {
        return vue;
    }

    @Override
    protected void appliquerEtat() {
        super.appliquerEtat();
        // The main component follows the field's enabled state. When it is the field's own view,
        // this repeats the superclass call.
        getCompPrincipal().setEnabled(_getEtat() != 4);
    }

    public boolean isZoneRepetee() {
        return this instanceof WDZoneRepetee;
    }

    /** Rendu de la ligne de zone répétée où le champ est affiché : aucun, ce runtime ne construit pas de zone répétée. */
    public ZoneRenderer getZR() {
        return null;
    }

    /** Les touchers sur le champ sont bloqués quand ils le sont sur sa fenêtre. */
    public boolean isBloqueTouchEvent() {
        WDFenetre fenetre = getFenetre();
        return fenetre != null && fenetre.isBloqueTouchEvent();
    }

    @Override
    public void prendreFocus() {
        if (vue != null) {
            ViewUtils.requestFocusWithKeyboard(getCompPrincipal());
        }
    }

    // ---- valeur

    /** Valeur du champ à l'ouverture de la fenêtre ; elle ne remplace pas une valeur déjà affectée. */
    public void setValeurInitiale(String valeur) {
        valeurInitiale = valeur;
        // Skipped once a value was assigned, so reopening does not overwrite it.
        if (!valeurAffectee) {
            setValeur(valeur);
            // setValeur may mark the field as assigned. Clearing the flag lets a later
            // setValeurInitiale still replace the initial value.
            valeurAffectee = false;
        }
    }

    @Override
    public void reinitialiser() {
        super.reinitialiser();
        // Cleared first so the stored initial value is applied again instead of being skipped.
        valeurAffectee = false;
        if (valeurInitiale != null) {
            setValeurInitiale(valeurInitiale);
        }
    }

    /** Traitement "modification" du champ (redéfini par le code généré). */
    public void modification() {
    }

    /** Le traitement de modification est lancé à chaque changement fait par l'utilisateur. */
    public void activerEcouteurModification() {
        ecouteModification = true;
    }

    /** À appeler par la vue à chaque changement de valeur. */
    protected void signalerModification() {
        // Changes made by program (affectationEnCours) never run the handler.
        if (ecouteModification && !affectationEnCours) {
            modification();
        }
    }

    // ---- libellé et cadre

    /**
     * Style du libellé du champ.
     * @param couleur couleur du texte (-1 : celle par défaut)
     * @param mode placement du libellé par rapport au champ
     */
    public void setStyleLibelle(int couleur, DefaultFont police, int mode) {
        couleurLibelle = couleur;
        policeLibelle = police;
        modeLibelle = mode;
    }

    /** Rectangle {x, y, largeur, hauteur} du libellé dans le champ. */
    public void setRectLibelle(int x, int y, int largeur, int hauteur) {
        rectLibelle = new int[] { x, y, largeur, hauteur };
    }

    /** Rectangle {x, y, largeur, hauteur} du composant principal dans le champ. */
    public void setRectCompPrincipal(int x, int y, int largeur, int hauteur) {
        rectCompPrincipal = new int[] { x, y, largeur, hauteur };
    }

    /**
     * Cadre extérieur : forme (1 fond seul, 2 rectangle, 23 et 27 rectangle arrondi, voir {@link ShapeFactory}),
     * couleurs du bord et du fond (-1 : aucune), style du bord, rayons des arrondis.
     */
    public void setCadreExterieur(int forme, int couleurBord, int couleurFond, int styleBord, int rayonX, int rayonY) {
        cadre = ShapeFactory.createShape(forme, oc.couleur(couleurBord), oc.couleur(couleurFond), rayonX, rayonY);
    }

    /** Cadrage horizontal du texte : 0 gauche, 1 centre, 2 droite. */
    public void setCadrageHorizontal(int cadrage) {
        cadrageHorizontal = cadrage;
    }

    /** Texte trop long terminé par des points de suspension (0 : non). */
    public void setEllipse(int ellipse) {
        this.ellipse = ellipse;
    }

    /** Vue du libellé : texte, couleur et police de {@link #setStyleLibelle}, centré verticalement. */
    protected TextView creerLibelle(Activity activite) {
        TextView texte = new TextView(activite);
        texte.setText(libelle);
        texte.setGravity(Gravity.CENTER_VERTICAL);
        appliquerStyle(texte, couleurLibelle, policeLibelle);
        return texte;
    }

    /** Longueur du repère de conception en pixels de l'écran. */
    protected static int dp(Context contexte, int longueur) {
        // Rounded to the nearest pixel: 15 at density 1.5 gives 22.5, rounded to 23; at density 2
        // it gives 30.
        return Math.round(longueur * contexte.getResources().getDisplayMetrics().density);
    }

    /** Applique une couleur de texte (-1 : inchangée) et une police à une vue texte. */
    protected static void appliquerStyle(TextView texte, int couleur, DefaultFont police) {
        // Any negative color, not only -1, leaves the current color.
        if (couleur >= 0) {
            texte.setTextColor(oc.couleur(couleur));
        }
        if (police != null) {
            // Size in dip, so it scales with screen density like dp.
            texte.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) police.getSize());
            texte.setTypeface(police.getTypeface(), (police.isBold() ? Typeface.BOLD : 0) | (police.isItalic() ? Typeface.ITALIC : 0));
            // Flags are only added: an underline or strike set earlier is never removed here.
            texte.setPaintFlags(texte.getPaintFlags() | (police.isUnderline() ? Paint.UNDERLINE_TEXT_FLAG : 0)
                    | (police.isStrike() ? Paint.STRIKE_THRU_TEXT_FLAG : 0));
        }
    }

    // ---- saisie

    /** Type de saisie (0 : texte). */
    public void setTypeSaisie(int type) {
        typeSaisie = type;
    }

    /** Masque de saisie ; une saisie de texte (type 0) de masque "0" n'a pas de masque. */
    public void setMasqueSaisie(WDChaineU masque) {
        // Only type 0 treats "0" as no mask: type 0 with "0" gives null, while another type keeps
        // "0".
        masqueSaisie = typeSaisie == 0 && masque.getString().equals("0") ? null : masque.getString();
    }

    /** Lie le champ à une rubrique d'un fichier de données (FichierVersEcran, EcranVersFichier). */
    public void setLiaisonFichier(String fichier, String rubrique) {
        fichierLie = fichier;
        rubriqueLiee = rubrique;
    }

    public String getFichierLie() {
        return fichierLie;
    }

    public String getRubriqueLiee() {
        return rubriqueLiee;
    }

    public void copier() {
        actionTexte(android.R.id.copy);
    }

    public void couper() {
        actionTexte(android.R.id.cut);
    }

    public void coller() {
        actionTexte(android.R.id.paste);
    }

    private void actionTexte(int action) {
        // Does nothing before the view is built or when the main component is not a text view.
        if (vue != null && getCompPrincipal() instanceof TextView) {
            ((TextView) getCompPrincipal()).onTextContextMenuItem(action);
        }
    }

    /**
     * Crée une copie du champ (même classe, même initialisation) sous le nom donné, à la position x, y
     * (-1 : position du champ copié), et l'ajoute à sa fenêtre.
     */
    public void clonerChamp(String nom, int x, int y) {
        try {
            // Relies on the class declaring one constructor, taking either no argument or the
            // window.
            Constructor<?> constructeur = getClass().getDeclaredConstructors()[0];
            constructeur.setAccessible(true);
            ChampSaisie copie = (ChampSaisie) (constructeur.getParameterTypes().length == 0 ? constructeur.newInstance()
                    : constructeur.newInstance(getFenetre()));
            // Only initialiserObjet runs on the copy; the generated sub-objects and listeners are
            // not set up.
            copie.initialiserObjet();
            copie.setNom(nom);
            // -1 keeps the copied field's coordinate.
            copie.setPositionInitiale(x == -1 ? getXInitial() : x, y == -1 ? getYInitial() : y);
            getFenetre().ajouter(nom, copie);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Vue d'un champ composé : chaque vue fille est placée sur son rectangle du repère de conception,
     * mis à l'échelle de la taille réelle du champ.
     */
    protected static class VueChamp extends ViewGroup {
        private final int largeur, hauteur;

        public VueChamp(Context contexte, int largeur, int hauteur) {
            super(contexte);
            // At least 1, since both serve as divisors when child rectangles are scaled.
            this.largeur = Math.max(largeur, 1);
            this.hauteur = Math.max(hauteur, 1);
        }

        /** Ajoute une vue sur le rectangle {x, y, largeur, hauteur} (tout le champ si null). */
        public void ajouter(View fille, int[] rect) {
            // A null rectangle covers the whole design area.
            addView(fille, new Place(rect != null ? rect : new int[] { 0, 0, largeur, hauteur }));
        }

        @Override
        protected void onMeasure(int specLargeur, int specHauteur) {
            int l = resolveSize(dp(getContext(), largeur), specLargeur);
            int h = resolveSize(dp(getContext(), hauteur), specHauteur);
            setMeasuredDimension(l, h);
            for (int i = 0; i < getChildCount(); i++) {
                int[] r = ((Place) getChildAt(i).getLayoutParams()).rect;
                // Child sizes scale from design to measured size with integer division: width 50
                // in a 200 design measured at 300 px gives 75.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(r[2] * l / largeur, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(r[3] * h / hauteur, MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean change, int gauche, int haut, int droite, int bas) {
            for (int i = 0; i < getChildCount(); i++) {
                View fille = getChildAt(i);
                int[] r = ((Place) fille.getLayoutParams()).rect;
                // Positions scale with the laid-out size, and the division truncates.
                int x = r[0] * getWidth() / largeur, y = r[1] * getHeight() / hauteur;
                fille.layout(x, y, x + fille.getMeasuredWidth(), y + fille.getMeasuredHeight());
            }
        }

        private static class Place extends ViewGroup.LayoutParams {
            final int[] rect;

            Place(int[] rect) {
                // onMeasure does not read these MATCH_PARENT sizes; rect decides the size.
                super(MATCH_PARENT, MATCH_PARENT);
                this.rect = rect;
            }
        }
    }
}
