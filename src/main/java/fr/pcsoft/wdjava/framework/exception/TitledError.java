package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur portant un titre en plus de son message.
 */
public class TitledError extends Error
{
	private final String titre;

	/**
	 * Extends Error, so it is unchecked and passes through catch blocks written for Exception.
	 */
	public TitledError(String message, String titre)
	{
		super(message);
		this.titre = titre;
	}

	public String getTitle()
	{
		return titre;
	}
}
