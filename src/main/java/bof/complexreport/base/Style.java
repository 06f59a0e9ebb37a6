/*
 * Holds the visual attributes of one report cell and moves them between this object, an XML
 * element form and inline CSS text. The attributes are number format, font, background, per-side
 * border style and color, alignment, text layout mode, vertical text, rotation, image layout,
 * indents, and a scale and left-pad string. readXML sets only the attributes and child elements
 * that are present, leaving the field initializers' defaults otherwise, and writeXML leaves out
 * most attributes that still equal those defaults. clone deep-copies the format, font and
 * background, equals compares every attribute, and hashCode draws only on attributes that equals
 * also compares. Both the constructor and the static block read the default font from FRContext,
 * so that context must be usable when the class is loaded.
 */
package bof.complexreport.base;

import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.background.ImageBackground;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.report.io.core.IOHelper;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.io.xml.SynchronizedStyleList;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import com.galtanor.managereport.definedformat.AbstractDefinedFormat;
import com.galtanor.managereport.util.CellElementOperation;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.Format;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 此类用于定义单元格的风格.
 */

public class Style implements Cloneable, Serializable, XMLable {
	/**
	 * 样式会根据单元格的宽度和行高进行换行
	 * 
	 */
	public static final int TextStyle_WrapText = 0;
	/**
	 * 样式为单行显示.如果超出了单元格宽度,将数据左右溢出. 如果为文本列,并且某个连续列的内容都不为空,可以显示到列尾时,不截断数据.
	 * 
	 */
	public static final int TextStyle_SingleLine = 1;
	/**
	 * 样式为单行显示,如果超出了单元格宽度,调整字体的大小.
	 */
	public static final int TextStyle_SingleLineAdjustFont = 2;

	/**
	 * Values for isVerticalText; writeXML writes isVerticalText, and with it textDirection, only
	 * when the value is not HORIZONTALTEXT.
	 */
	public static final int VERTICALTEXT = 1;

	public static final int HORIZONTALTEXT = 0;

	/**
	 * Values for textDirection; a new style starts at RIGHT_TO_LEFT, which is 0.
	 */
	public static final int LEFT_TO_RIGHT = 1;

	public static final int RIGHT_TO_LEFT = 0;

	/**
	 * Stays null until set or read from a Format element; while null, writeXML writes no Format
	 * element and clone copies nothing for it.
	 */
	private Format format = null;

	private FRFont frFont = null;

	/**
	 * Null by default; writeXML passes it to BaseXMLUtils.writeBackground even when it is null.
	 */
	private Background background = null;

	/**
	 * Each side starts at LINE_NONE; writeXML emits a side element only when its style is not
	 * LINE_NONE or its color is not the Color.black instance.
	 */
	private int border_top = Constants.LINE_NONE;

	private int border_left = Constants.LINE_NONE;

	private int border_bottom = Constants.LINE_NONE;

	private int border_right = Constants.LINE_NONE;

	/**
	 * Colors read by readXML are built with new Color(int, true), so the alpha channel stored in
	 * the XML is kept.
	 */
	private Color border_top_color = Color.black;

	private Color border_left_color = Color.black;

	private Color border_bottom_color = Color.black;

	private Color border_right_color = Color.black;

	/**
	 * LEFT is the default, and writeXML omits the attribute for it; readXML also turns GENERAL
	 * into LEFT.
	 */
	private int horizontal_alignment = Constants.LEFT;

	private int vertical_alignment = Constants.CENTER;

	/**
	 * One of the TextStyle_ constants; wrap is the default, and it is the only mode that writeXML
	 * omits and that makes the CSS wrap words.
	 */
	private int textStyle = TextStyle_WrapText;

	private int isVerticalText = HORIZONTALTEXT;

	private int textDirection = RIGHT_TO_LEFT;

	private int rotation = 0;

	private int imageLayout = Constants.IMAGE_DEFAULT;

	/**
	 * Both indents start at 2, and writeXML omits them only at exactly 2; the CSS gets padding
	 * only when an indent is above 0.
	 */
	private int leftIndent = 2;

	private int rightIndent = 2;

	/**
	 * 默认的样式
	 */
	public static Style DEFAULT_STYLE = new Style();

