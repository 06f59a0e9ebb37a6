/*
 * Maps a data function to its name prefix through instanceof checks in a fixed order, so a
 * subclass gets its parent's prefix; null or any other function gives "NoneOf".
 */
package bof.complexreport.data.util.function;

public class DataFunctionUtils {
	public static String getDataFunctionStr(DataFunction function) {
		if (function instanceof SumFunction) {
			return "SumOf";  //求和
		} else if (function instanceof AverageFunction) {
			return "AvgOf";	//平均值
		} else if (function instanceof CountFunction) {
			return "CountOf"; //个数
		} else if (function instanceof DateFunction) {
			return "DateOf";	//日期
		} else if (function instanceof MaxFunction) {
			return "MaxOf";		//最大值
		} else if (function instanceof MinFunction) {
			return "MinOf";		//最小值
		} else {
			return "NoneOf";	//不做数据操作
		}
	}
}
