/*
 * ExWorkSheet wraps a WorkSheet (oWorkSheet) and keeps two Planar grids beside it: oPlanar, read
 * by template column/row, and ePlanar, the expanded grid of FCellElement and Span entries. Most
 * report calls are passed straight to oWorkSheet. rebuildOWorkSheet refills oWorkSheet's cells
 * from ePlanar and rewrites their formulas through SheetHelper against both grids. appendSons
 * grows the sheet for an appendable cell. It collects that cell's descendant cells, inserts room
 * after their block, stretches spans that cross it, adds blank copies, relinks the parent/son
 * structure and then rebuilds. writeData turns the sheet's write attributes into one update per
 * data row over a pooled JDBC connection, and inserts the row when the update touches nothing.
 */
package bof.complexreport.report.core;

import antlr.Token;
import antlr.TokenStreamException;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.Value;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportWriteAttr;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellWriteAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.io.TemplateImporter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.report.script.core.parser.FRLexer;
import bof.complexreport.report.script.core.parser.FRParserTokenTypes;
import bof.complexreport.report.write.WriteSQLAttr;
import bof.connectionpool.ConnectionPool;
import bof.util.JdbcUtil;
import bof.util.StringUtil;
import bof.util.ValueType;

import com.galtanor.managereport.freereport.GaltaNorReportParameter;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Report that acts through oWorkSheet; the constructor rebuilds it from ePlanar, so ePlanar must
 * already be filled when the three-argument constructor runs.
 */
public class ExWorkSheet extends AbstractReport {
	
	/**
	 * Used only for the debug output of the SQL text and bound values in writeData.
	 */
	private final static Logger log = Logger.getLogger(ExWorkSheet.class);

	/**
	 * Wrapped sheet that receives the delegated calls; rebuildOWorkSheet clears it and refills it
	 * with clones of the cells found in ePlanar.
	 */
	WorkSheet oWorkSheet;

	/**
	 * Template-side grid: writeData casts its entries to RCellElement and hands it to
	 * SheetHelper.getAllFceArray to find every expanded copy of a template cell.
	 */
	Planar oPlanar;

	/**
	 * Expanded grid holding FCellElement entries at a span's origin and Span markers on the other
	 * covered positions; appendSons grows it with insertRows or insertColumns.
	 */
	Planar ePlanar;

