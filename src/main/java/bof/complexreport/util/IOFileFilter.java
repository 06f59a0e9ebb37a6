package bof.complexreport.util;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter that accepts directories and the files with one of the given extensions (case
 * ignored), so a file tree can still be browsed.
 */
public class IOFileFilter implements FileFilter {
    private String[] extensions;

    public IOFileFilter(String[] extensions) {
        this.extensions = extensions;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        // Both sides are lower-cased, so the extension "CPT" matches "a.cpt" and "b.Cpt".
        String name = file.getName().toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            // The dot is added here, so extensions are given without it.
            if (name.endsWith("." + extensions[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
