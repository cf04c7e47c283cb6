/*
 * Keeps the last error's message, detail, title and a flag in static fields, so every caller
 * shares one global error state. raiseNonFatal records a message, marks WDObjet.ErreurDetectee and
 * hands a WDErreurNonFatale to the current call context. reset clears all of it, including that
 * marker.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

public class ErrorState
{
	private static String lastMessage = "";
	private static String lastDetail = "";
	private static String lastTitle = "";
	private static boolean errorFlag = false;

	public static void raiseNonFatal(String msg)
	{
		// The marker and lastMessage are set before the context runs its non-fatal handling, so
		// both already hold during that handling.
		WDObjet.ErreurDetectee.setValeur(true);
		lastMessage = msg;
		WDAppelContexte.getContexte().executerTraitementErreurNonFatale(
				new WDErreurNonFatale(msg, ""), 0);
	}

	public static void setErrorFlag(boolean flag)
	{
		errorFlag = flag;
	}

	public static boolean isErrorFlag()
	{
		return errorFlag;
	}

	public static String getLastDetail()
	{
		return lastDetail;
	}

	public static void setLastTitle(String title)
	{
		lastTitle = title;
	}

	public static void reset()
	{
		ErrorState.lastMessage = "";
		ErrorState.lastDetail = "";
		ErrorState.lastTitle = "";
		ErrorState.errorFlag = false;
		WDObjet.ErreurDetectee.setValeur(false);
	}

	public static void setLastDetail(String detail)
	{
		lastDetail = detail;
	}

	public static String getLastTitle()
	{
		return lastTitle;
	}

	public static String getLastMessage()
	{
		return lastMessage;
	}

}
