/*
 * Rewrites and resolves cell references inside formula text. changePosition runs a formula through
 * FRLexer and rebuilds it token by token, passing each reference token and the row and column
 * shift to FunctionHelper; moveRow and moveColumn are its one-axis forms. The other methods turn a
 * reference such as Sheet1!A1:B3 into a bounding box of cells on the named or current sheet. They
 * then either list the positions, collect the cell values, or evaluate them. Formula cells are run
 * through executeFormula, which returns a Formula's stored result when it has one, and the callers
 * store each new result with setResult.
 */
package bof.complexreport.report.core;

import antlr.Token;
import antlr.TokenStreamException;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.SheetColumnRow;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.report.script.core.ErrorValueException;
import bof.complexreport.report.script.core.FunctionHelper;
import bof.complexreport.report.script.core.ObjectArray;
import bof.complexreport.report.script.core.parser.FRLexer;
import bof.complexreport.report.script.core.parser.FRParserTokenTypes;
import bof.complexreport.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ScriptUtils
{
	/**
	 * Used only by the three-argument executeFormula to log the failing cell and content.
	 */
	private static final Logger log = Logger.getLogger(ScriptUtils.class);
	
    /**
     * Private because every member is static, so the class is not instantiated from outside.
     */
    private ScriptUtils()
    {
    	
    }
    
    /**
     * Row-only form of changePosition: the column index is passed as -1 and the column shift as 0.
     */
    public static String moveRow(String formulaContent, int rowIndex, int rowChanged)
    {
        return ScriptUtils.changePosition(formulaContent, rowIndex, rowChanged, -1, 0);
    }

    /**
     * Column-only form of changePosition: the row index is passed as -1 and the row shift as 0.
     */
    public static String moveColumn(String formulaContent, int columnIndex, int columnChanged)
    {
        return ScriptUtils.changePosition(formulaContent, -1, 0, columnIndex, columnChanged);
    }
    
    /**
     * 改变formulaContent中单元格引用的行列位置
     */
    public static String changePosition(String formulaContent, int rowIndex, int rowChanged, int columnIndex, int colChanged) {
        // The output keeps the input layout: before each token, newlines and spaces are added
        // until the output reaches that token's line and column, so only the text of reference
        // tokens changes.
        StringReader in = new StringReader(formulaContent);
        FRLexer lexer = new FRLexer(in);
        StringBuffer sb = new StringBuffer();
        // line and col record where the output currently ends, in the lexer's line and column
        // terms; both start at 1.
        int line = 1;
        int col = 1;
        Token t = null;
        try {
            // Reads tokens until one has null text, which ends the loop.
            while ((t = lexer.nextToken()).getText() != null) {
                for (int l = line; l < t.getLine(); l++) {
                    sb.append("\n");
                }
                line = t.getLine();
                for (int c = col; c < t.getColumn(); c++) {
                    sb.append(" ");
                }
                // The next expected column is taken just past the token's original text, even when
                // the replacement is longer or shorter, so later padding follows the input
                // positions rather than the output length.
                col = t.getColumn() + t.getText().length();
                if (t.getType() == FRParserTokenTypes.COLUMNROW) {
                    sb.append(FunctionHelper.convertAmbigousText(t.getText(), rowIndex, rowChanged, columnIndex, colChanged));
                } else if (t.getType() == FRParserTokenTypes.HIBERARCHY) {
                    sb.append(FunctionHelper.convertHiberarchyText(t.getText(), rowIndex, rowChanged, columnIndex, colChanged));
                } else if (t.getType() == FRParserTokenTypes.INDEX) {
                    // INDEX tokens carry a leading ampersand, which is stripped before conversion
                    // and written back in front of the result.
                    sb.append("&").append(FunctionHelper.convertAmbigousText(t.getText().substring(1), rowIndex, rowChanged, columnIndex, colChanged));
                } else if (t.getType() == FRParserTokenTypes.FUNCTION) {
                    // The opening parenthesis is appended here and col is advanced by one, so
                    // padding before the next token does not count that character as a gap.
                    sb.append(t.getText()).append("(");
                    col++;
                } else {
                    sb.append(t.getText());
                }
            }
        } catch (TokenStreamException e) {
            // Lexer errors are rethrown unchecked, so callers get no partial result.
            throw new RuntimeException(e.getMessage(), e);
        }
        return sb.toString();
    }
    
    /**
     * Gathers cell positions only from COLUMNROW tokens, in token order; other token types, INDEX
     * and HIBERARCHY included, add nothing. A reference that appears twice in the formula is
     * listed once per occurrence.
     */
    public static SheetColumnRow[] analyzeSheetColumnRows(String formulaContent, Report curReport, WorkBook curWorkBook) {
        StringReader sr = new StringReader(formulaContent);
        FRLexer lexer = new FRLexer(sr);

        List sheetColumnRowList = new ArrayList();
        Token t = null;
        try {
            while ((t = lexer.nextToken()).getText() != null) {
                if (t.getType() == FRParserTokenTypes.COLUMNROW) {
                    List curSheetColumnRowList = ScriptUtils.createSheetColumnRowList(t.getText(), curReport, curWorkBook);
                    if (curSheetColumnRowList != null) {
                        sheetColumnRowList.addAll(curSheetColumnRowList);
                    }
                }
            }
        } catch (TokenStreamException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        SheetColumnRow[] sheetColumnRows = new SheetColumnRow[sheetColumnRowList.size()];
        sheetColumnRowList.toArray(sheetColumnRows);
        return sheetColumnRows;
    }
	  
    /**
     * Expands one reference such as A1, B2:C4 or Sheet2!A1:B2 into SheetColumnRow entries that
     * cover its bounding box, column by column. Returns null when statement or curReport is null,
     * and an empty list when no part parses to a valid cell.
     */
    public static List createSheetColumnRowList(String statement, Report curReport, WorkBook curWorkBook) {
        List sheetColumnRowList = new ArrayList();
        String argText = statement;
        if (argText == null || curReport == null) {
            return null;
        }
        argText = argText.trim();

        int sheetIndex = -1;
        // A sheet prefix is only recognised when a workbook is given; without one, sheetIndex
        // stays -1.
        if (curWorkBook != null) {
            int idx = argText.indexOf('!');
            if (idx != -1) {
                String sheetName = argText.substring(0, idx);
                // A quoted name such as 'My Sheet' loses its first and last characters.
                if (sheetName.startsWith("'") && sheetName.length() > 1) {
                    sheetName = sheetName.substring(1, sheetName.length() - 1);
                }
                argText = argText.substring(idx + 1);
                if (sheetName != null && sheetName.length() > 0) {
                    for (int i = 0; i < curWorkBook.getReportCount(); i++) {
                        // Sheet names must match exactly, case included.
                        if (sheetName.equals(curWorkBook.getSheetName(i))) {
                            sheetIndex = i;
                            break;
                        }
                    }

                    if (sheetIndex == -1 && sheetName.startsWith("_")) { // 如果指定"_常数" 则指向第几个sheet
                        try {
                            // For example _2 gives sheetIndex 2 when no sheet is literally named
                            // _2; a non-numeric suffix leaves -1.
                            sheetIndex = Integer.parseInt(sheetName.substring(1));
                        } catch (NumberFormatException nfe) {
                        	
                        }
                    }
                }
            }

            if (sheetIndex == -1) { // 未指定sheet，默认为自身sheet
                // This also runs when a named sheet was not found, so an unknown name falls back
                // to the sheet that holds curReport.
                for (int i = 0; i < curWorkBook.getReportCount(); i++) {
                    if (curWorkBook.getReport(i) == curReport) {
                        sheetIndex = i;
                        break;
                    }
                }
            }
        }
        int columnBegin = -1;
        int columnEnd = -1;
        int rowBegin = -1;
        int rowEnd = -1;
        // Each colon-separated part is parsed on its own, and the min and max over all valid parts
        // form the box, so B3:A1 covers the same cells as A1:B3. Parts whose column or row is -1
        // are ignored.
        String[] cellColumnRowAreas = Utils.splitString(argText, ':');
        for (int i = 0; i < cellColumnRowAreas.length; i++) {
            ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(cellColumnRowAreas[i]);
            if (columnRow.getColumn() == -1 || columnRow.getRow() == -1) {
                continue;
            }

            if (columnBegin == -1) {
                columnBegin = columnRow.getColumn();
                columnEnd = columnRow.getColumn();
                rowBegin = columnRow.getRow();
                rowEnd = columnRow.getRow();
            } else {
                columnBegin = Math.min(columnBegin, columnRow.getColumn());
                columnEnd = Math.max(columnEnd, columnRow.getColumn());
                rowBegin = Math.min(rowBegin, columnRow.getRow());
                rowEnd = Math.max(rowEnd, columnRow.getRow());
            }
        }

        // With no resolved sheet, the positions are read against curReport itself.
        Report tmpCurReport = curReport;
        if (sheetIndex != -1 && curWorkBook != null) {
            tmpCurReport = curWorkBook.getReport(sheetIndex);
        }
        // When nothing parsed, columnEnd and rowEnd are still -1, so these loops do not run.
        for (int i = Math.max(0, columnBegin); i <= columnEnd; i++) {
            for (int j = Math.max(0, rowBegin); j <= rowEnd; j++) {
                CellElement cellElement = tmpCurReport.getCellElement(i, j);
                if (cellElement != null) {
                    // Positions covered by a cell anchored elsewhere are skipped, but empty
                    // positions with no cell element are still listed.
                    if (i != cellElement.getColumn() || j != cellElement.getRow()) {
                        continue;
                    }
                }
                sheetColumnRowList.add(new SheetColumnRow(sheetIndex, i, j));
            }
        }
        return sheetColumnRowList;
    }
    
    
    /**
     * 取得同一sheet上指定区域内单元格的值，如：Sheet1!A2:A3
     */
    public static Object parseCellElementList(Calculator calculator, String varName) throws ErrorValueException {
    	// Primitive.NULL is only a starting value; each branch at the end replaces it.
    	Object obj = Primitive.NULL;
        // Unlike createSheetColumnRowList, each colon-separated part may carry its own sheet
        // prefix. All prefixes must name the same sheet, ignoring case, so Sheet1!A1:sheet1!B2 is
        // accepted and Sheet1!A1:Sheet2!B2 throws.
        String[] scrs = Utils.splitString(varName, ":");

        String sheetName = null;
        int columnBegin = -1;
        int columnEnd = -1;
        int rowBegin = -1;
        int rowEnd = -1;
        for (int ai = 0, alen = scrs.length; ai < alen; ai++) {
            String scr = scrs[ai];

            int sheetIndex = scr.indexOf("!");
            if(sheetIndex > -1){
            	String tSheetName = scr.substring(0, sheetIndex);
            	if(sheetName == null){
            		sheetName = tSheetName;
            	}
            	
            	if(!sheetName.equalsIgnoreCase(tSheetName)){
            		throw new ErrorValueException("sheetName not matches:" + sheetName + "<->" + tSheetName);
            	}
            }
            
            // When a part has no '!', sheetIndex is -1 and substring(0) passes the whole part.
            ColumnRow cr = BaseUtils.convertCellStringToColumnRow(scr.substring(sheetIndex + 1));
            if(cr.getColumn() > -1 && cr.getRow() > -1){
	            if (columnBegin == -1) {
	                columnBegin = cr.getColumn();
	                columnEnd = cr.getColumn();
	                rowBegin = cr.getRow();
	                rowEnd = cr.getRow();
	            } else {
	                columnBegin = Math.min(columnBegin, cr.getColumn());
	                columnEnd = Math.max(columnEnd, cr.getColumn());
	                rowBegin = Math.min(rowBegin, cr.getRow());
	                rowEnd = Math.max(rowEnd, cr.getRow());
	            }
            }
        }

        Report currentReport = calculator.getCurrentReport();
        WorkBook currentWB = calculator.getCurrentWorkBook();
        if(currentReport == null){
        	throw new ErrorValueException("currentReport can not be resolved!");
        }
        
        if (sheetName != null) {
            // Surrounding single quotes are removed only when both are present, unlike the
            // startsWith check in the other methods.
            if (sheetName.matches("^'.*'$")) {
            	sheetName = sheetName.substring(1, sheetName.length() - 1);
            }
            
            // Without a workbook the sheet name is ignored and the calculator's current report is
            // used.
            if (currentWB != null) {
                int sheetIndex = -1;
                // The lookup ignores case and has no _N numeric fallback; an unknown name throws.
                for (int si = 0, slen = currentWB.getReportCount(); si < slen; si++) {
                    if (sheetName.equalsIgnoreCase(currentWB.getSheetName(si))) {
                        sheetIndex = si;
                        break;
                    }
                }
                if(sheetIndex == -1){
                	throw new ErrorValueException("sheet(" + sheetName + ") not exist");
                }
                currentReport = currentWB.getReport(sheetIndex);
            }
        }
        ObjectArray objectArray = new ObjectArray();
        // Rows are the outer loop here, so values come row by row; the other methods walk column
        // by column.
        for (int r = rowBegin; r <= rowEnd; r++) {
            for (int c = columnBegin; c <= columnEnd; c++) {
                CellElement cellElement = currentReport.getCellElement(c, r);
                // Empty positions and positions inside another cell's span add no value.
                if (cellElement == null || c != cellElement.getColumn() || r != cellElement.getRow()) {
                    continue;
                }
                Object cellValue = cellElement.getValue();
                if (cellValue instanceof Formula) {
                	Formula formula = ((Formula) cellValue);
                    // A formula that fails to evaluate is logged, and the Formula object itself is
                    // added as the value; its result is left unset.
                    try {
                        cellValue = executeFormula(calculator, (Formula) cellValue, currentWB, currentReport, cellElement);
                        // Storing the result lets later executeFormula calls on this Formula
                        // return it without evaluating again.
                        formula.setResult(cellValue);
                    } catch (Exception exp) {
                        FRCoreContext.log(exp);
                    }
                }
                objectArray.addValue(cellValue);
            }
        }
        // A single cell yields its bare value, with null turned into Integer 0; several cells
        // yield the ObjectArray; no cells yield Integer 0. For example, A1:A1 holding 5 returns 5,
        // and A1:A3 with three filled, unspanned cells returns a three-element ObjectArray.
        if(objectArray.getValueList().size() == 1){
        	Object value = objectArray.getValueList().get(0);
        	if(value == null){
        		obj = new Integer(0);
        	}else{
        		obj = value;
        	}
        }else if(objectArray.getValueList().size() > 1){
        	obj = objectArray;
        }else{
        	obj = new Integer(0);
        }
        return obj;
    }
    
    
    /**
     * 解析公式取得变量列表
     */
    public static Object createCellElementObjects(Calculator calculator, String statement) throws Exception{
    	// Parses the reference and selects the sheet the same way as createSheetColumnRowList, but
    	// returns the cell values as an ObjectArray and evaluates Formula cells. Without a sheet
    	// prefix it keeps the calculator's current report and does not search for its index.
    	// Returns null when the statement or the current report is null.
    	Report curReport = calculator.getCurrentReport();
    	WorkBook curWorkBook = calculator.getCurrentWorkBook();
    	
        String argText = statement;
        if (argText == null || curReport == null) {
            return null;
        }
        argText = argText.trim();

        int sheetIndex = -1;
        if (curWorkBook != null) {
            int idx = argText.indexOf('!');
            if (idx != -1) {
                String sheetName = argText.substring(0, idx);
                if (sheetName.startsWith("'") && sheetName.length() > 1) {
                    sheetName = sheetName.substring(1, sheetName.length() - 1);
                }
                argText = argText.substring(idx + 1);
                if (sheetName != null && sheetName.length() > 0) {
                    for (int i = 0; i < curWorkBook.getReportCount(); i++) {
                        if (sheetName.equals(curWorkBook.getSheetName(i))) {
                            sheetIndex = i;
                            break;
                        }
                    }

                    if (sheetIndex == -1 && sheetName.startsWith("_")) { // 如果指定"_常数" 则指向第几个sheet
                        try {
                            sheetIndex = Integer.parseInt(sheetName.substring(1));
                        } catch (NumberFormatException nfe) {
                        	
                        }
                    }
                }
            }
        }
        int columnBegin = -1;
        int columnEnd = -1;
        int rowBegin = -1;
        int rowEnd = -1;
        String[] cellColumnRowAreas = Utils.splitString(argText, ':');
        for (int i = 0; i < cellColumnRowAreas.length; i++) {
            ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(cellColumnRowAreas[i]);
            // Any negative coordinate is ignored, not only -1.
            if (columnRow.getColumn() <= -1 || columnRow.getRow() <= -1) {
                continue;
            }

            if (columnBegin == -1) {
                columnBegin = columnRow.getColumn();
                columnEnd = columnRow.getColumn();
                rowBegin = columnRow.getRow();
                rowEnd = columnRow.getRow();
            } else {
                columnBegin = Math.min(columnBegin, columnRow.getColumn());
                columnEnd = Math.max(columnEnd, columnRow.getColumn());
                rowBegin = Math.min(rowBegin, columnRow.getRow());
                rowEnd = Math.max(rowEnd, columnRow.getRow());
            }
        }
        ObjectArray cellElementObjects = new ObjectArray();
        if (sheetIndex != -1 && curWorkBook != null) {
        	curReport = curWorkBook.getReport(sheetIndex);
        }
        for (int i = Math.max(0, columnBegin); i <= columnEnd; i++) {
            for (int j = Math.max(0, rowBegin); j <= rowEnd; j++) {
            	CellElement cellElement = curReport.getCellElement(i, j);
                // Empty and spanned-over positions are skipped, so the array can hold fewer values
                // than the box has cells.
                if (cellElement == null || i != cellElement.getColumn() || j != cellElement.getRow()) {
                    continue;
                }
                Object cellValue = cellElement.getValue();
                if (cellValue instanceof Formula) {
                	Formula formula = ((Formula) cellValue);
                    // Unlike parseCellElementList, evaluation errors reach the caller instead of
                    // being logged.
                    cellValue = executeFormula(calculator, (Formula) cellValue, curWorkBook, curReport, cellElement);
                    formula.setResult(cellValue);
                }
                cellElementObjects.addValue(cellValue);
            }
        }
        return cellElementObjects;
    }

    /**
     * A non-null stored result is returned without evaluation; a null result counts as not yet
     * computed, so the formula is evaluated again. Otherwise it evaluates the content without its
     * first character, against the given workbook, report and cell. A NaN or infinite Double, and
     * an Integer equal to Integer.MAX_VALUE, both come back as Double.NaN. The result is not
     * stored here; callers call setResult.
     */
    public static Object executeFormula(Calculator interpreter, Formula oldValue, WorkBook workBook, Report report, CellElement cellElement) throws Exception {
        if (oldValue.getResult() != null) {
            return oldValue.getResult();
        }
        String evalString = oldValue.getContent().substring(1);
        Object obj =  interpreter.eval(evalString, workBook, report, cellElement);
        if(obj instanceof Number){
        	if(obj instanceof Double){
    			double dou = ((Double)obj).doubleValue();
    			if(Double.isNaN(dou) || Double.isInfinite(dou)){
    				return Double.NaN;
    			}
        	}else if(obj instanceof Integer){
    			int dou = ((Integer)obj).intValue();
    			if(Integer.MAX_VALUE == dou){
    				return Double.NaN;
    			}
        	}
        }
        return obj;
    }

	/**
	 * Evaluates against a cell alone, with no stored result and no workbook or report. A NaN or
	 * infinite Double becomes Double.NaN, and any non-Double value is returned as evaluated. Any
	 * Throwable is logged, together with the cell's position when a cell is given, and turned into
	 * the string #NAME?, so failure shows up in the return value.
	 */
	public static Object executeFormula(Calculator calculator, Formula oldValue, CellElement cellElement)
	{
		try {
	        String evalString = oldValue.getContent().substring(1);
	        Object obj = calculator.eval(evalString, cellElement);
	    
	        if(!(obj instanceof Double)){
	        	return obj;
	        }
	        
			double dou = ((Double)obj).doubleValue();
			if(Double.isNaN(dou) || Double.isInfinite(dou)){
				return Double.NaN;
			}
			
        	if(obj instanceof Integer){
    			int dou2 = ((Integer)obj).intValue();
    			if(Integer.MAX_VALUE == dou2){
    				return Double.NaN;
    			}
        	}

			return obj;
		}
		catch (Throwable exp) {
			if(cellElement != null){
				log.error("Error ColumnRow:" + BaseUtils.convertColumnRowToCellString(new ColumnRow(cellElement.getColumn(), cellElement.getRow())) + "   content:" + oldValue);
			}else{
				log.error("Error content:" + oldValue);
			}
		    
			FRCoreContext.log(exp);
			return "#NAME?";
		}
	}
}
