/*
 * Form for the SMTP mail host, user, password and sender address held in a ReportWebAttr, laid out
 * as four label-and-field rows with SpringLayout. populate copies the attribute's values into the
 * fields, and update writes all four back.
 */
package bof.complexreport.web;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class EmailPane extends JPanel {
	private JTextField mailHostTextField;
	private JTextField userTextField, fromEmailAddressTextField;
	private JPasswordField passwordTextField;

	public EmailPane() {
		initComponents();
	}

	protected void initComponents() {
		// 定死的.
		setLayout(LayoutFactory.createBorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));
		
		final JPanel emailNorthPane = new JPanel();
		add(emailNorthPane, BorderLayout.NORTH);

		// email
		emailNorthPane.setLayout(new SpringLayout());

		emailNorthPane.add(new JLabel(Inter.getLocText("ReportServerP-Mail_Host") + "(SMTP):"));
		mailHostTextField = new JTextField(24);
		emailNorthPane.add(GUICoreUtils.createFlowPane(mailHostTextField, FlowLayout.LEFT));

		emailNorthPane.add(new JLabel(Inter.getLocText("User") + ":"));
		userTextField = new JTextField(12);
		emailNorthPane.add(GUICoreUtils.createFlowPane(userTextField, FlowLayout.LEFT));

		emailNorthPane.add(new JLabel(Inter.getLocText("Password") + ":"));
		passwordTextField = new JPasswordField(12);
		emailNorthPane.add(GUICoreUtils.createFlowPane(passwordTextField, FlowLayout.LEFT));

		emailNorthPane.add(new JLabel(Inter.getLocText("ReportServerP-From_Email_Address") + ":"));
		fromEmailAddressTextField = new JTextField(24);
		emailNorthPane.add(GUICoreUtils.createFlowPane(fromEmailAddressTextField, FlowLayout.LEFT));

		// The 4 and 2 describe the grid of eight children added above, so adding or removing a row
		// means changing them.
		DesignUtils.makeCompactGrid(emailNorthPane, 4, 2, 6, 6, 2, 2);
		
	}

	public void populate(ReportWebAttr reportWebAttr) {
		// reportWebAttr must be non-null, and its values replace whatever the fields held.
		mailHostTextField.setText(reportWebAttr.getMailHost());
		userTextField.setText(reportWebAttr.getUser());
		passwordTextField.setText(reportWebAttr.getPassword());
		fromEmailAddressTextField.setText(reportWebAttr.getFromEmailAddress());
	}

	public void update(ReportWebAttr reportWebAttr) {
		// Every field is written even when empty, so clearing one clears the stored value.
		reportWebAttr.setMailHost(mailHostTextField.getText());
		reportWebAttr.setUser(userTextField.getText());
		// getPassword returns a char array, which is turned into a String for the attribute.
		reportWebAttr.setPassword(new String(passwordTextField.getPassword()));
		reportWebAttr.setFromEmailAddress(fromEmailAddressTextField.getText());
	}
}
