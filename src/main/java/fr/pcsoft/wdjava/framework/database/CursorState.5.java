package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.exception.HFRemoteException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.hf.jdbc.SqlDialect;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Accès aux données : construction des filtres et des conditions de recherche.
 */
public class CursorState extends WDDataAccess implements DataAccessible, Describable
{
   /**
    * Message fragments used to build conditions and queries, always referred to by index.
    */
   private static final String[] messages;
   
   /**
    * Dernier filtre calculé
    */
   protected NamedRef cachedResult = null;
   /**
    * Indique qu'un filtre a été mémorisé
    */
   protected boolean dirty2 = false;
   
   /**
    * Handle de la session distante
    */
   long handle;
   
   /**
    * Evaluation d'une valeur.
    * @param column
    * @param op
    * @param value
    * @return
    */
   public String evaluateValue(ColumnInfo column, int op, WDObjet value)
   {
      // Cas des clés composées
      if(column!=null && column.isCompositeKey())
      {
         value = convertSeries(column,value);
      }
      
      // Variable de retour du résultat
      String r=null;
      
      // Clé composée binaire évaluée à distance
      if(column.isCompositeKey() && value.isMemoBinaire() && isInvalidState())
      {
         try
         {
            // Extraction de l'identifiant numérique de la colonne
            long keywordId = column.getRemoteId();
            // Evaluation de la requête
            try
            {
               if(op==1)
               {
                  r = getContext().filterEqualBinary(handle,keywordId,value.getDonneeBinaire());
               }
               else
               {
                  // Only operators 1 and 2 have binary remote filters. Any other operator falls
                  // back to the text of the value.
                  if(op != 2)
                  {
                     return evaluateArguments(column,op,new String[]{value.getString()});
                  }
                  r =  getContext().filterLikeBinary(handle,keywordId,value.getDonneeBinaire());
               }
            }
            catch(IllegalArgumentException e)
            {
               // Déclaration de la colonne sur le service distant
               column.register(getContext(),handle);
               // Et relance l'évaluation
               if(op == 1)
               {
                  r =  getContext().filterEqualBinary(handle,keywordId,value.getDonneeBinaire());
               }
               else if(op == 2)
               {
                  r =  getContext().filterLikeBinary(handle,keywordId,value.getDonneeBinaire());
               }
               else
               {
                  r = null;
               }
            }
         }
         catch (HFRemoteException we)
         {
            WDErreurManager.reportException(we);
            r = null;
         }
         catch(SerializableException t)
         {
            WDErreurManager.reportException(t);
            r = null;
         }
         // Regarde si la gestion s'est bien passée
         if(r==null || r.equals(""))
         {
            // Affichage des erreurs survenues lors de l'exécution de la requête
            HfConnectionFacade.showError(getContext());
            // On arrete tout
            return r;
         }
         // Et dans ce cas, nous mémorisons la requête à exécuter.
         cachedResult = new NamedRef("","",r,null,null);
         dirty2 = true;
         return r;
      }
      
      // Avant tout nous lisons la donnée
      String value_s = value.getString();
      
      // Est-ce une liste ?
      if(value_s.startsWith(Describable.SERIES_PREFIX+""))
      {
         return evaluateArguments(column,op,parseList(value_s));
      }
      
      r = evaluateArguments(column,op,new String[]{value.getString()});
      return r;
   }

