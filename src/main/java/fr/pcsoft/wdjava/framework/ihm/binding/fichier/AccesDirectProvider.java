/*
 * Marks a selectable element that can say whether it uses direct access.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.framework.ihm.ElementSelectionnable;

public interface AccesDirectProvider extends ElementSelectionnable
{

	public boolean isAccesDirect();

}
