package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Here is a description about 'Log technology'. This table data has originated from log files on server. A log technology
 * can produce a set of alternative records, which implies fields in output file can change. But usually a log file have same
 * pattern, such as, each item is separated by ' ' or '\t'.
 * There are two somewhat specific attributes, delimiter and parent directory, in Log TableData.
 */
public class LogTableData extends  AbstractTableData implements XMLable {
	// Field names are latent in the files, so we extract them from files.
	private List columnNameList;
	// In order to reduce the RAM consumption, we don't load all rows from log files, but of just 20000 rows.
	//Required rows is obtained from the record list and row column list.
	private List rowColumnList;
	// 分隔符
	private String delimiter = null;
	// 父文件夹
	private String parentDir = null;
	// 表文件规则
	private String fileRule = null;
	// 实际文件规则，为正则表达式
	private String regularRules = null;
	/**
	 * The first skipLineNum lines of every file are headers. They are neither counted nor read as
	 * rows.
	 */
	int skipLineNum = 4;
	int startRow = 0;
	/**
	 * At most maxRowSize rows are held in rowColumnList. startRow and endRow are the global
	 * indexes of that window, with endRow exclusive.
	 */
	int maxRowSize = 20000;
	int endRow = startRow + maxRowSize;
	int rowNum;
	/**
	 * Cumulative row counts. Entry j is the global index of the first row of file j, and the last
	 * entry is the total. Files with 10 and 5 rows give {0, 10, 15}.
	 */
	private int[] rowNumArray;
	// 符合规则的所有文件
	private List fileNameList;
	private boolean isInitialed = false;
	private boolean isColumnNameLoaded = false;

	public LogTableData(){
		super();
		delimiter = " ";

		columnNameList = new ArrayList();
		rowColumnList = new ArrayList();
		fileNameList = new ArrayList();
	}

	public String getParentDir(){
		return parentDir;
	}

	public String getFileRule(){
		return fileRule;
	}

	/**
	 * Set file directory.
	 * @param parentDir String.
	 */
	public void setParentDir(String parentDir){
		this.parentDir = parentDir;
	}

	/**
	 * Set load point.
	 * @param isLoad boolean.
	 */
	public void setInitialed(boolean isLoad){
		this.isInitialed = isLoad;
	}

	/**
	 * @param isLoad
	 */
	public void setColumnNameLoaded(boolean isLoad){
		this.isColumnNameLoaded = isLoad;
	}

	/**
	 * Set file rule which express the information of data table.
	 * @param fileRule String.
	 */
	public void setFileRule(String fileRule) {
		// Scans for placeholders of the form "[?name|default?]". Each distinct name becomes one
		// parameter, and a repeated name keeps its first default. "[??]" is skipped.
		// "ex[?d|0101?].log" yields parameter d with value "0101".
		this.fileRule = fileRule;

		//增加动态参数解析
		List dynamicParameterList = new ArrayList(); //用来存放所有的命令参数
		String fileRuleText = getFileRule();
		int startIndex = 0; //当前一次扫描的开始坐标
		while((startIndex = fileRuleText.indexOf("[?", startIndex)) >=0){
			int endIndex = fileRuleText.indexOf("?]", startIndex+2);
            // indexOf returns -1 only when the placeholder has no closing "?]", and scanning stops
            // there.
            if(endIndex <= startIndex){
            	break;
            }
            String newParamNameValue = fileRuleText.substring(startIndex+2,endIndex);

            if(newParamNameValue != null && newParamNameValue.length() >0){
            	String newParamName           = newParamNameValue;
            	String newParamValue = null;
            	String[] splittedNameValues = Utils.splitString(newParamNameValue,"|"); //通过分隔符来切分参数和值
            	if(splittedNameValues.length >0){
            		newParamName      = splittedNameValues[0];
            	}
            	if(splittedNameValues.length >1){
            		newParamValue = splittedNameValues[1];
            	}

            	boolean isContainParamName = false;
            	for(int i = 0; i < dynamicParameterList.size(); i++){
            		if(ComparatorUtils.equals(newParamName, ((Parameter)dynamicParameterList.get(i)).getName())) {
            			isContainParamName = true;
            			break;
            		}
            	}
            	if(isContainParamName == false) {
            		dynamicParameterList.add(new DefaultParameter(newParamName,newParamValue)); //将列名以参数的形式记录下来
            	}

            	startIndex = endIndex+2;

            }else{
            	startIndex = endIndex+2;
            }
		}

		// A placeholder without a default takes the value of an existing parameter of the same
		// name, so values set earlier survive a new rule.
		Parameter[] parameters = this.getParameters();
		if(parameters != null) {
			for(int j = 0; j < dynamicParameterList.size(); j++){
				Parameter dParameter = (Parameter)dynamicParameterList.get(j);
				if(dParameter.getValue() == null) {
					for(int i = 0; i < parameters.length; i++){
						Parameter parameter = parameters[i];
						if(ComparatorUtils.equals(dParameter.getName(),parameter.getName())) {
							dParameter.setValue(parameter.getValue());
						}
					}
				}
			}
		}
		
		// The parameter list is replaced entirely, and becomes null when the rule has no
		// placeholders.
		if(dynamicParameterList.size() > 0) {
			Parameter[] newParameters = new Parameter[dynamicParameterList.size()];
			dynamicParameterList.toArray(newParameters);
			this.setParameters(newParameters);
		}else{
			this.setParameters(null);
		}
		
		// Forces the files and column names to be scanned again on the next access.
		setInitialed(false);
		setColumnNameLoaded(false);
	}