	/**
	 * Both shared styles are public, static and not final, so a setter call on either changes what
	 * every user of it sees; the static block gives BORDER_STYLE thin black lines on all four
	 * sides.
	 */
	public static Style BORDER_STYLE = new Style();

	static {
		// The constructor has already set both fonts from the same source, so these assignments
		// set them again to the context's current default font.
		FRContext frContext = FRContext.getFRContext();
		DefaultValues defaultValues = frContext.getDefaultValues();

		DEFAULT_STYLE.frFont = defaultValues.getFRFont();
		BORDER_STYLE.frFont = defaultValues.getFRFont();
		// Color.BLACK is the same instance as Color.black, so writeXML writes style attributes but
		// no color attributes for these four sides.
		BORDER_STYLE.setBorderTop(Constants.LINE_THIN);
		BORDER_STYLE.setBorderTopColor(Color.BLACK);
		BORDER_STYLE.setBorderLeft(Constants.LINE_THIN);
		BORDER_STYLE.setBorderLeftColor(Color.BLACK);
		BORDER_STYLE.setBorderBottom(Constants.LINE_THIN);
		BORDER_STYLE.setBorderBottomColor(Color.BLACK);
		BORDER_STYLE.setBorderRight(Constants.LINE_THIN);
		BORDER_STYLE.setBorderRightColor(Color.BLACK);
	}

	/**
	 * Reads the default font on every construction, so a new style takes whatever font the context
	 * holds at that moment; all other fields come from their initializers.
	 */
	public Style() {
		// 得到默认的font
		FRContext frContext = FRContext.getFRContext();
		DefaultValues defaultValues = frContext.getDefaultValues();
		frFont = defaultValues.getFRFont();
	}

	/**
	 * 返回Style定义的Format对象
	 * 
	 * @return Format
	 */
	public Format getFormat() {
		return this.format;
	}

	/**
	 * 定义Format对象
	 * 
	 * @param format
	 *            Format对象
	 */
	public void setFormat(Format format) {
		this.format = format;
	}

	/**
	 * 返回Style定义的FRFont对象
	 * 
	 * @return FRFont对象
	 */
	public FRFont getFRFont() {
		return this.frFont;
	}

	/**
	 * 定义FRFont对象
	 * 
	 * @param frFont
	 *            FRFont对象
	 */
	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * 返回单元格背景
	 * 
	 * @return 单元格背景
	 */
	public Background getBackground() {
		return this.background;
	}

	/**
	 * 设置背景
	 * 
	 * @param background
	 *            背景
	 */
	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * 返回上边框
	 * 
	 * @return 上边框
	 */
	public int getBorderTop() {
		return this.border_top;
	}

	/**
	 * 设置上边框
	 * 
	 * @param border_top
	 *            上边框
	 */
	public void setBorderTop(int border_top) {
		this.border_top = border_top;
	}

	/**
	 * 返回左边框
	 * 
	 * @return 左边框
	 */
	public int getBorderLeft() {
		return this.border_left;
	}

	/**
	 * 设置左边框
	 * 
	 * @param border_left
	 *            左边框
	 */
	public void setBorderLeft(int border_left) {
		this.border_left = border_left;
	}

	/**
	 * 返回下边框
	 * 
	 * @return 下边框
	 */
	public int getBorderBottom() {
		return this.border_bottom;
	}

	/**
	 * 设置底边框
	 * 
	 * @param border_bottom
	 *            底边框
	 */
	public void setBorderBottom(int border_bottom) {
		this.border_bottom = border_bottom;
	}

	/**
	 * 返回右边框
	 * 
	 * @return 右边框
	 */
	public int getBorderRight() {
		return this.border_right;
	}

	/**
	 * 设置右边框
	 * 
	 * @param border_right
	 *            右边框
	 */
	public void setBorderRight(int border_right) {
		this.border_right = border_right;
	}

	/**
	 * 返回上边框颜色
	 * 
	 * @return 上边框颜色
	 */
	public Color getBorderTopColor() {
		return this.border_top_color;
	}

	/**
	 * 设置上边框颜色
	 * 
	 * @param topcolor
	 *            上边框颜色
	 */
	public void setBorderTopColor(Color topcolor) {
		this.border_top_color = topcolor;
	}

	/**
	 * 返回左边框颜色
	 * 
	 * @return 左边框颜色
	 */
	public Color getBorderLeftColor() {
		return this.border_left_color;
	}

