package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.DataAccessException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.util.NameUtils;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Cursor on a table or query, addressed by handle. When state is 2, calls go through the remote
 * service; otherwise they go through the local data source, which also refreshes atEnd and active.
 */
public class CursorState extends WDDataAccess implements DataAccessible, Describable {
  protected boolean atEnd = false;

  protected boolean active = true;

  // Mode d'accès : 2 = les opérations passent par le service distant (getContext())
  protected byte state = 0;

  long handle;

  private ArrayList children;

  protected CursorState parent;

  /**
   * Positions on a record by the value of one field, as a search (bRecherche) or as a seek. Binary
   * memo values and text values use separate calls.
   */
  private boolean writeField(FieldInfo arg, WDObjet varContent, boolean bIsNull, boolean bRecherche,
      int noThEnreg) {
    boolean result = false;
    HFRemoteService client = getContext();

    try {
      if (state == 2) {
        if (bRecherche) {
          ArgumentHolder res = (varContent.isMemoBinaire()) ? client.searchBinary(bIsNull, handle,
              arg.getRemoteRef(), varContent.getDonneeBinaire(), noThEnreg) : client.searchText(bIsNull,
              handle, arg.getRemoteRef(), varContent.getString(), noThEnreg);
          result = applyState(res, res.isValid());
        }
        else {
          ArgumentHolder res = (varContent.isMemoBinaire()) ? client.seekBinary(bIsNull, handle,
              arg.getRemoteRef(), varContent.getDonneeBinaire(), noThEnreg) : client.seekText(bIsNull,
              handle, arg.getRemoteRef(), varContent.getString(), noThEnreg);
          result = applyState(res, res.isValid());
        }
      }
      else {
        long fieldHandle = arg.getHandle();
        if (bRecherche) {
          try {
            result = getDataSource().searchValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            // A stale field handle raises IllegalArgumentException. The handle is resolved again
            // by name and cached in arg, then the call is retried once; a second failure is not
            // caught here.
            fieldHandle = getDataSource().resolveHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().searchValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
        }
        else {
          try {
            result = getDataSource().seekValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().resolveHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().seekValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
        }

        // Values are reloaded only after a successful search; a seek leaves them as they were.
        if (result && bRecherche) {
          refreshValues();
        }
        // These flags are read even when the call failed, so they always reflect the cursor after
        // this attempt.
        atEnd = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      // A failure in either mode is reported through the connection facade, not thrown.
      if (!result) {
        HfConnectionFacade.handleFailure(getContext());
      }
    }
    catch (SerializableException e) {
      WDErreurManager.handleException(e);
    }
    catch (DataAccessException e) {
      WDErreurManager.handleAccessException(e);
    }
    // Returns true only when the call succeeded and atEnd is set. In mode 2, atEnd is not assigned
    // in this method.
    return result && atEnd;
  }

  /**
   * Same flow as writeField, but it moves along the key of the field without a value.
   */
  private boolean applyUpdate(FieldInfo arg, boolean bIsNull, boolean bRecherche, int noThEnreg) {
    boolean result = false;
    HFRemoteService client = getContext();

    try {
      if (state == 2) {
        if (bRecherche) {
          ArgumentHolder res = client.searchKey(bIsNull, handle, arg.getRemoteRef(), noThEnreg);
          result = applyState(res, res.isValid());
        }
        else {
          ArgumentHolder res = client.seekKey(bIsNull, handle, arg.getRemoteRef(), noThEnreg);
          result = applyState(res, res.isValid());
        }
      }
      else {
        long fieldHandle = arg.getHandle();
        if (bRecherche) {
          try {
            result = getDataSource().searchKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().resolveHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().searchKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
        }
        else {
          try {
            result = getDataSource().seekKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().resolveHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().seekKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
        }

        if (result && bRecherche) {
          refreshValues();
        }
        atEnd = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      if (!result) {
        HfConnectionFacade.handleFailure(getContext());
      }
    }
    catch (SerializableException e) {
      WDErreurManager.handleException(e);
    }
    catch (DataAccessException e) {
      WDErreurManager.handleAccessException(e);
    }

    return result && atEnd;
  }

  private boolean applyUpdateAt(FieldInfo arg, boolean bIsNull, boolean bRecherche, long pos,
      int noThEnreg) {
    boolean result = false;
    HFRemoteService client = getContext();

    try {
      if (state == 2) {
        // A step of exactly 1 uses the dedicated step calls; any other pos goes through moveBy.
        ArgumentHolder res = (pos == 1L) ? (bRecherche) ? client.searchStep(bIsNull, handle,
            arg.getRemoteRef(), noThEnreg) : client.seekStep(bIsNull, handle, arg.getRemoteRef(),
            noThEnreg) : client.moveBy(bIsNull, handle, arg.getRemoteRef(), pos, noThEnreg);
        // Unlike the other moves, validity is passed as true instead of being taken from res.
        result = applyState(res, true);
      }
      else {
        long fieldHandle = arg.getHandle();
        if (pos == 1L) {
          if (bRecherche) {
            try {
              result = getDataSource().searchStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
            catch (IllegalArgumentException e) {
              fieldHandle = getDataSource().resolveHandle(handle, arg.getName());
              arg.setHandle(fieldHandle);
              // on retente notre chance
              result = getDataSource().searchStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
          }
          else {
            try {
              result = getDataSource().seekStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
            catch (IllegalArgumentException e) {
              fieldHandle = getDataSource().resolveHandle(handle, arg.getName());
              arg.setHandle(fieldHandle);
              // on retente notre chance
              result = getDataSource().seekStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
          }
        }
        else {
          try {
            result = getDataSource().moveBy(bIsNull, handle, fieldHandle, pos, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().resolveHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().searchStep(bIsNull, handle, fieldHandle, noThEnreg);
          }
        }

        if (result && bRecherche) {
          refreshValues();
        }
        atEnd = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      if (!result) {
        HfConnectionFacade.handleFailure(getContext());
      }
    }
    catch (SerializableException e) {
      WDErreurManager.handleException(e);
    }
    catch (DataAccessException e) {
      WDErreurManager.handleAccessException(e);
    }
    return result && atEnd;
  }

  /**
   * Ferme les enfants positionnés en attente.
   * 
   * @param bAllChildren <code>true</code> si on doit les fermer tous |<code>false</code> si on les
   * ferme uniquement
   * si il correspondent au nom passé en paramètre.
   * @param szName Nom de la table à fermer. (unique si bAllChildren est à <code>false</code>)
   * @return <code>true</code> le fichier a été fermé.
   */
  private boolean releasePending(boolean bAllChildren, String szName) {
    boolean bRes = false;
    if (children != null && children.size() > 0) {
      // An empty name is left as is. With bAllChildren true the name is never compared, so callers
      // pass "".
      if (!szName.equals("")) {
        szName = NameUtils.normalize(szName).toLowerCase();
      }
      HyperFileSession hfSession = HyperFileSession.getInstance();
      if (children.isEmpty()) {
        return true;
      }

      Iterator it = children.iterator();
      String szChildName;
      CursorState tableChild;
      while (it.hasNext()) {
        // Children are stored by name and looked up in the session each time.
        szChildName = it.next().toString();
        // A child no longer known to the session is skipped and stays in the list.
        tableChild = hfSession.getTableDirect(szChildName);
        if (tableChild != null) {
          // The comparison ignores case. The name was normalized and lower-cased above.
          if (bAllChildren || szChildName.equalsIgnoreCase(szName)) {
            //on transmet aux petits enfants
            tableChild.releasePending(true, "");
            if (tableChild.isRequete()) {
              hfSession.removeQuery(szChildName);
            }
            else {
              hfSession.removeTable(szChildName);
            }
            // Removing through the iterator keeps the loop valid while the list shrinks.
            it.remove();
            bRes = true;
            // In single-name mode only the first match is closed.
            if (!bAllChildren) {
              break;
            }
          }
        }
      }

    }
    return bRes;
  }

  /**
   * Shallow copy: the elements are shared with the source. Null gives null.
   */
  private Object[] copyArray(Object[] arrayToCopy) {
    Object[] bkpValues = null;
    if (arrayToCopy == null) {
      bkpValues = null;
    }
    else {
      bkpValues = new Object[arrayToCopy.length];
      System.arraycopy(arrayToCopy, 0, bkpValues, 0, arrayToCopy.length);
    }
    return bkpValues;
  }

  private String combineMemoValues(FieldInfo field, WDObjet mine, WDObjet other, String cp)
      throws DataAccessException {
    // The call is chosen by the kind of each value: binary or text for this value and for the
    // other one.
    if (mine.isMemoBinaire()) {
      if (other.isMemoBinaire())
        return getContext().combineBinaryBinary(handle, field.getHandle(), mine.getDonneeBinaire(),
            other.getDonneeBinaire(), cp);
      else
        return getContext().combineBinaryText(handle, field.getHandle(), mine.getDonneeBinaire(),
            other.getString(), cp);
    }
    else {
      if (other.isMemoBinaire())
        return getContext().combineTextBinary(handle, field.getHandle(), mine.getString(),
            other.getDonneeBinaire(), cp);
      else
        return getContext().combineTextText(handle, field.getHandle(), mine.getString(),
            other.getString(), cp);
    }
  }

  /**
   * Mémorise le fichier parent.
   * @param parent
   */
  private void setParent(CursorState parent) {
    this.parent = parent;
  }
}
