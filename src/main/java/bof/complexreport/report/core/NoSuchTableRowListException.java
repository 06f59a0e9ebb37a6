/*
 * A checked exception that carries an optional message and no other state.
 */
package bof.complexreport.report.core;

public class NoSuchTableRowListException extends Exception {
  public NoSuchTableRowListException() {
    super();
  }
  public NoSuchTableRowListException(String s) {
    super(s);
  }
}
