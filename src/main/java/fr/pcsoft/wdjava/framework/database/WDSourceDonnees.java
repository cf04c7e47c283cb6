/*
 * Data source variable that holds the file or query it designates and forwards name and
 * sub-element lookups to it, answering empty when it designates nothing.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Variable de type source de donnees : designe un fichier de donnees ou une requete.
 */
public class WDSourceDonnees extends WDObjet implements DataSourceNode
{
    private DataSourceNode source = null;

    @Override
    public boolean isSourceDonnees()
    {
        return true;
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        // Stores what the assigned value designates, so copying another source variable shares its
        // target; a null or non-source value clears it.
        source = valeur instanceof DataSourceNode ? ((DataSourceNode) valeur).getSourceDonnees() : null;
    }

    @Override
    public DataSourceNode getSourceDonnees()
    {
        return source;
    }

    @Override
    public String getNomSourceDonnees()
    {
        return source != null ? source.getNomSourceDonnees() : "";
    }

    @Override
    public WDObjet chercherSousElement(String nom)
    {
        // Lookups of items return null while no source is set.
        return source != null ? source.chercherSousElement(nom) : null;
    }
}
