package fr.pcsoft.wdjava.framework.filecache;

import fr.pcsoft.wdjava.framework.projet.EcouteurFermeture;

/**
 * Auditeur permettant de fermer tous les fichiers internes &grave; la
 * fermeture du projet.
 * 
 */
final class CloseListener
    implements EcouteurFermeture {
  
  /**
   * Constructeur par d&eacute;faut.
   */
  CloseListener() {
    super();
  }
  
  /**
   * Fermeture de tous les fichiers du cache.
   */
  @Override
  public void onFermetureProjet() {
    // Fermeture de tous les fichiers
    FileHandles.closeAll();
  }
}
