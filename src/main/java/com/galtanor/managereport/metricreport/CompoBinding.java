/*
 * Combines up to ten bindings of different kinds, such as attribute, metric, parameter, currency,
 * department and time, into one value with a display text. Each kind has its own slot. setBinding
 * files an object into its slot by runtime type. writeXML nests every filled slot inside a
 * FreeReportCompo element, and readXML rebuilds the slots from that element's child tags. getSize,
 * getOnlyOneBinding and getHintMsg each scan the slots in the same fixed order, so a maintainer
 * adding a kind must extend every one of these methods and both XML methods.
 */
package com.galtanor.managereport.metricreport;

import bof.util.StringUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 多维数据项绑定（包括多个属性、指标和扩展维度和扩展指标)
 */
public class CompoBinding extends FreeReportBaseBinding {
	/**
	 * Each slot holds at most one binding of its kind and is null when absent; setting a slot
	 * again replaces the earlier binding.
	 */
	private AttributeBinding attributeBinding;			//属性 维度绑定
	private MetricBinding metricBinding;				//指标绑定
	private ExtendAttributeBinding extendAttributeBinding;	//扩展 维度绑定
	private ExtendMetricBinding extendMetricBinding;	//扩展指标绑定
	private ParamBinding paramBinding;					//参数绑定
	private CurrencyBinding currencyBinding;			//外汇币种绑定
	private DepartmentBinding departmentBinding;			//机构绑定
	private ExtendTimeBinding extendTimeBinding; 	//时间对象
	
	//自定义机构 、自定义时间
	private UserDefinedDepartmentBinding userdefinedDepartmentBinding;	
	private UserDefinedTimeBinding userdefinedTimeBinding; 

	public CompoBinding() {
		super();
	}
	
	/**
	 * Used both to name the wrapping element in writeXML and to find it in readXML, so changing it
	 * breaks reading of XML written before the change.
	 */
	String getTagName() {
		return "FreeReportCompo";
	}
	
	public AttributeBinding getAttributeBinding() {
		return attributeBinding;
	}

	public void setAttributeBinding(AttributeBinding attributeBinding) {
		this.attributeBinding = attributeBinding;
	}

	public CurrencyBinding getCurrencyBinding() {
		return currencyBinding;
	}

	public void setCurrencyBinding(CurrencyBinding currencyBinding) {
		this.currencyBinding = currencyBinding;
	}

	public DepartmentBinding getDepartmentBinding() {
		return departmentBinding;
	}

	public void setDepartmentBinding(DepartmentBinding departmentBinding) {
		this.departmentBinding = departmentBinding;
	}

	public ExtendAttributeBinding getExtendAttributeBinding() {
		return extendAttributeBinding;
	}

	public void setExtendAttributeBinding(
			ExtendAttributeBinding extendAttributeBinding) {
		this.extendAttributeBinding = extendAttributeBinding;
	}

	public ExtendMetricBinding getExtendMetricBinding() {
		return extendMetricBinding;
	}

	public void setExtendMetricBinding(ExtendMetricBinding extendMetricBinding) {
		this.extendMetricBinding = extendMetricBinding;
	}

	public ExtendTimeBinding getExtendTimeBinding() {
		return extendTimeBinding;
	}

	public void setExtendTimeBinding(ExtendTimeBinding extendTimeBinding) {
		this.extendTimeBinding = extendTimeBinding;
	}

	public MetricBinding getMetricBinding() {
		return metricBinding;
	}

	public void setMetricBinding(MetricBinding metricBinding) {
		this.metricBinding = metricBinding;
	}

	public ParamBinding getParamBinding() {
		return paramBinding;
	}

	public void setParamBinding(ParamBinding paramBinding) {
		this.paramBinding = paramBinding;
	}

	/**
	 * The runtime type decides the slot, and the instanceof checks run in the listed order. An
	 * object of no listed type, including null, matches nothing and is silently ignored.
	 */
	public void setBinding(Object obj) {
		if (obj instanceof AttributeBinding)
			setAttributeBinding((AttributeBinding) obj);
		else if (obj instanceof MetricBinding) {
			setMetricBinding((MetricBinding) obj);
		} else if (obj instanceof ExtendAttributeBinding) {
			setExtendAttributeBinding((ExtendAttributeBinding) obj);
		} else if (obj instanceof ExtendMetricBinding) {
			setExtendMetricBinding((ExtendMetricBinding) obj);
		} else if (obj instanceof ParamBinding) {
			setParamBinding((ParamBinding) obj);
		}else if (obj instanceof CurrencyBinding) {
			setCurrencyBinding((CurrencyBinding) obj);
		}else if (obj instanceof DepartmentBinding) {
			setDepartmentBinding((DepartmentBinding) obj);
		}else if (obj instanceof ExtendTimeBinding) {
			setExtendTimeBinding((ExtendTimeBinding) obj);
		}else if (obj instanceof UserDefinedDepartmentBinding) {
			setUserdefinedDepartmentBinding((UserDefinedDepartmentBinding) obj);
		}else if (obj instanceof UserDefinedTimeBinding) {
			setUserdefinedTimeBinding((UserDefinedTimeBinding) obj);
		}
	}

