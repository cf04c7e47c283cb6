package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

public interface Shape {
	/**
	 * Efface les données externes
	 * <p>
	 */
	void release();
	
	/**
	 * Défini la couleur principale de la forme
	 * <p>
	 * @param vBgColor la couleur de remplissage
	 */
	void setColor( int vBgColor );
	
	/**
	 * Dessine la forme dans un boite de dimension données
	 * <p>
	 * @param canvas canvas de dessin
	 * @param x position horizontale de la forme
	 * @param y position verticale de la forme
	 * @param w largeur de la forme
	 * @param h hauteur de la forme
	 */
	void drawBox( Canvas canvas, int x, int y, int w, int h );
	
	/**
	 * Dessine la forme dans un boite de dimension données et ajoute au chemin le contour de la forme
	 * <p>
	 * @param canvas canvas de dessin
	 * @param x position horizontale de la forme
	 * @param y position verticale de la forme
	 * @param w largeur de la forme
	 * @param h hauteur de la forme
	 * @param path chemin (optionnel) auquel ajouter le contour de la forme si non null
	 */
	void drawBoxWithPath( Canvas canvas, int x, int y, int w, int h, Path path );
	
	/**
	 * Dessine la forme dans la boite d'une vue, prenant en compte son scrolling
	 * <p>
	 * @param canvas canvas de dessin appliqué sur la vue
	 * @param view la vue destination
	 */
	void drawOnView( Canvas canvas, View view );

	/**
	 * Equivalent au {@link #paintBox(Canvas, int, int, int, int, Path)} appliqué à la boite d'une vue,
	 * prenant en compte son scrolling
	 * <p>
	 * @param canvas canvas de dessin appliqué sur la vue
	 * @param view la vue destination
	 * @param path chemin (optionnel) auquel ajouter le contour de la forme si non null
	 */
	void drawOnViewWithPath( Canvas canvas, View view, Path path );
	
	/**
	 * Donne la couleur de remplissage
	 * <p>
	 * @return la couleur de remplissage
	 */
	int getColor();
	
	/**
	 * Equivalent au {@link #drawBoxWithPath(Canvas, int, int, int, int, Path)} puis dessine
	 * par dessus avec {@link #drawBox(Canvas, int, int, int, int)}
	 * <p>
	 * @param canvas canvas de dessin appliqué sur la vue
	 * @param x position horizontale de la forme
	 * @param y position verticale de la forme
	 * @param w largeur de la forme
	 * @param h hauteur de la forme
	 * @param path chemin (optionnel) existant dans lequel il faut ajouter celui de la forme
	 */
	void paintBox( Canvas canvas, int x, int y, int w, int h, Path path );
	
	/**
	 * Equivalent au {@link #drawBoxWithPath(Canvas, int, int, int, int, Path)} appliqué à la boite
	 * d'une vue, prenant en compte son scrolling
	 * <p>
	 * @param canvas canvas de dessin appliqué sur la vue
	 * @param view la vue destination
	 * @param path chemin (optionnel) auquel ajouter le contour de la forme si non null
	 */
	void paintOnView( Canvas canvas, View view, Path path );

}
