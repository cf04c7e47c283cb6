/*
 * Declares a remote-call contract that extends WDRemote and Cloneable. Its methods take only
 * primitives, strings, string or byte arrays, ArgumentHolder and RemoteHandle values. They return
 * primitives, strings, arrays, WDChaine, ArgumentHolder, DescribedRemoteHandle arrays, Object or
 * another HFRemoteService. Every method declares RemoteCallException, so each caller must handle a
 * failed remote call. Most methods also declare SerializableException, while flush, flushHandle
 * and releaseHandle declare WDException instead.
 */
package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.hf.rmi.DescribedRemoteHandle;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteHandle;
import fr.pcsoft.wdjava.framework.rmi.WDRemote;

/**
 * Cloneable is only a marker here: no public clone method is declared, so whether an instance can
 * be copied depends on the implementing class.
 */
public interface HFRemoteService extends WDRemote, Cloneable {
   int getMode() throws RemoteCallException, SerializableException;

   int readInt(int value1, int value2) throws RemoteCallException, SerializableException;

   int countItems(long structure) throws RemoteCallException, SerializableException;

   int fetchRows(long handle, int mode, int option) throws RemoteCallException, SerializableException;

   /**
    * All seven parameters are String, so the compiler cannot catch two arguments swapped; callers
    * must keep the declared order.
    */
   int openRecord(String name, String key, String text1, String text2, String text3, String text4, String text5) throws RemoteCallException, SerializableException;

   long getHandle(long structure, int position) throws RemoteCallException, SerializableException;

   /**
    * Takes the same first two parameters as getHandle plus a boolean, under a separate name rather
    * than as an overload.
    */
   long getHandleChecked(long structure, int position, boolean check) throws RemoteCallException, SerializableException;

   long getOffset(long structure, long position, int mode) throws RemoteCallException, SerializableException;

   long getPosition(long branch, long parent, long position, int mode) throws RemoteCallException, SerializableException;

   long findHandle(long handle, String name) throws RemoteCallException, SerializableException;

   /**
    * Declares only RemoteCallException, so callers have no SerializableException to catch here,
    * unlike most methods.
    */
   long registerFiles(String name, RemoteHandle[] files) throws RemoteCallException;

   ArgumentHolder openViewFrom(ArgumentHolder record, int mode, long handle, int option) throws RemoteCallException, SerializableException;

   /**
    * Same parameters as openViewFrom with an extra long position between the handle and the
    * option.
    */
   ArgumentHolder openViewFromRange(ArgumentHolder record, int mode, long handle, long position, int option) throws RemoteCallException, SerializableException;

   /**
    * The openChannel methods share a leading boolean, long and int and differ only in the trailing
    * arguments: two ints, a long and an int, a String and an int, or a byte array and an int.
    */
   ArgumentHolder openChannel(boolean flag, long map, int mode, int option) throws RemoteCallException, SerializableException;

   ArgumentHolder openChannelRange(boolean flag, long map, int mode, long position, int size) throws RemoteCallException, SerializableException;

   ArgumentHolder openChannelNamed(boolean flag, long map, int mode, String name, int size) throws RemoteCallException, SerializableException;

   ArgumentHolder openChannelBytes(boolean flag, long map, int mode, byte[] data, int size) throws RemoteCallException, SerializableException;

   String formatText(int mode, String text, boolean flag) throws RemoteCallException, SerializableException;

   String readField(long window, long entry, String entryName, String entryKey, String option) throws RemoteCallException, SerializableException;

   String readFieldBytes(long handle, long position, String name, byte[] data, String option) throws RemoteCallException, SerializableException;

   String readBlock(long handle, long position, byte[] data) throws RemoteCallException, SerializableException;

   String readBlockWithKeys(long handle, long position, byte[] data, String key1, String key2) throws RemoteCallException, SerializableException;

   String readBlockPair(long handle, long position, byte[] data1, byte[] data2, String option) throws RemoteCallException, SerializableException;

   String readFields(long handle, long position, String[] names) throws RemoteCallException, SerializableException;

   String readValue(long handle, String name, String key, int mode) throws RemoteCallException, SerializableException;

   String formatTitle(String name, int params) throws RemoteCallException, SerializableException;

   String readOption(String identifier, boolean flag) throws RemoteCallException, SerializableException;

   String readFlags(boolean flag1, boolean flag2) throws RemoteCallException, SerializableException;

   void setTitle(String title) throws RemoteCallException, SerializableException;

   void writeEntry(String name, int value, String text) throws RemoteCallException, SerializableException;

