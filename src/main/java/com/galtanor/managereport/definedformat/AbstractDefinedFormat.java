/*
 * Base for report cell formats. Subclasses turn a cell, its report and the parameter values into
 * display text or a judged value, while the java.text.Format hooks pass text through unchanged.
 */
package com.galtanor.managereport.definedformat;

import bof.complexreport.report.Report;
import bof.complexreport.report.parameter.Parameter;

import com.galtanor.managereport.ReportCellData;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.List;

public abstract class AbstractDefinedFormat extends Format {
  private String className;

  public AbstractDefinedFormat() {
    super();
  }

  /**
   * reportId is accepted but not kept; only className is stored.
   */
  public AbstractDefinedFormat(String className, String reportId) {
    this.className = className;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public abstract String format(
                                ReportCellData cellData,
                                Report report,
                                List<Parameter> paraValList);

  public abstract Object judgeValue(
                                    ReportCellData cellData,
                                    Report report,
                                    List<Parameter> paraValList);

  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    return new StringBuffer(obj.toString());
  }

  @Override
  public Object parseObject(String text, ParsePosition position) {
    return text;
  }
}
