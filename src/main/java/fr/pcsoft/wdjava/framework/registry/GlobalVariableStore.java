package fr.pcsoft.wdjava.framework.registry;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Container pour utiliser l'API des variables globales.
 */
public interface GlobalVariableStore {

   public WDObjet chercherVariableGlobale(String globalName);

   void ajouterVariableGlobale(String globalName,WDObjet variableGlobale);

}