	/**
	 * Replaces each placeholder with the value of the parameter of that name and copies other text
	 * as is. With d = "0101", "ex[?d?].log" becomes "ex0101.log". A placeholder with no matching
	 * parameter is dropped, and an unclosed one is copied literally. Without parameters the rule
	 * is returned unchanged.
	 */
	private String getNewFileRule() {
		//将文件规则中的动态参数替换为实际值
		//首先检查是否有动态参数
		Parameter[] parameters = this.getParameters();
		if(parameters != null && parameters.length > 0){
			StringBuffer newQueryBuf = new StringBuffer();
			int startIndex = 0; //当前一次扫描的开始坐标
			while(true){
				int lastIndex = startIndex; //保存上次的扫描位置
				startIndex = fileRule.indexOf("[?", startIndex);
				if(startIndex < 0){ //没有找到，退出
					newQueryBuf.append(fileRule.substring(lastIndex));
					break;
				}
				newQueryBuf.append(fileRule.substring(lastIndex, startIndex));

				int endIndex = fileRule.indexOf("?]", startIndex+2);
	            if(endIndex <= startIndex){ //结束扫描
	                newQueryBuf.append(fileRule.substring(startIndex));
	                break;
	            }
	            String newParamNameValue = fileRule.substring(startIndex+2,endIndex);

	            if(newParamNameValue != null && newParamNameValue.length() >0){
	            	String paramName       = newParamNameValue;
	            	String[] splittedNameValues = Utils.splitString(newParamNameValue,"|"); //通过分隔符来切分参数和值
	            	if(splittedNameValues.length >0){
	            		paramName      = splittedNameValues[0];
	            	}

	            	//通过命令参数名查找命令参数
	            	for(int i = 0; i < parameters.length; i++){
	            		if(ComparatorUtils.equals(paramName, parameters[i].getName())) {
	            			newQueryBuf.append(parameters[i].getValue());
	            			break;
	            		}
	            	}

	            	startIndex = endIndex+2;
	            }else{ //空的参数名，不做处理
	            	startIndex = endIndex+2;
	            }
			}
			return newQueryBuf.toString();
		}

		return fileRule;
	}

