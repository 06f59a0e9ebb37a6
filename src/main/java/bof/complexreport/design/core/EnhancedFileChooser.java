/*
 * A file chooser whose file view shows fixed icons for jpg, gif, png, bmp and cpt files, loaded
 * from classpath images. The no-argument constructor passes a null path, so JFileChooser opens in
 * its default directory.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.dialog.core.ChooseFileView;

import javax.swing.JFileChooser;

/**
 * 增强型文件选择对话框.
 * 
 */
public class EnhancedFileChooser extends JFileChooser {
    public EnhancedFileChooser() {
        this(null);
    }

    public EnhancedFileChooser(String path) {
        super(path);

        ChooseFileView fileView = new ChooseFileView();
        fileView.putIcon("jpg", BaseUtils.readIcon("/bof/complexreport/design/gui/images/jpgFile.gif"));
        fileView.putIcon("gif", BaseUtils.readIcon("/bof/complexreport/design/gui/images/gifFile.gif"));
        fileView.putIcon("png", BaseUtils.readIcon("/bof/complexreport/design/gui/images/pngFile.png"));
        fileView.putIcon("bmp", BaseUtils.readIcon("/bof/complexreport/design/gui/images/bmpFile.gif"));
        fileView.putIcon("cpt", BaseUtils.readIcon("/bof/complexreport/cell/images/logo.png"));

        setFileView(fileView);
    }
}
