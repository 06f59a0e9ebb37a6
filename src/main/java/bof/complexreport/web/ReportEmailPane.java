/*
 * Shows an EmailPane inside a panel titled with the localized "Definition" text and forwards
 * populate and update of a ReportWebAttr straight to it. The child pane is built in the
 * constructor, so both forwarding methods can be called as soon as the pane exists.
 */
package bof.complexreport.web;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.report.ReportWebAttr;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The pane definition email.
 */
public class ReportEmailPane extends JPanel {

	private EmailPane emailPane;

	public ReportEmailPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BorderLayout(0, 4));

		JPanel contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		contentPane.setLayout(LayoutFactory.createBorderLayout());

		// Placed at NORTH of the content panel, so the email pane keeps its preferred height
		// instead of stretching to fill the titled area.
		emailPane = new EmailPane();
		contentPane.add(emailPane, BorderLayout.NORTH);
	}

	public void populate(ReportWebAttr reportWebAttr) {
		emailPane.populate(reportWebAttr);
	}

	public void update(ReportWebAttr reportWebAttr) {
		emailPane.update(reportWebAttr);
	}
}
