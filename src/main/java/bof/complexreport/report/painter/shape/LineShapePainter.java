/*
 * Draws a diagonal line across the width x height box, with the isPositiveArrow flag choosing
 * which diagonal. The flag is saved in and restored from an Attributes child element.
 */
package bof.complexreport.report.painter.shape;

import bof.complexreport.base.BaseUtils;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 线形绘制器
 */
public class LineShapePainter extends AbstractShapePainter {

	/**
	 * 正向箭头
	 */
	private boolean isPositiveArrow = false;

	/**
	 * 返回一个形状Shape对象
	 * @param width 宽度
	 * @param height 高度
	 * @return 形状Shape对象
	 */
	@Override
	public Shape getShape(double width, double height) {
		// When true, the line runs bottom-left to top-right; otherwise it runs top-left to
		// bottom-right. A 50 x 20 box with the flag set gives (0,20) to (50,0).
		if(isPositiveArrow())	return new Line2D.Double(0, height, width, 0);
		return new Line2D.Double(0, 0, width, height);
	}

	/**
	 * 是否正向箭头
	 * @return 如果是正向返回true
	 */
	public boolean  isPositiveArrow(){
		return isPositiveArrow;
	}

	/**
	 * 设置是否正向箭头
	 * @param isPositiveArrow 是否正向
	 */
	public void setPositiveArrow(boolean isPositiveArrow){
		this.isPositiveArrow = isPositiveArrow;
	}

	/**
	 * 读取XML
	 * @param element element
	 */
	@Override
	public void readXML(Element element){
		super.readXML(element);

		NodeList nodeList = element.getChildNodes();
		Node node;
		for(int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;

				String tmpNodeName = tmpElem.getNodeName();
				// Any direct child named Attributes is read, and a later one overrides an earlier
				// one.
				if (tmpNodeName.equals("Attributes")) {
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isPositiveArrow")) != null) {
						// Boolean.valueOf gives true only for "true" in any letter case; every
						// other value sets false.
						setPositiveArrow(Boolean.valueOf(tmpVal));
					}
				}
			}
		}
	}

	/**
	 * 写XML
	 * @param writer writer
	 */
	@Override
	public void writeXML(PrintWriter writer){
		super.writeXML(writer);

		// Writes the flag as true or false, which readXML's Boolean.valueOf reads back unchanged.
		writer.println("<Attributes"
				+ " isPositiveArrow=\"" + isPositiveArrow() + "\""
				+ " />");
	}
}
