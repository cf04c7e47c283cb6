package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;

/**
 * Source de donnees dont on peut rechercher les rubriques par leur nom.
 */
public interface DataAccessible extends DataSourceNode, TableInfo
{
    <T extends DatabaseInfo> T findParam(String name);

    <T extends DatabaseInfo> T getParameter(String key);

    WDChaine getAbreviation();

    WDEntier getType();
}
