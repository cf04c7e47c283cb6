/*
 * Describes a query as a tree: a Requete holds clauses, and clauses and expressions are lists of
 * further elements such as columns, files, values, parameters, joins or sub-queries. Translation
 * is a double dispatch: each element's getCodeSQL calls the builder method for its own type, and
 * the builder can walk the children through getNbElement and getElementAt. Literal is the one
 * element that returns its own text without calling the builder. Options and aliases are kept per
 * element, and unions are held by the Requete.
 */
package fr.pcsoft.wdjava.framework.query.requete;

import fr.pcsoft.wdjava.framework.database.ColumnInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Description d'une requete : ses clauses et leurs elements (rubriques, fichiers, expressions, valeurs,
 * parametres, jointures, sous-requetes). Chaque element se traduit en SQL par le generateur
 * (SqlRequestBuilder) qui lui correspond.
 */
public class WDDescRequeteWDR
{
    /**
     * Common base of every node in the query tree; subclasses choose the builder method that turns
     * them into SQL.
     */
    public abstract static class Element
    {
        /**
         * The EnumMap holds at most one string per option, and getOption returns null for an
         * option that was never set.
         */
        private final EnumMap<EWDOptionRequete, String> options = new EnumMap<EWDOptionRequete, String>(EWDOptionRequete.class);
        /**
         * The alias defaults to an empty string, never null.
         */
        private String alias = "";

        public abstract String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException;

        public String getAlias()
        {
            return alias;
        }

        public String getOption(EWDOptionRequete option)
        {
            return options.get(option);
        }

        /**
         * False unless a subclass overrides it; Expression is the one shown override, returning
         * its own flag.
         */
        public boolean isNumerique()
        {
            return false;
        }
    }

    /** Element compose d'autres elements. */
    public abstract static class Liste extends Element
    {
        /**
         * Children are kept in insertion order; getElementAt throws IndexOutOfBoundsException for
         * an index outside 0 to getNbElement() - 1.
         */
        private final List<Element> elements = new ArrayList<Element>();

        public int getNbElement()
        {
            return elements.size();
        }

        public Element getElementAt(int index)
        {
            return elements.get(index);
        }
    }

    /**
     * Common type of the query clauses, which lets Requete.getClause find each one by its class.
     */
    public abstract static class Clause extends Liste
    {
    }

    public static class Select extends Clause
    {
        /**
         * The type is 0 unless set otherwise, and it is passed on to the builder through getType.
         */
        private int type = 0;

        public int getType()
        {
            return type;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.selectToSql(this);
        }
    }

