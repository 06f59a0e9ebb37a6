/*
 * Edits server printer settings of a ReportWebAttr through a ServerPrinterPane placed in a titled
 * panel. populate first loads the attributes into the pane and then reads the printer groups from
 * ReportServerParameter.rxml. update only writes the pane's settings back to the ReportWebAttr, so
 * the groups read from the file are never saved here.
 */
package bof.complexreport.web;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.report.ReportWebAttr;
import bof.complexreport.web.config.ServerConfigManager;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The pane definition ServerPrinter.
 * 
 */
public class ReportServerPrinterPane extends JPanel {

	private ServerPrinterPane serverPrinterPane;

	public ReportServerPrinterPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		contentPane.setLayout(LayoutFactory.createBorderLayout());

		serverPrinterPane = new ServerPrinterPane();
		contentPane.add(serverPrinterPane);
	}

	public void populate(ReportWebAttr reportWebAttr) {
		serverPrinterPane.populate(reportWebAttr);

		// The file is first looked for under "resources" below the context's real path; the
		// "../Resources" location is tried only when that file does not exist, and is used without
		// a further existence check.
		File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "ReportServerParameter.rxml");
		if (configFile.exists() == false)
			configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator + "ReportServerParameter.rxml");

		// A fresh manager is built on every populate, so the group list always reflects the file's
		// current contents rather than an earlier read.
		ServerConfigManager serverConfigManager = new ServerConfigManager();
		serverConfigManager.readXMLFile(configFile);
		serverPrinterPane.populateDefinedGroup(serverConfigManager.getPrinterGroupListMap());
	}

	public void update(ReportWebAttr reportWebAttr) {
		serverPrinterPane.update(reportWebAttr);
	}
}
