package fr.pcsoft.wdjava.framework.database;

/**
 * Table (fichier de donnees ou requete) source d'une liaison.
 */
public interface TableInfo
{
}
