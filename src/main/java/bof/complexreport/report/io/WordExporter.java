/*
 * Writes a report as an RTF document through iText's RTF writer, one document page per report
 * page. For each page, exportReport builds a table sized to the page's column and row grid. It
 * first fills runs of grid positions that no cell element covers with blank cells, then adds one
 * cell per CellPaintElement at that element's row and column. createCellFromCellPaintElement turns
 * a cell's value into either an embedded PNG image or a text paragraph, and applyStyleToRtfCell
 * copies background, borders and alignment from the report style. Page sizes, margins and font
 * sizes are scaled by three quarters, and the output stream is closed once all pages are written.
 */
package bof.complexreport.report.io;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Painter;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.core.UploadedImage;
import bof.complexreport.report.core.paint.CellPaintElement;
import bof.complexreport.report.core.paint.PaintElement;
import bof.complexreport.report.core.paint.PaintUtil;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;
import com.lowagie.text.rtf.table.RtfBorder;
import com.lowagie.text.rtf.table.RtfBorderGroup;
import com.lowagie.text.rtf.table.RtfCell;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Class for exporting report to word (doc, rtf).
 */
public class WordExporter extends AbstractExporter {
   /**
    * create a word exporter.
    * @param wordfileOuputStream the wordfileOuputStream which you want to export to.
     * @throws IOException if any IO error
    */
    public WordExporter(OutputStream wordfileOuputStream) throws IOException {
        // Only stores the stream; nothing is written until an export method runs. exportReport
        // closes this stream at the end, so a second export on the same instance writes to a
        // closed stream.
        super(wordfileOuputStream);
    }

  /**
   * Convert the report to word
   * @param  wordfile       the rtf file to save in.
   * @throws IOException if any io exceptions.
   */
    public WordExporter(File wordfile) throws IOException {
       // The file is opened, and an existing file truncated, as soon as the exporter is built,
       // even if no export ever runs.
       this(new FileOutputStream(wordfile));
    }

   /**
    * Convert the report to word
    * @param  wordfilePath  the string path of the file to save in.
    * @throws IOException if any io exceptions.
    */
    public WordExporter(String wordfilePath) throws IOException {
       // Chains through the File constructor, so a relative path is resolved against the working
       // directory.
       this(new File(wordfilePath));
    }

    /**
     * Convert the report to word.
     * @param report the report to export.
     * @param fitSession the session id, not used here.
     * @throws Exception if any exceptions.
     */
    public void exportReport(Report report, String fitSession) throws Exception {
        // The session id is ignored; the pages come from the report's own page iterator and go
        // through the iterator overload below.
        exportReport(report.generateReportPageIterator());
    }
    
