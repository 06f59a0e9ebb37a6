/*
 * DecimalFormat subclass adding no behavior; patterns pass straight to DecimalFormat.
 */
package bof.complexreport.report.cellElement;

import java.text.DecimalFormat;

public class AccountFormat extends DecimalFormat {

  public AccountFormat() {
  }

  public AccountFormat(String pattern) {
    super(pattern);
  }

}
