/*
 * Lets the report grid accept drag-and-drop: a dropped Class starts cell editing at the selected
 * cell, and a dropped list of cell elements is written into consecutive cells. The constructor
 * registers this listener on the pane's grid and builds a popup of four fill directions. drop()
 * stores the list in a shared field, then shows that popup when there is more than one item, or
 * fills left to right at once. Each direction action steps the shared selection from cell to cell
 * and calls paintDropCellElement for each item, which turns the item's value into a binding,
 * merges it with what the cell already holds and repaints. A shared continue flag, reset on each
 * drop, lets one refused item stop the rest of the fill.
 */
package bof.complexreport.design.drag;

import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.Grid;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.data.TableData;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.TextCellEditorDef;
import bof.complexreport.report.painter.core.DSColumn;
import bof.sdk.simplereport.Field;
import bof.util.StringUtil;
import bof.util.ValueType;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.GaltaNorReport;
import com.galtanor.managereport.GaltaNorTableData;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.extendmetric.ClientUserDefinedDepartment;
import com.galtanor.managereport.extendmetric.ClientUserDefinedTime;
import com.galtanor.managereport.extendmetric.ExtendAttribute;
import com.galtanor.managereport.extendmetric.ExtendMetric;
import com.galtanor.managereport.freereport.DataFormatManager;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.freereport.model.ClientDataFormat;
import com.galtanor.managereport.freereport.tabitem.CellTabItem;
import com.galtanor.managereport.globaltabitem.ClientGlobalTabitem;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.Currency;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.DynamicDim;
import com.galtanor.managereport.metric.ExtendTime;
import com.galtanor.managereport.metric.IntervalEnum;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metricreport.AttributeBinding;
import com.galtanor.managereport.metricreport.CompoBinding;
import com.galtanor.managereport.metricreport.CurrencyBinding;
import com.galtanor.managereport.metricreport.DepartmentBinding;
import com.galtanor.managereport.metricreport.DynamicDimBinding;
import com.galtanor.managereport.metricreport.ExtendAttributeBinding;
import com.galtanor.managereport.metricreport.ExtendMetricBinding;
import com.galtanor.managereport.metricreport.ExtendTimeBinding;
import com.galtanor.managereport.metricreport.FreeReportBaseBinding;
import com.galtanor.managereport.metricreport.MetricBinding;
import com.galtanor.managereport.metricreport.ParamBinding;
import com.galtanor.managereport.metricreport.UserDefinedDepartmentBinding;
import com.galtanor.managereport.metricreport.UserDefinedTimeBinding;
import com.galtanor.managereport.metricreport.reportinfo.ReportInfo;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.reportproperty.ClientReportProperty;
import com.galtanor.managereport.util.CellElementOperation;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Shared state: arrayList holds the dropped items between drop() and the chosen popup action.
 * cellSelection is the pane's selection, which the actions advance and paintDropCellElement reads
 * to find the target cell. grid2 keeps the grid of the last drop for the deferred click.
 * toContinue is reset to true at each drop and cleared when an item is refused, so the later items
 * of the same fill are skipped.
 */
public class ReportPaneDropTarget implements DropTargetListener {
    

	/**
	 * 粘贴数组
     */ 
    private List arrayList;  
    
    /**
     * 表格面板
     */
    private ReportPane reportPane;
    
    /**
     * 快捷菜单
     */
    private JPopupMenu popupMenu;
    
    /**
     * 传递CellElement时使用
     */
    private CellSelection cellSelection;
    
    
    /**
     * reportPane中的表格
     */
    private Grid grid2;
    
    /**
     * 从左至右
     */
    class LeftToRightAction extends UpdateAction {
        /**
         * The four direction actions are built the same way: a localized name, the same mnemonic
         * and toggle-button mode. Each instance supplies the menu item added to the popup.
         */
        public LeftToRightAction(){
            this.setName(Inter.getLocText("Utils-Left_to_Right"));
            this.setMnemonic('S');
            this.setToggleButton(true);
        }
        
        /**
         * Item 0 goes into the current selection, and each later item moves the selection right by
         * the span of the cell just filled. Example: the selection is at column 2 with span 1 and
         * the element at column 3 spans 2; item 1 lands at column 3 and item 2 at column 3 + 2 =
         * 5.
         */
        public void actionPerformed(ActionEvent evt) {
            cellSelection = reportPane.getCellSelection();
            if(arrayList == null){
            	return;
            }
            
            for (int i = 0; i < arrayList.size(); i++) {
                if(i != 0){
                	int column = cellSelection.getColumn() + cellSelection.getColumnSpan();
                	int editColumn = cellSelection.getEditColumn() + cellSelection.getEditColumnSpan();
                	cellSelection.setColumn(column);
                	cellSelection.setEditColumn(editColumn);
                	
                	// The span of the next target comes from the element found at the new edit
                	// position, or is 1 when there is none, so a merged cell is filled as one
                	// target.
                	CellElement fiCellEle = reportPane.getReport().getCellElement(editColumn, cellSelection.getEditRow());
                	if (fiCellEle != null) {
						cellSelection.setColumnSpan(fiCellEle.getColumnSpan());
						cellSelection.setEditColumnSpan(fiCellEle.getColumnSpan());
					} else {
						cellSelection.setColumnSpan(1);
						cellSelection.setEditColumnSpan(1);
					}
                    // The selection object is handed back to the pane, so later reads of the
                    // pane's selection see the moved position.
                    reportPane.setCellSelection(cellSelection);
                }
                paintDropCellElement(i);
            }
        }
    }
    
