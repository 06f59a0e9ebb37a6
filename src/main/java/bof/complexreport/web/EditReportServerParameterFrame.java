/*
 * Modal dialog for editing a server parameter file. populate reads the file into a
 * ServerConfigManager and fills the tab panes; update re-reads the file, lets each built pane
 * write into that fresh manager and saves it back. Only the basic tab is built up front. The other
 * four tabs start as plain JPanel placeholders that the tab listener swaps for real panes on first
 * selection, filling them from the manager kept by populate. So populate must run before another
 * tab is chosen, and update writes only the tabs that were opened.
 */
package bof.complexreport.web;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.FlowTableLayoutHelper;
import bof.complexreport.web.config.BasicManager;
import bof.complexreport.web.config.ServerConfigManager;
import bof.complexreport.web.core.ServerConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditReportServerParameterFrame extends BaseDialog {

	/**
	 * Kept from populate so that tabs opened later are filled from the same parsed file.
	 */
	private ServerConfigManager reportServerManager;
	private JTextField configFileTextField;

	private JTabbedPane tabbedPane;
	private BasicPane basicPane;
	private SessionPane sessionPane;
	private ServerPrinterPane serverPrintPane;
	private EmailPane emailPane;
	private ToolBarPane toolBarPane;

	/**
	 * Shows the reportlet and resources directory names as read-only text next to an editable
	 * character-encoding choice; only the encoding goes back to the manager.
	 */
	class BasicPane extends JPanel {
		private JTextField reportletRootDirectoryNameTextField, resourcesDirectoryNameTextField;
		private JComboBox serverCharacterEncodingComboBox;

		protected void initComponents() {
			setLayout(LayoutFactory.createBorderLayout());
			setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

			// North
			final JPanel northPane = new JPanel();
			add(northPane, BorderLayout.NORTH);

			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

			FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

			reportletRootDirectoryNameTextField = new JTextField(16);
			reportletRootDirectoryNameTextField.setEditable(false);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("ReportServerP-Reportlets_root_directory_name") + ":", reportletRootDirectoryNameTextField));

			resourcesDirectoryNameTextField = new JTextField(16);
			resourcesDirectoryNameTextField.setEditable(false);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("ReportServerP-Resources_root_directory_name") + ":", resourcesDirectoryNameTextField));

			serverCharacterEncodingComboBox = new JComboBox(ServerConstants.ENCODING_ARRAY);
			// Editable so a charset missing from ServerConstants.ENCODING_ARRAY can be typed in;
			// the editor's item is what populate sets and update reads.
			serverCharacterEncodingComboBox.setEditable(true);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("ReportServerP-Server_character_encoding") + ":", serverCharacterEncodingComboBox));

			flowTableLayoutHelper.adjustLabelWidth();
		}

		public void populate(BasicManager basicManager) {
			// The directory names are fixed text, not taken from basicManager.
			reportletRootDirectoryNameTextField.setText("reportlets");
			resourcesDirectoryNameTextField.setText("resources");
			serverCharacterEncodingComboBox.getEditor().setItem(basicManager.getServerCharset());
		}

		public void update(BasicManager basicManager) {
			// Reads the editor's item so that typed text counts, not only list selections; the
			// cast assumes the item is a String.
			basicManager.setServerCharset((String)serverCharacterEncodingComboBox.getEditor().getItem());
		}

		public BasicPane() {
			initComponents();
		}

	};

	/**
	 * 生成窗口
	 */
	public static EditReportServerParameterFrame showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so the owner must be one of the two or
		// a ClassCastException follows.
		if(window instanceof Frame) {
			return new EditReportServerParameterFrame((Frame)window);
		} else {
			return new EditReportServerParameterFrame((Dialog)window);
		}
	}

	private EditReportServerParameterFrame(Frame parent) {
		super(parent);

		initComponents();
	}

	private EditReportServerParameterFrame(Dialog parent) {
		super(parent);

		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel)this.getContentPane();

		final JPanel datasourcePathPane = new JPanel();
		defaultPane.add(datasourcePathPane, BorderLayout.NORTH);

		// datasource
		datasourcePathPane.setLayout(new BorderLayout(4, 2));
		datasourcePathPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
		datasourcePathPane.add(new JLabel(Inter.getLocText("ReportServerP-Report_server_parameter") + ":"), BorderLayout.WEST);
		configFileTextField = new JTextField();
		datasourcePathPane.add(configFileTextField, BorderLayout.CENTER);
		configFileTextField.setEditable(false);

		// 内容部分
		tabbedPane = new JTabbedPane();
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		// Registered before the tabs are added. Adding the first tab selects BasicPane, and the
		// listener passes over it because its class is not JPanel.
		tabbedPane.addChangeListener(sourceTabChangeListener);

		// Basic
		basicPane = new BasicPane();
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Basic"), basicPane);

		// Session
		tabbedPane.addTab(Inter.getLocText("Session"), new JPanel());

		// ServerPrint
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Printers(Server)"), new JPanel());

		// Email
		tabbedPane.addTab(Inter.getLocText("Email"), new JPanel());

		// ToolBar
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Toolbar"), new JPanel());

		// South
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		// Frame
		setModal(true);
		setTitle(Inter.getLocText("ReportServerP-Report_server_parameter"));
		setSize(800, 500);

		// CenterWindow
		GUIUtils.centerWindow(this);
	}

	public void populate(File serverParameterFile) {
		configFileTextField.setText(serverParameterFile.getPath());

		// A fresh manager per call replaces any earlier one, and tabs not yet opened will read
		// from it later.
		reportServerManager = new ServerConfigManager();
		reportServerManager.readXMLFile(serverParameterFile);

		// basicPane always exists after initComponents; the other panes stay null until their tab
		// is first selected.
		if(basicPane != null) {
			basicPane.populate(reportServerManager.getBasicManager());
		}
		
		if(sessionPane != null) {
			sessionPane.populate(reportServerManager.getSessionManager());
		}

		if(serverPrintPane != null) {
			serverPrintPane.populate(reportServerManager.getReportWebAttr());
			serverPrintPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
		}

		if(emailPane != null) {
			emailPane.populate(reportServerManager.getReportWebAttr());
		}

		if(toolBarPane != null) {
			toolBarPane.populate(reportServerManager.getReportWebAttr());
		}
	}

	public void update(File serverParameterFile) {
		// This local manager shadows the field, so values come from the file as it is now on disk,
		// and tabs never opened leave their part of the file unchanged.
		ServerConfigManager reportServerManager = new ServerConfigManager();
		reportServerManager.readXMLFile(serverParameterFile);

		if(basicPane != null) {
			basicPane.update(reportServerManager.getBasicManager());
		}

		if(sessionPane != null) {
			sessionPane.update(reportServerManager.getSessionManager());
		}

		if(serverPrintPane != null) {
			serverPrintPane.update(reportServerManager.getReportWebAttr());
		}

		if(emailPane != null) {
			emailPane.update(reportServerManager.getReportWebAttr());
		}

		if(toolBarPane != null) {
			toolBarPane.update(reportServerManager.getReportWebAttr());
		}

		// The file is saved only after every built pane has written into the manager.
		reportServerManager.writeXMLFile(serverParameterFile);
	}

	private ChangeListener sourceTabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			Component c = tabbedPane.getSelectedComponent();
			// only placeholder tabs are replaced by their real panes
			if(c.getClass() != JPanel.class) {
				return;
			}

			// Indexes follow the addTab order in initComponents, and index 0 already holds
			// BasicPane.
			switch(tabbedPane.getSelectedIndex()) {
				case 0 : {
					// nothing
					break;
				}
				case 1 : {
					if(sessionPane == null) {
						sessionPane = new SessionPane();
						sessionPane.populate(reportServerManager.getSessionManager());
					
						// Swapping the component in place keeps the tab title, and the new pane
						// fails the class check on later visits, so each pane is built and filled
						// once.
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), sessionPane);
					}
				
					break;
				}
				case 2 : {
					if(serverPrintPane == null) {
						serverPrintPane = new ServerPrinterPane();
						serverPrintPane.populate(reportServerManager.getReportWebAttr());
						// The server printer tab also receives the printer groups defined in the
						// file.
						serverPrintPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());

						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), serverPrintPane);
					}

					break;
				}
				case 3 : {
					if(emailPane == null) {
						emailPane = new EmailPane();
						emailPane.populate(reportServerManager.getReportWebAttr());

						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), emailPane);
					}

					break;
				}
				case 4 : {
					if(toolBarPane == null) {
						toolBarPane = new ToolBarPane();
						toolBarPane.populate(reportServerManager.getReportWebAttr());

						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), toolBarPane);
					}

					break;
				}
			}
		};
	};

}
