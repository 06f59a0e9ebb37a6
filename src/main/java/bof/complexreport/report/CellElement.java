package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Painter;
import bof.complexreport.base.Style;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.background.ImageBackground;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.serializable.ImageSerializable;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.impl.NameMap;
import bof.complexreport.report.cellElement.BarcodeAttr;
import bof.complexreport.report.cellElement.CellEditorDef;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.CellGroupAttr;
import bof.complexreport.report.cellElement.CellWriteAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.cellElement.NumberCellEditorDef;
import bof.complexreport.report.core.UploadedImage;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.highlight.HighlightGroup;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.io.xml.SynchronizedStyleList;
import bof.complexreport.report.painter.ImagePainter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.ExpandSerial;
import bof.complexreport.report.write.Note;

import com.galtanor.managereport.freereport.tabitem.CellTabItem;
import com.galtanor.managereport.metricreport.FreeReportBaseBinding;
import com.galtanor.managereport.metricreport.reportinfo.ReportInfo;
import com.galtanor.managereport.metricreport.summary.SummaryInfo;
import com.galtanor.managereport.metricreport.summary.SynchronizedSummaryList;
import com.galtanor.managereport.util.CellElementOperation;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstraction of an individual cell in a cell element table.
 * <p>
 * {@link Style}
 */
public class CellElement implements Cloneable, Serializable {

	/** column position of the cell element. */
	private int column;

	/** row position of the cell element. */
	private int row;
	
	/**
	 * Not set in the constructor, so this starts at 0 until a setter assigns it.
	 */
	private int paintColumnSpan;
	
	private int paintRowSpan;
	
	private int originalPaintColumnSpan;
	
	private int originalPaintRowSpan;
	
	private boolean showPage = false;
	

	/** columnSpan of the cell element. */
	private int columnSpan;

	/** rowSpan of the cell element. */
	private int rowSpan;

	
	/** name of the cell element. */
	private String name;

	/** value of the cell element. */
	private transient Object value = null;

	/** style of the cell element. */
	private Style style;

	/** hyperlink of the cell element. */
	private Hyperlink hyperlink;

	/* the highlight of the cell element. */
	private HighlightGroup highlightGroup;

	/* the attribute map of the cell element. */
	private Map map;

	/* the barcode attribute of the cell element. */
	private BarcodeAttr barcodeAttr;

	/** the cell GUI attribute of the cell element. */
	private CellGUIAttr cellGUIAttr;

	/** the cell group attribute of the cell element. */
	private CellGroupAttr cellGroupAttr;

	/** the cell expand attribute of the cell element. */
	private CellExpandAttr cellExpandAttr;

	/** the cell write attribute of the cell element. */
	private CellWriteAttr cellWriteAttr;

	/* Is page before row. */
	private boolean pageBeforeRow;

	/* Is page after row. */
	private boolean pageAfterRow;

	/* Is page before column. */
	private boolean pageBeforeColumn;

	/* Is page after column. */
	private boolean pageAfterColumn;

	/* Has re paging. */
	private boolean repage;

	/** Is repeat cell. */
	private boolean repeat;

	/** The Script bound in the cell element */
	private String script;

	private Note note;

	/* Is private style. */
	private boolean isPrivateStyle;

	/** The summary info in the cell element */
	private SummaryInfo summaryInfo;
	
	public CellTabItem tabItem;
	
    private ReportInfo reportInfo;
	
	/**
	 * The constructor of cell element.
	 */
	public CellElement() {
		this(0, 0);
	}

	/**
	 * the constructor of cell element.
	 * 
	 * @param column
	 *            Int, the column of this component.
	 * @param row
	 *            Int, the row of this component.
	 */
	public CellElement(int column, int row) {
		this(column, row, "");
	}

	/**
	 * the constructor of cell element.
	 * 
	 * @param column
	 *            Int, the column of this component.
	 * @param row
	 *            Int, the row of this component.
	 * @param value
	 *            Object, the object this component contains.
	 */
	public CellElement(int column, int row, Object value) {
		this(column, row, 1, 1, value);
	}

	/**
	 * the constructor of cell element.
	 * 
	 * @param column
	 *            Int, the column of this component.
	 * @param row
	 *            Int, the row of this component.
	 * @param value
	 *            Object, the object this component contains.
	 */
	public CellElement(int column, int row, int columnSpan, int rowSpan,
			Object value) {
		// Every field is first reset to its default and only then set through the setters. Order
		// matters: cellExpandAttr must already be null when setValue runs, so a DSColumn or
		// ExpandSerial value gets a fresh CellExpandAttr.
		this.column = 0;
		this.row = 0;
		this.columnSpan = 1;
		this.rowSpan = 1;
		this.name = null;
		this.value = null;
		this.style = Style.DEFAULT_STYLE;
		this.hyperlink = null;
		this.highlightGroup = null;
		this.map = null;
		this.barcodeAttr = null;
		this.cellGUIAttr = null;
		this.cellGroupAttr = null;
		this.cellExpandAttr = null;
		this.cellWriteAttr = null;
		this.pageBeforeRow = false;
		this.pageAfterRow = false;
		this.pageBeforeColumn = false;
		this.pageAfterColumn = false;
		this.repage = false;
		// Repeat defaults to true, so writeXML only writes the repeat attribute when it is false,
		// and readXML leaves it true when the attribute is absent.
		this.repeat = true;
		this.script = null;
		this.note = null;
		this.isPrivateStyle = false;

		setRow(row);
		setColumn(column);
		setColumnSpan(columnSpan);
		setRowSpan(rowSpan);
		setValue(value);
		// Passing null leaves the shared Style.DEFAULT_STYLE in place with isPrivateStyle false,
		// so the first getStyle call clones it before anyone can change it.
		setStyle(null);
		isDataArea = false;
		isStaticArea = false;
		dataFormat = "";
		
		showPage = false;
	}

