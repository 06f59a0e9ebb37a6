/*
 * Holds three vertical grouping flags for a cell: merging repeated cells, hiding repeated content,
 * and merging extra blank cells, all false by default. readXML sets each flag only when its
 * attribute is present. writeXML emits a self-closing CellGroupAttr element holding just the flags
 * that are true, or nothing when all are false. equals compares the three flags, and clone is a
 * plain field copy, which is enough because every field is a primitive.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public class CellGroupAttr implements XMLable, Cloneable, Serializable {

	/** 压缩重复行 */
	private boolean mergeSameCellsVertically = false;

	/** 重复时隐藏内容 */
	private boolean hideSameCellVertically = false;
	
	/** 额外单元格合并 */
	private boolean mergeExtraBlankCell = false;
	
	/** 构造函数 */
	public CellGroupAttr() {
	}
	
	public boolean isMergeSameCellsVertically() {
		return mergeSameCellsVertically;
	}
	
	public void setMergeSameCellsVertically(boolean suppressIfDuplicated) {
		this.mergeSameCellsVertically = suppressIfDuplicated;
	}

	public boolean isHideSameCellVertically() {
		return hideSameCellVertically;
	}

	public void setHideSameCellVertically(boolean hideSameCellVertically) {
		this.hideSameCellVertically = hideSameCellVertically;
	}

	public boolean isMergeExtraBlankCell() {
		return mergeExtraBlankCell;
	}

	public void setMergeExtraBlankCell(boolean mergeExtraBlankCell) {
		this.mergeExtraBlankCell = mergeExtraBlankCell;
	}
	
	/** 重写equals */
	public boolean equals(Object obj) {
		// Also returns false for null, since instanceof is false for null. Subclass instances are
		// compared by the three flags alone.
		if (!(obj instanceof CellGroupAttr)) {
			return false;
		}
		CellGroupAttr newCellGroupAttr = (CellGroupAttr) obj;
		return this.isHideSameCellVertically() == newCellGroupAttr.isHideSameCellVertically()
                && this.isMergeExtraBlankCell() == newCellGroupAttr.isMergeExtraBlankCell()
                && this.isMergeSameCellsVertically() == newCellGroupAttr.isMergeSameCellsVertically();
	}

	/*
	 * XML读写与拷贝
	 */
	public void readXML(Element element) {
		String tmpVal;

		// The XML names differ from the field names: suppressIfDuplicated sets
		// mergeSameCellsVertically, and hideSameCell sets hideSameCellVertically. Boolean.valueOf
		// gives true only for "true", ignoring case, so any other text reads as false.
		if ((tmpVal = BaseUtils.getAttrValue(element, "suppressIfDuplicated")) != null) {
			setMergeSameCellsVertically(Boolean.valueOf(tmpVal).booleanValue());
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideSameCell")) != null) {
			setHideSameCellVertically(Boolean.valueOf(tmpVal).booleanValue());
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "mergeExtraBlankCell")) != null) {
			setMergeExtraBlankCell(Boolean.valueOf(tmpVal).booleanValue());
		}
	}

	public void writeXML(PrintWriter writer) {
		// The attributes are gathered first so the element is written only when at least one
		// exists. Since only true flags are added, each written value is the literal true, and
		// println ends the element with a line break.
		StringBuffer sb = new StringBuffer();
		
		if (this.isMergeSameCellsVertically()) {
			sb.append(" suppressIfDuplicated=\"").append(this.isMergeSameCellsVertically()).append("\"");
		}
		
		if (this.isHideSameCellVertically()) {
			sb.append(" hideSameCell=\"").append(this.isHideSameCellVertically()).append("\"");
		}
		
		if (this.isMergeExtraBlankCell()) {
			sb.append(" mergeExtraBlankCell=\"").append(this.isMergeExtraBlankCell()).append("\"");
		}
		
		if (sb.toString().length() > 0) {
			writer.print("<CellGroupAttr");
			writer.print(sb);
			writer.println(" />");
		}
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