   boolean isOpenFlag(int mode) throws RemoteCallException, SerializableException;

   boolean checkEntry(long parent, int mode, String identifier) throws RemoteCallException, SerializableException;

   boolean checkEntries(long parent, int mode, String[] identifiers) throws RemoteCallException, SerializableException;

   boolean isReady(long structure, long window) throws RemoteCallException, SerializableException;

   boolean isMatching(long parent, long parent2, int mode, String identifier) throws RemoteCallException, SerializableException;

   boolean isMatchingAll(long parent, long parent2, int mode, String[] identifiers) throws RemoteCallException, SerializableException;

   boolean containsEntry(long handle, String name, int size) throws RemoteCallException, SerializableException;

   boolean containsTagged(long handle, String name, String key, String tag, int mode) throws RemoteCallException, SerializableException;

   /**
    * Nine positional parameters mixing String and int; the String ones can be swapped without a
    * compile error, so argument order must follow this declaration.
    */
   boolean containsFull(long handle, String name, String key, String text1, String text2, String text3, int mode, String text4, int option) throws RemoteCallException, SerializableException;

   boolean hasView(ArgumentHolder record, long structure, int params) throws RemoteCallException, SerializableException;

   boolean hasViewRange(ArgumentHolder record, long structure, long position, int params) throws RemoteCallException, SerializableException;

   boolean equalsName(String name1, String name2) throws RemoteCallException, SerializableException;

   boolean matchesKeys(String name, String className, String title, String regionCaption, String region) throws RemoteCallException, SerializableException;

   /**
    * Like containsFull, a long positional list of mostly Strings where swapped arguments still
    * compile.
    */
   boolean matchesFull(String name, String className, String title, String path, String regionCaption, String region, int flags, String tabCaption, int position) throws RemoteCallException, SerializableException;

   long getIdByName(String name) throws RemoteCallException, SerializableException;

   /**
    * Returns another instance of this same interface and declares only RemoteCallException, so a
    * caller can issue further calls through the returned object.
    */
   HFRemoteService openSession() throws RemoteCallException;

   ArgumentHolder openView(long structure, int mode) throws RemoteCallException, SerializableException;

   ArgumentHolder openViewRange(long structure, int position, int size) throws RemoteCallException, SerializableException;

   ArgumentHolder openViewAt(long structure, long position, int size) throws RemoteCallException, SerializableException;

   ArgumentHolder openNextViewFrom(ArgumentHolder record, int mode, long handle, int option) throws RemoteCallException, SerializableException;

   ArgumentHolder openViewFlag(boolean flag, long structure, int index, int params) throws RemoteCallException, SerializableException;

   /**
    * Same parameter shape as openChannelNamed, and openViewBytes below matches openChannelBytes;
    * only the names distinguish them.
    */
   ArgumentHolder openViewNamed(boolean flag, long handle, int mode, String name, int size) throws RemoteCallException, SerializableException;

   ArgumentHolder openViewBytes(boolean flag, long handle, int mode, byte[] data, int size) throws RemoteCallException, SerializableException;

   String getName(int flags) throws RemoteCallException, SerializableException;

   String readRawBlock(long handle, long position, byte[] data) throws RemoteCallException, SerializableException;

   String readFieldList(long handle, long position, String[] names) throws RemoteCallException, SerializableException;

   void setEntry(String name, int entry) throws RemoteCallException, SerializableException;

   boolean removeHandle(long window) throws RemoteCallException, SerializableException;

   boolean isActiveFor(long object, long window) throws RemoteCallException, SerializableException;

   boolean isReadyNamed(long window, String name) throws RemoteCallException, SerializableException;

   boolean matchesTagged(long handle, String name, String key, String tag, int mode) throws RemoteCallException, SerializableException;

   boolean isViewValid(ArgumentHolder record, long structure, int params) throws RemoteCallException, SerializableException;

   boolean equalsKey(String text, String key) throws RemoteCallException, SerializableException;

   int getFlags(int flags) throws RemoteCallException, SerializableException;

   int getHashOf(String libraryName) throws RemoteCallException, SerializableException;

   long getValueAt(long handle, int position) throws RemoteCallException, SerializableException;

   /**
    * Same parameters as readFields and readFieldList but returns a WDChaine instead of a String.
    */
   WDChaine readChain(long handle, long position, String[] names) throws RemoteCallException, SerializableException;

   ArgumentHolder openCursor(boolean flag, long handle, int mode, int option) throws RemoteCallException, SerializableException;

   String getPath() throws RemoteCallException, SerializableException;

