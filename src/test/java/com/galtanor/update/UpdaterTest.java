/*
 * Tests Updater against a ManagementServer whose settings come from the seed resource with a
 * changed designer version and update folder. The version test starts two servers, one with the
 * Designer's own version and one with a different version, and checks the answer once more after
 * the servers stop. The download tests read what executeUpdater writes under the working
 * directory's update folder. One compares those files byte for byte with the served jar and the
 * jars its manifest names. The other answers from a raw socket that drops the connection halfway
 * through the body, and checks that the jar already there is unchanged.
 */
package com.galtanor.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import net.sf.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.server.ManagementServer;
import standin.server.Store;

/** The update check and update that Designer.main runs after a login, against the server's version and files. */
public class UpdaterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A server whose settings differ from the seed's in the given version and update folder. */
    private static ManagementServer server(String version, File updateDir) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole seed
        // file as one string.
        String text = new Scanner(Store.class.getResourceAsStream("/standin/seed.json"), "UTF-8").useDelimiter("\\A").next();
        JSONObject seed = JSONObject.fromString(text);
        // The version and update folder are written into the seed's settings before the Store is
        // built from its text, so this server reports them and not the seed's values.
        Store.set(seed.getJSONObject("settings"), "designerVersion", version);
        Store.set(seed.getJSONObject("settings"), "updateDir", updateDir.getAbsolutePath());
        ManagementServer s = new ManagementServer(new Store(seed.toString()));
        // The tests build every URL from getPort() rather than from a fixed number.
        s.start(0);
        return s;
    }

    @Test
    public void needUpdateComparesTheServersVersionWithTheDesigners() throws Exception {
        String designerVersion = new Scanner(getClass().getResourceAsStream("/designerversion.txt"), "UTF-8").nextLine();
        ManagementServer same = server(designerVersion, tmp.getRoot());
        // Appending ".1" always gives a version that is not equal to the Designer's, for example
        // "3.2" becomes "3.2.1".
        ManagementServer other = server(designerVersion + ".1", tmp.getRoot());
        try {
            assertFalse(Updater.getInstance().needUpdate("http://localhost:" + same.getPort()));
            assertTrue(Updater.getInstance().needUpdate("http://localhost:" + other.getPort()));
        } finally {
            same.stop();
            other.stop();
        }
        // the server is down: no update
        assertFalse(Updater.getInstance().needUpdate("http://localhost:" + other.getPort()));
    }

    @Test
    public void executeUpdaterDownloadsTheJarAndTheJarsOfItsClassPath() throws Exception {
        File dir = tmp.newFolder("server");
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Class-Path separates jar names with spaces, so this lists two jars that executeUpdater
        // must fetch as well as the main jar.
        mf.getMainAttributes().put(Attributes.Name.CLASS_PATH, "updater-test-a.jar updater-test-b.jar");
        new JarOutputStream(new FileOutputStream(new File(dir, "freereportdesigner.jar")), mf).close();
        Files.write(new File(dir, "updater-test-a.jar").toPath(), "a".getBytes());
        // 20000 zero bytes, so one very small jar (a single byte) and one of several kilobytes are
        // both compared.
        Files.write(new File(dir, "updater-test-b.jar").toPath(), new byte[20000]);
        ManagementServer s = server("2.0", dir);
        // executeUpdater writes under ./update; the files it makes there are removed afterwards
        String[] names = {"freereportdesigner.jar", "updater-test-a.jar", "updater-test-b.jar"};
        try {
            Updater.getInstance().executeUpdater("http://localhost:" + s.getPort());
            for (String name : names) {
                // The jar name is the assertion message, so a failure shows which download differs
                // from the served file.
                assertArrayEquals(name, Files.readAllBytes(new File(dir, name).toPath()), Files.readAllBytes(new File("update", name).toPath()));
            }
        } finally {
            s.stop();
            // The files are deleted before the folder because File.delete fails on a directory
            // that is not empty.
            for (String name : names) {
                new File("update", name).delete();
            }
            new File("update").delete();
        }
    }

    @Test
    public void aDownloadCutShortLeavesTheJarThatWasThere() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getLocalPort for the
        // URL.
        final ServerSocket server = new ServerSocket(0);
        // answers one request with half of the 20000 bytes it announces, then the connection drops
        Thread cut = new Thread() {
            public void run() {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads request header lines up to the blank line that ends them. If the
                    // connection closes before that line, readLine gives null and the thread ends
                    // through the catch.
                    while (!in.readLine().isEmpty()) {
                    }
                    OutputStream out = s.getOutputStream();
                    // The response announces 20000 bytes but sends only 10000, and then the try
                    // block closes the socket. The client therefore reaches end of stream 10000
                    // bytes short.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
                    out.write(new byte[10000]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The thread is started before executeUpdater so that accept is already waiting for its
        // request.
        cut.start();
        File jar = new File("update", "freereportdesigner.jar");
        jar.getParentFile().mkdirs();
        Files.write(jar.toPath(), "the jar that was there".getBytes());
        try {
            Updater.getInstance().executeUpdater("http://localhost:" + server.getLocalPort());
            // executeUpdater must return without throwing, and the earlier content of the jar must
            // still be there after the cut-short download.
            assertEquals("the jar that was there", new String(Files.readAllBytes(jar.toPath())));
        } finally {
            // join waits for the answering thread to finish before the server socket is closed.
            cut.join();
            server.close();
            jar.delete();
            new File("update").delete();
        }
    }
}
