package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import fr.pcsoft.wdjava.framework.log.DebugLog;

/**
 * Dessine une forme à partir d'un drawable {@link Drawable}
 */
public class DrawableShape extends BaseShape {
	/**
	 * La forme à dessiner sous la forme de drawable Android
	 */
	private Drawable drawable = null;
	/**
	 * Le peintre de drawable
	 */
	private Paint paint = null;

	/**
	 * Constructeur par défaut de la forme simple.
	 * Dessine n'importe quel <i>drawable</i>
	 * <p>
	 *
	 * @param dr
	 *          le drawable à dessiner <i>(obligatoire)</i>
	 */
	public DrawableShape( Drawable dr ){
		super();
		DebugLog.logMessage( (dr != null), nullDrawableMessage );
		// On met à jour le drawable
		drawable = dr;
		// On crée le peintre des types abstraits
		paint = new Paint();
		paint.setStyle( Paint.Style.FILL );
	}
	
	@Override
	public void release() {
		drawable = null;
	}
	
	@Override
	public void setColor(int vBgColor) {
		super.setColor(vBgColor);
		paint.setColor(color);
	}
	
	@Override
	public void drawBox(Canvas canvas, int x, int y, int w, int h) {
	}
	
	@Override
	public void drawBoxWithPath(Canvas canvas, int x, int y, int w, int h, Path path) {
		// On obtient les nouvelles dimensions de la forme
		int right = x+w;
		int bottom = y+h;
		
				// On remplie si il y a une couleur de fond
		if( color != 0 ){
			canvas.drawRect( x, y, right, bottom, paint );
		}
		// On dessine le drawble
		if( drawable != null ){
			drawable.setBounds( x, y, right, bottom );
			drawable.draw( canvas );
		}
		if( path != null ) {
			path.addRect( x, y, right, bottom, Path.Direction.CW );
		}
	}

	// Code de chiffrage des chaines textes {begin code obfuscation}
  private final static String nullDrawableMessage = decodeString(toXorChars(""));
 
  private static String decodeString(final char[] encrypted) {
    final int l = encrypted.length;
    for( int i = 0; l > i; i++ ) {
      final int mask;
      switch (i%5) {
        case 0:
          mask = 0x22;
          break;
        case 1:
          mask = 0x3C;
          break;
        case 2:
          mask = 0x68;
          break;
        case 3:
          mask = 0x73;
          break;
        default:
          mask = 0x3D;
          break;
      }
      encrypted[i] = (char)(encrypted[i] ^ mask);
    }
    return new String(encrypted).intern();
  }

  private static char[] toXorChars(final String toEncrypt) {
    char[] encrypted = toEncrypt.toCharArray();
    if( encrypted.length < 2 && encrypted.length > 0) {
      encrypted[0] ^= 0x3D;
    }
    return encrypted;
  }
  // Fin de code de chiffrage des chaines textes {end code obfuscation}

}