    /**
     * 从右至左
     */
    class RightToLeftAction extends UpdateAction {
        public RightToLeftAction(){
            this.setName(Inter.getLocText("Utils-Right_to_Left"));
            this.setMnemonic('S');
            this.setToggleButton(true);
        }
        
        public void actionPerformed(ActionEvent evt) {    
            cellSelection = reportPane.getCellSelection();
            if(arrayList == null){
            	return;
            }
            
            // Items are placed leftward from the selected column, counting one column per item.
            // With column 2 and three items n is 0 and the fill proceeds; with four items n is -1
            // and a message is shown instead.
            int n = cellSelection.getColumn() - arrayList.size() + 1;
            if(n < 0){
                JOptionPane.showMessageDialog(reportPane, Inter.getLocText("Utils-Beyond_the_left_side_of_Border"));
                return;
            }
            
            for (int i = 0; i < arrayList.size(); i++) {
                if(i != 0){
                	// The next target ends one column left of the current start, and its start is
                	// then pulled back by that element's span. Example: current column 5 and an
                	// element at column 4 with span 2 give a start of 4 - 2 + 1 = 3.
                	int column = cellSelection.getColumn() - 1;
                	int editColumn = cellSelection.getEditColumn() - 1;

                	CellElement fiCellEle = reportPane.getReport().getCellElement(editColumn, cellSelection.getEditRow());
                	if (fiCellEle != null) {
						cellSelection.setColumnSpan(fiCellEle.getColumnSpan());
						cellSelection.setEditColumnSpan(fiCellEle.getColumnSpan());
					} else {
						cellSelection.setColumnSpan(1);
						cellSelection.setEditColumnSpan(1);
					}
                	//重新设置cellElement
                	cellSelection.setColumn(column - cellSelection.getColumnSpan() + 1);
                	cellSelection.setEditColumn(editColumn - cellSelection.getEditColumnSpan() + 1);
                    //设置cellSelection
                    reportPane.setCellSelection(cellSelection);
                }
                paintDropCellElement(i);
            }
        }
    }
    
    /**
     * 从上至下
     */
    class TopToBottomAction extends UpdateAction {
        public TopToBottomAction(){
            this.setName(Inter.getLocText("Utils-Top_to_Bottom"));
            this.setMnemonic('S');
            this.setToggleButton(true);
        }        
        
        public void actionPerformed(ActionEvent evt) {
            cellSelection = reportPane.getCellSelection();
            if(arrayList == null){
            	return;
            }
            
            // Same stepping as the left-to-right fill but along rows. The next row is the current
            // row plus its row span, and the row span of the new target comes from the element at
            // the edit column and new row, or is 1.
            for (int i = 0; i < arrayList.size(); i++) {
                if(i != 0){
                    //设置cellSelection
                	int row = cellSelection.getRow() + cellSelection.getRowSpan();
                	int editRow = cellSelection.getEditRow() + cellSelection.getEditRowSpan();
                	cellSelection.setRow(row);
                	cellSelection.setEditRow(editRow);
                	
                	CellElement fiCellEle = reportPane.getReport().getCellElement(cellSelection.getEditColumn(), editRow);
                	if (fiCellEle != null) {
						cellSelection.setRowSpan(fiCellEle.getRowSpan());
						cellSelection.setEditRowSpan(fiCellEle.getRowSpan());
					} else {
						cellSelection.setRowSpan(1);
						cellSelection.setEditRowSpan(1);
					}
                    reportPane.setCellSelection(cellSelection);
                }
                paintDropCellElement(i);
            }
        }
    }
    
    
    /**
     * 从下至上
     */
    class BottomToTopAction extends UpdateAction {
        public BottomToTopAction(){
            this.setName(Inter.getLocText("Utils-Bottom_to_Top"));
            this.setMnemonic('S');
            this.setToggleButton(true);
        }
        
        public void actionPerformed(ActionEvent evt) {
            cellSelection = reportPane.getCellSelection();
            if(arrayList == null){
            	return;
            }
            
            // The bounds check counts one row per item. Row 1 with two items gives n = 0 and fills
            // rows 1 and 0; row 1 with three items gives -1 and stops with a message.
            int n = cellSelection.getRow() - arrayList.size() + 1;
            if(n < 0){
                JOptionPane.showMessageDialog(reportPane, Inter.getLocText("Utils-Beyond_the_top_side_of_Border"));
                return;
            }

            for (int i = 0; i < arrayList.size(); i++) {
                if(i != 0){
                	// The next target ends one row above the current start and begins span - 1
                	// rows higher, mirroring the right-to-left column stepping.
                	int row = cellSelection.getRow() - 1;
                	int editRow = cellSelection.getEditRow() - 1;
                	CellElement fiCellEle = reportPane.getReport().getCellElement(cellSelection.getEditColumn(), editRow);
                	if (fiCellEle != null) {
						cellSelection.setRowSpan(fiCellEle.getRowSpan());
						cellSelection.setEditRowSpan(fiCellEle.getRowSpan());
					} else {
						cellSelection.setRowSpan(1);
						cellSelection.setEditRowSpan(1);
					}
                	
                	//重新设置cellSelection
                	cellSelection.setRow(row - cellSelection.getRowSpan() + 1);
                	cellSelection.setEditRow(editRow - cellSelection.getEditRowSpan() + 1);
                    //设置cellSelection
                    reportPane.setCellSelection(cellSelection);
                }
                paintDropCellElement(i);
            }
        }
    }
    
