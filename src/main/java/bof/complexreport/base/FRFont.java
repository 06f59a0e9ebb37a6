/*
 * Extends java.awt.Font with report-only text attributes: foreground color, an underline
 * line-style code, and strikethrough, shadow, superscript and subscript flags. These extras take
 * part in equals and clone. copyOtherAttributes_DEC copies all six of them onto another FRFont
 * while leaving that font's name, style and size as they are.
 */
package bof.complexreport.base;

import bof.complexreport.base.core.ComparatorUtils;

import java.awt.Color;
import java.awt.Font;

/**
 * FRFont 封装了报表要使用的字体的全部信息.
 * <p/>
 * 
 */
public class FRFont extends Font implements Cloneable {

	private Color foreground = Color.black; // 字体颜色

	/**
	 * Holds a Constants line-style code; LINE_NONE (0) means no underline.
	 */
	private int underline = Constants.LINE_NONE;

	/** 删除线 */
	private boolean isStrikethrough = false;

	private boolean isShadow = false;

	private boolean isSuperscript = false;

	private boolean isSubscript = false;

	public FRFont() {
		this("Dialog", Font.PLAIN, 11);
	}

	public FRFont(String name, int style, int size) {
		this(name, style, size, Color.black);
	}

	public FRFont(String name, int style, int size, Color foreground) {
		super(name, style, size);
		setForeground(foreground);
	}

	/**
	 * Only name, style and size are carried over; the new font is black, with underline LINE_NONE
	 * and every flag off.
	 */
	public FRFont(Font font) {
		this(font.getName(), font.getStyle(), font.getSize());
	}

	public FRFont(String name, int style, int size, Color foreground, int underline,
			boolean isStrikethrough, boolean isShadow, boolean isSuperscript, boolean isSubscript) {
		super(name, style, size);
		setForeground(foreground);
		setUnderline(underline);
		setStrikethrough(isStrikethrough);
		setShadow(isShadow);
		setSuperscript(isSuperscript);
		setSubscript(isSubscript);
	}

	public String getStyleName() {
		int style = getStyle();
		// Style is matched as an exact value: BOLD is 1 and ITALIC 2, so 3 maps to the bold italic
		// label, while PLAIN (0) and any other value fall to the plain label; every label is
		// localized text from Inter.
		if (style == Font.BOLD) {
			return Inter.getLocText("FRFont-bold");
		} else if (style == Font.ITALIC) {
			return Inter.getLocText("FRFont-italic");
		} else if (style == (Font.BOLD + Font.ITALIC)) {
			return Inter.getLocText("FRFont-bolditalic");
		} else {
			return Inter.getLocText("FRFont-plain");
		}
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public int getUnderline() {
		return underline;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	public boolean isStrikethrough() {
		return isStrikethrough;
	}

	public void setStrikethrough(boolean isStrikethrough) {
		this.isStrikethrough = isStrikethrough;
	}

	public boolean isShadow() {
		return isShadow;
	}

	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}

	public boolean isSuperscript() {
		return this.isSuperscript;
	}

	public void setSuperscript(boolean isSuperscript) {
		this.isSuperscript = isSuperscript;
	}

	public boolean isSubscript() {
		return this.isSubscript;
	}

	public void setSubscript(boolean isSubscript) {
		this.isSubscript = isSubscript;
	}

	void copyOtherAttributes_DEC(FRFont newFRFont) {
		newFRFont.setForeground(getForeground());
		newFRFont.setUnderline(getUnderline());
		newFRFont.setStrikethrough(isStrikethrough());
		newFRFont.setShadow(isShadow());
		newFRFont.setSuperscript(isSuperscript());
		newFRFont.setSubscript(isSubscript());
	}

	/**
	 * equals.
	 *
	 * @param object 指定的对象
	 * @return 是否相等.
	 */
	public boolean equals(Object object) {
		if (object == null || !(object instanceof FRFont)) {
			return false;
		} else {
			FRFont newFRFont = (FRFont) object;
			// All nine properties must match, with name and foreground compared through
			// ComparatorUtils.equals; two fonts that differ only in underline code are not equal.
			return (ComparatorUtils.equals(newFRFont.getName(), getName()))
					&& (newFRFont.getStyle() == getStyle())
					&& (newFRFont.getSize() == getSize())
					&& (ComparatorUtils.equals(newFRFont.getForeground(), getForeground()))
					&& (newFRFont.getUnderline() == getUnderline())
					&& (newFRFont.isStrikethrough() == isStrikethrough())
					&& (newFRFont.isShadow() == isShadow())
					&& (newFRFont.isSuperscript() == isSuperscript())
					&& (newFRFont.isSubscript() == isSubscript());
		}
	}

	/**
	 * 克隆.
	 *
	 * @return 克隆后的FRFont.
	 * @exception CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone makes a field-by-field copy; the foreground is then replaced by a new Color
		// with the same RGB and alpha, so the copy does not share the original's Color object, and
		// a null foreground stays null.
		FRFont newFRFont = (FRFont) super.clone();
		if (getForeground() != null) {
			newFRFont.setForeground(new Color(getForeground().getRGB(), true));
		}

		return newFRFont;
	}
}
