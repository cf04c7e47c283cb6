/*
 * Per-key record for StateTracker holding its owner, a flag value and a count starting at 1.
 */
package fr.pcsoft.wdjava.framework.registry;

class StateFlag {

   final StateTracker owner;
   boolean       flag  = true;
   int           count = 1;

   public StateFlag(StateTracker stateTracker, boolean flag) {
      super();
      this.owner = stateTracker;
      this.flag = flag;
   }

}
