/*
 * Report pane bound to a SubmitForm. The constructors chain down to a blank form with no grid, and
 * getSubmitForm casts the pane's current report back to SubmitForm.
 */
package bof.complexreport.cell;

import bof.complexreport.report.SubmitForm;

/**
 * 填报的单元格
 */
public class JSubmitForm extends ReportPane {

    public JSubmitForm() {
        this(new SubmitForm());
    }

    public JSubmitForm(SubmitForm subForm) {
        this(subForm, null);
    }

    public JSubmitForm(SubmitForm subForm, Grid grid) {
        super(grid);
        setReport(subForm);
    }

    /**
     * 获取填报对象
     * 
     * @return 填报对象
     */
    public SubmitForm getSubmitForm() {
        return (SubmitForm) getReport();
    }

    /**
     * 设置填报对象
     */
    public void setSubmitForm(SubmitForm subForm) {
        this.setReport(subForm);
    }
}
