package fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.DatabaseInfo;
import fr.pcsoft.wdjava.framework.database.HFRequest;
import fr.pcsoft.wdjava.framework.database.HfConnectionFacade;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.ihm.ChampListe;
import fr.pcsoft.wdjava.framework.ihm.binding.Binding;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ListeFichierBinding;

/**
 * Implémentation de base de la classe de binding HyperFile.<br>
 */
public abstract class FichierBindingBase extends Binding {
   protected final static int MODE_SIMPLE       = 1;
   protected final static int MAX_ENREGISTREMENTS = 100;

   protected CursorState      fichier;

   protected ColumnInfo       champCourant;
   protected ColumnInfo       champNom;
   protected ColumnInfo       champTri;
   protected ColumnInfo       champValeur;

   protected ListeFichierBinding        liaisonFichier = null;

   protected String[]      criteres                 = new String[4];
   protected int           nbEnregistrements        = 0;

   private WDChaine 	   valeurSaisie 			= new WDChaine();
   
   protected boolean       rechercheExacte          = true;
   protected boolean       ordreInverse             = false;

   protected boolean       liaisonActive            = true;

    private static final String NOM_CHAMP_DEFAUT = transformerChaine(chaineVersTableau(""));
    /**
    * Constructeur.
    *
    * @param liaison liste liée au fichier
    */
    public FichierBindingBase(ListeFichierBinding liaison) {
        super();
        liaisonFichier = liaison;
    }

   /**
    * Retourne le nom de la rubrique.
    *
    * @return le nom de la rubrique
    */
	private String getNomChamp(){
	    String nomChamp = NOM_CHAMP_DEFAUT;
	    if (champNom != null) {
	    	nomChamp = champNom.getString();
	    }
	    return( nomChamp );
	}
	
