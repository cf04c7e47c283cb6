/*
 * Turns a procedure name given as text into a reflected Method plus an optional target object,
 * then calls it with WDObjet arguments. chercherProcedure picks a search path from the shape of
 * the name. A dotted name goes to findCallbackTarget, which tries a component, then a procedure
 * collection class, then a ClasseWL class. Prefixed names search the current WL class or the
 * current instance. Plain names walk the current object and its parents, then the project's
 * collections. Every search ends in findMethod, and executerProcWL chains lookup with
 * executerProcedureCallback, using the creerParamCallback overloads to wrap Java values.
 */
package fr.pcsoft.wdjava.framework.indirection;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDVoid;
import fr.pcsoft.wdjava.framework.allocation.ValueAllocator;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.ChampFenetreInterne;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.poo.ChargeurClasse;
import fr.pcsoft.wdjava.framework.poo.ClasseWL;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDCollProc;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.registry.RegistryMarker;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WDCallback {

  public final static int FLAG_NO_AJUSTE_PARAM = 1;
  /**
   * Bit flags that can be combined with OR, so 3 sets both. With this flag, an
   * InvocationTargetException is rethrown instead of being passed to WDErreurManager.
   */
  public final static int FLAG_THROW_EXCEPTION = FLAG_NO_AJUSTE_PARAM << 1;

  /**
   * Indexed by position everywhere below: [0], [1] and [2] serve as name prefixes for WL classes,
   * methods and collection classes, [3] to [5] as message texts, [7] as a segment removed from
   * names, [8] as a marker that blocks the dotted split, and [9] as a prefix.
   */
  private static final String[] strings = new String[] { unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")),
      unscramble(prepare("")) };

  private String             name     = "";
  private Method             callback = null;
  /**
   * Null for callbacks found without a target object; it is passed as-is to Method.invoke.
   */
  private WDObjet            instance = null;

  private WDCallback(String name, Method method) {
    this.name = name;
    this.callback = method;
    // Disables Java access checks so a public method of a non-public class can still be invoked.
    this.callback.setAccessible(true);
  }

  private WDCallback(String name, Method method, WDObjet instance) {
    this.name = name;
    this.callback = method;
    this.instance = instance;
    this.callback.setAccessible(true);
  }

  /**
   * Scans the project's collection names in array order, and the first class with a matching
   * method wins. The callback name is the collection name without the strings[2] prefix, followed
   * by the procedure. Returns null when the array is null or nothing matches.
   */
  private static WDCallback findCollectionProcedure(String strNomProc, int nbParam) {
    WDProjet proj = WDProjet.getInstance();
    String[] arrCollProc = proj.getNomCollectionProcedure();
    if (arrCollProc != null) {
      for (int i = 0; i < arrCollProc.length; i++) {
        String strNomColl = arrCollProc[i];
        String strNomRaccourci;
        try {
          Class classe = ChargeurClasse.chargerClasse(strNomColl);
          if (strNomColl.startsWith(strings[2])) {
            strNomRaccourci = strNomColl.substring(strings[2].length(), strNomColl
                .length());
          } else {
            strNomRaccourci = strNomColl;
          }

          Method method = findMethod(classe, strNomProc, nbParam);
          if (method != null) {
            return new WDCallback(strNomRaccourci + "" + strNomProc, method);
          }
        } catch (Exception e) {
          // A class that fails to load or inspect is skipped, and the scan moves on to the next
          // name.
          continue;
        }
      }
    }
    return null;
  }

  /**
   * Tries three targets in order: an instance method on a matching component, a static-style
   * lookup in a WDCollProc subclass, and a ClasseWL class called on the context's current
   * instance. Only a failure in the last step is logged.
   */
  private static WDCallback findCallbackTarget(String strNomCompl, String strNomProc, int nbParam) {
    String strNom = strNomProc;
    // Normalises the procedure to method naming with the strings[1] prefix and camel case (true),
    // while the qualifier below is converted with false.
    if (!strNom.startsWith(strings[1])) {
      strNom = strings[1] +ValueConverter.toCamelIdentifier(
          strNom, true);
    }
    Composant comp = (Composant) WDIndirection.get2(strNomCompl, 4);

    //test si le nom est un nom de fenetre interne.
    if (comp != null) {
      // Pour une fenêtre interne, la procédure est recherchée dans la
      // fenêtre chargée.
      ChampFenetreInterne fi = comp.checkType(ChampFenetreInterne.class);
      if (fi != null) {
        // If no window is loaded and this returns null, the component step below is skipped.
        comp = (Composant) fi.getFenetreInterneChargee();
      }
    }

    // Only super-fields, windows and RegistryMarker components are searched; any other component
    // falls through to the class lookups.
    if ((comp != null)
        && (comp.isSuperChamp() || comp.isFenetre() || (comp instanceof RegistryMarker))) {
      Method method = findMethod(comp.getClass(), strNom, nbParam);
      if (method != null) {
        return new WDCallback(strNom, method, comp);
      }
    }

    String strNomWD;
    if (!strNomCompl.startsWith(strings[2])) {
      strNomWD = strings[2] + ValueConverter.toCamelIdentifier(strNomCompl,
          false);
    } else {
      strNomWD = strNomCompl;
    }

    // Recherche dans une collection de procédures
    try {
      Class type = WDCollProc.class;
      Class classe = ChargeurClasse.chargerClasse(strNomWD);
      // Guards against a same-named class that is not a procedure collection.
      if (type.isAssignableFrom(classe)) {
        Method method = findMethod(classe, strNom, nbParam);
        if (method != null) {
          return new WDCallback(strNomWD + "" + strNom, method);
        }
      }
    } catch (Exception e) {
    }

    try {
      // On cherche une classe à ce nom
      if (!strNomCompl.startsWith(strings[0])) {
        strNomWD = strings[0] + ValueConverter.toCamelIdentifier(strNomCompl,
            false);
      } else {
        strNomWD = strNomCompl;
      }
      Class<ClasseWL> classeAncetre = ClasseWL.class;
      Class classe = ChargeurClasse.chargerClasse(strNomWD);
      if (classeAncetre.isAssignableFrom(classe)) {
        Method method = findMethod(classe, strNom, nbParam);
        if (method != null) {
          // The target is the instance from the call context, not a new object of the loaded
          // class.
          return new WDCallback(strNomWD + "" + strNom, method, WDAppelContexte.getContexte().getInstanceEnCours());
        }
      }
    } catch (Exception e) {
      DebugLog.reportException(strings[3] + strNomCompl,
          e);
    }

    return null;
  }

  /**
   * Matches public methods, inherited ones included, by name without regard to case. A negative
   * count returns the first name match; otherwise the scan stops at an exact count. When no count
   * matches, the last name match seen is returned. For example, with overloads of one and two
   * parameters and nbParam 3, whichever comes last in getMethods order is returned, and the count
   * check in executerProcedureCallback then trims or rejects the call.
   */
  private static Method findMethod(Class clase, String strProcedure,
      int nombreParametres) {
    Method[] methods = clase.getMethods();
    Method retorno = null;
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equalsIgnoreCase(strProcedure)) {
        retorno = methods[i];
        if (nombreParametres < 0) {
          break;
        }
        int nbParam = retorno.getParameterTypes().length;
        if (nbParam == nombreParametres) {
          break;
        }
      }
    }
    return retorno;
  }

  /**
   * Recherche une procédure utilisateur à partir de son nom et de son nombre de
   * paramètre
   */
  public static WDCallback chercherProcedure(String strNomProc, int nbParam) {
    String strNomProp = strNomProc;

    // Retire une partie du nom si strings[7] y figure
    int iPosProp = strNomProc.indexOf(strings[7]);
    if (iPosProp >= 0) {
      strNomProp = strNomProc.substring(0, iPosProp)
          + strNomProc.substring(iPosProp + strings[7].length(), strNomProc.length());
    }

    Method method = null;
    // Nom qualifié : le dernier point sépare l'objet de la procédure
    int indiceTiret = strNomProp.indexOf('.');
    if (indiceTiret != -1) {
      // When this guard fails, no branch below runs and the method returns null.
      if (strNomProp.indexOf(strings[8]) == -1
          && !strNomProp.startsWith("") && !strNomProp.endsWith("")) {
        // Splits at the last dot, so "A.B.P" gives the qualifier "A.B" and the procedure "P".
        int indiceTiretSup = strNomProp.lastIndexOf('.');
        String strNomCompl = strNomProp.substring(0, indiceTiretSup);
        String strNomProcedure = strNomProp.substring(indiceTiretSup + 1, strNomProp
            .length());
        return findCallbackTarget(strNomCompl, strNomProcedure, nbParam);
      }
    } else if (strNomProp.startsWith(strings[9])) {
      // The first two characters are dropped before conversion, and strNomProc is reused to hold
      // the method name.
      strNomProc = strings[1] + ValueConverter.toCamelIdentifier(strNomProp
          .substring(2), true);

      // Rechercher in WL
      String strClasseWL = WDAppelContexte.getContexte().getNomClasseWLEnCours();
      // An empty class name means the context has no current WL class, so nothing is searched and
      // null is returned.
      if (!strClasseWL.equals("")) {
        String strClasseWLWD;
        if (!strClasseWL.startsWith(strings[0])) {
          strClasseWLWD = strings[0] +strClasseWL;
        } else {
          strClasseWLWD = strClasseWL;
        }

        Class o = null;
        try {
          o = ChargeurClasse.chargerClasse(strClasseWLWD);
        } catch (ClassNotFoundException e) {
          o = null;
        }
        if (o != null) {
          method = findMethod(o, strNomProc, nbParam);
          if (method != null) {
            // No target is stored, so invoke receives null as the instance.
            return new WDCallback(strNomProc, method);
          }
        }
      }
    } else if (strNomProp.startsWith("")) {
      // Drops one leading character and searches the context's current instance.
      strNomProc = strings[1]
          + ValueConverter.toCamelIdentifier(strNomProp.substring(1), true);

      // Recherche sur l'instance en cours
      WDObjet objetEnCours = WDAppelContexte.getContexte().getInstanceEnCours();
      if (objetEnCours != null) {
        method = findMethod(objetEnCours.getClass(), strNomProc, nbParam);
        if (method != null) {
          return new WDCallback(strNomProc, method, objetEnCours);
        }
      }
    } else {
      if (!strNomProp.startsWith(strings[1])) {
        strNomProp = strings[1] + ValueConverter.toCamelIdentifier(strNomProp,
            true);
      }
      // Recherche sur l'objet en cours puis sur ses parents, puis dans les
      // collections de procédures
      Composant comp = WDAppelContexte.getContexte().getObjetEnCours();
      if (comp != null) {
        // Only RegistryMarker objects are searched, the current one first and then each parent
        // outward, so the nearest match wins.
        if (comp instanceof RegistryMarker) {
          method = findMethod(comp.getClass(), strNomProp, nbParam);
          if (method != null) {
            return new WDCallback(strNomProp, method, comp);
          }
        }

        Composant pere = (Composant) comp.getPere();
        while (pere != null) {
          if (pere instanceof RegistryMarker) {
            method = findMethod(pere.getClass(), strNomProp, nbParam);
            if (method != null) {
              return new WDCallback(strNomProp, method, pere);
            }
          }
          pere = (Composant) pere.getPere();
        }
      }
      // Reached even when there is no current object.
      return findCollectionProcedure(strNomProp, nbParam);
    }
    return null;
  }

  /**
   * Each overload allocates a WDObjet with the type code for its Java type and stores the value in
   * it.
   */
  public static final WDObjet creerParamCallback(double nombreReel) {
    WDObjet param = ValueAllocator.allocate(12);
    param.setValeur(nombreReel);
    return param;
  }

  public static final WDObjet creerParamCallback(int nombreEntier) {
    WDObjet param = ValueAllocator.allocate(8);
    param.setValeur(nombreEntier);
    return param;
  }

  public static final WDObjet creerParamCallback(long nombreEntier) {
    WDObjet param = ValueAllocator.allocate(9);
    param.setValeur(nombreEntier);
    return param;
  }

  public static final WDObjet creerParamCallback(WDObjet vParam) {
    // Allocates a new value of vParam's own type and assigns vParam into it.
    WDObjet param = ValueAllocator.allocate(vParam.getTypeVar());
    param.setValeur(vParam);
    return param;

  }

  public static final WDObjet creerParamCallback(String chaine) {
    // The string type depends on WDChaine's ANSI or Unicode setting.
    WDObjet param = ValueAllocator.allocate(WDChaine.getTypeChaineAnsiOuUnicode());
    param.setValeur(chaine);
    return param;
  }

  public static final WDObjet creerParamCallback(boolean valeur) {
    WDObjet param = ValueAllocator.allocate(1);
    param.setValeur(valeur);
    return param;
  }

  /**
   * The number of arguments given is the parameter count used in the lookup. Flag 0 turns trimming
   * on and sends invocation errors to WDErreurManager.handleThrowable.
   */
  public static final WDObjet executerProcWL(String strProcWl, WDObjet... tabParametres) {
    // on cherche la procedure de la classe utilisateur.
    WDCallback info = chercherProcedure(strProcWl, tabParametres.length);
    WDObjet procToReturn = null;
    if (info == null) {
      // If throwError returns normally, the WDVoid below is returned.
      WDErreurManager.throwError(WDMSG.formatMessageArg1(strings[4], strProcWl));

    } else {
      try {
        procToReturn = (WDObjet) info.executerProcedureCallback(tabParametres, 0);

        if (procToReturn != null) {
          return procToReturn;
        }
      } catch (WDException e) {
        // A WDException is propagated unchanged, and any other exception is reported through its
        // message.
        throw e;

      } catch (Exception e) {
        WDErreurManager.throwError(e.getMessage());
      }
    }
    // A null result is reported as a WDVoid named after the procedure.
    procToReturn = new WDVoid(strProcWl);
    return procToReturn;
  }

  /**
   * XORs each character with a key that cycles every five positions (index mod 5), then interns
   * the result.
   */
  private static String unscramble(char[] raw) {
    int len = raw.length;
    for (int i = 0; len > i; i++) {
      char mask;
      switch (i % 5) {
        case 0:
          mask = 'F';
          break;
        case 1:
          mask = ';';
          break;
        case 2:
          mask = 'u';
          break;
        case 3:
          mask = '<';
          break;
        default:
          mask = 's';
          break;
      }
      raw[i] = (char) (mask ^ raw[i]);
    }

    return new String(raw).intern();
  }

  /**
   * Only a string of exactly one character gets an extra XOR on that character; empty and longer
   * strings pass through unchanged.
   */
  private static char[] prepare(String str) {
    char[] arr = str.toCharArray();
    if (arr.length < 2 && arr.length > 0) {
      arr[0] ^= 's';
    }
    return arr;
  }

  /**
   * When there are too many arguments, they are trimmed to the method's count, so a 2-parameter
   * method called with 3 receives the first 2. With FLAG_NO_AJUSTE_PARAM all 3 go to
   * Method.invoke, which rejects a count mismatch with IllegalArgumentException. Too few arguments
   * raise IllegalArgumentException with the name, expected count and given count.
   */
  public Object executerProcedureCallback(WDObjet[] arrParam, int iFlag)
      throws IllegalArgumentException, IllegalAccessException,
      InvocationTargetException {
    WDObjet[] arrParamCorrige;
    int nbParamMeth = getNbParametre();
    int nbParamAppel = arrParam.length;
    Object retorno = null;

    // Plus de paramètres fournis que la méthode n'en attend : on tronque,
    // sauf si FLAG_NO_AJUSTE_PARAM est positionné.
    if (nbParamMeth < nbParamAppel) {
      if ((iFlag & FLAG_NO_AJUSTE_PARAM) != FLAG_NO_AJUSTE_PARAM) {
        arrParamCorrige = new WDObjet[nbParamMeth];
        System.arraycopy(arrParam, 0, arrParamCorrige, 0, nbParamMeth);
      } else {
        arrParamCorrige = arrParam;

      }
    } else {
      // on vérifie que la quantité de paramètre correspond
      if (nbParamMeth != arrParam.length) {
        throw new IllegalArgumentException(WDMSG.formatMessageArgs3(
            strings[5], getNom(), String
                .valueOf(nbParamMeth), String.valueOf(arrParam.length)));
      }
      arrParamCorrige = arrParam;
    }

    try {
      retorno = getCallback().invoke(getInstance(), (Object[]) arrParamCorrige);
    } catch (InvocationTargetException e) {
      // Without FLAG_THROW_EXCEPTION the error is handed to WDErreurManager, and null is returned
      // if that call returns.
      if ((iFlag & FLAG_THROW_EXCEPTION) == FLAG_THROW_EXCEPTION) {
        throw e;
      }
      WDErreurManager.handleThrowable(e);
    }
    return retorno;
  }

  public final Method getCallback() {
    return callback;
  }

  public final WDObjet getInstance() {
    return instance;
  }

  public final int getNbParametre() {
    // Read from reflection on each call.
    return callback.getParameterTypes().length;
  }

  public final String getNom() {
    return name;
  }

  /**
   * Libère les ressources de la procédure Callback
   */
  public void release() {
    // Afterwards the callback must not be used, because getNbParametre and the invocation
    // dereference callback.
    name = null;
    callback = null;
    instance = null;
  }

}