	/**
	 * Loads a template from a fixed file path, executes it, takes report 0 of the resulting
	 * WorkBook as an ExWorkSheet and runs replaceFormula on it; the process exits with status 1
	 * whether or not an exception was printed.
	 */
	public static void main(String[] args) {
		try {
			FRCoreContext.getFRCoreContext().setRealPath(
					"C:\\FreeReport5.2\\WebReport\\WEB-INF");
			TemplateImporter importer = new TemplateImporter(new File("d:/wb.cpt"));
			Report rpt = importer.generateReport();

			rpt.getParameters();
			rpt = rpt.execute();
			ExWorkSheet ews = (ExWorkSheet) ((WorkBook) rpt).getReport(0);
			ews.replaceFormula();

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.exit(1);
	}

	public ExWorkSheet() {
		super();
	}

	/**
	 * The attributes are copied before the rebuild, and the rebuild empties ws, so afterwards ws
	 * holds only the cells that ePlanar lists.
	 */
	public ExWorkSheet(WorkSheet ws, Planar oPlanar, Planar ePlanar) {
		super();
		this.oWorkSheet = ws;
		this.oPlanar = oPlanar;
		this.ePlanar = ePlanar;
		AbstractReport.copyAttr(ws, this);
		this.rebuildOWorkSheet();
	}

	/**
	 * 重新设置ExWorkSheet的全部公式
	 * 
	 */
	private void replaceFormula() {
		// Each formula cell is cloned along with its formula, so the formula's rewritten content
		// goes onto the clone ce and not onto the cell stored in oWorkSheet.
		int count = oWorkSheet.getCellElementCount();
		for (int i = 0; i < count; i++) {
			CellElement ce = oWorkSheet.getCellElement(i);
			Object newValue = ce.getValue();
			if (newValue instanceof Formula) {
				try {
					ce = (CellElement) ce.clone();
					Formula f = (Formula)((Formula) ce
							.getValue()).clone();
					// substring(1) drops the first character of the formula content before tokens
					// are located, so token columns line up with the shortened text.
					f.setContent(replaceFormulaContent(f.getContent().substring(1), ce));
					ce.setValue(f);
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
				}
			}
		}
	}

	/**
	 * Lexes the expression, keeps only COLUMNROW and HIBERARCHY tokens, and copies the text
	 * between them unchanged while each kept token is replaced by its remapped form. A null or
	 * empty input returns an empty string with no scale suffix.
	 */
	private String replaceFormulaContent(String old,
			CellElement curCellElement) {
		if (old == null || old.length() == 0) {
			return "";
		}
		StringReader sr = new StringReader(old);
		FRLexer lexer = new FRLexer(sr);

		List co = new ArrayList();
		Token token = null;
		try {
			// The loop stops at a null token or a token with null text; a lexer error is logged
			// and the tokens gathered up to that point are still used.
			while ((token = lexer.nextToken()) != null
					&& token.getText() != null) {
				// 只保留需要替换的记号类型
				if (token.getType() != FRParserTokenTypes.COLUMNROW
						&& token.getType() != FRParserTokenTypes.HIBERARCHY) {
					continue;
				}
				co.add(token);
			}
		} catch (TokenStreamException e) {
			FRCoreContext.log(e);
		}
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int len = co.size();
		for (int i = 0; i < len; i++) {
			token = (Token) co.get(i);
			// Token columns are 1-based, hence col - 1. For example, with "A1+B2": A1 at column 1
			// copies nothing and sets start to 2, B2 at column 4 copies substring(2,3) "+" and
			// sets start to 5, and the tail substring(5) is empty.
			int col = token.getColumn();
			String text;
			sb.append(old.substring(start, col - 1));
			text = token.getText();
			// A plain reference or range: non-digit word characters followed by digits, optionally
			// ":" and a second such reference. SheetHelper.replaceArea returns an array of
			// replacements.
			if (text.matches("[\\w&&\\D]+\\d+(:[\\w&&\\D]+\\d+)?")) {
				// Arrays.asList(...).toString() yields "[x, y]"; cutting off the first and last
				// character leaves the replacements joined by ", ".
				String str = Arrays.asList(
						SheetHelper.replaceArea(text,
								curCellElement, oPlanar, ePlanar)).toString();
				sb.append(str.substring(1, str.length() - 1));
			} else if (text
					.matches("[\\w&&\\D]+\\d+\\[([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?(;([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?)?\\](\\{.*\\})?")) {
				String str = Arrays.asList(
						SheetHelper.replaceLocation(text,
								curCellElement, oPlanar, ePlanar)).toString();
				sb.append(str.substring(1, str.length() - 1));
			} else {
				sb.append(text);
			}
			// Moves start to the first character after the token in 0-based terms, so the next
			// substring picks up right after it.
			start = col + text.length() - 1;
		}
		sb.append(old.substring(start));
		// Every non-empty result ends with "*" followed by the cell style's scale, so the
		// rewritten expression is multiplied by that scale.
		sb.append("*").append(curCellElement.getStyle().getScale());
		return sb.toString();

	}

	/**
	 * Returns false, leaving everything unchanged, when the position is outside ePlanar, holds no
	 * FCellElement (directly or behind a Span), has no appendable write attribute, or yields
	 * nothing to copy. Otherwise it grows the sheet and returns true.
	 */
	public boolean appendSons(ColumnRow parentColumnRow) {
		//获得被移动的自定义格子的母格子
		int col = parentColumnRow.getColumn();
		int row = parentColumnRow.getRow();
		// Bounds are checked before ePlanar.get so that positions past the expanded grid are
		// simply rejected.
		if (row >= ePlanar.height() || col >= ePlanar.width()) {
			return false;
		}
		FCellElement fce = null;
		// A position covered by a span resolves to the FCellElement that owns the span through
		// Span.obj.
		Object fceObj = ePlanar.get(row, col);
		if (fceObj instanceof FCellElement) {
			fce = (FCellElement) fceObj;
		}else if(fceObj instanceof Span){
			fce=(FCellElement) ((Span)fceObj).obj;
		}
		if (fce == null) {
			return false;
		}
		
		//获得移动单元格的信息
		List ocrcsrsLst = new ArrayList();
		List ecrcsrsLst = new ArrayList();
		List sfceLst = new ArrayList();
		
		// fce.nce.rce.ce is the template cell behind this expanded cell, while fce.ce is the
		// expanded cell itself; the write attribute is read from the template.
		CellWriteAttr cellWriteAttr = fce.nce.rce.ce.getCellWriteAttr();
		
		if (cellWriteAttr==null||!cellWriteAttr.isAppendable()) {
			return false;
		}
		
		// With APPEND_CURRENT the cell itself is copied too and goes first in the lists; otherwise
		// only its descendants are copied.
		if(cellWriteAttr.getType()==CellWriteAttr.APPEND_CURRENT){
			sfceLst.add(fce);
			// Each entry is {column, row, columnSpan, rowSpan}. The o list takes template geometry
			// and the e list takes expanded geometry, and both stay index-aligned with sfceLst.
			ocrcsrsLst.add(new int[]{fce.nce.rce.ce.getColumn(),fce.nce.rce.ce.getRow(),fce.nce.rce.ce.getColumnSpan(),fce.nce.rce.ce.getRowSpan()});
			ecrcsrsLst.add(new int[]{fce.ce.getColumn(),fce.ce.getRow(),fce.ce.getColumnSpan(),fce.ce.getRowSpan()});
		}
		
		collectFceSonColumnRow(fce, ocrcsrsLst, ecrcsrsLst, sfceLst);
		if (ecrcsrsLst.size()==0) {
			return false;
		}
		
		// Bounding boxes as {top, bottom, left, right}, seeded with extremes so the first cell
		// sets them. For example, cells at row 2 span 1 and row 3 span 2 give top 2 and bottom 4.
		int[] earea = new int[4];
		earea[0] = Integer.MAX_VALUE;
		earea[1] = Integer.MIN_VALUE;
		earea[2] = Integer.MAX_VALUE;
		earea[3] = Integer.MIN_VALUE;

		int[] oarea = earea.clone();
		int crlen = ecrcsrsLst.size();
		for (int cri = 0; cri < crlen; cri++) {
			int[] ecrcsrs = (int[]) ecrcsrsLst.get(cri);
			earea[0] = Math.min(earea[0], ecrcsrs[1]);
			earea[1] = Math.max(earea[1], ecrcsrs[1] + ecrcsrs[3] - 1);
			earea[2] = Math.min(earea[2], ecrcsrs[0]);
			earea[3] = Math.max(earea[3], ecrcsrs[0] + ecrcsrs[2] - 1);

			int[] ocrcsrs = (int[]) ocrcsrsLst.get(cri);
			oarea[0] = Math.min(oarea[0], ocrcsrs[1]);
			oarea[1] = Math.max(oarea[1], ocrcsrs[1] + ocrcsrs[3] - 1);
			oarea[2] = Math.min(oarea[2], ocrcsrs[0]);
			oarea[3] = Math.max(oarea[3], ocrcsrs[0] + ocrcsrs[2] - 1);
		}
		// Direction 0 appends rows below the block and direction 1 appends columns to its right;
		// any other value skips the append, but the method still rebuilds and returns true.
		switch (fce.ce.getCellExpandAttr().getDirection()) {
		case 0: {
			// Copies keep the expanded column of their source when appended downward;
			// appendTopToBottom recomputes only the row.
			int[] ecolArray = new int[ecrcsrsLst.size()];
			int len = ecolArray.length;
			for (int i = 0; i < len; i++) {
				ecolArray[i] = ((int[]) ecrcsrsLst.get(i))[0];
			}
			appendTopToBottom(ocrcsrsLst, oarea, earea, sfceLst, ecolArray);
		}
			break;
		case 1: {
			// Copies keep the expanded row of their source when appended rightward;
			// appendLeftToRight recomputes only the column.
			int[] erowArray = new int[ecrcsrsLst.size()];
			int len = erowArray.length;
			for (int i = 0; i < len; i++) {
				erowArray[i] = ((int[]) ecrcsrsLst.get(i))[1];
			}
			appendLeftToRight(ocrcsrsLst, oarea, earea, sfceLst, erowArray);
		}
			break;

		}
		
		// Rebuilding makes oWorkSheet match the grown ePlanar, including the rows or columns just
		// inserted.
		rebuildOWorkSheet();
		return true;
	}
	
	/**
	 * 使用ePlanar重新构建oWorkSheet
	 *
	 */
	private void rebuildOWorkSheet(){
		// Walks every ePlanar position and reads the width per row. Only FCellElement origins
		// produce cells; Span markers are skipped because the origin cell carries the span size.
		oWorkSheet.removeAllCellElements();
		int height = ePlanar.height();
		for (int r = 0; r < height; r++) {
			int width = ePlanar.width();
			for (int c = 0; c < width; c++) {
				Object obj = ePlanar.get(r, c);
				if (obj instanceof FCellElement) {
					CellElement ce=((FCellElement) obj).ce;
					// The span and position are written back into the ePlanar cell itself before
					// cloning, so ePlanar's cells also end up with their current coordinates.
					ce.setRowSpan(((FCellElement) obj).rowSpan);
					ce.setColumnSpan(((FCellElement) obj).colSpan);
					ce.setColumn(c);
					ce.setRow(r);
					try {
						CellElement newce=(CellElement) ce.clone();
						// The clone keeps a copy of the original formula as its value, and a
						// second copy with content rewritten by SheetHelper against both grids is
						// stored as its new formula.
						if (ce.getValue() instanceof Formula) {
							Formula f = (Formula)((Formula) ce
									.getValue()).clone();
							newce.setValue(f);
							Formula newF = (Formula)((Formula) ce
									.getValue()).clone();
							newF.setContent( SheetHelper.replaceFormulaContent(f
									.getContent().substring(1), ce,oPlanar,ePlanar));
							newce.setNewFormula(newF);
						}
						
						// The false flag is passed through as addCellElement's override argument.
						oWorkSheet.addCellElement(newce,false);
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				} 
			}
		}
	}
	
	

	/**
	 * Depth-first and pre-order: each son's most recent copy (the last entry of its fceArray) is
	 * appended before that son's own descendants. A null son map ends the branch. The three lists
	 * grow together and stay index-aligned.
	 */
	private void collectFceSonColumnRow(FCellElement fce, List ocrcsrsLst,
			List ecrcsrsLst, List sfceLst) {
		Map sonNceMap = fce.sonColumnRowNCEMap;
		if (sonNceMap == null) {
			return;
		}
		for (Iterator sonCRItr = sonNceMap.keySet().iterator(); sonCRItr
				.hasNext();) {
			List sonnceLst = (List) sonNceMap.get(sonCRItr.next());
			int slen = sonnceLst.size();
			for (int si = 0; si < slen; si++) {
				NCellElement snce = (NCellElement) sonnceLst.get(si);
				FCellElement[] sfceArr = snce.fceArray;
				FCellElement sfce = sfceArr[sfceArr.length - 1];
				sfceLst.add(sfce);
				ocrcsrsLst.add(new int[] { sfce.nce.rce.ce.getColumn(),
						sfce.nce.rce.ce.getRow(),
						sfce.nce.rce.ce.getColumnSpan(),
						sfce.nce.rce.ce.getRowSpan() });
				ecrcsrsLst.add(new int[] { sfce.ce.getColumn(),
						sfce.ce.getRow(), sfce.ce.getColumnSpan(),
						sfce.ce.getRowSpan() });
				collectFceSonColumnRow(sfce, ocrcsrsLst, ecrcsrsLst, sfceLst);
			}
		}
	}

	/**
	 * Inserts one template-height band of rows right after the expanded block and fills it with
	 * blank copies of the collected cells. For example, a template area over rows 3..4 with
	 * expanded bottom 10 inserts rows 11 and 12, and a cell from template row 4 lands at 4 + 11 -
	 * 3 = 12.
	 */
	private void appendTopToBottom(List ocrcsrsLst, int[] oarea, int[] earea,
			List sfceLst, int[] ecolArray) {

		int top = earea[0];
		int bottom = earea[1];
		int left = earea[2];
		int right = earea[3];

		IntList colList = new IntList();
		List objList = new ArrayList();
		// Only the block's bottom row is scanned; a span that occupies it outside columns
		// left..right reaches across the insertion point and must stretch over the new rows.
		PlanarElementList rowElementList = ePlanar.rowHeaderList.get(bottom).elementList;
		int size = rowElementList.size();
		
		// 收集需要拉伸的跨格子
		for (int ei = 0; ei < size; ei++) {
			PlanarElement ePe=rowElementList.get(ei);
			int tempcol=ePe.getCol();
			if (tempcol < left || tempcol > right) {
				Object tempObj = ePe.val;
				if (tempObj instanceof Span) {
					colList.add(tempcol);
					objList.add(((Span) tempObj).obj);
				} else if (tempObj instanceof SpanCellElement) {
					colList.add(tempcol);
					objList.add(tempObj);
				}
			}
		}
		// The height comes from the template area, not the expanded area, so each append adds
		// exactly one template-sized band.
		int heightToInsert = oarea[1] - oarea[0] + 1;
		// oWorkSheet插入行
		for (int hi = 0; hi < heightToInsert; hi++) {
			// Every insert happens at the same index, bottom + 1, so after heightToInsert calls
			// that many rows sit directly below the block.
			oWorkSheet.insertRowNoChangeWritteAttr(bottom + 1);
		}

		// oWorkSheet设置行高
		for (int hi = 0; hi < heightToInsert; hi++) {
			// The new rows copy heights from the block's first rows, top to top + heightToInsert -
			// 1, in order.
			oWorkSheet.setRowHeight(bottom + 1 + hi, oWorkSheet
					.getRowHeight(top + hi));
		}

		// planar插入行
		ePlanar.insertRows(bottom + 1, heightToInsert);

		// 拉伸跨格子
		int csize = colList.size();
		// Each new row gets a Span marker at the collected column. The row span grows only when
		// the span has no spanElement or the spanElement is in this column, so a span listed once
		// per column it covers grows once per row. spanElement moves to the last new row only if
		// it sat on the old bottom row.
		for (int ci = 0; ci < csize; ci++) {
			int ccol = colList.get(ci);
			SpanCellElement cobj = (SpanCellElement) objList.get(ci);
			int currentTop = bottom + 1;
			PlanarElement cElement=cobj.spanElement;
			for (int ri = 0; ri < heightToInsert; ri++) {
				ePlanar.set(currentTop + ri, ccol, new Span(cobj));
				if (cElement==null||cElement.getCol()==ccol){
					cobj.rowSpan++;
					CellElement ce=((FCellElement)cobj).ce;
					ce.setRowSpan(ce.getRowSpan()+1);
				}
			}
			if (cElement==null||(cElement.getRow()==(currentTop-1)&&cElement.getCol()==ccol)) {
				cobj.spanElement=ePlanar.getElement(currentTop+heightToInsert-1, ccol);
			}
		}

		// 填格子值
		int startInsertRowIndex = bottom + 1;
		// 新增的fce列表
		List newfceLst = new ArrayList();
		int slen = sfceLst.size();
		for (int si = 0; si < slen; si++) {
			int row = ((int[]) ocrcsrsLst.get(si))[1];
			int rowSpan = ((int[]) ocrcsrsLst.get(si))[3];
			FCellElement sfce = (FCellElement) sfceLst.get(si);
			int colSpan = sfce.colSpan;
			// Rows come from the template row shifted into the new band, columns from the expanded
			// position, row span from the template and column span from the expanded fce.
			int col = ecolArray[si];
			CellElement newce;
			try {
				newce = (CellElement) sfce.ce.clone();
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
				newce = new CellElement();
			}

			newce.setRow(row + startInsertRowIndex - oarea[0]);
			newce.setColumn(col);
			newce.setRowSpan(rowSpan);
			newce.setColumnSpan(colSpan);
			// Copies start with an empty value and an empty son map, so later appends can hang
			// their own sons on them.
			newce.setValue("");
			oWorkSheet.addCellElement(newce, false);

			FCellElement newfce = new FCellElement(null);
			newfce.colSpan = colSpan;
			newfce.rowSpan = rowSpan;
			newfce.ce = newce;
			newfce.value = newce.getValue();
			Planar.setSpanCellElement(ePlanar, row + startInsertRowIndex
					- oarea[0], col, newfce);
			newfce.sonColumnRowNCEMap = new HashMap();
			newfceLst.add(newfce);
		}
		// Runs only after every copy exists, because lookup resolves parents through newfceLst.
		modifyPSRelation(sfceLst, newfceLst);
	}

	/**
	 * Mirrors appendTopToBottom for columns. Spans crossing column right outside rows top..bottom
	 * are stretched, and widthToInsert columns sized from columns left.. are inserted after right.
	 * For example, a template area over columns 2..3 with expanded right 8 puts a template
	 * column-3 cell at 3 + 9 - 2 = 10.
	 */
	private void appendLeftToRight(List ocrcsrsLst, int[] oarea, int[] earea,
			List sfceLst, int[] erowArray) {

		int top = earea[0];
		int bottom = earea[1];
		int left = earea[2];
		int right = earea[3];

		IntList rowList = new IntList();
		List objList = new ArrayList();
		int size = ePlanar.height();
		PlanarElement tempElement=null;
		// 收集需要拉伸的跨格子
		for (int ei = 0; ei < size; ei++) {
			// Unlike the row case, this scan checks every row of ePlanar at column right rather
			// than walking a header's element list.
			if (ei < top || ei > bottom) {
				tempElement=ePlanar.getElement(ei, right);
				if ( tempElement!= null) {
					Object tempObj = tempElement.val;
					if (tempObj instanceof Span) {
						rowList.add(ei);
						objList.add(((Span) tempObj).obj);
					} else if (tempObj instanceof SpanCellElement) {
						rowList.add(ei);
						objList.add(tempObj);
					}
				}
			}
		}
		int widthToInsert = oarea[3] - oarea[2] + 1;

		// oWorkSheet插入列
		for (int wi = 0; wi < widthToInsert; wi++) {
			oWorkSheet.insertColumnNoChangeWriteAttr(right + 1);
		}

		// oWorkSheet设置列宽
		for (int wi = 0; wi < widthToInsert; wi++) {
			oWorkSheet.setColumnWidth(right + 1 + wi, oWorkSheet
					.getColumnWidth(left + wi));
		}

		// planar插入列
		ePlanar.insertColumns(right + 1, widthToInsert);

		// 拉伸跨格子
		int rsize = rowList.size();
		// In each row the column span grows only when the span's spanElement is in that row or it
		// has none. spanElement moves to the new last column only if it sat on the old right edge.
		for (int ri = 0; ri < rsize; ri++) {
			int rrow = rowList.get(ri);
			SpanCellElement robj = (SpanCellElement) objList.get(ri);
			int currentLeft = right + 1;
			PlanarElement cElement=robj.spanElement;
			for (int ci = 0; ci < widthToInsert; ci++) {
				ePlanar.set(rrow, currentLeft+ci, new Span(robj));
				if (cElement== null||cElement.getRow()==rrow) {
					robj.colSpan++;
					CellElement ce=((FCellElement)robj).ce;
					ce.setColumnSpan(ce.getColumnSpan()+1);
				}
			}
			if (cElement==null||(cElement.getCol()==(currentLeft-1)&&cElement.getRow()==rrow)) {
				robj.spanElement=ePlanar.getElement(rrow, currentLeft+widthToInsert-1);
			}
		}

		// 填格子值
		int startInsertColIndex = right + 1;
		// 新增的fce列表
		List newfceLst = new ArrayList();
		int slen = sfceLst.size();
		for (int si = 0; si < slen; si++) {
			int col = ((int[]) ocrcsrsLst.get(si))[0];
			int colSpan = ((int[]) ocrcsrsLst.get(si))[2];
			FCellElement sfce = (FCellElement) sfceLst.get(si);
			int rowSpan = sfce.rowSpan;

			int row = erowArray[si];
			CellElement newce;
			try {
				newce = (CellElement) sfce.ce.clone();
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
				newce = new CellElement();
			}

			newce.setRow(row);
			// Copies keep their expanded row and take the template column shifted into the new
			// band.
			newce.setColumn(col + startInsertColIndex - oarea[2]);
			newce.setRowSpan(rowSpan);
			newce.setColumnSpan(colSpan);
			newce.setValue("");
			oWorkSheet.addCellElement(newce, false);

			FCellElement newfce = new FCellElement(null);
			newfce.colSpan = colSpan;
			newfce.rowSpan = rowSpan;
			newfce.ce = newce;
			newfce.value = newce.getValue();
			Planar.setSpanCellElement(ePlanar, row, col
					+ startInsertColIndex - oarea[2], newfce);
			newfce.sonColumnRowNCEMap = new HashMap();
			newfceLst.add(newfce);
		}
		modifyPSRelation(sfceLst, newfceLst);
	}

	/**
	 * Matches by identity and returns the index of fce in sfceLst, or -1 when it is absent or
	 * null; equals is never called.
	 */
	private int lookup(FCellElement fce, List sfceLst) {
		if (fce == null) {
			return -1;
		}
		int flen = sfceLst.size();
		for (int fi = 0; fi < flen; fi++) {
			if (fce == (FCellElement) sfceLst.get(fi)) {
				return fi;
			}
		}
		return -1;
	}

	/**
	 * When neither parent of an original was copied, the copy joins the original's NCellElement as
	 * one more expansion. Otherwise a new NCellElement on the same template cell is added to
	 * rce.nceArray, its parents are remapped to their copies, and it is registered in each
	 * parent's son map under the template column/row.
	 */
	private void modifyPSRelation(List sfceLst, List newfceLst) {
		int flen = sfceLst.size();
		for (int fi = 0; fi < flen; fi++) {
			FCellElement ofce = (FCellElement) sfceLst.get(fi);
			FCellElement nfce = (FCellElement) newfceLst.get(fi);
			FCellElement oLeftP = (FCellElement) ofce.nce.left;
			FCellElement oUpP = (FCellElement) ofce.nce.up;
			int leftIdx = lookup(oLeftP, sfceLst);
			int upIdx = lookup(oUpP, sfceLst);
			NCellElement nce = null;
			if (leftIdx == -1 && upIdx == -1) {
				nce = ofce.nce;
			} else {
				nce = new NCellElement(ofce.nce.rce, null, null);
				NCellElement[] oldNceArray = nce.rce.nceArray;
				// The array is replaced with one that is one slot longer, so code already holding
				// the old array does not see the new entry.
				nce.rce.nceArray = new NCellElement[oldNceArray.length + 1];
				System.arraycopy(oldNceArray, 0, nce.rce.nceArray, 0,
						oldNceArray.length);
				nce.rce.nceArray[oldNceArray.length] = nce;
				if (leftIdx == -1) {
					nce.left = oLeftP;
				} else {
					nce.left = (FCellElement) newfceLst.get(leftIdx);
				}
				if (upIdx == -1) {
					nce.up = oUpP;
				} else {
					nce.up = (FCellElement) newfceLst.get(upIdx);
				}
				if (nce.left != null) {
					Map crNceLstMap = ((FCellElement) nce.left).sonColumnRowNCEMap;
					ColumnRow cr = new ColumnRow(nce.rce.ce.getColumn(),
							nce.rce.ce.getRow());
					List nceLst = (List) crNceLstMap.get(cr);
					if (nceLst == null) {
						nceLst = new ArrayList();
						crNceLstMap.put(cr, nceLst);
					}
					nceLst.add(nce);
				}
				if (nce.up != null) {
					Map crNceLstMap = ((FCellElement) nce.up).sonColumnRowNCEMap;
					ColumnRow cr = new ColumnRow(nce.rce.ce.getColumn(),
							nce.rce.ce.getRow());
					List nceLst = (List) crNceLstMap.get(cr);
					if (nceLst == null) {
						nceLst = new ArrayList();
						crNceLstMap.put(cr, nceLst);
					}
					nceLst.add(nce);
				}
			}
			// The copy is appended last in fceArray; collectFceSonColumnRow takes the last
			// element, so a later append copies this newest band.
			nfce.nce = nce;
			FCellElement[] oldArray = nce.fceArray;
			if (oldArray == null) {
				nce.fceArray = new FCellElement[] { nfce };
			} else {
				nce.fceArray = new FCellElement[oldArray.length + 1];
				System.arraycopy(oldArray, 0, nce.fceArray, 0, oldArray.length);
				nce.fceArray[oldArray.length] = nfce;

			}
		}

	}
	
	/**
	 * 将所有格子的值写入数据库
	 */
	@Override
	public boolean writeData(List<Parameter> paramsList) throws Exception {
		
		// SheetHelper's fce cache is reset first so lookups reflect the current grid.
		SheetHelper.resetFceCache();
		
		ReportWriteAttr rptWriteAttr = oWorkSheet.getReportWriteAttr();
		// A sheet with no write attributes writes nothing and reports success.
		if (rptWriteAttr == null) {
			return true;
		}

		Map crNceMap = new HashMap();
		// Caches expanded copies per template column/row across all WriteSQLAttrs of this call.
		Map crFceArrMap = new HashMap();//列行对应格子列表map缓存
		FRContext frContext = FRContext.getFRContext();
		frContext.getDatasourceManager();
		
		
		int count = rptWriteAttr.getWriteSQLAttrCount();
		for (int rwi = 0; rwi < count; rwi++) {
			WriteSQLAttr sqlAttr = rptWriteAttr.getWriteSQLAttr(rwi);
			// Optional per-attribute map from column name to a ValueType name, used to choose SQL
			// types for nulls, empty strings and dates.
			List list = this.getWriteTableFields();
			Map<String, String> typeMap = null;
			if (list!=null && list.size()>rwi) {
				typeMap = (Map<String, String>)list.get(rwi);
			}
			// 获取目标数据库
			String db = sqlAttr.getDSName();
			// 获取数据库表名
			String table = sqlAttr.getTableName();
			// Cuts everything up to the first '.' found at or after index 4. For example,
			// "TAB.x.ORDERS" finds the dot at 5 and leaves "ORDERS"; with no such dot indexOf
			// gives -1 and the name is kept whole.
			int strIndex = table.indexOf('.', "TAB.".length());
			table = table.substring(strIndex + 1);
			
			if(table.startsWith("null.")){
				table=table.substring("null.".length());
			}
			

			UpdateInsertRow updateInsertRow = sqlAttr
					.getUpdateInsertRow();
			List columnRowList = new ArrayList();
			IntList idxList = new IntList();
			List fceArrList = new ArrayList();
			ColumnRow ssColumnRow = null;//最优格子对应的格子列行
			int maxLength = -1;//最优格子数量
			int uiLen = updateInsertRow.getColumnNameValueCount();
			// Picks the driving cell reference as the one with the most expanded copies, and on a
			// tie prefers a descendant of the current pick. References with no copies are left out
			// of the lists.
			for (int uii = 0; uii < uiLen; uii++) {
				Object columnValue = updateInsertRow.getColumnValue(uii);
				if (columnValue instanceof ColumnRow) {
					ColumnRow tmpcr = (ColumnRow) columnValue;
					FCellElement[] fceArr=(FCellElement[])crFceArrMap.get(tmpcr);
					if (fceArr==null) {
						fceArr=SheetHelper.getAllFceArray(tmpcr, oPlanar);
						if (fceArr.length==0) {
							continue;
						}
						crFceArrMap.put(tmpcr, fceArr);
					}
					columnRowList.add(tmpcr);
					idxList.add(uii);
					fceArrList.add(fceArr);
					if (ssColumnRow==null) {//格子个数取最大的
						ssColumnRow=tmpcr;
						maxLength=fceArr.length;
					}else if(fceArr.length>maxLength){
						ssColumnRow=tmpcr;
						maxLength=fceArr.length;
					}else if(fceArr.length==maxLength){//格子个数相等时取子格
						// isParent(current, candidate) is true when the candidate descends from
						// the current pick, so among equal counts the deepest reference drives the
						// rows.
						if(isParent((RCellElement)oPlanar.get(ssColumnRow.getRow(), ssColumnRow.getColumn()),(RCellElement)oPlanar.get(tmpcr.getRow(), tmpcr.getColumn()))){
							ssColumnRow=tmpcr;
						}
					}
				} 
			}

			List newUpdateInsertRowLst = new ArrayList();
			if (ssColumnRow != null) {
				int idx=columnRowList.indexOf(ssColumnRow);
				FCellElement[] fceArr=(FCellElement[])fceArrList.get(idx);
				//循环每个最优格子
				int flen = fceArr.length;
				// One output row per copy of the driving cell. Formula values are replaced by
				// their results, and ancestors' values are filled in by setUIRParentValue.
				for (int fi = 0; fi < flen; fi++) {
					UpdateInsertRow inUpdateInsertRow;
					try {
						inUpdateInsertRow = (UpdateInsertRow) updateInsertRow
								.clone();
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
						continue;
					}
					FCellElement ssfce=fceArr[fi];
					CellElement ce=ssfce.ce;
					Object obj=oWorkSheet.getCellValue(ce.getColumn(), ce.getRow());
					if (obj instanceof Formula) {
						obj=((Formula)obj).getResult();
					}
					inUpdateInsertRow.setColumnValue(idxList.get(idx), obj);
					setUIRParentValue(inUpdateInsertRow,ssfce,columnRowList,idxList);
					int ilen=inUpdateInsertRow.getColumnNameValueCount();
					// Entries already set are no longer ColumnRow, so this pass touches only the
					// remaining references, constants and parameters.
					for (int ii = 0; ii < ilen; ii++) {
						Object iValue=inUpdateInsertRow.getColumnValue(ii);
						if(iValue instanceof ColumnRow){
							int iidx=columnRowList.indexOf(iValue);
							if (iidx>-1) {
								FCellElement[] ifceArr=(FCellElement[])fceArrList.get(iidx);
								// A reference with fewer copies than the driver reuses its first
								// copy. For example, a header with one copy under a driver with
								// five gives its single value to all five rows.
								CellElement tce=ifceArr.length<=fi?ifceArr[0].ce:ifceArr[fi].ce;
								Object iobj=oWorkSheet.getCellValue(tce.getColumn(), tce.getRow());
								if (iobj instanceof Formula) {
									iobj=((Formula)iobj).getResult();
								}
								inUpdateInsertRow.setColumnValue(ii, iobj);
							}else{
								inUpdateInsertRow.setColumnValue(ii, "");
							}
						}else if(iValue instanceof Value){
							inUpdateInsertRow.setColumnValue(ii, ((Value)iValue).getValue(null));
						}else if(iValue instanceof Parameter){
							// The parameter's value object is matched by id against paramsList
							// names; the last match wins, and no match leaves null.
							GaltaNorReportParameter galtaNorReportParameter = (GaltaNorReportParameter)((Parameter)iValue).getValue();
							Object value = null;
							for (Parameter reportParam : paramsList) {
								if (StringUtil.equals(reportParam.getName(), galtaNorReportParameter.getId())) {
									value = reportParam.getValue();
								}
							}
							inUpdateInsertRow.setColumnValue(ii, value);
						}
					}
					newUpdateInsertRowLst.add(inUpdateInsertRow);
				}
			} else {
				// With no usable cell reference a single row is written, cell references become
				// empty strings and parameters use their own value directly.
				UpdateInsertRow inUpdateInsertRow;
				try {
					inUpdateInsertRow = (UpdateInsertRow) updateInsertRow
							.clone();
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
					continue;
				}
				int ilen=inUpdateInsertRow.getColumnNameValueCount();
				for (int ii = 0; ii < ilen; ii++) {
					Object iValue=inUpdateInsertRow.getColumnValue(ii);
					if(iValue instanceof ColumnRow){
						inUpdateInsertRow.setColumnValue(ii, "");
					}else if(iValue instanceof Value){
						inUpdateInsertRow.setColumnValue(ii, ((Value)iValue).getValue(null));
					}else if(iValue instanceof Parameter){
						inUpdateInsertRow.setColumnValue(ii, ((Parameter)iValue).getValue());
					}
				}
				newUpdateInsertRowLst.add(inUpdateInsertRow);
			}
			// One pooled connection per write attribute; the statements are prepared again for
			// every row and closed after use.
			int ni = 0;
			{
				Connection conn = null;
				PreparedStatement updateStat = null;
				PreparedStatement insertStat = null;
				
				String updateSql = null;
				String insertSql = null;
				try {
					conn = ConnectionPool.getInstance().getConnection(db);
					int nlen = newUpdateInsertRowLst.size();
					for (; ni < nlen; ni++) {
						UpdateInsertRow row = (UpdateInsertRow) newUpdateInsertRowLst
								.get(ni);
						
						//get needUpdateColumns
						List<String> needUpdateColumns = new ArrayList<String>(updateInsertRow.getColumnNameList());
						needUpdateColumns.removeAll(updateInsertRow.getKeyColumnNameList());
						Map<String, Object> colNameToValueMap = new HashMap<String, Object>();
						int colCount = updateInsertRow.getColumnNameValueCount();
						for(int i=0;i<colCount;i++){
							String colName = updateInsertRow.getColumnName(i);
							Object colDefine = updateInsertRow.getColumnValue(i);
							colNameToValueMap.put(colName, colDefine);
						}
						
						//生成update sql
						StringBuilder updateStrBuff = new StringBuilder();
						StringBuilder insertStrBuff = new StringBuilder();
						
						updateStrBuff.append("update ");
						updateStrBuff.append(table);
						updateStrBuff.append(" set ");
						for(String col : needUpdateColumns){
							if(col == null){
								continue;
							}
							updateStrBuff.append(col).append("=?,");
						}
						updateStrBuff.setLength(updateStrBuff.length() - 1);
						updateStrBuff.append(" where ");
						List<String> keyNameList = updateInsertRow.getKeyColumnNameList();
						for(int i=0;i<keyNameList.size();i++){
							String colName = keyNameList.get(i);
							updateStrBuff.append(colName).append("=? and ");
						}
						//去除掉多余的and字符
						if(updateStrBuff.length() > 0){
							updateStrBuff.setLength(updateStrBuff.length() - "and ".length());
						}
						insertStrBuff.append("insert into ");
						insertStrBuff.append(table).append(" (");
						for(String col : needUpdateColumns){
							if(col == null){
								continue;
							}
							insertStrBuff.append(col).append(',');
						}
						for(String col : keyNameList){
							insertStrBuff.append(col).append(',');
						}
						insertStrBuff.setLength(insertStrBuff.length() - 1);
						insertStrBuff.append(") values(");
						for(int i=0;i<needUpdateColumns.size()+keyNameList.size();i++){
							insertStrBuff.append("?,");
						}
						insertStrBuff.setCharAt(insertStrBuff.length() - 1,')');
						
						
						//开始写入数据库
						paramValues.clear();
						updateStat = JdbcUtil.prepareStatement(conn, updateStrBuff.toString());
						
						//填充update语句
						
						int index = 1;
						// Binds non-key columns in placeholder order. Primitive.NULL counts as
						// null; a null value binds SQL NULL typed from typeMap, with DATE when the
						// type is empty.
						for(String col : needUpdateColumns ){
							Object  obj= row.getColumnValue(col);
							if(obj==Primitive.NULL){
								obj = null;
							}
							String type = null;
							if(typeMap != null){
								type = typeMap.get(col);
							}
							if(obj == null){
								paramValues.add("");
							} else {
								paramValues.add(obj.toString());
							}
							if(obj == null){
								if(StringUtil.isNullOrEmpty(type)){
									updateStat.setNull(index++, Types.DATE);
								} else if (StringUtil.equals(type, ValueType.STRING.name())) {
									updateStat.setNull(index++, Types.VARCHAR);
								} else if (StringUtil.equals(type, ValueType.DOUBLE.name())){
									updateStat.setNull(index++, Types.DOUBLE);
								} else if (StringUtil.equals(type, ValueType.INTEGER.name())){
									updateStat.setNull(index++, Types.INTEGER);
								} else if (StringUtil.equals(type, ValueType.DATE.name())){
									updateStat.setNull(index++, Types.DATE);
								} else if (StringUtil.equals(type, ValueType.TIME.name())){
							    	updateStat.setNull(index++, Types.TIME);
							    } else if (StringUtil.equals(type, ValueType.DATETIME.name())){
							    	updateStat.setNull(index++, Types.TIMESTAMP);
							    }
								continue;
							}
							if(obj instanceof String){
								if(StringUtil.isNullOrEmpty(type)){
									updateStat.setString(index++, obj.toString());
								} else {
									// An empty string on a column typed DOUBLE, INTEGER, DATE,
									// TIME or DATETIME binds SQL NULL, while other types keep the
									// empty string.
									if(StringUtil.isNullOrEmpty(obj.toString())){
										if (StringUtil.equals(type, ValueType.DOUBLE.name())){
											updateStat.setNull(index++, Types.DOUBLE);
										} else if (StringUtil.equals(type, ValueType.INTEGER.name())){
											updateStat.setNull(index++, Types.INTEGER);
										} else if (StringUtil.equals(type, ValueType.DATE.name())){
											updateStat.setNull(index++, Types.DATE);
										} else if (StringUtil.equals(type, ValueType.TIME.name())){
											updateStat.setNull(index++, Types.TIME);
									    } else if (StringUtil.equals(type, ValueType.DATETIME.name())){
									    	updateStat.setNull(index++, Types.TIMESTAMP);
									    } else {
									    	updateStat.setString(index++, obj.toString());
									    }
									} else {
										updateStat.setString(index++, obj.toString());
									}
								}
							} else if(obj instanceof Integer){
								updateStat.setInt(index++, (Integer)obj);
							} else if(obj instanceof Double){
								Double doubleValue = (Double)obj;
								// NaN and infinite doubles bind SQL NULL rather than a numeric
								// value.
								if(doubleValue.isNaN() || doubleValue.isInfinite()){
									updateStat.setNull(index++, Types.DOUBLE);
								} else {
									updateStat.setDouble(index++, (Double)obj);
								}
							} else if(obj instanceof NameObject){
								updateStat.setString(index++,((NameObject)obj).getName());
							} else if(obj instanceof Date){
								// A Date binds as a Time, a Timestamp or a date-only value, chosen
								// by the column's type; java.sql.Date is a Date, so it takes this
								// branch too.
								if(ValueType.TIME.name().equals(type)){
									Time date = new Time(((Date)obj).getTime());
									updateStat.setTime(index++, date);
								} else if(ValueType.DATETIME.name().equals(type)){
									Timestamp date = new Timestamp(((Date)obj).getTime());
									updateStat.setTimestamp(index++, date);
								} else {
									java.sql.Date date = new java.sql.Date(((Date)obj).getTime());
									updateStat.setDate(index++, date);
								}
							} else if(obj instanceof java.sql.Date){
								updateStat.setDate(index++, (java.sql.Date) obj);
					        } else if (obj instanceof UploadedImage) {
					        	// Images bind their bytes as a binary stream of exact length.
					        	UploadedImage image = (UploadedImage)row.getColumnValue(col);
								byte[] byteArray = image.getBytes();
								InputStream is = new ByteArrayInputStream(byteArray);
								updateStat.setBinaryStream(index++, is, byteArray.length);
					        } else {
					        	updateStat.setString(index++, obj.toString());
					        }
						}
						//where条件中的字段，空值绑定为NULL
						for(String col : keyNameList ){
							Object obj = row.getColumnValue(col);
							String type = null;
							if(typeMap != null){
								type = typeMap.get(col);
							}
							// A key mapped to an empty cell is bound as SQL NULL; it matches no row, so
							// the row is inserted below with that key NULL.
							paramValues.add(obj == null ? "" : obj.toString());
							if(obj == null){
								updateStat.setNull(index++, Types.NULL);
							} else if(obj instanceof String){
								updateStat.setString(index++, obj.toString());
							} else if(obj instanceof Integer){
								updateStat.setInt(index++, (Integer)obj);
							} else if(obj instanceof Double){
								Double doubleValue = (Double)obj;
								if(doubleValue.isNaN() || doubleValue.isInfinite()){
									updateStat.setNull(index++, Types.DOUBLE);
								} else {
									updateStat.setDouble(index++, (Double)obj);
								}
							} else if(obj instanceof NameObject){
								updateStat.setString(index++, ((NameObject)obj).getName());
							} else if(obj instanceof Date){
								if(ValueType.TIME.name().equals(type)){
									Time date = new Time(((Date)obj).getTime());
									updateStat.setTime(index++, date);
								} else if(ValueType.DATETIME.name().equals(type)){
									Timestamp date = new Timestamp(((Date)obj).getTime());
									updateStat.setTimestamp(index++, date);
								} else {
									java.sql.Date date = new java.sql.Date(((Date)obj).getTime());
									updateStat.setDate(index++, date);
								}
							} else if(obj instanceof java.sql.Date){
								updateStat.setDate(index++, (java.sql.Date) obj);
					        } else {
					        	updateStat.setString(index++, obj.toString());
					        }
						}
						updateSql = updateStrBuff.toString();
						if(log.isDebugEnabled()){
							log.debug("UpdateSQL: " + updateSql + " \nParams:" + paramValues);
						}
						// A count of zero means no existing row matched the keys, which triggers
						// the insert below.
						int updateCount = updateStat.executeUpdate();
						paramValues.clear();
						
						// Closing and nulling each statement right after use leaves nothing open
						// for the finally block except the last one on failure.
						updateStat.close();
						updateStat = null;
						if (updateCount == 0) {
							// The insert binds the same values in the same order as the update,
							// since its column list is non-key then key.
							insertSql = insertStrBuff.toString();
							insertStat = JdbcUtil.prepareStatement(conn, insertStrBuff.toString());
							index = 1;
							
							for(String col : needUpdateColumns ){
								Object  obj= row.getColumnValue(col);
								if(obj==Primitive.NULL){
									obj = null;
								}
								String type = null;
								if(typeMap != null){
									type = typeMap.get(col);
								}
								if(obj == null){
									paramValues.add("");
								} else {
									paramValues.add(obj.toString());
								}
								if(obj == null){
									if(StringUtil.isNullOrEmpty(type)){
										insertStat.setNull(index++, Types.DATE);
									} else if (StringUtil.equals(type, ValueType.STRING.name())) {
										insertStat.setNull(index++, Types.VARCHAR);
									} else if (StringUtil.equals(type, ValueType.DOUBLE.name())){
										insertStat.setNull(index++, Types.DOUBLE);
									} else if (StringUtil.equals(type, ValueType.INTEGER.name())){
										insertStat.setNull(index++, Types.INTEGER);
									} else if (StringUtil.equals(type, ValueType.DATE.name())){
										insertStat.setNull(index++, Types.DATE);
									} else if (StringUtil.equals(type, ValueType.TIME.name())){
								    	insertStat.setNull(index++, Types.TIME);
								    } else if (StringUtil.equals(type, ValueType.DATETIME.name())){
								    	insertStat.setNull(index++, Types.TIMESTAMP);
								    }
									continue;
								}
								if(obj instanceof String){
									if(StringUtil.isNullOrEmpty(type)){
										insertStat.setString(index++, obj.toString());
									} else {
										if(StringUtil.isNullOrEmpty(obj.toString())){
											if (StringUtil.equals(type, ValueType.DOUBLE.name())){
												insertStat.setNull(index++, Types.DOUBLE);
											} else if (StringUtil.equals(type, ValueType.INTEGER.name())){
												insertStat.setNull(index++, Types.INTEGER);
											} else if (StringUtil.equals(type, ValueType.DATE.name())){
												insertStat.setNull(index++, Types.DATE);
											} else if (StringUtil.equals(type, ValueType.TIME.name())){
												insertStat.setNull(index++, Types.TIME);
										    } else if (StringUtil.equals(type, ValueType.DATETIME.name())){
										    	insertStat.setNull(index++, Types.TIMESTAMP);
										    } else {
										    	insertStat.setString(index++, obj.toString());
										    }
										} else {
											insertStat.setString(index++, obj.toString());
										}
									}
								} else if(obj instanceof Integer){
									insertStat.setInt(index++, (Integer)obj);
								} else if(obj instanceof Double){
									Double doubleValue = (Double)obj;
									if(doubleValue.isNaN() || doubleValue.isInfinite()){
										insertStat.setNull(index++, Types.DOUBLE);
									} else {
										insertStat.setDouble(index++, (Double)obj);
									}
								} else if(obj instanceof NameObject){
									insertStat.setString(index++,((NameObject)obj).getName());
								} else if(obj instanceof Date){
									if(ValueType.TIME.name().equals(type)){
										Time date = new Time(((Date)obj).getTime());
										insertStat.setTime(index++, date);
									} else if(ValueType.DATETIME.name().equals(type)){
										Timestamp date = new Timestamp(((Date)obj).getTime());
										insertStat.setTimestamp(index++, date);
									} else {
										java.sql.Date date = new java.sql.Date(((Date)obj).getTime());
										insertStat.setDate(index++, date);
									}
								} else if(obj instanceof java.sql.Date){
									insertStat.setDate(index++, (java.sql.Date) obj);
						        } else if (obj instanceof UploadedImage) {
						        	UploadedImage image = (UploadedImage)row.getColumnValue(col);
									byte[] byteArray = image.getBytes();
									InputStream is = new ByteArrayInputStream(byteArray);
									insertStat.setBinaryStream(index++, is, byteArray.length);
						        } else {
						        	insertStat.setString(index++, obj.toString());
						        }
							}
							//where条件中的字段，空值绑定为NULL
							for(String col : keyNameList ){
								Object obj = row.getColumnValue(col);
								String type = null;
								if(typeMap != null){
									type = typeMap.get(col);
								}
								paramValues.add(obj == null ? "" : obj.toString());
								if(obj == null){
									insertStat.setNull(index++, Types.NULL);
								} else if(obj instanceof String){
									insertStat.setString(index++, obj.toString());
								} else if(obj instanceof Integer){
									insertStat.setInt(index++, (Integer)obj);
								} else if(obj instanceof Double){
									Double doubleValue = (Double)obj;
									if(doubleValue.isNaN() || doubleValue.isInfinite()){
										insertStat.setNull(index++, Types.DOUBLE);
									} else {
										insertStat.setDouble(index++, (Double)obj);
									}
								} else if(obj instanceof NameObject){
									insertStat.setString(index++, ((NameObject)obj).getName());
								} else if(obj instanceof Date){
									if(ValueType.TIME.name().equals(type)){
										Time date = new Time(((Date)obj).getTime());
										insertStat.setTime(index++, date);
									} else if(ValueType.DATETIME.name().equals(type)){
										Timestamp date = new Timestamp(((Date)obj).getTime());
										insertStat.setTimestamp(index++, date);
									} else {
										java.sql.Date date = new java.sql.Date(((Date)obj).getTime());
										insertStat.setDate(index++, date);
									}
								} else if(obj instanceof java.sql.Date){
									insertStat.setDate(index++, (java.sql.Date) obj);
						        } else {
						        	insertStat.setString(index++, obj.toString());
						        }
							}
							if(log.isDebugEnabled()){
								log.debug("InsertSQL: " + insertSql + " \nParams:" + paramValues);
							}
							insertStat.executeUpdate();
							paramValues.clear();
							
							insertStat.close();
							insertStat = null;
						}
					}
				} finally{
					// On success or failure the debug list is cleared. The insert statement is
					// closed first, then the update statement together with the connection.
					paramValues.clear();
					closeDBObject(null, insertStat, null);
					closeDBObject(null, updateStat, conn);
				}
			}
		}
		return true;
	}

	/**
	 * Each close sits in its own try, so one failure does not stop the rest. If the connection
	 * supports transactions and is not auto-committing, it commits, restores auto-commit and is
	 * then always closed.
	 */
	protected void closeDBObject(ResultSet rs, Statement stat, Connection dbConn) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			// do nothing
		}

		try {
			if (stat != null) {
				stat.close();
			}
		} catch (SQLException e) {
			// do nothing
		}

		try {
			if (dbConn != null) {
				if (dbConn.getMetaData().supportsTransactions()) {
					if (!dbConn.getAutoCommit()) {
						dbConn.commit();
					}
					dbConn.setAutoCommit(true);
				}

			}
		} catch (SQLException e) {
			// do nothing
		} finally {
			try {
				if (dbConn != null) {
					dbConn.close();
				}
			} catch (SQLException e) {
				// do nothing
			}
		}
	}

