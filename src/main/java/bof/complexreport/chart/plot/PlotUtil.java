/*
 * Builds the tick lists for chart axes from a ChartData grid, where rows are series and columns
 * are categories. The refresh methods scan that grid for its smallest and largest values. The
 * stack variant first sums stacked series per category. The range then goes to
 * innerRefreshValueAxisList for numbers or to innerRefreshValueAxisListDate for millisecond
 * timestamps, chosen by isNonDateType. Both builders fill two parallel, caller-owned lists,
 * highest tick first: labels become strings and values stay Doubles. The date builder also writes
 * its step into the static ChartConstants.addForDateStart. caculateAxisPosition then turns such a
 * label list into pixel offsets and segment widths along an axis.
 */
package bof.complexreport.chart.plot;

import bof.complexreport.base.FRContext;
import bof.complexreport.chart.ChartConstants;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.CategoryChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.data.ChartData;
import bof.complexreport.util.Utils;

import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static helpers only; the class keeps no fields of its own.
 */
public class PlotUtil {

    /**
     * 获取分类标签项列表
     * @param axisLabelList  分类标签项列表
     * @param chartData 数据集
     */
    public static void refreshCategoryAxisList(List axisLabelList, ChartData chartData, Format format){
        // Clearing first means repeated refreshes replace the labels instead of adding to them.
        axisLabelList.clear();
        for(int i=0;i<chartData.getCategoryLabelCount();i++){
            Object tmpColumnObject = chartData.getCategoryLabel(i);
            if(format!=null){
                try{
                    // If formatting fails, the exception is swallowed and the raw label object is
                    // kept.
                    tmpColumnObject = format.format(tmpColumnObject);
                }
                catch(Exception exp){
                }
            }
            axisLabelList.add(tmpColumnObject);
        }
    }

    /**
     * 描点图X轴
     * @param axisLabelList
     * @param chartData
     */
    public static boolean refreshXYScatterAxisList(List axisLabelList,List axisValueList,ChartData chartData, Format format, double increment){
        try{
            // Both extremes start at Double.MIN_VALUE, the smallest positive double. So with
            // all-positive labels the minimum stays at that tiny value, and with all-negative
            // labels the maximum does.
            double maxValue=Double.MIN_VALUE, minValue=Double.MIN_VALUE;
            double tmpDouble=0;
            Object tmpColumnObject = null;
            for(int j=0;j<chartData.getCategoryLabelCount();j++){
                tmpColumnObject = chartData.getCategoryLabel(j);
                if(tmpColumnObject==null) {
                    // A null label counts as 0 toward the range.
                    tmpDouble=0;
                } else {
                    try {
                        // A label that does not parse is printed and leads to the index-based
                        // fallback below.
                        tmpDouble = Double.parseDouble(tmpColumnObject + "");
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                        throw numberFormatException;
                    }
                }
                maxValue = Math.max(maxValue, tmpDouble);
                minValue = Math.min(minValue, tmpDouble);
            }
            // With the custom flag false, the tick loop stops at the first tick that reaches the
            // maximum.
            innerRefreshValueAxisList(axisLabelList, axisValueList, format, maxValue, minValue, increment, false);
            return true;
        }
        catch(NumberFormatException numExp){
            axisLabelList.clear();
            axisValueList.clear();
            // Fallback example: 3 labels give labels " 4", " 3", " 2", " 1", " 0" and values 4.0
            // down to 0.0, the highest first like the numeric builder's output.
            for (int j = chartData.getCategoryLabelCount() + 1; j >= 0; j--) {
                axisLabelList.add(" " + j);
                axisValueList.add(new Double(j));
            }
            return false;
        }
    }

    /**
     * 获取计值标签项列表
     * @param axisLabelList  分类标签项列表
     * @param chartData 数据集
     */
    public static void refreshValueAxisList(List axisLabelList,List axisValueList,ChartData chartData, Format format, double increment){
        // Covers every series, rows 0 to getSeriesCount() exclusive.
        refreshValueAxisList(axisLabelList,axisValueList,chartData,0,chartData.getSeriesCount(), format, increment);
    }

