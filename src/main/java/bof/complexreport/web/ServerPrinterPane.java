/*
 * Swing panel that edits two ordered lists for a report's web settings: the server printer names
 * and the printer groups picked from a combo box of defined groups. populate fills both lists from
 * a ReportWebAttr, update writes them back, and populateDefinedGroup fills the combo from a group
 * map's keys. Printers are added or renamed through AddPrintDialog, which can open
 * ChoosePrinterDialog to pick a system printer, shown under its configured alias when one exists.
 * The group-edit button saves the current lists to the ReportServerParameter.rxml file, opens
 * EditPrinterInfoDialog on that file, then reloads the groups and lists from it.
 * checkButtonEnabled keeps the printer toolbar buttons in step with the printer list selection.
 */
package bof.complexreport.web;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportWebAttr;
import bof.complexreport.web.config.ServerConfigManager;

import java.awt.BorderLayout;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerPrinterPane extends JPanel {

	/**
	 * Ordered printer names, backed by a DefaultListModel; the listeners and update cast its model
	 * to DefaultListModel, so it must stay that type.
	 */
	private JList printerList;

	private AbstractButton addButton;
	private AbstractButton editButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;

	private AbstractButton editGroupButton;
	private AbstractButton deleteGroupButton;
	private AbstractButton moveUpGroupButton;
	private AbstractButton moveDownGroupButton;
	
	/**
	 * Offers the defined group names; picking one appends it to selectedGroupList rather than
	 * keeping it selected.
	 */
	private JComboBox printerGroupComboBox;
	/**
	 * Starts true, and populateDefinedGroup sets it to true only when it adds at least one key, so
	 * the auto-selection of the first added element is not treated as a pick.
	 */
	private boolean isComboBoxFirstAction = true;

    /**
     * Groups chosen for this report, in order; duplicates are kept out by addGroup.
     */
    private JList selectedGroupList;

	public ServerPrinterPane() {
		initComponents();
	}

	/**
	 * Builds the printer pane on the west and the group pane in the center of the north area; each
	 * listener field is already set when this runs, because the constructor body runs after field
	 * initializers.
	 */
	protected void initComponents() {
		setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel infoPane = new JPanel(LayoutFactory.createBorderLayout());
		northPane.add(infoPane, BorderLayout.CENTER);

		JPanel westPrinterPane = new JPanel();
		westPrinterPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Printer")));
		westPrinterPane.setLayout(new BorderLayout(4, 0));
        infoPane.add(westPrinterPane, BorderLayout.WEST);
        JToolBar toolbar = new JToolBar();
        westPrinterPane.add(toolbar, BorderLayout.NORTH);

        // Shared 24x24 size for every toolbar button in both panes.
        Dimension preferDimension = new Dimension(24, 24);
        // Add and edit share one listener, which tells them apart by comparing the event source
        // with addButton.
        addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
        addButton.addActionListener(addEditActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);
        
        editButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/edit.png"));
        editButton.addActionListener(addEditActionListener);
        editButton.setToolTipText(Inter.getLocText("Edit"));
        editButton.setPreferredSize(preferDimension);
        
		removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);

        moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/moveUp.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(preferDimension);

        moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/moveDown.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(preferDimension);

        toolbar.add(addButton);
        toolbar.add(editButton);
        toolbar.add(removeButton);
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);

        printerList = new JList(new DefaultListModel());
        final JScrollPane printerJScrollPane = new JScrollPane(printerList);
		printerJScrollPane.setPreferredSize(new Dimension(370, 266));
		westPrinterPane.add(printerJScrollPane, BorderLayout.CENTER);

		printerList.addListSelectionListener(printerSelectionListener);
		// Must come after the buttons exist; with the list still empty it disables edit, remove
		// and both move buttons.
		this.checkButtonEnabled();

        JPanel centerGroupPane = new JPanel();
        centerGroupPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Printer-Printer_Group")));

        infoPane.add(centerGroupPane, BorderLayout.CENTER);

		JPanel toolbarPane = new JPanel();
		centerGroupPane.add(toolbarPane, BorderLayout.NORTH);
		toolbarPane.setLayout(LayoutFactory.createBorderLayout());
		
        JToolBar rightToolbar = new JToolBar();
		toolbarPane.add(rightToolbar, BorderLayout.NORTH);
        rightToolbar.setFloatable(false);
        rightToolbar.setRollover(true);
        rightToolbar.setOpaque(true);
        rightToolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        editGroupButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/edit.png"));
        editGroupButton.addActionListener(editPrinterActionListener);
        editGroupButton.setToolTipText(Inter.getLocText("Printer-Edit_All_Printer_Groups"));
        editGroupButton.setPreferredSize(preferDimension);
        
        deleteGroupButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
        deleteGroupButton.addActionListener(removeGroupActionListener);
        deleteGroupButton.setToolTipText(Inter.getLocText("Remove"));
        deleteGroupButton.setPreferredSize(preferDimension);
        
        moveUpGroupButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/moveUp.png"));
        moveUpGroupButton.addActionListener(moveUpGroupActionListener);
        moveUpGroupButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpGroupButton.setPreferredSize(preferDimension);
        
        moveDownGroupButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/moveDown.png"));
        moveDownGroupButton.addActionListener(moveDownGroupActionListener);
        moveDownGroupButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownGroupButton.setPreferredSize(preferDimension);
        
        rightToolbar.add(editGroupButton);
        rightToolbar.add(deleteGroupButton);
        rightToolbar.add(moveUpGroupButton);
        rightToolbar.add(moveDownGroupButton);

        printerGroupComboBox = new JComboBox(new DefaultComboBoxModel());
        // Starts with no selection so the box shows empty until groups are loaded.
        printerGroupComboBox.setSelectedIndex(-1);
        toolbarPane.add(printerGroupComboBox, BorderLayout.CENTER);
        printerGroupComboBox.setPreferredSize(new Dimension(380, 25));

        printerGroupComboBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				Object selectedItem = printerGroupComboBox.getSelectedItem();
				// The first action event is dropped without adding a group. Adding the first
				// element to an empty DefaultComboBoxModel selects it, which fires an action
				// event; this flag keeps that from being taken as a user's choice. Only the first
				// event after each refill of the model is skipped.
				if (isComboBoxFirstAction) {
					isComboBoxFirstAction = false;
					return;
				}
				// Resetting the box to index -1 below fires another action event with no selected
				// item, and this check drops it.
				if (selectedItem==null) {
					return;
				}
				addGroup(selectedItem);
				// Clears the box so the same group can be picked again later and still fire an
				// event.
				printerGroupComboBox.setSelectedIndex(-1);
			}
		});

        JPanel selectedGroupPane = new JPanel();
        selectedGroupPane.setLayout(new BorderLayout(0, 4));
        centerGroupPane.add(selectedGroupPane);

        selectedGroupList = new JList(new DefaultListModel());
        final JScrollPane sgJScrollPane = new JScrollPane(selectedGroupList);
        sgJScrollPane.setPreferredSize(new Dimension(380, 230));
        selectedGroupPane.add(sgJScrollPane, BorderLayout.CENTER);

	}

	/**
	 * Saves the current lists into the config file when the user agrees, lets the user edit all
	 * groups in that file, and on OK reloads both the combo and the lists from the rewritten file.
	 */
	ActionListener editPrinterActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Looks first for resources/ReportServerParameter.rxml under the context's real path
			// and falls back to ../Resources when that file does not exist; ChoosePrinterDialog
			// uses the same lookup.
			File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator
					+ "ReportServerParameter.rxml");
			if (!configFile.exists()) {
				configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator
						+ "ReportServerParameter.rxml");
			}
			// Only the OK answer saves; the dialog below opens whether or not the user saves
			// first.
			int returnVal = JOptionPane.showConfirmDialog(
					ServerPrinterPane.this, Inter
							.getLocText("Printer-Save_Current_Work")
							+ "?",
							Inter.getLocText("Save"), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);
			// Reads the whole file, overwrites only the printer and group arrays of its
			// ReportWebAttr via update, then writes it back, so other settings in the file are
			// kept.
			if (returnVal == JOptionPane.YES_OPTION) {
				ServerConfigManager reportServerManager = new ServerConfigManager();
				reportServerManager.readXMLFile(configFile);
				update(reportServerManager.getReportWebAttr());
				reportServerManager.writeXMLFile(configFile);
			}
			Window parentWindow = SwingUtilities.getWindowAncestor(ServerPrinterPane.this);
			EditPrinterInfoDialog editPrinterGroupDialog = EditPrinterInfoDialog.showWindow(parentWindow);
			editPrinterGroupDialog.populate(configFile);
			editPrinterGroupDialog.setVisible(true);
			// On OK the dialog writes its changes to the file first, and only then is the file
			// read again, so the combo and lists show the saved state.
			if (editPrinterGroupDialog.getReturnValue() == JOptionPane.OK_OPTION) {
				editPrinterGroupDialog.update(configFile);
				ServerConfigManager reportServerManager = new ServerConfigManager();
				reportServerManager.readXMLFile(configFile);
				populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
				populate(reportServerManager.getReportWebAttr());
			}
		}
	};
	
	ActionListener addEditActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    // The dialog needs a Frame or Dialog owner, so the enclosing window is cast to
		    // whichever of the two it is.
		    Window parentWindow = SwingUtilities.getWindowAncestor(ServerPrinterPane.this);
		    AddPrintDialog addPrintDialog;
		    if (parentWindow instanceof Frame) {
                addPrintDialog = new AddPrintDialog((Frame) parentWindow);
            } else {
                addPrintDialog = new AddPrintDialog((Dialog) parentWindow);
            }
            boolean isAdd = evt.getSource().equals(ServerPrinterPane.this.addButton);
            if (isAdd) {
            	addPrintDialog.setTitle(Inter.getLocText("ReportServerP-Add_Printer")+"...");
			} else {
				addPrintDialog.setTitle(Inter.getLocText("ReportServerP-Edit_Printer")+"...");
				// In edit mode the dialog starts with the selected name, or empty if nothing is
				// selected.
				Object selectedValue = printerList.getSelectedValue();
				if (selectedValue!=null) {
					addPrintDialog.populate(selectedValue.toString());
				}
			}
            
            addPrintDialog.setVisible(true);

            int returnVal = addPrintDialog.getReturnValue();
            if (returnVal == JOptionPane.OK_OPTION) {
            	String newPrintName = addPrintDialog.update();
            	// A null or empty result leaves the list unchanged.
            	if (newPrintName!=null && newPrintName.length() > 0) {
            		DefaultListModel defaultListModel = (DefaultListModel) printerList.getModel();
            		int editIndex = printerList.getSelectedIndex();
            		if (!isAdd && editIndex >= 0) {
            			// editing replaces the selected printer instead of appending a new one
            			defaultListModel.set(editIndex, newPrintName);
            		} else {
            			defaultListModel.addElement(newPrintName);
            			// A newly appended printer becomes the selection, which through the
            			// selection listener updates the buttons.
            			printerList.setSelectedIndex(defaultListModel.size()-1);
            		}
            	}
            }
            
		}
		
	};


	/**
	 * Removes the selected printer after confirmation and keeps a selection near the removed spot.
	 */
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = printerList.getSelectedIndex();
			if (selectedIndex==-1) {
				return;
			}
			int returnVal = JOptionPane.showConfirmDialog(
					ServerPrinterPane.this, Inter
							.getLocText("ReportServerP-Are_you_sure_to_delete_the_selected_printer")
							+ "?",
							Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);
			if (returnVal == JOptionPane.YES_OPTION) {
				((DefaultListModel)printerList.getModel()).remove(selectedIndex);
				
				// Keeps the same index if an item slid into it, else selects the new last item;
				// e.g. removing index 2 of three items leaves size 2, so index 1 is selected.
				if (printerList.getModel().getSize()>0) {
					if (selectedIndex<printerList.getModel().getSize()) {
						printerList.setSelectedIndex(selectedIndex);
					} else {
						printerList.setSelectedIndex(printerList.getModel().getSize()-1);
					}
				}
				// Called directly as well, since removing the last item leaves no selection change
				// to trigger the listener.
				checkButtonEnabled();
			}
			
		}
	};

	/**
	 * Swaps the selected printer with the one above and moves the selection with it; e.g. at index
	 * 2, items 1 and 2 trade places and index 1 becomes selected.
	 */
	ActionListener moveUpActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = printerList.getSelectedIndex();
			if (selectedIndex > 0) {
				DefaultListModel listModel = (DefaultListModel)printerList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex-1);
				listModel.set(selectedIndex-1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				printerList.setSelectedIndex(selectedIndex-1);
				checkButtonEnabled();
			}
			
		}
	};
	
	/**
	 * Mirror of the move-up listener: swaps with the item below unless the selection is already
	 * the last item.
	 */
	ActionListener moveDownActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = printerList.getSelectedIndex();
			if (selectedIndex==-1) {
				return;
			}
			if (selectedIndex<printerList.getModel().getSize()-1) {
				DefaultListModel listModel = (DefaultListModel)printerList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex+1);
				listModel.set(selectedIndex+1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				printerList.setSelectedIndex(selectedIndex+1);
				checkButtonEnabled();
			}
		}
	};
	
	/**
	 * Keeps edit, remove and move buttons in step with every selection change in the printer list.
	 */
	ListSelectionListener printerSelectionListener = new ListSelectionListener() {
		
		@Override
		public void valueChanged(ListSelectionEvent evt) {
			checkButtonEnabled();
		}
	};
	

	/**
	 * Removes the selected group and selects the one above it, or the new first item when index 0
	 * was removed and groups remain.
	 */
	ActionListener removeGroupActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = selectedGroupList.getSelectedIndex();
			if (selectedIndex<0) {
				return;
			}
			DefaultListModel defaultListModel = (DefaultListModel) selectedGroupList.getModel();
			defaultListModel.remove(selectedIndex);
			if (selectedIndex>0) {
				selectedGroupList.setSelectedIndex(selectedIndex-1);
			} else if (defaultListModel.size()>0) {
				selectedGroupList.setSelectedIndex(0);
			}
			
		}
	};
	
	ActionListener removeAllGroupActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			DefaultListModel defaultListModel = (DefaultListModel) selectedGroupList.getModel();
			defaultListModel.removeAllElements();
		}
	};
	
	/**
	 * Swaps the selected group with the one above it; index 0 and no selection do nothing.
	 */
	ActionListener moveUpGroupActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = selectedGroupList.getSelectedIndex();
			if (selectedIndex>0) {
				DefaultListModel listModel = (DefaultListModel)selectedGroupList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex-1);
				listModel.set(selectedIndex-1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				selectedGroupList.setSelectedIndex(selectedIndex-1);
			}
		}
	};
	
	/**
	 * Swaps the selected group with the one below it; the last item and no selection do nothing.
	 */
	ActionListener moveDownGroupActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = selectedGroupList.getSelectedIndex();
			if (selectedIndex==-1) {
				return;
			}
			if (selectedIndex<selectedGroupList.getModel().getSize()-1) {
				DefaultListModel listModel = (DefaultListModel)selectedGroupList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex+1);
				listModel.set(selectedIndex+1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				selectedGroupList.setSelectedIndex(selectedIndex+1);
			}
		}
	};


	/**
	 * Modal chooser that lists the system's printers, replacing each name by its alias when the
	 * config file's alias map has one.
	 */
	class ChoosePrinterDialog extends BaseDialog {

		private JComboBox printerCombo;

		@Override
		protected void initComponents() {
			super.initComponents();

			JPanel defaultPane = (JPanel) this.getContentPane();

			JPanel northSelectPane = new JPanel();
			defaultPane.add(northSelectPane, BorderLayout.NORTH);
			northSelectPane.setLayout(new BorderLayout(4, 4));
			northSelectPane.add(new JLabel(Inter.getLocText("ReportServerP-Choose_Printer") + ":"),
					BorderLayout.WEST);

			DefaultComboBoxModel printerComboModel = new DefaultComboBoxModel();
			printerCombo = new JComboBox(printerComboModel);
			northSelectPane.add(printerCombo, BorderLayout.CENTER);

			defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

			this.setModal(true);
			this.setSize(320, 100);
			this.setTitle(Inter.getLocText("ReportServerP-Choose_Printer") + "...");
			GUICoreUtils.setWindowCenter(this.getOwner(), this);

			// System printer names are listed in the order returned here, so the combo keeps that
			// order.
			List serverPrinterList = GraphHelper.getSystemPrinterNameList();
			File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator
					+ "ReportServerParameter.rxml");
			if (!configFile.exists()) {
				configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator
						+ "ReportServerParameter.rxml");
			}
			ServerConfigManager reportServerManager = new ServerConfigManager();
			reportServerManager.readXMLFile(configFile);
			// Maps alias keys to real printer names; a name with several aliases is shown under
			// the first key met in keySet order.
			ListMap printerAliasListMap = reportServerManager.getPrinterAliasListMap();

			for (int i = 0; i < serverPrinterList.size(); i++) {
				String printerName = (String) serverPrinterList.get(i);
				if (printerAliasListMap.containsValue(printerName)) {
					Object[] keys = printerAliasListMap.keySet().toArray();
					for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
						if (printerAliasListMap.get(keys[keyIndex]).equals(printerName)) {
							printerComboModel.addElement(keys[keyIndex]);
							break;
						}
					}
				} else {
					printerComboModel.addElement(printerName);
				}
			}
		}

		protected boolean isShowHelpButton() {
			return false;
		}
		
		/**
		 * Returns the chosen entry, an alias or a raw printer name, or null when the combo has no
		 * selection.
		 */
		public String update() {
			Object selectedItem = printerCombo.getSelectedItem();
			if (selectedItem!=null) {
				return selectedItem.toString();
			}
			return null;
		}
		
		public ChoosePrinterDialog(Frame parent) {
			super(parent);
			initComponents();
		}

		public ChoosePrinterDialog(Dialog parent) {
			super(parent);
			initComponents();
		}

	}

	/**
	 * Modal dialog holding one text field for a printer name, filled by hand or through
	 * ChoosePrinterDialog.
	 */
	class AddPrintDialog extends BaseDialog {

		protected void initComponents() {
			super.initComponents();

			JPanel defaultPane = (JPanel) this.getContentPane();

			JPanel northSelectPane = new JPanel();
			defaultPane.add(northSelectPane, BorderLayout.NORTH);
			northSelectPane.setLayout(new BorderLayout(4, 4));
			northSelectPane.add(new JLabel(Inter.getLocText("Printer") + ":"),
					BorderLayout.WEST);

			printTextField = new JTextField(24);
			northSelectPane.add(printTextField, BorderLayout.CENTER);
			
			JButton chooseButton = new JButton(Inter.getLocText("Choose") + "...");
			northSelectPane.add(chooseButton, BorderLayout.EAST);
			chooseButton.addActionListener(chooseActionListener);

			defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

			this.setModal(true);
			this.setSize(360, 120);
			GUICoreUtils.setWindowCenter(this.getOwner(), this);
		}
		
		/**
		 * Throws with a localized message when the name is null, empty or only whitespace.
		 */
		public void checkValid() throws Exception {
			String printerName = printTextField.getText();
			if (printerName!=null && printerName.trim().length()>0) {
				
			} else {
				throw new Exception(Inter.getLocText("ReportServerP-The_name_of_printer_cannot_be_null")+".");
			}
		};

		protected boolean isShowHelpButton() {
			return false;
		}
		
		/**
		 * A null name clears the field instead of leaving the previous text.
		 */
		public void populate(String printerName) {
			if (printerName==null) {
				printTextField.setText("");
			} else {
				printTextField.setText(printerName);
			}
		}
		
		/**
		 * Returns the raw text, untrimmed.
		 */
		public String update() {
			return printTextField.getText();
		}
		
		
		/**
		 * Opens the chooser owned by this dialog and copies its result into the field only on OK;
		 * a null choice clears the field.
		 */
		ActionListener chooseActionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				ChoosePrinterDialog choosePrinterDialog = new ChoosePrinterDialog(AddPrintDialog.this);
				choosePrinterDialog.setVisible(true);
				int returnValue = choosePrinterDialog.getReturnValue();
				if (returnValue==JOptionPane.OK_OPTION) {
					String returnPrinterName = choosePrinterDialog.update();
					if (returnPrinterName!=null) {
						printTextField.setText(returnPrinterName);
					} else {
						printTextField.setText("");
					}
				}
			}
		};

		private JTextField printTextField;

		public AddPrintDialog(Frame parent) {
			super(parent);
			initComponents();
		}

		public AddPrintDialog(Dialog parent) {
			super(parent);
			initComponents();
		}
	}
	

    /**
     * Disables all four buttons, then re-enables from the selection: e.g. with three items and
     * index 0 selected, edit, remove and move down are on and move up stays off.
     */
    private void checkButtonEnabled() {
        editButton.setEnabled(false);
        removeButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
        int selectedIndex = printerList.getSelectedIndex();
        if (selectedIndex>=0) {
            editButton.setEnabled(true);
            removeButton.setEnabled(true);
            if (selectedIndex>0) {
                moveUpButton.setEnabled(true);
            }
            if (selectedIndex<printerList.getModel().getSize()-1) {
                moveDownButton.setEnabled(true);
            }
        }
    }

    /**
     * Appends the group only if no equal entry is already in the list, so each group appears at
     * most once.
     */
    private void addGroup(Object group) {
        DefaultListModel model = (DefaultListModel) selectedGroupList.getModel();
        int modelSize = model.getSize();
        boolean isFound = false;
        for (int i = 0; i < modelSize; i++) {
            if (model.get(i).equals(group)) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            model.addElement(group);
            // The size read before adding is the new element's index; e.g. with two groups the
            // third lands at, and is selected at, index 2.
            selectedGroupList.setSelectedIndex(modelSize);
        }
    }
    
	/**
	 * Replaces each list only when the matching array is non-null; a null array leaves that list
	 * as it was.
	 */
	public void populate(ReportWebAttr reportWebAttr) {
		if (reportWebAttr.getPrinters()!=null) {
			String[] serverPrinterList = reportWebAttr.getPrinters();
			DefaultListModel defaultListModel = (DefaultListModel) printerList.getModel();
			defaultListModel.removeAllElements();
			for (int i = 0; i < serverPrinterList.length; i++) {
				defaultListModel.addElement(serverPrinterList[i]);
			}
			// Selects the first printer, which through the selection listener enables the buttons
			// that fit it.
			if (defaultListModel.size()>0) {
				printerList.setSelectedIndex(0);
			}
		}
		
		if (reportWebAttr.getPrinterGroups()!=null) {
			String[] printerGroupList = reportWebAttr.getPrinterGroups();
			DefaultListModel defaultListModel = (DefaultListModel) selectedGroupList.getModel();
			defaultListModel.removeAllElements();
			for (int i = 0; i < printerGroupList.length; i++) {
				defaultListModel.addElement(printerGroupList[i]);
			}
			if (defaultListModel.size()>0) {
				selectedGroupList.setSelectedIndex(0);
			}
		}
		
	}

	/**
	 * Refills the combo with the map's keys in keySet order; the values are not used here.
	 */
	public void populateDefinedGroup(ListMap groupListMap) {
		DefaultComboBoxModel defaultComboBoxModel = (DefaultComboBoxModel)printerGroupComboBox.getModel();
		defaultComboBoxModel.removeAllElements();
		Object[] keys = groupListMap.keySet().toArray();
		isComboBoxFirstAction = keys.length > 0;
		for (int i = 0; i < keys.length; i++) {
			defaultComboBoxModel.addElement(keys[i]);
		}
	}

	
	/**
	 * Copies both lists, in display order, into the attribute as string arrays.
	 */
	public void update(ReportWebAttr reportWebAttr) {
		
		List serverPrinterList = new ArrayList();
		DefaultListModel defaultListModel = (DefaultListModel) printerList.getModel();
		for (int i = 0; i < defaultListModel.size(); i++) {
			serverPrinterList.add(defaultListModel.get(i));
		}
		// An empty list is stored as null rather than an empty array, and populate skips a null
		// array.
		if (serverPrinterList.size() > 0) {
			int printerCount = serverPrinterList.size();
			String printers[] = new String[printerCount];
			for (int i = 0; i < printerCount; i++) {
				printers[i] = serverPrinterList.get(i).toString();
			}
			reportWebAttr.setPrinters(printers);
		} else {
			reportWebAttr.setPrinters(null);
		}
		
		
		List printerGroupList = new ArrayList();
		DefaultListModel defaultListModel2 = (DefaultListModel) selectedGroupList.getModel();
		for (int i = 0; i < defaultListModel2.size(); i++) {
			printerGroupList.add(defaultListModel2.get(i));
		}
		// Groups follow the same rule: one string per entry via toString, or null when the list is
		// empty.
		if (printerGroupList.size() > 0) {
			int groupCount = printerGroupList.size();
			String printerGroups[] = new String[groupCount];
			for (int i = 0; i < groupCount; i++) {
				printerGroups[i] = printerGroupList.get(i).toString();
			}
			reportWebAttr.setPrinterGroups(printerGroups);
		} else {
			reportWebAttr.setPrinterGroups(null);
		}
		
	}

}
