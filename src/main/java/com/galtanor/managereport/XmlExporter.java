/*
 * Exports the metric report currently open in the designer by asking the server's MigrateServlet
 * to export it, then copying the HTTP response body into this exporter's output stream.
 * exportReport ignores its report and sessionId arguments. Instead it reads the report id from the
 * designer frame and posts a form body naming that id. It authenticates with the cookie taken from
 * the shared client connector. The stream given to the constructor or setOutputStream is closed
 * once a response body has been copied, so a fresh stream must be set before the next export.
 */
package com.galtanor.managereport;

import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.Exporter;
import bof.sdk.ClientConnector;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XmlExporter implements Exporter {
    private OutputStream out;

    public XmlExporter(OutputStream out) {
        this.out = out;
    }

    public void exportReport(Report report, String sessionId) throws Exception {
        String reportId = DesignerContext.getDesignerFrame().getMetricReportPane()
                .getMetricReport().getId();
        FreeReportConnector connector = FreeReportConnector.getInstance();
        URL url = new URL(connector.getServerURL()
                + "/MigrateServlet");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        // reuse the session cookie of the logged-in client connector
        String cookie = this.getCookie(connector);
        conn.setRequestProperty("Cookie", cookie);
        OutputStream os = conn.getOutputStream();
        // The body holds the form field type=export and idList, a one-element JSON-style array;
        // for example, report id R1 gives type=export&idList=["R1"].
        os.write(("type=export&idList=[\"" + reportId + "\"]").getBytes());
        os.flush();

        // getResponseCode sends the request and waits for the reply; any status other than 200
        // throws CONNECTION_FAIL with the status number as detail, for example "500".
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new GaltaNorException(
                    ManageReportDesignerErrorCode.CONNECTION_FAIL)
                    .setDetail(Integer.toString(status));
        }

        int len = conn.getContentLength();
        // With a declared length, exactly that many bytes are read, and readFully throws if the
        // stream ends early; an unknown length (-1) or a length of 0 falls through to chunked
        // copying.
        if (len > 0) {
            byte[] buff = new byte[len];
            new DataInputStream(conn.getInputStream()).readFully(buff);
            out.write(buff);
            out.flush();
            out.close();
        } else {
            int readed;
            byte[] buff = new byte[1024];
            InputStream is = conn.getInputStream();
            // read returns 0 only for a zero-length buffer, so with this 1024-byte buffer the loop
            // stops at end of stream (-1).
            while ((readed = is.read(buff)) > 0)
                out.write(buff, 0, readed);
            out.flush();
            out.close();
        }
    }

    /**
     * getDeclaredField looks only at the exact runtime class of the ClientConnector, not its
     * superclasses, so the field must be declared there; a null field value makes toString throw
     * NullPointerException.
     */
    private String getCookie(FreeReportConnector connector) throws Exception {
        ClientConnector conn =  connector.getConn();
        Field f = conn.getClass().getDeclaredField(
                "cookie");
        f.setAccessible(true);
        return f.get(conn).toString();
    }

    /**
     * Export from an iterator is not supported; every call throws.
     */
    public void exportReport(Iterator iterator) throws Exception {
        throw new UnsupportedOperationException("Iterator");
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void setOutputStream(OutputStream out) {
        this.out = out;
    }

    public void exportReportFromPortal(Report report, String sessionId,
                                       HSSFWorkbook wb, HSSFSheet sheet, int starRow, int starCol)
            throws Exception {
    }

}