    /**
     * The DropTarget constructor attaches itself to the grid with this listener, which routes drag
     * events here, so no reference to it is kept.
     */
    public ReportPaneDropTarget(ReportPane reportPane){
        super();
        this.reportPane = reportPane;
        new DropTarget(reportPane.getGrid(), this);

        //初始化快捷菜单
        popupMenu = new JPopupMenu();
        // Every popup entry is a separate action instance, but all of them write through the same
        // outer fields.
        popupMenu.add(new LeftToRightAction().getMenuItem());
        popupMenu.add(new RightToLeftAction().getMenuItem());
        popupMenu.add(new TopToBottomAction().getMenuItem());
        popupMenu.add(new BottomToTopAction().getMenuItem());
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        dtde.acceptDrag(dtde.getDropAction());
    }

    /**
     * On every movement the pointer location is passed to the grid's doMousePress before the drag
     * is accepted. drop() later uses whatever selection the pane then holds.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        Point p = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        Grid grid = (Grid) dtc.getComponent();
        grid.doMousePress(p.getX(), p.getY());
        dtde.acceptDrag(dtde.getDropAction());
    }

    public void dragExit(DropTargetEvent evt) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * An immediate fill is recorded between this startUndo and the stopUndo below. A list of more
     * than one item is only filled later, when a popup entry is chosen, which happens after
     * stopUndo has already run here.
     */
    public void drop(DropTargetDropEvent dtde) {
        //开始记录undo,直到调用stopUndo()停止记录
        reportPane.startUndo();
        
        // An item refused in an earlier fill leaves this flag cleared; resetting it lets this drop
        // fill again.
        toContinue = true;

        Point p = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        Grid grid = (Grid) dtc.getComponent();
        // Kept for the deferred click below, which runs after this method has returned.
        grid2 = grid;
        
        //当前可编辑的CellElement所在的选区
        CellSelection cellSelection = grid.getReportPane().getCellSelection();
        // Without a selection there is no target cell, so the drop is refused.
        if(cellSelection == null){
            dtde.rejectDrop();
            return;
        }
        
        try {
            Transferable tr = dtde.getTransferable();
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            
            // The first flavor that the transferable reports as supported is accepted and decides
            // how the drop is handled; the remaining flavors are not looked at.
            for (int i = 0; i < flavors.length; i++) {
                if (tr.isDataFlavorSupported(flavors[i])) {
                    dtde.acceptDrop(dtde.getDropAction());
                    Object userObj = tr.getTransferData(flavors[i]);
                    
                    if(userObj instanceof Class){
                    	Class cls = (Class) userObj;
                        // A dropped Class starts editing at the edit cell of the selection, and
                        // that class is passed to DesignUtils.
                        DesignUtils.gridStartCellEditingAt(grid, cellSelection.getEditColumn(), cellSelection.getEditRow(), cls);
                    }else if(userObj instanceof List){//复制多个单元格时
                        arrayList = (List)userObj;
                        // Only the first element's type is checked here, and a list whose first
                        // item is not a CellElement ends the drop. Later items that are not
                        // CellElements are skipped one by one inside paintDropCellElement.
                        if(this.arrayList != null && this.arrayList.size() > 0 && !(this.arrayList.get(0) instanceof CellElement)){
                            return;
                        }

                        //当arrayList条目多于1,则弹出快捷菜单
                        if(arrayList.size() > 1){
                            // The popup opens 30 pixels right of and 19 pixels below the drop
                            // point inside the pane. The chosen action then fills from the current
                            // selection.
                            GUICoreUtils.showPopupMenu(popupMenu, reportPane, (int)p.getX() + 30, (int)p.getY() + 19);
                        }else{
                            //否则默认按左右模式填充
                            new LeftToRightAction().actionPerformed(null);
                            
                            // A one-item list is filled left to right at once; an empty list gets
                            // here too, but its loop does nothing. Then, on the event thread after
                            // the drop has finished, the pointer is moved 40 pixels left of the
                            // grid's top-left screen corner, left-clicked there and moved back to
                            // its recorded position.
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run(){
                                    try {
                                        //模拟一次鼠标点击,之后还原鼠标位置
                                        Robot robot = null;
										try {
											Point mousepoint = MouseInfo.getPointerInfo().getLocation(); // 记录当前鼠标的位置
											robot = new Robot();
											robot.mouseMove(grid2.getLocationOnScreen().x - 40, grid2.getLocationOnScreen().y);// 鼠标单击起始位置
											robot.mousePress(InputEvent.BUTTON1_MASK); // 按下鼠标左键
											robot.mouseRelease(InputEvent.BUTTON1_MASK);// 释放鼠标左键
											robot.mouseMove(mousepoint.x, mousepoint.y);
										} catch (GaltaNorException ex){
											throw ex;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
                                }
                            });
                        }
                    }
                    // Reached for every accepted flavor, including the Class case and the
                    // immediate fill.
                    dtde.dropComplete(true);
                    //停止undo记录
                    reportPane.stopUndo();
                    return;
                }
            }
            // None of the offered flavors was supported.
            dtde.rejectDrop();
            
            //停止undo记录
            reportPane.stopUndo();
        } catch (Exception e) {
            // Any exception while reading or filling rejects the drop and is logged through
            // FRCoreContext.
            dtde.rejectDrop();

            FRCoreContext.log(e);
        }
    }
    
