/*
 * Toolbar toggle that sets or clears the Font.ITALIC bit in the selected cells' font style.
 */
package bof.complexreport.design.actions.format.style;

import java.awt.Font;

public class ReportFontItalicAction extends FontStyleToggleAction {

	public ReportFontItalicAction() {
		super(Font.ITALIC, "FRFont-italic", 'I', "/bof/complexreport/design/images/m_format/italic.png");
	}
}
