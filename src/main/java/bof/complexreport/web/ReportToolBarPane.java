/*
 * Shows a custom-toolbar check box above a titled ToolBarPane. The check box decides both whether
 * the toolbar pane can be edited and whether the ReportWebAttr is marked as having a specified
 * toolbar. The listener, populate and the end of initComponents each set the pane's enabled state
 * from the check box, so the two never disagree.
 */
package bof.complexreport.web;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The pane definition ToolBar
 */
public class ReportToolBarPane extends JPanel {

	private JCheckBox definitionCheckBox;
	private JPanel contentPane;
	private ToolBarPane toolBarPane;

	public ReportToolBarPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BorderLayout(0, 4));

		definitionCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-Custom_Toolbar"), false);
		northPane.add(definitionCheckBox, BorderLayout.NORTH);
		// The listener reads the contentPane field only when the box is clicked, by which point
		// the field has been assigned.
		definitionCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (definitionCheckBox.isSelected() == true)
					GUICoreUtils.setEnabled(contentPane, true);
				else
					GUICoreUtils.setEnabled(contentPane, false);
			}
		});

		contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		contentPane.setLayout(LayoutFactory.createBorderLayout());

		toolBarPane = new ToolBarPane();
		contentPane.add(toolBarPane, BorderLayout.NORTH);

		// The box starts unchecked, so the toolbar pane starts disabled.
		GUICoreUtils.setEnabled(contentPane, definitionCheckBox.isSelected());
	}

	public void populate(final ReportWebAttr reportWebAttr) {
		if (reportWebAttr.isSpecifiedToolbar() == true)
			definitionCheckBox.setSelected(true);
		else
			definitionCheckBox.setSelected(false);

		// The toolbar pane is filled even when the flag is off, so its values are kept if the user
		// later checks the box.
		toolBarPane.populate(reportWebAttr);

		// Calling setSelected does not fire the action listener, so the enabled state has to be
		// reapplied here by hand.
		GUICoreUtils.setEnabled(contentPane, definitionCheckBox.isSelected());
	}

	public void update(ReportWebAttr reportWebAttr) {
		// The flag is cleared first; when the box is unchecked the method returns without calling
		// the toolbar pane's update, so the attribute's toolbar data is left unchanged.
		reportWebAttr.setSpecifiedToolbar(false);
		if (definitionCheckBox.isSelected() == false)
			return;

		reportWebAttr.setSpecifiedToolbar(true);

		toolBarPane.update(reportWebAttr);
	}
}