	/**
	 * Writes the opening tag with the text passed through StringUtil.replaceHTML, then each filled
	 * slot in fixed order, then the closing tag. For example, with attribute and parameter set,
	 * the output is the wrapper holding the attribute XML followed by the parameter XML. With no
	 * slots filled, only the wrapper with its text is written.
	 */
	public void writeXML(PrintWriter writer) {
		writer.write("<" + getTagName() + " text=\"" + StringUtil.replaceHTML(getText())
				+ "\">");
		if (attributeBinding != null) {
			attributeBinding.writeXML(writer);
		}
		if (metricBinding != null) {
			metricBinding.writeXML(writer);
		}
		if (extendAttributeBinding != null) {
			extendAttributeBinding.writeXML(writer);
		}
		if (extendMetricBinding != null) {
			extendMetricBinding.writeXML(writer);
		}
		if (paramBinding != null) {
			paramBinding.writeXML(writer);
		}
		
		if (currencyBinding != null) {
			currencyBinding.writeXML(writer);
		}
		
		if (departmentBinding != null) {
			departmentBinding.writeXML(writer);
		}
		if (extendTimeBinding != null) {
			extendTimeBinding.writeXML(writer);
		}
		if (userdefinedDepartmentBinding != null) {
			userdefinedDepartmentBinding.writeXML(writer);
		}
		if (userdefinedTimeBinding != null) {
			userdefinedTimeBinding.writeXML(writer);
		}
		writer.write("</" + getTagName() + ">");
	}

	/**
	 * getElementsByTagName searches all descendants, and item(0) takes the first FreeReportCompo
	 * in document order. Its direct children are then dispatched by tag name.
	 */
	public void readXML(Element xElm) {
		Element xe = (Element) xElm.getElementsByTagName(
				getTagName()).item(0);
		NodeList nodlist = xe.getChildNodes();
		for (int i = 0; i < nodlist.getLength(); i++) {
			// Text and other non-element nodes are skipped, and unknown tags are ignored. Slots
			// are not cleared beforehand, so a slot without a matching child keeps its earlier
			// value. A repeated tag overwrites the slot filled by the earlier one.
			if (nodlist.item(i).getNodeType() == Element.ELEMENT_NODE) {
				Element tmp = (Element) nodlist.item(i);
				String tagName = tmp.getTagName();
				if ("FreeReportAttribute".equals(tagName)) {
					AttributeBinding binding = new AttributeBinding();
					binding.readXML(xElm);
					setAttributeBinding(binding);
				} else if ("FreeReportMetric".equals(tagName)) {
					MetricBinding binding = new MetricBinding();
					binding.readXML(xElm);
					setMetricBinding(binding);
				} else if ("FreeReportExtendAttribute".equals(tagName)) {
					ExtendAttributeBinding binding = new ExtendAttributeBinding();
					binding.readXML(xElm);
					setExtendAttributeBinding(binding);
				} else if ("FreeReportExtendMetric".equals(tagName)) {
					ExtendMetricBinding binding = new ExtendMetricBinding();
					binding.readXML(xElm);
					setExtendMetricBinding(binding);
				} else if ("FreeReportParam".equals(tagName)) {
					ParamBinding binding = new ParamBinding();
					binding.readXML(xElm);
					setParamBinding(binding);
				} else if ("FreeReportCurrency".equals(tagName)) {
					CurrencyBinding binding = new CurrencyBinding();
					binding.readXML(xElm);
					setCurrencyBinding(binding);
				}  else if("FreeReportDepartment".equals(tagName)){
					DepartmentBinding binding = new DepartmentBinding();
					binding.readXML(xElm);
					setDepartmentBinding(binding);	
				}  else if("FreeReportExtendTime".equals(tagName)){
					ExtendTimeBinding binding = new ExtendTimeBinding();
					binding.readXML(xElm);
					setExtendTimeBinding(binding);	
				}  else if("FreeReportUserDefinedTime".equals(tagName)){
					UserDefinedTimeBinding binding = new UserDefinedTimeBinding();
					binding.readXML(xElm);
					setUserdefinedTimeBinding(binding);	
				}  else if("FreeReportUserDefinedDepartment".equals(tagName)){
					UserDefinedDepartmentBinding binding = new UserDefinedDepartmentBinding();
					binding.readXML(xElm);
					setUserdefinedDepartmentBinding(binding);	
				}  
			}
		}
		// The text is read from the wrapper's text attribute after the children; by the DOM
		// contract a missing attribute yields an empty string.
		setText(xe.getAttribute("text"));
	}

