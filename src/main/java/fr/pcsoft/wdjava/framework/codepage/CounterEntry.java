/*
 * Measures elapsed milliseconds from System.currentTimeMillis with pause and resume; while
 * running, elapsed holds a shifted start time, while paused the accumulated duration.
 */
package fr.pcsoft.wdjava.framework.codepage;

public class CounterEntry {
   private int id = 0;

   // ... Temps ecoule, ou instant de depart pendant le decompte
   private long elapsed = 0;

   private boolean running = false;

   public CounterEntry(int id) {
      super();
      this.id = id;
   }

   public void pause() {
      elapsed = getElapsed();
      running = false;
   }

   public final int getId() {
      return id;
   }

   public void start() {
      running = true;
      elapsed = System.currentTimeMillis();
   }

   public void resume() {
      if( !running ) {
         running = true;
         // Turns the stored duration into a virtual start: paused at 500 ms and resumed at clock
         // 10000, elapsed becomes 9500, so getElapsed at 10200 returns 700.
         elapsed = System.currentTimeMillis() - elapsed;
      }
   }

   public long getElapsed() {
      return running?(System.currentTimeMillis() - elapsed):elapsed;
   }
}
