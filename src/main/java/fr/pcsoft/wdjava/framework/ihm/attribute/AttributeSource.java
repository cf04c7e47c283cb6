package fr.pcsoft.wdjava.framework.ihm.attribute;

/**
 * Interface définissant un modèle pour accéder aux attributs des composants Android.
 * 
 * Elle permet d'accéder aux propriétés IHM courantes sans contrainte de type
 * concret.
 * 
 */
public interface AttributeSource {

	/**
	 * Constante spécifiant aucune information disponible
	 */
	public final static int NONE = 0;
	/**
	 * Constance spécifiant que le flag numéro 1 est modifié
	 */
    public final static int FLAG_1 = 1;
    /**
	 * Constance spécifiant que le flag numéro 8 est modifié
	 */
    public final static int FLAG_8 = 8;
    /**
	 * Constance spécifiant que le flag numéro 16 est modifié
	 */
    public final static int FLAG_16 = 16;
    /**
	 * Constance spécifiant que le flag numéro 32 est modifié
	 */
    public final static int FLAG_32 = 32;
    /**
	 * Constance spécifiant que le flag numéro 128 est modifié
	 */
    public final static int FLAG_128 = 128;
    /**
	 * Constance spécifiant que le flag numéro 256 est modifié
	 */
    public final static int FLAG_256 = 256;
    /**
	 * Constance spécifiant que le flag numéro 512 est modifié
	 */
    public final static int FLAG_512 = 512;
    /**
	 * Identifiant de l'attribut des indicateurs
	 */
    public final static int KEY_FLAGS = 5;
    /**
	 * Permet de demander ou d'indiquer la taille d'un attribut
	 */
    public final static int KEY_SIZE = 6;
    /**
	 * Constante pour obtenir toutes les modifications apportées à l'objet.
	 */
    public final static int MASK_ALL = 63;
    /**
	 * Constante pour obtenir le nombre d'occurrence d'un composant
	 */
    public final static int KEY_COUNT = 10;
    /**
	 * Permet d'obtenir la source 'Primary' d'un composant.
	 */
    public final static int KEY_PRIMARY = 2;
    /**
	 * Permet d'obtenir la source 'Secondary' d'un composant.
	 */
    public final static int KEY_SECONDARY = 3;
    /**
	 * Permet de demander ou d'indiquer les propriétés d'écriture d'un
	 * composant, c'est à dire sa source de "style".
	 */
    public final static int KEY_STYLE = 4;
    /**
	 * Même identifiant que {@link #KEY_STYLE}.
	 */
    public final static int KEY_STYLE_COPY = 4;
    /**
	 * Même identifiant que {@link #KEY_PRIMARY}.
	 */
    public final static int KEY_PRIMARY_ALT = 2;
    /**
	 * Mode par défaut
	 */
    public final static int MODE_DEFAULT = 1;
	
	/**
	 * Permet d'indiquer l'attribut à positionner
	 * 
	 * @param pCode
	 *            identifiant de l'attribut à positionner
	 * @param pValue
	 *            valeur à donner à l'attribut
	 * 
	 * @see #KEY_STYLE
	 * @see #KEY_PRIMARY
	 * @see #KEY_PRIMARY_ALT
	 * @see #KEY_SECONDARY
	 * @see #KEY_COUNT
	 * @see #KEY_SIZE
	 * @see #KEY_FLAGS
	 */
	public void setAttribute(int pCode, Object pValue);
	
	/**
	 * Permet d'obtenir l'attribut demandé
	 * 
	 * @param pCode
	 *            identifiant de l'attribut à obtenir
	 * @param pCheckAncestors
	 *            si <code>true</code> et que le composant ne possède pas la
	 *            propriété, la demande est déléguée à son composant parent
	 * 
	 * @return la valeur de l'attribut ou <code>null</code>
	 * 
	 * @see #KEY_STYLE
	 * @see #KEY_PRIMARY
	 * @see #KEY_PRIMARY_ALT
	 * @see #KEY_SECONDARY
	 * @see #KEY_COUNT
	 * @see #KEY_SIZE
	 * @see #KEY_FLAGS
	 * 
	 */
	public Object getAttribute(int pCode,
			boolean pCheckAncestors);
	
	/**
	 * Permet de réinitialiser la liste des attributs
	 */
	public void reset();
	
	/**
	 * Retourne l'objet qui doit être défini en tant que parent.
	 * 
	 * @return l'objet servant de parent
	 */
	public AttributeSource getParent();
	
}
