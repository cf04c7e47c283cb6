/*
 * Common base for persistence stores. The static create method chooses the implementation from a
 * numeric type. The class also provides the recursive path builder used for node names and empty
 * flush, attachWindow and setAutoSave hooks.
 */
package fr.pcsoft.wdjava.framework.persistence;

import fr.pcsoft.android.AndroidVersion;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.ChampBase;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCodeExtended;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class PersistenceBase implements PersistenceStore {
	
	/**
	 * Table des chaines de caractères de cette classe.
	 */
	private final static String[] messageKeys = 
	{
		/* 0 */		decrypt(stringToChars("")),
		/* 1 */		decrypt(stringToChars(""))
	};
    
    /**
     * Protected so that outside code obtains stores through create.
     */
    protected PersistenceBase(){}
    
    /**
     * Retourne une instance de l'implémentation de l'enregistrement persistent
     * spécifié par le type
     * @param type int
     * @param param Object
     * @return PersistenceStore
     */
    public static PersistenceStore create(int type, Object param){
        // Type 1 gives PreferencesStorage and type 2 gives FilePersistence, both from
        // param.toString(), so param must not be null for them. Types 3 and 4 first check project
        // compatibility with FROYO, then build XmlStorage with mode 0 or 1. Any other type raises
        // the messageKeys[1] error, and store stays null if that call returns.
        PersistenceBase store=null;
        switch(type){
            case 1:
                store = new PreferencesStorage(param.toString());
                break;
            case 2:
                store = new FilePersistence(param.toString());
                break;
            case 3:
                if(!WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.getNumero())){
                    WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatDefaultMessage(messageKeys[0])});
                }
                store = new XmlStorage(param,0);
                break;
            case 4:
                if (!WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.getNumero())) {
                    WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatDefaultMessage(messageKeys[0])});
                }
                store = new XmlStorage(param,1);
                break;
            default:
                WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatDefaultMessage(messageKeys[1])});
                break;
        }
        return store;
    }

	
	/**
	 * Décode les caractères passés en argument
	 * 
	 * @param buffer char[]
	 * @return String
	 */
	private static String decrypt(char[] buffer){
		// Same scheme as in FilePersistence, but with different XOR values for each index modulo
		// 5.
		int i = 0;
		char car;
		for(int imax = buffer.length;imax>i;i++){
			car = buffer[i];
			switch(i % 5){
			case 0 : car ^= 0x7D; break;
			case 1 : car ^= 0x41; break;
			case 2 : car ^= 0x1A; break;
			case 3 : car ^= 0x4F; break;
			default : car ^= 0x69;
			}
			buffer[i] = car;
		}
		return new String(buffer).intern();
	}
	/**
	 * Convertit la chaine en tableau de caractères
	 * @param chaine String
	 * @return char[]
	 */
	private static char[] stringToChars(String chaine){
		// A one-character string is XORed with 0x69 here and with 0x7D in decrypt, a net XOR of
		// 0x14.
		char[] tc = chaine.toCharArray();
		// Chaine de moins de 2 caractères : le premier caractère est masqué
		if(tc.length<2 && tc.length > 0){
			tc[0] ^= 0x69;
		}
		return tc;
	}

	@Override
	public String getPath(WDObjetAPCodeExtended ctrl) {
		return "";
	}

	/**
	 * Walks up the getSuperChamp chain and prefixes part plus the parent's name at each level, so
	 * the outermost parent ends up first. Example: field C inside B inside A, with nodePath "" and
	 * part p, gives "pB" and then "pApB".
	 */
	@Override
	public String buildPath(String nodePath, ChampBase ctrl, String part) {
		ChampSaisie parent = ctrl.getSuperChamp();
		return (parent != null) ? buildPath(part + parent._getNom() + nodePath, parent, part) : nodePath;
	}

	/**
	 * flush, attachWindow and setAutoSave do nothing in this class.
	 */
	@Override
	public void flush() {
	
	}

	@Override
	public void attachWindow(WDFenetre win) {
    
	}

	@Override
	public void setAutoSave(ChampBase ctrl, boolean enabled) {
	
	}
	
}
