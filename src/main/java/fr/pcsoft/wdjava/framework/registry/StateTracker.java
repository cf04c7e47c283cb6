/*
 * Tracks a running/paused pair with a nesting counter, plus a lazily created map from string keys
 * to StateFlag records. pause and resume set the pair to opposite values and put the counter at 1.
 * reset clears both and puts it at 0. setFlagged and setUnflagged store a fresh record for a key,
 * replacing any earlier record and its count. isFlagged and isUnflagged return false for an
 * unknown key.
 */
package fr.pcsoft.wdjava.framework.registry;

import java.util.HashMap;

public class StateTracker implements Releasable {

   private HashMap<String, StateFlag> entries = null;
   private boolean           m_running    = false;
   private boolean           m_paused     = false;
   private int               m_iteration  = 0;

   public void pause() {
      this.m_running = false;
      this.m_paused = true;
      this.m_iteration = 1;
   }

   public void setFlagged(String key) {
      if (this.entries == null) {
         this.entries = new HashMap<String, StateFlag>();
      }
      this.entries.put(key, new StateFlag(this, true));
   }

   public int nextNesting() {
      // Pre-increment: right after resume or pause, the first call returns 2.
      return ++this.m_iteration;
   }

   public void clearEntry(String key) {
      if (this.entries != null) {
         this.entries.remove(key);
      }
   }

   public void resume() {
      this.m_running = true;
      this.m_paused = false;
      this.m_iteration = 1;
   }

   public void setUnflagged(String key) {
      if (this.entries == null) {
         this.entries = new HashMap<String, StateFlag>();
      }
      this.entries.put(key, new StateFlag(this, false));
   }

   public int incrementEntry(String key) {
      if (this.entries != null) {
         StateFlag state = this.entries.get(key);
         if (state != null) {
            // A fresh record starts at 1, so its first increment returns 2. An unknown key returns
            // 1 and creates no record.
            state.count = state.count + 1;
            return state.count;
         }
      }
      return 1;
   }

   public boolean isRunning() {
      return this.m_running;
   }

   public int getNesting() {
      return this.m_iteration;
   }

   public boolean isFlagged(String key) {
      boolean bTrouve = false;
      if (this.entries != null) {
         StateFlag state = this.entries.get(key);
         if (this.entries.get(key) != null) {
            bTrouve = state.flag;
         }
      }
      return bTrouve;
   }

   public void reset() {
      this.m_running = false;
      this.m_paused = false;
      this.m_iteration = 0;
   }

   public boolean isUnflagged(String key) {
      boolean bTrouve = false;
      if (this.entries != null) {
         StateFlag state = this.entries.get(key);
         if (state != null) {
            bTrouve = !state.flag;
         }
      }
      return bTrouve;
   }

   public boolean isPaused() {
      return this.m_paused;
   }

   @Override
   public void release() {
      // Drops only the key map. The running, paused and nesting values keep their current state.
      if (this.entries != null) {
         this.entries.clear();
         this.entries = null;
      }

   }
}
