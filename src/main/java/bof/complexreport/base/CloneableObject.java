package bof.complexreport.base;

/**
 * 此接口定义了一个可被克隆的对象.
 * 
 */
public interface CloneableObject extends FCloneable {
}
