/*
 * Cell content that binds a data set name to a Column, with a type code choosing how the column's
 * values are used: plain display, grouping, selection or an aggregate function. Optional parts
 * refine that use: a filter condition, a group calculator for custom grouping, a sort order with a
 * formula or comparator, a select count, and a result formula. toString builds the label painted
 * in the cell from the display names when they are set. readXML and writeXML persist everything as
 * child elements. Defaults are omitted on write, and older element and attribute names are
 * accepted on read.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Style;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;
import java.util.Comparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DSColumn extends AbstractPainter implements FormulaResult {

    /**
     * Type codes held in type. toString gives GROUP, SELECT and FUNCTION their own labels.
     * DEFAULT, ADVANCE and any other value share the plain label.
     */
    public static final int DEFAULT = 0;
    public static final int GROUP = 1;//group
    public static final int SELECT = 2;
    public static final int FUNCTION = 3;
    public static final int ADVANCE = 4;
    private String dsName;
    private Column column;
    private String dsDisplayName;
    private String columnDisplayName;
    private Condition liteCondition;
    /**
     * Defaults to GROUP. writeXML leaves GROUP out, so a missing type attribute reads back as
     * GROUP.
     */
    private int type = GROUP;
    /**
     * When true, toString adds the "(R)" marker in GROUP, SELECT and FUNCTION modes.
     */
    private boolean reselect = false;
    private GroupCalculator groupCalculator = null;
    private DataFunction dataFunction = null;
    private SelectCount selectCount = null;
    /**
     * Zero is the default and is not written; other values come from the order attribute.
     */
    private int order = 0;
    private Formula sortFormula = null;
    private Comparator sortComparator = null;
    /**
     * writeXML skips this formula while its content equals "=$$$", so an unchanged default is not
     * stored.
     */
    private Formula formula = new Formula("$$$");

    public DSColumn() {
        // Reserve execution is turned off only on the formula built here. Formulas passed to
        // setFormula or read from XML do not get this call.
        formula.setReserveExecute(false);
    }
    
    public String getDSName() {
        return dsName;
    }

    public void setDSName(String dsName) {
        this.dsName = dsName;
    }

    /**
     * Returns the name for a ColumnName, the "#n" label for a ColumnIndex, or null when no column
     * is set.
     */
    public String getColumnName() {
        return Column.getColumnName(column);
    }

    /**
     * Always stores a ColumnName, even for text like "#1"; an index column needs setColumn with a
     * ColumnIndex.
     */
    public void setColumnName(String column) {
        this.column = Column.createColumn(column);
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }
    
    public String getDSDisplayName() {
        return dsDisplayName;
    }

    public void setDSDisplayName(String displayName) {
        this.dsDisplayName = displayName;
    }

    public String getColumnDisplayName() {
        return columnDisplayName;
    }

    public void setColumnDisplayName(String displayName) {
        this.columnDisplayName = displayName;
    }

    public Condition getLiteCondition() {
        return liteCondition;
    }

    public void setLiteCondition(Condition condition) {
        this.liteCondition = condition;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int sort) {
        this.order = sort;
    }

    public Formula getSortFormula() {
        return sortFormula;
    }

    public void setSortFormula(Formula sortFormula) {
        this.sortFormula = sortFormula;
    }

    public Comparator getSortComparator() {
        return sortComparator;
    }

    public void setSortComparator(Comparator sortComparator) {
        this.sortComparator = sortComparator;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isReselect() {
        return reselect;
    }

    public void setReselect(boolean reselect) {
        this.reselect = reselect;
    }

    public DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    public SelectCount getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(SelectCount selectCount) {
        this.selectCount = selectCount;
    }
    
    public Formula getFormula() {
        return formula;
    }
    
    public void setFormula(Formula formula) {
        this.formula = formula;
    }

    public GroupCalculator getGroupCalculator() {
        return groupCalculator;
    }

    public void setGroupCalculator(GroupCalculator groupCalculator) {
        this.groupCalculator = groupCalculator;
    }

    public void paint(Graphics g, double width, double height, Style style) {
        // The cast requires g to be a Graphics2D. The painted text is the toString label.
        PaintUtil.paintCellStyleString((Graphics2D) g, width, height, toString(), style, false);
    }

    /**
     * Builds the cell label from the type. For example, data set "sales" and column "amt" give
     * "sales.G(amt)" when grouping and "sales.(R)S(amt)" when selecting with reselect. FUNCTION
     * puts the function's display name in place of G or S and wraps the column in braces.
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        switch (getType()) {
            default:
                sbuf.append(displayDSName()).append(".").append(displayColumn());//显示
                break;
            case GROUP:
                if (!reselect) {
                    sbuf.append(displayDSName()).append(".G(").append(displayColumn()).append(")");//分组
                } else {
                    sbuf.append(displayDSName()).append(".(R)G(").append(displayColumn()).append(")");//重选并分组
                }
                break;
            case SELECT:
                if (!reselect) {
                    sbuf.append(displayDSName()).append(".S(").append(displayColumn()).append(")");//选择
                } else {
                    sbuf.append(displayDSName()).append(".(R)S(").append(displayColumn()).append(")");//重选并选择
                }
                break;
            case FUNCTION:
                if (!reselect) {
                    sbuf.append(displayDSName()).append(".")
                            .append(DataUtils.getFunctionDisplayName(getDataFunction())).append("{")
                            .append(displayColumn()).append("}");//函数
                } else {
                    sbuf.append(displayDSName()).append(".(R)")
                            .append(DataUtils.getFunctionDisplayName(getDataFunction())).append("{")
                            .append(displayColumn()).append("}");//重选并函数
                }
                break;
        }
        return sbuf.toString();
    }

    /**
     * Prefers the display name and falls back to dsName. If neither is set, StringBuffer.append
     * writes the text "null".
     */
    private String displayDSName() {
        if (getDSDisplayName() != null) {
            return getDSDisplayName();
        } else {
            return getDSName();
        }
    }

    private String displayColumn() {
        if (getColumnDisplayName() != null) {
            return getColumnDisplayName();
        } else {
            // With no display name, a missing column shows as "null", a ColumnName as its name,
            // and a ColumnIndex as its one-based "#n".
            return (getColumn() != null ? getColumn().toString() : "null");
        }

    }

    /**
     * Reads child elements in document order and skips unknown ones. A later element of the same
     * kind overwrites what an earlier one set.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getNodeName();
                if ("Attributes".equals(tmpName)) {
                    //兼容
                    String tmpVal;
                    // The legacy dbName is read first so that a dsName attribute on the same
                    // element takes precedence.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dbName")) != null) {
                        setDSName(tmpVal);
                    }
                    //兼容结束
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dsName")) != null) {
                        setDSName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dsDisplayName")) != null) {
                        setDSDisplayName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnDisplayName")) != null) {
                        setColumnDisplayName(tmpVal);
                    }
                    // The column is replaced on every Attributes element. It becomes null when
                    // neither columnName nor columnIndex is present.
                    setColumn(Column.readXML(tmpElem));
                } else if ("Condition".equals(tmpName)) {
                    liteCondition = ReportXMLUtils.readLiteCondition(tmpElem);
                } else if (tmpName.equals("LineJoinConditions")) {
                    // A legacy list of join conditions is converted into the same single condition
                    // field.
                    liteCondition = ReportXMLUtils.readOldLineJionConditionListToLiteCondition(tmpElem);//兼容
                } else if (tmpName.equals("Complex")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "order")) != null) {
                        // A non-numeric order or type value makes Integer.parseInt throw
                        // NumberFormatException.
                        setOrder(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                        setType(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "reselect")) != null) {
                        // Any value other than "true", compared case-insensitively, reads as
                        // false.
                        setReselect(tmpVal.equalsIgnoreCase("true"));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "function")) != null) {
                        setDataFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
                    }
                } else if ("Object".equals(tmpName) || "O".equals(tmpName)) {
                    // Replaces the constructor's default formula with the stored one.
                    formula = (Formula) ReportXMLUtils.readObject(tmpElem);
                } else if ("SortFormula".equals(tmpName)) {
                    // Only Object or O children of SortFormula are read. If there are several, the
                    // last one wins.
                    NodeList tmpNodeList = tmpElem.getChildNodes();
                    for (int ti = 0; ti < tmpNodeList.getLength(); ti++) {
                        node = tmpNodeList.item(ti);
                        if (node instanceof Element) {
                            tmpElem = (Element) node;
                            tmpName = tmpElem.getNodeName();
                            if ("Object".equals(tmpName) || "O".equals(tmpName)) {
                                sortFormula = (Formula) ReportXMLUtils.readObject(tmpElem);
                            }
                        }
                    }

                } else if ("Comparator".equals(tmpName)) {
                    sortComparator = DataXMLUtils.readXMLComparator(tmpElem);
                } else if ("SelectCount".equals(tmpName)) {
                    this.selectCount = new SelectCount();
                    selectCount.readXML(tmpElem);
                } else if ("GC".equals(tmpName)) {
                    groupCalculator = DataXMLUtils.readXMLGroupCalculator(tmpElem);
                } else if ("SpecifiedGroupAttr".equals(tmpName)) {//旧的指定分组情况保存在此分组计算器中
                    GroupAttr specifiedGroupAttr = new GroupAttr();
                    specifiedGroupAttr.readXML(tmpElem);
                    this.setGroupCalculator(new DefaultGroupCalculator(specifiedGroupAttr));
                }
            }
        }

    }

    public void writeXML(PrintWriter pw) {
        // Attributes is written first and the optional elements follow in a fixed order. readXML
        // dispatches by element name, so it does not depend on that order.
        pw.print("<Attributes dsName=\"" + BaseXMLUtils.xmlAttrEncode(getDSName()) + "\"");
        Column column = getColumn();
        Column.writeXML(pw, column);
        if (getDSDisplayName() != null) {
            pw.print(" dsDisplayName=\"" + BaseXMLUtils.xmlAttrEncode(getDSDisplayName()) + "\"");
        }
        if (getColumnDisplayName() != null) {
            pw.print(" columnDisplayName=\"" + BaseXMLUtils.xmlAttrEncode(getColumnDisplayName()) + "\"");
        }
        pw.println(" />");
        // A ListCondition with zero join conditions is not written, so on reading back the
        // condition stays null instead of an empty list.
        if (liteCondition != null && !(liteCondition instanceof ListCondition && ((ListCondition) liteCondition).getJoinConditionCount() == 0)) {
            this.liteCondition.writeXML(pw);
        }
        //写入一般属性
        StringBuffer sb = new StringBuffer();
        if (getOrder() != 0) {
            sb.append(" order=\"").append(getOrder()).append("\"");
        }
        if (getType() != GROUP) {
            sb.append(" type=\"").append(getType()).append("\"");
        }
        if (isReselect()) {
            sb.append(" reselect=\"true\"");
        }
        if (getType() == FUNCTION && getDataFunction() != null) {
            // Stored by class name, which readXML passes to DataXMLUtils.readXMLDataFunction. It
            // is written only for the FUNCTION type.
            sb.append(" function=\"").append(getDataFunction().getClass().getName()).append("\"");
        }
        if (sb.toString().length() > 0) {
            pw.print("<Complex");
            pw.print(sb);
            pw.println(" />");
        }
        //写入分组算法
        if (this.groupCalculator != null) {
            DataXMLUtils.writeXMLGroupCalculator(pw, groupCalculator);
        }
        //写入排序公式
        if (sortFormula != null) {
            pw.println("<SortFormula>");
            ReportXMLUtils.writeObject(pw, getSortFormula());
            pw.println("</SortFormula>");
        }
        //写入排序比较器
        if (sortComparator instanceof XMLable) {
            DataXMLUtils.writeXMLComparator(pw, sortComparator);
        }
        //写入选择统计
        if (selectCount != null) {
            selectCount.writeXML(pw);
        }
        //写入公式
        if (!formula.getContent().equals("=$$$")) {
            ReportXMLUtils.writeObject(pw, getFormula());
        }
    }

}
