package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.Composant;

/**
 * PCode d'une méthode, d'un constructeur ou d'un destructeur de classe : garde la classe et l'instance en cours.
 */
public class PCodeClasse extends WDContexte.PCode {
	String	nomClasse	= null;
	WDObjet	objetWX		= null;

	public PCodeClasse(int p_type, Composant p_objetPCode) {
		super(p_type, p_objetPCode);
	}

	@Override
	public void release() {
		super.release();
		// Dropping the instance lets it be collected after release. nomClasse is kept.
		objetWX = null;
	}
}
