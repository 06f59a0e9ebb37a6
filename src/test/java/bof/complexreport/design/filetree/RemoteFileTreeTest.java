/*
 * Checks that RemoteFileTree lists files from the server that the connector singleton is logged in
 * to. A JDK HttpServer on a free local port answers the login and listing requests. The test logs
 * in to it, sets the tree's root path and reads the listed names. Afterwards it closes the
 * connector, stops the server and logs back in to any server that was in use before.
 */
package bof.complexreport.design.filetree;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;

import javax.swing.tree.TreeNode;

import org.junit.Test;

import bof.sdk.RemoteException;

import com.galtanor.managereport.FreeReportConnector;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Browsing the report files of the server the designer is logged in to. */
public class RemoteFileTreeTest {

    /** The files are listed by the host the designer logged in to (always localhost:8080 before). */
    @Test
    public void filesAreListedByTheServerLoggedInTo() throws Exception {
        // Port 0 lets the system choose a free port; it is read back for the login address.
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // Only /WebReport/ReportServer returns the file list XML; any other path gets
                // "ok".
                boolean list = ex.getRequestURI().getPath().equals("/WebReport/ReportServer");
                byte[] body = (list ? "<FileList><File name=\"a.cpt\" directory=\"false\"/></FileList>" : "ok").getBytes("UTF-8");
                // Each response sets a session cookie.
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=1; Path=/");
                // Listing and any path ending in /login get 200 and everything else gets 404; the
                // length is the body's byte count.
                ex.sendResponseHeaders(list || ex.getRequestURI().getPath().endsWith("/login") ? 200 : 404, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        http.start();
        FreeReportConnector connector = FreeReportConnector.getInstance();
        // The previous login is saved so that it can be restored in finally.
        String server = connector.getServer(), user = connector.getUserName(), password = connector.getPassword();
        try {
            connector.login("localhost:" + http.getAddress().getPort() + "/bioffice", "designer", "designer123");
            RemoteFileTree tree = new RemoteFileTree();
            tree.setRootPath("WEB-INF/reportlets");
            // The root's first child is the node for the root path; its children print as
            // "[a.cpt]".
            TreeNode root = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
            assertEquals("[a.cpt]", Collections.list(root.children()).toString());
        } finally {
            connector.close();
            // stop(0) shuts down without waiting for exchanges to finish.
            http.stop(0);
            try {
                // back to the server of the tests before, if there is one and it still runs
                if (server != null) {
                    connector.login(server, user, password);
                }
            } catch (RemoteException e) {
            }
        }
    }
}
