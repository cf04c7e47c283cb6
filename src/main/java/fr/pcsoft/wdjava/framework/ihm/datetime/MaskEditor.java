/*
 * Contract for mask editors: setText installs a mask, then mask or maskText judge each edit, and
 * isAccepting reports whether the last edit passed.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

public interface MaskEditor {
	public boolean isAccepting();

	public int getFirstState();

	public int getSecondState();

	public void setText(String str);

	public void reset();

	public String mask(DisplayField textField, String str, int start, int length);

	public String maskText(DisplayField textField, String str, int start, int length, boolean option, boolean flag);
}
