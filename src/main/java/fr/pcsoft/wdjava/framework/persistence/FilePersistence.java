/*
 * Reads and writes persisted values in an INI file through IniFile, using a node name as the
 * section and entries of the keys table as the key names. Control values are stored together with
 * the control's QUID and checksum, and readChamp returns a value only when both still match.
 * Window, column and global flag data are written by separate methods and read back as WDEntier
 * arrays whose slots mirror the write order. Line breaks are replaced by key-table markers before
 * writing, and readers turn other key-table markers back into line breaks. Node names come from
 * buildNodeName, which also caches them on the control with store type 2.
 */
package fr.pcsoft.wdjava.framework.persistence;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.ChampBase;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCodeExtended;
import fr.pcsoft.wdjava.framework.ini.IniFile;

import java.io.File;

/**
 * Stockage persistant dans un fichier
 */
public class FilePersistence extends PersistenceBase {
    
    /**
     * Section used by splitPath when the property has no parent part.
     */
    private static final String defaultParent=decrypt(stringToChars(""));
    /**
     * Section holding the project-wide flags written by writeFlags and read back by
     * readRootEntiers.
     */
    private static final String globalNode=decrypt(stringToChars(""));
    
    /**
     * 
     * Table des clés d'enregistrement
     */
    private static final String[] keys={
    /* 00 */    decrypt(stringToChars("")),
    /* 01 */    decrypt(stringToChars("")),
    /* 02 */    decrypt(stringToChars("")),
    /* 03 */    decrypt(stringToChars("")),
    /* 04 */    decrypt(stringToChars("")),
    /* 05 */    decrypt(stringToChars("")),
    /* 06 */    decrypt(stringToChars("")),
    /* 07 */    decrypt(stringToChars("")),
    /* 08 */    decrypt(stringToChars("")),
    /* 09 */    decrypt(stringToChars("")),
    /* 10 */    decrypt(stringToChars("")),
    /* 11 */    decrypt(stringToChars("")),
    /* 12 */    decrypt(stringToChars("")),
    /* 13 */    decrypt(stringToChars("")),
    /* 14 */    decrypt(stringToChars("")),
    /* 15 */    decrypt(stringToChars("")),
    /* 16 */    decrypt(stringToChars("")),
    /* 17 */    decrypt(stringToChars("")),
    /* 18 */    decrypt(stringToChars("")),
    /* 19 */    decrypt(stringToChars(""))
    };
	/**
	 * INI file path shared by every IniFile call and by deleteFile; it is normalized once in the
	 * constructor.
	 */
	private String filePath="";
/*
 * CONSTRUCTEURS
 */

    protected FilePersistence(String filePath){
        // Instances are built through PersistenceBase.create with type 2.
        this.filePath = FileUtils.normalizePath(filePath);
    }