   /**
    * Evaluation d'une liste de valeurs.
    * @param column
    * @param op
    * @param values
    * @return
    */
   public String evaluateArguments(ColumnInfo column, int op, String[] values)
   {
      // Variable de retour du résultat
      String r=null;
      
      // Ce qui va contenir la chaine du where
      StringBuffer where = new StringBuffer("(");

      // Les composantes d'une clé composée sont concaténées
      if(column.isCompositeKey())
      {
         // Extra values beyond the key's component count are ignored, and missing ones leave the
         // trailing components out. Three values on a two-component key give two operands. Taking
         // the minimum also keeps it.next() within the component names.
         int keywordCount = Math.min(values.length,column.getComponentCount());
         // Parcours des composantes
         Iterator it = column.getComponentNames();

         for(int i=0;i<keywordCount;i++)
         {
            if(i>0)
            {
               where.append(messages[23]);
            }
            // Ajout de la représentation SQL de la valeur
            where.append(buildOperand((ColumnInfo)findParam((String)it.next()),values[i],op,true,false));
         }
      }
      else
      {
         where.append(buildOperand(column,values[0],op,true,false));
      }

      if(isInvalidState())
      {
         // Evaluation de la requête
         try
         {
            long keywordId = column.getRemoteId();
            try
            {
               if(op==1)
               {
                  r = getContext().filterEqualValues(handle,keywordId,values);
               }
               else if(op == 2)
               {
                  r =  getContext().filterLikeValues(handle,keywordId,values);
               }
               else
               {
                  r =  getContext().filterExpression(handle,where.append(")").toString());
               }
            }
            catch(IllegalArgumentException e)
            {
               // Déclaration de la colonne sur le service distant
               column.register(getContext(),handle);
               // Et relance l'évaluation
               if(op == 1)
               {
                  r =  getContext().filterEqualValues(handle,keywordId,values);
               }
               else if(op == 2)
               {
                  r =  getContext().filterLikeValues(handle,keywordId,values);
               }
               else
               {
                  r =  getContext().filterExpression(handle,where.append(")").toString());
               }
            }
         }
         catch (HFRemoteException we)
         {
            WDErreurManager.reportException(we);
            r = null;
         }
         catch(SerializableException t)
         {
            WDErreurManager.reportException(t);
            r = null;
         }
         // Regarde si la gestion s'est bien passée
         if(r==null || r.equals(""))
         {
            // Affichage des erreurs survenues lors de l'exécution de la requête
            HfConnectionFacade.showError(getContext());
            // On arrete tout
            return r;
         }
         // Et dans ce cas, nous mémorisons la requête à exécuter.
         cachedResult = new NamedRef("","",r,null,null);
         dirty2 = true;
      }
      else
      {
         // Nous mémorisons tout simplement la condition
         cachedResult = new NamedRef(where.append(")").toString(),"",column.getName(),null,null);
         dirty2 = true;
         r = column.getName();
      }
      
      // Fin de la fonction
      return r;
   }

