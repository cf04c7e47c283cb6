/*
 * Forwards activity creation to the captured window's activity_onCreate; dispatchCreate hands it
 * to UIThreadDispatcher.runSynchronously after the window features are set.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

final class CreateRunnable implements Runnable {
   final  WDFenetre fenetre;
   final  ActiviteController contoller;

   CreateRunnable(final WDFenetre fenetre, final ActiviteController controller) {
      this.fenetre = fenetre;
      this.contoller = controller;
   }

   @Override
   public void run() {
      fenetre.activity_onCreate(contoller.getActivity());
   }

}
