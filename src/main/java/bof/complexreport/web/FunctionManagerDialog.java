/*
 * Shows a modal dialog for editing the function definitions stored in a function XML file.
 * populate(File) reads the file into a FunctionManager and fills the list pane. The user adds,
 * removes, renames and reorders definitions and edits each one's class name and description.
 * update(File) then copies the list back, in list order, into a manager and writes it to the same
 * file. The list pane, its detail pane and the class chooser share the list model and the
 * currently shown FunctionDef, so pending edits must be flushed into that definition before the
 * selection or its name changes.
 */
package bof.complexreport.web;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.filetree.JFileTree;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.FlowTableLayoutHelper;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.script.FunctionDef;
import bof.complexreport.report.script.FunctionManager;
import bof.complexreport.util.IOFileFilter;
import bof.complexreport.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FunctionManagerDialog extends BaseDialog {

	/**
	 * Read-only field showing the path of the function file passed to populate.
	 */
	private JTextField functionTextField;
	/**
	 * List-and-detail pane that holds the definitions being edited between populate and update.
	 */
	private FunctionDefListPane functionManagerDefPane;

	/**
	 * 创建函数管理对话框.
	 * @param window 父窗口.
	 */
	public static FunctionManagerDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so callers must pass a Frame or a
		// Dialog.
		if (window instanceof Frame) {
			return new FunctionManagerDialog((Frame) window);
		} else {
			return new FunctionManagerDialog((Dialog) window);
		}
	}

	private FunctionManagerDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private FunctionManagerDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Lays out the path row at the top, the definition pane in the centre and the control buttons
	 * at the bottom, then sizes the dialog to 640x480, makes it modal and centres it.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));

		JPanel datasourcePathPane = new JPanel();
		defaultPane.add(datasourcePathPane, BorderLayout.NORTH);
		datasourcePathPane.setLayout(new BorderLayout(4, 2));
		datasourcePathPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
		datasourcePathPane.add(new JLabel(Inter.getLocText("Function-Function_File") + ":"), BorderLayout.WEST);
		functionTextField = new JTextField();
		datasourcePathPane.add(functionTextField, BorderLayout.CENTER);
		functionTextField.setEditable(false); // 函数文件路径不可改变

		functionManagerDefPane = new FunctionDefListPane();
		defaultPane.add(functionManagerDefPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(Inter.getLocText("Function-Function_Manager"));
		setSize(640, 480);
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * 填充管理器.
	 * @param functionFile 函数管理器文件.
	 */
	public void populate(File functionFile) {
		// Reads the file into a fresh FunctionManager each time, so earlier list contents are
		// replaced, not merged.
		functionTextField.setText(functionFile.getPath());
		FunctionManager functionManager = new FunctionManager();
		functionManager.readXMLFile(functionFile);

		if (functionManagerDefPane != null) {
			functionManagerDefPane.populate(functionManager);
		}
	}

	/**
	 * 更新.
	 * @param datasourceFile 函数文件.
	 */
	public FunctionManager update(File datasourceFile) {
		// Loads the file, empties its function list and lets the pane refill it from the list
		// model before writing the file back, so definitions removed in the dialog are gone from
		// the file and the list order becomes the file order.
		FunctionManager functionManager = new FunctionManager();
		functionManager.readXMLFile(datasourceFile);

		functionManager.clearAllFunctionDef();
		if (functionManagerDefPane != null) {
			functionManagerDefPane.update(functionManager);
		}

		functionManager.writeXMLFile(datasourceFile);
		return functionManager;
	}

	/**
	 * Toolbar, definition list and detail pane, kept in step through the selection listener and
	 * checkButtonEnabled.
	 */
	class FunctionDefListPane extends JPanel {

		/**
		 * Toolbar buttons whose enabled state follows the list selection.
		 */
		private AbstractButton addButton, removeButton, moveUpButton, moveDownButton, renameButton;
		/**
		 * Single-selection list whose DefaultListModel holds FunctionDef objects; other methods
		 * cast the model and elements on that basis.
		 */
		private JList functionDefList;
		/**
		 * Editor for the class name and description of the selected definition.
		 */
		private FunctionDefPane functionDefPane;

		public FunctionDefListPane() {
			initComponents();
		}

		protected void initComponents() {
			setLayout(new BorderLayout(4, 4));
			JPanel defaultPane = new JPanel();
			this.add(defaultPane);
			defaultPane.setLayout(LayoutFactory.createBorderLayout());

			JToolBar toolbar = new JToolBar();
			defaultPane.add(toolbar, BorderLayout.NORTH);

			Dimension preferDimension = new Dimension(24, 24);
			addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
			addButton.addActionListener(addActionListener);
			addButton.setToolTipText(Inter.getLocText("Add"));
			addButton.setPreferredSize(preferDimension);

			removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
			removeButton.addActionListener(removeActionListener);
			removeButton.setToolTipText(Inter.getLocText("Remove"));
			removeButton.setPreferredSize(preferDimension);

			moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
			moveUpButton.addActionListener(moveUpActionListener);
			moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
			moveUpButton.setPreferredSize(preferDimension);

			moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
			moveDownButton.addActionListener(moveDownActionListener);
			moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
			moveDownButton.setPreferredSize(preferDimension);

			renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
			renameButton.addActionListener(renameActionListener);
			renameButton.setToolTipText(Inter.getLocText("Rename"));
			renameButton.setPreferredSize(preferDimension);

			toolbar.add(addButton);
			toolbar.add(removeButton);
			toolbar.add(renameButton);
			toolbar.add(moveUpButton);
			toolbar.add(moveDownButton);

			JPanel centerPane = new JPanel();
			defaultPane.add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new BorderLayout(4, 0));

			// The model must stay a DefaultListModel, since populate, update and every action
			// listener cast it to one.
			functionDefList = new JList(new DefaultListModel());
			JScrollPane beanNamedDatasourceScrollPane = new JScrollPane(functionDefList);
			centerPane.add(beanNamedDatasourceScrollPane, BorderLayout.WEST);
			functionDefList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			functionDefList.setCellRenderer(formulaCellRenderer);
			// Fixes the list column at 120 pixels wide; the height comes from the list's own
			// preferred height.
			beanNamedDatasourceScrollPane.setPreferredSize(new Dimension(120,
					functionDefList.getPreferredSize().height));

			// Registered after the pane fields are set up, since the listener calls into
			// functionDefPane.
			functionDefList.addListSelectionListener(functionDefSelectionListener);

			functionDefPane = new FunctionDefPane();
			centerPane.add(functionDefPane, BorderLayout.CENTER);

			// Run at the end of setup so that with an empty list only the add button is enabled.
			checkButtonEnabled();
		}

		/**
		 * 填充.
		 * @param functionManager 函数管理器.
		 */
		public void populate(FunctionManager functionManager) {
			// Clearing the model also clears the selection, which runs the selection listener for
			// the definition shown before.
			DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
			listModel.removeAllElements();
			for (int i = 0, count = functionManager.getFunctionDefCount(); i < count; i++) {
				listModel.addElement(functionManager.getFunctionDef(i));
			}
			// Selecting the first row runs the selection listener, which loads that definition
			// into the detail pane.
			if (listModel.size() > 0) {
				functionDefList.setSelectedIndex(0);
			}
			checkButtonEnabled();
		}

		/**
		 * 更新.
		 */
		public void update(FunctionManager functionManager) {
			// Flushes the detail pane first so edits to the shown definition that the list never
			// saw are kept, then adds the definitions in list order.
			functionManager.clearAllFunctionDef();
			functionDefPane.update();
			DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
			for (int i = 0; i < listModel.size(); i++) {
				functionManager.addFunctionDef((FunctionDef) listModel.get(i));
			}
		}

		/**
		 * Turns every control on, then turns off those the selection rules out. With three rows
		 * and row 2 selected, move down is off; with row 0 selected, move up is off; with no
		 * selection only add stays on and the detail pane is disabled.
		 */
		private void checkButtonEnabled() {

			addButton.setEnabled(true);
			removeButton.setEnabled(true);
			moveUpButton.setEnabled(true);
			moveDownButton.setEnabled(true);
			renameButton.setEnabled(true);
			GUICoreUtils.setEnabled(functionDefPane, true);
			int selectedIndex = functionDefList.getSelectedIndex();
			if (selectedIndex == -1) {
				removeButton.setEnabled(false);
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(false);
				renameButton.setEnabled(false);
				GUICoreUtils.setEnabled(functionDefPane, false);
			} else {
				if (selectedIndex == 0) {
					moveUpButton.setEnabled(false);
				}
				if (selectedIndex == functionDefList.getModel().getSize() - 1) {
					moveDownButton.setEnabled(false);
				}
			}

		}

		ActionListener addActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Collects the current names so the name prompt can check the new name against
				// them.
				Window ancestorWindow = SwingUtilities.getWindowAncestor(FunctionDefListPane.this);
				List oldNameList = new ArrayList();
				DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					FunctionDef functionDef = (FunctionDef) listModel.get(i);
					oldNameList.add(functionDef.getName());
				}
				// A null result means the prompt was cancelled and nothing is added.
				String newName = GUICoreUtils.popupInputNewName(ancestorWindow, oldNameList);
				if (newName != null) {
					// New definitions start with empty class name and description strings and go
					// to the end of the list.
					FunctionDef functionDef = new FunctionDef(newName, "", "");
					functionDef.setName(newName);
					listModel.addElement(functionDef);
					// Selecting the new row fires the selection listener, which opens it in the
					// detail pane.
					functionDefList.setSelectedIndex(listModel.size() - 1);
					functionDefList.ensureIndexIsVisible(listModel.size() - 1);
					checkButtonEnabled();
				}
			}
		};

		ActionListener removeActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedIndex = functionDefList.getSelectedIndex();
				if (selectedIndex == -1) {
					return;
				}
				// The delete needs OK in a confirmation dialog; any other answer leaves the list
				// unchanged.
				int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(FunctionDefListPane.this),
						Inter.getLocText("Function-Are_you_sure_to_delete_selected_function") + "?", Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (returnVal == JOptionPane.OK_OPTION) {
					((DefaultListModel) functionDefList.getModel()).remove(selectedIndex);
					// Keeps a selection near the removed row. Removing row 2 of 3 leaves size 2,
					// so index 2 is out of range and row 1 is chosen; removing row 0 of 3 selects
					// the old row 1, now at index 0.
					if (functionDefList.getModel().getSize() > 0) {
						if (selectedIndex < functionDefList.getModel().getSize()) {
							functionDefList.setSelectedIndex(selectedIndex);
						} else {
							functionDefList.setSelectedIndex(functionDefList.getModel().getSize() - 1);
						}
					}
					checkButtonEnabled();
				}
			}
		};

		ActionListener moveUpActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedIndex = functionDefList.getSelectedIndex();
				// Row 0 has nothing above it, and -1 means no selection, so both are skipped.
				if (selectedIndex > 0) {
					DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
					// Swaps the selected row with the one above through a temporary, then moves
					// the selection so it follows the moved item.
					Object selecteObj1 = listModel.get(selectedIndex - 1);
					listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
					listModel.set(selectedIndex, selecteObj1);
					functionDefList.setSelectedIndex(selectedIndex - 1);
					checkButtonEnabled();
				}
			}
		};

		ActionListener moveDownActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedIndex = functionDefList.getSelectedIndex();
				if (selectedIndex == -1) {
					return;
				}
				// The last row cannot move down; otherwise it is swapped with the row below, the
				// same way as moving up.
				if (selectedIndex < functionDefList.getModel().getSize() - 1) {
					DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
					Object selecteObj1 = listModel.get(selectedIndex + 1);
					listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
					listModel.set(selectedIndex, selecteObj1);
					functionDefList.setSelectedIndex(selectedIndex + 1);
					checkButtonEnabled();
				}
			}
		};

		ActionListener renameActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedIndex = functionDefList.getSelectedIndex();
				if (selectedIndex == -1) {
					return;
				}
				FunctionDef selectedFunctionDef = (FunctionDef) functionDefList.getSelectedValue();
				String newName;
				// Asks again until the name is non-blank and unused, or the user cancels.
				while (true) {
					newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(FunctionDefListPane.this),
							Inter.getLocText("Function-Rename_Function") + ":", selectedFunctionDef.getName());
					if (newName == null) {
						// 如果newName为空，则返回，不做重命名处理
						return;
					}
					// A name made only of blanks is rejected, but a name that passes is stored as
					// typed, surrounding spaces included.
					if (newName.trim().length() <= 0) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(FunctionDefListPane.this),
								Inter.getLocText("Function-Function_Name_is_Null") + ".");
						continue;
					}
					boolean isExsited = false;
					DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
					for (int i = 0; i < listModel.size(); i++) {
						FunctionDef tmpFunctionDef = (FunctionDef) listModel.get(i);
						// Skips the selected row itself, so keeping the current name is accepted.
						if (ComparatorUtils.equals(tmpFunctionDef.getName(), newName)
								&& selectedIndex != i) {
							JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(FunctionDefListPane.this),
									Inter.getLocText("Function-Function_has_Existed") + ".");
							isExsited = true;// 与原来的比较名字相同，弹出提示框
							break;
						}
					}
					if (isExsited) {
						continue;
					} else {
						break;
					}
				}
				// Flushes pending edits into the shown definition before renaming it, then reloads
				// it so the pane matches the object.
				functionDefPane.update();
				selectedFunctionDef.setName(newName);
				functionDefPane.populate(selectedFunctionDef);
				// Renaming changes the FunctionDef in place without a model event, so the list is
				// repainted to show the new name.
				functionDefList.repaint();
				checkButtonEnabled();
			}
		};

		ListSelectionListener functionDefSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Saves edits into the definition shown before the selection changed, before the
				// new selection replaces it in the pane.
				functionDefPane.update();
				Object selectValue = functionDefList.getSelectedValue();
				// When the selection is empty, the pane keeps showing the last definition.
				if ((selectValue != null) && (selectValue instanceof FunctionDef)) {
					functionDefPane.populate((FunctionDef) selectValue);
				}
				checkButtonEnabled();
			}
		};

		/**
		 * Draws each row with the same formula icon and, for FunctionDef values, the definition's
		 * name instead of the default toString text.
		 */
		ListCellRenderer formulaCellRenderer = new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_web/formula.png"));

				if (value instanceof FunctionDef) {
					setText(((FunctionDef) value).getName());
				}
				return this;
			}
		};

		/**
		 * Edits one FunctionDef in place: populate loads its fields into the text controls and
		 * update writes them back.
		 */
		class FunctionDefPane extends JPanel {

			/**
			 * Definition currently shown; null until the first populate, and update does nothing
			 * while it is null.
			 */
			private FunctionDef functionDef;
			private JTextField classNameTextField;
			private JTextArea descriptionTextArea;

			protected void initComponents() {
				this.setLayout(LayoutFactory.createBorderLayout());
				this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));

				JPanel northPane = new JPanel();
				add(northPane, BorderLayout.NORTH);
				northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

				FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

				JPanel reportletNamePane = new JPanel();
				reportletNamePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
				classNameTextField = new JTextField(30);
				reportletNamePane.add(classNameTextField);

				JButton browserButton = new JButton(Inter.getLocText("Select"));
				browserButton.setPreferredSize(new Dimension(browserButton.getPreferredSize().width, classNameTextField.getPreferredSize().height));
				reportletNamePane.add(browserButton);
				browserButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// The cast requires the window holding this pane to be a Dialog.
						ClassNameSelectDialog classNameSelectDialog = new ClassNameSelectDialog((Dialog) SwingUtilities.getWindowAncestor(FunctionDefPane.this));
						classNameSelectDialog.populate(classNameTextField.getText());
						classNameSelectDialog.setVisible(true);
						// The class name field changes only when the chooser returns OK.
						if (classNameSelectDialog.getReturnValue() == javax.swing.JOptionPane.OK_OPTION) {
							classNameTextField.setText(classNameSelectDialog.getReportletPath());
						}
					}
				});

				northPane.add(flowTableLayoutHelper.createLabelFlowPane(
                        Inter.getLocText("DS-Class_Name") + ":", reportletNamePane));

				DescriptionTextArea descriptionArea = new DescriptionTextArea();
				descriptionArea.setWrapStyleWord(true);
				descriptionArea.setLineWrap(true);
				northPane.add(descriptionArea);
				// Help text built from localized strings, naming the required interface, the
				// server's classes directory and, as an example, the context's real path followed
				// by "classes".
				descriptionArea.setText(
                        Inter.getLocText("Function-The_class_must_implement_the_interface") + "\"bof.complexreport.report.script.Function\"." + Inter.getLocText("Fuction-The_compiled_class_should_be_copied_to")
                                + "\n"
                                + Inter.getLocText("Function-J2EE_server") + " \"" + File.separator
                                + "WEB-INF" + File.separator + "classes\"" + Inter.getLocText("Directory")+ ".\n"
                                + Inter.getLocText("Example") + ":" + FRCoreContext.getFRCoreContext().getRealPath() + "classes"
				);
				

				// Called after the labelled rows are added so the helper can align the label
				// widths.
				flowTableLayoutHelper.adjustLabelWidth();

				JPanel descriptionPane = new JPanel();
				this.add(descriptionPane, BorderLayout.SOUTH);
				descriptionPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 60));
				descriptionPane.setLayout(LayoutFactory.createBorderLayout());
				descriptionPane.add(new JLabel(Inter.getLocText("Description") + ":"), BorderLayout.NORTH);
				descriptionTextArea = new JTextArea(6, 24);
				descriptionPane.add(new JScrollPane(descriptionTextArea), BorderLayout.CENTER);
			}

			public String getReportletPath() {
				return classNameTextField.getText();
			}

			/**
			 * Keeps a reference to the given definition so a later update writes into that same
			 * object.
			 */
			public void populate(FunctionDef functionDef) {
				this.functionDef = functionDef;
				classNameTextField.setText(this.functionDef.getClassName());
				descriptionTextArea.setText(functionDef.getDescription());
			}

			public void update() {
				if (functionDef != null) {
					functionDef.setClassName(classNameTextField.getText());
					functionDef.setDescription(descriptionTextArea.getText());
				}
			}

			public FunctionDefPane() {
				initComponents();
			}
		}

		/**
		 * Modal chooser listing .class files under the classes directory of the context's real
		 * path, returning the choice as a dotted class name.
		 */
		class ClassNameSelectDialog extends BaseDialog {

			private JFileTree jFileTree;

			protected void initComponents() {
				super.initComponents();
				JPanel defaultPane = (JPanel) this.getContentPane();

				JPanel webDirectoryPane = new JPanel();
				defaultPane.add(webDirectoryPane, BorderLayout.NORTH);
				webDirectoryPane.setLayout(LayoutFactory.createBorderLayout());
				webDirectoryPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
				webDirectoryPane.add(new JLabel(Inter.getLocText("Function-Choose_Function_Class") + ":"));

				// Creates the classes directory if missing; if a non-directory file has that name,
				// it is deleted and a directory made in its place, so the tree always has a
				// directory as its root.
				File webinfClassFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
				if (webinfClassFile.exists() == false) {
					Utils.mkdirs(webinfClassFile);
				}
				if (webinfClassFile.isDirectory() == false) {
					Utils.deleteFile(webinfClassFile);
					Utils.mkdirs(webinfClassFile);
				}

				// The file filter is given the "class" extension so the tree shows class files.
				jFileTree = new JFileTree(new IOFileFilter(new String[]{"class"}));
				jFileTree.setRootFile(webinfClassFile);
				jFileTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
				defaultPane.add(new JScrollPane(jFileTree), BorderLayout.CENTER);
				defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

				this.setTitle(Inter.getLocText("Function-Function_Class_Name"));
				this.setModal(true);
				this.setSize(425, 480);
				GUICoreUtils.setWindowCenter(getOwner(), this);
			}

			/**
			 * 填充
			 * @param reportletPath
			 */
			public void populate(String reportletPath) {
				// Turns the current field text into a path under the classes directory and
				// preselects that file only if it exists.
				reportletPath = ReportHelper.converNewReportletPath(reportletPath);
				final File classFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes" + reportletPath);
				if (classFile.exists()) {
					// The selection is queued on the event thread so it runs after the current
					// event finishes.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							jFileTree.selectFile(classFile);
						}
					});
				}
			}

			// 检查所选文件是否为class文件
			public void checkValid() throws Exception {
				File selectedFile = jFileTree.getSelectedFile();
				if (selectedFile == null) {
					throw new Exception(Inter.getLocText("Function-The_selected_file_cannot_be_null"));
				}

				String selectedFileName = selectedFile.getName().toLowerCase();
				if (!selectedFileName.endsWith(".class")) {
					throw new Exception(Inter.getLocText("Function-The_selected_file_must_end_with") + "\".class\"");
				}
			}

			/**
			 * 得到所选类的完整类名
			 */
			public String getReportletPath() {
				// Needs a selected file, such as one checkValid accepted.
				File selectedFile = jFileTree.getSelectedFile();
				File rootFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");

				StringBuffer nameBuf = new StringBuffer();
				char sepChar = '.';
				String selectedFileName = selectedFile.getName();
				// Drops a ".class" suffix, in any case, from the file name; other names are used
				// whole.
				if (selectedFileName.toLowerCase().endsWith(".class")) {
					nameBuf.append(selectedFileName.substring(0, selectedFileName.length() - ".class".length()));
				} else {
					nameBuf.append(selectedFileName.substring(0, selectedFileName.length()));
				}
				// Climbs parent directories until the classes root, putting each directory name
				// and a dot in front. For root/pkg/sub/MyFunc.class the buffer goes MyFunc,
				// sub.MyFunc, pkg.sub.MyFunc, then the parent equals the root and the loop stops.
				// A file outside the root is climbed until getParentFile returns null.
				while (true) {
					selectedFile = selectedFile.getParentFile();
					if (selectedFile == null) {
						break;
					}
					if (selectedFile.equals(rootFile)) {
						break;
					}
					nameBuf.insert(0, sepChar);
					nameBuf.insert(0, selectedFile.getName());
				}
				return nameBuf.toString();
			}

			public ClassNameSelectDialog(Dialog parent) {
				super(parent);
				initComponents();
			}
		}
	}
}
