/*
 * Keeps a process-wide table of open files keyed by integer handles and offers read, write, seek,
 * truncate and close operations on them by handle. openFile turns an access bit mask into
 * existence checks, creation or truncation, then registerFile wraps the file in a CachedFile with
 * the next counter value and stores it in openFiles. Every later operation looks the handle up
 * through findFile and reports an unknown handle through WDErreurManager with resourceKeys[3].
 * closeFile closes one entry, and closeAll, run by the CloseListener registered in the static
 * block when the project closes, empties the whole table. I/O failures are rethrown as
 * DetailedException built from a message key and the file path.
 */
package fr.pcsoft.wdjava.framework.filecache;

import fr.pcsoft.wdjava.framework.FrameworkConstants;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Iterator;

// Cette classe permet de gérer des pointeurs de fichier.
public class FileHandles {
  /**
   * Message keys are rebuilt at class load by prepareKey then decrypt; the methods below pick them
   * by index, so reordering this array changes which message each error shows.
   */
  private static final String[] resourceKeys = {
      decrypt(prepareKey("")), decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey("")),
      decrypt(prepareKey(""))};
  
  // Liste des pointeurs de fichiers chargés
  private static Hashtable openFiles = null;
  static {
    // Etant donnée que les pointeurs de fichiers sont cachés il faut s'assurer
    // que le client ferme tous ses fichiers
    // on appelle donc la méthode closeAll
    // lors de la fermeture du projet.
    WDProjet.getInstance().ajouterEcouteurFermeture(new CloseListener());
  }
  
  /**
   * Handle counter read and incremented only inside the synchronized registerFile, so two
   * concurrent opens get distinct ids; the first handle is 0.
   */
  private static int nextHandleId = 0;
  
  /**
   * Returns 0 when the handle was found, removed and closed, and -1 when no such handle is
   * registered.
   */
  public static final int closeFile(int handle) throws DetailedException {
    int result = -1;
    try {
      if (null != removeFile(handle)) {
        result = 0;
      }
    } catch (IOException ex) {
      String path = "";
      CachedFile chedFile = null;
      if (null != chedFile) {
        path = chedFile.getPath();
      }
      // A close failure surfaces here as a DetailedException; by then removeFile has already taken
      // the entry out of the table.
      throw new DetailedException(
          WDMSG.formatMessageArg1(resourceKeys[12], path),
          ex.getMessage());
    }
    
    return result;
  }
  
  /**
   * A negative pStringLength writes the whole text; otherwise the text is cut to at most that many
   * characters. The return value counts characters, not the encoded bytes written.
   */
  public static final int writeString(int handle, String text, int pStringLength)
      throws DetailedException {
    CachedFile chedFile = findFile(handle);
    if (null == chedFile) {
      WDErreurManager.throwError(
          WDMSG.formatMessageArg1(resourceKeys[3], handle + ""));
    }
    
    try {
      RandomAccessFile rf = chedFile.getFile();
      if (pStringLength >= 0) {
        text = text.substring(0, Math.min(pStringLength, text.length()));
      }
      rf.write(ValueConverter.encodeDefault(text));
      return text.length();
    } catch (IOException e) {
      throw new DetailedException(WDMSG.formatMessageArg1(
          resourceKeys[7], chedFile.getPath()),
          e.getMessage());
    }
  }
  
  /**
   * Copies bytes in blocks of up to 4096 and returns how many came from the array; the optional
   * bom is written first and is not counted. A maxLength of -1 means the whole array. Null or
   * empty bytes write nothing, not even the bom, and return 0.
   */
  public static final int writeBytes2(int handle, byte[] bytes, int maxLength,
      byte[] bom) throws DetailedException {
    int n = 0;
    int i = 0;
    CachedFile chedFile = findFile(handle);
    if (null == chedFile) {
      WDErreurManager.throwError(WDMSG.formatMessageArg1(resourceKeys[3],
          String.valueOf(handle)));
    }
    ByteArrayInputStream bais = null;
    if (null != bytes && bytes.length != 0) {
      try {
        RandomAccessFile file = chedFile.getFile();
        bais = new ByteArrayInputStream(bytes);
        int buff = 4096;
        byte[] b = new byte[buff];
        if (-1 == maxLength) {
          maxLength = bytes.length;
        }
        // Example: 5000 bytes with maxLength -1 copy 4096, then buff shrinks to 904, the second
        // read brings i to 5000 and the loop stops; a maxLength of 100 starts with a 100-byte
        // block instead.
        if (maxLength < buff) {
          buff = Math.max(0, maxLength);
        }
        if (null != bom) {
          file.write(bom);
        }
        // Une taille de bloc nulle ne ferait jamais avancer la lecture
        while (buff > 0 && -1 != (n = bais.read(b, 0, buff))) {
          file.write(b, 0, n);
          i += n;
          if (i + buff > maxLength) {
            buff = maxLength - i;
            if (i >= maxLength) {
              break;
            }
          }
        }
      } catch (IOException e) {
        throw new DetailedException(
            WDMSG.formatMessageArg1(resourceKeys[7],
                chedFile.getPath()),
            e.getMessage());
      } finally {
        if (null != bais) {
          try {
            bais.close();
          } catch (IOException e) {
          }
        }
      }
    }
    return i;
  }
  
  /**
   * Access bits: 0x800 moves to the end after opening, 0x200 recreates the file empty, 0x100
   * creates it only if absent, 0x4000000 deletes it on close. Low bits 3 open read-write, low bit
   * 1 alone opens read-only, anything else read-write; for example 0x901 is create plus append,
   * read-only.
   */
  public static final int openFile(String path, int access)
      throws DetailedException {
    boolean append = (access & 0x800) == 0x800;
    boolean trunc = (access & 0x200) == 0x200;
    boolean create = (access & 0x100) == 0x100;
    boolean readOnly = (access & 3) == 3 ? false
        : (access & 1) == 1;
    File file = FileUtils.toFile(path);
    try {
      // Truncation is done by deleting and recreating the file, so a file that cannot be deleted
      // fails with resourceKeys[11] instead of being opened.
      if (trunc) {
        if (file.exists() && !file.delete()) {
          throw new DetailedException(WDMSG.formatMessageArg1(
              resourceKeys[9], file.toString()),
              WDMSG.formatDefaultMessage(
                  resourceKeys[11]));
        }
        // Parent directories are created first so that createNewFile does not fail on a missing
        // folder.
        if (null != file.getParentFile()) {
          file.getParentFile().mkdirs();
        }
        file.createNewFile();
      } else if (create) {
        if (!file.exists()) {
          if (null != file.getParentFile()) {
            file.getParentFile().mkdirs();
          }
          file.createNewFile();
        }
      } else if (!file.exists()) {
        throw new DetailedException(
            WDMSG.formatMessageArg1(resourceKeys[9],
                file.toString()),
            WDMSG.formatDefaultMessage(resourceKeys[10]));
      }
      
      int result = -1;
      
      // Mode 0 asks CachedFile for its read-only access, mode 1 for its writable access.
      CachedFile chedFile = registerFile(file, readOnly ? 0 : 1);
      if (null != chedFile) {
        if (append) {
          RandomAccessFile rf = chedFile.getFile();
          rf.seek(rf.length());
        }
        
        if ((access & 0x4000000) == 0x4000000) {
          chedFile.setDeleteOnClose(true);
        }
        result = chedFile.getId();
      }
      return result;
    } catch (IOException e) {
      throw new DetailedException(WDMSG.formatMessageArg1(
          resourceKeys[9], file.toString()),
          e.getMessage());
    }
  }
  
  /**
   * whence 0 starts from the beginning, 1 from the current pointer and 2 from the end, then pos is
   * added and the new pointer is returned. Example: a 100-byte file with whence 2 and pos -10 ends
   * at 90; a position that would be negative makes seek throw, reported with resourceKeys[4].
   */
  public static final long seekFile(int handle, int whence, long pos)
      throws DetailedException {
    long result = 0;
    CachedFile chedFile = findFile(handle);
    if (null == chedFile) {
      WDErreurManager.throwError(WDMSG.formatMessageArg1(resourceKeys[3],
          String.valueOf(handle)));
    }
    try {
      RandomAccessFile file = chedFile.getFile();
      // file position
      if (whence == 0) { // started at beginning
        file.seek(0);
      } else if (whence == 2) { // End
        // of
        // file
        file.seek(file.length());
      } else if (whence != 1) {
        // valeur de whence non gérée
        WDErreurManager.throwError(
            WDMSG.formatDefaultMessage(resourceKeys[5]));
      }
      
      // correct position using offset
      file.seek(file.getFilePointer() + pos);
      result = file.getFilePointer();
      
    } catch (Exception e) {
      throw new DetailedException(WDMSG.formatMessageArg1(
          resourceKeys[4], chedFile.getPath()),
          e.getMessage());
    }
    return result;
  }
  
  /**
   * <p>
   * Annonce <br>
   * </p>
   */
  private static final synchronized CachedFile registerFile(File file, int mode)
      throws IOException {
    // Synchronized on the class, so the counter increment and the lazy creation of the table
    // happen as one step for concurrent callers.
    CachedFile chedFile = new CachedFile(file, new Integer(nextHandleId++),
        mode);
    if (null == openFiles) {
      openFiles = new Hashtable();
    }
    openFiles.put(chedFile.getId(), chedFile);
    return chedFile;
  }
  
  /**
   * Méthode utilisée par l'écouteur de fermeture du projet pour s'assurer
   * que tous les pointeurs de fichiers sont fermés.
   */
   static final void closeAll() {
    // Each entry is removed after its close attempt whether or not close threw, so the table is
    // empty afterwards; failures are only logged with resourceKeys[0].
    if (null != openFiles) {
      synchronized (openFiles) {
        Iterator it = openFiles.values().iterator();
        while (it.hasNext()) {
          CachedFile chedFile = (CachedFile) it.next();
          if (null != chedFile) {
            try {
              chedFile.close();
            } catch (IOException ex) {
              DebugLog.logException(
                  resourceKeys[0] + chedFile.getPath(),
                  ex);
            }
          }
          it.remove();
        }
      }
    }
  }
  
  /**
   * setLength is called only when the size differs; it can shrink or extend the file, and
   * shrinking below the current pointer moves the pointer to the new end.
   */
  public static final void truncateFile(int handle, long position)
      throws DetailedException {
    CachedFile chedFile = findFile(handle);
    if (null == chedFile) {
      WDErreurManager.throwError(
          WDMSG.formatMessageArg1(resourceKeys[3], handle + ""));
    }
    
    try {
      RandomAccessFile rf = chedFile.getFile();
      if (position != rf.length()) {
        rf.setLength(position);
      }
    } catch (IOException e) {
      throw new DetailedException(WDMSG.formatMessageArg1(
          resourceKeys[7], chedFile.getPath()),
          e.getMessage());
    }
  }
  
  public static final void writeLine(int handle, String string)
      throws DetailedException {
    
    CachedFile chedFile = findFile(handle);
    if (null == chedFile) {
      WDErreurManager.throwError(
          WDMSG.formatMessageArg1(resourceKeys[3], handle + ""));
      
    }
    
    try {
      RandomAccessFile raStream = chedFile.getFile();
      // The line ending in resourceKeys[8] is appended before encoding, so text and ending go out
      // in a single write.
      raStream.write(ValueConverter.encodeDefault(string + resourceKeys[8]));
    } catch (IOException exc) {
      throw new DetailedException(WDMSG.formatMessageArg1(
          resourceKeys[7], chedFile.getPath()),
          exc.getMessage());
    }
  }
  
  /**
   * Opens with 512 (0x200, truncate, read-write), writes all the text, and closes the handle in
   * finally even if the write throws. Returns false only when openFile yields a negative handle.
   */
  public static final boolean writeFileText(String text, String path)
      throws DetailedException {
    boolean success = false;
    int fo = openFile(path, 512);
    if (fo >= 0) {
      try {
        writeString(fo, text, -1);
        success = true;
      } finally {
        closeFile(fo);
      }
    }
    return success;
  }
  
  /**
   * Same open, write and close sequence as writeFileText, but for a byte array with an optional
   * bom written in front.
   */
  public static final boolean writeFileBytes(byte[] bytes, String path,
      byte[] bom) throws DetailedException {
    boolean success = false;
    int fo = openFile(path, 512);
    if (fo >= 0) {
      try {
        writeBytes2(fo, bytes, -1, bom);
        success = true;
      } finally {
        closeFile(fo);
      }
    }
    return success;
  }
  
  /**
   * Reads up to size bytes in blocks of at most 4096 from the current pointer and stops early at
   * end of file. A size of zero or below reads nothing and returns an empty array.
   */
  public static final byte[] readBytes(int handle, int size)
      throws DetailedException {
    byte[] array;
    int nread;
    ByteArrayOutputStream baos = null;
    
    int readed = 0;
    
    CachedFile chedFile = findFile(handle);
    if (null == chedFile) {
      WDErreurManager.throwError(WDMSG.formatMessageArg1(resourceKeys[3],
          String.valueOf(handle)));
    }
    
    try {
      RandomAccessFile file = chedFile.getFile();
      array = new byte[4096];
      baos = new ByteArrayOutputStream();
      int readSoFar = 4096;
      if (size < 4096) {
        readSoFar = Math.max(0, size);
      }
      // Une taille de bloc nulle ne ferait jamais avancer la lecture
      while (readSoFar > 0 && (nread = file.read(array, 0, readSoFar)) != -1) {
        baos.write(array, 0, nread);
        readed += nread;
        // Example: size 10000 reads 4096, 4096, then a shrunk block of 1808, after which readed
        // equals size and the loop ends.
        if (readed + readSoFar > size) {
          readSoFar = size - readed;
          if (readed >= size) {
            break;
          }
        }
      }
      return baos.toByteArray();
    } catch (IOException e) {
      throw new DetailedException(WDMSG.formatMessageArg1(
          resourceKeys[6], chedFile.getPath()),
          e.getMessage());
    } finally {
      if (null != baos) {
        try {
          baos.close();
        } catch (IOException ex) {
          // On ne passe jamais ici
        }
      }
    }
  }
  
  /**
   * Returns an empty string instead of failing when the handle is unknown.
   */
  public static final String getFilePath(int handle) {
    String path = "";
    CachedFile chedFile = findFile(handle);
    if (null != chedFile) {
      path = chedFile.getPath();
    }
    return path;
  }
  
  /**
   * <p>
   * Recherche le pointeur de fichier correspondant à l'identificateur fourni.
   * </p>
   */
  private static final CachedFile findFile(int id) {
    // Stays null before the first file is registered, because the table is created lazily.
    CachedFile chedFile = null;
    if (null != openFiles) {
      synchronized (openFiles) {
        chedFile = (CachedFile) openFiles.get(new Integer(id));
      }
    }
    return chedFile;
  }
  
  /**
   * <p>
   * Retire le fichier
   * </p>
   * 
   * @throws IOException si fermeture impossible
   */
  private static final CachedFile removeFile(int id) throws IOException {
    CachedFile chedFile = null;
    if (null != openFiles) {
      synchronized (openFiles) {
        // The entry leaves the table before close is attempted, so a handle whose close throws is
        // still no longer usable.
        chedFile = (CachedFile) openFiles.remove(new Integer(id));
        if (null != chedFile) {
          chedFile.close();
        }
      }
    }
    return chedFile;
  }
  
  /**
   * <p>
   * Lit une ligne dans le fichier.
   * </p>
   * 
   * @param handle identificateur du fichier
   * @return la ligne lue
   * @throws DetailedException
   */
  public static String readLine(int handle) throws DetailedException {
    
    CachedFile chedFile = findFile(handle);
    if (null == chedFile) {
      WDErreurManager.throwError(WDMSG.formatMessageArg1(resourceKeys[3],
          String.valueOf(handle)));
    }
    
    RandomAccessFile raStream = chedFile.getFile();
    StringBuffer sb = new StringBuffer();
    boolean eol = false;
    int c = -1;
    while (!eol) {
      try {
        switch (c = raStream.read()) {
          case -1:
          case '\n':
            eol = true;
            break;
          case '\r':
            long cur = raStream.getFilePointer();
            // Looks one byte ahead; if it is not "\n" the pointer goes back to cur so that byte
            // starts the next read.
            if ((raStream.read()) != '\n') {
              sb.append((char) c);
              raStream.seek(cur);
            } else {
              eol = true;
            }
            break;
          default:
            // Bytes above 127 are converted through StringUtils.toChar rather than cast directly.
            sb.append(c > 127 ? StringUtils.toChar(c) : (char)c);
            break;
        }
      } catch (Exception e) {
        throw new DetailedException(WDMSG.formatMessageArg1(
            resourceKeys[6], chedFile.getPath()),
            e.getMessage());
      }
    }
    // The marker is returned only when end of file is hit with nothing read, so a last line
    // without a terminator is still returned as text.
    if ((c == -1) && (sb.length() == 0))
      return FrameworkConstants.endOfFileMarker;
    return sb.toString();
  }
  
  /**
   * Each character is XORed with one of five constants chosen by its position modulo 5, working in
   * place on the array, and the result is interned.
   */
  private static final String decrypt(char[] chars) {
    for (int i = 0, is = chars.length; is > i; ++i) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ ('K' & 127));
          continue;
        case 1:
          chars[i] = (char) (chars[i] ^ ('(' & 127));
          continue;
        case 2:
          chars[i] = (char) (chars[i] ^ ('\r' & 127));
          continue;
        case 3:
          chars[i] = (char) (chars[i] ^ ('i' & 127));
          continue;
        default:
          chars[i] = (char) (chars[i] ^ ('^' & 127));
          continue;
      }
    }
    return new String(chars).intern();
  }
  
  /**
   * A one-character key has its first character XORed with 0x5e before decrypt runs; longer or
   * empty keys pass through unchanged.
   */
  private static final char[] prepareKey(String key) {
    char[] keychars = key.toCharArray();
    if (keychars.length < 2 && keychars.length > 0)
      keychars[0] ^= 0x5e;
    return keychars;
  }
}
