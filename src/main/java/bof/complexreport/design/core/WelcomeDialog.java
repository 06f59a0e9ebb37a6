/*
 * Shows a modal start-up dialog that lets the user either start a new report or open an existing
 * one, then carries out that choice when OK is pressed. Two radio buttons share one button group,
 * and radioActionListener enables the tabbed pane only while the "open existing" button is chosen.
 * The nested TemplateFilePane lists a "more files" entry at index 0 followed by the recently
 * opened paths from DesignerEnvManager. doOK disposes the dialog first, then opens
 * NewReportDialog, the generic open action, or the selected recent file. The start-up checkbox
 * writes its preference straight to DesignerEnvManager.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.actions.file.OpenReportAction;
import bof.complexreport.design.dialog.NewReportDialog;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * 欢迎界面
 */
public class WelcomeDialog extends BaseDialog {

	/**
	 * Chosen to start a new report through NewReportDialog in doOK; it shares a button group with
	 * recentRadioButton, so at most one of the two is on.
	 */
	private JRadioButton reportExpertRadioButton;
	private JRadioButton recentRadioButton;

	/**
	 * 最近使用打开文件面板
	 */
	class TemplateFilePane extends JPanel {
		/**
		 * Its model holds the localized "more files" entry at index 0, then the recent paths in
		 * the order the env manager returns them; doOK depends on this layout to tell the two
		 * cases apart.
		 */
		private JList tempalteJList;

		public JList getTempalteJList() {
			return tempalteJList;
		}

