/*
 * Loads a function catalogue once and keeps it for the designer. The private constructor fetches
 * XML text from the connector's server URL, parses it, and splits it into rule functions (mfunc
 * elements under ruleFunc) and the named categories under excelFunc. getInstance creates the
 * single instance on its first call, so the network fetch and parse happen then, and later calls
 * reuse the same lists. The getters return these live lists themselves, so changes made by a
 * caller are seen by every other caller.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.BaseUtils;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.rule.ListItemObject;
import com.galtanor.managereport.util.XmlUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FunctionArrayManager {

	// 读取文件（函数）
	private static FunctionArrayManager manager = null;
	/**
	 * getPath returns this constant; the catalogue itself is read over HTTP by getFunctionsXML.
	 */
	private final String path = "/bof/complexreport/design/gui2/function/func.xml";
	private ArrayList<ListItemObject> ruleFunctionList = new ArrayList<ListItemObject>();
	private ExcelFunction excelFunction = new ExcelFunction();
	
	private FunctionArrayManager() {
		try {
			// Get the function definitions dom tree.
			Document doc = XmlUtility.parse(getFunctionsXML());
			Element root = doc.getDocumentElement();
			NodeList nodlist;
			Element ruleFuncElement = XmlUtility.getChildElementByTagName(root, "ruleFunc");
			nodlist = ruleFuncElement.getChildNodes();
			for (int i = 0; i < nodlist.getLength(); i++) {
				// Only element children count, so whitespace text nodes between tags are skipped.
				if (nodlist.item(i).getNodeType() == Element.ELEMENT_NODE) {
					Element tmp = (Element) nodlist.item(i);
					if (tmp.getNodeName().equals("mfunc")) {
						ListItemObject object = new ListItemObject();
						object.setKey(BaseUtils.getAttrValue(tmp, "key"));
						object.setName(BaseUtils.getAttrValue(tmp, "name"));
						object.setFileName(BaseUtils.getAttrValue(tmp,"descfileName"));
						// paramCount must parse as an integer; a non-numeric value makes parseInt
						// throw and aborts the entire load.
						object.setParamCount(Integer.parseInt(BaseUtils.getAttrValue(tmp,"paramCount")));
						ruleFunctionList.add(object);
					}
				}
			}
			
			Element excelFuncList;
			// The seven sections are read in the order shown; the six named categories keep bare
			// names, while customFunc keeps a name plus a description.
			Element excelFuncElement = XmlUtility.getChildElementByTagName(root, "excelFunc");
			
			excelFuncList = XmlUtility.getChildElementByTagName(excelFuncElement, "commonFunction");
			initExcelFunction(excelFuncList, excelFunction.getCommonFunctionList());
			
			excelFuncList = XmlUtility.getChildElementByTagName(excelFuncElement, "mathFunction");
			initExcelFunction(excelFuncList, excelFunction.getMathFunctionList());
			
			excelFuncList = XmlUtility.getChildElementByTagName(excelFuncElement, "textFunction");
			initExcelFunction(excelFuncList, excelFunction.getTextFunctionList());
			
			excelFuncList = XmlUtility.getChildElementByTagName(excelFuncElement, "datetimeFunction");
			initExcelFunction(excelFuncList, excelFunction.getDatetimeFunctionList());
			
			excelFuncList = XmlUtility.getChildElementByTagName(excelFuncElement, "logicalFunction");
			initExcelFunction(excelFuncList, excelFunction.getLogicalFunctionList());
			
			excelFuncList = XmlUtility.getChildElementByTagName(excelFuncElement, "reportFunction");
			initExcelFunction(excelFuncList, excelFunction.getReportFunctionList());
			
			excelFuncList = XmlUtility.getChildElementByTagName(excelFuncElement, "customFunc");
			initCustomlFunction(excelFuncList, excelFunction.getCustomFuncList());
			
			System.out.println("");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("解释func.xml出错");
		}
	}

	/**
	 * Works like initExcelFunction but also keeps each efunc's describe attribute; child elements
	 * with other names are ignored.
	 */
	private void initCustomlFunction(Element parentElement, ArrayList<CustomFuncObject> excelFuncList) {
		NodeList nodeList = parentElement.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i).getNodeType() == Element.ELEMENT_NODE && nodeList.item(i).getNodeName().equals("efunc")) {
				CustomFuncObject obj = new CustomFuncObject();
				obj.setName( BaseUtils.getAttrValue((Element) nodeList.item(i), "name"));
				obj.setDescribe(BaseUtils.getAttrValue((Element) nodeList.item(i), "describe"));
				excelFuncList.add(obj);
			}
		}
	}

	/**
	 * Appends the name attribute of each efunc child, e.g. an efunc named SUM adds "SUM";
	 * duplicates are kept in document order.
	 */
	private void initExcelFunction(Element parentElement, ArrayList<String> excelFuncList) {
		NodeList nodeList = parentElement.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i).getNodeType() == Element.ELEMENT_NODE && nodeList.item(i).getNodeName().equals("efunc")) {
				excelFuncList.add(BaseUtils.getAttrValue((Element) nodeList.item(i), "name"));
			}
		}
	}

	/**
	 * The first call performs the HTTP fetch and parse; if that throws, the exception propagates
	 * and manager stays null.
	 */
	public static FunctionArrayManager getInstance() {
		if (manager == null) {
			manager = new FunctionArrayManager();
		}
		return manager;
	}

	public String getPath() {
		return path;
	}
	
	public ExcelFunction getExcelFunction() {
		return excelFunction;
	}

	public ArrayList<ListItemObject> getRuleFunctionList() {
		return ruleFunctionList;
	}
	

	/**
	 * Triggers one load, which prints a stack trace if the catalogue cannot be fetched or parsed.
	 */
	public static void main(String args[]) {
		getInstance();
	}
	
	//获取远程服务器上的functions.xml文件
	public String getFunctionsXML() {
		BufferedReader serverReader = null;
		StringBuffer xml = new StringBuffer();
		try {
			String url = FreeReportConnector.getInstance().getServerURL();
			URL serverURL = new URL(url + "/vision/functions.xml");
			HttpURLConnection urlConn = (HttpURLConnection) serverURL.openConnection();
			InputStream serverIS = urlConn.getInputStream();
			serverReader = new BufferedReader(new InputStreamReader(serverIS, "UTF-8"));
			String line = null;
			// readLine strips line endings and lines are joined with no separator, so the returned
			// XML text is a single line.
			while ((line = serverReader.readLine()) != null) {
				xml.append(line);
			}
			urlConn.disconnect();
		} catch (IOException e) {
		} finally {
			// The reader is closed in finally whether or not reading succeeded; after an
			// IOException, whatever text was read so far is returned.
			try {
				if (serverReader != null) {
					serverReader.close();
				}
			} catch (IOException e) {}
		}
		return xml.toString();
	}

}
