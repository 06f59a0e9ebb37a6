/*
 * Edits the list of global tab items in a modal table dialog and sends the result back to the
 * server. One list is shared by the dialog and its table model, so adding, deleting and moving
 * rows change that list in place, and the table is then repainted. populate fills the list from
 * the manager before the dialog is shown. After OK, checkValid runs: it rejects empty keys and
 * duplicate keys. update then saves the whole list and refreshes the resource tree of whichever
 * report pane is active.
 */
package com.galtanor.managereport.globaltabitem;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.metricreport.MetricReportPane;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * 全局制表项设置窗口
 */

public class GlobalTabitemDialog extends BaseDialog{
	
	private JTable jTable;
	
	private GlobalTabitemTableModule tableModule;
	
	/**
	 * This same list instance is handed to the table model, so every edit here is what the table
	 * shows and what update saves.
	 */
	private List<ClientGlobalTabitem> itemList = new ArrayList<ClientGlobalTabitem>();
	
	private JButton addBt = new JButton("插入");
	private JButton deleteBt = new JButton("删除");
	private JButton upBt = new JButton("上移");
	private JButton downBt = new JButton("下移");
	
	private JTextField keyField = new JTextField();
	private JTextField nameField = new JTextField();
	
	private Action addAction;
	private Action delAction;
	private Action upAction;
	private Action downAction;
	
	/**
	 * The constructor is chosen by the parent's type: a Frame uses one, and any other Window is
	 * cast to Dialog.
	 */
	public static GlobalTabitemDialog showWindow(Window parent) {
        GlobalTabitemDialog dlg = null;
        if (parent instanceof Frame) {
            dlg = new GlobalTabitemDialog((Frame) parent);
        } 
        else {
            dlg = new GlobalTabitemDialog((Dialog) parent);
        }
        return dlg;
    }
	
