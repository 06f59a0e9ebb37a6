/*
 * Holds one verification rule: a comparison expression, its type (error or warning), a message,
 * and the evaluated result and cell references for each side. Setting the expression splits it at
 * the first matching comparison operator into left and right parts. The result and cell-reference
 * fields for each side are filled in from outside through the setters. getSheetColumnRows merges
 * the cells of both sides, and toString renders the type, expression and message with localized
 * labels.
 */
package bof.complexreport.report.write;

import bof.complexreport.base.Inter;
import bof.complexreport.base.SheetColumnRow;
import bof.complexreport.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 校验公式对象
 * </p>
 */
public class ValueVerifier implements Cloneable, Serializable {
    public static final int ERROR = 1; // 错误
    public static final int WARNING = 2; // 警告
    /**
     * The expression starts as an empty string, and the left and right parts stay null until
     * setExpression finds an operator that splits it.
     */
    private String expression = ""; // 校验表达式
    private String leftExpression = null; // 左表达式
    private String rightExpression = null; // 右表达式
    /**
     * toString prints a localized label only for ERROR and WARNING; any other value leaves the
     * brackets empty.
     */
    private int type = ERROR; // 类型：错误或告警
    private String message = ""; // 同前一类型配置的信息
    private Object result; // 校验结果
    private Object leftResult; // 左表达式的值
    private Object rightResult; // 右表达式的值
    private SheetColumnRow[] leftSheetColumnRows; // 左表达式含单元格信息
    private SheetColumnRow[] rightSheetColumnRows; // 右表达式含单元格信息

    /**
     * 构造函数
     */
    public ValueVerifier() {
    }

    /**
     * 构造函数
     * @param verifyFormula String,校验表达式
     * @param errorMessage String,错误信息
     */
    public ValueVerifier(String verifyFormula, String errorMessage) {
        // Goes through setExpression so that the left and right parts are derived at construction
        // time.
        setExpression(verifyFormula);
        setMessage(errorMessage);
    }

    /**
     * 得到校验表达式
     * @return String
     */
    public String getExpression() {
        return expression;
    }

    /**
     * 设置校验表达式
     * @param expression String,校验表达式
     */
    public void setExpression(String expression) {
        this.expression = expression;
        // Operators are tried in array order, and each two-character operator comes before its
        // one-character prefix. The first operator whose split gives exactly two parts wins.
        String[] seps = { ">=", "<=", "==", ">", "<", "=" };
        for (int i = 0; i < seps.length; i++) {
            String[] splitS = Utils.splitString(this.expression, seps[i]);
            // An operator that yields no split or any other piece count is skipped in favour of
            // the next one. If none fits, leftExpression and rightExpression keep whatever values
            // they had before.
            if (splitS != null && splitS.length == 2) {
                leftExpression = splitS[0];
                rightExpression = splitS[1];
                // A lone "=" is rewritten as "==", so setExpression("A=B") stores "A==B" while the
                // left and right parts become "A" and "B".
                if ("=".equals(seps[i])) {
                    this.expression = leftExpression + "==" + rightExpression;
                }
                break;
            }
        }
    }

    /**
     * 取校验类型
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * 设置校验类型
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 取校验错误信息
     * @return message String,错误信息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置校验错误信息
     * @param message String,错误信息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 得到左表达式
     * @return leftExpression String
     */
    public String getLeftExpression() {
        return leftExpression;
    }

    /**
     * 设置左表达式
     * @param leftExpression String
     */
    public void setLeftExpression(String leftExpression) {
        // Sets only this side and does not rebuild expression, so the two can stop matching.
        this.leftExpression = leftExpression;
    }

    /**
     * 得到右表达式
     * @return rightExpression String
     */
    public String getRightExpression() {
        return rightExpression;
    }

    /**
     * 设置右表达式
     * @param rightExpression String
     */
    public void setRightExpression(String rightExpression) {
        // Like setLeftExpression, this leaves expression unchanged.
        this.rightExpression = rightExpression;
    }

