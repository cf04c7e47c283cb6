/*
 * Builds the Android window that creates or edits one record of the motdepasse data file, with
 * fields for label, user name, description and password. declarerGlobale takes the record id as
 * the window parameter: a positive id loads that record into the controls, and any other id clears
 * the record buffer. The password is entered through two overlapping fields: a masked one bound to
 * the file and a plain one with no binding. Their modification handlers keep the two in step, and
 * the INT_Masquer switch picks which one is shown. OK copies the controls into the record, adds or
 * modifies it, then refreshes the list in the main window; Générer fills the password from
 * fWD_genere, which draws characters with SecureRandom.
 */
package com.fendenex.android_gestionmotdepasse.wdgen;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIListe;

import fr.pcsoft.wdjava.api.WDVM.WDAPIChaine;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDVarNonAllouee;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDCaseACocher;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieMultiLigne;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieSimple;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDInterrupteur;
import fr.pcsoft.wdjava.framework.ihm.action.WDActionPredefinie;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.ihm.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.framework.ihm.menu.WDOptionMenu;
import fr.pcsoft.wdjava.framework.ihm.oc;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import java.security.SecureRandom;

public class GWDFFEN_EditMDP
	extends WDFenetre
{
	/**
	 * Activity wrapper through which the framework reaches this window; it holds no state of its
	 * own.
	 */
	public static class WDActiviteFenetre
		extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// Returns the single window instance held by the project object, so every activity of
			// this type drives the same FEN_EditMDP object.
			return GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_EditMDP;
		}
	}
	
	/**
	 * On/off switch that decides which of the two password fields is on screen; its value is true
	 * when masking is on.
	 */
	class GWDINT_Masquer extends WDInterrupteur
	{
		/**
		 * The switch's only option, the checkbox labelled "Masquer pendant la saisie"; its own
		 * initialisation just sets label and style.
		 */
		class GWDINT_Masquer_Option_0 extends WDCaseACocher
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setLibelle("Masquer pendant la saisie");
				setHauteurOption(0);
				setStyleLibelleOption(16777215,oc.creerPolice("Droid Sans",-9.0, 0));
				terminerInitialisation();
			}
		}
		
		public GWDINT_Masquer_Option_0 mWD_INT_Masquer_Option_0 = new GWDINT_Masquer_Option_0();
		
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// The option must be added before positionnerOptions lays the options out.
			ajouterOption(mWD_INT_Masquer_Option_0);
			positionnerOptions();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Attaches the control to the enclosing window instance, which the later setters and
			// the change listener rely on.
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setRectCompPrincipal(0,0,316,42);
			setQuid(2639392462950760419l);
			setChecksum("631704129");
			setNom("INT_Masquer");
			setType(5);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(2,210);
			setTailleInitiale(316,42);
			// The design-time value "0" is replaced by init, which forces the switch on when the
			// window opens.
			setValeurInitiale("0");
			setPlan(0);
			setAncrage(0);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(6);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(6);
			setNombreColonne(1);
			setLettreAppel(65535);
			setColonneProportionnelle(false);
			setPersistant(false);
			setLibelleMultiligne(false);
			setHauteurOptionAuto(true);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9.0, 0),2);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setImageCoche("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_CBox.png?E12_A6_Radio",6);
			// Registers the change listener (see activerEcoute below) so that modification fires
			// when the user flips the switch.
			activerEcoute();
			initialiserSousObjets();
			terminerInitialisation();
		}		
		@Override
		public void init()
		{
			// Starting checked means the masked field is the one in use at first, which matches
			// the plain field being created invisible.
			super.init();
			setValeur(true);
		}
		@Override
		public void modification()
		{
			super.modification();
			// Shows exactly one of the two stacked password fields: on hides the plain field and
			// shows the masked one, off does the reverse. Both already hold the same text because
			// of their mirroring handlers.
			mWD_SAI_Mot_de_passe.setVisible(getBoolean());
			mWD_SAI_Mot_de_passeVisible.setVisible(!getBoolean());
			}
		@Override
		public void activerEcoute()
		{
			 // Only modification events are wired, so a click without a value change does nothing
			 // here.
			 activerEcouteurModification();
		}		
		
	}
	/**
	 * Context menu for the window, holding one option named Option1; the window hooks it up
	 * through setMenuContextuel and ajouterMenuContextuel.
	 */
	class GWDMMenuContextuel1 extends WDMenuContextuel
	{
		class GWDMOption1 extends WDOptionMenu
		{
			public GWDMOption1(boolean pInitialiserFenetre)
			{
				super(pInitialiserFenetre);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
				setConteneurMenu(GWDMMenuContextuel1.this);
				setQuid(2639392462951088099l);
				setNom("Option1");
				setType(40001);
				setLibelle("Option1");
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(2);
				setAffichageDansActionBar(false);
				// Calls the window-level activerEcoute, whose body in this class is empty.
				GWDFFEN_EditMDP.this.activerEcoute();
			}
		}
		
		public GWDMOption1	mWD_Option1;
		
		public GWDMMenuContextuel1()
		{
			// The option is created in the constructor but only initialised later, in
			// initialiserSousObjets, once the menu itself is being set up.
			mWD_Option1 = new GWDMOption1(true); 
		}
		@Override
		public void initialiserSousObjets()
		{
			// The option is initialised before it is added, so the menu receives a fully
			// configured entry.
			mWD_Option1.initialiserObjet();
			ajouterMenu(mWD_Option1);
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setNom("MenuContextuel1");
			setType(40001);
			setStyleOptionRepos(-150994944,-234881024,oc.creerPolice("Tahoma",-11.0, 0));
			setStyleOptionSurvol(-176160768,-184549376,oc.creerPolice("Tahoma",-11.0, 0));
			// Sub-objects are set up last, after the menu's window and style are set.
			initialiserSousObjets();
		}
	}	
	/**
	 * Cancel button; its only behaviour is predefined action 1.
	 */
	class GWDBTN_Annuler extends WDBouton
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setQuid(2639392462950563811l);
			setChecksum("631507065");
			setNom("BTN_Annuler");
			setType(4);
			setLibelle("Annuler");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(161,376);
			setTailleInitiale(156,48);
			setPlan(0);
			setAncrage(5);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(3);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(9);
			setLettreAppel(65535);
			setTypeBouton(3);
			setTypeActionPredefinie(1);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Cancel_16_5.gif?E5",0,1);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[ ] {1, 4, 1,2, 2, 2,1, 4, 1},10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}		
		@Override
		public void clicSurBoutonGauche()
		{	
			super.clicSurBoutonGauche();
			// Runs predefined action 1, the same action OK runs after saving, without touching the
			// data file.
			WDActionPredefinie.executeActionPredefinie(1, null);
			}
		
		@Override
		public void activerEcoute()
		{
			 activerEcouteurClic();
		}	
	}
	/**
	 * Button that replaces the current password with a newly generated one.
	 */
	class GWDBTN_Generer extends WDBouton
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setQuid(2639392462950694883l);
			setChecksum("631638137");
			setNom("BTN_G\u00e9n\u00e9rer");
			setType(4);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(269,162);
			setTailleInitiale(48,48);
			setPlan(0);
			setAncrage(4);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(5);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(5);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Refresh_16_5.gif?E5",0,2);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[ ] {1, 4, 1,2, 2, 2,1, 4, 1},10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}		
		@Override
		public void clicSurBoutonGauche()
		{	
			super.clicSurBoutonGauche();
			// Writes the generated string into the masked field, the one bound to the motdepasse
			// item, so OK will save it.
			mWD_SAI_Mot_de_passe.setValeur(fWD_genere());
			// Copies the new value into the plain field as well. The two fields then agree
			// whichever one the switch shows; the copy is made here because the plain field is not
			// visible while masking is on.
			mWD_SAI_Mot_de_passeVisible.setValeur(mWD_SAI_Mot_de_passe);
			}
		
		@Override
		public void activerEcoute()
		{
			 activerEcouteurClic();
		}	
	}
	/**
	 * Validates the entry, then saves it to the motdepasse file.
	 */
	class GWDBTN_OK extends WDBouton
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setQuid(2639392462950629347l);
			setChecksum("631572601");
			setNom("BTN_OK");
			setType(4);
			setLibelle("OK");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(3,376);
			setTailleInitiale(156,48);
			setPlan(0);
			setAncrage(5);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(4);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(8);
			setLettreAppel(65535);
			setTypeBouton(1);
			setTypeActionPredefinie(1);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_ok_16_5.gif?E5",0,1);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9.0, 0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[ ] {1, 4, 1,2, 2, 2,1, 4, 1},10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}		
		@Override
		public void clicSurBoutonGauche()
		{	
			super.clicSurBoutonGauche();
			// Shows an error and returns focus to the label field when it is empty.
			if (mWD_SAI_Libelle.opEgalSouple("")) 
			{
				WDAPIDialogue.erreur(new WDChaineA("Vous devez saisir un libell\u00e9").getString());
				WDAPIDivers.repriseSaisie(mWD_SAI_Libelle);
				}
			// Same check for the masked password field. That field always holds the password,
			// because the plain field's handler copies into it while the plain field is shown.
			if (mWD_SAI_Mot_de_passe.opEgalSouple("")) 
			{
				WDAPIDialogue.erreur(new WDChaineA("Vous devez saisir un mot de passe").getString());
				WDAPIDivers.repriseSaisie(mWD_SAI_Mot_de_passe);
				}
			// Moves every bound control into the motdepasse record buffer: SAI_Libelle to
			// libmotdepasse, SAI_Utilisateur to nomutilisateur, SAI_Description to description and
			// SAI_Mot_de_passe to motdepasse. SAI_Mot_de_passeVisible has no binding, so it is
			// never written directly.
			WDAPIFenetre.ecranVersFichier(GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_EditMDP,WDAPIHF.getFichierSansCasseNiAccent("motdepasse"));
			
			// The window parameter decides the operation. With gnIDMDP equal to -1 the buffer is
			// appended as a new record; any other value, such as 12, modifies the record currently
			// held in the buffer, which declarerGlobale read when the window opened.
			if (vWD_gnIDMDP.opEgal(-1)) 
			{
//				Ajout
				WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("motdepasse"));
			}
			else 
			{
//				Modification
				WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("motdepasse"));
			}
			// Refreshes the password list in the main window so the added or changed record
			// appears there.
			WDAPIListe.listeAffiche(GWDPAndroid_GestionMotDePasse.ms_Project.getFEN_PassePpal().mWD_LISTE_MotDePasse,new WDChaineA("Reset"));
			// Ends with the same predefined action as the Annuler button.
			WDActionPredefinie.executeActionPredefinie(1, null);
			}
		
		@Override
		public void activerEcoute()
		{
			 activerEcouteurClic();
		}	
	}
	/**
	 * Multi-line description field bound to the description item; it has no event handlers.
	 */
	class GWDSAI_Description extends WDChampSaisieMultiLigne
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setRectLibelle(0,0,320,23);
			setRectCompPrincipal(0,23,320,91);
			setQuid(2639392462950498275l);
			setChecksum("631448475");
			setNom("SAI_Description");
			setType(20001);
			setLibelle("Description");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(2,254);
			setTailleInitiale(320,116);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			setMotDePasse(false);
			// This binding is what makes fichierVersEcran and ecranVersFichier move the
			// description to and from the file.
			setLiaisonFichier("motdepasse","description");
			setAncrage(10);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(2);
			setTauxAncrage(1000,1000,1000,1000);
			setEllipse(0);
			setIndication("");
			setNumTab(7);
			setModeAscenseur(2,0);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(true);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9.0, 0),3);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setCadreInterne9Images("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Edt.png?E5_3NP_10_10_10_10",new int[ ] {1, 4, 1, 4, 2, 4, 1, 4, 1},new int[ ] {10,10,10,10},5,5);
			setStyleSaisie(0,-1,creerPolice("Droid Sans",-9.0, 0));
			activerEcoute();
			terminerInitialisation();
		}		
		
		@Override
		public void activerEcoute()
		{
			 
		}		
		
	}
	/**
	 * Single-line label field bound to libmotdepasse. OK refuses to save while it is empty.
	 */
	class GWDSAI_Libelle extends WDChampSaisieSimple
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setRectCompPrincipal(0,2,316,48);
			setQuid(2639392462950367203l);
			setChecksum("631309545");
			setNom("SAI_Libelle");
			setType(20001);
			setLibelle("Libell\u00e9");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(2,6);
			setTailleInitiale(316,52);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			setMotDePasse(false);
			// Binds the field to the libmotdepasse item of motdepasse.
			setLiaisonFichier("motdepasse","libmotdepasse");
			setAncrage(8);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(1);
			setTauxAncrage(1000,1000,1000,1000);
			setEllipse(0);
			setIndication("");
			setNumTab(1);
			setModeAscenseur(2,2);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9.0, 0),-2);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setCadreInterne9Images("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Edt.png?E5_3NP_10_10_10_10",new int[ ] {1, 4, 1, 4, 2, 4, 1, 4, 1},new int[ ] {10,10,10,10},5,5);
			setStyleSaisie(0,-1,creerPolice("Droid Sans",-9.0, 0));
			activerEcoute();
			terminerInitialisation();
		}		
		
		@Override
		public void activerEcoute()
		{
			 
		}		
	}
	/**
	 * Masked password field bound to the motdepasse item. It is the source of the saved password.
	 */
	class GWDSAI_Mot_de_passe extends WDChampSaisieSimple
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setRectLibelle(0,0,270,23);
			setRectCompPrincipal(0,23,270,48);
			setQuid(2639392462950432739l);
			setChecksum("631375168");
			setNom("SAI_Mot_de_passe");
			setType(20001);
			setLibelle("Mot de passe");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(2,143);
			setTailleInitiale(270,73);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			// Masked entry: characters are hidden while typing.
			setMotDePasse(true);
			setLiaisonFichier("motdepasse","motdepasse");
			setAncrage(8);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(9);
			setTauxAncrage(1000,1000,1000,1000);
			setEllipse(0);
			setIndication("");
			setNumTab(3);
			setModeAscenseur(2,2);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(true);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9.0, 0),3);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setCadreInterne9Images("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Edt.png?E5_3NP_10_10_10_10",new int[ ] {1, 4, 1, 4, 2, 4, 1, 4, 1},new int[ ] {10,10,10,10},5,5);
			setStyleSaisie(0,-1,creerPolice("Droid Sans",-9.0, 0));
			activerEcoute();
			terminerInitialisation();
		}		
		@Override
		public void modification()
		{
			super.modification();
			// Only the field on screen pushes its text to its twin. The hidden twin is never the
			// one being edited, so it never writes back.
			if (getVisible().getBoolean())
			{
				// Keeps the plain field equal to what is typed here, ready for when the switch is
				// turned off.
				mWD_SAI_Mot_de_passeVisible.setValeur(this);
			}
			}
		
		@Override
		public void activerEcoute()
		{
			 activerEcouteurModification();
		}		
		
	}
	/**
	 * Plain-text twin of the password field, stacked at the same position and size. It starts
	 * hidden and has no file binding.
	 */
	class GWDSAI_Mot_de_passeVisible extends WDChampSaisieSimple
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setRectLibelle(0,0,270,23);
			setRectCompPrincipal(0,23,270,48);
			setQuid(2639392462950825955l);
			setChecksum("631768297");
			setNom("SAI_Mot_de_passeVisible");
			setType(20001);
			setLibelle("Mot de passe");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(2,143);
			setTailleInitiale(270,73);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			// Unmasked, so the password is readable while this field is shown.
			setMotDePasse(false);
			setAncrage(8);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			// Hidden at start, matching the switch being turned on in its init.
			setVisibleInitial(false);
			setAltitude(7);
			setTauxAncrage(1000,1000,1000,1000);
			setEllipse(0);
			setIndication("");
			setNumTab(4);
			setModeAscenseur(2,2);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(true);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9.0, 0),3);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setCadreInterne9Images("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Edt.png?E5_3NP_10_10_10_10",new int[ ] {1, 4, 1, 4, 2, 4, 1, 4, 1},new int[ ] {10,10,10,10},5,5);
			setStyleSaisie(0,-1,creerPolice("Droid Sans",-9.0, 0));
			activerEcoute();
			terminerInitialisation();
		}		
		@Override
		public void modification()
		{
			super.modification();
			// Mirror of the masked field's handler: edits made here are copied into the bound
			// field, so OK saves them even though this field has no binding.
			if (getVisible().getBoolean())
			{
				mWD_SAI_Mot_de_passe.setValeur(this);
			}
			}
		
		@Override
		public void activerEcoute()
		{
			 activerEcouteurModification();
		}		
		
	}
	/**
	 * User-name field bound to the nomutilisateur item; it has no event handlers and is not
	 * checked by OK.
	 */
	class GWDSAI_Utilisateur extends WDChampSaisieSimple
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditMDP.this.getWDFenetreThis());
			setRectLibelle(0,0,320,23);
			setRectCompPrincipal(0,23,320,48);
			setQuid(2639392462950891491l);
			setChecksum("631833833");
			setNom("SAI_Utilisateur");
			setType(20001);
			setLibelle("Utilisateur");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(2,73);
			setTailleInitiale(320,73);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			setMotDePasse(false);
			// Binds the field to the nomutilisateur item of motdepasse.
			setLiaisonFichier("motdepasse","nomutilisateur");
			setAncrage(8);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(8);
			setTauxAncrage(1000,1000,1000,1000);
			setEllipse(0);
			setIndication("");
			setNumTab(2);
			setModeAscenseur(2,2);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(true);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9.0, 0),0);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setCadreInterne9Images("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid_Edt.png?E5_3NP_12_8_6_6",new int[ ] {1, 4, 1, 4, 2, 4, 1, 4, 1},new int[ ] {6,6,8,12},5,5);
			setStyleSaisie(0,-1,creerPolice("Trebuchet MS",-11.0, 0));
			activerEcoute();
			terminerInitialisation();
		}		
		
		
		@Override
		public void activerEcoute()
		{
			 
		}		
	}
	
