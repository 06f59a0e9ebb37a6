/*
 * Provides a modal editor for the printer groups and printer aliases kept in a server
 * configuration file. populate reads the file through ServerConfigManager, lists the group names,
 * and wraps each system printer name in an AliasAndOrgName that holds its alias. update rebuilds
 * the group and alias maps from the lists and writes them back. Selecting a group copies its
 * stored printer list into the detail list, and each add or remove on that list is copied back
 * into printerGroupListMap under the selected group. Groups hold printer aliases rather than
 * system names, so setting or removing an alias rewrites matching entries in every group and in
 * the default printers of the ReportWebAttr. populate must run before update and before the
 * rename, delete and alias actions, since they use the ServerConfigManager it creates.
 */
package bof.complexreport.web;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportWebAttr;
import bof.complexreport.web.config.ServerConfigManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A group list on the left and two tabs on the right: one tab moves printers into the selected
 * group, the other edits aliases of system printers.
 */
public class EditPrinterInfoDialog extends BaseDialog{
	private AbstractButton addGroupButton;
	private AbstractButton deleteGroupButton;
	private AbstractButton renameGroupButton;
	private AbstractButton setAliasButton;
	private AbstractButton removeAliasButton;
	
	/**
	 * Created by populate and null until then; update and the rename, delete and alias actions all
	 * read it.
	 */
	private ServerConfigManager reportServerManager;

	/**
	 * Maps each group name to a list of printer aliases. populate replaces this empty map with the
	 * one read from the file. The map's own key order is not what gets saved, because update walks
	 * definedGroupList.
	 */
	private ListMap printerGroupListMap = new ListMap();
	/**
	 * Its model holds the group names, and their order here is the order update saves.
	 */
	private JList definedGroupList;
	
	protected JButton removeButton;
	protected JButton removeAllButton;
	
	/**
	 * Shows the printers of the selected group; after each edit its contents are copied back into
	 * printerGroupListMap.
	 */
	private JList printerDetailList;
	/**
	 * Both lists view one model, so a pair changed on the alias tab changes the text on the
	 * definition tab as well.
	 */
	private JList systemPrinterList,systemPrinterList2;

