/*
 * Starts a ManagementServer on the loaded store once for the class and shares its address with
 * both tests, with DesignConstants.init run before any frame is built. One test logs the singleton
 * FreeReportConnector in directly and builds DesignerFrame on the event thread, then checks the
 * menus, view windows, resource tree and desktop, asks Updater about the connector's server URL
 * and sends an operation-log remote call. The other drives LoginDialog.autoLogin while a daemon
 * thread records and closes the message pane it shows, expecting false and the licence message.
 */
package bof.complexreport.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.ManagementServer;
import standin.server.Store;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFrame;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.LoginArgument;
import com.galtanor.managereport.LoginDialog;
import com.galtanor.update.Updater;

/** The start: the dialog's path ends in the licence refusal; what main builds after a login is tried behind it. */
public class DesignerStartTest {
    private static ManagementServer server;
    private static String serverAddress;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ManagementServer(Store.load());
        server.start(0);
        // The address is built from getPort after start, not from the 0 passed to start.
        serverAddress = "localhost:" + server.getPort();
        DesignConstants.init();
    }

    @AfterClass
    public static void stopServer() {
        // The connector is a singleton used by both tests; it is closed while the server is still
        // up.
        FreeReportConnector.getInstance().close();
        server.stop();
    }

    @Test
    public void mainWindowOpensForALoggedInConnector() throws Exception {
        assertTrue(FreeReportConnector.getInstance().login(serverAddress, "designer", "designer123"));
        // A one-element array lets the anonymous Runnable hand the frame back, since a local it
        // captures must be final.
        final DesignerFrame[] frame = new DesignerFrame[1];
        // invokeAndWait blocks until the frame is built on the event thread, so frame[0] is set
        // before the checks below.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new DesignerFrame(null);
            }
        });
        try {
            assertTrue(frame[0].getJMenuBar().getMenuCount() > 0);
            assertTrue(frame[0].getViewWindowManager().getViewWindows().length > 0);
            assertTrue(frame[0].getResourceTreePane().isShowing());
            assertTrue(frame[0].getDesktopPane().isShowing());
            String url = FreeReportConnector.getInstance().getServerURL();
            assertFalse(Updater.getInstance().needUpdate(url));
            FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "addOperationLog",
                    new String[] { "designer", "designer", "login", "Server:" + url, "" }, String.class);
        } finally {
            // Disposing in finally keeps a failed assertion from leaving the frame open.
            frame[0].dispose();
        }
    }

    @Test
    public void dialogLoginEndsInTheLicenceRefusal() throws Exception {
        LoginDialog dialog = new LoginDialog();
        dialog.setLoginArgument(new LoginArgument("designer", "designer123", serverAddress));
        final String[] shown = new String[1];
        // Polls every 100 ms for a showing JDialog whose first content component is a JOptionPane,
        // records its message and disposes it; it stops once a message is recorded or when
        // interrupted.
        Thread closer = new Thread() {
            public void run() {
                while (shown[0] == null) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()
                                && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                            shown[0] = String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage());
                            window.dispose();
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
        // As a daemon, a watcher still polling because no pane appeared does not keep the JVM
        // alive.
        closer.setDaemon(true);
        closer.start();
        try {
            assertFalse(dialog.autoLogin());
            assertEquals("License验证失败。", shown[0]);
        } finally {
            dialog.dispose();
        }
    }
}
