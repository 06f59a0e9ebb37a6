/*
 * Static helpers that walk condition trees built from CommonCondition, FormulaCondition,
 * ObjectCondition and ListCondition. One helper copies a tree and swaps cell references in
 * comparisons for the current values of those cells in a Report. Others gather parameters, leaf
 * conditions or join entries into a caller's list. The rest rewrite conditions in place when a
 * column is renamed or when a row or column is inserted or removed, shifting cell references and
 * formula text. Lists are handled by recursion or by first flattening them into their leaves.
 */
package bof.complexreport.data.condition;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ScriptUtils;
import bof.complexreport.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

public class LiteConditionUtils {

    /**
     * Returns a copy in which each CommonCondition whose compare value is a ColumnRow holds that
     * report cell's current value instead, or null when no cell exists there. FormulaConditions
     * are cloned unchanged; lists are cloned and each child replaced by its own resolved copy. A
     * null input or an ObjectCondition reaches the ListCondition branch and throws there; that and
     * any other exception is logged and an empty ListCondition, which evaluates to true, is
     * returned.
     */
    public static Condition ColumnRowToValue(Condition liteCondition, Report report) {
        try {
            if (liteCondition instanceof CommonCondition) {
                CommonCondition commonCondition = (CommonCondition) liteCondition.clone();
                Compare condition = commonCondition.getCompare();
                Object value = condition.getValue();
                if (value == null) {
                    return commonCondition;
                }
                if (value instanceof ColumnRow) {
                    ColumnRow columnRow = (ColumnRow) value;
                    CellElement cellElement = report.getCellElement(columnRow.getColumn(), columnRow.getRow());
                    if (cellElement == null) {
                        condition.setValue(null);
                        return commonCondition;
                    }
                    condition.setValue(cellElement.getValue());
                    return commonCondition;
                }
                return commonCondition;
            } else if (liteCondition instanceof FormulaCondition) {
                return (FormulaCondition) liteCondition.clone();
            } else {
                ListCondition listCondition = (ListCondition) liteCondition.clone();
                int count = listCondition.getJoinConditionCount();
                for (int i = 0; i < count; i++) {
                    JoinCondition joinCondition = listCondition.getJoinCondition(i);
                    // Nested lists recurse here; a child that fails becomes an empty ListCondition
                    // in the copy instead of aborting the whole copy.
                    joinCondition.setLiteCondition(ColumnRowToValue(joinCondition.getLiteCondition(), report));
                }
                return listCondition;
            }
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
        return new ListCondition();
    }

    // 返回 组条件中的所有参数
    public static void getAllParameters(Condition liteCondition, List list) {
        if (liteCondition instanceof CommonCondition) {
            Compare condition = ((CommonCondition) liteCondition).getCompare();
            Object value = condition.getValue();
            if (value instanceof Parameter) {
                list.add(value);
            }
        } else if (liteCondition instanceof ObjectCondition) {
            Compare condition = ((ObjectCondition) liteCondition).getCompare();
            Object value = condition.getValue();
            if (value instanceof Parameter) {
                list.add(value);
            }
        } else if (liteCondition instanceof ListCondition) {
            ListCondition listCondition = (ListCondition) liteCondition;
            int count = listCondition.getJoinConditionCount();
            for (int i = 0; i < count; i++) {
                getAllParameters(listCondition.getJoinCondition(i).getLiteCondition(), list);
            }
        }
    }

    /**
     * 把原子条件放入到一个List中.
     * 
     * @param liteCondition
     * @param list
     */
    public static void getAllLiteCondition(Condition liteCondition, List list) {
        if (liteCondition == null) {
            return;
        }
        if (liteCondition instanceof ListCondition) {
            ListCondition listCondition = (ListCondition) liteCondition;
            int count = listCondition.getJoinConditionCount();
            for (int i = 0; i < count; i++) {
                getAllLiteCondition(listCondition.getJoinCondition(i).getLiteCondition(), list);
            }
        } else {
            list.add(liteCondition);
        }
    }

    /**
     *  把条件下面的所有原子条件放入到一个List中.
     * @param liteCondition
     * @param list
     */
    public static void getAllJoinCondition(Condition liteCondition, List list) {
        if (liteCondition == null) {
            return;
        } else if (liteCondition instanceof CommonCondition) {
            JoinCondition joinCondition = new JoinCondition(DataConstants.AND, liteCondition);
            list.add(joinCondition);
        } else if (liteCondition instanceof ListCondition) {
            ListCondition listCondition = (ListCondition) liteCondition;
            int count = listCondition.getJoinConditionCount();
            for (int i = 0; i < count; i++) {
                Condition tmpLiteCondition = listCondition.getJoinCondition(i).getLiteCondition();
                if (tmpLiteCondition instanceof CommonCondition) {
                    list.add(listCondition.getJoinCondition(i));
                }
            }
        }
    }

    /**
     * 替换ListCondition中的SC..替换原子条件原子条件中的列
     * @param liteCondition LiteCondition
     * @param oldColumnName String
     * @param newColumnName String
     */
    public static int replaceLiteCondition(Condition liteCondition, String oldColumnName, String newColumnName) {
        int replaceTimes = 0;
        if (liteCondition instanceof CommonCondition) {
            SelectionColumn selectionColumn = ((CommonCondition) liteCondition).getSelectionColumn();
            if (ComparatorUtils.equals(selectionColumn.getName(), oldColumnName)) {
                // The name changes on the existing SelectionColumn object; the set-backs that
                // follow store that same object again.
                selectionColumn.setName(newColumnName);
                ((CommonCondition) liteCondition).setSelectionColumn(selectionColumn);
                replaceTimes++;
            }
        } else if (liteCondition instanceof ListCondition) {
            int liteConditionCount = ((ListCondition) liteCondition).getJoinConditionCount();
            for (int i = 0; i < liteConditionCount; i++) {
                JoinCondition joinCondition = ((ListCondition) liteCondition).getJoinCondition(i);
                Condition tmpLiteCondition = joinCondition.getLiteCondition();
                if (tmpLiteCondition instanceof CommonCondition) {
                    SelectionColumn tmpSelectionColumn = ((CommonCondition) tmpLiteCondition).getSelectionColumn();
                    if (ComparatorUtils.equals(tmpSelectionColumn.getName(), oldColumnName)) {
                        tmpSelectionColumn.setName(newColumnName);
                        ((CommonCondition) tmpLiteCondition).setSelectionColumn(tmpSelectionColumn);
                        joinCondition.setLiteCondition(tmpLiteCondition);
                        ((ListCondition) liteCondition).setJoinCondition(i, joinCondition);
                        replaceTimes++;
                    }
                }
            }
        }
        return replaceTimes;
    }

    /**
     * 把原来条件在insertRow的时候做转换是. 这里只处理原子条件比较中的变量.
     * 
     * @param liteCondition 传入的原子条件.有可能是原子条件..也有可能是ListCondition
     * @param rowIndex 传入插入的行的位置
     */
    public static void convertLiteConditionWhenInsertRow(Condition liteCondition, int rowIndex) {
        if (liteCondition instanceof CommonCondition) {
            CommonCondition commonCondition = (CommonCondition) liteCondition;
            // Only a compare value that is a ColumnRow is shifted; constants and parameters are
            // left alone.
            if ((commonCondition.getCompare() != null) && (commonCondition.getCompare().getValue() instanceof ColumnRow)) {
                ColumnRow columnRow = (ColumnRow) commonCondition.getCompare().getValue();
                if ((columnRow != null) && (columnRow.getRow() >= rowIndex)) {
                    columnRow.setRow(columnRow.getRow() + 1);
                }
            }
        } else if (liteCondition instanceof FormulaCondition) {
            Formula formula = ((FormulaCondition) liteCondition).getFormula();
            // The first character of the formula text is dropped before ScriptUtils.moveRow shifts
            // its references by one row from rowIndex, and the result is stored back as the
            // content.
            formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), rowIndex, 1));
        } else if (liteCondition instanceof ListCondition) {
            List list = new ArrayList();
            // Lists are flattened to their leaves first, so each recursive call below gets a
            // non-list condition; ObjectConditions match no branch and stay unchanged.
            getAllLiteCondition(liteCondition, list);
            for (int listIndex = 0; listIndex < list.size(); listIndex++) {
                Condition singleLiteCondition = (Condition) list.get(listIndex);
                convertLiteConditionWhenInsertRow(singleLiteCondition, rowIndex);
            }
        }
    }

    /**
     * 把原来条件在removeRow的时候做转换是. 这里只处理原子条件比较中的变量.
     * 
     * @param liteCondition 传入的原子条件.有可能是原子条件..也有可能是ListCondition
     * @param rowIndex 传入删除的行的位置
     */
    public static void convertLiteConditionWhenRemoveRow(Condition liteCondition, int rowIndex) {
        if (liteCondition instanceof CommonCondition) {
            CommonCondition commonCondition = (CommonCondition) liteCondition;
            if ((commonCondition.getCompare() != null) && (commonCondition.getCompare().getValue() instanceof ColumnRow)) {
                ColumnRow columnRow = (ColumnRow) commonCondition.getCompare().getValue();
                if ((columnRow != null) && (columnRow.getRow() >= rowIndex)) {
                    columnRow.setRow(columnRow.getRow() - 1);
                }
            }
        } else if (liteCondition instanceof FormulaCondition) {
            Formula formula = ((FormulaCondition) liteCondition).getFormula();
            // Same text handling as the insert case, with a shift of -1.
            formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), rowIndex, -1));
        } else if (liteCondition instanceof ListCondition) {
            List list = new ArrayList();
            getAllLiteCondition(liteCondition, list);
            for (int listIndex = 0; listIndex < list.size(); listIndex++) {
                Condition singleLiteCondition = (Condition) list.get(listIndex);
                convertLiteConditionWhenRemoveRow(singleLiteCondition, rowIndex);
            }
        }
    }

    /**
     * 把原来条件在insertCol的时候做转换是. 这里只处理原子条件比较中的变量.
     * 
     * @param liteCondition 传入的原子条件.有可能是原子条件..也有可能是ListCondition
     * @param columnIndex 传入插入的列的位置
     */
    public static void convertLiteConditionWhenInsertCol(Condition liteCondition, int columnIndex) {
        if (liteCondition instanceof CommonCondition) {
            CommonCondition commonCondition = (CommonCondition) liteCondition;
            if ((commonCondition.getCompare() != null) && (commonCondition.getCompare().getValue() instanceof ColumnRow)) {
                ColumnRow columnRow = (ColumnRow) commonCondition.getCompare().getValue();
                if ((columnRow != null) && (columnRow.getColumn() >= columnIndex)) {
                    columnRow.setColumn(columnRow.getColumn() + 1);
                }
            }
        } else if (liteCondition instanceof FormulaCondition) {
            Formula formula = ((FormulaCondition) liteCondition).getFormula();
            formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), columnIndex, 1));
        } else if (liteCondition instanceof ListCondition) {
            List list = new ArrayList();
            getAllLiteCondition(liteCondition, list);
            for (int listIndex = 0; listIndex < list.size(); listIndex++) {
                Condition singleLiteCondition = (Condition) list.get(listIndex);
                convertLiteConditionWhenInsertCol(singleLiteCondition, columnIndex);
            }
        }
    }

    /**
     * 把原来条件在removeCol的时候做转换是. 这里只处理原子条件比较中的变量.
     * @param liteCondition
     * @param columnIndex
     */
    public static void convertLiteConditionWhenRemoveCol(Condition liteCondition, int columnIndex) {
        if (liteCondition instanceof CommonCondition) {
            CommonCondition commonCondition = (CommonCondition) liteCondition;
            if ((commonCondition.getCompare() != null) && (commonCondition.getCompare().getValue() instanceof ColumnRow)) {
                ColumnRow columnRow = (ColumnRow) commonCondition.getCompare().getValue();
                if ((columnRow != null) && (columnRow.getColumn() >= columnIndex)) {
                    columnRow.setColumn(columnRow.getColumn() - 1);
                }
            }
        } else if (liteCondition instanceof FormulaCondition) {
            Formula formula = ((FormulaCondition) liteCondition).getFormula();
            formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), columnIndex, -1));
        } else if (liteCondition instanceof ListCondition) {
            List list = new ArrayList();
            getAllLiteCondition(liteCondition, list);
            for (int listIndex = 0; listIndex < list.size(); listIndex++) {
                Condition singleLiteCondition = (Condition) list.get(listIndex);
                convertLiteConditionWhenRemoveCol(singleLiteCondition, columnIndex);
            }
        }
    }

}
