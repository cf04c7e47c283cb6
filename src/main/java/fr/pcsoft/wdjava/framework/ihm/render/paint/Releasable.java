package fr.pcsoft.wdjava.framework.ihm.render.paint;

/**
 * Objet pouvant être libéré.
 */
public interface Releasable {
  /**
   * Drops held resources; the object should not be used afterwards.
   */
  public void release();
}
