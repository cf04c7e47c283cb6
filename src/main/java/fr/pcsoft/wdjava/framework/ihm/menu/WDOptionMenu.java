package fr.pcsoft.wdjava.framework.ihm.menu;

import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

/** Option d'un menu : libellé, image, numéro (ordre et identifiant Android), cochée ou non. */
public class WDOptionMenu extends MenuOption {
    private int typeOption = 0;
    private String libelle = "", image = "";
    private boolean cochee = false, dansActionBar = false;
    private int numero = 0;

    /** @param initialiserFenetre l'option est créée avec la fenêtre (son menu l'initialise ensuite) */
    public WDOptionMenu(boolean initialiserFenetre) {
    }

    /** Fixe les propriétés de l'option ; le code généré appelle ici les setters. */
    public void initialiserObjet() {
    }

    /** Le menu qui contient l'option devient son parent. */
    public void setConteneurMenu(WDMenuContextuel menu) {
        // pere is the parent field inherited from Composant.
        pere = menu;
    }

    public void setType(int type) {
        typeOption = type;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCochee(boolean cochee) {
        this.cochee = cochee;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    /** L'option est affichée dans la barre d'action quand il y a la place. */
    public void setAffichageDansActionBar(boolean affichage) {
        dansActionBar = affichage;
    }

    /** Ajoute l'option à un menu Android si elle est visible ; elle y est grisée si elle n'est pas active. */
    void ajouterA(Menu menu) {
        if (getVisible().getBoolean()) {
            // numero is both the item id and its order, so two options with the same number share
            // an id.
            MenuItem item = menu.add(Menu.NONE, numero, numero, libelle);
            // Only a checked option becomes checkable; only state 0 leaves it enabled; an empty or
            // unknown image gives no icon.
            item.setCheckable(cochee).setChecked(cochee).setEnabled(_getEtat() == 0).setIcon(ImageLoader.getDrawable(image));
            // Options not flagged stay out of the action bar, in the overflow menu.
            item.setShowAsAction(dansActionBar ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }
}
