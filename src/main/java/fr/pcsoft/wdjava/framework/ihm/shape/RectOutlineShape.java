package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Encadré rectangulaire classique
 */
public class RectOutlineShape extends FilledShape {
	private static final int DEFAULT_FLAG = 1;
	 
	/**
	 * Constructeur par défaut de la forme simple.
	 * Dessine n'importe quel rectangle
	 * <p>
	 * @param vBorderColor la couleur des bords
	 * @param vBgColor la couleur de fond du rectangle
	 */
	public RectOutlineShape( int vBorderColor, int vBgColor ){
		super( vBorderColor, vBgColor );
		// On fixe une valeur par défaut de la largeur des bords (en pixel)
		paint.setStrokeWidth( 1 );
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.shape.Shape#drawBox(android.graphics.Canvas, int, int, int, int)
	 */
	@Override
	public void drawBox(Canvas canvas, int x, int y, int w, int h) {
		// On dessine le cadre si il y a une couleur de bord
		if( borderColor != 0 ){
			// On altère le style de remplissage
			paint.setStyle( Paint.Style.STROKE );
			paint.setColor( borderColor );
			canvas.drawRect( x, y, x+w-1, y+h-1, paint );
		}
	}
}
