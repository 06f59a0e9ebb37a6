/*
 * Contract for importers that read from an input stream and build a Report from it.
 */
package bof.complexreport.report.io;

import bof.complexreport.report.Report;

import java.io.InputStream;

public interface Importer {
    InputStream getInputStream();

    void setInputStream(InputStream in);

    Report generateReport() throws Exception;
}