    /**
     * 获取计值标签项列表
     * @param axisLabelList  分类标签项列表
     * @param chartData 数据集
     * @param startRowIndex 列的开始序号
     * @param endRowIndex 列的结束序号
     */
    public static void refreshValueAxisList(List axisLabelList,List axisValueList,ChartData chartData,int startRowIndex,int endRowIndex, Format format, double increment){
        // True means numeric data; false means the cells hold millisecond timestamps.
        boolean dataType = isNonDateType(chartData);
        // In numeric mode both bounds start at 0, so zero is always inside the range. Date mode
        // starts at the opposite extremes so that the first value sets both bounds.
        double maxValue=0;
        double minValue=0;
        if (!dataType){
            minValue = Double.MAX_VALUE;
            maxValue = Double.MIN_VALUE;
        }
        Number tmpValue=null;
        double tmpDouble=0;
        // i is the series row in [startRowIndex, endRowIndex) and j is the category column.
        for(int i = startRowIndex; i < endRowIndex; i++){
            for(int j=0;j<chartData.getCategoryLabelCount();j++){
                tmpValue = chartData.getValueAt(i, j);
                if(tmpValue==null) {
                    // A null cell counts as 0. In date mode this also pulls the minimum down to 0.
                    tmpDouble=0;
                } else{
                    tmpDouble = tmpValue.doubleValue();
                }
                if(dataType) {
                    // Numeric mode: a positive value can only raise the maximum, and a zero or
                    // negative one can only lower the minimum.
                    if (tmpDouble > 0) {
                        maxValue = Math.max(maxValue, tmpDouble);
                    } else {
                        minValue = Math.min(minValue, tmpDouble);
                    }
                } else {
                    maxValue = Math.max(maxValue, tmpDouble);
                    minValue = Math.min(minValue, tmpDouble);
                }
            }
        }
        if (dataType){
            innerRefreshValueAxisList(axisLabelList, axisValueList, format, maxValue, minValue, increment, false);
        }
        else{
            innerRefreshValueAxisListDate(axisLabelList, axisValueList, format, maxValue, minValue);
        }
    }

    /**
     * 获取计值标签项列表（含“累积”的情况）
     * @param axisLabelList  分类标签项列表
     * @param chartData 数据集
     * @param chartDescriptor 图表参数（存放图表展现信息）
     */
    public static double refreshValueAxisStackList(List axisLabelList,List axisValueList,ChartData chartData, Format format,ChartDescriptor chartDescriptor, double increment){
        // Scans every series and returns the tick step chosen by the builder.
        return refreshValueAxisStackList(axisLabelList,axisValueList,chartData, 0, chartData.getSeriesCount(), format, chartDescriptor, increment);
    }

