/*
 * Describes the settings for a numeric cell editor: digit limits, whether decimals and negatives
 * are allowed, and a value range. createCellEditor turns these settings into a JNumberField
 * wrapped in a NumberCellEditor. paint draws a labelled placeholder field in the cell. readXML and
 * writeXML store the same six settings as attributes of one Attribute element, so a written
 * definition reads back to the same values.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.editor.CellEditor;
import bof.complexreport.cell.editor.NumberCellEditor;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数字编辑器的配置和格式
 */
public class NumberCellEditorDef extends AbstractCellEditorDef {
    /**
     * The defaults set almost no limit: 32 integer digits, 16 decimals, both signs, and the full
     * finite double range.
     */
    private int maxIntegerLength = 32;
    private int maxDecimalLength = 16;
    private boolean allowDecimals = true;
    private boolean allowNegative = true;
    private double minValue = -Double.MAX_VALUE;
    private double maxValue = Double.MAX_VALUE;
    /**
     * Placeholder component reused across paint calls, so each repaint does not build a new field.
     */
    private JTextField textField;

    /**
     * 得到最大整数位数。
     * 默认值为32位。
     */
    public int getMaxIntegerLength() {
        return maxIntegerLength;
    }

    /**
     * 设置最大整数位数。
     */
    public void setMaxIntegerLength(int maxIntegerLength) {
        this.maxIntegerLength = maxIntegerLength;
    }

    /**
     * 最大小数位数。
     * 默认值为16位。
     */
    public int getMaxDecimalLength() {
        return maxDecimalLength;
    }

    /**
     * 设置最大小数位数。
     */
    public void setMaxDecimalLength(int maxDecimalLength) {
        this.maxDecimalLength = maxDecimalLength;
    }

    /**
     * 是否允许有小数位。
     * 默认true。
     */
    public boolean isAllowDecimals() {
        return allowDecimals;
    }

    /**
     * 设置是否允许小数位。
     */
    public void setAllowDecimals(boolean allowDecimals) {
        this.allowDecimals = allowDecimals;
    }

    /**
     * 是否允许负数。
     * 默认true。
     */
    public boolean isAllowNegative() {
        return allowNegative;
    }

    /**
     * 设置是否允许负数。
     */
    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    /**
     * 最小值。
     * 默认-Double.MAX_VALUE
     */
    public double getMinValue() {
        return minValue;
    }

    /**
     * 设置最小值。
     */
    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    /**
     * 最大值。
     * 默认Double.MAX_VALUE
     */
    public double getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值。
     */
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * allowDecimals and allowNegative are applied through the decimal length and the minimum value
     * passed to the field.
     */
    public CellEditor createCellEditor() {
        // Example: minValue -5 with allowNegative false gives a field minimum of max(-5, 0) = 0,
        // while minValue 10 stays 10. allowDecimals false passes 0 decimal digits, whatever
        // maxDecimalLength holds.
        JNumberField numberField = new JNumberField(
                this.getMaxIntegerLength(),
                this.isAllowDecimals() ? this.getMaxDecimalLength() : 0,
                this.isAllowNegative() ? this.getMinValue() : Math.max(this.getMinValue(), 0),
                this.getMaxValue());
        return new NumberCellEditor(numberField);
    }

    public void paint(Graphics g, double width, double height, Style currentStyle) {
        // The field is created on the first paint and replaced whenever its class is not exactly
        // JTextField.
        if (textField == null) {
            textField = new JTextField();
        }
        if (!ComparatorUtils.equals(textField.getClass(), JTextField.class)) {
            textField = new JTextField();
        }
        textField.setText(Inter.getLocText("Number"));
        // The field is one pixel smaller than the cell and drawn at offset (1,1), so an 80x20 cell
        // gives a 79x19 field. Translating back afterwards restores the caller's origin for later
        // painting.
        textField.setSize((int) width - 1, (int) height - 1);
        g.translate(1, 1);
        textField.paint(g);
        g.translate(-1, -1);
    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                // Only child elements named Attribute are read. Each attribute that is present
                // overrides the current value, and a missing one keeps it.
                if (name.equals("Attribute")) {

                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxIntegerLength")) != null) {
                        // Integer.parseInt and Double.parseDouble throw NumberFormatException on
                        // text that is not a number, which leaves every setting read after it
                        // unchanged.
                        this.setMaxIntegerLength(Integer.parseInt(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxDecimalLength")) != null) {
                        this.setMaxDecimalLength(Integer.parseInt(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "allowDecimals")) != null) {
                        this.setAllowDecimals(Boolean.valueOf(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "allowNegative")) != null) {
                        this.setAllowNegative(Boolean.valueOf(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "minValue")) != null) {
                        this.setMinValue(Double.parseDouble(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxValue")) != null) {
                        this.setMaxValue(Double.parseDouble(tmpVal));
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // Doubles are written in Java's default text form, so the default maxValue appears as
        // 1.7976931348623157E308, and Double.parseDouble in readXML reads it back exactly.
        writer.println("<Attribute maxIntegerLength=\"" + this.getMaxIntegerLength() + "\""
                + " maxDecimalLength=\"" + this.getMaxDecimalLength() + "\""
                + " allowDecimals=\"" + this.isAllowDecimals() + "\""
                + " allowNegative=\"" + this.isAllowNegative() + "\""
                + " minValue=\"" + this.getMinValue() + "\""
                + " maxValue=\"" + this.getMaxValue() + "\""
                + " />");
    }
}