	/**
	 * Compares by identity and checks direct left and up parents first, then recurses up the left
	 * chain and then the up chain. It returns true when prce is any ancestor of srce and false
	 * once a chain ends in null.
	 */
	private boolean isParent(RCellElement prce, RCellElement srce) {
		if (srce==null) {
			return false;
		}
		if (srce.leftParent==prce) {
			return true;
		}
		if(srce.upParent==prce){
			return true;
		}
		if(isParent(prce, srce.leftParent))return true;
		
		return isParent(prce, srce.upParent);
	}

	/**
	 * Recurses up both parent chains of fce. For each ancestor whose template column/row appears
	 * among the row's references, it writes that ancestor's expanded value (formula results
	 * unwrapped) at the matching column index.
	 */
	private void setUIRParentValue(UpdateInsertRow uir, FCellElement fce,
			List crListInUIR, IntList idxInUIRLst) {
		 if(fce==null)return;
		 FCellElement leftP=(FCellElement) fce.nce.left;
		 if (leftP!=null) {
			 ColumnRow oColumnRow=new ColumnRow(leftP.nce.rce.ce.getColumn(), leftP.nce.rce.ce.getRow());
			 int idx=crListInUIR.indexOf(oColumnRow);
			 if (idx>-1) {
				 Object obj=oWorkSheet.getCellValue(leftP.ce.getColumn(), leftP.ce.getRow());
				 if (obj instanceof Formula) {
					 obj=((Formula)obj).getResult();
				 }
				 
				 String type=oWorkSheet.getCellElement(leftP.ce.getColumn(), leftP.ce.getRow()).getValueType();
				 
				 // On the left side only, a cell typed DATETIME whose value is not a Date is
				 // written as null.
				 if (!StringUtil.isNullOrEmpty(type) && type.equals("DATETIME") && !(obj instanceof Date)) {
					 obj = null ;
				 }
				 
				 uir.setColumnValue(idxInUIRLst.get(idx), obj);
			}
		} 
		 setUIRParentValue(uir, leftP, crListInUIR, idxInUIRLst);
		 FCellElement upP=(FCellElement) fce.nce.up;
		 if (upP!=null) {
			 ColumnRow oColumnRow=new ColumnRow(upP.nce.rce.ce.getColumn(), upP.nce.rce.ce.getRow());
			 int idx=crListInUIR.indexOf(oColumnRow);
			 if (idx>-1) {
				 Object obj=oWorkSheet.getCellValue(upP.ce.getColumn(), upP.ce.getRow());
				 if (obj instanceof Formula) {
					 obj=((Formula)obj).getResult();
				}
				 uir.setColumnValue(idxInUIRLst.get(idx), obj);
			}
		}
		 setUIRParentValue(uir, upP, crListInUIR, idxInUIRLst);
	}

