/*
 * Declares a unit of work that can be started and polled.
 */
package fr.pcsoft.wdjava.framework.codepage;

public interface Task {
	void start();
	boolean isDone();
}
