/*
 * Static helpers that gather Parameter objects from several report sources into a list the caller
 * supplies. The sources are server-wide global parameters, report parameter attributes, chart data
 * definitions, highlight conditions, table-data maps and plain table data. Apart from the
 * condition walk delegated to LiteConditionUtils, the helpers append without checking for
 * duplicates, so reaching one source twice adds its parameters twice. Most of them return quietly
 * on null input, and cloneParameters builds a parallel copy of an array.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.data.TableData;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.filter.TableDataFilter;
import bof.complexreport.data.impl.NameTableData;
import bof.complexreport.data.impl.TableDataMap;
import bof.complexreport.report.ReportParameterAttr;
import bof.complexreport.report.highlight.AbstractHighlight;
import bof.complexreport.report.highlight.Highlight;
import bof.complexreport.report.highlight.HighlightGroup;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.web.config.ServerConfigManager;

import java.util.List;
import java.util.Map;

public class ParameterHelper {

    /**
     * The private constructor prevents instantiation, so only the static methods are used.
     */
    private ParameterHelper(){}

    public static void addGlobeParameterToList(List parameterList){
        FRContext frContext = FRContext.getFRContext();
        ServerConfigManager reportServerManager = frContext.getServerConfigManager();
        // A null global list adds nothing; otherwise all of its entries are appended in order.
        List globeParameters = reportServerManager.getGlobeParameters();
        if(globeParameters != null){
            parameterList.addAll(globeParameters);
        }
    }

    public static void addReportParameterAttrToList(List parameterList, ReportParameterAttr attr){
        if(attr == null){
            return;
        }
        // Parameters are appended in index order, and null entries are not filtered here, unlike
        // in addParametersToParameterList.
        int count = attr.getParameterCount();
        for(int i = 0; i < count; i++){
            parameterList.add(attr.getParameter(i));
        }
    }

    public static void addValueParameterToList(List parameterList, Object value) throws Exception {
        // Values that are not charts add nothing.
        if(value instanceof ChartPainter){
            ChartPainter chartPainter = (ChartPainter)value;
            TableData tableData = null;
            TableDataFilter tableDataFilter = null;
            // Only a ChartDataDefinition supplies table data and a filter; any other definition
            // leaves both null, so nothing is added.
            if(chartPainter.getDefinition() instanceof ChartDataDefinition){
                tableData = ((ChartDataDefinition)chartPainter.getDefinition()).getTableData();
                tableDataFilter = ((ChartDataDefinition)chartPainter.getDefinition()).getTableDataFilter();
            }
            if( tableData!= null){
                Parameter[] tmpParameter = null;
                if (tableData instanceof NameTableData){
                    // For named table data, the resolved table data replaces the reference inside
                    // the chart definition, so collecting parameters also modifies the chart.
                    TableData cloneTableData = ((NameTableData)tableData).getTableData();
                    ((ChartDataDefinition)chartPainter.getDefinition()).setTableData(cloneTableData);
                    tmpParameter = cloneTableData.getParameters();
                } else {
                    tmpParameter = tableData.getParameters();
                }
                addParametersToParameterList(parameterList, tmpParameter);
            }
            if( tableDataFilter != null){
                // Filter parameters are added directly, with no skipping of null entries.
                Parameter[] filterPars = tableDataFilter.getParameters();
                if( filterPars != null){
                    for(int i = 0, len = filterPars.length; i < len; i++){
                        parameterList.add(filterPars[i]);
                    }
                }
            }
        }             
    }

    public static void addHighlightParameterToList(List parameterList, HighlightGroup group){
        if(group == null){
            return;
        }
        Condition con;
        int count = group.size();
        for(int i = 0; i < count; i++){
            Highlight highlight =  group.getHighlight(i);
            // Only AbstractHighlight exposes a condition; other highlight types contribute
            // nothing.
            if(highlight instanceof AbstractHighlight){
                con = ((AbstractHighlight)highlight).getCondition();
                LiteConditionUtils.getAllParameters(con, parameterList);
            }
        }
    }

    public static void addMapParameterToList(List parameterList, Map map){
        if(map == null){
            return;
        }
        // Only a TableDataMap carries table data; any other map adds nothing.
        if (map instanceof TableDataMap) {
            TableDataMap tableDataMap = (TableDataMap) map;
            TableData tableData = tableDataMap.getTableData();
            Parameter[] tmpParameters = null;
            if (tableData instanceof NameTableData) {
                ((NameTableData) tableData).setTableDataToNull();
                TableData cloneTableData = ((NameTableData) tableData).getTableData();
                tmpParameters = cloneTableData.getParameters();
            } else {
                tmpParameters = tableData.getParameters();
            }
            addParametersToParameterList(parameterList, tmpParameters);
        }
    }

    public static void addTableDataParameterToList(List parameterList, TableData tableData){
        if(tableData == null){
            return;
        }
        addParametersToParameterList(parameterList, tableData.getParameters());
    }

    public static void addParametersToParameterList(List parameterList, Parameter[] parameters){
        if(parameters == null){
            return;
        }
        for(int i = 0, len = parameters.length; i < len; i++){
            Parameter parameter = parameters[i];
            // Null entries are skipped, so the list receives only real parameters.
            if(parameter == null){
                continue;
            }
            parameterList.add(parameter);
        }
    }

    /**
     * Returns null for a null array; otherwise it returns an array of the same length in which
     * null slots become new DefaultParameter objects and the other slots become clones. A
     * CloneNotSupportedException from any element stops the copy and propagates.
     */
    public static Parameter[] cloneParameters(Parameter[] parameters) throws CloneNotSupportedException {
        if(parameters==null){
            return null;
        }
        Parameter[] newParameters = new Parameter[parameters.length];
        Parameter tmpParameter;
        for(int i = 0; i < parameters.length; i++) {
            tmpParameter = parameters[i];
            if(tmpParameter == null){
                newParameters[i] = new DefaultParameter();
            } else {
                newParameters[i] = (Parameter)tmpParameter.clone();
            }
        }
        return newParameters;
    }
    
}
