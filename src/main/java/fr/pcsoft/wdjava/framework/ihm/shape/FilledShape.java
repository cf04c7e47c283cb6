package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Forme remplie directement dessinée par Android en mode interne
 */
public abstract class FilledShape extends BaseShape {
	/**
	 * La couleur des bords externe de la forme
	 */
	protected int borderColor = 0;
	/**
	 * Le peintre des formes abstraites
	 */
	protected Paint paint = null;
	
	/**
	 * Constructeur par défaut de la forme simple.
	 * Dessine n'importe quel rectangle
	 * <p>
	 * @param vBorderColor la couleur des bords de la forme
	 * @param vBgColor la couleur de fond de la forme,
	 * 	passer la valeur 0 pour avoir un fond <i>transparent.</i>
	 */
	public FilledShape( int vBorderColor, int vBgColor ) {
		// On met à jour la couleur des bords
		borderColor = vBorderColor;
		// On met à jour la couleur de fond
		color = vBgColor;
		// On crée le peintre des types abstraits
		paint = new Paint();
	}
	
	@Override
	public void release() {
		paint = null;
	}
	
	@Override
	public void drawBoxWithPath(Canvas canvas, int x, int y, int w, int h, Path path) {
		// On obtient les nouvelles dimensions de la forme
		int right = x+w;
		int bottom = y+h;
		
		// On remplie si il y a une couleur de fond
		if( color != 0 ){
			// On remplie avec une autre couleur de fond
			paint.setStyle(Paint.Style.FILL);
			paint.setColor( color );
			canvas.drawRect( x, y, right, bottom, paint );
		}
		if( path != null ) {
			path.addRect( x, y, right, bottom, Path.Direction.CW );
		}
	}
}
