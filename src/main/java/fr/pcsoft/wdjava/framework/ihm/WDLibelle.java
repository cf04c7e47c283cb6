package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;
import fr.pcsoft.wdjava.framework.ihm.utils.ViewUtils;

/** Libellé : texte affiché ; sa valeur est son libellé. */
public class WDLibelle extends ChampSaisie {
    /**
     * -1 means no background.
     */
    private int couleurFond = -1;
    private int cadrageVertical = 0;

    /**
     * Style du texte du libellé.
     * @param couleur couleur du texte (-1 : celle par défaut)
     * @param couleurFond couleur du fond du texte (-1 : aucune)
     */
    public void setStyleLibelle(int couleur, int couleurFond, DefaultFont police, int mode) {
        setStyleLibelle(couleur, police, mode);
        this.couleurFond = couleurFond;
    }

    /** Cadrage vertical du texte : 0 haut, 1 centre, 2 bas. */
    public void setCadrageVertical(int cadrage) {
        cadrageVertical = cadrage;
    }

    @Override
    public void setLibelle(String libelle) {
        super.setLibelle(libelle);
        // Before the view exists, only the stored label changes.
        if (vue != null) {
            ((TextView) vue).setText(libelle);
        }
    }

    @Override
    public WDObjet getValeur() {
        return new WDChaine(libelle);
    }

    @Override
    public void setValeur(WDObjet valeur) {
        valeurAffectee = true;
        // Any value is turned into a string and becomes the label.
        setLibelle(valeur.getString());
    }

    @Override
    protected View construireVue(Activity activite) {
        TextView texte = creerLibelle(activite);
        // Without the font's extra top and bottom padding, the vertical alignment follows the text
        // itself.
        texte.setIncludeFontPadding(false);
        if (couleurFond >= 0) {
            texte.setBackgroundColor(oc.couleur(couleurFond));
        }
        ViewUtils.setHorizontalAlignment(texte, cadrageHorizontal);
        ViewUtils.setVerticalAlignment(texte, cadrageVertical);
        // Any nonzero value truncates the end of the text with an ellipsis.
        if (ellipse != 0) {
            texte.setEllipsize(TextUtils.TruncateAt.END);
        }
        return texte;
    }
}
