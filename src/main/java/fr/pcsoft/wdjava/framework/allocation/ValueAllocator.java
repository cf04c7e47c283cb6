package fr.pcsoft.wdjava.framework.allocation;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDDuree;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDMonetaire;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;

/**
 * Création des variables à partir de leur identifiant de type ({@link WDObjet#getTypeVar()}).
 */
public final class ValueAllocator {

	private ValueAllocator() {
	}

	public static WDObjet allocate(int p_type) {
		return allocate(p_type, null);
	}

	/** Crée une variable du type donné, initialisée avec la valeur si elle n'est pas null. */
	public static WDObjet allocate(int p_type, WDObjet p_valeur) {
		WDObjet objet;
		switch (p_type) {
		case 1:
			objet = new WDBooleen();
			break;
		case 8:
			objet = new WDEntier();
			break;
		case 9:
			objet = new WDEntier8();
			break;
		case 10:
			objet = new WDMonetaire();
			break;
		case 12:
			objet = new WDReel();
			break;
		case 16:
			objet = new WDChaineA();
			break;
		case 17:
			objet = new WDChaineU("");
			break;
		case 24:
			objet = new WDDate();
			break;
		case 25:
			objet = new WDHeure();
			break;
		case 26:
			objet = new WDDateHeure();
			break;
		case 27:
			objet = new WDDuree();
			break;
		default:
			throw new IllegalArgumentException(String.valueOf(p_type));
		}
		if (p_valeur != null) {
			objet.setValeur(p_valeur);
		}
		return objet;
	}
}
