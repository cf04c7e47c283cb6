package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.log.DebugLog;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Cache d'enregistrements pour la gestion des requêtes.<br>
 * Cette classe permet de gérer le contenu d'un ensemble d'enregistrement pour lequel il n'est pas nécessaire de
 * rejouer la requête à chaque fois.<br>
 */
public class RecordCache
    implements Describable, Cloneable
{

  /**
   * Texte comparé au filtre pour une valeur booléenne non nulle.
   */
  private static final String   LIT_VAL = decode(toChars(""));
  /**
   * Texte comparé au filtre pour une valeur booléenne nulle.
   */
  private static final String   LIT_FAUX 	= decode(toChars(""));
  
  /**
   * Message d'erreur journalisé lorsque le clonage échoue.
   */
  private static final String   LIT_ERREUR_CLONE 	= decode(toChars(""));

  /**
   * Pourcentage d'occupation maximum du cache.
   */
  public static final float TAILLE_MAX_CACHE = 0.9f;
  /**
   * Cache des informations.
   */
  private Object[]          rows             = new Object[0];
  /**
   * Curseur de lecture.
   */
  private int               position         = 0;
  /**
   * Fanion indiquant si le cache est modifié.
   */
  private boolean           dirty            = false;
  /**
   * Informations sur le modèle.
   */
  private ColumnInfo            columnInfo           = null;
  /**
   * Filtre de restriction du cache.
   */
  private String            filter           = null;
  /**
   * Fanion indiquant si le filtre doit être égal au texte sans tenir compte de la casse
   * (<code>false</code> : le filtre est un préfixe du texte).
   */
  private boolean           ignoreCase       = false;
  /**
   * Fanion indiquant si le cache est prêt à l'emploi.
   */
  private boolean           ready            = true;
  /**
   * Fanion indiquant si le cache est épuisé.
   */
  private boolean           exhausted        = false;
  /**
   * Fanion indiquant si l'on est restreint par le filtre.
   */
  private boolean           filtered         = false;
  /**
   * Liste des marques placées dans la navigation.
   */
  private HashMap           bookmarks        = null;
  /**
   * Enregistrement courant dans le cache.
   */
  private Object[]          current          = null;
  /**
   * Type de requête utilisé pour ce cache.
   */
  private int               type             = 0;
  /**
   * Positions marquées, sautées lors de la navigation dans le cache.
   */
  private int[]             marks            = null;
  /**
   * Indice de la dernière marque placée.
   */
  private int               markCount        = -1;
  /**
   * Fanion indiquant si le cache est dans un état exploitable.
   */
  private boolean           cacheable        = true;
  /**
   * Fanion indiquant que le cache est utilisé.
   */
  private boolean           busy             = false;
  /**
   * Taille d'allocation du cache.
   */
  private int               capacity         = 50;
  /**
   * Clef de la première marque enregistrée.
   */
  private int               minKey     = -1;

  /**
   * Constructeur de la classe.<br>
   * Cette méthode initialise la classe.<br>
   * @param informationModele Informations sur le modèle.
   * @param info Type de requête.
   */
  public RecordCache(ColumnInfo informationModele,int info) {
    super();
    columnInfo = informationModele;
    type = info;
  }

  /**
   * Constructeur de la classe.<br>
   * Cette méthode initialise la classe.<br>
   * @param informationModele Informations sur le modèle.
   * @param typeRequete Type de requête.
   * @param filtre Filtre de restriction du cache.
   * @param filtreCasse Mode de comparaison du filtre.
   * @param filtered Fanion indiquant si l'on est restreint par le filtre.
   */
  public RecordCache(ColumnInfo informationModele,int typeRequete,String filtre,boolean filtreCasse,boolean filtered) {
    super();
    columnInfo = informationModele;
    type = typeRequete;
    filter = filtre;
    ignoreCase = filtreCasse;
    this.filtered =filtered;
  }

  private static final String decode(char[] tabCh) {
    for (int loop=0; tabCh.length > loop; loop++) {
      int key = 37;
      switch (loop%5) {
        case 0:
          key=29;
          break;
        case 1:
          key=66;
          break;
        case 2:
          key=21;
          break;
        case 3:
          key=34;
          break;
        default:
          key=37;
          break;
      }
      tabCh[loop] ^= key;
    }
    return new String(tabCh).intern();
  }
  
  private static final char[] toChars(String chaine){
    char[] resu = chaine.toCharArray();
    if(resu.length<2 && resu.length > 0){
      resu[0]^=0x25;
    }
    return resu;
  }
  
  /**
   * Retourne la taille d'allocation du cache.<br>
   * @return la taille d'allocation du cache.
   */
  public int getCapacity(){
    return capacity;
  }

  /**
   * Clone la classe dans le cadre d'un enregistrement.<br>
   * @param informationModele Informations sur le modèle.
   * @return le clone de la classe.
   */
  public RecordCache cloneWith(ColumnInfo informationModele){
    RecordCache res=null;
    try{
      res = (RecordCache)super.clone();
      // Le nouveau modèle est affecté au clone, l'instance courante garde le sien
      res.columnInfo=informationModele;
      // On clone les lignes pour que le clone ne partage pas le tableau du cache
      if (rows != null){
        res.rows = (Object[])rows.clone();
      }
      if (bookmarks != null) {
        res.bookmarks = (HashMap)bookmarks.clone();
      }
      if (current != null) {
        res.current = (Object[])current.clone();
      }
      if (marks != null) {
        res.marks = (int[])marks.clone();
      }
    } catch (CloneNotSupportedException e){
      DebugLog.logException(LIT_ERREUR_CLONE, e);
      res=this;
    }
    return res;
  }

  /**
   * Positionne l'indice du curseur.<br>
   * @param rang Indice du curseur.
   */
  public void setPosition(int rang) {
    position = rang;
  }

  /**
   * Enregistre une marque de position dans le cache.<br>
   * @param clef Clef de la marque.
   */
  public void saveBookmark(Integer clef) {
    if (bookmarks == null) {
      bookmarks = new HashMap();
    }
    Object[] enregistrement = null;
    if (current != null) {
      enregistrement = current;
    }
    
    CacheEntry cacheEntry = new CacheEntry(this,enregistrement,position);
    
    if (minKey == -1) {
      // Si la clef possédée est la première utilisée, on l'enregistre comme
      // clef minimum
      minKey = clef.intValue();
    }
    bookmarks.put(clef, cacheEntry);
  }

  /**
   * Enlève une marque de la liste des marques du cache.
   * @param clef Clef de la marque.
   */
  public void removeBookmark(Integer clef) {
    if (bookmarks != null) {
      bookmarks.remove(clef);
    }
  }

  /**
   * Se positionne sur une marque du cache.
   * @param clef Clef de la marque du cache.
   * @param info Informations sur la dernière requête.
   * @param supprimer Fanion de conservation de la marque : à <code>false</code>, la marque est enlevée du cache.
   */
  public void seekBookmark(Integer clef,int info,boolean supprimer) {
    if (bookmarks == null) {
      // Si le cache ne contient pas de marques, il doit être considéré
      // comme inexploitable
      reset(info);
      current = null;
    }
    else {
      CacheEntry cacheEntry = (CacheEntry)bookmarks.get(clef);
      if (minKey == -1 || clef.intValue() < minKey || cacheEntry == null) {
        // Si la marque recherchée n'existe pas ou si elle est inférieure à
        // la marque inaugurale, le cache doit être considéré comme inexploitable
        reset(info);
        setBusy(true);
        if (cacheEntry == null || cacheEntry.getRecord() == null) {
          // Si la marque n'a pas encore été enregistrée dans le cache
          // ou si elle n'était pas définie (pas d'enregistrement courant),
          // l'enregistrement courant devient null
          current = null;
        }
        else {
          current = cacheEntry.getRecord();
        }
        if (!supprimer) {
          // La marque n'est pas conservée : on l'enlève du cache
          removeBookmark(clef);
        }
      }
      else {
        // La marque existe : on retourne à l'indice enregistré dans le cache
        position = cacheEntry.getPosition();
        current = cacheEntry.getRecord();
        if (!supprimer) {
          // La marque n'est pas conservée : on l'enlève du cache
          removeBookmark(clef);
        }
      }
    }
  }

  /**
   * Positionne le filtre du cache.<br>
   * @param filtre Filtre de restriction du cache.
   */
  public void setFilter(String filtre) {
    filter = filtre;
  }

  /**
   * Positionne le fanion indiquant si le cache est prêt à l'emploi.
   * @param etat Etat du cache : <code>true</code> s'il est prêt à l'emploi, <code>false</code> dans le cas contraire.
   */
  public void setReady(boolean etat) {
    ready = etat;
  }

  /**
   * Positionne l'enregistrement courant dans le cache.
   * @param enregistrement Nouvel enregistrement courant.
   */
  public void setCurrent(Object[] enregistrement) {
    current = enregistrement;
  }

  /**
   * Ajoute un enregistrement dans le cache.<br>
   * @param enregistrement Enregistrement à ajouter dans le cache.
   * @param rang Rang de l'enregistrement.
   */
  public void putRow(Object[] enregistrement,int rang) {
    if (rang == 0) {
      // On reinitialise le tableau pour la lecture suite à une exécution de
      // requête
      rows = new Object[capacity];
    }
    if (rang >= capacity) {
      // On double la taille du cache
      capacity *= 2;
      Object[] cacheTmp = new Object[capacity];
      System.arraycopy(rows, 0, cacheTmp, 0, rows.length);
      rows = cacheTmp;
    }
    rows[rang] = enregistrement;
  }

  /**
   * Teste si un enregistrement répond aux deux conditions suivantes :
   * <ul>
   * <li>Soit l'enregistrement et le filtre sont nuls.</li>
   * <li>Soit l'enregistrement n'est pas nul et sa chaine d'affichage répond aux critères du filtre.</li>
   * </ul>
   * @param enregistrement Enregistrement à tester contre le filtre appliqué au cache.
   * @return <code>true</code> si l'enregistrement passe les tests, <code>false</code> dans le cas contraire.
   */
  public boolean matches(Object enregistrement) {
    boolean resultat = false;

    if (enregistrement == null) {
      resultat = filter == null;
    }
    else {
      String text = enregistrement.toString();

      switch (columnInfo.getType()) {
        case 14:
          if (enregistrement instanceof Timestamp) {
            text = new java.sql.Date(((Timestamp)enregistrement).getTime()).toString();
          }
          break;
        case 11:
          if (enregistrement instanceof Timestamp) {
            text = new java.sql.Time(((Timestamp)enregistrement).getTime()).toString();
          }
          break;
        case 37:
          if (enregistrement instanceof Number) {
            int valeur = ((Number)enregistrement).intValue();
            if(valeur==0) {
              text=LIT_FAUX;
            }
            else {
              text=LIT_VAL;
            }
          }
          break;
        default:       
          break;
      }
      
      if (columnInfo.isText() || columnInfo.isTextMemo()) {
        if (filter == null || (ignoreCase && text.compareToIgnoreCase(filter) == 0) || (!ignoreCase && text.toLowerCase().startsWith(filter.toLowerCase()))) {
          resultat = true;
        }
      }
      else {
        if (filter == null || text.equals(filter)) {
          resultat = true;
        }
      }
    }
    return resultat;
  }

  /**
   * Charge l'enregistrement qui se trouve <code>nb</code> après le rang courant.
   * @param nb Saut à appliquer au rang courant.
   * @param etatCurseur Etat du curseur mis à jour par cette fonction.
   * @return Le nouvel enregistrement courant.
   */
  public Object[] skipForward(int nb,CursorState etatCurseur) {
    int destination = position + nb;

    // Chaque position marquée entre la position courante et la destination
    // est sautée
    if (marks != null) {
      for (int compteur = 0; compteur <= markCount; compteur++) {
        int position = marks[compteur];
        if (position >= this.position && position <= destination) {
          destination++;
        }
      }
    }

    if (destination >= 0 && destination < rows.length) {
      // L'indice <code>destination</code> est dans la plage de validité du
      // cache (on évalue à ce moment car il est possible de sauter de "beaucoup"
      // de position)
      Object[] resultat = (Object[])rows[destination];
      if (resultat != null) {
        etatCurseur.setEnabled(false);
        etatCurseur.setAtEnd(true);
        position = destination;
        current = resultat;
        return resultat;
      }
    }

    // Soit la position est hors du cache soit à la bonne position se trouve un
    // <code>null</code> : on force la lecture en interne.
    etatCurseur.setEnabled(true);
    etatCurseur.setAtEnd(false);
    return null;
  }

  /**
   * Charge l'enregistrement qui se trouve <code>nb</code> avant le rang courant.
   * @param nb Saut à appliquer au rang courant.
   * @param etatCurseur Etat du curseur mis à jour par cette fonction.
   * @return Le nouvel enregistrement courant.
   */
  public Object[] skipBackward(int nb,CursorState etatCurseur) {
    int destination = position - nb;

    // Chaque position marquée entre la destination et la position courante
    // est sautée
    if (marks != null) {
      for (int compteur = markCount; compteur >= 0; compteur--) {
        int marque = marks[compteur];
        if (marque <= position && marque >= destination) {
          destination--;
        }
      }
    }

    if (destination >= 0 && destination < rows.length) {
      Object[] resultat = (Object[])rows[destination];
      if (resultat != null) {
        etatCurseur.setEnabled(false);
        etatCurseur.setAtEnd(true);
        position = destination;
        current = resultat;
        return resultat;
      }
    }

    // Soit la position est hors du cache soit à la bonne position se trouve un
    // <code>null</code> : on force la lecture en interne.
    etatCurseur.setEnabled(true);
    etatCurseur.setAtEnd(false);
    return null;
  }

  /**
   * Se positionne sur l'enregistrement suivant la position courante dans le cache.
   * @param etatCurseur Etat du curseur mis à jour par cette fonction.
   * @return Le nouvel enregistrement courant.
   */
  public Object[] next(CursorState etatCurseur) {
    int positionTmp = position + 1;
    while (isMarked(positionTmp)) {
      positionTmp++;
      position++;
    }

    if (positionTmp >= 0 && positionTmp < rows.length) {
      // L'indice <code>destination</code> est dans la plage de validité du
      // cache (on évalue à ce moment car il est possible de sauter de "beaucoup"
      // de position)
      Object[] ligneLue = (Object[])rows[positionTmp];
      if (ligneLue != null) {
        etatCurseur.setEnabled(false);
        // On teste si pour l'instant on reste dans le filtre ; dans le cas contraire,
        // il faut forcer la récupération au prochain coup.
        position++;

        boolean resultat;
        if (columnInfo.isCoded()) {
          resultat = matches(HfConnectionFacade.getCodedValue(columnInfo.getCoding(), columnInfo, columnInfo.getValue(ligneLue)));
        }
        else {
          resultat = matches(ligneLue[columnInfo.getIndex()]);
        }
        etatCurseur.setAtEnd(resultat);

        if (filtered && !etatCurseur.isFound()) {
          etatCurseur.setEnabled(true);
          return null;
        }
        current = ligneLue;
        return ligneLue;
      }
    }

    // Soit la position est hors du cache soit à la bonne position se trouve un
    // <code>null</code> : on force la lecture en interne.
    etatCurseur.setEnabled(true);
    etatCurseur.setAtEnd(false);
    return null;
  }

  /**
   * Positionne le type de requête utilisé pour ce cache.
   * @param type Type de requête.
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * Vérifie si un enregistrement est séparé des autres par une marque.<br>
   * @param position Position sur laquelle on veut vérifier la présence d'une marque.
   * @return <code>true</code> si la position est marquée, <code>false</code> dans le cas contraire.
   */
  public boolean isMarked(int position) {
    return marks != null && Arrays.binarySearch(marks, position) >= 0;
  }

  /**
   * Se positionne sur l'enregistrement précédent la position courante dans le cache.
   * @param etatCurseur Etat du curseur mis à jour par cette fonction.
   * @return Le nouvel enregistrement courant.
   */
  public Object[] previous(CursorState etatCurseur) {
    int positionTmp = position - 1;
    // On échappe la position courante si besoin
    while (isMarked(positionTmp)) {
      positionTmp--;
      position--;
    }
    if (positionTmp >= 0 && positionTmp < rows.length) {
      // L'indice <code>destination</code> est dans la plage de validité du
      // cache (on évalue à ce moment car il est possible de sauter de "beaucoup"
      // de position)
      Object[] ligneLue = (Object[])rows[positionTmp];
      if (ligneLue != null) {
        etatCurseur.setEnabled(false);
        // On teste si pour l'instant on reste dans le filtre ; dans le cas contraire,
        // il faut forcer la récupération au prochain coup.
        position--;
        boolean resultat;
        if (columnInfo.isCoded()) {
          resultat = matches(HfConnectionFacade.getCodedValue(columnInfo.getCoding(), columnInfo, columnInfo.getValue(ligneLue)));
        }
        else {
          resultat = matches(ligneLue[columnInfo.getIndex()]);
        }
        etatCurseur.setAtEnd(resultat);
        if (filtered && !etatCurseur.isFound()) {
          etatCurseur.setEnabled(true);
          return null;
        }
        current = ligneLue;
        return ligneLue;
      }
    }

    // Soit la position est hors du cache soit à la bonne position se trouve un
    // <code>null</code> : on force la lecture en interne.
    etatCurseur.setEnabled(true);
    etatCurseur.setAtEnd(false);
    return null;
  }

  /**
   * Se positionne sur le dernier enregistrement du cache.
   * @param etatCurseur Etat du curseur mis à jour par cette fonction.
   * @return Le nouvel enregistrement courant.
   */
  public Object[] last(CursorState etatCurseur) {
    int positionTmp = rows.length - 1;
    while (isMarked(positionTmp)) {
      positionTmp--;
    }
    if (positionTmp >= 0 && positionTmp < rows.length) {
      // L'indice <code>destination</code> est dans la plage de validité du
      // cache (on évalue à ce moment car il est possible de sauter de "beaucoup"
      // de position)
      Object[] ligneLue = (Object[])rows[positionTmp];
      if (ligneLue != null) {
        etatCurseur.setEnabled(false);
        position = positionTmp;
        // On teste si pour l'instant on reste dans le filtre ; dans le cas contraire,
        // il faut forcer la récupération au prochain coup.
        boolean resultat;
        if (columnInfo.isCoded()) {
          resultat = matches(HfConnectionFacade.getCodedValue(columnInfo.getCoding(), columnInfo, columnInfo.getValue(ligneLue)));
        } else {
          resultat = matches(ligneLue[columnInfo.getIndex()]);
        }
        etatCurseur.setAtEnd(resultat);
        if (filtered && !etatCurseur.isFound()) {
          etatCurseur.setEnabled(true);
          return null;
        }
        current = ligneLue;
        return current;
      }
    }

    // Soit la position est hors du cache soit à la bonne position se trouve un
    // <code>null</code> : on force la lecture en interne.
    etatCurseur.setEnabled(true);
    etatCurseur.setAtEnd(false);
    return null;
  }

  /**
   * Se positionne sur le premier enregistrement du cache.
   * @param etatCurseur Etat du curseur mis à jour par cette fonction.
   * @return Le nouvel enregistrement courant.
   */
  public Object[] first(CursorState etatCurseur) {
    int positionTmp = 0;
    while (isMarked(positionTmp)) {
      positionTmp++;
    }
    if (positionTmp >= 0 && positionTmp < rows.length) {
      // L'indice <code>destination</code> est dans la plage de validité du
      // cache (on évalue à ce moment car il est possible de sauter de "beaucoup"
      // de position)
      Object[] ligneLue = (Object[])rows[positionTmp];
      if (ligneLue != null) {
        etatCurseur.setEnabled(false);
        position = positionTmp;
        // On teste si pour l'instant on reste dans le filtre ; dans le cas contraire,
        // il faut forcer la récupération au prochain coup.
        boolean resultat;
        if (columnInfo.isCoded()) {
          resultat = matches(HfConnectionFacade.getCodedValue(columnInfo.getCoding(), columnInfo, columnInfo.getValue(ligneLue)));
        }
        else {
          resultat = matches(ligneLue[columnInfo.getIndex()]);
        }
        etatCurseur.setAtEnd(resultat);
        if (filtered && !etatCurseur.isFound()) {
          etatCurseur.setEnabled(true);
          return null;
        }
        current = ligneLue;
        return current;
      }
    }

    // Soit la position est hors du cache soit à la bonne position se trouve un
    // <code>null</code> : on force la lecture en interne.
    etatCurseur.setEnabled(true);
    etatCurseur.setAtEnd(false);
    return null;
  }

  /**
   * Marque la position courante ; les positions marquées sont sautées lors de la navigation.
   */
  public void addMark() {
    if (marks == null) {
      marks = new int[capacity];
      Arrays.fill(marks, Integer.MAX_VALUE);
      markCount = -1;
    }
    markCount++;
    marks[markCount] = position;
    Arrays.sort(marks);
  }

  /**
   * Positionne la taille d'origine du cache.
   * @param taille Taille d'allocation du cache.
   */
  public void setCapacity(int taille) {
    capacity = taille;
  }

  /**
   * Positionne le fanion indiquant si le cache est exploitable.
   * @param mettreAJour Nouvel état du fanion.
   */
  public void setCacheable(boolean mettreAJour) {
    cacheable = mettreAJour;
  }

  /**
   * Renvoie l'indice courant du cache.<br>
   * @return Indice courant du cache.
   */
  public int getPosition() {
    return position;
  }

  /**
   * Positionne l'indicateur de cache modifié ou non.<br>
   * @param cacheModifie Indicateur de cache modifié
   */
  public void setDirty(boolean cacheModifie) {
    dirty = cacheModifie;
  }

  /**
   * Renvoie l'indicateur de cache modifié.<br>
   * @return <code>true</code> si le cache est modifié, <code>false</code> dans le cas contraire.
   */
  public boolean isDirty() {
    return dirty;
  }

  /**
   * Renvoie les lignes contenues dans le cache.
   * @return Lignes contenues dans le cache.
   */
  public Object[] getRows() {
    return rows;
  }

  /**
   * Détermine si le cache est épuisé.
   * @return Etat du cache.
   */
  public boolean isExhausted() {
    return exhausted;
  }

  /**
   * Détermine l'état d'activité d'un cache.
   * @return <code>true</code> si le cache est vide, <code>false</code> dans le cas contraire.
   */
  public boolean isEmpty() {
    return rows == null || rows.length == 0;
  }

  /**
   * Retourne le filtre appliqué au cache.<br>
   * @return le filtre appliqué au cache ou <code>null</code> s'il n'y en a pas.
   */
  public String getFilter() {
    return filter;
  }

  /**
   * Détermine si le cache est utilisable pour le curseur courant.
   * @return <code>true</code> si le cache est utilisable, <code>false</code> dans le cas contraire.
   */
  public boolean isCacheable() {
    return cacheable;
  }

  /**
   * Libère les ressources utilisées par le cache.<br>
   */
  public void dispose() {
    if (rows != null) {
      int tailleTableau = rows.length;
      for (int compteur = 0; compteur < tailleTableau; compteur++) {
        rows[compteur] = null;
      }
      rows = null;
    }
    columnInfo = null;
    filter = null;
    if (bookmarks != null) {
      bookmarks.clear();
      bookmarks = null;
    }
    current = null;
    marks = null;
  }

  /**
   * Renvoie le type de requête utilisée pour ce cache.<br>
   * @return type de requête.
   */
  public int getType() {
    return type;
  }

  /**
   * Réinitialise le cache (à utiliser avant une commande par exemple).<br>
   * @param info Informations sur la dernière requête.
   */
  public void reset(int info) {
    if (rows != null) {
      int tailleTableau = rows.length;
      for (int compteur = 0; compteur < tailleTableau; compteur++) {
        rows[compteur] = null;
      }
      rows = new Object[0];
    }
    marks = null;
    minKey = -1;
    position = 0;
    type = info;
    exhausted = dirty = false;
    busy = false;
    ready = true;
  }

  /**
   * Détermine si le cache est en cours d'utilisation.
   * @return <code>true</code> si le cache est utilisé, <code>false</code> dans le cas contraire.
   */
  public boolean isBusy() {
    return busy;
  }

  /**
   * Détermine si le filtre doit être égal au texte sans tenir compte de la casse.
   * @return <code>true</code> pour une égalité sans casse, <code>false</code> pour un préfixe.
   */
  public boolean isIgnoreCase() {
    return ignoreCase;
  }

  /**
   * Détermine si le cache est prêt à l'emploi.
   * @return <code>true</code> si le cache est prêt, <code>false</code> dans le cas contraire.
   */
  public boolean isReady() {
    return ready;
  }

  /**
   * Positionne l'utilisation du cache.
   * @param cacheUtilise Nouvel état d'utilisation du cache.
   */
  public void setBusy(boolean cacheUtilise) {
    busy = cacheUtilise;
  }

  /**
   * Renvoie le curseur courant.
   * @return Curseur courant.
   */
  public Object[] getCurrent() {
    return current;
  }

  /**
   * Indique si le cache est restreint par le filtre.
   * @return <code>true</code> si le cache est filtré, <code>false</code> dans le cas contraire.
   */
  public boolean isFiltered() {
    return filtered;
  }
}
