/*
 * Holds the single project object that owns all five windows, the project settings and the table
 * of image resources. Startup runs from WDLanceur.main to main, then to
 * GWDPAndroid_GestionMotDePasse_InitProjet, then to lancerProjet, which opens
 * FEN_SaisiePwdGeneral. Static initialisation runs in textual order: ms_Project is built first,
 * which creates every window field, and then the static block applies the project settings. The
 * constructor registers each window by name and maps each image path to an Android drawable.
 * initProjet connects the data file and then loads parameters. TermineProjet clears the singleton.
 */
package com.fendenex.android_gestionmotdepasse.wdgen;

import com.fendenex.android_gestionmotdepasse.R;

import fr.pcsoft.wdandroid.WDAbstractLanceur;
import fr.pcsoft.wdjava.framework.projet.EWDInfoPlateforme;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

public class GWDPAndroid_GestionMotDePasse extends WDProjet
{
   /**
    * Built before the static block below runs, so the settings there apply to an already
    * constructed project.
    */
   public static GWDPAndroid_GestionMotDePasse ms_Project=new GWDPAndroid_GestionMotDePasse();
   /**
    * Window instances are created once with the project, and every getter hands back this same
    * object.
    */
   public GWDFFEN_VisuMotDePasse mWD_FEN_VisuMotDePasse = new GWDFFEN_VisuMotDePasse();
   public GWDFFEN_VisuMotDePasse getFEN_VisuMotDePasse()
   {
      // Each getter runs verifierOuverte on its window before returning it.
      mWD_FEN_VisuMotDePasse.verifierOuverte();
      return mWD_FEN_VisuMotDePasse;
   }

   public GWDFFEN_EditMDP mWD_FEN_EditMDP = new GWDFFEN_EditMDP();
   public GWDFFEN_EditMDP getFEN_EditMDP()
   {
      mWD_FEN_EditMDP.verifierOuverte();
      return mWD_FEN_EditMDP;
   }

   public GWDFFEN_PassePpal mWD_FEN_PassePpal = new GWDFFEN_PassePpal();
   public GWDFFEN_PassePpal getFEN_PassePpal()
   {
      mWD_FEN_PassePpal.verifierOuverte();
      return mWD_FEN_PassePpal;
   }

   public GWDFFEN_Options mWD_FEN_Options = new GWDFFEN_Options();
   public GWDFFEN_Options getFEN_Options()
   {
      mWD_FEN_Options.verifierOuverte();
      return mWD_FEN_Options;
   }

   public GWDFFEN_SaisiePwdGeneral mWD_FEN_SaisiePwdGeneral = new GWDFFEN_SaisiePwdGeneral();
   public GWDFFEN_SaisiePwdGeneral getFEN_SaisiePwdGeneral()
   {
      mWD_FEN_SaisiePwdGeneral.verifierOuverte();
      return mWD_FEN_SaisiePwdGeneral;
   }

   static
   {
      ms_Project.setLangueProjet(new int[]{1}, new int[]{0}, 1);
      ms_Project.setNomAnalyseProjet("android_motdepasse");
      ms_Project.setModeGestionFichier(true);
      // File management is on, but data files are not created automatically.
      ms_Project.setCreationAutomatiqueFichierDonnees(false);
      // Names the procedure collection whose static methods init, fWD_connexionFichier and
      // fWD_chargeParametres are called during startup.
      ms_Project.setNomCollectionProcedure(new String[]{"GWDCPpGlobales"});
   }

