package bof.complexreport.base;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The localized texts when the text bundle cannot be found. */
public class InterTest {

    /** Without the bundle each key stands for its own text (the class failed to load). */
    @Test
    public void missingBundleGivesTheKeys() throws Exception {
        List urls = new ArrayList();
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        for (int i = 0; i < paths.length; i++) {
            urls.add(new File(paths[i]).toURI().toURL());
        }
        ClassLoader withoutBundle = new URLClassLoader((URL[]) urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()) {
            public URL findResource(String name) {
                return name.startsWith("bof/complexreport/base/locale/") ? null : super.findResource(name);
            }
        };
        Class inter = Class.forName(Inter.class.getName(), true, withoutBundle);
        assertEquals("Other", inter.getMethod("getLocText", String.class).invoke(null, "Other"));
    }
}
