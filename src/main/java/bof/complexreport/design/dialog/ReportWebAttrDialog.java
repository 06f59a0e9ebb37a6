/*
 * Shows a modal tabbed dialog for a report's web settings: basic options, server printers, email
 * and toolbar. A tab-change listener builds each non-basic pane the first time its tab is selected
 * and fills it from the ReportWebAttr stored by populate. update writes every pane built so far
 * into that same object and returns it, so populate must run first. Settings on tabs that were
 * never opened keep the values they already had.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportWebAttr;
import bof.complexreport.web.CommonPane;
import bof.complexreport.web.ReportEmailPane;
import bof.complexreport.web.ReportServerPrinterPane;
import bof.complexreport.web.ReportToolBarPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReportWebAttrDialog extends BaseDialog {

	/**
	 * Shared by populate, update and the tab listener. A pane built later reads whatever object is
	 * stored here at that moment.
	 */
	private ReportWebAttr reportWebAttr;

	private JTabbedPane tabbedPane;

	private CommonPane commonPane;

	private ReportServerPrinterPane serverPrintPane;

	private ReportEmailPane emailPane;

	private ReportToolBarPane toolBarPane;

	public static ReportWebAttrDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportWebAttrDialog((Frame) window);
		}
		return new ReportWebAttrDialog((Dialog) window);
	}

	private ReportWebAttrDialog(Frame frame) {
		super(frame);

		initComponents();
	}

	private ReportWebAttrDialog(Dialog dialog) {
		super(dialog);

		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));

		tabbedPane = new JTabbedPane();
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		// The listener field's initializer runs before the constructor body calls initComponents,
		// so the field is not null here.
		tabbedPane.addChangeListener(sourceTabChangeListener);

		commonPane = new CommonPane();
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Basic"), commonPane);

		// The remaining tabs start as placeholders and are built on first selection
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Printers(Server)"),
				new JPanel());
		tabbedPane.addTab(Inter.getLocText("Email"), new JPanel());
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Toolbar"),
				new JPanel());

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("ReportD-Report_Web_Attributes"));
		this.setModal(true);
		this.setSize(800, 550);
		GUIUtils.centerWindow(this);
	}

	/**
	 * A null argument is replaced by a new ReportWebAttr, so update still has an object to fill
	 * and return. Only panes already built are populated now; the rest read the stored object when
	 * first shown.
	 */
	public void populate(ReportWebAttr reportWebAttr) {
		if (reportWebAttr == null) {
			reportWebAttr = new ReportWebAttr();
		}
		this.reportWebAttr = reportWebAttr;

		if (commonPane != null) {
			commonPane.populate(reportWebAttr);
		}
		if (serverPrintPane != null) {
			serverPrintPane.populate(reportWebAttr);
		}
		if (emailPane != null) {
			emailPane.populate(reportWebAttr);
		}
		if (toolBarPane != null) {
			toolBarPane.populate(reportWebAttr);
		}
	}

	/**
	 * Returns the stored object itself, not a copy, after the built panes have written into it.
	 */
	public ReportWebAttr update() {
		if (commonPane != null) {
			commonPane.update(reportWebAttr);
		}
		if (serverPrintPane != null) {
			serverPrintPane.update(reportWebAttr);
		}
		if (emailPane != null) {
			emailPane.update(reportWebAttr);
		}
		if (toolBarPane != null) {
			toolBarPane.update(reportWebAttr);
		}
		return reportWebAttr;
	}

	private ChangeListener sourceTabChangeListener = new ChangeListener() {

		public void stateChanged(ChangeEvent e) {
			Component com = tabbedPane.getSelectedComponent();
			// Placeholders are plain JPanel instances, while the real panes have their own
			// classes. Once a tab's pane is swapped in, this check returns early, so the pane is
			// never rebuilt or repopulated.
			if (com.getClass() != JPanel.class) {
				return;
			}
			switch (tabbedPane.getSelectedIndex()) {
			case 0:
				break;
			case 1:
				if (serverPrintPane == null) {
					serverPrintPane = new ReportServerPrinterPane();
					// The pane is filled before it is swapped into the tab, so it shows the stored
					// settings on first display.
					serverPrintPane.populate(reportWebAttr);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							serverPrintPane);
				}
				break;
			case 2:
				if (emailPane == null) {
					emailPane = new ReportEmailPane();
					emailPane.populate(reportWebAttr);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							emailPane);
				}
				break;
			case 3:
				if (toolBarPane == null) {
					toolBarPane = new ReportToolBarPane();
					toolBarPane.populate(reportWebAttr);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							toolBarPane);
				}
				break;
			}
		}

	};
}
