/*
 * Static helpers for the designer frame: shutting the designer down after saving its environment,
 * and finding the report window currently selected in the frame's desktop pane.
 */
package bof.complexreport.design.core;

import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.env.DesignerEnvManager;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

public class DesignerHelper {

	/**
     * 退出设计器.
     * @param designerFrame the frame
     */
    public static void exit(DesignerFrame designerFrame) {
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();

        // set window bounds.
        designerEnvManager.setWindowBounds(designerFrame.getBounds());
        // Bounds and environment are written before reports are closed, so they are saved even
        // when the user then cancels and the designer stays open.
        designerEnvManager.saveXMLFile();

        int returnVal = designerFrame.closeReport();
        // Any answer other than cancel ends the JVM.
        if (returnVal == JOptionPane.CANCEL_OPTION) {
            return;
        } else {
            System.exit(0);
        }
    }
    
    /**
     * 返回当前打开的报表界面
     * @param designerFream the designer frame
     * @return the selected report frame, or null
     */
    public static JReportInternalFrame getReportFrame(DesignerFrame designerFream) {
    	JDesktopPane jDesktopPane = designerFream.getDesktopPane();
    	// Returns null when there is no desktop pane, no selected frame, or a selected frame of
    	// another kind.
    	if (jDesktopPane != null && jDesktopPane.getSelectedFrame() != null && 
    			jDesktopPane.getSelectedFrame() instanceof JReportInternalFrame) {
    		return (JReportInternalFrame)jDesktopPane.getSelectedFrame();
    	}
    	return null;
    }
}
