package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.HfConnectionFacade;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;

/**
 * Fonctions HF du langage : connexions, creation des fichiers de donnees, lecture et ecriture de leurs enregistrements.<br>
 * Le fichier s'obtient par getFichierSansCasseNiAccent (c'est le CursorState du fichier) ; chaque fonction efface
 * l'erreur precedente, que hErreurInfo rend ensuite.
 */
public class WDAPIHF
{
    // Fichier designe par son nom ou par lui-meme ; il devient le fichier en cours
    private static CursorState fichier(WDObjet fichier)
    {
        // The previous error is cleared before the lookup, so hErreurInfo afterwards reports only
        // this call's failure.
        HyperFileSession session = HyperFileSession.getInstance();
        session.clearState();
        // Every function that goes through here also makes the file the current one for later
        // calls without a file.
        return HfConnectionFacade.getFileFor(session, fichier, true);
    }

    public static WDObjet hDecritConnexion(String nom, String utilisateur, String motDePasse, String source, String baseDeDonnees, String fournisseur, int acces)
    {
        return new WDBooleen(HfConnectionFacade.createConnection(nom, utilisateur, motDePasse, source, baseDeDonnees, fournisseur, acces, "", 0));
    }

    /** "*" designe tous les fichiers de l'analyse. */
    public static WDObjet hChangeConnexion(WDObjet fichier, WDObjet connexion)
    {
        // Only the exact text "*" becomes an empty string; the comparison is case-sensitive and
        // trims nothing, so " * " is passed on as a file name.
        return new WDBooleen(HfConnectionFacade.linkConnection(fichier.getString().equals("*") ? new WDChaine("") : fichier, connexion));
    }

    public static CursorState getFichierSansCasseNiAccent(String nom)
    {
        return HfConnectionFacade.getFileByName(nom);
    }

    /** Rubrique du fichier en cours. */
    public static WDObjet getRubriqueSansCasseNiAccent(String nom)
    {
        return HfConnectionFacade.findFieldByName(HyperFileSession.getInstance(), nom);
    }

    public static WDObjet hCreation(WDObjet fichier)
    {
        // hCreation and hCreationSiInexistant differ only by the flag given to creer.
        return new WDBooleen(fichier(fichier).creer(false));
    }

    public static WDObjet hCreationSiInexistant(WDObjet fichier)
    {
        return new WDBooleen(fichier(fichier).creer(true));
    }

    public static WDObjet hAjoute(WDObjet fichier)
    {
        return new WDBooleen(fichier(fichier).ajouter());
    }

    public static WDObjet hModifie(WDObjet fichier)
    {
        return new WDBooleen(fichier(fichier).modifier());
    }

    public static WDObjet hSupprime(WDObjet fichier)
    {
        return new WDBooleen(fichier(fichier).supprimer());
    }

    /** Recherche generique (la rubrique commence par la valeur). */
    public static WDObjet hLitRecherche(WDObjet fichier, WDObjet rubrique, WDObjet valeur)
    {
        // This does not go through fichier(), so the previous session error is not cleared before
        // the search.
        return new WDBooleen(HfConnectionFacade.saveRecordOffset(fichier, rubrique, valeur, true, 0L));
    }

    /** Recherche a l'identique. */
    public static WDObjet hLitRecherchePremier(WDObjet fichier, WDObjet rubrique, WDObjet valeur)
    {
        // Same as hLitRecherche but calls saveRecordCopy; the previous session error is not
        // cleared here either.
        return new WDBooleen(HfConnectionFacade.saveRecordCopy(fichier, rubrique, valeur, true, 0L));
    }

    public static WDObjet hTrouve(WDObjet fichier)
    {
        return new WDBooleen(HfConnectionFacade.isFound(fichier));
    }

    /** Remet le buffer du fichier en cours a vide. */
    public static void hRaz()
    {
        // A null file selects the current file.
        hRaz(null);
    }

    /** Remet le buffer du fichier a vide (ses rubriques reprennent leur valeur vide). */
    public static void hRaz(WDObjet fichier)
    {
        HfConnectionFacade.resetFile(fichier);
        // The session's default table is emptied as well, whichever file was given.
        HyperFileSession.getInstance().getDefaultTable().setValues(null);
    }

    public static WDObjet hErreurInfo(int info)
    {
        // Reads the error left by the last HF function; info chooses which detail is returned.
        return new WDChaine(HyperFileSession.getInstance().getErrorMessage(info));
    }
}
