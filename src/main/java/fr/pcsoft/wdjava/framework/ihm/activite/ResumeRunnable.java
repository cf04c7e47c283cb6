/*
 * Forwards a resume to the controller's window, looking the window up when run rather than when
 * built; dispatchResume schedules it.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

final class ResumeRunnable implements Runnable {
   final ActiviteController controller;

   ResumeRunnable(ActiviteController controller) {
      this.controller = controller;
   }

   @Override
   public void run() {
      final WDFenetre current = controller.getWDFenetre();
      current.activity_onResume(controller.getActivity());
   }

}
