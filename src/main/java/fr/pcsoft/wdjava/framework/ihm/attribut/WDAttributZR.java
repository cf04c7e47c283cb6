package fr.pcsoft.wdjava.framework.ihm.attribut;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCodeExtended;
import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;

/**
 * Attribut d'une zone répétée : sa valeur est lue et écrite dans chaque ligne à l'indice de l'attribut.
 */
public class WDAttributZR extends WDObjetAPCodeExtended {
  final WDZoneRepetee zoneRepetee;
  /**
   * This is the attribute's position inside each line of the repeated zone.
   */
  private final int indiceAttribut;
  private final WDObjet valeurDefaut;

  public WDAttributZR(WDZoneRepetee zoneRepetee, int indiceAttribut, WDObjet valeurDefaut) {
    this.zoneRepetee = zoneRepetee;
    this.indiceAttribut = indiceAttribut;
    this.valeurDefaut = valeurDefaut;
  }

  public int getIndiceAttribut() {
    return indiceAttribut;
  }

  /** Valeur d'une ligne où l'attribut n'a pas été affecté. */
  public WDObjet getValeurDefautAttribut() {
    return valeurDefaut;
  }
}
