/*
 * Holds a sheet's cell elements in one list, answers position, name and area lookups over them,
 * and runs the steps that turn the sheet into an executed report. A position index from
 * "row,column" keys to elements is kept in step with the list only while
 * allowModifySplitCellElements is true, which execute switches on for its run and off again at the
 * end. getParameters gathers parameters from cells, float elements, data sources and write
 * attributes, and fills the per-data-source table data map. execute then binds the stored
 * parameters into its calculator and hands that map to SheetExecuter, so getParameters must run
 * before execute for any parameter to be bound. XML reading and writing round-trip the repeat
 * bounds, the cell list and the sheet attributes.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.SizeIterator;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.report.cellElement.CellEditorDef;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.ComboBoxCellEditorDef;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.BSHUtils;
import bof.complexreport.report.core.ParameterHelper;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.core.ScriptUtils;
import bof.complexreport.report.core.SheetExecuter;
import bof.complexreport.report.core.SheetHelper;
import bof.complexreport.report.core.SheetIterator;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.core.util.CellElementComparator;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.painter.core.ConditionGroup;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.GroupAttr;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.write.WriteSQLAttr;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WorkSheet extends AbstractReport {

    /**
     * Gates every change to splitCellElements; while false, adds and removes leave the index
     * untouched and getCellElement(column, row) falls back to scanning the list.
     */
    private boolean allowModifySplitCellElements = false;
    /**
     * Maps "row,column" keys to the cell element covering that position, for fast lookup.
     */
    protected Map<String, CellElement> splitCellElements = new HashMap<>(1024);
    /**
     * Elements in insertion order unless sortCellElements reorders them; the list indexes are the
     * ones reported in the added and removed events fired to listeners.
     */
    private List cellElementList = new ArrayList();

    /**
     * Each repeat bound keeps -1 for "not set", and writeXML omits any bound still at -1.
     */
    private int startRepeatRow = -1;
    private int endRepeatRow = -1;
    private int startRepeatColumn = -1;
    private int endRepeatColumn = -1;
    private int startRepeatFooterRow = -1;
    private int endRepeatFooterRow = -1;
    /**
     * Stays null until readXML meets one of its tags or setWorkSheetAttr is called; writeXML skips
     * it while null.
     */
    private WorkSheetAttr workSheetAttr = null;

    /**
     * When isOveride is true, every existing element whose rectangle intersects the new one is
     * dropped first; the new element is then appended at the end and announced as a single-index
     * interval.
     */
    public void addCellElement(CellElement cellElement, boolean isOveride) {
        if (isOveride) {
            // Walking backwards keeps the indexes of elements not yet visited valid while earlier
            // matches are removed from the list.
            for (int i = this.cellElementList.size() - 1; i >= 0; i--) {
                CellElement tmpCellElement = (CellElement) this.cellElementList.get(i);
                if (ReportUtils.intersects(cellElement.getColumn(), cellElement.getRow(), cellElement.getColumnSpan(),
                        cellElement.getRowSpan(), tmpCellElement.getColumn(), tmpCellElement.getRow(),
                        tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                    this.cellElementList.remove(i);
                    doOnRemoveCellElement(tmpCellElement);
                    // array的remove么有事件触发
                }
            }

        }
        // The size taken before the add is the index the new element lands at, e.g. 5 elements
        // give index 5 for the event.
        int index = this.cellElementList.size();
        this.cellElementList.add(cellElement);
        doOnAddCellElement(cellElement);
        fireCellElementIntervalAdded(this, index, index);
    }

    /**
     * Linear scan in list order, so when several elements share a name the one with the lowest
     * index is returned; null when none matches.
     */
    public CellElement getCellElement(String name) {
        int cellElementSize = this.cellElementList.size();
        for (int i = 0; i < cellElementSize; i++) {
            CellElement tmpCellElement = (CellElement) this.cellElementList.get(i);
            if (ComparatorUtils.equals(tmpCellElement.getName(), name)) {
                return tmpCellElement;
            }
        }
        return null;
    }

    /**
     * Returns null both when no element covers the position and when the covering element itself
     * holds a null value.
     */
    public Object getCellValue(int column, int row) {
        CellElement tmpCellElement = getCellElement(column, row);
        if (tmpCellElement != null) {
            return tmpCellElement.getValue();
        }
        return null;
    }

    /**
     * Any element covering the position is updated, even when the position lies inside its span
     * rather than at its anchor; only an uncovered position gets a new single cell.
     */
    public void setCellValue(int column, int row, Object newValue) {
        // Count captured before the add so the event below names the index the new element takes.
        int cellELementCount = getCellElementCount();
        CellElement tmpCellElement = getCellElement(column, row);
        if (tmpCellElement != null) {
            tmpCellElement.setValue(newValue);
            return;
        }
        addCellElement(new CellElement(column, row, newValue));
        fireCellElementIntervalAdded(this, cellELementCount, cellELementCount);
    }

    /**
     * Tries the position index first, then scans the list for the first element whose rectangle
     * contains the position; the scan is what answers whenever the index is switched off or has no
     * entry.
     */
    public CellElement getCellElement(int column, int row) {
        // Key order is row then column, matching the keys written by doOnAddCellElement.
        String key = row + "," + column;
        CellElement tmpCellElement = this.splitCellElements.get(key);
        if (tmpCellElement != null) {
            return tmpCellElement;
        }

        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            tmpCellElement = getCellElement(i);
            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(), column, row)) {
                return tmpCellElement;
            }
        }
        return null;
    }

    /**
     * Returns the table cell element count of the sheet.
     * 
     * @return Cell element count.
     */
    public int getCellElementCount() {
        return this.cellElementList.size();
    }

    /**
     * Use specified index of a cell element.
     * 
     * @param index
     *            Specified index.
     * @return Cell element gotted.
     */
    public CellElement getCellElement(int index) {
        return (CellElement) this.cellElementList.get(index);
    }

    /**
     * Remove a cell element.
     * 
     * @param cellElement
     *            Cell element to be removed.
     * @return True if it has been removed, false else.
     */
    public boolean removeCellElement(CellElement cellElement) {
        // The element is taken out of the position index before its membership is checked, so an
        // element not in the list still loses its index entries.
        doOnRemoveCellElement(cellElement);

        int index = this.cellElementList.indexOf(cellElement);
        boolean rv = false;
        if (index >= 0) {
            // The removed event fires while the element is still at that index, so listeners see
            // the list as it was before removal; false is returned when the element is absent.
            fireCellElementRemoved(this, index, index);
            rv = this.cellElementList.remove(cellElement);
        }
        return rv;
    }

    /**
     * Remove the cell element of specified index.
     * 
     * @param index
     *            Specified index which indicates a cell element.
     * @return The removed cell element.
     */
    public CellElement removeCellElement(int index) {
        // An index outside the list fires no event, and the remove call below then throws
        // IndexOutOfBoundsException from the list.
        if (index >= 0 && index < cellElementList.size()) {
            fireCellElementRemoved(this, index, index);
        }
        CellElement ret = (CellElement) this.cellElementList.remove(index);
        doOnRemoveCellElement(ret);
        return ret;
    }

    /**
     * Remove the cell element located by specified column and row.
     * 
     * @param column
     *            A specified column.
     * @param row
     *            A specified row.
     * @return Cell element been removed if successfully; null else.
     */
    public CellElement removeCellElement(int column, int row) {
        // Removes the first element in list order whose rectangle contains the position; unlike
        // the lookup it never consults the position index.
        for (int i = 0; i < this.cellElementList.size(); i++) {
            CellElement tmpCellElement = (CellElement) this.cellElementList.get(i);
            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(), column, row)) {
                fireCellElementRemoved(this, i, i);
                doOnRemoveCellElement(tmpCellElement);
                this.cellElementList.remove(i);
                return tmpCellElement;
            }
        }
        return null;
    }

    /**
     * Remove all cell elements.
     */
    public void removeAllCellElements() {
        // One range event covers indexes 0 to size minus one; nothing fires when the list is
        // already empty.
        int index1 = this.cellElementList.size() - 1;
        if (index1 >= 0) {
            fireCellElementRemoved(this, 0, index1);
        }
        // The position index is cleared alongside the list whether or not indexing is enabled, so
        // no stale keys survive.
        this.cellElementList.clear();
        this.splitCellElements.clear();
    }

    /**
     * Reset the sheet.Remove all its cell elements and set the sheet's cell sizes to default value.
     */
    public void reset() {
        // Besides the elements, column widths and row heights go back to their defaults.
        removeAllCellElements();
        this.columnWidthList_DEC.reset();
        this.rowHeightList_DEC.reset();
    }

    /**
     * Counts the cell elements, float elements excluded, whose DSColumn value names the given data
     * source.
     */
    private int getDataSheetAvailableTimes(String dataSheetName) {
        int times = 0;
        for (int i = 0; i < getCellElementCount(); i++) {
            CellElement celltmp = getCellElement(i);
            Object celltmpObject = celltmp.getValue();
            if (celltmpObject instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) celltmpObject;
                if (ComparatorUtils.compare(dsColumn.getDSName(), dataSheetName) == 0) {
                    times++;
                }
            }
        }
        return times;
    }

    /**
     * Returns the sheets parameters.
     * 
     * @return The sheets parameters.
     */
    public Parameter[] getParameters() throws Exception {
        // The table data map is rebuilt from scratch on each call, and the collected array is also
        // stored in allParameters for execute to bind later.
        this.parameterTableDataMap.clear();
        List allParameters = new ArrayList();
        // add global parameters
        ParameterHelper.addGlobeParameterToList(allParameters);
        // add report parameters
        ParameterHelper.addReportParameterAttrToList(allParameters, getReportParameterAttr());
        // For every cell, parameters are taken from highlights, the value map, a combo box
        // editor's map, and either the DSColumn conditions or the plain value.
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);

            ParameterHelper.addHighlightParameterToList(allParameters, tmpCellElement.getHighlightGroup());
            ParameterHelper.addMapParameterToList(allParameters, tmpCellElement.getMap());
            CellGUIAttr cellGUIAttr = tmpCellElement.getCellGUIAttr();
            if (cellGUIAttr != null) {
                CellEditorDef cellEditorDef = cellGUIAttr.getCellEditorDef();
                if (cellEditorDef != null && cellEditorDef instanceof ComboBoxCellEditorDef) {
                    ComboBoxCellEditorDef comboBoxCellEditorDef = (ComboBoxCellEditorDef) cellEditorDef;
                    ParameterHelper.addMapParameterToList(allParameters, comboBoxCellEditorDef.getMap());
                }
            }
            Object value = tmpCellElement.getValue();
            if (value instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) value;
                LiteConditionUtils.getAllParameters(dsColumn.getLiteCondition(), allParameters);
                
                // Conditions of each condition group in a default group calculator are scanned
                // too, so parameters used only in grouping are also collected.
                if((dsColumn instanceof DSColumn) && dsColumn.getGroupCalculator() instanceof DefaultGroupCalculator){
                	GroupAttr attr = ((DefaultGroupCalculator)dsColumn.getGroupCalculator()).getAttr();
                	if(attr != null){
                		for(int gi = 0; gi < attr.getGroupCount(); gi++){
                			ConditionGroup group = attr.getConditionGroup(gi);
                			LiteConditionUtils.getAllParameters(group.getCondition(), allParameters);
                		}
                	}
                }
                
                String datasourceName = dsColumn.getDSName();
                // Table data is resolved once per data source name and shared through the map by
                // every element using that name.
                Object tmpTableDataObj = this.parameterTableDataMap.get(datasourceName);
                // A filter condition is pushed into the cloned table data only when exactly one
                // cell uses the source, because the map shares that table data with every element
                // naming it; e.g. two cells reading the same source with different conditions both
                // get the unfiltered clone.
                if (tmpTableDataObj == null) {
                    TableData tableData = getTableData(datasourceName);
                    if (tableData == null) {
                        FRContext frContext = FRContext.getFRContext();
                        DatasourceManager datasourceManager = frContext.getDatasourceManager();
                        // 本子表只出现过一次时才用条件优化
                        if (getDataSheetAvailableTimes(dsColumn.getDSName()) == 1 && dsColumn.getLiteCondition() != null) {
                            tableData = DataUtils.getClonedTableData(datasourceManager, dsColumn.getDSName(), dsColumn.getLiteCondition());
                        } else {
                            tableData = DataUtils.getClonedTableData(datasourceManager, dsColumn.getDSName(), null);
                        }
                    }
                    this.parameterTableDataMap.put(datasourceName, tableData);
                }
            } else {
                ParameterHelper.addValueParameterToList(allParameters, tmpCellElement.getValue());
            }
        }
        // Float elements follow the same path, but table data failures here are wrapped in
        // RuntimeException, whereas the cell loop lets the checked exception escape.
        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement tmpFloatElement = getFloatElement(i);
            Object value = tmpFloatElement.getValue();
            if (value instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) value;
                LiteConditionUtils.getAllParameters(dsColumn.getLiteCondition(), allParameters);

                // add tableData to parameterTableDataMap for later use
                String datasourceName = dsColumn.getDSName();
                Object tmpTableDataObj = this.parameterTableDataMap.get(datasourceName);
                if (tmpTableDataObj == null) {
                    // The source count checked below comes from cell elements only, so a source
                    // used solely by float elements counts zero and is cloned without a condition.
                    try {
                        TableData tableData = getTableData(datasourceName);
                        if (tableData == null) {
                            FRContext frContext = FRContext.getFRContext();
                            DatasourceManager datasourceManager = frContext.getDatasourceManager();
                            // 本子表只出现过一次时才用条件优化
                            if (getDataSheetAvailableTimes(dsColumn.getDSName()) == 1 && dsColumn.getLiteCondition() != null) {
                                tableData = DataUtils.getClonedTableData(datasourceManager, dsColumn.getDSName(), dsColumn.getLiteCondition());
                            } else {
                                tableData = DataUtils.getClonedTableData(datasourceManager, dsColumn.getDSName(), null);
                            }
                        }
                        this.parameterTableDataMap.put(datasourceName, tableData);
                    } catch (Exception exp) {
                        throw new RuntimeException(exp.getMessage(), exp);
                    }
                }
            } else {
                ParameterHelper.addValueParameterToList(allParameters, tmpFloatElement.getValue());
            }

        }
        // Each resolved table data contributes its own parameters; a null entry from an unresolved
        // source fails the instanceof check and is skipped.
        Iterator keyIterator = this.parameterTableDataMap.keySet().iterator();
        while (keyIterator.hasNext()) {
            String nextName = (String) keyIterator.next();
            Object tableDataObj = this.parameterTableDataMap.get(nextName);
            if (tableDataObj instanceof TableData) {
                Parameter[] parameters = ((TableData) tableDataObj).getParameters();
                if (parameters != null)
                    ParameterHelper.addParametersToParameterList(allParameters, parameters);
            }
        }

        // Write settings add any column value that is itself a Parameter, so parameters bound only
        // to updates or inserts are also collected.
        ReportWriteAttr reportWriteAttr = getReportWriteAttr();
        if (reportWriteAttr != null) {
            int insertAttrCount = reportWriteAttr.getWriteSQLAttrCount();
            for (int i = 0; i < insertAttrCount; i++) {
                WriteSQLAttr writeSQLAttr = reportWriteAttr.getWriteSQLAttr(i);
                UpdateInsertRow updateInsertRow = writeSQLAttr.getUpdateInsertRow();
                int columnNameValueCount = updateInsertRow.getColumnNameValueCount();
                for (int j = 0; j < columnNameValueCount; j++) {
                    Object columnValueObject = updateInsertRow.getColumnValue(j);
                    if (columnValueObject != null && columnValueObject instanceof Parameter) {
                        allParameters.add(columnValueObject);
                    }
                }
            }
        }

        // The field array is sized exactly, so toArray fills and returns that same array.
        this.allParameters = new Parameter[allParameters.size()];
        return (Parameter[]) allParameters.toArray(this.allParameters);
    }

    /**
     * Return the start repeat row of this sheet. If not speciffied repeat header,this field value will be (-1).<br>
     * 
     * @return Start repeat row.
     */
    public int getStartRepeatRow() {
        return this.startRepeatRow;
    }

    /**
     * Set the start repeat row.
     * 
     * @param startRepeatRow
     *            start repeat row.
     */
    public void setStartRepeatRow(int startRepeatRow) {
        this.startRepeatRow = startRepeatRow;
    }

    /**
     * Return the end repeat row of this sheet. If not speciffied repeat header,this field value will be (-1).<br>
     * 
     * @return End repeat row.
     */
    public int getEndRepeatRow() {
        return this.endRepeatRow;
    }

    /**
     * Set the end repeat row.
     * 
     * @param endRepeatRow
     *            end repeat row.
     */
    public void setEndRepeatRow(int endRepeatRow) {
        this.endRepeatRow = endRepeatRow;
    }

    /**
     * Return the start repeat column of this sheet. If not speciffied repeat 1st column,this field value will be (-1).<br>
     * 
     * @return Start repeat column.
     */
    public int getStartRepeatColumn() {
        return this.startRepeatColumn;
    }

    /**
     * Set the start repeat column.
     * 
     * @param startRepeatColumn
     *            start repeat column.
     */
    public void setStartRepeatColumn(int startRepeatColumn) {
        // Values below -1 are clamped, e.g. -5 becomes -1, the "not set" value; the row bound
        // setters store their value unclamped.
        this.startRepeatColumn = Math.max(-1, startRepeatColumn);
    }

    /**
     * Return the end repeat column of this sheet. If not speciffied repeat 1st column,this field value will be (-1).<br>
     * 
     * @return End repeat column.
     */
    public int getEndRepeatColumn() {
        return this.endRepeatColumn;
    }

    /**
     * Set the end repeat column.
     * 
     * @param endRepeatColumn
     *            end repeat column.
     */
    public void setEndRepeatColumn(int endRepeatColumn) {
        // Clamped the same way as the start column, so any negative input reads back as -1.
        this.endRepeatColumn = Math.max(-1, endRepeatColumn);
    }

    /**
     * get the WorkSheetAttr, workSheetAttr.
     * 
     * @return the WorkSheetAttr.
     */
    public WorkSheetAttr getWorkSheetAttr() {
        return this.workSheetAttr;
    }

    /**
     * set the WorkSheetAttr.
     * 
     * @param workSheetAttr
     *            the specify WorkSheetAttr to set.
     */
    public void setWorkSheetAttr(WorkSheetAttr workSheetAttr) {
        this.workSheetAttr = workSheetAttr;
    }

    /**
     * Adjust the preferred width of the column column.
     * 
     * @param column
     *            a specify column.
     */
    public void adjustColumnPreferredWidth(int column) {
        // Only elements anchored in this column take part; elements that span into it from a
        // column to the left are ignored.
        int cCount = cellElementList.size();
        for (int i = 0; i < cCount; i++) {
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            // Elements without their own style are measured with the context's default style.
            if (tmpCellElement.getColumn() == column) {
                Style style = tmpCellElement._getStyleWithoutClone();
                if (style == null) {
                    FRContext frContext = FRContext.getFRContext();
                    style = frContext.getDefaultValues().getStyle();// build deault style if the tmpCellElement haven't style attribute
                }
                Object value = tmpCellElement.getValue();
                if (value instanceof String) {
                    FontMetrics fm = GraphHelper.getFontMetrics(style.getFRFont());
                    // Width only grows: e.g. a stored width of 80 and a measured string of 120
                    // gives 120, while a 50-wide string leaves 80.
                    columnWidthList_DEC.set(column, Math.max(columnWidthList_DEC.get(column), fm.stringWidth((String) value)));
                }
            }
        }
    }

    /**
     * Adjust the preferred height of the row row.
     * 
     * @param row
     *            a specify row.
     */
    public void adjustRowPreferredHeight(int row) {
        int cCount = cellElementList.size();
        for (int i = 0; i < cCount; i++) {
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            if (tmpCellElement.getRow() == row) {
                // find the cell element which is in the row row
                Style style = tmpCellElement._getStyleWithoutClone();
                if (style == null) {
                    FRContext frContext = FRContext.getFRContext();
                    style = frContext.getDefaultValues().getStyle();// build deault style if the tmpCellElement haven't style attribute
                }
                int editElementcolumn = tmpCellElement.getColumn();
                int editElementRow = tmpCellElement.getRow();
                // Preferred height is measured against the combined width of the columns the
                // element spans, taken from its column up to column plus span.
                double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(tmpCellElement, this.columnWidthList_DEC.getRangeValue(editElementcolumn, editElementcolumn
                        + tmpCellElement.getColumnSpan()));
                // Row height only ever increases here; a shorter preferred height leaves the row
                // unchanged.
                if (preferredHeight > this.getRowHeight(editElementRow)) {
                    this.setRowHeight(row, preferredHeight);
                }
            }
        }
    }

    /**
     * 重新计算Formula 元素
     */
    @Override
    public void recalculate() {
        // Without a workbook, stale formula results are cleared first so every formula is
        // evaluated afresh.
        Calculator interpreter = new Calculator(getNameSpace(), null, this, getWorkBook());
        if (getWorkBook() == null) {
            int cellElementCount = this.cellElementList.size();
            for (int i = 0; i < cellElementCount; i++) {
                CellElement cellElement = (CellElement) this.cellElementList.get(i);
                Object cValue = cellElement.getValue();
                if (cValue instanceof Formula) {
                    ((Formula) cValue).setResult(null);
                }
            }
        }
        // Each report parameter is bound as "$" plus its name, so formulas refer to a parameter
        // named area as $area; a failing binding stops the recalculation.
        ReportParameterAttr reportParameterAttr = getReportParameterAttr();
        if (reportParameterAttr != null) {
            for (int i = 0; i < reportParameterAttr.getParameterCount(); i++) {
                try {
                    Parameter parameter = reportParameterAttr.getParameter(i);
                    interpreter.set("$" + parameter.getName(), parameter.getValue());
                } catch (Exception exp) {
                    throw new RuntimeException(exp.getMessage(), exp);
                }
            }
        }
        // Formulas are evaluated in list order and each result is stored back on the formula.
        int cellElementCount = this.cellElementList.size();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = (CellElement) this.cellElementList.get(i);
            Object cellValue = cellElement.getValue();
            if (cellValue instanceof Formula) {
                Formula formula = (Formula) cellValue;
                try {
                    formula.setResult(ScriptUtils.executeFormula(interpreter, formula, null, this, cellElement));
                } catch (Throwable exp) {
                    // The wrapped message carries the cell position and formula text so the
                    // failing cell can be located.
                    throw new RuntimeException("ColumnRow:" + new ColumnRow(cellElement.getColumn(), cellElement.getRow()) + "  content:" + formula.getContent() + exp.getMessage(), exp);
                }

            }
        }
    }

    public Report execute() {
        // The sheet executes itself rather than a copy; callers wanting the template left intact,
        // as getReportPageCount does, clone first.
        WorkSheet newWorkSheet = this;
        // Indexing is switched on and rebuilt from the current list so position lookups during
        // execution hit the map.
        newWorkSheet.setAllowModifySplitCellElements(true);
        newWorkSheet.rebuildSplitCellElements();
        if (getWorkBook() == null) {
            int cellElementCount = newWorkSheet.getCellElementCount();
            for (int i = 0; i < cellElementCount; i++) {
                CellElement cellElement = newWorkSheet.getCellElement(i);
                Object cValue = cellElement.getValue();
                if (cValue instanceof Formula) {
                    ((Formula) cValue).setResult(null);
                }
            }
        }
        // Parameters come from the array stored by the last getParameters call; if it was never
        // called the array is null and nothing is bound.
        Calculator calculator = new Calculator(newWorkSheet, getWorkBook());
        // register global variables
        Parameter[] thisFormulaParameters = newWorkSheet.allParameters;
        // A parameter that fails to bind is logged and skipped instead of stopping execution.
        if (thisFormulaParameters != null) {
            for (int i = 0; i < thisFormulaParameters.length; i++) {
                try {
                    calculator.set("$" + thisFormulaParameters[i].getName(), thisFormulaParameters[i].getValue());
                } catch (Exception exp) {
                    FRCoreContext.log(exp);
                }
            }
        }
        // executeScript
        BSHUtils.executeScript(newWorkSheet);
        // make sure every float element has a cell element at its position
        int floatElementCount = newWorkSheet.getFloatElementCount();
        // An empty-string cell is added under any float element anchor with no covering cell.
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement floatElement = newWorkSheet.getFloatElement(i);
            if (newWorkSheet.getCellElement(floatElement.getColumn(), floatElement.getRow()) == null) {
                newWorkSheet.addCellElement(new CellElement(floatElement.getColumn(), floatElement.getRow(), ""));
            }
        }
        // Default parents are computed only after the float anchors exist, so those added cells
        // are included.
        SheetHelper.calculateDefaultParent(newWorkSheet);
        // register build in variables
        try {
            // Both page variables are bound to strings equal to their own names, so expressions
            // using them keep that text instead of failing to resolve.
            calculator.set("$$totalPage_number", "$$totalPage_number");
            calculator.set("$$page_number", "$$page_number");
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }
        // The executor receives the table data map filled by getParameters together with the
        // calculator holding the bound parameters.
        SheetExecuter linearExecuter = new SheetExecuter(newWorkSheet, this.parameterTableDataMap, calculator);
        Report newReport = linearExecuter.execute();
        // The workbook takes over the executor's final namespace so later sheets see names defined
        // in this one.
        if (getWorkBook() != null) {
            getWorkBook().setNameSpace(linearExecuter.getCurrentNameSpace()); // must update namespace for workbook
        }

        // Indexing is switched off and the map emptied, so after a run position lookups go back to
        // the linear scan.
        newWorkSheet.setAllowModifySplitCellElements(false);
        newWorkSheet.clearSplitCellElements();
        return newReport;
    }

    /**
     * Generate sheet page iterator.
     * 
     * @return Sheet page iterator.
     */
    public Iterator generateReportPageIterator() {
        // Iterating a clone keeps this sheet untouched; if cloning is refused an empty sheet is
        // iterated instead.
        Report newReport;
        try {
            newReport = (WorkSheet) this.clone();
        } catch (CloneNotSupportedException e) {
            newReport = new WorkSheet();
        }
        SheetIterator iterator = new SheetIterator(newReport);
        return new SizeIterator(iterator.size(), iterator);
    }

    /**
     * Get The reportPageCount for WorkSheet.
     * 
     * @return The reportPageCount for WorkSheet.
     */
    public int getReportPageCount() {
        WorkSheet newWorkSheet = null;
        try {
            // Executing a clone leaves this template unchanged; only when cloning fails is this
            // sheet executed in place.
            newWorkSheet = (WorkSheet) ((Report) clone()).execute();
        } catch (CloneNotSupportedException e) {
            FRCoreContext.log(e);
            newWorkSheet = (WorkSheet) this.execute();
        }
        return new SheetIterator(newWorkSheet).size();
    }

    /**
     * Get cell elements of specified row.
     * 
     * @param rowIndex
     *            Specified row index.
     * @return Cell elements gotted.
     */
    public CellElement[] getRowCellElements(int rowIndex) {
        // A row matches when it falls in the half-open range row to row plus rowSpan, e.g. an
        // element at row 2 with span 3 covers rows 2, 3 and 4.
        List cellElementList = new ArrayList();
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);
            // Each match is registered again in the position index, which has effect only while
            // indexing is enabled.
            if (tmpCellElement.getRow() <= rowIndex && tmpCellElement.getRow() + tmpCellElement.getRowSpan() > rowIndex) {
                doOnAddCellElement(tmpCellElement);
                cellElementList.add(tmpCellElement);
            }
        }
        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);
        return cellElements;
    }

    /**
     * Get cell elements of specified column.
     * 
     * @param columnIndex
     *            Specified column index.
     * @return Cell elements gotted.
     */
    public CellElement[] getColumnCellElements(int columnIndex) {
        List cellElementList = new ArrayList();
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);
            // Same half-open test on columns, e.g. column 1 with span 2 covers columns 1 and 2.
            if (tmpCellElement.getColumn() <= columnIndex && tmpCellElement.getColumn() + tmpCellElement.getColumnSpan() > columnIndex) {
                doOnAddCellElement(tmpCellElement);
                cellElementList.add(tmpCellElement);
            }
        }
        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);
        return cellElements;
    }

    /**
     * Get cell elements located in a certain area.
     * 
     * @param column
     *            Start column of certain area.
     * @param row
     *            Start row of certain area.
     * @param columnSpan
     *            Column span of certain area.
     * @param rowSpan
     *            Row span of certain area.
     * @return Cell elements gotted.
     */
    public CellElement[] getCellElements(int column, int row, int columnSpan, int rowSpan) {
        List cellElementList = new ArrayList();
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);
            // Every element whose rectangle overlaps the given area is returned, including ones
            // only partly inside it.
            if (ReportUtils.intersects(column, row, columnSpan, rowSpan, tmpCellElement.getColumn(), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                doOnAddCellElement(tmpCellElement);
                cellElementList.add(tmpCellElement);
            }
        }
        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);
        return cellElements;
    }

    /**
     * Get the last column of the sheet. <p><b>Note that: </b></p> Note that row and column start from 0.<br> If return (-1),say there is no cell element in this sheet.
     * 
     * @return Index of the last column.
     */
    @Override
    public int getLastColumn() {
        // The superclass last index plus one becomes a column count so it can be compared with the
        // float element extent.
        int cellLastColumn = super.getLastColumn() + 1;
        int floatElementCount = this.getFloatElementCount();
        int floatLastColumn = -1;
        // Each float element's extent is taken from the x of the first point returned by the
        // helper.
        for (int i = floatElementCount - 1; i >= 0; i--) {
            FloatElement floatElement = this.getFloatElement(i);
            Point2D[] lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, floatElement);
            floatLastColumn = Math.max(floatLastColumn, ((Point) lastRowColPointArray[0]).x);
        }
        // Example: a last cell column of 4 gives 5, a float reaching 7 gives max 7, result 6; with
        // no cells, a superclass result of -1 and no floats, the result is -1.
        return Math.max(cellLastColumn, floatLastColumn) - 1;
    }

    /**
     * Sort the cell elements of the sheet using the row first comparator.
     */
    public void sortCellElements() {
        // Row first ordering is used by default; a caller needing another order passes its own
        // comparator.
        this.sortCellElements(CellElementComparator.getRowFirstComparator());
    }

    /**
     * Sort the cell elements of the sheet using the specified comparator.
     * 
     * @param comparator
     *            Specified comparator.
     */
    public void sortCellElements(Comparator comparator) {
        // Sorting reorders the list in place without firing events; the position index is keyed by
        // position, not list index, so it stays valid.
        Collections.sort(this.cellElementList, comparator);
    }

    /**
     * Get the last row of this sheet. <p><b>Note that: </b></p> Note that row and column start from 0.<br> If return (-1),say there is no cell element in this sheet.
     * 
     * @return The index of last row.
     */
    @Override
    public int getLastRow() {
        // Same scheme as getLastColumn, using the y of the first point from the float helper.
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
     * Read the content from xml element.
     * 
     * @param element
     *            The element describing this sheet.
     */
    @Override
    public void readXML(Element element) {
        // The superclass reads its part first, then the child elements are handled by tag name and
        // unknown tags are skipped.
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();
                // Each bound is set only when its attribute is present and numeric; absent or
                // malformed values leave the current value, -1 by default.
                if (tmpTagName.equals("SpreadSheetAttributes")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startRepeatRow")) != null) {
                        try {
                            setStartRepeatRow(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                            // 忽略
                        }
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endRepeatRow")) != null) {
                        try {
                            setEndRepeatRow(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                            // 忽略
                        }
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startRepeatColumn")) != null) {
                        try {
                            setStartRepeatColumn(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                            // 忽略
                        }
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endRepeatColumn")) != null) {
                        try {
                            setEndRepeatColumn(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                            // 忽略
                        }
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startRepeatFooterRow")) != null) {
                        try {
                            setStartRepeatFooterRow(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                            // 忽略
                        }
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endRepeatFooterRow")) != null) {
                        try {
                            setEndRepeatFooterRow(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                            // 忽略
                        }
                    }
                } else if (tmpTagName.equals("CellElementList")) {
                    // Elements are read through the helper, which adds them to this sheet.
                    ReportXMLUtils.readReportCellElementList(tmpElem, this);
                } else if ("WorkSheetAttr".equals(tmpTagName) || "LinearReportAttr".equals(tmpTagName) || "ComplexSheetAttr".equals(tmpTagName)) {
                    // Three tag names feed the same attribute object, and an existing object is
                    // reused, so several such tags all read into one instance.
                    if (this.workSheetAttr == null) {
                        this.workSheetAttr = new WorkSheetAttr();
                    }
                    this.workSheetAttr.readXML(tmpElem);
                }
            }
        }
    }

    /**
     * Write the custom content to a xml.
     * 
     * @param writer
     *            The writer which writes xml.
     * @see java.io.PrintWriter
     */
    @Override
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);

        StringBuffer sb = new StringBuffer();
        // Only bounds other than -1 are written, matching readXML where missing attributes keep
        // -1.
        if (this.getStartRepeatRow() != -1) {
            sb.append(" startRepeatRow=\"" + this.getStartRepeatRow() + "\"");
        }
        if (this.getEndRepeatRow() != -1) {
            sb.append(" endRepeatRow=\"" + this.getEndRepeatRow() + "\"");
        }

        if (this.getStartRepeatColumn() != -1) {
            sb.append(" startRepeatColumn=\"" + this.getStartRepeatColumn() + "\"");
        }
        if (this.getEndRepeatColumn() != -1) {
            sb.append(" endRepeatColumn=\"" + this.getEndRepeatColumn() + "\"");
        }

        if (this.getStartRepeatFooterRow() != -1) {
            sb.append(" startRepeatFooterRow=\"" + this.getStartRepeatFooterRow() + "\"");
        }
        if (this.getEndRepeatFooterRow() != -1) {
            sb.append(" endRepeatFooterRow=\"" + this.getEndRepeatFooterRow() + "\"");
        }

        // The attributes element is left out entirely when every bound is -1.
        if (sb.length() > 0) {
            writer.println("<SpreadSheetAttributes" + sb.toString() + " />");
        }

        // save cell elements
        int cellElementCount = getCellElementCount();
        // The list element is always written, empty when the sheet has no elements.
        writer.println("<CellElementList>");
        for (int i = 0; i < cellElementCount; i++) {
            ReportXMLUtils.writeCellElement(writer, getCellElement(i));
        }
        writer.println("</CellElementList>");

        // write work sheet attr
        if (this.workSheetAttr != null) {
            this.workSheetAttr.writeXML(writer);
        }
    }

    /**
     * Clone a work sheet.
     * 
     * @return A clone work sheet.
     * @throws CloneNotSupportedException
     *             Thrown if clone operation isn't supported.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The element list is rebuilt as a new list of the same runtime class, which therefore
        // needs a public no-argument constructor, holding a clone of each element.
        WorkSheet newWorkSheet = (WorkSheet) super.clone();

        // create a list of the same class as the current cell element list
        List newCellElementList = null;
        try {
            // Any reflection failure is rethrown unchecked, so a successful clone never shares the
            // original's element list.
            newCellElementList = (List) FRCoreContext.classForName(this.cellElementList.getClass().getName()).newInstance();
        } catch (Exception exp) {
            throw new RuntimeException(exp.getMessage(), exp);
        }
        if (newCellElementList != null) {
            for (int i = 0; i < this.cellElementList.size(); i++) {
                newCellElementList.add(((CellElement) this.cellElementList.get(i)).clone());
            }
            newWorkSheet.cellElementList = newCellElementList;
        }
        // A fresh map gives the clone its own index; it is filled from the cloned elements only if
        // indexing is enabled on the clone.
        newWorkSheet.splitCellElements = new HashMap<>(1024);
        newWorkSheet.rebuildSplitCellElements();
        
        return newWorkSheet;
    }

    private void doOnAddCellElement(CellElement cellElement) {
        // Does nothing while indexing is disabled, so adds made outside execute leave the map
        // unchanged.
        if (!this.allowModifySplitCellElements) {
            return;
        }
        String key = null;
        // 添加到splitCellElements表中
        for (int i = 0; i < cellElement.getColumnSpan(); i++) {
            for (int j = 0; j < cellElement.getRowSpan(); j++) {
                // Every covered position gets a key, e.g. column 2, row 3 with column span 2 and
                // row span 1 registers "3,2" and "3,3"; a later element overwrites earlier keys at
                // shared positions.
                int col = cellElement.getColumn() + i;
                int row = cellElement.getRow() + j;
                key = row + "," + col;
                this.splitCellElements.put(key, cellElement);
            }
        }
    }

    /**
     * Sets whether splitCellElements may be modified.
     * 
     * @param allow
     *            true to keep splitCellElements updated on add and remove.
     */
    private void setAllowModifySplitCellElements(boolean allow) {
        this.allowModifySplitCellElements = allow;
    }

    private void doOnRemoveCellElement(CellElement cellElement) {
        // Keys are removed for every covered position whether or not they still map to this
        // element, so removing one of two overlapping elements drops the shared keys and lookups
        // there fall back to the scan.
        if (!this.allowModifySplitCellElements) {
            return;
        }
        String key = null;
        for (int i = 0; i < cellElement.getColumnSpan(); i++) {
            for (int j = 0; j < cellElement.getRowSpan(); j++) {
                int col = cellElement.getColumn() + i;
                int row = cellElement.getRow() + j;
                // 从splitCellElements表中删除
                key = row + "," + col;
                this.splitCellElements.remove(key);
            }
        }
    }

    public void rebuildSplitCellElements() {
        // Elements are re-registered in list order, so where elements overlap, the later one in
        // the list owns the shared key.
        clearSplitCellElements();
        for (int i = 0; i < this.cellElementList.size(); i++) {
            CellElement cellElement = (CellElement) this.cellElementList.get(i);
            doOnAddCellElement(cellElement);
        }
    }

    public void clearSplitCellElements() {
        this.splitCellElements.clear();
    }

    public int getStartRepeatFooterRow() {
        return this.startRepeatFooterRow;
    }

    public void setStartRepeatFooterRow(int startRepeatFooterRow) {
        // Footer row bounds are stored unclamped, unlike the column bounds, and -1 means not set.
        this.startRepeatFooterRow = startRepeatFooterRow;
    }

    public int getEndRepeatFooterRow() {
        return this.endRepeatFooterRow;
    }

    public void setEndRepeatFooterRow(int endRepeatFooterRow) {
        this.endRepeatFooterRow = endRepeatFooterRow;
    }

}
