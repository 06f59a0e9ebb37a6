package bof.complexreport.design.gui2.core;

import java.util.ArrayList;

/**
 * Holds the function lists by category.
 */
public class ExcelFunction {

	/**
	 * Each category starts as an empty list, so the getters never return null unless a setter was
	 * given null.
	 */
	private ArrayList<String> commonFunctionList = new ArrayList<>();
	private ArrayList<String> mathFunctionList = new ArrayList<>();
	private ArrayList<String> textFunctionList = new ArrayList<>();
	private ArrayList<String> datetimeFunctionList = new ArrayList<>();
	private ArrayList<String> logicalFunctionList = new ArrayList<>();

	private ArrayList<String> reportFunctionList = new ArrayList<>();
	/**
	 * Custom function entries are objects, not plain names like the other categories. The class
	 * comments give "=int($$$)" as an example.
	 */
	private ArrayList<CustomFuncObject> customFuncList = new ArrayList<>();

	/**
	 * Constructor.
	 */
	public ExcelFunction() {
	}

	/**
	 * Get Common Function
	 *
	 * @return the common function
	 */
	public ArrayList<String> getCommonFunctionList() {
		// The live list is returned, so callers that add to it change this object directly.
		return commonFunctionList;
	}

	/**
	 * set Common Function
	 *
	 * @param commonFunctionList the common function.
	 */
	public void setCommonFunctionList(ArrayList<String> commonFunctionList) {
		// The caller's list is kept as given, so later changes to it are seen here.
		this.commonFunctionList = commonFunctionList;
	}

	/**
	 * Get custom function list, Such as "=int($$$)".
	 *
	 * @return The custom function list
	 */
	public ArrayList<CustomFuncObject> getCustomFuncList() {
		return customFuncList;
	}

	/**
	 * Set custom function list, Such as "=int($$$)".
	 *
	 * @param customFuncList The custom function list
	 */
	public void setCustomFuncList(ArrayList<CustomFuncObject> customFuncList) {
		this.customFuncList = customFuncList;
	}

	/**
	 * get Date Time Function.
	 *
	 * @return The date time function
	 */
	public ArrayList<String> getDatetimeFunctionList() {
		return datetimeFunctionList;
	}

	/**
	 * set Date Time Function.
	 *
	 * @param datetimeFunctionList a list of date time function
	 */
	public void setDatetimeFunctionList(ArrayList<String> datetimeFunctionList) {
		this.datetimeFunctionList = datetimeFunctionList;
	}

	/**
	 * get Logical Function
	 *
	 * @return logical function
	 */
	public ArrayList<String> getLogicalFunctionList() {
		return logicalFunctionList;
	}

	/**
	 * set Logical Function.
	 *
	 * @param logicalFunctionList logical function
	 */
	public void setLogicalFunctionList(ArrayList<String> logicalFunctionList) {
		this.logicalFunctionList = logicalFunctionList;
	}

	/**
	 * get Math function
	 *
	 * @return Math function
	 */
	public ArrayList<String> getMathFunctionList() {
		return mathFunctionList;
	}

	/**
	 * set Math function
	 *
	 * @param mathFunctionList Math function
	 */
	public void setMathFunctionList(ArrayList<String> mathFunctionList) {
		this.mathFunctionList = mathFunctionList;
	}

	/**
	 * get Report Function
	 *
	 * @return Report Function
	 */
	public ArrayList<String> getReportFunctionList() {
		return reportFunctionList;
	}

	/**
	 * set Report Function
	 *
	 * @param reportFunctionList Report Function
	 */
	public void setReportFunctionList(ArrayList<String> reportFunctionList) {
		this.reportFunctionList = reportFunctionList;
	}

	/**
	 * get text function
	 *
	 * @return a text function
	 */
	public ArrayList<String> getTextFunctionList() {
		return textFunctionList;
	}

	/**
	 * set text function.
	 *
	 * @param textFunctionList Text Function
	 */
	public void setTextFunctionList(ArrayList<String> textFunctionList) {
		this.textFunctionList = textFunctionList;
	}
}
