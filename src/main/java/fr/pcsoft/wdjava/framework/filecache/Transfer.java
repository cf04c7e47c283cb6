/*
 * Implements DialogFactory with every factory method returning null, so no file, choice, option or
 * text dialog is created through it and each caller receives null instead of a DialogCallback.
 */
package fr.pcsoft.wdjava.framework.filecache;

import fr.pcsoft.wdjava.framework.dialog.DialogCallback;
import fr.pcsoft.wdjava.framework.dialog.DialogFactory;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;

import java.io.File;

public class Transfer extends DialogFactory {
   @Override
   public DialogCallback createFileDialog(File fDefaultDir,File fSaveAsFile) {
      return null;
   }

   @Override
   public DialogCallback createChoiceDialog(String title,String message,String choice1,String choice2,String choice3,int defaultChoice) {
      return null;
   }

   @Override
   public DialogCallback createOptionDialog(String title,String message,String choice1,String choice2,String choice3,int defaultChoice) {
      return null;
   }

   @Override
   public DialogCallback createTextDialog(WDComposantFenetre parentWdForm,String titre,String message,String defaultAnswer,String clientContent) {
      return null;
   }
}
