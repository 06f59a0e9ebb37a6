/*
 * Holds the format version and the tag names shared by the report XML readers and writers.
 * HFElementXML matches PARAMETER_TAG, and SynchronizedStyleList starts from VERSION.
 */
package bof.complexreport.report.io.xml;

/**
 * XML文件的常量定义类
 */
public class ReportXMLConstants {

	public static final double VERSION = 2.0; 

	public static final String Location_TAG = "Location"; //单元格定位信息
	public static final String Location_TAG_SIMPLE = "Loc"; 
	
	
	public static final String Border_Tag = "Border";
	public static final String Hyperlink_TAG = "Hyperlink";//超级连接
	public static final String HighlighGroup_TAG = "HighlightList";//单元格格式

	public static final String PARAMETER_TAG = "Parameter";

	//for style
	public final static String Style_Tag = "Style";

	//图表设置标签名
	public final static String ChartTitle_Tag = "Title";
	public final static String ChartLegend_Tag = "Legend";
	public final static String ChartDescriptor_Tag = "ChartDescriptor";
	/**
	 * This has the same value as Style_Tag, "Style", so the two cannot be told apart by tag name
	 * alone.
	 */
	public final static String ChartStyle_Tag = "Style";
	public static final String HotHyperlink_Tag = "HotHyperlink";//图表HotHyperlink标签名


}
