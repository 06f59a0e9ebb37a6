package bof.complexreport.data.source.sql;

import bof.complexreport.base.FCloneable;
import bof.complexreport.base.core.ComparatorUtils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SQL Table custom class
 */
public class SQLTable implements InterfaceSQLName, FCloneable {
	
	private String name = "";
	private String displayName = null;
	private String type = TABLE;

	private String alias;
	/**
	 * The three column lists grow separately. Index i matches across them only if callers add to
	 * all three in step.
	 */
	private List columnNameList = new ArrayList();
	private List columnDisplayNameList = new ArrayList();
	private List columnClassTypeList = new ArrayList();
	
	/**
	 * Maps a column name to its list of Relation objects. A key stays only while its list is
	 * non-empty.
	 */
	private Map relationMap = new HashMap();
	
	private Point location = new Point(-1, -1);
	
	public final static String TABLE = "TABLE";
	public final static String VIEW = "VIEW";
	public final static String PROCEDURE = "PROCEDURE";
	
	
  public SQLTable(String name) {
  	this(name, TABLE);
	}

	public SQLTable(String name, String type) {
   	setName(name);
   	setType(type);
	}
	
	
	/**
	 * get name
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	
	/**
	 * set name
	 * @param name name
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * get display name
	 * @return display name
	 */
  public String getDisplayName() {
		return displayName;
  }


	/**
	 * set display name
	 * @param displayName display name
	 */
  public void setDisplayName(String displayName) {
		this.displayName = displayName;
  }
	

	/**
	 * get type
	 * @return type
	 */
	public String getType() {
		return type;
	}
	
	
	/**
	 * set type
	 * @param type type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
	/**
	 * set Alias
	 * @param alias Alias
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	
	/**
	 * get alias
	 * @return alias
	 */
	public String getAlias() {
		return alias;
	}
	
	
	/**
	 * add a column name
	 * @param columnName A column name
	 */
	public void addColumnName(String columnName) {
		columnNameList.add(columnName);
	}
	
	
	/**
	 * get a column name count
	 * @return A column name count
	 */
	public int getColumnNameCount() {
		return columnNameList.size();
	}
	
	
	/**
	 * get a column name
	 * @param index A column name index
	 *
	 * @return A column name
	 */
	public String getColumnName(int index) {
		return (String) columnNameList.get(index);
	}
	

	/**
	 * add a column display name
	 * @param columnName A column display name
	 */
	public void addColumnDisplayName(String columnName) {
		columnDisplayNameList.add(columnName);
	}


	/**
	 * get a column display name
	 * @param index a column index
	 *
	 * @return a column display name
	 */
	public String getColumnDisplayName(int index) {
		return (String) columnDisplayNameList.get(index);
	}


	/**
	 * get a column display name Count
	 *
	 * @return a column display name Count
	 */
	public int getColumnDisplayNameCount() {
		return columnDisplayNameList.size();
	}


	/**
	 * add a column type
	 * @param classType A column class type
	 */
	public void addColumnType(Class classType) {
		columnClassTypeList.add(classType);
	}
	
	
	/**
	 * get a column type count
	 * @return A column type count
	 */
	public int getColumnTypeCount() {
		return columnClassTypeList.size();
	}


	/**
	 * get a column type
	 * @param index A column type index
	 *
	 * @return A column type
	 */
	public Class getColumnType(int index) {
		return (Class) columnClassTypeList.get(index);
	}
	
	/**
	 * add a relation to the table
	 *
	 * @param columnName A column name
	 * @param relation relation to table
	 */
	public void addRelation(String columnName, Relation relation) {
		// The list is created on the first relation for a column. A relation already present by
		// equals is not added again.
		List relationList = (List) relationMap.get(columnName);
		
		if(relationList == null) {
			relationMap.put(columnName, relationList = new ArrayList());
		}
		
		if(!relationList.contains(relation)) {
			relationList.add(relation);
		}
	}


	/**
	 * remove a relation to the table
	 *
	 * @param columnName A column name
	 * @param relation relation to table
	 */
	public void removeRelation(String columnName, Relation relation) {
		// Removing the last relation drops the key as well, so the map never keeps an empty list.
		List relationList = (List) relationMap.get(columnName);
		
		if(relationList != null) {
		  relationList.remove(relation);
			
			if(relationList.size() == 0) {
				relationMap.remove(columnName);
			}
		}
	}


	/**
	 * remove all the relation to a SQLTable
	 */
	public void removeRelationToTable(SQLTable table) {
  	// Only columns added with addColumnName are scanned; relations under other keys stay. Each
  	// pass works on an array copy, so removeRelation may change the stored list inside the loop.
  	for(int i = 0; i < getColumnNameCount(); i++) {
    	Relation[] tc = getRelations(getColumnName(i));
    
    	if(tc != null) {
      	for(int j = 0; j < tc.length; j++) {          
	      	// Matches by SQLTable.equals, so name, alias and type must all agree.
	      	if(tc[j].getSQLTable().equals(table))
	      		removeRelation(getColumnName(i), tc[j]);      
		    }    
    	}  
		}
	}
	

