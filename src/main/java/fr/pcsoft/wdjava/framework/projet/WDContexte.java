/*
 * Keeps the execution state for running code, mainly a stack of PCode frames whose front element
 * is the code now running and whose deeper elements are its callers. The initPCode methods push
 * frames and finPCode pops them. The query methods read the top frame, or walk toward the callers
 * to find a component, and build names or call-stack text from it. Non-fatal errors go to handlers
 * stored on frames and can move on to caller frames. A stop request from another thread sets a
 * flag that the running code checks when it enters a procedure, method or WL function. A second
 * stack holds IWDParcours objects, and release empties both stacks.
 */
package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ActionFin;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDErreurNonFatale;
import fr.pcsoft.wdjava.framework.exception.NonFatalErrorHandler;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.poo.OutilsNomPOO;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.registry.Releasable;
import fr.pcsoft.wdjava.framework.thread.ManagedThread;

import java.util.Iterator;
import java.util.LinkedList;

public class WDContexte implements Releasable {
	private static final int	ACTION_ARRET	= 5;
	private static final int	ACTION_AUCUNE	= 0;
	private static final int	ACTION_ERREUR	= 4;
	private static final int	ACTION_CONTINUER	= 1;
	private static final int	ACTION_EXEC	= 3;
	private static final int	ACTION_FIN	= 6;
	private static final int	ACTION_PAUSE	= 2;
	
