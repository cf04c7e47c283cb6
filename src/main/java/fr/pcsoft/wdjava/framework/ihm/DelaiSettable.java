/*
 * Declares a single setter that gives a screen-file component an integer delay value.
 */
package fr.pcsoft.wdjava.framework.ihm;

public interface DelaiSettable extends ScreenFileBridge
{
	public abstract void setDelai(int pDelaiProgression);
}
