/*
 * Holds the int codes used across the report code for border line styles, editor alignment, image
 * fill mode, cell editability, supported value types and expansion direction. Codes are only
 * unique within one group: 0 means LINE_NONE, CENTER, IMAGE_TILED, EDITABLE_STATE_DEFAULT,
 * TYPE_STRING and TOP_TO_BOTTOM alike, so a stored value only has meaning together with the field
 * that holds it.
 */
package bof.complexreport.base;

import java.io.Serializable;

/**
 * 这个类保存了系统内常用常量
 * 
 */
public class Constants implements Serializable {

	/** 线型常量. */
	public static final int LINE_NONE = 0;

	public static final int LINE_THIN = 1;

	public static final int LINE_MEDIUM = 2;

	public static final int LINE_DASH = 3;

	public static final int LINE_HAIR = 4;

	/** 虚线（短） */
	public static final int LINE_HAIR2 = 14;

	/**
	 * Line codes are not declared in numeric order: LINE_HAIR2 (14) appears before LINE_THICK (5),
	 * and together the line constants fill 0 to 15 with no gaps.
	 */
	public static final int LINE_THICK = 5;

	public static final int LINE_DOUBLE = 6;

	/** 虚线（细密） */
	public static final int LINE_DOT = 7;

	public static final int LINE_MEDIUM_DASH = 8;

	public static final int LINE_DASH_DOT = 9;

	public static final int LINE_MEDIUM_DASH_DOT = 10;

	public static final int LINE_DASH_DOT_DOT = 11;

	public static final int LINE_MEDIUM_DASH_DOT_DOT = 12;

	/** 点划线 */
	public static final int LINE_SLANTED_DASH_DOT = 13;

	/** 双细虚线 */
	public static final int LINE_DOUBLE_DOT = 15;

	/** 界面编辑器内对齐方式. */
	public static final int CENTER = 0;

	public static final int TOP = 1;

	public static final int LEFT = 2;

	public static final int BOTTOM = 3;

	public static final int RIGHT = 4;

	public static final int GENERAL = 5;

	public static final int DISTRIBUTED = 6;

	// 截取填充的类型
	public static final int IMAGE_TILED = 0;

	public static final int IMAGE_CENTER = 1;

	public static final int IMAGE_EXTEND = 2;

	public static final int IMAGE_DEFAULT = 3;

	// 单元格可编辑状态
	public static final int EDITABLE_STATE_DEFAULT = 0;

	public static final int EDITABLE_STATE_TRUE = 1;

	public static final int EDITABLE_STATE_FALSE = 2;

	// 支持的数据类型
	public static final int TYPE_STRING = 0;

	public static final int TYPE_INTEGER = 1;

	public static final int TYPE_FLOAT = 2;

	public static final int TYPE_DOUBLE = 3;

	public static final int TYPE_BOOLEAN = 4;

	public static final int TYPE_DATE = 5;

	public static final int TYPE_IMAGE = 6;

	// 扩充方向
	public static final int TOP_TO_BOTTOM = 0;

	public static final int LEFT_TO_RIGHT = 1;
}
