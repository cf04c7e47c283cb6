/*
 * Builds the main password-list screen and ties its controls to the motdepasse data file.
 * creerChamps creates the ten controls, and initialiserObjet must run after it, because it
 * configures each control and registers it under its name. Selecting a row in the list reads the
 * matching record and copies it into the bound entry fields. The copy, delete and edit buttons
 * then act on that current record or on the list's value. Copying can start a system timer whose
 * callback, fWD_cbTimer, later empties the clipboard.
 */
package com.fendenex.android_gestionmotdepasse.wdgen;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIListe;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDVM.WDAPITimer;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieMultiLigne;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieSimple;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.ihm.action.WDActionPredefinie;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.WDListeFichierAccesDirect;

public class GWDFFEN_PassePpal extends WDFenetre
{
	/**
	 * Static caption over the description field; its activerEcoute is empty, so it receives no
	 * events.
	 */
	class GWDLIB_Description extends WDLibelle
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
			// Ties the control to the enclosing window instance, which is why every control here
			// is an inner class that can only be built from a live GWDFFEN_PassePpal.
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(3400473419585780032L);
			setChecksum("834823975");
			setNom("LIB_Description");
			setType(3);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setLibelle("Description :");
			setNote("");
			setEtatInitial(0);
			// At y 221 with height 21 the caption ends at y 242, which is where SAI_Description
			// starts.
			setPositionInitiale(6,221);
			setTailleInitiale(126,21);
			setPlan(0);
			setCadrageHorizontal(0);
			setCadrageVertical(0);
			setAncrage(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(10);
			setTauxAncrage(1000,1000,1000,1000);
			setEllipse(0);
			setPresenceLibelle(true);
			setStyleLibelle(16777215,-1,creerPolice("Droid Sans",-9,0),3);
			setCadreExterieur(1,-1,1644825,0,4,4);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}

	}

	/**
	 * Opens the password viewing window; unlike edit, delete and copy, it checks no list selection
	 * before acting.
	 */
	class GWDBTN_VOIR extends WDBouton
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(2639392016267504410L);
			setChecksum("625046344");
			setNom("BTN_VOIR");
			setType(4);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(56,60);
			setTailleInitiale(48,48);
			setPlan(0);
			setAncrage(0);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(9);
			setTauxAncrage(500,1000,500,1000);
			setNumTab(8);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(3);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Search_16_5.gif?E5",0,2);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9,0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1 },10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			// Subscribes to clicks so that clicSurBoutonGauche below runs when the button is
			// tapped; controls whose activerEcoute is empty get no events.
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Runs predefined action code 3, the same code given to setTypeActionPredefinie,
			// passing the target window name FEN_VisuMotDePasse as its only argument.
			WDActionPredefinie.executeActionPredefinie(3,new WDObjet[] {new WDChaineU("FEN_VisuMotDePasse")});
		}

	}

	/**
	 * Single-line field showing the user name of the current record; it is filled or cleared only
	 * by the list's selection handler.
	 */
	class GWDSAI_NomUtilisateur extends WDChampSaisieSimple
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			// Caption area is 98 wide, and the input starts at x 98 with width 210, so the two
			// together span 98 + 210 = 308, the full width set by setTailleInitiale.
			setRectLibelle(0,2,98,48);
			setRectCompPrincipal(98,2,210,48);
			setQuid(2639392016267438874L);
			setChecksum("624979896");
			setNom("SAI_NomUtilisateur");
			setType(20001);
			setLibelle("Utilisateur :");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(50);
			setNavigable(false);
			setEtatInitial(1);
			setPositionInitiale(6,172);
			setTailleInitiale(308,52);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			setMotDePasse(false);
			// Binding to the nomutilisateur item of motdepasse is what lets fichierVersEcran in
			// the list's selection handler fill this field from the record just read.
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
			setNumTab(-1);
			setModeAscenseur(2,2);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(true);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),-2);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setCadreInterne9Images("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Edt.png?E5_3NP_10_10_10_10",new int[] { 1,4,1,4,2,4,1,4,1 },new int[] { 10,10,10,10 },5,5);
			setStyleSaisie(0,-1,creerPolice("Droid Sans",-9,0));
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}

	}

	/**
	 * Opens the options window through the same predefined action code as BTN_VOIR.
	 */
	class GWDBTN_OPTION extends WDBouton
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(2639392016267373338L);
			setChecksum("624915272");
			setNom("BTN_OPTION");
			setType(4);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(56,110);
			setTailleInitiale(48,48);
			setPlan(0);
			setAncrage(0);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(7);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(5);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(3);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid_Pict_Repair_16_5.gif?E5",0,2);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9,0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1 },10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Brw.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDActionPredefinie.executeActionPredefinie(3,new WDObjet[] {new WDChaineU("FEN_Options")});
		}

	}

	/**
	 * Deletes the record selected in the list after the user confirms.
	 */
	class GWDBTN_SUPPR extends WDBouton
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(2639392016267307802L);
			setChecksum("624849736");
			setNom("BTN_SUPPR");
			setType(4);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(6,60);
			setTailleInitiale(48,48);
			setPlan(0);
			setAncrage(0);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(6);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(3);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Delete_16_5.gif?E5",0,1);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9,0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1 },10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Re-reads the record whose idmotdepasse matches the list's value and makes it
			// current. Both the name shown in the prompt and hSupprime depend on this, so the read
			// must stay first; if no record is found, the click does nothing.
			if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("motdepasse"),WDAPIHF.getRubriqueSansCasseNiAccent("idmotdepasse"),mWD_LISTE_MotDePasse).getBoolean() != false) {
				// The prompt quotes libmotdepasse of the record just read, and the deletion goes
				// ahead only when the dialog result is not equal to 0.
				if (!WDAPIDialogue.ouiNon(new WDChaineA("Êtes-vous sûr de vouloir supprimer le mot de passe '").opPlus(WDAPIHF.getFichierSansCasseNiAccent("motdepasse").getRubriqueSansCasseNiAccent("libmotdepasse")).opPlus("'"),new String []{new WDChaineA("Cette action est irréversible.").getString()}).opEgal(0)) {
					// Removes the current record, meaning the one read by hLitRecherche above; no
					// fresh lookup happens here.
					WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("motdepasse"));
					// Reloads the list from the file with the Reset option so the deleted row
					// disappears, then hands the list to executeTraitement with code 33.
					WDAPIListe.listeAffiche(mWD_LISTE_MotDePasse,new WDChaineA("Reset"));
					WDAPIVM.executeTraitement(mWD_LISTE_MotDePasse,33);
				}
			}
		}

	}

	/**
	 * Opens the edit window for the row selected in the list.
	 */
	class GWDBTN_EDIT extends WDBouton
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(2639392016267242266L);
			setChecksum("624784200");
			setNom("BTN_EDIT");
			setType(4);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(56,6);
			setTailleInitiale(48,48);
			setPlan(0);
			setAncrage(0);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(5);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(2);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Modify_16_5.gif?E5",0,1);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9,0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1 },10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Acts only when the list's value is greater than 0; a value of 0 or below makes the
			// click do nothing, so the edit window never gets such a value from here.
			if (mWD_LISTE_MotDePasse.opSup(0)) {
				// Opens FEN_EditMDP, held by the project object, as a child window and passes the
				// list control itself as the argument.
				WDAPIFenetre.ouvreFille(GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_EditMDP,new WDObjet[] {mWD_LISTE_MotDePasse});
			}
		}

	}

	/**
	 * Opens the same edit window as BTN_EDIT, but for a new entry.
	 */
	class GWDBTN_NOUVEAU extends WDBouton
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(2639392016267176730L);
			setChecksum("624718664");
			setNom("BTN_NOUVEAU");
			setType(4);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(6,6);
			setTailleInitiale(48,48);
			setPlan(0);
			setAncrage(0);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(4);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(1);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Add_16_5.gif?E5",0,2);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9,0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1 },10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Passes -1 instead of the list; since BTN_EDIT opens the window only when the list is
			// above 0, the two paths hand the window different arguments.
			WDAPIFenetre.ouvreFille(GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_EditMDP,new WDObjet[] {new WDEntier(-1)});
		}

	}

	/**
	 * Copies the password of the current record to the clipboard.
	 */
	class GWDBTN_COPIER extends WDBouton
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(2639392016267111194L);
			setChecksum("624653128");
			setNom("BTN_COPIER");
			setType(4);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(6,110);
			setTailleInitiale(48,48);
			setPlan(0);
			setAncrage(0);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(3);
			setTauxAncrage(500,1000,500,1000);
			setNumTab(4);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Copy_16_5.gif?E5",0,2);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleSurvol(0,creerPolice("Droid Sans",-9,0));
			setStyleLibelleEnfonce(0,creerPolice("Droid Sans",-9,0));
			setStyleCadreRepos(2,13553358,1644825,0,4,4);
			setStyleCadreSurvol(2,15255216,1644825,0,4,4);
			setStyleCadreEnfonce(2,47102,1644825,0,4,4);
			setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1 },10,10,6,9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10",4,0,1,1);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			if (mWD_LISTE_MotDePasse.opSup(0)) {
				// Reads the motdepasse item of whatever record is current, without a lookup of its
				// own, so it relies on selectionLigne having read the record for the selected row.
				WDAPIDiversSTD.versPressePapier(WDAPIHF.getFichierSansCasseNiAccent("motdepasse").getRubriqueSansCasseNiAccent("motdepasse"));
				// Clear the clipboard later through fWD_cbTimer when the option is set
				if (GWDCPpGlobales.vWD_gbEffacePP.getBoolean()) {
					// Starts a system timer on the procedure named fWD_cbTimer with 6000 as its
					// duration; the name is passed as a string, so it must keep matching the
					// method below.
					WDAPITimer.timerSys(new WDChaineA("fWD_cbTimer"),6000,0L);
				}
			}
		}

	}

	/**
	 * Multi-line field bound to the description item of motdepasse; it is filled or cleared
	 * together with SAI_NomUtilisateur by the list's selection handler.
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			// The input area 0,2,308,125 fits inside the 308 by 129 control, and because
			// setPresenceLibelle is false no caption area is reserved.
			setRectCompPrincipal(0,2,308,125);
			setQuid(2639392016267045658L);
			setChecksum("624594538");
			setNom("SAI_Description");
			setType(20001);
			setLibelle("Description");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(0);
			setNavigable(false);
			setEtatInitial(1);
			setPositionInitiale(6,242);
			setTailleInitiale(308,129);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			setMotDePasse(false);
			setLiaisonFichier("motdepasse","description");
			setAncrage(10);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(2);
			setTauxAncrage(1000,1000,500,1000);
			setEllipse(0);
			setIndication("");
			setNumTab(-1);
			setModeAscenseur(2,2);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),-2);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setCadreInterne9Images("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Edt.png?E5_3NP_10_10_10_10",new int[] { 1,4,1,4,2,4,1,4,1 },new int[] { 10,10,10,10 },5,5);
			setStyleSaisie(0,-1,creerPolice("Droid Sans",-9,0));
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}

	}

	/**
	 * List of password entries; its selection handler keeps the current record and the two entry
	 * fields in step with the chosen row.
	 */
	class GWDLISTE_MotDePasse extends WDListeFichierAccesDirect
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
			setFenetre(GWDFFEN_PassePpal.this.getWDFenetreThis());
			setQuid(2639392016266980122L);
			setChecksum("624523424");
			setNom("LISTE_MotDePasse");
			setType(7);
			setLibelle("Liste MotDePasse");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			// x 106 leaves 2 pixels after the second button column, which ends at 56 + 48 = 104;
			// the width of 208 ends at 314 inside the 320-wide window.
			setPositionInitiale(106,6);
			setTailleInitiale(208,162);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			setAncrage(8);
			// Fills the list from the motdepasse file with libmotdepasse as the displayed item and
			// idmotdepasse also named; the handlers look up records by idmotdepasse using the
			// list's value.
			setSourceRemplissage("motdepasse","libmotdepasse","libmotdepasse","idmotdepasse",true,"",false);
			setContenuInitial("");
			setTriee(false);
			setTailleMin(0,0);
			setTailleMax(134217727,134217727);
			setVisibleInitial(true);
			setAltitude(1);
			setTauxAncrage(1000,1000,1000,1000);
			setNumTab(7);
			setMultiSelection(false);
			setModeAscenseur(1,1);
			setLettreAppel(65535);
			setRetourneValeurProgrammation(false);
			setPersistant(false);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),3);
			setCadreExterieur(1,-1,1644825,0,4,4);
			setStyleElement(16777215,1644825,creerPolice("Droid Sans",-9,0),40);
			setStyleSelection(0,47102,creerPolice("Droid Sans",-9,0));
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			// Subscribes to row selection so that selectionLigne runs; the list does not subscribe
			// to clicks.
			activerEcouteurSelection();
		}

		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			// Looks up the record whose idmotdepasse equals the list's value and makes it current,
			// which BTN_COPIER later reads without a lookup of its own.
			if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("motdepasse"),WDAPIHF.getRubriqueSansCasseNiAccent("idmotdepasse"),this).getBoolean()) {
				// Copies the current record's items into the controls bound to it, which here are
				// SAI_NomUtilisateur and SAI_Description.
				WDAPIFenetre.fichierVersEcran();
			}
			else {
				// When no record matches, both detail fields are emptied so they do not keep
				// showing the previous row's data.
				mWD_SAI_NomUtilisateur.setValeur("");
				mWD_SAI_Description.setValeur("");
			}
		}

	}

	/**
	 * Control references are set by creerChamps and stay null until it runs; the handlers reach
	 * each other through them, for example the buttons through mWD_LISTE_MotDePasse.
	 */
	public GWDBTN_COPIER mWD_BTN_COPIER;

	public GWDBTN_EDIT mWD_BTN_EDIT;

	public GWDBTN_NOUVEAU mWD_BTN_NOUVEAU;

	public GWDBTN_OPTION mWD_BTN_OPTION;

	public GWDBTN_SUPPR mWD_BTN_SUPPR;

	public GWDBTN_VOIR mWD_BTN_VOIR;

	public GWDLIB_Description mWD_LIB_Description;

	public GWDLISTE_MotDePasse mWD_LISTE_MotDePasse;

	public GWDSAI_Description mWD_SAI_Description;

	public GWDSAI_NomUtilisateur mWD_SAI_NomUtilisateur;

	/**
	 * Timer callback started by BTN_COPIER; the finally block ensures finExecProcLocale runs even
	 * if clearing the clipboard throws.
	 */
	public void fWD_cbTimer()
	{
		initExecProcLocale("cbTimer");
		try {
			// Stops system timer 0 before clearing, so the clipboard is emptied once per copy
			// instead of on every timer period.
			WDAPITimer.finTimerSys(0);
			// Overwrites the clipboard with an empty string, replacing whatever it holds at that
			// moment, even if something other than the password was copied since.
			WDAPIDiversSTD.versPressePapier(new WDChaineA(""));
		} finally {
			finExecProcLocale();
		}
	}

	/**
	 * The window itself listens to no events; only the buttons and the list subscribe, in their
	 * own activerEcoute.
	 */
	@Override
	public void activerEcoute()
	{
	}

	/**
	 * Must run before initialiserObjet, which calls initialiserObjet on every field and would hit
	 * a null reference if a control had not been created yet.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_LISTE_MotDePasse = new GWDLISTE_MotDePasse();
		mWD_SAI_Description = new GWDSAI_Description();
		mWD_BTN_COPIER = new GWDBTN_COPIER();
		mWD_BTN_NOUVEAU = new GWDBTN_NOUVEAU();
		mWD_BTN_EDIT = new GWDBTN_EDIT();
		mWD_BTN_SUPPR = new GWDBTN_SUPPR();
		mWD_BTN_OPTION = new GWDBTN_OPTION();
		mWD_SAI_NomUtilisateur = new GWDSAI_NomUtilisateur();
		mWD_BTN_VOIR = new GWDBTN_VOIR();
		mWD_LIB_Description = new GWDLIB_Description();
	}

	@Override
	public void initialiserObjet()
	{
		setQuid(2639392016266849050L);
		setChecksum("628479169");
		setNom("FEN_PassePpal");
		setType(1);
		setMenuContextuelSysteme();
		setNote("");
		setCouleur(0);
		setCouleurFond(1644825);
		setPositionInitiale(0,0);
		setTailleInitiale(320,377);
		setTitre("Android MotDePasse");
		setTailleMin(-1,-1);
		setTailleMax(20000,20000);
		setVisibleInitial(true);
		setPersistant(false);
		setGFI(true);
		setAnimationFenetre(0);
		setImageFond("",4,0,1);
		activerEcoute();
		// Each control is configured and then registered with ajouter under the same name it gives
		// itself in setNom; the window's own terminerInitialisation runs only after all ten are
		// added.
		mWD_LISTE_MotDePasse.initialiserObjet();
		ajouter("LISTE_MotDePasse",mWD_LISTE_MotDePasse);
		mWD_SAI_Description.initialiserObjet();
		ajouter("SAI_Description",mWD_SAI_Description);
		mWD_BTN_COPIER.initialiserObjet();
		ajouter("BTN_COPIER",mWD_BTN_COPIER);
		mWD_BTN_NOUVEAU.initialiserObjet();
		ajouter("BTN_NOUVEAU",mWD_BTN_NOUVEAU);
		mWD_BTN_EDIT.initialiserObjet();
		ajouter("BTN_EDIT",mWD_BTN_EDIT);
		mWD_BTN_SUPPR.initialiserObjet();
		ajouter("BTN_SUPPR",mWD_BTN_SUPPR);
		mWD_BTN_OPTION.initialiserObjet();
		ajouter("BTN_OPTION",mWD_BTN_OPTION);
		mWD_SAI_NomUtilisateur.initialiserObjet();
		ajouter("SAI_NomUtilisateur",mWD_SAI_NomUtilisateur);
		mWD_BTN_VOIR.initialiserObjet();
		ajouter("BTN_VOIR",mWD_BTN_VOIR);
		mWD_LIB_Description.initialiserObjet();
		ajouter("LIB_Description",mWD_LIB_Description);
		terminerInitialisation();
	}

	/**
	 * Together with the overrides below, these fix the window's frame: shown maximized, with a
	 * title bar and system bar, and without automatic scroll bars or an action bar.
	 */
	@Override
	public boolean isMaximisee()
	{
		return true;
	}

	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	@Override
	public boolean isAvecBarreSysteme()
	{
		return true;
	}

	@Override
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	@Override
	public boolean isAvecActionBar()
	{
		return false;
	}

	@Override
	public String getNomGabarit()
	{
		return "150 ActivAndroid 2";
	}

	/**
	 * Android activity for this window; it creates no window of its own and returns the instance
	 * held in the project object's mWD_FEN_PassePpal field, so the activity shows whatever that
	 * field holds.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_PassePpal;
		}

	}

}
