/*
 * Toolbar toggle giving the selected cells left horizontal alignment, with mnemonic L.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.Constants;

public class AlignmentLeftAction extends AlignmentToggleAction {

	public AlignmentLeftAction() {
		super(Constants.LEFT, "StyleAlignment-Left", 'L', "/bof/complexreport/design/images/m_format/left.png");
	}
}
