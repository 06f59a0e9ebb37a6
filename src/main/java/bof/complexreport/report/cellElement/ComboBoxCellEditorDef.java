/*
 * Defines a combo-box cell editor from a key-to-value map. createCellEditor turns the map entries
 * into KeyValuePair items for a ComboBoxCellEditor, and paint draws a placeholder combo box into a
 * cell area. readXML accepts the map either as a Map element or as a KeyValuePairs list, while
 * writeXML always writes it back in Map form.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.KeyValuePair;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.cell.editor.CellEditor;
import bof.complexreport.cell.editor.ComboBoxCellEditor;
import bof.complexreport.data.core.DataXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ComboBox组件编辑定义类.
 */
public class ComboBoxCellEditorDef extends AbstractCellEditorDef {

	/** 数据映射表 */
	private Map map = null;
	
	/**
	 * 用于绘制的下拉框.
	 */
	private JComboBox jComboBox;

	/**
	 * 获得数据映射表.
	 * @return 数据映射表
	 */
	public Map getMap() {
		// Creates an empty ListMap on first use so callers can add entries directly;
		// createCellEditor and writeXML read the field and never create one.
		if (map == null) {
			map = new ListMap();
		}
		return map;
	}
	
	/**
	 * 设置数据映射表.
	 * @param map 数据映射表
	 */
	public void setMap(Map map) {
		this.map = map;
	}

	/**
	 * 创建CellEditor.
	 * @return CellEditor单元格编辑器
	 */	
	public CellEditor createCellEditor() {
		List keyValuePairList = new ArrayList();
		if (map != null) {
			// Items follow the map's iteration order; a null map yields an editor with no items.
			Iterator keyIterator = map.keySet().iterator();
			while (keyIterator.hasNext()) {
				Object keyObject = keyIterator.next();
				keyValuePairList.add(new KeyValuePair(keyObject, map.get(keyObject)));
			}
		}
		KeyValuePair[] keyValuePairs = new KeyValuePair[keyValuePairList.size()];
		keyValuePairList.toArray(keyValuePairs);
		return new ComboBoxCellEditor(keyValuePairs);
	}

	/**
	 * 绘制组件.
	 * @param g Graphics
	 * @param width 绘制宽度
	 * @param height 绘制高度
	 * @param style 绘制风格
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
		}
		// A single JComboBox is reused for every paint. It is sized one pixel smaller and drawn
		// offset by one pixel, and the second translate restores the origin for the caller's later
		// drawing. Example: a 100 by 20 area paints a 99 by 19 box at (1,1).
		jComboBox.setSize((int) width - 1, (int) height - 1);
		g.translate(1, 1);
		jComboBox.paint(g);
		g.translate(-1 , -1);
	}

	/**
	 * 读取XML.
	 * @param element Element
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				if (name.equals("Map")) {
					// Each Map or KeyValuePairs child replaces the whole map, so when both appear,
					// the last one in document order wins.
					map = DataXMLUtils.readXMLMap(tmpElem);
				} else if (name.equals("KeyValuePairs")) {
					readKeyValuePairs(tmpElem);
				}
			}
		}
	}

	/**
	 * 读取KeyValuePairs.
	 * @param element Element
	 */	
	private void readKeyValuePairs(Element element) {
		map = new ListMap();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				if (name.equals("KeyValuePair")) {
					KeyValuePair keyValuePair = new KeyValuePair();
					keyValuePair.readXML(tmpElem);
					// Pairs whose key is null are dropped rather than stored.
					if (keyValuePair.getKey() != null) {
						map.put(keyValuePair.getKey(), keyValuePair.getValue());
					}
				}
			}
		}
	}
	
	/**
	 * 写入XML.
	 * @param writer PrintWriter
	 */	
	public void writeXML(PrintWriter writer) {
		if (map != null) {
			DataXMLUtils.writeXMLMap(writer, map);
		}
	}
}
