/*
 * Exception type that is also marked Serializable, built from a message string.
 */
package fr.pcsoft.wdjava.framework.exception;

import java.io.Serializable;

public class SerializableException extends WDException implements Serializable {

   public SerializableException(String s) {
      super(s);
   }

}
