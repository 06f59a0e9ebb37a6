/*
 * Undoable insert-menu action, bound to Ctrl+K, that edits the hyperlink of the selected float
 * element or of the selected cells. It reads the current link, lets the user edit it in a dialog,
 * and writes the result back on confirmation. For cells it also restyles the font, and it fills
 * empty cells with the link target.
 */
package bof.complexreport.design.actions.insert;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.gui.HyperlinkDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.hyperlink.EmailHyperlink;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.hyperlink.ReportletHyperlink;
import bof.complexreport.report.hyperlink.WebHyperlink;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class HyperlinkAction extends UndoableAction {

	public HyperlinkAction() {
		this.setName(Inter.getLocText("M_Insert-Hyperlink") + "...");
		this.setMnemonic('k');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/hyperLink.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK));
	}

	public boolean executeAction(
		EventObject evt
	) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		Hyperlink hyperlink = null;
		// A selected float element takes precedence over the cell selection, both for reading the
		// current link here and for writing it back below.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			hyperlink = floatElement.getHyperlink();
		} else {
			CellSelection cellSelection = reportPane.getCellSelection();
			// The current link is read from the cell at the edit position; if no element is there,
			// the dialog opens with null.
			CellElement cellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
			if (cellElement != null) {
				hyperlink = cellElement.getHyperlink();
			}
		}
		
		HyperlinkDialog dialog = HyperlinkDialog.showWindow(
			SwingUtilities.getWindowAncestor(reportPane), report, ReportUtils.getColumnNameClassList(report));
		// The dialog is populated before it is shown, so it opens with the current link; the
		// return value is read only after setVisible returns.
		dialog.populate(hyperlink);
		dialog.setVisible(true);
		int result = dialog.getReturnValue();
		// 0 表示用户确认
		if (result == JOptionPane.OK_OPTION) {
			hyperlink = dialog.update();
			if (floatElement != null) {
				floatElement.setHyperlink(hyperlink);
			} else {
				CellSelection cellSelection = reportPane.getCellSelection();
				if(cellSelection==null){
					return false;
				}

				CellElement cellElement = report.getCellElement(
					cellSelection.getColumn(), cellSelection.getRow()
				);
				// Makes sure an element exists at the selection's top-left position before the
				// per-cell loop runs.
				if (cellElement == null) {
					cellElement = new CellElement(
						cellSelection.getColumn(), cellSelection.getRow()
					);
					report.addCellElement(cellElement);
				}
	
				int rowSpan = cellSelection.getRowSpan();
				int i1 = rowSpan - 1;
				// Walks the selection from its bottom-right corner to its top-left: for column 2,
				// row 5, columnSpan 3 and rowSpan 2 it visits (4,6), (3,6), (2,6), (4,5), (3,5),
				// (2,5).
				for (; i1 >= 0; i1--) {
					int columnSpan = cellSelection.getColumnSpan();
					for (int i = columnSpan - 1; i >= 0; i--) {
						int column = i + cellSelection.getColumn();
						int row = i1 + cellSelection.getRow();
						cellElement = report.getCellElement(column, row);
						if (cellElement == null) {
							cellElement = new CellElement(column, row);
							report.addCellElement(cellElement);
						} else {
							// An element returned for this position but anchored at another column
							// or row is skipped, so only elements that start here are changed.
							if (cellElement.getColumn() != column || cellElement.getRow() != row) {
								continue;
							}
						}
						
						Style style = cellElement.getStyle();
						FRContext frContext = FRContext.getFRContext();
						// A cell without a style gets the context's default style before its font
						// is touched.
						if (style == null) {
							style = frContext.getDefaultValues().getStyle();
							cellElement.setStyle(style);
						} 
						FRFont frFont = style.getFRFont();
						// A link turns the font blue with a thin underline; a null link puts the
						// context's default font back on the style.
						if (hyperlink != null) {
							frFont.setForeground(Color.blue);
							frFont.setUnderline(Constants.LINE_THIN);
						} else {
							frFont = frContext.getDefaultValues().getFRFont();
							style.setFRFont(frFont);
						}
						
						Object value = cellElement.getValue();
						// Only cells whose value is null or an empty string get the link target as
						// their value; other content is kept.
						if (value == null || "".equals(value)) {
							if (hyperlink instanceof WebHyperlink) {
								cellElement.setValue(((WebHyperlink) hyperlink).getURL());
							} else if (hyperlink instanceof EmailHyperlink) {
								cellElement.setValue(((EmailHyperlink) hyperlink).getEmail());
							} else if (hyperlink instanceof ReportletHyperlink) {
								cellElement.setValue(((ReportletHyperlink) hyperlink).getReportletPath());
							}
						}
	
						cellElement.setHyperlink(hyperlink);
					}
				}
			}
			return true;
		} else {
			// Cancelling leaves the report unchanged and reports false.
			return false;
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);		
	}

}