	/**
	 * Adds with override on; both the sheet and ePlanar receive the cell.
	 */
	@Override
	public void addCellElement(CellElement cellElement) {
		addCellElement(cellElement, true);
	}

	/**
	 * Keeps oWorkSheet and ePlanar in step at the same position. The sheet takes column first
	 * while ePlanar takes row first.
	 */
	public void addCellElement(CellElement cellElement, boolean isOveride) {
		oWorkSheet.addCellElement(cellElement, isOveride);
		ePlanar.set(cellElement.getRow(), cellElement.getColumn(), cellElement,
				isOveride);
	}

	/**
	 * Clears both the sheet and ePlanar; oPlanar is untouched.
	 */
	public void removeAllCellElements() {
		oWorkSheet.removeAllCellElements();
		ePlanar.clear();
	}

	/**
	 * Writes the value to the sheet and, without override, to the matching ePlanar position (row
	 * first).
	 */
	public void setCellValue(int column, int row, Object newValue) {
		oWorkSheet.setCellValue(column, row, newValue);
		ePlanar.set(row, column, newValue, false);
	}

	/**
	 * This and the delegating methods below pass straight to oWorkSheet without touching either
	 * grid, so their results reflect oWorkSheet as last rebuilt.
	 */
	@Override
	public void readXML(Element element) {
		oWorkSheet.readXML(element);
	}

