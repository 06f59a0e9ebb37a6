/*
 * File chooser that opens with a filter for jpg, jpeg, gif, png and bmp files and shows those
 * types with their own icons. The filter is both added and made current, so it is selected when
 * the chooser opens. The file view maps each extension, in lower case, to an icon read from the
 * class path; jpeg files get no icon of their own.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.gui.ChooseFileFilter;

import javax.swing.JFileChooser;

/**
 * File chooser for image files (jpg, gif, png, bmp), showing each by its type's icon.
 */
public class ImageFileChooser extends JFileChooser {

	public ImageFileChooser() {
		ChooseFileFilter imageFilter = new ChooseFileFilter(new String[]{"jpg", "jpeg", "gif", "png", "bmp"},
				Inter.getLocText("Image"));
		this.addChoosableFileFilter(imageFilter);
		this.setFileFilter(imageFilter);

		ChooseFileView fileView = new ChooseFileView();
		fileView.putIcon("jpg", BaseUtils.readIcon("/bof/complexreport/design/gui/images/jpgFile.gif"));
		fileView.putIcon("gif", BaseUtils.readIcon("/bof/complexreport/design/gui/images/gifFile.gif"));
		fileView.putIcon("png", BaseUtils.readIcon("/bof/complexreport/design/gui/images/pngFile.png"));
		fileView.putIcon("bmp", BaseUtils.readIcon("/bof/complexreport/design/gui/images/bmpFile.gif"));
		this.setFileView(fileView);
	}
}
