/*
 * The constructor takes a file without storing it, and generateReport returns null.
 */
package bof.complexreport.report.io;

import bof.complexreport.report.Report;

import java.io.File;

public class RQImporter {
    public RQImporter(File excelFile) {
    }

    public Report generateReport() {
        return null;
    }
}