	/**
	 * get the column of the cell element.
	 * 
	 * @return int, the column position
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * set the column position of the cell element.
	 * 
	 * @param c
	 *            the column position
	 */
	public void setColumn(int c) {
		column = c;
	}

	/**
	 * get the row position of the cell element.
	 * 
	 * @return int, the row position
	 */
	public int getRow() {
		return row;
	}

	/**
	 * set the row position of the cell element.
	 * 
	 * @param r
	 *            the row position
	 */
	public void setRow(int r) {
		row = r;
	}

	/**
	 * get the int value of columnSpan property of the cell element.
	 * 
	 * @return int
	 */
	public int getColumnSpan() {
		return columnSpan;
	}

	/**
	 * set the columnSpan value of the cell element.
	 * 
	 * @param columnSpan
	 */
	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	/**
	 * get the rowSpan value of the cell element.
	 * 
	 * @return the RowSpan.
	 */
	public int getRowSpan() {
		return rowSpan;
	}

	/**
	 * set the rowSpan value of the cell element.
	 * 
	 * @param rowSpan
	 *            the RowSpan.
	 */
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	/**
	 * the name of the cell element.
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the name of the cell element.
	 * 
	 * @param n
	 *            the name
	 */
	public void setName(String n) {
		name = n;
	}

	/**
	 * get the value of the cell element, it could be String or Formula, Image.
	 * 
	 * @return Object
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * set the value of the cell element, it could be String or Formula, Image,
	 * etc.
	 * 
	 * @param v
	 *            the value
	 */
	public void setValue(Object v) {
		// A DSColumn or ExpandSerial value creates a CellExpandAttr only if none exists, so an
		// existing expand direction is kept. Any other value leaves the current attribute
		// untouched.
		value = v;
		if ((v instanceof DSColumn) || (v instanceof ExpandSerial)) {
			if (cellExpandAttr == null) {
				cellExpandAttr = new CellExpandAttr();
			}
		}
	}

	/**
	 * get the style of this cell element, making it a private copy first.
	 * 
	 * @return the style
	 */
	public Style getStyle() {
		// This is copy-on-write. A shared style, or one read from the per-thread style list, is
		// cloned once and flagged private. Later calls return that same private instance, so
		// callers may mutate the result without touching other cells.
		if ((style != null) && isPrivateStyle) {
		} else {
			if (style == null) {
				style = Style.DEFAULT_STYLE;
			}

			try {
				style = (Style) style.clone();
			} catch (CloneNotSupportedException exp) {
				exp.printStackTrace();
			}
			isPrivateStyle = true;
		}
		return style;
	}

	/**
	 * Set the style for the cell element.
	 * 
	 * @param style
	 *            the new style.
	 */
	public void setStyle(Style style) {
		// A non-null style is flagged private and is not copied. The caller's object becomes this
		// cell's own style, and later changes made through getStyle reach it directly.
		this.style = style;
		if (this.style == null) {
			this.style = Style.DEFAULT_STYLE;
			isPrivateStyle = false;
		} else {
			isPrivateStyle = true;
		}
	}

	/**
	 * Returns the field without the private-copy step. The result may be the shared default or a
	 * shared list style, so it must not be mutated.
	 */
	public Style _getStyleWithoutClone() {
		return style;
	}

	/**
	 * get the hyperlink in this cell element.
	 * 
	 * @return the hyperlink
	 */
	public Hyperlink getHyperlink() {
		return hyperlink;
	}

	/**
	 * set the hyperlink for the cell element.
	 * 
	 * @param l
	 *            the hyperlink.
	 */
	public void setHyperlink(Hyperlink l) {
		hyperlink = l;
	}

	/**
	 * get the highlight in this cell element.
	 * 
	 * @return the highlight
	 */
	public HighlightGroup getHighlightGroup() {
		return highlightGroup;
	}

	/**
	 * set the highlight for the cell element.
	 * 
	 * @param l
	 *            the highlight.
	 */
	public void setHighlightGroup(HighlightGroup l) {
		highlightGroup = l;
	}

	/**
	 * get the Attribute map in this cell element.
	 * 
	 * @return the map
	 */
	public Map getMap() {
		return map;
	}

	/**
	 * set the attribute map for the cell element.
	 * 
	 * @param m
	 *            the attribute map.
	 */
	public void setMap(Map m) {
		map = m;
	}

	/**
	 * get the barcode attribute in this cell element.
	 * 
	 * @return the barcode attribute
	 */
	public BarcodeAttr getBarcodeAttr() {
		return barcodeAttr;
	}

	/**
	 * set the barcode attribute for the cell element.
	 * 
	 * @param b
	 *            the barcode attribute.
	 */
	public void setBarcodeAttr(BarcodeAttr b) {
		barcodeAttr = b;
	}

	/**
	 * get the CellGUIAttr in this cell element.
	 * 
	 * @return the CellGUIAttr
	 */
	public CellGUIAttr getCellGUIAttr() {
		return cellGUIAttr;
	}

