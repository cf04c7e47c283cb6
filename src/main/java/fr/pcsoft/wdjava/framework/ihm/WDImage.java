package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.ihm.render.paint.BitmapCanvasHolder;

/** Champ image : sa valeur est le chemin de l'image affichée, cherchée parmi les images du projet. */
public class WDImage extends ChampSaisie implements ImageComponent {
    private String chemin = "";
    private int modeAffichage = 0, transparence = 0, symetrie = 0;
    private boolean zoneClicage = false, pcodeMultitouch = false;
    /** Zone (pixels de la vue) où l'image est affichée, et taille de l'image source. */
    int xAffichage = 0, yAffichage = 0, largeurAffichage = 0, hauteurAffichage = 0, largeurSource = 0, hauteurSource = 0;
    /** Image en mémoire où dessinent les fonctions de dessin, affichée à la place de l'image ; null sans dessin. */
    BitmapCanvasHolder imageMemoire = null;

    /** Prépare l'image en mémoire pour un nouvel affichage, effacée (transparente) si demandé ; vrai s'il faut la réafficher. */
    boolean updateImageMemoire(boolean effacement) {
        if (effacement) {
            // Requires imageMemoire to be non-null when erasing. Color 0 clears every pixel to
            // fully transparent.
            imageMemoire.getBitmap().eraseColor(0);
        }
        // Always true: the caller always redisplays.
        return true;
    }

    /** Redessine la vue du champ. */
    void majAffichage() {
        if (vue != null) {
            vue.invalidate();
        }
    }

    /**
     * Affichage de l'image : 0 taille réelle centrée, 1 réduite ou agrandie sans déformation (homothétique),
     * autres modes étirée sur le champ.
     */
    public void setParamImage(int mode, int alignement, boolean lissage, int qualite) {
        modeAffichage = mode;
    }

    /** Mode de transparence de l'image (les images du projet portent leur propre transparence). */
    public void setTransparence(int mode) {
        transparence = mode;
    }

    /** Symétrie appliquée à l'image (0 : aucune). */
    public void setSymetrie(int symetrie) {
        this.symetrie = symetrie;
    }

    /** Le clic n'est pris en compte que sur les parties non transparentes de l'image. */
    public void setZoneClicage(boolean zone) {
        zoneClicage = zone;
    }

    /** Les gestes à plusieurs doigts lancent le traitement du champ. */
    public void setPCodeMultitouch(boolean multitouch) {
        pcodeMultitouch = multitouch;
    }

    @Override
    public WDObjet getValeur() {
        return new WDChaine(chemin);
    }

    @Override
    public void setValeur(WDObjet valeur) {
        valeurAffectee = true;
        chemin = valeur.getString();
        // Before the view is built, only the path is stored, and construireVue loads it.
        if (vue != null) {
            ((ImageView) vue).setImageDrawable(ImageLoader.getDrawable(chemin));
        }
    }

    @Override
    protected View construireVue(Activity activite) {
        ImageView image = new ImageView(activite);
        // 0 maps to CENTER, 1 to FIT_CENTER, and any other mode to FIT_XY.
        image.setScaleType(modeAffichage == 0 ? ImageView.ScaleType.CENTER
                : modeAffichage == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
        image.setImageDrawable(ImageLoader.getDrawable(chemin));
        return image;
    }

    /** Position relative au champ convertie en position dans l'image affichée ; (-1, -1) sans image. */
    @Override
    public void convertirPositionDansImage(int[] position) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with a zero scale, also gives (-1, -1).
        if (vue == null || ((ImageView) vue).getDrawable() == null || !matriceImage().invert(inverse)) {
            position[0] = position[1] = -1;
            return;
        }
        float[] point = { position[0], position[1] };
        inverse.mapPoints(point);
        // Rounded to the nearest image pixel. For example, 24.6 becomes 25.
        position[0] = Math.round(point[0]);
        position[1] = Math.round(point[1]);
    }

    /** Matrice de l'image source vers la vue, y compris en mode étiré. */
    private Matrix matriceImage() {
        Drawable image = ((ImageView) vue).getDrawable();
        // A copy, so setRectToRect never changes the view's own matrix.
        Matrix matrice = new Matrix(((ImageView) vue).getImageMatrix());
        // In stretched mode the view's matrix does not carry the scale, so it is rebuilt from the
        // intrinsic size to the bounds. For example, a 100x50 image on 200x200 bounds scales by 2
        // and 4, so the point (50, 100) maps back to (25, 25). A drawable without an intrinsic
        // size keeps the view's matrix.
        if (modeAffichage != 0 && modeAffichage != 1 && image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0) {
            matrice.setRectToRect(new RectF(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight()),
                    new RectF(image.getBounds()), Matrix.ScaleToFit.FILL);
        }
        return matrice;
    }
}
