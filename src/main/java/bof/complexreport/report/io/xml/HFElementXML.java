/*
 * Converts header and footer elements to and from XML. writeXML emits an HFElement tag whose
 * className attribute names the runtime class, followed by children that depend on the subtype: a
 * font, a parameter, CDATA text, a format or an image. readXML instantiates the class from that
 * attribute and then fills it from the same kinds of children. The reader prefixes the
 * headerfooter package to className, so a round trip depends on the written name resolving inside
 * that package.
 */
package bof.complexreport.report.io.xml;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.ObjectXML;
import bof.complexreport.report.core.headerfooter.DateHFElement;
import bof.complexreport.report.core.headerfooter.HFElement;
import bof.complexreport.report.core.headerfooter.ImageHFElement;
import bof.complexreport.report.core.headerfooter.ParameterHFElement;
import bof.complexreport.report.core.headerfooter.TextHFElement;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HFElement XML工具类
 */
public class HFElementXML {


	/**
	 * 输出HFElement至XML
	 */
	public static void writeXML(PrintWriter writer,HFElement hfElement) {
		writer.println("<HFElement className=\"" + BaseCoreUtils.getClassName(hfElement.getClass()) + "\">");
		// ParameterHFElement is tested before TextHFElement, so a parameter element writes its
		// font and parameter and no CDATA text.
		if(hfElement instanceof ParameterHFElement) {
			ParameterHFElement paramHFElement = (ParameterHFElement)hfElement;
			if(paramHFElement.getFRFont() != null) {
				BaseXMLUtils.writeFRFont(writer, paramHFElement.getFRFont());
			}
			if(paramHFElement.getParameter() != null) {
				paramHFElement.getParameter().writeXML(writer);
			}
		} else if(hfElement instanceof TextHFElement) {
			TextHFElement textHFElement = (TextHFElement)hfElement;
			if(textHFElement.getFRFont() != null) {
				BaseXMLUtils.writeFRFont(writer, textHFElement.getFRFont());
			}
			// The text is placed inside CDATA without escaping, and the reader takes it back
			// through getElementValue.
			writer.println("<![CDATA["+textHFElement.getText()+"]]>");
		} else if(hfElement instanceof DateHFElement) {
			DateHFElement dateHFElement = (DateHFElement)hfElement;
			if(dateHFElement.getFRFont() != null) {
				BaseXMLUtils.writeFRFont(writer, dateHFElement.getFRFont());
			}
			if(dateHFElement.getFormat() != null) {
				ReportXMLUtils.writeFormat(writer, dateHFElement.getFormat());
			}
		} else if(hfElement instanceof ImageHFElement) {
			ImageHFElement imageHFElement = (ImageHFElement) hfElement;
			if(imageHFElement.getImage() != null) {
				ObjectXML.writeImage(writer, imageHFElement.getImage());
			}
		}
		writer.println("</HFElement>");
	}

	/**
	 * 从XML文件中读取HFElement。
	 */
	public static HFElement readXML(Element parentElem) {
		HFElement hfElement = null;//返回值变量
		String tmpVal = null;//临时变量

		//属性:className, HFElement类名(class name)
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "className")) != null) {
			try {
				// Any failure to load or instantiate the class is swallowed, which leaves
				// hfElement null.
				hfElement = (HFElement)FRCoreContext.classForName("bof.complexreport.report.core.headerfooter." + tmpVal).newInstance();
			} catch(Exception exp) {
			}
		}
		// A missing className attribute or an unloadable class makes the method return null
		// without reading any children.
		if(hfElement == null) {
			return hfElement;
		}

		if(hfElement instanceof TextHFElement) {
			TextHFElement textHFElement = (TextHFElement)hfElement;
			//文本
			if((tmpVal = BaseUtils.getElementValue(parentElem)) != null) {
				textHFElement.setText(tmpVal);
			}
			//内容
			NodeList nodeList = parentElem.getChildNodes();
			for(int i = 0 ; i < nodeList.getLength() ; i++) {
				Node node = nodeList.item(i);
				if(node instanceof Element) {
					Element tmpElem = (Element)node;
					String name = tmpElem.getNodeName();
					// If several font children appear, each one overwrites the last, so the final
					// one wins.
					if(BaseXMLUtils.isFRFontTagName(name)) {//字体设置
						textHFElement.setFRFont(BaseXMLUtils.readReportFont(tmpElem));
					} else if(ReportXMLConstants.PARAMETER_TAG.equals(name)) {//Parameter
						String tmpVal1 = null;
						if ((tmpVal1 = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
							Parameter parameter = null; 
							try {
								parameter = (Parameter) FRCoreContext.classForName(tmpVal1).newInstance();
							} catch (Exception exp) {
								throw new RuntimeException(exp.getMessage(), exp);
							}
							
							// The parameter reads its own element before it is attached to the
							// header or footer element.
							parameter.readXML(tmpElem);
							((ParameterHFElement)textHFElement).setParameter(parameter);
						}
					} 
				}
			}
		}
		else if(hfElement instanceof DateHFElement) {
			DateHFElement dateHFElement = (DateHFElement)hfElement;
			//内容
			NodeList nodeList = parentElem.getChildNodes();
			for(int i = 0 ; i < nodeList.getLength() ; i++) {
				Node node = nodeList.item(i);
				if(node instanceof Element) {
					Element tmpElem = (Element)node;
					String name = tmpElem.getNodeName();
					if(BaseXMLUtils.isFRFontTagName(name)) {//字体设置
						dateHFElement.setFRFont(BaseXMLUtils.readReportFont(tmpElem));
					} else if(name.equals("Format")) {//格式
						dateHFElement.setFormat(ReportXMLUtils.readFormat(tmpElem));
					}
				}
			}
		} else if(hfElement instanceof ImageHFElement) {
			ImageHFElement imageHFElement = (ImageHFElement)hfElement;
			//内容
			NodeList nodeList = parentElem.getChildNodes();
			for(int i = 0 ; i < nodeList.getLength() ; i++) {
				Node node = nodeList.item(i);
				if(node instanceof Element) {
					Element tmpElem = (Element)node;
					String name = tmpElem.getNodeName();
					// Only Image children are read, and if there are several, the last one is
					// kept.
					if(name.equals("Image")) {//图像
						imageHFElement.setImage(ObjectXML.readImage(tmpElem));
					}
				}
			}
		}

		// The result is a fresh instance holding only what was found, and its other properties
		// keep their constructor defaults.
		return hfElement;
	}
}
