package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.dialog.DialogBoxManager;
import fr.pcsoft.wdjava.framework.database.DatabaseConnection;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;

/***
 * Gestionnaire du mécanisme d'erreur de WinDev.
 * <br>Liste de toutes les fonctions et procédures liées à la gestion des erreurs.
 *
 */
public class WDErreurManager {




	/****************************************************************************
	 *                  Gestion des exception                             *
	 ***************************************************************************/

	/**
	 * Méthode permettant de générer une WDException en acceptant
	 * le tableau de String pcode et en utilisant StringUtils.formatMessage pour 
	 * déterminer le message à afficher dans une f9
	 * @param p_pszArgs Tableau de message
	 * @throws WDException
	 * <br>
	 */
	public static final void throwErrorMessages(String...p_pszArgs){
		throwErrorWithCode(0, p_pszArgs);
	}

	/**
	 * Gestion des erreurs. 
	 * @param p_nCode code de l'erreur
	 * @param p_pszArgs message de l'erreur
	 * 
	 */
	public static final void throwErrorWithCode(int p_nCode,String...p_pszArgs){
		boolean bUseStringUtil = p_pszArgs.length > 0?true:false;
		DebugLog.logMessage(bUseStringUtil, encodedStrings[16]);
		throw new WDException(StringUtils.formatMessage(p_pszArgs), p_nCode);
	}

	/**
	 * Relance une erreur titrée sous forme d'une WDException.
	 * Le programmeur ne peux pas intercepter l'exception.
	 * @param p_erreur erreur portant le message et le titre
	 *  
	 */
	public static final void throwTitledError(TitledError p_erreur){
		throw new WDException(p_erreur.getMessage(),p_erreur.getTitle(),true);
	}

	/**
	 * Gestionnaire d'exception de WinDev autorisant le programmeur à intercepter l'exception.
	 * 
	 * @param p_message message de l'exception
	 * @param p_pStack pile d'appel de l'exception
	 * @throws WDException
	 *   
	 */
	public static void throwErrorWithStack(String p_message,StackTraceElement[] p_pStack) {
		throw new WDException(p_message,p_pStack);
	}

	/**
	 * Gestionnaire d'exception de WinDev permettant de définir un titre.
	 * Le programmeur ne peux pas intercepter l'exception.
	 * @param p_message texte de l'erreur
	 * @param p_titre titre de l'erreur
	 *  
	 */
	public static void throwErrorWithTitle(String p_message,
			String p_titre) throws WDException {		
		throw new WDException(p_message,p_titre,true);
	}

	/**
	 * Gestionnaire d'exception de WinDev permettant de définir un code.
	 * Le programmeur ne peux pas intercepter l'exception.
	 * @param p_message texte de l'erreur
	 * @param p_titre titre de l'erreur
	 * @param p_code code de l'erreur
	 *  
	 */
	public static void throwErrorWithTitleAndCode(String p_message,String p_titre, int p_code) throws WDException {		
		throw new WDException(p_message,p_titre,p_code,true);
	}

	/**
	 * Gestionnaire d'exception de WinDev permettant de définir un détail.
	 * Le programmeur ne peux pas intercepter l'exception.
	 * @param p_message texte de l'erreur
	 * @param p_titre titre de l'erreur
	 * @param p_detail détail de l'erreur
	 *  
	 */
	public static void throwErrorWithTitleAndDetail(String p_message,String p_titre, String p_detail) throws WDException {		
		throw new WDException(p_message,p_titre,p_detail,true);
	}

	/**
	 * Gestionnaire d'exception de WinDev permettant de définir un code.
	 * Le programmeur ne peux pas intercepter l'exception.
	 * @param p_message texte de l'erreur
	 * @param p_titre titre de l'erreur
	 * @param p_detail détail de l'erreur
	 * @param p_code code de l'erreur
	 *  
	 */
	public static void throwErrorWithTitleDetailAndCode(String p_message,String p_titre, String p_detail, int p_code) throws WDException {		
		throw new WDException(p_message,p_titre,p_detail,p_code,true);
	}

	/**
	 * Génère une exception avec un message avec contrôle du retour de la méthode qui la génère.
	 * <br>A utiliser pour reporter une exception système.
	 * @param p_message message à reporter
	 *  
	 */
	public static void throwError(String p_message) {
		throw new WDException(p_message);
	}

