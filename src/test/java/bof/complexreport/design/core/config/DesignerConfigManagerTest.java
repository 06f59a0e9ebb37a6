/*
 * Tests that DesignerConfigManager writes its settings and reads them back, first through
 * in-memory streams and then through the file that saveXMLFile writes. The file test swaps the
 * static singleton and DesignConstants.HOME for a temporary directory, and restores both in
 * finally so that later tests see the original configuration.
 */
package bof.complexreport.design.core.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;

import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFixture;

/** The designer's configuration (DesginerConfig.xml) written and read back. */
public class DesignerConfigManagerTest {

    @Test
    public void writtenConfigurationReadsBack() {
        DesignerConfigManager written = new DesignerConfigManager();
        written.setProductName("Report Studio");
        // The "&" checks that XML escaping on write gives the literal text back on read.
        written.setCompanyName("Example & Co");
        written.setWebsiteURL("http://localhost/site");
        written.setSupportEmail("help@localhost");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The round trip stays in memory; no file is touched.
        written.writeOutputStreamXML(out);

        DesignerConfigManager read = new DesignerConfigManager();
        read.readInputStreamXML(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("Report Studio", read.getProductName());
        assertEquals("Example & Co", read.getCompanyName());
        assertEquals("http://localhost/site", read.getWebsiteURL());
        assertEquals("help@localhost", read.getSupportEmail());
    }

    /** A saved configuration file gives its product name, and the designer still gets its menus and toolbar. */
    @Test
    public void theDesignerHasItsMenusWithASavedConfigurationFile() throws Exception {
        DesignerFixture.frame(); // logged in: some menu actions ask the server
        String home = DesignConstants.HOME;
        // The private static field holds the cached singleton; its value is saved so it can be
        // restored afterwards.
        Field instance = DesignerConfigManager.class.getDeclaredField("designerConfigManager");
        instance.setAccessible(true);
        Object designerConfigManager = instance.get(null);
        // With HOME in a temp directory, saveXMLFile writes bin/DesginerConfig.xml there, as the
        // cleanup below shows.
        DesignConstants.HOME = Files.createTempDirectory("home").toString();
        try {
            DesignerConfigManager written = new DesignerConfigManager();
            written.setProductName("Report Studio");
            written.saveXMLFile();
            // Clearing the cached instance makes getDesignerConfigManager build a new one from the
            // saved file.
            instance.set(null, null);
            DesignerConfigManager read = DesignerConfigManager.getDesignerConfigManager();
            assertEquals("Report Studio", read.getProductName());
            // Only the product name was written, yet the expected 7 menu definitions and 1 toolbar
            // definition must still be there.
            assertEquals(7, read.getMenuDefCount());
            assertEquals(1, read.getToolBarDefCount());
        } finally {
            // Deletion goes file, then bin, then home, because File.delete removes only empty
            // directories.
            new File(DesignConstants.HOME, "bin/DesginerConfig.xml").delete();
            new File(DesignConstants.HOME, "bin").delete();
            new File(DesignConstants.HOME).delete();
            DesignConstants.HOME = home;
            instance.set(null, designerConfigManager);
        }
    }
}