	/**
	 * get all the relations that conect the other tables.
	 *
	 * @return all the relations that conect the other tables.
	 */
	public Relation[] getRelations() {
		// Column order follows HashMap iteration and is unspecified. Within one column, insertion
		// order is kept.
		Iterator valueIterator = relationMap.values().iterator();
		List relationList = new ArrayList();
		
		while(valueIterator.hasNext()) {
			List tmpRelationList = (List)valueIterator.next();

			for(int i = 0; i < tmpRelationList.size(); i++) {
				relationList.add(tmpRelationList.get(i));
			}
		}
		
		Relation[] relations = new Relation[relationList.size()];
		
		relationList.toArray(relations);
		
		return relations;
	}
	
	
	/**
	 * get a relation from the table a column name
	 *
	 * @param columnName A column name
	 *
	 * @return A relation
	 */
	public Relation[] getRelations(String columnName) {
		// Always returns a new array, empty when the column has no relations, never null. Changing
		// it does not touch the stored list.
		List relationList = (List) relationMap.get(columnName);
		
		if(relationList != null) {
			Relation[] relations = new Relation[relationList.size()];
	
			relationList.toArray(relations);
			return relations;
		}
		else {
			return new Relation[]{};
		}
	}


	/**
	 * remove all relations
	 */
  public void removeAllRelations() {
  	relationMap.clear();
	}
	

	/**
	 * set a location
	 *
	 * @param location location
	 */
  public void setLocation(Point location) {
		// Stored by reference, so later changes to the caller's Point show through getLocation.
		this.location = location;
	}


	/**
	 * get a location
	 *
	 * @return location
	 */
	public Point getLocation() {
		return location;
	}
	
	
	/**
	 * Get SQL Table Display name
	 *
	 * @return SQL Table display name
	 */
	public String toDisplayString() {
		if(getDisplayName() != null)
			return getDisplayName();
		else
			return getName();
	}


	/**
	 * Get SQL Table Name
	 *
	 * @return SQL Table Name
	 */
	public String toSQLString() {
		// Only the name is used, never the alias. Example: "order items" becomes "\"order
		// items\"".
		String str = toString();
		
		if(str.indexOf(" ") != -1) 
			return "\"" + str + "\"";
		else
			return str;
	}
	
	
	/**
	 * Indicates whether some other object is "equal to" this one.
	 *
	 * @param object the object to compare with this SQLTable instance.
	 * @return Return the result of the comparison.
	 */
	public boolean equals(Object object) {		
		// Display name, columns, relations and location take no part in equality.
		if(!(object instanceof SQLTable)) {
			return false;
		}
		
		SQLTable newSQLTable = (SQLTable)object;
  		
    //compare 
	    return ComparatorUtils.equals(newSQLTable.getName(), getName()) &&
	    	   ComparatorUtils.equals(newSQLTable.getAlias(), getAlias()) &&	 	   
               ComparatorUtils.equals(newSQLTable.getType(), getType());	
	}
	
	
	/**
	 * get SQL Table Name
	 * @return SQL Table Name
	 */
 	public String toString() {
		return getName();
	}


	 /**
 	  * Creates a clone of this object.
 	  * @return a clone of this instance.
 	  * @exception CloneNotSupportedException if the object's class does not support the Cloneable 
 	  *            interface. Subclasses that override the clone method can also throw this exception 
 	  *            to indicate that an instance cannot be cloned. 
 	  */
  	 public Object clone() throws CloneNotSupportedException {
  	 	// The column lists and each relation list are copied, so adding or removing in the clone
  	 	// leaves the original unchanged. Names, classes and Relation objects are still shared.
  	 	SQLTable cloned = (SQLTable) super.clone();
  	 	cloned.columnNameList = new ArrayList(columnNameList);
  	 	cloned.columnDisplayNameList = new ArrayList(columnDisplayNameList);
  	 	cloned.columnClassTypeList = new ArrayList(columnClassTypeList);
  	 	cloned.relationMap = new HashMap();
  	 	Iterator entryIterator = relationMap.entrySet().iterator();
  	 	while(entryIterator.hasNext()) {
  	 		Map.Entry entry = (Map.Entry) entryIterator.next();
  	 		cloned.relationMap.put(entry.getKey(), new ArrayList((List) entry.getValue()));
  	 	}
  	 	// The location may be null after setLocation(null); the clone then keeps null.
  	 	if(location != null) {
  	 		cloned.location = (Point) location.clone();
  	 	}
  	 	return cloned;
  	 }
	
	
}