    /**
     * 获取计值标签项列表（含“累积”的情况）
     * @param axisLabelList  分类标签项列表
     * @param chartData 数据集
     * @param startRowIndex 列的开始序号
     * @param endRowIndex 列的结束序号
     * @param chartDescriptor 图表参数（存放图表展现信息）
     */
    public static double refreshValueAxisStackList(List axisLabelList,List axisValueList,ChartData chartData,int startRowIndex,int endRowIndex, Format format,ChartDescriptor chartDescriptor, double increment){
        // Both bounds start at Double.MIN_VALUE, the smallest positive double, rather than 0.
        double maxValue=Double.MIN_VALUE,minValue=Double.MIN_VALUE;
        Number tmpValue=null;
        double tmpDouble=0;
        ChartStyle defaultChartStyle = chartDescriptor.getChartStyle();
        boolean dataType = isNonDateType(chartData);
        int columnCount = chartData.getCategoryLabelCount();
        double tmpBarMax, tmpBarMin, tmpLineMax, tmpLineMin, tmpAreaMax, tmpAreaMin;
        tmpBarMax = tmpBarMin = tmpLineMax = tmpLineMin = tmpAreaMax = tmpAreaMin = 0;
        ChartStyle tmpChartStyle = null;
        // Works one category column at a time. The six stacked totals are reset for each column,
        // so stacking sums values within a column only, never across columns.
        for(int j=0;j<columnCount;j++){
            tmpBarMax = tmpBarMin = tmpLineMax = tmpLineMin = tmpAreaMax = tmpAreaMin = 0;
            for(int i = startRowIndex; i < endRowIndex; i++){
                // A series without its own style, or with one that is not a CategoryChartStyle,
                // uses the chart's default style. If that default is none of the three types
                // checked below, the cell affects no bound.
                tmpChartStyle = chartDescriptor.getChartStyle(i);
                if(tmpChartStyle==null)
                    tmpChartStyle=defaultChartStyle;
                if(!(tmpChartStyle instanceof CategoryChartStyle))
                    tmpChartStyle = defaultChartStyle;

                tmpValue = chartData.getValueAt(i,j);

                if(tmpValue==null){
                    tmpDouble = 0;
                } else {
                    tmpDouble = tmpValue.doubleValue();
                }
                if (!dataType){
                    // && binds tighter than ||. The minimum is seeded by cell (0,0), which only
                    // happens when startRowIndex is 0, or by any non-zero value while the minimum
                    // is exactly 0.
                    if (tmpDouble != 0 && minValue == 0 || i == 0 && j == 0){
                        minValue = tmpDouble;
                    }
                }
                // Stacked series add positive values to a running top and zero or negative ones to
                // a running bottom. Example: stacked bar values 3, -2, 5 in one column give
                // tmpBarMax 8 and tmpBarMin -2. Unstacked series compare each value on its own.
                if(tmpChartStyle instanceof BarChartStyle){
                    if(((BarChartStyle)tmpChartStyle).isStacked()){
                        if (tmpDouble > 0){
                            tmpBarMax += tmpDouble;
                        } else {
                            tmpBarMin += tmpDouble;
                        }
                    }
                    else{
                        maxValue = Math.max(maxValue,tmpDouble);
                        minValue = Math.min(minValue,tmpDouble);
                    }
                }
                else if(tmpChartStyle instanceof LineChartStyle){
                    if(((LineChartStyle)tmpChartStyle).isStacked()){
                        if (tmpDouble > 0){
                            tmpLineMax += tmpDouble;
                        } else {
                            tmpLineMin += tmpDouble;
                        }
                    }
                    else{
                        maxValue = Math.max(maxValue,tmpDouble);
                        minValue = Math.min(minValue,tmpDouble);
                    }
                }
                else if(tmpChartStyle instanceof AreaChartStyle){
                    if(((AreaChartStyle)tmpChartStyle).isStacked()){
                        if (tmpDouble > 0){
                            tmpAreaMax += tmpDouble;
                        } else {
                            tmpAreaMin += tmpDouble;
                        }
                    }
                    else{
                        maxValue = Math.max(maxValue,tmpDouble);
                        minValue = Math.min(minValue,tmpDouble);
                    }
                }
            }
            // The column's stacked top for each chart type competes with the running maximum. Bar,
            // line and area stacks are kept apart and never summed together.
            maxValue = Math.max(maxValue, tmpBarMax);
            maxValue = Math.max(maxValue, tmpLineMax);
            maxValue = Math.max(maxValue, tmpAreaMax);
            // Stacked negative totals widen the minimum only when non-zero.
            if (tmpBarMin != 0) {
                minValue = Math.min(minValue, tmpBarMin);
            }
            if (tmpLineMin != 0) {
                minValue = Math.min(minValue, tmpLineMin);
            }
            if (tmpAreaMin != 0) {
                minValue = Math.min(minValue, tmpAreaMin);
            }
        }
        // Returns the step used, so the caller can reuse it as the next increment.
        if (dataType){
            return innerRefreshValueAxisList(axisLabelList, axisValueList, format, maxValue, minValue, increment, false);
        }
        else{
            return innerRefreshValueAxisListDate(axisLabelList, axisValueList, format, maxValue, minValue);
        }
    }

