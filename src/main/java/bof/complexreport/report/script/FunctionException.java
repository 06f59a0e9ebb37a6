package bof.complexreport.report.script;

/**
 * <p>
 * Description:表达式解析错误
 * </p>
 */
public class FunctionException extends Exception {

}
