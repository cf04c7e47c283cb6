package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.hf.describe.SqliteDatabase;

import java.util.Locale;

/**
 * Connexion a une base de donnees : nom, fournisseur, source, utilisateur, base et acces ouvert.<br>
 * Une connexion de type 17 est servie par la base SQLite du telephone (SqliteDatabase) ; les autres types
 * sont servis par le moteur HyperFile de la session.
 */
public class WDHF_Connexion extends WDDataAccess implements Cloneable
{
    /** Type de base des connexions SQLite. */
    private static final int TYPE_SQLITE = 17;
    /**
     * Shared counter behind idConnexionHF; each new connection takes the next value, starting at
     * 1.
     */
    private static long lastId = 0;

    private final String nom;
    private final String provider;
    private final int typeBase;
    private final long idConnexionHF = ++lastId;
    private String utilisateur = "";
    private String motDePasse = "";
    private String source = "";
    private String baseDeDonnees = "";
    private String infosEtendues = "";
    private boolean dynamique = false;
    private AbstractDatabaseAccess access = null;

    public WDHF_Connexion(String nom, String provider)
    {
        this.nom = nom;
        this.provider = provider;
        // Any provider name containing "sqlite", in any case, selects SQLite and every other name
        // gives type 1. Locale.ROOT keeps the lowercasing independent of the device language.
        this.typeBase = provider.toLowerCase(Locale.ROOT).contains("sqlite") ? TYPE_SQLITE : 1;
    }

    public WDHF_Connexion(String nom, int typeBase)
    {
        this.nom = nom;
        this.provider = "";
        this.typeBase = typeBase;
    }

    @Override
    public boolean isConnexion()
    {
        return true;
    }

    public String _getNomConnexion()
    {
        return nom;
    }

    public String _getNomProvider()
    {
        return provider;
    }

    public int _getTypeBase()
    {
        return typeBase;
    }

    public String _getNomUtilisateur()
    {
        return utilisateur;
    }

    public void _setNomUtilisateur(String utilisateur)
    {
        this.utilisateur = utilisateur;
    }

    public void _setMotDePasseConnexion(String motDePasse)
    {
        this.motDePasse = motDePasse;
    }

    public String _getSourceConnexion()
    {
        return source;
    }

    public void _setSourceConnexion(String source)
    {
        this.source = source;
    }

    public String _getBaseDeDonneesConnexion()
    {
        return baseDeDonnees;
    }

    public void _setBaseDeDonneesConnexion(String baseDeDonnees)
    {
        this.baseDeDonnees = baseDeDonnees;
    }

    public void _setInfosEtendues(String infosEtendues)
    {
        this.infosEtendues = infosEtendues;
    }

    /** Connexion decrite par programmation (et non dans l'analyse). */
    public boolean isDynamique()
    {
        return dynamique;
    }

    public void setDynamique(boolean dynamique)
    {
        this.dynamique = dynamique;
    }

    public boolean isConnexionHyperFile()
    {
        return typeBase != TYPE_SQLITE;
    }

    /** Identifiant de la connexion aupres du moteur HyperFile. */
    public long getIdConnexionHF()
    {
        return idConnexionHF;
    }

    public boolean isConnexionActive()
    {
        // False until getDBAccess() has created the access and that access reports itself ready.
        return access != null && access.isReady();
    }

    /** Acces a la base de la connexion (cree au premier appel). */
    public AbstractDatabaseAccess getDBAccess()
    {
        if (access == null)
            access = typeBase == TYPE_SQLITE ? new SqliteDatabase() : new NullDatabaseAccess();
        return access;
    }

    /**
     * Ouvre la base de la connexion si elle ne l'est pas deja (source, utilisateur, mot de passe, base, infos etendues).
     * Le nom sous lequel un fichier demande la connexion ne change pas l'ouverture.
     */
    public boolean connecte(boolean ouvrir, String nomConnexion)
    {
        // When the connection is already open, the settings are not applied again.
        if (isConnexionActive())
            return true;
        return getDBAccess().connect(source, utilisateur, motDePasse, baseDeDonnees, infosEtendues);
    }

    public boolean deconnecte()
    {
        if (access != null)
            access.disconnect();
        return true;
    }

    /** Copie de la connexion pour la session d'un autre thread (la base y est rouverte a la demande). */
    public WDHF_Connexion getCopieConnexion(HFRemoteService engine)
    {
        try
        {
            // The copy keeps the same idConnexionHF and settings; only the open access is dropped,
            // so the copy opens its own.
            WDHF_Connexion copy = (WDHF_Connexion) clone();
            copy.access = null;
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen because the class is Cloneable.
            return this;
        }
    }

    @Override
    public void release()
    {
        if (access != null)
            access.release();
        // Cleared after release, so the next getDBAccess() creates a fresh access.
        access = null;
    }
}
