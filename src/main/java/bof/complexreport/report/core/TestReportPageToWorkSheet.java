/*
 * Round-trips a template through page generation. The constructor loads a template file into a
 * WorkSheet, splits it into ReportPage objects, rebuilds each page as a new WorkSheet with
 * createReportFromReportPage and exports it. createReportFromReportPage turns each paint element
 * into a CellElement through generateCellElement. It also copies page layout into fresh
 * ReportSettings. Running main does this once.
 */
package bof.complexreport.report.core;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.Margin;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.core.paint.CellPaintElement;
import bof.complexreport.report.io.TemplateExporter;
import bof.complexreport.report.io.TemplateImporter;

import java.io.File;
import java.util.Iterator;

public class TestReportPageToWorkSheet
{

	public static void main(String[] args)
	{
		new TestReportPageToWorkSheet();
	}
	
	public TestReportPageToWorkSheet()
	{
		try {
			TemplateImporter templateImporter = new TemplateImporter(new File("D:\\Test1.cpt"));
			// The imported report is cast to WorkSheet, so a template that produces another Report
			// type fails here and is printed by the catch.
			WorkSheet workSheetBegin = (WorkSheet)templateImporter.generateReport();
			Iterator iterator = workSheetBegin.generateReportPageIterator();
			File[] files = new File[3];
			files[0] = new File("D:\\TestOut0.cpt");
			files[1] = new File("D:\\TestOut1.cpt");
			files[2] = new File("D:\\TestOut2.cpt");
			int i = 0;
			while (iterator.hasNext()) {
				// Page number i is exported to files[i], with the counter i pairing pages with
				// output files in iteration order.
				ReportPage reportPage = (ReportPage)iterator.next();
				WorkSheet workSheetEnd = (WorkSheet)createReportFromReportPage(reportPage);
				TemplateExporter templateExporter = new TemplateExporter(files[i]);
				templateExporter.exportReport(workSheetEnd, null);
				i++;
			}
		} catch (Exception e) {
			// Any failure ends the run after its stack trace is printed; pages already exported
			// stay written.
			e.printStackTrace();
		}
	}
	
	public static Report createReportFromReportPage(ReportPage reportPage)
	{
		Report report = new WorkSheet();
		// Each paint element is cast to CellPaintElement, so the page must contain only cell paint
		// elements.
		int listSize = reportPage.getPaintElementCount(); 
		CellPaintElement cellPaintElement = null;
		for (int i = 0; i < listSize; i++) {
			cellPaintElement = (CellPaintElement)reportPage.getPaintElement(i);
			CellElement cellElement = generateCellElement(cellPaintElement);
			report.addCellElement(cellElement);
		}
		
		ReportSettings reportSettings = new ReportSettings();
		reportSettings.setOrientation(reportPage.getOrientation());
		Margin margin = new Margin();
		// Page margins are divided by the resolution of a fresh ReportSettings to get settings
		// units; for example, a margin of 144 at a resolution of 72 becomes 2. Header and footer
		// heights below are converted the same way.
		margin.setTop(reportPage.getMarginTop() / reportSettings.getResolution());
		margin.setLeft(reportPage.getMarginLeft() / reportSettings.getResolution());
		margin.setRight(reportPage.getMarginRight() / reportSettings.getResolution());
		margin.setBottom(reportPage.getMarginBottom() / reportSettings.getResolution());
		reportSettings.setMargin(margin);
		reportSettings.setHorizontalCenterOnPage(reportPage.isHorizontalCenterOnPage());
		reportSettings.setVerticalCenterOnPage(reportPage.isVerticalCenterOnPage());
		reportSettings.setHeaderHeight(reportPage.getHeaderHeight() / reportSettings.getResolution());
		reportSettings.setFooterHeight(reportPage.getFooterHeight() / reportSettings.getResolution());
		reportSettings.setBackground(reportPage.getBackground());
		report.setReportSettings(reportSettings);
		
		// Column widths and row heights are copied by index without that conversion.
		double[] columnWidthArray = reportPage.getColumnWidthArray();
		for (int i = 0; i < columnWidthArray.length; i++) {
			report.setColumnWidth(i, columnWidthArray[i]);
		}
		
		double[] rowHeightArray = reportPage.getRowHeightArray();
		for (int i = 0; i < rowHeightArray.length; i++) {
			report.setRowHeight(i, rowHeightArray[i]);
		}
		return report;
	}

	/**
	 * Tooltip and print-background flags go into a new CellGUIAttr; the other attributes are set
	 * directly on the new cell.
	 */
	public static CellElement generateCellElement(CellPaintElement cellPaintElement)
	{
		CellElement cellElement = new CellElement();
		cellElement.setStyle(cellPaintElement.getStyle());
		cellElement.setHyperlink(cellPaintElement.getHyperlink());
		
		CellGUIAttr cellGUIAttr = new CellGUIAttr();
		cellGUIAttr.setTooltipText(cellPaintElement.getTooltipText());
		cellGUIAttr.setPrintBackground(cellPaintElement.isPrintBackground());
		cellElement.setCellGUIAttr(cellGUIAttr);
		
		Object value = cellPaintElement.getValue();
		cellElement.setValue(value);
		
		cellElement.setRow(cellPaintElement.getRow());
		cellElement.setColumn(cellPaintElement.getColumn());
		cellElement.setRowSpan(cellPaintElement.getRowSpan());
		cellElement.setColumnSpan(cellPaintElement.getColumnSpan());
		return cellElement;
	}
}
