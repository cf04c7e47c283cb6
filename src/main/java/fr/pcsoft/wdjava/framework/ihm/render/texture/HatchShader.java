/*
 * A shader that tiles an 8×8 hatch bitmap in both directions. The bitmap is drawn once at
 * construction through TextureCache.drawHatch, and the key lets the texture cache find the shader
 * again.
 */
package fr.pcsoft.wdjava.framework.ihm.render.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;

import fr.pcsoft.wdjava.framework.ihm.render.paint.BitmapCanvasHolder;

/**
 * Entrée dans le cache des hachures.
 */
public class HatchShader extends BitmapShader implements CacheEntry {
  private long       key  = 0;

  public HatchShader(long key, int hachureType, int color) {
    // The bitmap is built by a static helper because it must exist before the superclass
    // constructor runs.
    super(createPatternBitmap(color, hachureType), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    this.key = key;
  }
  
  private static Bitmap createPatternBitmap(int color, int hachureType) {
    // ARGB_4444 keeps 4 bits per channel, so the hatch colour is quantised.
    Bitmap bitmap = Bitmap.createBitmap(TextureCache.PATTERN_SIZE, TextureCache.PATTERN_SIZE, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap);
    TextureCache.drawHatch(new BitmapCanvasHolder(canvas,bitmap), hachureType, color);
    return bitmap;
  }

  /*
   * (non-Javadoc)
   * @see fr.pcsoft.wdjava.framework.ihm.render.texture.CacheEntry#release()
   */
  @Override
  public void release() {
  }

  /*
   * (non-Javadoc)
   * @see fr.pcsoft.wdjava.framework.ihm.render.texture.CacheEntry#getKey()
   */
  @Override
  public long getKey() {
    // The key is whatever the caller passed in.
    return key;
  }

}
