/*
 * Holds an argument array plus ready, cancelled and closed flags, and writes them by hand through
 * Externalizable. writeExternal emits an int count, then each element with writeObject, then the
 * three flags; readExternal consumes the same sequence in the same order, so the two methods must
 * change together. The fields are transient, but they still reach the stream through these two
 * methods.
 */
package fr.pcsoft.wdjava.framework.hf.rmi;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class ArgumentHolder implements Externalizable {
   private static final long serialVersionUID = 8603198793102410886L;
   private transient Object[] arguments;
   private transient boolean cancelled = false;
   private transient boolean ready = false;
   private transient boolean closed = false;

   public final void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }

   public final void setArguments(Object[] arguments) {
      this.arguments = arguments;
   }

   public final boolean isReady() {
      return this.ready;
   }

   public final void setClosed(boolean closed) {
      this.closed = closed;
   }

   public final boolean isClosed() {
      return this.closed;
   }

   public final void setReady(boolean ready) {
      this.ready = ready;
   }

   public final Object[] getArguments() {
      return this.arguments;
   }

   public final boolean isCancelled() {
      return this.cancelled;
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      // a negative count stands for a null argument array
      int count = input.readInt();
      if(count >= 0) {
         List<Object> values = new ArrayList<Object>();
         int index = 0;

         while(index < count) {
            try {
               values.add(input.readObject());
               ++index;
            } catch (IOException e) {
               throw e;
            }
         }

         // toArray yields a fresh Object[] of exactly count elements, so a count of 0 restores an
         // empty array rather than null.
         this.arguments = values.toArray();
      } else {
         this.arguments = null;
      }

      // The flags follow the elements in the order ready, cancelled, closed, matching
      // writeExternal; reordering either side shifts every boolean.
      this.ready = input.readBoolean();
      this.cancelled = input.readBoolean();
      this.closed = input.readBoolean();
   }

   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      // -1 marks a null array so the reader can restore null, distinct from an empty array written
      // as 0.
      int count = -1;
      if(this.arguments != null) {
         count = this.arguments.length;
      }

      output.writeInt(count);
      if(this.arguments != null) {
         int index = 0;

         while(index < count) {
            try {
               output.writeObject(this.arguments[index]);
               ++index;
            } catch (IOException e) {
               throw e;
            }
         }
      }

      output.writeBoolean(this.ready);
      output.writeBoolean(this.cancelled);
      output.writeBoolean(this.closed);
      // Flushes so the whole record is pushed to the underlying stream before the call returns.
      output.flush();
   }
}