//	Variables globales
	public WDObjet	vWD_gnIDMDP = WDVarNonAllouee.ref;
//	 Objets fenêtre
	public GWDSAI_Libelle mWD_SAI_Libelle;
	public GWDSAI_Description mWD_SAI_Description;
	public GWDBTN_Annuler mWD_BTN_Annuler;
	public GWDBTN_OK mWD_BTN_OK;
	public GWDBTN_Generer mWD_BTN_Generer;
	public GWDINT_Masquer mWD_INT_Masquer;
	public GWDSAI_Mot_de_passeVisible mWD_SAI_Mot_de_passeVisible;
	public GWDSAI_Utilisateur mWD_SAI_Utilisateur;
	public GWDSAI_Mot_de_passe mWD_SAI_Mot_de_passe;
//	Menus contextuels
	public GWDMMenuContextuel1 mWD_MenuContextuel1;
	
//	Procédures et fonctions
	private static final SecureRandom ms_aleatoire = new SecureRandom();
	/**
	 * Returns a position from 1 to nMax inclusive, drawn from the shared static SecureRandom:
	 * nextInt(nMax) gives 0..nMax-1, and the +1 shifts it. For nMax = 62 the result is 1 to 62.
	 * nextInt throws IllegalArgumentException when nMax is zero or negative.
	 */
	private static int tirage(int nMax)
	{
		return ms_aleatoire.nextInt(nMax) + 1;
	}
	/**
	 * Builds a random password one character at a time and returns it as a string object, which
	 * the Générer button stores in the password fields.
	 */
	public WDObjet fWD_genere()
	{
		// Opens the local-procedure context for "Genere"; the finally block closes it even if the
		// loop throws.
		initExecProcLocale("Genere");
//		 Déclarations des variables locales
		WDObjet	vWD_mdpgenere = new WDChaineA();
		WDObjet	vWD_listecarac = new WDChaineA();
		WDObjet	vWD_listecarac2 = new WDChaineA();
		WDObjet	vWD_i = new WDEntier();
		try {
//		 Corps de la fonction
		vWD_listecarac.setValeur("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
		// Extended alphabet: 32 symbols as written (the escaped backslash counts as one) placed
		// before the 62 base characters, 94 in total.
		vWD_listecarac2.setValeur(new WDChaineA("&#{([-|_\\@)]+=}$£¤*µ%§!:/;.,?²<>").opPlus(vWD_listecarac));
//		 On vide la chaine du mdp qu'on va générer.
		vWD_mdpgenere.setValeur("");
		// The target length is read into a local once, before the loop starts.
		WDEntier vWD_tmp_gnLgrGenere = new WDEntier(GWDCPpGlobales.vWD_gnLgrGenere);
		//Boucle de LgrGenere fois
		vWD_i.setValeur(1);
		// The counter runs from 1 while it is at most the length, so the body runs exactly that
		// many times. A length of 8 gives 8 characters, and a length of 0 or less returns an empty
		// string.
		while (vWD_i.opInfEgal(vWD_tmp_gnLgrGenere))
		{
			// The extended-character flag is re-read on every pass. When it is set, each character
			// comes from the 94-character list; otherwise it comes from the 62-character list.
			if (GWDCPpGlobales.vWD_gbCaracEtendu.getBoolean()) 
			{
//				On prend un caractère parmi les caractères spéciaux, lettres et chiffres
				vWD_mdpgenere.setValeur(vWD_mdpgenere.opPlus(vWD_listecarac2.extraireChaine(tirage(WDAPIChaine.taille(vWD_listecarac2).getInt()))));
			}
			else 
			{
//				On prend une lettre (maj ou min) ou un chiffre
				vWD_mdpgenere.setValeur(vWD_mdpgenere.opPlus(vWD_listecarac.extraireChaine(tirage(WDAPIChaine.taille(vWD_listecarac).getInt()))));
			}
			// Advances the counter; without this the loop would never end.
			vWD_i.opInc();
			}
		}
		finally
		{
			// Always paired with initExecProcLocale above.
			finExecProcLocale();
		}
		// Returns the built string after the procedure context has been closed.
		return vWD_mdpgenere;
	}
	/**
	 * Window-level listener hook; it registers nothing, and the context menu option calls it
	 * during its set-up.
	 */
	public void activerEcoute()
	{
	}
	/**
	 * Creates every control and the context menu. This must run before initialiserObjet, which
	 * calls methods on these fields.
	 */
	protected void creerChamps()
	{
		mWD_SAI_Libelle = new GWDSAI_Libelle();
		mWD_SAI_Description = new GWDSAI_Description();
		mWD_BTN_Annuler = new GWDBTN_Annuler();
		mWD_BTN_OK = new GWDBTN_OK();
		mWD_BTN_Generer = new GWDBTN_Generer();
		mWD_INT_Masquer = new GWDINT_Masquer();
		mWD_SAI_Mot_de_passeVisible = new GWDSAI_Mot_de_passeVisible();
		mWD_SAI_Utilisateur = new GWDSAI_Utilisateur();
		mWD_SAI_Mot_de_passe = new GWDSAI_Mot_de_passe();
		mWD_MenuContextuel1=new GWDMMenuContextuel1();
	}
	/**
	 * Receives the window parameters. The first one is the password record id, used both here and
	 * in OK.
	 */
	public void declarerGlobale(WDObjet[] arg_param)	
	{
		super.declarerGlobale(arg_param);
		// A null parameter array is treated as zero parameters.
		int vWD_nbParams = ( arg_param != null ? arg_param.length : 0 );
		if (vWD_nbParams>0)
		{
			vWD_gnIDMDP = arg_param[0];
		}
		else
		{
			vWD_gnIDMDP=null;
			erreurPassageParametreFenetre(vWD_nbParams,0);
		}
		// Registers the id as the window global "gnIDMDP".
		ajouterVariableGlobale("gnIDMDP",vWD_gnIDMDP);
//		===Rechercher la fiche si l'ID du mot de passe est supérieur à zéro
		if (vWD_gnIDMDP.opSup(0)) 
		{
			// A positive id reads the first motdepasse record whose idmotdepasse matches it. For
			// example, id 12 searches for record 12.
			WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("motdepasse"),WDAPIHF.getRubriqueSansCasseNiAccent("idmotdepasse"),vWD_gnIDMDP);
			// The record is loaded into the controls only when it was found. The edit title is set
			// either way.
			if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("motdepasse")).getBoolean()) 
			{
//				 Si trouvé, affiche les données de la fiche dans la fenêtre
				WDAPIFenetre.fichierVersEcran(GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_EditMDP,WDAPIHF.getFichierSansCasseNiAccent("motdepasse"));
//				 Pour faire apparaître en clair le Mot de passe
				mWD_SAI_Mot_de_passeVisible.setValeur(mWD_SAI_Mot_de_passe);
				}
