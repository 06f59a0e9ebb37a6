package bof.complexreport.data.core.bind;

import bof.complexreport.util.Utils;

import java.util.List;

/**
 * 绑定名称相关的工具类(包括: 单元格定义相关).
 *
 */
public class BindUtils {
	
	/**
	 * 取得唯一的列名.
	 * @param columnNameList 已有列名称. List类型.
	 * @param currentColumnName 当前列名称.
	 * @return 唯一的列名.
	 */
	public static String getOnlyColumnName(final List columnNameList, String currentColumnName) {		
		//空格替换为下划线.
		currentColumnName = Utils.replaceAllString(currentColumnName, " ", "_");		
		// Spaces are already underscores here, so "a b" is looked up as "a_b"; on a clash suffixes
		// start at _2, e.g. "a_b" then "a_b_2".
		if (columnNameList.contains(currentColumnName)) {    //已经有相同的列, 进一步处理
			// If every suffix up to 1199 is taken, the loop ends and the clashing name is returned
			// unchanged.
			for (int i = 2; i < 1200; i++) {     //1200为最大数(只是为了控制在范围内)
				String newColumnName = currentColumnName + "_" + i;
				if (!columnNameList.contains(newColumnName)) {   //找到相关名称
					currentColumnName = newColumnName;

					break;
				}
			}
		}
		
		return currentColumnName;
	}
	
	/**
	 * 取得唯一的列名.
	 * @param columnNameArray 已有列名称, 字符串阵列类型, 且必须经过排序!!
	 * @param currentColumnName 当前列名称.
	 * @return 唯一的列名.
	 */
	public static String getOnlyColumnName(final String[] columnNameArray, String currentColumnName) {		
		//空格替换为下划线.
		currentColumnName = Utils.replaceAllString(currentColumnName, " ", "_");		
		// Only a -1 result counts as absent, and the array must be sorted for the search to be
		// meaningful.
		if (Utils.binarySearch(columnNameArray, currentColumnName) != -1) {    //已经有相同的列, 进一步处理
			for (int i = 2; i < 1200; i++) {     //1200为最大数(只是为了控制在范围内)
				String newColumnName = currentColumnName + "_" + i;
				if (Utils.binarySearch(columnNameArray, newColumnName) == -1) {   //找到相关名称
					currentColumnName = newColumnName;

					break;
				}
			}
		}
		
		return currentColumnName;
	}
	
}
