package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

/**
 * Champ d'une fenêtre : cycle d'initialisation du code généré, identité, géométrie et état.
 * Les setters mémorisent les valeurs ; la vue Android est construite par {@link #creerVue(Activity)},
 * qui les applique. Positions et tailles sont en pixels du repère de conception de la fenêtre.
 */
public abstract class ChampBase extends Composant {
    private int typeChamp = 0;
    protected String libelle = "";
    private String note = "";
    private int xInitial = 0, yInitial = 0, largeurInitiale = 0, hauteurInitiale = 0;
    /**
     * 0xFFFF (65535) means no access key.
     */
    private int plan = 0, ancrage = 0, altitude = 0, numTab = 0, lettreAppel = 0xFFFF;
    private int[] tailleMin = null, tailleMax = null, tauxAncrage = null;
    private int etatInitial = 0;
    private boolean visibleInitial = true;
    protected boolean presenceLibelle = true;
    protected boolean navigable = true;
    private boolean persistant = false;
    protected boolean menuContextuelSysteme = false;

    @Override
    public boolean isChamp() {
        return true;
    }

    /** Super-champ qui contient le champ, ou null. */
    public ChampSaisie getSuperChamp() {
        WDObjetAPCodeExtended p = getPere();
        // Only the direct parent is checked, and only when it reports itself a super-champ.
        return p instanceof ChampSaisie && ((ChampSaisie) p).isSuperChamp() ? (ChampSaisie) p : null;
    }

    // ---- cycle d'initialisation (le code généré redéfinit ces méthodes et appelle super)

    /** Crée les sous-objets ; le code généré des conteneurs les ajoute ici. */
    public void initialiserSousObjets() {
    }

    /** Fixe les propriétés du champ ; le code généré appelle ici les setters. */
    public void initialiserObjet() {
    }

    /** Branche les traitements écoutés ; le code généré appelle ici les activerEcouteur*. */
    public void activerEcoute() {
    }

    /** Fin de l'initialisation : les valeurs mémorisées seront appliquées par {@link #creerVue(Activity)}. */
    public void terminerInitialisation() {
    }

    public DefaultFont creerPolice(String nom, double taille, int style) {
        return oc.creerPolice(nom, taille, style);
    }

    // ---- vue

    /** Construit la vue Android du champ (à chaque création d'activité de la fenêtre) et lui applique l'état. */
    public View creerVue(Activity activite) {
        // vue is assigned before appliquerEtat, which reads it.
        vue = construireVue(activite);
        appliquerEtat();
        return vue;
    }

    /** Vue propre au type de champ, avec les valeurs et styles mémorisés. */
    protected abstract View construireVue(Activity activite);

    /** Applique la visibilité et l'état à la vue construite. */
    protected void appliquerEtat() {
        // INVISIBLE rather than GONE, so a hidden field keeps its place in the layout.
        vue.setVisibility(getVisible().getBoolean() ? View.VISIBLE : View.INVISIBLE);
        // Only state 4 disables the view; states 0, 1 and 2 leave it enabled here.
        vue.setEnabled(_getEtat() != 4);
    }

    // ---- identité

    public void setType(int type) {
        typeChamp = type;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    /** Note du développeur sur le champ (non affichée). */
    public void setNote(String note) {
        this.note = note;
    }

    // ---- géométrie

    public void setPositionInitiale(int x, int y) {
        xInitial = x;
        yInitial = y;
    }

    public void setTailleInitiale(int largeur, int hauteur) {
        largeurInitiale = largeur;
        hauteurInitiale = hauteur;
    }

    public int getXInitial() {
        return xInitial;
    }

    public int getYInitial() {
        return yInitial;
    }

    public int getLargeurInitiale() {
        return largeurInitiale;
    }

    public int getHauteurInitiale() {
        return hauteurInitiale;
    }

    public void setTailleMin(int largeur, int hauteur) {
        tailleMin = new int[] { largeur, hauteur };
    }

    public void setTailleMax(int largeur, int hauteur) {
        tailleMax = new int[] { largeur, hauteur };
    }

    /** Ancrage du champ quand la fenêtre change de taille, et taux de report (sur 1000) de ce changement. */
    public void setAncrage(int ancrage) {
        this.ancrage = ancrage;
    }

    public void setTauxAncrage(int largeur, int hauteur, int x, int y) {
        // Order is width, height, x, y.
        tauxAncrage = new int[] { largeur, hauteur, x, y };
    }

    /** Plan d'affichage (0 : tous les plans). */
    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int _getAltitude() {
        return altitude;
    }

    public void setPresenceLibelle(boolean presence) {
        presenceLibelle = presence;
    }

    // ---- état et visibilité : 0 actif, 1 affichage seul, 2 inactif, 4 grisé

    public void setEtatInitial(int etat) {
        etatInitial = etat;
        // Stored for reinitialiser, then applied now.
        setEtat(etat);
    }

    @Override
    public void setEtat(int etat) {
        super.setEtat(etat);
        // Before creerVue the state is only stored; creerVue applies it later.
        if (vue != null) {
            appliquerEtat();
        }
    }

    public void setVisibleInitial(boolean visible) {
        visibleInitial = visible;
        setVisible(visible);
    }

    /** Remet l'état et la visibilité initiaux (à chaque ouverture de la fenêtre). */
    public void reinitialiser() {
        setEtat(etatInitial);
        setVisible(visibleInitial);
    }

    // ---- navigation

    public void setNavigable(boolean navigable) {
        this.navigable = navigable;
    }

    /** Vrai si le champ est dans l'ordre de navigation : navigable, et en plus visible et actif sauf si seule la conception compte. */
    public boolean estNavigable(boolean selonConception) {
        // && binds tighter than ||, so a non-navigable field is always excluded. With
        // selonConception, visibility and state are ignored.
        return navigable && (selonConception || getVisible().getBoolean() && _getEtat() == 0);
    }

    public void setNumTab(int numTab) {
        this.numTab = numTab;
    }

    public int getNumTab() {
        return numTab;
    }

    /** Touche d'accès rapide (65535 : aucune). */
    public void setLettreAppel(int lettre) {
        lettreAppel = lettre;
    }

    /** Le champ garde le menu contextuel du système (couper, copier, coller des saisies). */
    public void setMenuContextuelSysteme() {
        menuContextuelSysteme = true;
    }

    /** La valeur du champ est mémorisée d'une exécution à l'autre. */
    public void setPersistant(boolean persistant) {
        this.persistant = persistant;
    }
}