    /**
     * 内部函数，用来获取计值标签项和计值标签项所对应的值项
     * @param axisLabelList 标签项列表
     * @param axisValueList 值项列表
     * @param maxValue 最大值
     * @param minValue 最小值
     * @param hasCustomMMValue 是否有用户自定义的最大、最小值
     * **/
    public static double innerRefreshValueAxisList(List axisLabelList,List axisValueList, Format format, double maxValue,double minValue, double increment, boolean hasCustomMMValue){
        // Both lists are emptied, so stale ticks never remain.
        axisLabelList.clear();
        axisValueList.clear();
        maxValue = ChartUtil.fixDoubleValue(maxValue);
        // A zero maximum becomes 1, so an all-zero range still gives at least one positive tick.
        maxValue = maxValue!=0?maxValue:1;
        minValue = ChartUtil.fixDoubleValue(minValue);
        // An inverted range becomes one unit wide above the minimum.
        if(maxValue<minValue){
            maxValue = minValue + 1;
        }
        // A caller step is kept only if it is positive and smaller than the span. Otherwise
        // getIncrement picks one.
        if (increment <= 0 || maxValue - minValue <= increment) {
            increment = getIncrement(minValue, maxValue);
        }
        Double zeroDouble = new Double(0);
        // Zero is a tick whenever the range touches or crosses it. With a positive minimum, zero
        // is left out.
        if(minValue<=0){
            axisLabelList.add(zeroDouble);
            axisValueList.add(zeroDouble);
        }
        double tmpDoubleValue = 0d;
        Double tmpDoubleObj = null;
        if(maxValue>0){
            // Ticks count up from 0 and are inserted at index 0, so the list ends up highest
            // first. Example: min 0, max 10, step 2 gives 10, 8, 6, 4, 2, 0. With min 5 and step
            // 2, ticks 2 and 4 are skipped, giving 10, 8, 6.
            do{
                tmpDoubleValue += increment;
                if(tmpDoubleValue<minValue) continue;
                // With custom bounds, no tick may pass the maximum. Without them, the loop ends at
                // the first tick at or above the maximum, which may overshoot it.
                if(tmpDoubleValue > maxValue && hasCustomMMValue) break;
                tmpDoubleObj = new Double(tmpDoubleValue);
                axisLabelList.add(0,tmpDoubleObj);
                axisValueList.add(0,tmpDoubleObj);
                if(tmpDoubleValue < maxValue || hasCustomMMValue){
                    continue;
                }
                else{
                    break;
                }
            }while(true);
        }
        // Negative ticks are appended after zero, going down, so the list stays in descending
        // order.
        if(minValue<0){
            tmpDoubleValue = 0d;
            do{
                tmpDoubleValue -= increment;
                if(tmpDoubleValue>maxValue) continue;
                if(tmpDoubleValue < minValue && hasCustomMMValue) break;
                tmpDoubleObj = new Double(tmpDoubleValue);
                axisLabelList.add(tmpDoubleObj);
                axisValueList.add(tmpDoubleObj);
                if(tmpDoubleValue > minValue || hasCustomMMValue){
                    continue;
                }
                else{
                    break;
                }
            }while(true);
        }
        // Only the labels become strings. The value list keeps the Doubles at the same indices.
        for(int i = 0; i< axisLabelList.size();i++){
            if(format!=null){
                axisLabelList.set(i, "" + format.format(axisLabelList.get(i)));
            }
            else{
                axisLabelList.set(i, Utils.objectToString(axisLabelList.get(i)));
            }

        }
        return increment;
    }