	/**
	 * Pairs a system printer name with the alias shown and stored for it. An alias equal to
	 * orgName means no alias: update saves only pairs where the two differ, and removing an alias
	 * sets it back to orgName.
	 */
	class AliasAndOrgName{
		private String alias;
		private String orgName;
		public String getAlias() {
			return alias;
		}
		public void setAlias(String alias) {
			this.alias = alias;
		}
		public String getOrgName() {
			return orgName;
		}
		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}
		/**
		 * With one name the alias starts equal to it, which counts as no alias.
		 */
		public AliasAndOrgName(String orgName){
			this(orgName,orgName);
		}
		public AliasAndOrgName(String alias,String orgName){
			this.alias = alias;
			this.orgName = orgName;
		}
	}

	/**
	 * Asks for a new printer alias. setModal(true) makes setVisible(true) block until the dialog
	 * closes, and only then does the caller read getReturnValue and update.
	 */
	class AddPrinterAliasDialog extends BaseDialog{
		private JTextField nameTextField;
		
		protected void initComponents(){
			super.initComponents();
			
			JPanel defaultPane = (JPanel)getContentPane();
			JPanel northPane = new JPanel(new FlowLayout());
			defaultPane.add(northPane,BorderLayout.NORTH);
			northPane.add(new JLabel(Inter.getLocText("Name")));
			nameTextField = new JTextField(20);
			northPane.add(nameTextField);
			
			defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);

			setModal(true);
			setSize(320,100);
			setTitle(Inter.getLocText("Printer-Rename_Printer"));
			GUICoreUtils.setWindowCenter(getOwner(), this);
		}
		
		public void populate(String oldName){
			nameTextField.setText(oldName);
		}
		
		/**
		 * Returns the raw field text. Callers trim it only to test for blank, so any surrounding
		 * spaces stay in the stored alias or group name.
		 */
		public String update(){
			return nameTextField.getText();
		}
		
		public AddPrinterAliasDialog(Dialog parent){
			super(parent);
			
			initComponents();
		}
		
		public AddPrinterAliasDialog(Frame parent){
			super(parent);
			
			initComponents();
		}
		
	}

	/**
	 * Same layout as the alias dialog; the caller prefills the current group name through populate
	 * before showing it.
	 */
	class RenameGroupDialog extends BaseDialog{
		private JTextField nameTextField;

		protected void initComponents(){
			super.initComponents();
			
			JPanel defaultPane = (JPanel)getContentPane();
			JPanel northPane = new JPanel(new FlowLayout());
			defaultPane.add(northPane,BorderLayout.NORTH);
			northPane.add(new JLabel(Inter.getLocText("Name")));
			nameTextField = new JTextField(20);
			northPane.add(nameTextField);
			
			defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);

			setModal(true);
			setSize(320,100);
			setTitle(Inter.getLocText("Printer-Rename_Printer_Group"));
			GUICoreUtils.setWindowCenter(getOwner(), this);
		}
		
		public void populate(String oldName){
			nameTextField.setText(oldName);
		}
		
		public String update(){
			return nameTextField.getText();
		}
		
		public RenameGroupDialog(Dialog parent){
			super(parent);
			
			initComponents();
		}
		
		public RenameGroupDialog(Frame parent){
			super(parent);
			
			initComponents();
		}
	}
	
	/**
	 * Same layout again, but with no populate, so the field starts empty.
	 */
	class AddGroupDialog extends BaseDialog{
		private JTextField nameTextField;
		
		protected void initComponents(){
			super.initComponents();
			
			JPanel defaultPane = (JPanel)getContentPane();
			JPanel northPane = new JPanel(new FlowLayout());
			defaultPane.add(northPane,BorderLayout.NORTH);
			northPane.add(new JLabel(Inter.getLocText("Name")));
			nameTextField = new JTextField(20);
			northPane.add(nameTextField);
			
			defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);

			setModal(true);
			setSize(320,100);
			setTitle(Inter.getLocText("Printer-New_Printer_Group"));
			GUICoreUtils.setWindowCenter(getOwner(), this);
		}
		
		public String update(){
			return nameTextField.getText();
		}

		public AddGroupDialog(Dialog parent){
			super(parent);
			
			initComponents();
		}

		public AddGroupDialog(Frame parent){
			super(parent);
			
			initComponents();
		}
	}
	
	/**
	 * Picks the constructor by owner type, so the owner must be a Frame or a Dialog; any other
	 * window is cast to Dialog.
	 */
	public static EditPrinterInfoDialog showWindow(Window window){
		if(window instanceof Frame){
			return new EditPrinterInfoDialog((Frame)window);
		}else{
			return new EditPrinterInfoDialog((Dialog)window);
		}
	}
	private EditPrinterInfoDialog(Frame parent){
		super(parent);
		initComponents();
	}

	private EditPrinterInfoDialog(Dialog parent){
		super(parent);
		initComponents();
	}
	
	/**
	 * Builds the group pane with its toolbar and the two tabs. Every list starts empty until
	 * populate fills it.
	 */
	protected void initComponents(){
		super.initComponents();
		
		JPanel defaultPane = (JPanel)getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));

		JPanel westPane = new JPanel();
		defaultPane.add(westPane,BorderLayout.WEST);
		
		JPanel definedGroupPane = new JPanel();
		definedGroupPane.setLayout(new BorderLayout(0, 4));
		definedGroupPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Printer-Defined_Printer_Groups")));
		westPane.add(definedGroupPane);
		
		JToolBar toolbar = new JToolBar();
		definedGroupPane.add(toolbar,BorderLayout.NORTH);
		
		Dimension preferDimension = new Dimension(24,24); 
		addGroupButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
		addGroupButton.addActionListener(addGroupActionListener);
		addGroupButton.setToolTipText(Inter.getLocText("Printer-New_Printer_Group"));
		addGroupButton.setPreferredSize(preferDimension);
		
		deleteGroupButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		deleteGroupButton.addActionListener(deleteGroupActionListener);
		deleteGroupButton.setToolTipText(Inter.getLocText("Printer-Remove_Printer_Group"));
		deleteGroupButton.setPreferredSize(preferDimension);
		
		renameGroupButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
		renameGroupButton.addActionListener(renameGroupActionListener);
		renameGroupButton.setToolTipText(Inter.getLocText("Printer-Rename_Printer_Group"));
		renameGroupButton.setPreferredSize(preferDimension);
		
		toolbar.add(addGroupButton);
		toolbar.add(deleteGroupButton);
		toolbar.add(renameGroupButton);
		
		definedGroupList = new JList(new DefaultListModel());
		// Each selection change, including those made by code, reloads the detail list from the
		// map.
		definedGroupList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				populatePrintersInGroup();
			}
		});
		JScrollPane definedScrollPane = new JScrollPane(definedGroupList);
		definedScrollPane.setPreferredSize(new Dimension(120, 245));
		definedGroupPane.add(definedScrollPane,BorderLayout.CENTER);
		
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane,BorderLayout.CENTER);
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Printer-Define_Printer_Group")));
		centerPane.add(tabbedPane);

		JPanel defineGroupPane = new JPanel();
		tabbedPane.add(Inter.getLocText("Definition"),defineGroupPane);
		
		JPanel aliasPane = new JPanel();
		tabbedPane.add(Inter.getLocText("Printer-Alias"),aliasPane);
		
		JPanel systemPrinterPane = new JPanel();
		systemPrinterPane.setLayout(new BorderLayout(0, 0));
		defineGroupPane.add(systemPrinterPane);
		
		JPanel systemPrinterNotifyPane = new JPanel();
		systemPrinterPane.add(systemPrinterNotifyPane,BorderLayout.NORTH);
		systemPrinterNotifyPane.setLayout(new FlowLayout(FlowLayout.LEFT,2,0));
		systemPrinterNotifyPane.add(new JLabel(Inter.getLocText("Printer-All_Printers")));

		JPanel systemPrinterInnerPane = new JPanel();
		systemPrinterInnerPane.setLayout(new BorderLayout(0, 0));
		systemPrinterPane.add(systemPrinterInnerPane,BorderLayout.CENTER);

		// shared by the definition tab and the alias tab
		DefaultListModel systemPrinterListModel = new DefaultListModel();
		systemPrinterList = new JList(systemPrinterListModel);
		
		// Draws a pair as alias(orgName): a printer "HP-1" aliased "Front" shows as "Front(HP-1)",
		// and one without an alias shows as "HP-1(HP-1)". Other values keep the default text.
		DefaultListCellRenderer systemPrinterListCellRenderer = new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if(value instanceof AliasAndOrgName){
					AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)value;
					setText(aliasAndOrgName.getAlias() + "(" + aliasAndOrgName.getOrgName() + ")");
				}
				return this;
			}
		};
		systemPrinterList.setCellRenderer(systemPrinterListCellRenderer);
		
		// Multiple selection lets one click of the add button move several printers at once.
		systemPrinterList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane systemScrollPane = new JScrollPane(systemPrinterList);
		systemScrollPane.setPreferredSize(new Dimension(215, 225));
		systemPrinterInnerPane.add(systemScrollPane,BorderLayout.CENTER);

		JPanel editGroupPane = new JPanel();
		editGroupPane.setLayout(new GridLayout(0, 1, 0, 2));
		defineGroupPane.add(editGroupPane);

		Dimension buttonDimension = new Dimension(28, 28);
		
		JButton addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/right.png"));
		addButton.addActionListener(addActionListener);
		addButton.setPreferredSize(buttonDimension);
		addButton.setToolTipText(Inter.getLocText("Add"));
		editGroupPane.add(addButton);

		JButton addAllButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/rightright.png"));
		addAllButton.addActionListener(addAllActionListener);
		addAllButton.setPreferredSize(buttonDimension);
		addAllButton.setToolTipText(Inter.getLocText("Add"));
		editGroupPane.add(addAllButton);

		removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/left.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setPreferredSize(buttonDimension);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		editGroupPane.add(removeButton);
		
		removeAllButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/leftleft.png"));
		removeAllButton.addActionListener(removeAllActionListener);
		removeAllButton.setPreferredSize(buttonDimension);
		removeAllButton.setToolTipText(Inter.getLocText("Remove"));
		editGroupPane.add(removeAllButton);
		
		JPanel selectedPrinterListPane = new JPanel();
		selectedPrinterListPane.setLayout(new BorderLayout(0, 0));
		defineGroupPane.add(selectedPrinterListPane);
		
		selectedPrinterListPane.add(new JLabel(Inter.getLocText("Printer-Selected_Printers")),BorderLayout.NORTH);
		
		printerDetailList = new JList(new DefaultListModel());
		JScrollPane printerScrollPane = new JScrollPane(printerDetailList);
		printerScrollPane.setPreferredSize(new Dimension(215, 225));
		
		selectedPrinterListPane.add(printerScrollPane,BorderLayout.CENTER);
		
		JPanel systemPrinterPane2 = new JPanel();
		systemPrinterPane2.setLayout(new BorderLayout(0, 0));
		aliasPane.add(systemPrinterPane2);
		
		JPanel aliasControlPane = new JPanel();
		systemPrinterPane2.add(aliasControlPane,BorderLayout.NORTH);
		aliasControlPane.setLayout(new FlowLayout(FlowLayout.LEFT,2,0));
		aliasControlPane.add(new JLabel(Inter.getLocText("Printer-All_Printers")));
		
		setAliasButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
		setAliasButton.addActionListener(setAliasActionListener);
		setAliasButton.setToolTipText(Inter.getLocText("Printer-Set_Alias"));
		setAliasButton.setPreferredSize(preferDimension);
		aliasControlPane.add(setAliasButton);
		
		removeAliasButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		removeAliasButton.addActionListener(removeAliasActionListener);
		removeAliasButton.setToolTipText(Inter.getLocText("Printer-Remove_Alias"));
		removeAliasButton.setPreferredSize(preferDimension);
		aliasControlPane.add(removeAliasButton);
		
		JPanel systemPrinterInnerPane2 = new JPanel();
		systemPrinterInnerPane2.setLayout(new BorderLayout(0, 0));
		systemPrinterPane2.add(systemPrinterInnerPane2,BorderLayout.CENTER);
		
		// Uses the same model and renderer as systemPrinterList, so an alias change shows in both
		// tabs once they repaint.
		systemPrinterList2 = new JList(systemPrinterListModel);
		systemPrinterList2.setCellRenderer(systemPrinterListCellRenderer);
		systemPrinterList2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane systemScrollPane2 = new JScrollPane(systemPrinterList2);
		systemScrollPane2.setPreferredSize(new Dimension(460, 210));
		systemPrinterInnerPane2.add(systemScrollPane2,BorderLayout.CENTER);
		
		defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);

		setTitle(Inter.getLocText("Printer-Printer_Manager"));
		setSize(650, 370);
		setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Replaces every occurrence of oldAlias with newAlias in the group lists and in the default
	 * printers. Callers run it before changing the pair, because matching is on the old value.
	 */
	private void modifyPrinterAlias(String oldAlias,String newAlias){
		//先修改打印机组
		Object[] keys = printerGroupListMap.keySet().toArray();
		for(int gi = 0; gi < keys.length; gi++){
			// The cast requires each group value to be an ArrayList, which is what modifyGroupInfo
			// and the add-group action store.
			ArrayList printerList = (ArrayList)printerGroupListMap.get(keys[gi]);
			for(int pi = 0; pi < printerList.size(); pi++){
				if(printerList.get(pi).equals(oldAlias)){
					printerList.set(pi, newAlias);
				}
			}
		}

		//再修改默认打印机
		ReportWebAttr reportWebAttr = reportServerManager.getReportWebAttr();
		// Elements are replaced inside the array that getPrinters returns, and no setter is
		// called. The loop condition skips a null array.
		String[] printerArray = reportWebAttr.getPrinters();
		for(int pi = 0; printerArray != null && pi < printerArray.length; pi++){
			if(printerArray[pi].equals(oldAlias)){
				printerArray[pi] = newAlias;
			}
		}
	}
	
	/**
	 * Appends the printer to the detail list unless an equal entry is already there, and selects
	 * it: with 3 entries the new one lands at index 3, the old size. A duplicate leaves the list
	 * and selection untouched. The map is not updated here; callers follow with modifyGroupInfo.
	 */
	private void addPrinter(Object printer){
		DefaultListModel model = (DefaultListModel)printerDetailList.getModel();
		
		int modelSize = model.getSize();
		
		boolean isFound = false;
		for(int i = 0; i < modelSize; i++){
			if(model.get(i).equals(printer)){
				isFound = true;
				break;
			}
		}
		if(!isFound){
			model.addElement(printer);
			printerDetailList.setSelectedIndex(modelSize);
		}
	}
	
	/**
	 * Copies the detail list into a fresh ArrayList and stores it under the selected group,
	 * replacing the previous list so the map entry matches what is shown.
	 */
	private void modifyGroupInfo(){
		Object key = definedGroupList.getSelectedValue();
		
		DefaultListModel model = (DefaultListModel)printerDetailList.getModel();
		List printerList = new ArrayList();
		for(int i = 0,modelSize = model.size(); i < modelSize; i++){
			printerList.add(model.get(i));
		}
		printerGroupListMap.put(key, printerList);
	}

	/**
	 * Clears the detail list and refills it from the selected group's list. With no selection or
	 * no map entry, it stays empty.
	 */
	private void populatePrintersInGroup(){
   		Object selectedGroup = definedGroupList.getSelectedValue();
   		ArrayList printerList = (ArrayList)printerGroupListMap.get(selectedGroup);

		DefaultListModel defaultListModel = (DefaultListModel)printerDetailList.getModel();

		defaultListModel.clear();
   		if(printerList != null && printerList.size() > 0){
			int printerSize = printerList.size();
	   		for(int i = 0; i < printerSize; i++){
	   			defaultListModel.addElement(printerList.get(i));
	   		}
   		}
	}
	
	/**
	 * Reading the file creates the ServerConfigManager that every later action uses.
	 */
	public void populate(File serverParameterFile){
		reportServerManager = new ServerConfigManager();
		reportServerManager.readXMLFile(serverParameterFile);

		// The map read from the file replaces the empty one created with the field. A null map
		// becomes an empty one, so no groups are listed and groups can still be added.
		printerGroupListMap = reportServerManager.getPrinterGroupListMap();
		if(printerGroupListMap == null){
			printerGroupListMap = new ListMap();
		}
		if(printerGroupListMap != null){
			// Groups are listed in the map's key order. Selecting the first one loads its printers
			// through the selection listener.
			DefaultListModel model = (DefaultListModel)definedGroupList.getModel();
			Object[] keys = printerGroupListMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++){
				model.addElement(keys[i]);
			}
			if(model.size() > 0){
				definedGroupList.setSelectedIndex(0);
			}
		}
		
		// Each installed printer name from GraphHelper is paired with its alias from the file.
		// Aliases for printers not in this list never reach the model, so update does not save
		// them.
		List serverPrinterList = GraphHelper.getSystemPrinterNameList();
		
		DefaultListModel systemPrinterListModel = (DefaultListModel)systemPrinterList.getModel();
		systemPrinterListModel.clear();
		for(int i = 0; i < serverPrinterList.size(); i++){
			String orgServerPrinterName = (String)serverPrinterList.get(i);
			String alias = getAliasOfPrinterName(orgServerPrinterName);
			systemPrinterListModel.addElement(new AliasAndOrgName(alias, orgServerPrinterName));
		}
	}
	
	/**
	 * The alias map's keys are aliases and its values are system names. This returns the first key
	 * whose value equals printerName, or the name itself: with Front -> HP-1, "HP-1" gives "Front"
	 * and "HP-2" gives "HP-2".
	 */
	private String getAliasOfPrinterName(String printerName){
		String returnName = printerName;

		ListMap printerAliasListMap = reportServerManager.getPrinterAliasListMap();
	
		if(printerAliasListMap.containsValue(printerName)){
			Object[] keys = printerAliasListMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++){
				if(printerAliasListMap.get(keys[i]).equals(printerName)){
					returnName = keys[i].toString();
					break;
				}
			}
		}
		
		return returnName;
	}
	
	/**
	 * Rebuilds both maps from what the lists show, hands them to the ServerConfigManager, and
	 * writes the file.
	 */
	public void update(File serverParameterFile){
		ListMap listMap = new ListMap();
		
		// Groups are saved in the order of definedGroupList. A name with no map entry is saved
		// with a null value.
		DefaultListModel defaultListModel = (DefaultListModel)definedGroupList.getModel();
		for(int i = 0; i < defaultListModel.size(); i++){
			Object key = defaultListModel.get(i);
			Object value = printerGroupListMap.get(key);
			listMap.put(key, value);
		}

		reportServerManager.setPrinterGroupListMap(listMap);
		
		// Saves only pairs whose alias differs from the system name, keyed by alias: "HP-1"
		// aliased "Front" gives Front -> HP-1, and a printer without an alias is left out.
		ListMap printerAliasListMap = new ListMap();

		DefaultListModel systemPrinterListModel = (DefaultListModel)systemPrinterList.getModel();
		int printerLength = systemPrinterListModel.size();
		for(int i = 0; i < printerLength; i++){
			AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)systemPrinterListModel.get(i);
			if(!aliasAndOrgName.getAlias().equals(aliasAndOrgName.getOrgName())){
				printerAliasListMap.put(aliasAndOrgName.getAlias(), aliasAndOrgName.getOrgName());
			}
		}
		
		reportServerManager.setPrinterAliasListMap(printerAliasListMap);
		reportServerManager.writeXMLFile(serverParameterFile);
	}
	
	/**
	 * Ignores blank names and only selects a name that already exists. A new name is appended and
	 * selected before its empty list is stored, so the selection listener finds no entry and
	 * clears the detail list, which matches the empty group.
	 */
	ActionListener addGroupActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			AddGroupDialog addGroupDialog = new AddGroupDialog(EditPrinterInfoDialog.this);
			addGroupDialog.setVisible(true);
			int returnValue = addGroupDialog.getReturnValue();
			if(returnValue == JOptionPane.OK_OPTION){
				String returnGroupName = addGroupDialog.update();
				if(returnGroupName.trim().length() <= 0){
					return;
				}
				DefaultListModel defaultListModel = (DefaultListModel)definedGroupList.getModel();
				
				int size = defaultListModel.size();
				boolean isFound = false;
				for(int i = 0; i < size; i++){
					if(defaultListModel.getElementAt(i).equals(returnGroupName)){
						isFound = true;
						definedGroupList.setSelectedIndex(i);
						break;
					}
				}
				if(!isFound){
					defaultListModel.addElement(returnGroupName);
					definedGroupList.setSelectedIndex(defaultListModel.size() - 1);
					
					List printerList = new ArrayList();
					printerGroupListMap.put(returnGroupName, printerList);
				}
			}
		}
	};

	/**
	 * Renames the selected group in the list, the map and the default groups. A name already used
	 * by another group is refused without notice, while keeping the same name passes.
	 */
	ActionListener renameGroupActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			DefaultListModel groupNameListModel = (DefaultListModel)definedGroupList.getModel();
			
			int selectedIndex = definedGroupList.getSelectedIndex();
			if(selectedIndex < 0){
				return;
			}
			String oldGroupName = (String)definedGroupList.getSelectedValue();
			
			RenameGroupDialog renameGroupDialog = new RenameGroupDialog(EditPrinterInfoDialog.this);
			renameGroupDialog.populate(oldGroupName);
			renameGroupDialog.setVisible(true);
			int returnValue = renameGroupDialog.getReturnValue();
			if(returnValue == JOptionPane.OK_OPTION){
				String returnGroupName = renameGroupDialog.update();
				int existingIndex = groupNameListModel.indexOf(returnGroupName);
				if(existingIndex >= 0 && existingIndex != selectedIndex){
					return;
				}
				if(returnGroupName.trim().length() > 0){
					groupNameListModel.set(selectedIndex, returnGroupName);
					// Removing and re-adding the map key does not change the saved order, because
					// update follows the list.
					Object valueList = printerGroupListMap.get(oldGroupName);
					printerGroupListMap.remove(oldGroupName);
					printerGroupListMap.put(returnGroupName, valueList);
				}
				// Default printer groups are stored by name, so they are renamed in place in the
				// array returned by getPrinterGroups; a blank name, like the list, renames nothing.
				ReportWebAttr reportWebAttr = reportServerManager.getReportWebAttr();
				String[] groupList = reportWebAttr.getPrinterGroups();
				if(groupList != null && returnGroupName.trim().length() > 0){
					for(int gi = 0; gi < groupList.length; gi++){
						if(groupList[gi].equals(oldGroupName)){
							groupList[gi] = returnGroupName;
						}
					}
				}
			}
		}
	};

	/**
	 * Removes the selected group from the list and the map after confirmation, and drops it from
	 * the default printer groups.
	 */
	ActionListener deleteGroupActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = definedGroupList.getSelectedIndex();
			if(selectedIndex < 0){
				return;
			}
			
	        int returnVal = JOptionPane.showConfirmDialog(EditPrinterInfoDialog.this,Inter.getLocText("Printer-Are_you_sure_to_delete_the_selected_printer_group") + "?",Inter.getLocText("Remove"),
	        		JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
			
			if(returnVal == JOptionPane.OK_OPTION){
				DefaultListModel groupNameListModel = (DefaultListModel)definedGroupList.getModel();
				Object selectedValue = definedGroupList.getSelectedValue();
				groupNameListModel.remove(selectedIndex);
				printerGroupListMap.remove(selectedValue);
				
				// Keeps the selection on the same row, which now holds the next group, or moves to
				// the new last row when the last group was deleted.
				if(groupNameListModel.size() > selectedIndex){
					definedGroupList.setSelectedIndex(selectedIndex);
				}else{
					definedGroupList.setSelectedIndex(selectedIndex - 1);
				}
				
				ReportWebAttr reportWebAttr = reportServerManager.getReportWebAttr();
				String[] groupList = reportWebAttr.getPrinterGroups();
				// Each match is removed by rebuilding the array without it, then stepping gi back
				// so the shifted element is tested. Deleting "A" from ["A","B","A"] gives
				// ["B","A"] and then ["B"]. setPrinterGroups stores the result because it is a new
				// array.
				if(groupList != null){
					for(int gi = 0; gi < groupList.length; gi++){
						if(groupList[gi].equals(selectedValue)){
							List list = new ArrayList();
							for(int i = 0; i < groupList.length; i++){
							    list.add(groupList[i]);
							}
							list.remove(gi);
							groupList = ((String[])list.toArray(new String[list.size()]));
							gi--;
						}
					}
					reportWebAttr.setPrinterGroups(groupList);
				}
			}
		}
	};
	
	/**
	 * Adds the aliases of the selected system printers, not the pairs. This is why alias changes
	 * must rewrite the group lists.
	 */
	ActionListener addActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			int[] selectedIndices = systemPrinterList.getSelectedIndices();
			DefaultListModel defaultListModel = (DefaultListModel)systemPrinterList.getModel();

			int printerSize = selectedIndices.length;
			for(int i = 0; i < printerSize; i++){
				AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)defaultListModel.get(selectedIndices[i]);
				addPrinter(aliasAndOrgName.getAlias());
			}
			
			// Moves the selection to the row after the last selected one, so repeated clicks walk
			// down the list. With rows 1 and 4 of 6 selected, row 5 is selected; when the last row
			// is selected it stays there.
			if(printerSize > 0){
				if(selectedIndices[printerSize - 1] < (defaultListModel.size() - 1)){
					systemPrinterList.setSelectedIndex(selectedIndices[printerSize - 1] + 1);
				}else{
					systemPrinterList.setSelectedIndex(defaultListModel.size() - 1);
				}
			}
			
			modifyGroupInfo();
		}
	};

	/**
	 * Adds every system printer's alias; addPrinter skips entries the group already has.
	 */
	ActionListener addAllActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			DefaultListModel defaultListModel = (DefaultListModel)systemPrinterList.getModel();

			int printerSize = defaultListModel.size();
			for(int i = 0; i < printerSize; i++){
				AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)defaultListModel.get(i);
				addPrinter(aliasAndOrgName.getAlias());
			}
			
			if(printerSize > 0){
				systemPrinterList.setSelectedIndex(printerSize - 1);
			}

			modifyGroupInfo();
		}
	};
	
	/**
	 * Removes only the lowest selected row, since getSelectedIndex returns the first selection.
	 * Afterwards the row above is selected, or row 0 when the first row was removed and rows
	 * remain: removing row 2 selects row 1.
	 */
	ActionListener removeActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = printerDetailList.getSelectedIndex();
			if(selectedIndex < 0){
				return;
			}

			DefaultListModel defaultListModel = (DefaultListModel)printerDetailList.getModel();
			defaultListModel.remove(selectedIndex);
			
			if(selectedIndex > 0){
				printerDetailList.setSelectedIndex(selectedIndex - 1);
			}else{
				if(defaultListModel.size() > 0){
					printerDetailList.setSelectedIndex(0);
				}
			}

			modifyGroupInfo();
		}
	};

	/**
	 * Stores an empty list for the selected group; the group itself stays.
	 */
	ActionListener removeAllActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			DefaultListModel model = (DefaultListModel)printerDetailList.getModel();
			model.removeAllElements();
			
			modifyGroupInfo();
		}
	};

	/**
	 * Needs a selected printer on the alias tab. If any printer already carries the entered alias,
	 * including a system name that serves as its own alias, that printer is only selected.
	 * Otherwise the old alias is rewritten in the groups and default printers before the pair
	 * itself changes.
	 */
	ActionListener setAliasActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			if(systemPrinterList2.getSelectedIndex() < 0){
				return;
			}
			
			AddPrinterAliasDialog addPrinterAliasDialog = new AddPrinterAliasDialog(EditPrinterInfoDialog.this);
			addPrinterAliasDialog.setVisible(true);
			int returnValue = addPrinterAliasDialog.getReturnValue();
			if(returnValue == JOptionPane.OK_OPTION){
				String returnAliasName = addPrinterAliasDialog.update();
				if(returnAliasName.trim().length() > 0){
					DefaultListModel defaultListModel = (DefaultListModel)systemPrinterList2.getModel();
					
					int size = defaultListModel.size();
					boolean isFound = false;
					for(int i = 0; i < size; i++){
						AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)defaultListModel.getElementAt(i);
						if(aliasAndOrgName.getAlias().equals(returnAliasName)){
							isFound = true;
							systemPrinterList2.setSelectedIndex(i);
							break;
						}
					}
					if(!isFound){
						int selectedIndex = systemPrinterList2.getSelectedIndex();
						AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)defaultListModel.getElementAt(selectedIndex);
						String oldAlias = aliasAndOrgName.getAlias();

						modifyPrinterAlias(oldAlias, returnAliasName);
						
						aliasAndOrgName.setAlias(returnAliasName);
						
						// Reloads the detail list so an entry of the shown group appears under its
						// new alias.
						populatePrintersInGroup();				
					}
				}
			}
			// The pair is changed in place, and the model fires no event for that, so repaint
			// redraws both lists with the new text.
			repaint();
		}
	};
	
	/**
	 * Resets the alias to the system name, first rewriting group and default printer entries from
	 * the alias back to that name. For a printer without an alias nothing changes, since the old
	 * and new values are equal.
	 */
	ActionListener removeAliasActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = systemPrinterList2.getSelectedIndex();
			if(selectedIndex < 0){
				return;
			}
			
	        int returnVal = JOptionPane.showConfirmDialog(EditPrinterInfoDialog.this,Inter.getLocText("Printer-Are_you_sure_to_delete_this_alias") + "?",Inter.getLocText("Remove"),
	        		JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
			if(returnVal == JOptionPane.OK_OPTION){
				DefaultListModel defaultListModel = (DefaultListModel)systemPrinterList2.getModel();
				AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)defaultListModel.getElementAt(selectedIndex);

				modifyPrinterAlias(aliasAndOrgName.getAlias(), aliasAndOrgName.getOrgName());

				aliasAndOrgName.setAlias(aliasAndOrgName.getOrgName());

				populatePrintersInGroup();
				repaint();
			}
		}
	};
}