   /**
    * Evaluation d'un intervalle et/ou d'une expression de filtre.
    * @param column
    * @param op1
    * @param op2
    * @param expression
    * @return
    */
   public String evaluateBetween(ColumnInfo column, WDObjet op1, WDObjet op2, String expression)
   {
      // Cas des clés composées
      if(column!=null && column.isCompositeKey())
      {
         op1 = convertSeries(column,op1);
         op2 = convertSeries(column,op2);
      }
      
      // Variable de retour du résultat
      String r=null;
      
      if(isInvalidState())
      {
         // Si op2 est nul, alors nous prenons op1
         if(op2==null || op2.isValeurNull())
         {
            // A missing upper value is replaced by the lower one, so a single value is sent as
            // both bounds.
            op2 = op1;
         }
         
         // Evaluation et récupération.
         try
         {
            if(column!=null)
            {
               try
               {
                  r = combineMemoValues(column,op1,op2,expression);
               }
               catch(IllegalArgumentException e)
               {
                  column.register(getContext(),handle);
                  r = combineMemoValues(column,op1,op2,expression);
               }
            }
            else
            {
               // L'expression contient déjà les valeurs.
               r = getContext().filterExpression(handle,expression);
            }
            
            // Mémorisation des données de la requête associée au filtre
            if(r!=null && !r.equals(""))
            {
               // In remote mode the returned string names a parameter of this source, which is
               // then marked as required.
               ColumnInfo d = (ColumnInfo)findParam(r);
               d.setRequired(true);
               
               // Récupère les paramètres
               String rp0 = "",rp1 = "";
               if(op1!=null && !op1.isValeurNull())
               {
                  rp0 = op1.getString();
               }
               if(op2!=null && !op2.isValeurNull())
               {
                  rp1 = op2.getString();
               }
               
               cachedResult = new NamedRef("",expression,r,rp0,rp1);  
               dirty2 = true;
            }
         }
         catch(HFRemoteException qe)
         {
            WDErreurManager.reportException(qe);
         }
         catch(SerializableException t)
         {
            WDErreurManager.reportException(t);
         }

         // Regarde si la gestion s'est bien passée
         if(r==null || r.equals(""))
         {
            // Affichage des erreurs survenues lors de l'exécution de la requête
            HfConnectionFacade.showError(getContext());
         }
      }
      else
      {
         StringBuffer where = new StringBuffer("");
         
         if(column!=null && !(op1==null || op1.isValeurNull()))
         {
            String s = op1.getString();
            
            where.append("(");
            // Remplacement des marqueurs de bornes
            if(!column.isCompositeKey())
            {
               // Bound markers in the value are replaced by the column's first and second bound
               // values before any type conversion. Composite keys skip both steps.
               s = StringUtils.replace(StringUtils.replace(s,String.valueOf(FIRST_BOUND_MARK),column.getFirstBoundValue().toString()),String.valueOf(SECOND_BOUND_MARK),column.getSecondBoundValue().toString());
               if(column.needsConversion())
               {
                  s = column.convert(new WDChaine(s)).toString();
               }
            }

            if(op2!=null && !op2.isValeurNull())
            {
               String s2 = op2.getString();
               // The lower operand is built with operator 16 and the upper one with 32. A series
               // value expands to one operand per component.
               if(s.startsWith(SERIES_PREFIX+""))
               {
                  where.append(buildExpressionListSimple(s, 16, true, null));
               }
               else
               {
                  where.append(buildOperand(column,s,16,true,false));
               }
               where.append(messages[23]);
               if(!column.isCompositeKey())
               {
                  s2 = StringUtils.replace(StringUtils.replace(s2,String.valueOf(FIRST_BOUND_MARK),column.getFirstBoundValue().toString()),String.valueOf(SECOND_BOUND_MARK),column.getSecondBoundValue().toString());
                  if(column.needsConversion())
                  {
                     s2 = column.convert(new WDChaine(s2)).toString();
                  }
               }
               if(s2.startsWith(SERIES_PREFIX+""))
               {
                  where.append(buildExpressionListSimple(s2, 32, true, null));
               }
               else
               {
                  where.append(buildOperand(column,s2,32,true,false));
               }
            }
            else
            {
               // With a single value the condition is built with operator 1.
               if(s.startsWith(SERIES_PREFIX+""))
               {
                  where.append(buildExpressionListSimple(s, 1, true, null));
               }
               else
               {
                  where.append(buildOperand(column,s,1,true,false));
               }
            }
            
            // Fin de la sélection
            where.append(")");
         }
         else
         {
            // With no first value the given column is dropped, so that the column is later deduced
            // from the expression parameters or taken from the default key.
            column=null;
         }
         
         // Filtre
         if(!expression.equals(""))
         {
            // Récupération des paramètres de l'expression
            LinkedList<String>ll = new LinkedList<String>();
            // formatExpression fills ll with the parameter names found in the expression. An empty
            // result stops the evaluation and returns "".
            String f = formatExpression(expression,ll);
            
            if(f.equals(""))
            {
               return "";
            }
            
            // Inclusion dans le where
            if(!where.toString().equals(""))
            {
               where.append(messages[29]).append(f).append(")");
            }
            else
            {
               where.append("(").append(f).append(")");
            }
            
            // Parcours des paramètres trouvés
            for(String paramName : ll)
            {
               // Each parameter that is not a member of this source is reported, naming the
               // parameter and the source.
               if(findParam(paramName)==null)
               {
                  execute(WDMSG.formatMessageArgs2(messages[58],paramName,getName2()));
               }
            }
            
            // With no connection available the evaluation ends and returns "".
            WDHF_Connexion crs = getConnexion2("",true,true);
            if(crs==null) return "";
            // The composed condition is run once against the connection, and a failed execution is
            // reported.
            String sql = crs.getDBAccess().buildSelect(messages[64],buildFilter(null,true),messages[56]+where.toString(),"",1);
            
            if(!crs.getDBAccess().executeQuery(sql,false))
            {
               execute(WDMSG.formatDefaultMessage(messages[76]));
            }
            
            // Si pas de colonne, alors on la déduit des paramètres
            if(column == null && !ll.isEmpty())
            {
               // Colonne retenue
               ColumnInfo dCol = (ColumnInfo)findParam((String)ll.get(0));
               ColumnInfo d;
               
               // Parcours à la recherche du plus grand poids
               Iterator<String> itColumnName = ll.iterator();
               // Picks the column to filter on from the expression parameters: the first unique
               // column wins at once; otherwise the heaviest wins, and on a tie the earlier one
               // stays. Weights 3, 5, 5 give the second parameter.
               while(true)
               {
                  if(!itColumnName.hasNext())
                  {
                     d = dCol;
                     break;
                  }
                  d = (ColumnInfo)findParam((String)itColumnName.next());
                  if(d.isUnique()) break;
                  
                  if(d.getWeight()<=dCol.getWeight()) d = dCol;
                  dCol = d;
               }
               
               // A virtual column cannot carry the filter, so the default key is used in its
               // place.
               if(d.isVirtual())
               {
                  column = getDefaultKey();
               }
               else
               {
                  column = d;
               }
            }
            // Sinon c'est la clé par défaut
            else if(column == null)
            {
               column = getDefaultKey();
            }
         }
         
         // With no column, "" is returned and nothing is cached.
         r = "";
         if(column!=null)
         {
            r = column.getName();
            column.setRequired(true);
            // Null bounds are stored as empty strings.
            cachedResult = new NamedRef(where.toString(),expression,r,op1==null || op1.isValeurNull() ? "" : op1.getString(),op2==null || op2.isValeurNull() ? "" : op2.getString());
            dirty2 = true;
         }
      }
      
      return r;
   }

