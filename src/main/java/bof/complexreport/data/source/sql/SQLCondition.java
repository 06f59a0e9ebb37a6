package bof.complexreport.data.source.sql;

/**
 * SQL Condition
 */
public class SQLCondition {

	/**
	 * These codes drive both lookups below; any other value yields an empty operator and an empty
	 * label.
	 */
	public static final int EQUALS = 0;
	public static final int NOT_EQUALS = 1;
	public static final int GREATER_THAN = 2;
	public static final int GREATER_THAN_EQUALS = 3;
	public static final int LESS_THAN = 4;
	public static final int LESS_THAN_EQUALS = 5;
	

  private int op = EQUALS;
	private String string1 = "";
	private String string2 = "";
	

  /**
   * Both strings are inserted as given, with no quoting or escaping.
   */
  public SQLCondition(int op, String string1, String string2) {
   	setOP(op);
    setString1(string1);
    setString2(string2);
  }


	/**
	 * get op
	 * @return op
	 */
  public int getOP() {
		return op;
	}
	
	
	/**
	 * set op
	 * @param op op
	 */
	public void setOP(int op) {
    this.op = op;
	}


	/**
	 * get string1
	 * @return string1
	 */
	public String getString1() {
    return string1;
	}


	/**
	 * set string1
	 * @param string1 string1
	 */
	public void setString1(String string1) {
    this.string1 = string1;
	}
	

	/**
	 * get string2
	 * @return string2
	 */
  public String getString2() {
    return string2;
  }
  

	/**
	 * set string2
	 * @param string2 string2
	 */
	public void setString2(String string2) {
    this.string2 = string2;
	}


	/**
	 * get SQL Condition String
	 * @return SQL Condition String
	 */
	public String toString() {
  	// Example: GREATER_THAN with "a" and "5" gives "a > 5"; an unknown op gives "a  5" with two
  	// spaces.
  	StringBuffer sbuf = new StringBuffer();
  
  	sbuf.append(getString1());
  
  	sbuf.append(" ");
  	sbuf.append(getSQLOPString(getOP()));
  	sbuf.append(" ");
  
  	sbuf.append(getString2());
  
  	return sbuf.toString();
 	}


  /**
   * get op display string according to op number.
   */
  public static String getOPDisplayString(int op) {
    if(op == EQUALS) {
      return "equals";
    }
    else if(op == NOT_EQUALS) {
    	return "not equals";
    }
    else if(op == GREATER_THAN) {
    	return "greater than";
    }
    else if(op == GREATER_THAN_EQUALS) {
    	return "greater than/equals";
    }
    else if(op == LESS_THAN) {
    	return "less than";
    }
    else if(op == LESS_THAN_EQUALS) {
    	return "less than/equals";
	    }
    
	  return "";
	}
	

  /**
   * get op string according to op number.
   */
  public static String getSQLOPString(int op) {
  	if(op == EQUALS) {
    	return "=";
  	}
  	else if(op == NOT_EQUALS) {
    	return "!=";
  	}
  	else if(op == GREATER_THAN) {
    	return ">";
  	}
  	else if(op == GREATER_THAN_EQUALS) {
    	return ">=";
  	}
  	else if(op == LESS_THAN) {
    	return "<";
  	}
  	else if(op == LESS_THAN_EQUALS) {
    	return "<=";
  	}

  	return "";
	}
	
	
}