	@Override
	public void writeXML(PrintWriter writer) {
		oWorkSheet.writeXML(writer);
	}

	/**
	 * Returns the result of executing the wrapped sheet, not an ExWorkSheet.
	 */
	public Report execute() {
		return oWorkSheet.execute();

	}

	public Iterator generateReportPageIterator() {
		return oWorkSheet.generateReportPageIterator();
	}

	public CellElement getCellElement(int index) {
		return oWorkSheet.getCellElement(index);
	}

	public CellElement getCellElement(int column, int row) {
		return oWorkSheet.getCellElement(column, row);
	}

	public CellElement getCellElement(String name) {
		return oWorkSheet.getCellElement(name);
	}

	public int getCellElementCount() {
		return oWorkSheet.getCellElementCount();
	}

	public Object getCellValue(int column, int row) {
		return oWorkSheet.getCellValue(column, row);
	}

	public Parameter[] getParameters() throws Exception {
		return oWorkSheet.getParameters();
	}

	public boolean removeCellElement(CellElement cellElement) {
		return oWorkSheet.removeCellElement(cellElement);
	}

	public CellElement removeCellElement(int index) {
		return oWorkSheet.removeCellElement(index);
	}

	public CellElement removeCellElement(int column, int row) {
		return oWorkSheet.removeCellElement(column, row);
	}

