package bof.complexreport.data.filter;

import bof.complexreport.data.TableData;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 表数据过滤器.
 */
public interface TableDataFilter {
	/**
	 * 创建表数据model.
	 * 
	 * @param tableData 表数据model
	 * @return 表数据model
	 */
	public TableData createTableData(TableData tableData);
	/**
	 * 获得所有的参数.
	 * 
	 * @return 参数数组
	 */
	public Parameter[] getParameters();
	/**
	 * 读取XML格式.
	 * 
	 * @param element 节点元素
	 */
	public void readXML(Element element);

	/**
	 * 输出XML格式.
	 * 
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer);
}
