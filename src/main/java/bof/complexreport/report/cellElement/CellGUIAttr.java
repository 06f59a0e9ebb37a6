/*
 * Holds the interaction and output settings of a report cell: an editable state, a tooltip,
 * design-time visibility, print and preview flags, row and column hiding, Tab and Enter move
 * directions, and an optional editor definition. readXML fills the fields from an element's
 * attributes and from its ToolTipText and CellEditorDef children. writeXML emits a matching
 * CellGUIAttr element but writes only values that differ from the field defaults, so a fully
 * default object produces no output. clone gives the copy its own editor definition, so the
 * original and the copy can be changed independently.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.ReportConstants;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 格子用户交互属性.
 */
public class CellGUIAttr implements XMLable, Cloneable, Serializable {

	/** 可编辑状态 */
	private int editableState = Constants.EDITABLE_STATE_DEFAULT;

	/** 单元格的提示信息 */
	private String tooltipText = null;
	
	/** 设计时是否显示 */
	private boolean visible = true;
	
	/** 打印时是否显示内容 */
	private boolean printContent = true;
	
	/** 打印时是否显示背景 */
	private boolean printBackground = true;

	/** 打印值为0的cell时,是否显示值 */
	private boolean printZeroValue = true;

	/** 预览时是否显示格子线 */
	private boolean previewBorder = true;
	
	/** 打印时是否显示格子线 */
	private boolean printBorder = true;

	/** 是否隐藏列 */
	private boolean hideCol = false;

	/** 是否隐藏行 */
	private boolean hideRow = false;
	
	/** Tab键方向 */
	private int tabMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;

	/** Enter键方向 */
	private int enterMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;

	/** Cell Editor Define */
	private CellEditorDef cellEditorDef;

	/**
	 * Neither readXML nor writeXML touches this flag, so an object freshly built from XML keeps
	 * the default true; the value is carried only by clone and Java serialization.
	 */
	private boolean isAutoAdjustHeightOfRow = true;

	/** 构造函数 */
	public CellGUIAttr() {
	}

	/**
	 * 获得可编辑状态
	 * 
	 * @return 可编辑状态
	 */
	public int getEditableState() {
		return editableState;
	}

	/**
	 * 设置可编辑状态
	 * 
	 * @param eidtableState
	 *            可编辑状态
	 */
	public void setEditableState(int eidtableState) {
		this.editableState = eidtableState;
	}

	/**
	 * 设置可编辑
	 * 
	 * @param editable 是否可编辑
	 */
	public void setEditable(boolean editable) {
		// Only ever stores the TRUE or FALSE constant. The DEFAULT state is reached through
		// setEditableState, or when readXML finds neither editable attribute.
		if(editable){
			setEditableState(Constants.EDITABLE_STATE_TRUE);
		}else{
			setEditableState(Constants.EDITABLE_STATE_FALSE);
		}
	}

	/**
	 * 获得提示信息
	 * 
	 * @return 提示信息
	 */
	public String getTooltipText() {
		return tooltipText;
	}

	/**
	 * 设置提示信息
	 * 
	 * @param tooltipText
	 *            提示信息
	 */
	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	public boolean isAutoAdjustHeightOfRow() {
		return isAutoAdjustHeightOfRow;
	}

