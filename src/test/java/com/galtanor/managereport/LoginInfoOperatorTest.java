/*
 * Runs each test against LoginInfo.xml in the working directory, with any existing file moved
 * aside first and put back after. The login helper mimics one login: a fresh LoginInfoOperator
 * loads the server list, adds the server, sets the user and writes the file, and a new operator
 * reads back what was saved.
 */
package com.galtanor.managereport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The login dialog's memory of servers and user in LoginInfo.xml (working directory). */
public class LoginInfoOperatorTest {
    private final File file = new File("LoginInfo.xml");
    private final File kept = new File("LoginInfo.xml.kept");

    @Before
    public void keep() {
        // renameTo returns false when there is no file, so either way the test starts with none.
        file.renameTo(kept);
    }

    @After
    public void restore() {
        // The test's file is deleted first so the kept one can be renamed back to the name.
        file.delete();
        kept.renameTo(file);
    }

    private static void login(String server, String user) {
        LoginInfoOperator oper = new LoginInfoOperator();
        oper.getServerList();
        oper.addServerItem(server);
        oper.setUserName(user);
        oper.buildXmlFile();
    }

    @Test
    public void lastServerComesFirstAndUserIsKept() {
        assertEquals(0, new LoginInfoOperator().getServerList().size());
        login("localhost:8080/bioffice", "designer");
        // The spaces around the address are dropped in what is saved, and the newest server comes
        // first.
        login(" localhost:9090 ", "admin");
        LoginInfoOperator oper = new LoginInfoOperator();
        assertEquals(Arrays.asList("localhost:9090", "localhost:8080/bioffice"), oper.getServerList());
        assertEquals("admin", oper.getUserName());
        login("localhost:8080/bioffice", "designer");
        assertEquals(Arrays.asList("localhost:8080/bioffice", "localhost:9090"), new LoginInfoOperator().getServerList());
    }

    @Test
    public void blankServerAndUserSavedOnceDoNotStopTheNextLogin() {
        login("", "");
        login("localhost:8080/bioffice", "designer");
        LoginInfoOperator oper = new LoginInfoOperator();
        // The blank server saved by the first login stays in the list, after the newer one.
        assertEquals(Arrays.asList("localhost:8080/bioffice", ""), oper.getServerList());
        assertEquals("designer", oper.getUserName());
    }
}
