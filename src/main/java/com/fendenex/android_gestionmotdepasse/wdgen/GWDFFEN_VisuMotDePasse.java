/*
 * Shows one stored user name and its password in two input fields and closes itself shortly after
 * opening. When the window opens, init copies the current record of the bound file into both
 * fields and starts a system timer named FermetureAuto; when it fires, fWD_fermetureAuto closes
 * the window. The Fermer button closes it earlier through a predefined action. creerChamps builds
 * the three controls, and initialiserObjet then configures each one and registers it by name.
 * initialiserObjet dereferences the control fields, so creerChamps must have run first.
 * WDActiviteFenetre ties the Android activity to the single window instance held by the project
 * singleton.
 */
package com.fendenex.android_gestionmotdepasse.wdgen;

import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDVM.WDAPITimer;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieSimple;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.action.WDActionPredefinie;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;

public class GWDFFEN_VisuMotDePasse extends WDFenetre
{
   public void fWD_fermetureAuto()
   {
      // The framework brackets the procedure with initExecProcLocale and finExecProcLocale. The
      // finally block makes sure the closing call still runs if ferme throws.
      initExecProcLocale("FermetureAuto");
      try
      {
         // PROC_FermetureAuto
         // Fermeture de la fenêtre, appelée par le timer lancé à l'ouverture
         WDAPIFenetre.ferme();

      }
      finally
      {
         finExecProcLocale();
      }
   }
   @Override
   public void init()
   {
      // EVT_actionInitFenetre
      super.init();
      // Loads the current record's values into every control bound with setLiaisonFichier, here
      // the nomutilisateur and motdepasse items of the motdepasse file.
      WDAPIFenetre.fichierVersEcran();
      // The timer finds its handler by name, so this string must stay equal to the one passed to
      // initExecProcLocale in fWD_fermetureAuto. Renaming either one breaks the automatic close.
      // The period argument is 1000.
      WDAPITimer.timerSys(new WDChaineA("FermetureAuto"), 1000);
   }