   String formatEntry(String name, int mode) throws RemoteCallException, SerializableException;

   void closeHandle(long window) throws RemoteCallException, SerializableException;

   boolean isPaired(long structure, long object) throws RemoteCallException, SerializableException;

   boolean isReadyAt(long group, long window, int mode) throws RemoteCallException, SerializableException;

   boolean hasName(long handle, String name) throws RemoteCallException, SerializableException;

   boolean isSameName(String name1, String name2) throws RemoteCallException, SerializableException;

   ArgumentHolder openSelection(boolean flag, long handle, int mode, int option) throws RemoteCallException, SerializableException;

   Object lookupObject(String name, String key) throws RemoteCallException, SerializableException;

   String getNameAt(long handle, int position) throws RemoteCallException, SerializableException;

   String getNameFor(long handle, long position, int mode) throws RemoteCallException, SerializableException;

   String getNameByIdentifier(long handle, String identifier) throws RemoteCallException, SerializableException;

   void resetHandle(long window, long structure) throws RemoteCallException, SerializableException;

   void resetName(String name) throws RemoteCallException, SerializableException;

   void resetEntry(String name, int params) throws RemoteCallException, SerializableException;

   boolean isDirty() throws RemoteCallException, SerializableException;

   boolean hasOption(int option) throws RemoteCallException, SerializableException;

   /**
    * The throws clause lists its two exceptions in the reverse order; in Java that order has no
    * effect, so callers handle the same checked exceptions as elsewhere.
    */
   DescribedRemoteHandle[] listBindings(long structure) throws SerializableException, RemoteCallException;

   int getCode() throws RemoteCallException, SerializableException;

   int getSlot(long order, int position) throws RemoteCallException, SerializableException;

   int compareNames(String name1, String name2) throws RemoteCallException, SerializableException;

   void deleteEntry(String identifier) throws RemoteCallException, SerializableException;

   boolean isLocked(long structure) throws RemoteCallException, SerializableException;

   boolean isLinked(long structure, long object) throws RemoteCallException, SerializableException;

   boolean isAvailableAt(long handle, long position, int mode) throws RemoteCallException, SerializableException;

   byte[] readBytes(String name, int mode) throws RemoteCallException, SerializableException;

   int getLength() throws RemoteCallException, SerializableException;

   int getRank(long handle, long position) throws RemoteCallException, SerializableException;

   int getRankAt(long handle, long position, int mode) throws RemoteCallException, SerializableException;

   String getTitle(long window) throws RemoteCallException, SerializableException;

   String readLine(String name, int index) throws RemoteCallException, SerializableException;

   void removeName(String name) throws RemoteCallException, SerializableException;

   int getWidth(long window) throws RemoteCallException, SerializableException;

   boolean isOpen() throws RemoteCallException, SerializableException;

   boolean isRelated(long handle1, long handle2) throws RemoteCallException, SerializableException;

   boolean isValidAt(long handle, long position, int mode) throws RemoteCallException, SerializableException;

   boolean exists(String name) throws RemoteCallException, SerializableException;

   long getHandleByName(String name) throws RemoteCallException, SerializableException;

   /**
    * Declares WDException instead of SerializableException, as flushHandle and releaseHandle also
    * do, so callers of these three need a different catch.
    */
   void flush() throws RemoteCallException, WDException;

   void flushHandle(long window) throws RemoteCallException, WDException;

   boolean isConnected() throws RemoteCallException, SerializableException;

   boolean isSupportedHandle(long window) throws RemoteCallException, SerializableException;

   boolean isValidName(String name) throws RemoteCallException, SerializableException;

   String getLabel() throws RemoteCallException, SerializableException;

   void setLabel(String label) throws RemoteCallException, SerializableException;

   boolean isEmptyHandle(long window) throws RemoteCallException, SerializableException;

   ArgumentHolder getStream(long group) throws RemoteCallException, SerializableException;

   boolean isAvailable() throws RemoteCallException, SerializableException;

   boolean isValid() throws RemoteCallException, SerializableException;

   boolean isBusyHandle(long window) throws RemoteCallException, SerializableException;

   boolean isAttachedHandle(long window) throws RemoteCallException, SerializableException;

   String[] listNames() throws RemoteCallException, SerializableException;

   boolean isStarted() throws RemoteCallException, SerializableException;

   boolean isPinned(long window) throws RemoteCallException, SerializableException;

   boolean isActive() throws RemoteCallException, SerializableException;

   boolean isEnabled(long branch) throws RemoteCallException, SerializableException;

