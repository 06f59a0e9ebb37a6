package bof.complexreport.report.parameter;

/**
 * <p>
 * Description:默认参数
 * </p>
 */
public class DefaultParameter extends AbstractParameter {

	/**
	 * 构造默认的参数定义
	 */
	public DefaultParameter() {
		// The default name and the default value are both the empty string, not null.
		this("");
	}

	/**
	 * 构造默认的有名字的参数定义
	 * 
	 * @param name
	 *            参数的名字
	 */
	public DefaultParameter(String name) {
		this(name, "");
	}

	/**
	 * 构造默认的有名字和值的参数定义
	 * 
	 * @param name
	 *            参数的名字
	 * @param value
	 *            参数的值
	 */
	public DefaultParameter(String name, Object value) {
		super(name, value);
	}

	/**
	 * 得到字符串的默认的前缀
	 */
	public String toString() {
		// The name is prefixed with "$", e.g. name "year" gives "$year".
		return "$" + getName();
	}
}