	/**
	 * Décode une chaine masquée par XOR avec une clé de cinq caractères.
	 * 
	 * @param chars le tableau de caractères à transformer
	 * 
	 * @return la chaine transformée
	 */
	private static String transformerChaine(final char[] chars) {
		int size = chars.length;
		for (int i = 0; size > i; i++) {
			int n;
			switch (i % 5) {
				case 0:n = '\\';break;
				case 1:n = '5';break;
				case 2:n = 'n';break;
				case 3:n = 'k';break;
				default:n = 'a';break;
			}
			chars[i] = (char) (n ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * Converti une chaine en tableau de caractères et <br>
	 * modifie le premier caractère si la chaine compte moins de deux caractères.
	 * 
	 * @param s la chaine à convertir
	 * 
	 * @return le tableau de caractères correspondant à la chaine modifiée
	 */
	private static char[] chaineVersTableau(final String s) {
		final char[] result = s.toCharArray();
		if (result.length < 2 && result.length > 0) {
			result[0] ^= 'a';
		}
		return result;
	}

   /**
    * Retourne l'objet CursorState correspondant à la liaison .
    *
    * @return le fichier associé ou null.
    */
	public final CursorState getFichier(){
	    return(fichier);
	}
	
	public boolean isRechercheExacte() {
		return this.rechercheExacte;
	}

   /**
    * Retourne le nombre d'enregistrements de la liaison.
    *
    * @return le nombre d'enregistrements
    */
	public abstract int compterEnregistrements();

   /**
    * Retourne la rubrique courante.
    *
    * @return le champ courant de la liaison.
    */
	public ColumnInfo getChampCourant(){
	    return(champCourant);
	}
	
   /**
    * Retourne la rubrique de tri du fichier.
    *
    * @return le champ de tri.
    */
	public ColumnInfo getChampTri(){
	    return( champTri );
	}
	
   /**
    * Sélection d'enregistrement.
    *
    * @param nb nombre d'enregistrement à sélectionner
    * @param selectionSens
    *           <li><code>true</code> sélection vers l'avant à partir du 1er enreg.
    *           <li><code>false</code> sélection vers l'arrière à partir du
    *           dernier enreg.
    * @return nombre d'enregistrements sélectionnés
    */
	public int selectionnerEnregistrement(int nb,boolean selectionSens){
	    int nbSelect = 0;
	    boolean selectionParProgrammationSv = liaisonFichier.isSelectionParProgrammation();
	    Integer pos;
	    int index = -1;
	    liaisonFichier.setSelectionParProgrammation(true);
	    try {
	        while( nbSelect < nb && liaisonFichier.getNbEnregAffiche() > 0 ){
	            index = ( selectionSens ?  0 : liaisonFichier.getNbEnregAffiche() - 1 );
	            pos = new Integer(liaisonFichier.getPositionHFEnreg(index));;
	            if(pos.intValue() >= 0){
	                selectionnerEnregistrement(pos);
	            }
	            liaisonFichier.supprimerEnreg(index);
	            nbSelect++;
	        }
	    }
	    finally {
	        liaisonFichier.setSelectionParProgrammation(selectionParProgrammationSv);
	    }
	    return( nbSelect );
	}
	/**
	 * Recherche d'enregistrements.
	 * @param champ          champ physique à rechercher
	 * @param valeur         valeur de recherche
	 * @param rechCaseSens   recherche prenant la casse en compte
	 * @param nbEnregMax     nombre maximum d'enregistrement à retourner
	 *
	 * @return nombre d'enregistrements trouvés
	 */
	public abstract int rechercherEnregistrement( DatabaseInfo champ,String valeur,boolean rechCaseSens,int nbEnregMax);
	
   /**
    * Sélection d'enregistrement.
    *
    * @param selection
    *           <li><code>true</code> sélection
    *           <li><code>false</code> deselection
    * @param bToutCocher  indique si tous les enregistrements sont concernés
    * @return nombre d'enregistrements sélectionnés
    */
	public abstract int traiterSelection(boolean selection,boolean bToutCocher);

	@Override
	public void liberer(){
		super.liberer();

		liaisonFichier = null;
		criteres 	   = null;
		fichier		   = null;
		champCourant   = null;
		champNom	   = null;
		champTri	   = null;
		champValeur	   = null;
		valeurSaisie   = null;
	}

   /**
    * Ajoute l'enregistrement courant de fichier à la liaison.
    *
    * @param index     position de l'enregistrement à ajouter
    * @param indexEcran index du pour lequel l'enregistrement est ajouté
    */
	protected void ajouterEnregistrementCourant(int index, int indexEcran) {
	    String nomChamp  = champNom.getString();
	    String valeurTri = null;
	    if( champTri != null ){
	        valeurTri = champTri.getString();
	    }

	    if( champValeur!=null ){
	        WDObjet valeur = champValeur.getValeur();
	    	liaisonFichier.ajouterEnreg( nomChamp, valeurTri, valeur, index, indexEcran);
	    }
	    else{
	        liaisonFichier.ajouterEnreg( nomChamp, valeurTri, index, indexEcran );
	    }
	}
	
    /**
     * Positionnement dans le fichier sur l'enregistrement affiché à l'index donné,
     * si la liaison positionne le fichier en sélection.
     *
     * @param indexEcran    enregistrement à sélectionner
     * @param indexFichier  index dans le fichier
     * @param coche         <li><code>true</code> cocheabilité de la ligne
     *                      <li><code>false</code> cocheabilité non gérée
     */
    public void positionnerEnregistrement( int indexEcran, int indexFichier, boolean coche ){
        if( liaisonFichier.isPositionnementDansFichierEnSelection() ){
            int hfIndex = liaisonFichier.getPositionHFEnreg(indexEcran);
            if( hfIndex >= 0 ){
                fichier.checkFlagValue(hfIndex,2);
            }
        }
    }
    public abstract void deplacerEnregistrement(int indexEcran,boolean avant,boolean coche);

    /**
     * Positionnement dans la liaison fichier sur un enregistrement.
     *
     * @param index position de l'enregistrement dans le fichier
     */
    public void selectionnerEnregistrement(Integer index) {
        try {
            if (fichier != null && index.intValue() >= 0) {
                fichier.closeCursor(index, fichier.isInvalidState(), false);
                if (champCourant.getRecordCache() != null) {
                    champCourant.getRecordCache().removeBookmark(index);
                }
            }
        } catch (final WDException e) {
            throw e;
        }
    }

   /**
    * Initialise les variables globales d'un objet utilisant cette liaison.
    *
    * @param nomFichier nom du fichier
    * @param listeCriteres critères de la liaison
    * @param valeurSaisie valeur saisie
    * @param inverse ordre inverse
    * @param exact recherche exacte
    */
	public void initialiser(String nomFichier,String[] listeCriteres,String valeurSaisie,boolean inverse,boolean exact){
	    if( !nomFichier.equals("") ){
	        fichier = HfConnectionFacade.getFileByName(nomFichier);
	    }

		//informations nécessaires pour initialiser l'objet
	    criteres = listeCriteres;
	    this.valeurSaisie.setValeur(valeurSaisie);
	    ordreInverse   	= inverse;
	    rechercheExacte = exact;
	}

   /**
    * Charges les valeurs courant et de tri.
    *
    * @param rechercheBrowseClientServeur indique s'il faut reprendre la clé
    *           par défaut lorsqu'aucun critère n'est défini
    */
	protected void chargerValeurs(boolean rechercheBrowseClientServeur) {
		final boolean casSpecial = (rechercheBrowseClientServeur ? (criteres[0].equals("") && fichier!=null) : false);

	    if(casSpecial){
	        champCourant = fichier.getDefaultKey();
	    }
		nbEnregistrements = (int) calculerNbEnreg();
	}

	
   /**
    * Retourne si la liaison contient l'enregistrement précisé par le numéro passé en paramètre.
    *
    * @param index numéro de l'enregistrement à tester
    * @return <li><code>true</code> si la liaison contient l'enregistrement
    *         spécifié <li><code>false</code> sinon
    */
	public boolean contientEnregistrement(int index) {
		int nbEnreg = compterEnregistrements();
		boolean contient = false;
		if( index>= nbEnreg ){
			int nbLignesVisibles = getNbLignesVisibles(rechercherValeur());
			contient = index < nbEnreg+nbLignesVisibles;
		}
		return( contient );
	}
	
   /**
    * Teste si la valeur passée en paramètre est acceptée.
    * @param valeur valeur à tester
    * @return <li><code>true</code> si la valeur est acceptée
    * <li><code>false</code> sinon
    */
	public abstract boolean accepterValeur(WDObjet valeur);

	public boolean definirValeur(WDObjet valeur, boolean parDefaut) {
		if(valeurSaisie != null){
			valeurSaisie.setValeur(valeur);
		}
		if (parDefaut) {
			if (fichier != null && champCourant != null) {
				if(valeurSaisie.opEgal("")){
					fichier.reset();
					return( true );
				}
				fichier.evaluateValue(champCourant,2, valeurSaisie);
				return true;
			}
		}
		return false;
	}

	public boolean definirFichier(String nomFic) throws WDException {
		reinitialiser();

		if (!nomFic.equals("")) {
			fichier = HfConnectionFacade
					.getFileByName(StringUtils.normalize(nomFic.toLowerCase()));
			if (!fichier.ouvrir()) {
				WDErreurManager
						.throwErrorWithTitle(WDAPIHF.hErreurInfo(1070)
								.getString(), WDAPIHF.hErreurInfo(1089)
								.getString());
			}

			champTri = (ColumnInfo) fichier.findParam(criteres[2]);
			if (criteres[0].equals("")) {
				champCourant = fichier.getDefaultKey();
			} else {
				definirCritereRecherche(criteres[0]);
			}

			champNom = (ColumnInfo) fichier.findParam(criteres[1]);
			if (champCourant != null && champNom != null || champCourant!=null
					&& criteres[1].equals("")) {
				if (valeurSaisie != null && !valeurSaisie.opEgal("")) {
					fichier.evaluateValue(champCourant,
							2, valeurSaisie);
				}
				liaisonActive = true;

                liaisonFichier.initLiaisonFichier();
			} else {
				liaisonActive = false;
				return false;
			}
		}
		else {
			fichier = null;
			liaisonActive = false;
			return false;
		}

		return(true);
	}

   /**
    * Retourne le nombre de pages affichées par le composant liste de fichier.
    *
    * @return nb pages affichees
    */
	public abstract int getNbPagesAffichees();

    /**
     * Retourne l'indice d'un élément de la liaison.
     *
     * @param enCoursAjustement
     *            <li><code>true</code> élément en cours d'ajustement
     *            <li><code>false</code> élément courant
     * @return indice de l'élément
     */
	public abstract int getIndiceElement(boolean enCoursAjustement);
    /**
     * Retourne l'élément affiché à l'index donné.
     *
     * @param indexEcran index de l'élément
     */
	public abstract Object getElement(int indexEcran);
	
    /**
     * Sélectionne un élément donné en paramètre pour la liaison.
     *
     * @param indexEcran numéro de l'enregistrement à la sélectioner
     * @param changerIndex  <li> <code>true</code> on change le courant de la liaison (et affichage)
     *                      <li> <code>false</code> on conserve le courant de la liaison (et affichage)
     */
	public abstract void selectionnerElement(int indexEcran, boolean changerIndex);
	
   /**
    * Met a jour l'affichage de la liste.
    * @param objetVisible <li><code>true</code> si l'objet est visible
    *                     <li><code>false</code> sinon
    * @param libre indique si la liste est libre
    */
	protected abstract void majAffichage( boolean objetVisible, boolean libre );
	
   /**
    * Définir le critère de recherche (rubrique courante) sur le fichier.
    * <li><code>""</code> la clé par défaut est utilisée.
    *
    * @param critere critère de recherche appliqué
    * @return <li><code>true</code> définition réussi <li><code>false</code> définition de critère
    * impossible ou critère inchangé
    */
	public boolean definirCritereRecherche(String critere) {
	    criteres[0] = critere;
	    if( fichier!= null ){
	        boolean exactCritere = critere.startsWith("");
	        if(exactCritere){
	            critere = critere.substring(1,critere.length());
	        }

	        // critère inchangé : rien à faire
	        if( champCourant!=null && champCourant.getName().equalsIgnoreCase(critere) && rechercheExacte == !exactCritere ){
	            return( false );
	        }
	        if( !critere.equals("") ){
				rechercheExacte = !exactCritere;
	            champCourant = fichier.getKeyRubrique(critere);
	        }
	        else{
	            //l'utilisateur a défini une chaine vide ,le champ de recherche courant est donc la clef par defaut
	            champCourant = fichier.getDefaultKey(); 
	        }
	    }
	    else{
	        champCourant = null;
	    }
	    reinitialiser();
	    if( champCourant == null && fichier != null ){
	    	liaisonActive = false;
	    	return( false );
	    }
	    return( true );
	}
	/**
	 * Retourne le nombre d'enregistrement visible selon une colonne de recherche
	 * @param hasColonneRecherche indique s'il faut tenir compte de l'ajout de la colonne de recherche
	 * @return Nombre de lignes visibles
	 */
	public int getNbLignesVisibles( boolean hasColonneRecherche ){
		int nbEnreg;
	    int nbPage = getNbPagesAffichees();
		int nbColonnes = liaisonFichier.getNbMaxColonneVisible();
		if( hasColonneRecherche ){
			nbEnreg = ((nbPage-1) * nbColonnes)+getColonneCourante();
		}else{
			nbEnreg = nbPage * nbColonnes;
		}
		return( Math.min(nbEnreg, getNbEnregistrements()) );
	}

   /**
    * Retourne la rubrique nom liée à la liste des fichiers.
    *
    * @return la rubrique nom ou null
    */
	public ColumnInfo getChampRecherche() {
		return( champNom );
	}

   /**
    * Positionne une page particulière pour la liaison.
    *
    * @param page page à afficher
    */
	public abstract void positionnerPage(int page);

   /**
    * Définir la rubrique valeur de la liaison.
    *
    * @param param nom du champ
    */
	public void definirChampFiltre(String param) {
	    criteres[3] = param;
	    champValeur = null;
	    if( fichier != null ){
	        if( !param.equals("") ){
	            champValeur = fichier.getKeyRubrique(param);
	        }
	    }
	    mettreAJourAffichage();
	}
	public WDObjet getValeurCourante() {
		WDObjet valeurCourante = null;
		int indiceElement = ((ChampListe) liaisonFichier).getIndiceElementCourant();
		if( ((ChampListe) liaisonFichier).isValeurEnAjustement() || getChampTri()==null ){
			if( indiceElement >0 ){
				valeurCourante = new WDEntier(indiceElement);
			}
			else{
				valeurCourante = new WDEntier(-1);
			}
		}else{
			WDObjet valeurPrec;
			if( indiceElement>0 && (valeurPrec = ( WDObjet )getElement(indiceElement-1))!=null ){
				valeurCourante = valeurPrec.getValeurMemorisee();
			}else{
				valeurCourante = new WDChaine();
			}
		}
		return( valeurCourante );
	}
	public void setNbEnreg( int nb ){
		nbEnregistrements = nb;
	}
   /**
    * Définir le champ de tri.
    *
    * @param param nom du champ
    */
	public void definirChampTri(String param) {
	    criteres[2] = param;
	    champTri = null;
	    if( fichier != null ){
	        if( !param.equals("") ){
	            champTri = fichier.getKeyRubrique(param);
				if( liaisonFichier.isExecCodeInit() && champTri!=null ){
	            //Mise a jour de la valeur memorisee dans la liste en cas de modif du tri
				for(int i=0; i < liaisonFichier.getNbEnregAffiche(); i++){ // tous les element affiche
						int posFic = liaisonFichier.getPositionHFEnreg(i); //position de l'enregistrement dans le fichier
							if(posFic != -1){
							fichier.checkFlagValue(posFic,2); //se positionner sur l'enregistrement
								liaisonFichier.setValeurMemoriseeElement(i,champTri.getValeur());    //memorisation de la valeur de tri
							}
					}
	            }
	        }
	    }
	}
	
   /**
    * Créer un objet représentant les informations de l'enregistrement dans le
    * fichier : la valeur de tri et le contenu du champ
    *
    * @param index index de l'enregistrement
    * @return Un objet de liaison créé pour l'enregistrement précisé
    */
	protected Object creerElement(int index)
	{
		final String valeur = getNomChamp();
		String chaineTriValue = null;
		if( champTri != null ){
			chaineTriValue = champTri.getString();
		}
		Object objElement = null;
		if( champValeur != null ){
			objElement = liaisonFichier.creerElement(valeur,chaineTriValue,champValeur.getValeur(),index);
		}else{
			objElement = liaisonFichier.creerElement(valeur,chaineTriValue,index);
		}
		return objElement;
	}

   /**
    * Actualise les informations de la liaison.
    */
	protected abstract void actualiser();

   /**
    * Sélectionne une valeur dans la liaison.
    *
    * @param valeur valeur à sélectionner
    */
	public abstract void selectionnerValeur(String valeur);

   /**
    * Définir le champ contient la valeur recherchée.
    *
    * @param nomChamp nom du champ
    * @return <li><code>true</code> définition réussi <li><code>false</code> définition de valeur
    * impossible
    */
	public boolean definirChampNom(String nomChamp) {
	    reinitialiser();
	    criteres[1] = nomChamp;
	    champNom = null;
	    if( fichier != null ){
	        if( !nomChamp.equals("") ){
	            champNom = fichier.getKeyRubrique(nomChamp);
	        }
	        else{
	            champNom = champCourant;
	        }
	    }
	    if( champNom == null ){
	    	liaisonActive = false;
	    }
	    return( champNom != null );
	}
   /**
    * Récupère la position relative dans le fichier HyperFile du premier enregistrement.
    * @return la position dans le fichier du premier enregistrement ou -1 si aucun enreg.
    */
	protected int getPositionPremier(){
	    return( liaisonFichier.getPositionHFEnreg(0) );
	}

   /**
    * Traitement préparatoire à l'affichage.
    */
	protected abstract void preparerAffichage();

	protected abstract void initialiserAffichage();

   /**
    * Réinitialise la liaison.
    */
	protected abstract void reinitialiser();

   /**
    * Retourne le nombre d'enregistrements.
    *
    * @return le nombre d'enregistrements
    */
	public int getNbEnregistrements() {
		return( getNbEnreg() );
	}
	
	/**
	 * Retourne la valeur de saisie de la liaison.
	 * @return La valeur de saisie
	 */
	public String getValeurSaisie() {
		String valeur = "";
		if( valeurSaisie!=null ){
			valeur = valeurSaisie.getString();
		}
		return( valeur );
	}
   /**
    * Retourne le nom de la rubrique de tri du fichier.
    *
    * @return le nom de la rubrique de tri.
    */
	public String getValeurTri() {
	    String nomTri = "";
	    if( champTri != null ){
	        nomTri = champTri.getName();
	    }
	    else if( criteres != null ){
	        nomTri = criteres[2];
	    }
		return( nomTri );
	}
   /**
    * Retourne le nombre d'enregistrements.
    *
    * @return le nombre d'enregistrements
    */
	public int getNbEnreg(){
	    return( nbEnregistrements );
	}

   /**
    * Retourne le nom de la rubrique.
    *
    * @return le nom de la rubrique
    */
	public String getValeurNom(){
	    String nomVa = "";
	    if( champNom != null ){
	        nomVa = champNom.getName();
	    }
	    else if( criteres != null ){
	        nomVa = criteres[1];
	    }
		return( nomVa );
	}

	protected abstract void nettoyer();
	
	
   /**
    * Retourne l'état de la liaison : active et associée à un fichier.
    *
    * @return <li><code>true</code> si la liaison est active, <code>false</code> sinon
    */
	public final boolean isLiaisonActive(){
	    return( liaisonActive && fichier!=null );
	}
   /**
    * Retourne le nom de la rubrique.
    *
    * @return le nom de la rubrique affichee
    */
	public String getValeurAffichee(){
	    String nomVa = "";
	    if( champCourant != null ){
	        nomVa = champCourant.getName();
	    }
	    else if( criteres != null ){
	        nomVa = criteres[0];
	    }
	    if( !rechercheExacte ){
	    	nomVa = "" + nomVa;
	    }
		return( nomVa );
	}
   /**
    * Récupère la position relative dans le fichier HyperFile du dernier
    * enregistrement.
    *
    * @return la position dans le fichier du dernier enregistrement ou -1 si aucun enreg.
    */
	protected int getPositionDernier(){
	    return( liaisonFichier.getPositionHFEnreg(liaisonFichier.getNbEnregAffiche()-1) );
	}

	protected abstract boolean rechercherValeur();

	public ColumnInfo getChampValeur(){
	    return( champValeur );
	}
	
   /**
    * Calcule le nombre d'enregistrements contenus dans le fichier courant.
    *
    * @return le nombre d'enregistrements
    */
	protected abstract long calculerNbEnreg();

	/**
     * Met à jour l'affichage de la liste.
     */
	protected abstract void mettreAJourAffichage();
		
   /**
    * Ouvre le fichier
    */
	public void ouvrirFichier() throws WDException {
		if (isLiaisonActive()) {
			if (fichier.isRequete() && !((HFRequest) fichier).isExecuted()) {
				if (!((HFRequest) fichier).execute("", 0, null, false)) {
					WDErreurManager.throwErrorWithTitle(WDAPIHF
							.hErreurInfo(1070).getString(),
							WDAPIHF.hErreurInfo(1089).getString());
				}
			}
			HyperFileSession.getInstance().setTable(fichier, true);
			int posCourantHd = fichier.saveRecord(champCourant);

			if (champCourant == null) {
				if( criteres[0].equals("") ){
					champCourant = fichier.getDefaultKey();
				}
				else{
					champCourant = fichier.getField(criteres[0]);
				}
			}
			if (champNom == null) {
				if (!criteres[1].equals(criteres[0])) {
					champNom = fichier.getField(criteres[1]);
				} else {
					champNom = champCourant;
				}
			}
			if (champTri == null && !criteres[2].equals("")) {
				champTri = fichier.getField(criteres[2]);
			}
			if (champValeur == null && !criteres[3].equals("")) {
				champValeur = fichier.getField(criteres[3]);
				mettreAJourAffichage();
			}
			if (!valeurSaisie.opEgal("")) {
				fichier.evaluateValue(champCourant,
						2, valeurSaisie);
			}
			chargerValeurs(false);
			preparerAffichage();
			liaisonActive = true;
			liaisonFichier.initLiaisonFichier();

			if (posCourantHd >= 0) {
				fichier.checkFlagValue(posCourantHd,
						0);
			}
			actualiser();
		}
	}

   /**
    * Retourne le nom physique
    */
	public String getNomFichier() {
	    String nomFic = "";
	    if( fichier != null ){
	    	nomFic = fichier.getName2();
	    }
		return( nomFic );
	}
	
   /**
    * Retourne la position du curseur dans la colonne courante.
    */
	protected int getColonneCourante(){
		int nbMaxParColonne = liaisonFichier.getNbMaxColonneVisible();
	    int colonneCourante = (getNbEnregistrements() % liaisonFichier.getNbMaxColonneVisible());
	    return( (colonneCourante!=0 ? colonneCourante : nbMaxParColonne) );
	}
}
