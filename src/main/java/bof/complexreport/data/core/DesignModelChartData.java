package bof.complexreport.data.core;

import bof.complexreport.data.ChartData;

/**
 * 获得图例的数据,便于UI显示
 * 
 * 
 */
public class DesignModelChartData implements ChartData {
    /**
     * 数据
     */
    private static ChartData CHART_DATA = null;

    /**
     * 取得设计器模式的图例的数据
     * 
     * 
     * @return ChartData对象
     */
    public static ChartData getDesignChartData() {
        // Built once on first use and then shared. The data is fixed, so one instance serves every
        // caller.
        if (CHART_DATA == null) {
            CHART_DATA = new DesignModelChartData();
        }

        return CHART_DATA;
    }

    /**
     * 取得Series的数量
     * 
     * 
     * @return Series的数量.
     */
    public int getSeriesCount() {
        // The sample data is four series by three categories. Indices outside that range fall back
        // to default values.
        return 4;
    }

    /**
     * 取得Series的字符串标签
     * 
     * 
     * @param r
     *            Series坐标
     * @return 字符串标签
     */
    public Object getSeriesLabel(int r) {
        switch (r) {
        case 0:
            return "BC";
        case 1:
            return "CA";
        case 2:
            return "NY";
        case 3:
            return "WA";
        default:
            // An index beyond the fixed labels returns the index as text; for example, 5 gives
            // "5".
            return "" + r;
        }
    }

    /**
     * 取得图例的X轴标签数量
     * 
     * 
     * @return 数量
     */
    public int getXLabelCount() {
        return getCategoryLabelCount();
    }

    /**
     * 取得图例的X轴标签数量
     * 
     * 
     * @return 数量
     */
    public int getCategoryLabelCount() {
        return 3;
    }

    /**
     * 取得图例的X坐标标签
     * 
     * 
     * @param c
     *            图例的X坐标
     * @return 字符串标签
     */
    public Object getXLabel(int c) {
        return getCategoryLabel(c);
    }

    /**
     * 取得图例的X坐标标签
     * 
     * 
     * @param c
     *            图例的X坐标
     * @return 字符串标签
     */
    public Object getCategoryLabel(int c) {
        switch (c) {
        case 0:
            return "1003";
        case 1:
            return "1004";
        case 2:
            return "1005";
        default:
            return "" + c;
        }
    }

    /**
     * 取得图例的值
     * 
     * 
     * @param r
     *            Series坐标
     * @param c
     *            图例的X坐标
     * @return 值
     */
    public Number getValueAt(int r, int c) {
        switch (r) {
        case 0:
            // Values rise by 100 per category from a base of 100 times (series + 1). For example,
            // series 1, category 2 gives 200 + 200 = 400. An unknown series gives 100.
            return new Integer(100 + 100 * c);
        case 1:
            return new Integer(200 + 100 * c);
        case 2:
            return new Integer(300 + 100 * c);
        case 3:
            return new Integer(400 + 100 * c);
        default:
            return new Integer(100);
        }
    }

    /**
     * 取得图例的Y坐标标签
     * 
     * 
     * @param r
     *            Series坐标
     * @param c
     *            图例的X坐标
     * @return 字符串标签
     */
    public Object getYLabel(int r, int c) {
        return getRangeLabel(r, c);
    }

    /**
     * 取得图例的Y坐标标签
     * 
     * 
     * @param r
     *            Series坐标
     * @param c
     *            图例的X坐标
     * @return 字符串标签
     */
    public Object getRangeLabel(int r, int c) {
        // This returns the same numbers as getValueAt, so each label matches its plotted value.
        switch (r) {
        case 0:
            return new Integer(100 + 100 * c);
        case 1:
            return new Integer(200 + 100 * c);
        case 2:
            return new Integer(300 + 100 * c);
        case 3:
            return new Integer(400 + 100 * c);
        default:
            return new Integer(100);
        }
    }

    /**
     * 取得数据类型
     * 
     * 
     * @return 类型
     */
    public String getDataType() {
        return "nonDate";
    }
}
