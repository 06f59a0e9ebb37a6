/*
 * Toolbar toggle giving the selected cells right horizontal alignment, with mnemonic R.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.Constants;

public class AlignmentRightAction extends AlignmentToggleAction {

	public AlignmentRightAction() {
		super(Constants.RIGHT, "StyleAlignment-Right", 'R', "/bof/complexreport/design/images/m_format/right.png");
	}
}
