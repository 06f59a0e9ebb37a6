/*
 * Replaces a cell's value when a highlight fires, using either a fixed object or the result of a
 * Formula evaluated against that cell. For Java serialization an Image value is wrapped in
 * ImageSerializable on writing and unwrapped on reading. In XML the value is kept as an O child
 * element.
 */
package bof.complexreport.report.highlight;

import bof.complexreport.base.core.serializable.ImageSerializable;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ScriptUtils;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.script.Calculator;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueHighlightAction extends AbstractHighlightAction {
	private Object value = null;

	public ValueHighlightAction() {
	}

	public ValueHighlightAction(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 执行高亮的值设置动作，将结果设为单元格的值 规定如果参数设置的是Formula,则需要计算
	 */
	public void action(CellElement currentCellElement, Calculator calculator) {
		super.action(currentCellElement, calculator);
		if (currentCellElement == null) {
			return;
		}
		// 初始值
		Object result = this.value;
		// When the value is a Formula and a calculator exists, the cell's current value is bound
		// to the name $$$ before evaluation; without a calculator the Formula object itself
		// becomes the cell's value.
		if ((result instanceof Formula) && (calculator != null)) {
			calculator.set("$$$", currentCellElement.getValue());
			result = ScriptUtils.executeFormula(calculator, (Formula) value,
					currentCellElement);
		}

		currentCellElement.setValue(result);
	}

	/**
	 * Reads the fields first and then the extra copy of the value written after them; when that
	 * copy is non-null it decides the value, and an ImageSerializable is turned back into its
	 * Image.
	 */
	private void readObject(ObjectInputStream s)
			throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		Object obj = s.readObject();
		if (obj != null) {
			if (obj instanceof ImageSerializable) {
				this.value = ((ImageSerializable) obj).getImage();
			} else {
				this.value = obj;
			}
		}
	}

	/**
	 * 自定义序列化操作，Image需包装为ImageSerializable后再写出
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		Object out = this.value;
		if (this.value instanceof Image) {
			out = new ImageSerializable((Image) value);
		}
		// The value is written twice, once as the value field and once after the fields, so
		// readObject must read both in this same order.
		ObjectOutputStream.PutField fields = stream.putFields();
		fields.put("value", out);
		stream.writeFields();
		stream.writeObject(out);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				// Only O child elements are read, and when several exist the last one sets the
				// value.
				if ("O".equals(name)) {
					setValue(ReportXMLUtils.readObject(tmpElem, true, null));
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);

		// A null value writes nothing, so an object read back from that XML keeps a null value.
		if (value != null) {
			ReportXMLUtils.writeObject(writer, getValue());
		}
	}
}