   /**
    * Mise en forme de la condition sur le champ
    * @param column
    * @param value
    * @param operator
    * @param withTail
    * @param withTable
    * @return
    */
   public String buildOperand(ColumnInfo column,Object value,int operator,boolean withTail,boolean withTable)
   {
      StringBuffer where = new StringBuffer();

      // Identification du champ
      String col = withTable ? column.getFullName() : column.getName();
      
      where.append(col);
      
      String nullOp;
      // A null value with withTail gets a null test instead of a value. Operator 1 uses one form
      // and every other operator the other.
      if(value==null && withTail)
      {
         where.append(operator==1?messages[32]:messages[35]);
         nullOp = where.toString();
      }
      else
      {
         switch(operator)
         {
            case 1 :
               where.append(messages[2]);
               break;
            
            case 2 :
            case 64 :
               // For operators 2 and 64, an exact-search column is compared with the same operator
               // as 1.
               if(column.isExactSearch())
               {
                  where.append(messages[2]);
                  break;
               }
               if(value!=null)
               {
                  // Enveloppe le nom de la colonne selon le type de base
                  if(column.needsConversion() && !isInvalidState() && findConnexion()._getTypeBase()==3)
                  {
                     where = new StringBuffer(SqlDialect.wrap(col,column.getSqlType()));
                  }
                  return where.append(messages[8]).append(getDataAccess().formatValue(column,value.toString(),operator)).toString();
               }
               // A null value without withTail gives a null test for operators 2 and 64.
               return where.append(messages[32]).toString();
               
            case 4 :
               where.append(messages[62]);
               break;
            case 8 : 
               where.append(messages[60]);
               break;
            case 16 :
               where.append(messages[63]);
               break;
            case 32 :
               where.append(messages[61]);
               break;
            // An unknown operator adds nothing between the column and the formatted value.
            default :
               break;
         }
         nullOp = where.append(getDataAccess().formatValue(column,value,operator)).toString();
      }
      
      return nullOp;
   }
   
