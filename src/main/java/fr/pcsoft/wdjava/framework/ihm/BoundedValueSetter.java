package fr.pcsoft.wdjava.framework.ihm;

/**
 * Définit qu'un élément graphique peut prendre une valeur bornée (valeur min,
 * valeur max, valeur courant)
 */
public interface BoundedValueSetter extends Composable {
  /**
   * Définit la valeur minimum et maximum de l'élément
   * 
   * @param vMin
   *          valeur minimum
   * @param vMax
   *          valeur maximum
   * @param vCurrent
   *          valeur courante
   */
  void setValeurBornee(int vMin, int vMax, int vCurrent);
}