	@Override
	public void recalculate() {
		oWorkSheet.recalculate();
	}

	@Override
	public Iterator getTableDataNameIterator() {
		return oWorkSheet.getTableDataNameIterator();
	}

	@Override
	public TableData getTableData(String name) {
		return oWorkSheet.getTableData(name);
	}

	/**
	 * 获取列序号（从 0 开始）作为结果返回。工作表的最后有效格应从该工作表的所有普通格和浮动格中获取。
	 * 
	 * @return 最后一个有效格的列序号
	 */
	@Override
	public int getLastColumn() {
		// Compares as counts: the cell side adds 1, the float side takes x of the first point, and
		// 1 is subtracted at the end. For example, last cell column 4 with a float reaching 7
		// gives 6, and with no floats gives 4.
		int cellLastColumn = super.getLastColumn() + 1;
		int floatElementCount = this.getFloatElementCount();
		int floatLastColumn = -1;
		for (int i = floatElementCount - 1; i >= 0; i--) {
			FloatElement floatElement = this.getFloatElement(i);
			Point2D[] lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, floatElement);
			floatLastColumn = Math.max(floatLastColumn, ((Point) lastRowColPointArray[0]).x);
		}
		
		return Math.max(cellLastColumn, floatLastColumn) - 1;
	}



	/**
	 * 获取行序号（从 0 开始）作为结果返回。工作表的最后有效格应从该工作表的所有普通格和浮动格中获取。
	 * 
	 * @return 最后一个有效格的行序号
	 */
	@Override
	public int getLastRow() {
		// Same count-based comparison as getLastColumn, using y of the first point for floating
		// elements.
		int cellLastRow = super.getLastRow() + 1;
		int floatElementCount = this.getFloatElementCount();
		int floatLastRow = -1;
		for (int i = floatElementCount - 1; i >= 0; i--) {
			FloatElement floatElement = this.getFloatElement(i);
			Point2D[] lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, floatElement);
			floatLastRow = Math.max(floatLastRow, ((Point) lastRowColPointArray[0]).y);
		}
		return Math.max(cellLastRow, floatLastRow) - 1;
	}

	/**
	 * Returns the wrapped sheet, whose cells are replaced each time rebuildOWorkSheet runs.
	 */
	public WorkSheet getWorkSheet() {
		return oWorkSheet;
	}

	/**
	 * Instance field, so every writeData call on the same object shares it; it is cleared before
	 * each statement's binding and in the finally block.
	 */
	private List<String> paramValues = new ArrayList<String>();

}