	/**
	 * 设置左边框颜色
	 * 
	 * @param leftcolor
	 *            左边框颜色
	 */
	public void setBorderLeftColor(Color leftcolor) {
		this.border_left_color = leftcolor;
	}

	/**
	 * 返回底边框颜色
	 * 
	 * @return 底边框颜色
	 */
	public Color getBorderBottomColor() {
		return this.border_bottom_color;
	}

	/**
	 * 设置底边框颜色
	 * 
	 * @param bottomcolor
	 *            底边框颜色
	 */
	public void setBorderBottomColor(Color bottomcolor) {
		this.border_bottom_color = bottomcolor;
	}

	/**
	 * 返回右边框颜色
	 * 
	 * @return 右边框颜色
	 */
	public Color getBorderRightColor() {
		return this.border_right_color;
	}

	/**
	 * 设置右边框颜色
	 * 
	 * @param rightcolor
	 *            右边框颜色
	 */
	public void setBorderRightColor(Color rightcolor) {
		this.border_right_color = rightcolor;
	}

	/**
	 * 返回水平方向上的对齐方式
	 * 
	 * @return 水平方向上的对齐方式
	 */
	public int getHorizontalAlignment() {
		return this.horizontal_alignment;
	}

	/**
	 * 设置水平方向上的对齐方式
	 * 
	 * @param horizontal_alignment
	 *            水平对齐方式
	 */
	public void setHorizontalAlignment(int horizontal_alignment) {
		this.horizontal_alignment = horizontal_alignment;
	}

	/**
	 * 返回排布在竖直方向上的对齐方式
	 * 
	 * @return 对齐方式
	 */
	public int getVerticalAlignment() {
		return this.vertical_alignment;
	}

	/**
	 * 设置竖直方向上的单元格对齐方式
	 * 
	 * @param vertical_alignment
	 *            竖直对齐方式
	 */
	public void setVerticalAlignment(int vertical_alignment) {
		this.vertical_alignment = vertical_alignment;
	}

	/**
	 * 获取 是否Wrap 显示文本
	 * 
	 * @return 是否wrap显示
	 */
	public boolean isWrapText() {
		// Only TextStyle_WrapText counts as wrapping, so a style in TextStyle_SingleLineAdjustFont
		// mode also reports false.
		return this.getTextStyle() == TextStyle_WrapText;
	}

	/**
	 * 设置 显示文本方式是WrapText还是SingleLine
	 * 
	 * @param isWrapText
	 *            wrap显示 否则行显示
	 */
	public void setWrapText(boolean isWrapText) {
		// Passing false always selects TextStyle_SingleLine, so calling setWrapText(false) on an
		// adjust-font style drops its adjust-font mode.
		if (isWrapText) {
			this.setTextStyle(Style.TextStyle_WrapText);
		} else {
			this.setTextStyle(Style.TextStyle_SingleLine);
		}
	}

	/**
	 * 获取文本部署的类型,wrap显示，单行显示，调整字号，截断显示文本等
	 * 
	 * @return 文本排布的类型
	 */
	public int getTextStyle() {
		return this.textStyle;
	}

	/**
	 * 设置文本的部署类型
	 * 
	 * @param textStyle
	 *            wrap显示，单行显示，调整字号，截断显示文本
	 * @see #TextStyle_WrapText
	 * @see #TextStyle_SingleLine
	 * @see #TextStyle_SingleLineAdjustFont
	 */
	public void setTextStyle(int textStyle) {
		this.textStyle = textStyle;
	}

	/**
	 * 设置竖排文字
	 * 
	 * @param isVerticalText
	 *            是否竖排
	 */
	public void setIsVerticalText(int isVerticalText) {
		this.isVerticalText = isVerticalText;
	}

	/**
	 * 是否为竖排文字
	 * 
	 * @return 是否为竖排文字
	 */
	public int getIsVerticalText() {
		return this.isVerticalText;
	}

	/**
	 * 字的排列方向
	 * 
	 * @param textDirection
	 *            字的排列方向 0为从右往左排, 1为从左往右排
	 */
	public void setTextDirection(int textDirection) {
		this.textDirection = textDirection;
	}

	/**
	 * 字的排列方向
	 * 
	 * @return 字的排列方向 0为从右往左排 1为从左往右排
	 */
	public int getTextDirection() {
		return this.textDirection;
	}

