package fr.pcsoft.wdjava.framework.exception;

/**
 * Interface utilisé pour gérer les erreurs non fatales.
 */
public interface NonFatalErrorHandler
{
	/**
	 * Code associé avec l'erreur dont on souhaite effectuer le traitement.
	 * @return Code de l'erreur à traiter
	 */
	int getErrorCode();

	/**
	 * Méthode de traitement des erreurs non fatales liées à notre erreurs. 
	 * @param error Erreur non fatale à traiter.
	 */
	void handleError(WDErreurNonFatale error);
}
