package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDObjet;

public interface DataSourceNode {
  /**
   * Informe le nom de la source de données.
   *
   */
  String getNomSourceDonnees();

  /**
   * Le WDSourceDonnees associé.
   *
   */
  DataSourceNode getSourceDonnees();

  /**
   * Cette fonction recherche dans cet élement, un sous élément de nom spécifié.<br>
   * 
   * @param nom
   *          Nom de l'élément à rechercher.
   * @return L'élément objet trouvé s'il existe, <code>null</code> dans le cas contraire.
   */
  WDObjet chercherSousElement(String nom);
}
