/*
 * Reads an .xls workbook through Apache POI's HSSF model and turns its first sheet into a
 * WorkSheet inside a new WorkBook. For that sheet it copies the print setup and margins. It then
 * walks every stored row and cell, converts each cell value by its type, and builds a Style from
 * the POI cell style, font and palette colours. Two helpers handle merged regions: a cell covered
 * by a merge but not at its top-left corner is skipped, and the corner cell gets the region's
 * column and row span. generateWorkBook consumes the input stream once and closes it.
 */
package bof.complexreport.report.io;

import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Margin;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.cellElement.TextFormat;
import bof.complexreport.util.Utils;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelImporter extends AbstractImporter {
    private static final Logger log = Logger.getLogger(ExcelImporter.class);


    public ExcelImporter(File excelFile) throws FileNotFoundException {
        this(new FileInputStream(excelFile));
    }

    public ExcelImporter(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Same result as generateWorkBook, returned through the Importer contract.
     */
    public Report generateReport() throws Exception {
        return generateWorkBook();
    }

    /**
     * 读取excel,返回 workbook
     */
    public WorkBook generateWorkBook() throws Exception {
        // Reads the whole stream as an OLE2 container. Input that is not such a file fails here
        // with an exception, before any sheet is created.
        POIFSFileSystem fs = new POIFSFileSystem(getInputStream());
        HSSFWorkbook hssfWorkbook = new HSSFWorkbook(fs);
        WorkBook workBook = new WorkBook();
        int numberOfSheets = hssfWorkbook.getNumberOfSheets();
        // The sheetIdx <= 0 bound stops after index 0, so only the first sheet is imported even
        // when more exist. A workbook with no sheets yields an empty WorkBook.
        for (int sheetIdx = 0; sheetIdx < numberOfSheets && sheetIdx <= 0; sheetIdx++) {
            HSSFSheet hssfSheet = hssfWorkbook.getSheetAt(sheetIdx);
            WorkSheet workSheet = new WorkSheet();
            // The sheet is registered in the book under its Excel name before it is filled.
            workBook.addReport(hssfWorkbook.getSheetName(sheetIdx), workSheet);
            ReportSettings reportSettings = workSheet.getReportSettings();
            HSSFPrintSetup hssfPrintSetup = hssfSheet.getPrintSetup();
            reportSettings.setHeaderHeight(hssfPrintSetup.getHeaderMargin());
            reportSettings.setFooterHeight(hssfPrintSetup.getFooterMargin());
            if (hssfPrintSetup.getLandscape()) {
                reportSettings.setOrientation(ReportConstants.LANDSCAPE);
            } else {
                reportSettings.setOrientation(ReportConstants.PORTRAIT);
            }

            // Page order becomes 1 when the POI print setup reports left-to-right, otherwise 0.
            if (hssfPrintSetup.getLeftToRight()) {
                reportSettings.setPageOrder(1);
            } else {
                reportSettings.setPageOrder(0);
            }

            Margin margin = reportSettings.getMargin();
            margin.setTop(hssfSheet.getMargin(HSSFSheet.TopMargin));
            margin.setLeft(hssfSheet.getMargin(HSSFSheet.LeftMargin));
            margin.setBottom(hssfSheet.getMargin(HSSFSheet.BottomMargin));
            margin.setRight(hssfSheet.getMargin(HSSFSheet.RightMargin));

            // getLastRowNum is an index, hence the inclusive bound. Rows never stored in the file
            // come back null from getRow and are skipped.
            int lastRowNum = hssfSheet.getLastRowNum();
            for (int i = hssfSheet.getFirstRowNum(); i <= lastRowNum; i++) {
                HSSFRow row = hssfSheet.getRow(i);
                if (row != null) {
                    // The POI row height is divided by 15.74. For example, 300 becomes about
                    // 19.06.
                    workSheet.setRowHeight(i, row.getHeight() / 15.74);
                    int lastCellNum = row.getLastCellNum();
                    // Math.max keeps the start at 0 if getFirstCellNum is negative. The bound is
                    // inclusive, and any index without a cell gives null from getCell and is
                    // skipped.
                    for (int j = Math.max(0, row.getFirstCellNum()); j <= lastCellNum; j++) {
                        // Column widths are set while cells are visited, so only columns that some
                        // row reaches get one, and each later row sets the same width again. A raw
                        // width of exactly 8 is left alone. Otherwise it is divided by 36.6; for
                        // example, 2928 becomes 80.
                        if (hssfSheet.getColumnWidth((short) j) != 8) {
                            workSheet.setColumnWidth(j, hssfSheet.getColumnWidth((short) j) / 36.6);
                        }
                        HSSFCell cell = row.getCell((short) j);
                        // Cells hidden under a merge are not added at all, so the element at the
                        // region's corner alone carries the value.
                        if (cell != null && !isHiddenMergedCell(hssfSheet, j, i)) {
                            // Holds {columnSpan, rowSpan} of the first merged region containing
                            // the cell, or null when the cell lies in none. For example, a region
                            // over columns 2..4 and row 1 gives {3, 1}.
                            int[] columnRow = getMergetColumnRow(hssfSheet, j, i);
                            int columnSpan = 1;
                            int rowSpan = 1;
                            if (columnRow != null) {
                                columnSpan = columnRow[0];
                                rowSpan = columnRow[1];
                            }
                            Object value = null;
                            // A cell type not matched by any branch leaves value null.
                            if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                                value = cell.getStringCellValue();
								char spaceChar = ' ';
								// Every char 160 in a string value becomes a plain space before it
								// is stored.
								char specialChar = (char) 160;
								value = ((String)value).replace(specialChar, spaceChar);
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
                                value = new Double(cell.getNumericCellValue());
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
                                value = cell.getBooleanCellValue() ? Boolean.TRUE : Boolean.FALSE;
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
                                //将公式中对sheet的引用由 sheet1!na改为'sheet1'!na
                                String formulaString = cell.getCellFormula();
                                // Formula text ending in "EXP PTG" is not converted. The error is
                                // logged with the sheet name, the column text from
                                // convertIntToABC(j+1) and the 1-based row, and the localized
                                // message becomes the cell text.
                                if(formulaString.endsWith("EXP PTG")){
                                    log.error(Inter.getLocText("Import-Unconverted_Formula")+": "+hssfWorkbook.getSheetName(sheetIdx)+"!"+BaseCoreUtils.convertIntToABC(j+1)+(i+1));
                                    value = Inter.getLocText("Import-Unconverted_Formula");
                                }else{
                                    // The quoting loop runs over every sheet name in the workbook,
                                    // including sheets this importer does not read.
                                    for (int s = 0; s < numberOfSheets; s++) {
                                        String tmpSheetName = hssfWorkbook.getSheetName(s);
                                        formulaString = Utils.replaceAllString(formulaString, tmpSheetName + "!", "'" + tmpSheetName + "'!");
                                    }
                                    value = new Formula(formulaString);
                                }
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) {
                                // Error cells keep their numeric error code, turned into decimal
                                // text.
                                value = "" + cell.getErrorCellValue();
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
                                value = "";
                            }
                            // Places the element at column j and row i with the computed spans.
                            // Its style is attached after the element is added and comes from this
                            // cell's POI style and spans.
                            CellElement cellElement = new CellElement(j, i, columnSpan, rowSpan, value);
                            workSheet.addCellElement(cellElement, false);
                            cellElement.setStyle(createStyle(hssfWorkbook, cell, columnSpan, rowSpan));
                        }
                    }
                }
            }
        }
        // The stream is closed here. A later import needs a new stream, as generateWorkBook(File)
        // sets one.
        getInputStream().close();
        return workBook;
    }

    /**
     * True when the cell lies inside a merged region but is not its top-left corner. The first
     * region that contains the cell decides. For a region over columns 1..3 and rows 0..1, cell
     * (1,0) gives false and cell (2,1) gives true.
     */
    private boolean isHiddenMergedCell(HSSFSheet sheet, int column, int row) {
        for (int k = 0; k < sheet.getNumMergedRegions(); k++) {
            Region region = sheet.getMergedRegionAt(k);
            if ((region.getColumnFrom() <= column) && (region.getColumnTo() >= column) && (region.getRowFrom() <= row) && (region.getRowTo() >= row)) {
                return !((region.getColumnFrom() == column) && (region.getRowFrom() == row));
            }
        }
        return false;
    }

    /**
     * Returns the width and height in cells of the first merged region containing the cell: each
     * is the inclusive bound difference plus one. Returns null when no region contains the cell.
     * The caller reaches this only for unmerged cells or region corners.
     */
    private int[] getMergetColumnRow(HSSFSheet sheet, int column, int row) {
        for (int k = 0; k < sheet.getNumMergedRegions(); k++) {
            Region region = sheet.getMergedRegionAt(k);
            if ((region.getColumnFrom() <= column) && (region.getColumnTo() >= column) && (region.getRowFrom() <= row) && (region.getRowTo() >= row)) {
                return new int[]{region.getColumnTo() - region.getColumnFrom() + 1, region.getRowTo() - region.getRowFrom() + 1};
            }
        }
        return null;
    }

    /**
     * Starts from the Style given by the context's default values and sets each attribute from the
     * POI cell style, in this order: number format, font, fill colour, alignment, wrap, rotation,
     * borders and indent. A failure while building the format is logged, and the remaining
     * attributes are still applied.
     */
    private Style createStyle(final HSSFWorkbook workbook, HSSFCell hssfCell, int columnSpan, int rowSpan) {
        FRContext frContext = FRContext.getFRContext();
        Style style = frContext.getDefaultValues().getStyle();
        HSSFCellStyle hssfCellStyle = hssfCell.getCellStyle();

        try {
            short dataFormatNr = hssfCellStyle.getDataFormat();
            // The format index is resolved to its pattern text through the workbook's data format
            // table.
            String formatString = workbook.createDataFormat().getFormat(dataFormatNr);
            if (formatString != null) {
                Format format = null;
                // "@" is Excel's text format. "General" in any letter case means no explicit
                // format.
                if (formatString.equals("@")) {
                    format = TextFormat.getInstance();
                } else if (formatString.toUpperCase().equals("GENERAL")) {
                    format = null;
                } else {
                    // Other patterns are reduced to something DecimalFormat may accept. A trailing
                    // "_" is cut. Otherwise, everything from the first "_);" onward is dropped and
                    // a leading "_(*" is removed. For example, "#,##0_);(#,##0)" has "_);" at
                    // index 5 and becomes "#,##0".
                    formatString = formatString.trim();
                    if (formatString.endsWith("_")) {
                        formatString = formatString.substring(0, formatString.length() - 1);
                    } else {
                        int idx = formatString.indexOf("_);");
                        if (idx != -1) {
                            formatString = formatString.substring(0, idx);
                        }
                        if (formatString.startsWith("_(*")) {
                            formatString = formatString.substring(3);
                        }
                    }
                    // These two rewrites run in order. Once the first one applies, the text is
                    // "#,##0" and the second check no longer matches.
                    if (formatString.indexOf("#,##0_") != -1) {
                        formatString = "#,##0";
                    }
                    if (formatString.indexOf("#,##0.00") != -1) {
                        formatString = "#,##0.00";
                    }
                    int index = -1;
                    // Only the first "+" is removed. For example, "0.0E+00" becomes "0.0E00".
                    if ((index = formatString.indexOf("+")) != -1) {
                        formatString = formatString.substring(0, index) + formatString.substring(index + 1);
                    }
                    DecimalFormat decimalFormat = new DecimalFormat();
                    // applyPattern throws on patterns it cannot parse. The catch below then logs
                    // the failure, setFormat is skipped, and the style keeps its default format.
                    decimalFormat.applyPattern(formatString);
                    format = decimalFormat;
                }
                style.setFormat(format);
            }
        } catch (Exception exp) {
            log.error("Excel format pattern not supported by java: ");
            exp.printStackTrace();
        }

        HSSFFont hssfFont = workbook.getFontAt(hssfCellStyle.getFontIndex());
        // Bold adds 1 and italic adds 2, so bold italic gives 3.
        int fontType = 0;
        if (hssfFont.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD) {
            fontType++;
        }
        if (hssfFont.getItalic()) {
            fontType += 2;
        }
        FRFont frFont = new FRFont(hssfFont.getFontName(), fontType, hssfFont.getFontHeightInPoints());
        // In the China locale, a font that cannot display the test character is replaced by the
        // fixed fallback font name, keeping the same type and size.
        if(FRContext.getFRContext().getLocale().equals(Locale.CHINA)&&!frFont.canDisplay('\u5B8B')){
        	frFont = new FRFont("\u5B8B\u4F53",fontType, hssfFont.getFontHeightInPoints());
        }
        style.setFRFont(frFont);
        // Font colour, fill and border colours all come from the workbook palette. When
        // createColor returns null, the matching setter is skipped.
        Color foreground = createColor(workbook, hssfFont.getColor());
        if (foreground != null) {
            frFont.setForeground(foreground);
        }
        if (hssfFont.getStrikeout()) {
            frFont.setStrikethrough(true);
        }
        // Accounting underlines map to the plain thin and double lines. Any underline value not
        // listed leaves the default underline untouched.
        if (hssfFont.getUnderline() == HSSFFont.U_NONE) {
            frFont.setUnderline(Constants.LINE_NONE);
        } else {
            if (hssfFont.getUnderline() == HSSFFont.U_SINGLE || hssfFont.getUnderline() == HSSFFont.U_SINGLE_ACCOUNTING) {
                frFont.setUnderline(Constants.LINE_THIN);
            } else {
                if (hssfFont.getUnderline() == HSSFFont.U_DOUBLE || hssfFont.getUnderline() == HSSFFont.U_DOUBLE_ACCOUNTING) {
                    frFont.setUnderline(Constants.LINE_DOUBLE);
                }
            }
        }

        // In HSSF the fill foreground colour is the solid fill colour, so it becomes the cell
        // background.
        Color background = createColor(workbook, hssfCellStyle.getFillForegroundColor());
        if (background != null) {
            style.setBackground(new ColorBackground(background));
        }
        // Only center and right are recognized. Every other alignment value becomes LEFT.
        short alignment = hssfCellStyle.getAlignment();
        if (alignment == HSSFCellStyle.ALIGN_CENTER) {
            style.setHorizontalAlignment(Constants.CENTER);
        } else {
            if (alignment == HSSFCellStyle.ALIGN_RIGHT) {
                style.setHorizontalAlignment(Constants.RIGHT);
            } else {
                style.setHorizontalAlignment(Constants.LEFT);
            }
        }
        // Top and bottom map directly. Every other vertical alignment becomes CENTER.
        short valignment = hssfCellStyle.getVerticalAlignment();
        if (valignment == HSSFCellStyle.VERTICAL_TOP) {
            style.setVerticalAlignment(Constants.TOP);
        } else if (valignment == HSSFCellStyle.VERTICAL_BOTTOM) {
            style.setVerticalAlignment(Constants.BOTTOM);
        }else{
        	style.setVerticalAlignment(Constants.CENTER);
        }

        if (hssfCellStyle.getWrapText()) {
            style.setTextStyle(Style.TextStyle_WrapText);
        } else {
            style.setTextStyle(Style.TextStyle_SingleLine);
        }
        // A rotation within -90..90 is copied as it is. Any other value turns on vertical text,
        // left to right and centred, overriding the horizontal alignment set above.
        if (hssfCellStyle.getRotation() <= 90 && hssfCellStyle.getRotation() >= -90) {
            style.setRotation(hssfCellStyle.getRotation());
        } else {
            style.setIsVerticalText(Style.VERTICALTEXT);
            style.setTextDirection(Style.LEFT_TO_RIGHT);
            style.setHorizontalAlignment(Constants.CENTER);
        }
        style.setBorderTop(getBorderStyle(hssfCellStyle.getBorderTop()));
        Color topColor = createColor(workbook, hssfCellStyle.getTopBorderColor());
        if (topColor != null) {
            style.setBorderTopColor(topColor);
        }
        style.setBorderLeft(getBorderStyle(hssfCellStyle.getBorderLeft()));
        Color leftColor = createColor(workbook, hssfCellStyle.getLeftBorderColor());
        if (leftColor != null) {
            style.setBorderLeftColor(leftColor);
        }
        short borderBottom = hssfCellStyle.getBorderBottom();
        // For a cell spanning several rows with no bottom border but a top border, the top border
        // style is reused at the bottom. For example, rowSpan 2 with a thin top and no bottom
        // gives a thin bottom. Only the line style is borrowed; the colour still comes from
        // getBottomBorderColor.
        if (rowSpan > 1 && borderBottom == HSSFCellStyle.BORDER_NONE && hssfCellStyle.getBorderTop() != HSSFCellStyle.BORDER_NONE) {
            borderBottom = hssfCellStyle.getBorderTop();
        }
        short borderRight = hssfCellStyle.getBorderRight();
        // Likewise, a cell spanning several columns with no right border borrows its left border
        // style.
        if (columnSpan > 1 && borderRight == HSSFCellStyle.BORDER_NONE && hssfCellStyle.getBorderLeft() != HSSFCellStyle.BORDER_NONE) {
            borderRight = hssfCellStyle.getBorderLeft();
        }
        style.setBorderBottom(getBorderStyle(borderBottom));
        Color bottomColor = createColor(workbook, hssfCellStyle.getBottomBorderColor());
        if (bottomColor != null) {
            style.setBorderBottomColor(bottomColor);
        }
        style.setBorderRight(getBorderStyle(borderRight));
        Color rightColor = createColor(workbook, hssfCellStyle.getRightBorderColor());
        if (rightColor != null) {
            style.setBorderRightColor(rightColor);
        }

        if (hssfCellStyle.getIndention() != 0) {
            // Indent level n becomes n * 20 + 2. For example, level 2 gives 42.
            style.setLeftIndent(hssfCellStyle.getIndention() * 20 + 2);
        }
        return style;
    }

    /**
     * Looks the index up in the workbook's custom palette. Returns null when the palette has no
     * colour for that index or it is the automatic colour, so callers keep their defaults. The
     * triplet's three parts feed Color's int constructor.
     */
    private Color createColor(HSSFWorkbook workbook, short colorIndex) {
        HSSFColor hssfColor = workbook.getCustomPalette().getColor(colorIndex);
        if (hssfColor != null && hssfColor != HSSFColor.AUTOMATIC.getInstance()) {
            short[] triplet = hssfColor.getTriplet();
            return new Color(triplet[0], triplet[1], triplet[2]);
        } else {
            return null;
        }
    }

    // Excel border codes 1..13 map to the same style codes; anything else means no border
    private int getBorderStyle(short hssfBorderStyle) {
        switch (hssfBorderStyle) {
            case HSSFCellStyle.BORDER_THIN:
                return Constants.LINE_THIN;
            case HSSFCellStyle.BORDER_MEDIUM:
                return Constants.LINE_MEDIUM;
            case HSSFCellStyle.BORDER_DASHED:
                return Constants.LINE_DASH;
            case HSSFCellStyle.BORDER_HAIR:
                return Constants.LINE_HAIR;
            case HSSFCellStyle.BORDER_THICK:
                return Constants.LINE_THICK;
            case HSSFCellStyle.BORDER_DOUBLE:
                return Constants.LINE_DOUBLE;
            case HSSFCellStyle.BORDER_DOTTED:
                return Constants.LINE_DOT;
            case HSSFCellStyle.BORDER_MEDIUM_DASHED:
                return Constants.LINE_MEDIUM_DASH;
            case HSSFCellStyle.BORDER_DASH_DOT:
                return Constants.LINE_DASH_DOT;
            case HSSFCellStyle.BORDER_MEDIUM_DASH_DOT:
                return Constants.LINE_MEDIUM_DASH_DOT;
            case HSSFCellStyle.BORDER_DASH_DOT_DOT:
                return Constants.LINE_DASH_DOT_DOT;
            case HSSFCellStyle.BORDER_MEDIUM_DASH_DOT_DOT:
                return Constants.LINE_MEDIUM_DASH_DOT_DOT;
            case HSSFCellStyle.BORDER_SLANTED_DASH_DOT:
                return Constants.LINE_SLANTED_DASH_DOT;
            default:
                return Constants.LINE_NONE;
        }
    }

    /**
     * Swaps in a stream opened on the file, then imports it. generateWorkBook closes that stream.
     */
    public WorkBook generateWorkBook(File excelFile) throws Exception {
        setInputStream(new FileInputStream(excelFile));
        return generateWorkBook();
    }

}
