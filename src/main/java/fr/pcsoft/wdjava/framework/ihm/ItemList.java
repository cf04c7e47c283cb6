package fr.pcsoft.wdjava.framework.ihm;

import java.util.Comparator;

/**
 * Interface générique pour les listes
 */
public interface ItemList
{

  /**
   * Donne un élément de la liste
   * 
   * @param numElem
   *          indice de l'élément voulu
   * @return la valeur de l'élément contenu dans la liste
   */
  Object get(int numElem);

  /**
   * Vide la liste
   */
  public void clear();

  /**
   * Ajoute un élément
   * 
   * @param pElem
   */
  void add(Object pElem);

  /**
   * Insère un élément à position donnée
   * 
   * @param pElem
   * @param wPosition
   */
  public void insert(Object pElem, int wPosition);

  /**
   * Insère un élément à position donnée
   * 
   * @param pElem
   * @param wPosition
   * @param applyDisplay
   */
  public void insert(Object pElem, int wPosition, boolean applyDisplay);

  /**
   * Trie les éléments de la liste
   */
  public void sort(Comparator comparator);

  /**
   * Donne le nombre d'éléments
   * 
   * @return le nombre d'éléments de la liste
   */
  int size();

  /**
   * Supprime un élément de la liste
   * 
   * @param pIndex
   */
  public void removeAt(int pIndex);

}
