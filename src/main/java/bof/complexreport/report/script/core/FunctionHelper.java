/*
 * Rewrites formula text so that cell references shift when rows or columns are inserted or
 * removed. convertHiberarchyText runs the text through HILexer and rebuilds it token by token,
 * padding with newlines and spaces to keep the tokens in their original positions. It sends
 * COLUMNROW and INDEX tokens through convertAmbigousText, which splits off the optional reportlet
 * and sheet prefixes and shifts each cell of a colon-separated range. The class also holds shared
 * date and time formats and a helper that turns whole-number doubles into Integer.
 */
package bof.complexreport.report.script.core;

import antlr.Token;
import antlr.TokenStreamException;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.util.Utils;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class FunctionHelper {
    public static String convertHiberarchyText(String oldAmbigousText, int rowIndex, int rowChanged, int columnIndex, int colChanged) {
        StringReader in = new StringReader(oldAmbigousText);
        HILexer lexer = new HILexer(in);
      
        StringBuffer sb = new StringBuffer();
        Token t;
        int line = 1, col = 1;
      
        try {
            // Tokens are read until one has null text, which ends the loop.
            while ((t = lexer.nextToken()).getText() != null) {
            
            	// Newlines are added until the output reaches the token's line, and spaces are
            	// added until it reaches the token's column.
            	for(int l = line; l < t.getLine(); l++){
            		sb.append("\n");
            	}
            	line = t.getLine(); 
            	
            	for(int c = col; c < t.getColumn(); c++){
            		sb.append(" ");
            	}
            	// Moving col past the token text means the next gap adds spaces only for
            	// whitespace the lexer skipped.
            	col = t.getColumn() + t.getText().length(); 
                if(t.getType() == HILexerTokenTypes.COLUMNROW){
                    sb.append(convertAmbigousText(t.getText(), rowIndex, rowChanged, columnIndex, colChanged));
                }else if(t.getType() == HILexerTokenTypes.INDEX){
                	// The token's first character is dropped and "&" is written in its place; the
                	// rest is shifted like a plain cell reference.
                	sb.append("&").append(convertAmbigousText(t.getText().substring(1), rowIndex, rowChanged, columnIndex, colChanged));
                }else if(t.getType() == HILexerTokenTypes.FUNCTION){
                	sb.append(t.getText()).append("(");
                	// The extra step accounts for the "(" written above, so it is not padded
                	// again.
                	col = col + 1; 
                }else{
                	sb.append(t.getText());
                }
            }
        } catch (TokenStreamException e) {
            // Lexer failures are rethrown as unchecked exceptions, so callers need no throws
            // clause.
            throw new RuntimeException(e.getMessage(), e);
        }
	    return sb.toString();
    }
  
    /**
     * These are public, shared, mutable formats using slash-separated year/month/day and 24-hour
     * time.
     */
    public static DateFormat Date_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    public static DateFormat Time_FORMAT = new SimpleDateFormat("HH:mm:ss");
  
   /**
    * 转化字符串后，对引用的单元格进行字符串的变化
    * 所引用的报表和工作表，不修改
    * 位于变化行、列之后的引用，修改 （rowIndex != -1, rowChanged, columnIndex != -1, colChanged）
    * @param oldAmbigousText 老的含模糊值的文本
    * @param rowIndex 变化行的首行
    * @param rowChanged 变化的行数 
    * @param columnIndex 变化列的首列
    * @param colChanged 变化的列数
    * @return 转化后的文本
    */
    public static String convertAmbigousText(String oldAmbigousText, int rowIndex, int rowChanged, int columnIndex, int colChanged) {
        if (oldAmbigousText == null) {
            return oldAmbigousText;
        }
        // Text with no run of letters followed by digits cannot contain a cell reference and is
        // returned untouched.
        if(!oldAmbigousText.matches(".*" + "[\\w&&\\D]+\\d+" + ".*")){
            return oldAmbigousText;
        }
    
        String ambigousText = oldAmbigousText.trim();
        String reportletPath = null;
        String sheetName = null;    	
        String cellText;
     	 	
    	// "!!" is searched before "!", so the reportlet separator is not split as a sheet
    	// separator.
    	int reportletIdx = ambigousText.indexOf("!!");
    	String allSheetText;
    	if(reportletIdx != -1){
    		reportletPath = ambigousText.substring(0,reportletIdx);
    		allSheetText = ambigousText.substring(reportletIdx + 2);
    	}else{
    		allSheetText = ambigousText;
    	}
    	
    	int sheetIdx = allSheetText.indexOf("!");
    	if(sheetIdx != -1){
    		sheetName = allSheetText.substring(0,sheetIdx);
    		cellText = allSheetText.substring(sheetIdx + 1);
    	}else{
    		cellText = allSheetText;
    	}
     	
		if (cellText == null) {
		    return ambigousText;
		}
		StringBuffer newCellTextBuf = new StringBuffer();
		// Each end of a range is handled separately; if any part fails to parse (negative column
		// or row), the trimmed text is returned unchanged.
		String[] argTextArray = Utils.splitString(cellText, ':');
		for (int i = 0; i < argTextArray.length; i++) {
		    ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(argTextArray[i]);
		    if (columnRow.getColumn() <= -1 || columnRow.getRow() <= -1) {
		        return ambigousText;
		    }
		    if (i != 0) {
		        newCellTextBuf.append(":");
		    }
		    // Parsed indices are zero-based, hence the +1. Example: "B5" with rowIndex 3,
		    // rowChanged 2, columnIndex -1 keeps column B, and row 4 >= 3 becomes 4+1+2=7, giving
		    // "B7".
		    if (columnIndex != -1 && columnRow.getColumn() >= columnIndex) {
		        newCellTextBuf.append(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1 + colChanged));
		    } else {
		        newCellTextBuf.append(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1));
		    }
		    if (rowIndex != -1 && columnRow.getRow() >= rowIndex) {
		        newCellTextBuf.append(columnRow.getRow() + 1 + rowChanged);
		    } else {
		        newCellTextBuf.append(columnRow.getRow() + 1);
		    }
		}
		StringBuffer newAmbigousTextBuf = new StringBuffer();
		if(reportletPath != null){
			newAmbigousTextBuf.append(reportletPath);
			newAmbigousTextBuf.append("!!");
		}
		if(sheetName != null){
			newAmbigousTextBuf.append(sheetName);
			newAmbigousTextBuf.append("!");
		}
    	newAmbigousTextBuf.append(newCellTextBuf);
		return newAmbigousTextBuf.toString();
    }
    
    /**
     * Parses the digits before "." in the double's text. 3.0 gives Integer 3, and 2.5 gives
     * Double. 1.0E10 reads "1", which is not equal to d, so it stays Double. NaN has no ".", so
     * the substring throws and Double is returned.
     */
    public static Object parsePrimitiveDouble(double d) {
        int point = ("" + d).indexOf(".");
        int i;
        try {
          i = Integer.parseInt(("" + d).substring(0, point));
        } catch (Exception e) {
          return new Double(d);
        }
        if(i == d){
          return new Integer(i);
        }else{
          return new Double(d);
        }
    }
}