	public void setAutoAdjustHeightOfRow(boolean isAutoAdjustHeightOfRow) {
		this.isAutoAdjustHeightOfRow = isAutoAdjustHeightOfRow;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isPrintContent() {
		return printContent;
	}

	public void setPrintContent(boolean printContent) {
		this.printContent = printContent;
	}

	public boolean isPrintBackground() {
		return printBackground;
	}

	public void setPrintBackground(boolean printBackground) {
		this.printBackground = printBackground;
	}

	public boolean isPrintZeroValue() {
		return printZeroValue;
	}

	public void setPrintZeroValue(boolean printZeroValue) {
		this.printZeroValue = printZeroValue;
	}	
	
	public boolean isPreviewBorder() {
		return previewBorder;
	}

	public void setPreviewBorder(boolean previewBorder) {
		this.previewBorder = previewBorder;
	}

	public boolean isPrintBorder() {
		return printBorder;
	}

	public void setPrintBorder(boolean printBorder) {
		this.printBorder = printBorder;
	}

	public boolean isHideCol() {
		return hideCol;
	}

	public void setHideCol(boolean hideCol) {
		this.hideCol = hideCol;
	}

	public boolean isHideRow() {
		return hideRow;
	}
	
	public void setHideRow(boolean hideRow) {
		this.hideRow = hideRow;
	}	
	
	/**
	 * The definition is held by reference; clone is where a copy gets its own instance.
	 */
	public CellEditorDef getCellEditorDef() {
		return cellEditorDef;
	}

	public void setCellEditorDef(CellEditorDef cellEditorDef) {
		this.cellEditorDef = cellEditorDef;
	}

	/**
	 * 获得Tab键方向
	 * @return Tab键方向
	 */	
	public int getTabMoveDirection() {
		return tabMoveDirection;
	}

	/**
	 * 设置Tab键方向
	 * @param tabMoveDirection Tab键方向 
	 */	
	public void setTabMoveDirection(int tabMoveDirection) {
		this.tabMoveDirection = tabMoveDirection;
	}

	/**
	 * 获得Enter键方向
	 * @return Enter键方向
	 */	
	public int getEnterMoveDirection() {
		return enterMoveDirection;
	}

	/**
	 * 设置Enter键方向
	 * @param enterMoveDirection Enter键方向
	 */	
	public void setEnterMoveDirection(int enterMoveDirection) {
		this.enterMoveDirection = enterMoveDirection;
	}
	
	/*
	 * XML读写与拷贝
	 */
	public void readXML(Element element) {
		String tmpVal;
		// The boolean editable attribute takes precedence over the numeric editableState. When
		// neither is present, the state is reset to the default rather than left as it was. Every
		// attribute below is applied only when present, so a missing one keeps the current field
		// value.
		if ((tmpVal = BaseUtils.getAttrValue(element, "editable")) != null) {
			setEditable((Boolean.valueOf(tmpVal)).booleanValue());
		} else if ((tmpVal = BaseUtils.getAttrValue(element, "editableState")) != null) {
			// Integer.parseInt throws NumberFormatException for non-numeric text, which aborts the
			// rest of this read; the same holds for the two move-direction attributes.
			setEditableState(Integer.parseInt(tmpVal));
		} else {
			// default
			setEditableState(Constants.EDITABLE_STATE_DEFAULT);
		}

		// hideOnDesign and hideContentOnPrint are inverted forms of visible and printContent.
		// Because they are read first, a visible or printContent attribute on the same element
		// overrides them. Example: hideOnDesign="true" together with visible="true" ends with
		// visible true.
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideOnDesign")) != null) {
			setVisible(!(Boolean.valueOf(tmpVal)).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "hideContentOnPrint")) != null) {
			setPrintContent(!(Boolean.valueOf(tmpVal)).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "visible")) != null) {
			setVisible((Boolean.valueOf(tmpVal)).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "printContent")) != null) {
			setPrintContent((Boolean.valueOf(tmpVal)).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "printBackground")) != null) {
			setPrintBackground(
					(Boolean.valueOf(tmpVal)).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "printZeroValue")) != null) {
			setPrintZeroValue(
					(Boolean.valueOf(tmpVal)).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "previewBorder")) != null) {
			setPreviewBorder(
					(Boolean.valueOf(tmpVal)).booleanValue());
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "printBorder")) != null) {
			setPrintBorder(
				(Boolean.valueOf(tmpVal)).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "hideCol")) != null) {
			setHideCol((Boolean.valueOf(tmpVal)).booleanValue());
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideRow")) != null) {
			setHideRow((Boolean.valueOf(tmpVal)).booleanValue());
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "tabMoveDirection")) != null) {
			setTabMoveDirection(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "enterMoveDirection")) != null) {
			setEnterMoveDirection(Integer.parseInt(tmpVal));
		}
		
		NodeList nodeList = element.getChildNodes();
		// Only element children are examined, so text and whitespace nodes are skipped; children
		// with other names are ignored.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				if (name.equals("ToolTipText")) {
					// If getElementValue returns null, any earlier tooltip is kept.
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setTooltipText(tmpVal);
					}
				} else if (name.equals("CellEditorDef")) {
					// The class attribute names the editor type, which is loaded through
					// FRCoreContext, built with its no-argument constructor and then reads its own
					// settings from the same element. If the attribute is absent, null is stored.
					// If loading, instantiating or casting fails, the exception is logged and null
					// is stored. If the editor's own readXML throws, the instance already created
					// is kept with whatever it managed to read.
					CellEditorDef cellEditorDef = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							cellEditorDef = (CellEditorDef) reportClass.newInstance();
							cellEditorDef.readXML(tmpElem);
						} catch (Exception exp) {
							FRCoreContext.log(exp);
						}
					}
					setCellEditorDef(cellEditorDef);
				}
			}
		}
	}

	/**
	 * Attributes are written in a fixed order, then the children. Every name written here is one
	 * that readXML reads, so output reads back to the same values, except for
	 * isAutoAdjustHeightOfRow, which is not written.
	 */
	public void writeXML(PrintWriter writer) {
		// 属性节点
		boolean hasAddedAttrNode = false;

		// The start tag is opened lazily: each non-default value checks hasAddedAttrNode and
		// prints "<CellGUIAttr" only if no earlier value did, then appends its own attribute.
		// Example: with only printBorder false and a tooltip set, the output is <CellGUIAttr
		// printBorder="false">, then the ToolTipText child, then the closing tag.
		if (getEditableState() != Constants.EDITABLE_STATE_DEFAULT) {
			hasAddedAttrNode = true;
			writer.print("<CellGUIAttr");
			writer.print(" editableState=\"" + getEditableState() + "\"");
		}

		if (!isVisible()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" visible=\"" + isVisible() + "\"");
		}

		if (!isPrintContent()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" printContent=\"" + isPrintContent() + "\"");
		}

		if (!isPrintBackground()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" printBackground=\""
					+ isPrintBackground() + "\"");
		}

		if (!isPrintZeroValue()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" printZeroValue=\""
					+ isPrintZeroValue() + "\"");
		}

		if (!isPreviewBorder()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" previewBorder=\""
					+ isPreviewBorder() + "\"");
		}
		
		if (!isPrintBorder()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" printBorder=\""
					+ isPrintBorder() + "\"");
		}

		// hideCol and hideRow default to false, so they are written only when true, and the
		// literal "true" matches the field.
		if (isHideCol()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" hideCol=\"" + "true" + "\"");
		}
		
		if (isHideRow()) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" hideRow=\"" + "true" + "\"");
		}
		
		if (getTabMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" tabMoveDirection=\""	+ getTabMoveDirection() + "\"");
		}

		if (getEnterMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr");
			}
			writer.print(" enterMoveDirection=\"" + getEnterMoveDirection()	+ "\"");
		}

		// The start tag is closed only after all attributes, so children can follow. If no
		// attribute was written, the first child below opens a bare <CellGUIAttr> itself.
		if (hasAddedAttrNode) {
			writer.print(">");
		}

		// 子结点
		if (getTooltipText() != null) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr>");
			}
			writer.print("<ToolTipText>");
			// CDATA lets characters such as < and & appear in the tooltip without escaping.
			writer.print("<![CDATA[" + getTooltipText() + "]]>");
			writer.print("</ToolTipText>");
		}

		if (getCellEditorDef() != null) {
			if (!hasAddedAttrNode) {
				hasAddedAttrNode = true;
				writer.print("<CellGUIAttr>");
			}
			// The concrete class name is recorded so readXML can recreate the same editor type
			// before that editor writes its own content.
			writer.print("<CellEditorDef class=\"" + getCellEditorDef().getClass().getName() + "\">");
			getCellEditorDef().writeXML(writer);
			writer.print("</CellEditorDef>");
		}

		// When every value is at its default, hasAddedAttrNode is still false here and no element
		// is written; on reading, a fresh object then keeps the same defaults.
		if (hasAddedAttrNode) {
			writer.print("</CellGUIAttr>");
		}		
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field as is, including the tooltip string reference. The editor
		// definition is then replaced by its own clone, so the copy does not share it.
		CellGUIAttr newCellGUIAttr = (CellGUIAttr) super.clone();
		if (this.cellEditorDef != null) {
			newCellGUIAttr.setCellEditorDef(
					(CellEditorDef) this.cellEditorDef.clone());
		}
		return newCellGUIAttr;
	}
}