	/**
	 * Génère une exception non interceptable dont le message est construit à partir des arguments.
	 * @param p_titre titre de la f9
	 * @param p_pszArgs arguments du message de l'erreur
	 * 
	 */
	public static final void throwFormattedErrorWithTitle(String p_titre, String...p_pszArgs){
		boolean bUseStringUtil = p_pszArgs.length > 0?true:false; 
		DebugLog.logMessage(bUseStringUtil, encodedStrings[16]);
		throw new WDException(StringUtils.formatMessage(p_pszArgs),p_titre,true); 
	}

	/***
	 * <br> Exception avec un message avec contrôle du retour de la méthode qui la génère.
	 * <br><br>Cette méthode est utilisée pour reporter une exception système.
	 * @param p_message message à afficher dans l'exception
	 * 
	 */
	public static void reportException(Exception p_message) {
		throwError(WDMSG.formatDefaultMessage(encodedStrings[0])+"\n"+p_message.getMessage());
	}

	/***
	 * <br> Exception avec un message avec contrôle du retour de la méthode qui la génère.
	 * <br><br>Cette méthode est utilisée pour reporter une exception système.
	 * @param p_message WDException à afficher dans l'exception
	 * 
	 */
	public static void reportException(WDException p_message) {
		throwError(WDMSG.formatDefaultMessage(encodedStrings[1])+"\n"+p_message.getMessage());
	}

	public static void reportErrorWithStack(String p_message,StackTraceElement[] p_pStackTrace) throws WDException{
		String message=WDMSG.formatDefaultMessage(encodedStrings[17])+"\n"+p_message;
		DebugLog.logStackTrace(message, p_pStackTrace);
		WDException e = new WDException(message,p_pStackTrace);
		e.afficher();
	}

	/*******************
	 * -------------------
	 * Gestion des erreurs non fatales
	 *-------------------
	 ********************/


	/**
	 * Génère une erreur non fatale, et l'affiche s'il n'y a pas de traitement d'erreur WL
	 * @param p_pContexte l'objet WDContexte qui gère l'erreur
	 * @param p_message message de l'erreur
	 *  
	 */
	public static void notifyNonFatalError(WDContexte p_pContexte,String p_message) {
		WDErreurNonFatale errNonFatal= new WDErreurNonFatale(p_message,p_pContexte.getIdFonctionWLEnCours());
		p_pContexte.notifErreurNonFatale(errNonFatal);
		p_pContexte.executerTraitementErreurNonFatale(errNonFatal,0);
	}

	/**
	 * Génère une erreur non fatale, et l'affiche s'il n'y a pas de traitement d'erreur WL
	 * 
	 * @param p_code code de l'erreur
	 * @param p_pContexte l'objet WDContexte qui gère l'erreur
	 * @param p_message message de l'erreur
	 *  
	 */
	public static void notifyNonFatalErrorWithCode(WDContexte p_pContexte,String p_message,int p_code) {
		WDErreurNonFatale errNonFatal= new WDErreurNonFatale(p_message,p_pContexte.getIdFonctionWLEnCours(),p_code);
		p_pContexte.notifErreurNonFatale(errNonFatal);
		p_pContexte.executerTraitementErreurNonFatale(errNonFatal,0);
	}

	/**
	 * Génère une erreur non fatale, et l'affiche s'il n'y a pas de traitement d'erreur WL
	 * @param p_message message de l'erreur
	 * @param p_pContexte l'objet WDContexte qui gère l'erreur
	 * @param p_bHfOnly si vrai, l'erreur n'est générée que pendant une fonction HF
	 */
	public static void notifyNonFatalErrorIfHF(WDContexte p_pContexte,String p_message, boolean p_bHfOnly)  {
		if ( p_bHfOnly && !p_pContexte.isFonctionHFEnCours() )
			return;
		WDErreurNonFatale errNonFatal= new WDErreurNonFatale(p_message,p_pContexte.getIdFonctionWLEnCours(),null,p_bHfOnly);
		p_pContexte.notifErreurNonFatale(errNonFatal);
		p_pContexte.executerTraitementErreurNonFatale(errNonFatal,0);
	}

