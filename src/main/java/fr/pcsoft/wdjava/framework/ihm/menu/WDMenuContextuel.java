package fr.pcsoft.wdjava.framework.ihm.menu;

import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

/** Menu contextuel d'une fenêtre : ses options, ajoutées par le code généré dans initialiserSousObjets. */
public class WDMenuContextuel extends Composant {
    private final List<WDOptionMenu> options = new ArrayList<WDOptionMenu>();
    private int typeMenu = 0;
    private int[] couleursRepos = null, couleursSurvol = null;
    private DefaultFont policeRepos = null, policeSurvol = null;

    /** Ajoute les options (le code généré redéfinit). */
    public void initialiserSousObjets() {
    }

    /** Fixe les propriétés du menu ; le code généré appelle ici les setters puis initialiserSousObjets. */
    public void initialiserObjet() {
    }

    public void setType(int type) {
        typeMenu = type;
    }

    public void ajouterMenu(WDOptionMenu option) {
        options.add(option);
    }

    /** Style des options au repos : couleurs du texte et du fond, police (les menus Android gardent le style du thème). */
    public void setStyleOptionRepos(int couleur, int couleurFond, DefaultFont police) {
        // Index 0 holds the text colour, index 1 the background colour.
        couleursRepos = new int[] { couleur, couleurFond };
        policeRepos = police;
    }

    public void setStyleOptionSurvol(int couleur, int couleurFond, DefaultFont police) {
        couleursSurvol = new int[] { couleur, couleurFond };
        policeSurvol = police;
    }

    /** Remplit un menu Android (menu contextuel de la fenêtre) avec les options visibles, dans l'ordre de leur numéro. */
    public void remplirMenu(Menu menu) {
        // Options are added in list order, but Android sorts them by the numero passed as order;
        // hidden options are skipped by ajouterA.
        for (WDOptionMenu option : options) {
            option.ajouterA(menu);
        }
    }
}