	/**
	 * Lazy to construct, as per request, so there a initial() method. In this method, files are to
	 * be loaded from appointed place, and then we can get row number and column number.
	 *
	 */
	public void initial() {
		// Runs only until isInitialed is set. If parentDir is not a directory, the flag stays
		// false and the check repeats on every call.
		if(this.isInitialed){
			return;
		}
		genRegularRule();// 生成正则表达式
		// 从目录中获取日志信息并将其保存在内存中
		File fileDir = new File(parentDir);
		if ( !fileDir.isDirectory()){
			return;
		}

		// 从目录下获取文件用于分析，一个表数据对应一个目录
		fileNameList.clear();
		// listFiles order is unspecified, and the global row numbering follows that order.
		File[] allFiles = fileDir.listFiles();
		int fileCount = allFiles.length;

		for(int i=0;i < fileCount;i++){
			if(allFiles[i].isDirectory()){
				continue;
			}

			String fileName = allFiles[i].getName();
			// find() accepts a match anywhere in the name, not only the whole name.
			if(!isLegal(regularRules,fileName)){
				continue;
			}

			fileNameList.add(allFiles[i]);
		}
		// 根据所有文件拥有的数据量确定行的总数
		rowNumArray = new int[fileNameList.size()+1];
		rowNumArray[0] = 0;
		rowNum = 0;
		for(int j=0;j < fileNameList.size();j++){
			FileReader tmpFileReader;
			BufferedReader tmpBufferedReader;
			try {
				tmpFileReader = new FileReader((File)fileNameList.get(j));
				tmpBufferedReader = new BufferedReader(tmpFileReader);

				for(int k = 0;k < skipLineNum;k++){
					tmpBufferedReader.readLine();
				}
				while( tmpBufferedReader.readLine()!= null ){
					rowNum ++;
				}
				rowNumArray[j+1] = rowNum;
				tmpFileReader.close();
				tmpBufferedReader.close();
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		}
		//如果文件中的数据过多，则只获取前面一部分数据，后续通过动态的调用获取指定区间的数据
		//如果maxRowsize小于实际的文件大小，则读取前面指定大小的数据
        reLoad(0);
		this.isInitialed = true;
	}

	/**
	 * 用于读取文件中的数据，读取的内容是将实际行数映射到文件中之后获得的记录值，即文件中的第几行映射内存中的第几行
	 * @param rowIndex int
	 *
	 */
	public void reLoad(int rowIndex){
		// A window never spans files. It holds at most maxRowSize rows from the single file that
		// contains rowIndex.
		rowColumnList.clear();
		if(fileNameList.isEmpty()){
			return;
		}
		File file = (File)fileNameList.get(0);
		FileReader tmpFileReader;
		BufferedReader tmpBufferedReader;
		if( rowIndex == 0 && rowNumArray[1] > 0){
			try {
				tmpFileReader = new FileReader(file);
				tmpBufferedReader = new BufferedReader(tmpFileReader);

				startRow = 0;
				endRow = maxRowSize;
				endRow = (endRow >= rowNumArray[1])? rowNumArray[1]:endRow;

				for(int i = 0;i < skipLineNum;i++){
					tmpBufferedReader.readLine();
				}

				for(int i=0;i < endRow;i++){
					String line = tmpBufferedReader.readLine();

					String[] items = Utils.splitString(line, delimiter);
					List rowDataList = new ArrayList();
					for(int j = 0;j < items.length;j++){
						rowDataList.add(items[j]);
					}
					rowColumnList.add(rowDataList);

				}

				tmpFileReader.close();
				tmpBufferedReader.close();

			} catch (Exception ex) {
			}

		}else{
			int index = 1;
			int i = 0;
			for(i = 0;i< rowNumArray.length-1;i++){
				if(rowIndex >= rowNumArray[i] && rowIndex < rowNumArray[i+1]){
					file = (File)fileNameList.get(i);
					index = i+1;
					break;
				}
			}

			startRow = rowIndex;
			// Rows of the target file that come before rowIndex. With {0, 10, 15} and rowIndex 12,
			// file 1 is read, 2 rows are omitted and the window is [12, 15).
			int omitRow = rowIndex-rowNumArray[index-1];
			endRow = (startRow+maxRowSize < rowNumArray[index])?startRow+maxRowSize:rowNumArray[index];
			try {
				tmpFileReader = new FileReader(file);
				tmpBufferedReader = new BufferedReader(tmpFileReader);

				for(i = 0;i < skipLineNum;i++){
					tmpBufferedReader.readLine();
				}

				for(i = 0;i<omitRow;i++){
					tmpBufferedReader.readLine();
				}

				for(i=startRow;i < endRow;i++){
					String line = tmpBufferedReader.readLine();

					String[] items = Utils.splitString(line, delimiter);
					List rowDataList = new ArrayList();
					for(int j = 0;j < items.length;j++){
						rowDataList.add(items[j]);
					}
					rowColumnList.add(rowDataList);

				}

				tmpFileReader.close();
				tmpBufferedReader.close();

			} catch (Exception ex) {
			}

		}
	}


	/**
	 * Set delimiter.
	 * @param delimiter String
	 */
	public void setDelimiter(String delimiter){
		this.delimiter = delimiter;
	}

	/**
	 * Return column number.
	 * @return column numbers.
	 */
	public int getColumnCount() {
		loadColumnName();
		return columnNameList.size();
	}

	 /**
	  * Return column name with a column index.
	  * @param columnIndex int.
	  * @return Column name, or null if the columnIndex is out of range.
	  */
	public String getColumnName(int columnIndex){
		loadColumnName();

        if (columnIndex >= columnNameList.size()){
        	return null;
        }
        return columnNameList.get(columnIndex).toString();
	}

	/**
	 * Return row number.
	 * @return Row number.
	 */
	public int getRowCount() {
		initial();
		return rowNum;
	}

	/**
	 * First initialize this internal data. If rowIndex is included in appointed bounder,
	 * return the value of this cell; otherwise reload files at rowIndex and get the value at rowIndex (relative).
	 * @param rowIndex int.
	 * @param columnIndex int.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		initial();
		// Outside the current window, the window is reloaded. The row is then looked up relative
		// to startRow.
		if(rowIndex < startRow || rowIndex >= endRow) {
			reLoad(rowIndex);
		}
        List rowDataList=(List)rowColumnList.get(rowIndex - startRow);
        // Lines can split into different numbers of items, so a missing column yields null.
        return columnIndex >= rowDataList.size()? null:rowDataList.get(columnIndex);
	}

	/**
	 * Judge whether rowIndex line is within bounder.
	 * @param rowIndex Row coordinate .
	 * @return true if rowIndex is included in bounder; else return false.
	 */
	public boolean hasRow(int rowIndex) {
		// Calls initial() through getRowCount, so this may scan the directory.
		return (rowIndex >= 0 && rowIndex < getRowCount());
	}

	public boolean isLegal(String regularRule, String fileName){
		Pattern pattern = Pattern.compile(regularRule);
		Matcher matcher = pattern.matcher(fileName);

		return matcher.find();
	}

	/**
	 * Read XML.
	 * @param element Element
	 */
	public void readXML(Element element) {
		NodeList nodeList=element.getChildNodes();

		for (int i=0;i<nodeList.getLength();i++){
			Node node=nodeList.item(i);
			if (node instanceof Element){
				Element tmpElem=(Element)node;
				String tmpTagName=tmpElem.getTagName();

				if (tmpTagName.equals("LogTableDataAttr")){
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,"parentDir"))!=null){
						setParentDir(tmpVal);
					}
					// setFileRule also rebuilds the parameters and clears both load flags.
					// setParentDir and setDelimiter do not clear them.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,"fileRule"))!=null){
						setFileRule(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,"delimiter"))!=null){
						setDelimiter(tmpVal);
					}


				}
			}
		}
	}

	/**
	 * Write xml into PrintWriter.
	 * @param writer - a PrintWriter.
	 */
	public void writeXML(PrintWriter writer) {
		// Parameters are not written. Reading fileRule back rebuilds them from the placeholder
		// defaults.
		writer.println("<LogTableDataAttr parentDir=\""+BaseXMLUtils.xmlAttrEncode(parentDir)+"\" fileRule=\""+BaseXMLUtils.xmlAttrEncode(fileRule)
				+"\" delimiter=\""+BaseXMLUtils.xmlAttrEncode(delimiter)+"\" />");
	}

	// 内部方法
	/**
	 * To load column name, firstly we must analyse by regularRules. The first matched file is read and
	 * the column names are taken from its "#Fields:" line.
	 *
	 */
	private void loadColumnName(){
		// Columns come from the first matching file in listFiles order. Once that file has been
		// read, the flag is set even if it has no "#Fields:" line, and the list then stays empty
		// until the flag is cleared.
		if(isColumnNameLoaded){
			return;
		}
		genRegularRule();

		columnNameList.clear();
		// 从目录中获取列信息并将其保存在内存中
		File fileDir = new File(parentDir);
		if ( !fileDir.isDirectory()){
			return;
		}

		// 从目录中获取文件用于分析
		File[] allFiles=fileDir.listFiles();
		int fileCount=allFiles.length;

		for(int i=0;i<fileCount;i++){
			if(allFiles[i].isDirectory())
				continue;

			String fileName=allFiles[i].getName();
			boolean mark = isLegal(regularRules,fileName);
			try {
				if(mark){
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(allFiles[i])));
					String lineText = null;
					// 从allFiles[i]文件中获取列名
					while((lineText = bufferedReader.readLine())!=null){
						lineText = lineText.trim();
						if(!lineText.startsWith("#Fields:")){
							continue;
						}
						// Drops "#Fields:", so "#Fields: date time" becomes "date time", which
						// gives two columns when delimiter is " ".
						lineText = lineText.substring("#Fields".length()+1);
						lineText = lineText.trim();

						String[] items = Utils.splitString(lineText, delimiter);
						for(int j = 0;j < items.length;j++){
							columnNameList.add(items[j]);
						}
						break;
					}
					bufferedReader.close();
					isColumnNameLoaded = true;
					break;
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Turns the resolved rule into a regular expression. '*' becomes \w*, and a run of n '?'
	 * becomes \w{n}. Other characters keep their regex meaning, so '.' matches any character.
	 * "ex??.log*" becomes "ex\w{2}.log\w*".
	 */
	private void genRegularRule(){
		String rule = getNewFileRule();
		StringBuffer regularRule = new StringBuffer(rule);
		int i = 0;

		while(i < regularRule.length()){
			if(regularRule.charAt(i) == '*'){
				// 变换规则为\w*
				regularRule.replace(i, i+1, "\\w*");
				// Skips the inserted text so that its '*' is not converted again.
				i += "\\w*".length();
				continue;
			}else if(regularRule.charAt(i) == '?'){//连续的?表示固定数量的字符
				// 根据'?'的数量来计算\w{n}中n的大小
				int j = i + 1;
				int count = 1;
				while( j < regularRule.length() && regularRule.charAt(j) == '?' ){
					count++;
					j++;
				}
				String replace = "\\w{" + String.valueOf(count) + "}";
				regularRule.replace(i, j, replace);
				i += replace.length();
				continue;
			}
			i++;
		}
		regularRules = new String(regularRule);
	}

}
