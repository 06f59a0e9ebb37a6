/*
 * Builds Swing menus for the report designer: clear, order, insert-cell and group-report add-row
 * menus assembled from action objects, plus a parameter menu built by walking a remote catalog
 * tree starting at the element "PARAMS". Leaf parameter items, when clicked, store a ParamBinding
 * in the current edit cell of the report pane returned by getReportPane and fire a data-changed
 * event. getReportPane prefers the static pane field and otherwise looks up the active report
 * frame, so every menu item acts on the report that is current at the time it is used.
 */
package bof.complexreport.design.actions.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Painter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.edit.clear.ClearAllAction;
import bof.complexreport.design.actions.edit.clear.ClearContentsAction;
import bof.complexreport.design.actions.edit.clear.ClearFormatsAction;
import bof.complexreport.design.actions.edit.clear.ClearTextAction;
import bof.complexreport.design.actions.edit.order.BringFloatElementForwardAction;
import bof.complexreport.design.actions.edit.order.BringFloatElementToFrontAction;
import bof.complexreport.design.actions.edit.order.SendFloatElementBackwardAction;
import bof.complexreport.design.actions.edit.order.SendFloatElementToBackAction;
import bof.complexreport.design.actions.format.addrow.AddGDetailRowAction;
import bof.complexreport.design.actions.format.addrow.AddGFooterRowAction;
import bof.complexreport.design.actions.format.addrow.AddGGroupFooterRowAction;
import bof.complexreport.design.actions.format.addrow.AddGGroupHeaderRowAction;
import bof.complexreport.design.actions.format.addrow.AddGHeaderRowAction;
import bof.complexreport.design.actions.format.addrow.AddGReportFooterRowAction;
import bof.complexreport.design.actions.format.addrow.AddGTitleRowAction;
import bof.complexreport.design.actions.insert.cell.BiasCellAction;
import bof.complexreport.design.actions.insert.cell.ExpandNumberCellAction;
import bof.complexreport.design.actions.insert.cell.FormulaCellAction;
import bof.complexreport.design.actions.insert.cell.GeneralCellAction;
import bof.complexreport.design.actions.insert.cell.ImageCellAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metricreport.ParamBinding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class DeprecatedActionManager {

	/**
	 * Consulted first by getReportPane; while it is null, the pane is looked up from the active
	 * report frame on each call.
	 */
	private static ReportPane reportPane;
	
	public static JMenu getClearMenu() {
		JMenu clearMenu = new JMenu(Inter.getLocText("M_Edit-Clear"));

		clearMenu.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/clear.png"));
		clearMenu.setMnemonic('a');
		clearMenu.add(new ClearAllAction().getMenuItem());
		clearMenu.add(new ClearFormatsAction().getMenuItem());
		clearMenu.add(new ClearContentsAction().getMenuItem());
		return clearMenu;
	}
	
	/**
	 * Same as getClearMenu except that ClearTextAction is added as a fourth item.
	 */
	public static JMenu getClearMenu2() {
		JMenu clearMenu = new JMenu(Inter.getLocText("M_Edit-Clear"));
		
		clearMenu.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/clear.png"));
		clearMenu.setMnemonic('a');
		clearMenu.add(new ClearAllAction().getMenuItem());
		clearMenu.add(new ClearFormatsAction().getMenuItem());
		clearMenu.add(new ClearContentsAction().getMenuItem());
		clearMenu.add(new ClearTextAction().getMenuItem());
		return clearMenu;
	}
	
	public static JMenu getParamMenu() {
		
		FreeReportConnector conn = FreeReportConnector.getInstance();
		
		// The root catalog element "PARAMS" is fetched through a remote call before the tree is
		// walked.
		CatalogElement ce = conn.remoteInvoke("CatalogService","getElementById",new String[]{"PARAMS"},CatalogElement.class);
		
		// The cast holds because addSubMenuItem returns a JMenu for the "PARAMS" element whether
		// or not it has children.
		return (JMenu) addSubMenuItem(ce);
	}
	
	/**
	 * Recursive: each element costs one remote call for its children. An element with children
	 * becomes a JMenu holding one entry per child; a childless element becomes a leaf item, except
	 * the root "PARAMS", which becomes an empty JMenu.
	 */
	private static JMenuItem addSubMenuItem(CatalogElement ce){
		JMenu menu = null;
		
		FreeReportConnector conn = FreeReportConnector.getInstance();

		List<CatalogElement> list = conn.remoteInvokeReturnList("CatalogService","getChildElements",new String[]{ce.getId()},CatalogElement.class);
		
		if(list!=null && list.size()>0){
			menu = new JMenu(ce.getAlias());
			for(CatalogElement cee: list){
				
				menu.add(addSubMenuItem(cee));
			}
			return menu;
		}
		else{
			
			if(ce.getId().equals("PARAMS"))
				return new JMenu(ce.getAlias());
			JMenuItem pItem = new JMenuItem(ce.getAlias());
			
			pItem.setIcon(GUIConstants.getBlankIcon());
			pItem.setMnemonic('p');
			
			// The id and alias are copied into final locals so the anonymous listener can capture
			// them.
			final String id = ce.getId(),text = ce.getAlias();
			
			pItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					
					// The pane is resolved when the item is clicked, not when the menu is built;
					// with no pane or no selection the click does nothing.
					ReportPane reportPane = getReportPane();
					if (reportPane == null) {
						return;
					}
					
					CellSelection cellSelection = reportPane.getCellSelection();					
					if (cellSelection == null) {
						return;
					}
					
					// The binding targets the edit cell of the selection, not the whole selected
					// range.
					CellElement curCellElement = reportPane.getReport().getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
					
					ParamBinding pb = new ParamBinding();
					pb.setId(id);
					pb.setText(text);
					
					Painter painter = null;
					painter = pb;
					
					if (curCellElement == null) {
						// A new cell takes the edit column, row and both spans, and receives the
						// painter both through its constructor and through setValue.
						curCellElement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow(), 
		                        				cellSelection.getEditColumnSpan(), cellSelection.getEditRowSpan(), painter);
						curCellElement.setValue(painter);
						reportPane.getReport().addCellElement(curCellElement);
					} else {
						curCellElement.setValue(painter);
					}	
					// Fired after the value is stored so the pane reflects the new binding.
					reportPane.fireReportDataChanged();
				}
				
			});
			
			return pItem;
		}
		
	}
	
	public static JMenu getOrderMenu() {
		JMenu orderMenu = new JMenu(Inter.getLocText("M_Edit-Order"));
		
		orderMenu.setIcon(GUIConstants.getBlankIcon());
		orderMenu.setMnemonic('O');
		orderMenu.add(new BringFloatElementToFrontAction().getMenuItem());
		orderMenu.add(new SendFloatElementToBackAction().getMenuItem());
		orderMenu.add(new BringFloatElementForwardAction().getMenuItem());
		orderMenu.add(new SendFloatElementBackwardAction().getMenuItem());
		return orderMenu;
	}
	
	/**
	 * ExpandNumberCellAction is added only if the active report is a WorkSheet, or a WorkBook
	 * whose selected report is a WorkSheet; the other four cell actions are always added.
	 */
	public static JMenu getCellMenu() {
		JMenu cellMenu = new JMenu(Inter.getLocText("M_Insert-Cell") + " ->");

		cellMenu.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/cell.png"));
		
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if(reportFrame != null) {
			Report report = reportFrame.getReportPane().getReport();
			if((report!=null && report instanceof WorkSheet) || ((report instanceof WorkBook) && ((WorkBook)report).getSelectedReport()!=null && ((WorkBook)report).getSelectedReport() instanceof WorkSheet)) {
				cellMenu.add(new ExpandNumberCellAction().getMenuItem());
			}
		}
		cellMenu.add(new GeneralCellAction().getMenuItem());
		cellMenu.add(new FormulaCellAction().getMenuItem());
		cellMenu.add(new ImageCellAction().getMenuItem());
		cellMenu.add(new BiasCellAction().getMenuItem());
		return cellMenu;
	}

	/**
	 * Items follow the band order: title, header, group headers by index, detail, group footers in
	 * reverse, footer, report footer; e.g. group columns [0, 2] give headers 0 then 2 and footers
	 * 2 then 0, so footers close groups in the opposite order to their headers. The name array
	 * must be at least as long as the index array.
	 */
	public static JMenu getGroupReportAddRowMenu(GroupReport groupReport) {
		JMenu addRowMenu = new JMenu(Inter.getLocText("M_Format-Add_Row_at") + "->");
		addRowMenu.setIcon(GUIConstants.getBlankIcon());
		
		addRowMenu.add(new AddGTitleRowAction().getMenuItem());
		addRowMenu.add(new AddGHeaderRowAction().getMenuItem());
	
		int[] groupColumnIndexArray = groupReport.getGroupColumnIndexs();
		String[] groupColumnNameArray = groupReport.getGroupColumnNameArray();
		
		if(groupColumnIndexArray != null && groupColumnIndexArray.length > 0) {
			for(int i = 0; i < groupColumnIndexArray.length; i ++) {
				addRowMenu.add(new AddGGroupHeaderRowAction(groupColumnIndexArray[i], groupColumnNameArray[i]).getMenuItem());
			}
		}

		addRowMenu.add(new AddGDetailRowAction().getMenuItem());

		if(groupColumnIndexArray != null && groupColumnIndexArray.length > 0) {
			for(int i = groupColumnIndexArray.length - 1; i >= 0; i -- ) {
				addRowMenu.add(new AddGGroupFooterRowAction(groupColumnIndexArray[i], groupColumnNameArray[i]).getMenuItem());
			}
		}

		addRowMenu.add(new AddGFooterRowAction().getMenuItem());
		
		addRowMenu.add(new AddGReportFooterRowAction().getMenuItem());
		
		// Each item's enabled state is set to match the menu's enabled state at this moment.
		int itemCount = addRowMenu.getItemCount();
		for(int i = 0; i < itemCount; i ++) {
			addRowMenu.getItem(i).setEnabled(addRowMenu.isEnabled());
		}
		
		return addRowMenu;
	}
	
	/**
	 * Returns null when the static field is unset and no report frame is open, so callers must
	 * check for null.
	 */
	public static ReportPane getReportPane() {
		if(reportPane == null) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);

			if (reportFrame == null) {
				return null;
			}
			return reportFrame.getReportPane();
		} else {
			return reportPane;
		}
	}
}
