/*
 * Base for selectable lists that record the touched row in indexSelection as a 1-based index. A
 * tap or long tap runs its callbacks only when touch events are not blocked, the state is 0 or 1,
 * and selection is not blocked. A tap also notifies the parent and marks the list modified.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

public abstract class SelectableListBase extends ListeBase implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener 
{
	
	/**
	 * Holds -1 when there is no selection, and otherwise a 1-based row number.
	 */
	protected int indexSelection = -1;
	
	
	@Override
	protected void activerEcouteurLongPress() {
	}
	
	protected void execPCodeSelectionLigne(int pNoLigne)
	{
		// pNoLigne is ignored here, and the same code 33 runs for every row.
		appelPCode(33);
	}
		
	@Override
	public int getElementSelectionne()
	{
		// An out-of-range index, such as 5 after the list shrinks to 3 items, is reset to -1 and
		// returned.
		if( indexSelection > 0 && indexSelection <= getNbElement() ) {
			return indexSelection;
		}
		indexSelection = -1;
		return indexSelection;
	}

	@Override
	public int getNbLigneAffichee() {
		int nNbMaxLigneAfficheeListeRG = getNbLigneVisible(true);
		
		// The smaller of the element count and the maximum visible rows: 12 elements with 8
		// visible rows gives 8.
		return (getNbElement()<=nNbMaxLigneAfficheeListeRG)?getNbElement():nNbMaxLigneAfficheeListeRG;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> pAdapter, View view, int pPosition, long id)
	{
		// Set before any check, so the selection moves even when the callbacks are blocked.
		// Adapter position 0 becomes 1.
		indexSelection = pPosition + 1;
		
		if (!isBloqueTouchEvent())
		{
			int nEtat = _getEtat();
			if(nEtat==0 || nEtat==1)
			{
				if(!bSelectionBloquee)
				{
					execPCodeSelectionLigne(pPosition);
					((Composant)composantParent).appelPCode(17);
					
					setModifie( true);
				}
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> pAdapter, View view, int pPosition, long id)
	{
		indexSelection = pPosition + 1;
		
		if (!isBloqueTouchEvent())
		{
			int nEtat = _getEtat();
			if(nEtat==0 || nEtat==1)
			{
				if(!bSelectionBloquee) {
					appelPCode(1122);
				}
			}
			// Returns false, leaving the long click unconsumed, and true when touch events are
			// blocked.
			return false;
		}
		return true;
	}
	
	protected void setStyleSelection(int pIndexSelection,int pAlignement,DefaultFont pFont) {
		
	}
			
}