   /**
    * Set in creerChamps and null before that, so the window's initialiserObjet depends on
    * creerChamps having run.
    */
   public GWDSAI_NomUtilisateur mWD_SAI_NomUtilisateur;
   class GWDSAI_NomUtilisateur extends WDChampSaisieSimple
   {
      @Override
      @SuppressWarnings({  })
      public void initialiserSousObjets()
      {
         super.initialiserSousObjets();
      }
      /**
       * Left empty, so this field registers no event listeners.
       */
      @Override
      public void activerEcoute()
      {
      }
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         // Attaches the control to the enclosing window instance rather than to any other window.
         setFenetre(GWDFFEN_VisuMotDePasse.this.getWDFenetreThis());
         setRectLibelle(0, 0, 316, 23);
         setRectCompPrincipal(0, 23, 316, 48);
         setQuid(3210588710672885786L);
         setChecksum("806861078");
         setNom("SAI_NomUtilisateur");
         setType(20001);
         setLibelle("Nom d'utilisateur");
         setMenuContextuelSysteme();
         setNote("");
         setTaille(50);
         setNavigable(true);
         setEtatInitial(0);
         setPositionInitiale(2, 2);
         setTailleInitiale(316, 73);
         setValeurInitiale("");
         setPlan(0);
         setCadrageHorizontal(0);
         // False here, so the field is not set up as a masked password entry.
         setMotDePasse(false);
         // This binding is what fichierVersEcran in init reads to fill the field.
         setLiaisonFichier("motdepasse", "nomutilisateur");
         setAncrage(8);
         setTypeSaisie(0);
         setMasqueSaisie(new WDChaineU("0"));
         setTailleMin(0, 0);
         setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         setVisibleInitial(true);
         setAltitude(1);
         setTauxAncrage(1000, 1000, 1000, 1000);
         setEllipse(0);
         setIndication("");
         // Tab order runs 1, 2, 3: user name, then password, then the Fermer button.
         setNumTab(1);
         setModeAscenseur(2, 2);
         setEffacementAutomatique(true);
         setFinSaisieAutomatique(false);
         setLettreAppel(65535);
         setSelectionEnAffichage(true);
         setPersistant(false);
         setClavierEnSaisie(true);
         setMasqueAffichage(new WDChaineU(""));
         setPresenceLibelle(true);
         setStyleLibelle(16777215, creerPolice("Droid Sans", -9.000000, 0), 0);
         setCadreExterieur(1, -1, 1644825, 0, 4, 4);
         setCadreInterne9Images("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid_Edt.png?E5_3NP_12_8_6_6", new int[]{1, 4, 1, 4, 2, 4, 1, 4, 1}, new int[]{6, 6, 8, 12}, 5, 5);
         setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11.000000, 0));
         // Listeners are enabled before terminerInitialisation, the same order every control in
         // this window uses.
         activerEcoute();
         terminerInitialisation();
      }
   }
   public GWDSAI_MotDePasse mWD_SAI_MotDePasse;
   class GWDSAI_MotDePasse extends WDChampSaisieSimple
   {
      @Override
      @SuppressWarnings({  })
      public void initialiserSousObjets()
      {
         super.initialiserSousObjets();
      }
      @Override
      public void activerEcoute()
      {
      }
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         setFenetre(GWDFFEN_VisuMotDePasse.this.getWDFenetreThis());
         setRectLibelle(0, 0, 316, 23);
         setRectCompPrincipal(0, 23, 316, 48);
         setQuid(3210588710672951322L);
         setChecksum("806926614");
         setNom("SAI_MotDePasse");
         setType(20001);
         setLibelle("Mot De Passe");
         setMenuContextuelSysteme();
         setNote("");
         setTaille(50);
         setNavigable(true);
         setEtatInitial(0);
         setPositionInitiale(2, 69);
         setTailleInitiale(316, 73);
         setValeurInitiale("");
         setPlan(0);
         setCadrageHorizontal(0);
         // Like the user-name field, this one is not flagged as a password field, even though it
         // holds the password.
         setMotDePasse(false);
         // Bound to the motdepasse item of the same file as the user name, so both fields come
         // from one record.
         setLiaisonFichier("motdepasse", "motdepasse");
         setAncrage(8);
         setTypeSaisie(0);
         setMasqueSaisie(new WDChaineU("0"));
         setTailleMin(0, 0);
         setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         setVisibleInitial(true);
         setAltitude(2);
         setTauxAncrage(1000, 1000, 1000, 1000);
         setEllipse(0);
         setIndication("");
         setNumTab(2);
         setModeAscenseur(2, 2);
         setEffacementAutomatique(true);
         setFinSaisieAutomatique(false);
         setLettreAppel(65535);
         setSelectionEnAffichage(true);
         setPersistant(false);
         setClavierEnSaisie(true);
         setMasqueAffichage(new WDChaineU(""));
         setPresenceLibelle(true);
         setStyleLibelle(16777215, creerPolice("Droid Sans", -9.000000, 0), 0);
         setCadreExterieur(1, -1, 1644825, 0, 4, 4);
         setCadreInterne9Images("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid_Edt.png?E5_3NP_12_8_6_6", new int[]{1, 4, 1, 4, 2, 4, 1, 4, 1}, new int[]{6, 6, 8, 12}, 5, 5);
         setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11.000000, 0));
         activerEcoute();
         terminerInitialisation();
      }
   }
   public GWDBTN_Fermer mWD_BTN_Fermer;
   class GWDBTN_Fermer extends WDBouton
   {
      @Override
      @SuppressWarnings({  })
      public void initialiserSousObjets()
      {
         super.initialiserSousObjets();
      }
      @Override
      public void clicSurBoutonGauche()
      {
         // After the base handling, this runs predefined action 1, the same number this button
         // declares in setTypeActionPredefinie.
         super.clicSurBoutonGauche();
         // CLIC_BTN_Fermer
         // Fermeture de la fenêtre
         WDActionPredefinie.executeActionPredefinie(1, null);
      }
      @Override
      public void activerEcoute()
      {
         // The button is the only control here that registers a click listener.
         activerEcouteurClic();
      }
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         setFenetre(GWDFFEN_VisuMotDePasse.this.getWDFenetreThis());
         setQuid(3210589466597987859L);
         setChecksum("817720143");
         setNom("BTN_Fermer");
         setType(4);
         setLibelle("Fermer");
         setMenuContextuelSysteme();
         setNote("");
         setNavigable(true);
         setEtatInitial(0);
         setPositionInitiale(80, 299);
         setTailleInitiale(160, 48);
         setPlan(0);
         setAncrage(0);
         setImageEtat(5);
         setImageFondEtat(5);
         setTailleMin(0, 0);
         setTailleMax(134217727, 134217727);
         setVisibleInitial(true);
         setAltitude(3);
         setTauxAncrage(1000, 1000, 1000, 1000);
         setNumTab(3);
         setLettreAppel(65535);
         setTypeBouton(3);
         // Action type 1 matches the number executed in clicSurBoutonGauche.
         setTypeActionPredefinie(1);
         setBoutonOnOff(false);
         setPresenceLibelle(true);
         setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Close_16_5.gif?E5", 0, 1);
         setLibelleVAlign(1);
         setLibelleHAlign(5);
         setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.000000, 0));
         setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.000000, 0));
         setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.000000, 0));
         setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);
         setStyleCadreSurvol(2, 15255216, 1644825, 0, 4, 4);
         setStyleCadreEnfonce(2, 47102, 1644825, 0, 4, 4);
         setImageFond9Images(new int[]{1, 4, 1, 2, 2, 2, 1, 4, 1}, 10, 10, 6, 9);
         setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10", 4, 0, 1, 1);
         activerEcoute();
         terminerInitialisation();
      }
   }

   public GWDFFEN_VisuMotDePasse()
   {
      super();
   }
   /**
    * Creates the controls without configuring them. Configuration happens later in
    * initialiserObjet.
    */
   protected void creerChamps()
   {
      // Création de l'objet 'SAI_NomUtilisateur'
      mWD_SAI_NomUtilisateur = new GWDSAI_NomUtilisateur();
      // Création de l'objet 'SAI_MotDePasse'
      mWD_SAI_MotDePasse = new GWDSAI_MotDePasse();
      // Création de l'objet 'BTN_Fermer'
      mWD_BTN_Fermer = new GWDBTN_Fermer();
   }
   @Override
   public void initialiserObjet()
   {
      // QUID de la fenêtre
      setQuid(3210588710672820250L);
      setChecksum("810884639");
      setNom("FEN_VisuMotDePasse");
      setType(1);
      setMenuContextuelSysteme();
      setNote("");
      setCouleur(0);
      setCouleurFond(1644825);
      setPositionInitiale(0, 0);
      // The width of 320 matches the screen width reported by the project's getInfoPlateforme.
      setTailleInitiale(320, 377);
      setTitre("");
      setTailleMin(-1, -1);
      setTailleMax(20000, 20000);
      setVisibleInitial(true);
      setPersistant(true);
      setGFI(true);
      setAnimationFenetre(0);
      setImageFond("", 4, 0, 1);
      activerEcoute();
      // Création et initialisation des objets de la fenêtre
      mWD_SAI_NomUtilisateur.initialiserObjet();
      // Each control is configured, then registered under a name equal to the one its own setNom
      // uses.
      ajouter("SAI_NomUtilisateur", mWD_SAI_NomUtilisateur);
      mWD_SAI_MotDePasse.initialiserObjet();
      ajouter("SAI_MotDePasse", mWD_SAI_MotDePasse);
      mWD_BTN_Fermer.initialiserObjet();
      ajouter("BTN_Fermer", mWD_BTN_Fermer);
      // Called only after all three controls are added.
      terminerInitialisation();
   }
   /**
    * These flags are constants: maximised, with title bar and system bar, no automatic scroll bar
    * and no action bar.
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
      return false;
   }
   public boolean isAvecActionBar()
   {
      return false;
   }
   public String getNomGabarit()
   {
      return "150 ActivAndroid 2";
   }
   public void activerEcoute()
   {
   }
   /**
    * Maps the Android activity to the one window instance owned by the project.
    */
   public static class WDActiviteFenetre extends WDActivite
   {
      @Override
      protected WDFenetre getFenetre()
      {
         // Reads the static ms_Project, so this throws once
         // GWDPAndroid_GestionMotDePasse_TermineProjet has set it to null.
         return GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_VisuMotDePasse;
      }
   }
}
