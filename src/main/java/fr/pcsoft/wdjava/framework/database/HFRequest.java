package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Requete;
import fr.pcsoft.wdjava.framework.query.requete.WDInvalidSQLException;

/**
 * Requete : un fichier de donnees dont les enregistrements sont le resultat d'un texte SQL, ecrit par
 * programmation ou genere depuis une requete du projet.
 */
public class HFRequest extends CursorState
{
    private Requete requete = null;
    private String requestText = "";
    private String variableName = "";
    private boolean executed = false;

    public HFRequest(String name)
    {
        super(name);
    }

    public HFRequest(Requete requete)
    {
        // The request's alias serves as the file name.
        super(requete.getAlias());
        this.requete = requete;
    }

    public String getRequestText()
    {
        return requestText;
    }

    /** Nom de la variable de la requete dans le code. */
    public String getVariableName()
    {
        return variableName;
    }

    public void setVariableName(String variableName)
    {
        this.variableName = variableName;
    }

    public boolean isExecuted()
    {
        return executed;
    }

    /**
     * Execute le texte de la requete sur la connexion du fichier.
     * @param parametres valeurs des parametres (le texte est deja ecrit avec ses valeurs)
     * @param reexecution vrai pour une requete deja executee avec le meme texte
     */
    public boolean execute(String texte, int mode, WDObjet[] parametres, boolean reexecution)
    {
        // The text is kept even if execution fails, so getRequestText() returns the last attempt.
        requestText = texte;
        WDHF_Connexion connexion = getConnexion2("", true, false);
        // With no connection the request counts as not executed and no error is reported.
        executed = connexion != null && connexion.getDBAccess().executeStatement(texte, false);
        if (!executed && connexion != null)
            reportConnexionError(connexion, texte);
        return executed;
    }

    /** Execute la requete du projet avant son premier parcours. */
    public void prepare()
    {
        // Runs at most once: a request that is already executed, or one built from a name only, is
        // left as is.
        if (executed || requete == null)
            return;
        try
        {
            execute(getDataAccess().createQueryBuilder().requeteToSql(requete, null), 0, null, false);
        }
        catch (WDInvalidSQLException e)
        {
            // Invalid SQL is reported through the error manager, and executed stays false.
            WDErreurManager.throwError(e.getMessage());
        }
    }
}
