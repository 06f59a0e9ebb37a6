package bof.complexreport.data.source.sql;

import bof.complexreport.base.XMLable;
import bof.complexreport.data.core.Compare;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * SQL Where condition
 */
public class SQLWhereCondition implements XMLable {

	/**
	 * join links this condition to the one before it. SelectSQL ignores it on the first condition
	 * and writes or for any value other than AND.
	 */
	public static final int AND = 0;
	public static final int OR = 1;
	

	private int join;
	private SQLColumn sqlColumn;
	private Compare condition;


  public SQLWhereCondition(int join, SQLColumn sqlColumn, Compare condition) {
  	setJoin(join);
  	setSQLColumn(sqlColumn);
  	setCondition(condition);
  }


	/**
	 * get join type ( and or or )
	 * @return join type ( and or or )
	 */
	public int getJoin() {
		return join;
	}
	
	
	/**
	 * set join type ( and, or ) 
	 * @param join join type ( and ,or )
	 */
	public void setJoin(int join) {
  	this.join = join;
	}
	
	
	/**
	 * get SQL Column
	 * @return sql column
	 */
	public SQLColumn getSQLColumn() {
		return sqlColumn;
	}
	
	
	/**
	 * set sql column
	 * @param sqlColumn sql column
	 */
	public void setSQLColumn(SQLColumn sqlColumn) {
		this.sqlColumn = sqlColumn;
	}
	
	
	/**
	 * get condition
	 * @return condition
	 */
	public Compare getCondition() {
		return condition;
	}
	
	
	/**
	 * set condition
	 * @param condition condition
	 */
	public void setCondition(Compare condition) {
		this.condition = condition;
	}
	
	
	/**
	 * Creates a clone of this object.
	 */
  public Object clone() throws CloneNotSupportedException  {
  	// Uses Object.clone, so any copy shares the column and condition objects with the original.
  	return super.clone();
  }
  	

	/**
	 * read XML data from Element; nothing is read.
	 *
	 * @param xmlElement the element from where XML data would be read.
	 */
	public void readXML(Element xmlElement) {
	}
	
	
	/**
	 * output XML data to PrintWriter; nothing is written.
	 *
	 * @param printwriter the object to where XML data would be written.
   */
  public void writeXML(PrintWriter printwriter)  {
	}
		
	
}