    /**
     * 内部函数，用来获取计值标签项和计值标签项所对应的值项,时间为单位
     * @param axisLabelList 标签项列表
     * @param axisValueList 值项列表
     * @param maxValue 最大值
     * @param minValue 最小值
     * **/
    private static double innerRefreshValueAxisListDate(List axisLabelList,List axisValueList, Format format, double maxValue,double minValue){
        axisLabelList.clear();
        axisValueList.clear();
        maxValue = ChartUtil.fixDoubleValue(maxValue);
        maxValue = maxValue!=0?maxValue:1;
        minValue = ChartUtil.fixDoubleValue(minValue);
        if(maxValue<minValue){
            maxValue = minValue + 1;
        }
        // The step is published through the static field ChartConstants.addForDateStart, so other
        // code reading it sees the step from the latest date-axis refresh.
        double increValue = getIncrement(minValue, maxValue);
        ChartConstants.addForDateStart = increValue;
        // Lowering the minimum by one step places the first tick one step before the earliest
        // timestamp.
        minValue -= ChartConstants.addForDateStart;
        Double zeroDouble = new Double(minValue);

        // The bottom label is the Date at the shifted minimum and its value is offset 0. Values
        // are offsets from that minimum, and labels are the Dates at minimum plus offset.
        axisLabelList.add(new Date(zeroDouble.longValue()));
        axisValueList.add(new Double(0));
        double tmpDoubleValue = 0d;
        Double tmpDoubleObj = null;

        // Offsets grow by one step and are inserted at the front until they reach the span max
        // minus min, so the last tick may land past the latest timestamp.
        if(maxValue-minValue>0){
            do{
                tmpDoubleValue += increValue;
                tmpDoubleObj = new Double(tmpDoubleValue);
                axisLabelList.add(0,new Date(tmpDoubleObj.longValue() + (long)minValue));
                axisValueList.add(0,tmpDoubleObj);
                if(tmpDoubleValue < maxValue - minValue){
                    continue;
                }
                else{
                    break;
                }
            }while(true);
        }
        if(maxValue-minValue<0){
            tmpDoubleValue = 0d;
            do{
                tmpDoubleValue -= increValue;
                tmpDoubleObj = new Double(tmpDoubleValue);
                axisLabelList.add(new Date(tmpDoubleObj.longValue() + (long)minValue));
                axisValueList.add(tmpDoubleObj);
                if(tmpDoubleValue > maxValue - minValue){
                    continue;
                }
                else{
                    break;
                }
            }while(true);
        }
        for(int i = 0; i< axisLabelList.size();i++){
            if(format!=null){
                axisLabelList.set(i, "" + format.format(axisLabelList.get(i)));
            }
            else{
                // Without a format, only the first ten characters of the label's string form are
                // kept.
                axisLabelList.set(i, Utils.objectToString(axisLabelList.get(i)).substring(0,10));
            }
        }
        return increValue;
    }

    /**
     * Normalizes one third of the span to [1, 10) by a power of ten, maps it to 1, 2 or 4, then
     * scales it back. Example: span 0.9 gives 0.3, then 3 with mult 0.1, which maps to 2, so the
     * step is 0.2.
     */
    private static double getIncrement(double minValue, double maxValue) {
        double increValue = 1;
        double tmpValue = 0;
        increValue = (maxValue-minValue)/3;
        double mult = 1;
        if(increValue<=1){
            tmpValue = Math.pow(10,Math.ceil(Math.log(1/increValue)/Math.log(10)));
            mult = 1/tmpValue;
            increValue *= tmpValue;
        }
        // Example: span 300 gives 100, then 10 with mult 10, which maps to 4, so the step is 40.
        if(increValue>10){
            tmpValue = Math.pow(10,Math.ceil(Math.log(increValue)/Math.log(10))-1);
            mult = tmpValue;
            increValue /=tmpValue;
        }
        // Normalized values up to 2 give 1, up to 4 give 2, and anything above 4 up to 10 gives 4.
        if(increValue<=2){
            increValue = 1;
        }
        else if(increValue<=4){
            increValue = 2;
        }
        else if(increValue<=5){
            increValue = 4;
        }
        else if(increValue<=10){
            increValue = 4;
        }
        increValue *= mult;
        return increValue;
    }

    /**
     * 判定是否是数字类型
     * @param chartData 数据集
     * **/
    public static boolean isNonDateType(ChartData chartData){
        // Any exception while reading the data, including an unparseable date string, makes the
        // data count as numeric.
        try{
            int seriesCount = chartData.getSeriesCount();
            int XlabelCount = chartData.getCategoryLabelCount();
            // Empty data is treated as numeric.
            if(seriesCount == 0||XlabelCount==0) return true;
            // Only the first range label decides the mode for the whole grid.
            Object yLabel = chartData.getRangeLabel(0,0);
            if (yLabel instanceof Number){
                return true;
            }
            else if (yLabel instanceof String){
                // throws if the text does not start with a yyyy-mm-dd date
                java.sql.Date.valueOf(yLabel.toString().substring(0, 10));
                return false;
            }
            else if (yLabel instanceof Date){
                return false;
            }
            // A label that is neither a Number, a String nor a Date counts as numeric.
            return true;

        }
        catch(Exception exp){
            return true;
        }
    }

