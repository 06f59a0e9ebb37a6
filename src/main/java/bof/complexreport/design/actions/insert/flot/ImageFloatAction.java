/*
 * Inserts a picture file as a float element. executeAction shows an image file chooser that allows
 * a single selection and reads the chosen file into an Image. It then waits on the image and
 * creates a FloatElement named with the prefix "Image", sized to the image's own width and height.
 * That element is added at the centre of the report pane and selected. The method returns true
 * only when an element was added.
 */
package bof.complexreport.design.actions.insert.flot;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.core.ImageFileChooser;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.ReportHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.EventObject;

import javax.swing.JFileChooser;

/**
 * 向当前报表插入浮动图片元素.
 * 
 *
 */
public class ImageFloatAction extends UndoableAction {

    public ImageFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Image"));
        this.setMnemonic('I');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/image.png"));
    }

    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        // With no active report pane there is no report to insert into, so the action returns
        // false.
        if(reportPane == null) {
        	return false;
        }
        Report report = reportPane.getReport();

        ImageFileChooser      chooser  = new ImageFileChooser();
        chooser.setMultiSelectionEnabled(false);
        int returnVal = chooser.showOpenDialog(DesignerContext.getDesignerFrame());
        // Only CANCEL_OPTION returns here; any other chooser result falls through to the file
        // check below.
        if (returnVal == JFileChooser.CANCEL_OPTION) {
        	return false;
        }
        File selectedFile = chooser.getSelectedFile();
        // A null selection, or a path that is not a regular file such as a directory, returns
        // false without changing the report.
        if(null != selectedFile && selectedFile.isFile()){
        	Image image = BaseUtils.readImage(selectedFile.getPath());
        	// The wait happens before the width and height are read for the element size below.
        	GraphHelper.waitForImage(image);
        	FloatElement newFloatElement = new FloatElement(ReportHelper
                    .createNextFloatElementName("Image", report), image);
            // The element takes the image's pixel size, so a 640 by 480 picture gives a 640 by 480
            // element.
            newFloatElement.setSize(new Dimension(image.getWidth(null), image.getHeight(null)));
            
            DesignUtils.addFloatElementTheCenterOfReportPane(reportPane, newFloatElement);
            reportPane.setSelectedFloatElement(newFloatElement);
            return true;
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
