/*
 * Checks Calculator evaluation, both of formula strings passed directly to eval and of Formula
 * cells in a WorkSheet that recalculate computes. The assertions cover operator precedence, blank
 * text as a number, Long division, and parse failures raised as UtilEvalError.
 */
package bof.complexreport.report.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.script.core.parser.UtilEvalError;

import org.junit.Test;

public class CalculatorTest {

	/**
	 * Every numeric result is compared as a double, whatever Number type eval returns.
	 */
	private static double eval(String formula) throws UtilEvalError {
		return ((Number) new Calculator().eval(formula)).doubleValue();
	}

	@Test
	public void formulaCellIsEvaluatedOnRecalculate() {
		WorkSheet sheet = new WorkSheet();
		sheet.setCellValue(0, 0, new Integer(2));
		sheet.setCellValue(0, 1, new Integer(3));
		sheet.setCellValue(0, 2, new Double(5.5));
		Formula formula = new Formula("=SUM(A1:A3) * 2 - A1 ^ 2");
		sheet.setCellValue(1, 0, formula);

		sheet.recalculate();

		// Worked: SUM(2, 3, 5.5) = 10.5, times 2 is 21, minus 2^2 = 4 gives 17.
		assertEquals(17.0, ((Number) formula.getResult()).doubleValue(), 1e-9);
	}

	@Test
	public void operatorsFollowPrecedence() throws UtilEvalError {
		// Worked: 3^2 = 9 and 2 * 9 = 18, (4 - 1) / 3 = 1, so 1 + 18 - 1 = 18.
		assertEquals(18.0, eval("1 + 2 * 3 ^ 2 - (4 - 1) / 3"), 1e-9);
		// powers group left to right, and a sign binds tighter than a power
		assertEquals(64.0, eval("2 ^ 3 ^ 2"), 1e-9);
		assertEquals(4.0, eval("-2 ^ 2"), 1e-9);
		assertEquals(Boolean.TRUE, new Calculator().eval("1 + 1 == 2 && 3 > 2 || 1 > 2"));
		// The condition is false, and the else branch takes all of 2 + 3, giving 5 rather than 2 +
		// 3 applied to the whole conditional.
		assertEquals(5.0, eval("1 > 2 ? 1 : 2 + 3"), 1e-9);
	}

	/** An empty cell's text counts as zero beside a whole number. */
	@Test
	public void emptyTextCountsAsZero() throws UtilEvalError {
		WorkSheet sheet = new WorkSheet();
		sheet.setCellValue(0, 0, "");
		sheet.setCellValue(0, 1, new Integer(3));
		Formula formula = new Formula("=A1 + A2 * 2");
		sheet.setCellValue(1, 0, formula);

		sheet.recalculate();

		// Worked: the blank A1 counts as 0, so 0 + 3 * 2 = 6.
		assertEquals(6.0, ((Number) formula.getResult()).doubleValue(), 0);
	}

	/** Whole numbers held as Long, as a BIGINT column gives them, divide like other numbers (7/2 gave 3, 7/0 stopped the sheet). */
	@Test
	public void longValuesDivideLikeIntegers() {
		WorkSheet sheet = new WorkSheet();
		sheet.setCellValue(0, 0, new Long(7));
		sheet.setCellValue(0, 1, new Long(2));
		sheet.setCellValue(0, 2, new Long(0));
		Formula half = new Formula("=A1 / A2");
		Formula byZero = new Formula("=A1 / A3");
		sheet.setCellValue(1, 0, half);
		sheet.setCellValue(1, 1, byZero);

		sheet.recalculate();

		assertEquals(3.5, ((Number) half.getResult()).doubleValue(), 0);
		// JUnit compares doubles with Double.compare before applying the delta, so NaN equals NaN
		// here.
		assertEquals(Double.NaN, ((Number) byZero.getResult()).doubleValue(), 0);
	}

	@Test
	public void badFormulasAreReportedAsEvalErrors() {
		// Each entry is invalid in a different way: two operators in a row, an unclosed
		// parenthesis, two operands with no operator, an unknown function, and a number used as a
		// boolean.
		String[] formulas = {"1 +* 2", "(1 + 2", "1 2", "NOSUCHFUNCTION(1)", "true && 1"};
		for (int i = 0; i < formulas.length; i++) {
			try {
				new Calculator().eval(formulas[i]);
				fail(formulas[i]);
			} catch (UtilEvalError e) {
				// expected
			}
		}
	}
}
