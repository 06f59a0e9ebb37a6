package bof.complexreport.design;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import standin.server.ManagementServer;
import standin.server.Store;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.Report;

import com.galtanor.managereport.FreeReportConnector;

/** The main window behind the login, as Designer.main builds it, shared by the tests of the designer's panes. */
public class DesignerFixture {
    private static ManagementServer server;
    private static DesignerFrame frame;

    public static synchronized DesignerFrame frame() throws Exception {
        if (server == null) {
            server = new ManagementServer(Store.load());
            server.start(0);
            DesignConstants.init();
        }
        if (frame == null || DesignerContext.getDesignerFrame() != frame) {
            FreeReportConnector.getInstance().login("localhost:" + server.getPort(), "designer", "designer123");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame = new DesignerFrame(null);
                }
            });
        }
        return frame;
    }

    /** A new report in the frame's desktop; its frame is then the selected one. */
    public static JReportInternalFrame newReport(final Report report) throws Exception {
        final DesignerFrame designerFrame = frame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                designerFrame.newReport(report);
            }
        });
        flush();
        return (JReportInternalFrame) designerFrame.getDesktopPane().getSelectedFrame();
    }

    /** Runs what the event thread has queued (the designer defers refreshes with invokeLater). */
    public static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** A thread, not yet started, that answers each question shown with OK until it is interrupted. */
    public static Thread confirmer() {
        Thread confirmer = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                            final JOptionPane question = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    question.setValue(JOptionPane.OK_OPTION);
                                }
                            });
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        confirmer.setDaemon(true);
        return confirmer;
    }
}