    /**
	 * 同一个模板只能包含一种日期类型
	 */
    public boolean checkSameIntervalByExtendTime(Report report, IntervalEnum inter) {
    	// Returns false at the first cell whose ExtendTimeBinding, alone or inside a CompoBinding,
    	// has a time type different from inter; a report without such cells yields true. Example:
    	// the sheet already holds a binding of one type and a second type is dropped, so false is
    	// returned and the caller refuses the item.
    	int cellEleSize = report.getCellElementSize();
    	for (int i = 0; i < cellEleSize; i++) {
			CellElement cellEle = report.getCellElement(i);
			if (cellEle.getValue() instanceof ExtendTimeBinding) {
				if (((ExtendTimeBinding) cellEle.getValue()).getExtendTimeType() != inter) {
					return false;
				}
			}else if (cellEle.getValue() instanceof CompoBinding) {
				if (((CompoBinding) cellEle.getValue()).getExtendTimeBinding() != null
                		&& ((CompoBinding) cellEle.getValue()).getExtendTimeBinding().getExtendTimeType() != inter){
            		return false;
				}
            } 
		}
    	
    	return true;
	}
    
    
    /**
     * Writes item index of arrayList into the cell at the edit position of the shared
     * cellSelection, which the calling action has already moved. It writes only into a WorkSheet,
     * or into a WorkBook whose selected report is a WorkSheet. In any other case nothing is
     * written, but the pane is still repainted.
     */
    private void paintDropCellElement(int index) {
    	Report report = reportPane.getReport();
    	// Once an earlier item of this fill was refused, every remaining call returns here.
    	if (!toContinue) {
			return;
		}
    	
        // && binds tighter than ||, so this reads: a WorkSheet, or a WorkBook whose selected
        // report is a WorkSheet.
        if(report instanceof WorkSheet || report instanceof WorkBook && ((WorkBook)report).getSelectedReport() != null 
                                                    && ((WorkBook)report).getSelectedReport() instanceof WorkSheet){
            Object object = arrayList.get(index);
            if(!(object instanceof CellElement)){
                return;
            }

            CellElement cellElement = (CellElement) object;  

            // Text already in the target cell, from a binding or a plain string, is kept. Each
            // branch below uses it as the new binding's text and falls back to the dropped item's
            // own name or alias only when it is null or empty.
            CellElement curCellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
            String text = null;
            if(curCellElement != null){
            	Object cvalue = curCellElement.getValue();
            	if (cvalue instanceof FreeReportBaseBinding) {
            		text = ((FreeReportBaseBinding) cvalue).getText();
            	}else if (cvalue instanceof String){
            		text = (String)cvalue;
            	}
            }
            
            Object painter = null;
            // Each branch converts the dropped object into the matching binding, copying its id,
            // name and text. The result is held in painter until it is placed further down.
            if(cellElement.getValue() instanceof Metric){  
            	Metric metric = (Metric) cellElement.getValue();
        		MetricBinding metricBinding = new MetricBinding();
        		metricBinding.setId(metric.getId());
				metricBinding.setDsid(metric.getDatasourceId());

        		if (StringUtil.isNullOrEmpty(text)) {
					metricBinding.setText(metric.getName());
				}else {
					metricBinding.setText(text);
				}
        		
        		metricBinding.setName(metric.getName());
        		painter = metricBinding;
            }  
            else if(cellElement.getValue() instanceof Attribute){
            	Attribute attribute = (Attribute) cellElement.getValue();
            	AttributeBinding attributeBinding = new AttributeBinding();
            	attributeBinding.setId(attribute.getId());
            	attributeBinding.setDsid(attribute.getDatasourceId());
            	if (StringUtil.isNullOrEmpty(text)) {
            		attributeBinding.setText(attribute.getName());
				}else {
					attributeBinding.setText(text);
				}
            	attributeBinding.setName(attribute.getName());
            	painter = attributeBinding;
            }
            else if(cellElement.getValue() instanceof ExtendMetric){
            	ExtendMetric resultMetric=(ExtendMetric)cellElement.getValue();
            	ExtendMetricBinding resultMetricBinding=new ExtendMetricBinding();
            	// For the extended and user-defined items, the item's name serves as the binding
            	// id and its alias as the displayed name.
            	resultMetricBinding.setId(resultMetric.getName());
            	if (StringUtil.isNullOrEmpty(text)) {
            		resultMetricBinding.setText(resultMetric.getAlias());
            	}else {
            		resultMetricBinding.setText(text);
            	}
            	resultMetricBinding.setName(resultMetric.getAlias());
            	painter=resultMetricBinding;
            }
            else if(cellElement.getValue() instanceof ExtendAttribute){
            	ExtendAttribute resultAttribute=(ExtendAttribute)cellElement.getValue();
            	ExtendAttributeBinding resultAttributeBinding=new ExtendAttributeBinding();
            	resultAttributeBinding.setId(resultAttribute.getName());
            	if (StringUtil.isNullOrEmpty(text)) {
            		resultAttributeBinding.setText(resultAttribute.getAlias());
            	}else {
            		resultAttributeBinding.setText(text);
            	}
            	resultAttributeBinding.setType(resultAttribute.getType());
            	resultAttributeBinding.setName(resultAttribute.getAlias());
            	painter=resultAttributeBinding;
            }
            else if(cellElement.getValue() instanceof ClientParam){
           	 	ClientParam	clientParam = (ClientParam) cellElement.getValue();
	           	ParamBinding paramBinding = new ParamBinding();
	           	paramBinding.setId(clientParam.getName());
	           	if (StringUtil.isNullOrEmpty(text)) {
	           	 	// Without existing text, a parameter shows a fixed prefix followed by its
	           	 	// alias.
	           	 	paramBinding.setText("参数："+clientParam.getAlias());
				}else {
					paramBinding.setText(text);
				}
           	 	paramBinding.setName(clientParam.getAlias());
           	 	painter = paramBinding;
           	 	
           	 	//判断是否重复
           	 	boolean isExist = false;
           	 	// A parameter is placed at most once per report. If any cell already holds a
           	 	// ParamBinding with the same id, this item is skipped without stopping the rest of
           	 	// the fill, and the repaint at the end is skipped too.
           	 	for (int j = 0; j < report.getCellElementCount(); j++) {
					CellElement cEle = report.getCellElement(j);
					Object binding = cEle.getValue();
					if (binding instanceof ParamBinding) {
						ParamBinding pb = ((ParamBinding)binding);
						if (pb.getId().equals(paramBinding.getId())) {
							isExist = true;
							break;
						}
					}
				}
           	 	if (isExist) {
					return;
				}
           	 	
           	}
            else if(cellElement.getValue() instanceof Department){ 
           	 	Department	department = (Department) cellElement.getValue();
           	 	DepartmentBinding departmentBinding = new DepartmentBinding();
           	 	departmentBinding.setId(department.getId());
           	 	if (StringUtil.isNullOrEmpty(text)) {
           	 		departmentBinding.setText(department.getName());
				}else {
					departmentBinding.setText(text);
				}
           	 	departmentBinding.setName(department.getName());
           	 	painter = departmentBinding;
           	}
            else if(cellElement.getValue() instanceof ExtendTime){
           	 	ExtendTime extendTime = (ExtendTime) cellElement.getValue();
           	 	ExtendTimeBinding extendTimeBinding = new ExtendTimeBinding();
           	 	// The time value serves as both id and value. The text is set from the item and
           	 	// then overwritten by the cell's existing text when there is some.
           	 	extendTimeBinding.setId(extendTime.getValue());
           	 	extendTimeBinding.setValue(extendTime.getValue());
           	 	extendTimeBinding.setText(extendTime.getText());
           	 	extendTimeBinding.setExtendTimeType(extendTime.getExtendTimeType());
           	 	if (StringUtil.isNullOrEmpty(text)) {
           	 		extendTimeBinding.setText(extendTime.getText());
				}else {
					extendTimeBinding.setText(text);
				}
           	 	painter = extendTimeBinding;
           	 	
           	 	// A report keeps a single time interval type. A conflicting item shows a message
           	 	// and stops the whole fill through toContinue.
           	 	if(!checkSameIntervalByExtendTime(report, extendTime.getExtendTimeType())){
           	 		JOptionPane.showMessageDialog(reportPane, "同一个模板只能包含一种日期类型!");
           	 		toContinue = false;
           	 		return;
           	 	}
           	 	
           		//设置日期属性
           	 	ClientReportProperty rpproperty = ParamManager.getInstance().getReportProperty();
           	 	// The report property's interval is written only when it is empty or differs, and
           	 	// is then stored back through ParamManager.
           	 	if(StringUtil.isNullOrEmpty(rpproperty.getInterval()) || !rpproperty.getInterval().equals(extendTime.getExtendTimeType().toString())){
	           	 	rpproperty.setInterval(extendTime.getExtendTimeType().toString());
	           	 	ParamManager.getInstance().addReportProperty(rpproperty);
           	 	}
           	}else if(cellElement.getValue() instanceof Currency){
            	Currency currency = (Currency) cellElement.getValue();
            	CurrencyBinding currencyBinding = new CurrencyBinding();
            	currencyBinding.setId(currency.getId());
            	currencyBinding.setName(currency.getName());
            	if (StringUtil.isNullOrEmpty(text)) {
            		currencyBinding.setText(currency.getText());
				}else {
					currencyBinding.setText(text);
				}
            	painter = currencyBinding;
            }
            else if(cellElement.getValue() instanceof ClientUserDefinedDepartment){ 
           	 	ClientUserDefinedDepartment depart = (ClientUserDefinedDepartment) cellElement.getValue();
           	 	UserDefinedDepartmentBinding userdefined = new UserDefinedDepartmentBinding();
           	 	userdefined.setId(depart.getName());
             	if (StringUtil.isNullOrEmpty(text)) {
             		userdefined.setText(depart.getAlias());
				}else {
					userdefined.setText(text);
				}
        	 	userdefined.setName(depart.getAlias());
        	 	painter = userdefined;
           	}
            else if(cellElement.getValue() instanceof ClientUserDefinedTime){ 
           	 	ClientUserDefinedTime time = (ClientUserDefinedTime) cellElement.getValue();
           	 	UserDefinedTimeBinding userdefined = new UserDefinedTimeBinding();
           	 	userdefined.setId(time.getName());
             	if (StringUtil.isNullOrEmpty(text)) {
             		userdefined.setText(time.getAlias());
				}else {
					userdefined.setText(text);
				}
        	 	userdefined.setName(time.getAlias());
        	 	painter = userdefined;
           	}
            else if(cellElement.getValue() instanceof DynamicDim){ 
            	DynamicDim dynamicDim = (DynamicDim) cellElement.getValue();
            	DynamicDimBinding dynamicDimBinding = new DynamicDimBinding();
            	// Dynamic dimension bindings carry type, direction and text but no id. They are
            	// also the one kind never merged into a CompoBinding below.
            	dynamicDimBinding.setType(dynamicDim.getType());
            	dynamicDimBinding.setDirection(dynamicDim.getDirection());
            	if (StringUtil.isNullOrEmpty(text)) {
            		dynamicDimBinding.setText(dynamicDim.getText());
				}else {
					dynamicDimBinding.setText(text);
				}
        	 	painter = dynamicDimBinding;
           	}
            else if(cellElement.getValue() instanceof GaltaNorReportParameter){
            	GaltaNorReportParameter param = (GaltaNorReportParameter) cellElement.getValue();
        	 	// A report parameter is stored as it is, without wrapping.
        	 	painter = param;
            }else if(cellElement.getValue() instanceof ClientGlobalTabitem){
            	// A tab item needs a cell object to attach to, so an empty target first gets a new
            	// cell at the edit position, added to the report before the key check.
            	if (curCellElement == null) {
    				 curCellElement = new CellElement(
    	                        cellSelection.getEditColumn(), cellSelection.getEditRow());
    	            report.addCellElement(curCellElement);
    			 }
            	 ClientGlobalTabitem tabitem = (ClientGlobalTabitem)cellElement.getValue();
            	 // When the designer's report type is METRIC, the item becomes a ReportInfo on the
            	 // cell; otherwise it becomes a CellTabItem. In both modes the key must not appear
            	 // on any other cell, ignoring case, or a warning is shown and the fill stops.
            	 if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")){
            		 //是否有名称重复
            		 if(this.checkReportinfoKey(tabitem.getKey(),curCellElement)){
	            		 ReportInfo reportinfo = curCellElement.getReportInfo();
	            		 //初始化reportinfo
						 if (reportinfo == null) {
							reportinfo=new ReportInfo();
							curCellElement.setReportInfo(reportinfo);
						 }
						 // The ReportInfo records the cell's position, the trimmed key as both key
						 // and value, and the trimmed name as alias.
						 reportinfo.setColumn(curCellElement.getColumn());
						 reportinfo.setRow(curCellElement.getRow());
		        	 	 reportinfo.setKey(tabitem.getKey().trim());
		        	 	 reportinfo.setValue(tabitem.getKey().trim());
		           	     reportinfo.setAlias(tabitem.getName().trim());
		           	     reportinfo.setCancle(false);
		           	     CellGUIAttr guiAttr = curCellElement.getCellGUIAttr();
		     			 if (guiAttr == null) {
		     				guiAttr = new CellGUIAttr();
		     				curCellElement.setCellGUIAttr(guiAttr);
		     			 }
		     			 guiAttr.setCellEditorDef(new TextCellEditorDef());
		     			 // The cell shows a fixed prefix followed by the alias, or by the key when
		     			 // the trimmed alias is empty. The cell is then taken out of both the data
		     			 // and the static areas, and its data-area background is removed.
		     			 curCellElement.setValue("制表项:"+(reportinfo.getAlias().trim().length()>0?reportinfo.getAlias().trim():reportinfo.getKey().trim()));
		     			 if(curCellElement.getReportInfo()!= null){
		     				 curCellElement.setDataArea(false);
		     				 curCellElement.setStaticArea(false);

	                         //取消 数据区域绿色背景
		     				 CellElementOperation.cancelDataAreaBackgroup(curCellElement);
		     			 }
		     			 // painter is the cell's new string value, so the placement step below
		     			 // writes that same string back unchanged.
		     			 painter = curCellElement.getValue();
            		 }else{
            			 DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
 						 JOptionPane.showMessageDialog(this.reportPane, "名称值重复，请检查",configManager.getProductName(),JOptionPane.WARNING_MESSAGE);
						 toContinue = false;
 						 return;
            		 }
            	 }else{
            		 //是否有名称重复
            		 if(this.checkTabitemKey(tabitem.getKey(),curCellElement)){
	            		 CellTabItem celltab = new CellTabItem();
	            		 celltab.setFuncName("");
	            		 celltab.setItemKey(tabitem.getKey());
	            		 // An empty tab item name falls back to the key.
	            		 celltab.setItemName(StringUtil.isNullOrEmpty(tabitem.getName())?tabitem.getKey():tabitem.getName());
	            		 
	            		 //设置编辑类型
	            		 {
	            			//初始化CellGUIAttr
	    	    			 CellGUIAttr guiAttr = curCellElement.getCellGUIAttr();
	    	    			 if (guiAttr == null) {
	    	    				 guiAttr = new CellGUIAttr();
	    	    				 curCellElement.setCellGUIAttr(guiAttr);
	    	    			 }
	             			guiAttr.setCellEditorDef(new TextCellEditorDef());
	            		 }
	            		 
	            		 curCellElement.setTabItem(celltab);
	     				 curCellElement.setValue("制表项:" + tabitem.getKey());
	     				 
		     			 painter = curCellElement.getValue();
	     				
            		 }else{
            			 DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
						 JOptionPane.showMessageDialog(this.reportPane, "名称值重复，请检查",configManager.getProductName(),JOptionPane.WARNING_MESSAGE);
						 toContinue = false;
						 return;
            		 }
            	 }
            }else{
            	// Any value not matched above must be a DSColumn. Its data source name is added to
            	// the parameter tree after the first characters, as many as the 'FreeReport:'
            	// prefix has, are cut off; the prefix itself is not checked.
            	DSColumn dsColumn = (DSColumn)cellElement.getValue();  
            	painter = dsColumn;
            	DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            	designerFrame.getFreeReportParameterPane().getParamTree().addParam(dsColumn.getDSName().substring("FreeReport:".length()), dsColumn.getDSDisplayName());
            }

            //将curCellElement设置到report中
            if(curCellElement == null){
                // An empty target gets a new cell covering the selection's edit spans and holding
                // the binding.
                curCellElement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow(), cellSelection.getEditColumnSpan(), cellSelection.getEditRowSpan(), painter);
                report.addCellElement(curCellElement);
            }else{
            	Object obj = curCellElement.getValue();
            	// When a dynamic dimension is not being dropped, an existing binding is combined
            	// with the new one rather than replaced. An existing CompoBinding gains the new
            	// binding, and any other binding is wrapped together with it in a new
            	// CompoBinding.
            	if (obj != null && obj instanceof FreeReportBaseBinding && !(painter instanceof DynamicDimBinding)) {
					if (obj instanceof CompoBinding) {
						((CompoBinding)obj).setBinding(painter);
						curCellElement.setValue(obj);
					}else{
						CompoBinding compoBinding = new CompoBinding();
						compoBinding.setBinding(obj);
						compoBinding.setBinding(painter);
						
						// If the new composite reports a size of one, only the new binding is
						// stored; otherwise the composite is stored and given the cell's prior
						// text.
						if (compoBinding.getSize() == 1) {
							curCellElement.setValue(painter);
						}else {
							curCellElement.setValue(compoBinding);
							compoBinding.setText(text);
						}
					}
				}else{
					// Plain values and dropped dynamic dimensions replace the cell's value
					// outright. Only a DSColumn also sets up table data and formatting.
					curCellElement.setValue(painter);
					
					if (painter instanceof DSColumn) {
                        addTableData(report, (DSColumn) painter, curCellElement);
					}
				}
            }
            
