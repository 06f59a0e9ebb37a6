/*
 * Parse-tree node for a bare name in a formula, resolved at evaluation time through the
 * calculator's current namespace. In verify mode it also gives the calculator the display format
 * of the cell the name refers to.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.NameSpace;

import java.text.Format;

public class Ambiguity extends AbstractNode {
    String statement;

    public String getStatement() {
        return statement;
    }

    public void setStatement(String name) {
        this.statement = name;
    }

    public Object eval(Calculator interpreter) {
        if (statement == null) {
            throw new InterpreterError("statement in literal is null");
        }
        if(interpreter.isVerify()){
         Format format = getFormat(statement, interpreter.getCurrentWorkBook());
         // The format is set only while the calculator has none, so the first referenced cell with
         // a format sets it.
         if(format != null && interpreter.getFormat() == null){
             interpreter.setFormat(format);
         }
        }
        NameSpace ns = interpreter.getNameSpace();
        Object obj = ns.getVariable(statement,interpreter);
        // Names that resolve to nothing raise InterpreterError instead of producing a null value.
        if (obj == null) {
            throw new InterpreterError("null field resolved: " + statement);
        }
        return obj;
    }

    public String toString() {
        return statement;
    }

	private Format getFormat(String varName, WorkBook report) {
		Format format = null;
		ColumnRow row = BaseUtils.convertCellStringToColumnRow(varName);
		// A row or column of -1 marks text that is not a single cell reference, and such text
		// yields no format.
		if(row.getRow() != -1 && row.getColumn() != -1){
			CellElement cellElement = report.getCellElement(row.getColumn(), row.getRow());
			if(cellElement != null && cellElement.getStyle().getFormat() != null){
				format = cellElement.getStyle().getFormat();
			}
		}
		return format;
	}
}