    /**
     * create a word format Cell from the CellPaintElement
     * 创建一个word 格式的Cell
     * @param cellPaintElement 源 CellPaintElement
     * @param rowHeight Cell 的行高
     * @return Word Cell 
     * @throws Exception 如果文字绘制、布局、样式错误，说明绘制错误需要抛出的异常
     */
    public Cell createCellFromCellPaintElement(CellPaintElement cellPaintElement, float rowHeight) throws Exception {
        // A cell with a null value keeps this empty cell, but it still gets spans and style
        // applied below.
        RtfCell rtfCell = new RtfCell();
        Style style = cellPaintElement.getStyle();
        Object value = cellPaintElement.getValue();
        if (value != null) {
            if (value instanceof Painter) {
                // Drawn content is rasterized at 96.5 percent of the paint rectangle's width and
                // at its full height; a 100 by 20 rectangle gives a 96 by 20 image after the int
                // cast. A width or height that casts to zero makes the BufferedImage constructor
                // throw.
                double width = cellPaintElement.getPaintRectangle().getWidth() * 9.65D / 10D;
                double height = cellPaintElement.getPaintRectangle().getHeight();
                BufferedImage bufImage = new BufferedImage((int)width, (int)height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = bufImage.createGraphics();
                ((Painter)value).paint(g2d, width, height, style);
                g2d.dispose();
                value = bufImage;
            } else if (value instanceof UploadedImage) {
                double width = cellPaintElement.getPaintRectangle().getWidth() * 9.65D / 10D;
                double height = cellPaintElement.getPaintRectangle().getHeight();
                BufferedImage bufImage = new BufferedImage((int)width, (int)height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = bufImage.createGraphics();
                // Uses the same size rule as painters; the uploaded image is laid out with the
                // style's image layout.
                GraphHelper.paintImage(g2d, (int)width, (int)height, ((UploadedImage)value).getImage(), style, style.getImageLayout(), -1, -1);
                g2d.dispose();
                value = bufImage;
            }
            // Reached by rasterized painters, uploaded images and values that were already a
            // java.awt.Image. Each is PNG-encoded and embedded at its pixel size, so the
            // three-quarter scaling used for text and pages does not apply here.
            if (value instanceof Image) {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                Image image = (Image)value;
                BaseUtils.writeImage(image, "png", bout);
                com.lowagie.text.Image rtfImage = com.lowagie.text.Image.getInstance(bout.toByteArray());
                float imageWidth = image.getWidth(null);
                float imageHeight = image.getHeight(null);
                rtfImage.scaleAbsoluteWidth(imageWidth);
                rtfImage.scaleAbsoluteHeight(imageHeight);
                rtfCell = new RtfCell(rtfImage);
            } else {
                // Any other value is formatted with the style's format, and the leading is the row
                // height the caller passed in, which is already scaled.
                String text = PaintUtil.valueToText(value, style.getFormat());
                Paragraph pa = new Paragraph(new Chunk(text, convertFRFontToSmallFont(style.getFRFont())));
                pa.setLeading(rowHeight);
                rtfCell = new RtfCell(pa);
            }
        }
        // Spans are set after the cell may have been replaced by an image or text cell, so they
        // apply to whichever cell is returned.
        rtfCell.setColspan(cellPaintElement.getColumnSpan());
        rtfCell.setRowspan(cellPaintElement.getRowSpan());
        applyStyleToRtfCell(rtfCell, style);
        return rtfCell;
    }
    
    private void applyStyleToRtfCell(RtfCell rtfCell, Style style) {
        // The background must be null or a ColorBackground, since any other background type fails
        // this cast. A null background leaves the cell without a background colour.
        ColorBackground colorBackground = (ColorBackground) style.getBackground();
        if (colorBackground != null) {
        	rtfCell.setBackgroundColor(colorBackground.getColor());
        }
        RtfBorderGroup rtfBorderGroup = new RtfBorderGroup();
        // a missing border is drawn as a thin white line
        if (style.getBorderTop() != Constants.LINE_NONE) {
        	// Border width comes from the line style, and colour from the matching side colour of
        	// the style.
        	rtfBorderGroup.addBorder(Rectangle.TOP, RtfBorder.BORDER_SINGLE, GraphHelper.getLineStyleSize(style.getBorderTop()), style.getBorderTopColor());
        } else {
            rtfBorderGroup.addBorder(Rectangle.TOP, RtfBorder.BORDER_SINGLE, 1.0f, Color.WHITE);
        }
        if (style.getBorderLeft() != Constants.LINE_NONE) {
        	rtfBorderGroup.addBorder(Rectangle.LEFT, RtfBorder.BORDER_SINGLE, GraphHelper.getLineStyleSize(style.getBorderLeft()), style.getBorderLeftColor());
        } else {
        	rtfBorderGroup.addBorder(Rectangle.LEFT, RtfBorder.BORDER_SINGLE, 1.0f, Color.WHITE);
        }
        if (style.getBorderBottom() != Constants.LINE_NONE) {
        	rtfBorderGroup.addBorder(Rectangle.BOTTOM, RtfBorder.BORDER_SINGLE, GraphHelper.getLineStyleSize(style.getBorderBottom()), style.getBorderBottomColor());
        } else {
        	rtfBorderGroup.addBorder(Rectangle.BOTTOM, RtfBorder.BORDER_SINGLE, 1.0f, Color.WHITE);
        }
        if (style.getBorderRight() != Constants.LINE_NONE) {
        	rtfBorderGroup.addBorder(Rectangle.RIGHT, RtfBorder.BORDER_SINGLE, GraphHelper.getLineStyleSize(style.getBorderRight()), style.getBorderRightColor());
        } else {
        	rtfBorderGroup.addBorder(Rectangle.RIGHT, RtfBorder.BORDER_SINGLE, 1.0f, Color.WHITE);
        }
        rtfCell.setBorders(rtfBorderGroup);
        
        // style alignments: 0 center, 1 top, 2 left, 3 bottom, 4 right
        int horizontalAlignment = style.getHorizontalAlignment();
        // Horizontal and vertical values outside the matched constants leave the cell's alignment
        // unchanged.
        if (horizontalAlignment == Constants.LEFT) {
        	rtfCell.setHorizontalAlignment(RtfCell.ALIGN_LEFT);
        } else if (horizontalAlignment == Constants.CENTER) {
        	rtfCell.setHorizontalAlignment(RtfCell.ALIGN_CENTER);
        } else if (horizontalAlignment == Constants.RIGHT) {
        	rtfCell.setHorizontalAlignment(RtfCell.ALIGN_RIGHT);
        }
        
        int verticalAlignment = style.getVerticalAlignment();
        if(verticalAlignment == Constants.TOP) {
        	rtfCell.setVerticalAlignment(RtfCell.ALIGN_TOP);
        } else if(verticalAlignment == Constants.CENTER) {
        	rtfCell.setVerticalAlignment(RtfCell.ALIGN_MIDDLE);
        } else if(verticalAlignment == Constants.BOTTOM) {
        	rtfCell.setVerticalAlignment(RtfCell.ALIGN_BOTTOM);
        }
    }
    
    private Font convertFRFontToSmallFont(FRFont frFont) {
       Font  smallFont = new Font();
       smallFont.setColor(frFont.getForeground()) ;
       // Report font sizes are scaled by three quarters, the same factor used for page size and
       // margins; a 12 point font becomes 9.
       smallFont.setSize(frFont.getSize() * 0.75f);
       smallFont.setFamily(frFont.getFamily());
       smallFont.setStyle(frFont.getStyle());
       return smallFont;
    }
    
    /**
     * Convert the report to word stream.<br>
     * @param reportPageIterator a {@link bof.complexreport.report.ReportPage} Iterator.
     * @throws IOException if an io exception.
     * @throws Exception if any exception.
     */
    @Override
    public void exportReport(Iterator reportPageIterator) throws Exception {
        // Each report page becomes a page of this single RTF document, which is written to the
        // exporter's stream as it is built.
        Document document = new Document();
        RtfWriter2.getInstance(document, getOutputStream());
        document.open();

        while(reportPageIterator.hasNext()) {
            ReportPage reportPage = (ReportPage)reportPageIterator.next();
            // A null page adds nothing, but the page break below still follows it when more pages
            // remain.
            if(reportPage != null) {
                // Page width, height and margins are scaled by three quarters; an 800 by 1000 page
                // becomes 600 by 750.
                float reportWidth = (float)reportPage.getWidth() * 3f / 4f;
                float reportHeight = (float)reportPage.getHeight() * 3f / 4f;
                Rectangle rectangle = new Rectangle(reportWidth, reportHeight);
                document.setPageSize(rectangle);
                document.setMargins(((float)reportPage.getMarginLeft() * 3f / 4f), ((float)reportPage.getMarginRight() * 3f / 4f),
                    ((float)reportPage.getMarginTop() * 3f / 4f), ((float)reportPage.getMarginBottom() * 3f / 4f));
                int paintElementCount = reportPage.getPaintElementCount();
                // A page without paint elements gets no table, so its document page stays empty.
                if (paintElementCount != 0) {
                    // The table grid has one column per column width and one row per row height.
                    int cols = reportPage.getColumnWidthArray().length;
                    int rows = reportPage.getRowHeightArray().length;
                    Table table = new Table(cols, rows);
                    table.setBorderColor(Color.WHITE);
                    table.setAlignment(4);
                    table.setPadding(2);
                    double[] columnWidthArrayDouble = reportPage.getColumnWidthArray();
                    double width = 0;
                    for (int col = 0; col < columnWidthArrayDouble.length; col++) {
                    	width += columnWidthArrayDouble[col];
                    }
                    // Table width is the sum of column widths times 0.15, so widths 100 and 200
                    // give 45. setWidths then gives relative column widths from the raw values.
                    table.setWidth((float)width*0.15f);
                    float[] columnWidthArrayFloat = new float[columnWidthArrayDouble.length];
                    for (int col = 0; col < columnWidthArrayDouble.length; col++) {
                    	columnWidthArrayFloat[col] = (float)columnWidthArrayDouble[col];
                    }
                    table.setWidths(columnWidthArrayFloat);
                    // 行高
                    double[] rowHeightArrayDouble = reportPage.getRowHeightArray();
                    float[] rowHeightArrayFloat = new float[rowHeightArrayDouble.length];
                    for (int row = 0; row < rowHeightArrayDouble.length; row++) {
                    	rowHeightArrayFloat[row] = (float)rowHeightArrayDouble[row];
                    }

                    int cellListSize = reportPage.getPaintElementCount();
                    // Blank cells use the context's default style and font.
                    Style defaultStyle = FRContext.getFRContext().getDefaultValues().getStyle();
                    // 空白 Cell
                    RtfCell rtfCell = null;
                    // rtfCell holds the blank run being built, lastC is its first column and
                    // columnSpan counts the adjacent uncovered columns it spans.
                    int lastC = 0;
                    int columnSpan = 1;
                    boolean isCellContainContent = false; 
                    for (int r = 0; r < rowHeightArrayDouble.length; r++) {
                        for (int c = 0; c < columnWidthArrayFloat.length; c++) {
                            isCellContainContent = false; 
                            // Every grid position scans all paint elements, so cost grows with
                            // rows times columns times elements.
                            for (int index = 0; index < cellListSize; index++) {
                                // 先确定Cell 是否是有内容 的Cell 
                                PaintElement paintElement = reportPage.getPaintElement(index);
                                if (paintElement instanceof CellPaintElement) {
                                    CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
                                    if (ReportUtils.contains(cellPaintElement.getColumn(), cellPaintElement.getRow(), cellPaintElement.getColumnSpan(), 
                                            cellPaintElement.getRowSpan(), c, r)) {
                                        isCellContainContent = true;
                                        break;
                                    }
                                }
                            }
                            // A covered position ends the pending blank run, which is added at its
                            // start column with the counted span.
                            if (isCellContainContent){
                                if (rtfCell != null) {
                                    rtfCell.setColspan(columnSpan);
                                    table.addCell(rtfCell, r, lastC);
                                    rtfCell = null;
                                }
                                continue;
                            } else {
                                if(rtfCell == null) {
                                    FRFont frFont = defaultStyle.getFRFont();
                                    // Spacing for the blank paragraph is the row height times 3/4
                                    // times 9/10, so a row 20 high gives 13.5.
                                    Paragraph pa = new Paragraph(rowHeightArrayFloat[r]*3f/4f * 9f/10f, "   ", convertFRFontToSmallFont(frFont));
                                    // 为空白的Cell 创造一个 RtfCell
                                    rtfCell = new RtfCell(pa);
                                    rtfCell.setBorderWidth(1f);
                                    applyStyleToRtfCell(rtfCell, defaultStyle);
                                    lastC = c;
                                    columnSpan = 1;
                                } 
                                else {
                                    columnSpan++;
                                }
                            }
                        }
                        // Flushes a run that reaches the row end, so runs never cross rows. With
                        // five columns and only column 2 covered, this gives a blank cell at
                        // column 0 spanning 2 and one at column 3 spanning 2.
                        if (rtfCell != null) {
                            rtfCell.setColspan(columnSpan);
                            table.addCell(rtfCell, r, lastC);
                            rtfCell = null;
                        }
                    }
                    // 把有的 Cell 加上,把空白的Cell 覆盖上去
                    for (int index = 0; index < cellListSize; index++) {
                        // Content cells are added in a second pass, after every blank run is in
                        // the table. Each goes at its own row and column, with that row's height
                        // scaled by 3/4 and 9/10 as leading.
                        PaintElement paintElement = reportPage.getPaintElement(index);
                        if (paintElement instanceof CellPaintElement) {
                            CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
                            int row = cellPaintElement.getRow();
                            int column = cellPaintElement.getColumn();
                            Cell cell = createCellFromCellPaintElement(cellPaintElement, rowHeightArrayFloat[row]*3f/4f * 9f/10f);
                            table.addCell(cell, row, column);
                        }
                    }
                    document.add(table);
                }
            }
            // A page break is inserted only between pages, so no empty page trails the last one.
            if (reportPageIterator.hasNext()) {
                document.newPage();
            }
        }
        if (document != null) {
            document.close();
        }
        // The underlying stream is closed after the document, so the caller's stream cannot be
        // written to afterwards.
        getOutputStream().close();
    }    
}
