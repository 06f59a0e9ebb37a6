/*
 * Edits a SessionManager's session timeout through one integer field, labelled with the localized
 * timeout text and a localized "ms" unit. populate copies the manager's timeout into the field,
 * and update writes the field's value back.
 */
package bof.complexreport.web;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.web.config.SessionManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Session info pane.
 * 
 */
public class SessionPane extends JPanel {

	private JNumberField sessionTimeoutTextField;

	public SessionPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

		northPane.add(new JLabel(Inter.getLocText("ReportServerP-Session_Timeout") + ":"));

		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));

		// Integer mode is switched on, and the field is 12 columns wide.
		sessionTimeoutTextField = new JNumberField();
		sessionTimeoutTextField.setColumns(12);
		typePane.add(sessionTimeoutTextField);
		sessionTimeoutTextField.setInteger(true);

		typePane.add(new JLabel(Inter.getLocText("ReportServerP-ms")));
	}

	public void populate(SessionManager sessionManager) {
		// The field shows whatever the manager currently holds, and it is not changed until update
		// is called.
		sessionTimeoutTextField.setValue(sessionManager.getSessionTimeout());
	}

	public void update(SessionManager sessionManager) {
		// The field's value is cast to long before it is stored, so the manager always receives a
		// whole number.
		sessionManager.setSessionTimeout((long)sessionTimeoutTextField.getValue());
	}
}
