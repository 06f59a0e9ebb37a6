/*
 * Toolbar toggle that sets or clears the Font.BOLD bit in the selected cells' font style.
 */
package bof.complexreport.design.actions.format.style;

import java.awt.Font;

public class ReportFontBoldAction extends FontStyleToggleAction {

	public ReportFontBoldAction() {
		super(Font.BOLD, "FRFont-bold", 'B', "/bof/complexreport/design/images/m_format/bold.png");
	}
}
