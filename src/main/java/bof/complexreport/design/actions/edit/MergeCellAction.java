/*
 * Merges every selected region of the active report pane, once the regions have been checked for
 * overlap. Each region is expanded into single-cell SimpleCellSelection entries in a HashSet, and
 * any repeat stops the action with a warning. The regions are then passed one by one to the pane's
 * mergeCell, all sharing one options map.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.SimpleCellSelection;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.config.DesignerConfigManager;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JOptionPane;

/**
 * 合并单元格
 */
public class MergeCellAction extends UndoableAction {

    public MergeCellAction() {
        this.setName(Inter.getLocText("M_Edit-Merge_Cell"));
        this.setMnemonic('M');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/merge.png"));
    }

    /**
     * 行为实现 此处主要调用ReportPane中的mergeCell把选中的cell合并起来
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if(reportPane == null){
            return false ;
        }
        // The list may hold several regions, one for each separate selection.
        ArrayList<CellSelection> list = reportPane.getCellSelectionArray();
        
        HashSet<SimpleCellSelection> set = new HashSet<SimpleCellSelection>();
        // The overlap check relies on SimpleCellSelection equality and hashing. For example,
        // regions covering rows 0-1 × columns 0-1 and rows 1-2 × columns 1-2 both produce (column
        // 1, row 1). The second add then returns false, and no region is merged.
        for(CellSelection cs : list){
        	for(int i = cs.getRow();i<cs.getRow()+cs.getRowSpan();i++){
        		for(int j = cs.getColumn();j<cs.getColumn()+cs.getColumnSpan();j++){
        			if(!set.add(new SimpleCellSelection(j, i))){
        				DesignerConfigManager dcm = DesignerConfigManager.getDesignerConfigManager();
        	            JOptionPane.showMessageDialog(reportPane, "不能合并重叠区域", dcm.getProductName(), JOptionPane.WARNING_MESSAGE);
        	            return false;
        			}
        		}
        	}
        }
        
        // A single map instance holding canShowMessageMap=true is passed to every mergeCell call
        // below.
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("canShowMessageMap", true);
        // An empty selection list merges nothing and still returns true.
        for(CellSelection cs : list){
        	reportPane.mergeCell(cs,map);
        }
        return true;
    }
    
    public void update() {
    	ActionUtils.checkContainReportEnabled(this);
    }
    
}
