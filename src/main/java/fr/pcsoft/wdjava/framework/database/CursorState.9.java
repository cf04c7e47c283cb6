package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CursorState extends WDDataAccess implements DataAccessible, Describable
{
	// chaines encodées
	private static final String[] encodedStrings;

	// Colonnes du curseur, indexées par leur nom normalisé
	protected LinkedHashMap fields = new LinkedHashMap();

	// L'état du curseur
	protected boolean atEnd = false;
	protected boolean active = true;

	// l'ensemble des valeurs "courantes" du curseur
	protected Object[] currentValues = null;

	// valeurs de l'enregistrement à ajouter (voir setValues)
	protected Object[] rowValues = null;

	protected ColumnInfo currentField = null;

	// cache indexé par le numéro de curseur
	protected HashMap	 cache 			= null;

	// indique si le blocage de la table a déjà été effectué par lockTable
	protected boolean modified = false;

	// indique si le curseur est bloqué ou non
	protected boolean locked = false;

	// L'état du curseur (2 : lecture par le service distant)
	protected byte state = 0;

	/**
	 * L'identifiant du curseur auprès de la source de données.
	 */
	long handle;

	/**
	 * Fermeture du curseur ncurs.
	 */
	public final boolean closeCursor(Integer ncurs,boolean flagFerme, boolean messageErreur)  {
		boolean flagOK	= false;
		// s'il le curseur n'est pas ouvert, on ne traite pas
		if(ncurs==-1)
			return flagOK;

		flagOK=true;
		// on tente de fermer le curseur sur le serveur, seulement si on est demandé
		if(flagFerme)	{
			try	{
				flagOK = getContext().isValid(ncurs.intValue());
				// s'il y a une erreur de fermeture sur le serveur, on l'affiche si demandé
				if(!flagOK && messageErreur)
					HfConnectionFacade.showError(getContext());
			}
			catch(WDException e)	{
				WDErreurManager.reportException(e);

			}
			catch(SerializableException es)	{
				WDErreurManager.reportException(es);
			}
		}

		// on retire le curseur du cache
		if(cache!=null)
			cache.remove(ncurs);

		return flagOK;
	}


	public boolean connectDatabase(String name, WDHF_Connexion aConnection, boolean useRowid)	{
		AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();
    if (!dbAccess.applyOption(name, useRowid)) {
			reportConnexionError(aConnection, "");

      // After a failed connection the cursor is reset to not at end and active.
      atEnd = false;
      active = true;

			return false;
		}
		return true;
	}


	/**
	 * Met à jour la table nomTable, par le service distant ou par la connexion.
	 */
	public boolean updateRecord(String nomTable, String optionUpdate, String optionSQL, int topSQL, boolean updateWhere)  {
		// Nothing is updated unless reset succeeds.
		boolean flagOK = reset();
		if(!flagOK)
      return false;

    if(!isInvalidState()) {
      WDHF_Connexion aConnection = getConnexion2("", true, false);
      if (aConnection == null)
        return false;

      AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();

      if (!updateWhere) {
        // on ouvre notre curseur sur la table
        if (!dbAccess.applyOption(dbAccess.quoteName(getTableName(true, dbAccess)), false)) {
          reportConnexionError(aConnection, "");
          return false;
        }
      } else {
        // ouverture de la requête de sélection par défaut
        String selectQuery = dbAccess.buildLimitClause(encodedStrings[64], getTableName(true, dbAccess), "", "", 0);

        // When the default select opens, return at once. Otherwise the column loading below still
        // runs.
        if (dbAccess.applyOption(selectQuery, false)) {
          return true;
        }
      }

      // on essaye d'obtenir les informations sur les colonnes
      if (!dbAccess.loadColumns(dbAccess.getColumnNames(this)))  {
        reportConnexionError(aConnection, "");
        return false;
      }

      // on remet à null les valeurs courantes
      currentValues = null;
      return true;

		} else {
      // mise à jour sur le serveur, sans création automatique des fichiers de données
      boolean creationAutoFichierDonnees = WDProjet.getInstance().isCreationAutoFichierDonnees();
      // Automatic data file creation is switched off for the remote update. The finally block
      // restores the previous setting even when an exception escapes.
      WDProjet.getInstance().setCreationAutomatiqueFichierDonnees(false);
      flagOK = false;
      try {
        try	{
          HFRemoteService remote = getContext();
          long nbRecords = getRecordCount();
          if (updateWhere) {
            flagOK = remote.updateRecordsWhere(nbRecords,nomTable,optionUpdate,optionSQL,topSQL);
          } else {
            flagOK = remote.updateRecords(nbRecords,nomTable,optionUpdate,optionSQL,topSQL);
          }
          // si la mise à jour s'est mal passé, on affiche l'erreur dans tous les cas
          if (!flagOK)
            HfConnectionFacade.showError(remote);
        }
        catch(WDException e) {
          WDErreurManager.reportException(e);
        } catch(SerializableException es)	{
          WDErreurManager.reportException(es);
        }
      } finally {
        WDProjet.getInstance().setCreationAutomatiqueFichierDonnees(creationAutoFichierDonnees);
      }
      return flagOK;
    }
	}


	/**
	 * Position de l'enregistrement courant par rapport au champ field.
	 */
	public int locateRecord(ColumnInfo field, int value) {
		// s'il n'y pas de champ définie, on retourne -1
		if(field==null)
			return -1;

		int indice = -1;
		if(isInvalidState()) 	{
			HFRemoteService remote = getContext();
      try {
        long descriptionId = field.getDescriptionId();
        try {
          indice = remote.getRankAt(handle, descriptionId, value);
        } catch (IllegalArgumentException ae) {
          // la description a du être perdue, donc on la ré-alloue
          field.allocateDescription(remote, handle);
          indice = remote.getRankAt(handle, descriptionId, value);
        }

        // s'il y a une erreur ou s'il n'y pas correspondance
        if(indice==-1) {
          HfConnectionFacade.showError(remote);
          return indice;
        }
      }
      catch(WDException e) {
        indice = -1;
        WDErreurManager.reportException(e);
      }
      catch(SerializableException es)	{
        WDErreurManager.reportException(es);
      }
    }
		// sinon l'indice est converti en millièmes par rapport à l'identité maximale
		else {
			// il faut disposer des valeurs courantes, sinon on retourne -1
			if(currentValues==null)
			{
				execute(WDMSG.formatMessageArg1(encodedStrings[37],getName2()));
				return -1;
			}

			if(field.getIdentifier()==null)
      {
				execute(WDMSG.formatMessageArgs2(encodedStrings[38],field.getName(),getName2()));
      }

			long identiteMax = getIdentity(0, "", field, true);
			// A zero maximum returns -1 here, so the division below never divides by zero.
			if(identiteMax==0)
				return -1;

			indice = this.insert(field, currentValues, true, null);
			if(indice==-1)
				return -1;

			// The rank is scaled to thousandths of the maximum identity. For example, rank 3 with
			// a maximum of 8 gives 3000 / 8 = 375, and a rank equal to the maximum gives 1000.
			indice = (int)Math.round((double)(indice*1000) / identiteMax);
		}

		return indice;
	}


	public ColumnInfo getCurrentField() {
		return currentField;
	}


	@Override
	public <T extends DatabaseInfo> T findParam(String name) {
    // la clé du map est le nom en minuscules, normalisé
    return (T) fields.get(StringUtils.normalize(name.toLowerCase()));
	}


	public void setAtEnd(boolean flag) {
		this.atEnd = flag;
	}

	public void setValues(Object[] v) {
		this.rowValues = v;
	}


	/**
	 * Lecture de l'enregistrement courant.
	 *
	 */
	public boolean refreshRecord(int index, int nbRecords) {
    HFRemoteService remote = getContext();
		boolean failed = false;
    try {
 			// State 2 reads through the remote service. Any other state reads from the local data
 			// source.
 			if (state==2) {
        ArgumentHolder cursorInfos = remote.openViewRange(handle, index, nbRecords);
        failed = applyState(cursorInfos, cursorInfos.isClosed());

      } else {
        failed = getDataSource().readRange(handle, index, nbRecords);

        // s'il n'y a pas d'erreur, on charge les valeurs du curseur
        if(failed)
          refreshValues();

        // atEnd and active are refreshed after every local read, successful or not.
        atEnd  = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      if(!failed)
				HfConnectionFacade.showError(getContext());

    } catch(WDException e) {
      WDErreurManager.reportException(e);

    } catch(SerializableException es)	{
      WDErreurManager.reportException(es);
    }
    // true means the read succeeded. The error is shown only when it is false.
    return failed;
	}

	/**
	 * Ajoute l'enregistrement rowValues.
	 * @param flag les options d'ajout
	 * @return true si l'enregistrement a été ajouté
	 */
	public boolean readRecord(long flag)
	{
		boolean flagSaved	= false;
		// Either 0x100 or 0x400 sets skipError, and 0x40 asks for an unlock after saving. For
		// example, flag 0x140 sets both.
		boolean skipError	= (flag & 0x100L)==256L || (flag & 0x400L)==1024L;
		boolean flagUnlock	= (flag & 0x40L)==64L;

    // s'il n'y pas de valeur courante, on assigne
    if(rowValues==null)
      rowValues = getValues();

    // traitement par le service distant
    if(isInvalidState())
      return execute((int)flag, skipError);

    // on vérifie s'il n'y pas eu lock de la table 
    if(locked)
      execute(WDMSG.formatMessageArg1(encodedStrings[40],getName2()));

    // insertion dans la table avec les nouvelles valeurs
    flagSaved = insertRecord(rowValues, skipError);

    // recopie les valeurs si l'enregistrement est correctement ajouté,
    if(flagSaved)
      this.setParameters(copyArray(rowValues),false);

    // State is saved only after a successful insert, after the values have been copied.
    if(flagSaved)
      saveState(flagUnlock);

    return flagSaved;
	}


	/**
	 * Sauvegarde l'enregistrement courant.
	 * @param flags doit être 0
	 * @param field les options de sauvegarde
	 * @return true/false
	 */
	public boolean readRecordWithFlags(long flags, long field)	{
		boolean flagSaved	= true;
		boolean flagUnlock	= (field & 0x40L)==64L;
		boolean	skipError	= (field & 0x100L)==256L || (field & 0x400L)==1024L;

    // s'il n'y pas de valeur courante, on assigne
    if(rowValues==null)
      rowValues = getValues();

    // traitement par le service distant
    if(isInvalidState())
      return checkStatus(flags,(int)field);

		// si currentValues est à null, l'utilisation de cette méthode est considérée comme une erreur
		if(currentValues==null)
		{
			WDErreurManager.reportException(WDMSG.formatMessageArg1(encodedStrings[37],getName2()));
      return false;
    }


		// A non-zero flags value is reported, negative as error 70500, but the save still goes on.
		if(flags!=0)
    {
			// s'il y a une valeur négative
			if(flags<0)
				reportError(70500,WDMSG.formatMessageArg1(encodedStrings[66],String.valueOf(flags)), "");
			else
				execute(WDMSG.formatMessageArg1(encodedStrings[41],String.valueOf(flags)));
    }

		if(locked)
			execute(WDMSG.formatMessageArg1(encodedStrings[40],getName2()));

		flagSaved = saveRecord(skipError);

		// on recopie ensuite les valeurs (et on sauve les données suivant la demande)
		if(flagSaved) 	{
      this.setParameters(copyArray(rowValues),false);
			saveState(flagUnlock);
    }

		return (flagSaved);
	}


	/**
	 * Bloque la table.
	 * @param state le mode de blocage (1 : le curseur est marqué bloqué)
	 */
	public boolean lockTable(String index, int state)  {
		boolean flagOK = true;

    if (isInvalidState()) {
      flagOK = false;
      try {
        flagOK = getContext().containsEntry(getRecordCount(), index, state);
        if (!flagOK)
          HfConnectionFacade.showError(getContext());

      } catch(WDException e) {
        WDErreurManager.reportException(e);
      } catch(SerializableException es)	{
        WDErreurManager.reportException(es);
      }

    } else {
      // seulement si le blocage n'a pas déjà été effectué
      if (!modified) {
        for (ColumnInfo info : (Collection<ColumnInfo>) fields.values()) {
          if (info.isKey())
            WDErreurManager.reportException(WDMSG.formatMessageArgs2(encodedStrings[48], info.getName(), getName2()));
        }

        // locked is set before the connection is checked, so it reflects state even when the lock
        // fails.
        locked = state == 1;
        WDHF_Connexion aConnection = getConnexion2("", true, false);
        if (aConnection != null) {
          AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();
          String nomTable = getTableName(true, dbAccess);
          String query = dbAccess.buildLimitClause(aConnection.getDBAccess().getColumnList(this), nomTable, "", "", 1);

          if (!aConnection.getDBAccess().applyOption(query, false)) {
            reportConnexionError(aConnection, "");
            // For kind 70018, when automatic file creation is on and the table update succeeds,
            // the whole lock is retried from the start.
            if (aConnection.getDBAccess().getKind() == 70018) {
              // si la création automatique des fichiers de données est active, on met à jour la table et on réessaie
              if (WDProjet.getInstance().isCreationAutoFichierDonnees() && this.updateRecord(index, "", "", 1, false))
                return lockTable(index, state);
            }
            return false;
          }
          modified = true;
        } else
          flagOK = false;
      }
    }
    return flagOK;
  }


	/**
	 * Insere un enregistrement à partir de l'ensemble des valeurs passées en paramètre.
	 * @param ensembleValeur l'ensemble des valeurs de l'enregistrement
	 * @return true si cela se passe bien, sinon c'est false
	 */
	public boolean insertRecord(Object[] ensembleValeur, boolean IsNewCursor)	{
		WDHF_Connexion aConnection = getConnexion2("", true, true);
		if(aConnection==null)
			return false;

    AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();
    StringBuffer sbu = new StringBuffer(encodedStrings[72]);
		sbu.append(getNomSqlSimple()).append("(");


    // la colonne de la séquence
    ColumnInfo	sequenceField	= null;
    StringBuffer	values	= new StringBuffer(encodedStrings[71]);
		int index = 0;
		Object value;
    // Liste des Bind var à utiliser
    LinkedList	bindVars = new LinkedList();

    // Column order comes from the LinkedHashMap's insertion order, which keeps the column list and
    // the value list in step.
    for (ColumnInfo info : (Collection<ColumnInfo>) fields.values()) {

       if (info.isExcluded())
        continue;

      // Sequence columns are left out of the SQL when the cursor is not new or the value is 0.
      // They are still remembered in sequenceField so the generated value can be written back
      // after the insert. A negative value stops the insert before any SQL runs.
      if (info.isSequence()) {
        long sequence;
        if (ensembleValeur[info.getIndex()] instanceof java.lang.Number)
          sequence = ((Number) ensembleValeur[info.getIndex()]).longValue();
         else
          sequence = new WDEntier(ensembleValeur[info.getIndex()].toString()).getInt();

        // la séquence n'est insérée que pour un nouveau curseur et si elle n'est pas nulle
        if (!IsNewCursor) {
          sequenceField = info;
          continue;
        }
        if (sequence == 0) {
          sequenceField = info;
          continue;
        }
        // s'il y a une séquence négative, il y a problème
        if (sequence < 0) {
          String t = WDMSG.formatMessageArgs2(encodedStrings[24], String.valueOf(sequence), getName2());
          execute(t);
          return false;
        }
        sequenceField = info;
      }

      // index counts only the columns actually written, so the separator goes before every column
      // but the first, even when excluded or sequence columns were skipped.
      if(index>0) {
        sbu.append(encodedStrings[20]);
        values.append(encodedStrings[20]);
      }
      index++;
      sbu.append(info.getSqlName());

      // Type 30 columns take their value from rowValues, not from ensembleValeur. A WDChaine
      // becomes a "?" placeholder, and bindVars is filled in the same order as the placeholders,
      // so both must stay aligned.
      if (info.getType()==30) {
        value = rowValues[info.getIndex()];
        if (value == null) {
          values.append(encodedStrings[73]);
        }  else  if (value instanceof WDChaine) {
          // la valeur est ajoutée en tant que bindVar
          bindVars.add(value);
          values.append("?");
        } else {
          values.append(encodedStrings[73]);
        }
      }	else {
        // dans le cas d'un champ standard, on le formatte pour la base
        values.append(dbAccess.formatValue(info,ensembleValeur[info.getIndex()],0));
      }
    }

		sbu.append(")").append(values.toString()).append(")");

		String baseTemp = sbu.toString();

		// ajout de l'enregistrement dans la table avec les valeurs avec des bindVars si nécessaire
    if (!dbAccess.executeWith(IsNewCursor ? dbAccess.joinNames(baseTemp, getTableName(true, dbAccess)) : baseTemp, bindVars.toArray())) {
			reportConnexionError(aConnection, "");
			return false;
		}

		// on récupère la séquence générée si elle est disponible
		Object autoIncrementVal = null;
    if(isAvailable(aConnection))
			autoIncrementVal = dbAccess.getHandle();

		// The generated key is written back into rowValues only for an existing cursor that has a
		// sequence column.
		if(!IsNewCursor && sequenceField!=null)	{
			if(0L==0L && autoIncrementVal!=null)
				rowValues[sequenceField.getIndex()] = autoIncrementVal;

			else
			{
				long val = 0L==0L?dbAccess.getLength(this,sequenceField):0L;
				rowValues[sequenceField.getIndex()] = new Long(val);
			}
		}

		return true;
	}

}
