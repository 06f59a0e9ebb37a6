package bof.complexreport.data.source.sql;

import bof.complexreport.data.DataConstants;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Select SQL
 */
public class SelectSQL extends AbstractSQL {
  
	private List selectColumnList = new ArrayList();
	private List sqlTableList = new ArrayList();
	private List whereConditionList = new ArrayList();
	private List orderByColumnList = new ArrayList();
	private List groupByColumnList = new ArrayList();
	
	/**
	 * Only the where conditions use it. While it is null, each where condition renders as empty
	 * text.
	 */
	private Database database = null;
 	

  public SelectSQL() {
	}
	
	
	/**
	 * set database
	 * @param database database
	 */
	public void setDatabase(Database database) {
		this.database = database;
	}
	
	
	/**
	 * get database
	 * @return database
	 */
	public Database getDatabase() {
		return database;
	}
	
	
	/**
	 * get select column counts
	 * @return select column counts
	 */
	public int getSelectColumnCount() {
		return selectColumnList.size();
	}


	/**
	 * get select column
	 * @param index index
	 *
	 * @return a select column according to index
	 */
	public SQLColumn getSelectColumn(int index) {
		return (SQLColumn) selectColumnList.get(index);
	}


	/**
	 * clear all select columns
	 */
	public void clearSelectColumns() {
		selectColumnList.clear();
	}


	/**
	 * add a select column
	 * @param column a select column
	 */
	public void addSelectColumn(SQLColumn column) {
		selectColumnList.add(column);
  }


	/**
	 * get sql table counts
	 * @return sql table counts
	 */
	public int getSQLTableCount() {
		return sqlTableList.size();
	}


	/**
	 * get a sql table
	 * @param index index
	 *
	 * @return a sql table according to index
	 */
	public SQLTable getSQLTable(int index) {
		return (SQLTable)sqlTableList.get(index);
	}


	/**
	 * clear all sql tables
	 */
	public void clearSQLTables() {
		sqlTableList.clear();
	}


	/**
	 * add a sql table
	 * @param table a sql table
	 */
	public void addSQLTable(SQLTable table) {
		sqlTableList.add(table);
	}


	/**
	 * get where join condition counts
	 * @return where join condition counts
	 */
	public int getWhereJoinConditionCount() {
		return whereConditionList.size();
	}
	

	/**
	 * get a where join condition
	 * @param index index
	 *
	 * @return a where join condition according to index
	 */
	public SQLWhereCondition getWhereJoinCondition(int index) {
		return (SQLWhereCondition) whereConditionList.get(index);
	}


	/**
	 * clear all where conditions
	 */
	public void clearWhereConditions() {
		whereConditionList.clear();
	}


	/**
	 * add a where join condition
	 * @param sqlWhereCondition a where join condition
	 */
	public void addWhereCondition(SQLWhereCondition sqlWhereCondition) {
		whereConditionList.add(sqlWhereCondition);
	}
	

	/**
	 * get group by counts
	 * @return group by counts
	 */
	public int getGroupByColumnCount() {
		return groupByColumnList.size();
	}
	
	
	/**
	 * get a group by column
	 * @param index index
	 *
	 * @return a group by column according to index
	 */
	public SQLColumn getGroupByColumn(int index) {
		return (SQLColumn) groupByColumnList.get(index);
	}


	/**
	 * clear all group by column
	 */
	public void clearGroupByColumns() {
		groupByColumnList.clear();
	}


	/**
	 * add a group by column
	 * @param column group by column
	 */
	public void addGroupByColumn(SQLColumn column) {
		groupByColumnList.add(column);
	}

	
	/**
	 * get order by counts
	 * @return order by counts
	 */
	public int getOrderByColumnCount() {
		return orderByColumnList.size();
	}
	
	
	/**
	 * get a order by column
	 * @param index index
	 *
	 * @return a order by column according to index
	 */
	public SQLOrderByColumn getOrderByColumn(int index) {
		return (SQLOrderByColumn) orderByColumnList.get(index);
	}


	/**
	 * clear all order by column
	 */
	public void clearOrderByColumns() {
		orderByColumnList.clear();
	}


