/*
 * Shows the master-password screen of the password manager and routes the user on from it. The
 * window builds its six controls in creerChamps, then configures and registers them in
 * initialiserObjet. Both steps work on the same inner-class instances held in its fields. The OK
 * handler rejects a blank entry, checks the entry with
 * GWDCPpGlobales.fWD_controleMotDePasseGlobal, makes sure the "motdepasse" data file exists and
 * then opens the project's FEN_PassePpal window. The reset handler asks for confirmation,
 * recreates that file, stores an empty "MDPGLOBAL" parameter and clears the field.
 * WDActiviteFenetre ties the Android activity to the window instance held by the project.
 */
package com.fendenex.android_gestionmotdepasse.wdgen;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaineA;
import fr.pcsoft.wdjava.framework.WDChaineU;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieSimple;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;

public class GWDFFEN_SaisiePwdGeneral extends WDFenetre
{
  /**
   * Each control field stays null until creerChamps runs, and initialiserObjet dereferences every
   * one of them.
   */
  public GWDSAI_Mot_de_passe_general mWD_SAI_Mot_de_passe_general;
  public GWDLIB_ATTENTION mWD_LIB_ATTENTION;
  public GWDIMG_CLE mWD_IMG_CLE;
  public GWDLIB_Saisissez mWD_LIB_Saisissez;
  public GWDBTN_OK mWD_BTN_OK;
  public GWDBTN_Reinitialiser mWD_BTN_Reinitialiser;

  /**
   * The window itself listens to nothing; click listening is enabled only inside the two button
   * classes.
   */
  public void activerEcoute()
  {
  }

  /**
   * Must run before initialiserObjet, or the initialiserObjet calls on these fields throw a
   * NullPointerException.
   */
  protected void creerChamps()
  {
    this.mWD_SAI_Mot_de_passe_general = new GWDSAI_Mot_de_passe_general();
    this.mWD_LIB_ATTENTION = new GWDLIB_ATTENTION();
    this.mWD_IMG_CLE = new GWDIMG_CLE();
    this.mWD_LIB_Saisissez = new GWDLIB_Saisissez();
    this.mWD_BTN_OK = new GWDBTN_OK();
    this.mWD_BTN_Reinitialiser = new GWDBTN_Reinitialiser();
  }

  /**
   * Sets the window's own properties first, then initialises each control and registers it with
   * ajouter under the same name it gives itself through setNom. terminerInitialisation comes last,
   * once every control is attached.
   */
  public void initialiserObjet()
  {
    setQuid(2639391947545258443L);

    setChecksum("626895282");

    setNom("FEN_SaisiePwdGeneral");

    setType(1);

    setMenuContextuelSysteme();

    setNote("");

    setCouleur(0);

    setCouleurFond(1644825);

    setPositionInitiale(0, 0);

    // Control layout fits this 320-pixel width: OK spans 164+150=314 and Reset spans 6+156=162,
    // leaving a 2-pixel gap between them and 6 pixels of margin on each side.
    setTailleInitiale(320, 430);

    setTitre("Saisie du mot de passe général");

    setTailleMin(-1, -1);

    setTailleMax(20000, 20000);

    setVisibleInitial(true);

    setPersistant(false);

    setGFI(true);

    setAnimationFenetre(0);

    setImageFond("", 4, 0, 1);

    // Window-level listening is enabled before any control is added; it has no effect here because
    // the method body is empty.
    activerEcoute();

    this.mWD_SAI_Mot_de_passe_general.initialiserObjet();
    // The registration key carries the accented spelling used by setNom, while the Java field
    // drops the accent; any lookup by name has to use the accented form.
    ajouter("SAI_Mot_de_passe_général", this.mWD_SAI_Mot_de_passe_general);

    this.mWD_LIB_ATTENTION.initialiserObjet();
    ajouter("LIB_ATTENTION", this.mWD_LIB_ATTENTION);

    this.mWD_IMG_CLE.initialiserObjet();
    ajouter("IMG_CLE", this.mWD_IMG_CLE);

    this.mWD_LIB_Saisissez.initialiserObjet();
    ajouter("LIB_Saisissez", this.mWD_LIB_Saisissez);

    this.mWD_BTN_OK.initialiserObjet();
    ajouter("BTN_OK", this.mWD_BTN_OK);

    this.mWD_BTN_Reinitialiser.initialiserObjet();
    ajouter("BTN_Reinitialiser", this.mWD_BTN_Reinitialiser);

    terminerInitialisation();
  }

