/*
 * Chart that carries a filter definition and a model flag, and builds its chart data from them
 * when asked. getChartData returns the inherited chart data if any is set; otherwise, in design
 * model, it returns the shared design sample; otherwise it asks the definition to create the data.
 * readXML first lets Chart read its own part, then takes a definition from the child elements,
 * turning a ChartBind element into a ChartDataDefinition with table data, selected columns and
 * join conditions. writeXML writes the Chart part before the definition, and clone gives the copy
 * its own copy of the definition.
 */
package bof.complexreport.chart.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.chart.Chart;
import bof.complexreport.data.ChartData;
import bof.complexreport.data.TableData;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.core.DesignModelChartData;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.core.define.FilterDefinition;
import bof.complexreport.data.core.define.LineJoinCondition;
import bof.complexreport.data.core.define.ReportDataDefinition;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.filter.DefaultTableDataFilter;
import bof.complexreport.data.impl.NameTableData;
import bof.complexreport.report.io.xml.ReportDeprecatedXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 图表对象,java类.
 */
public class ChartPainter extends Chart {
	// 图表数据联结定义
	private FilterDefinition definition;
	/**
	 * Holds a model constant from BaseCoreConstants; starts as DESIGN_MODEL and decides whether
	 * getChartData returns sample data or real data.
	 */
	private int model;
	//-------------------------------------
	// 构造
	public ChartPainter() {
		// Because design model is the default, getChartData returns sample data until setModel
		// switches to another model.
		model = BaseCoreConstants.DESIGN_MODEL;
	}
	/**
	 * 构造方法
	 */
	public ChartPainter(FilterDefinition definition) {
		// Chains to the no-argument constructor so a chart built with a definition also starts in
		// design model.
		this();
		
		setDefinition(definition);
	}
	
	/**
     * 得到chart的数据,第一次调用时构造
     * @return ChartData ChartData
     */
	public ChartData getChartData(){
		// Created data is not stored, so every call that reaches the definition branch builds a
		// new ChartData object.
		try{
			if(super.getChartData() != null){
				return super.getChartData();
			}
            /**
             * 设计模式下返回默认的Chartdata.
             */
			if(getModel() ==BaseCoreConstants.DESIGN_MODEL){
				// Checked before the definition, so in design model the definition is never used,
				// even when it is set.
				return DesignModelChartData.getDesignChartData();
			}
			if (definition instanceof ChartDataDefinition) {
				return ((ChartDataDefinition)this.definition).createChartData();
			} else if (definition instanceof ReportDataDefinition) {
				return ((ReportDataDefinition)this.definition).createChartData();
			} else {
				// A null definition, or one of any other FilterDefinition type, yields no chart
				// data.
				return null;
			}
		}catch(Exception exp){
			// Wraps any exception, including checked ones from createChartData, in an unchecked
			// one that keeps the message and cause.
			throw new RuntimeException(exp.getMessage(), exp);
		}
	}
	
	/**
	 * 设置定义。
	 */
	public void setDefinition(FilterDefinition definition) {
		this.definition = definition;
	}
	
	/**
	 * 返回定义。
	 */
	public FilterDefinition getDefinition() {
		return definition;
	}
	
	/** 
	 * 描述: 设置样本模式。
	 */
	public void setModel(int model) {
		this.model = model;
	}
	
	/**
	 * 描述: 获得样本模式。
	 */
	public int getModel() {
		return this.model;
	}
	
