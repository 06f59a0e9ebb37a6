package bof.complexreport.report.script.function;

import static org.junit.Assert.assertEquals;

import bof.complexreport.report.script.Calculator;

import java.math.BigDecimal;
import java.util.Stack;
import java.util.TimeZone;

import org.junit.Test;

/** The rules of the formula functions a report's cells rest on, evaluated through the calculator. */
public class FunctionRulesTest {

	private static Object eval(String formula) throws Exception {
		return new Calculator().eval(formula);
	}

	private static double num(String formula) throws Exception {
		return ((Number) eval(formula)).doubleValue();
	}

	@Test
	public void numberFunctionsFollowTheirRules() throws Exception {
		// ODD rounds away from zero to an odd number; 0 goes up to 1
		assertEquals(1.0, num("ODD(0)"), 0);
		assertEquals(3.0, num("ODD(2)"), 0);
		assertEquals(-3.0, num("ODD(-2)"), 0);
		// MOD takes the divisor's sign
		assertEquals(1.0, num("MOD(7,3)"), 0);
		assertEquals(2.0, num("MOD(-7,3)"), 0);
		assertEquals(-2.0, num("MOD(7,-3)"), 0);
		assertEquals(-1.0, num("MOD(-7,-3)"), 0);
		assertEquals(3.0, num("LOG10(1000)"), 0);
		assertEquals(2.0, num("LOG(100)"), 0);
		assertEquals(3.14, num("ROUND(3.14159, 2)"), 1e-12);
		assertEquals(1200.0, num("ROUND(1234, -2)"), 0);
		assertEquals(3.0, num("INT(3.7)"), 0);
		assertEquals(1024.0, num("POWER(2, 10)"), 0);
		assertEquals(6.0, num("SUM(1, 2, 3)"), 0);
		assertEquals(2.0, num("MIN(4, 2, 8)"), 0);
		assertEquals(5.0, num("MAX(1, 5, 3)"), 0);
		assertEquals(3.0, num("DISTINCTCOUNT(1, 2, 2, 3)"), 0);
	}

	/** Rounding away from zero leaves a value that is already there (it moved one step on). */
	@Test
	public void exactValuesStayWhenRoundedAwayFromZero() throws Exception {
		assertEquals(4.0, num("EVEN(4)"), 0);
		assertEquals(0.0, num("EVEN(0)"), 0);
		assertEquals(-4.0, num("EVEN(-4.0)"), 0);
		assertEquals(4.0, num("EVEN(3)"), 0);
		assertEquals(6.0, num("EVEN(4.5)"), 0);
		assertEquals(5.0, num("ROUNDUP(5, 0)"), 0);
		assertEquals(-5.0, num("ROUNDUP(-5, 0)"), 0);
		assertEquals(6.0, num("ROUNDUP(5.2, 0)"), 0);
		assertEquals(1200.0, num("ROUNDUP(1200, -2)"), 0);
		assertEquals(3.14, num("ROUNDUP(3.14, 2)"), 1e-12);
		assertEquals(-3.15, num("ROUNDUP(-3.141, 2)"), 1e-12);
	}

	/** A value already exact at the digits stays (scaled in double, 1.1 * 100 is just over 110). */
	@Test
	public void exactDecimalsStayAtTheirDigits() throws Exception {
		assertEquals(1.1, num("ROUNDUP(1.1, 2)"), 1e-12);
		assertEquals(1.15, num("ROUNDDOWN(1.15, 2)"), 1e-12);
		assertEquals(0.29, num("TRUNC(0.29, 2)"), 1e-12);
	}

	/** ENNUMBER spells a BigDecimal of 100 and more whole (it gave the units digit at most). */
	@Test
	public void numbersOfAHundredAndMoreAreSpelledWhole() throws Exception {
		assertEquals("ONE MILLION TWO HUNDRED THIRTY FOUR THOUSAND FIVE HUNDRED SIXTY SEVEN",
				ennumber(new BigDecimal(1234567)));
		assertEquals("TWENTY THOUSAND", ennumber(new BigDecimal(20000)));
	}

	private static Object ennumber(BigDecimal value) {
		Stack stack = new Stack();
		stack.push(value);
		return new ENNUMBER().run(stack);
	}

	@Test
	public void negativeNumbersRoundLikePositiveOnes() throws Exception {
		assertEquals(-3.0, num("ROUND(-2.5, 0)"), 0);
		assertEquals(-1.3, num("ROUND(-1.25, 1)"), 1e-12);
		assertEquals(-300.0, num("ROUND(-250, -2)"), 0);
		assertEquals(new Integer(2), eval("TOINTEGER(2.5)"));
	}

	/** Serial day numbers stand for UTC days, so a time zone west of UTC reads the same date. */
	@Test
	public void serialDatesAreTheSameWestOfUtc() throws Exception {
		TimeZone given = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// 45292 is 2024-01-01, 45322 2024-01-31 and 45352 Friday 2024-03-01
			assertEquals(2024.0, num("YEAR(45292)"), 0);
			assertEquals(3.0, num("MONTH(45352)"), 0);
			assertEquals(5.0, num("WEEKDAY(45352)"), 0);
			assertEquals(31.0, num("DAYS360(45322, 45352)"), 0);
		} finally {
			TimeZone.setDefault(given);
		}
	}

	@Test
	public void textFunctionsCountCharactersFromOne() throws Exception {
		assertEquals("ell", eval("MID(\"hello\", 2, 3)"));
		assertEquals("o", eval("MID(\"hello\", 5, 1)"));
		assertEquals("lo", eval("MID(\"hello\", 4, 9)"));
		assertEquals("", eval("MID(\"hello\", 6, 1)"));
		assertEquals("ab", eval("LEFT(\"abcdef\", 2)"));
		assertEquals("abc", eval("LEFT(\"abc\", 5)"));
		assertEquals("ef", eval("RIGHT(\"abcdef\", 2)"));
		assertEquals(4.0, num("LEN(\"abcd\")"), 0);
		assertEquals(2.0, num("FIND(\"b\", \"abc\")"), 0);
		assertEquals("ABC", eval("UPPER(\"abC\")"));
		assertEquals("a  b", eval("TRIM(\"  a  b  \")"));
	}

	@Test
	public void badArgumentsGiveErrorValues() throws Exception {
		assertEquals("#NAME?", eval("MOD(7, 0)"));
		assertEquals("#NAME?", eval("MOD(7)"));
		assertEquals("#NAME?", eval("ROUND(\"a\", 2)"));
		assertEquals("#NAME?", eval("IF(1, 2, 3)"));
		assertEquals("#NAME?", eval("MIN()"));
		assertEquals("#VALUE?", eval("MID(\"hello\", 0, 1)"));
		assertEquals("#VALUE?", eval("FIND(\"z\", \"abc\")"));
		assertEquals("#NAME?", eval("YEAR(\"2024-05-06\")"));
		assertEquals(2024.0, num("YEAR(\"2024/05/06\")"), 0);
		assertEquals("b", eval("IF(1 > 2, \"a\", \"b\")"));
	}
}
