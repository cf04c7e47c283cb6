package fr.pcsoft.wdjava.framework.ihm.render.texture;

import fr.pcsoft.wdjava.framework.ihm.render.paint.BitmapCanvasHolder;
import fr.pcsoft.wdjava.framework.ihm.render.paint.CanvasDrawer;
import fr.pcsoft.wdjava.framework.ihm.render.paint.DrawState;

import java.lang.ref.WeakReference;

/**
 * Gestion des textures du moteur graphique.
 * <p>
 * Un cache est géré pour les brushs fréquemment utilisés.</p>
 * 
 * <p>Texture implémentées : </p> 
 * <ui>
 * <li>Hachures.</li>
 * <li>Gradients verticaux.</li>
 * </ui>
 */
public class TextureCache {

	// Constantes pour les types de textures implémentées. 
	public static final int TEXTURE_HACHURE_HORIZONTALE = 0;
	public static final int TEXTURE_HACHURE_VERTICALE = 1;
	public static final int TEXTURE_HACHURE_DIAGONALE_60 = 2;
	public static final int TEXTURE_HACHURE_DIAGONALE_120 = 3;
	public static final int TEXTURE_HACHURE_CROISEE = 4;
	public static final int TEXTURE_HACHURE_DIAGONALE_CROISEE = 5;
	public static final int TEXTURE_DEGRADE_VERTICAL_SIMPLE = 6;

	/**
	 * Side in pixels of every hatch tile; the half-way lines sit at 4.
	 */
	static final int		 PATTERN_SIZE = 8;

	/*
	 * Nombre de patterns conservées simultanément (FIFO)
	 */
	private final static int MAX_ENTRIES = 5;

	/**
	 * Dernière entrée utilisée -> 0 <= cursor < MAX_ENTRIES
	 */
	private static int           cursor = 0;

	/**
	 * Cache des hachures utilisées.<br>
	 * FIFO -> circular array
	 */
	@SuppressWarnings("rawtypes")
	private static WeakReference[]      cache  = new WeakReference[MAX_ENTRIES];

	/**
	 * Calcul de la clef d'une entrée de type gradient.
	 * @param modeHachure mode du gradient (voir constantes)
	 * @param colorFrom couleur de départ
	 * @param colorTo couleur d'arrivée
	 * @param size taille du gradient
	 * @return clef de l'entrée
	 */
	private final static long computeKey(int modeHachure, int colorFrom, int colorTo, int size) {
		// Mixes the four values with prime multipliers. Example: mode 6, colours 0 and 0, size 10
		// gives (37*29*17)*13+10 = 237137. Different inputs can still collide.
		return ((((31L + modeHachure) * 29L + colorFrom) * 17L + colorTo) * 13L) + size;
	}

	/**
	 * Rechercher une entrée dans le cache.
	 * 
	 * @param key clé de recherche
	 * @return l'objet correspondant ou null.
	 */
	private final static CacheEntry findCached(long key) {
		CacheEntry currentEntry = null;
		int idx;
		
		WeakReference currentReference;
		currentEntry = null;
		// Scans all five slots starting at the newest entry; empty slots and entries already
		// collected are skipped.
		for (int i = 0; i < MAX_ENTRIES; i++) {
			// On commence par la dernière entrée vue.
			idx = (cursor + i) % MAX_ENTRIES;
			// Entrée possible ?
			currentReference = cache[idx];
			if (currentReference == null) {
				continue;
			}
			// Entrée possible et accessible ?
			currentEntry = (CacheEntry) currentReference.get();
			if (currentEntry == null) {
				continue;
			}
			// Bonne clé ?
			if (currentEntry.getKey() == key) {
				break;
			}
			// Reset so a slot that does not match is never returned after the loop ends.
			currentEntry = null;
		}
		return currentEntry;
	}

	/**
	 * Obtenir une texture correspondant à une texture de hachures.
	 * 
	 * @param modeHachure type de hachures (voir constantes)
	 * @param colorRGB Couleur du pinceau
	 * @return une texture correspondant à une texture de hachures
	 */
	public static final HatchShader getHatchTexture(int modeHachure, int colorRGB) {
		long key = computeHatchKey(modeHachure, colorRGB);
		CacheEntry texture = findCached(key);
		// A hit is assumed to be a HatchShader; a gradient key equal to a hatch key would make
		// this cast fail.
		if (texture != null) {
			return (HatchShader) texture;
		}
	    switch (modeHachure) {
	    case TEXTURE_HACHURE_HORIZONTALE:
	    case TEXTURE_HACHURE_VERTICALE:
	    case TEXTURE_HACHURE_DIAGONALE_60:
	    case TEXTURE_HACHURE_DIAGONALE_120:
	    case TEXTURE_HACHURE_CROISEE:
	    case TEXTURE_HACHURE_DIAGONALE_CROISEE:
	      texture = new HatchShader(key, modeHachure, colorRGB);
	      break;
	    // Unknown hatch modes, including the gradient mode, return null and cache nothing.
	    default:
	      texture = null;
	    }
		if (texture != null) {
			store(texture);
		}
		return (HatchShader) texture;
	}

