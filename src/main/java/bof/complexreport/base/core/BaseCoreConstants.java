/*
 * Holds shared constants and lazily created singletons for the report core. A default image and
 * the AWT default toolkit are each created on first use through a nested holder class, so the
 * JVM's class initialization builds each one at most once. The rest are fixed values: a font
 * render context, two mode codes, a table pairing paper names with PaperSize values, and the
 * allowed line-style and alignment codes.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.report.PaperSize;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;

/**
 * Description : This class define the relative constants.
 */
public class BaseCoreConstants {

    /**
     * Private so the class only serves its static members and is never instantiated.
     */
    private BaseCoreConstants() {
    }

    /**
     * Loaded only when getDefaultImage first runs, so the image resource is read once, on demand,
     * even with concurrent callers.
     */
    private static class ImageHolder {
        private static final Image IMAGE = BaseUtils.readImage("/bof/complexreport/base/images/image.png");
    }

    /**
     * Same holder idea as ImageHolder: the toolkit is fetched only when getDefaultToolkit is first
     * called.
     */
    private static class ToolkitHolder {
        private static final Toolkit DEFAULT_TOOLKIT = Toolkit.getDefaultToolkit();
    }

    public static Image getDefaultImage() {
        return ImageHolder.IMAGE;
    }

    public static Toolkit getDefaultToolkit() {
        return ToolkitHolder.DEFAULT_TOOLKIT;
    }

    /**
     * A null transform means identity; the two false flags turn off antialiasing and fractional
     * metrics for text measurement.
     */
    public final static FontRenderContext DEFAULT_FRC = new FontRenderContext(null, false, false);
    /**
     * Mode codes 0 and 1 distinguish design from print use of the same values.
     */
    public final static int DESIGN_MODEL = 0;
    public final static int PRINT_DEMOL = 1;

    //the paper size array.
    public final static Object[][] PaperSizeNameSizeArray = new Object[][]{
            {"Letter", PaperSize.PAPERSIZE_LETTER},
            {"Note", PaperSize.PAPERSIZE_NOTE},
            {"Legal", PaperSize.PAPERSIZE_LEGAL},
            {"A0", PaperSize.PAPERSIZE_A0},
            {"A1", PaperSize.PAPERSIZE_A1},
            {"A2", PaperSize.PAPERSIZE_A2},
            {"A3", PaperSize.PAPERSIZE_A3},
            {"A4", PaperSize.PAPERSIZE_A4},
            {"A5", PaperSize.PAPERSIZE_A5},
            {"A6", PaperSize.PAPERSIZE_A6},
            {"A7", PaperSize.PAPERSIZE_A7},
            {"A8", PaperSize.PAPERSIZE_A8},
            {"B0", PaperSize.PAPERSIZE_B0},
            {"B1", PaperSize.PAPERSIZE_B1},
            {"B2", PaperSize.PAPERSIZE_B2},
            {"B3", PaperSize.PAPERSIZE_B3},
            {"B4", PaperSize.PAPERSIZE_B4},
            {"B5", PaperSize.PAPERSIZE_B5},
            {"Tabloid", PaperSize.PAPERSIZE_TABLOID},
            {"Ledger", PaperSize.PAPERSIZE_LEDGER},
            {"Halfletter", PaperSize.PAPERSIZE_HALFLETTER},
    };

    //Underline, strike line and alignment styles
    public static int[] UnderlineStyleArray = {Constants.LINE_NONE, Constants.LINE_THIN};
    public static int[] StrikeLineStyleArray = {Constants.LINE_NONE, Constants.LINE_THIN, Constants.LINE_MEDIUM, Constants.LINE_DASH, Constants.LINE_HAIR, Constants.LINE_HAIR2, Constants.LINE_THICK, Constants.LINE_DOT, Constants.LINE_MEDIUM_DASH, Constants.LINE_DASH_DOT, Constants.LINE_MEDIUM_DASH_DOT, Constants.LINE_DASH_DOT_DOT, Constants.LINE_MEDIUM_DASH_DOT_DOT, Constants.LINE_SLANTED_DASH_DOT};
    /**
     * CENTER appears in both the horizontal and vertical arrays, so one code serves both axes.
     */
    public final static int[] HorizontalAlignmentArray = {Constants.LEFT, Constants.CENTER, Constants.RIGHT, Constants.DISTRIBUTED};
    public final static int[] VerticalAlignmentArray = {Constants.TOP, Constants.CENTER, Constants.BOTTOM};
}
