/*
 * Detects a byte order mark at the start of a wrapped stream without consuming it. The constructor
 * reads up to TextEncoding.getMaxLength() bytes once, compares them with the known marks, then
 * pushes every byte read back, so reading still starts at the first byte. getCharset reports the
 * encoding found, or null, and skipBom drops the mark on request. Reads, skips, marks and closes
 * go straight to the pushback stream.
 */
package fr.pcsoft.wdjava.framework.codepage;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class BomInputStream extends InputStream {
   private final TextEncoding       charset;
   private final PushbackInputStream pushback;
   private boolean                  bomSkipped = false;

   public BomInputStream(InputStream stream) throws NullPointerException, IOException {
      TextEncoding seems = null;
      // The pushback buffer is sized to the largest mark so that the whole header read below can
      // be unread.
      pushback = new PushbackInputStream(stream,TextEncoding.getMaxLength());

      byte [] header = new byte[TextEncoding.getMaxLength()];
      // A single read: it returns -1 on an empty stream and may return fewer bytes than asked, and
      // the count decides which marks are tried.
      int length = pushback.read(header);
      // ... If the length is insufficient to have any BOM, no need to check
      if (length>0) {
         detecting:
         switch(length) {
            default: {
               break detecting;
            }
            case 4: {
               if (TextEncoding.UTF_32_LE.startsWith(header)) {
                  seems = TextEncoding.UTF_32_LE;
                  break detecting;
               }
               if (TextEncoding.UTF_32_BE.startsWith(header)) {
                  seems = TextEncoding.UTF_32_BE;
                  break detecting;
               }
            }
            case 3: {
               if (TextEncoding.UTF_8.startsWith(header)) {
                  seems = TextEncoding.UTF_8;
                  break detecting;
               }
            }
            case 2: {
               if (TextEncoding.UTF_16_LE.startsWith(header)) {
                  seems = TextEncoding.UTF_16_LE;
                  break detecting;
               }
               if (TextEncoding.UTF_16_BE.startsWith(header)) {
                  seems = TextEncoding.UTF_16_BE;
                  break detecting;
               }
            }
         }
      }
      charset = seems;
      if (length>0) {
         pushback.unread(header,0,length);
      }
   }

   /**
    * Call it before reading, since it skips charset.size() bytes from the current position; it
    * does nothing when no mark was found or once the mark was skipped, and returns this for
    * chaining.
    */
   public final BomInputStream skipBom() throws IOException {
      if ( !bomSkipped ) {
         if ( charset != null) {
            pushback.skip(charset.size());
            bomSkipped = true;
         }
      }
      return this;
   }


   @Override
   public int available() throws IOException {
      return pushback.available();
   }

   public final TextEncoding getCharset(){
      return charset;
   }

   @Override
   public void close() throws IOException {
      pushback.close();
   }

   @Override
   public synchronized void mark(int readlimit) {
      pushback.mark(readlimit);
   }

   @Override
   public boolean markSupported() {
      return pushback.markSupported();
   }

   @Override
   public int read() throws IOException {
      return pushback.read();
   }

   @Override
   public int read(byte[] buffer) throws IOException, NullPointerException {
      return pushback.read(buffer,0,buffer.length);
   }

   @Override
   public int read(byte[] buffer,int offset,int length) throws IOException, NullPointerException {
      return pushback.read(buffer,offset,length);
   }

   @Override
   public synchronized void reset() throws IOException {
      pushback.reset();
   }

   @Override
   public long skip(long byteCount) throws IOException {
      return pushback.skip(byteCount);
   }
}