	/**
	 * Returns the display text alone, so a combined binding shows by its text wherever toString is
	 * used, such as in lists or trees.
	 */
	public String toString() {
		return getText();
	}

	/**
	 * Builds one labelled line per filled slot, in the same order as writeXML, with each line
	 * ending in "<br>". It returns an empty string when no slot is filled.
	 */
	public String getHintMsg() {
		StringBuffer sb = new StringBuffer("");
		if (attributeBinding != null) {
			sb.append("属性: ");
			sb.append(attributeBinding.getHintMsg()).append("<br>");
		}
		if (metricBinding != null) {
			sb.append("指标: ");
			sb.append(metricBinding.getHintMsg()).append("<br>");
		}
		if (extendAttributeBinding != null) {
			sb.append("扩展属性: ");
			sb.append(extendAttributeBinding.getHintMsg()).append("<br>");
		}
		if (extendMetricBinding != null) {
			sb.append("扩展指标: ");
			sb.append(extendMetricBinding.getHintMsg()).append("<br>");
		}
		if (paramBinding != null) {
			sb.append("参数: ");
			sb.append(paramBinding.getHintMsg()).append("<br>");
		}
		
		if (currencyBinding != null) {
			sb.append("币种: ");
			sb.append(currencyBinding.getHintMsg()).append("<br>");
		}
		
		if (departmentBinding != null) {
			sb.append("机构: ");
			sb.append(departmentBinding.getHintMsg()).append("<br>");
		}
		
		if (extendTimeBinding != null) {
			sb.append("时间: ");
			sb.append(extendTimeBinding.getHintMsg()).append("<br>");
		}
		if (userdefinedDepartmentBinding != null) {
			sb.append("自定义机构: ");
			sb.append(userdefinedDepartmentBinding.getHintMsg()).append("<br>");
		}
		if (userdefinedTimeBinding != null) {
			sb.append("自定义时间: ");
			sb.append(userdefinedTimeBinding.getHintMsg()).append("<br>");
		}
		
		return sb.toString();
	}

	/**
	 * Counts the filled slots, giving 0 to 10; for example metric plus currency gives 2.
	 */
	public int getSize() {
		int size = 0;
		if (attributeBinding != null) {
			size++;
		}

		if (metricBinding != null) {
			size++;
		}

		if (extendAttributeBinding != null) {
			size++;
		}
		if (extendMetricBinding != null) {
			size++;
		}
		if (paramBinding != null) {
			size++;
		}

		if (currencyBinding != null) {
			size++;
		}
		if (departmentBinding != null) {
			size++;
		}
		if (extendTimeBinding != null) {
			size++;
		}
		if (userdefinedDepartmentBinding != null) {
			size++;
		}
		if (userdefinedTimeBinding != null) {
			size++;
		}
		return size;
	}

	/**
	 * Returns the first filled slot in fixed order, which is the sole binding when getSize() is 1.
	 * With several filled, the earliest wins: metric plus parameter returns the metric. It returns
	 * null when none is filled.
	 */
	public FreeReportBaseBinding getOnlyOneBinding() {
		if (attributeBinding != null) {
			return attributeBinding;
		}

		if (metricBinding != null) {
			return metricBinding;
		}
		if (extendAttributeBinding != null) {
			return extendAttributeBinding;
		}
		if (extendMetricBinding != null) {
			return extendMetricBinding;
		}

		if (paramBinding != null) {
			return paramBinding;
		}


		if (currencyBinding != null) {
			return currencyBinding;
		}

		if (departmentBinding != null) {
			return departmentBinding;
		}

		if (extendTimeBinding != null) {
			return extendTimeBinding;
		}
		
		if (userdefinedDepartmentBinding != null) {
			return userdefinedDepartmentBinding;
		}
		
		if (userdefinedTimeBinding != null) {
			return userdefinedTimeBinding;
		}
		
		
		return null;
	}



	public UserDefinedDepartmentBinding getUserdefinedDepartmentBinding() {
		return userdefinedDepartmentBinding;
	}

	public void setUserdefinedDepartmentBinding(
			UserDefinedDepartmentBinding userdefinedDepartmentBinding) {
		this.userdefinedDepartmentBinding = userdefinedDepartmentBinding;
	}

	public UserDefinedTimeBinding getUserdefinedTimeBinding() {
		return userdefinedTimeBinding;
	}

	public void setUserdefinedTimeBinding(
			UserDefinedTimeBinding userdefinedTimeBinding) {
		this.userdefinedTimeBinding = userdefinedTimeBinding;
	}

}
