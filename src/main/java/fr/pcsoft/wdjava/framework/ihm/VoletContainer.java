/*
 * Container that is also a screen-file bridge and can find the volet holding a given field.
 */
package fr.pcsoft.wdjava.framework.ihm;

public interface VoletContainer extends ControleContainer,ScreenFileBridge {
	
	VoletBase getVoletFromChamp(ChampBase pChamp);
	
}
