package bof.complexreport.data;

/**
 * 定义一个数据常量。
 */
public class DataConstants {
	/**
	 * 定义过滤器“和”。
	 */
	public static final int AND = 0;

	/**
	 * 定义过滤器“或”。
	 */
	public static final int OR = 1;

	/**
	 * 定义SQL数据。
	 */
	public static final int SQL = 0;

	/**
	 * 定义存储过程数据。
	 */
	public static final int PROCEDURE = 1;

	/**
	 * 定义无。
	 */
	public static final int NONE = 0;

	/**
	 * 定义增加。
	 */
	public static final int INCREASE = 1;

	/**
	 * 定义减少。
	 */
	public static final int DECREASE = 2;
}
