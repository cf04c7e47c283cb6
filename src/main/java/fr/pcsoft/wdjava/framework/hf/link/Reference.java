/*
 * Contract for a link from a source table column to another table. It covers reading and setting
 * the source and column, the active flag, the linked element and value, the label, and clearing.
 */
package fr.pcsoft.wdjava.framework.hf.link;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.DatabaseInfo;
import fr.pcsoft.wdjava.framework.database.TableInfo;

public interface Reference {

	public DatabaseInfo getElement();

	public void setActive(boolean actif);

	public boolean exists(String nomTable);

	public void setColumn(String nomRubrique);

	public boolean isCompound();

	public WDObjet getValue();

	public void setSource(String nomTable);

	public TableInfo findSource();

	public String getSource();

	public String getColumn();

	public boolean isActive();

	public String getLabel();

	public void clear();

	public DatabaseInfo getReference();
}