	/**
	 * Génère une erreur non fatale, et l'affiche s'il n'y a pas de traitement d'erreur WL
	 * @param p_message message de l'erreur
	 * @param p_pDetail detail de l'erreur
	 * @param p_pContexte l'objet WDContexte qui gère l'erreur
	 *  
	 */
	public static void notifyNonFatalErrorWithDetail(WDContexte p_pContexte,String p_message,String p_pDetail) {
		WDErreurNonFatale errNonFatal= new WDErreurNonFatale(p_message,p_pContexte.getIdFonctionWLEnCours(),p_pDetail);
		p_pContexte.notifErreurNonFatale(errNonFatal);
		p_pContexte.executerTraitementErreurNonFatale(errNonFatal,0);
	}


	/*****************
	 *------------------
	 * Gestion des erreurs
	 *------------------
	 ****************/

	/**
	 * Retourne la dernière erreur déclenchée sous forme d'une chaine
	 * @param p_pContexte le contexte en cours
	 * @param p_nFlag le type de retour attendu,
	 * <br>2 pour le message simple,
	 * <br>17 pour le détail de l'erreur
	 * <br>4 pour le message
	 * <br>0 pour le code de l'erreur
	 * <br>1 pour le message suivi du détail
	 * <br>19 pour le message complêt
	 * @return la dernière erreur déclenchée sous forme d'une chaine ou une chaine vide
	 *  
	 */
	public static final String getLastErrorText(WDContexte p_pContexte,int p_nFlag) {	 
		WDErreurNonFatale pErreurNonFatale = p_pContexte.getDerniereErreurNonFatale();
		if (pErreurNonFatale==null) 
			pErreurNonFatale = new WDErreurNonFatale("","");
		StringBuffer mess = new StringBuffer("");
		if (p_nFlag == ERROR_INFO_COMPLETE) {/* Message complet*/
			if (pErreurNonFatale.isHfOnly()) 
				return (WDAppelContexte.getContexte(DatabaseConnection.class)).getErrorMessage(1089);
			mess.append(encodedStrings[4]).append(WDMSG.formatPlainMessage(encodedStrings[12]));
			mess.append(encodedStrings[13]).append(pErreurNonFatale.getMessageText());
			mess.append(encodedStrings[7]);
			mess.append(encodedStrings[4]).append(WDMSG.formatPlainMessage(encodedStrings[9])).append("\n");
			if (!pErreurNonFatale.getDetail().equals(""))
				mess.append(encodedStrings[4]).append(WDMSG.formatPlainMessage(encodedStrings[11])).append(encodedStrings[5]).append(pErreurNonFatale.getDetail()).append("\n");
			else
				mess.append(encodedStrings[4]).append(WDMSG.formatPlainMessage(encodedStrings[8])).append("\n");
			mess.append(encodedStrings[4]).append(WDMSG.formatPlainMessage(encodedStrings[10])).append(encodedStrings[15]).append(pErreurNonFatale.getMessage()).append("\n");
		} else if (p_nFlag == ERROR_INFO_MESSAGE) {/* Message simple */
			mess.append(pErreurNonFatale.getMessage());
		} else if (p_nFlag == ERROR_INFO_DETAIL) {
			mess.append(pErreurNonFatale.getDetail());
		} else if (p_nFlag == ERROR_INFO_FULL_MESSAGE) {
			mess.append(pErreurNonFatale.getMessageText());
		} else if (p_nFlag == ERROR_INFO_CODE) {
			mess.append(pErreurNonFatale.getCode());
		} else if (p_nFlag == ERROR_INFO_MESSAGE_AND_DETAIL) {
			mess.append(pErreurNonFatale.getMessage());
			if (!pErreurNonFatale.getDetail().equals(""))
			{
				mess.append("\n").append(WDMSG.formatPlainMessage(encodedStrings[6])).append(encodedStrings[14]);
				mess.append(pErreurNonFatale.getDetail());
			}
		}
		return mess.toString();
	}

	public static void erreurGeneration(String p_message)
	{
		WDContexte pContexte = WDAppelContexte.getContexte();

		File f = WDProjet.getInstance().getFichierErrWL();
		if(f != null)
		{
			try {
				FileOutputStream fos = new FileOutputStream(f);
				fos.write( ValueConverter.encodeDefault(p_message));
				fos.close();
				WDProjet.getInstance().terminerApplication();
			} catch (Exception e) {}
		}
		else
		{
			// Rien n'est affiché si la fenêtre en cours porte ce nom
			WDComposantFenetre pFenetreWD = pContexte.getFenetreEnCours();
			if(pFenetreWD!=null && pFenetreWD.getNomFenetre().equals(encodedStrings[3]))
				return;
			if(DialogBoxManager.getInstance().showMessage(2, WDMSG.formatPlainMessageArg1(encodedStrings[2],p_message),new String[0],1)==0)
			{
				WDProjet.getInstance().terminerApplication();
			}
		}	
	}

