/*
 * Keeps three settings in shared static fields, loads and saves them through the
 * persistent-parameter store, sets up the database connection on Android, and checks a global
 * password. init must run first: it replaces the unallocated references with a boolean, a boolean
 * and an integer set to false, true and 8. fWD_chargeParametres then overwrites these fields from
 * storage, and fWD_sauveParametres writes them back under the same three keys. Each procedure
 * wraps its body between initExecProcGlobale and finExecProcGlobale, with the latter in a finally
 * block.
 */
package com.fendenex.android_gestionmotdepasse.wdgen;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDSTD.WDAPICrypt;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDVarNonAllouee;
import fr.pcsoft.wdjava.framework.projet.WDCollProcAndroid;

class GWDCPpGlobales extends WDCollProcAndroid {
	/**
	 * All three fields point to the same WDVarNonAllouee.ref object until init gives each one its
	 * own typed value.
	 */
	public static WDObjet vWD_gbEffacePP = WDVarNonAllouee.ref;
	public static WDObjet vWD_gbCaracEtendu = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnLgrGenere = WDVarNonAllouee.ref;
	
	/**
	 * Initialisation de la collection de procédures.
	 */
	public static void init() {
		vWD_gbEffacePP = new WDBooleen() ;
		((WDObjet) vWD_gbEffacePP).setValeur(false);
		vWD_gbCaracEtendu = new WDBooleen() ;
		((WDObjet) vWD_gbCaracEtendu).setValeur(true);
		vWD_gnLgrGenere = new WDEntier() ;
		((WDObjet) vWD_gnLgrGenere).setValeur(8);
	}
	
//--- DEBUT DES PROCEDURES

	// --- Procédure globale interne ChargeParamètres()
	public static void fWD_chargeParametres() {
		initExecProcGlobale("ChargeParam\u00e8tres");
		// Each load passes a string default, so a key that was never saved yields false, true and
		// 8, the same values init sets.
		try {
			((WDObjet) vWD_gbEffacePP).setValeur(WDAPIPersist.chargeParametre(new WDChaineA("EFFACE_PRESSEPAPIER").getString(), new WDBooleen(false).getString()));
			((WDObjet) vWD_gbCaracEtendu).setValeur(WDAPIPersist.chargeParametre(new WDChaineA("CARACTERE_ETENDU").getString(), new WDBooleen(true).getString()));
			((WDObjet) vWD_gnLgrGenere).setValeur(WDAPIPersist.chargeParametre(new WDChaineA("LONGEUR_GENEREE").getString(), new WDEntier(8).getString()));
		} finally {
			finExecProcGlobale();
		}
	}

	// --- Procédure globale interne SauveParamètres()
	public static void fWD_sauveParametres() {
		initExecProcGlobale("SauveParam\u00e8tres");
		try {
			// These keys must match the ones read in fWD_chargeParametres exactly, including the
			// spelling LONGEUR_GENEREE, or saved values are not found on load.
			WDAPIPersist.sauveParametre(new WDChaineA("EFFACE_PRESSEPAPIER").getString(), vWD_gbEffacePP.getString());
			WDAPIPersist.sauveParametre(new WDChaineA("CARACTERE_ETENDU").getString(), vWD_gbCaracEtendu.getString());
			WDAPIPersist.sauveParametre(new WDChaineA("LONGEUR_GENEREE").getString(), vWD_gnLgrGenere.getString());
		} finally {
			finExecProcGlobale();
		}
	}

	// --- Procédure globale interne ConnexionFichier()
	public static void fWD_connexionFichier() {
		initExecProcGlobale("ConnexionFichier");
		try {
			// Outside Android mode the connection is left unchanged.
			if (WDAPIVM.enModeAndroid().getBoolean()) {
				// Describes MaConnexionAndroid on the AndroidMotDePasse database with the
				// WinDevSQLite provider; on failure the error details are shown and the program
				// ends.
				if (((WDObjet) WDAPIHF.hDecritConnexion(new WDChaineA("MaConnexionAndroid").getString(), new WDChaineA("").getString(), new WDChaineA("").getString(), new WDChaineA("AndroidMotDePasse").getString(), new WDChaineA("").getString(), new WDChaineA("WinDevSQLite").getString(), 3)).opEgal(false)) {
					WDAPIDialogue.erreur(new WDChaineA("Impossible de d\u00e9crire la connexion").getString(), new String[]{WDAPIHF.hErreurInfo(1070).getString()});
					WDAPIVM.finProgramme(new WDObjet[]{new WDBooleen(true)});
				}
				// Switches the files matched by "*" to the connection just described, so this must
				// follow hDecritConnexion.
				if (((WDObjet) WDAPIHF.hChangeConnexion(new WDChaineA("*"), new WDChaineA("MaConnexionAndroid"))).opEgal(false)) {
					WDAPIDialogue.erreur(new WDChaineA("Impossible de changer la connexion").getString(), new String[]{WDAPIHF.hErreurInfo(1070).getString()});
					WDAPIVM.finProgramme(new WDObjet[]{new WDBooleen(true)});
				}
			}
		} finally {
			finExecProcGlobale();
		}
	}

	// --- Procédure globale interne ControleMotDePasseGlobal(psMdpGlobal)
	public static WDObjet fWD_controleMotDePasseGlobal(WDObjet vWD_psMdpGlobal) {
		initExecProcGlobale("ControleMotDePasseGlobal");
		WDObjet sMDPCorrect;
		sMDPCorrect = new WDChaineA() ;
		try {
			// No default is given here, so an empty result means no password has been stored yet.
			sMDPCorrect.setValeur(WDAPIPersist.chargeParametre(new WDChaineA("MDPGLOBAL").getString()));
			// Aucun mot de passe global enregistré : le mot de passe saisi devient la référence
			if (((WDObjet) sMDPCorrect).opEgalSouple("")) {
				WDAPIPersist.sauveParametre(new WDChaineA("MDPGLOBAL").getString(), ((WDObjet) WDAPICrypt.crypte(vWD_psMdpGlobal, new WDChaineA("CRYPT_KEY_PLACEHOLDER").getString(), 2, false)).getString());
				return new WDBooleen(true) ;
			} else  {
				// Encrypts the entered password with the same key and arguments and returns true
				// only if the result equals the stored string.
				return new WDBooleen(((WDObjet) sMDPCorrect).opEgal(((WDObjet) WDAPICrypt.crypte(vWD_psMdpGlobal, new WDChaineA("CRYPT_KEY_PLACEHOLDER").getString(), 2, false))));
			}
		} finally {
			finExecProcGlobale();
		}
	}


//--- FIN DES PROCEDURES

}
