/*
 * Static helpers and shared defaults for building reports. They cover comparison operator codes 0
 * to 13, a localized label for each code, and conversion of a Compare condition into display text.
 * They also hold default cell attributes, number formats, the initial grid size and toolbar icon
 * resource paths. conditionToString relies on getOperatorString, so the operator codes in
 * getAllOperators and the cases of the switch must stay in step. An unknown code does not fail; it
 * just produces an empty label.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.Inter;
import bof.complexreport.data.core.Compare;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.CellGroupAttr;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Primitive;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportCoreConstants {
    private ReportCoreConstants() {
        // hide constructor
    }

    public static int[] getAllOperators()
    {
        // A new array is built on every call, so a caller may change its copy without affecting
        // other callers.
        return new int[] {
            0, 1, 2, 3, 4, 5,
            6, 7, 8, 9, 10, 11,
            12, 13
        };
    }

    public static String getOperatorString(int op)
    {
        // Each code maps to one localization key that Inter.getLocText resolves, so the label
        // follows the current locale.
        switch (op)
        {
        case 0:
            return Inter.getLocText("ConditionB-equals");
        case 1:
            return Inter.getLocText("ConditionB-does_not_equal_to");
        case 2:
            return Inter.getLocText("ConditionB-is_greater_than");
        case 3:
            return Inter.getLocText("ConditionB-is_greater_than_or_equal_to");
        case 4:
            return Inter.getLocText("ConditionB-is_less_than");
        case 5:
            return Inter.getLocText("ConditionB-is_less_than_or_equal_to");
        case 6:
            return Inter.getLocText("ConditionB-begins_with");
        case 7:
            return Inter.getLocText("ConditionB-does_not_begin_with");
        case 8:
            return Inter.getLocText("ConditionB-ends_with");
        case 9:
            return Inter.getLocText("ConditionB-does_not_end_with");
        case 10:
            return Inter.getLocText("ConditionB-contains");
        case 11:
            return Inter.getLocText("ConditionB-does_not_contain");
        case 12:
            return Inter.getLocText("ConditionB-in");
        case 13:
            return Inter.getLocText("ConditionB-does_not_in");
        default:
            // Any code outside 0..13 gives an empty label, so conditionToString output then starts
            // with the value part alone.
            return "";
        }
    }

    /**
     * Builds "label value" text, and the order of the instanceof checks decides the format. For
     * example, op 2 with Integer 5 gives the greater-than label followed by " 5". A Date is tested
     * before Number, and everything unmatched falls through to the quoted form.
     */
    public static String conditionToString(Compare condition)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(getOperatorString(condition.getOp()));
        if (condition.getValue() instanceof Date) {
            buf.append(" ");
            // A new SimpleDateFormat is created per call and formats as day/month/year, so 1 March
            // of a year prints as 01/03/yyyy.
            buf.append(new SimpleDateFormat("dd/MM/yyyy").format((Date)condition.getValue()));
        } else if (condition.getValue() instanceof Parameter) {
            // Unlike the other branches, no space is appended before the $, so the parameter name
            // follows the label directly.
            buf.append("$" + ((Parameter)condition.getValue()).getName());
        } else if (condition.getValue() == Primitive.NULL) {
            buf.append(" null");
        } else if (condition.getValue() instanceof Number) {
            buf.append(" ");
            buf.append(condition.getValue());
        } else {
            // Values of any other type are wrapped in single quotes; a String abc becomes "
            // 'abc'".
            buf.append(" '");
            buf.append(condition.getValue());
            buf.append("'");
        }
        return buf.toString();
    }

    /**
     * These are single shared instances, so changing their state affects every user of the
     * constants.
     */
    public static final CellGroupAttr DEFAULT_CELLGROUPATTR = new CellGroupAttr();
    public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();
    /**
     * The patterns give fixed decimals: 3.14159 prints as 3.14, 3.1 and 3 with these three
     * formats. The fields are not final and can be reassigned.
     */
    public static NumberFormat DOUBLE_FORMAT = new DecimalFormat("0.00");
    public static NumberFormat FLOAT_FORMAT = new DecimalFormat("0.0");
    public static NumberFormat INTEGER_FORMAT = new DecimalFormat("0");
    public static final int DEFAULT_ROW_HEIGHT = 19;
    public static final int DEFAULT_COL_WIDTH = 72;
    /**
     * Initial grid size of 50 rows by 20 columns.
     */
    public static final int INIT_ROW_NUMBER = 50;
    public static final int INIT_COLUMN_NUMBER = 20;

    /**
     * First标识图片路径
     */
    public static final String FirstIconPath = "/bof/complexreport/web/images/first.png";
    /**
     * Previous标识图片路径
     */
    public static final String PreviousIconPath = "/bof/complexreport/web/images/previous.png";
    /**
     * Next标识图片路径
     */
    public static final String NextIconPath = "/bof/complexreport/web/images/next.png";
    /**
     * Last标识图片路径
     */
    public static final String LastIconPath = "/bof/complexreport/web/images/last.png";
    /**
     * Reload标识图片路径
     */
    public static final String ReloadIconPath = "/bof/complexreport/web/images/reload.png";
    /**
     * PageSetup标识图片路径
     */
    public static final String PageSetupIconPath = "/bof/complexreport/web/images/pageSetup.png";
    /**
     * PDFPrint标识图片路径
     */
    public static final String PDFPrintIconPath = "/bof/complexreport/web/images/pdfPrint.png";
    /**
     * PDF标识图片路径
     */
    public static final String PDFIconPath = "/bof/complexreport/web/images/pdf.png";
    /**
     * Excel标识图片路径
     */
    public static final String ExcelIconPath = "/bof/complexreport/web/images/excel.png";
    /**
     * ServerPrint标识图片路径
     */
    public static final String ServerPrintIconPath = "/bof/complexreport/web/images/serverPrint.png";

    /**
     * Export标识图片路径
     */
    public static final String ExportIconPath = "/bof/complexreport/web/images/export.png";
    /**
     * Email标识图片路径
     */
    public static final String EmailIconPath = "/bof/complexreport/web/images/email.png";
    /**
     * Default标识图片路径
     */
    public static final String DefaultIconPath = "/bof/complexreport/web/images/default.png";
}
