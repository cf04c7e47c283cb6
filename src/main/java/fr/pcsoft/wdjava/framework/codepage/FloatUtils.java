/*
 * Compares numbers with an absolute tolerance of epsilon instead of exact equality.
 */
package fr.pcsoft.wdjava.framework.codepage;

public class FloatUtils {
   /**
    * The epsilon precision to leverage for comparison between two real numbers
    */
   private static double epsilon=0.000001;

   /**
    * Strictly below epsilon: 1.0 and 1.0000005 are equal, 1.0 and 1.000002 are not; the int and
    * long overloads widen to double first, so longs above 2^53 may round.
    */
   public static boolean isEqual(double d1,double d2) {
      return Math.abs(d1-d2)<epsilon;
   }

   public static boolean isEqual(double d1,int d2) {
      return Math.abs(d1-d2)<epsilon;
   }

   public static boolean isEqual(double d1,long d2) {
      return Math.abs(d1-d2)<epsilon;
   }

   public static boolean isEqual(int d1,double d2) {
      return Math.abs(d1-d2)<epsilon;
   }

   public static boolean isEqual(long d1,double d2) {
      return Math.abs(d1-d2)<epsilon;
   }
}
