/*
 * Carries an identifier with mode, status and a cached long result, and turns the identifier into
 * that result through WDHF.resolveIdentifier. fetch returns the cached result unless it is still
 * -1, in which case it calls resolve, which stores and returns the new value. The result is
 * serialized too, so a handle resolved before sending arrives already resolved.
 */
package fr.pcsoft.wdjava.framework.hf.rmi;

import fr.pcsoft.wdjava.api.WDHF.WDHF;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RemoteHandle implements Externalizable {
   private static final long serialVersionUID = 1L;
   private String identifier;
   private int mode = 0;
   private int status = 0;
   // -1 means the handle has not been resolved yet
   private long result = -1L;

   public long resolve(WDHF wdhf, long contextId) throws RemoteCallException {
      // Always queries WDHF and overwrites the cache; if it returns -1, the next fetch queries
      // again.
      this.result = wdhf.resolveIdentifier(contextId, this.identifier);
      return this.result;
   }

   public String getIdentifier() {
      return this.identifier;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setIdentifier(String identifier) {
      this.identifier = identifier;
   }

   public long getResult() {
      return this.result;
   }

   public long fetch(WDHF wdhf, long contextId) throws RemoteCallException {
      // With result 42 this returns 42 and makes no call; with -1 it delegates to resolve.
      return this.result != -1L?this.result:this.resolve(wdhf, contextId);
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public int getStatus() {
      return this.status;
   }

   public int getMode() {
      return this.mode;
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      // Field order identifier, mode, status, result must match writeExternal; subclasses append
      // their data after it.
      this.identifier = input.readUTF();
      this.mode = input.readInt();
      this.status = input.readInt();
      this.result = input.readLong();
   }

   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      // writeUTF needs a non-null string, so setIdentifier must be called before serializing.
      output.writeUTF(this.identifier);
      output.writeInt(this.mode);
      output.writeInt(this.status);
      output.writeLong(this.result);
   }
}
