/*
 * Mutable box for one value of type T, kept in a one-element array, starting as null and cast back
 * unchecked on read.
 */
package fr.pcsoft.wdjava.framework.codepage;

public class Holder<T> {
   Object [] value = new Object[] {
                  null
   };

   @SuppressWarnings("unchecked")
   public T getValue(){
      return (T)value[0];
   }

   public void setValue(T o){
      value[0] = o;
   }
}