	/**
	 * Read by fixed index in getMessagePCode, getNomLastPCode, getNomPCodeElement,
	 * getParentEnCours, getSourceEnCours and getPileAppel, with 51 as the highest index read.
	 * Reordering entries changes which text each frame kind or separator gets.
	 */
	private static final String[] messages={
	decrypterChaine(chaineVersTableau("")),
	decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau("")),
			decrypterChaine(chaineVersTableau(""))
	};
	
	/**
	 * One frame of the call stack. It holds a type code, an optional component, an optional name,
	 * plus the error handler and end action that the context attaches to the top frame.
	 */
	public static class PCode {
		/**
		 * Written between the three fields in toString.
		 */
		private static final String	separateur	= decrypterChaine(chaineVersTableau(""));
		
		int	type	= 14;
		Composant	objet	= null;
		String		nom		= null;
		NonFatalErrorHandler	gestionnaireErreur	= null;
		ActionFin actionFin			= null;
		
		/**
		 * The name stays null here; only the procedure, method, constructor and destructor push
		 * methods fill it in.
		 */
		public PCode(int p_type, Composant p_objetPCode) {
			super();
			type = p_type;
			objet = p_objetPCode;
		}
		public final int getId() {
			return type;
		}
		
		public Composant getObjetAPCode() {
			return objet;
		}

		/**
		 * Drops the references so that a popped frame holds no component, handler or end action;
		 * type and nom are kept.
		 */
		public void release() {
			objet = null;
			gestionnaireErreur = null;
			actionFin = null;
		}
		
		@Override
		public String toString() {
			// For example, type 9 with no component and name "p" gives "9", the separator, an
			// empty string, the separator, then "p". A null nom is appended by StringBuilder as
			// the text "null".
			return new StringBuilder().append(type).append(separateur)
			.append(objet!=null?objet._getNom():"").append(separateur)
			.append(nom).toString();
		}
		
		private static char[] chaineVersTableau(String p_chaine) {
			// Only a one-character input is altered here; an empty or longer string comes back
			// unchanged.
			char[] caracteres=p_chaine.toCharArray();
			if (caracteres.length < 2 && caracteres.length > 0) {
				caracteres[0]^=0x7e;
			}
			return caracteres;
		}
		
		// Déchiffre la chaîne par XOR avec une clé cyclique de 5 caractères
		private static String decrypterChaine(char[] p_chiffre) {
			// The passed array is changed in place, and the result is interned so that equal
			// results share one String instance.
			int nbCars=p_chiffre.length;
			int cleCourante;
			for(int i=0; nbCars>i; i++){
				// The key cycles on the index modulo 5, so positions 0, 5 and 10 share a key.
				switch(i%5) {
				case 1:
					cleCourante=0x4d;
					break;
				
				case 2:
					cleCourante=0x37;
					break;
				case 3:
					cleCourante=0x06;
					break;
				case 4:
					cleCourante=0x7e;
					break;
				default:
					cleCourante=0x27;
				break;
						
				}
				p_chiffre[i]=(char)(cleCourante^p_chiffre[i]);
			}
			
			return new String(p_chiffre).intern();
		}
	}
	
	/**
	 * Raw list cast to PCode on every read; index 0 is the current frame and each higher index is
	 * a caller, because pushes use addFirst and pops use removeFirst.
	 */
	private LinkedList pcodeStack=new LinkedList();
	
	/**
	 * Created on the first empileParcours; null and empty are both treated as having no iteration.
	 */
	private LinkedList				parcoursStack	= null;
	/**
	 * Volatile because demanderArretThread sets arretDemande while joining another thread, and
	 * that other thread reads the flags in the push and notification methods.
	 */
	private volatile boolean		threadActif		= false;
	private volatile boolean		arretDemande	= false;
	/**
	 * An empty string means no WL function is running; isFonctionWLEnCours and
	 * getNomFonctionWLEnCours test for exactly that.
	 */
	private String					idFonctionWL	= "";
	private boolean					fonctionHF		= false;
	
	/**
	 * Kept until release or the next notifErreurNonFatale; unlike erreurDetectee, it is not
	 * cleared by notifExecFoncWL or isErreurDetectee.
	 */
	private WDErreurNonFatale derniereErreurNonFatale = null;
	
	private boolean erreurDetectee = false;
	

	/**
	 * Starts true, and desactiverAppelPCodes is the only place in this class that changes it.
	 */
	private boolean appelPCodeActif=true;
	
	public WDContexte() {
		super();
	}
	
	// Remonte la pile des PCodes jusqu'à trouver un objet associé
	private Composant getObjetPCode(PCode p_PCode, int p_indice) {
		// Starts at frame p_indice and, if that frame has no component, checks each caller in
		// turn. For example, a stack of [global procedure without component, window code with
		// component W] gives W for index 0. It returns null when no frame from p_indice down has a
		// component.
		int indice = p_indice;
		Composant objet=p_PCode.objet;
		if (objet==null){
			indice++;
			int taillePile=pcodeStack.size();
			while(objet==null && indice < taillePile){
				objet=((PCode)pcodeStack.get(indice)).objet;
				indice++;
			}
		}
		return objet;
	}
	
	private String getMessagePCode(PCode p_PCode, Composant p_objet) {
		String message=null;
		// With no component, the project name is used, so a frame that has no owner anywhere below
		// it is still labelled.
		String nomObjet=p_objet!=null?p_objet.getNomComplet().getString():WDProjet.getInstance().getNom();
		// Each frame type chooses one message template. Procedure and method types (9, 10, 1119,
		// 1120, 1121) format the frame's own name; the other types format the component or project
		// name.
		switch (p_PCode.type) {
		case 2:
			message=WDMSG.formatMessageArg1(messages[29],nomObjet);
			break;
		case 3:
			message=WDMSG.formatMessageArg1(messages[23],nomObjet);
			break;
		case 5:
		case 13:
			message=WDMSG.formatMessageArg1(messages[6],nomObjet);
			break;
		case 9:
			message=WDMSG.formatMessageArg1(messages[14],OutilsNomPOO.formaterNom(p_PCode.nom));
			break;
		case 10:
			message=WDMSG.formatMessageArg1(messages[28],OutilsNomPOO.formaterNom(p_PCode.nom));
			break;
		case 11:
			message=WDMSG.formatMessageArg1(messages[34],nomObjet);
			break;
		case 12:
			message=WDMSG.formatMessageArg1(messages[42],nomObjet);
			break;
		case 14:
			message=WDMSG.formatMessageArg1(messages[0],nomObjet);
			break;
		case 15:
			message=WDMSG.formatMessageArg1(messages[37],nomObjet);
			break;
		case 16:
			message=WDMSG.formatMessageArg1(messages[2],nomObjet);
			break;
		case 17:
			message=WDMSG.formatMessageArg1(messages[7],nomObjet);
			break;
		case 18:
			message=WDMSG.formatMessageArg1(messages[30],nomObjet);
			break;
		case 19:
			message=WDMSG.formatMessageArg1(messages[13],nomObjet);
			break;
		case 20:
			message=WDMSG.formatMessageArg1(messages[19],nomObjet);
			break;
		case 21:
			message=WDMSG.formatMessageArg1(messages[48],nomObjet);
			break;
		case 26:
			message=WDMSG.formatMessageArg1(messages[16],nomObjet);
			break;
		case 27:
			message=WDMSG.formatMessageArg1(messages[38],nomObjet);
			break;
		case 30:
			message=WDMSG.formatMessageArg1(messages[45],nomObjet);
			break;
		case 31:
			message=WDMSG.formatMessageArg1(messages[4],nomObjet);
			break;
		case 32:
			message=WDMSG.formatMessageArg1(messages[8],nomObjet);
			break;
		case 33:
			message=WDMSG.formatMessageArg1(messages[17],nomObjet);
			break;
		case 35:
			message=WDMSG.formatMessageArg1(messages[31],nomObjet);
			break;
		case 36:
			message=WDMSG.formatMessageArg1(messages[9],nomObjet);
			break;
		case 116:
			message=WDMSG.formatMessageArg1(messages[3],nomObjet);
			break;
		case 117:
			message=WDMSG.formatMessageArg1(messages[39],nomObjet);
			break;
		case 118:
			message=WDMSG.formatMessageArg1(messages[18],nomObjet);
			break;
		case 120:
			message=WDMSG.formatMessageArg1(messages[20],nomObjet);
			break;
		case 124:
			message=WDMSG.formatMessageArg1(messages[11],nomObjet);
			break;
		case 1101:
			message=WDMSG.formatMessageArg1(messages[27],nomObjet);
			break;
		case 1102:
			message=WDMSG.formatMessageArg1(messages[43],nomObjet);
			break;
		case 1103:
			message=WDMSG.formatMessageArg1(messages[41],nomObjet);
			break;
		case 1104:
			message=WDMSG.formatMessageArg1(messages[33],nomObjet);
			break;
		case 1105:
			message=WDMSG.formatMessageArg1(messages[15],nomObjet);
			break;
		case 1106:
			message=WDMSG.formatMessageArg1(messages[36],nomObjet);
			break;
		case 1107:
			message=WDMSG.formatMessageArg1(messages[40],nomObjet);
			break;
		case 1108:
			message=WDMSG.formatMessageArg1(messages[26],nomObjet);
			break;
		case 1109:
			message=WDMSG.formatMessageArg1(messages[5],nomObjet);
			break;
		case 1110:
			message=WDMSG.formatMessageArg1(messages[12],nomObjet);
			break;
		case 1111:
			message=WDMSG.formatMessageArg1(messages[46],nomObjet);
			break;
		case 1112:
			message=WDMSG.formatMessageArg1(messages[35],nomObjet);
			break;
		case 1114:
			message=WDMSG.formatMessageArg1(messages[22],nomObjet);
			break;
		case 1115:
			message=WDMSG.formatMessageArg1(messages[44],nomObjet);
			break;
		case 1116:
			message=WDMSG.formatMessageArg1(messages[21],nomObjet);
			break;
		case 1117:
			message=WDMSG.formatMessageArg1(messages[10],nomObjet);
			break;
		case 1118:
			message=WDMSG.formatMessageArg1(messages[47],nomObjet);
			break;
		case 1119:
			message=WDMSG.formatMessageArg1(messages[24],OutilsNomPOO.formaterNom(p_PCode.nom));
			break;
		case 1120:
			message=WDMSG.formatMessageArg1(messages[32],OutilsNomPOO.formaterNom(p_PCode.nom));
			break;
		case 1121:
			message=WDMSG.formatMessageArg1(messages[25],OutilsNomPOO.formaterNom(p_PCode.nom));
			break;
		// These types, like any type not listed, yield an empty string, so the call-stack text
		// gets an empty entry for them.
		case 22:
		case 23:
		case 24:
		case 25:
		case 28:
		case 29:
		case 34:
			message="";
			break;
		default:
			message="";
			break;
		}
		return message;
	}
	
	/**
	 * Does something only while a thread is marked active. If a stop was requested, terminerThread
	 * runs first; on a ManagedThread it throws ThreadDeath, so threadActif stays true in that
	 * case.
	 */
	private final void arreterExecution() {
		if (threadActif) {
			if (arretDemande) {
				terminerThread(null);
			}
			threadActif = false;
		}
	}
	
	private final void terminerThread(Thread p_thread) {
		// Null means the calling thread.
		if (p_thread == null) {
			p_thread = Thread.currentThread();
		}
		
		// A ManagedThread is ended only when it is the caller's own thread; another managed thread
		// is left alone. Any other kind of thread makes the whole application end through the
		// project.
		if (p_thread instanceof ManagedThread) {
			if (Thread.currentThread() == p_thread) {
				throw new ThreadDeath();
			}
		} else {
			WDProjet.getInstance().terminerApplication();
		}
	}
	
	private final void activerThread() {
		threadActif = true;
	}
	
	/**
	 * The static accessors fetch the context through WDAppelContexte and delegate; this one casts
	 * the window returned by getFenetreEnCours to WDFenetre.
	 */
	public static WDFenetre getMaFenetre() {
		WDContexte _contexte=WDAppelContexte.getContexte();
		WDFenetre fenetre=(WDFenetre)_contexte.getFenetreEnCours();
				return fenetre;
	}
	


	public static WDObjet getMaSource() {
		WDContexte _contexte=WDAppelContexte.getContexte();
		WDObjet source=_contexte.getSourceEnCours();
				return source;
	}
	
	
	
	/**
	 * Null when the stack is empty or no frame has a component.
	 */
	public static Composant getMoiMeme() {
		WDContexte _contexte=WDAppelContexte.getContexte();
		Composant objetEnCours=_contexte.getObjetEnCours();
				return objetEnCours;
	}
	

	public static Composant getMonParent() {
		WDContexte _contexte=WDAppelContexte.getContexte();
		Composant parent=_contexte.getParentEnCours();
				return parent;
	}
	
	/**
	 * Replaces any handler already on the top frame; it does nothing when the stack is empty. The
	 * handler receives both this context and the frame.
	 */
	public void activerGestionAutoErreurNonFatale(int p_type, Object p_valeurRetour) throws WDErreurNonFatale {
		if (!pcodeStack.isEmpty()) {
			PCode pCodeCourant = (PCode)pcodeStack.getFirst();
			
			pCodeCourant.gestionnaireErreur = new GestionnaireAutoErreurNonFatale(this,p_type,p_valeurRetour,pCodeCourant);
		}
	}
	
	/**
	 * Same shape as the nested PCode helper, with its own constant: only a one-character input is
	 * changed.
	 */
	private static char[] chaineVersTableau(String p_chaine) {
		char[] caracteres=p_chaine.toCharArray();
		if (caracteres.length < 2 && caracteres.length > 0) {
			caracteres[0]^=0x2f;
		}
		return caracteres;
	}
	
	// Déchiffre la chaîne par XOR avec une clé cyclique de 5 caractères
	private static String decrypterChaine(char[] p_chiffre) {
		// Changes the array in place and interns the result, with a key that cycles on the index
		// modulo 5.
		int nbCars=p_chiffre.length;
		int cleCourante;
		for(int i=0; nbCars>i; i++){
			switch(i%5) {
			case 0:
				cleCourante=0x12;
				break;
			case 1:
				cleCourante=0x39;
				break;
			
			case 2:
				cleCourante=0x41;
				break;
			case 3:
				cleCourante=0x2a;
				break;
			default:
				cleCourante=0x2f;
				break;
					
			}
			p_chiffre[i]=(char)(cleCourante^p_chiffre[i]);
		}
		
		return new String(p_chiffre).intern();
	}
	

	
	public final boolean demanderArretThread(int p_timeout, Thread p_thread) {
		// The flag is set even when no thread is active, so the next push or notifExecFoncWL on
		// the running side ends its thread.
		arretDemande = true;
		boolean arretThread = false;
		if (threadActif) {
			arretThread = true;
			long tempsDepart = System.currentTimeMillis();
			
			try {
				// A negative timeout waits with no limit; 0 also waits with no limit, because
				// Thread.join(0) means wait forever, and then the elapsed-time check below is
				// skipped.
				if (p_timeout < 0) {
					p_thread.join();
				} else {
					p_thread.join(p_timeout);
				}
			} catch (InterruptedException ie) {
				arretThread = false;
			}
			
			// join(timeout) returns silently when time runs out, so elapsed time is what tells a
			// timeout from a finished thread. With a timeout of 1000 and a join that lasts 1000
			// ms, the result is false, even if the thread ended right at the limit.
			if ((p_timeout > 0) && (System.currentTimeMillis() - tempsDepart >= p_timeout)) {
				arretThread = false;
			}
		}
		return arretThread;
	}
	
	/**
	 * Pops the most recent iteration, or returns null when none is stacked.
	 */
	public IWDParcours depileParcours() {
		IWDParcours parcours = null;
		
		if ((parcoursStack != null) && (!parcoursStack.isEmpty())) {
			parcours = (IWDParcours)parcoursStack.removeFirst();
		}
		
		return parcours;
	}
	
	public final void desactiverAppelPCodes() {
		appelPCodeActif = false;
	}
	
	/**
	 * Pushes in front, so getLastParcours and depileParcours see the most recent one first;
	 * LinkedList accepts null, and release skips null entries.
	 */
	public void empileParcours(IWDParcours p_parcours) {
		if (parcoursStack == null) {
			parcoursStack = new LinkedList();
		}
		parcoursStack.addFirst(p_parcours);
	}
	
	/**
	 * Overwrites any end action already on the top frame; finPCode runs it when that frame is
	 * popped, and nothing happens when the stack is empty.
	 */
	public void enregistrerActionFinPCode(ActionFin p_actionFin) {
		if (!pcodeStack.isEmpty()) {
			((PCode)pcodeStack.getFirst()).actionFin = p_actionFin;
		}
	}
	
	/**
	 * p_position is a stack index where 0 is the current frame. An index past the stack, or a
	 * frame without a handler, ends the call and passes the error nowhere. The method throws
	 * WDErreurNonFatale without declaring it, so that type is unchecked.
	 */
	public void executerTraitementErreurNonFatale(WDErreurNonFatale p_erreur, int p_position) {
		if (p_position >= pcodeStack.size()) {
			return;
		}
		PCode pcode = (PCode)pcodeStack.get(p_position);
		
		if (pcode.gestionnaireErreur != null) {
			
			// Si le gestionnaire refuse l'erreur, elle est propagée aux PCodes appelants
			if ((pcode.gestionnaireErreur.getErrorCode() == 5) || (pcode.gestionnaireErreur.getErrorCode() == 6)) {
				try {
					WDErreurNonFatale erreur = p_erreur;
					erreur.setNiveauPile(p_position);
					pcode.gestionnaireErreur.handleError(erreur);
				} catch (WDErreurNonFatale enf) {
					int positionSuivante = p_position + 1;
					if (positionSuivante < pcodeStack.size()) {
						executerTraitementErreurNonFatale(p_erreur, positionSuivante);
					}
				}
				
				// At position 0 this branch always ends by rethrowing the original error, whether
				// or not a handler further down took it; deeper recursive levels return instead.
				if (p_position == 0) {
					throw p_erreur;
				}
			} else {
				// Under any other code, whatever the handler throws goes straight to the caller,
				// with no search of caller frames.
				pcode.gestionnaireErreur.handleError(p_erreur);
			}
		}
	}
	
	/**
	 * Clears the function state first, then may end the thread if a stop was requested while the
	 * function ran.
	 */
	public void finExecFoncWL() {
		idFonctionWL = "";
		fonctionHF = false;
		arreterExecution();
	}
	
	/**
	 * The end action runs before release because release nulls actionFin. If the action throws,
	 * the frame is already popped but not released. An empty stack makes this a no-op.
	 */
	public void finPCode() {
		if (!pcodeStack.isEmpty()) {
			PCode pcode = (PCode)pcodeStack.removeFirst();
			if (pcode.actionFin != null) {
				pcode.actionFin.executer();
			}
			pcode.release();
		}
	}
	
	public final WDErreurNonFatale getDerniereErreurNonFatale() {
		return derniereErreurNonFatale;
	}
	
	/**
	 * The current component itself when it is a window, otherwise its parent window. The cast to T
	 * is unchecked, so a wrong type shows up at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T extends WDComposantFenetre> T getFenetreEnCours(){
		Composant _objetEnCours=getObjetEnCours();
		return _objetEnCours==null?null:(_objetEnCours.isFenetre()?(T)_objetEnCours:(T)_objetEnCours.getFenetreMere());
	}
	
	public final String getIdFonctionWLEnCours() {
		return idFonctionWL;
	}
	/**
	 * Looks only at the top frame: a procedure called from a method gives null, because its frame
	 * is not a PCodeClasse.
	 */
	public WDObjet getInstanceEnCours(){
		WDObjet instanceEnCours=null;
		if (!pcodeStack.isEmpty()) {
			PCode _PCode=(PCode)pcodeStack.getFirst();
			if (_PCode instanceof PCodeClasse){
				instanceEnCours=((PCodeClasse)_PCode).objetWX;
			}
		}
		return instanceEnCours;
	}
	
	public PCode getLastPCode() {
		return pcodeStack.isEmpty() ? null : (PCode) pcodeStack.getFirst();
	}
	
	public IWDParcours getLastParcours() {
		return ((parcoursStack == null) || (parcoursStack.isEmpty())) ? null : (IWDParcours)parcoursStack.getFirst();
	}
	
	/**
	 * Reads only the top frame, like getInstanceEnCours, and returns an empty string for frames
	 * that are not class frames.
	 */
	public String getNomClasseWLEnCours(){
		String nomClasse="";
		if (!pcodeStack.isEmpty()){
			PCode _PCode=(PCode)pcodeStack.getFirst();
			if (_PCode instanceof PCodeClasse){
				nomClasse=((PCodeClasse)_PCode).nomClasse;
			}
		}
		return nomClasse;
	}
	
	/**
	 * The stored id is used as a key into the WDMSG message list; with no function running, the
	 * result is empty.
	 */
	public String getNomFonctionWLEnCours() {
		String nomFonction = "";
		if (!idFonctionWL.equals("")) {
			nomFonction = WDMSG.getListMessage(idFonctionWL);
		}
		return nomFonction;
	}
	
	/**
	 * The component comes from getObjetEnCours, so it may belong to a caller frame. With an empty
	 * stack, the text uses the same template as type 14, filled with the project name.
	 */
	public String getNomLastPCode() {
		String nom = null;
		
		PCode pcodeCourant = getLastPCode();
		if (pcodeCourant != null) {
			nom = getMessagePCode(pcodeCourant, getObjetEnCours());
		}else{
			nom = WDMSG.formatMessageArg1(messages[0],WDProjet.getInstance().getNom());
		}
		return nom;
	}
	
	/**
	 * A negative index is clamped to 0, and an index past the stack gives an empty string. The
	 * owning component is looked up from that frame toward its callers.
	 */
	public String getNomPCode(int p_indice) {
		String nom = "";
		int indice = 0;
		
		if (p_indice < 0) {
			indice = 0;
		} else {
			indice = p_indice;
		}
		
		if (indice < pcodeStack.size()) {
			PCode pcodeCourant = (PCode)pcodeStack.get(indice);
			nom = getMessagePCode(pcodeCourant, getObjetPCode(pcodeCourant,indice));
		}
		
		return nom;
	}
	
	/**
	 * Gives the bare element name instead of the full message: the formatted name for procedures
	 * and methods, the raw name plus a suffix for constructors and destructors, and otherwise the
	 * full component name or the project name.
	 */
	public String getNomPCodeElement(int p_indice) {
		String nom = "";
		int indice = 0;
		
		if (p_indice < 0) {
			indice = 0;
		} else {
			indice = p_indice;
		}
		
		if (indice < pcodeStack.size()) {
			PCode pcodeCourant = (PCode)pcodeStack.get(indice);
			switch (pcodeCourant.type) {
				
				case 9:
				case 10:
					nom = OutilsNomPOO.formaterNom(pcodeCourant.nom);
					break;
				case 1121:
					nom = pcodeCourant.nom + WDMSG.formatMessage(messages[49]);
					break;
				case 1120:
					nom = pcodeCourant.nom + WDMSG.formatMessage(messages[50]);
					break;
				case 1119:
					nom = OutilsNomPOO.formaterNom(pcodeCourant.nom);
					break;
				default:
					Composant objetPcodeCourant = getObjetPCode(pcodeCourant, indice);
					if (objetPcodeCourant != null) {
						nom = objetPcodeCourant.getNomComplet().getString();
					} else {
						nom = WDProjet.getInstance().getNom();
					}
					break;
					
			}
		}
		return nom;
	}
	
	/**
	 * Resolved from the top frame, falling back to callers when that frame has no component; null
	 * only when the stack is empty or no frame has one.
	 */
	public Composant getObjetEnCours() {
		Composant objet = null;
		if (!pcodeStack.isEmpty()) {
			PCode pcodeCourant = (PCode)pcodeStack.getFirst();
			objet = getObjetPCode(pcodeCourant,0);
		}
		return objet;
	}
	
	/**
	 * With no current component, an error is reported through WDErreurManager before the parent
	 * lookup.
	 */
	public Composant getParentEnCours() {
		Composant parent = getObjetEnCours();
		if (parent == null) {
			WDErreurManager.throwError(WDMSG.formatDefaultMessage(messages[1]));
		}
		return parent.getMonParent();
	}
	

	
	/**
	 * The current frame comes first. For a stack of three frames, the result is name0, separator,
	 * name1, separator, name2; an empty stack gives an empty string.
	 */
	public String getPileAppel() {
		StringBuffer chainePile = new StringBuffer();
		for (int i = 0, n = pcodeStack.size(); i < n; i++) {
			if (i > 0) {
				chainePile.append(messages[51]);
			}
			chainePile.append(getNomPCode(i));
		}
		
		return chainePile.toString();
	}
	
	
	/**
	 * Uses the same empty-component check as getParentEnCours, then casts the component's source
	 * to WDObjet.
	 */
	public WDObjet getSourceEnCours() {
		Composant source = getObjetEnCours();
		if (source == null) {
			WDErreurManager.throwError(WDMSG.formatDefaultMessage(messages[1]));
		}
		return (WDObjet)source.getMaSource();
	}
	
	public int getTaillePileAppel() {
		return pcodeStack.size();
	}

	/**
	 * finPCode pops this frame. A push with no matching pop leaves a stale top frame, which every
	 * lookup keeps reading.
	 */
	public void initPCode(int p_type, Composant p_objet) {
		PCode nouveauPCodeCourant = new PCode(p_type, p_objet);
		pcodeStack.addFirst(nouveauPCodeCourant);
	}
	
	/**
	 * The frame has no component, so component lookups fall through to the callers. The class name
	 * is set to the method name here, and unlike the method and procedure pushes, there is no
	 * stop-request check.
	 */
	public void initPCodeExecConstructeurClasse(String p_methode, WDObjet p_objetAPCode) {
		PCodeClasse nouveauPCodeCourant = new PCodeClasse(1120, null);
		nouveauPCodeCourant.nom = p_methode;
		nouveauPCodeCourant.objetWX = p_objetAPCode;
		nouveauPCodeCourant.nomClasse = p_methode;
		pcodeStack.addFirst(nouveauPCodeCourant);
	}
	

	/**
	 * Same layout as the constructor frame, with type 1121 and no stop-request check.
	 */
	public void initPCodeExecDestructeurClasse(String p_methode, WDObjet p_objetAPCode) {
		PCodeClasse nouveauPCodeCourant = new PCodeClasse(1121, null);
		nouveauPCodeCourant.nom = p_methode;
		nouveauPCodeCourant.objetWX = p_objetAPCode;
		nouveauPCodeCourant.nomClasse = p_methode;
		pcodeStack.addFirst(nouveauPCodeCourant);
	}
	
	public void initPCodeExecMethodeClasse(String p_methode, WDObjet p_objetAPCode, String p_nomClasse) {
		// A pending stop request ends the thread before the frame is pushed, so no half-entered
		// frame remains.
		if (arretDemande) {
			terminerThread(null);
		}
		PCodeClasse nouveauPCodeCourant = new PCodeClasse(1119, null);
		nouveauPCodeCourant.nom = p_methode;
		nouveauPCodeCourant.objetWX = p_objetAPCode;
		nouveauPCodeCourant.nomClasse = p_nomClasse;
		pcodeStack.addFirst(nouveauPCodeCourant);
	}
	/**
	 * Global procedure frame: no component, so lookups fall through to the callers.
	 */
	public void initPCodeExecProcGlobale(String p_nomProc) {
		if (arretDemande) {
			terminerThread(null);
		}
		PCode nouveauPCodeCourant = new PCode(9, null);
		nouveauPCodeCourant.nom = p_nomProc;
		pcodeStack.addFirst(nouveauPCodeCourant);
	}
	
	/**
	 * A pending stop request is handled before the push, as for methods.
	 */
	public void initPCodeExecProcLocale(String p_nomProc, Composant p_objetAPCode) {
		if (arretDemande) {
			terminerThread(null);
		}
		PCode nouveauPCodeCourant = new PCode(10, p_objetAPCode);
		nouveauPCodeCourant.nom = p_nomProc;
		pcodeStack.addFirst(nouveauPCodeCourant);
	}
	
	public final boolean isAppelPCodeActif() {
		return appelPCodeActif;
	}
	
	/**
	 * Reads the flag and, on request, clears it, so a second call with true returns false unless a
	 * new error was reported in between.
	 */
	public final boolean isErreurDetectee(boolean p_reset) {
		boolean erreur=erreurDetectee;
		if (p_reset){
			erreurDetectee=false;
		}
		return erreur;
	}
	
	/**
	 * Checks only the top frame, comparing the component by identity; a null argument matches only
	 * a frame whose component is null.
	 */
	public boolean isExecPCode(int p_type, Composant objetAPCode) {
		boolean estEnCours = false;
		if (!pcodeStack.isEmpty()) {
			PCode pcodeCourant = (PCode)pcodeStack.getFirst();
			estEnCours = pcodeCourant.type == p_type && pcodeCourant.objet == objetAPCode;
		}
		return estEnCours;
	}
	
	/**
	 * True only while no frame is on the stack.
	 */
	public boolean isExecPCodeInitProjet() {
		return pcodeStack.isEmpty();
	}
	
	public final boolean isFonctionHFEnCours() {
		return fonctionHF;
	}
	
	public final boolean isFonctionWLEnCours() {
		return (!idFonctionWL.equals(""));
	}
	
	/**
	 * Scans every frame, from current to oldest. A null component matches any component, so the
	 * result depends only on the type; the first match stops the scan.
	 */
	public final boolean isPCodeEnCours(int p_type, Composant objetAPCode) {
		boolean estEnCours = false;
		if (!pcodeStack.isEmpty()) {
			int taillePile=pcodeStack.size();
			PCode pcodeCourant;
			for(int i=0; i<taillePile; i++){
				pcodeCourant=(PCode)pcodeStack.get(i);
				if (pcodeCourant.type == p_type && (objetAPCode==null || pcodeCourant.objet == objetAPCode)) {
					estEnCours = true;
					break;
				}
			}
		}
		return estEnCours;
	}
	
	/**
	 * Sets both fields; erreurDetectee lets the caller test for a new error without comparing
	 * error objects.
	 */
	public final void notifErreurNonFatale(WDErreurNonFatale p_nfe) {
		derniereErreurNonFatale = p_nfe;
		erreurDetectee=true;
	}
	
	/**
	 * A pending stop request ends the thread before the new function state is recorded. Clearing
	 * erreurDetectee means isErreurDetectee reports only errors since this call. Marking the
	 * thread active lets demanderArretThread wait for it.
	 */
	public void notifExecFoncWL(String p_id, boolean demarrerThread, boolean p_fonctionHF) {
		if (arretDemande) {
			terminerThread(null);
		}
		
		idFonctionWL = p_id;
		erreurDetectee = false;
		fonctionHF = p_fonctionHF;
		
		if (demarrerThread) {
			activerThread();
		}
	}
	
	/**
	 * Releases every frame and every non-null iteration, then sets both stacks to null. The
	 * context must not be used afterward, because most methods dereference pcodeStack; a second
	 * release is harmless thanks to the null checks.
	 */
	@Override
	public void release() {
		if (pcodeStack!=null){
			PCode pcode;
			for(Iterator it=pcodeStack.iterator(); it.hasNext(); ){
				pcode=(PCode)it.next();
				pcode.release();
			}
			pcodeStack.clear();
			pcodeStack=null;
		}
		if (parcoursStack!=null){
			IWDParcours parcours;
			for(Iterator it=parcoursStack.iterator(); it.hasNext(); ){
				parcours=(IWDParcours)it.next();
				if (parcours!=null){
					parcours.release();
				}
			}
			parcoursStack.clear();
			parcoursStack=null;
		}
		derniereErreurNonFatale=null;
	}
	
	
}
