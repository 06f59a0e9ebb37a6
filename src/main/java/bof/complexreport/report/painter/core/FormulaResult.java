package bof.complexreport.report.painter.core;

import bof.complexreport.report.cellElement.Formula;

/**
 * Represents a object has a formula.
 */
public interface FormulaResult {
    /**
     * @return formula object.
     */
    Formula getFormula();
}
