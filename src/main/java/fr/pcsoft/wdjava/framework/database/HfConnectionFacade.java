/*
 * Exposes static data-access operations on files, fields, queries and connections, each routed
 * through the shared HyperFileSession singleton. A typical call runs clearState on the session,
 * resolves the target cursor with getFileFor and the field with resolveField, then hands the real
 * work to CursorState, ColumnInfo, HFRequest or the session's HFRemoteService connection.
 * getFileFor, resolveRequest, getRequestByName and getFileByName also register the resolved object
 * with the session (setTable or setCurrentTable). Field names are looked up in the session's
 * current table. Failures are raised through WDErreurManager: lookup failures become thrown
 * errors, some with a DatabaseError stored in the session first, while RemoteCallException from
 * the connection is passed to reportException. All user-facing texts and fixed strings come from
 * the messages table by index.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.api.WDHF.WDHF;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.describe.AnalysisText;
import fr.pcsoft.wdjava.framework.hf.xml.XmlLoader;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.rmi.IWDServeurRMI;
import fr.pcsoft.wdjava.framework.rmi.WDNaming;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class HfConnectionFacade implements Describable {
  /**
   * Holds 30 entries, indices 0 to 29, built once when the class initializes by running toXorChars
   * and then decryptString on each literal. Code uses entries only by index: as message formats
   * for WDMSG, as URL pieces in connectHf, as provider names compared in the connection methods,
   * as a parameter prefix and as the separator in listConnections.
   */
  private static final String[] messages = new String[] {
      decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
    , decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
    , decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
    , decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
    , decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
    , decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
    , decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
  };
	/**
	 * An empty file name sends the request to the session connection itself through
	 * readInt(numRub, type); any other name goes to the resolved cursor's getFieldCount.
	 * nomFichier must not be null, because getString is called on it directly.
	 */
	public static final int computeInt(WDObjet nomFichier, int numRub, int type) {
		int result = 0;

    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    if (nomFichier.getString().equals("")) {
      try {
	      // A RemoteCallException is passed to reportException, and the method then returns the
	      // initial 0.
	      result = session.getConnection().readInt(numRub, type);
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      }
    } else {
      CursorState currentTable = getFileFor(session, nomFichier, true);
      result = currentTable.getFieldCount(numRub, type);
    }
    
    return result;
	}

	/**
	 * The field is resolved with missRubLiee false, so it stays registered with its table. A null
	 * name falls back to getDefaultField.
	 */
	public static final int getFieldIndex(WDObjet nomFichier, WDObjet nomRubrique) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    ColumnInfo column;
    if (nomRubrique != null) {
      column = resolveField(session, nomRubrique, false);
    } else {
      column = getDefaultField(session);
    }

    // The cursor is resolved only so that an unknown file raises the usual error and is registered
    // with the session; the returned index comes from the column alone.
    CursorState cursor = getFileFor(session, nomFichier, true);
    return column.getIndex();
  }

	/**
	 * The file is resolved before the field here, so a field name is looked up after getFileFor
	 * has run. Passing true to resolveField unregisters the column from its table before
	 * getIndexedValue reads it.
	 */
	public static final int getIndexedInt(WDObjet nomFichier, WDObjet nomRubrique, int index) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = getFileFor(session, nomFichier, true);
    ColumnInfo field = resolveField(session, nomRubrique, true);

    int result = table.getIndexedValue(field, index);

    return result;
	}

	/**
	 * Returns the service that every later connection call uses: a remote one when ficAnalyse
	 * names a server, otherwise a fresh local WDHF. The project analysis is then opened on it, and
	 * readInt is called with a first argument that depends on multi-user mode. When neither the
	 * service nor the disk has an analysis, the service is returned without opening one.
	 */
	public static final HFRemoteService connectHf(String ficAnalyse) {
    HFRemoteService result = null;
    IWDServeurRMI remoteDatabase = null;
    WDProjet proj = WDProjet.getInstance();
    String analyseDir = proj.getNomAnalyseProjet();
    // The path is built before the branches, because both the extraction step and the later open
    // and error messages use the same name.
    String localAnalysisFile = analyseDir + messages[13];

    // gestion la connexion à distance
    if (!ficAnalyse.equals("")) {
      // The RMI address is messages[14], then ficAnalyse, then messages[15]. Both
      // NoSuchMethodError and any Exception from the lookup produce the same error built from
      // messages[12] and the address.
      String url = messages[14] + ficAnalyse + ""; //$NON-NLS-1$
      try {
      	remoteDatabase = (IWDServeurRMI) WDNaming.lookup(url + messages[15]);
      } catch (NoSuchMethodError e) {
        WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[12], url));
      } catch (Exception e) {
        WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[12], url));
      }
    }

    // gestion de la connexion hf local ou permanente à un serveur distant
    boolean cree = false;
    // cree says whether an analysis file is available to open. On the remote path it is set to
    // true even when getHF fails, since the failure has already been reported.
    if (remoteDatabase != null) {
      try {
	      result = remoteDatabase.getHF();
			  cree = true;
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      	cree = true;
      }
    } else {
      result = new WDHF();
      ((WDHF) result).initialize();
      // Without a project analysis name there is nothing to extract, so the open step proceeds
      // directly.
      if (analyseDir == null || analyseDir.equals("")) {
        cree = true;
      } else {
        File analyseFile = new File(localAnalysisFile);
        // un fichier existant est conservé en mode debug avec le paramètre attendu, ou s'il ne peut pas être supprimé
        if (analyseFile.exists() && ((DebugLog.isEnabled() && proj.getParametreLigneCommande(1).equals(messages[16])) || !analyseFile.delete())) {
          cree = true;
        } else {
          // cree takes the result of the extraction, so a failed extraction leads to the
          // messages[17] error at the end.
          cree = FileUtils.extractResource(localAnalysisFile);
        }
      }
    }

    if (cree) {
      try {
        // A service that has no analysis yet, with no analysis file on disk, is handed back
        // untouched and readInt is not called.
        if (!result.hasAnalysis() && !(new File(localAnalysisFile).exists())) {
          return result;
        }

        // The error text joins messages[17], formatted with the path, to the service's name 1070,
        // and uses name 1089 as its title.
        if (!result.openAnalysis(localAnalysisFile, "")) {
          WDErreurManager.throwErrorWithTitle(WDMSG.formatMessageArg1(messages[17], localAnalysisFile) + "\n" + result.getName(1070), result.getName(1089)); //$NON-NLS-1$
        }
        // Both calls pass 1020 as the second argument; only the first argument changes with the
        // project's multi-user setting.
        if (proj.isModeGestionFichierMultiUtilisateur()) {
          result.readInt(1031, 1020);
        } else {
          result.readInt(1030, 1020);
        }
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      } catch (SerializableException e) {
        WDErreurManager.reportException(e);
      }
    } else {
      WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[17], localAnalysisFile));
    }

    return result;
  }

	/**
	 * A data-source object must wrap an HFRequest; any other source leaves request null. A plain
	 * value is looked up by its string as a request name. A found request goes to
	 * session.setTable(request, true). A miss stores a DatabaseError with code 70018 in the
	 * session and then throws with that same code, as getFileFor does for files.
	 */
	public static HFRequest resolveRequest(HyperFileSession session, WDObjet recordSet) {
    HFRequest request = null;
    if (recordSet.isSourceDonnees()) {
      DataSourceNode tmpData = ((DataSourceNode) recordSet).getSourceDonnees();
      if (tmpData instanceof HFRequest) {
        request = (HFRequest) tmpData;
      }
    } else {
      request = session.getRequestByName(recordSet.getString());
    }
    
    if (request != null) {
      try {
        session.setTable(request, true);
      } catch (SerializableException source) {
      	throw source;
      }
    } else {
      DatabaseError info = new DatabaseError(70018, WDMSG.formatMessageArg1(messages[18], recordSet.getString()), 0, "", "", "", "", "");
      session.setSessionInfo(info);
      WDErreurManager.throwErrorWithTitleAndCode(info.getText(), "", 70018); //$NON-NLS-1$
    }
    
    return request;
  }

	/**
	 * A null name falls back to the default field, a column object is used as it is, and any other
	 * value is looked up by its string in the current table. With missRubLiee true, the column is
	 * unregistered from its owning table before it is returned.
	 */
	public static ColumnInfo resolveField(HyperFileSession session, WDObjet nomRubrique, boolean missRubLiee) {
    ColumnInfo result;
    WDObjet nomRhf;
    if (nomRubrique == null) {
      nomRhf = getDefaultField(session);
    } else {
      nomRhf = nomRubrique;
    }
    if (nomRhf.isRubrique()) {
      result = (ColumnInfo) nomRhf;
    } else {
      result = findFieldByName(session, nomRhf.getString());
    }

    if (result != null && missRubLiee) {
      try {
        result.getTable().unregisterColumn(result);
      } catch (SerializableException source) {
      	throw source;
      }
    }
    
    return result;
  }

	/**
	 * Searches only session.getCurrentTable() through findParam. With no current table, the error
	 * is built with an empty file name. The null return is reached only if throwError returns.
	 */
	public static ColumnInfo findFieldByName(HyperFileSession session, String columnName) {
    CursorState file = session.getCurrentTable();
    String fileName = "";
    if (file != null) {
      fileName = file.getTableName(false, null);
      ColumnInfo column = file.findParam(columnName);
      if (column != null) {
        return column;
      }
    }

    WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[1], columnName, fileName));

    return null;
	}

	/**
	 * Flag bits: 0x80 gives detailed lines, 0x10000 keeps active connections, 0x20 keeps all
	 * connections, and 0x40 sorts the result. For example, 0xC0 sets neither 0x20 nor 0x10000, so
	 * it lists the non-dynamic connections as tab-separated name, user, source and provider lines,
	 * sorted.
	 */
	public static final String listConnections(final int typeListeWDHF) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();
    StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$

    boolean detailed = (typeListeWDHF & 0x80) == 0x80;
    boolean activeOnly = (typeListeWDHF & 0x10000) == 0x10000;
    boolean allConnections = (typeListeWDHF & 0x20) == 0x20;

    List tmpArr = new ArrayList();
    Iterator conns = session.iterateConnections();
    while (conns.hasNext()) {
      WDHF_Connexion qwConn = (WDHF_Connexion) conns.next();
      // sans filtre global : connexions actives si demandé, sinon connexions non dynamiques
      if (allConnections || (activeOnly ? qwConn.isConnexionActive() : !qwConn.isDynamique())) {
        if (detailed) {
          StringBuffer buffHlp = new StringBuffer(qwConn._getNomConnexion()).append("\t");
          buffHlp.append(qwConn._getNomUtilisateur()).append("\t");
          buffHlp.append(qwConn._getSourceConnexion()).append("\t");
          buffHlp.append(qwConn._getNomProvider());
          tmpArr.add(buffHlp.toString());
        } else {
          tmpArr.add(qwConn._getNomConnexion());
        }
      }
    }

    Object[] filteredConnectionNames = tmpArr.toArray();
    if ((typeListeWDHF & 0x40) == 0x40) {
      // Sorting compares the whole strings case-sensitively, so detailed lines are ordered by
      // connection name first and then by the following columns.
      Arrays.sort(filteredConnectionNames);
    }

    // messages[26] goes only between entries; an empty list gives an empty string.
    for (int m = 0; m < filteredConnectionNames.length; m++) {
      if (m > 0) {
        buffer.append(messages[26]);
      }
      buffer.append(filteredConnectionNames[m]);
    }
    
    return buffer.toString();
  }

	/**
	 * Reads the field through getFieldText in mode 2. A binary memo argument is passed as the
	 * object itself, while any other value is wrapped as its string in a one-element array.
	 * getMemoValue is identical except that it uses mode 1.
	 */
	public static final String getMemoText(final WDObjet nomFichier, final WDObjet nomRubrique, final WDObjet memoBinaire) {
    String result = null;
    final HyperFileSession session = HyperFileSession.getInstance();
    try {
      session.clearState();
      
      if (memoBinaire.isMemoBinaire()) {
        result = getFileFor(session, nomFichier, true).getFieldText(resolveField(session, nomRubrique, true), 2, memoBinaire);
      } else {
        result = getFileFor(session, nomFichier, true).getFieldText(resolveField(session, nomRubrique, true), 2, new String[] {memoBinaire.getString()});
      }
    } catch (SerializableException source) {
      throw source;
    }
    
    return result;
  }

	/**
	 * A null nomRubrique passes a null field to formatValue. Unlike resolveField(null), there is
	 * no fallback to the default field here.
	 */
	public static final String getFieldString(WDObjet nomFichier, WDObjet nomRubrique, WDObjet type, WDObjet oFormat, final String chSeparGroupe) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = getFileFor(session, nomFichier, true);
    ColumnInfo field = null;
    if (nomRubrique != null) {
      field = resolveField(session, nomRubrique, true);
    }

    String strRes = table.formatValue(field, type, oFormat, chSeparGroupe);

    return strRes;
  }

	/**
	 * Same path as getFieldTexts, except that mode 1 is passed to getFieldText instead of 2.
	 */
	public static final String getFieldValues(WDObjet nomFichier, WDObjet nomRubrique, String[] formats) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    String data = currentTable.getFieldText(resolveField(session, nomRubrique, true), 1, formats);

    return data;
  }

	/**
	 * Builds one line from the current record. The line follows the iteration order of getParams()
	 * and leaves out columns of type 30 and composite keys.
	 */
	public static final String joinFieldValues(WDObjet nomFichier, final String tabulationMemo, final String tabulationRubrique) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

		CursorState currentTable = getFileFor(session, nomFichier, true);

    StringBuffer recValueBuff = new StringBuffer();
    int colCnt = 0;
		Iterator columnIter = currentTable.getParams().values().iterator();
    while (columnIter.hasNext()) {
      ColumnInfo curColumn = (ColumnInfo) columnIter.next();
      int columnType = curColumn.getType();
      // colCnt counts only the kept columns, so the separator appears between them and never
      // before the first. For example, A="x", then B null, then C of type 30 gives "x", the
      // separator, and an empty value.
      if (columnType != 30 && !curColumn.isCompositeKey()) {

        if (colCnt > 0) {
          recValueBuff.append(tabulationRubrique);
        }

	      // A null column still takes its place as an empty value, so the number of separators
	      // does not depend on the data.
	      if (curColumn.isNullValue()) {
	      	recValueBuff.append("");
	      } else {
	        String fldValStr = curColumn.getString();
	        recValueBuff.append(fldValStr);
	      }
        colCnt++;
      }
    }

    return recValueBuff.toString();
  }

	public static final String formatField(WDObjet nomFichier, String nomRubrique, String f, final int masque) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);

    String data = currentTable.formatFieldValue(nomRubrique, f, masque);

    return data;
  }

	/**
	 * Stores the full error (code, message and the four texts) in the session before throwing, so
	 * code that reads the session info afterwards, such as getActiveCount, sees this code.
	 */
	public static final void reportError(final int errorCode, final String errorMsg, final String chaineAnnulation, final String interrogation, final String chaineValidation, final String chaineDescription) {
    HyperFileSession session = HyperFileSession.getInstance();
    // The secondary code is 0 and the variable name is empty here; reportWarning fills both.
    session.setSessionInfo(new DatabaseError(errorCode, errorMsg, 0, "", chaineAnnulation, interrogation, chaineValidation, chaineDescription));
    WDErreurManager.throwErrorWithTitleAndCode(errorMsg, "", errorCode);
  }

	/**
	 * session.lock() runs before anything else. getActiveCount checks isLocked when the session
	 * holds no DatabaseError. An error code on the connection is thrown with text 1070, title 1089
	 * and code getFlags(2000); otherwise text 1070 is only notified as non-fatal.
	 */
	public static final void showError(HFRemoteService connection) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.lock();
    try {
      if (connection.hasErrorCode()) {
	      WDErreurManager.throwErrorWithTitleAndCode(connection.getName(1070), connection.getName(1089), connection.getFlags(2000));
      } else {
      	WDErreurManager.notifyNonFatalErrorIfHF(WDAppelContexte.getContexte(), connection.getName(1070), true);
      }
    } catch (RemoteCallException e) {
      WDErreurManager.reportException(e);
    }
  }

	/**
	 * Loads the project analysis description into the session. A WDException raised on the way is
	 * displayed through afficher instead of being propagated to the caller.
	 */
	public static void loadProjectAnalysis(HyperFileSession session) {
		try {
			String haveFile = WDProjet.getInstance().getNomAnalyseProjet();

			if (haveFile.equals("")) {
				DebugLog.log(messages[10]);
			} else {
				InputStream flow = WDProjet.getInstance().ouvrirFluxAnalyseProjet();
				try {
					// description sous forme de texte simple (AnalysisText), sinon XML
					if (flow != null && !AnalysisText.loadFromStream(session, flow)) {
						flow = WDProjet.getInstance().ouvrirFluxAnalyseProjet();
						XmlLoader.loadFromStream(session, flow);
					}

					// Test si la connexion s'est bien faite.
					if (!session.isConnected()) {
						// Raised whenever loading did not leave the session connected, including
						// when the stream could not be opened.
						WDErreurManager.throwError(WDMSG.formatMessage(messages[11]));
					}
				}
				finally {
					// Only the stream held at that point is closed. An IOException on close is
					// logged and does not change the outcome.
					try {
						if (flow != null) {
							flow.close();
						}
					} catch (IOException e) {
						DebugLog.reportException(messages[9], e);
					} catch (SerializableException source) {
						throw source;
					}
				}
			}
		} catch (WDException e) {
			e.afficher();
		}
	}

	/**
	 * Always stored and thrown with code 73001; the caller's codeError becomes the secondary code
	 * inside the DatabaseError.
	 */
	public static final void reportWarning(String message, final int codeError, final String varName, final String chaineAnnulation, final String interrogation, final String chaineValidation, final String chaineDescription) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.setSessionInfo(new DatabaseError(73001, message, codeError, varName, chaineAnnulation, interrogation, chaineValidation, chaineDescription));
    WDErreurManager.throwErrorWithTitleAndCode(message, "", 73001);
  }

	/**
	 * False without a connection, and also false when isAttached fails remotely, after the failure
	 * is reported.
	 */
	public static final boolean isHyperFileAvailable() {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    if (session.hasConnection()) {
      try {
	      result = session.getConnection().isAttached();
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      }
    }

    return result;
  }

	/**
	 * Finds which cursor or request holds a record under the handle hDyn and applies flag to it
	 * with applyChange. Cursors are searched before requests, and the first match wins.
	 */
	public static final boolean updateField(int hDyn, int flag) {
    final HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();
    
    CursorState table = null;
    final Integer idHandle = new Integer(hDyn);

    // recherche d'abord le champ dans les curseurs
    final Iterator iterator1 = session.iterateTables();
    HfSearchResult pData = null;
    while (iterator1.hasNext()) {
      table = (CursorState) iterator1.next();
      pData = table.getRecord(idHandle);
      // After the loop, table is the last object visited, whether or not it matched, so only pData
      // tells whether the handle was found.
      if (pData != null) break;
    }

    // si c'est pas dans un curseur voir si c'est dans une requête
    if (pData == null) {
      final Iterator iterator2 = session.iterateRequests();
      while (iterator2.hasNext()) {
        // Requests are stored in the same CursorState variable, since HFRequest is used as a
        // CursorState here.
        table = (HFRequest) iterator2.next();
        pData = table.getRecord(idHandle);
        if (pData != null) break;
      }
    }

    // table is still null when the session has neither cursors nor requests.
    if (pData == null || table == null) {
      try {
        final String errMsg = WDMSG.formatMessage(messages[8]);
        WDErreurManager.throwError(errMsg);
      } catch (SerializableException source) {
      	throw source;
      }
    }

    return table.applyChange(idHandle, pData, flag);
  }

	/**
	 * Unlike most operations, neither clearState nor request preparation happens here, since
	 * versFichier is false.
	 */
	public static final boolean isFound(WDObjet nomFichier) {
    return getFileFor(HyperFileSession.getInstance(), nomFichier, false).isFound();
  }

	/**
	 * Rights codes: 1 is read, 2 is write, 3 is delete. Connections for which isConnexionHyperFile
	 * is true are not checked and return false. An inactive connection is connected only for code
	 * 1; codes 2 and 3 on an inactive connection return false. Unknown codes are logged through
	 * messages[25] and return false.
	 */
	public static final boolean isConnectionReady(WDObjet qwc, int wdObtenirDroitRubrique) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();
    
    WDHF_Connexion qwconn = getConnection(session, qwc);
    
    if (!qwconn.isConnexionHyperFile()) {
      boolean result1 = true;
      if (!qwconn.isConnexionActive()) {
        if (wdObtenirDroitRubrique != 1) {
          result1 = false;
        } else {
	        try {
		        result1 = qwconn.connecte(true, null);
	        } catch (SerializableException source) {
	        	throw source;
	        }
        }
      }

      if (result1) {
        switch (wdObtenirDroitRubrique) {
        case 1 :
	        try {
	        	result = qwconn.getDBAccess().canRead();
	        } catch (SerializableException source) {
	        	throw source;
	        }
          break;
        case 2 :
          result = qwconn.getDBAccess().canWrite();
          break;
        case 3 :
          result = qwconn.getDBAccess().canDelete();
          break;
        default :
          DebugLog.log(messages[25]);
          break;
        }
      }
    }
    
    return result;
  }

	/**
	 * isLongValid, applyLongValue and isLongInRange in the next methods are reached by the same
	 * path: clear the state, resolve the file, and delegate with the value unchanged.
	 */
	public static final boolean checkLong(WDObjet nomFichier, long valeur) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.isLongValid(valeur);

    return result;
  }

	public static boolean applyLong(WDObjet oFile, long valeur, int bOmitNullAndEmpty) {
		boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, oFile, true);
    result = currentTable.applyLongValue(valeur, bOmitNullAndEmpty);

    return result;
	}

	public static final boolean isWithinRange(WDObjet nomFichier, long nIndex, long nMaxArg) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = getFileFor(session, nomFichier, true);
    result = table.isLongInRange(nIndex, nMaxArg);

    return result;
  }

	/**
	 * A timeout of zero or less is rejected with messages[19] before any file is resolved. The
	 * second argument to updateWithTimeout is false here and true in lockWithTimeout; the two
	 * methods differ in nothing else.
	 */
	public static final boolean updateWithTimeout(WDObjet nomFichier, WDObjet nomRubrique, long timeOutTime, int cBufReplace) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    try {
      session.clearState();

      if (timeOutTime <= 0) {
        String cErrMessage = WDMSG.formatMessage(messages[19]);
        WDErreurManager.throwError(cErrMessage);
      }
    } catch (SerializableException source) {
    	throw source;
    }

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.updateWithTimeout(resolveField(session, nomRubrique, true), false, true, timeOutTime, cBufReplace);

    return result;
  }

	/**
	 * Passes copyMode through unchanged, with true as the third saveRecord argument.
	 * saveRecordOffset adjusts the mode first, and saveRecordRange passes false instead.
	 */
	public static final boolean saveRecordCopy(WDObjet dyn, WDObjet wdBufStructInstall, WDObjet dynEnLectureSeule, boolean revalider, long copyMode) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, dyn, true);
    result = currentTable.saveRecord(resolveField(session, wdBufStructInstall, true), dynEnLectureSeule, true, revalider, copyMode);

    return result;
  }

	/**
	 * Writes the field's value to the file named by otherField. Only columns of type 30 are
	 * accepted; any other type raises messages[21] with the column and table names. The field
	 * stays registered because resolveField is called with false.
	 */
	public static final boolean matchFieldValue(WDObjet file, WDObjet field, String otherField) {
    boolean result = true;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, file, true);
    ColumnInfo column = resolveField(session, field, false);

    try {
      if (column.getType() != 30) {
        WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[21], column.getName(), currentTable.getTableName(false, null)));
      }
    } catch (SerializableException source) {
      throw source;
    }

    // The result comes from saveMemoToFile, so path checks and write failures follow that method's
    // rules.
    result = saveMemoToFile(column.getValeur(), otherField);

    return result;
  }

	public static final boolean exportFieldToFile(WDObjet nomFichier, WDObjet nomRubrique, String pathFic, final int dwFlags, final String infosEtendues) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    File res = null;
    // An empty path passes a null File to exportField.
    if (!pathFic.equals("")) {
      res = FileUtils.toFile(pathFic);
    }

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.exportField(resolveField(session, nomRubrique, false), res);

    return result;
  }

	public static final boolean searchFieldValue(WDObjet nomFichier, WDObjet nomRubrique, String key, String index, int wdTestRubPresence) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    // Both arguments are resolved as files, so nomRubrique must name a file, query or data source,
    // not a field.
    CursorState fichier1 = getFileFor(session, nomFichier, true);
    CursorState fichier2 = getFileFor(session, nomRubrique, true);

    result = fichier1.searchField(fichier2, key, index, wdTestRubPresence);

    return result;
  }

	/**
	 * setFlag gets true as its second argument with four arguments. clearFieldFlag passes false,
	 * and the two WithDelay variants insert 1L before the timeout.
	 */
	public static final boolean updateFieldFlag(WDObjet nomFichier, WDObjet nomRubrique, boolean flag, long timeOut) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.setFlag(resolveField(session, nomRubrique, true), true, flag, timeOut);

    return result;
  }

	/**
	 * Validation comes before the type test: a null or empty path raises messages[22], and a path
	 * that is an existing directory or whose parent folder does not exist raises messages[24].
	 * Only a binary memo or a string is written; any other value returns false with nothing
	 * written.
	 */
	public static final boolean saveMemoToFile(WDObjet memo, String cheminFichier) {
    boolean result = false;
    if (cheminFichier == null || cheminFichier.equals("")) {
      WDErreurManager.throwError(WDMSG.formatMessage(messages[22]));
    }

    File file = FileUtils.toFile(cheminFichier);
    if ((file.exists() && file.isDirectory()) || !file.getAbsoluteFile().getParentFile().exists()) {
      WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[24], cheminFichier));
    }

    if (!memo.isMemoBinaire() && !memo.isChaine()) {
      return result;
    }

    FileOutputStream out = null;
    ByteArrayInputStream in = null;
    try {
      if (!file.exists()) {
        file.createNewFile();
      }
      byte[] donnees = memo.getDonneeBinaire();
      // A string value has no binary data, so its text is encoded with
      // ValueConverter.encodeDefault.
      if (donnees == null) {
        donnees = ValueConverter.encodeDefault(memo.toString());
      }
      // FileOutputStream truncates an existing file, so its old content is replaced rather than
      // appended to.
      out = new FileOutputStream(file);
      in = new ByteArrayInputStream(donnees);
      byte[] buffer = new byte[4096];
      int read;
      // Copies in 4096-byte chunks until read returns -1. result turns true only after every chunk
      // is written, and an IOException is logged and leaves it false.
      while ((read = in.read(buffer, 0, 4096)) != -1) {
        out.write(buffer, 0, read);
      }
      result = true;
    } catch (IOException e) {
      DebugLog.logException(messages[23] + cheminFichier + "", e);
    } finally {
      // les erreurs de fermeture sont ignorées
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
        }
      }
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }

    return result;
  }

	/**
	 * Executes requestText as the named request. An existing request with the same variable name
	 * and the same text, compared ignoring case, is executed again with true as the last argument
	 * and nothing reset. Otherwise it is reset, or created and registered, then executed with
	 * false.
	 */
	public static final boolean updateRequestField(WDObjet request, String requestText, int flag, String varName) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    HFRequest hHf = session.getRequestByName(request.getString());
    try {
      if (hHf != null) {
        if (varName.equalsIgnoreCase(hHf.getVariableName()) && requestText.equalsIgnoreCase(hHf.getRequestText())) {
          result = hHf.execute(requestText, flag, null, true);
          return result;
        }

        hHf.reset(true);
      } else {
        // A new request is added to the session and set as its table before execution, so later
        // lookups by name find it.
        hHf = new HFRequest(request.getString());
        session.addRequest(hHf);
        session.setTable(hHf, true);
      }

      hHf.setVariableName(varName);

      result = hHf.execute(requestText, flag, null, false);
    } finally {
      // Runs in finally, so a data-source argument is bound to the request even on the early
      // return or when execute throws.
      if(request instanceof WDSourceDonnees) {
        ((WDSourceDonnees) request).setValeur(hHf);
      }
    }
    return result;
  }

	/**
	 * Reuses an executed request after reset(true). A known but unexecuted request, or an unknown
	 * name, goes through resolveRequest, which raises the 70018 error when nothing matches.
	 */
	public static final boolean executeRequest(WDObjet request, final String requestText, final int flag, final WDObjet[] lstParamValue) {
    boolean result = true;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    HFRequest hHf = session.getRequestByName(request.getString());
    if (hHf != null) {
      if (hHf.isExecuted()) {
      	hHf.reset(true);
      } else {
        hHf = resolveRequest(session, request);
      }
    } else {
      hHf = resolveRequest(session, request);
    }
    
    // result starts true, so the method returns exactly what execute returns.
    result &= hHf.execute(requestText, flag, lstParamValue, false);
    
    return result;
  }

	/**
	 * Passes false as the last verifyRecord argument; checkRecordWithKey passes true and also
	 * accepts an empty name for all files. A null nomFichier uses the session's default table.
	 */
	public static final boolean checkRecord(WDObjet nomFichier, String explorationMode, String nameOrField, String index, int val) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, false);
    result = currentTable.verifyRecord(explorationMode, nameOrField, index, val, false);

    return result;
  }

	/**
	 * Registers a dynamic connection. For providers other than messages[7] and messages[6], it is
	 * added without connecting, unless isConnexionHyperFile, which raises messages[3]. For those
	 * two providers, the service is opened and checked with matchesFull. The connection is added
	 * even if that check fails; a failure is shown through showError.
	 */
	public static final boolean createConnection(final String qwName, final String qwUser, final String qwPwd, final String qwSource, final String qwMainDb, final String libProvider, final int userData, final String qwDetConnexion, final int connectionLib) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    WDHF_Connexion hConn = new WDHF_Connexion(qwName, libProvider);
    hConn._setNomUtilisateur(qwUser);
    hConn._setMotDePasseConnexion(qwPwd);
    hConn._setSourceConnexion(qwSource);
    hConn._setBaseDeDonneesConnexion(qwMainDb);
    hConn._setInfosEtendues(qwDetConnexion);

    hConn.setDynamique(true);

    if (!libProvider.equalsIgnoreCase(messages[7]) && !libProvider.equalsIgnoreCase(messages[6])) {
      // fournisseur reconnu par la connexion elle-meme (base SQLite du telephone)
      if (hConn.isConnexionHyperFile()) {
        String msgErr = WDMSG.formatMessage(messages[3]);
        WDErreurManager.throwError(msgErr);
      }
      session.addConnection(hConn);
      result = true;
      return result;
    }

    String paramPrefix = messages[5];
    String connectionParam = ""; //$NON-NLS-1$
    // Each piece is trimmed and tested for the messages[5] prefix. The value keeps the piece from
    // its fifth character on, trimmed, and when several pieces match, the last one wins.
    if (qwDetConnexion != null && qwDetConnexion.length() > 0) {
      String[] dataTok = qwDetConnexion.split("");
      for (int m = 0; m < dataTok.length; m++) {
        String curTok = dataTok[m].trim();
        if (curTok.trim().startsWith(paramPrefix)) {
          connectionParam = curTok.substring(4, curTok.length()).trim();
          StringUtils.replace(qwDetConnexion, curTok, "");
        }
      }
    }

    HFRemoteService connection = session.openConnection(connectionParam);
    try {
	    if (!connection.matchesFull(qwName, qwUser, qwPwd, qwSource, qwMainDb, libProvider, userData, qwDetConnexion, connectionLib)) {
        showError(connection);
	    }
    } catch (RemoteCallException e) {
    	WDErreurManager.reportException(e);
    } catch (SerializableException e) {
      WDErreurManager.reportException(e);
    }

    session.addConnection(hConn);

    result = true;
    return result;
  }

	/**
	 * A null or empty name asks the connection directly with getSlot(-1L, type). Without a
	 * connection, or after a remote failure, it falls through to getFileFor: null then means the
	 * default table and an empty name is looked up as a table name.
	 */
	public static final int getCount(WDObjet nomFichier, int type) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    if (nomFichier == null || nomFichier.getString().equals("")) {
      try {
	      if (session.hasConnection()) {
	        try {
		        return session.getConnection().getSlot(-1L, type);
	        } catch (RemoteCallException e) {
	          WDErreurManager.reportException(e);
	        }
	      }
      } catch (SerializableException source) {
      	throw source;
      }
    }

    CursorState currentTable = getFileFor(session, nomFichier, true);
    return currentTable.getCountFor(type);
  }

	/**
	 * Requires a connected session, checked with messages[28]. A connection object is returned as
	 * it is; any other value is looked up by the string of its getValeur(), and an unknown name
	 * raises messages[27].
	 */
	public static final WDHF_Connexion getConnection(HyperFileSession session, WDObjet wdForm) {
    
    checkSessionReady(session);

    if (wdForm.isConnexion()) {
      return (WDHF_Connexion) wdForm;
    }

    WDHF_Connexion result = null;
    String connectionName;
    try {
	    connectionName = wdForm.getValeur().getString();
	    result = session.getConnectionByName(connectionName);
	    if (result == null) {
	      try {
	        String errMsg = WDMSG.formatMessageArg1(messages[27], connectionName);
	        WDErreurManager.throwError(errMsg);
	      } catch (SerializableException source) {
	      	throw source;
	      }
	    }
    } catch (SerializableException source) {
    	throw source;
    }

    return result;
  }

	/**
	 * Supplies the session's default table when a caller passes no file; with none set,
	 * messages[29] is raised.
	 */
	private static final CursorState getCurrentFile(HyperFileSession session) {
    CursorState result;
    result = session.getDefaultTable();
    if (result == null) {
      final String errMsg = WDMSG.formatMessage(messages[29]);
      WDErreurManager.throwError(errMsg);
      result = null;
    }
    
    return result;
  }

	/**
	 * Null means the default table. A data source is used only when it wraps a CursorState; any
	 * other value is looked up by name with findTable. A found cursor goes to setTable(result,
	 * true), and a miss stores a 70018 DatabaseError and throws it.
	 */
	public static CursorState getFileFor(HyperFileSession session, WDObjet nomFichier, boolean versFichier) {
    CursorState result = null;

    WDObjet oFic;
    if (nomFichier == null) {
      oFic = getCurrentFile(session);
    } else {
      oFic = nomFichier;
    }

    if (oFic.isSourceDonnees()) {
      DataSourceNode lhData = ((DataSourceNode) oFic).getSourceDonnees();
      if (lhData instanceof CursorState) {
        result = (CursorState) lhData;
      }
    } else {
      result = session.findTable(oFic.getString(), false);
    }

    if (result != null) {
      try {
        session.setTable(result, true);
      } catch (SerializableException source) {
      	throw source;
      }
    } else {
      DatabaseError info = new DatabaseError(70018, WDMSG.formatMessageArg1(messages[18], oFic.getString()), 0, "", "", "", "", "");
      session.setSessionInfo(info);
      WDErreurManager.throwErrorWithTitleAndCode(info.getText(), "", 70018); //$NON-NLS-1$
    }
    
    try {
	    // With versFichier true, a request is prepared before use. isFound, isModified,
	    // isEmptyRecord, checkRecord, hasFieldValue, refreshRecords and checkRecordWithKey pass
	    // false, so their requests are not prepared.
	    if (result.isRequete() && versFichier) {
	    	((HFRequest) result).prepare();
	    }
	    return result;
    } catch (SerializableException source) {
    	throw source;
    }
  }

	public static final String getMemoValue(WDObjet nomFichier, WDObjet nomRubrique, WDObjet memoBinaire) {
    String result = null;
    final HyperFileSession session = HyperFileSession.getInstance();
    try {
      session.clearState();      
      if (memoBinaire.isMemoBinaire()) {
        result = getFileFor(session, nomFichier, true).getFieldText(resolveField(session, nomRubrique, true), 1, memoBinaire);
      } else {
        result = getFileFor(session, nomFichier, true).getFieldText(resolveField(session, nomRubrique, true), 1, new String[] {memoBinaire.getString()});
      }
    } catch (SerializableException source) {
    	throw source;
    }
    
    return result;
  }

	/**
	 * Same as getFieldValues but uses mode 2; getCodedValue uses mode 64 with a single value.
	 */
	public static final String getFieldTexts(WDObjet nomFichier, WDObjet nomRubrique, String[] masque) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);

    String data = currentTable.getFieldText(resolveField(session, nomRubrique, true), 2, masque);
    return data;
  }

	/**
	 * Only a non-null empty name closes handle -1 on the connection, and does nothing when there
	 * is no connection. A null name resets the default table instead, unlike getCount, where null
	 * goes to the connection.
	 */
	public static final void resetFile(final WDObjet nomFichier) {
    final HyperFileSession session = HyperFileSession.getInstance();
    try {
      session.clearState();
      
      if (nomFichier != null && nomFichier.getString().equals("")) {
	      try {
		      if (!session.hasConnection()) return;
		      try {
			      session.getConnection().closeHandle(-1L);
		      } catch (RemoteCallException e) {
		        WDErreurManager.reportException(e);
		      }
	      } catch (SerializableException source) {
	      	throw source;
	      }
      } else {
      	getFileFor(session, nomFichier, true).reset();
      }
    } catch (SerializableException source) {
    	throw source;
    }
  }

	/**
	 * Returns true as soon as the connection reports isDirty. Otherwise the result is
	 * session.isTransactionActive(), which is also used when there is no connection or when the
	 * remote call fails.
	 */
	public static final boolean isHyperFileReady() {
    HyperFileSession session = HyperFileSession.getInstance();
    boolean hfEnTrans = false;
    if (session.hasConnection()) {
      try {
        if (session.getConnection().isDirty()) return true;
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      } catch (WDException e) {
      	// A WDException here is turned into a thrown error that carries the same message.
      	WDErreurManager.throwError(e.getMessage());
      }
    }
    
    hfEnTrans = session.isTransactionActive();

    return hfEnTrans;
  }

	/**
	 * Releases a record handle. Unlike updateField, it searches only cursors and never requests.
	 * The handle flag is set from the cursor's current modified state, and the handle's bookmark
	 * is removed from every column cache. The method returns true whenever it does not throw.
	 */
	public static final boolean releaseField(int hDyn) {
    boolean result = false;
    final HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState hDyn2 = null;
    final Integer idHandle = new Integer(hDyn);

    // recherche d'abord le champ dans les curseurs
    final Iterator iterator1 = session.iterateTables();
    HfSearchResult pData = null;
    while (iterator1.hasNext()) {
      hDyn2 = (CursorState) iterator1.next();
      pData = hDyn2.getRecord(idHandle);
      if (pData != null) break;
    }
    
    if (pData == null || hDyn2 == null) {
      try {
        final String errMsg = WDMSG.formatMessage(messages[8]);
        WDErreurManager.throwError(errMsg);
      } catch (SerializableException source) {
      	throw source;
      }
    }
    
    hDyn2.setHandleFlag(idHandle, hDyn2.isModified(), true);
    
    Iterator rubIter = hDyn2.getParams().values().iterator();
    while (rubIter.hasNext()) {
      ColumnInfo colInfo = (ColumnInfo) rubIter.next();
      try {
	      // Only columns that have a record cache can hold the bookmark, so the others are
	      // skipped.
	      if(colInfo.getRecordCache() != null) {
          colInfo.getRecordCache().removeBookmark(idHandle);
	      }
      } catch (SerializableException source) {
      	throw source;
      }
    }

    result = true;
    return result;
  }

	/**
	 * Like checkLong, but calls acceptLong instead of isLongValid.
	 */
	public static boolean checkLongValue(WDObjet oFile, long valeur) {
		boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, oFile, true);
    result = currentTable.acceptLong(valeur);

    return result;
	}

	public static final boolean checkLongRange(WDObjet nomFichier, long nIndex, long nMaxArg) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = getFileFor(session, nomFichier, true);
    result = table.matchesLongRange(nIndex, nMaxArg);

    return result;
  }

	/**
	 * Attaches one file or query, or every file when the name is empty, to a connection; an empty
	 * connection name detaches with "". A HyperFile connection object is then also assigned on the
	 * remote service, and a refusal is shown through showError.
	 */
	public static final boolean linkConnection(WDObjet nomFichierOuRequete, WDObjet wdForm) {
    boolean result = false;
    WDProjet projet = WDProjet.getInstance();
    boolean autoInit = projet.isCreationAutoFichierDonnees();
    // Automatic data-file creation is switched off for the whole call and restored in finally, so
    // it is restored even when a lookup throws.
    projet.setCreationAutomatiqueFichierDonnees(false);
    try {
      HyperFileSession session = HyperFileSession.getInstance();
      session.clearState();

      boolean vide = false;
      WDObjet connexion = wdForm;
      WDHF_Connexion qwconn = null;
      if (wdForm.getString().equals("")) {
        vide = true;
      } else {
        qwconn = getConnection(session, wdForm);
        connexion = qwconn;
      }

      CursorState ficDatas = null;
      if (nomFichierOuRequete.getString().equals("")) {
        result = true;
        Iterator iterTables = session.iterateTables();
        while (iterTables.hasNext()) {
          ficDatas = (CursorState) iterTables.next();
          // The loop stops at the first file that is not writable and returns false; the files
          // before it stay connected.
          if (!ficDatas.isWritable()) {
            result = false;
          	break;
          }
              
          if (vide) {
            ficDatas.connecter("");
          } else {
            ficDatas.connecter(qwconn._getNomConnexion());
          }
        }

        // Every executed request is reset after the files change connection.
        Iterator iterRequetes = session.iterateRequests();
	      while (iterRequetes.hasNext()) {
          HFRequest curRequest = (HFRequest) iterRequetes.next();
          if (curRequest.isExecuted()) {
            curRequest.reset(true);
          }
        }
      } else {
        ficDatas = getFileFor(session, nomFichierOuRequete, true);
        result = ficDatas.isWritable();
        if (result) {
          if (vide) {
            ficDatas.connecter("");
          } else {
            ficDatas.connecter(qwconn._getNomConnexion());
          }
        }
      }

      // With an empty connection name, connexion is still the argument itself, so the remote step
      // runs only for a HyperFile connection object.
      if (!connexion.isConnexion() || !((WDHF_Connexion) connexion).isConnexionHyperFile()) return result;

      try {
        HFRemoteService connection = session.getConnection();
        if (nomFichierOuRequete.getString().equals("")) {
          result = connection.assignConnectionToAll(qwconn.getIdConnexionHF());
        } else if (ficDatas != null) {
          result = connection.assignConnection(ficDatas.getHandle(true), qwconn.getIdConnexionHF());
        }

        if (!result) {
	        showError(connection);
        }
      } catch (RemoteCallException e) {
        WDErreurManager.reportException(e);
      } catch (SerializableException e) {
        WDErreurManager.reportException(e);
      }
    } finally {
    	projet.setCreationAutomatiqueFichierDonnees(autoInit);
    }

    return result;
  }

	/**
	 * A null nomFichier means the default table, and an empty name checks every table. In that
	 * case the method returns false at the first table whose testField fails, and true when all
	 * pass, including when there are no tables. A null nomRubrique passes a null field name.
	 */
	public static final boolean hasFieldValue(WDObjet nomFichier, WDObjet nomRubrique, int compTypesVue) {
		boolean emptyMem = true;
    final HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();
    String fieldName = null;
    if (nomRubrique != null) {
      fieldName = nomRubrique.getString();
    }

    boolean allTables = false;
    if (nomFichier != null) {
      allTables = nomFichier.getString().equals("");
    }

    CursorState table = null;
    if (allTables) {
      final Iterator iterator1 = session.iterateTables();
      while (iterator1.hasNext()) {
        table = (CursorState) iterator1.next();
        if (!table.testField(fieldName, compTypesVue)) {
	        emptyMem = false;
	        break;
        }
      }
    } else {
      table = getFileFor(session, nomFichier, false);
      emptyMem = table.testField(fieldName, compTypesVue);
    }

    return emptyMem;
  }

	public static final boolean lockWithTimeout(WDObjet nomFichier, WDObjet nomRubrique, long timeOutTime, int cBufReplace) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    try {
      session.clearState();
      
      if (timeOutTime <= 0) {
	      final String cErrMessage = WDMSG.formatMessage(messages[19]);
	      WDErreurManager.throwError(cErrMessage);
      }
    } catch (SerializableException source) {
    	throw source;
    }

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.updateWithTimeout(resolveField(session, nomRubrique, true), true, true, timeOutTime, cBufReplace);

    return result;
  }

	/**
	 * Adjusts the copy mode: with bit 0x80000 set, the bit is removed; otherwise 4096 is added.
	 * For example, 0x80001 becomes 1 and 5 becomes 4101.
	 */
	public static final boolean saveRecordOffset(WDObjet dyn, WDObjet oFic2, WDObjet dynEnLectureSeule, boolean revalider, long wdBufStruct2) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    long copyMode = wdBufStruct2;
    if ((copyMode & 0x80000L) == 0x80000L) {
      copyMode -= 0x80000L;
    } else {
      copyMode += 4096L;
    }

    CursorState currentTable = getFileFor(session, dyn, true);
    result = currentTable.saveRecord(resolveField(session, oFic2, true), dynEnLectureSeule, true, revalider, copyMode);

    return result;
  }

	public static final boolean setFieldFlagWithDelay(WDObjet nomFichier, WDObjet nomRubrique, boolean flag, long timeOut) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.setFlag(resolveField(session, nomRubrique, true), true, flag, 1L, timeOut);

    return result;
  }

	public static final boolean removeRequest(WDObjet nomFichier, String requestName) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.removeRequestNamed(requestName);

    return result;
  }

	/**
	 * An empty name checks every table and stops with false at the first table whose verifyRecord
	 * fails; a null name uses the default table.
	 */
	public static final boolean checkRecordWithKey(final WDObjet nomFichier, String explorationMode, String nameOrField, String index, int val) {
		boolean result = true;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = null;
    boolean pourTousFichiers = false;
    if (nomFichier != null) {
      pourTousFichiers = nomFichier.getString().equals("");
    }
    
    if (pourTousFichiers) {
      final Iterator iterator1 = session.iterateTables();
      while (iterator1.hasNext()) {
        table = (CursorState) iterator1.next();
        if (!table.verifyRecord(explorationMode, nameOrField, index, val, true)) {
	        result = false;
	        break;
        }
      }
    } else {
      table = getFileFor(session, nomFichier, false);
      result = table.verifyRecord(explorationMode, nameOrField, index, val, true);
    }

    return result;
  }

	/**
	 * Only a temporary table is dropped. Any other case stores a 70500 DatabaseError in the
	 * session and returns false without throwing.
	 */
	public static final boolean dropTemporaryFile(String nomFichier) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = session.getTableByName(nomFichier);
    if (table != null && table.isTemporary()) {
      return table.dropTemporary(nomFichier);
    }

    session.setSessionInfo(new DatabaseError(70500, WDMSG.formatMessageArg1(messages[20], nomFichier), 0, "", "", "", "", ""));
    return result;
  }

	/**
	 * Unlike createConnection, the connection is registered only when it succeeds. Other providers
	 * are connected at once with connecte, unless isConnexionHyperFile, which raises messages[3].
	 * For the two providers in messages[7] and messages[6], containsFull is checked on the opened
	 * service, and a failure is shown and that connection id is closed.
	 */
	public static final boolean connectToDatabase(final String qwName, final String qwUser, final String qwPwd, final String qwSource, final String qwMainDb, final String libProvider, final int userData, final String qwDetConnexion, final int connectionLib) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    HFRemoteService connection = null;
    WDHF_Connexion hConn = new WDHF_Connexion(qwName, libProvider);
    hConn._setNomUtilisateur(qwUser);
    hConn._setMotDePasseConnexion(qwPwd);
    hConn._setSourceConnexion(qwSource);
    hConn._setBaseDeDonneesConnexion(qwMainDb);
    hConn._setInfosEtendues(qwDetConnexion);
    hConn.setDynamique(true);

    if (libProvider.equalsIgnoreCase(messages[7]) || libProvider.equalsIgnoreCase(messages[6])) {
      String paramPrefix = messages[5];
      String connectionParam = ""; //$NON-NLS-1$
      // The parameter is taken from the extended info in the same way as in createConnection.
      if (qwDetConnexion != null && qwDetConnexion.length() > 0) {
        String[] dataTok = qwDetConnexion.split("");
        for (int m = 0; m < dataTok.length; m++) {
          String curTok = dataTok[m].trim();
          if (curTok.trim().startsWith(paramPrefix)) {
            connectionParam = curTok.substring(4, curTok.length()).trim();
            StringUtils.replace(qwDetConnexion, curTok, "");
          }
        }
      }

      connection = session.openConnection(connectionParam);

      try {
        long lngConnId = hConn.getIdConnexionHF();
        result = connection.containsFull(lngConnId, qwUser, qwPwd, qwSource, qwMainDb, libProvider, userData, qwDetConnexion, connectionLib);
        if (!result) {
  	  	  showError(connection);
          connection.closeConnection(lngConnId);
        }
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      } catch (SerializableException e) {
        WDErreurManager.reportException(e);
      }
    } else if (!hConn.isConnexionHyperFile()) {
      result = hConn.connecte(true, null);
    } else {
      String msgErr = WDMSG.formatMessage(messages[3]);
      WDErreurManager.throwError(msgErr);
    }

    if (result) {
	    try {
	    	session.addConnection(hConn);
	    } catch (SerializableException source) {
	    	throw source;
	    }
    }
    
    return result;
  }

	/**
	 * Does not call clearState, so it reads what the last operation left. A stored DatabaseError
	 * supplies its code, for example 70018 after an unknown file name. Otherwise a locked session
	 * asks the connection for getFlags(nConnectionMode), and in all other cases the result is 0.
	 */
	public static final int getActiveCount(int nConnectionMode) {
    HyperFileSession session = HyperFileSession.getInstance();
    int result = 0;
    DatabaseError object = session.getInfo();
    if (object != null) {
      result = object.getCode();
    } else if (session.isLocked()) {
      try {
        result = session.getConnection().getFlags(nConnectionMode);
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      } catch (SerializableException e) {
        WDErreurManager.reportException(e);
      }
    }
    
    return result;
  }

	/**
	 * Reads the value at position nPos through getLongField, with an empty name, a null third
	 * argument and false.
	 */
	public static final long getLongValue(WDObjet nomFichier, int nPos) {
    long result = 0;
    final HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.getLongField(nPos, "", null, false);

    return result;
  }

	/**
	 * A composite key returns its parts from getValues. Any other field accepts exactly one mask
	 * entry, which is returned as a WDChaine. More or fewer entries raise messages[0] with the
	 * field and table names.
	 */
	public static WDChaine getValueChain(WDObjet nomFichier, WDObjet nomRubrique, String[] masque) {
    WDChaine result = null;
    final HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState hHF = getFileFor(session, nomFichier, true);
    ColumnInfo hField = resolveField(session, nomRubrique, false);

    try {
      if (hField.isCompositeKey()) {
        result = hHF.getValues(hField, masque);
      } else if (masque.length == 1) {
        result = new WDChaine(masque[0]);
      } else {
	      try {
		      WDErreurManager.throwError(WDMSG.formatMessageArgs3(messages[0], hField.getName(), getFileFor(session, hHF, true).getTableName(false, null), ""));
	      } catch (SerializableException source) {
	      	throw source;
	      }
        result = hHF.getValues(hField, masque);
      }
    } catch (SerializableException source) {
    	throw source;
    }

    return result;
  }

	/**
	 * Unlike getConnection, it checks no session state and does not call clearState before the
	 * lookup.
	 */
	public static final WDHF_Connexion getConnectionByName(String qwName) {
    final HyperFileSession session = HyperFileSession.getInstance();
    WDHF_Connexion result = session.getConnectionByName(qwName);

    if (result == null) {
      String errMsg = WDMSG.formatMessageArg1(messages[27], qwName);
      WDErreurManager.throwError(errMsg);
      result = null;
    }
    
    return result;
  }

	public static final String getCodedValue(WDObjet nomFichier, WDObjet nomRubrique, WDObjet o2) {
    final HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    String data = currentTable.getFieldText(resolveField(session, nomRubrique, true), 64, new String[] {o2.getString()});

    return data;
  }

	/**
	 * Shared guard for connection lookups; a session that is not connected raises messages[28].
	 */
	private static final void checkSessionReady(HyperFileSession session) {
    try {
	    if (!session.isConnected()) {
	      String errMsg = WDMSG.formatMessage(messages[28]);
	      WDErreurManager.throwError(errMsg);
	    }
    } catch (SerializableException source) {
    	throw source;
    }
  }

	/**
	 * False without a connection, and false after a reported remote failure.
	 */
	public static final boolean isUpdatePending() {
    HyperFileSession session = HyperFileSession.getInstance();
    boolean result = false;
    if (session.hasConnection()) {
      try {
        result = session.getConnection().isUpdateTrue();
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      }
    }
    
    return result;
  }

	/**
	 * No clearState here, unlike most operations.
	 */
	public static final boolean isDirty(WDObjet nomFichier) {
    return getFileFor(HyperFileSession.getInstance(), nomFichier, true).isRecordDirty();
  }

	public static final boolean testLongRange(WDObjet nomFichier, long nIndex, long nMaxArg) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = getFileFor(session, nomFichier, true);
    result = table.containsLongRange(nIndex, nMaxArg);

    return result;
  }

	/**
	 * Despite the name, this method calls the cursor's validate with o1 and returns its result.
	 */
	public static final boolean isSameField(WDObjet dyn1, WDObjet o1) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, dyn1, true);
    result = currentTable.validate(o1);

    return result;
  }

	public static final boolean containsField(WDObjet nomFichier, WDObjet nomRubrique, int l) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState table = getFileFor(session, nomFichier, true);
    result = table.containsValue(resolveField(session, nomRubrique, true), l);

    return result;
  }

	public static final boolean clearFieldFlag(WDObjet nomFichier, WDObjet nomRubrique, boolean flag, long timeOut) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.setFlag(resolveField(session, nomRubrique, true), false, flag, timeOut);

    return result;
  }

	/**
	 * Passes false as the third saveRecord argument and the mode without adjustment.
	 */
	public static final boolean saveRecordRange(WDObjet dyn, WDObjet wdBufStruct0, WDObjet dynEnLectureSeule, boolean revalider, long wdBufStruct2) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, dyn, true);
    result = currentTable.saveRecord(resolveField(session, wdBufStruct0, true), dynEnLectureSeule, false, revalider, wdBufStruct2);

    return result;
  }

	public static final long getPosition(WDObjet nomFichier) {
    long result = 0;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.getPosition();

    return result;
  }

	/**
	 * The session's known requests are searched first, and only on a miss is loadRequest tried.
	 * The result becomes the current table through setCurrentTable; nothing found raises
	 * messages[18].
	 */
	public static final HFRequest getRequestByName(String nom) {
    HyperFileSession session = HyperFileSession.getInstance();
    HFRequest result = session.getRequest(nom);
    if (result == null) {
      result = session.loadRequest(nom);
    }

    if (result != null) {
      try {
        session.setCurrentTable(result);
      } catch (SerializableException source) {
      	throw source;
      }
    } else {
      String errMsg = WDMSG.formatMessageArg1(messages[18], nom);
      WDErreurManager.throwError(errMsg);
      result = null;
    }
    
    return result;
  }

	/**
	 * Looks up a field with an empty name in the current table; what that matches depends on
	 * findParam.
	 */
	private static final ColumnInfo getDefaultField(HyperFileSession session) {
    ColumnInfo result = findFieldByName(session, "");
    return result;
  }

	public static final boolean isDeleteAllowed() {
    HyperFileSession session = HyperFileSession.getInstance();
    boolean result = false;
    if (session.hasConnection()) {
      try {
        result = session.getConnection().isDeleteAllowed();
      } catch (RemoteCallException e) {
      	WDErreurManager.reportException(e);
      }
    }
    
    return result;
  }

	/**
	 * Calls resolveField with false, so the column stays registered while hasLinked tests it.
	 */
	public static final boolean hasLinkedField(WDObjet nomFichier, WDObjet nomRubrique) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    boolean result = currentTable.hasLinked(resolveField(session, nomRubrique, false));

    return result;
  }

	public static final boolean setFlagWithDelay(WDObjet nomFichier, WDObjet nomRubrique, boolean flag, long timeOutTime) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.setFlag(resolveField(session, nomRubrique, true), false, flag, 1L, timeOutTime);

    return result;
  }

	/**
	 * Looks in the session's direct tables, then its requests, then findTable. Unlike getFileFor,
	 * it uses setCurrentTable and never prepares a request.
	 */
	public static final CursorState getFileByName(String nomTable) {
    HyperFileSession session = HyperFileSession.getInstance();
    CursorState result = session.getTableDirect(nomTable);

    if (result == null) {
    	// si c'est pas dans un curseur voir si c'est dans une requête
      result = session.getRequest(nomTable);
      if (result == null) {
      	// si ce n'est ni une requête, ni un curseur, chercher le fichier normal
        result = session.findTable(nomTable, false);
      }
    }

    if (result != null) {
      try {
        session.setCurrentTable(result);
      } catch (SerializableException source) {
      	throw source;
      }
    } else {
      String errMsg = WDMSG.formatMessageArg1(messages[18], nomTable);
      WDErreurManager.throwError(errMsg);
      result = null;
    }
    
    return result;
  }

	public static final boolean isEmptyRecord(WDObjet nomFichier) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, false);
    boolean result = currentTable.isEmptyRecord();

    return result;
  }

	/**
	 * An empty field name passes a null column; the cast selects the ColumnInfo overload of
	 * isFieldMatch.
	 */
	public static final boolean isFieldMatch(WDObjet table, WDObjet field) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    try {
      session.clearState();
      
      if (field.getString().equals("")) {
	      result = getFileFor(session, table, true).isFieldMatch(((ColumnInfo) null));
      } else {
	      result = getFileFor(session, table, true).isFieldMatch(resolveField(session, field, false));
      }
    } catch (SerializableException source) {
    	throw source;
    }
    
    return result;
  }

	/**
	 * For modified active cursors, asks the cursor's context whether its handle is empty and shows
	 * the error when it is not. The all-tables path also stops with false at the first
	 * non-writable table, but only while result is still true. result is overwritten table by
	 * table: a failed check on one table can be followed by a passing check on a later one.
	 */
	public static final boolean refreshRecords(final WDObjet nomFichier) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();
      
    boolean allTables = nomFichier.getString().equals("") || nomFichier.getString().equals("");
      
    if (allTables) {
      result = true;
      Iterator iterator1 = session.iterateTables();
      while (iterator1.hasNext()) {
        CursorState table = (CursorState) iterator1.next();
        if (table != null && table.isModified()) {
        	// A modified cursor that is not active skips both the handle check and the writability
        	// test.
        	if (!table.isActiveCursor()) continue;
          try {
	          result = table.getContext().isEmptyHandle(table.getHandle(true));
	          if (!result) {
	            showError(table.getContext());
	          }
          } catch (RemoteCallException e) {
            WDErreurManager.reportException(e);
          } catch (SerializableException e) {
            WDErreurManager.reportException(e);
          }
        }
        if (result && !table.isWritable()) {
          result = false;
          break;
        }
      }
      
    } else {
      CursorState table = getFileFor(session, nomFichier, false);

      result = true;
      if (table != null && table.isModified() && table.isActiveCursor()) {
        try {
	        result = table.getContext().isEmptyHandle(table.getHandle(true));
	        if (!result) {
	          showError(table.getContext());
	        }
        } catch (RemoteCallException e) {
          WDErreurManager.reportException(e);
        } catch (SerializableException e) {
          WDErreurManager.reportException(e);
        }
      }
      
      // For one table, writability decides whenever the table was unmodified or its handle check
      // passed; otherwise the failed check stands.
      if (!table.isModified() || result) {
        result = table.isWritable();
      }
    }

    return result;
  }

	/**
	 * Reads isModifiedFlag without calling clearState and without preparing a request.
	 */
	public static final boolean isModified(WDObjet nomFichier) {
    final HyperFileSession session = HyperFileSession.getInstance();
    final CursorState table = getFileFor(session, nomFichier, false);
    return table.isModifiedFlag();
  }

	/**
	 * Calls deconnecte on the resolved connection and returns its result.
	 */
	public static final boolean isDisconnected(WDObjet qwc) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();
    
    WDHF_Connexion qwconn = getConnection(session, qwc);
    
    boolean result = qwconn.deconnecte();
    return result;
  }

	public static final boolean isMarked(WDObjet nomFichier) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.isMarkedFlag();

    return result;
  }

	/**
	 * An empty name collects every non-temporary pending table first, then validates them in that
	 * order and stops with false at the first failure. With nothing pending, the result is true.
	 */
	public static final boolean validateAll(WDObjet nomFichier) {
    boolean result = false;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    if (nomFichier.getString().equals("")) {
      List dirtyFiles = new ArrayList(session.getTableCount());
      Iterator tables = session.iterateTables();
      while (tables.hasNext()) {
        CursorState table = (CursorState) tables.next();
        if (!table.isTemporary() && table.isPending()) {
        	dirtyFiles.add(table);
        }
      }

      result = true;
      if (!dirtyFiles.isEmpty()) {
        Iterator iterator1 = dirtyFiles.iterator();
        while (iterator1.hasNext()) {
          CursorState table = (CursorState) iterator1.next();
          if (!table.validate(((WDObjet) null))) {
          	result = false;
          	break;
          }
        }
      }
    } else {
      CursorState currentTable = getFileFor(session, nomFichier, true);
      result = currentTable.validate(((WDObjet) null));
    }

    return result;
  }

	public static final int getSize(WDObjet nomFichier) {
    int result = 0;
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();

    CursorState currentTable = getFileFor(session, nomFichier, true);
    result = currentTable.getSize();

    return result;
  }

	/**
	 * Connects the resolved connection with connecte(true, null) and returns its result; a lookup
	 * failure throws before any connection is attempted.
	 */
	public static final boolean connectCurrent(WDObjet qwc) {
    HyperFileSession session = HyperFileSession.getInstance();
    session.clearState();
    
    WDHF_Connexion qwconn = getConnection(session, qwc);
    
    boolean result = qwconn.connecte(true, null);
    return result;
  }

  /**
   * Returns the string's characters as a new array. Only a one-character input is changed: its
   * single character is XORed with 0x19.
   */
  private static final char[] toXorChars(final String s) {
    final char[] chars = s.toCharArray();
    if(chars.length < 2 && chars.length > 0) {
    	chars[0] ^= 0x19;
    }
  	return chars;
  }

  /*
   * Décode les chaines cryptées
   */
  private static String decryptString(char[] szString) {
  	// XORs each character in place with a key chosen by position modulo 5: 0x37, 0x12, 0x4e, 0x52
  	// and then 0x19. Position 7 therefore uses 0x4e. The array passed in is modified.
  	int size = szString.length;
  	for(int i=0;i<size;++i) {
  		int key;
      switch(i%5) {
        case 0 : key=0x37; break;
        case 1 : key=0x12; break;
        case 2 : key=0x4e; break;
        case 3 : key=0x52; break;
        default: key=0x19;
      }
      szString[i] = (char)(szString[i] ^ key);
  	}
    // Interned, so equal texts share one String instance.
    return new String(szString).intern();
  }

}