//			Titre de la fenêtre
			WDContexte.getMaFenetre().setTitre(new WDChaineA("Edition d'un mot de passe").getString());
		}
		else 
		{
			// Any id of zero or less resets the record buffer. The window then starts empty and
			// gets the creation title.
			WDAPIHF.hRaz();
//			Pas de recherche de fiche pour un nouveau mot de passe
//			Titre de la fenêtre
			WDContexte.getMaFenetre().setTitre(new WDChaineA("Création d'un mot de passe").getString());
			}
		}
	/**
	 * Sets the window's properties, then initialises each control and registers it under its name,
	 * and finally attaches the context menu.
	 */
	public void initialiserObjet()
	{
		setQuid(2639392462950105059l);
		setChecksum("635666498");
		setNom("FEN_EditMDP");
		setType(1);
		// Refers to the menu object built in creerChamps; the menu is initialised and added
		// further down this method.
		setMenuContextuel(mWD_MenuContextuel1);
		setNote("");
		setCouleur(0);
		setCouleurFond(1644825);
		setPositionInitiale(0,0);
		setTailleInitiale(320,430);
		setTitre("Edition d'un mot de passe");
		setTailleMin(-1,-1);
		setTailleMax(20000,20000);
		setVisibleInitial(true);
		setPersistant(false);
		setGFI(true);
		setAnimationFenetre(0);
		setImageFond("",4,0,1);
		activerEcoute();
		// Each control is initialised before it is added. The handlers that reach other fields
		// only run on user events, after all the fields exist.
		mWD_SAI_Libelle.initialiserObjet();ajouter("SAI_Libelle",mWD_SAI_Libelle);
		mWD_SAI_Description.initialiserObjet();ajouter("SAI_Description",mWD_SAI_Description);
		mWD_BTN_Annuler.initialiserObjet();ajouter("BTN_Annuler",mWD_BTN_Annuler);
		mWD_BTN_OK.initialiserObjet();ajouter("BTN_OK",mWD_BTN_OK);
		mWD_BTN_Generer.initialiserObjet();ajouter("BTN_Générer",mWD_BTN_Generer);
		mWD_INT_Masquer.initialiserObjet();ajouter("INT_Masquer",mWD_INT_Masquer);
		mWD_SAI_Mot_de_passeVisible.initialiserObjet();ajouter("SAI_Mot_de_passeVisible",mWD_SAI_Mot_de_passeVisible);
		mWD_SAI_Utilisateur.initialiserObjet();ajouter("SAI_Utilisateur",mWD_SAI_Utilisateur);
		mWD_SAI_Mot_de_passe.initialiserObjet();ajouter("SAI_Mot_de_passe",mWD_SAI_Mot_de_passe);
		// The context menu is initialised and attached after every control.
		mWD_MenuContextuel1.initialiserObjet();ajouterMenuContextuel(mWD_MenuContextuel1);
		// Closes the window initialisation after all controls and the menu are in place.
		terminerInitialisation();
	}
	/**
	 * The window opens maximised, with a title bar and system bar, automatic scrolling and no
	 * action bar.
	 */
	public boolean isMaximisee()
	{
		 return true;
	}
	public boolean isAvecBarreDeTitre()
	{
		 return true;
	}
	public boolean isAvecBarreSysteme()
	{
		 return true;
	}
	public boolean isAvecAscenseurAuto()
	{
		 return true;
	}
	public boolean isAvecActionBar()
	{
		return false;
	}
	/**
	 * Name of the style template the window uses.
	 */
	public String getNomGabarit()
	{
		 return "150 ActivAndroid 2";
	}
}