	/**
     * frame构造函数
     */
	protected GlobalTabitemDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    /**
     * dialog构造函数
     */
    protected GlobalTabitemDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }
	
	@Override
	protected void initComponents() {
		
		addAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				// Each action first commits any cell still being edited, so a half-typed value
				// lands in the list before rows are added, removed or swapped.
				stopCellEditing();
				ClientGlobalTabitem item = new ClientGlobalTabitem();
				itemList.add(item);
				jTable.updateUI();
			}
			
		};
		
		delAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
				DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
				if (JOptionPane.showConfirmDialog(GlobalTabitemDialog.this, "是否删除记录?", designerConfigManager.getProductName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				int[] rows = jTable.getSelectedRows();
				List rowList = new ArrayList();
				// Items are collected first and removed afterwards, because removing by index
				// inside the loop would shift the later selected indexes.
				for(Integer r : rows){
					rowList.add(itemList.get(r));
				}
				if(rowList.size() > 0){
					itemList.removeAll(rowList);
					jTable.updateUI();
					jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				}
			}
		};
		
		upAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
				// min is the first row that cannot move up. A selected row sitting at min stays
				// put and pushes the limit down by one, so a block already at the top stays in
				// place.
				int min = 0;
				int[] rows = jTable.getSelectedRows();
				ClientGlobalTabitem tempItem = null;
				jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				//不能动的行
				for(Integer r : rows){  
					if(r > min){
						try {
							tempItem = (ClientGlobalTabitem) itemList.get(r-1).clone();
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}//备份
						// Moving swaps field values between the two existing objects through clone
						// and copy. The list keeps the same objects in the same slots.
						itemList.get(r - 1).copy(itemList.get(r));//赋值
						itemList.get(r).copy(tempItem);//移动之后接上
						jTable.addRowSelectionInterval(r-1, r-1);//设置选中状态
					}else{
						jTable.addRowSelectionInterval(min, min);
						min ++;
					}
				}
				jTable.updateUI();
			}
		};
		
		downAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
				// max mirrors min in the up action: the last row that cannot move down.
				int max = itemList.size() - 1;
				int[] rows = jTable.getSelectedRows();
				ClientGlobalTabitem tempItem = null;
				jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				//不能动的行
				for(int i = rows.length - 1; i >= 0; i--){  
					int r = rows[i];
					if(r < max){
						try {
							tempItem = (ClientGlobalTabitem) itemList.get(r+1).clone();
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}//备份
						itemList.get(r + 1).copy(itemList.get(r));//赋值
						itemList.get(r).copy(tempItem);//移动之后接上
						jTable.addRowSelectionInterval(r+1, r+1);//设置选中状态
					}else{
						jTable.addRowSelectionInterval(max, max);
						max --;
					}
				}
				jTable.updateUI();
			}
		};
		
		super.initComponents();
		
		JPanel defaultPane = (JPanel) this.getContentPane();
		defaultPane.setLayout(new BorderLayout(5,5));
		defaultPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// The model is built with the shared list and reads it directly. updateUI is what the
		// actions use to redraw after changing the list.
		tableModule = new GlobalTabitemTableModule(itemList);
		
		jTable = new JTable(tableModule);
		jTable.setBorder(BorderFactory.createEtchedBorder());
		jTable.getTableHeader().setReorderingAllowed(false);
		jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		keyField.setBorder(BorderFactory.createEmptyBorder());
		nameField.setBorder(BorderFactory.createEmptyBorder());
		
		// A single limited document allows at most 20 characters made of word characters, CJK
		// ideographs and underscores. It is set on both editor fields.
		JTextFieldLimit limit = new JTextFieldLimit(20);
		limit.setAllowRegExp("(\\w*[\u4e00-\u9fa5]*_*)*");
		
		keyField.setDocument(limit);
		nameField.setDocument(limit);
		
		TableColumnModel tcm = jTable.getColumnModel();
		tcm.getColumn(0).setCellEditor(new DefaultCellEditor(keyField));
		tcm.getColumn(1).setCellEditor(new DefaultCellEditor(nameField));
		
		defaultPane.add(new JScrollPane(jTable), BorderLayout.CENTER);
		
		// Checking the key as the key editor loses focus warns about duplicates right away. The
		// same check throws instead when called from checkValid.
		keyField.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e){
				String newValue = ((JTextField)e.getSource()).getText();
				checkTabitemKey(newValue,false);
			}
		});
		
		JPanel btPane = new JPanel();
		btPane.setLayout(new BoxLayout(btPane,BoxLayout.Y_AXIS));
		btPane.add(addBt);
		btPane.add(deleteBt);
		btPane.add(upBt);
		btPane.add(downBt);
		
		addBt.addActionListener(addAction);
		deleteBt.addActionListener(delAction);
		upBt.addActionListener(upAction);
		downBt.addActionListener(downAction);
		
		defaultPane.add(btPane, BorderLayout.EAST);
		
		this.setTitle("全局制表项设置");
		
		this.setModal(true);
		this.setSize(400, 300);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * The server's items are appended to whatever the list already holds, so this is meant to run
	 * once, on a freshly built dialog.
	 */
	public void populate(){
		List<ClientGlobalTabitem> items = GlobalTabitemManager.getInstance().getAllGlobalTabitem();
		if(itemList != null){
			itemList.addAll(items);
		}
		jTable.updateUI();
	}
	
	/**
	 * Saving sends the whole list. The report type decides which designer pane holds the global
	 * tab item tree that must be refreshed.
	 */
	public void update(){
		GlobalTabitemManager.getInstance().saveAllGlobalTabitem(itemList);
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")){
			MetricReportPane pane = frame.getMetricReportPane();
			pane.getTemplateController().getResourceManagePane().getGlobalTabitemPane().getTree().refreshTree();
		}else{
			frame.getFrResourceManagePane().getGlobalTabitemPane().getTree().refreshTree();
		}
	}
	
	/**
	 * Calling stopCellEditing on both column editors commits any pending text into the model
	 * through setValueAt.
	 */
	public void stopCellEditing(){
		TableColumnModel tcm = jTable.getColumnModel();
		tcm.getColumn(0).getCellEditor().stopCellEditing();
		tcm.getColumn(1).getCellEditor().stopCellEditing();
	}
	
	/**
	 * 校验制表项名称重复
	 */
	public boolean checkTabitemKey(String key,boolean throwexcep){
		this.stopCellEditing();
		jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		List<Integer> rownum = new ArrayList();
		int count = 0;
		for(ClientGlobalTabitem item : itemList){
			if(!StringUtil.isNullOrEmpty(item.getKey()) && item.getKey().equals(key)){
				rownum.add(count);
			}
			count ++;
		}
		if(rownum.size() > 1){
			for(Integer i : rownum){
				jTable.addRowSelectionInterval(i,i);
			}
			if(!throwexcep){
				DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
				JOptionPane.showMessageDialog(keyField, "名称不能出现重复值，请重新设置", designerConfigManager.getProductName(), JOptionPane.WARNING_MESSAGE);
				return false;
			}else{
				throw new RuntimeException("名称不能出现重复值，请重新设置");
			}
		}
		return true;
	}
	
	/**
     * 检查输入框内是否填写正确
     */
	@Override
	public void checkValid() throws Exception {
		// The first row with an empty key is selected and an exception is thrown. Otherwise each
		// key goes through the duplicate check in throwing mode, so the first failure aborts.
		this.stopCellEditing();
		for(ClientGlobalTabitem item : itemList){
			if(StringUtil.isNullOrEmpty(item.getKey())){
				jTable.addRowSelectionInterval(itemList.indexOf(item), itemList.indexOf(item));
				throw new RuntimeException("名称不能为空！");
			}
			this.checkTabitemKey(item.getKey(), true);
		}
	}
}