    /**
     * Returns epoch milliseconds as a Long, or null for null input or text the default date format
     * cannot parse. Other exceptions propagate.
     */
    public static Number dateToNumber(Object data){
        try{
            if(data==null)
                return null;
            // Only java.sql.Date is read directly. Any other object, including a java.util.Date,
            // goes through its string form and the date format from FRContext's default values.
            if(data instanceof java.sql.Date){
                return new Long(((java.sql.Date) data).getTime());
            }
            return new Long(FRContext.getFRContext().getDefaultValues().getDateFormat().parse("" + data).getTime());
        }
        catch(ParseException exp){
            return null;
        }
    }

    /**
     * Returns 0 for numeric data or when every cell is null. Otherwise it returns the smallest
     * non-null cell as a long, seeded by the first non-null cell scanned.
     */
    public static long getMindate(ChartData chartData){
        long minv=0;
        if(isNonDateType(chartData))
            return 0;
        else{
            boolean theFirst = true;
            for(int xSeries=0;xSeries<chartData.getSeriesCount();xSeries++){
                for(int xlabel=0;xlabel<chartData.getCategoryLabelCount();xlabel++){
                    if(chartData.getValueAt(xSeries,xlabel)==null)
                        continue;
                    // theFirst stays true only until a non-null cell is seen, so this branch seeds
                    // minv from the first such cell.
                    if ((xSeries==0&&xlabel==0)||(minv == 0 && theFirst)){
                        minv = chartData.getValueAt(xSeries,xlabel).longValue();
                    }
                    else{
                        minv = Math.min(chartData.getValueAt(xSeries,xlabel).longValue(),minv);
                    }
                    theFirst = false;
                }
            }
        }
        return minv;
    }

    /**
     * The mirror of getMindate: returns 0 for numeric or all-null data, otherwise the largest
     * non-null cell as a long.
     */
    public static long getMaxdate(ChartData chartData){
        long max=0;
        if(isNonDateType(chartData))
            return 0;
        else{
            boolean theFirst = true;
            for(int xSeries=0;xSeries<chartData.getSeriesCount();xSeries++){
                for(int xlabel=0;xlabel<chartData.getCategoryLabelCount();xlabel++){
                    if(chartData.getValueAt(xSeries,xlabel)==null)
                        continue;
                    if ((xSeries==0&&xlabel==0)||(max == 0 && theFirst)){
                        max = chartData.getValueAt(xSeries,xlabel).longValue();
                    }
                    else{
                        max = Math.max(chartData.getValueAt(xSeries,xlabel).longValue(),max);
                    }
                    theFirst = false;
                }
            }
        }
        return max;
    }
    
    /**
     * Reverses the list in place by swapping mirrored pairs; the middle item of an odd-sized list
     * stays put.
     */
    public static void reverseAxisLabelList(List axisLabelList){
        for (int i = 0; i < axisLabelList.size() / 2; i++) {
            Object tmpObject = axisLabelList.get(i);
            axisLabelList.set(i, axisLabelList.get(axisLabelList.size() - 1 - i));
            axisLabelList.set(axisLabelList.size() - 1 - i, tmpObject);
        }        
    }

    /**
     * Passes a null width list, so the widths go into a throwaway list and only the positions and
     * step reach the caller.
     */
    public static float caculateAxisPosition(int position, List axisLabelList, List axisPosList, double axisLength, 
                                             boolean needToAddCustomMMValue, boolean hasCustomMMValue, double customMinValue, double customMaxValue) {
        return caculateAxisPosition(position, axisLabelList, axisPosList, null, axisLength, needToAddCustomMMValue, hasCustomMMValue, customMinValue, customMaxValue);
    }