            // The dragged element's expansion attribute is carried over to the target cell in
            // every case that placed a value.
            curCellElement.setCellExpandAttr(cellElement.getCellExpandAttr());
        }        
        //重画当前grid,并保留窗口标题
       String title = DesignerContext.getDesignerFrame().getTitle();
        reportPane.fireReportDataChanged();
        DesignerContext.getDesignerFrame().setTitle(title);
    }
    
    /**
     * 加入TableData
     */
    private void addTableData(Report report, DSColumn dsColumn, CellElement cellElement) {
        // After the table data is found or created, the source's field whose alias equals the
        // column's display name decides the cell's format; only the first match is used.
        String dataSourceName = dsColumn.getDSName();
        // Only "FreeReport:" sources get table data. One GaltaNorTableData is created per full
        // source name and reused on later drops.
        if(dataSourceName != null && dataSourceName.startsWith("FreeReport:")){
            TableData tableData = report.getTableData(dataSourceName);
            if (tableData == null) {
            	// The new table data is built from the shared FreeReportConnector's server address
            	// and credentials, plus the source name with its prefix cut off.
            	tableData = new GaltaNorTableData();
            	FreeReportConnector conn = FreeReportConnector.getInstance();
                ((GaltaNorTableData)tableData).setGaltaNorReport(new GaltaNorReport(conn.getServerURL(),conn.getUserName(), conn.getPassword(),dataSourceName.substring("FreeReport:".length())));
                report.putTableData(dataSourceName, tableData);
            }
            
            // Table data already registered under this name but of another class gets no
            // formatting.
            if(tableData instanceof GaltaNorTableData){
            	GaltaNorTableData galtaNorTableData = (GaltaNorTableData)tableData;
            	
            	List fields = galtaNorTableData.getReport().getFields();
            	for (Iterator iter = fields.iterator(); iter.hasNext();) {
					Field field = (Field) iter.next();
					if(field.getAlias().equals(dsColumn.getColumnDisplayName())){
						// A format already set on the cell takes precedence. Otherwise, the
						// field's data type name is turned into a ValueType and the manager's
						// default format name for that type is used.
						String format = cellElement.getDataFormat();
						
						if(StringUtil.isNullOrEmpty(format)){							
							if(!StringUtil.isNullOrEmpty(field.getDataType())){
								ValueType valueType = ValueType.valueOf(field.getDataType());
								format = DataFormatManager.getInstance().getDefaultDataFormatName(valueType);
							}
						}
						
						String excelFormat = DataFormatManager.getInstance().makeExcelFormat(format);
						Format excelFormatter = null;
						
						ClientDataFormat clientFormat = DataFormatManager.getInstance().getDataFormatByName(format);
						// Numeric types get a DecimalFormat built from the Excel-style pattern.
						// Date and date-time types get a SimpleDateFormat from the format's date
						// pattern, and time types one from its time pattern. Any other type leaves
						// the style untouched.
						if(clientFormat.getType().equals(ValueType.DOUBLE) || clientFormat.getType().equals(ValueType.INTEGER)){
							excelFormatter = new DecimalFormat(excelFormat);
						}else if(clientFormat.getType().equals(ValueType.DATE) || clientFormat.getType().equals(ValueType.DATETIME)){
							excelFormatter = new SimpleDateFormat(clientFormat.getDate());
						}else if(clientFormat.getType().equals(ValueType.TIME)){
							excelFormatter = new SimpleDateFormat(clientFormat.getTime());
						}
						
						try {
							// The style is cloned, so the new format and scale go onto a copy that
							// is set on this cell only. A failure here is logged, and the field
							// loop still ends.
							Style style = (Style)cellElement.getStyle().clone();
							if(excelFormatter != null){
								style.setFormat(excelFormatter);
								cellElement.setStyle(style);
								style.setScale(String.valueOf(clientFormat.getScale()));
							}
						} catch (Exception e) {
							log.error(e.getMessage());
							e.printStackTrace();
						}
						break;
					}
				}
            }
        }
    }

	public List getArrayList() {
		return arrayList;
	}

	public void setArrayList(List arrayList) {
		this.arrayList = arrayList;
	}
	
	/**
	 * Returns false when any other cell, judged by row and column, carries a ReportInfo whose key
	 * equals the trimmed key, ignoring case. The edited cell itself is excluded, so dropping onto
	 * it again passes. With a null editCellElement nothing is compared and true is returned.
	 */
	public boolean checkReportinfoKey(String key,CellElement editCellElement){
		boolean check = true;
		int cellEleSize = reportPane.getReport().getCellElementCount();
        for(int i = 0; i < cellEleSize; i++){
        	CellElement cell = reportPane.getReport().getCellElement(i);
        	ReportInfo reportInfo = cell.getReportInfo();
        	if(reportInfo != null){
        		if(editCellElement != null){
        			//非当前编辑单元格
        			if(cell.getRow() != editCellElement.getRow() || cell.getColumn() != editCellElement.getColumn()){
        				if(reportInfo.getKey().equalsIgnoreCase(key.trim())){
        					return false;
        				}
        			}
        		}
        	}
        }
		return check;
	}
	
	/**
	 * Same rule as checkReportinfoKey, applied to the item keys of CellTabItems.
	 */
	public boolean checkTabitemKey(String key,CellElement editCellElement){
		boolean check = true;
		int cellEleSize = reportPane.getReport().getCellElementCount();
        for(int i = 0; i < cellEleSize; i++){
        	CellElement cell = reportPane.getReport().getCellElement(i);
        	CellTabItem tab = cell.getTabItem();
        	if(tab != null){
        		if(editCellElement != null){
        			//非当前编辑单元格
        			if(cell.getRow() != editCellElement.getRow() || cell.getColumn() != editCellElement.getColumn()){
        				if(tab.getItemKey().equalsIgnoreCase(key.trim())){
        					return false;
        				}
        			}
        		}
        	}
        }
		return check;
	}
	
	/**
	 * 是否继续填充
	 */
	private boolean toContinue = true;

	 /**
	  * Used to log style-formatting failures in addTableData.
	  */
	 private static final Logger log = Logger.getLogger(ReportPaneDropTarget.class);
}
