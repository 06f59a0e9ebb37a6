/*
 * Keeps the input stream that subclasses read from; the setter can swap it, and nothing here
 * opens, reads or closes it.
 */
package bof.complexreport.report.io;

import java.io.InputStream;

/**
 * Base of the importers: holds the stream read from.
 */
public abstract class AbstractImporter implements Importer {
    private InputStream inputStream;

    public AbstractImporter(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
