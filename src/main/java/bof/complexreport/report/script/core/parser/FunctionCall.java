/*
 * Holds one parsed function call, with its upper-cased name and the argument expressions added by
 * FRParser.function(), and evaluates it. eval() finds the implementing class in a static cache,
 * then among the function manager's definitions, then as a class named after the function in
 * bof.complexreport.report.script.function. It creates a fresh instance on each call and gives it
 * the calculator's current workbook and report, plus the current cell for a CellFunction. It then
 * evaluates the arguments onto a Stack and returns the result of run.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.CellFunction;
import bof.complexreport.report.script.Function;
import bof.complexreport.report.script.FunctionManager;
import bof.complexreport.report.script.core.ObjectArray;
import bof.complexreport.report.script.function.IF;
import bof.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * interpret the function call
 */
public class FunctionCall extends AbstractNode {

    /**
     * Cache of resolved function classes keyed by the upper-cased name. It is static and guarded
     * by the FunctionCall class lock, so it is shared across all calls.
     */
    private static HashMap initedFunctionClasses;

    /**
     * Stored trimmed and upper-cased, and used as the cache key, so "sum" and " SUM " resolve to
     * the same class.
     */
    private String name;

	/**
	 * Created on the first addArgument; null means no arguments, which both eval and toString
	 * treat as an empty list.
	 */
	private List arguments;

    public void setName(String name) {
        // A null name is ignored and leaves any earlier name in place.
        if(name == null) return;

        this.name = name.trim().toUpperCase();
    }

	public void addArgument(ConditionalExpression expression) {
        if(arguments==null){
            arguments = new ArrayList();
        }
        arguments.add(expression);
    }

	public Object eval(Calculator calculator) throws UtilEvalError {
        if(name==null){
            throw new InterpreterError("function name should not be null");
        }

        Class functionClass = null;

        // The lock covers only the lookup, so two threads missing on the same name may both
        // resolve it and both store it, and the last put wins; a cached name is never re-resolved,
        // so later function-manager changes for it are not seen.
        synchronized (FunctionCall.class) {
            if(initedFunctionClasses==null){
                initedFunctionClasses = new HashMap();
            }

            //首先从缓冲中找
            functionClass = (Class) initedFunctionClasses.get(name);
        }

        if(functionClass==null){
            String className = null;
            // A function defined in the function manager is run by the class defined for it.
            FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
            // The loop does not stop at a match, so if several definitions match the name ignoring
            // case, the last one's class name is used; a null manager skips the search.
            for(int i=0; functionManager!=null && i<functionManager.getFunctionDefCount(); i++){
                if(name.equalsIgnoreCase(functionManager.getFunctionDef(i).getName())){
                    className = functionManager.getFunctionDef(i).getClassName();
                }
            }

            if(className == null){
                // Otherwise the class name is built straight from the function name, for example
                // SUM becomes bof.complexreport.report.script.function.SUM.
                className = "bof.complexreport.report.script.function." + name;
            }

            try {
                functionClass = FRCoreContext.classForName(className);
                synchronized (FunctionCall.class) { initedFunctionClasses.put(name, functionClass); }
            } catch (ClassNotFoundException e) {
                // A manager-defined class that cannot be loaded falls back to the default package
                // and caches that class; if the fallback also fails, the error carries the first
                // exception, not the second.
                if( !className.equals("bof.complexreport.report.script.function." + name)){
                    try {
                        functionClass = FRCoreContext.classForName("bof.complexreport.report.script.function." + name);
                    } catch (ClassNotFoundException ex) {
                        throw new UtilTargetError("class not found",e);
                    }
                    synchronized (FunctionCall.class) { initedFunctionClasses.put(name, functionClass); }
                }else{
                    throw new UtilTargetError("class not found:"+className,e);
                }
            }
        }

        if(functionClass == null){
            throw new InterpreterError("function with the name " + name + " can't be found.");
        }

        Object function = null;

        try {
            // Any failure here, including a ClassCastException when the class is not a Function,
            // is wrapped in UtilTargetError.
            function = functionClass.newInstance();
            ((Function)function).setWorkBook(calculator.getCurrentWorkBook());
            ((Function)function).setReport(calculator.getCurrentReport());

            if(function instanceof CellFunction){
               ((CellFunction)function).setCurrentCellElement(calculator.getCurrentCellElement());
            }
        } catch (Exception e) {
            throw new UtilTargetError("new instance error",e);
        }

        // Arguments are pushed last to first, so the first argument ends on top: for F(a,b,c) the
        // stack holds c, b, a from bottom to top, and the first pop yields a.
        Stack stack = new Stack();
        if(arguments != null){
            int argsSize = arguments.size();

            // For POSITION the arguments are not evaluated; each argument's toString() string is
            // pushed instead of its value.
            if(StringUtil.equals("POSITION",name)){
                for(int i=(argsSize-1); i>=0; i--){
                    Object argument = arguments.get(i);
                    String arg = argument.toString();
                    stack.add(arg);
                }
            }else{
                for(int i=(argsSize-1); i>=0; i--){
                    Object argument = arguments.get(i);

                    // Entries that are not Nodes are not pushed at all.
                    if(argument instanceof Node){
                        argument = ((Node) argument).eval(calculator);

                        // An ObjectArray is spread onto the stack in list order, with NaN Doubles
                        // dropped, so [1, NaN, 3] adds 1 and then 3, leaving 3 above 1.
                        if(argument instanceof ObjectArray){
                            List list = ((ObjectArray) argument).getValueList();

                            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                                Object obj = iterator.next();

                                if(obj instanceof Double){
                                    Double d = (Double)obj;
                                    if(!d.isNaN()) stack.add(d);
                                }else{
                                    stack.add(obj);
                                }
                            }
                        }else{
                            if(argument instanceof Double){
                                Double d = (Double)argument;
                                // A scalar NaN is dropped for every function except IF, so for IF
                                // a NaN argument still takes its place and the later arguments do
                                // not shift.
                                if(!d.isNaN() || functionClass==IF.class) stack.push(argument);
                            }else{
                                stack.push(argument);
                            }
                        }
                    }
                }
            }
        }

        return ((Function)function).run(stack);
	}

    /**
     * Rebuilds the call as NAME(arg1,arg2) from the arguments' toString(); a call with no
     * arguments prints as NAME().
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();

        sb.append(name);
        sb.append("(");
        for(int i=0; arguments!=null && i<arguments.size(); i++){
            if(i!=0){
                sb.append(",");
            }
            sb.append(arguments.get(i));
        }
        sb.append(")");

        return sb.toString();
    }
}