   /**
    * Declares only RemoteCallException, like registerFiles and openSession.
    */
   boolean isSupported() throws RemoteCallException;

   boolean isValidHandle(long window) throws RemoteCallException, SerializableException;

   int getPriority() throws RemoteCallException, SerializableException;

   long getTimestamp(long flags) throws RemoteCallException, SerializableException;

   int getStatus() throws RemoteCallException, SerializableException;

   void releaseHandle(long window) throws RemoteCallException, WDException;

   long getSizeOf(long order) throws RemoteCallException, SerializableException;

   String getVersion() throws RemoteCallException, SerializableException;

   void commit() throws RemoteCallException, SerializableException;

   boolean isFinished() throws RemoteCallException, SerializableException;

   boolean hasAnalysis() throws RemoteCallException, SerializableException;

   boolean openAnalysis(String path, String password) throws RemoteCallException, SerializableException;

   boolean hasErrorCode() throws RemoteCallException, SerializableException;

   boolean isAttached() throws RemoteCallException, SerializableException;

   boolean isUpdateTrue() throws RemoteCallException, SerializableException;

   boolean isDeleteAllowed() throws RemoteCallException, SerializableException;

   void closeConnection(long connection) throws RemoteCallException, SerializableException;

   boolean assignConnection(long file, long connection) throws RemoteCallException, SerializableException;

   boolean assignConnectionToAll(long connection) throws RemoteCallException, SerializableException;

   // appels des fichiers de donnees (CursorState)
   ArgumentHolder searchBinary(boolean isNull, long handle, int item, byte[] value, int option) throws RemoteCallException, SerializableException;
   /**
    * Same parameters as searchBinary except that the value is a String instead of a byte array.
    */
   ArgumentHolder searchText(boolean isNull, long handle, int item, String value, int option) throws RemoteCallException, SerializableException;
   /**
    * The seek methods repeat the signatures of the matching search methods, so a call to the wrong
    * name still compiles.
    */
   ArgumentHolder seekBinary(boolean isNull, long handle, int item, byte[] value, int option) throws RemoteCallException, SerializableException;
   ArgumentHolder seekText(boolean isNull, long handle, int item, String value, int option) throws RemoteCallException, SerializableException;
   /**
    * The key and step variants drop the value argument and keep the leading boolean, handle, int
    * item and option.
    */
   ArgumentHolder searchKey(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException;
   ArgumentHolder seekKey(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException;
   ArgumentHolder searchStep(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException;
   ArgumentHolder seekStep(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException;
   /**
    * Adds a long count between the item and the option, unlike the other cursor calls.
    */
   ArgumentHolder moveBy(boolean isNull, long handle, int item, long count, int option) throws RemoteCallException, SerializableException;
   /**
    * The filter methods take the item as a long, while the search and seek methods take it as an
    * int.
    */
   String filterEqualBinary(long handle, long item, byte[] value) throws RemoteCallException, SerializableException;
   String filterLikeBinary(long handle, long item, byte[] value) throws RemoteCallException, SerializableException;
   String filterEqualValues(long handle, long item, String[] values) throws RemoteCallException, SerializableException;
   String filterLikeValues(long handle, long item, String[] values) throws RemoteCallException, SerializableException;
   long getRecordPosition(long handle) throws RemoteCallException, SerializableException;
   boolean isRecordPresent(long handle) throws RemoteCallException, SerializableException;
   boolean delete(long handle) throws RemoteCallException, SerializableException;
   boolean restore(long handle) throws RemoteCallException, SerializableException;
   int getCount(long handle) throws RemoteCallException, SerializableException;
   long getIdentity(long handle, int option) throws RemoteCallException, SerializableException;
   boolean isRemovedAt(long handle, long record, int option) throws RemoteCallException, SerializableException;
   boolean isActiveAt(long handle, long record, int option) throws RemoteCallException, SerializableException;
   boolean notifyFieldChange(long handle, long item, int option) throws RemoteCallException, SerializableException;
   /**
    * Has exactly the same signature as updateRecordsWhere, so the method name alone decides which
    * one is called.
    */
   boolean updateRecords(long handle, String table, String option, String sqlOption, int top) throws RemoteCallException, SerializableException;
   boolean updateRecordsWhere(long handle, String table, String option, String sqlOption, int top) throws RemoteCallException, SerializableException;
   boolean containsKey(long handle, String name) throws RemoteCallException, SerializableException;
   /**
    * Returns nothing and takes only the handle; any failure reaches the caller as one of the
    * declared exceptions.
    */
   void annuler(long handle) throws RemoteCallException, SerializableException;
}
