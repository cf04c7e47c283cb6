/*
 * Shows the framework's message boxes, pickers and choice lists as Android dialogs that block the
 * caller until they close. Most message methods build an AlertDialog through createDialog, which
 * sets the title from the current window and pads short text. They then attach button listeners
 * that write into a holder (WDBooleen, WDEntier or a one-element array) and pass the dialog to
 * showDialog. Because every call to showDialog here waits, each method reads its holder only after
 * the dialog has been dismissed. The static messages table is filled once, at class load, by
 * running prepareChars and then decodeString.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.LinearLayout;

import fr.pcsoft.wdandroid.fileopen.DismissMessageListener;
import fr.pcsoft.wdandroid.fileopen.MessagePump;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;

class AndroidDialogProvider extends DialogBoxManager {
	/**
	 * Built once in the static block below; entry 4 is the marker that createDialog turns into
	 * line breaks, and entry 5 is the formatted title of showDialogWithCaption.
	 */
	private static final String[] messages=new String[7];
	static {
		messages[0]=decodeString(prepareChars(""));
		messages[1]=decodeString(prepareChars(""));
		messages[2]=decodeString(prepareChars(""));
		messages[3]=decodeString(prepareChars(""));
		messages[4]=decodeString(prepareChars(""));
		messages[5]=decodeString(prepareChars(""));
		messages[6]=decodeString(prepareChars(""));
	}
	
	/**
	 * Gives each dialog a fresh message id and binds the dismiss listener to that same id, which
	 * is the id pumpModal waits on. Every caller in this class passes true, so each public method
	 * returns only after its dialog is closed.
	 */
	private void showDialog(Dialog _dialog,final boolean _bWaitEnd) {
		final int[] requestCode={MessagePump.nextMessageId()};
		_dialog.setOnDismissListener(new DismissMessageListener(requestCode));
		_dialog.show();
		if(_bWaitEnd) {
			// Attente bloquante jusqu'à la fermeture du dialogue
			MessagePump.pumpModal(0L,requestCode[0],true,null);
		}
	}
	
	/**
	 * Méthode permettant de créer une boite de dialogue standard.
	 * @param _message String
	 * @return AlertDialog
	 */
	private AlertDialog createDialog(String _message) {
		MessagePump.prepareLooper();
		// Each occurrence of the marker string in messages[4] becomes a real newline before the
		// text reaches the builder.
		_message=StringUtils.replace(_message,messages[4],"\n");
		AlertDialog.Builder alertBuilder=new AlertDialog.Builder(ActiviteHolder.getCurrentActivity(true));
		// Avant doit, on assure de mettre le bon titre à la boite de dialogue.
		WDFenetre fct=(WDFenetre) WDAppelContexte.getContexte().getFenetreEnCours();
		// The title is set only when a current window exists, and an empty window title is
		// replaced by a single space rather than left empty.
		if(fct!=null) {
			String caption=DialogBoxManager.getInstance().getDialogTitle(fct);
			if(caption.equals("")) {
				caption=" ";
			}
			alertBuilder.setTitle(caption);
		}
		// Text shorter than 15 characters is padded with spaces up to 15, e.g. a 4-character
		// message gains 11 spaces.
		if(_message.length()<15) {
			_message=StringUtils.pad(_message,15," ");
		}
		
		alertBuilder.setMessage(_message);
		// Being cancelable, the dialog can close without any button click, and then the holder
		// keeps its start value. That value is false for OK/Cancel, 0 for confirm, question and
		// selection, null for the pickers, and -1 for the choice list.
		alertBuilder.setCancelable(true);
		return alertBuilder.create();
	}

	/**
	 * Libellé de bouton : celui d'Android pour le même rôle (les clés des libellés propres ne sont pas disponibles).
	 * @param _idAndroid int identifiant android.R.string
	 * @return String
	 */
	private static String libelle(int _idAndroid) {
		// Button labels come from Android's own string resources in the current activity.
		return ActiviteHolder.getCurrentActivity(true).getString(_idAndroid);
	}

	/**
	 * Each character is XORed in place with a key picked by its index modulo 5: '~', '7', 'S' and
	 * 'O' for remainders 0 to 3, and '8' for remainder 4. For example, index 7 gives 7%5=2, so its
	 * key is 'S'. The result is interned.
	 */
	private static String decodeString(char[] _message) {
		int taille=_message.length;
		for (int i=0;taille>i;i++) {
			char lettre=_message[i];
			int cle='8';
			switch(i%5) {
			case 0:
				cle='~';
				break;
			case 1:
				cle='7';
				break;
			case 2:
				cle='S';
				break;
			case 3:
				cle='O';
				break;
			}
			lettre^=cle;
			_message[i]=lettre;
		}
		return new String(_message).intern();
	}
	/**
	 * Only a one-character input has its first character XORed with '8' here. That character is
	 * XORed again with '~' in decodeString, while empty and longer inputs pass through unchanged.
	 */
	private static char[] prepareChars(String _message) {
		char[] c=_message.toCharArray();
		if(c.length<2 && c.length > 0)
			c[0]^='8';
		return c;
	}
	@Override
	public int processFileDialog(DialogFactory _fileDlg,File _dossierStart,File _fichierRecherche) {
		return 1;
	}

	@Override
	public String showTextDialog(DialogFactory _textDlg,String _dialogTitle,String _defaultText,String _lastDir,String _filterExt) {
		return null;
	}

	@Override
	public String showTextDialogFull(DialogFactory _textDlg, String _title, String _message, String _defaultText, String _defaultName, String _extensionList, int _iParam) {
		return null;
	}

	/**
	 * Méthode permettant d'afficher une boite de dialogue "information".
	 * @param _message String
	 */
	@Override
	protected void showInfoDialog(String _message) {
		AlertDialog dialog=createDialog(_message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				libelle(android.R.string.ok),
				new InfoOkListener(this));
		showDialog(dialog,true);
	}

	/**
	 * Affiche une boite de dialogue avec un bouton 'OK' et 'Cancel'
	 * @param _message String
	 * @param _nFlag int
	 * @return boolean
	 */
	@Override
	protected boolean showOkCancelDialog(String _message,int _nFlag) {
		AlertDialog dialog=createDialog(_message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		// The OK and Cancel listeners write into this holder, and it is read only after showDialog
		// has returned.
		final WDBooleen valeurFlag=new WDBooleen(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,libelle(android.R.string.ok),new OkButtonListener(this,valeurFlag));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,libelle(android.R.string.cancel),new CancelButtonListener(this,valeurFlag));
		showDialog(dialog,true);
		return valeurFlag.getBoolean();
	}

	/**
	 * Affiche un message d'erreur.
	 * @param _message String
	 */
	@Override
	protected void showErrorDialog(String _message) {
		AlertDialog dialog=createDialog(_message);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,libelle(android.R.string.ok),new DismissClickListener(this));
		showDialog(dialog,true);
	}

	/**
	 * Méthode permettant de réaliser une boite de dialogue confirmant la validation d'une opération.
	 * @param _message String
	 * @param _nFlag int
	 * @return int
	 */
	@Override
	protected int showConfirmDialog(String _message,int _nFlag) {
		AlertDialog dialog=createDialog(_message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		final WDEntier valeurFlag=new WDEntier(0);
		// Yes, No and Cancel go to the positive, negative and neutral slots; each listener stores
		// its own code in valeurFlag, which is returned after the dialog closes.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,libelle(android.R.string.yes),new ConfirmYesListener(this,valeurFlag));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,libelle(android.R.string.no),new ConfirmNoListener(this,valeurFlag));
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL,libelle(android.R.string.cancel),new ConfirmCancelListener(this,valeurFlag));
		showDialog(dialog,true);
		return valeurFlag.getInt();
	}

	/**
	 * Réalise un boite de dialogue type validation de question.
	 * @param _message String
	 * @param _nFlag int
	 * @return int
	 */
	@Override
	protected int showQuestionDialog(String _message,int _nFlag) {
		AlertDialog dialog=createDialog(_message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		final WDEntier valeurFlag=new WDEntier(0);
		// Same as showConfirmDialog, but without the neutral Cancel button, so only Yes, No or a
		// dismissal can set the result.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,libelle(android.R.string.yes),new ConfirmYesListener(this,valeurFlag));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,libelle(android.R.string.no),new ConfirmNoListener(this,valeurFlag));
		showDialog(dialog,true);
		return valeurFlag.getInt();
	}

	@Override
	public String showOptionDialogFull(DialogFactory _optionDlg,String _founderTitle,String _founderMessage,String _defaultRadio,String _optionString,String _btnLabel,int _iParam) {
		return null;
	}

	/**
	 * Affiche un message.
	 * @param _message String
	 */
	@Override
	protected void showOutput(String _message) {
		// Plain output goes through the error dialog, so it shows with the alert icon and a single
		// OK button.
		showErrorDialog(_message);
	}

	@Override
	protected void showDialogWithCaption(String _messageTitre,String _message,String _okLabel,String _cancelLabel) {
		AlertDialog dialog=createDialog(_message);
		// This title replaces the window title that createDialog set. Because the dialog is not
		// cancelable, only the OK button can close it.
		dialog.setTitle(WDMSG.formatMessage(messages[5]));
		dialog.setCancelable(false);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,libelle(android.R.string.ok),new CaptionOkListener(this));
		showDialog(dialog,true);
	}

	@Override
	public WDDate showDatePicker(WDDate _defaultDate,String _defaultText) {
		// A null default becomes a new WDDate, and the month is passed minus 1, e.g. month 3 is
		// passed as 2.
		if(_defaultDate==null) {
			_defaultDate=new WDDate();
		}
		// Filled by DateSetListener; if the dialog closes without a date being set, null is
		// returned.
		final WDDate[] oDate=new WDDate[1];
		showDialog(new DateDialog(this,ActiviteHolder.getCurrentActivity(),new DateSetListener(this,oDate),
				_defaultDate._getAnnee(),_defaultDate._getMois()-1,_defaultDate._getJour(),_defaultText),true);
		return oDate[0];
	}

	@Override
	public WDHeure showTimePicker(WDHeure _defaultHeure,boolean _modeHeure24,String _defaultText) {
		if(_defaultHeure==null) {
			_defaultHeure=new WDHeure();
		}
		final WDHeure[] oHeure=new WDHeure[1];

		showDialog(new TimeDialog(this,ActiviteHolder.getCurrentActivity(),new TimeSetListener(this,oHeure),
				_defaultHeure._getHeure(),_defaultHeure._getMinute(),_modeHeure24,_defaultText),true);
		return oHeure[0];
	}

	@Override
	public void showMessageWithType(String _message, int _type) {
	}

	@Override	
	public void showMessageBox(String _fileTitle,String _body,String _key) {
	}
	@Override
	public int showChoiceDialog(String[] _choices) {
		// Starts at -1 and is returned unchanged when the list closes without a selection.
		final int[] selectedItem=new int[]{-1};
		AlertDialog.Builder alertBuilder=new AlertDialog.Builder(ActiviteHolder.getCurrentActivity());
		alertBuilder.setItems(_choices,new ChoiceClickListener(this,selectedItem));
		showDialog(alertBuilder.create(),true);
		return selectedItem[0];
	}
	/**
	 * Non implémenté : renvoie toujours null.
	 */
	@Override
	public WDObjet showInputDialog(String _message,WDObjet _vide)  {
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
		final WDEntier valeurFlag=new WDEntier(0);
		AlertDialog dialog=createDialog(_message);
		// Icon types 1 and 3 show the info icon and type 2 the alert icon. Any other type uses
		// _icone, but only when it is non-empty and ImageLoader returns a drawable.
		switch(_nIconType) {
		case 1:
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			break;
		case 2:
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			break;
		case 3:
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			break;
		default:
			if(_icone!=null&&!_icone.equals("")) {
				Drawable d=ImageLoader.getDrawable(_icone);
				if(d!=null) {
					dialog.setIcon(d);
				}
			}
			break;
		}
		int nbBtnVisible=_tabNomBouton.length;
		StringBuffer sf;
		int tailleBarre;
		// Each label is rewritten in place by toDialogLabel, so the caller's array is changed.
		for(int i=0; i<nbBtnVisible; i++) {
			sf=new StringBuffer();
			StringUtils.toDialogLabel(_tabNomBouton[i].toString(),sf);
			_tabNomBouton[i]=sf.toString();
		}
		// Au plus trois boutons : positif, neutre, négatif
		tailleBarre=Math.min(3,_tabNomBouton.length);
		for(int i=0; i<tailleBarre; i++) {
			int btnPos=DialogInterface.BUTTON_NEUTRAL;
			switch(i) {
			case 0:
				btnPos=DialogInterface.BUTTON_POSITIVE;
				break;
			case 1:
				btnPos=(tailleBarre>2)?DialogInterface.BUTTON_NEUTRAL:DialogInterface.BUTTON_NEGATIVE;
				break;
			case 2:
				btnPos=DialogInterface.BUTTON_NEGATIVE;
				break;
			}
			// The code stored when this button is clicked is its entry in _tabType, or 0 when
			// _tabType is shorter than the button list.
			final int button=(i<_tabType.length)?_tabType[i]:0;
			dialog.setButton(btnPos,_tabNomBouton[i],new SelectionButtonListener(this,valeurFlag,button));
		}
		EditText textControl=null;
		// A text field is added only when _choixReponse is given; it is prefilled with its value
		// and selects all of its text on focus.
		if(_choixReponse!=null) {
			LinearLayout layout=new LinearLayout(dialog.getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			textControl=new EditText(dialog.getContext());
			textControl.setText(_choixReponse.getString());
			textControl.setSelectAllOnFocus(true);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(8,2,8,2);
			layout.addView(textControl,layoutParams);
			dialog.setView(layout);
		}
		showDialog(dialog,true);
		int resultValue=valeurFlag.getInt();
		// The typed text is written back only if the slot at _defautBouton lies within the shown
		// buttons and its type equals the result. For example, with types {1,2} and default 0,
		// clicking the first button (result 1) stores the text, while clicking the second (result
		// 2) does not.
		if(_choixReponse!=null) {
			for(int i=0; i<tailleBarre; i++) {
				if(((i<_tabType.length)?_tabType[i]:0)==resultValue&&i==_defautBouton) {
					_choixReponse.setValeur((textControl!=null?textControl.getText().toString():""));
					return resultValue;
				}
			}
		}
		return resultValue;
	}
}