  /**
   * These flag overrides return constants, so the window's title bar, system bar, auto scrollbars
   * and missing action bar are fixed for every instance.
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

  public String getNomGabarit()
  {
    return "150 ActivAndroid 2";
  }

  /**
   * Button that wipes the stored passwords and the master password after the user confirms.
   */
  class GWDBTN_Reinitialiser extends WDBouton
  {
    GWDBTN_Reinitialiser()
    {
    }

    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
    }

    public void initialiserObjet()
    {
      super.initialiserObjet();

      // Binds the button to the enclosing window instance, which the outer-class reference
      // supplies; every inner control class does the same.
      setFenetre(GWDFFEN_SaisiePwdGeneral.this.getWDFenetreThis());

      setQuid(3131559336963201366L);

      setChecksum("1010133270");

      setNom("BTN_Reinitialiser");

      setType(4);

      setLibelle("Réinitialiser");

      setMenuContextuelSysteme();

      setNote("");

      setNavigable(true);

      setEtatInitial(0);

      setPositionInitiale(6, 209);

      setTailleInitiale(156, 48);

      setPlan(0);

      setAncrage(8);

      setImageEtat(5);

      setImageFondEtat(5);

      setTailleMin(0, 0);

      setTailleMax(2147483647, 2147483647);

      setVisibleInitial(true);

      setAltitude(6);

      setTauxAncrage(500, 1000, 1000, 1000);

      // Tab order across the navigable controls is password field 1, OK 2, then this button 3.
      setNumTab(3);

      setLettreAppel(65535);

      setTypeBouton(0);

      setTypeActionPredefinie(0);

      setBoutonOnOff(false);

      setPresenceLibelle(true);

      setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_Refresh_16_5.gif?E5", 0, 2);

      setLibelleVAlign(1);

      setLibelleHAlign(5);

      setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0D, 0));

      setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0D, 0));

      setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0D, 0));

      setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);

      setStyleCadreSurvol(2, 15255216, 1644825, 0, 4, 4);

      setStyleCadreEnfonce(2, 47102, 1644825, 0, 4, 4);

      setImageFond9Images(new int[] { 1, 4, 1, 2, 2, 2, 1, 4, 1 }, 10, 10, 6, 9);

      setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10", 4, 0, 1, 1);

      activerEcoute();

      terminerInitialisation();
    }

    /**
     * Runs the framework's default click handling first, then the confirmation logic.
     */
    public void clicSurBoutonGauche()
    {
      super.clicSurBoutonGauche();

      // Two buttons mapped to return values 1 and 2; the first, "Réinitialiser", returns 1.
      WDObjet reponse = WDAPIDialogue.dialogue("Êtes-vous sûr de vouloir réinitialiser la base des mots de passe ?", new String[] { "&Réinitialiser", "&Annuler" }, new int[] { 1, 2 }, 0, 1, 1, "");

      // Only a reply of 1 triggers the reset; a reply of 2, or any other value, leaves the file
      // and the stored parameter untouched.
      if (reponse.opEgal(1))
      {
        // Recreate the password file empty and forget the stored global password
        WDObjet nomFichier = WDAPIHF.getFichierSansCasseNiAccent("motdepasse");
        WDAPIHF.hCreation(nomFichier);
        // Stores an empty string under the "MDPGLOBAL" key, replacing whatever value the parameter
        // held.
        WDAPIPersist.sauveParametre(new WDChaineA("MDPGLOBAL").getString(), new WDChaineA("").getString());
        // The field is cleared before focus returns to it, so the user can type a new master
        // password straight away.
        GWDFFEN_SaisiePwdGeneral.this.mWD_SAI_Mot_de_passe_general.setValeur("");
        WDAPIDivers.repriseSaisie(GWDFFEN_SaisiePwdGeneral.this.mWD_SAI_Mot_de_passe_general);
      }
      else
      {
        reponse.opEgal(2);
      }
    }

    public void activerEcoute()
    {
      // Enables click listening; without it clicSurBoutonGauche would not be invoked for this
      // button.
      activerEcouteurClic();
    }
  }

  /**
   * Button that validates the master password and, on success, opens the main password window.
   */
  class GWDBTN_OK extends WDBouton
  {
    GWDBTN_OK()
    {
    }

    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
    }

    public void initialiserObjet()
    {
      super.initialiserObjet();

      setFenetre(GWDFFEN_SaisiePwdGeneral.this.getWDFenetreThis());

      setQuid(2639391947545455067L);

      setChecksum("622473721");

      setNom("BTN_OK");

      setType(4);

      setLibelle("OK");

      setMenuContextuelSysteme();

      setNote("");

      setNavigable(true);

      setEtatInitial(0);

      setPositionInitiale(164, 209);

      setTailleInitiale(150, 48);

      setPlan(0);

      setAncrage(12);

      setImageEtat(5);

      setImageFondEtat(5);

      setTailleMin(0, 0);

      setTailleMax(134217727, 134217727);

      setVisibleInitial(true);

      setAltitude(5);

      setTauxAncrage(500, 1000, 500, 1000);

      setNumTab(2);

      setLettreAppel(65535);

      setTypeBouton(1);

      setTypeActionPredefinie(0);

      setBoutonOnOff(false);

      setPresenceLibelle(true);

      setImage("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Pict_ok_16_5.gif?E5", 0, 1);

      setLibelleVAlign(1);

      setLibelleHAlign(5);

      setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0D, 0));

      setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0D, 0));

      setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0D, 0));

      setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);

      setStyleCadreSurvol(2, 15255216, 1644825, 0, 4, 4);

      setStyleCadreEnfonce(2, 47102, 1644825, 0, 4, 4);

      setImageFond9Images(new int[] { 1, 4, 1, 2, 2, 2, 1, 4, 1 }, 10, 10, 6, 9);

      setImageFond("##SYSTEM##D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid 2_Btn_Std.png?E5_3NP_9_6_10_10", 4, 0, 1, 1);

      activerEcoute();

      terminerInitialisation();
    }

    /**
     * Checks run in a fixed order: a blank entry, then a wrong password, then failure to create
     * the file. Each failure stops before the later steps, so the main window opens only after all
     * three pass.
     */
    public void clicSurBoutonGauche()
    {
      super.clicSurBoutonGauche();

      if (GWDFFEN_SaisiePwdGeneral.this.mWD_SAI_Mot_de_passe_general.opEgalSouple(""))
      {
        // A blank entry is rejected here, before the global password check ever sees it.
        WDAPIDialogue.erreur(new WDChaineA("Le mot de passe général est obligatoire.").getString());
      }
      else if (GWDCPpGlobales.fWD_controleMotDePasseGlobal(GWDFFEN_SaisiePwdGeneral.this.mWD_SAI_Mot_de_passe_general).opEgal(false))
      {
        // Shown when the control function returns false; the field keeps its content so the user
        // can correct it.
        WDAPIDialogue.erreur(new WDChaineA("Le mot de passe saisi est incorrect.").getString());
      }
      else
      {
        WDObjet nomFichier = WDAPIHF.getFichierSansCasseNiAccent("motdepasse");

        // If the password file cannot be created, let the user retry or quit
        WDObjet wDVAR_Fichier = WDAPIHF.hCreationSiInexistant(nomFichier);
        // hCreationSiInexistant keeps an existing file and creates one only when it is absent;
        // false signals that neither succeeded.
        if (wDVAR_Fichier.opEgal(false))
        {
          // Builds a three-part message with the data engine's error details in the middle, asking
          // whether to enter another master password.
          WDObjet wDVAR_Reponse = WDAPIDialogue.ouiNon(new WDEntier(1), new String[] { new WDChaineA("Impossible de créer le fichier des mots de passe.").getString(), WDAPIHF.hErreurInfo(1070).getString(), new WDChaineA("Souhaitez-vous saisir un autre mot de passe général ?").getString() });

          // A yes (1) returns and leaves this window open for another attempt; any other reply
          // falls through to ending the program.
          if (wDVAR_Reponse.opEgal(1)) return;

          WDAPIVM.finProgramme(new WDObjet[] { new WDBooleen(true) });
        }

        // Reached when the file already existed or was just created; opens the main window through
        // the project's single instance.
        WDAPIFenetre.ouvreFille(GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_PassePpal);
      }
    }

    public void activerEcoute()
    {
      activerEcouteurClic();
    }
  }

  /**
   * Static text telling the user what the master password protects; it has no event handling.
   */
  class GWDLIB_Saisissez extends WDLibelle
  {
    GWDLIB_Saisissez()
    {
    }

    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
    }

    public void initialiserObjet()
    {
      super.initialiserObjet();

      setFenetre(GWDFFEN_SaisiePwdGeneral.this.getWDFenetreThis());

      setQuid(2639391947545651675L);

      setChecksum("622669873");

      setNom("LIB_Saisissez");

      setType(3);

      setTypeSaisie(0);

      setMasqueSaisie(new WDChaineU("0"));

      // The instruction text fills a 226×106 box placed to the right of the 80-pixel key image (88
      // = 6 + 80 + 2).
      setLibelle("Saisissez le mot de passe général. Ce mot de passe protège tous les mots de passe contenus dans l'application.");

      setNote("");

      setEtatInitial(0);

      setPositionInitiale(88, 6);

      setTailleInitiale(226, 106);

      setPlan(0);

      setCadrageHorizontal(0);

      setCadrageVertical(0);

      setAncrage(8);

      setTailleMin(0, 0);

      setTailleMax(134217727, 134217727);

      setVisibleInitial(true);

      setAltitude(4);

      setTauxAncrage(1000, 1000, 1000, 1000);

      setEllipse(0);

      setPresenceLibelle(true);

      setStyleLibelle(16777215, -1, creerPolice("Droid Sans", -9.0D, 0), 3);

      setCadreExterieur(1, -1, 1644825, 0, 4, 4);

      activerEcoute();

      terminerInitialisation();
    }

    public void activerEcoute()
    {
    }
  }

  /**
   * Decorative key picture in the top-left corner; activerEcoute stays empty, so it does not react
   * to clicks.
   */
  class GWDIMG_CLE extends WDImage
  {
    GWDIMG_CLE()
    {
    }

    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
    }

    public void initialiserObjet()
    {
      super.initialiserObjet();

      setFenetre(GWDFFEN_SaisiePwdGeneral.this.getWDFenetreThis());

      setQuid(2639391947545586139L);

      setChecksum("622606617");

      setNom("IMG_CLE");

      setType(30001);

      setLibelle("");

      setMenuContextuelSysteme();

      setNote("");

      setEtatInitial(0);

      setPositionInitiale(6, 6);

      setTailleInitiale(80, 80);

      setValeurInitiale("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\cadenas.gif");

      setPlan(0);

      setAncrage(0);

      setTailleMin(0, 0);

      setTailleMax(134217727, 134217727);

      setVisibleInitial(true);

      setAltitude(3);

      setTauxAncrage(1000, 1000, 1000, 1000);

      setTransparence(2);

      setParamImage(1, 0, true, 2500);

      setZoneClicage(true);

      setPCodeMultitouch(false);

      setSymetrie(0);

      setPresenceLibelle(false);

      setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0D, 0), 0);

      setCadreExterieur(1, -1, 1644825, 0, 4, 4);

      activerEcoute();

      terminerInitialisation();
    }

    public void activerEcoute()
    {
    }
  }

  /**
   * Warning text placed below the buttons at y=259, just under their bottom edge at 209+48=257.
   */
  class GWDLIB_ATTENTION extends WDLibelle
  {
    GWDLIB_ATTENTION()
    {
    }

    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
    }

    public void initialiserObjet()
    {
      super.initialiserObjet();

      setFenetre(GWDFFEN_SaisiePwdGeneral.this.getWDFenetreThis());

      setQuid(2639391947545520603L);

      setChecksum("622538801");

      setNom("LIB_ATTENTION");

      setType(3);

      setTypeSaisie(0);

      setMasqueSaisie(new WDChaineU("0"));

      // The embedded CRLF splits the warning and its advice onto two lines.
      setLibelle("ATTENTION : Si vous perdez le mot de passe général, il sera absolument impossible de récupérer le contenu des fichiers de données. \r\nChoisissez-le avec prudence.");

      setNote("");

      setEtatInitial(0);

      setPositionInitiale(6, 259);

      setTailleInitiale(310, 127);

      setPlan(0);

      setCadrageHorizontal(0);

      setCadrageVertical(0);

      setAncrage(9);

      setTailleMin(0, 0);

      setTailleMax(134217727, 134217727);

      setVisibleInitial(true);

      setAltitude(2);

      setTauxAncrage(1000, 1000, 1000, 1000);

      setEllipse(0);

      setPresenceLibelle(true);

      setStyleLibelle(16777215, -1, creerPolice("Droid Sans", -9.0D, 0), 3);

      setCadreExterieur(1, -1, 1644825, 0, 4, 4);

      activerEcoute();

      terminerInitialisation();
    }

    public void activerEcoute()
    {
    }
  }

  /**
   * Entry field whose value both button handlers read and write.
   */
  class GWDSAI_Mot_de_passe_general extends WDChampSaisieSimple
  {
    GWDSAI_Mot_de_passe_general()
    {
    }

    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
    }

    public void initialiserObjet()
    {
      super.initialiserObjet();

      setFenetre(GWDFFEN_SaisiePwdGeneral.this.getWDFenetreThis());

      // The caption takes a 2-pixel strip at the top and the input area the next 48 pixels. That
      // makes 50 of the 52 pixels given to the control in setTailleInitiale.
      setRectLibelle(0, 0, 308, 2);

      setRectCompPrincipal(0, 2, 308, 48);

      setQuid(2639391947545389531L);

      setChecksum("622407360");

      setNom("SAI_Mot_de_passe_général");

      setType(20001);

      setLibelle("Mot de passe général :");

      setMenuContextuelSysteme();

      setNote("");

      setTaille(0);

      setNavigable(true);

      setEtatInitial(0);

      setPositionInitiale(6, 142);

      setTailleInitiale(308, 52);

      setValeurInitiale("");

      setPlan(0);

      setCadrageHorizontal(0);

      // Masks the typed characters, as the field holds the master password.
      setMotDePasse(true);

      setAncrage(8);

      setTypeSaisie(0);

      setMasqueSaisie(new WDChaineU("0"));

      setTailleMin(0, 0);

      setTailleMax(134217727, 134217727);

      setVisibleInitial(true);

      setAltitude(1);

      setTauxAncrage(1000, 1000, 1000, 1000);

      setEllipse(0);

      setIndication("");

      // First in tab order, ahead of OK (2) and Reset (3).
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

      setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0D, 0), 0);

      setCadreExterieur(1, -1, 1644825, 0, 4, 4);

      setCadreInterne9Images("D:\\WXSpooler\\Exemples\\Android GestionMotDePasse\\ActivAndroid_Edt.png?E5_3NP_12_8_6_6", new int[] { 1, 4, 1, 4, 2, 4, 1, 4, 1 }, new int[] { 6, 6, 8, 12 }, 5, 5);

      setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11.0D, 0));

      activerEcoute();

      terminerInitialisation();
    }

    public void activerEcoute()
    {
    }
  }

  /**
   * Gives the Android activity the window instance stored on the project object, so the activity
   * and every handler above work with that same instance.
   */
  public static class WDActiviteFenetre extends WDActivite
  {
    protected WDFenetre getFenetre()
    {
      return GWDPAndroid_GestionMotDePasse.ms_Project.mWD_FEN_SaisiePwdGeneral;
    }
  }
}
