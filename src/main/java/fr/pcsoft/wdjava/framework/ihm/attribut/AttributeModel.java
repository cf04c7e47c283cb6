/*
 * Declares the operations that a data model for a repeated area offers on top of ModeleDonnees,
 * with rows addressed as LigneZR objects and columns by index.
 */
package fr.pcsoft.wdjava.framework.ihm.attribut;

import fr.pcsoft.wdjava.framework.ihm.LigneZR;
import fr.pcsoft.wdjava.framework.ihm.ModeleDonnees;

public interface AttributeModel
extends ModeleDonnees
{
	public int getRowCount( );
	public int getColumnCount( );
	
	public void refresh( );
	
	public void selectRange( int startRow, int endRow );

	public void setCellValue( LigneZR linesModel, int attributeIndex, boolean bColorationDefaut);

	public boolean checkIndices( int[] indices );

	public Object getSavedState( );

	/**
	 * The destination index comes before the origin index, the reverse of the usual from-to order.
	 */
	public void moveItem( int indiceDestination, int indiceOrigine);

	public void setRowVisible(LigneZR row, boolean visible);
	
	public void resizeColumn(int columnIndex, int columnWidth );
	
	public void setColumnVisible(int columnIndex, boolean visible );
}
