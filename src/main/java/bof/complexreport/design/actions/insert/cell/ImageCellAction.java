package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;

import java.awt.Image;

public class ImageCellAction extends AbstractCellAction {

	public ImageCellAction() {
		this.setName(Inter.getLocText("M_Insert-Image"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/image.png"));
	}

	/**
	 * Makes the inserted cell start editing as an image value.
	 */
	public Class getCellValueClass() {
		return Image.class;
	}
	
}
