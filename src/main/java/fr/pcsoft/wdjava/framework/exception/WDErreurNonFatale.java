package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDErreurNonFatale extends Error
{
	private String idFonction="";
	private WDObjet valeurRetour = null;
	private String detail=null;
	private boolean hfOnly=false;
	private int code = 0;
	public int m_nNiveauPile=0;	
	
	/**
	 * Constructeur
	 * 
	 * @param p_nom message de l'erreur
	 * @param p_idFonction identifier de la fonction
	 * 
	 */	
	public WDErreurNonFatale(String p_nom,String p_idFonction) {
		super(p_nom);
		idFonction = p_idFonction;
	}		
	
	/**
	 * Constructeur
	 * 
	 * @param p_nom message de l'erreur
	 * @param p_idFonction identifier de la fonction
	 * @param p_code le code de l'erreur
	 *  
	 */	
	public WDErreurNonFatale(String p_nom,String p_idFonction,int p_code) {
		super(p_nom);
		idFonction = p_idFonction;
		code=p_code;
	}
	
	/**
	 * Constructeur
	 * 
	 * @param p_nom message de l'erreur
	 * @param p_pDetail détail de l'erreur
	 * @param p_idFonction identifier de la fonction
	 *  
	 */	
	public WDErreurNonFatale(String p_nom,String p_idFonction,String p_pDetail) {
		this(p_nom,p_idFonction);
		detail=p_pDetail;
	}

	/**
	 * Constructeur
	 * 
	 * @param p_nom message de l'erreur
	 * @param p_pDetail détail de l'erreur
	 * @param p_idFonction identifier de la fonction
	 * @param p_bHfOnly indique si l'erreur est une erreur HF seule
	 *  
	 */	
	public WDErreurNonFatale(String p_nom,String p_idFonction,String p_pDetail, boolean p_bHfOnly) 
	{
		this(p_nom,p_idFonction,p_pDetail);
		hfOnly=p_bHfOnly;
	}
	
	/**
	 * Retourne le message associé à l'identifier de fonction déclarée lors de la création d'un objet {@link WDErreurNonFatale}.
	 * @return le message complêt
	 * 
	 */	
	public final String getMessageText() {
	    return idFonction.equals("")?"":WDMSG.getListMessage(idFonction);
	}
	
	public final void setNiveauPile(int p_nNiveauPile){
		m_nNiveauPile=p_nNiveauPile;
	} 

	/**
	 * @param p_pValeurRetour the p_pValeurRetour to set
	 */
	public void setValeurRetour(WDObjet p_pValeurRetour) {
		valeurRetour = p_pValeurRetour;
	}
	
	/**
	 * Indique si l'erreur est une erreur HF seule
	 * @return <code>true</code> si l'erreur est HF seule, <code>false</code> sinon
	 */
	public final boolean isHfOnly()
	{
		return hfOnly;
	}
	
	public final int getNiveauPile()
	{
		return m_nNiveauPile;
	}
	
	
	/**
	 * Retourne le code de l'erreur
	 * @return le code de l'erreur
	 */
	public final int getCode(){
		return code;
	}
	
	/**
	 * Retourne le détail de l'erreur
	 * @return le détail de l'erreur ou un String vide si le détail n'est pas renseigné.
	 */
	public final String getDetail(){
		return detail != null?detail:"";
	}

	/**
	 * Retourne la valeur de retour associée à l'erreur non fatale. <br>
	 * Si le niveau de pile {@link WDErreurNonFatale#m_nNiveauPile} est supérieur à zéro, il est décrémenté
	 * et l'erreur est relancée afin de remonter la pile WLangage.
	 * @return la valeur de retour
	 */
	public WDObjet getValeurRetour() 
	{
		if(m_nNiveauPile>0)
		{
			m_nNiveauPile--;
			throw this;
		}
		return valeurRetour;
	}
}