		public TemplateFilePane() {
			this.setLayout(new BorderLayout(4, 4));

			DefaultListModel listModel = new DefaultListModel();
			listModel.addElement(Inter.getLocText("WelcomeD-More_Files") + "...");
			DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
			List fileList = envManager.getResentOpenedFilePathList();
			for (int i = 0; i < fileList.size(); i++) {
				listModel.addElement(fileList.get(i));
			}

			tempalteJList = new JList(listModel);
			this.add(new JScrollPane(tempalteJList), BorderLayout.CENTER);

			// The model always holds at least the "more files" entry, so the selection starts
			// there and an unchanged OK runs the generic open action.
			if (listModel.size() > 0) {
				tempalteJList.setSelectedIndex(0);
			}

			// A double click acts like pressing OK, with whatever row the click has just selected.
			tempalteJList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (evt.getClickCount() >= 2) {
						doOK();
					}
				}
			});

			Icon cptIcon = BaseUtils.readIcon("/bof/complexreport/cell/images/logo.png");
			tempalteJList.setCellRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// Only file rows, index 1 and up, get the logo icon; the "more files" row at
					// index 0 stays plain text.
					if (index > 0) {
						this.setIcon(cptIcon);
					}

					return this;
				}
			});
		}
	}

	private JTabbedPane tabbedPane;

	/**
	 * 创建对话框
	 * 
	 * @param parent
	 *            父窗口
	 */
	public static WelcomeDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new WelcomeDialog((Frame) parent);
		} else {
			return new WelcomeDialog((Dialog) parent);
		}
	}

	/**
	 * 创建一个Dialog
	 * 
	 * @param parent
	 *            父Frame
	 */
	private WelcomeDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	/**
	 * 创建一个Dialog
	 * 
	 * @param parent
	 *            父Dialog
	 */
	private WelcomeDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * 初始化
	 */
	protected void initComponents() {
		// Lays out the create section on top, the open section in the middle and the start-up
		// checkbox at the bottom of the center pane, with the control buttons below that.
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();

		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();

		JPanel centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel createNewPane = new JPanel();
		centerPane.add(createNewPane, BorderLayout.NORTH);
		createNewPane.setLayout(new GridLayout(1, 1));
		createNewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("WelcomeD-Create_a_New_Report_Document")));

		ButtonGroup radioButtonGroup = new ButtonGroup();
		reportExpertRadioButton = new JRadioButton(Inter.getLocText("WelcomeD-Using_the_Report_Expert") + "...");
		// radioActionListener is a field initializer, so it has already been set when the
		// constructor body reaches this call.
		reportExpertRadioButton.addActionListener(radioActionListener);
		radioButtonGroup.add(reportExpertRadioButton);
		reportExpertRadioButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					doOK();
				}
			}
		});
		createNewPane.add(createIconRadioButtonPane(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/new.png"),
				reportExpertRadioButton));

		JPanel openPane = new JPanel();
		centerPane.add(openPane, BorderLayout.CENTER);
		openPane.setLayout(LayoutFactory.createBorderLayout());
		openPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Open") + "..."));

		recentRadioButton = new JRadioButton(Inter.getLocText("WelcomeD-Open_an_Existing_Report"));
		openPane.add(createIconRadioButtonPane(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/open.png"),
				recentRadioButton), BorderLayout.NORTH);
		recentRadioButton.addActionListener(radioActionListener);
		radioButtonGroup.add(recentRadioButton);
		// Starting on this button leaves the tabbed pane enabled, which matches what
		// radioActionListener would set for it.
		recentRadioButton.setSelected(true);
		recentRadioButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					doOK();
				}
			}
		});

		tabbedPane = new JTabbedPane();
		openPane.add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addTab(Inter.getLocText("Template"), new TemplateFilePane());

		final JCheckBox isShowNextTimeCheckBox = new JCheckBox(Inter.getLocText("WelcomeD-Show_welcome_dialog_at_startup"));
		centerPane.add(isShowNextTimeCheckBox, BorderLayout.SOUTH);
		isShowNextTimeCheckBox.setSelected(envManager.isShowWelcomeDialogAtStartUp());
		// The preference is saved on every toggle, whether the dialog later ends with OK or
		// cancel.
		isShowNextTimeCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
				envManager.setShowWelcomeDialogAtStartUp(((JCheckBox) evt.getSource()).isSelected());
			}
		});

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		// Modal, so showing it blocks the caller until the dialog is disposed; it is 480 by 450
		// and centered on its owner.
		setModal(true);
		this.setSize(480, 450);
		setTitle(Inter.getLocText("WelcomeD-Welcome") + "...");
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	private JPanel createIconRadioButtonPane(Icon icon, JRadioButton radioButton) {
		JPanel pane = new JPanel();
		pane.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
		pane.add(new JLabel(icon));
		pane.add(radioButton);

		return pane;
	}

	/**
	 * 选择OK时，点生效执行的一些东西
	 * 
	 */
	protected void doOK() {
		// Disposing first closes the welcome dialog before any follow-up dialog or file chooser
		// appears.
		dispose();

		if (reportExpertRadioButton.isSelected()) {
			NewReportDialog newReportDialog = NewReportDialog.showWindow(DesignerContext.getDesignerFrame());
			newReportDialog.setVisible(true);
		} else if (recentRadioButton.isSelected()) {
			Component selectedComponnet = tabbedPane.getSelectedComponent();
			if (selectedComponnet instanceof TemplateFilePane) {
				TemplateFilePane temapltePane = (TemplateFilePane) selectedComponnet;
				JList templateFileList = temapltePane.getTempalteJList();
				final int selectedIndex = templateFileList.getSelectedIndex();
				// Index 0 is the "more files" row, so the generic open action runs; invokeLater
				// defers it until this event handler has returned.
				if (selectedIndex == 0) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Action openAction = new OpenReportAction();
							openAction.actionPerformed(new ActionEvent(DesignerContext.getDesignerFrame(),
									100, ""));
						}
					});
				} else {
					// Any other row holds a path string, which is added to the recent list again
					// and then opened in the designer frame, also deferred with invokeLater.
					final Object selectedObject = templateFileList.getSelectedValue();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
							envManager.addResentOpenedFilePath((String) selectedObject);
							DesignerContext.getDesignerFrame().openReport(new File((String) selectedObject));
						}
					});
				}
			}
		}
	}

	/**
	 * Only the "open existing" button enables the tabbed pane; the expert button disables it, so
	 * the recent list can't be used while a new report is chosen.
	 */
	ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
			if (source.equals(recentRadioButton)) {
				GUICoreUtils.setEnabled(tabbedPane, true);
			} else {
				GUICoreUtils.setEnabled(tabbedPane, false);
			}
		}
	};
}
