/*
 * Starts a ManagementServer on a free local port once for the class and drives the
 * FreeReportConnector singleton against it. The tests cover login and its message form, the
 * selection dialog's refusal of bad credentials, list and nested-list calls decoded into beans and
 * strings, and beans carrying arrays, lists, enums and dates. They also cover the exceptions from
 * refused calls and from calls made after close. The connector is one shared instance and one test
 * closes it, so every test logs in again first.
 */
package com.galtanor.managereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.ManagementServer;
import standin.server.Store;
import bof.sdk.RemoteException;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.allowerror.AllowErrorType;
import com.galtanor.managereport.allowerror.ClientAllowError;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;

/** Login and the remote calls of the connector against the stand-in server, with their error paths. */
public class FreeReportConnectorTest {
    /**
     * Shared by all tests; the address is built from the port chosen at start.
     */
    private static ManagementServer server;
    private static String address;
    private final FreeReportConnector conn = FreeReportConnector.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ManagementServer(Store.load());
        // Port 0 lets the server pick any free port, which getPort then reports.
        server.start(0);
        address = "localhost:" + server.getPort();
    }

    @AfterClass
    public static void stopServer() {
        // The shared connector is closed before the server it talks to is stopped.
        FreeReportConnector.getInstance().close();
        server.stop();
    }

    @Before
    public void login() {
        // Logs in before every test because failedCallsThrowWhatTheCallersCatch closes the
        // connector and JUnit does not fix the order of tests.
        assertTrue(conn.login(address, "designer", "designer123"));
    }

    @Test
    public void loginForMsgAnswersYesOrTheReasonOfTheFailure() throws Exception {
        assertEquals("yes", conn.loginForMsg(address, "designer", "designer123"));
        // A wrong password gets the credentials message, which differs from the connection-failure
        // message below.
        assertEquals("用户名或密码错误，请检查！", conn.loginForMsg(address, "designer", "wrong"));
        // A server started and then stopped leaves a port with nothing listening, which triggers
        // the connection-failure answer.
        ManagementServer down = new ManagementServer(Store.load());
        down.start(0);
        down.stop();
        assertEquals("连接出错，可能服务器地址错误或者服务未启动，请检查！", conn.loginForMsg("localhost:" + down.getPort(), "designer", "designer123"));
    }

    @Test
    public void reportSelectionDialogRefusesAWrongPassword() {
        try {
            // The constructor logs in with the given credentials and must throw before returning;
            // reaching fail means the wrong password was accepted.
            new GaltaNorReportSelectionTreeDialog(null, "http://" + address, "designer", "wrong");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("登录失败", e.getMessage());
        }
    }

    @Test
    public void listCallsTurnJsonArraysIntoBeansAndRows() {
        List<String> ids = new ArrayList<String>();
        // Each element of the returned JSON array becomes a CatalogElement, and the ids must keep
        // the server's order.
        for (CatalogElement e : conn.remoteInvokeReturnList("CatalogService", "getChildElements", new String[]{"F_ROOT"}, CatalogElement.class)) {
            ids.add(e.getId());
        }
        assertEquals(Arrays.asList("F_SALES", "F_FIN", "F_HR"), ids);
        // A nested call returns one inner list per row; the empty third string shows that empty
        // values are kept and not dropped.
        List<List<String>> rows = conn.remoteInvokeReturnNestList("ManageReportService", "getParamRootValue", new String[]{"P_ORG"}, String.class);
        assertEquals(1, rows.size());
        assertEquals(Arrays.asList("0001", "总公司", ""), rows.get(0));
    }

    @Test
    public void beansKeepTheirArraysNestedListsEnumsAndDates() {
        // An empty parameter array still makes a call and returns a bean.
        MetricReport report = conn.remoteInvoke("ManageReportService", "createMetricReport", new String[]{}, MetricReport.class);
        ClientParam param = new ClientParam();
        param.setName("机构");
        // An Object[] lets a bean be sent as a parameter next to a plain string id.
        conn.remoteInvoke("ManageReportService", "addParam", new Object[]{report.getClientId(), param}, ClientParam.class);
        // createTemplate returns the whole report again, so report is replaced and the parameter
        // added above must appear in its params array.
        report = conn.remoteInvoke("ManageReportService", "createTemplate",
                new String[]{report.getClientId(), "T", "模板", "", "2026-01", "2026-12"}, MetricReport.class);
        assertEquals("机构", report.getParams()[0].getName());
        MetricTemplate template = report.getTemplateList().get(0);
        // The report's current template id must point at the first template in its list.
        assertEquals(report.getCurrentTemplateId(), template.getId());

        ClientAllowError error = conn.remoteInvokeReturnList("ManageReportService", "getSearchAllowErrorResult",
                new Object[]{report.getClientId(), new ClientAllowError()}, ClientAllowError.class).get(0);
        // The enum field is restored from its serialized form.
        assertEquals(AllowErrorType.GLOBAL, error.getType());
        Calendar time = Calendar.getInstance();
        // The time arrives as a Date; its year and month are read through a Calendar in the JVM's
        // default time zone.
        time.setTime(error.getTime());
        assertEquals(2026, time.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, time.get(Calendar.MONTH));
    }

    @Test
    public void failedCallsThrowWhatTheCallersCatch() {
        // the server refuses the call: GaltaNorException with the server's reason, in every form of call
        for (int form = 0; form < 4; form++) {
            try {
                // A String[] held as Object[], passed unchanged to each form.
                Object[] params = new String[]{"NO_SUCH_ID"};
                if (form == 0) {
                    conn.remoteInvoke("CatalogService", "getCatalogElementById", params, CatalogElement.class);
                } else if (form == 1) {
                    conn.remoteMultipartInvoke("CatalogService", "getCatalogElementById", params, CatalogElement.class);
                } else if (form == 2) {
                    conn.remoteInvokeReturnList("CatalogService", "getCatalogElementPath", params, CatalogElement.class);
                } else {
                    conn.remoteInvokeReturnNestList("ManageReportService", "getReportExtAttribute", params, String.class);
                }
                // Reached only if no exception was thrown; the form number shows which call failed
                // to throw.
                fail("form " + form);
            } catch (GaltaNorException e) {
                // The message carries a fixed prefix, and getDetail holds the server's reason,
                // which ends with the id that was sent.
                assertTrue(e.getMessage(), e.getMessage().startsWith("调用服务器方法异常"));
                assertTrue(e.getDetail(), e.getDetail().endsWith(": NO_SUCH_ID"));
            }
        }
        // the connection fails (here: no session after close): RemoteException without the SDK's prefix
        conn.close();
        try {
            // After close there is no session, so the call fails as a RemoteException whose
            // message is the bare text with no prefix added.
            conn.remoteInvoke("CatalogService", "getRootElements", new Object[]{}, CatalogElement.class);
            fail();
        } catch (RemoteException e) {
            assertEquals("未登录或会话已过期", e.getMessage());
        }
    }
}
