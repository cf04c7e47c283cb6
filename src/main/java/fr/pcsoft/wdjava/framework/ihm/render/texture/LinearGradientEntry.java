/*
 * A cacheable vertical gradient from y = 0 to y = size, identified by the key the cache computed.
 */
package fr.pcsoft.wdjava.framework.ihm.render.texture;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Entrée dans le cache des gradients.
 */
public class LinearGradientEntry extends LinearGradient implements CacheEntry {
  private long       key  = 0;

  public LinearGradientEntry(long key, int size, int colorFrom, int colorTo) {
    // Example with size 20: colorFrom at y 0 shading to colorTo at y 20, then restarting from
    // colorFrom for y 20 to 40.
    super(0, 0, 0, size, colorFrom, colorTo, Shader.TileMode.REPEAT);
    this.key = key;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.framework.ihm.render.texture.CacheEntry#release()
   */
  @Override
  public void release() {
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.framework.ihm.render.texture.CacheEntry#getKey()
   */
  @Override
  public long getKey() {
    return key;
  }

}
