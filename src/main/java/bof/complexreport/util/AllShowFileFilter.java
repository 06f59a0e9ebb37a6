/*
 * A file filter that accepts every file it is given, without any checks.
 */
package bof.complexreport.util;

import java.io.File;
import java.io.FileFilter;

public class AllShowFileFilter implements FileFilter {
    public AllShowFileFilter() {
    }
    
    public boolean accept(File file) {
        return true;
    }
    
}
