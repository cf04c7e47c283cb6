package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteListener;
import fr.pcsoft.wdjava.framework.ihm.animation.ActivityAnimation;
import fr.pcsoft.wdjava.framework.ihm.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.framework.ihm.utils.Dimension;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fenêtre Android de l'application, base des fenêtres générées. La fenêtre est créée une fois avec le projet
 * (sans rien d'Android) et réutilisée : chaque ouverture démarre son activité
 * (<code>&lt;classe de la fenêtre&gt;$WDActiviteFenetre</code>), qui construit les vues des champs.
 */
public abstract class WDFenetre extends Fenetre {
    /** Marge autour d'une fenêtre non maximisée. */
    static final int margeFenetre = 0;

    /** Vue racine des champs (positionnement absolu) et vue posée dans l'activité (elle-même, ou un défilement qui la contient). */
    View vueFenetre = null;
    View contenu = null;
    /** Taille de conception du contenu. */
    int largeurContenu = 0;
    int hauteurContenu = 0;
    boolean dimensionInitialisee = false;
    boolean redimensionne = false;

    private Activity activite = null;
    private WDObjet[] parametres = null;
    private boolean ouverte = false;
    private boolean champsCrees = false;
    private String titre = "";
    /**
     * Stored without alpha. The alpha is added when the layout is colored in activity_onCreate.
     */
    private int couleurFond = 0xFFFFFF;
    private String imageFond = "";
    private int animation = ActivityAnimation.ANIMATION_AUTO;
    private WDMenuContextuel menuContextuel = null;
    /**
     * Every loop over the listeners iterates a copy, so a listener may add or remove listeners
     * during its callback without a ConcurrentModificationException.
     */
    private final ArrayList<ActiviteListener> ecouteurs = new ArrayList<ActiviteListener>();
    /**
     * Keys are upper-cased with Locale.ROOT, so lookups ignore case and do not depend on the
     * device language.
     */
    private final HashMap<String, WDObjet> variablesGlobales = new HashMap<String, WDObjet>();

    /** Crée les objets champs de la fenêtre (sans les décrire). */
    protected abstract void creerChamps();

    /** Décrit la fenêtre et ses champs, puis les ajoute. */
    public abstract void initialiserObjet();

    public abstract void activerEcoute();

    public abstract boolean isAvecBarreDeTitre();

    public abstract boolean isAvecBarreSysteme();

    public abstract boolean isAvecAscenseurAuto();

    public abstract boolean isAvecActionBar();

    public boolean isAvecActionBarExt() {
        return isAvecActionBar();
    }

    /** Déclaration des globales de la fenêtre à partir des paramètres d'ouverture (la fenêtre générée la redéfinit). */
    public void declarerGlobale(WDObjet[] p_parametres) {
    }

    public WDFenetre getWDFenetreThis() {
        return this;
    }

    public boolean estOuverte() {
        return ouverte;
    }

    public void verifierOuverte() {
        if (!ouverte) {
            WDErreurManager.throwError("La fenêtre " + _getNom() + " n'est pas ouverte.");
        }
    }

    /** Ouvre la fenêtre avec ses paramètres : démarre son activité depuis l'activité courante (sans attendre). */
    void ouvrir(WDObjet[] p_parametres) {
        // The parameters must be stored before the activity starts: startActivity returns at once,
        // and they are only read in activity_onCreate. This requires a current activity.
        parametres = p_parametres;
        ouverte = true;
        Activity courante = ActiviteHolder.getCurrentActivity();
        // The activity class must be the nested class WDActiviteFenetre of the generated window
        // class.
        courante.startActivity(new Intent().setClassName(courante, getClass().getName() + "$WDActiviteFenetre"));
    }

    /**
     * Création de l'activité de la fenêtre : à la première ouverture les champs sont créés et décrits, aux suivantes
     * ils reprennent leur valeur initiale ; puis les vues sont construites, les globales déclarées avec les paramètres
     * d'ouverture, et les codes d'initialisation des champs puis de la fenêtre exécutés.
     */
    public void activity_onCreate(Activity p_activite) {
        activite = p_activite;
        ouverte = true;
        // The fields are created and described once per window object. release does not reset
        // champsCrees, so reopening only resets the values of input fields.
        if (!champsCrees) {
            champsCrees = true;
            creerChamps();
            initialiserObjet();
        } else {
            for (Composant champ : getChamps()) {
                if (champ instanceof ChampSaisie) {
                    ((ChampSaisie) champ).reinitialiser();
                }
            }
        }
        FenetreLayout layout = new FenetreLayout(this, activite);
        // Forces an opaque color. For example, 0xFFFFFF becomes 0xFFFFFFFF.
        layout.setBackgroundColor(0xFF000000 | couleurFond);
        int idImage = WDProjet.getInstance().getIdImage(imageFond);
        // 0 means the image was not found, and the background color stays. A found image replaces
        // the color.
        if (idImage != 0) {
            layout.setBackgroundResource(idImage);
        }
        for (Composant c : getChamps()) {
            if (c instanceof ChampSaisie) {
                ChampSaisie champ = (ChampSaisie) c;
                View vue = champ.creerVue(activite);
                // A field without a view is not added to the layout.
                if (vue != null) {
                    layout.addView(vue, new WDLayout.LayoutParams(champ.getLargeurInitiale(), champ.getHauteurInitiale(), champ.getXInitial(), champ.getYInitial()));
                }
            }
        }
        vueFenetre = layout;
        // vueFenetre always stays the field layout. Only contenu becomes the scroll view when auto
        // scrollbars are on.
        contenu = layout;
        if (isAvecAscenseurAuto()) {
            ScrollView defilement = new ScrollView(activite);
            defilement.addView(layout);
            contenu = defilement;
        }
        activite.setContentView(contenu);
        activite.setTitle(titre);
        WDContexte contexte = WDAppelContexte.getContexte();
        // The order matters: globals are declared from the parameters first, then the field init
        // codes run, then the window's. The finally restores the context even when an init code
        // throws.
        contexte.initPCode(14, this);
        try {
            declarerGlobale(parametres);
            for (Composant champ : getChamps()) {
                champ.appelPCode(14);
            }
            init();
        } catch (Throwable t) {
            // The error is handled here and creation goes on, so the animation and the listeners'
            // onCreate still run.
            WDErreurManager.handleThrowable(t);
        } finally {
            contexte.finPCode();
        }
        if (activite instanceof ActiviteController) {
            ActivityAnimation.applyAnimation((ActiviteController) activite, animation);
        }
        for (ActiviteListener ecouteur : new ArrayList<ActiviteListener>(ecouteurs)) {
            ecouteur.onCreate(activite);
        }
    }

    public void activity_onStart(Activity p_activite) {
        for (ActiviteListener ecouteur : new ArrayList<ActiviteListener>(ecouteurs)) {
            ecouteur.onStart(p_activite);
        }
    }

    public void activity_onResume(Activity p_activite) {
        for (ActiviteListener ecouteur : new ArrayList<ActiviteListener>(ecouteurs)) {
            ecouteur.onResume(p_activite);
        }
    }

    public void activity_onPause(Activity p_activite) {
        for (ActiviteListener ecouteur : new ArrayList<ActiviteListener>(ecouteurs)) {
            ecouteur.onPause(p_activite);
        }
    }

    public void activity_onStop(Activity p_activite) {
        for (ActiviteListener ecouteur : new ArrayList<ActiviteListener>(ecouteurs)) {
            ecouteur.onStop(p_activite);
        }
    }

    /** Changement de configuration (orientation, clavier) : la fenêtre est remise en page. */
    public void activity_OnConfigurationChanged() {
        // Null before the first creation and after release.
        if (vueFenetre != null) {
            vueFenetre.requestLayout();
        }
    }

    /** Le menu de l'activité reçoit les options du menu de la fenêtre, s'il y en a un. */
    public void activity_onPrepareOptionsMenu(Activity p_activite, Menu p_menu) {
        if (menuContextuel != null) {
            menuContextuel.remplirMenu(p_menu);
        }
    }

    public void activity_onOptionsItemSelected(Activity p_activite, MenuItem p_option) {
        for (ActiviteListener ecouteur : new ArrayList<ActiviteListener>(ecouteurs)) {
            ecouteur.onSelectOption(p_activite, p_option);
        }
    }

    public void ajouterEcouteurActivite(ActiviteListener p_ecouteur) {
        ecouteurs.add(p_ecouteur);
    }

    public void supprimerEcouteurActivite(ActiviteListener p_ecouteur) {
        ecouteurs.remove(p_ecouteur);
    }

    /** Ferme la fenêtre ; l'activité de la fenêtre précédente revient au premier plan. */
    @Override
    public void ferme(boolean p_terminerActivite, boolean p_animation, WDObjet p_valeurRenvoyee) {
        // A null value keeps any value returned earlier.
        if (p_valeurRenvoyee != null) {
            setValeurRenvoyee(p_valeurRenvoyee);
        }
        // The window is marked closed before its activity finishes. Without an activity (already
        // released), nothing else happens.
        ouverte = false;
        if (activite != null) {
            if (p_terminerActivite) {
                activite.finish();
            }
            // Listeners are told of the finish only when an animation is requested, whether or not
            // the activity was finished here.
            if (p_animation) {
                for (ActiviteListener ecouteur : new ArrayList<ActiviteListener>(ecouteurs)) {
                    ecouteur.onFinish(activite);
                }
            }
        }
    }

    @Override
    public void maximise() {
        if (activite != null) {
            activite.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Remet la fenêtre à sa taille d'ouverture : plein écran si elle est maximisée, sa taille de conception sinon. */
    @Override
    public void restaure() {
        if (isMaximisee()) {
            maximise();
        } else if (activite != null) {
            // The resize runs at once on the calling thread, to the design size set by
            // setTailleInitiale.
            new WindowResizeTask(this, largeurContenu, hauteurContenu, true).run();
        }
    }

    /** Libère l'activité et les vues de la fenêtre fermée ; la fenêtre reste réutilisable. */
    @Override
    public void release() {
        // Only Android objects are dropped. The fields, globals and listeners stay for the next
        // opening.
        activite = null;
        vueFenetre = null;
        contenu = null;
    }

    public Activity getActivite() {
        return activite;
    }

    @Override
    public Object getUIComp() {
        return activite;
    }

    /** Taille de la zone de l'activité où s'affiche la fenêtre (l'écran tant que l'activité n'est pas mise en page). */
    public Dimension getTailleZoneUtileActivite() {
        // The content view is 0 wide until it is laid out. The fallback uses the full screen size.
        // This requires an open activity.
        View zone = activite.findViewById(android.R.id.content);
        if (zone != null && zone.getWidth() > 0) {
            return new Dimension(zone.getWidth(), zone.getHeight());
        }
        DisplayMetrics ecran = activite.getResources().getDisplayMetrics();
        return new Dimension(ecran.widthPixels, ecran.heightPixels);
    }

    /** Bouton d'abandon de la fenêtre (bouton de type 3), null s'il n'y en a pas. */
    public ChampSaisie getBoutonAbandon() {
        for (Composant champ : getChamps()) {
            // The first button of type 3 in field order is returned.
            if (champ instanceof WDBouton && ((WDBouton) champ).getTypeBouton() == 3) {
                return (ChampSaisie) champ;
            }
        }
        return null;
    }

    /** Les lettres d'appel ne sont pas traitées par la fenêtre : la touche suit son traitement par défaut. */
    public boolean traiterLettreAppel(KeyEvent p_evenement) {
        return false;
    }

    /** Ajoute un menu contextuel de la fenêtre à ses champs. */
    public void ajouterMenuContextuel(Composant p_menu) {
        ajouter(p_menu._getNom(), p_menu);
    }

    public void ajouterVariableGlobale(String p_nom, WDObjet p_valeur) {
        // A second global with the same name, in any case, replaces the first.
        variablesGlobales.put(p_nom.toUpperCase(Locale.ROOT), p_valeur);
    }

    /** Champ de ce nom, sinon variable globale de la fenêtre de ce nom ; null si aucun. */
    @Override
    public WDObjet getFils(String p_nom) {
        // A field hides a global variable with the same name.
        WDObjet fils = super.getFils(p_nom);
        return fils != null ? fils : variablesGlobales.get(p_nom.toUpperCase(Locale.ROOT));
    }

    /** Erreur d'ouverture : le paramètre d'indice p_indiceManquant (à partir de 0) n'a pas été passé. */
    public void erreurPassageParametreFenetre(int p_nbRecus, int p_indiceManquant) {
        // The index starts at 0 but the message counts from 1. For example, index 0 reports
        // parameter 1.
        WDErreurManager.throwError("Ouverture de la fenêtre " + _getNom() + " : le paramètre " + (p_indiceManquant + 1)
                + " est obligatoire (" + p_nbRecus + " paramètre(s) reçu(s)).");
    }

    /** Début d'une procédure locale de la fenêtre : la fenêtre devient l'objet en cours. */
    public void initExecProcLocale(String p_nomProcedure) {
        WDAppelContexte.getContexte().initPCodeExecProcLocale(p_nomProcedure, this);
    }

    public void finExecProcLocale() {
        WDAppelContexte.getContexte().finPCode();
    }

    public void setTitre(String p_titre) {
        titre = p_titre;
        // The title is stored for the next activity_onCreate and applied now if an activity
        // exists.
        if (activite != null) {
            activite.setTitle(p_titre);
        }
    }

    /** Couleur de fond (0xRRGGBB). */
    public void setCouleurFond(int p_couleur) {
        couleurFond = p_couleur;
    }

    /** Image de fond (chemin d'une image associée au projet), "" pour aucune. */
    public void setImageFond(String p_image, int p_mode, int p_x, int p_y) {
        imageFond = p_image;
    }

    /** Animation d'ouverture et de fermeture (ActivityAnimation.ANIMATION_*). */
    public void setAnimationFenetre(int p_animation) {
        animation = p_animation;
    }

    /** Taille de conception : taille du contenu de la fenêtre. */
    public void setTailleInitiale(int p_largeur, int p_hauteur) {
        largeurContenu = p_largeur;
        hauteurContenu = p_hauteur;
    }

    /** Menu de la fenêtre : ses options remplissent le menu de l'activité. */
    public void setMenuContextuel(Composant p_menu) {
        // Any component other than a WDMenuContextuel throws ClassCastException.
        menuContextuel = (WDMenuContextuel) p_menu;
    }

    // Description sans effet sous Android : une fenêtre est une activité affichée à l'ouverture, que l'utilisateur ne
    // déplace ni ne redimensionne, sans couleur de texte propre ni grisage des autres fenêtres.

    public void setMenuContextuelSysteme() {
    }

    public void setType(int p_type) {
    }

    public void setNote(String p_note) {
    }

    public void setCouleur(int p_couleur) {
    }

    public void setPositionInitiale(int p_x, int p_y) {
    }

    public void setTailleMin(int p_largeur, int p_hauteur) {
    }

    public void setTailleMax(int p_largeur, int p_hauteur) {
    }

    public void setVisibleInitial(boolean p_visible) {
    }

    public void setPersistant(boolean p_persistant) {
    }

    public void setGFI(boolean p_gfi) {
    }

    public void terminerInitialisation() {
    }
}
