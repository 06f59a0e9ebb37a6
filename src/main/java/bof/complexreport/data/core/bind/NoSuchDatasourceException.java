/*
 * Checked exception with an optional message and no behaviour beyond Exception's.
 */
package bof.complexreport.data.core.bind;

/**
 * 当找不到数据源(如: 表名称, 文件名称)时出现的异常. 
 *
 */
public class NoSuchDatasourceException extends Exception {
	
	public NoSuchDatasourceException() {		
	}
	
	public NoSuchDatasourceException(final String s) {
		super(s);
	}

}
