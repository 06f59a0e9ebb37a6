/*
 * A file filter that accepts a path only when it denotes an existing directory, rejecting plain
 * files.
 */
package bof.complexreport.util;

import java.io.File;
import java.io.FileFilter;

public class OnlyShowDirectoryFileFilter implements FileFilter {
    public OnlyShowDirectoryFileFilter() {
    }
    
    public boolean accept(File file) {
        if(file.isDirectory()) {
            return true;
        } else {
            return false;
    	}
    }
    
}
