package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur interceptable portant un message et un détail.
 */
public class BaseException extends Exception
{
	/**
	 * Empty unless given, so the one-argument constructor never leaves a null detail.
	 */
	private String detail = "";

	public BaseException(String message)
	{
		super(message);
	}

	public BaseException(String message, String detail)
	{
		super(message);
		this.detail = detail;
	}

	public String getDetail()
	{
		return detail;
	}
}
