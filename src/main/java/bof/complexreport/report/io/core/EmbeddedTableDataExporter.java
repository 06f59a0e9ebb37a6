/*
 * Exports a report as a template after replacing its data sources with in-memory copies.
 * exportReport clones the report, runs convertReportWithoutBook on each sheet of a WorkBook or on
 * the report itself, and then hands the clone to a TemplateExporter on the same output stream.
 * Each sheet has its group report data, named table data, parameter table data and chart data
 * replaced. convertTableDataToEmbbed copies every column and row of a source into a new
 * EmbeddedTableData.
 */
package bof.complexreport.report.io.core;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.io.AbstractExporter;
import bof.complexreport.report.io.TemplateExporter;
import bof.complexreport.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 导出前把报表中的TableData都转成EmbeddedTableData
 */
public class EmbeddedTableDataExporter extends AbstractExporter {

    public EmbeddedTableDataExporter(String filePath) throws IOException {
        this(new File(filePath));
    }

    public EmbeddedTableDataExporter(File file) throws IOException {
        // Opening the FileOutputStream here creates or truncates the file before any export
        // happens.
        this(new FileOutputStream(file));
    }

    public EmbeddedTableDataExporter(OutputStream outputStream) {
        super(outputStream);
    }

    public void exportReport(Report report, String sessionID) throws Exception {
        // All conversions below are applied to this clone, which is the object passed to the
        // TemplateExporter.
        Report clonedReport = (Report) report.clone();

        if (clonedReport instanceof WorkBook) {
            WorkBook wBook = (WorkBook) clonedReport;
            int reportCount = wBook.getReportCount();
            for (int i = 0; i < reportCount; i++) {
                convertReportWithoutBook(wBook.getReport(i));
            }
        } else {
            convertReportWithoutBook(clonedReport);
        }

        TemplateExporter exporter = new TemplateExporter(getOutputStream());
        exporter.exportReport(clonedReport, sessionID);
    }

    /**
     * 转换报表，不包括WorkBook
     */
    private void convertReportWithoutBook(Report report) throws Exception {
        // 针对组织报表
        if (report instanceof GroupReport) {
            GroupReport gReport = (GroupReport) report;
            TableData td = gReport.getTableData();
            gReport.setTableData(convertTableDataToEmbbed(td));
        }

        // 主TableData
        Iterator iter = report.getTableDataNameIterator();
        while (iter.hasNext()) {
            String tableDataName = (String) iter.next();
            TableData td = report.getTableData(tableDataName);
            td = convertTableDataToEmbbed(td);
            report.putTableData(tableDataName, td);
        }

        //参数相关的TableData
        report.getParameters();
        try {
            // The parameter map is read by reflection from the report's class. Any failure here is
            // logged, and the chart step below still runs.
            Field field = Utils.getDeclaredField(report.getClass(), "parameterTableDataMap");
            field.setAccessible(true);
            Map parameterTableDataMap = (Map)field.get(report);

            Iterator parameterTableDataNameIter = parameterTableDataMap.keySet().iterator();
            while (parameterTableDataNameIter.hasNext()) {
                String tableDataName = (String) parameterTableDataNameIter.next();
                TableData td = (TableData) parameterTableDataMap.get(tableDataName);
                td = convertTableDataToEmbbed(td);
                // Converted parameter sources are stored with putTableData under their parameter
                // name, not written back into the reflected map.
                report.putTableData(tableDataName, td);
            }
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        // 针对放在单元格里面的图，tableData也要判断
        List chartList = new ArrayList();
        // The helper fills chartList in place; only ChartPainter entries are converted below.
        ReportHelper.getAllChartsOfReportWithOutWorkBook(report, chartList);
        if (chartList != null && chartList.size() > 0) {
            for (int i = 0; i < chartList.size(); i++) {
                Chart chart = (Chart) chartList.get(i);
                if (chart instanceof ChartPainter) {
                    ChartPainter painter = (ChartPainter) chart;
                    TableData td = ChartUtil.getTableDataOfChart(painter);
                    td = convertTableDataToEmbbed(td);
                    // If the definition is not a ChartDataDefinition, the converted copy is
                    // discarded and the chart keeps its source.
                    if (painter.getDefinition() instanceof ChartDataDefinition) {
                        ((ChartDataDefinition) painter.getDefinition()).setTableData(td);
                    }
                }

            }
        }
    }

    /**
     * 转换成EmbeddedTableData
     */
    private TableData convertTableDataToEmbbed(TableData tableData) {
        // Null and already embedded sources are returned unchanged, so converting twice copies
        // nothing.
        if (tableData == null || tableData instanceof EmbeddedTableData) {
            return tableData;
        }
        EmbeddedTableData eTableData = new EmbeddedTableData();
        int columnCount = tableData.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            // Column names and classes are copied first so the rows added below match the same
            // column order.
            eTableData.addColumn(tableData.getColumnName(i), tableData.getColumnClass(i));
        }
        int rowCount = tableData.getRowCount();
        // Values are read cell by cell through getValueAt; a source with 3 columns and 2 rows
        // becomes 2 row lists of 3 values each.
        for (int i = 0; i < rowCount; i++) {
            List rowData = new ArrayList();
            for (int j = 0; j < columnCount; j++) {
                rowData.add(tableData.getValueAt(i, j));
            }
            eTableData.addRow(rowData);
        }

        return eTableData;
    }
}
