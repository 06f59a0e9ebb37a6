/*
 * Holds one filter condition, made of an operator code and a comparison value, and offers three
 * uses of it: evaluating an object, XML persistence as a Condition element, and rendering as an
 * SQL fragment. Before comparing, eval resolves a Parameter value to its current value and a
 * Formula object to its result, then lets ComparatorUtils decide equality and ordering. The string
 * operators apply only when both sides are strings. readXML rebuilds the value from ColumnRow,
 * AnDSColumn, Parameter or Object/O child elements, and writeXML writes the value back in the
 * matching form.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.AnDSColumn;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Primitive;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Compare implements Cloneable, Serializable, XMLable {
    public static final int EQUALS = 0;
    public static final int NOT_EQUAL = 1;
    public static final int GREATER_THAN = 2;
    public static final int GREATER_THAN_OR_EQUAL = 3;
    public static final int LESS_THAN = 4;
    public static final int LESS_THAN_OR_EQUAL = 5;
    public static final int BEGINS_WITH = 6;
    public static final int NOT_BEGIN_WITH = 7;
    public static final int ENDS_WITH = 8;
    public static final int NOT_END_WITH = 9;
    public static final int CONTAINS = 10;
    public static final int NOT_CONTAIN = 11;
    public static final int IN = 12;
    public static final int NOT_IN = 13;

    /**
     * Expected to be one of the constants 0 to 13; any other code makes eval accept every object.
     */
    private int op;
    /**
     * After setValue this is never null: a missing value is held as Primitive.NULL.
     */
    private Object value;

    public Compare(int op, Object value) {
        setOp(op);
        setValue(value);
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        // A value whose text is "null", such as the string "null", is stored as Primitive.NULL, so
        // it compares the same as a real null.
        if (value == null || value.toString().equals("null")) {
            this.value = Primitive.NULL;
        } else {
            this.value = value;
        }
    }

    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Compare) {
            Compare newCondition = (Compare) obj;
            // Two conditions match when their operators are equal and ComparatorUtils.equals
            // accepts their values.
            return (newCondition.getOp() == getOp() && ComparatorUtils.equals(newCondition.getValue(), getValue()));
        }
        return false;
    }

    /**
     * Only Parameter values are resolved here; ColumnRow and AnDSColumn values reach the
     * comparison unchanged.
     */
    public boolean eval(Object object) {
        Object value = getValue();
        if (value instanceof Parameter) {
            // The parameter is read on every call, so a changed parameter value affects later
            // evaluations without rebuilding the condition.
            value = ((Parameter) value).getValue();
        }
        if (object instanceof Formula) {
            object = ((Formula) object).getResult();
        }

        switch (getOp()) {
            case EQUALS:
                return ComparatorUtils.equals(object, value);
            case NOT_EQUAL:
                return !ComparatorUtils.equals(object, value);
            // The four ordering operators depend only on the sign returned by
            // ComparatorUtils.compare.
            case GREATER_THAN:
                return ComparatorUtils.compare(object, value) > 0;
            case GREATER_THAN_OR_EQUAL:
                return ComparatorUtils.compare(object, value) >= 0;
            case LESS_THAN:
                return ComparatorUtils.compare(object, value) < 0;
            case LESS_THAN_OR_EQUAL:
                return ComparatorUtils.compare(object, value) <= 0;
            case BEGINS_WITH:
                // When either side is not a String, both the positive and the negated string
                // operators return false. For example, object 5 with value "5" fails both
                // BEGINS_WITH and NOT_BEGIN_WITH, so the negated forms are not simple complements.
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return ((String) object).startsWith((String) value);
            case NOT_BEGIN_WITH:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return !((String) object).startsWith((String) value);
            case ENDS_WITH:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return ((String) object).endsWith((String) value);
            case NOT_END_WITH:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return !((String) object).endsWith((String) value);
            case CONTAINS:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return ((String) object).indexOf((String) value) != -1;
            case NOT_CONTAIN:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return ((String) object).indexOf((String) value) == -1;
            // The lookup is reversed: the object is searched for inside the value text. Object "B"
            // with value "A,B,C" gives true, and because this is a substring test, object "A,B"
            // also gives true.
            case IN:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return ((String) value).indexOf((String) object) != -1;
            case NOT_IN:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
                return ((String) value).indexOf((String) object) == -1;
        }
        // Reached only for an unrecognised operator code, which lets the condition pass any
        // object.
        return true;
    }

    public void readXML(Element element) {
        String tmpVal;
        // A missing op attribute keeps the current operator, and a non-numeric one makes
        // Integer.parseInt throw NumberFormatException.
        if ((tmpVal = BaseUtils.getAttrValue(element, "op")) != null) {
            setOp(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = element.getChildNodes();
        // Each recognised child element replaces the value, so when several are present the last
        // one wins, and unrecognised children are ignored.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("ColumnRow")) {
                    ColumnRow columnRow = new ColumnRow();
                    // A missing column or row attribute leaves that field at the default set by
                    // the ColumnRow constructor.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null) {
                        columnRow.setColumn(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null) {
                        columnRow.setRow(Integer.parseInt(tmpVal));
                    }

                    setValue(columnRow);
                } else if (name.equals("AnDSColumn")) {
                    AnDSColumn anDsColumn = new AnDSColumn();
                    anDsColumn.readXML(tmpElem);

                    setValue(anDsColumn);
                } else if (name.equals("Parameter")) {
                    Parameter parameter = new DefaultParameter();
                    parameter.readXML(tmpElem);
                    setValue(parameter);
                } else if ("Object".equals(name) || "O".equals(name)) {
                    setValue(ReportXMLUtils.readObject(tmpElem));
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<Condition op=\"" + getOp() + "\">");
        Object value = getValue();
        // ColumnRow is written as an element with column and row attributes, the same form readXML
        // parses, so a position value survives a write and read cycle.
        if (value instanceof ColumnRow) {
            ColumnRow columnRow = (ColumnRow) value;
            writer.println("<ColumnRow column=\"" + columnRow.getColumn() + "\"" +
                    " row=\"" + columnRow.getRow() + "\"" +
                    "/>");
        } else if (value instanceof Parameter) {
            ((Parameter) value).writeXML(writer);
        } else if (value instanceof AnDSColumn) {
            ((AnDSColumn) value).writeXML(writer);
        } else {
            // Plain values, including Primitive.NULL, go through ReportXMLUtils.writeObject.
            ReportXMLUtils.writeObject(writer, getValue());
        }
        writer.println("</Condition>");
    }

    /**
     * The copy is shallow, so the original and the clone share the same value object.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * A Date is formatted as dd/MM/yyyy, and any other value uses its toString, so Primitive.NULL
     * becomes its own text.
     */
    public String toSQLString(boolean needQuotation) {
        String valueString;
        if (value instanceof Date) {
            valueString = new SimpleDateFormat("dd/MM/yyyy").format((Date) value);
        } else {
            valueString = value.toString();
        }

        String opString = "";

        switch (getOp()) {
            case EQUALS:
                opString = "=";
                break;
            case NOT_EQUAL:
                opString = "!=";
                break;
            case GREATER_THAN:
                opString = ">";
                break;
            case GREATER_THAN_OR_EQUAL:
                opString = ">=";
                break;
            case LESS_THAN:
                opString = "<";
                break;
            case LESS_THAN_OR_EQUAL:
                opString = "<=";
                break;
            // The like forms add SQL wildcards around the value. For example, CONTAINS with "ab"
            // and quotation gives like '%ab%', and BEGINS_WITH with O'Brien gives like
            // 'O''Brien%'.
            case BEGINS_WITH:
                opString = "like";
                valueString = valueString + "%";
                break;
            case NOT_BEGIN_WITH:
                opString = "not like";
                valueString = valueString + "%";
                break;
            case ENDS_WITH:
                opString = "like";
                valueString = "%" + valueString;
                break;
            case NOT_END_WITH:
                opString = "not like";
                valueString = "%" + valueString;
                break;
            case CONTAINS:
                opString = "like";
                valueString = "%" + valueString + "%";
                break;
            case NOT_CONTAIN:
                opString = "not like";
                valueString = "%" + valueString + "%";
                break;
        }

        if (needQuotation) {
            // Escape embedded quotes so the value stays a single SQL literal
            valueString = "'" + valueString.replace("'", "''") + "'";
        }
        return opString + " " + valueString;
    }
}
