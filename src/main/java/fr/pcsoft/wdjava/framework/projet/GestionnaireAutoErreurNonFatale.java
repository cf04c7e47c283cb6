package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.NonFatalErrorHandler;
import fr.pcsoft.wdjava.framework.exception.WDErreurNonFatale;

/**
 * Traitement automatique des erreurs non fatales déclaré sur un PCode
 * ({@link WDContexte#activerGestionAutoErreurNonFatale}) : l'erreur reçoit la valeur de retour prévue
 * pour le traitement. Pour les types 5 et 6, le contexte relance ensuite l'erreur pour sortir du traitement
 * ({@link WDContexte#executerTraitementErreurNonFatale}).
 */
public class GestionnaireAutoErreurNonFatale implements NonFatalErrorHandler {
	private final int		type;
	private final Object	valeurRetour;

	public GestionnaireAutoErreurNonFatale(WDContexte p_contexte, int p_type, Object p_valeurRetour, WDContexte.PCode p_pcode) {
		type = p_type;
		valeurRetour = p_valeurRetour;
	}

	@Override
	public int getErrorCode() {
		// The handling type. For 5 and 6, the context relaunches the error afterwards.
		return type;
	}

	@Override
	public void handleError(WDErreurNonFatale p_erreur) {
		// Only a WDObjet is given to the error; any other value, or null, leaves its return value
		// untouched.
		if (valeurRetour instanceof WDObjet) {
			p_erreur.setValeurRetour((WDObjet) valeurRetour);
		}
	}
}