	// Fonction de traitement des exceptions
	public static final void handleThrowable(Throwable p_pThrowable){
		if(p_pThrowable instanceof WDException)
			showIfTopLevel((WDException)p_pThrowable);
		else if(p_pThrowable instanceof ControlError){
			WDContexte pContexte = WDAppelContexte.getContexte();
			if(pContexte.getTaillePileAppel()  > 1){ // Vérifie si on est au top Level
				WDContexte.PCode pCode = pContexte.getLastPCode();
				Composant composant = pCode!=null?pCode.getObjetAPCode():null;
				Composant cntrl =  ((ControlError)p_pThrowable).getControl();
				if (composant == null || composant == cntrl)
					throw (ControlError)p_pThrowable; // Exception interceptable
				// On teste que l'objet recu soit soit bien sa propre fenetre mère, soit un objet libéré
				// sinon on l'intercepte automatiquement
				if(composant.getFenetreMere() != cntrl && !composant.isReleased() ){
					return;
				}
				throw (ControlError)p_pThrowable; // Exception interceptable
			}
		}
		// Gestion des focus throwérors
		else if(p_pThrowable instanceof FocusReleaseError){
			((FocusReleaseError)p_pThrowable).restoreFocus();
			((FocusReleaseError)p_pThrowable).clearFocusTarget();

		}
		// Arrêt silencieux du traitement (fin du programme)
		else if(p_pThrowable instanceof QuietError){
		}
		// On gère ici le wrapper des méthodes	
		else if(p_pThrowable instanceof InvocationTargetException){
			handleThrowable(((InvocationTargetException)p_pThrowable).getTargetException());
		}
		// On controle si la cause est bien une exception interne
		else{
			Throwable pThrowable = p_pThrowable.getCause();
			if(pThrowable != null && p_pThrowable.getCause() instanceof WDException)
			{	showIfTopLevel((WDException)p_pThrowable.getCause()); return; }
			// Sans message, on affiche le nom de la classe de l'exception
			String szName = p_pThrowable.getClass().getName();
			reportErrorWithStack(
					p_pThrowable.getMessage()!=null ? encodedStrings[14]+p_pThrowable.getMessage():szName, 
					p_pThrowable.getStackTrace());
		}



	}

	/**
	 * Affiche l'exception levée en cas d'exception au niveau de la fenêtre de niveau le plus haut
	 * sinon l'exception est relancée sur les niveaux haut afin qu'elle soit interceptée.
	 * @param p_pException
	 */
	private static final void showIfTopLevel(WDException p_pException){
		if(WDAppelContexte.getContexte().getTaillePileAppel() <= 1)
			p_pException.afficher();
		else
			throw  p_pException;
	}

	/*********************Info text index****************/
	public static final int ERROR_INFO_COMPLETE = 19;
	public static final int ERROR_INFO_MESSAGE = 2;
	public static final int ERROR_INFO_DETAIL = 17;
	public static final int ERROR_INFO_FULL_MESSAGE = 4;
	public static final int ERROR_INFO_CODE = 0;
	public static final int ERROR_INFO_MESSAGE_AND_DETAIL = 1;

	/**
	 *  Sous programme secret, ne pas y toucher.
	 */

	private static final String[] encodedStrings={
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars(""))};

	private static String decodeChars(char p_pszValue[]){
		for (int i = 0, a=p_pszValue.length; a>i;i++){
			int c;
			switch (i%5){
			case 0: c=101; break;
			case 1: c=47; break;
			case 2: c=57; break;
			case 3: c=33; break;
			default: c=35;
			}	
			p_pszValue[i]=(char)(p_pszValue[i]^c); 
		}
		return new String(p_pszValue).intern();
	}

	private static char[] toXorChars(String pszValue){
		char[] pChars=pszValue.toCharArray();
		if(pChars.length<2 && pChars.length > 0)
			pChars[0]=(char)(pChars[0]^35);
		return pChars;
	}


}