	/**
	 * 获取文字旋转的角度
	 * 
	 * @return 0:无，1:90度 ，2：180度，3：270度
	 */
	public int getRotation() {
		return this.rotation;
	}

	/**
	 * 设置文字旋转的角度.
	 * 
	 * @param rotation
	 *            0:无，1:90度 ，2：180度，3：270度
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * 获取图片布局
	 * 
	 * @return 图片布局
	 */
	public int getImageLayout() {
		return this.imageLayout;
	}

	/**
	 * 设置图片的布局方式
	 * 
	 * @param imageLayout
	 *            图片布局的方式
	 */
	public void setImageLayout(int imageLayout) {
		this.imageLayout = imageLayout;
	}

	/**
	 * 获取左缩进
	 * 
	 * @return 左缩进
	 */
	public int getLeftIndent() {
		return this.leftIndent;
	}

	/**
	 * 设置左缩进
	 * 
	 * @param leftIndent
	 *            左缩进
	 */
	public void setLeftIndent(int leftIndent) {
		this.leftIndent = leftIndent;
	}

	/**
	 * 获取右缩进
	 * 
	 * @return 右缩进
	 */
	public int getRightIndent() {
		return this.rightIndent;
	}

	/**
	 * 设置右缩进
	 * 
	 * @param rightIndent
	 *            右缩进
	 */
	public void setRightIndent(int rightIndent) {
		this.rightIndent = rightIndent;
	}

	/**
	 * 计算hash值
	 * 
	 * @return 返回hash值
	 */
	public int hashCode() {
		// Builds the hash by shifting left one bit before mixing in each next attribute with XOR.
		// Earlier attributes therefore end up in higher bits, and bits pushed past 32 are lost.
		// Example with a null format and font, top border 1 and the other three 0: the value is 1
		// after the top border, then 2, 4 and 8 after the next three shifts. Background, vertical
		// text, direction, rotation, image layout, scale and left pad are left out, so styles
		// differing only in those collide while equals still tells them apart.
		int hashCode = 0;
		if (this.getFormat() != null) {
			hashCode ^= this.getFormat().hashCode();
		}
		hashCode <<= 1;

		if (this.getFRFont() != null)
			hashCode ^= this.getFRFont().hashCode();

		// 边框
		hashCode <<= 1;
		hashCode ^= this.getBorderTop();
		hashCode <<= 1;
		hashCode ^= this.getBorderLeft();
		hashCode <<= 1;
		hashCode ^= this.getBorderBottom();
		hashCode <<= 1;
		hashCode ^= this.getBorderRight();

		// 边框颜色
		hashCode <<= 1;
		if (this.getBorderTopColor() != null)
			hashCode ^= this.getBorderTopColor().hashCode();
		hashCode <<= 1;
		if (this.getBorderLeftColor() != null)
			hashCode ^= this.getBorderLeftColor().hashCode();
		hashCode <<= 1;
		if (this.getBorderBottomColor() != null)
			hashCode ^= this.getBorderBottomColor().hashCode();
		hashCode <<= 1;
		if (this.getBorderRightColor() != null)
			hashCode ^= this.getBorderRightColor().hashCode();

		// 水平垂直对齐方式
		hashCode <<= 1;
		hashCode ^= this.getHorizontalAlignment();

		hashCode <<= 1;
		hashCode ^= this.getVerticalAlignment();

		// 文字折行属性
		hashCode <<= 1;
		hashCode ^= this.getTextStyle();

		// This shift has no XOR after it, so the indent bits are mixed in two positions above the
		// text style rather than one.
		hashCode <<= 1;

		// 文字左右缩进属性
		hashCode <<= 1;
		hashCode ^= this.getLeftIndent();
		// Both indents are XORed at the same position, so swapping them gives the same hash, for
		// example 2 and 3 against 3 and 2. Equal indents cancel out, since 2 ^ 2 is 0.
		hashCode ^= this.getRightIndent();

		return hashCode;
	}

