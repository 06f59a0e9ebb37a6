package bof.complexreport.base;

/**
 * 所有可以拷贝的对象都必须继承此接口.
 * 
 */
public interface FCloneable extends Cloneable {

	/**
	 * 克隆对象.
	 * 
	 * @return 克隆后的对象
	 * @exception CloneNotSupportedException
	 */
	Object clone() throws CloneNotSupportedException;
}