	/**
	 * Dessiner un hachure sur un canvas.
	 * 
	 * @param canvas le canvas où le hachure doit être dessinée
	 * @param hachureType mode de hachure
	 * @param color couleur de la hachure
	 */
	public final static void drawHatch(BitmapCanvasHolder canvas, int hachureType, int color) {
	    CanvasDrawer drawer=new CanvasDrawer(canvas);
	    
	    DrawState drawState = new DrawState();
	    // The colour goes through the draw state, and the stroke width 1 ends up as a hairline in
	    // PenStyle.
	    drawState.setState(color);
	    drawState.setStroke(drawer.getStroke(1));
	    switch (hachureType) {
	    case TEXTURE_HACHURE_HORIZONTALE:
	      // Hachure horizontale (4 à mi-hauteur)
	      drawer.drawLine(0, PATTERN_SIZE / 2, PATTERN_SIZE, PATTERN_SIZE / 2, drawState);
	      break;
	    case TEXTURE_HACHURE_VERTICALE:
	      // Hachure verticale (4 au centre)
	      drawer.drawLine(PATTERN_SIZE / 2,0,PATTERN_SIZE / 2,PATTERN_SIZE,drawState);
	      break;
	    case TEXTURE_HACHURE_DIAGONALE_60:
	      drawer.drawLine(0,0,PATTERN_SIZE,PATTERN_SIZE,drawState);
	      break;
	    case TEXTURE_HACHURE_DIAGONALE_120:
	      // Uses PATTERN_SIZE - 1 so the anti-diagonal stays inside the 8x8 tile, from (0,7) to
	      // (7,0).
	      drawer.drawLine(0, PATTERN_SIZE - 1, PATTERN_SIZE - 1, 0, drawState);
	      break;
	    case TEXTURE_HACHURE_CROISEE:
	      drawer.drawLine(0, PATTERN_SIZE / 2, PATTERN_SIZE, PATTERN_SIZE / 2, drawState);
	      drawer.drawLine(PATTERN_SIZE / 2,0,PATTERN_SIZE / 2,PATTERN_SIZE, drawState);
	      break;
	    case TEXTURE_HACHURE_DIAGONALE_CROISEE:
	      drawer.drawLine(0,0,PATTERN_SIZE,PATTERN_SIZE, drawState);
	      drawer.drawLine(0, PATTERN_SIZE - 1, PATTERN_SIZE - 1, 0, drawState);
	      break;
	    }
	}

	/**
	 * Enregistrer une hachure dans le cache.
	 * <p>
	 * La clé doit avoir été au préalable positionnée dans le hachure.</p> 
	 * <p>Le hachure doit être la propriété de cette classe.</p>
	 * 
	 * @param hachure le hachure à conserver
	 */
	private final static void store(CacheEntry hachure) {
		// The cursor moves before writing, so it always points at the newest entry and the oldest
		// of the five is overwritten.
		cursor++;
		if (cursor >= MAX_ENTRIES) {
			cursor = 0;
		}
		// Weak references let unused textures be collected; a later lookup then simply misses and
		// the texture is rebuilt.
		cache[cursor] = new WeakReference(hachure);
	}

	/**
	 * Calcul de la clef d'une entrée de type hachures.
	 * 
	 * @param hachureType
	 *          Type de hachures (voir constantes).
	 * @param colorRGB
	 *          Couleur du pinceau (de dessin).
	 * @return La clef de l'entrée
	 */
	private final static long computeHatchKey(final int hachureType, final int colorRGB) {
		// Example: type 0 with colour 0 gives 31 << 32. The full 32-bit colour, alpha byte
		// included, fills the low half, so the alpha byte changes the key.
		return ((31L + hachureType) << 32) | (colorRGB & 0xFFFFFFFFL);
	}

	/**
	 * Obtenir une texture de type gradient.
	 * 
	 * <p>Seul les types de gradient autorisés ont une texture associée.</p>
	 * 
	 * @param modeHachure type de la texture
	 * @param colorRGBFrom  couleur de départ
	 * @param colorRGBTo couleur d'arrivée
	 * @param size taille du gradient
	 * @return la texture 
	 */
	public final static CacheEntry getGradientTexture(int modeHachure, int colorRGBFrom, int colorRGBTo, int size) {
		long key = computeKey(modeHachure, colorRGBFrom, colorRGBTo, size);
		CacheEntry texture = findCached(key);
		if( texture == null) {
		    // Only TEXTURE_DEGRADE_VERTICAL_SIMPLE builds a gradient; other modes return null.
		    switch (modeHachure) {
		    case TEXTURE_DEGRADE_VERTICAL_SIMPLE:
		        texture=new LinearGradientEntry(key, size, colorRGBFrom, colorRGBTo);
		      break;
		    default:
		      texture = null;
		    }
	    	if (texture != null) {
	    		store(texture);
	    	}
		}
		return texture;
	}

}
