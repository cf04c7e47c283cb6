package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

/**
 * Factory pour obtenir un ou des objets permettant de dessiner un objet graphique
 */
public class ShapeFactory {
	
	/**
	 * Instancie une forme à partir d'un drawable externe
	 * <p>
	 * @param source la source du drawable
	 * @param vMaxState l'état de la forme à sélectionner
	 * @return l'objet permettant de travailler sur cette forme
	 */
	public static final DrawableShape createDrawable( String source, int vMaxState ){
	  Drawable image = ImageLoader.getDrawable( source );
    if( (image != null) && (vMaxState > 1)
        && (image instanceof StateListDrawable) ){
      ((StateListDrawable)image).selectDrawable( Math.min( 3, vMaxState-1 ) );
    }
		return (image != null) ? new DrawableShape( image ) : null;
	}
	
	/**
	 * Instancie une forme avec ses 3 paramètres de mise en forme de base
	 * <p>
	 * @param vShape le type de forme voulu
	 * @param vBorderColor la couleur de bord
	 * @param vBgColor la couleur de remplissage
	 * @return l'objet permettant de travailler sur cette forme
	 */
	public static final Shape createShape( int vShape, int vBorderColor, int vBgColor ){
		return createShape( vShape, vBorderColor, vBgColor, 0, 0 );
	}
	
	/**
	 * Instancie une forme avec ses 3 paramètres de mise en forme de base et des informations supplémentaires
	 * <p>
	 * @param vShape le type de forme voulu
	 * @param vBorderColor la couleur de bord
	 * @param vBgColor la couleur de remplissage
	 * @param vRx rayon X selon le type de forme (pour les formes arrondies)
	 * @param vRy rayon Y selon le type de forme (pour les formes arrondies)
	 * 
	 * @return l'objet permettant de travailler sur cette forme
	 */
	public static final Shape createShape( int vShape, int vBorderColor, int vBgColor, int vRx, int vRy ){
		FilledShape r = null;
		
		switch (vShape) {
		case 23:
			// Rectangle arrondi
			r = new RoundRectShape( vBorderColor, vBgColor, vRx, vRy );
			break;
		case 27:
			// Rectangle arrondi dont le remplissage et le chemin suivent les arrondis
			r = new RoundRectShape( vBorderColor, vBgColor, vRx, vRy, true );
			break;
		case 2:
      r = new RectOutlineShape( vBorderColor, vBgColor );
      break;
		case 1:
		  r = new BlankShape( vBgColor );
		  break;
		default:
			// Type de forme inconnue, par sécurité, on utilise la forme de base (le rectangle)
			DebugLog.log( errorPrefix + vShape );
			r = new RectOutlineShape( vBorderColor, vBgColor );
			break;
		}
		return r;
	}
	
  // Code de chiffrage des chaines textes {begin code obfuscation}
  private final static String errorPrefix = decodeString(toXorChars(""));
 
  private static String decodeString(final char[] encrypted) {
    final int l = encrypted.length;
    for( int i = 0; l > i; i++ ) {
      final int mask;
      switch (i%5) {
        case 0:
          mask = 0x33;
          break;
        case 1:
          mask = 0x66;
          break;
        case 2:
          mask = 0x41;
          break;
        case 3:
          mask = 0x1C;
          break;
        default:
          mask = 0x62;
          break;
      }
      encrypted[i] = (char)(encrypted[i] ^ mask);
    }
    return new String(encrypted).intern();
  }

  private static char[] toXorChars(final String toEncrypt) {
    char[] encrypted = toEncrypt.toCharArray();
    if( encrypted.length < 2 && encrypted.length > 0) {
      encrypted[0] ^= 0x62;
    }
    return encrypted;
  }
  // Fin de code de chiffrage des chaines textes {end code obfuscation}
}