	/**
	 * add a order by column
	 * @param column order by column
	 */
	public void addOrderByColumn(SQLOrderByColumn column) {
		orderByColumnList.add(column);
	}

	
	/**
	 * create a sql string
	 *
	 * @return A sql string!
 	 */
	public String createSQLString() {
		// Clauses are added in SQL order: select, from, where, group by, order by.
		StringBuffer sqlBuf = new StringBuffer("select");
		
	  if(selectColumnList.size() > 0) {
			sqlBuf.append(" ");
			sqlBuf.append(createListString(selectColumnList));
	  } else {
	  	// No select columns means every column.
	  	sqlBuf.append(" *");
	  }
	 
		boolean isAddedWhere = false;
		
 		if(sqlTableList.size() > 0) {
			sqlBuf.append(" from ");
			sqlBuf.append(createListString(sqlTableList));
			
			// Join predicates from relations are written only when there is more than one table. A
			// single table's relations are skipped.
			if(sqlTableList.size() > 1) {
				for(int i = 0; i < sqlTableList.size(); i++) {
					SQLTable sqlTable = (SQLTable)sqlTableList.get(i);				
					int columnNameCount = sqlTable.getColumnNameCount();
					
					// Only columns added with addColumnName are scanned, so relations kept under
					// other names never appear.
					for(int c = 0; c < columnNameCount; c++) {
						String columnName = sqlTable.getColumnName(c);
						Relation[] relations = sqlTable.getRelations(columnName);
			
						if(relations != null && relations.length > 0) {
							for(int j = 0; j < relations.length; j++) {
								if(!isAddedWhere) {
									sqlBuf.append(" where ");
									isAddedWhere = true;
								}
								else {
					 				sqlBuf.append(" and ");
								}
								
								// Names here are alias-or-name and are never quoted. Example:
								// alias o, column cid, relation type "=" to table c column id
								// gives "o.cid = c.id".
								sqlBuf.append(getSQLTableDisplayName(sqlTable));
								sqlBuf.append(".");
								sqlBuf.append(columnName);
								sqlBuf.append(" ");
								sqlBuf.append(relations[j].getType());
								sqlBuf.append(" ");
								sqlBuf.append(getSQLTableDisplayName(relations[j].getSQLTable()));
								sqlBuf.append(".");
								sqlBuf.append(relations[j].getColumnName());
							}
						}
					}
				}
			}		
		}
		
		// User conditions follow the join predicates after one and. No parentheses are added, so
		// SQL's and-before-or precedence covers the whole where clause.
		if(whereConditionList.size() > 0) {
			if(!isAddedWhere) {
				sqlBuf.append(" where ");
			}
			else {
			  sqlBuf.append(" and ");
			}
						
			for(int i = 0; i < whereConditionList.size(); i++) {
				SQLWhereCondition sqlWhereCondition = (SQLWhereCondition)whereConditionList.get(i);
				String text = dealWhereCondition(sqlWhereCondition);
				
				// The first condition's join value is never read.
				if(i == 0) {
					sqlBuf.append(text);
				}
				else {
					if(sqlWhereCondition.getJoin() == SQLWhereCondition.AND) {
						sqlBuf.append(" and ");
					}
					else {
						// Any join value other than AND becomes or.
						sqlBuf.append(" or  ");
					}
					
					sqlBuf.append(text);
 				}
			}
		}
		
		if(groupByColumnList.size() > 0) {
			sqlBuf.append(" group by ");
			sqlBuf.append(createListString(groupByColumnList));
		}
		
		if(orderByColumnList.size() > 0) {
			sqlBuf.append(" order by ");
			sqlBuf.append(createListString(orderByColumnList));
		}
 
	  return sqlBuf.toString();
	}
	
	
	/**
	 * Runs a "select * from" query against the database for each condition just to read the column
	 * type. Type 0 passes true to toSQLString, any other type passes false.
	 */
	private String dealWhereCondition(SQLWhereCondition sqlWhereCondition) {
		try {
	  	if(database == null) {
	  		return "";
	  	}
	  
	  	// The query uses the column's real table name, not its alias or display name.
	  	SQLTable sqlTable = new SQLTable(sqlWhereCondition.getSQLColumn().getSQLTableName());
		  DBTableData tmpDBtableData = new DBTableData(database, DataConstants.SQL, 
																"select * from " + sqlTable.toSQLString());
 		
			String columnName = sqlWhereCondition.getSQLColumn().getName();
			int columnIndex = tmpDBtableData.getColumnIndex(columnName);
			int columnType = tmpDBtableData.getColumnType(columnIndex);
			
			if(columnType != 0) {
				return sqlWhereCondition.getSQLColumn().toSQLString() + " " + sqlWhereCondition.getCondition().toSQLString(false);
			}
			else {
				return  sqlWhereCondition.getSQLColumn().toSQLString() + " " +
			          sqlWhereCondition.getCondition().toSQLString(true);   
			}	
		}
  	catch(Exception ex) {
  		// On any failure the condition is still written, using the same false form as a nonzero
  		// type.
  		ex.printStackTrace();
    }
   
   	return sqlWhereCondition.getSQLColumn().toSQLString() + " " + sqlWhereCondition.getCondition().toSQLString(false);
	}
	
	
	/**
	 * The alias is preferred over the name, and neither is quoted.
	 */
	private static String getSQLTableDisplayName(SQLTable sqlTable) {
		if(sqlTable.getAlias() != null) {
			return sqlTable.getAlias();
		}
		
		return sqlTable.getName();
	}
		
	
	/**
	 * Items that are InterfaceSQLName use toSQLString, so order by columns carry asc or desc.
	 * Others use toString. Example: columns a and b give "a, b"; an empty list gives "".
	 */
	private String createListString(List list) {
 		StringBuffer listBuf = new StringBuffer();
		
		for(int i = 0; i < list.size(); i++) {
			if(i != 0) {
  			listBuf.append(", ");
			}
			
			Object obj = list.get(i);
			
			if(obj instanceof InterfaceSQLName) {  		
				listBuf.append(((InterfaceSQLName)obj).toSQLString());
		  }
		  else {
			  listBuf.append(obj.toString());
		  }
		}

		return listBuf.toString();
	}
	


 	/**
	 * read XML data from Element; nothing is read.
	 * @param xmlElement XML Element
   */
  public void readXML(Element xmlElement) {
	}
	

	/**
	 * output XML data to PrintWriter; nothing is written.
	 * @param printwriter A PrintWriter
   */
  public void writeXML(PrintWriter printwriter)  {
	}
  
  
	 /**
 	  * Creates a clone of this object.
 	  * @return a clone of this instance.
 	  * @exception CloneNotSupportedException if the object's class does not support the Cloneable 
 	  *            interface. Subclasses that override the clone method can also throw this exception 
 	  *            to indicate that an instance cannot be cloned. 
 	  */
  	 public Object clone() throws CloneNotSupportedException {
  	 	// The clone shares all five lists and the database with the original, so adding to one
  	 	// changes the other.
  	 	return super.clone();
  	 }

  
}