	/**
	 * Maps an alignment constant to a CSS keyword, checking the constants in the order shown.
	 * CENTER becomes "middle" for the vertical-align property and "center" for text-align, and any
	 * unmatched number also becomes "center".
	 */
	private static String numberAlignToCSSAlign(int number, boolean isVertical) {
		if (number == Constants.CENTER) {
			if (isVertical) {
				return "middle";
			}
			return "center";
		} else if (number == Constants.TOP) {
			return "top";
		} else if (number == Constants.LEFT) {
			return "left";
		} else if (number == Constants.BOTTOM) {
			return "bottom";
		} else if (number == Constants.RIGHT) {
			return "right";
		} else {
			return "center";
		}
	}

	/**
	 * borderType is 1 to 4 for top, left, bottom and right, as passed by convertStyleToString. A
	 * side with LINE_NONE still gets a thin #C0C0C0 line when it is the top or left side, and no
	 * line when it is the bottom or right side. Any other border style is passed through with the
	 * style's own color.
	 */
	private static String createCSSBorder(int borderType, int borderStyle, Color color) {
		if (borderStyle == Constants.LINE_NONE) {
			// 无边框时上、左两边用浅灰细线，下、右两边不画
			if (borderType != 3 && borderType != 4) {
				return IOHelper.createCSSBorder(borderType, Constants.LINE_THIN, "#C0C0C0");
			} else {
				return IOHelper.createCSSBorder(borderType, Constants.LINE_NONE, "#C0C0C0");
			}
		} else {
			return IOHelper.createCSSBorder(borderType, borderStyle, color);
		}

	}

	/**
	 * 存储风格转化为字符串
	 * 
	 * @param style
	 *            风格
	 * @return 将风格写成的字符串
	 */
	private static StringBuffer convertStyleToString(Style style) {
		// Collects inline CSS declarations in a fixed order: overflow, alignment, the four
		// borders, wrapping, font, background and padding. Each declaration ends in ";" so that
		// the parts can be joined.
		StringBuffer sBuf = new StringBuffer();

		sBuf.append("overflow:hidden;");
		// 对齐方式
		// 横向
		sBuf.append("text-align:");
		sBuf.append(numberAlignToCSSAlign(style.getHorizontalAlignment(), false));
		sBuf.append(";");

		// 纵向
		sBuf.append("vertical-align:");
		sBuf.append(numberAlignToCSSAlign(style.getVerticalAlignment(), true));
		sBuf.append(";");

		// border
		// 上
		sBuf.append(createCSSBorder(1, style.getBorderTop(), style.getBorderTopColor()));

		// left
		sBuf.append(createCSSBorder(2, style.getBorderLeft(), style.getBorderLeftColor()));

		// bottom
		sBuf.append(createCSSBorder(3, style.getBorderBottom(), style.getBorderBottomColor()));

		// right
		sBuf.append(createCSSBorder(4, style.getBorderRight(), style.getBorderRightColor()));

		// 换行
		if (style.getTextStyle() == Style.TextStyle_WrapText) {
			// Only wrap mode gets word-wrap; both single-line modes get white-space:nowrap.
			sBuf.append("word-wrap:break-word;");
		} else {
			sBuf.append("white-space:nowrap;");
		}

		// 字体
		FRFont frFont = style.getFRFont();
		sBuf.append(IOHelper.createCSSFont(frFont));

		// 背景
		Background bg = style.getBackground();
		// Only a ColorBackground yields CSS here, and a white one is skipped, so image backgrounds
		// and other background types produce no background declaration.
		if (bg instanceof ColorBackground) {
			ColorBackground cbg = (ColorBackground) bg;
			if (!cbg.getColor().equals(Color.white)) {
				sBuf.append("background:");
				sBuf.append(Utils.javaColorToCSSColor(cbg.getColor()));
				sBuf.append(";");
			}
		}

		// 左缩进
		if (style.getLeftIndent() > 0) {
			// A left indent of 2 gives "padding-left:2px;", while 0 or a negative indent writes
			// nothing.
			sBuf.append("padding-left:").append(style.getLeftIndent()).append("px;");
		}

		if (style.getRightIndent() > 0) {
			sBuf.append("padding-right:").append(style.getRightIndent()).append("px;");
		}

		return sBuf;
	}

