package bof.complexreport.design.core.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The designer's configuration (DesginerConfig.xml) written and read back. */
public class DesignerConfigManagerTest {

    @Test
    public void writtenConfigurationReadsBack() {
        DesignerConfigManager written = new DesignerConfigManager();
        written.setProductName("Report Studio");
        // "&" has to be escaped in the XML and restored on reading, so this value tests both.
        written.setCompanyName("Example & Co");
        written.setWebsiteURL("http://localhost/site");
        written.setSupportEmail("help@localhost");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written to memory, so no configuration file on disk is touched.
        written.writeOutputStreamXML(out);

        DesignerConfigManager read = new DesignerConfigManager();
        // A new manager, so every value can only come from the stream.
        read.readInputStreamXML(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("Report Studio", read.getProductName());
        assertEquals("Example & Co", read.getCompanyName());
        assertEquals("http://localhost/site", read.getWebsiteURL());
        assertEquals("help@localhost", read.getSupportEmail());
    }
}
