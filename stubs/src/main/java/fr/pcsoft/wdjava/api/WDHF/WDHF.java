// Stand-in for the native HyperFile engine (not rebuilt): its JNI library is not available here.
// Every engine call reports that the engine is not available.
package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.hf.rmi.DescribedRemoteHandle;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteHandle;

import java.util.Iterator;

/**
 * Moteur HyperFile local (bibliotheque native).
 */
public class WDHF implements HFRemoteService
{
    /** Version minimale de la bibliotheque native. */
    public static String minimumVersion = "";
    /** Nom de la bibliotheque native. */
    public static String m_sAccesHF = "";
    /** Chemin complet de la bibliotheque native chargee. */
    public static String m_sNomCompletAccesHF = "";
    public static boolean hfLoaded = false;

    public static native void jniUnLoadHF();

    private static WDException absent()
    {
        return new WDException("HyperFile engine not available");
    }

    public void initialize()
    {
        throw absent();
    }

    public long resolveIdentifier(long context, String identifier) throws RemoteCallException
    {
        throw absent();
    }

    public int getMode() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int readInt(int value1, int value2) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int countItems(long structure) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int fetchRows(long handle, int mode, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int openRecord(String name, String key, String text1, String text2, String text3, String text4, String text5) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getHandle(long structure, int position) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getHandleChecked(long structure, int position, boolean check) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getOffset(long structure, long position, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getPosition(long branch, long parent, long position, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long findHandle(long handle, String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long registerFiles(String name, RemoteHandle[] files) throws RemoteCallException
    {
        throw absent();
    }

    public ArgumentHolder openViewFrom(ArgumentHolder record, int mode, long handle, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openViewFromRange(ArgumentHolder record, int mode, long handle, long position, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openChannel(boolean flag, long map, int mode, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openChannelRange(boolean flag, long map, int mode, long position, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openChannelNamed(boolean flag, long map, int mode, String name, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openChannelBytes(boolean flag, long map, int mode, byte[] data, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String formatText(int mode, String text, boolean flag) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readField(long window, long entry, String entryName, String entryKey, String option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readFieldBytes(long handle, long position, String name, byte[] data, String option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readBlock(long handle, long position, byte[] data) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readBlockWithKeys(long handle, long position, byte[] data, String key1, String key2) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readBlockPair(long handle, long position, byte[] data1, byte[] data2, String option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readFields(long handle, long position, String[] names) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readValue(long handle, String name, String key, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String formatTitle(String name, int params) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readOption(String identifier, boolean flag) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readFlags(boolean flag1, boolean flag2) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void setTitle(String title) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void writeEntry(String name, int value, String text) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isOpenFlag(int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean checkEntry(long parent, int mode, String identifier) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean checkEntries(long parent, int mode, String[] identifiers) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isReady(long structure, long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isMatching(long parent, long parent2, int mode, String identifier) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isMatchingAll(long parent, long parent2, int mode, String[] identifiers) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean containsEntry(long handle, String name, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean containsTagged(long handle, String name, String key, String tag, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean containsFull(long handle, String name, String key, String text1, String text2, String text3, int mode, String text4, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean hasView(ArgumentHolder record, long structure, int params) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean hasViewRange(ArgumentHolder record, long structure, long position, int params) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean equalsName(String name1, String name2) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean matchesKeys(String name, String className, String title, String regionCaption, String region) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean matchesFull(String name, String className, String title, String path, String regionCaption, String region, int flags, String tabCaption, int position) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getIdByName(String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public HFRemoteService openSession() throws RemoteCallException
    {
        throw absent();
    }

    public ArgumentHolder openView(long structure, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openViewRange(long structure, int position, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openViewAt(long structure, long position, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openNextViewFrom(ArgumentHolder record, int mode, long handle, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openViewFlag(boolean flag, long structure, int index, int params) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openViewNamed(boolean flag, long handle, int mode, String name, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openViewBytes(boolean flag, long handle, int mode, byte[] data, int size) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getName(int flags) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readRawBlock(long handle, long position, byte[] data) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readFieldList(long handle, long position, String[] names) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void setEntry(String name, int entry) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean removeHandle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isActiveFor(long object, long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isReadyNamed(long window, String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean matchesTagged(long handle, String name, String key, String tag, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isViewValid(ArgumentHolder record, long structure, int params) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean equalsKey(String text, String key) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getFlags(int flags) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getHashOf(String libraryName) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getValueAt(long handle, int position) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public WDChaine readChain(long handle, long position, String[] names) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openCursor(boolean flag, long handle, int mode, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getPath() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String formatEntry(String name, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void closeHandle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isPaired(long structure, long object) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isReadyAt(long group, long window, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean hasName(long handle, String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isSameName(String name1, String name2) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder openSelection(boolean flag, long handle, int mode, int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public Object lookupObject(String name, String key) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getNameAt(long handle, int position) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getNameFor(long handle, long position, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getNameByIdentifier(long handle, String identifier) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void resetHandle(long window, long structure) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void resetName(String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void resetEntry(String name, int params) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isDirty() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean hasOption(int option) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public DescribedRemoteHandle[] listBindings(long structure) throws SerializableException, RemoteCallException
    {
        throw absent();
    }

    public int getCode() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getSlot(long order, int position) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int compareNames(String name1, String name2) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void deleteEntry(String identifier) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isLocked(long structure) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isLinked(long structure, long object) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isAvailableAt(long handle, long position, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public byte[] readBytes(String name, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getLength() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getRank(long handle, long position) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getRankAt(long handle, long position, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getTitle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String readLine(String name, int index) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void removeName(String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getWidth(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isOpen() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isRelated(long handle1, long handle2) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isValidAt(long handle, long position, int mode) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean exists(String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getHandleByName(String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void flush() throws RemoteCallException, WDException
    {
        throw absent();
    }

    public void flushHandle(long window) throws RemoteCallException, WDException
    {
        throw absent();
    }

    public boolean isConnected() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isSupportedHandle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isValidName(String name) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getLabel() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void setLabel(String label) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isEmptyHandle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public ArgumentHolder getStream(long group) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isAvailable() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isValid() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isBusyHandle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isAttachedHandle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String[] listNames() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isStarted() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isPinned(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isActive() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isEnabled(long branch) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isSupported() throws RemoteCallException
    {
        throw absent();
    }

    public boolean isValidHandle(long window) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getPriority() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public long getTimestamp(long flags) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public int getStatus() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void releaseHandle(long window) throws RemoteCallException, WDException
    {
        throw absent();
    }

    public long getSizeOf(long order) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public String getVersion() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void commit() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isFinished() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean hasAnalysis() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean openAnalysis(String path, String password) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean hasErrorCode() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isAttached() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isUpdateTrue() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean isDeleteAllowed() throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public void closeConnection(long connection) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean assignConnection(long file, long connection) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    public boolean assignConnectionToAll(long connection) throws RemoteCallException, SerializableException
    {
        throw absent();
    }

    // appels des fichiers de donnees (CursorState)
    public ArgumentHolder searchBinary(boolean isNull, long handle, int item, byte[] value, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder searchText(boolean isNull, long handle, int item, String value, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder seekBinary(boolean isNull, long handle, int item, byte[] value, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder seekText(boolean isNull, long handle, int item, String value, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder searchKey(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder seekKey(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder searchStep(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder seekStep(boolean isNull, long handle, int item, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public ArgumentHolder moveBy(boolean isNull, long handle, int item, long count, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public String filterEqualBinary(long handle, long item, byte[] value) throws RemoteCallException, SerializableException { throw absent(); }
    public String filterLikeBinary(long handle, long item, byte[] value) throws RemoteCallException, SerializableException { throw absent(); }
    public String filterEqualValues(long handle, long item, String[] values) throws RemoteCallException, SerializableException { throw absent(); }
    public String filterLikeValues(long handle, long item, String[] values) throws RemoteCallException, SerializableException { throw absent(); }
    public long getRecordPosition(long handle) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean isRecordPresent(long handle) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean delete(long handle) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean restore(long handle) throws RemoteCallException, SerializableException { throw absent(); }
    public int getCount(long handle) throws RemoteCallException, SerializableException { throw absent(); }
    public long getIdentity(long handle, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean isRemovedAt(long handle, long record, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean isActiveAt(long handle, long record, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean notifyFieldChange(long handle, long item, int option) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean updateRecords(long handle, String table, String option, String sqlOption, int top) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean updateRecordsWhere(long handle, String table, String option, String sqlOption, int top) throws RemoteCallException, SerializableException { throw absent(); }
    public boolean containsKey(long handle, String name) throws RemoteCallException, SerializableException { throw absent(); }
    public void annuler(long handle) throws RemoteCallException, SerializableException { throw absent(); }

    // lectures locales des fichiers de donnees (CursorState)
    public void bindValues(long handle, Object[] items, Object[] values) { throw absent(); }
    public boolean read(long handle, int option) { throw absent(); }
    public boolean readAt(long handle, long position, int option) { throw absent(); }
    public long readLong(long item) { throw absent(); }
    public int readInt(long item) { throw absent(); }
    public boolean isAtEnd(long handle) { throw absent(); }
    public boolean isActive(long handle) { throw absent(); }
    public boolean readCurrent(long handle) { throw absent(); }
    public boolean readItem(long handle, long item) { throw absent(); }
    public Object readValue(long handle, ColumnInfo item) { throw absent(); }
    public boolean readRange(long handle, int index, int count) { throw absent(); }
    public boolean moveAt(long handle, long position, int option) { throw absent(); }
    public boolean moveBy(boolean isNull, long handle, long item, long count, int option) { throw absent(); }
    public boolean searchValue(boolean isNull, long handle, long item, WDObjet value, int option) { throw absent(); }
    public boolean seekValue(boolean isNull, long handle, long item, WDObjet value, int option) { throw absent(); }
    public boolean searchKey(boolean isNull, long handle, long item, int option) { throw absent(); }
    public boolean seekKey(boolean isNull, long handle, long item, int option) { throw absent(); }
    public boolean searchStep(boolean isNull, long handle, long item, int option) { throw absent(); }
    public boolean seekStep(boolean isNull, long handle, long item, int option) { throw absent(); }
    public Object[] lireEnregistrement(long handle, Iterator items, int count) { throw absent(); }
}