   public String buildOperandExtended(ColumnInfo column,Object value,int operator,boolean expected,boolean withTail,boolean withTable)
   {
      StringBuffer where = new StringBuffer();

      // Identification du champ
      String col = withTable ? column.getFullName() : column.getName();

      where.append(col);
      
      String nullOp;
      if(value==null && withTail)
      {
         where.append(operator==1?messages[32]:messages[35]);
         nullOp = where.toString();
      }
      else
      {
         if(operator==1)
         {
            where.append(messages[2]);
         }
         else if(operator==2 || operator==64)
         {
            if(!column.isLikeSearch())
            {
               where.append(messages[2]);
            }
            else
            {
               if(value!=null)
               {
                  // Enveloppe le nom de la colonne selon le type de base
                  if(column.needsConversion() && findConnexion()._getTypeBase()==3)
                  {
                     where = new StringBuffer(SqlDialect.wrap(col,column.getSqlType()));
                  }
                  return where.append(messages[8]).append(getDataAccess().formatValue(column,value.toString(),operator)).toString();
               }
               return where.append(messages[32]).toString();
            }
         }
         else
         {
            // For other operators, the comparison used depends on whether the expected direction
            // matches the column's sort order.
            if(expected==column.isAscending())
            {
               where.append(messages[34]);
            }
            else
            {
               where.append(messages[36]);
            }
            
            // Operators 16 and 32 get an extra fragment after the comparison; all others get a
            // single space.
            if(operator!=32 && operator!=16)
            {
               where.append(" ");
            }
            else
            {
               where.append(messages[33]);
            }
         }
         
         nullOp = where.append(getDataAccess().formatValue(column,value,operator)).toString();
      }
      
      return nullOp;
   }

   /**
    * Nom de la source des données du filtre
    * @param column
    * @param standardMode
    * @return
    */
   public String buildFilter(ColumnInfo column,boolean standardMode)
   {
      // Both parameters are ignored, so the result is always the table name.
      return getTableName(true,(ValueFormatter)null);
   }
   
   public String buildExpressionList(String param_s,int filterOperation,boolean expected,boolean withTail,String[] args)
   {
      // Ce qui va contenir la chaine du where
      StringBuffer buffer = new StringBuffer("");
      
      // suppression du préfixe de série
      param_s = param_s.substring(1,param_s.length());

      // Marqueur de borne éventuel en fin de série
      String filter = "";
      // A bound marker at the very end of the series belongs to every item. It is taken off here
      // and appended to each value later.
      if(param_s.endsWith(FIRST_BOUND_MARK+"") || param_s.endsWith(SECOND_BOUND_MARK+""))
      {
         filter = param_s.substring(param_s.length()-1);
         param_s = param_s.substring(0,param_s.length()-1);
      }

      // Parcours de la chaine et décomposition
      String[]columns = StringUtils.split(param_s, SERIES_SEPARATOR+"");
      for(int i=0;i<columns.length;i++)
      {
         // Each item must hold a name and a value, separated by the value separator; the name must
         // be a parameter of this source.
         String[]column = StringUtils.split(columns[i],SERIES_VALUE_SEPARATOR+"");
         
         // Items are joined with the same fragment used between composite key components.
         if(i>0)
         {
            buffer.append(messages[23]);
         }
         
         ColumnInfo column2Convert = (ColumnInfo)findParam(column[0]);
         
         // Conversion de la valeur à l'aide du type de la colonne
         Object keyValue = column2Convert.convert(new WDChaine(column[1]));
         if(!filter.equals(""))
         {
            keyValue = keyValue.toString()+filter;
         }
         
         buffer.append(buildOperandExtended(column2Convert, keyValue, filterOperation, expected, withTail, false));
      }
      
      return buffer.toString();
   }
   
   public String buildExpressionListSimple(String param_s,int filterOperation,boolean doConversion,String[] args)
   {
      // Ce qui va contenir la chaine du where
      StringBuffer buffer = new StringBuffer("");
      
      // suppression du préfixe de série
      param_s = param_s.substring(1,param_s.length());

      // Marqueur de borne éventuel en fin de série
      String filter = "";
      if(param_s.endsWith(FIRST_BOUND_MARK+"") || param_s.endsWith(SECOND_BOUND_MARK+""))
      {
         filter = param_s.substring(param_s.length()-1);
         param_s = param_s.substring(0,param_s.length()-1);
      }

      // Parcours de la chaine et décomposition
      String[]columns = StringUtils.split(param_s, SERIES_SEPARATOR+"");
      for(int i=0;i<columns.length;i++)
      {
         String[]column = StringUtils.split(columns[i],SERIES_VALUE_SEPARATOR+"");
     
         if(i>0)
         {
            buffer.append(messages[23]);
         }
     
         // Unlike buildExpressionList, the value is not converted and the marker is appended to
         // the raw string. doConversion is passed on as withTail.
         buffer.append(buildOperand((ColumnInfo)findParam(column[0]), column[1]+filter, filterOperation, doConversion, false));
      }
      
      return buffer.toString();
   }
   
}
