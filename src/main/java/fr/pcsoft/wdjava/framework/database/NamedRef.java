package fr.pcsoft.wdjava.framework.database;

/**
 * Nomenclature contenant : le label à afficher, son libelle, sa valeur associé, un alias et un alias source.
 */
public class NamedRef {
  /**
   * Label affiché.
   */
  private final String label;
  /**
   * Libellé de la nomenclature.
   */
  private final String text;
  /**
   * Valeur stockée dans la base.
   */
  private final String value;
  /**
   * Alias de la nomenclature.
   */
  private final String alias;
  /**
   * Alias de la nomenclature source.
   */
  private final String aliasTarget;

  /**
   * Construit une nomenclature.
   *
   * @param label       label affiché.
   * @param libelle     texte de la nomenclature.
   * @param value       valeur stockée dans la base.
   * @param parent      parent dans la nomenclature.
   * @param aliasParent alias parent dans la nomenclature.
   */
  public NamedRef(String label, String libelle, String value, String parent, String aliasParent) {
    this.label = label;
    this.text = libelle;
    this.value = value;
    this.alias = parent;
    this.aliasTarget = aliasParent;
  }

  /**
   * Renvoie le label de la nomenclature.
   *
   * @return label de la nomenclature.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Renvoie la valeur utilisée en base de la nomenclature.
   *
   * @return valeur de la nomenclature.
   */
  public String getValue() {
    return value;
  }

  /**
   * Renvoie la valeur de l'alias source.
   *
   * @return la valeur de l'alias source, ou une chaîne vide s'il n'y a pas d'alias.
   */
  public String getAliasTarget() {
    return aliasTarget != null ? aliasTarget : "";
  }

  /**
   * Renvoie la valeur de l'alias.
   *
   * @return la valeur de l'alias ou une chaîne vide.
   */
  public String getAlias() {
    return alias != null ? alias : "";
  }

  /**
   * Renvoie le texte associé à la nomenclature.
   *
   * @return texte de la nomenclature.
   */
  public String getText() {
    return text;
  }

  /**
   * Renvoie le fanion indiquant si la nomenclature est associé à un alias.
   *
   * @return le fanion indiquant si la nomenclature est associé à un alias.
   */
  public boolean hasAlias() {
    return alias != null || aliasTarget != null;
  }
}