	/**
	 * 查看Style是否相同
	 * 
	 * @param object
	 *            另一个Style对象
	 * @return 单元格是否相同
	 */
	public boolean equals(Object object) {
		// The instanceof test rejects null and non-Style objects before the cast. Object
		// attributes are compared through ComparatorUtils.equals and int attributes with ==, and
		// the result also includes scale and leftPad, which hashCode ignores.
		if (!(object instanceof Style)) {
			return false;
		}

		Style newStyle = (Style) object;
		if (newStyle == this) {
			return true;
		}

		boolean result = ComparatorUtils.equals(newStyle.getFormat(), this.getFormat())
				&& ComparatorUtils.equals(newStyle.getFRFont(), this.getFRFont())
				&& ComparatorUtils.equals(newStyle.getBackground(), this.getBackground())
				&& newStyle.getBorderTop() == this.getBorderTop()
				&& newStyle.getBorderLeft() == this.getBorderLeft()
				&& newStyle.getBorderBottom() == this.getBorderBottom()
				&& newStyle.getBorderRight() == this.getBorderRight()
				&& ComparatorUtils.equals(newStyle.getBorderTopColor(), this.getBorderTopColor())
				&& ComparatorUtils.equals(newStyle.getBorderLeftColor(), this.getBorderLeftColor())
				&& ComparatorUtils.equals(newStyle.getBorderBottomColor(), this.getBorderBottomColor())
				&& ComparatorUtils.equals(newStyle.getBorderRightColor(), this.getBorderRightColor())
				&& newStyle.getHorizontalAlignment() == this.getHorizontalAlignment()
				&& newStyle.getVerticalAlignment() == this.getVerticalAlignment()
				&& newStyle.getTextStyle() == this.getTextStyle()
				&& newStyle.getIsVerticalText() == this.getIsVerticalText()
				&& newStyle.getTextDirection() == this.getTextDirection()
				&& newStyle.getRotation() == this.getRotation()
				&& newStyle.getImageLayout() == this.getImageLayout()
				&& newStyle.getLeftIndent() == this.getLeftIndent()
				&& newStyle.getRightIndent() == this.getRightIndent()
				&& ComparatorUtils.equals(newStyle.getScale(), this.getScale())
				&& (StringUtil.equals(newStyle.getLeftPad(), this.getLeftPad()));
		return result;
	}

	/**
	 * super.clone copies every field by reference. The format, font and background are then
	 * replaced with their own clones, so editing the copy's font or format does not reach the
	 * original. The leftPad and scale calls set String references that super.clone has already
	 * copied, and Strings cannot change.
	 */
	public Object clone() throws CloneNotSupportedException {
		Style newStyle = (Style) super.clone();

		newStyle.setLeftPad(this.getLeftPad());

		if (this.getFormat() != null) {
			newStyle.setFormat((Format) (this.getFormat().clone()));
		}
		if (this.getFRFont() != null) {
			newStyle.setFRFont((FRFont) (this.getFRFont().clone()));
		}
		if (this.getBackground() != null) {
			newStyle.setBackground((Background) (this.getBackground().clone()));
		}

		newStyle.setScale(this.scale);

		return newStyle;
	}

