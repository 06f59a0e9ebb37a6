/*
 * Property-table node for a whole font. Its own editor is a FontPanel holding the combined FRFont,
 * and nine child rows edit family, style, size, strikethrough, shadow, superscript, subscript,
 * underline and color. Changes flow both ways. When the parent attribute reports a change,
 * populateDetail copies the font's fields into the child editors. When any child reports a change,
 * update builds a new FRFont from all child editors, stores it on the parent and the FontPanel,
 * and tells the table its data changed. Each child also has a listener built with the
 * PropertiesPane that handles that one field.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.design.core.properties.event.FRFontForegroundPropListener;
import bof.complexreport.design.core.properties.event.FRFontNamePropListener;
import bof.complexreport.design.core.properties.event.FRFontShadowPropListener;
import bof.complexreport.design.core.properties.event.FRFontSizePropListener;
import bof.complexreport.design.core.properties.event.FRFontStrikethroughPropListener;
import bof.complexreport.design.core.properties.event.FRFontStylePropListener;
import bof.complexreport.design.core.properties.event.FRFontSubscriptPropListener;
import bof.complexreport.design.core.properties.event.FRFontSuperscriptPropListener;
import bof.complexreport.design.core.properties.event.FRFontUnderlinePropListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 字体属性table节点
 */
@SuppressWarnings({"serial"})
public class FontTableAttribute extends TableAttribute {
	private TableAttribute fontName;
	private TableAttribute fontStyle;
	private TableAttribute fontSize;
	private TableAttribute isStrikethrough;
	private TableAttribute isShadow;
	private TableAttribute isSuperscript;
	private TableAttribute isSubscript;
	private TableAttribute underLine;
	private TableAttribute foreColor;
	// Used only to refresh the table after update builds a new font.
	private JTable table;

	public FontTableAttribute(String name, JTable table, PropertiesPane propertiesPane) {
		// The casts of getEditor() to FontPanel in the listeners and in populate assume that the
		// FRFONT editor is a FontPanel.
		super(name, FRFONT);
		this.table = table;

		initialCompononent(propertiesPane);
	}

