/*
 * Static helpers used around report layout, painting and calculation. They locate where float
 * elements end using the report's column-width and row-height lists, and evaluate cells for
 * painting (formulas, highlights, value maps, hyperlink parameters, barcodes) before wrapping
 * cells and floats into paint elements. They also load reportlet templates from the reportlets
 * folder, recalculate workbook formulas through one shared Calculator per call, and restructure
 * grids by inlining sub-sheets or shifting elements after a block changes size. The only shared
 * state is the logger.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.paint.CellPaintElement;
import bof.complexreport.report.core.paint.FloatPaintElement;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.highlight.Highlight;
import bof.complexreport.report.highlight.HighlightGroup;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.hyperlink.ReportletHyperlink;
import bof.complexreport.report.hyperlink.WebHyperlink;
import bof.complexreport.report.io.TemplateImporter;
import bof.complexreport.report.painter.BarcodePainter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.util.Utils;

import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.log4j.Logger;


public class ReportHelper {

	/**
	 * Only the two recalculation methods use this, to record a failing formula together with its
	 * sheet, cell and content.
	 */
	private static final Logger log = Logger.getLogger(ReportHelper.class); 
	  
	
    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private ReportHelper() {
    }

    /**
     * Builds one FloatElementExecuteHelper per float element, holding the end column and row
     * (exclusive) and the offset inside the last cell, as computed by
     * calculateLastColumnAndRowOfFloatElement. The returned list holds only these helpers.
     */
    public static List calculateLastColRowAndFlowElementExecuteHelper(Report report) {
        int cellLastCol = 0;
        int cellLastRow = 0;
        int cellElementCount = report.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = report.getCellElement(i);
            cellLastCol = Math.max(cellLastCol, tmpCellElement.getColumn() + tmpCellElement.getColumnSpan());
            cellLastRow = Math.max(cellLastRow, tmpCellElement.getRow() + tmpCellElement.getRowSpan());
        }

        List floatElementExecuteHelperList = new ArrayList();
        int floatElementCount = report.getFloatElementCount();
        int floatLastCol = 0;
        int floatLastRow = 0;
        // The loop walks backwards but inserts at index 0, so the list ends up in the same order
        // as the report's float elements.
        for (int i = floatElementCount - 1; i >= 0; i--) {
            FloatElement floatElement = report.getFloatElement(i);

            Point2D[] lastRowColPointArray = calculateLastColumnAndRowOfFloatElement(report, floatElement);
            // Index 0 of the array is a Point with integer end column and row; index 1 holds the
            // double offsets within the last covered column and row.
            floatElementExecuteHelperList.add(0, new FloatElementExecuteHelper(floatElement, ((Point) lastRowColPointArray[0]).x, ((Point) lastRowColPointArray[0]).y, lastRowColPointArray[1].getX(), lastRowColPointArray[1].getY()));
            floatLastCol = Math.max(floatLastCol, ((Point) lastRowColPointArray[0]).x);
            floatLastRow = Math.max(floatLastRow, ((Point) lastRowColPointArray[0]).y);
        }
        return floatElementExecuteHelperList;
    }

	/**
	 * Returns the column/row just after the last cell covered by the float element,
	 * and the remaining offset of the element inside that last cell.
	 */
	public static Point2D[] calculateLastColumnAndRowOfFloatElement(Report rpt, FloatElement floatElement) {
	   
		int col = floatElement.getColumn();
	    int row = floatElement.getRow();
		
	    double leftDistance = floatElement.getLeftDistance();
	    double topDistance = floatElement.getTopDistance();
	    Dimension2D size = floatElement.getSize();
	    
	    
	    // The size lists come from the getters below: a WorkBook resolves to its selected sheet,
	    // and any other non-AbstractReport type gets a fresh list that defaults to width 72 or
	    // height 19.
	    DynamicValueList columnWidthList  = getColumnWidthList(rpt);
	    DynamicValueList rowHeightList  = getRowHeightList(rpt);
	   
        int endColumn = col;
        int endRow = row;
        double endLeftDistance = 0;
        double endTopDistance = 0;

        // Starting at minus the left offset makes the sum measure only the part of the element
        // inside the columns. For example, leftDistance 10, columns 72 wide and element width 100
        // give 62 after the first column and 134 after the second. That ends at column col+1, with
        // an offset of 100 - (134 - 72) = 38.
        double distance = -leftDistance;
        for (int i = col;; i++) {
            distance += columnWidthList.get(i);
            // The loop has no upper bound and stops only once the summed widths reach the
            // element's width.
            if (distance >= size.getWidth()) {
                endColumn = i;
                // Subtracting the last column's width from the running sum gives the width used
                // before that column, so the remainder is how far the element reaches into it.
                endLeftDistance = size.getWidth() - (distance - columnWidthList.get(i));
                break;
            }
        }
        // Rows use the same procedure, measured from minus the top offset and compared against the
        // element's height.
        distance = -topDistance;
        for (int i = row;; i++) {
            distance += rowHeightList.get(i);
            if (distance >= size.getHeight()) {
                endRow = i;
                endTopDistance = size.getHeight() - (distance - rowHeightList.get(i));
                break;
            }
        }
        Point2D[] pointArray = new Point2D[2];
        // Adding 1 turns the last covered column and row into exclusive end indexes.
        pointArray[0] = new Point(endColumn+1, endRow+1);
        pointArray[1] = new Point2D.Double(endLeftDistance, endTopDistance);
        return pointArray;
    }
    
    

	/**
	 * Returns typeName followed by the smallest non-negative integer whose name no float element
	 * already uses. For example, with "Chart0" and "Chart1" taken, the result is "Chart2". Cell
	 * elements are not checked.
	 */
	public static String createNextFloatElementName(String typeName, Report rpt) {
        int floatElementCount = rpt.getFloatElementCount();
        // The outer loop has no bound but always returns, because at most floatElementCount names
        // can be taken.
        for (int i = 0;; i++) {
            String tmpName = typeName + i;
            boolean isContain = false;
            for (int j = 0; j < floatElementCount; j++) {
                FloatElement tmpFloatElement = rpt.getFloatElement(j);
                if (tmpFloatElement.getName().equals(tmpName)) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                return tmpName;
            }
        }
    }

	/**
	 * Stores the evaluated result inside the Formula, so the cell keeps the Formula object as its
	 * value. Null and non-formula values are left alone.
	 */
	public static void doExecuteFormula(Calculator calculator,CellElement cellElement) {
        Object value = cellElement.getValue();
        if (value == null) {
            return;
        }
        if (value instanceof bof.complexreport.report.cellElement.Formula) {
            bof.complexreport.report.cellElement.Formula formula = (bof.complexreport.report.cellElement.Formula) value;
            formula.setResult(ScriptUtils.executeFormula(calculator, formula, cellElement));
        }
    }





    /**
     * Shorthand for the three-argument version with leaveFormula false, so formula cells on the
     * clone end up holding their evaluated result.
     */
    public static CellElement cloneCellElementForPaint(Calculator workBookCalculator, CellElement oldCellElement) {
        return cloneCellElementForPaint(workBookCalculator, oldCellElement, false);
    }

    public static CellElement cloneCellElementForPaint(Calculator workBookCalculator, CellElement oldCellElement, boolean leaveFormula) {

        CellElement newCellElement = null;

        try {
            // All paint-time changes go to this clone, not to the element passed in.
            newCellElement = (CellElement) oldCellElement.clone();
        } catch (CloneNotSupportedException exp) {
            FRCoreContext.log(Level.WARNING, exp.getMessage(), exp);
            // When cloning is not supported, the warning is logged and null is returned, because
            // newCellElement is still unset here.
            return newCellElement;
        }

        applyCellElementForPaint(workBookCalculator, newCellElement, leaveFormula);

        return newCellElement;
    }


	public static void applyCellElementForPaint(Calculator calculator, CellElement cellElement) {
        applyCellElementForPaint(calculator, cellElement, false);
    }
    
    
	/**
	 * Prepares a cell for painting in a fixed order: formula evaluation, chart print model, first
	 * matching highlight, value mapping, hyperlink parameters and finally barcode wrapping. Each
	 * later step reads the value left by the earlier ones, so reordering changes what is painted.
	 * A null value returns at once and skips all steps, including highlights.
	 */
	public static void applyCellElementForPaint(Calculator calculator, CellElement cellElement, boolean leaveFormula) {

        Object value = cellElement.getValue();
        if (value == null) {
            return;
        }

        // With leaveFormula true the Formula stays as the value and only its result is set.
        // Otherwise the value is replaced by the result, and the local value follows it.
        if (value instanceof bof.complexreport.report.cellElement.Formula) {
            if (leaveFormula) {
                ((bof.complexreport.report.cellElement.Formula) value).setResult(ScriptUtils.executeFormula(calculator, (bof.complexreport.report.cellElement.Formula) value, cellElement));
            } else {
                value = ScriptUtils.executeFormula(calculator, (bof.complexreport.report.cellElement.Formula) value, cellElement);
                cellElement.setValue(value);
            }
        }

        // Chart values are put into the print model before they are painted.
        if (value instanceof ChartPainter) {
            ((ChartPainter) value).setModel(BaseCoreConstants.PRINT_DEMOL);
        }

        // Highlights are tried in group order, and only the first whose condition holds is
        // applied. The break keeps later matches from also acting.
        HighlightGroup highlightGroup = cellElement.getHighlightGroup();
        if (highlightGroup != null) {
            for (int ii = 0; ii < highlightGroup.size(); ii++) {
                Highlight highlight = highlightGroup.getHighlight(ii);
                if (highlight.eval(cellElement, calculator)) {
                    highlight.action(cellElement, calculator);
                    break;
                }
            }
        }
        // Looks up the display value by the string form of the current value, or of the formula's
        // result. For example, a key of 3.0 first tries "3.0"; because 3.0 is a whole number, it
        // then tries "3". A non-null match replaces the cell value.
        Map map = cellElement.getMap();
        if (map != null) {
            java.lang.Object key;
            if (cellElement.getValue() instanceof Formula) {
                key = ((Formula)cellElement.getValue()).getResult();
            } else {
                key = cellElement.getValue();
            }
            java.lang.Object mapObj = map.get("" + key);
            if ((mapObj == null) && (key instanceof java.lang.Number) && ((java.lang.Number) key).intValue() == ((java.lang.Number) key).doubleValue()) {
                mapObj = map.get("" + ((java.lang.Number) key).intValue());
            }
            if (mapObj != null) {
                cellElement.setValue(mapObj);
            }
        }


        // Reportlet and web hyperlinks carry parameters. Other hyperlink types leave parameters
        // null and are skipped.
        if (cellElement.getHyperlink() != null) {
            bof.complexreport.report.parameter.Parameter[] parameters = null;
            Hyperlink hyperlink = cellElement.getHyperlink();
            if (hyperlink instanceof ReportletHyperlink) {
                parameters = ((bof.complexreport.report.hyperlink.ReportletHyperlink) hyperlink).getParameters();
            } else if (hyperlink instanceof WebHyperlink) {
                parameters = ((bof.complexreport.report.hyperlink.WebHyperlink) hyperlink).getParameters();
            }

            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    bof.complexreport.report.parameter.Parameter reportletParameter = parameters[i];
                    final int type = reportletParameter.getType();
                    if (type == ReportletParameter.CURRENT_TYPE) {
                        // A current-type parameter receives the local value taken after formula
                        // evaluation. That is the result, or the Formula itself when leaveFormula
                        // is true, before any highlight or map change.
                        reportletParameter.setValue(value);
                    } else if (type == ReportletParameter.FORMULA_TYPE
                                && reportletParameter.getValue() instanceof Formula) {
                        Formula reportletFormula = (Formula) reportletParameter.getValue();
                          reportletFormula.setResult(ScriptUtils.executeFormula(calculator, reportletFormula, cellElement));
                    }
                }
            }
        }
        // The barcode is built from the value as it stands after mapping, unwrapping a Formula to
        // its result. A null value leaves the cell unchanged.
        if (cellElement.getBarcodeAttr() != null) {

            Object barValue = cellElement.getValue();
            if (barValue instanceof Formula) {
                barValue = ((Formula)barValue).getResult();
            }
            if(barValue!=null){
                cellElement.setValue(new BarcodePainter(cellElement.getBarcodeAttr(), barValue.toString()));
            }
        }
    }

	/**
	 * Formula values are turned into text with the cell's format before painting. Any other value
	 * is passed through unchanged, so cellValue, not the cell's own value, decides what is shown.
	 */
	public static CellPaintElement generateCellPaintElement(CellElement cellElement, Rectangle2D paintRect2D, Rectangle2D clipRect2D, Object cellValue) {

        Object value = cellValue;
        Format format = cellElement.getStyle().getFormat();
        if (cellValue instanceof Formula) {
            value = PaintUtil.valueToText(cellValue, format);
        }

        CellPaintElement cellPaintElement = new CellPaintElement();
        cellPaintElement.setPaintRectangle(paintRect2D);
        cellPaintElement.setClipRectangle(clipRect2D);

        cellPaintElement.setCellElement(cellElement);
        cellPaintElement.setStyle(cellElement._getStyleWithoutClone());
        cellPaintElement.setHyperlink(cellElement.getHyperlink());
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        // Cells without GUI attributes use the shared default for print-background and tooltip
        // settings.
        if (cellGUIAttr == null) {
            cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }
        cellPaintElement.setPrintBackground(cellGUIAttr.isPrintBackground());
        cellPaintElement.setTooltipText(cellGUIAttr.getTooltipText());
        cellPaintElement.setValue(value);
        cellPaintElement.setColumnSpan(cellElement.getColumnSpan());
        cellPaintElement.setRowSpan(cellElement.getRowSpan());
        return cellPaintElement;
    }

    /**
     * Wraps a float element's value, style and hyperlink for painting, switching chart values to
     * the print model first just as cells do.
     */
    public static FloatPaintElement generateFloatPaintElement(FloatElement floatElement, Rectangle2D paintRect2D, Rectangle2D clipRect2D) {

        FloatPaintElement floatPaintElement = new FloatPaintElement(paintRect2D, clipRect2D);

        Object value = floatElement.getValue();

        if (value instanceof ChartPainter) {
            ((ChartPainter) value).setModel(BaseCoreConstants.PRINT_DEMOL);
        }
        floatPaintElement.setValue(value);
        floatPaintElement.setStyle(floatElement.getStyle());

        floatPaintElement.setHyperlink(floatElement.getHyperlink());

        return floatPaintElement;
    }

	/**
	 * Maps a reportlet name to a path relative to the reportlets folder. Names ending in ".cpt",
	 * checked case-insensitively, have double and then single backslashes replaced by "/" and get
	 * File.separator prefixed if they do not start with "/". Any other name is treated as a class
	 * name: "." becomes "/" and ".class" is appended after a leading File.separator.
	 */
	public static String converNewReportletPath(String reportletPath) {
        String newReportletPath;
        if (reportletPath.toLowerCase().endsWith(".cpt")) {
        	newReportletPath = Utils.replaceAllString(reportletPath, "\\\\", "/");
        	newReportletPath = Utils.replaceAllString(newReportletPath, "\\", "/");
            if (!newReportletPath.startsWith("/")) {
                newReportletPath = File.separator + newReportletPath;
            }
        } else {
            newReportletPath = File.separator + Utils.replaceAllString(reportletPath,".","/") + ".class";
        }
        return newReportletPath;
    }

    /**
     * Returns null whenever the template cannot be used: the resolved file lies outside the
     * reportlets folder, it does not exist, or any exception occurs while importing (that one is
     * logged as a warning).
     */
    public static Report generateReportFromReportletPath(String reportletPath) {

        try {
            String newReportletPath = converNewReportletPath(reportletPath);

            FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();

            // The reportlets folder sits directly under the context's real path.
            String reportletsPath = frCoreContext.getRealPath() + File.separator + "reportlets";
            File reportletFile = new File(reportletsPath + File.separator + newReportletPath);
            // Checking canonical paths rejects names whose ".." segments or links resolve to
            // somewhere outside the reportlets folder.
            if (!isInsideFolder(new File(reportletsPath), reportletFile)) {
                return null;
            }
            if (!reportletFile.exists()) {
                return null;
            }
            TemplateImporter templateImporter = new TemplateImporter(reportletFile);
            Report report = templateImporter.generateReport();
            return report;

        } catch (Exception exp) {
            FRContext frContext = FRContext.getFRContext();
            frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
        }
        return null;
    }

    /**
     * Canonical paths resolve "." and ".." segments first, then the file must start with the
     * folder path plus a separator. getCanonicalPath can throw IOException, which the caller
     * catches.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as "reportlets2" from matching the prefix
        // "reportlets". It also means the folder itself does not count as inside.
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Treats null, Primitive.NULL and a Formula whose result is Primitive.NULL as empty. A Formula
     * whose result is Java null returns false.
     */
    public static boolean isNull(Object result){
        if(result==null){
            return true;
        }else if(result == Primitive.NULL){
            return true;
        }else if(result instanceof Formula && ((Formula)result).getResult() == Primitive.NULL){
            return true;
        }
        return false;
    }

	/**
	 * For an AbstractReport this returns the report's own list field, so changes made through it
	 * change the report. For a WorkBook it returns the selected sheet's list. Any other case gets
	 * a new list defaulting to height 19, and edits to it affect no report.
	 */
	public static DynamicValueList getRowHeightList(Report rpt) {

        if (rpt instanceof AbstractReport) {
            return  ((AbstractReport) rpt).rowHeightList_DEC;
        } else if (rpt instanceof WorkBook) {
            rpt = ((WorkBook) rpt).getReport(((WorkBook) rpt).getSelectedIndex());
            if (rpt instanceof AbstractReport) {
                return ((AbstractReport) rpt).rowHeightList_DEC;
            }
        }
        return new DynamicValueList(19.0);
    }

	/**
	 * Follows the same rules as getRowHeightList, with a default column width of 72 when no report
	 * list applies.
	 */
	public static DynamicValueList getColumnWidthList(Report rpt) {

        if (rpt instanceof AbstractReport) {
            return  ((AbstractReport) rpt).columnWidthList_DEC;
        } else if (rpt instanceof WorkBook) {
            rpt = ((WorkBook) rpt).getReport(((WorkBook) rpt).getSelectedIndex());
            if (rpt instanceof AbstractReport) {
                return ((AbstractReport) rpt).columnWidthList_DEC;
            }
        }
        return new DynamicValueList(72.0);
    }
    
    
	/**
	 * Sets every report parameter from the map by name. A parameter whose name is absent gets
	 * whatever get returns for a missing key, which is null for standard maps. A null map changes
	 * nothing.
	 */
	public static void applyParameterNameValuesToReport(Report rpt, Map parameterNameValues) {
			if (parameterNameValues == null) {
				return;
			}
			try {
				Parameter[] parameters = rpt.getParameters();
				for (int i = 0; i < parameters.length; i++) {
					Parameter parameter = parameters[i];
					Object returnValue = parameterNameValues.get(parameter.getName());
					parameter.setValue(returnValue);
				}
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
	}
    
    /**
     * Evaluates every formula cell of every sheet, or only the selected sheet when
     * isCalculateCurrent is true, with one Calculator shared across all sheets. Values set on it
     * while handling one sheet stay visible to the sheets after it.
     */
    public static void recalculate(WorkBook workBook, boolean isCalculateCurrent) throws Exception {
        Calculator calculator = new Calculator(workBook.getNameSpace(), null, null, null);
        
        
        // When the workbook has no parent workbook, all stored formula results on every sheet are
        // cleared first, so later formulas do not see results from an earlier run.
        if(workBook.getWorkBook() == null){
            for(int i=0;i < workBook.getReportCount(); i++){
                Report summaryRPT = workBook.getReport(i); 
                int cellElementCount = summaryRPT.getCellElementCount();
                for(int ci = 0; ci < cellElementCount ; ci++){
                    CellElement ce = summaryRPT.getCellElement(ci);   
                    Object ceValue = ce.getValue();
                    if(ceValue instanceof Formula){
                        ((Formula)ceValue).setResult(null);
                    }
                }
            }
        } 
        // page numbers are left as placeholders here
        calculator.set("$$totalPage_number", "$$totalPage_number");
        calculator.set("$$page_number", "$$page_number");
        
        
        calculator.setCurrentWorkBook(workBook);
        int reportCount = workBook.getReportCount();
        for (int i = 0; i < reportCount; i++) {
            Report report = workBook.getReport(i);
            // Only the selected sheet is skipped over in this loop, so clearing above still covers
            // all sheets.
            if (isCalculateCurrent && i != workBook.getSelectedIndex()) {
                continue;
            }
            // Each formula parameter is exposed to formulas as "$" followed by its name, and is
            // set before the sheet's cells are evaluated.
            Parameter[] thisFormulaParameters = report.getFormulaParameters();
          
            if (thisFormulaParameters != null) {
                for (int j = 0; j < thisFormulaParameters.length; j++) {
                    calculator.set("$" + thisFormulaParameters[j].getName(), thisFormulaParameters[j].getValue());
                }
            }
            int cellElementCount = report.getCellElementCount();
            // Cells are evaluated in cell-element order, and each result is stored in its Formula.
            for (int j = 0; j < cellElementCount; j++) {
                CellElement cellElement = report.getCellElement(j); 
                Object cellValue = cellElement.getValue();
                if (cellValue instanceof Formula) {
                    Formula formula = (Formula) cellValue;
                    try {
                        formula.setResult(ScriptUtils.executeFormula(calculator, formula, workBook, report, cellElement));
                    } catch (Throwable exp) {
                        // A failing formula is logged as sheet!cell with its content. In
                        // current-sheet mode the whole method returns at once, leaving later cells
                        // unevaluated; otherwise evaluation goes on with the next cell.
                        log.error("Error ColumnRow:" + workBook.getSheetName(i) + "!" + BaseUtils.convertColumnRowToCellString(
                                new ColumnRow(cellElement.getColumn(), cellElement.getRow())) + "   content:" + formula.getContent()
                        );
                        exp.printStackTrace();
                        if (isCalculateCurrent) {
                            return;
                        }
                    }
                }
            }
        }
    }
   
    /**
     * Works like recalculate over all sheets, but it turns on verification in the Calculator,
     * binds no formula parameters and never stops early on a failing formula.
     */
    public static void recalculateAfterModify(WorkBook workBook) throws Exception {
        Calculator calculator = new Calculator(workBook.getNameSpace(), null, null, null);
        
       
        if(workBook.getWorkBook() == null){
            for(int i=0;i < workBook.getReportCount(); i++){
                Report summaryRPT = workBook.getReport(i); 
                
                int cellElementCount = summaryRPT.getCellElementCount();
                for(int ci = 0; ci < cellElementCount ; ci++){
                    CellElement ce = summaryRPT.getCellElement(ci);   
                    Object ceValue = ce.getValue();
                    if(ceValue instanceof Formula){
                        ((Formula)ceValue).setResult(null);
                    }
                }
            }
        } 
        calculator.set("$$totalPage_number", "$$totalPage_number");
        calculator.set("$$page_number", "$$page_number");
        
        calculator.setCurrentWorkBook(workBook);
        // Verification is enabled before any formula runs, so it applies to the whole pass.
        calculator.setVerify(true);
        
        int reportCount = workBook.getReportCount();
        
        for (int i = 0; i < reportCount; i++) {	            	
            Report report = workBook.getReport(i); 
            int cellElementCount = report.getCellElementCount();
            for (int j = 0; j < cellElementCount; j++) {
                CellElement cellElement = report.getCellElement(j);
                Object cellValue = cellElement.getValue();
                if (cellValue instanceof Formula) {
                    Formula formula = (Formula) cellValue;
                    try {
                        formula.setResult(ScriptUtils.executeFormula(calculator, formula, workBook, report, cellElement));
                    } catch (Throwable exp) {
                        log.error("Error ColumnRow:" + workBook.getSheetName(i) + "!" + BaseUtils.convertColumnRowToCellString(
                                new ColumnRow(cellElement.getColumn(), cellElement.getRow())) + "   content:" + formula.getContent()
                        );
                        exp.printStackTrace();
                    }
                }
            }
        }
    }

  
    /**
     * Appends the charts found in cell values first, then those in float values, in element order.
     * The list is not cleared, so repeated calls accumulate.
     */
    public static void getAllChartsOfReportWithOutWorkBook(Report report, List chartList) {
        int cellElementCount = report.getCellElementCount();
        int floatElementCount = report.getFloatElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            Object tmpObject = report.getCellElement(i).getValue();
            if (tmpObject instanceof Chart) {
                Chart chart = (Chart) tmpObject;
                chartList.add(chart);
            }
        }
        for (int j = 0; j < floatElementCount; j++) {
            Object tmpObject = report.getFloatElement(j).getValue();
            if (tmpObject instanceof Chart) {
                Chart chart = (Chart) tmpObject;
                chartList.add(chart);
            }
        }
    }

    
    
    /**
     * Adds to the list every existing cell inside the bounding box of the ':'-separated
     * references, whatever their order. For example, "B3:A1" covers the same box as "A1:B3". Cells
     * are added column by column, and empty positions are skipped.
     */
    public static void parseCellElementStatement(Report report, String statement, List cutCellElementList) {
        String[] strs = Utils.splitString(statement, ':');
        if (strs.length == 0) {
            return;
        }
        int startC = -1, endC = -1;
        int startR = -1, endR = -1;
        // Only references with a non-negative column and row count toward the box. The first valid
        // one sets both corners, and later ones widen them.
        for (int i = 0, len = strs.length; i < len; i++) {
            ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(strs[i]);
            if (columnRow.getColumn() > -1 && columnRow.getRow() > -1) {
                if (startC == -1) {
                    startC = endC = columnRow.getColumn();
                    startR = endR = columnRow.getRow();
                } else {
                    startC = Math.min(startC, columnRow.getColumn());
                    endC = Math.max(endC, columnRow.getColumn());
                    startR = Math.min(startR, columnRow.getRow());
                    endR = Math.max(endR, columnRow.getRow());
                }
            }
        }
        for (int c = startC; c <= endC; c++) {
            for (int r = startR; r <= endR; r++) {
                CellElement ce = report.getCellElement(c, r);
                if (ce != null) {
                    cutCellElementList.add(ce);
                }
            }
        }
    }
        
    
    /**
     * Inlines the last cell holding a sub-sheet into the sheet, splitting columns and rows
     * so that both grids line up, then repeats until no sub-sheet is left.
     */
    public static WorkSheet removeSubReportToGenerate(WorkSheet report) {
        // The search runs backwards, so the last cell holding a sub-sheet is inlined first.
        int cellElementCount = report.getCellElementCount();
        int i;
        for (i = cellElementCount - 1; i >= 0; i--) {
            CellElement tmpCellElement = report.getCellElement(i);
            if ((tmpCellElement.getValue() instanceof WorkSheet)) {
                break;
            }
        }
        // When no cell holds a sub-sheet the sheet is returned unchanged, which also ends the
        // recursion below.
        if (i >= 0) {
            CellElement tmpCellElement = report.getCellElement(i);
            WorkSheet newReport, oldReport, son;
            // newReport receives the result, oldReport serves as the unchanged source grid and son
            // is a copy of the sub-sheet. A clone failure returns the input unchanged.
            try {
                newReport = (WorkSheet) report.clone();
                oldReport = (WorkSheet) report.clone();
                son = (WorkSheet) ((WorkSheet) tmpCellElement.getValue()).clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                return report;
            }
            newReport.removeAllCellElements();
            // endColumn is inclusive: a cell at column 3 spanning 2 gives 3..4.
            int startColumn = tmpCellElement.getColumn(), endColumn = startColumn
                    + tmpCellElement.getColumnSpan() - 1;
            int sonStartColumn = 0, sonEndColumn = son.getLastColumn();
            double width = 0, sonWidth = 0;
            int j, newj, k, newk;
            for (j = startColumn; j <= endColumn; j++) {
                width += oldReport.getColumnWidth(j);
            }
            for (k = sonStartColumn; k <= sonEndColumn; k++) {
                sonWidth += son.getColumnWidth(k);
            }
            // When the widths differ, the narrower side is padded. If the host span is wider, the
            // sub-sheet gets an extra last column holding the difference. If the sub-sheet is
            // wider, a column of the difference is inserted after the span in both host copies.
            // For example, a span of 100 against 80 adds a 20-wide column to the sub-sheet.
            if (Math.abs(width - sonWidth) >= 1e-06) {
                if (width > sonWidth) {
                    son.setColumnWidth(++sonEndColumn, width - sonWidth);
                } else {
                    oldReport.insertColumn(++endColumn);
                    oldReport.setColumnWidth(endColumn, sonWidth - width);
                    newReport.insertColumn(endColumn);
                    newReport.setColumnWidth(endColumn, sonWidth - width);
                }
            }
            // convertColumn maps each host column index to its new index, and sonConvertColumn
            // maps each sub-sheet column to an offset from startColumn. Columns up to startColumn
            // keep their index.
            int lastColumn = oldReport.getLastColumn();
            List convertColumn = new ArrayList(lastColumn + 2);
            List sonConvertColumn = new ArrayList(sonEndColumn + 2);
            for (j = 0; j <= startColumn; j++) {
                convertColumn.add(j, new Integer(j));
            }
            j = startColumn;
            newj = startColumn;
            k = sonStartColumn;
            newk = sonStartColumn;
            sonConvertColumn.add(k, new Integer(newk));
            double tmpWidth = oldReport.getColumnWidth(startColumn), tmpSonWidth = 0;
            // Merges the two sets of column boundaries inside the span. Example: host span [100]
            // and sub-sheet [40, 60]. First 40 < 100 splits the host column, giving widths 40 and
            // then a remaining 60. Next 60 == 60 closes both, so the host's next column maps to
            // startColumn+2 and sub-sheet columns 0 and 1 map to offsets 0 and 1.
            while (k <= sonEndColumn) {
                tmpSonWidth += son.getColumnWidth(k);
                // Matching boundaries (within 1e-06) close the current column on both sides, so
                // both indexes advance.
                if (Math.abs(tmpSonWidth - tmpWidth) <= 1e-06) {
                    newReport.setColumnWidth(newj, tmpWidth);
                    tmpSonWidth = 0;
                    j++;
                    tmpWidth = oldReport.getColumnWidth(j);
                    newj++;
                    convertColumn.add(j, new Integer(newj));
                    k++;
                    newk++;
                    sonConvertColumn.add(k, new Integer(newk));
                } else if (tmpSonWidth < tmpWidth) {
                    newReport.setColumnWidth(newj, tmpSonWidth);
                    newj++;
                    newReport.columnWidthList_DEC.insert(newj);
                    tmpWidth -= tmpSonWidth;
                    tmpSonWidth = 0;
                    k++;
                    newk++;
                    sonConvertColumn.add(k, new Integer(newk));
                } else {
                    newReport.setColumnWidth(newj, tmpWidth);
                    newk++;
                    tmpSonWidth -= tmpWidth;
                    j++;
                    tmpWidth = oldReport.getColumnWidth(j);
                    newj++;
                    convertColumn.add(j, new Integer(newj));
                    // Subtracting this width cancels the re-add at the top of the next pass,
                    // leaving only the leftover of the unfinished sub-sheet column.
                    tmpSonWidth -= son.getColumnWidth(k);
                }
            }
            // This extra trailing entry lets a cell ending at the last sub-sheet column look up
            // its exclusive end index.
            sonConvertColumn.add(k, new Integer(newk));
            // Host columns after the span keep their order, each shifted by the number of columns
            // inserted so far.
            while (j <= lastColumn) {
                convertColumn.add(j, new Integer(newj));
                j++;
                newj++;
            }
            // The trailing entry gives the exclusive end for cells reaching the last host column.
            convertColumn.add(j, new Integer(newj));
            
            // Rows go through the same padding and boundary merge as columns, using heights,
            // convertRow and sonConvertRow.
            int startRow = tmpCellElement.getRow(), endRow = startRow + tmpCellElement.getRowSpan() - 1;
            int sonStartRow = 0, sonEndRow = son.getLastRow();
            double height = 0, sonHeight = 0;
            for (j = startRow; j <= endRow; j++) {
                height += oldReport.getRowHeight(j);
            }
            for (k = sonStartRow; k <= sonEndRow; k++) {
                sonHeight += son.getRowHeight(k);
            }
            if (Math.abs(height - sonHeight) >= 1e-06) {
                if (height > sonHeight) {
                    son.setRowHeight(++sonEndRow, height - sonHeight);
                } else {
                    oldReport.insertRow(++endRow);
                    oldReport.setRowHeight(endRow, sonHeight - height);
                    newReport.insertRow(endRow);
                    newReport.setRowHeight(endRow, sonHeight - height);
                }
            }
            int lastRow = oldReport.getLastRow();
            List convertRow = new ArrayList(lastRow + 2);
            List sonConvertRow = new ArrayList(sonEndRow + 2);
            for (j = 0; j <= startRow; j++) {
                convertRow.add(j, new Integer(j));
            }
            j = startRow;
            newj = startRow;
            k = sonStartRow;
            newk = sonStartRow;
            sonConvertRow.add(k, new Integer(newk));
            double tmpHeight = oldReport.getRowHeight(startRow), tmpSonHeight = 0;
            // The three branches mirror the column merge: matching boundaries, splitting a host
            // row, and a host row ending inside a sub-sheet row.
            while (k <= sonEndRow) {
                tmpSonHeight += son.getRowHeight(k);
                if (Math.abs(tmpSonHeight - tmpHeight) <= 1e-06) {
                    newReport.setRowHeight(newj, tmpHeight);
                    tmpSonHeight = 0;
                    j++;
                    tmpHeight = oldReport.getRowHeight(j);
                    newj++;
                    convertRow.add(j, new Integer(newj));
                    k++;
                    newk++;
                    sonConvertRow.add(k, new Integer(newk));
                } else if (tmpSonHeight < tmpHeight) {
                    newReport.setRowHeight(newj, tmpSonHeight);
                    newj++;
                    newReport.rowHeightList_DEC.insert(newj);
                    tmpHeight -= tmpSonHeight;
                    tmpSonHeight = 0;
                    k++;
                    newk++;
                    sonConvertRow.add(k, new Integer(newk));
                } else {
                    newReport.setRowHeight(newj, tmpHeight);
                    newk++;
                    tmpSonHeight -= tmpHeight;
                    j++;
                    tmpHeight = oldReport.getRowHeight(j);
                    newj++;
                    convertRow.add(j, new Integer(newj));
                    tmpSonHeight -= son.getRowHeight(k);
                }
            }
            sonConvertRow.add(k, new Integer(newk));
            while (j <= lastRow) {
                convertRow.add(j, new Integer(newj));
                j++;
                newj++;
            }
            convertRow.add(j, new Integer(newj));
            // Copies the host cells into the new grid, remapping start and exclusive end through
            // the tables so spans stretch over any split columns and rows.
            for (int m = oldReport.getCellElementCount() - 1; m >= 0; m--) {
                tmpCellElement = oldReport.getCellElement(m);
                // Skips the cell at the index found above, the one holding the sub-sheet; its area
                // is filled by the sub-sheet's cells instead.
                if (m != i) {
                    int col = tmpCellElement.getColumn(), colSpan = tmpCellElement.getColumnSpan();
                    int row = tmpCellElement.getRow(), rowSpan = tmpCellElement.getRowSpan();
                    tmpCellElement.setColumn((Integer) convertColumn.get(col));
                    tmpCellElement.setColumnSpan(((Integer) convertColumn.get(col + colSpan)).intValue()
                            - ((Integer) convertColumn.get(col)).intValue());
                    tmpCellElement.setRow((Integer) convertRow.get(row));
                    tmpCellElement.setRowSpan(((Integer) convertRow.get(row + rowSpan)).intValue()
                            - ((Integer) convertRow.get(row)).intValue());
                    newReport.addCellElement(tmpCellElement, false);
                }
            }

            // Sub-sheet cells are remapped through their own tables and then shifted by the host
            // cell's start column and row.
            for (int m = son.getCellElementCount() - 1; m >= 0; m--) {
                tmpCellElement = son.getCellElement(m);
                int col = tmpCellElement.getColumn(), row = tmpCellElement.getRow();
                int colSpan = tmpCellElement.getColumnSpan(), rowSpan = tmpCellElement.getRowSpan();
                tmpCellElement.setColumn(((Integer) sonConvertColumn.get(col)).intValue() + startColumn);
                tmpCellElement.setColumnSpan(((Integer) sonConvertColumn.get(col + colSpan)).intValue()
                        - ((Integer) sonConvertColumn.get(col)).intValue());
                tmpCellElement.setRow(((Integer) sonConvertRow.get(row)).intValue() + startRow);
                tmpCellElement.setRowSpan(((Integer) sonConvertRow.get(row + rowSpan)).intValue()
                        - ((Integer) sonConvertRow.get(row)).intValue());
                newReport.addCellElement(tmpCellElement, false);
            }
            // Runs again on the result, which now has one fewer sub-sheet cell of its own, until
            // no cell holds a WorkSheet. This includes sub-sheets that were nested inside the one
            // just inlined.
            return removeSubReportToGenerate(newReport);
        }
        return report;
    }   
    
    /**
     * Shifts elements after the block starting at (baseStartRow, baseStartColumn) changes from
     * baseRowCount x baseColumnCount to newRowCount x newColumnCount. Elements below the block
     * move down by the row difference and elements to its right move right by the column
     * difference; a smaller block moves them up or left.
     */
    public static void adjustElementPositions(Report newReport, int baseStartRow, int baseStartColumn, int baseRowCount, int baseColumnCount, int newRowCount, int newColumnCount) {
        final int baseEndRow = baseStartRow + baseRowCount;
        final int baseEndColumn = baseStartColumn + baseColumnCount;

        int cellElementCount = newReport.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = newReport.getCellElement(i);
            // A cell below the block moves only if one of its spanned columns falls inside the
            // block's columns. For example, with the block at rows 2..4 (count 3) growing to 5
            // rows, a cell at row 6 moves to row 8.
            if (tmpCellElement.getRow() >= baseEndRow) {
                int startColumn = tmpCellElement.getColumn();
                int endColumn = tmpCellElement.getColumn() + tmpCellElement.getColumnSpan();
                for (int c = startColumn; c < endColumn; c++) {
                    if (c >= baseStartColumn && c < baseEndColumn) {
                        tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
                        break;
                    }
                }
            }

            // A cell right of the block moves only if one of its spanned rows falls inside the
            // block's rows. Such a cell starts past the block's columns, so the row shift above
            // never applies to it as well.
            if (tmpCellElement.getColumn() >= baseEndColumn) {
                int startRow = tmpCellElement.getRow();
                int endRow = tmpCellElement.getRow() + tmpCellElement.getRowSpan();
                for (int r = startRow; r < endRow; r++) {
                    if (r >= baseStartRow && r < baseEndRow) {
                        tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
                        break;
                    }
                }
            }
        }

        // Float elements are tested only by their start column or row; unlike cells, their spans
        // are not considered.
        int floatElementCount = newReport.getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement tmpFloatElement = newReport.getFloatElement(i);
            if (tmpFloatElement.getRow() >= baseEndRow) {
                int startColumn = tmpFloatElement.getColumn();
                if (startColumn >= baseStartColumn && startColumn < baseEndColumn) {
                    tmpFloatElement.setRow(tmpFloatElement.getRow() + newRowCount - baseRowCount);
                }
            }
            if (tmpFloatElement.getColumn() >= baseEndColumn) {
                int startRow = tmpFloatElement.getRow();
                if (startRow >= baseStartRow && startRow < baseEndRow) {
                    tmpFloatElement.setColumn(tmpFloatElement.getColumn() + newColumnCount - baseColumnCount);
                }
            }
        }
    }    
}
