package bof.complexreport.report;

/**
 * This is a spread sheet.
 */
public class SpreadSheet extends WorkSheet {
	/**
	 * Adds nothing to WorkSheet.
	 */
	public SpreadSheet() {
	}
}
