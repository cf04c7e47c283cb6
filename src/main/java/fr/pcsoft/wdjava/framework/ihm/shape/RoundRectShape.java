package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Forme rectangulaire arrondie dessinée par Androïd
 */
public class RoundRectShape extends FilledShape {
  private static final int DEFAULT_FLAG = 1;
	/**
	 * Valeur en X du rayon des bords arrondis.
	 */
	private int cornerRadiusX = 0;
	/**
	 * Valeur en Y du rayon des bords arrondis.
	 */
	private int cornerRadiusY = 0;
  /**
   * Forme du rectangle
   */
  private RectF rect = null;
  /**
   * Vrai si le remplissage et le chemin suivent les bords arrondis
   */
	private boolean usePathRect = false;
	
	
	/**
	 * Constructeur par défaut de la forme simple.
	 * Dessine n'importe quel rectangle
	 * <p>
	 * @param vBorderColor la couleur des bords
	 * @param vBgColor la couleur de fond
	 * @param cornerRadiusX rayon de l'arrondi en cas de rectangle arrondi
	 * @param cornerRadiusY rayon de l'arrondi en cas de rectangle arrondi
	 */
	public RoundRectShape( int vBorderColor, int vBgColor, int cornerRadiusX, int cornerRadiusY ){
		super( vBorderColor, vBgColor );
		this.cornerRadiusX = cornerRadiusX;
		this.cornerRadiusY = cornerRadiusY;
		paint.setAntiAlias(true);
	}
	
  /**
   * Constructeur par défaut de la forme simple.
   * Dessine n'importe quel rectangle
   * <p>
   * @param vBorderColor la couleur des bords
   * @param vBgColor la couleur de fond
   * @param cornerRadiusX rayon de l'arrondi en cas de rectangle arrondi
   * @param cornerRadiusY rayon de l'arrondi en cas de rectangle arrondi
   * @param usePathRect vrai si le remplissage et le chemin suivent les bords arrondis
   */
  public RoundRectShape( int vBorderColor, int vBgColor, int cornerRadiusX, int cornerRadiusY, boolean usePathRect ){
    super( vBorderColor, vBgColor );
    this.cornerRadiusX = cornerRadiusX;
    this.cornerRadiusY = cornerRadiusY;
    this.usePathRect = usePathRect;
  }
	
  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.framework.ihm.shape.FilledShape#release()
   */
  @Override
  public void release(){
    super.release();
    rect = null;
  }
  
	/**
	 * Dessine le bord de la forme rectangulaire arrondie
	 * <p>
   * @param x position horizontale de la forme
   * @param y position verticale de la forme
   * @param w largeur de la forme
   * @param h hauteur de la forme
	 */
	@Override
	public void drawBox( Canvas canvas, int x, int y, int w, int h ){
		// On dessine le bord si il y a une couleur de bord
		if( borderColor != 0 ){
			// On altère le style de remplissage
			paint.setStyle( Paint.Style.STROKE );
			paint.setStrokeWidth(0);
			paint.setColor( borderColor );
			RectF rect = new RectF( x, y, x+w-1, y+h-1 );
			canvas.drawRoundRect( rect, cornerRadiusX, cornerRadiusY, paint );
		}
	}

	/**
	 * Remplit la forme et ajoute son contour au chemin
	 * <p>
   * @param x position horizontale de la forme
   * @param y position verticale de la forme
   * @param w largeur de la forme
   * @param h hauteur de la forme
   * @param path chemin (optionnel) auquel ajouter le contour de la forme si non null
	 */
	@Override
	public void drawBoxWithPath(Canvas canvas, int x, int y, int w, int h, Path path) {
	  if( !usePathRect ){
	    super.drawBoxWithPath( canvas, x, y, w, h, path );
    } else {
      if (rect == null){
        rect = new RectF();
      }
      // On obtient les nouvelles dimensions de la forme
      rect.set( x, y, x+w, y+h );     
      // On remplie si il y a une couleur de fond
      if( color != 0 ){
        // On remplie avec une autre couleur de fond
        paint.setStyle(Paint.Style.FILL);
        paint.setColor( color );
        canvas.drawRoundRect( rect, cornerRadiusX, cornerRadiusY, paint );
      }
      if( path != null ) {
        path.addRoundRect( rect, cornerRadiusX, cornerRadiusY, Path.Direction.CW );
      }
    }
	}
}