    /**
     * 读XML文件
     */
	 public void readXML(Element elem) {
        super.readXML(elem);
        
        // Each matching child calls setDefinition, so when several definition elements appear, the
        // last one in document order is the one that stays.
        NodeList childList = elem.getChildNodes();
		for (int i = 0; i < childList.getLength(); i++) {
			Node child = childList.item(i);
			if (! (child instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element)child;
			// 关于定义。
			String name = tmpElem.getNodeName();
			if (name.equals("ChartDataDefinition")) {
				ChartDataDefinition chartDataDefinition = new ChartDataDefinition();
				chartDataDefinition.readXML(tmpElem);
				setDefinition(chartDataDefinition);
			} else if (name.equals("ReportDataDefinition")) {
				ReportDataDefinition reportDataDefinition = new ReportDataDefinition();
				reportDataDefinition.readXML(tmpElem);
				setDefinition(reportDataDefinition);
			} else if(name.equals("ChartBind")) {
				// The older binding format is converted into a ChartDataDefinition and, like the
				// other two branches, replaces any definition read before it.
				this.readOldChartBindXML(tmpElem);
			}
		}
      }

	/**
	 * Gathers table data, selected columns, join conditions and an optional definition from all
	 * child elements first, then combines them into one ChartDataDefinition and sets it as the
	 * definition.
	 */
	private void readOldChartBindXML(Element elem) {
		TableData sTableData = null;
		SelectionColumn[] selis = null;
		List lineConditionList = new ArrayList();
		ChartDataDefinition chartDataDef = null;
		NodeList childList = elem.getChildNodes();
		for (int i = 0; i < childList.getLength(); i++) {
			Node child = childList.item(i);
			if (! (child instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element)child;
			// 关于定义。
			String name = tmpElem.getNodeName();
			
			if(name.equals("SourceOuterDefinition") || name.equals("SourceInnerDefinition")) {
				if(name.equals("SourceOuterDefinition")) {
					// The name comes from the name attribute of SourceDefinitionAttr or the
					// datasourceName attribute of Attributes; when both are present, whichever
					// comes later wins.
					String sName = null;
					NodeList c_childList = tmpElem.getChildNodes();
					for (int j = 0; j < c_childList.getLength(); j++) {
						Node c_child = c_childList.item(j);
						if (! (c_child instanceof Element)) {
							continue;
						}
						Element c_tmpElem = (Element)c_child;
						String c_name = c_tmpElem.getNodeName();
						if(c_name.equals("SourceDefinitionAttr")) {
							String tmpVal2;
							if ((tmpVal2 = BaseUtils.getAttrValue(c_tmpElem, "name")) != null) {
								sName = tmpVal2;
							}
						} else if(c_name.equals("Attributes")){
							String tmpVal2;
							if ((tmpVal2 = BaseUtils.getAttrValue(c_tmpElem, "datasourceName")) != null) {
								sName = tmpVal2;
							}
						}
					}	
					// Built even when neither attribute was found, in which case the name passed
					// is null.
					sTableData = new NameTableData(sName);
				} else {//inner
					NodeList c_childList = tmpElem.getChildNodes();
					for (int j = 0; j < c_childList.getLength(); j++) {
						Node c_child = c_childList.item(j);
						if (! (c_child instanceof Element)) {
							continue;
						}
						Element c_tmpElem = (Element)c_child;
						String c_name = c_tmpElem.getNodeName();
						if(c_name.equals("TableData")) {
							sTableData = DataXMLUtils.readXMLTableData(c_tmpElem);
						} else if(c_name.equals("NamedDatasource")){
							// Only a non-null object that is a TableData replaces sTableData;
							// anything else leaves the previous value in place.
							NameObject nameObj = ReportDeprecatedXMLUtils.readNamedDatasource_2006_02(c_tmpElem);
							if(nameObj != null){//若名称为空,读取不成功,默认为null
								Object obj = nameObj.getObject();
								if(obj != null && obj instanceof TableData){
									sTableData = (TableData) obj;
								}
							}
						}
					}					
				}
			} else  if (name.equals("ColumnSelectionTableDataFilterDefinition")) {
				NodeList c_childList = tmpElem.getChildNodes();
				for (int j = 0; j < c_childList.getLength(); j++) {
					Node c_child = c_childList.item(j);
					if (! (c_child instanceof Element)) {
						continue;
					}
					Element c_tmpElem = (Element)c_child;
//					 关于选择的列。
					String c_name = c_tmpElem.getNodeName();
					if (c_name.equals("SelectionColumnArray")) {
						List selectionColumnList = new ArrayList();
						NodeList columnNodeList = c_tmpElem.getChildNodes();
						for (int k = 0; k < columnNodeList.getLength(); k++) {
							Node columnNode = columnNodeList.item(k);
							if (! (columnNode instanceof Element)) {
								continue;
							}
							Element tmpColumnElem = (Element)columnNode;
							String columnName = tmpColumnElem.getNodeName();
							if (columnName.equals("SelectionColumn")) {
								SelectionColumn newSelectionColumn = new SelectionColumn();
								newSelectionColumn.readXML(tmpColumnElem);
								selectionColumnList.add(newSelectionColumn);
							}
						}
						// Only SelectionColumn children are collected, so the array length equals
						// the number of those elements; an empty SelectionColumnArray gives a
						// zero-length array, not null.
						selis = new SelectionColumn[selectionColumnList.size()];
						selectionColumnList.toArray(selis);
					}
				}
			} else if (name.equals("ConditionsDefinition")) {
				NodeList c_childList = tmpElem.getChildNodes();
				for (int j = 0; j < c_childList.getLength(); j++) {
					Node c_child = c_childList.item(j);
					if (! (c_child instanceof Element)) {
						continue;
					}
					Element c_tmpElem = (Element)c_child;
					String c_name = c_tmpElem.getNodeName();
					if (c_name.equals("LineJoinCondition")) {
						LineJoinCondition lineCondition = new LineJoinCondition();
						lineCondition.readXML(c_tmpElem);
						lineConditionList.add(lineCondition);
					}
				}
			} else if ("ChartDataDefinition".equals(name)||"ChartDataFilterDefinition".equals(name)) {
				// Both element names are read the same way; if several appear, the last one read
				// is kept.
				chartDataDef = new ChartDataDefinition();
				chartDataDef.readXML(tmpElem);
			}
		}
		if(chartDataDef == null) {
			// Guarantees a definition even when the binding contained none, so the steps below
			// never work on null.
			chartDataDef = new ChartDataDefinition();
		}
		this.setDefinition(chartDataDef);
		try {
			// Table data from the source element fills in only when the definition has none, so a
			// table read into the definition takes priority.
			if(chartDataDef.getTableData() == null && sTableData != null) {
				chartDataDef.setTableData(sTableData);
			}
		} catch (Exception e) { 
			throw new RuntimeException(e.getMessage(), e);
		}
		// Selected columns and join conditions are used only when a filter has to be created here;
		// a definition that already has a filter keeps it and ignores them.
		if(chartDataDef.getTableDataFilter() == null) {
			DefaultTableDataFilter filter = new DefaultTableDataFilter();
			chartDataDef.setTableDataFilter(filter);			
			if(selis != null) {
				filter.setSelectionColumnArray(selis);
			}
			if(lineConditionList != null && lineConditionList.size()>0) {
				// All join conditions go into one ListCondition, added in the order they were
				// read.
				ListCondition listCondition = new ListCondition();
				filter.setLiteCondition(listCondition);
				for (int ci=0; ci<lineConditionList.size(); ci++) {
					LineJoinCondition lineJoinCondition = (LineJoinCondition) lineConditionList.get(ci);
					listCondition.addLineJoinCondition(lineJoinCondition);
				}
			}
		}
	}

     /**
     * 写XML文件
     * @param writer Writer
     */
    public void writeXML(PrintWriter writer) {
		// The inherited chart content comes first and the definition after it, the same order
		// readXML expects when reading back.
		super.writeXML(writer);
		
	      // The default constructor leaves the definition null; nothing is written then.
	      if (getDefinition() != null) {
	    	  getDefinition().writeXML(writer);
	      }
    }

    /**
	 * 克隆
     * @return Object Object
	 */
	public Object clone() throws CloneNotSupportedException {
		// The inherited clone copies fields shallowly, so the definition reference would be shared
		// without the copy made below.
		ChartPainter newChartPainter = (ChartPainter)super.clone();
		
		newChartPainter.setModel(this.getModel());
		if(getDefinition() != null){
			// The copy gets its own definition clone, so changes made through one chart's
			// definition do not affect the other.
			newChartPainter.setDefinition((FilterDefinition)getDefinition().clone());			
		}
		return newChartPainter;
	}

}