    /**
     * Décode les caractères passés en argument
     * 
     * @param buffer char[]
     * @return String
     */
    private static String decrypt(char[] buffer){
        // Each character is XORed in place with one of five fixed values chosen by its index
        // modulo 5; for example, index 7 gives 7 % 5 = 2 and uses 0x38. The result is interned, so
        // equal decoded strings share one instance.
        int i = 0;
        char car;
        for(int imax = buffer.length;imax>i;i++){
            car = buffer[i];
            switch(i % 5){
            case 0 : car ^= 0x2E; break;
            case 1 : car ^= 0x6B; break;
            case 2 : car ^= 0x38; break;
            case 3 : car ^= 0x1B; break;
            default : car ^= 0x2E;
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
        // For one-character strings the first character is XORed with 0x2E here, and decrypt XORs
        // index 0 with 0x2E again, so the two operations cancel.
        char[] tc = chaine.toCharArray();
        // Chaine de moins de 2 caractères : le premier caractère est masqué
        if(tc.length<2 && tc.length > 0){
            tc[0] ^= 0x2E;
        }
        return tc;
    }

	/*
	 * INTERFACE PersistenceStore
	 */
    @Override
    public int getType() {
    	// Matches case 2 of PersistenceBase.create and is the type recorded with the cached node
    	// name.
    	return 2;
    }

	/**
	 * The node name is rebuilt on every read. The stored value is returned only when the stored
	 * QUID equals the control's QUID as a decimal string and the stored checksum equals the
	 * control's checksum; otherwise the result is null.
	 */
	@Override
	public String readChamp(ChampBase ctrl) {
		String value=null;
		String nodeName=buildNodeName(ctrl);
        String quid=IniFile.read(nodeName, keys[14], "", filePath);
        String checksum=IniFile.read(nodeName, keys[12], "", filePath);
		if (quid.equals(""+ctrl.getQUID()) && checksum.equals(ctrl.getChecksum())) {
            // A null default keeps a missing key apart from a stored empty value; both stay null
            // and skip the marker replacement.
            value=IniFile.read(nodeName, keys[13], null, filePath);
            if(value!=null){
                // replaceAll treats the key entry as a regular expression, not as literal text.
                value=value.replaceAll(keys[16], "\n");
                value=value.replaceAll(keys[17], "\r");
            }
        }
		return value;
	}

	/**
	 * The node name cached on the control is reused unless it is empty or was cached for another
	 * store type. Value, QUID and checksum are all written so that readChamp can validate them
	 * later.
	 */
	@Override
	public void writeChamp(ChampBase ctrl, String value) {
		String nodeName=ctrl.getNomNoeudPersistance();
		// Nom de noeud absent ou d'un autre type de support : on le recalcule
		if (nodeName.equals("") || ctrl.getTypeSupportPersistance() != getType()) {
			nodeName = buildNodeName(ctrl);
			ctrl.setNomNoeudPersistance(nodeName, getType());
		}
		// value must not be null, because replaceAll is called on it directly.
		value=value.replaceAll("\n",keys[11]);
		value=value.replaceAll("\r",keys[15]);
		
        IniFile.write(nodeName, new WDChaine(keys[13]), new WDChaine(value), filePath);
        IniFile.write(nodeName, new WDChaine(keys[14]), new WDChaine("" + ctrl.getQUID()), filePath);
        IniFile.write(nodeName, new WDChaine(keys[12]), new WDChaine(ctrl.getChecksum()), filePath);
	}

	/**
	 * splitPath yields the section in slot 0 and the key name in slot 1.
	 */
	@Override
	public void writeValue(String property, String value) {
        String[] path=splitPath(property);
        value=value.replaceAll("\n",keys[11]);
        value=value.replaceAll("\r",keys[15]);
        IniFile.write(path[0], new WDChaine(path[1]), new WDChaine(value), filePath);		
	}
	
	@Override
	public void writeWindowData(String nodeName, String libelle, String position, String taille, String checksum) {
        IniFile.write(nodeName, new WDChaine(keys[5]), new WDChaine(libelle), filePath);
        IniFile.write(nodeName, new WDChaine(keys[5]), new WDChaine(libelle), filePath);
        // Position and size sit under the same keys that readWindowEntiers reads into slots 2 to 3
        // and slot 4.
        IniFile.write(nodeName, new WDChaine(keys[3]), new WDChaine(position), filePath);
        IniFile.write(nodeName, new WDChaine(keys[1]), new WDChaine(taille), filePath);
        IniFile.write(nodeName, new WDChaine(keys[12]), new WDChaine(checksum), filePath);		
	}
	
	/**
	 * Headers, with isControl false, store the header and checksum; readNumber later reads that
	 * header key once the checksum matches. Controls store five layout values that
	 * readControlEntiers returns in the same order, slots 0 to 4: width, position, input order,
	 * margin, verticalise.
	 */
	@Override
	public void writeColumnData(String nodeName, String header, String largeur, String position, String ordreSaisie, String marge, String verticalise, String checksum, boolean isControl) {
		if(!isControl){
			IniFile.write(nodeName, new WDChaine(keys[18]), new WDChaine(header), filePath);
			IniFile.write(nodeName, new WDChaine(keys[12]), new WDChaine(checksum), filePath);
		}else{
			IniFile.write(nodeName, new WDChaine(keys[9]), new WDChaine(largeur), filePath);
			IniFile.write(nodeName, new WDChaine(keys[8]), new WDChaine(position), filePath);
			IniFile.write(nodeName, new WDChaine(keys[10]), new WDChaine(ordreSaisie), filePath);
			IniFile.write(nodeName, new WDChaine(keys[6]), new WDChaine(marge), filePath);
			IniFile.write(nodeName, new WDChaine(keys[7]), new WDChaine(verticalise), filePath);
		}
		
	}

	/**
	 * Everything goes into globalNode. The first three keys are written only when saveWinDimPos is
	 * true, and the last three are always written, including the saveWinDimPos flag itself.
	 */
	@Override
	public void writeFlags(String nodeName, String version, boolean rtl, boolean syncViaProDisk, boolean hasCheckSumField, boolean saveWinDimPos) {
		
		if(saveWinDimPos){
			IniFile.write(globalNode, new WDChaine(keys[5]), new WDChaine(nodeName), filePath);
			IniFile.write(globalNode, new WDChaine(keys[3]), new WDChaine(version), filePath);
			IniFile.write(globalNode, new WDChaine(keys[1]), new WDChaine(rtl), filePath);
		}
		IniFile.write(globalNode, new WDChaine(keys[0]), new WDChaine(syncViaProDisk), filePath);
		IniFile.write(globalNode, new WDChaine(keys[2]), new WDChaine(hasCheckSumField), filePath);
		IniFile.write(globalNode, new WDChaine(keys[4]), new WDChaine(saveWinDimPos), filePath);

	}
		
	/**
	 * A null property is treated as empty, and matches of keys[19] are removed as a regular
	 * expression. When lastIndexOf finds the separator, the text before it is the section and the
	 * text after it is the key; otherwise the whole path is the key under defaultParent.
	 */
	@Override
	public String[] splitPath(String property) {
		String path = ((property == null) ? "" : property).replaceAll(keys[19],"");
		String[] result;
        int pos = path.lastIndexOf("");
		if (pos > -1) {
			String name=path.substring(pos + 1, path.length());
			result=new String[]{path.substring(0, pos),name};
		} else {
            result=new String[]{defaultParent,path};
        }
		return result;
	}

	/**
	 * Returns null when the stored checksum differs from the control's checksum or when the stored
	 * text is empty.
	 */
	@Override
	public WDEntier readNumber(ChampBase ctrl) {
		String nodeName=buildNodeName(ctrl);  
        String checksum=IniFile.read(nodeName, keys[12], "", filePath);
        WDEntier wdValue=null;
		if (checksum.equals(ctrl.getChecksum())) {
		    WDChaine value=new WDChaine(IniFile.read(nodeName, keys[18], null, filePath));
		    if(!value.getString().isEmpty()){
                wdValue=new WDEntier(value.getString());
            }
		}
		return wdValue;
	}

	/**
	 * First tries a NULL key and value write on a section named from both parts. If that returns
	 * false, the single key is removed from its section by writing a NULL value.
	 */
	@Override
	public boolean deleteValue(String key) {
		String[] sections=splitPath(key);
        // Effacer la clé
        boolean result = IniFile.write(sections[0]+""+sections[1], WDObjet.NULL, WDObjet.NULL, filePath);
        // Effacer la clé
        return (!result)?IniFile.write(sections[0], new WDChaine(sections[1]), WDObjet.NULL, filePath):result;
	}

	/**
	 * Returns false when the file does not exist; otherwise it returns File.delete's result.
	 */
	@Override
	public boolean deleteFile() {
		File f=new File(filePath);
		return f.exists()?f.delete():false;
	}

	@Override
	public String getStorageName() {
		return "";
	}

	/**
	 * The array always has eight slots, and a slot stays null when its key is missing. Slots 0–1
	 * and 2–3 are filled from two-part values only when the split yields more than one part, and
	 * extra parts are ignored. Slots 4 to 7 hold single values, in the key order used by
	 * writeFlags.
	 */
	@Override
    public WDEntier[] readRootEntiers(){
	    WDEntier[] result=new WDEntier[8];
	    String value=IniFile.read(globalNode, keys[5], null, filePath);
	    String[] data;
        if(value!=null){
           data=value.split("");
           if(data.length>1){
               result[0]=new WDEntier(data[0]);
               result[1]=new WDEntier(data[1]);
           }
        }
        value=IniFile.read(globalNode, keys[3], null, filePath);
        if(value!=null){
            data=value.split("");
            if(data.length>1){
                result[2]=new WDEntier(data[0]);
                result[3]=new WDEntier(data[1]);
            }
        }
        value=IniFile.read(globalNode, keys[1], null, filePath);
        if(value!=null){
        	result[4]=new WDEntier(value);
        }
        value=IniFile.read(globalNode, keys[0], null, filePath);
        if(value!=null){
            result[5]=new WDEntier(value);
        }
        value=IniFile.read(globalNode, keys[2], null, filePath);
        if(value!=null){
            result[6]=new WDEntier(value);
        }
        value=IniFile.read(globalNode, keys[4], null, filePath);
        if(value!=null){
            result[7]=new WDEntier(value);
        }
	    return result;
	}
    
    /**
     * A window uses its own name. A column uses its parent's node name, found recursively,
     * followed by its own name. A field uses its window name, then the buildPath chain of
     * enclosing fields, then its own name. Any other object gives the normalized empty buffer.
     * Each call also caches the result on the object.
     */
    @Override
    public String buildNodeName(WDObjetAPCodeExtended ctrl) {
        StringBuffer keyBuffer=new StringBuffer("");
        if (ctrl.isFenetre()) {
            keyBuffer.append(ctrl._getNom());
        } else if (ctrl.isColonne()) {
            keyBuffer.append(buildNodeName((WDObjetAPCodeExtended) ctrl.getPere()));
            keyBuffer.append("").append(ctrl._getNom());
        } else if (ctrl.isChamp()) {
            // On récupère le nom de la fenêtre
            keyBuffer.append(ctrl.getFenetreMere().getNomFenetre());
            keyBuffer.append(buildPath("", (ChampSaisie) ctrl, ""));
            keyBuffer.append("").append(ctrl._getNom());
        }
        final String result = StringUtils.normalizeKey(keyBuffer.toString());
        ctrl.setNomNoeudPersistance(result, getType());
        return result;
    }
	
	/**
	 * Returns null when the key is absent; otherwise the stored markers are turned back into line
	 * breaks.
	 */
	@Override
	public String readString(String key) {
        String result=null;
        String[] sections=splitPath(key);
        String value=IniFile.read(sections[0], sections[1], null, filePath);
        if(value!=null){
            result=value.replaceAll(keys[16], "\n");
            result=result.replaceAll(keys[17], "\r");
        }
		return result;
	}

	/**
	 * The whole result is null when the checksum differs. Otherwise a five-slot array is returned,
	 * with null in any slot whose key is missing or whose pair value has fewer than two parts.
	 */
	@Override
	public WDEntier[] readWindowEntiers(WDFenetre win) {
		WDEntier[] result=null;
		String nodeName=buildNodeName(win);  
        String checksum=IniFile.read(nodeName, keys[12], "", filePath);
        String value;
        String[] data;
        WDEntier[] buffer=new WDEntier[5];
        if (checksum.equals(win.getChecksum())) {
            value=IniFile.read(nodeName, keys[5], null, filePath);
            if(value!=null){
                data=value.split("");
                if(data.length>1){
                    buffer[0]=new WDEntier(data[0]);
                    buffer[1]=new WDEntier(data[1]);
                }
            }
            value=IniFile.read(nodeName, keys[3], null, filePath);
            if(value!=null){
                data=value.split("");
                if(data.length>1){
                    buffer[2]=new WDEntier(data[0]);
                    buffer[3]=new WDEntier(data[1]);
                }
            }
            value=IniFile.read(nodeName, keys[1], null, filePath);
            if(value!=null){
            	buffer[4]=new WDEntier(value);                
            }
            result=buffer;
        }

		return result;
	}

	/**
	 * Unlike the window and number reads, there is no checksum check, so a five-slot array is
	 * always returned.
	 */
	@Override
	public WDEntier[] readControlEntiers(WDObjetAPCodeExtended ctrl) {
		String nodeName=buildNodeName(ctrl);
        WDEntier[] result=new WDEntier[5];
	    String value=IniFile.read(nodeName, keys[9], null, filePath);
        if(value!=null){
            result[0]=new WDEntier(value);
        }
        value=IniFile.read(nodeName, keys[8], null, filePath);
        if(value!=null){
            result[1]=new WDEntier(value);
        }
        value=IniFile.read(nodeName, keys[10], null, filePath);
        if(value!=null){
            result[2]=new WDEntier(value);
        }
        value=IniFile.read(nodeName, keys[6], null, filePath);
        if(value!=null){
            result[3]=new WDEntier(value);
        }
        value=IniFile.read(nodeName, keys[7], null, filePath);
        if(value!=null){
        	result[4]=new WDEntier(value);
        }
		return result;
	}
}
