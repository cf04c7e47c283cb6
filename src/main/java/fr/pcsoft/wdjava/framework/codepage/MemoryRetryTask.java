/*
 * Runs a subclass's run() and retries it once after an OutOfMemoryError. Before the retry it logs
 * a message and requests a garbage collection. If the second attempt also runs out of memory, it
 * raises a framework error instead of propagating the Error.
 */
package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * Représente la base d'une tache qui sera reexecuté en cas d'erreur mémoire levée.
 */
public abstract class MemoryRetryTask {
	
	final private static String messages[] = {
		 decode(decodeChars(""))
		,decode(decodeChars(""))
	};
	private static String decode(char[] c)
	{
		char mask = 0;
		for(int i=0, l=c.length;l>i;i++)
		{
			switch(i%5)
			{
				case 0:mask = 'E';break;
				case 1:mask = '4';break;
				case 2:mask = 'k';break;
				case 3:mask = 'q';break;
				case 4:mask = 'y';break;
			}
			c[i]^=mask;
		}
		return new String(c).intern();
	}
	private static char[] decodeChars(String st)
	{
		char[] cs = st.toCharArray();
		if(cs.length<2 && cs.length > 0)
		{
			cs[0] = (char)( (int)cs[0] ^ 0x79);
		}
		return cs;			
	}	
	public final void runWithRetry(){
		
		try				
		{
			run();
		}		
		catch (OutOfMemoryError e) {				
			DebugLog.log(messages[1]);													
			// Asks the VM to reclaim memory before the single retry; a third attempt is never
			// made.
			System.gc();
			try {
				run();					
			}
			catch (OutOfMemoryError e2) {
				WDErreurManager.throwError(WDMSG.formatDefaultMessage(messages[0]));
			}
		}		
	}
	protected abstract void run();	
}
