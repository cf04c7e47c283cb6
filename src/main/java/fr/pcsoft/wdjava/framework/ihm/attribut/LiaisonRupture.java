package fr.pcsoft.wdjava.framework.ihm.attribut;

/**
 * Rupture haute d'une zone répétée et la rupture basse qui lui répond.
 */
public class LiaisonRupture {
  /**
   * Both ends are fixed at construction. Lookups compare them by identity.
   */
  private final WDRuptureZR haut;
  private final WDRuptureZR bas;

  public LiaisonRupture(WDRuptureZR haut, WDRuptureZR bas) {
    this.haut = haut;
    this.bas = bas;
  }

  public WDRuptureZR getHautRupture() {
    return haut;
  }

  public WDRuptureZR getBasRupture() {
    return bas;
  }
}
