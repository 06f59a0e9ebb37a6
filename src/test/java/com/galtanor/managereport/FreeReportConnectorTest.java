package com.galtanor.managereport;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.ManagementServer;
import standin.server.Store;

public class FreeReportConnectorTest {
    private static ManagementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ManagementServer(Store.load());
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        FreeReportConnector.getInstance().close();
        server.stop();
    }

    @Test
    public void loginOfSeededUserSucceeds() {
        assertEquals("yes", FreeReportConnector.getInstance().loginForMsg("localhost:" + server.getPort(), "designer", "designer123"));
    }

    @Test
    public void loginWithWrongPasswordIsRefused() {
        assertEquals("用户名或密码错误，请检查！",
                FreeReportConnector.getInstance().loginForMsg("localhost:" + server.getPort(), "designer", "wrong"));
    }
}
