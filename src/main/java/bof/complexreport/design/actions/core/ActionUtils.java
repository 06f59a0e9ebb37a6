/*
 * Provides shared helpers for designer actions: building a toolbar tooltip from an action's name
 * and accelerator, applying a style change to the selected float element or to every cell in the
 * current selection, reading the style that style actions should treat as current, and enabling an
 * action only while a report frame is open. executeAction and getCurrentStyle both give a selected
 * float element precedence over the cell selection.
 */
package bof.complexreport.design.actions.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.format.style.StyleActionInterface;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ActionUtils {

	/**
	 * Builds the tooltip from the action's "Name" value, cutting it at the last "(", then appends
	 * the accelerator if one is set; e.g. a name "Copy(C)" with Ctrl+C gives "Copy (Ctrl+C)". The
	 * name must be non-null.
	 */
	public static String createButtonToolTipText(Action action) {
		StringBuffer buttonToolTipTextBuf = new StringBuffer();
		String actionName = (String)action.getValue("Name");
		if(actionName.lastIndexOf("(") != -1) {
			buttonToolTipTextBuf.append(actionName.substring(0, actionName.lastIndexOf("(")));
		} else {
			buttonToolTipTextBuf.append(actionName);
		}
		KeyStroke keyStroke = (KeyStroke) action.getValue("AcceleratorKey");
		if(keyStroke != null) {
			buttonToolTipTextBuf.append(" (");
			buttonToolTipTextBuf.append(KeyEvent.getKeyModifiersText(keyStroke.getModifiers()));
			buttonToolTipTextBuf.append("+");
			buttonToolTipTextBuf.append(KeyEvent.getKeyText(keyStroke.getKeyCode()));
			buttonToolTipTextBuf.append(")");
		}
		
		return buttonToolTipTextBuf.toString();
	}

	/**
	 * Returns false only when there is neither a selected float element nor a cell selection. A
	 * float element gets its style passed as both the target and the original.
	 */
	public static boolean executeAction(StyleActionInterface styleActionInterface,
			ReportPane reportPane) {
		Style originalStyle = null;
		FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
		if(selectedFloatElement != null) {
			originalStyle = selectedFloatElement.getStyle();
			styleActionInterface.executeStyle(originalStyle, originalStyle);
		} else {
			CellSelection cellSelection = reportPane.getCellSelection();
			if(cellSelection == null) {
				return false;
			}
			// The anchor cell at the selection's column and row is created if absent, so its style
			// can serve as the reference for every cell changed below.
			Report report = reportPane.getReport();
			CellElement editCellElement = report.getCellElement(
					cellSelection.getColumn(), cellSelection.getRow());
			if(editCellElement == null) {
				editCellElement = new CellElement(cellSelection.getColumn(), cellSelection.getRow());
				report.addCellElement(editCellElement);
			}

			try { 
				// A clone is taken because the anchor cell is also visited in the loop, and its
				// style must not change the reference handed to the cells processed after it.
				originalStyle = (Style)editCellElement.getStyle().clone();
			} catch (CloneNotSupportedException e) {
				// If cloning fails, the live anchor style is used as the reference instead.
				originalStyle = editCellElement.getStyle();
				e.printStackTrace();
			}
			ArrayList<CellSelection> cellSelectionArray = reportPane.getCellSelectionArray();
			for(CellSelection cellSelectionObj : cellSelectionArray) {
				// Walks each selected rectangle from bottom-right to top-left; e.g. column 2, row
				// 3, spans 2x2 visits (3,4), (2,4), (3,3), (2,3).
				for(int j = cellSelectionObj.getRowSpan() - 1; j >= 0; j --) {
						for(int i = cellSelectionObj.getColumnSpan() - 1; i >= 0; i--) {
							int column = i + cellSelectionObj.getColumn();
							int row = j + cellSelectionObj.getRow();
							editCellElement = report.getCellElement(column, row);
							if(editCellElement == null) {
								// Empty positions get a new cell so that every selected position
								// receives the style.
								editCellElement = new CellElement(column, row);
								report.addCellElement(editCellElement);
							} else {
								// skip positions covered by a merged cell that starts elsewhere
								if((editCellElement.getColumn() != column) || (editCellElement.getRow() != row)) {
									continue;
								}
							}

							Style style = editCellElement.getStyle();
							styleActionInterface.executeStyle(style, originalStyle);
						}
				}
			}
		}
		
		return true;
	}

	/**
	 * Resolves in order: the selected float element's style, then the style of the cell at the
	 * edit column and row, else the default style from FRContext when there is no selection or no
	 * cell there.
	 */
	public static Style getCurrentStyle(ReportPane reportPane) {
		Report report = reportPane.getReport();
		FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
		if(selectedFloatElement != null) {
			return selectedFloatElement.getStyle();
		} else {
			CellSelection cellSelection = reportPane.getCellSelection();
			if(cellSelection == null) {
				FRContext frContext = FRContext.getFRContext();
				return frContext.getDefaultValues().getStyle();
			}
			CellElement editCellElement = report.getCellElement(
					cellSelection.getEditColumn(), cellSelection.getEditRow());
			if(editCellElement == null) {
				FRContext frContext = FRContext.getFRContext();
				return frContext.getDefaultValues().getStyle();
			}
			return editCellElement._getStyleWithoutClone();
		}
		
	}

	// enables the action only while a report frame is open
	public static void checkContainReportEnabled(UpdateAction updateAction) {
		// Enabled is set to true first so each call recomputes the state from scratch rather than
		// keeping an earlier false.
		updateAction.setEnabled(true);
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);

		if (reportFrame == null) {
			updateAction.setEnabled(false);
		}
	}

}
