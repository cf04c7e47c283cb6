package fr.pcsoft.wdjava.framework.ihm.render.texture;

/**
 * Contenu du cache
 * @see TextureCache
 * @see HatchShader 
 */
public interface CacheEntry {
  /**
   * Relâcher l'entrée.
   */
  public void release();
  
  /**
   * Obtenir la clé de l'entrée.
   * @return la clef
   */
  public long getKey();
}
