/*
 * Shows one editable title field inside a titled "Definition" box and copies it to and from a
 * ReportWebAttr through populate and update. An empty north panel sits above the box, and all
 * components are built once in the constructor.
 */
package bof.complexreport.web;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 属性表中的通用Pane。不用知道pane具体属性，直接populate,update即可。
 */
public class CommonPane extends JPanel {
	private JTextField titleTextField;

	public CommonPane() {
		initComponents();
	}

	protected void initComponents() {
		// 定死的.
		setLayout(LayoutFactory.createBorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		// North
		final JPanel northPane = new JPanel();
		add(northPane, BorderLayout.NORTH);

		// north
		northPane.setLayout(new BorderLayout(0, 4));

		// center
		final JPanel contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);

		contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		contentPane.add(new JLabel(Inter.getLocText("Title") + ":"));
		titleTextField = new JTextField(24);
		contentPane.add(titleTextField);

	}

	public void populate(ReportWebAttr reportWebAttr) {
		// A null or empty title leaves the field's current text in place rather than clearing it.
		if (reportWebAttr.getTitle() != null && reportWebAttr.getTitle().length() > 0) {
			titleTextField.setText(reportWebAttr.getTitle());
		}
	}

	public void update(ReportWebAttr reportWebAttr) {
		// An empty field is not written back, so clearing the text keeps the attribute's earlier
		// title.
		if (titleTextField.getText() != null && titleTextField.getText().length() > 0) {
			reportWebAttr.setTitle(titleTextField.getText());
		}
	}

}
