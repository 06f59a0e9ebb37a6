/*
 * Toolbar toggle giving the selected cells center horizontal alignment, with mnemonic C.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.Constants;

public class AlignmentCenterAction extends AlignmentToggleAction {

	public AlignmentCenterAction() {
		super(Constants.CENTER, "StyleAlignment-Center", 'C', "/bof/complexreport/design/images/m_format/center.png");
	}
}