	private void initialCompononent(PropertiesPane propertiesPane) {
		// 字体名称
		fontName = new TableAttribute(Inter.getLocText("FRFont-Family"), COMBOBOX);
		// Family choices come from the fonts installed on this machine; each Tag uses the family
		// name as both the stored value and the shown text.
		String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment()
		                                        .getAvailableFontFamilyNames();
		for (int i = 0; i < fontNames.length; i++) {
			fontName.getTagList().add(new Tag(fontNames[i], fontNames[i]));
		}
		fontName.addPropertyChangeListener(new FRFontNamePropListener(propertiesPane));
		addSubTableAttribute(fontName);

		// 样式
		fontStyle = new TableAttribute(Inter.getLocText("FRFont-Style"), COMBOBOX_NUMBER);
		fontStyle.getTagList()
		         .add(new Tag(new Integer(Font.PLAIN), Inter
				         .getLocText("FRFont-plain")));
		fontStyle.getTagList()
		         .add(new Tag(new Integer(Font.BOLD), Inter
				         .getLocText("FRFont-bold")));
		fontStyle.getTagList()
		         .add(new Tag(new Integer(Font.ITALIC), Inter
				         .getLocText("FRFont-italic")));
		// 3 is Font.BOLD | Font.ITALIC (1 | 2), the combined bold italic style.
		fontStyle.getTagList()
		         .add(new Tag(new Integer(3), Inter
				         .getLocText("FRFont-bolditalic")));
		fontStyle.addPropertyChangeListener(new FRFontStylePropListener(propertiesPane));
		addSubTableAttribute(fontStyle);

		// 字体大小
		fontSize = new TableAttribute(Inter.getLocText("FRFont-Size"), COMBOBOX_NUMBER);
		// Sizes run from 0 to 100 inclusive, 101 entries in all.
		for (int i = 0; i < 100 + 1; i++) {
			fontSize.getTagList().add(new Tag(new Integer(i), "" + i));
		}

		fontSize.addPropertyChangeListener(new FRFontSizePropListener(propertiesPane));
		addSubTableAttribute(fontSize);

		// 删除字体线
		isStrikethrough = new TableAttribute(Inter.getLocText("FRFont-Strikethrough"),
		                                     BOOLEAN);
		// These four boolean rows get their field listeners now, but they join the parent only
		// after the exclusion listeners below are attached.
		isStrikethrough.addPropertyChangeListener(new FRFontStrikethroughPropListener(propertiesPane));

		// 阴影
		isShadow = new TableAttribute(Inter.getLocText("FRFont-Shadow"), BOOLEAN);
		isShadow.addPropertyChangeListener(new FRFontShadowPropListener(propertiesPane));

		// 上标
		isSuperscript = new TableAttribute(Inter.getLocText("FRFont-Superscript"),
		                                   BOOLEAN);
		isSuperscript.addPropertyChangeListener(new FRFontSuperscriptPropListener(propertiesPane));

		// 下标
		isSubscript = new TableAttribute(Inter.getLocText("FRFont-Subscript"),
		                                 BOOLEAN);
		isSubscript.addPropertyChangeListener(new FRFontSubscriptPropListener(propertiesPane));

		// 上标,下表互斥
		isSuperscript.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Only a box that is now checked clears the other; unchecking a box leaves the
				// other one as it is.
				if (((JCheckBox) isSuperscript.getEditor()).isSelected()) {
					((JCheckBox) isSubscript.getEditor()).setSelected(false);
				}
			}
		});

		isSubscript.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (((JCheckBox) isSubscript.getEditor()).isSelected()) {
					((JCheckBox) isSuperscript.getEditor()).setSelected(false);
				}
			}
		});

		addSubTableAttribute(isStrikethrough);
		addSubTableAttribute(isShadow);
		addSubTableAttribute(isSuperscript);
		addSubTableAttribute(isSubscript);

		// 下滑线
		underLine = new TableAttribute(Inter.getLocText("FRFont-Underline"),
		                               COMBOBOX_LINE);
		// Each underline style constant is the stored value and, written as a number, also the
		// shown text.
		for (int i = 0; i < BaseCoreConstants.UnderlineStyleArray.length; i++) {
			underLine.getTagList()
			         .add(new Tag(new Integer(BaseCoreConstants.UnderlineStyleArray[i]),
			                      "" + BaseCoreConstants.UnderlineStyleArray[i]));
		}

		underLine.addPropertyChangeListener(new FRFontUnderlinePropListener(propertiesPane));
		addSubTableAttribute(underLine);

		// 字体颜色
		foreColor = new TableAttribute(Inter.getLocText("FRFont-Foreground"), COLOR);
		foreColor.addPropertyChangeListener(new FRFontForegroundPropListener(propertiesPane));
		addSubTableAttribute(foreColor);

		// 上面的组合值变化时,更新下面各项的显示
		PropertyChangeListener updateDetailActionListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				populateDetail(((FontPanel) getEditor()).getFrFont());
			}
		};
		// Parent to children: when the parent reports a new font, each child editor is reloaded
		// from the FontPanel's current font.
		addPropertyChangeListener(updateDetailActionListener);

		// 下面的属性有任何变化,更新上面的组合显示
		PropertyChangeListener updatePreviewActionListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				((FontPanel) getEditor()).setFrFont(update());
			}
		};

		// Children to parent: one shared listener instance is attached to all nine children. Any
		// change in a child rebuilds the font from every child and puts it in the FontPanel.
		fontName.addPropertyChangeListener(updatePreviewActionListener);
		fontStyle.addPropertyChangeListener(updatePreviewActionListener);
		fontSize.addPropertyChangeListener(updatePreviewActionListener);
		isStrikethrough.addPropertyChangeListener(updatePreviewActionListener);
		isShadow.addPropertyChangeListener(updatePreviewActionListener);
		isSuperscript.addPropertyChangeListener(updatePreviewActionListener);
		isSubscript.addPropertyChangeListener(updatePreviewActionListener);
		underLine.addPropertyChangeListener(updatePreviewActionListener);
		foreColor.addPropertyChangeListener(updatePreviewActionListener);
	}

	/**
	 * 显示当前值
	 *
	 * @param frFont
	 */
	public void populate(FRFont frFont) {
		// A null font is ignored, and every editor keeps its current value.
		if (frFont == null) {
			return;
		}

		// The children are filled before the FontPanel, so both end up showing the same font.
		populateDetail(frFont);
		((FontPanel) getEditor()).setFrFont(frFont);
	}

	/**
	 * 显示值给下面的item用
	 *
	 * @param frFont
	 */
	private void populateDetail(FRFont frFont) {
		// Copies each FRFont field into the matching child editor: the family as text, style, size
		// and underline as Integers, the four flags as Booleans and the foreground as a Color.
		if (frFont == null) {
			return;
		}

		// 名称
		fontName.setEditorValue(fontName.getEditor(), frFont.getFamily(), false);
		// 字体样式
		fontStyle.setEditorValue(fontStyle.getEditor(), new Integer(frFont.getStyle()), false);
		// 字体大小
		fontSize.setEditorValue(fontSize.getEditor(), new Integer(frFont.getSize()), false);
		// 删除字体线
		isStrikethrough.setEditorValue(isStrikethrough.getEditor(), new Boolean(frFont.isStrikethrough()),
		                               false);
		// 阴影
		isShadow.setEditorValue(isShadow.getEditor(), new Boolean(frFont.isShadow()), false);
		// 上标
		isSuperscript.setEditorValue(isSuperscript.getEditor(), new Boolean(frFont.isSuperscript()), false);
		// 下标
		isSubscript.setEditorValue(isSubscript.getEditor(), new Boolean(frFont.isSubscript()), false);
		// 下划线
		underLine.setEditorValue(underLine.getEditor(), new Integer(frFont.getUnderline()), false);
		// 字体颜色
		foreColor.setEditorValue(foreColor.getEditor(), frFont.getForeground(), false);
	}

	/**
	 * 获取更改的值,用于刷新UI
	 *
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private FRFont update() {
		// Reads every child editor and falls back when a value is missing or of the wrong type: an
		// empty family, style 0 (plain), size 12, and the FRFont's own defaults for underline and
		// the flags. For example, family "Serif", style 3 and size 14 give new FRFont("Serif", 3,
		// 14), a bold italic 14-point font.
		String fName = "";
		Object fNameValue = fontName.getEditorValue();
		if (fNameValue != null) {
			fName = "" + fNameValue;
		}

		int fStyle = 0;
		Object fontStyleValue = fontStyle.getEditorValue();
		if (fontStyleValue != null && fontStyleValue instanceof Integer) {
			fStyle = ((Integer) fontStyleValue).intValue();
		}

		int size = 12;
		Object fontSizeValue = fontSize.getEditorValue();
		if (fontSizeValue != null && fontSizeValue instanceof Integer) {
			size = ((Integer) fontSizeValue).intValue();
		}

		FRFont newFRFont = new FRFont(fName, fStyle, size);
		// The color editor's value must be a Color or null for this cast to succeed.
		newFRFont.setForeground((Color) foreColor.getEditorValue());
		// 下划线
		Object uderLineValue = underLine.getEditorValue();
		if (uderLineValue != null && uderLineValue instanceof Integer) {
			newFRFont.setUnderline(((Integer) uderLineValue).intValue());
		}

		// 删除字体线
		Object strikethroughValue = isStrikethrough.getEditorValue();
		if (strikethroughValue != null && strikethroughValue instanceof Boolean) {
			newFRFont.setStrikethrough(((Boolean) strikethroughValue).booleanValue());
		}

		// 阴影
		Object shadowObject = isShadow.getEditorValue();
		if (shadowObject != null && shadowObject instanceof Boolean) {
			newFRFont.setShadow(((Boolean) shadowObject).booleanValue());
		}

		// 上标
		Object superscriptObject = isSuperscript.getEditorValue();
		if (superscriptObject != null && superscriptObject instanceof Boolean) {
			newFRFont.setSuperscript(((Boolean) superscriptObject).booleanValue());
		}

		// 下标
		Object subscriptObject = isSubscript.getEditorValue();
		if (subscriptObject != null && subscriptObject instanceof Boolean) {
			newFRFont.setSubscript(((Boolean) subscriptObject).booleanValue());
		}

		// 字体颜色
		newFRFont.setForeground((Color) foreColor.getEditorValue());

		// 更新UI中当前label显示
		setEditorValue(getEditor(), newFRFont);

		// Before this point the new font is also stored as the parent's editor value.
		// fireTableDataChanged then makes the table redraw its rows, so the parent row shows the
		// new font text.
		if (table.getModel() instanceof AbstractTableModel) {
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
		}
		// The only caller shown passes this to FontPanel.setFrFont, which refreshes the label
		// text.
		return newFRFont;
	}

}