    /**
     * 得到校验结果
     * @return result Object
     */
    public Object getResult() {
        return result;
    }

    /**
     * 设置校验结果
     * @param result Object
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * 得到左表达式处理后的结果
     * @return leftResult Object
     */
    public Object getLeftResult() {
        return leftResult;
    }

    /**
     * 设置左表达式处理后的结果
     * @param leftResult Object
     */
    public void setLeftResult(Object leftResult) {
        this.leftResult = leftResult;
    }

    /**
     * 得到右表达式处理后的结果
     * @return rightResult Object
     */
    public Object getRightResult() {
        return rightResult;
    }

    /**
     * 设置右表达式处理后的结果
     * @param rightResult Object
     */
    public void setRightResult(Object rightResult) {
        this.rightResult = rightResult;
    }

    /**
     * 得到左表达式含单元格信息
     * @return leftSheetColumnRows
     */
    public SheetColumnRow[] getLeftSheetColumnRows() {
        return leftSheetColumnRows;
    }

    /**
     * 设置左表达式中含单元格信息
     * @param leftSheetColumnRows
     */
    public void setLeftSheetColumnRows(SheetColumnRow[] leftSheetColumnRows) {
        this.leftSheetColumnRows = leftSheetColumnRows;
    }

    /**
     * 得到右表达式含单元格信息
     * @return rightSheetColumnRows 右表达式内部的单元格列表
     */
    public SheetColumnRow[] getRightSheetColumnRows() {
        return rightSheetColumnRows;
    }

    /**
     * 设置右表达式中含单元格信息
     * @param rightSheetColumnRows
     */
    public void setRightSheetColumnRows(SheetColumnRow[] rightSheetColumnRows) {
        this.rightSheetColumnRows = rightSheetColumnRows;
    }

    /**
     * 得到所有表达式含单元格信息 包含左右表达式
     * @return SheetColumnRow[]
     */
    public SheetColumnRow[] getSheetColumnRows() {
        // Left-side cells come first, then right-side cells, and duplicates are kept. Null or
        // empty arrays add nothing, so the method returns an empty array rather than null when
        // neither side has cells.
        List allSCR = new ArrayList(); // 所有单元格列表
        SheetColumnRow[] leftSheetColumnRows = getLeftSheetColumnRows();
        if (leftSheetColumnRows != null && leftSheetColumnRows.length > 0) {
            for (int i = 0; i < leftSheetColumnRows.length; i++) {
                allSCR.add(leftSheetColumnRows[i]);
            }
        }
        SheetColumnRow[] rightSheetColumnRows = getRightSheetColumnRows();
        if (rightSheetColumnRows != null && rightSheetColumnRows.length > 0) {
            for (int i = 0; i < rightSheetColumnRows.length; i++) {
                allSCR.add(rightSheetColumnRows[i]);
            }
        }
        SheetColumnRow[] allSheetColumnRows = new SheetColumnRow[allSCR.size()];
        allSCR.toArray(allSheetColumnRows);
        return allSheetColumnRows;
    }

    /**
     * 获得该类的描述信息
     * @return 类描述信息 String
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("[");
        // The label depends only on type; message is appended the same way for both.
        if (getType() == ERROR) {
            strBuf.append(Inter.getLocText("Error"));
        } else if (getType() == WARNING) {
            strBuf.append(Inter.getLocText("Warning"));
        }
        strBuf.append("]");
        strBuf.append(" ");
        strBuf.append(Inter.getLocText("Expression"));
        strBuf.append(": ");
        strBuf.append(expression);
        strBuf.append("  ");
        strBuf.append(Inter.getLocText("Message"));
        strBuf.append(": ");
        strBuf.append(message);

        return strBuf.toString();
    }
    
    /**
     * 克隆
     * @return Object
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy: the SheetColumnRow arrays and result objects are shared between the
        // original and the clone.
        return super.clone();
    }
}