   public GWDPAndroid_GestionMotDePasse()
   {
      super();
      // Création de la liste des fenetres
      ajouterFenetre("FEN_VisuMotDePasse", mWD_FEN_VisuMotDePasse);
      ajouterFenetre("FEN_EditMDP", mWD_FEN_EditMDP);
      ajouterFenetre("FEN_PassePpal", mWD_FEN_PassePpal);
      ajouterFenetre("FEN_Options", mWD_FEN_Options);
      ajouterFenetre("FEN_SaisiePwdGeneral", mWD_FEN_SaisiePwdGeneral);
      // Images & Icones
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_CLOSE_16_5.GIF?E5", R.drawable.activandroid_2_pict_close_16_5_18_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\CADENAS.GIF", R.drawable.cadenas_17);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID_PICT_REPAIR_16_5.GIF?E5", R.drawable.activandroid_pict_repair_16_5_16_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_SEARCH_16_5.GIF?E5", R.drawable.activandroid_2_pict_search_16_5_15_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_MODIFY_16_5.GIF?E5", R.drawable.activandroid_2_pict_modify_16_5_14_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_DELETE_16_5.GIF?E5", R.drawable.activandroid_2_pict_delete_16_5_13_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_COPY_16_5.GIF?E5", R.drawable.activandroid_2_pict_copy_16_5_12_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_ADD_16_5.GIF?E5", R.drawable.activandroid_2_pict_add_16_5_11_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_BTN_BRW.PNG?E5_3NP_9_6_10_10", R.drawable.activandroid_2_btn_brw_10_np3_9_6_10_10_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID_EDT.PNG?E5_3NP_12_8_6_6", R.drawable.activandroid_edt_9_np3_12_8_6_6_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_SELECT.GIF", R.drawable.activandroid_2_select_8);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_REFRESH_16_5.GIF?E5", R.drawable.activandroid_2_pict_refresh_16_5_7_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_OK_16_5.GIF?E5", R.drawable.activandroid_2_pict_ok_16_5_6_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_PICT_CANCEL_16_5.GIF?E5", R.drawable.activandroid_2_pict_cancel_16_5_5_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_EDT.PNG?E5_3NP_10_10_10_10", R.drawable.activandroid_2_edt_4_np3_10_10_10_10_selector);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_CBOX.PNG?E12_A6_Radio", R.drawable.activandroid_2_cbox_3_selector_anim);
      ajouterFichierAssocie("D:\\WXSPOOLER\\EXEMPLES\\ANDROID GESTIONMOTDEPASSE\\ACTIVANDROID 2_BTN_STD.PNG?E5_3NP_9_6_10_10", R.drawable.activandroid_2_btn_std_2_np3_9_6_10_10_selector);
   }
   @Override
   public void initProjet()
   {
      // EVT_DemarreProjet
      GWDCPpGlobales.fWD_connexionFichier();
      // Runs after fWD_connexionFichier, keeping the file connection as the first startup step.
      GWDCPpGlobales.fWD_chargeParametres();
   }
   public String getVersionApplication()
   {
      return "VI170078E";
   }
   public String getNomApplication()
   {
      return "Android GestionMotDePasse";
   }
   public boolean isModeAnsi()
   {
      return true;
   }
   public String getPackageRacine()
   {
      return "com.fendenex.android_gestionmotdepasse";
   }
   public int getIdIconeApplication()
   {
      return R.drawable.i_c_o_n_e________1;
   }
   /**
    * Returns fixed screen metrics, for example 320 for LARGEUR_ECRAN, and 0 for any constant not
    * listed.
    */
   public int getInfoPlateforme(EWDInfoPlateforme _ePlateforme)
   {
      switch (_ePlateforme)
      {
         case LARGEUR_ECRAN :
         return 320;
         case HAUTEUR_ECRAN :
         return 427;
         case DPI_ECRAN :
         return 120;
         case HAUTEUR_BARRE_SYSTEME :
         return 25;
         case HAUTEUR_BARRE_TITRE :
         return 25;
         case HAUTEUR_ACTION_BAR :
         return 56;
         case HAUTEUR_BARRE_BAS :
         return 0;
      }
      return 0;
   }
   public String getFormatMasqueDate()
   {
      // Day/month/year mask.
      return "JJ/MM/AAAA";
   }
   public String getJourSemaine()
   {
      // Semicolon-separated day names, starting with Monday.
      return "Lundi;Mardi;Mercredi;Jeudi;Vendredi;Samedi;Dimanche";
   }
   public String getMoisAnnee()
   {
      // Month names with accented letters written as Unicode escapes.
      return "Janvier;F\u00e9vrier;Mars;Avril;Mai;Juin;Juillet;Ao\u00fbt;Septembre;Octobre;Novembre;D\u00e9cembre";
   }
   protected static void GWDPAndroid_GestionMotDePasse_InitProjet(String[] _appelInitApplicatif)
   {
      // The project is initialised before the procedure collection's init runs.
      ms_Project.initialiserProjet("Android GestionMotDePasse", "Android GestionMotDePasse", _appelInitApplicatif);
      GWDCPpGlobales.init();
   }
   protected static void GWDPAndroid_GestionMotDePasse_TermineProjet()
   {
      // After this, anything that reads ms_Project, such as WDActiviteFenetre.getFenetre, gets
      // null.
      ms_Project = null;
   }
   public static void main(String[] _appelInitApplicatif)
   {
      GWDPAndroid_GestionMotDePasse_InitProjet(_appelInitApplicatif);
      // The start window is FEN_SaisiePwdGeneral, not the first window registered.
      ms_Project.lancerProjet("FEN_SaisiePwdGeneral");
   }
   public static class WDLanceur extends WDAbstractLanceur
   {
      @Override
      public void main()
      {
         // The Android launcher enters here with an empty argument array.
         GWDPAndroid_GestionMotDePasse.main(new String[0]);
      }
   }
}
