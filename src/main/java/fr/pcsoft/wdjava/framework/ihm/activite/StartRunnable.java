/*
 * Forwards an activity's first start to the window captured at construction; dispatchStart builds
 * it only when the controller is not restarting.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

final class StartRunnable implements Runnable {
   final WDFenetre fenetre;
   final  ActiviteController contoller;

   StartRunnable(final WDFenetre fenetre, final ActiviteController controller) {
      this.fenetre = fenetre;
      this.contoller = controller;
   }

   @Override
   public void run() {
      fenetre.activity_onStart(contoller.getActivity());
   }


}
