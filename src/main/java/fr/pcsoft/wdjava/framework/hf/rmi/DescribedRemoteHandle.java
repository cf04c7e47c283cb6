/*
 * Adds a description string to the RemoteHandle externalized form, written after the parent's
 * fields and read back in the same order.
 */
package fr.pcsoft.wdjava.framework.hf.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DescribedRemoteHandle extends RemoteHandle {
   private String description = "";

   public void setDescription(String description) {
      this.description = description;
   }

   public String getDescription() {
      return this.description;
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      super.readExternal(input);
      // Read after super.readExternal because writeExternal appends the description after the
      // parent's fields.
      this.description = input.readUTF();
   }

   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      super.writeExternal(output);
      output.writeUTF(this.description);
   }
}
