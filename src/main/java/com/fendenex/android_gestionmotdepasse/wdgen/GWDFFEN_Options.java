/*
 * Builds the options screen with two single-checkbox toggles, a length entry field, two section
 * labels and OK/Cancel buttons. Values flow from the shared GWDCPpGlobales fields into the
 * controls in declarerGlobale. The OK click copies them back, saves them with fWD_sauveParametres
 * and runs predefined action 1, while Cancel runs that action alone, leaving the globals
 * untouched. creerChamps must run before initialiserObjet or declarerGlobale, because both
 * dereference the control fields it assigns. Only the two buttons register a click listener; every
 * other activerEcoute body is empty.
 */
package com.fendenex.android_gestionmotdepasse.wdgen;

import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDCaseACocher;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieSimple;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDInterrupteur;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.ihm.action.WDActionPredefinie;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.ihm.oc;

public class GWDFFEN_Options extends WDFenetre
{
	/**
	 * Activity wrapper that hands the framework an existing window instead of building one.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// Returns the options window held on the project singleton, so every activity resolves
			// to that one shared instance and the state stored on it.
			return GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_Options;
		}
	}

	/**
	 * The p_param array is ignored; only the three globals are read.
	 */
	@Override
	public void declarerGlobale(WDObjet[] p_param)
	{
		// Pushes each global into its control, so the screen shows the stored settings rather than
		// the controls' initial values. The direction is the reverse of the OK handler.
		mWD_INT_OptionSecurite.setValeur(GWDCPpGlobales.vWD_gbEffacePP);
		mWD_INT_CaracEtendu.setValeur(GWDCPpGlobales.vWD_gbCaracEtendu);
		mWD_SAI_Longueur.setValeur(GWDCPpGlobales.vWD_gnLgrGenere);
	}

	/**
	 * Static header label placed above the extended-characters toggle; it has no behaviour beyond
	 * its layout.
	 */
	class GWDLIB_OptionsGeneration extends WDLibelle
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

			// Non-static inner classes reach the enclosing window instance this way, tying each
			// control to this particular window.
			setFenetre(GWDFFEN_Options.this.getWDFenetreThis());
			setQuid(3132643889150357879l);
			setChecksum("940857812");
			setNom("LIB_OptionsGénération");
			setType(3);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setLibelle("Options de génération");
			setNote("");
			setEtatInitial(0);
			setPositionInitiale(2, 142);
			setTailleInitiale(316, 24);
			setPlan(0);
			setCadrageHorizontal(0);
			setCadrageVertical(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(2147483647, 2147483647);
			setVisibleInitial(true);
			setAltitude(7);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setEllipse(0);
			setPresenceLibelle(true);
			setStyleLibelle(15849861, -1, creerPolice("Droid Sans", -9.0, 0), 3);
			setCadreExterieur(1, -1, 1644825, 0, 4, 4);

			// Runs the empty listener hook before terminerInitialisation, following the order
			// every control here uses.
			activerEcoute();
			
			
			terminerInitialisation();
		}