	/**
	 * Checks each attribute on its own, so an absent attribute leaves the current value, and
	 * reading into a new Style leaves the defaults. Integer.parseInt throws NumberFormatException
	 * on non-numeric text, which stops the read with the earlier fields already changed.
	 */
	public void readXML(Element element) {
		String tmpVal = null;

		if ((tmpVal = BaseUtils.getAttrValue(element, "horizontal_alignment")) != null) {
			int intTmpVal = Integer.parseInt(tmpVal);

			// 旧值5按居左处理
			if (intTmpVal == Constants.GENERAL) {
				intTmpVal = Constants.LEFT;
			}

			this.setHorizontalAlignment(intTmpVal);
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "vertical_alignment")) != null) {
			this.setVerticalAlignment(Integer.parseInt(tmpVal));
		}

		// isWrapText is read before textStyle, so when both are present textStyle wins.
		// Boolean.valueOf treats any text other than "true", ignoring case, as false, which
		// selects single-line mode.
		if ((tmpVal = BaseUtils.getAttrValue(element, "isWrapText")) != null) {
			if (Boolean.valueOf(tmpVal)) {
				this.setTextStyle(Style.TextStyle_WrapText);
			} else {
				this.setTextStyle(Style.TextStyle_SingleLine);
			}
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "textStyle")) != null) {
			this.setTextStyle(Integer.parseInt(tmpVal));
		}

		// set Left Pad
		if ((tmpVal = BaseUtils.getAttrValue(element, "leftPad")) != null) {
			this.setLeftPad(tmpVal);
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "isVerticalText")) != null) {
			this.setIsVerticalText(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "textDirection")) != null) {
			this.setTextDirection(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "rotation")) != null) {
			this.setRotation(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "imageLayout")) != null) {
			this.setImageLayout(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "leftIndent")) != null) {
			this.setLeftIndent(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "rightIndent")) != null) {
			this.setRightIndent(Integer.parseInt(tmpVal));
		}

		// Only element children are handled; text and comment nodes and unknown tag names are
		// skipped. A tag that appears more than once overwrites what the earlier copy set.
		NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (!(node instanceof Element)) {
				continue;
			}

			Element tmpElem = (Element) node;
			String name = tmpElem.getNodeName();

			if (name.equals("Format")) {
				this.setFormat(ReportXMLUtils.readFormat(tmpElem));

				// scale is only read from the Format element, so without that attribute the style
				// keeps its current scale, "1.0" for a new style.
				String scale = BaseUtils.getAttrValue(tmpElem, "scale");
				if (scale != null) {
					this.setScale(scale);
				}

			} else if (BaseXMLUtils.isFRFontTagName(name)) {
				this.setFRFont(BaseXMLUtils.readReportFont(tmpElem));
			} else if (name.equals("Background")) {
				Background background = BaseXMLUtils.readBackground(tmpElem);
				// A background equal to CellElementOperation.initImageBackground is dropped and
				// the current background kept; the instanceof test also rules out null before the
				// cast.
				if (background != null && (background instanceof ImageBackground)
						&& ((ImageBackground) background).equals(CellElementOperation.initImageBackground)) {
					// 忽略"默认"背景
				} else {
					this.setBackground(background);
				}
			} else if (name.equals("Border")) {
				// Each side's style and color are read separately, and the side tags may come in
				// any order. A color is the signed ARGB int that writeXML writes from getRGB:
				// opaque red, 0xFFFF0000, is written as -65536 and read back through new
				// Color(-65536, true).
				NodeList borderNodeList = tmpElem.getChildNodes();
				for (int j = 0; j < borderNodeList.getLength(); j++) {
					Node borderNode = borderNodeList.item(j);
					if (!(borderNode instanceof Element)) {
						continue;
					}

					Element tmpBorderElem = (Element) borderNode;
					String borderName = tmpBorderElem.getNodeName();
					if (borderName.equals("Top")) {
						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
							this.setBorderTop(Integer.parseInt(tmpVal));
						}

						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
							this.setBorderTopColor(new Color(Integer.parseInt(tmpVal), true));
						}
					} else if (borderName.equals("Left")) {
						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
							this.setBorderLeft(Integer.parseInt(tmpVal));
						}

						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
							this.setBorderLeftColor(new Color(Integer.parseInt(tmpVal), true));
						}
					} else if (borderName.equals("Bottom")) {
						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
							this.setBorderBottom(Integer.parseInt(tmpVal));
						}

						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
							this.setBorderBottomColor(new Color(Integer.parseInt(tmpVal), true));
						}
					} else if (borderName.equals("Right")) {
						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
							this.setBorderRight(Integer.parseInt(tmpVal));
						}

						if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
							this.setBorderRightColor(new Color(Integer.parseInt(tmpVal), true));
						}
					}
				}
			}
		}
	}

	/**
	 * Writes a Style element whose attributes are left out at the default values that readXML
	 * starts from. It then writes the Format, font, Background and Border children in that order.
	 */
	public void writeXML(PrintWriter writer) {
		writer.print("<Style");

		if (this.getHorizontalAlignment() != Constants.LEFT) {
			writer.print(" horizontal_alignment=\"" + this.getHorizontalAlignment() + "\"");
		}

		if (this.getVerticalAlignment() != Constants.CENTER) {
			writer.print(" vertical_alignment=\"" + this.getVerticalAlignment() + "\"");
		}

		if (this.getTextStyle() != Style.TextStyle_WrapText) {
			writer.print(" textStyle=\"" + this.getTextStyle() + "\"");
		}

		if (!StringUtil.isNullOrEmpty(this.getLeftPad())) {
			writer.print(" leftPad=\"" + this.getLeftPad() + "\"");
		}

		// textDirection is written only alongside a non-horizontal isVerticalText, so with
		// horizontal text a direction value does not reach the XML.
		if (this.getIsVerticalText() != Style.HORIZONTALTEXT) {
			writer.print(" isVerticalText=\"" + this.getIsVerticalText() + "\"");
			writer.print(" textDirection=\"" + this.getTextDirection() + "\"");
		}

		if (this.getRotation() != 0) {
			writer.print(" rotation=\"" + this.getRotation() + "\"");
		}
		if (this.getImageLayout() != Constants.IMAGE_DEFAULT) {
			writer.print(" imageLayout=\"" + this.getImageLayout() + "\"");
		}

		if (this.getLeftIndent() != 2) {
			writer.print(" leftIndent=\"" + this.getLeftIndent() + "\"");
		}
		if (this.getRightIndent() != 2) {
			writer.print(" rightIndent=\"" + this.getRightIndent() + "\"");
		}
		writer.println(">");

		if (this.getFormat() != null) {
			String className = this.format.getClass().getName();
			boolean isDefined = false;

			// For an AbstractDefinedFormat, the class name comes from getClassName and the Format
			// element is closed with no body; any other format has its body written by
			// ReportXMLUtils.writeFormat.
			if (this.format instanceof AbstractDefinedFormat) {
				className = ((AbstractDefinedFormat) this.format).getClassName();
				isDefined = true;
			}

			// The s attribute is this style's index in the list obtained for the current thread,
			// found by indexOfStyle on this style.
			SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList
					.getSynchronizedStyleList(Thread.currentThread());

			writer.print("<Format class=\"" + className + "\" s=\""
					+ synchronizedStyleList.indexOfStyle(this) + "\" scale=\"" + this.getScale()
					+ "\" >");

			if (isDefined) {
				writer.println("</Format>");
			} else {
				ReportXMLUtils.writeFormat(writer, this.getFormat());
			}
		}

		if (this.getFRFont() != null) {
			BaseXMLUtils.writeFRFont(writer, this.getFRFont());
		}

		BaseXMLUtils.writeBackground(writer, this.getBackground());

		writer.print("<Border>");

		// Sides are written in the order Top, Bottom, Left, Right. The color test compares
		// references with Color.black, so a black color read from XML, built as a new Color, is
		// still written out.
		if (this.getBorderTop() != Constants.LINE_NONE || this.getBorderTopColor() != Color.black) {
			writer.print("<Top");

			if (this.getBorderTop() != Constants.LINE_NONE) {
				writer.print(" style=\"" + this.getBorderTop() + "\"");
			}

			if (this.getBorderTopColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderTopColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		if (this.getBorderBottom() != Constants.LINE_NONE || this.getBorderBottomColor() != Color.black) {
			writer.print("<Bottom");

			if (this.getBorderBottom() != Constants.LINE_NONE) {
				writer.print(" style=\"" + this.getBorderBottom() + "\"");
			}

			if (this.getBorderBottomColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderBottomColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		if (this.getBorderLeft() != Constants.LINE_NONE || this.getBorderLeftColor() != Color.black) {
			writer.print("<Left");

			if (this.getBorderLeft() != Constants.LINE_NONE) {
				writer.print(" style=\"" + this.getBorderLeft() + "\"");
			}

			if (this.getBorderLeftColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderLeftColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		if (this.getBorderRight() != Constants.LINE_NONE || this.getBorderRightColor() != Color.black) {
			writer.print("<Right");

			if (this.getBorderRight() != Constants.LINE_NONE) {
				writer.print(" style=\"" + this.getBorderRight() + "\"");
			}

			if (this.getBorderRightColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderRightColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		writer.println("</Border>");

		writer.println("</Style>");
	}

	/**
	 * Kept as text rather than a number, and "1.0" by default. It is written on every Format
	 * element and compared in equals, but not used in hashCode.
	 */
	private String scale = "1.0";

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	/**
	 * Null by default; writeXML writes it only when StringUtil.isNullOrEmpty is false, and equals
	 * compares it with StringUtil.equals.
	 */
	private String leftPad;

	public String getLeftPad() {
		return leftPad;
	}

	public void setLeftPad(String leftPad) {
		this.leftPad = leftPad;
	}
}