    public static class From extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.fromToSql(this);
        }
    }

    public static class Where extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.whereToSql(this);
        }
    }

    public static class GroupBy extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.groupByToSql(this);
        }
    }

    public static class Having extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.havingToSql(this);
        }
    }

    public static class OrderBy extends Clause
    {
        // position du code de la clause dans le SQL genere
        private int positionDebut = -1;
        private int positionFin = -1;

        public int getPositionDebut()
        {
            return positionDebut;
        }

        public void setPositionDebut(int position)
        {
            positionDebut = position;
        }

        public void setPositionFin(int position)
        {
            positionFin = position;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.orderByToSql(this);
        }
    }

    public static class Limit extends Clause
    {
        /**
         * Together these give the builder the kind of limit, the number of records and the number
         * skipped, each 0 by default.
         */
        private int type = 0;
        private int nbEnregs = 0;
        private int offset = 0;

        public int getType()
        {
            return type;
        }

        public int getNbEnregs()
        {
            return nbEnregs;
        }

        public int getOffset()
        {
            return offset;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.limitToSql(this);
        }
    }

    public static class Set extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.setToSql(this);
        }
    }

    public static class Insert extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.insertToSql(this);
        }
    }

    public static class Update extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.updateToSql(this);
        }
    }

    public static class Delete extends Clause
    {
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.deleteToSql(this);
        }
    }

    /**
     * An operator or function applied to its child elements; the builder reads its kind, its name,
     * any raw expression text and whether it yields a number or a string.
     */
    public static class Expression extends Liste
    {
        private int typeOperateurOuFonction = 0;
        private String operateurOuFonction = "";
        private String expression = "";
        private boolean numerique = false;
        private boolean fonctionChaine = false;

        public int getTypeOperateurOuFonction()
        {
            return typeOperateurOuFonction;
        }

        public String getOperateurOuFonction()
        {
            return operateurOuFonction;
        }

        public String getExpression()
        {
            return expression;
        }

        @Override
        public boolean isNumerique()
        {
            return numerique;
        }

        public boolean isFonctionChaine()
        {
            return fonctionChaine;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.expressionToSql(this);
        }
    }

    /**
     * A column, named together with its file and the file's alias.
     */
    public static class Rubrique extends Element
    {
        private String nom = "";
        private String nomFichier = "";
        private String aliasFichier = "";
        /**
         * Stays null when the column is not described in the analysis, so the builder must handle
         * that case.
         */
        private ColumnInfo rubriqueAnalyse = null;

        public String getNom()
        {
            return nom;
        }

        public String getNomFichier()
        {
            return nomFichier;
        }

        public String getAliasFichier()
        {
            return aliasFichier;
        }

        /** Rubrique de l'analyse designee, null si elle n'y est pas decrite. */
        public ColumnInfo getRubriqueAnalyse()
        {
            return rubriqueAnalyse;
        }

        /**
         * The override declares no checked exception, which Java allows when narrowing the base
         * signature.
         */
        @Override
        public String getCodeSQL(SqlRequestBuilder generateur)
        {
            return generateur.columnToSql(this);
        }
    }

    public static class Fichier extends Element
    {
        private String nom = "";

        public String getNom()
        {
            return nom;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur)
        {
            return generateur.fileToSql(this);
        }
    }

    /** Valeur ecrite dans la requete. */
    public static class Literal extends Element
    {
        /**
         * The text is returned as it stands, with no builder call, so it goes into the SQL exactly
         * as stored.
         */
        private String valeur = "";

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur)
        {
            return valeur;
        }
    }

    /**
     * A query parameter, known by name, whose SQL form the builder decides.
     */
    public static class Parametre extends Element
    {
        private String nom = "";

        public String getNom()
        {
            return nom;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.parameterToSql(this);
        }
    }

    /**
     * A join between a left part and a right part, with its ON condition; each part may be a file
     * or another element such as a nested join.
     */
    public static class Jointure extends Element
    {
        private int type = 0;
        private Element partieGauche = null;
        private Element partieDroite = null;
        private Element conditionON = null;

        public int getType()
        {
            return type;
        }

        public Element getPartieGauche()
        {
            return partieGauche;
        }

        public Element getPartieDroite()
        {
            return partieDroite;
        }

        public Element getConditionON()
        {
            return conditionON;
        }

        public boolean isTableGauche()
        {
            // True only when the left part is a Fichier; a nested join or a null part gives false.
            return partieGauche instanceof Fichier;
        }

        public boolean isTableDroite()
        {
            return partieDroite instanceof Fichier;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.joinToSql(this);
        }
    }

    /** Requete (ou sous-requete) : type 1/2 selection, 3 modification, 4 ajout, 5 suppression. */
    public static class Requete extends Element
    {
        private int type = 0;
        private final List<Clause> clauses = new ArrayList<Clause>();
        /**
         * Queries joined to this one by UNION, kept in order and read by index.
         */
        private final List<Requete> unions = new ArrayList<Requete>();
        /**
         * Only meaningful for a sub-query, where it is the left-hand side compared with the
         * sub-query's result.
         */
        private Element operande = null;

        public int getType()
        {
            return type;
        }

        public <T extends Clause> T getClause(Class<T> classe)
        {
            // The scan is linear and returns the first clause that is an instance of the class,
            // e.g. getClause(Where.class) finds the WHERE clause; null means the query has no such
            // clause.
            for (Clause clause : clauses)
                if (classe.isInstance(clause))
                    return classe.cast(clause);
            return null;
        }

        public int getNbRequetesUnion()
        {
            return unions.size();
        }

        public Requete getRequeteUnionAt(int index)
        {
            return unions.get(index);
        }

        /** Operande d'une sous-requete (membre gauche de la comparaison). */
        public Element getOperande()
        {
            return operande;
        }

        @Override
        public String getCodeSQL(SqlRequestBuilder generateur) throws WDInvalidSQLException
        {
            return generateur.requeteToSql(this, null);
        }
    }
}
