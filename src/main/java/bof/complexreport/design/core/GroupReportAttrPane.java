/*
 * A form for a group report's GroupReportAttr: a spinner for the detail repeat count before a page
 * break, five check boxes for blank-detail, footer placement, hide-detail and grand-total options,
 * and two page-info combo boxes for the report header and footer. populate copies each attribute
 * into its control and update writes each control back into the same attribute object, field for
 * field, so the two methods must stay in step when an option is added. Both do nothing for a null
 * report.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.GroupReportAttr;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class GroupReportAttrPane extends JPanel {
	private JSpinner startRepeatRowSpinner;
	private JCheckBox makeUpBlankDetailAreaCheckBox;
	private JCheckBox pageFooterBottomCheckBox;
	
	private JCheckBox pageFooterUnderReportFooterCheckBox;

	private JCheckBox hideDetailCheckBox;
	
	private JCheckBox lastShowGrandCheckBox;
	
	private PageInforComboBox reportHeaderPageComboBox;
	private PageInforComboBox reportFooterPageComboBox;

	public GroupReportAttrPane() {
		// Eight rows of one column, but seven components are added below, so the last row stays
		// empty.
		this.setLayout(new GridLayout(8, 1, 4, 2));

		JPanel pageBreakAfterDetailRepeatTimesPane = new JPanel();
		this.add(pageBreakAfterDetailRepeatTimesPane);
		pageBreakAfterDetailRepeatTimesPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		pageBreakAfterDetailRepeatTimesPane.add(new JLabel(Inter
				.getLocText("GroupReport-Page_Break_After_Detail_Repeat_Times")
				+ ":"));

		// A default SpinnerNumberModel starts at Integer 0, steps by 1 and has no minimum or
		// maximum.
		startRepeatRowSpinner = new JSpinner(new SpinnerNumberModel());
		pageBreakAfterDetailRepeatTimesPane.add(startRepeatRowSpinner);

		// JSpinner前面的编辑器改变一下长度
		JFormattedTextField startRepeatRowTextField = ((JSpinner.DefaultEditor) startRepeatRowSpinner
				.getEditor()).getTextField();
		// Two columns keep the field narrow; the cast above holds because a number model gets a
		// JSpinner.NumberEditor, which extends DefaultEditor.
		startRepeatRowTextField.setColumns(2);

		makeUpBlankDetailAreaCheckBox = new JCheckBox(Inter
				.getLocText("GroupReport-Make_Up_Blank_Detail_Area"));
		this.add(GUICoreUtils.createFlowPane(makeUpBlankDetailAreaCheckBox,
				FlowLayout.LEFT));

		pageFooterBottomCheckBox = new JCheckBox(Inter
				.getLocText("GroupReport-Set_Page_Footer_To_Page_Bottom"));
		this.add(GUICoreUtils.createFlowPane(pageFooterBottomCheckBox,
				FlowLayout.LEFT));

		pageFooterUnderReportFooterCheckBox = new JCheckBox(
				Inter
						.getLocText("GroupReport-Set_Page_Footer_Of_Last_Page_Under_Report_Footer"));
		this.add(GUICoreUtils.createFlowPane(pageFooterUnderReportFooterCheckBox,
				FlowLayout.LEFT));

		hideDetailCheckBox = new JCheckBox(Inter
				.getLocText("GroupReport-Hide_Detail_When_There's_No_Data"));
		this.add(GUICoreUtils.createFlowPane(hideDetailCheckBox,
				FlowLayout.LEFT));

		lastShowGrandCheckBox = new JCheckBox(Inter
				.getLocText("GroupReport-Only_Display_Grand_Total_Function_At_Last_Page"));
		this.add(GUICoreUtils.createFlowPane(lastShowGrandCheckBox,
				FlowLayout.LEFT));
		
		JPanel headerAndFooterPane = new JPanel();
		headerAndFooterPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		headerAndFooterPane.add(new JLabel(Inter.getLocText("GroupB-Report_Header_Page")));
		reportHeaderPageComboBox = new PageInforComboBox();
		headerAndFooterPane.add(reportHeaderPageComboBox);

		// Blank label used only as a spacer between the header and footer choices.
		headerAndFooterPane.add(new JLabel("                "));
		
		headerAndFooterPane.add(new JLabel(Inter.getLocText("GroupB-Report_Footer_Page")));
		reportFooterPageComboBox = new PageInforComboBox();
		headerAndFooterPane.add(reportFooterPageComboBox);
		
		this.add(GUICoreUtils.createFlowPane(headerAndFooterPane,
				FlowLayout.LEFT));
	}

	public void populate(GroupReport groupReport) {
		if (groupReport == null) {
			return;
		}

		// The attribute object is read, never created, so the report must already have one.
		GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();

		// Wrapped as Integer so the spinner keeps holding Integer values, which update casts back.
		startRepeatRowSpinner.setValue(new Integer(groupReportAttr
				.getPageBreakAfterDetailRepeatTimes()));
		makeUpBlankDetailAreaCheckBox.setSelected(groupReportAttr
				.isMakeUpBlankDetail());
		pageFooterBottomCheckBox.setSelected(groupReportAttr
				.isPageFooterAtBottom());
		pageFooterUnderReportFooterCheckBox.setSelected(groupReportAttr
				.isPageFooterAfterReportFooter());
		hideDetailCheckBox.setSelected(groupReportAttr.isHideDetail());
		lastShowGrandCheckBox.setSelected(groupReportAttr.isOnlyLastShowGrand());
		
		// Header and footer page settings pass through the combo boxes as Integer.
		reportHeaderPageComboBox.setPageInfor(new Integer(groupReport.getGroupReportAttr()
				.getReportHeaderPage()));
		reportFooterPageComboBox.setPageInfor(new Integer(groupReport.getGroupReportAttr()
				.getReportFooterPage()));
	}

	public void update(GroupReport groupReport) {
		if (groupReport == null) {
			return;
		}

		GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
		
		// The cast relies on the spinner holding an Integer, which both populate and the model's
		// Integer 0 start value provide.
		groupReportAttr.setPageBreakAfterDetailRepeatTimes(((Integer) startRepeatRowSpinner
				.getValue()).intValue());
		groupReportAttr.setMakeUpBlankDetail(makeUpBlankDetailAreaCheckBox
				.isSelected());
		groupReportAttr.setPageFooterAtBottom(pageFooterBottomCheckBox
				.isSelected());
		groupReportAttr
				.setPageFooterAfterReportFooter(pageFooterUnderReportFooterCheckBox
						.isSelected());
		groupReportAttr.setHideDetail(hideDetailCheckBox.isSelected());
		groupReportAttr.setOnlyLastShowGrand(lastShowGrandCheckBox.isSelected());
		groupReport.getGroupReportAttr().setReportHeaderPage(reportHeaderPageComboBox.getPageInfor());
		groupReport.getGroupReportAttr().setReportFooterPage(reportFooterPageComboBox.getPageInfor());
	}

}