		/**
		 * Left empty, so the label reacts to no events.
		 */
		@Override
		public void activerEcoute()
		{
			
		}
	}

	/**
	 * Second header label, placed at y=28, which is above the security toggle at y=54.
	 */
	class GWDLIB_OptionsGenerales extends WDLibelle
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

			setFenetre(GWDFFEN_Options.this.getWDFenetreThis());
			setQuid(3132643554132606628l);
			setChecksum("930555571");
			setNom("LIB_OptionsGénérales");
			setType(3);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setLibelle("Options générales");
			setNote("");
			setEtatInitial(0);
			setPositionInitiale(2, 28);
			setTailleInitiale(316, 24);
			setPlan(0);
			setCadrageHorizontal(0);
			setCadrageVertical(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(2147483647, 2147483647);
			setVisibleInitial(true);
			setAltitude(6);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setEllipse(0);
			setPresenceLibelle(true);
			setStyleLibelle(15849861, -1, creerPolice("Droid Sans", -9.0, 0), 3);
			setCadreExterieur(1, -1, 1644825, 0, 4, 4);

			activerEcoute();
			
			
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			
		}
	}

	/**
	 * Cancel button: it does not copy any control value to the globals, so edits made on screen
	 * are not saved.
	 */
	class GWDBTN_Annuler extends WDBouton
	{
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();

			// Runs the same predefined action number that setTypeActionPredefinie assigns to this
			// button, with no extra argument.
			WDActionPredefinie.executeActionPredefinie(1, null);
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Options.this.getWDFenetreThis());
			setQuid(2639392252493119720l);
			setChecksum("627460429");
			setNom("BTN_Annuler");
			setType(4);
			setLibelle("Annuler");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			// With x=160 and width 156 this button spans 160 to 316, touching OK (5 to 161) inside
			// the 320-wide window. Its bottom edge is 376 + 48 = 424, under the window height of
			// 430.
			setPositionInitiale(160, 376);
			setTailleInitiale(156, 48);
			setPlan(0);
			setAncrage(5);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0, 0);
			setTailleMax(134217727, 134217727);
			setVisibleInitial(true);
			setAltitude(3);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setNumTab(4);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(1);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Cancel_16_5.gif?E5", 0, 1);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);
			setStyleCadreSurvol(2, 15255216, 1644825, 0, 4, 4);
			setStyleCadreEnfonce(2, 47102, 1644825, 0, 4, 4);
			setImageFond9Images(new int[] { 1, 4, 1, 2, 2, 2, 1, 4, 1 }, 10, 10, 6, 9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10", 4, 0, 1, 1);

			activerEcoute();
			
			
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			// Without this listener registration, clicSurBoutonGauche would never be reached.
			activerEcouteurClic();
		}
	}

	/**
	 * OK button: commits the screen's values and then runs the same predefined action as Cancel.
	 */
	class GWDBTN_OK extends WDBouton
	{
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();

			// Copies control values into the globals first, so the save call that follows writes
			// the new settings and not the old ones.
			GWDCPpGlobales.vWD_gbEffacePP.setValeur(mWD_INT_OptionSecurite);
			GWDCPpGlobales.vWD_gbCaracEtendu.setValeur(mWD_INT_CaracEtendu);
			GWDCPpGlobales.vWD_gnLgrGenere.setValeur(mWD_SAI_Longueur);
			
			// Persists all three globals at once; if it ran before the copies above, the edits
			// would be lost on the next load.
			GWDCPpGlobales.fWD_sauveParametres();

			// Runs only after saving, so the settings are stored whatever the action then does to
			// the window.
			WDActionPredefinie.executeActionPredefinie(1, null);
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Options.this.getWDFenetreThis());
			setQuid(2639392252493185256l);
			setChecksum("627525965");
			setNom("BTN_OK");
			setType(4);
			setLibelle("OK");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(5, 376);
			setTailleInitiale(156, 48);
			setPlan(0);
			setAncrage(5);
			setImageEtat(5);
			setImageFondEtat(5);
			setTailleMin(0, 0);
			setTailleMax(134217727, 134217727);
			setVisibleInitial(true);
			setAltitude(4);
			setTauxAncrage(1000, 1000, 1000, 1000);
			// Tab order across the window is security toggle 1, extended-characters toggle 2, OK
			// 3, Cancel 4 and length field 5, so the length field is reached last even though it
			// sits above the buttons.
			setNumTab(3);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(1);
			setBoutonOnOff(false);
			setPresenceLibelle(true);
			setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_ok_16_5.gif?E5", 0, 1);
			setLibelleVAlign(1);
			setLibelleHAlign(5);
			setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);
			setStyleCadreSurvol(2, 15255216, 1644825, 0, 4, 4);
			setStyleCadreEnfonce(2, 47102, 1644825, 0, 4, 4);
			setImageFond9Images(new int[] { 1, 4, 1, 2, 2, 2, 1, 4, 1 }, 10, 10, 6, 9);
			setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10", 4, 0, 1, 1);

			activerEcoute();
			
			
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Toggle control holding a single checkbox option whose label asks to use extended characters
	 * when generating passwords.
	 */
	class GWDINT_CaracEtendu extends WDInterrupteur
	{
		class GWDINT_CaracEtendu_Option_0 extends WDCaseACocher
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

				setLibelle("Utiliser les caractères étendus pour la génération des mots de passe");
				setHauteurOption(0);
				setStyleLibelleOption(16777215, oc.creerPolice("Droid Sans", -9.0, 0));
				
				
				terminerInitialisation();
			}
		}

		/**
		 * Built when the toggle itself is instantiated, so the option exists before
		 * initialiserSousObjets adds it.
		 */
		public GWDINT_CaracEtendu_Option_0 mWD_INT_CaracEtendu_Option_0 = new GWDINT_CaracEtendu_Option_0();

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// Adding the option before positionnerOptions matters, because positioning lays out
			// only the options already added.
			ajouterOption(mWD_INT_CaracEtendu_Option_0);
			
			
			
			positionnerOptions();

			
			
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Options.this.getWDFenetreThis());
			setRectCompPrincipal(0, 0, 286, 75);
			setQuid(2639392252492923112l);
			setChecksum("627264277");
			setNom("INT_CaracEtendu");
			setType(5);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(26, 169);
			setTailleInitiale(286, 75);
			// Starts from the string "0"; declarerGlobale later overwrites it with the global
			// value.
			setValeurInitiale("0");
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(134217727, 134217727);
			setVisibleInitial(true);
			setAltitude(2);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setNumTab(2);
			setNombreColonne(1);
			setLettreAppel(65535);
			setColonneProportionnelle(true);
			setPersistant(false);
			setLibelleMultiligne(true);
			setHauteurOptionAuto(true);
			setPresenceLibelle(false);
			setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0, 0), 2);
			setCadreExterieur(1, -1, 1644825, 0, 4, 4);
			setImageCoche("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_CBox.png?E12_A6_Radio", 6);

			activerEcoute();
			// Unlike the buttons and labels, the toggles call initialiserSousObjets themselves
			// here, after their own properties are set, so the option is attached before
			// terminerInitialisation.
			initialiserSousObjets();
			
			
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			
		}
	}

	/**
	 * Same structure as the extended-characters toggle, but its single option's label asks to
	 * clear the clipboard automatically after one minute. It sits first in the window, at y=54.
	 */
	class GWDINT_OptionSecurite extends WDInterrupteur
	{
		class GWDINT_OptionSecurite_Option_0 extends WDCaseACocher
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

				setLibelle("Effacer automatiquement le presse papier après une minute");
				setHauteurOption(0);
				setStyleLibelleOption(16777215, oc.creerPolice("Droid Sans", -9.0, 0));
				
				
				terminerInitialisation();
			}
		}

		public GWDINT_OptionSecurite_Option_0 mWD_INT_OptionSecurite_Option_0 = new GWDINT_OptionSecurite_Option_0();

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			ajouterOption(mWD_INT_OptionSecurite_Option_0);
			
			
			
			positionnerOptions();

			
			
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Options.this.getWDFenetreThis());
			setRectCompPrincipal(0, 0, 286, 75);
			setQuid(2639392252492857576l);
			setChecksum("627198741");
			setNom("INT_OptionSecurite");
			setType(5);
			setLibelle("");
			setMenuContextuelSysteme();
			setNote("");
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(26, 54);
			setTailleInitiale(286, 75);
			setValeurInitiale("0");
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(134217727, 134217727);
			setVisibleInitial(true);
			setAltitude(1);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setNumTab(1);
			setNombreColonne(1);
			setLettreAppel(65535);
			setColonneProportionnelle(true);
			setPersistant(false);
			setLibelleMultiligne(true);
			setHauteurOptionAuto(true);
			setPresenceLibelle(false);
			setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0, 0), 2);
			setCadreExterieur(1, -1, 1644825, 0, 4, 4);
			setImageCoche("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_CBox.png?E12_A6_Radio", 6);

			activerEcoute();
			initialiserSousObjets();
			
			
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			
		}
	}

	/**
	 * Entry field for the generated length, bound to vWD_gnLgrGenere in declarerGlobale and in the
	 * OK handler.
	 */
	class GWDSAI_Longueur extends WDChampSaisieSimple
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

			setFenetre(GWDFFEN_Options.this.getWDFenetreThis());
			setRectLibelle(0, 0, 294, 23);
			// The caption occupies the top 23 units, and the input area begins directly under it
			// with height 48.
			setRectCompPrincipal(0, 23, 294, 48);
			setQuid(3124888505292045109l);
			setChecksum("872420431");
			setNom("SAI_Longueur");
			setType(20001);
			setLibelle("Longueur des mots générés ");
			setMenuContextuelSysteme();
			setNote("");
			setTaille(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(26, 246);
			setTailleInitiale(294, 73);
			setValeurInitiale("");
			setPlan(0);
			setCadrageHorizontal(0);
			setMotDePasse(false);
			setAncrage(0);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU("0"));
			setTailleMin(0, 0);
			setTailleMax(2147483647, 2147483647);
			setVisibleInitial(true);
			setAltitude(5);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setEllipse(0);
			setIndication("");
			setNumTab(5);
			setModeAscenseur(2, 2);
			setEffacementAutomatique(true);
			setFinSaisieAutomatique(false);
			setLettreAppel(65535);
			setSelectionEnAffichage(true);
			setPersistant(false);
			setClavierEnSaisie(true);
			setMasqueAffichage(new WDChaineU(""));
			setPresenceLibelle(true);
			setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0, 0), 0);
			setCadreExterieur(1, -1, 1644825, 0, 4, 4);
			setCadreInterne9Images("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid_Edt.png?E5_3NP_12_8_6_6", new int[] { 1, 4, 1, 4, 2, 4, 1, 4, 1 }, new int[] { 6, 6, 8, 12 }, 5, 5);
			setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11.0, 0));

			activerEcoute();
			
			
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			
		}
	}

	/**
	 * These fields stay null until creerChamps runs; initialiserObjet and declarerGlobale both
	 * depend on them.
	 */
	public GWDBTN_Annuler mWD_BTN_Annuler;
	public GWDBTN_OK mWD_BTN_OK;
	public GWDINT_CaracEtendu mWD_INT_CaracEtendu;
	public GWDINT_OptionSecurite mWD_INT_OptionSecurite;
	public GWDLIB_OptionsGenerales mWD_LIB_OptionsGenerales;
	public GWDLIB_OptionsGeneration mWD_LIB_OptionsGeneration;
	public GWDSAI_Longueur mWD_SAI_Longueur;

	@Override
	public void activerEcoute()
	{
		
	}

	/**
	 * Only constructs the controls. Their properties are applied later, when initialiserObjet
	 * calls each one's initialiserObjet.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_INT_OptionSecurite = new GWDINT_OptionSecurite();
		mWD_INT_CaracEtendu = new GWDINT_CaracEtendu();
		mWD_BTN_Annuler = new GWDBTN_Annuler();
		mWD_BTN_OK = new GWDBTN_OK();
		mWD_SAI_Longueur = new GWDSAI_Longueur();
		mWD_LIB_OptionsGenerales = new GWDLIB_OptionsGenerales();
		mWD_LIB_OptionsGeneration = new GWDLIB_OptionsGeneration();
	}

	/**
	 * Sets the window's own properties, then initialises each control and registers it under a
	 * name.
	 */
	@Override
	public void initialiserObjet()
	{
		setQuid(2639392252492726504l);
		setChecksum("631685398");
		setNom("FEN_Options");
		setType(1);
		setMenuContextuelSysteme();
		setNote("");
		setCouleur(0);
		setCouleurFond(1644825);
		setPositionInitiale(0, 0);
		setTailleInitiale(320, 430);
		setTitre("Options");
		setTailleMin(-1, -1);
		setTailleMax(20000, 20000);
		setVisibleInitial(true);
		setPersistant(false);
		setGFI(true);
		setAnimationFenetre(0);
		setImageFond("", 4, 0, 1);

		activerEcoute();
		// Each control is initialised before it is registered with ajouter, so it is registered
		// fully configured.
		mWD_INT_OptionSecurite.initialiserObjet();
		ajouter("INT_OptionSecurite", mWD_INT_OptionSecurite);
		mWD_INT_CaracEtendu.initialiserObjet();
		ajouter("INT_CaracEtendu", mWD_INT_CaracEtendu);
		mWD_BTN_Annuler.initialiserObjet();
		ajouter("BTN_Annuler", mWD_BTN_Annuler);
		mWD_BTN_OK.initialiserObjet();
		ajouter("BTN_OK", mWD_BTN_OK);
		mWD_SAI_Longueur.initialiserObjet();
		ajouter("SAI_Longueur", mWD_SAI_Longueur);
		mWD_LIB_OptionsGenerales.initialiserObjet();
		// Registered names keep the accented spelling used in setNom, unlike the Java field names,
		// so any lookup by name must use the accented form.
		ajouter("LIB_OptionsGénérales", mWD_LIB_OptionsGenerales);
		mWD_LIB_OptionsGeneration.initialiserObjet();
		ajouter("LIB_OptionsGénération", mWD_LIB_OptionsGeneration);
		
		
		
		// Called only after all seven controls have been added.
		terminerInitialisation();
	}

	/**
	 * Together with the overrides below, these report the window as maximised, with a title bar,
	 * system bar and automatic scrolling, but no action bar.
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
		return true;
	}

	@Override
	public boolean isAvecActionBar()
	{
		return false;
	}

	/**
	 * Returns a fixed template name string to the framework.
	 */
	@Override
	public String getNomGabarit()
	{
		return "150 ActivAndroid 2";
	}
}
