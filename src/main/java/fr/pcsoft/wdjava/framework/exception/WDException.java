/*
 * Describes an application error and reports it, either by writing it to the project's error file
 * and ending the application or by showing it in a dialog. Message, detail, code, function name
 * and stack location are static, so each constructor first calls reset() and then overwrites that
 * shared state, and the static getters reflect the most recently built exception. buildMessage
 * turns a stack into the text that afficher, getCause and every printStackTrace overload pass to
 * reportError, while executerProcedureWL lets a named procedure choose the outcome.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.dialog.DialogBoxManager;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

/**
 * Exception spécifiques fins aux applications WD (interface pour la boite de
 * dialogue d'erreure WD).
 */
public class WDException extends RuntimeException
{
	/**
	 * These location fields are set by buildMessage from the first matching stack frame and are
	 * cleared by reset.
	 */
	private static String fileName;

	private static String className;

	private static String methodName;

	private static String message;

	private static String detailMessage;

	private static int lineNumber;

	/**
	 * Captured from the call context on every reset, and so at every construction.
	 */
	public static WDComposantFenetre m_fenetreEnCours;

	private static final String[] texts;
	static
	{
		texts = new String[] { decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")) };
	}

	private static int errorCode = 0;

	private static String functionName = null;

	/**
	 * Full text handed to reportError. It stays empty when a constructor is told not to build the
	 * position text, and reportError then writes the plain message instead.
	 */
	private String stackTraceText = "";

	/**
	 * Holds the frames from the first matching one downward, one per line, and is filled only when
	 * buildMessage gets a non-null array.
	 */
	private String stackTrace = "";

	/**
	 * Constructeur permettant la constuction d'une BDEW a partir d'une erreur
	 * (sans detail)
	 * 
	 * @param message
	 *            message de l'erreur
	 */
	public WDException(String message)
	{
		super(message);
		// reset must come before the assignments, since it clears the very static fields they set.
		reset();
		this.message = message;
		stackTraceText = buildMessage(getStackTrace());
	}

	/**
	 * @param message
	 *            message de l'erreur
	 * @param errorCode
	 *            code de l'erreur
	 */
	public WDException(String message, int errorCode)
	{
		super(message);
		reset();
		this.message = message;
		this.errorCode = errorCode;
		// buildMessage runs last because it reads errorCode and functionName to choose its prefix.
		stackTraceText = buildMessage(getStackTrace());
	}

	/**
	 * @param message
	 *            message de l'erreur
	 * @param nomFonctionWL
	 *            nom de la methode d'ou on suspecte l'origin de l'incident
	 */
	public WDException(String message, String nomFonctionWL)
	{
		super(message);
		reset();
		this.message = message;
		functionName = nomFonctionWL;
		stackTraceText = buildMessage(getStackTrace());
	}

	/**
	 * @param message
	 *            message de l'erreur
	 * @param messageDetail
	 *            detail de l'erreur
	 * @param errorCode
	 *            code de l'erreur
	 * @param afficherIdentEvenement
	 *            construire le texte indiquant la position de l'erreur
	 */
	public WDException(String message, String messageDetail, int errorCode,
			boolean afficherIdentEvenement)
	{
		super(message);
		reset();
		this.message = message;
		this.detailMessage = messageDetail;
		this.errorCode = errorCode;
		if (afficherIdentEvenement)
		{
			stackTraceText = buildMessage(getStackTrace());
		}
	}

	public WDException(String message, String messageDetail,
			String nomFonctionWL, int errorCode, boolean afficherIdentEvenement)
	{
		super(message);
		reset();
		this.message = message;
		detailMessage = messageDetail;
		functionName = nomFonctionWL;
		this.errorCode = errorCode;
		if (afficherIdentEvenement)
		{
			stackTraceText = buildMessage(getStackTrace());
		}
	}

	public WDException(String message, String messageDetail,
			String nomFonctionWL, boolean afficherIdentEvenement)
	{
		super(message);
		reset();
		this.message = message;
		detailMessage = messageDetail;
		functionName = nomFonctionWL;
		if (afficherIdentEvenement)
		{
			stackTraceText = buildMessage(getStackTrace());
		}
	}

	public WDException(String message, String messageDetail,
			boolean afficherIdentEvenement)
	{
		super(message);
		reset();
		this.message = message;
		detailMessage = messageDetail;
		if (afficherIdentEvenement)
		{
			stackTraceText = buildMessage(getStackTrace());
		}
	}

	public WDException(String message, boolean afficherIdentEvenement)
	{
		super(message);
		reset();
		this.message = message;
		if (afficherIdentEvenement)
		{
			stackTraceText = buildMessage(getStackTrace());
		}
	}

	public WDException(String message, StackTraceElement[] stackTraceElement)
	{
		super(message);
		reset();
		this.message = message;
		// Uses the supplied frames in place of this exception's own stack; null skips the stack
		// scan entirely.
		stackTraceText = buildMessage(stackTraceElement);
	}

	/**
	 * Construit le texte de l'erreur et memorise la position du premier
	 * element WL de la pile.
	 */
	private String buildMessage(StackTraceElement[] stackTraceElement)
	{
		// The prefix is added unless errorCode is between 1 and 1000: code 0 (the default) or
		// 73001 gets it, code 500 does not.
		if (!(errorCode > 0 && errorCode <= 1000))
		{
			String prefix = "";
			String pcodeName = WDAppelContexte.getContexte().getNomLastPCode();
			if (!pcodeName.equals(""))
				prefix = WDMSG.formatPlainMessageArg1(texts[6], pcodeName) + "\n";
			// Falls back to the context's current function name and stores it in the static field,
			// so getNomFonctionWL returns it afterwards.
			if (functionName == null || functionName.equals(""))
				functionName = WDAppelContexte.getContexte()
						.getNomFonctionWLEnCours();
			if (!functionName.equals(""))
				prefix += WDMSG.formatMessageArg1(texts[8], functionName) + "\n";
			// Only 73001 adds an extra line here; any other code adds nothing.
			switch (errorCode)
			{
			case 73001:
				prefix += WDMSG.formatDefaultMessage(texts[4]) + texts[2];
				break;
			}
			// The static message itself is prefixed, so getMessageException and the dialog in
			// reportError show the prefixed text.
			message = prefix + message;
		}

		String text = message + texts[11];
		StringBuffer stack = new StringBuffer();
		if (stackTraceElement != null)
		{
			boolean isCallbackEnCause = false;
			for (int i = 0, n = stackTraceElement.length; i < n; i++)
			{
				// Once a frame matches, isCallbackEnCause stays true, so only the first frame
				// whose file name starts with texts[7] fills the location fields. Null frames and
				// null file names never match.
				if ((!isCallbackEnCause && stackTraceElement[i] != null)
						&& (stackTraceElement[i].getFileName() != null)
						&& stackTraceElement[i].getFileName().startsWith(
								texts[7]))
				{
					isCallbackEnCause = true;
					fileName = stackTraceElement[i].getFileName();
					text += texts[2] + WDMSG.formatPlainMessage(texts[10]) + texts[9]
							+ fileName;
					className = stackTraceElement[i].getClassName();
					text += "\n" + WDMSG.formatPlainMessage(texts[13]) + texts[9]
							+ className;
					methodName = stackTraceElement[i].getMethodName();
					text += "\n" + WDMSG.formatPlainMessage(texts[5]) + texts[9]
							+ methodName;
					lineNumber = stackTraceElement[i].getLineNumber();
					text += "\n" + WDMSG.formatPlainMessage(texts[12]) + texts[9]
							+ lineNumber;
				}
				// From the matching frame on, every frame is copied into stackTrace, including the
				// matching one; earlier frames are left out.
				if (isCallbackEnCause)
				{
					stack.append(stackTraceElement[i]).append("\n");
				}
			}
			stackTrace = stack.toString();
		}
		return text;
	}

	/**
	 * Ecrit l'erreur dans le fichier d'erreur WL s'il existe, sinon l'affiche.
	 */
	private void reportError(String en_tete)
	{
		// Because message is static, each call made with code 73001 prepends this line again, on
		// top of the line buildMessage added.
		switch (errorCode)
		{
		case 73001:
			message = WDMSG.formatDefaultMessage(texts[0]) + texts[2] + message;
			break;
		}
		// Without a call context the message is shown directly, and no error file is looked up.
		if (WDAppelContexte.getContexte() == null)
		{
			DialogBoxManager.getInstance().showMessage(
					99, message, new String[] {}, 0);
			return;
		}
		File errWL = WDProjet.getInstance().getFichierErrWL();
		// With an error file, the header text (or the message, when the header is empty) is
		// encoded by ValueConverter.encodeDefault and replaces the file's content, and the
		// application is then ended. Any exception on this path is swallowed, and one raised
		// before terminerApplication leaves the application running.
		if (errWL != null)
		{
			try
			{
				FileOutputStream stream = new FileOutputStream(errWL);
				stream.write(ValueConverter
						.encodeDefault(en_tete.equals("") ? message : en_tete));
				stream.close();
				WDProjet.getInstance().terminerApplication();
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			// Without an error file, the dialog shows the message, not the header text.
			String titre = WDProjet.getInstance().getNom() + texts[1]
					+ WDMSG.formatPlainMessage(texts[3]);
			DialogBoxManager
					.getInstance()
					.showMessage(
							99, message, new String[] {}, 0);
		}
	}

	public static String getClasse()
	{
		return className;
	}

	public static int getCode()
	{
		return errorCode;
	}

	public static String getFichier()
	{
		return fileName;
	}

	public static int getLigne()
	{
		return lineNumber;
	}

	public static String getMessageException()
	{
		return message;
	}

	public static String getMethode()
	{
		return methodName;
	}

	/**
	 * Returns every static field to empty, zero or null and recaptures the current window. It
	 * needs a call context, because getContexte() is dereferenced directly.
	 */
	public static void reset()
	{
		message = "";
		detailMessage = "";
		lineNumber = 0;
		errorCode = 0;
		methodName = "";
		fileName = "";
		className = "";
		functionName = null;
		m_fenetreEnCours = WDAppelContexte.getContexte().getFenetreEnCours();
	}

	private static String decode(char[] spltext)
	{
		int j = spltext.length;
		// Each char is XORed with a key that repeats every five chars: index 6 gives 6 % 5 = 1,
		// which is key 120.
		for (int i = 0; j > i; i++)
			spltext[i] = ((char) (spltext[i] ^ getCompteur(i)));
		return new String(spltext).intern();
	}

	private static char[] toChars(String text)
	{
		char[] chars = text.toCharArray();
		// Only a one-character input is changed, its single char XORed with 0x10.
		if (chars.length < 2 && chars.length > 0)
		{
			chars[0] ^= 0x10;
		}
		return chars;
	}

	private static int getCompteur(int compteur)
	{
		int value = '\000';
		switch (compteur % 5)
		{
		case 0:
			value = 24;
			break;
		case 1:
			value = 120;
			break;
		case 2:
			value = 125;
			break;
		case 3:
			value = 60;
			break;
		default:
			value = 16;
		}
		return value;
	}

	public void afficher()
	{
		reportError(stackTraceText);
	}

	public void executerProcedureWL(String proc)
	{
		// An unknown procedure name makes this method do nothing at all.
		WDCallback callback = WDCallback.chercherProcedure(proc, 0);
		if (callback != null)
		{
			Object ret = null;
			try
			{
				// The procedure gets no arguments. On a reflection failure the error is logged and
				// ret stays null.
				ret = callback.executerProcedureCallback(new WDObjet[] {}, 1);
			}
			catch (IllegalArgumentException e)
			{
				DebugLog.logException(texts[14] + proc, e);
			}
			catch (IllegalAccessException e)
			{
				DebugLog.logException(texts[14] + proc, e);
			}
			catch (InvocationTargetException e)
			{
				DebugLog.logException(texts[14] + proc, e);
				Throwable ciblePrincipal = e.getTargetException();
				// A WDException raised inside the procedure is rethrown as is; any other cause is
				// only logged.
				if (ciblePrincipal instanceof WDException)
				{
					throw (WDException) ciblePrincipal;
				}
			}
			// The numeric result chooses the outcome: -2147483647 rethrows this exception and
			// -2147483645 throws a FocusReleaseError with no control. Any other value, a
			// non-numeric result or null ends the application.
			if (ret != null && ret instanceof WDObjet
					&& ((WDObjet) ret).isNumerique())
			{
				switch (((WDObjet) ret).getInt())
				{
				case -2147483647:
					throw this;
				case -2147483645:
					throw new FocusReleaseError(null);
				default:
					break;
				}
			}
			WDProjet.getInstance().terminerApplication();
		}
	}

	public Throwable getCause()
	{
		// Reading the cause reports the error first, exactly as printStackTrace does, so it can
		// write the error file and end the application.
		reportError(stackTraceText);
		return super.getCause();
	}

	public String getMessageDetail()
	{
		return detailMessage;
	}

	public final String getNomFonctionWL()
	{
		// Never returns null, mapping an unset name to the empty string.
		return functionName != null ? functionName : "";
	}

	public void printStackTrace()
	{
		reportError(stackTraceText);
	}

	public void printStackTrace(PrintStream s)
	{
		// The given stream is not written to; the report goes through reportError, like the other
		// overloads.
		reportError(stackTraceText);
	}

	public void printStackTrace(PrintWriter s)
	{
		reportError(stackTraceText);
	}

	public final void setNomFonctionWL(String nomFonctionWL)
	{
		// Changes only the shared static name; the text already held in stackTraceText is not
		// rebuilt.
		functionName = nomFonctionWL;
	}
}
