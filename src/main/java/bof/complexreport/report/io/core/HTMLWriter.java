/*
 * Renders one report page as a PNG image and wraps it in an HTML file, both placed under a temp
 * directory. The public writePage paints the page into the image file images/image_<pageIndex>.png
 * and puts an img tag into a dictionary under "report.page". It then fills the reportPage.html
 * template with that dictionary into page_<pageIndex>.html. setTempDirectory must be called before
 * writePage, because both file paths are built from it.
 */
package bof.complexreport.report.io.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class HTMLWriter {
    private ReportPage reportPage;
    private int pageIndex;
    private int totalPage;
    private File tempDirectory;
    protected int imageIndex = 0;

    public HTMLWriter(ReportPage reportPage, int pageIndex, int totalPage) {
        setReportPage(reportPage);
        setPageIndex(pageIndex);
        setTotalPage(totalPage);
    }

    public void  writePage() {
        Hashtable dict = new Hashtable();
        writePage(dict);
        try {
            // The writer uses the platform default charset. With a null temp directory, the File
            // constructor resolves the name against the working directory.
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(tempDirectory, "page_" + getPageIndex() + ".html"))));
            ReportUtils.dealWithTemplate("/bof/complexreport/report/io/core/reportPage.html", pw, dict);
            pw.flush();
            pw.close();
        } catch (IOException ioe) {
            // An IO failure is logged and no page file is written.
            FRCoreContext.log(ioe);
            // Returning here skips flush and close; the image written earlier stays on disk.
            return;
        }
    }

    private void writePage(Hashtable dict) {

        double width = getReportPage().getWidth();
        double height = getReportPage().getHeight();
            // Width and height are truncated to whole pixels for the image, while the img tag
            // below keeps the double values; a width of 595.5 gives a 595-pixel image tagged
            // width='595.5'.
            BufferedImage bufImage = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = bufImage.createGraphics();
            g2d.setPaint(Color.white);
            // The page is painted over a white fill, so areas the page leaves unpainted are white
            // rather than transparent.
            GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, width, height));
        getReportPage().paint(g2d);

        String imageID = createImageID();
        try {
            File imageFile = new File(new File(getTempDirectory(), "images"), imageID);
            if (!(imageFile.getParentFile().exists())) {
                    // Creates the images folder on first use, so every page of one writer set
                    // shares it.
                    Utils.mkdirs(imageFile.getParentFile());
            }
            OutputStream output = new FileOutputStream(imageFile);
            BaseUtils.writeImage(bufImage, "png", output);
            output.flush();
            output.close();
        } catch (Exception exp) {
            // A failed image write is only logged; the img tag is still put into the dictionary
            // and points at a missing or partial file.
            FRCoreContext.log(exp);
        }

        StringBuffer pageBuf = new StringBuffer();
        pageBuf.append("<img src=\"images/" + imageID + "\"" + " width='" + width + "' height='" + height + "' border='0'>");
        dict.put("report.page",pageBuf.toString());
    }

    public File getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(File tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    private String createImageID() {
        // The name depends only on the page index, so two writers with the same index and temp
        // directory overwrite each other's image.
        return "image_" + getPageIndex() + ".png";
    }

    public ReportPage getReportPage() {
        return reportPage;
    }

    public void setReportPage(ReportPage reportPage) {
        this.reportPage = reportPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
