package bof.complexreport.report.core;

/**
 * 提供页对象使用的一些常量消息
 */
public class PageUtils {
	//不分页
    public static int NOPAGE = 0;
	//分页
    public static int PAGE = 1;
	//重复分页
    public static int REPAGE = 2;
}