    /**
     * Appends to axisPosList and axisWHList without clearing them. Position 1 or 3 lays out an x
     * axis, position 2 or 4 a y axis, and any other value adds no positions.
     */
    public static float caculateAxisPosition(int position, List axisLabelList, List axisPosList, List axisWHList, double axisLength, 
                                             boolean needToAddCustomMMValue, boolean hasCustomMMValue, double customMinValue, double customMaxValue) {
        float plusValue, headValue = 0, tailValue = 0;
        if(hasCustomMMValue){
            // With custom bounds, the first and last labels must parse as doubles, so they must be
            // plain numeric strings.
            double tmpFValue = Double.parseDouble(axisLabelList.get(0).toString());
            double tmpLValue = Double.parseDouble(axisLabelList.get(axisLabelList.size() - 1).toString());
            double minValue =  Math.min(tmpFValue, tmpLValue);
            double maxValue =  Math.max(tmpFValue, tmpLValue);
            double increment = Math.abs(maxValue-minValue)/(axisLabelList.size() - 1);
            // The step is the axis length divided by the label gaps plus the extra gaps the custom
            // bounds add. Example: labels 10 down to 0 (6 labels, step 2), custom -2 and 12,
            // length 140: extra gaps (2+2)/2 = 2, so plusValue is 140/7 = 20, and headValue and
            // tailValue are both 20.
            plusValue = (float) Math.abs(axisLength / (((Math.abs(minValue - customMinValue) + Math.abs(customMaxValue - maxValue)) / increment) + axisLabelList.size() - 1));
            headValue = (float) Math.abs(plusValue * (minValue - customMinValue) / increment);
            tailValue = (float) Math.abs(plusValue * (customMaxValue - maxValue) / increment);
        } else {
            // Without custom bounds, the labels are spread evenly with one gap fewer than the
            // label count.
            plusValue = (float) axisLength / (axisLabelList.size() - 1);
        }
        // A null width list is replaced with a local one, so the width writes below need no null
        // checks.
        if (axisWHList == null){
            axisWHList = new ArrayList();
        }
        //x轴
        if((position == 3 || position == 1)) {
            // On an x axis the head segment, from the custom minimum to the data minimum, comes
            // first at offset 0. Each label then gets plusValue of width, and the last label gets
            // the tail width.
            if(headValue > 0){
                axisPosList.add(new Double(0d));
                axisWHList.add(new Double(headValue));
            }
            for(int tH = 0;tH<axisLabelList.size();tH++){
                axisPosList.add(new Double(plusValue*tH + headValue));
                if(tH == axisLabelList.size() - 1){
                    axisWHList.add(new Double(tailValue));
                }
                else{
                    axisWHList.add(new Double(plusValue));
                }
            }
            if(tailValue>0){
                axisPosList.add(new Double(axisLength));
                axisWHList.add(new Double(0d));
            }
        }
        //y轴
        if(position == 2 || position == 4){
            // On a y axis the order is reversed, tail first, matching label lists that run from
            // the highest value down.
            if(tailValue > 0){
                axisPosList.add(new Double(0d));
                axisWHList.add(new Double(tailValue));
            }
            for(int tV = 0;tV<axisLabelList.size();tV++){
                axisPosList.add(new Double(plusValue*tV + tailValue));
                if(tV == axisLabelList.size() - 1){
                    axisWHList.add(new Double(headValue));
                }
                else{
                    axisWHList.add(new Double(plusValue));
                }
            }
            if(headValue>0){
                axisPosList.add(new Double(axisLength));
                axisWHList.add(new Double(0d));
            }
        }
        // The custom minimum label goes at the end and the custom maximum at the front, keeping
        // the highest-first order of the label list.
        if (needToAddCustomMMValue) {
            if (headValue > 0) {
                axisLabelList.add(customMinValue + "");
            }
            if (tailValue > 0) {
                axisLabelList.add(0, customMaxValue + "");
            }
        }
        // Returns the pixel distance between adjacent labels.
        return plusValue;
    }
}