	/**
	 * set the CellGUIAttr for the cell element.
	 * 
	 * @param cellGUIAttr
	 *            the CellGUIAttr.
	 */
	public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
		this.cellGUIAttr = cellGUIAttr;
	}

	/**
	 * get the CellGroupAttr in this cell element.
	 * 
	 * @return the CellGroupAttr
	 */
	public CellGroupAttr getCellGroupAttr() {
		return cellGroupAttr;
	}

	/**
	 * set the CellGroupAttr for the cell element.
	 * 
	 * @param cellGroupAttr
	 *            the CellGroupAttr.
	 */
	public void setCellGroupAttr(CellGroupAttr cellGroupAttr) {
		this.cellGroupAttr = cellGroupAttr;
	}

	/**
	 * get the CellExpandAttr in this cell element.
	 * 
	 * @return the CellExpandAttr
	 */
	public CellExpandAttr getCellExpandAttr() {
		return cellExpandAttr;
	}

	/**
	 * set the CellExpandAttr for the cell element.
	 * 
	 * @param cellExpandAttr
	 *            the CellExpandAttr.
	 */
	public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
		this.cellExpandAttr = cellExpandAttr;
	}

	/**
	 * get the CellWriteAttr in this cell element.
	 * 
	 * @return the CellWriteAttr
	 */
	public CellWriteAttr getCellWriteAttr() {
		return cellWriteAttr;
	}

	/**
	 * set the CellWriteAttr for the cell element.
	 * 
	 * @param cellWriteAttr
	 *            the CellWriteAttr.
	 */
	public void setCellWriteAttr(CellWriteAttr cellWriteAttr) {
		this.cellWriteAttr = cellWriteAttr;
	}

	/**
	 * is page after column.
	 * 
	 * @return boolean
	 */
	public boolean isPageAfterColumn() {
		return pageAfterColumn;
	}

	/**
	 * set this cell element is page after column.
	 * 
	 * @param pageAfterColumn
	 *            boolean.
	 */
	public void setPageAfterColumn(boolean pageAfterColumn) {
		this.pageAfterColumn = pageAfterColumn;
	}

	/**
	 * is page after row.
	 * 
	 * @return boolean
	 */
	public boolean isPageAfterRow() {
		return pageAfterRow;
	}

	/**
	 * set this cell element is page after row.
	 * 
	 * @param pageAfterRow
	 *            boolean.
	 */
	public void setPageAfterRow(boolean pageAfterRow) {
		this.pageAfterRow = pageAfterRow;
	}

	/**
	 * is page before column.
	 * 
	 * @return boolean
	 */
	public boolean isPageBeforeColumn() {
		return pageBeforeColumn;
	}

	/**
	 * set this cell element is page before column.
	 * 
	 * @param pageBeforeColumn
	 *            boolean.
	 */
	public void setPageBeforeColumn(boolean pageBeforeColumn) {
		this.pageBeforeColumn = pageBeforeColumn;
	}

	/**
	 * is page before row.
	 * 
	 * @return boolean
	 */
	public boolean isPageBeforeRow() {
		return pageBeforeRow;
	}

	/**
	 * set this cell element is page before row.
	 * 
	 * @param pageBeforeRow
	 *            boolean.
	 */
	public void setPageBeforeRow(boolean pageBeforeRow) {
		this.pageBeforeRow = pageBeforeRow;
	}

	/**
	 * Has repaging.
	 * 
	 * @return boolean
	 */
	public boolean isRepage() {
		return repage;
	}

	/**
	 * set this cell element repage.
	 * 
	 * @param repage
	 *            boolean.
	 */
	public void setRepage(boolean repage) {
		this.repage = repage;
	}

	/**
	 * is repeat.
	 * 
	 * @return boolean
	 */
	public boolean isRepeat() {
		return repeat;
	}

	/**
	 * set this cell element is repeat.
	 * 
	 * @param repeat
	 *            boolean.
	 */
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	/**
	 * get script in the cell element.
	 * 
	 * @return script.
	 */
	
	public String getScript() {
		return script;
	}

	/**
	 * set script in the cell element.
	 * 
	 * @param script.
	 *            Script.
	 */
	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * get note in the cell element.
	 * 
	 * @return Note
	 */
	public Note getNote() {
		return note;
	}

	/**
	 * set note in the cell element.
	 * 
	 * @param note
	 *            Note.
	 */
	public void setNote(Note note) {
		this.note = note;
	}

	/**
	 * get summary info in the cell element.
	 * 
	 * @return SummaryInfo
	 */
	public SummaryInfo getSummaryInfo() {
		return summaryInfo;
	}

	/**
	 * set summary info in the cell element.
	 * 
	 * @param summaryInfo
	 *            SummaryInfo.
	 */
	public void setSummaryInfo(SummaryInfo summaryInfo) {
		this.summaryInfo = summaryInfo;
	}

	public ReportInfo getReportInfo() {
		return reportInfo;
	}

	public void setReportInfo(ReportInfo reportInfo) {
		this.reportInfo = reportInfo;
	}

	/**
	 * get the final column span value of the cell element.
	 * 
	 * @return paintColumnSpan int.
	 */
	public int getPaintColumnSpan() {
		return paintColumnSpan;
	}

	public void setPaintColumnSpan(int paintColumn) {
		this.paintColumnSpan = paintColumn;
	}

	/**
	 * get the final row span value of the cell element.
	 * 
	 * @return paintRowSpan int.
	 */
	public int getPaintRowSpan() {
		return paintRowSpan;
	}

	public void setPaintRowSpan(int paintRow) {
		this.paintRowSpan = paintRow;
	}

	/**
	 * get the original final column span value of the cell element.
	 * 
	 * @return OriginalPaintColumnSpan int.
	 */
	public int getOriginalPaintColumnSpan() {
		return originalPaintColumnSpan;
	}

	/**
	 * set the original final column span value of the cell element.
	 * 
	 * @param finalPaintColumnSpan
	 *            the final column span value.
	 */
	public void setOriginalPaintColumnSpan(int finalPaintColumnSpan) {
		this.originalPaintColumnSpan = finalPaintColumnSpan;
	}

	/**
	 * get the original final row span value of the cell element.
	 * 
	 * @return OriginalPaintRowSpan int.
	 */
	public int getOriginalPaintRowSpan() {
		return originalPaintRowSpan;
	}

	/**
	 * set the original final row span value of the cell element.
	 * 
	 * @param finalPaintRowSpan
	 *            the final row span value.
	 */
	public void setOriginalPaintRowSpan(int finalPaintRowSpan) {
		this.originalPaintRowSpan = finalPaintRowSpan;
	}

	/**
	 * paint the contents in this cell element.
	 * 
	 * @param g
	 *            the graphics.
	 * @param width
	 *            the cell element width.
	 * @param height
	 *            the cell element height.
	 */
	public void paintContent(Graphics g, double width, double height) {
		// The background is painted first and the content over it. A null value paints only the
		// background.
		PaintUtil.paintBackground(g, width, height, style);
		if (value == null) {
			return;
		}
		if (value instanceof String || value instanceof Number) {
			paintString(g, width, height);
		} else if (value instanceof Image) {
			// The width and height are truncated to int for image painting, so 99.9 becomes 99.
			GraphHelper.paintImage(g, (int) width, (int) height, (Image) value,
					style, style.getImageLayout(), -1, -1);
		} else if (value instanceof UploadedImage) {
			GraphHelper.paintImage(g, (int) width, (int) height,
					((UploadedImage) value).getImage(), style, style
							.getImageLayout(), -1, -1);
		} else if (value instanceof DSColumn || value instanceof ExpandSerial) {
			paintString(g, width, height);
		} else if (value instanceof Painter) {
			((Painter) value).paint(g, width, height, style);
		} else {
			paintString(g, width, height);
		}

		// cells bound to report data get an overlay image
		if (getValue() != null) {
			if (getValue() instanceof FreeReportBaseBinding) {
				PaintUtil.paintBackground(g, width, height, poitBackground);
			}
		}
	}

	/**
	 * paint the String in this cell element.
	 * 
	 * @param g
	 *            the graphics.
	 * @param width
	 *            the cell element width.
	 * @param height
	 *            the cell element height.
	 */
	private void paintString(Graphics g, double width, double height) {
		Graphics2D g2d = (Graphics2D) g;
		boolean isNumber = false;
		Object value = this.getValue();
		// A Formula counts as numeric only when its computed result is a Number. The flag is
		// passed to the painter along with the text.
		if (value instanceof Number
				|| (value instanceof Formula && ((Formula) value).getResult() instanceof Number)) {
			isNumber = true;
		}
		// The default-values style is a fallback for a null field. The constructor and readXML
		// normally leave the field non-null.
		Style tmpStyle = this.style;
		if (tmpStyle == null) {
			FRContext frContext = FRContext.getFRContext();
			tmpStyle = frContext.getDefaultValues().getStyle();
		}

		String text = PaintUtil.valueToText(value, tmpStyle.getFormat());
		if ((cellExpandAttr != null)
				&& ((this.value instanceof DSColumn) || (this.value instanceof ExpandSerial))) {
			// prefix an arrow showing the expand direction
			if (cellExpandAttr.getDirection() == 0) {
				text = "\u2193" + text;
			} else if (cellExpandAttr.getDirection() == 1) {
				text = "\u2192" + text;
			}
		}

		// A barcode is drawn only when the whole text is one or more digits. Empty text or text
		// with any other character falls back to plain string painting, even when barcodeAttr is
		// set.
		if ((barcodeAttr != null) && text.matches("\\d+")) {
			PaintUtil
					.paintBarcode(g2d, width, height, text, tmpStyle,
							barcodeAttr);
		} else {
			PaintUtil.paintCellStyleString(g2d, width, height, text, tmpStyle,
					isNumber);
		}
	}

	/**
	 * paint the border of this cell element.
	 * 
	 * @param g
	 *            the graphics.
	 * @param width
	 *            the cell element width.
	 * @param height
	 *            the cell element height.
	 */
	public void paintBorder(Graphics g, double width, double height) {
		PaintUtil.paintBorder(g, width, height, style);
	}

	/**
	 * get the preferred width of the cell element.
	 * 
	 * @param columnWidth
	 *            the column width.
	 */
	public double getPreferredWidth(int columnWidth) {
		// A Formula is measured by its result, not by the formula itself. The columnWidth argument
		// does not affect the result.
		Object value = getValue();
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
		}
		String text = PaintUtil.valueToText(value, style.getFormat());
		FRFont frFont = style.getFRFont();
		FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
		// Four pixels of padding are added to the text width. For example, text measuring 50
		// pixels gives a preferred width of 54.
		return cellFM.stringWidth(text) + 4;
	}

	/**
	 * get the preferred height of the cell element.
	 * 
	 * @param columnWidth
	 *            the column width.
	 */
	public double getPreferredHeight(int columnWidth) {
		return PaintUtil.analyzeCellElementPreferredHeight(this, columnWidth);
	}

	/**
	 * read the cell element xml data.
	 * 
	 * @param element
	 *            the node element.
	 */
	public void readXML(Element element) {
		String tmpVal = null;
		// Attributes on the cell element are read before the child elements. A child Location
		// element is processed later, so its values override c, r, cs and rs. Any non-numeric
		// value makes Integer.parseInt throw.
		if ((tmpVal = BaseUtils.getAttrValue(element, "c")) != null) {
			setColumn(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "r")) != null) {
			setRow(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "cs")) != null) {
			setColumnSpan(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "rs")) != null) {
			setRowSpan(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "s")) != null) {
			// "s" is an index into the style list held for the current thread. That list must be
			// filled on the same thread before cells are read.
			SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList
					.getSynchronizedStyleList(Thread.currentThread());
			setStyle(synchronizedStyleList.getStyle(Integer.parseInt(tmpVal)));
		} 
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "smt")) != null) {
			SynchronizedSummaryList synchronizedSummaryList = SynchronizedSummaryList
			.getSynchronizedSummaryList(Thread.currentThread());
			setSummaryInfo(synchronizedSummaryList.getSummaryInfo(Integer.parseInt(tmpVal)));
		}
		
        if ((tmpVal = BaseUtils.getAttrValue(element, "da")) != null) {
        	if (tmpVal.equals("true")){
        		setDataArea(true);
        	}
			// getStyle here clones the style before the default data-area background is applied.
			// The background is set whenever the attribute is present and the style has none,
			// regardless of whether the value is "true".
			if(this.getStyle().getBackground() == null){
				CellElementOperation.setDataAreaBackgroup(this); 
			}
		}

        if ((tmpVal = BaseUtils.getAttrValue(element, "sa")) != null) {
        	if (tmpVal.equals("true")){
        		setStaticArea(true);
        	}
			// As with "da", the static-area background is applied whenever the attribute is
			// present and the style has no background.
			if(this.getStyle().getBackground() == null){
				CellElementOperation.setStaticDataAreaBackgroup(this); 
			}			
		}
		
		// read the cell contents.
		NodeList nodeList = element.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				// A later Object element replaces the value from an earlier one. After the loop,
				// an ImagePainter value is unwrapped.
				if ("Object".equals(name) || name.equals("O")) {
					Object value = ReportXMLUtils.readObject(tmpElem, true, this);
					setValue(value);
				} else if (name.equals("Name")) {
					// the name.
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setName(tmpVal);
					}
				} else if ("Style".equals(name) || name.equals("CellStyle")) {
					// the style.
					style = ReportXMLUtils.readStyle(tmpElem);
				} else if ("Hyperlink".equals(name)) {
					setHyperlink(ReportXMLUtils.readHyperlink(tmpElem));
				} else if ("TabItem".equals(name)) {
					setTabItem(ReportXMLUtils.readTabItem(tmpElem));
				} else if ("HighlightList".equals(name)) {
					setHighlightGroup(ReportXMLUtils.readHighlightList(tmpElem));
				} else if ("BarcodeAttr".equals(name)) {
					// Barcode attribute.
					barcodeAttr = new BarcodeAttr();
					barcodeAttr.readXML(tmpElem);
				} else if ("CellGUIAttr".equals(name)) {
					// the cell GUI attribute.
					cellGUIAttr = new CellGUIAttr();
					cellGUIAttr.readXML(tmpElem);
				} else if ("CellGroupAttr".equals(name)) {
					// the cell group attribute.
					cellGroupAttr = new CellGroupAttr();
					cellGroupAttr.readXML(tmpElem);
				} else if ("CellExpandAttr".equals(name)) {
					// the cell expand attribute.
					cellExpandAttr = new CellExpandAttr();
					cellExpandAttr.readXML(tmpElem);
					setCellExpandAttr(cellExpandAttr);
				} else if ("CellWriteAttr".equals(name)) {
					// the cell write attribute.
					cellWriteAttr = new CellWriteAttr();
					cellWriteAttr.readXML(tmpElem);
				} else if ("Map".equals(name) || "MapFactory".equals(name)) {
					// A "name" attribute takes precedence over "class". With "name", a NameMap is
					// built and no class is loaded.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						NameMap nameMap = new NameMap(tmpVal);
						setMap(nameMap);
					} else if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"class")) != null) {
						Map map = null;
						try {
							// Unlike Note and CellEditorDef, a map class that cannot be loaded or
							// instantiated aborts the whole read with a RuntimeException.
							map = (Map) FRCoreContext.classForName(tmpVal)
									.newInstance();
						} catch (Exception exp) {
							throw new RuntimeException(exp.getMessage(), exp);
						}

						if (map != null && map instanceof XMLable) {
							((XMLable) map).readXML(tmpElem);
						}
						if (map != null) {
							setMap(map);
						}
					}
				} else if ("CellAttr".equals(name)) {
					// get the page behavior.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"pageAfterColumn")) != null) {
						// Boolean.valueOf treats anything other than "true", ignoring case, as
						// false.
						setPageAfterColumn(Boolean.valueOf(tmpVal)
								.booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"pageAfterRow")) != null) {
						setPageAfterRow(Boolean.valueOf(tmpVal).booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"pageBeforeColumn")) != null) {
						setPageBeforeColumn(Boolean.valueOf(tmpVal)
								.booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"pageBeforeRow")) != null) {
						setPageBeforeRow(Boolean.valueOf(tmpVal).booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "repage")) != null) {
						setRepage(Boolean.valueOf(tmpVal).booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "repeat")) != null) {
						setRepeat(Boolean.valueOf(tmpVal).booleanValue());
					}
				} else if ("Note".equals(name)) {
					// If the class is missing or fails to load, the note is set to null. This
					// clears any note read earlier.
					Note note = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext
									.classForName(tmpVal);
							note = (Note) reportClass.newInstance();
							note.readXML(tmpElem);
						} catch (Exception exp) {
							FRCoreContext.log(exp);
						}
					}
					setNote(note);
				} else if ("Script".equals(name)) {
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						script = tmpVal;
					}
				} else if("DesignAttributes".equals(name)){
					readDesignAttributes(tmpElem);
				} else if ("Location".equals(name)) {
					// The long attribute names are preferred. The short names are read only when
					// the long ones are absent.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null) {
						setColumn(Integer.parseInt(tmpVal));
					}else if((tmpVal = BaseUtils.getAttrValue(tmpElem, "c")) != null){
						setColumn(Integer.parseInt(tmpVal));
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null) {
						setRow(Integer.parseInt(tmpVal));
					}else if((tmpVal = BaseUtils.getAttrValue(tmpElem, "r")) != null){
						setRow(Integer.parseInt(tmpVal));
					}
				 
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnSpan")) != null) {
						setColumnSpan(Integer.parseInt(tmpVal));
					}else if((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"columnCount")) != null){
						setColumnSpan(Integer.parseInt(tmpVal));
					}
					
				
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "rowSpan")) != null) {
						setRowSpan(Integer.parseInt(tmpVal));
					}else if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"rowCount")) != null) {
						setRowSpan(Integer.parseInt(tmpVal));
					}
				} 
			}
		}
		// This forces the next getStyle call to clone. A style taken from the shared per-thread
		// list, or from a Style element, is then never changed in place.
		isPrivateStyle = false;
		if (style == null) {
			style = Style.DEFAULT_STYLE;
		}

		// This must follow the isPrivateStyle reset. Only then does getStyle clone before the
		// painter's layout is copied into it. Afterwards the value is the bare image, and the
		// layout lives in the style.
		if (value != null && value instanceof ImagePainter) {
			ImagePainter imagePainter = (ImagePainter) value;
			this.getStyle().setImageLayout(imagePainter.getLayout());
			value = imagePainter.getImage();
		}
	}

	/**
	 * write the cell element as xml.
	 * 
	 * @param writer
	 *            the write stream.
	 */
	public void writeXML(PrintWriter writer) {
		// Only child elements are written here. Position, span, style index, summary and area
		// flags are not written by this method.
		if (getValue() != null) {
			ReportXMLUtils.writeObject(writer, getValue());
		}
		if (getName() != null) {
			writer.print("<Name><![CDATA[");
			writer.print(getName());
			writer.print("]]></Name>");
		}
		if (getTabItem() != null) {
			ReportXMLUtils.writeTabItem(writer, getTabItem());
		}
		if (getHyperlink() != null) {
			ReportXMLUtils.writeHyperlink(writer, getHyperlink());
		}
		if (getHighlightGroup() != null) {
			ReportXMLUtils.writeHighlighList(writer, getHighlightGroup());
		}
		if (getBarcodeAttr() != null) {
			getBarcodeAttr().writeXML(writer);
		}
		if (getCellGUIAttr() != null) {
			getCellGUIAttr().writeXML(writer);
		}
		if (getCellGroupAttr() != null) {
			getCellGroupAttr().writeXML(writer);
		}
		if (getCellExpandAttr() != null) {
			getCellExpandAttr().writeXML(writer);
		}
		if (getCellWriteAttr() != null) {
			getCellWriteAttr().writeXML(writer);
		}
		if (getMap() != null){
			DataXMLUtils.writeXMLMap(writer, getMap());
		}
		// Page flags are written only when true, and repeat only when false, which mirrors the
		// constructor defaults. When every flag is at its default, no CellAttr element is written.
		StringBuffer sb = new StringBuffer();
		if (isPageAfterColumn()) {
			sb.append(" pageAfterColumn=\"" + isPageAfterColumn() + "\"");
		}
		if (isPageAfterRow()) {
			sb.append(" pageAfterRow=\"" + isPageAfterRow() + "\"");
		}
		if (isPageBeforeColumn()) {
			sb.append(" pageBeforeColumn=\"" + isPageBeforeColumn() + "\"");
		}
		if (isPageBeforeRow()) {
			sb.append(" pageBeforeRow=\"" + isPageBeforeRow() + "\"");
		}
		if (isRepage()) {
			sb.append(" repage=\"" + isRepage() + "\"");
		}
		if (!isRepeat()) {
			sb.append(" repeat=\"" + isRepeat() + "\"");
		}
		if (sb.length() > 0) {
			writer.print("<CellAttr" + sb.toString() + " />");
		}

		if (getNote() != null) {
			writer.println("<Note class=\"" + getNote().getClass().getName()
					+ "\">");
			getNote().writeXML(writer);
			writer.println("</Note>");
		}
		// A null or empty script writes no Script element. readXML then leaves the script as null.
		if (script != null && script.length() > 0) {
			writer.print(new StringBuffer().append("<Script><![CDATA[").append(
					script).append("]]></Script>"));
		}
	}

	/**
	 * <code>readObject</code> used to deserialize and restore the object
	 * state from the given stream. The value is read after the default
	 * fields, unwrapping a serialized image.
	 * 
	 * @param stream
	 *            The <i>ObjectInputStream</i> to read the data from.
	 * @exception ClassNotFoundException
	 *                When a class of the stream cannot be found.
	 * @exception IOException
	 *                Any of the usual Input/Output related
	 *                exceptions.
	 */
	private void readObject(ObjectInputStream stream)
			throws ClassNotFoundException, IOException {
		// Read non-static and non-transient fields of the classes.
		stream.defaultReadObject();
		// The value is transient, so it travels as one extra object after the default fields. It
		// must be read in the same order writeObject writes it. An ImageSerializable is unwrapped
		// back to the image.
		Object obj = stream.readObject();
		// A null in the stream leaves the value unset.
		if (obj != null) {
			if (obj instanceof ImageSerializable) {
				value = ((ImageSerializable) obj).getImage();
			} else {
				value = obj;
			}
		}
	}

	/**
	 * <code>writeObject</code> used to serialize this bean to the given
	 * destination. The value is written after the default fields, wrapping
	 * an image.
	 * 
	 * @param stream
	 *            the <code>ObjectOutputStream</code> to write data.
	 * @exception IOException
	 *                Any of the usual Input/Output related
	 *                exceptions.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		// Write non-static and non-transient fields of the classes.
		stream.defaultWriteObject();
		// Image is not Serializable.
		if ((value != null) && (value instanceof Image)) {
			// An Image is wrapped because it cannot be serialized directly. readObject unwraps the
			// same wrapper type.
			ImageSerializable wrapper = new ImageSerializable((Image) value);
			stream.writeObject(wrapper);
		} else {
			stream.writeObject(value);
		}
	}

	/**
	 * light clone this object: a shallow copy in which only a Formula or
	 * Painter value is cloned.
	 * 
	 * @return Object
	 */
	public Object lightClone() {
		try {
			// This is a shallow copy. The copy shares the style object, still flagged private, so
			// a change made through getStyle on either cell shows in both. Attribute objects,
			// hyperlink, note and map are shared too.
			CellElement newCellElement = (CellElement) super.clone();
			if (getValue() != null) {
				if (getValue() instanceof Formula) {
					newCellElement.setValue(((Formula) getValue()).clone());
				}
				// This is not an else branch. A value that is both a Formula and a Painter ends up
				// with the Painter's clone.
				if (getValue() instanceof Painter) {
					newCellElement.setValue(((Painter) getValue()).clone());
				}
			}
			return newCellElement;
		} catch (CloneNotSupportedException exp) {
			FRCoreContext.log(exp);
		}
		// Null is returned only when super.clone fails, after the failure has been logged.
		return null;
	}

	public Object clone() throws CloneNotSupportedException {
		// Values other than Formula or Painter are shared with the copy, not cloned.
		CellElement newCellElement = (CellElement) super.clone();
		if (getValue() != null) {
			if (getValue() instanceof Formula) {
				newCellElement.setValue(((Formula) getValue()).clone());
			} else if (getValue() instanceof Painter) {
				newCellElement.setValue(((Painter) getValue()).clone());
			}
		}
		// A non-private style is the shared default and stays shared. Only a private style gets
		// its own clone.
		if ((style != null) && isPrivateStyle) {
			newCellElement.setStyle((Style) style.clone());
		}
		if (getHyperlink() != null) {
			newCellElement.setHyperlink((Hyperlink) getHyperlink().clone());
		}
		if (getNote() != null) {
			newCellElement.setNote((Note) getNote().clone());
		}
		if (getHighlightGroup() != null) {
			newCellElement.setHighlightGroup((HighlightGroup) getHighlightGroup()
					.clone());
		}
		if (getBarcodeAttr() != null) {
			newCellElement.setBarcodeAttr((BarcodeAttr) getBarcodeAttr().clone());
		}
		if (getCellGUIAttr() != null) {
			newCellElement.setCellGUIAttr((CellGUIAttr) getCellGUIAttr().clone());
		}
		if (getCellGroupAttr() != null) {
			newCellElement.setCellGroupAttr((CellGroupAttr) getCellGroupAttr()
					.clone());
		}
		if(getMap() != null)
			this.setMap(DataUtils.cloneMap(getMap()));
		
		// The expand attribute, tab item and report info are shared by reference with the copy.
		// The strings copied below are immutable.
		newCellElement.setDataArea(this.isDataArea());
		newCellElement.setStaticArea(this.isStaticArea());
		if(getSummaryInfo() != null){
			newCellElement.setSummaryInfo(getSummaryInfo().clone());
		}
		if(getCellWriteAttr() != null){
			newCellElement.setCellWriteAttr((CellWriteAttr) getCellWriteAttr().clone());
		}
		if(getDataFormat() != null){
			newCellElement.setDataFormat(getDataFormat());
		}		
		if(getValueType() != null){
			newCellElement.setValueType(getValueType());
		}
		if(getTabItem() != null){
			newCellElement.setTabItem(getTabItem());
		}
		if(getReportInfo() != null){
			newCellElement.setReportInfo(getReportInfo());
		}
		return newCellElement;
	}

	public String toString() {
		// The order is row, column, row span, column span. For example, a cell at row 2, column 3
		// with no spans prints CE[2,3,1,1].
		return "CE[" + this.getRow() + "," + this.getColumn() + ","
				+ this.getRowSpan() + "," + this.getColumnSpan() + "]";
	}

    private void readDesignAttributes(Element element){
    	// Any DesignAttributes element gives the cell a CellGUIAttr, even when none of its
    	// attributes are present.
    	if(cellGUIAttr == null){
    		cellGUIAttr = new CellGUIAttr( );
    	 
    	}
    	String tmpVal = null;
    	// Both hide flags set the same visibility. If both are present, hideOnPrint is read last
    	// and wins.
    	if ((tmpVal = BaseUtils.getAttrValue(element, "hideOnDesign")) != null) {
			boolean hide = !Boolean.valueOf(tmpVal).booleanValue();
			cellGUIAttr.setVisible(hide);
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideOnPrint")) != null) {
			boolean hide = !Boolean.valueOf(tmpVal).booleanValue();
			cellGUIAttr.setVisible(hide);
		}
		
		// hideBackgroundOnPrint is stored inverted. A printBackground attribute, read afterwards,
		// overrides it.
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideBackgroundOnPrint")) != null) {
			boolean hide = !Boolean.valueOf(tmpVal).booleanValue();
			cellGUIAttr.setPrintBackground(hide);
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "printBackground")) != null) {
			boolean printBackground = Boolean.valueOf(tmpVal).booleanValue();
			cellGUIAttr.setPrintBackground(printBackground);
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "tabMoveDirection")) != null) {
			int moveDir = Integer.parseInt(tmpVal);			
			cellGUIAttr.setTabMoveDirection(moveDir);
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "enterMoveDirection")) != null) {
			int moveDir = Integer.parseInt(tmpVal);			
			cellGUIAttr.setEnterMoveDirection(moveDir);
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "isSuppressIfDuplicated")) != null) {
			boolean isSuppressIfDuplicated = Boolean.valueOf(tmpVal).booleanValue();
			// A group attribute is created only when none exists. An existing CellGroupAttr keeps
			// its own merge setting.
			if(isSuppressIfDuplicated){
				if(cellGroupAttr == null){
					cellGroupAttr = new CellGroupAttr();
					cellGroupAttr.setMergeSameCellsVertically(isSuppressIfDuplicated);
				}
			}
		}
		
		
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if(node instanceof Element){
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				if (name.equals("ToolTipText")) {					
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						cellGUIAttr.setTooltipText(tmpVal);
					}
				} else if (name.equals("CellInputControl")) {
					 if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						// Other input types are ignored and leave the editor unchanged.
						int inputType = Integer.parseInt(tmpVal);
						// type 1 is a whole-number input
						if(inputType == 1){
							NumberCellEditorDef numberCellEditorDef = new NumberCellEditorDef();
							// Zero decimal places limit the editor to whole numbers.
							numberCellEditorDef.setMaxDecimalLength(0);
							cellGUIAttr.setCellEditorDef(numberCellEditorDef);
						}
					}
				} else if(name.equals("CellEditorDef")){
					CellEditorDef cellEditorDef = null;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null){
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							cellEditorDef = (CellEditorDef)reportClass.newInstance();
							cellEditorDef.readXML(tmpElem);
						} catch (Exception exp) {
							FRCoreContext.log(exp);
						}	
					}
					// A class that is missing or fails to load sets the editor to null, which
					// replaces one set earlier, for example by CellInputControl.
					cellGUIAttr.setCellEditorDef(cellEditorDef);
				}else if(name.equals("Note")){
					Note note = null;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null){
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							note = (Note)reportClass.newInstance();
							note.readXML(tmpElem);
						} catch (Exception exp) {
							FRCoreContext.log(exp);
						}	
					}
					// As in readXML, a failed note class leaves the cell with no note.
					this.setNote(note);
				}
			}
		}
    }
	
	private boolean isDataArea = false;
	
	private boolean isStaticArea = false;
	

	public boolean isDataArea(){
		return isDataArea;
	}
	
	public void setDataArea(boolean isDataArea){
		this.isDataArea = isDataArea; 
	}
	
	public boolean isStaticArea(){
		return isStaticArea;
	}
	
	public void setStaticArea(boolean isStaticArea){
		this.isStaticArea = isStaticArea; 
	}		
	
	public CellTabItem getTabItem(){
		return tabItem;
	}
	
	public void setTabItem(CellTabItem tabItem){
		this.tabItem = tabItem;
	}	
	
	private String valueType;
	
	public String getValueType(){
		return valueType;
	}
	
	public void setValueType(String valueType){
		this.valueType = valueType;
	}	
	
	private String dataFormat;
	
	public String getDataFormat(){
		return dataFormat;
	}
	
	public void setDataFormat(String dataFormat){
		this.dataFormat = dataFormat;
	}	
	
	
	// overlay image painted on cells bound to report data
	private static ImageBackground poitBackground = new ImageBackground(BaseUtils.readImage("/bof/complexreport/cell/images/letpoit.gif"),Constants.IMAGE_DEFAULT);
	
	private Formula newFormula;
	
	/**
	 * Starts at 0 until a setter assigns it, as does originalRow.
	 */
	private int originalColumn;
	
	public int getOriginalColumn(){
		return originalColumn;
	}
	
	public void setOriginalColumn(int originalColumn){
		this.originalColumn = originalColumn;
	}
	
	public int getOriginalRow(){
		return originalRow;
	}
	
	public void setOriginalRow(int originalRow){
		this.originalRow = originalRow;
	}
	
	private int originalRow;
	
	public boolean isShowPage() {
		return showPage;
	}

	public void setShowPage(boolean showPage) {
		this.showPage = showPage;
	}
	
	public Formula getNewFormula(){
		return newFormula;
	}
	
	public void setNewFormula(Formula newFormula){
		this.newFormula = newFormula;
	}
	
	
	
	private boolean isModify = false;
	
	public boolean isModify(){
		return isModify;
	}
	
	public void setModify(boolean isModify){
		this.isModify = isModify;
	}
	
	
}
