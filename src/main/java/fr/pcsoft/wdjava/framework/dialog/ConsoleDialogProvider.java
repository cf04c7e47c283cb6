package fr.pcsoft.wdjava.framework.dialog;

import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.io.File;

public class ConsoleDialogProvider extends DialogBoxManager {
	private static final String[] messages=new String[10];
	static {
		messages[0]=decodeString(prepareChars(""));
		messages[1]=decodeString(prepareChars(""));
		messages[2]=decodeString(prepareChars(""));
		messages[3]=decodeString(prepareChars(""));
		messages[4]=decodeString(prepareChars(""));
		messages[5]=decodeString(prepareChars(""));
		messages[6]=decodeString(prepareChars(""));
		messages[7]=decodeString(prepareChars(""));
		messages[8]=decodeString(prepareChars(""));
		messages[9]=decodeString(prepareChars(""));
	}

	private static String decodeString(char[] _message) {
		int taille=_message.length;
		for (int i=0;taille>i;i++) {
			char lettre=_message[i];
			int cle='\u0010';
			switch(i%5) {
			case 0:
				cle='\b';
				break;
			case 1:
				cle='N';
				break;
			case 2:
				cle='\f';
				break;
			case 3:
				cle='C';
				break;
			}
			lettre^=cle;
			_message[i]=lettre;
		}
		return new String(_message).intern();
	}
	private static char[] prepareChars(String _message) {
		char[] c=_message.toCharArray();
		if(c.length<2 && c.length > 0)
			c[0]^='\u0010';
		return c;
	}

	@Override
	public int processFileDialog(DialogFactory _fileDlg,File _dossierStart,File _fichierRecherche) {
		DebugLog.log(messages[1]);
		return 0;
	}

	@Override
	public String showTextDialog(DialogFactory _textDlg,String _dialogTitle,String _defaultText,String _lastDir,String _filterExt) {
		DebugLog.log(messages[4]);
		return "";
	}

	@Override
	public String showTextDialogFull(DialogFactory _textDlg, String _title, String _message, String _defaultText, String _defaultName, String _extensionList, int _iParam) {
		DebugLog.log(messages[3]);
		return "";
	}

	/**
	 * Méthode permettant d'afficher une boite de dialogue "information".
	 * @param _message String
	 */
	@Override
	protected void showInfoDialog(String _message) {
		System.out.println(_message);
	}

	/**
	 * Affiche une boite de dialogue avec un bouton 'OK' et 'Cancel'
	 * @param _message String
	 * @param _nFlag int
	 * @return boolean
	 */
	@Override
	protected boolean showOkCancelDialog(String _message,int _nFlag) {
		DebugLog.log(messages[1]);
		return false;
	}

	/**
	 * Affiche un message d'erreur.
	 * @param _message String
	 */
	@Override
	protected void showErrorDialog(String _message) {
		System.err.println(_message);
	}

	/**
	 * Méthode permettant de réaliser une boite de dialogue confirmant la validation d'une opération.
	 * @param _message String
	 * @param _nFlag int
	 * @return int
	 */
	@Override
	protected int showConfirmDialog(String _message,int _nFlag) {
		DebugLog.log(messages[1]);
		return 0;
	}

	/**
	 * Réalise un boite de dialogue type validation de question.
	 * @param _message String
	 * @param _nFlag int
	 * @return int
	 */
	@Override
	protected int showQuestionDialog(String _message,int _nFlag) {
		DebugLog.log(messages[1]);
		return 0;
	}

	@Override
	public String showOptionDialogFull(DialogFactory _optionDlg,String _founderTitle,String _founderMessage,String _defaultRadio,String _optionString,String _btnLabel,int _iParam) {
		DebugLog.log(messages[9]);
		return "";
	}

	/**
	 * Affiche un message.
	 * @param _message String
	 */
	@Override
	protected void showOutput(String _message) {
		System.out.println(_message);
	}

	@Override
	protected void showDialogWithCaption(String _messageTitre,String _message,String _okLabel,String _cancelLabel) {
		System.err.println(_message);
		WDProjet.getInstance().terminerApplication();
	}

	@Override
	public WDDate showDatePicker(WDDate _defaultDate,String _message) {
		DebugLog.log(messages[2]);
		return null;
	}

	@Override
	public WDHeure showTimePicker(WDHeure _defaultTime,boolean _modeHeure24,String _message) {
		DebugLog.log(messages[5]);
		return null;
	}

	@Override
	public void showMessageWithType(String _message, int _type) {
		System.err.println(_message);
	}

	@Override	
	public void showMessageBox(String _fileTitle,String _body,String _key) {
		DebugLog.log(messages[7]);
	}
	@Override
	public int showChoiceDialog(String[] _choices) {
		DebugLog.log(messages[6]);
		return -1;
	}
	/**
	 * Non implémenté : renvoie toujours null.
	 */
	@Override
	public WDObjet showInputDialog(String _message,WDObjet _vide)  {
		DebugLog.log(messages[8]);
		return null;
	}

	/**
	 * Méthode de gestion choix dans un dialog de saisie
	 * @param _message String
	 * @param _choixReponse WDObjet
	 * @param _tabNomBouton String[]
	 * @param _tabType int[]
	 * @param _defautBouton int
	 * @param _nTimeOut int
	 * @param _nIconType int
	 * @param _icone String
	 * @return int
	 */
	@Override
	public int showSelectionDialog(String _message,WDObjet _choixReponse,String[] _tabNomBouton,int[] _tabType,int _defautBouton,int _nTimeOut,int _nIconType,String _icone) {
		DebugLog.log(messages[0]);
		return _tabType[_defautBouton];
	}
}
