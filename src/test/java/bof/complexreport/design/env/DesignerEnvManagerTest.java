/*
 * Points user.home at a fresh temporary directory, changes several settings on the shared env
 * manager, and saves them. It then reads the written Env file into a separate manager and compares
 * the values. The recent-files list gets fifteen paths and then one repeat, which checks the size
 * cap, the move to the front, and that no duplicate is kept. The finally block puts back the
 * window bounds, the toolbar flag and user.home, because the manager instance is shared with other
 * tests.
 */
package bof.complexreport.design.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Rectangle;
import java.io.File;
import java.util.List;

import org.junit.Test;

/** The designer's settings written to its Env file under the settings home and read back. */
public class DesignerEnvManagerTest {

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        String home = System.getProperty("user.home");
        // The nanoTime suffix gives each run its own directory name, so an Env file left by an
        // earlier run is not picked up.
        File tmpHome = new File(System.getProperty("java.io.tmpdir"), "envtest" + System.nanoTime());
        System.setProperty("user.home", tmpHome.getPath());
        DesignerEnvManager manager = DesignerEnvManager.getEnvManager();
        // The current bounds are kept here so the finally block can restore them.
        Rectangle bounds = manager.getWindowBounds();
        try {
            manager.setWindowBounds(new Rectangle(1, 2, 300, 400));
            manager.setDatabaseURL("jdbc:hsqldb:mem:env");
            manager.setDatabasePassword("secret");
            manager.setShowPaintToolBar(false);
            // Clearing first means the list holds only the paths added below.
            manager.getResentOpenedFilePathList().clear();
            // Adds r0 through r14; keeping the newest twelve leaves r14 down to r3. Re-adding r3
            // then puts it at the front, giving r3, r14, r13 … r4, which is still twelve entries.
            for (int i = 0; i < 15; i++) {
                manager.addResentOpenedFilePath("/reports/r" + i + ".cpt");
            }
            manager.addResentOpenedFilePath("/reports/r3.cpt"); // opened again: moves to the front
            manager.saveXMLFile();

            // This is the place under the temporary home where saveXMLFile is expected to have
            // written the file.
            File envFile = new File(tmpHome, ".ReportDesigner/ReportDesignerEnv.xml");
            // A new manager is used so that the values asserted come from the file and not from
            // the shared instance's memory.
            DesignerEnvManager read = new DesignerEnvManager();
            read.readXMLFile(envFile);
            assertEquals(new Rectangle(1, 2, 300, 400), read.getWindowBounds());
            assertEquals("jdbc:hsqldb:mem:env", read.getDatabaseURL());
            assertEquals("secret", read.getDatabasePassword());
            assertFalse(read.isShowPaintToolBar());
            List recent = read.getResentOpenedFilePathList();
            assertEquals(12, recent.size()); // only the newest twelve are kept
            assertEquals("/reports/r3.cpt", recent.get(0));
            assertEquals("/reports/r14.cpt", recent.get(1));
            // lastIndexOf returning 0 proves that r3 appears only once, so the earlier entry was
            // removed rather than duplicated.
            assertEquals(0, recent.lastIndexOf("/reports/r3.cpt"));
        } finally {
            manager.setWindowBounds(bounds); // the main windows other tests open keep their size
            manager.setShowPaintToolBar(true);
            System.setProperty("user.home", home);
        }
    }
}
