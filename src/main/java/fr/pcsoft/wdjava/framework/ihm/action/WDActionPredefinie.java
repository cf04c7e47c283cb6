/*
 * Runs a predefined interface action chosen by an integer code. executeActionPredefinie switches
 * on the code and hands window, edit, context and quit actions to private helpers, and
 * platform-specific codes to ExtendedActionPredefinie. Helpers that act on a window read the
 * current one from the call context on each call and do nothing when there is none. Argument
 * counts are checked with checkArgCount before parameters are indexed, and unknown codes report an
 * error through WDErreurManager using a message template.
 */
package fr.pcsoft.wdjava.framework.ihm.action;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.DialogBoxManager;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.database.DatabaseConnection;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.DelaiSettable;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDActionPredefinie implements ActionCodes {
  /**
   * Two message templates built once at class load: the first is formatted with the expected and
   * received argument counts, the second with an unknown action code.
   */
  private final static String[] messages = { decodeString(toXorChars("")),
      decodeString(toXorChars("")) };

  // Code de chiffrage des chaines textes {begin code obfuscation}
  private static String decodeString(final char[] encrypted) {
    final int l = encrypted.length;
    for( int i = 0; l > i; i++ ) {
      final int mask;
      switch (i%5) {
        case 0:
          mask = 0x22;
          break;
        case 1:
          mask = 0x7F;
          break;
        case 2:
          mask = 0x25;
          break;
        case 3:
          mask = 0x1D;
          break;
        default:
          mask = 0x66;
          break;
      }
      encrypted[i] = (char)(encrypted[i] ^ mask);
    }
    return new String(encrypted).intern();
  }

  private static char[] toXorChars(final String toEncrypt) {
    char[] encrypted = toEncrypt.toCharArray();
    if( encrypted.length < 2 && encrypted.length > 0) {
      encrypted[0] ^= 0x66;
    }
    return encrypted;
  }
  // Fin de code de chiffrage des chaines textes {end code obfuscation}

  private static boolean unsupportedAction(final WDObjet[] pParamIn) {
    return false;
  }

  /**
   * Reached only for the context and p-code codes. It returns false with no current window;
   * otherwise it asks the call context's DatabaseConnection, created on demand, to check the code
   * against the file and item the window browses.
   */
  private static boolean checkContextAction(int codeAction, WDObjet[] pParamIn) {
    boolean result = false;
    Fenetre fen = (Fenetre) WDAppelContexte.getContexte().getFenetreEnCours();
    if( fen != null ){
      DatabaseConnection connection = WDAppelContexte.getOrCreateContexte(DatabaseConnection.class);
      result = connection.checkValue(codeAction, fen.getFichierParcouru(), fen.getRubriqueParcourue());
    }
    return result;
  }

  /**
   * Returns false only when there is no current window; with a window it returns true whatever the
   * code.
   */
  private static boolean executeWindowAction(int codeAction, WDObjet[] pParamIn) {
    boolean result = true;
    Fenetre fen = (Fenetre) WDAppelContexte.getContexte().getFenetreEnCours();
    if( fen != null ){
      switch(codeAction) {
        // Chooses between restore and maximize from the window's current state.
        case TOGGLE_MAXIMIZE:
          if( fen.isMaximisee() ){
            fen.restaure();
          } else {
            fen.maximise();
          }
          break;
        case MAXIMIZE:
          fen.maximise();
          break;
        case RESTORE:
          fen.restaure();
          break;
        case ICONIZE:
          fen.iconise();
          break;
        case CAPTURE_SCREEN:
          fen.captureEcran();
          break;
        case CLOSE_WINDOW:
          fen.ferme(true, true, null);
          break;
        case CLOSE_WITH_VALUE:
          // The returned value is optional: with no parameter the window still closes, but no
          // returned value is set here.
          if((pParamIn != null)&&( pParamIn.length > 0)){
            fen.setValeurRenvoyee(pParamIn[0]);
          }
          fen.ferme(true, true, null);
          break;
        default:
          break;
      }
    }  else {
      result = false;
    }
    return result;
  }

  /**
   * Expects two parameters, a flag asking for confirmation and the confirmation text; it returns
   * true only when the application is told to terminate.
   */
  private static boolean quitApplication(WDObjet[] pParamIn) {
    boolean result = false;
    checkArgCount(2, pParamIn);
    // On quitte sans confirmation, ou si l'utilisateur confirme
    if(!pParamIn[0].getBoolean() ||((DialogBoxManager.getInstance().showMessage(2, pParamIn[1].getString(), new String[0], 1) != 0 )) ){
      WDProjet.getInstance().terminerApplication();
      result = true;
    }
    return result;
  }

  /**
   * A null array counts as zero parameters, and extra parameters are accepted. Example: expecting
   * 2 with a one-element array formats messages[0] with "2" and "1" and passes it to
   * WDErreurManager.throwError.
   */
  protected static void checkArgCount(int nbArgAttendu, WDObjet[] pParamIn) {
    int nbArgNonNull = 0;
    if( pParamIn != null ){
      nbArgNonNull = pParamIn.length;
    }

    if(nbArgNonNull < nbArgAttendu) {
      WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[0], String.valueOf(nbArgAttendu), String.valueOf(nbArgNonNull)));
    }
  }

  /**
   * Applies copy, cut or paste to the field that had focus before, found by name through
   * WDIndirection. It returns false when there is no window, no previous field name, the lookup
   * gives null or a non-field object, or the code is not an edit code.
   */
  private static boolean executeEditAction(int codeAction, WDObjet[] pParamIn) {
    Fenetre fen = (Fenetre) WDAppelContexte.getContexte().getFenetreEnCours();
    if( fen != null){
      String nomChampPrecedent = fen.getChampPrecedent();
      if(nomChampPrecedent != null){
        WDObjet champPrecedent = WDIndirection.get2(nomChampPrecedent, 4);
        if((champPrecedent != null) && champPrecedent.isChamp()) {
          switch(codeAction) {
            case COPY:
              ((ChampSaisie)champPrecedent).copier();
              break;
            case CUT:
              ((ChampSaisie)champPrecedent).couper();
              break;
            case PASTE:
              ((ChampSaisie)champPrecedent).coller();
              break;
            default:
              return false;
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns whether the action was carried out. NONE, TOGGLE_ACTION, RAZ, OPEN_WINDOW, CALL_PCODE,
   * EXECUTE_STRING and the procedure codes return true once past their argument checks.
   */
  public static boolean executeActionPredefinie(int codeAction, WDObjet[] pParamIn) {
    boolean result = false;
    switch(codeAction) {
      case CONTEXT_16:
      case CONTEXT_17:
      case PCODE_18:
      case PCODE_19:
        result = checkContextAction(codeAction, pParamIn);
        break;
      case NONE:
        result = true;
        break;
      case CLOSE_WINDOW:
      case MAXIMIZE:
      case ICONIZE:
      case RESTORE:
      case CLOSE_WITH_VALUE:
      case TOGGLE_MAXIMIZE:
      case CAPTURE_SCREEN:
        result = executeWindowAction(codeAction, pParamIn);
        break;
      case QUIT_APP:
        result = quitApplication(pParamIn);
        break;
      case OPEN_WINDOW:
        checkArgCount(1, pParamIn);
        Fenetre.ouvrirFenetre(pParamIn[0], 2, null);
        result = true;
        break;
      case CUT:
      case COPY:
      case PASTE:
        result = executeEditAction(codeAction, pParamIn);
        break;
      case CALL_PCODE:
        checkArgCount(1, pParamIn);
        if(pParamIn[0] instanceof DelaiSettable) {
          ((ChampSaisie)pParamIn[0]).appelPCode(18);
        }
        result = true;
        break;
      case ACTION_29:
      case DEBUG_21:
      case CONTEXT_20:
        // These codes are delegated; a code the extended handler does not recognize yields false
        // rather than an error.
        result = ExtendedActionPredefinie.executeExtended(codeAction,
                                                          pParamIn);
        break;
      case ACTION_28:
        result = unsupportedAction(pParamIn);
        break;
      case RAZ:
        // Resets the current window if one is open; the action counts as done even when none is
        // open.
        Fenetre fen = (Fenetre) WDAppelContexte.getContexte().getFenetreEnCours();
        if(fen != null) {
          fen.raz(true);
        }
        result = true;
        break;
      case PROC_WL_1000:
      case EXECUTE_PROC_WL:
        checkArgCount(1, pParamIn);
        WDObjet nomPROC = pParamIn[0];
        // The first parameter is the procedure name and the rest are forwarded in order. Example:
        // four parameters give a three-element array copied from indexes 1 to 3.
        WDObjet[] vPARAM = new WDObjet[pParamIn.length - 1];
        System.arraycopy(pParamIn, 1, vPARAM, 0, vPARAM.length);
        WDCallback.executerProcWL(nomPROC.getString(), vPARAM);
        result = true;
        break;
      case EXECUTE_STRING:
        checkArgCount(1, pParamIn);
        // Shows the first parameter's text in a message dialog; the dialog's result is not used.
        DialogBoxManager.getInstance().showMessage(0,
                                                   pParamIn[0].getString(),
                                                   new String[0],
                                                   0);
        result = true;
        break;
      case TOGGLE_ACTION:
        result = true;
        break;
      default:
        // Unknown codes end here with result still false; messages[1] is formatted with the code,
        // so code 99 gives the argument "99".
        WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[1], String.valueOf(codeAction)));
        break;
    }
    return result;
  }
}
