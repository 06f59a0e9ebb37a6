/*
 * Builds a modal dialog that wraps an ImagePane, so a caller can load an image into it, let the
 * user work with it and read the result back. A caller gets an instance from
 * showImagePainterDialog, calls populate with the starting image, shows the dialog, then calls
 * update to collect the image the pane holds.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.headerfooter.ImagePane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JPanel;

public class ImageDialog extends BaseDialog {

    private ImagePane imagePane;

    /**
     * Picks the constructor from the owner's type. Any window that is not a Frame is cast to
     * Dialog, so the owner must be one of the two.
     */
    public static ImageDialog showImagePainterDialog(Window window) {
        if(window instanceof Frame)
            return new ImageDialog((Frame)window);
        else
            return new ImageDialog((Dialog)window);
    }

    protected ImageDialog(Frame parent){
        super(parent);
        initComponents();
    }

    protected ImageDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents(){
        super.initComponents();
        JPanel defaultPane = (JPanel)getContentPane();

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(LayoutFactory.createBorderLayout());
        imagePane = new ImagePane();
        centerPane.add(imagePane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        this.setModal(true);
        this.setSize(420, 360);
        this.setTitle(Inter.getLocText("Image"));
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 初始化
     *
     * @param image 图片
     */
    public void populate(Image image) {
        imagePane.populate(image);
    }

    /**
     * 更新
     *
     * @return 图片形式
     */
    public Image update() {
        return imagePane.update();
    }
}
