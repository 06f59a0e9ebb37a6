/*
 * Collects, for one report, the values a client parameter can bind to: metrics, attributes,
 * currencies, departments and extended time periods, each wrapped as a ParamNameObject. The
 * constructor sorts the id into the current designer report, the global report or a stored report.
 * A stored report is opened remotely and one of its templates is parsed. Every id other than the
 * global one then has its report-property selections merged in. The getters later fill or replace
 * the lists from remote services, MetricManager, ParamManager or the designer's live XML. parse
 * runs at most once per instance, so whichever call reaches it first decides what XML contributes.
 */
package com.galtanor.managereport.reportparam;

import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.Currency;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.ExtendTime;
import com.galtanor.managereport.metric.IntervalEnum;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.metricreport.FixedParamName;
import com.galtanor.managereport.metricreport.MetricReportPane;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.reportproperty.ClientReportProperty;
import com.galtanor.managereport.util.XmlUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReportBindingList {
	/**
	 * Set only for a stored report; the department and currency getters read its ClientParam
	 * array.
	 */
	MetricReport metricReport = null;
	
	private List<ParamNameObject> metricList = new ArrayList<ParamNameObject>();
	
	private List<ParamNameObject> attributeList = new ArrayList<ParamNameObject>();
	
	private List<ParamNameObject> currencyList = new ArrayList<ParamNameObject>();
	
	private List<ParamNameObject> departmentList = new ArrayList<ParamNameObject>();
		
	private List<ParamNameObject> extendTimeList = new ArrayList<ParamNameObject>();
	
	/**
	 * Non-null only for a stored report, and the metric and attribute getters use that as their
	 * first branch test.
	 */
	private String reportid = null;
	
	private boolean isCurrentReport = false;
	
	private boolean isGlobalReport = false;
	
	/**
	 * Set at the end of parse; every later parse call returns at once, even with different XML.
	 */
	private boolean isparse = false;
	
	/**
	 * Becomes true only when the parsed XML holds at least one FreeReportDepartment element.
	 */
	private boolean containsDepBding = false;	//模板中是否含有部门绑定
	
	private FreeReportConnector conn = FreeReportConnector.getInstance();
	
	public ReportBindingList(String reportid) {
		// A null or empty id is treated the same as "CurrentReport", so nothing is fetched
		// remotely here and parsing waits for a getter.
		if ("CurrentReport".equalsIgnoreCase(reportid) || StringUtil.isNullOrEmpty(reportid)) {
			isCurrentReport = true;
		}
		else if("GlobalReport".equalsIgnoreCase(reportid)){
			isGlobalReport = true;
		} else {
			this.reportid = reportid;
			metricReport = conn.remoteInvoke("ManageReportService",
					"openMetricReport", new String[] { reportid }, MetricReport.class);

			List<MetricTemplate> tempList = metricReport.getTemplateList();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			boolean doParse = false;
			for (MetricTemplate metricTemp : tempList) {
				// Dates are zero-padded yyyy-MM-dd strings, so string comparison follows calendar
				// order; the first template with no end date, or an end date of today or later, is
				// parsed.
				if ((StringUtil.isNullOrEmpty(metricTemp.getEnd()) || today.compareToIgnoreCase(metricTemp.getEnd()) <= 0)){
					parse(metricTemp.getContentXML());
					doParse = true;
					break;
				}
			}
			// If every template has ended, the first one is parsed instead; with no templates
			// nothing is parsed.
			if (!doParse && tempList.size() > 0) {
				parse(tempList.get(0).getContentXML());
			}
		}
		// Runs for current and stored reports, after parse, so property values are added only if
		// not already present.
		if(!"GlobalReport".equalsIgnoreCase(reportid)){
			addReportProperty(reportid);
		}
	}
	
	/**
	 * 取各个指标clientparam绑定数据
	 * @return
	 */
	public List<ParamNameObject> getMetricBindingList(){
		// For a stored report the remote result replaces the whole list, dropping entries that
		// parse and addReportProperty put there.
		if(reportid!=null){
			List<Metric> mList  = conn.remoteInvokeReturnList("ManageReportService", "getAvailableMetricsByReportId", new String[]{reportid},Metric.class);	
			metricList = formatData(mList);
		}
		else if (this.isCurrentReport) {
			// For the current report the designer pane's XML is parsed; if parse already ran this
			// adds nothing and the existing list is returned.
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			MetricReportPane pane=frame.getMetricReportPane();
		    parse(pane.getReportXML());			
		}     
		else if (this.isGlobalReport) {	
			List<Metric> mList = MetricManager.getInstance().getAllMetrics(); 
			metricList = formatData(mList);
	    }
        return metricList;		
	}
	
	/**
	 * 取属性clientparam绑定数据
	 * @return
	 */
	public List<ParamNameObject> getAttributeBindingList(){
		// Same three-way split as getMetricBindingList; the stored-report branch likewise replaces
		// the list.
		if(reportid!=null){
			List<Attribute> aList  = conn.remoteInvokeReturnList("ManageReportService", "getAvailableAttributesByReportId", new String[]{reportid},Attribute.class);	
			attributeList = formatData(aList);
		}
		else if (this.isCurrentReport) {
		    if(!isparse){
			   DesignerFrame frame = DesignerContext.getDesignerFrame();
			   MetricReportPane pane=frame.getMetricReportPane();
			   parse(pane.getReportXML());				   
		     }			     					
		}     
		else if (this.isGlobalReport) {	
			List<Attribute> attrList = MetricManager.getInstance().getAllAttributes();
			attributeList = formatData(attrList);
	    }
        return attributeList;		
	}	
	
	/**
	 * 取部门的clientparam参数
	 * @return
	 */
	public List<ParamNameObject> getDepartmentBindingList(){
		// Only consulted while the list is empty, so entries from parse or addReportProperty
		// bypass both lookups below.
		if(metricReport != null && departmentList.size() == 0){
			ClientParam[] paramArray = metricReport.getParams();
			if(paramArray != null){
				for(ClientParam param : paramArray){
					// The first non-null ORGANIZATION parameter, matched case-insensitively,
					// supplies the candidates; the break stops at it.
					if(param != null && param.getName().equalsIgnoreCase(FixedParamName.ORGANIZATION.name())){
						List<List<String>> paramList = ParamManager.getInstance().getParamStandbyValue(param.getId());
						if(paramList != null){
							for(List<String> clientParam:paramList){
								Department department = new Department();
								// Each row is read as index 0 = id and index 1 = name, so a row
								// shorter than two elements throws IndexOutOfBoundsException.
								department.setId(clientParam.get(0));
								department.setName(clientParam.get(1));
								department.setText(clientParam.get(1));
								ParamNameObject obj = new ParamNameObject(clientParam.get(0),clientParam.get(1),department); 
								departmentList.add(obj);
							}
						}
						break;
					}
				}
			}
		}
		// Fallback when the report had no usable ORGANIZATION parameter or its standby values were
		// null or empty.
		if(departmentList.size()==0){
			List<List<String>> paramList = ParamManager.getInstance().getDepartmentParamDataList();
			for(List<String> param:paramList){
				Department department =new Department();
				department.setId(param.get(0));
				department.setName(param.get(1));
				department.setText(param.get(1));
				ParamNameObject obj = new ParamNameObject(param.get(0),param.get(1),department); 
				if(!departmentList.contains(obj)) {
					departmentList.add(obj);
				}
			}
		}
		return departmentList;
	}
	
	
	/**
	 * 取货币的clientparam绑定数据
	 * @return
	 */
	public List<ParamNameObject> getCurrencyBindingList(){
		// Same structure as the department getter, but keyed on the CURRENCY parameter and storing
		// no value object.
		if(metricReport != null && currencyList.size() == 0){
			ClientParam[] paramArray = metricReport.getParams();
			if(paramArray != null){
				for(ClientParam param : paramArray){
					if(param != null && param.getName().equalsIgnoreCase(FixedParamName.CURRENCY.name())){
						List<List<String>> paramList = ParamManager.getInstance().getParamStandbyValue(param.getId());
						// Like the department branch, a null paramList adds nothing here.
						if(paramList != null){
							for(List<String> clientParam:paramList){
								ParamNameObject obj = new ParamNameObject(clientParam.get(0),clientParam.get(1),null); 
								currencyList.add(obj);
							}
						}
						break;
					}
				}
			}
		}
		// Fallback to the general currency data, skipping rows equal to ones already listed.
		if(currencyList.size()==0){
			List<List<String>> paramList = ParamManager.getInstance().getCurrencyParamDataList();
			for(List<String> param:paramList){
					ParamNameObject obj = new ParamNameObject(param.get(0),param.get(1),null);					
					if (!currencyList.contains(obj)) {
						currencyList.add(obj);
					}
			}
		}
		return currencyList;
	}

	
	/**
	 * 取子时间的clientparam绑定数据
	 * @return
	 */
	public List<ParamNameObject> getExtendTimeBindingList(){
		// Only parse fills this list, so for the current report it stays empty until a metric or
		// attribute getter has parsed.
		return extendTimeList;
	}
	/**
	 * 取到的数据封装成paramnameobj 集合 直接返回
	 * @param objList
	 * @return
	 */
	public List<ParamNameObject> formatData(List objList){
		// Only Metric and Attribute elements are wrapped, using their id and name; other types are
		// skipped, an empty input gives an empty list and a null input gives null.
		List<ParamNameObject> retval = new ArrayList<ParamNameObject>();
		if(objList!=null){
			for(Object obj:objList){
				if(obj instanceof Metric){
					retval.add(new ParamNameObject(((Metric)obj).getId(), ((Metric)obj).getName(), obj));
				}
				else if(obj instanceof Attribute){
					retval.add(new ParamNameObject(((Attribute)obj).getId(), ((Attribute)obj).getName(), obj));
                }
			}
			return retval;
		}	
		return null;
	}
	 
	/**
	 * 解析模板xml，填充各绑定数据集合
	 * @param reportXML
	 */
	private void parse(String reportXML) {
		// Guard that makes parse a one-shot: the constructor, getMetricBindingList and
		// getAttributeBindingList can all reach here.
		if(isparse) return;
		Document doc = XmlUtility.parse(reportXML);
		// Each element contributes its "id" and "text" attributes; extended metrics below go into
		// the same metricList.
		NodeList metricNList = doc.getElementsByTagName("FreeReportMetric");
		for (int i = 0; i < metricNList.getLength(); i++) {
			Element metricElement = (Element) metricNList.item(i);
    		Metric metric = new Metric();
    		String metricId = metricElement.getAttribute("id");
    		String metricName = metricElement.getAttribute("text");
			metric.setId(metricId);
			metric.setName(metricName);
			ParamNameObject obj = new ParamNameObject(metric.getId(), metric.getName(), metric);	
			// Duplicate detection depends on ParamNameObject equality, so an element repeated in
			// the XML is listed once.
			if (!metricList.contains(obj)) {
				metricList.add(obj);
			}
		}
    	// 获取拓展指标
        NodeList extendMetricList = doc.getElementsByTagName("FreeReportExtendMetric");
        for (int i = 0; i < extendMetricList.getLength(); i++) {
			Element metricElement = (Element) extendMetricList.item(i);
    		Metric metric = new Metric();
    		String metricId = metricElement.getAttribute("id");
    		String metricName = metricElement.getAttribute("text");
			metric.setId(metricId);
			metric.setName(metricName);
			ParamNameObject obj = new ParamNameObject(metric.getId(), metric.getName(), metric);	
			if (!metricList.contains(obj)) {
				metricList.add(obj);
			}
        }
        // 属性
        
        NodeList attributeNList = doc.getElementsByTagName("FreeReportAttribute");
        for (int i = 0; i < attributeNList.getLength(); i++) {
			Element attributeElement = (Element) attributeNList.item(i);
    		Attribute attribute = new Attribute();
    		String attributeId = attributeElement.getAttribute("id");
    		String attributeName = attributeElement.getAttribute("text");
    		attribute.setId(attributeId);
    		attribute.setName(attributeName);
			ParamNameObject obj = new ParamNameObject(attribute.getId(), attribute.getName(), attribute);	
			if (!attributeList.contains(obj)) {
				attributeList.add(obj);
			}
        }
        // 扩展属性
        NodeList extendAttributeList = doc.getElementsByTagName("FreeReportExtendAttribute");
        for (int i = 0; i < extendAttributeList.getLength(); i++) {
			Element attributeElement = (Element) extendAttributeList.item(i);
    		Attribute attribute = new Attribute();
    		String attributeId = attributeElement.getAttribute("id");
    		String attributeName = attributeElement.getAttribute("text");
    		attribute.setId(attributeId);
    		attribute.setName(attributeName);
			ParamNameObject obj = new ParamNameObject(attribute.getId(), attribute.getName(), attribute);	
			if (!attributeList.contains(obj)) {
				attributeList.add(obj);
			}
        }
        
        // 扩展时间
        NodeList extendTimeNList = doc.getElementsByTagName("FreeReportExtendTime");
        for (int i = 0; i < extendTimeNList.getLength(); i++) {
			Element attributeElement = (Element) extendTimeNList.item(i);
			ExtendTime extendTime =new ExtendTime();
    		String value = attributeElement.getAttribute("value");
    		String text = attributeElement.getAttribute("text");
    		// Enum.valueOf throws IllegalArgumentException if the attribute is missing, empty or
    		// not an IntervalEnum constant, aborting the parse before isparse is set.
    		IntervalEnum extendTimeType = IntervalEnum.valueOf(attributeElement.getAttribute("extendTimeType"));
    		extendTime.setValue(value);
    		extendTime.setText(text);
    		extendTime.setExtendTimeType(extendTimeType);
    		String val="";
    		// Builds the id, e.g. type MONTH with value "3" gives "MONTH[3]"; any other interval
    		// type leaves the id as "".
    		switch (extendTime.getExtendTimeType()) {
	             case DAY:
	                 val="DAY[" + extendTime.getValue() + "]";
	                 break;
	             case MONTH:
	                 val="MONTH[" + extendTime.getValue() + "]";
	                 break;
	             case YEAR:
	                 val="YEAR[" + extendTime.getValue() + "]";
	                 break;	                 
	             default:
	                 break;
	        }    		
			// The display name joins the value with the interval's message text.
			ParamNameObject obj = new ParamNameObject(val, extendTime.getValue()+extendTime.getExtendTimeType().getMsg(), extendTime);	
			if (!extendTimeList.contains(obj)) {
				extendTimeList.add(obj);
			}
        }
        
        // 货币
        NodeList currencyNList = doc.getElementsByTagName("FreeReportCurrency");
        for (int i = 0; i < currencyNList.getLength(); i++) {
			Element attributeElement = (Element) currencyNList.item(i);
	  		Currency currency = new Currency();
	  		String id = attributeElement.getAttribute("id");
	  		// Currency and department elements also carry a separate "name" attribute, which is
	  		// used as the display name instead of "text".
	  		String name = attributeElement.getAttribute("name");
	  		String text = attributeElement.getAttribute("text");
	  		currency.setId(id);
	  		currency.setText(text);
	  		currency.setName(name);
	  		
			ParamNameObject obj = new ParamNameObject(currency.getId(), currency.getName(), currency);	
			if (!currencyList.contains(obj)) {
				currencyList.add(obj);
			}
        }
        
     // 部门
        NodeList departmentNList = doc.getElementsByTagName("FreeReportDepartment");
        for (int i = 0; i < departmentNList.getLength(); i++) {
			Element attributeElement = (Element) departmentNList.item(i);
			Department department = new Department();
	  		String id = attributeElement.getAttribute("id");
	  		String name = attributeElement.getAttribute("name");
	  		String text = attributeElement.getAttribute("text");
	  		department.setId(id);
	  		department.setName(name);
	  		department.setText(text);
			ParamNameObject obj = new ParamNameObject(department.getId(), department.getName(), department);	
			if (!departmentList.contains(obj)) {
				departmentList.add(obj);
			}
			// Set inside the loop, so it stays false when the template has no department elements.
			containsDepBding =true;
        }
        // Marked parsed only after all six element kinds have been read.
        isparse = true;
	}
	
	/**
	 * 将报表属性中设置的属性、指标、部门、货币值加入值集合中
	 * @param reportid
	 */
	public void addReportProperty(String reportid){
		ClientReportProperty reportProperty=null;
		// Mirrors the constructor's classification: the current report's property comes from
		// ParamManager, a stored one from the remote service, and the global report gets none.
		if ("CurrentReport".equalsIgnoreCase(reportid) || StringUtil.isNullOrEmpty(reportid)) {
			reportProperty = ParamManager.getInstance().getReportProperty();
		}
		else if("GlobalReport".equalsIgnoreCase(reportid)){
		}
		else{
			reportProperty=conn.remoteInvoke("ManageReportService", "getReportPropertyById",new Object[]{reportid},ClientReportProperty.class);
		}
		
		if(reportProperty != null){
			String attr = reportProperty.getAttribute();
			String metr = reportProperty.getMetric();
			String depart = reportProperty.getDepartment();
			String curr = reportProperty.getCurrency();
			if(!StringUtil.isNullOrEmpty(attr)){
				List<Attribute> alist = MetricManager.getInstance().getAllAttributes();	
				for(Attribute attribute:alist){
					// The stored value must equal the attribute id exactly; the break fires only
					// after an add, so a match already present keeps the loop scanning.
					if(attribute.getId() !=null && attribute.getId().equals(attr)){
						ParamNameObject pobj = new ParamNameObject(attribute.getId(), attribute.getName(), attribute);
						if(!attributeList.contains(pobj)){
							attributeList.add(pobj);
							break;
						}
					}
				}
			}
			if(!StringUtil.isNullOrEmpty(metr)){				
				List<Metric> mlist = MetricManager.getInstance().getAllMetrics();				
				for(Metric metric:mlist){
					if(metric.getId() !=null && metric.getId().equals(metr)){
						ParamNameObject pobj = new ParamNameObject(metric.getId(), metric.getName(), metric);
						if(!metricList.contains(pobj)){
							metricList.add(pobj);
							break;
						}
					}				 
                }
			}
			if(!StringUtil.isNullOrEmpty(depart)){			
				// The property holds a department code, resolved remotely; the entry is keyed by
				// that code and has no value object.
				Department department = conn.remoteInvoke("ManageReportService", "getDepartmentByCode",new String[]{depart},Department.class);
				if(department != null){
					ParamNameObject pobj = new ParamNameObject(department.getDepartmentCode(), department.getName(), null);					
					if(!departmentList.contains(pobj)){
						departmentList.add(pobj);
					}
				}
			}
			if(!StringUtil.isNullOrEmpty(curr)){			
				List<List<String>> paramList = ParamManager.getInstance().getCurrencyParamDataList();
				for(List<String> param:paramList){
					if (param != null && param.size() > 1) {
						// The currency property is compared with the name column (index 1), not
						// the id, and every matching row is added.
						if (curr.equals(param.get(1))) {
							ParamNameObject pobj = new ParamNameObject(param.get(0), param.get(1), null);
							if (!currencyList.contains(pobj)) {
								currencyList.add(pobj);
							}
						}							
					}
				}
			}
		}
	}

	/**
	 * Reads the stored report's parameters; it depends on metricReport, which only the
	 * stored-report constructor branch sets.
	 */
	public ClientParam[] getParams(){
		ClientParam[] paramArray = metricReport.getParams();
		return paramArray;
	}

    /**
     * 模板中是否已经设置过部门参数
     * @return
     */
    public ClientParam getDepartmentParam(){
        ClientParam[] paramArray = getParams();
        if(paramArray != null){
            for(ClientParam param : paramArray){
                // Returns the first ORGANIZATION parameter, matched case-insensitively, or null
                // when there is none.
                if(param != null && param.getName().equalsIgnoreCase(FixedParamName.ORGANIZATION.name())){
					return param;
                }
            }
        }
        return null;
    }

	public boolean isContainsDepBding() {
		return containsDepBding;
	}
}
