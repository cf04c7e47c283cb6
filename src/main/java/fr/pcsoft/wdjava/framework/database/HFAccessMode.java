package fr.pcsoft.wdjava.framework.database;

/**
 * Nature de l'element d'acces aux donnees recherche par DatabaseConnection.openDataAccess.
 */
public enum HFAccessMode
{
    /**
     * Each constant names the kind of element looked up, from a whole connection down to a single
     * item.
     */
    CONNECTION, TABLE, QUERY, ITEM
}
