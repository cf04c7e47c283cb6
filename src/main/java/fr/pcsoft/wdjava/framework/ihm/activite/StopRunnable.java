/*
 * Forwards a stop to the controller's window, fetched when run; dispatchStop schedules it after
 * the base onStop.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

final class StopRunnable implements Runnable {
   final  ActiviteController contoller;

   StopRunnable(final ActiviteController controller) {
      this.contoller = controller;
   }

   @Override
   public void run() {
      this.contoller.getWDFenetre().activity_onStop(this.contoller.getActivity());
   }

}
