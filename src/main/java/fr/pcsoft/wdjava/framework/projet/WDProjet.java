package fr.pcsoft.wdjava.framework.projet;

import android.os.Build;

import fr.pcsoft.wdjava.framework.codepage.DeviceInfo;
import fr.pcsoft.wdjava.framework.codepage.ResourceStreams;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;
import fr.pcsoft.wdjava.framework.ihm.IWDTypeFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Requete;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Projet en cours d'exécution. La classe projet générée en hérite, s'enregistre à sa construction
 * ({@link #getInstance()}) et fournit les valeurs propres à l'application.
 */
public abstract class WDProjet {
	public static final boolean	OS_WINDOWS;
	public static final boolean	OS_MAC;
	public static final boolean	OS_UNIX;
	public static final boolean	JRE_64;

	static {
		// A missing property gives "", which counts as Unix.
		String os = System.getProperty("os.name", "").toLowerCase();
		OS_WINDOWS = os.startsWith("windows");
		OS_MAC = os.startsWith("mac");
		// Unix means anything that is neither Windows nor Mac, Android included.
		OS_UNIX = !OS_WINDOWS && !OS_MAC;
		// True for architectures such as "amd64" or "aarch64".
		JRE_64 = System.getProperty("os.arch", "").contains("64");
	}

	/**
	 * The last constructed project wins. Null until a project subclass has been built.
	 */
	private static WDProjet	instance	= null;

	private String								nom									= "";
	private int									langueCourante						= 0;
	private String								nomAnalyse							= "";
	private String[]							nomsCollectionProcedure				= null;
	private boolean								modeGestionFichierMultiUtilisateur	= false;
	private boolean								creationAutoFichierDonnees			= false;
	private final ArrayList<EcouteurFermeture>	ecouteursFermeture					= new ArrayList<EcouteurFermeture>();
	private String[]							parametres							= new String[0];
	private final HashMap<String, WDFenetre>	fenetres							= new HashMap<String, WDFenetre>();
	private final HashMap<String, Integer>		images								= new HashMap<String, Integer>();

	/** Préfixe des images système dans les chemins d'image des champs. */
	private static final String					PREFIXE_IMAGE_SYSTEME				= "##SYSTEM##";

	protected WDProjet() {
		// Published before subclass fields are initialised, so getInstance can see a partly built
		// project.
		instance = this;
	}

	public static WDProjet getInstance() {
		return instance;
	}

	/** Code de démarrage du projet. */
	public abstract void initProjet();

	public abstract String getVersionApplication();

	public abstract String getNomApplication();

	public abstract boolean isModeAnsi();

	public abstract String getPackageRacine();

	public abstract int getIdIconeApplication();

	public abstract int getInfoPlateforme(EWDInfoPlateforme p_info);

	public abstract String getFormatMasqueDate();

	/** Noms des jours séparés par des points-virgules, lundi en premier. */
	public abstract String getJourSemaine();

	/** Noms des mois séparés par des points-virgules, janvier en premier. */
	public abstract String getMoisAnnee();

	/** Masque d'heure par défaut (la classe projet le redéfinit si le projet en déclare un). */
	public String getFormatMasqueHeure() {
		return "HH:MM";
	}

	/**
	 * @param p_nom nom du projet
	 * @param p_nomExecutable nom de l'exécutable
	 * @param p_parametres paramètres de lancement
	 */
	public void initialiserProjet(String p_nom, String p_nomExecutable, String[] p_parametres) {
		nom = p_nom;
		parametres = p_parametres;
	}

	/**
	 * Lance le projet : exécute son code de démarrage ({@link #initProjet()}, une fois les globales initialisées),
	 * puis ouvre la première fenêtre. L'ouverture démarre son activité sans l'attendre.
	 */
	public void lancerProjet(String p_nomPremiereFenetre) {
		try {
			// Throwable is caught, Errors included, so any failure of the start code stops here.
			initProjet();
		} catch (Throwable t) {
			// fin du programme (QuietError) ou erreur : la première fenêtre ne s'ouvre pas
			WDErreurManager.handleThrowable(t);
			return;
		}
		// Reached only if initProjet completed normally.
		Fenetre.ouvrirFenetre(new WDChaine(p_nomPremiereFenetre), IWDTypeFenetre.NON_MODALE, null);
	}

	/** Paramètre de lancement de rang p_rang (à partir de 1), "" s'il n'y en a pas. */
	public String getParametreLigneCommande(int p_rang) {
		// Rank is 1-based: with {"a", "b"}, rank 2 gives "b", and ranks 0 or 3 give "".
		return p_rang >= 1 && p_rang <= parametres.length ? parametres[p_rang - 1] : "";
	}

	public void ajouterFenetre(String p_nom, WDFenetre p_fenetre) {
		// Locale.ROOT keeps keys independent of the device language. A second window with the same
		// name replaces the first.
		fenetres.put(p_nom.toUpperCase(Locale.ROOT), p_fenetre);
	}

	/** Fenêtre du projet de ce nom (sans tenir compte de la casse), null si elle n'existe pas. */
	public WDFenetre getFenetre(String p_nom) {
		return fenetres.get(p_nom.toUpperCase(Locale.ROOT));
	}

	/**
	 * @param p_chemin chemin de l'image en majuscules (avec son suffixe "?...")
	 * @param p_idImage identifiant de la ressource drawable qui la remplace
	 */
	public void ajouterFichierAssocie(String p_chemin, int p_idImage) {
		images.put(p_chemin.toUpperCase(Locale.ROOT), p_idImage);
	}

	/** Ressource drawable de l'image d'un champ (sans tenir compte de la casse ni du préfixe des images système), 0 si inconnue. */
	public int getIdImage(String p_chemin) {
		// The prefix is matched as written, before upper-casing: "##SYSTEM##img.png" looks up
		// "IMG.PNG".
		String chemin = p_chemin.startsWith(PREFIXE_IMAGE_SYSTEME) ? p_chemin.substring(PREFIXE_IMAGE_SYSTEME.length()) : p_chemin;
		Integer id = images.get(chemin.toUpperCase(Locale.ROOT));
		return id != null ? id : 0;
	}

	/** Flux de l'analyse du projet : la ressource brute qui porte le nom de l'analyse, null si elle n'existe pas. */
	public InputStream ouvrirFluxAnalyseProjet() {
		return ResourceStreams.openRawResource2(nomAnalyse);
	}

	/** Fenêtres du projet. */
	public Iterator<WDFenetre> getLstFenetre() {
		// Live view over a HashMap: no order, and adding a window while iterating fails.
		return fenetres.values().iterator();
	}

	/** Noms des requêtes WDR du projet : aucune n'est livrée avec le projet. */
	public Iterator<String> getLstRequete() {
		return Collections.emptyIterator();
	}

	/** Requête WDR du projet de ce nom : aucune requête WDR n'est livrée avec le projet. */
	public Requete getRequeteWDR(String p_nomRequete) {
		return null;
	}

	public String getNom() {
		return nom;
	}

	/**
	 * @param p_langues langues du projet, la première est la langue de lancement
	 * @param p_alphabets alphabet de chaque langue
	 * @param p_nbLangues nombre de langues
	 */
	public void setLangueProjet(int[] p_langues, int[] p_alphabets, int p_nbLangues) {
		// p_langues needs at least one element; the first becomes the current language.
		langueCourante = p_langues[0];
	}

	public int getLangueCourante() {
		return langueCourante;
	}

	public void setNomAnalyseProjet(String p_nomAnalyse) {
		nomAnalyse = p_nomAnalyse;
	}

	public String getNomAnalyseProjet() {
		return nomAnalyse;
	}

	public void setModeGestionFichier(boolean p_multiUtilisateur) {
		modeGestionFichierMultiUtilisateur = p_multiUtilisateur;
	}

	public boolean isModeGestionFichierMultiUtilisateur() {
		return modeGestionFichierMultiUtilisateur;
	}

	public void setCreationAutomatiqueFichierDonnees(boolean p_creationAuto) {
		creationAutoFichierDonnees = p_creationAuto;
	}

	public boolean isCreationAutoFichierDonnees() {
		return creationAutoFichierDonnees;
	}

	/** Noms des classes des collections de procédures, cherchées par {@code WDCallback}. */
	public void setNomCollectionProcedure(String[] p_noms) {
		nomsCollectionProcedure = p_noms;
	}

	public String[] getNomCollectionProcedure() {
		return nomsCollectionProcedure;
	}

	/** Titre réservé à la prochaine fenêtre d'attente ou de choix : aucun n'est réservé, les appelants prennent leur titre par défaut. */
	public String getTitreSuivant() {
		return null;
	}

	/** Répertoire de l'application : le dossier des fichiers privés de l'application. */
	public String getRepertoireApplication() {
		return DeviceInfo.getFilesDir2().getPath();
	}

	/** Fichier où écrire les erreurs fatales au lieu de les afficher : aucun sous Android, elles sont affichées. */
	public File getFichierErrWL() {
		return null;
	}

	/** @param p_niveauApi niveau d'API Android requis */
	public boolean isVersionCompatible(int p_niveauApi) {
		return Build.VERSION.SDK_INT >= p_niveauApi;
	}

	public void ajouterEcouteurFermeture(EcouteurFermeture p_ecouteur) {
		ecouteursFermeture.add(p_ecouteur);
	}

	/** Prévient les auditeurs de la fermeture puis libère les composants du thread principal. */
	public void terminerApplication() {
		// The copy and clear let a listener register or end the project again without
		// ConcurrentModificationException, and ensure each listener is called once.
		ArrayList<EcouteurFermeture> ecouteurs = new ArrayList<EcouteurFermeture>(ecouteursFermeture);
		ecouteursFermeture.clear();
		for (EcouteurFermeture ecouteur : ecouteurs) {
			ecouteur.onFermetureProjet();
		}
		// Components are released after the listeners, so listeners can still use them.
		WDAppelContexte.getCtxManagerThreadPrincipal().releaseAll();
	}
}
