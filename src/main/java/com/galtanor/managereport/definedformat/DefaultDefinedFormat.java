/*
 * A pass-through format: its display text is the cell value's string form, and judging returns the
 * cell unchanged.
 */
package com.galtanor.managereport.definedformat;

import bof.complexreport.report.Report;
import bof.complexreport.report.parameter.Parameter;

import com.galtanor.managereport.ReportCellData;

import java.util.List;

public class DefaultDefinedFormat extends AbstractDefinedFormat {
  public DefaultDefinedFormat() {
    // The constructor chain fills in missing arguments with empty strings before reaching the base
    // class.
    this("");
  }

  public DefaultDefinedFormat(String className) {
    this(className, "");
  }

  public DefaultDefinedFormat(String className, String reportId) {
    super(className, reportId);
  }

  @Override
  public String format(
                       ReportCellData cellData,
                       Report report,
                       List<Parameter> paraValList) {
    // The cell value must be non-null, since toString is called on it directly.
    return cellData.getValue().toString();
  }

  @Override
  public Object judgeValue(
                           ReportCellData cellData,
                           Report report,
                           List<Parameter> paraValList) {
    return cellData;
  }
}
