package bof.complexreport.data.source.sql;

/**
 * SQL Order By Column
 */
public class SQLOrderByColumn extends SQLColumn {
	
	private boolean isAscend = true;
		
    
  public SQLOrderByColumn(String name) {
  	this(name, true);
  }
  
  public SQLOrderByColumn(String name, boolean isAscend) {
    this(name, null, String.class, null, null, null, isAscend);
	}
      
    
  public SQLOrderByColumn(String name, String displayName, Class classType, String sqlTableName, String sqlTableDisplayName
          , String sqlTableAlias, boolean isAscend) {
	  super(name, displayName, classType, sqlTableName, sqlTableDisplayName, sqlTableAlias);
	    
	  setAscend(isAscend);
  }
	
    	
	/**
	 * is a asc
	 *
	 * @return is a asc if true; is a desc if false
	 */
	public boolean isAscend() {
		return isAscend;
	}
	
	
	/**
	 * set asc
	 *
	 * @param isAscend is a asc if true; is a desc if false
	 */
	public void setAscend(boolean isAscend) {
		this.isAscend = isAscend;
	}

	
	/**
	 * Get SQL Order By Clumn Display name string
	 * @return Display name string
	 */
	public String toDisplayString() {
		String displayString = super.toDisplayString();  
  	
  	if(isAscend()) {
    	return displayString + " asc"; 
  	} 
  	else {
    	return displayString + " desc"; 
  	}
	}


	/**
	 * Get SQL Orider By Column string
	 * 
	 * @return String 
	 */
	public String toSQLString() {		
		String str = super.toSQLString();

 		if(isAscend())
			return str + " asc";
		else
			return str + " desc";	
	}
		
	
  public String toString() {
  	if(isAscend()) {
    	return super.toString() + " asc"; 
  	} 
  	else {
    	return super.toString() + " desc"; 
  	}
	}
	
	
}
