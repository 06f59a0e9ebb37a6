package bof.complexreport.data;

/**
 * @description:定义一个抽象图表数据。
 */
public abstract class AbstractChartData implements ChartData {

}
