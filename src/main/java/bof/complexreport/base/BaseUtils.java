package bof.complexreport.base;

import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.report.core.gif.GIFEncoder;
import bof.complexreport.util.Utils;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 复杂报表默认的工具类.
 * <p/>
 * 
 */
public class BaseUtils {

	/**
	 * Static helpers only; the private constructor keeps the class from being instantiated.
	 */
	private BaseUtils() {
	}

	/**
	 * 返回属性的值.
	 * 
	 * @param element
	 *            节点.
	 * @param name
	 *            属性名称.
	 * @return 属性值.
	 */
	public static String getAttrValue(Element element, String name) {
		// An absent attribute gives null, so callers can tell a missing attribute from one set to
		// an empty string.
		Attr attr = element.getAttributeNode(name);
		if (attr == null) {
			return null;
		}
		return attr.getValue();
	}

	/**
	 * 返回节点的值.
	 * 
	 * @param element
	 *            节点.
	 * @return 第一个CDATA节点或非空文本节点的值, 没有则返回null.
	 */
	public static String getElementValue(Element element) {
		// Children are scanned in document order. The first CDATA section wins even when it is
		// empty, while text holding only whitespace is skipped so indentation is ignored. With no
		// match the result is null.
		String value = null;
		final NodeList nodeList = element.getChildNodes();
		final int length = nodeList.getLength();
		Node child;
		for (int i = 0; i < length; i++) {
			child = nodeList.item(i);
			final int nodeType = child.getNodeType();
			if (nodeType == Node.CDATA_SECTION_NODE) {
				value = child.getNodeValue();
				break;
			} else if (nodeType == Node.TEXT_NODE) {
				final String tmpNodeValue = child.getNodeValue();
				if (tmpNodeValue.trim().length() > 0) {
					value = tmpNodeValue;
					return value;
				}
			}
		}
		return value;
	}

	/**
	 * 根据路径读入图片对象.
	 * 
	 * @param resource
	 *            一个包含文件名(包括路径)的字符串。.
	 * @return 读入的图片对象，如果资源不存在，则返回null。
	 */
	public static Image readImage(String resource) {
		// The classpath is tried first through readResource, which itself falls back to a file
		// path.
		InputStream input = readResource(resource);
		if (input == null) {
		    try {
		        input = new FileInputStream(resource);
		    } catch(java.io.IOException exp) {
		        FRContext.getFRContext().getLogger().log(java.util.logging.Level.WARNING, exp.getMessage(), exp);
		    }
		    if (input == null) {
		        return null;
		    }
		    return null;
		}
		// This method opened the stream, so it closes it here; readImage(InputStream) leaves
		// closing to its caller.
		Image image = readImage(input);
		try {
			input.close();
		} catch (IOException exp) {
			FRContext.getFRContext().getLogger().log(java.util.logging.Level.WARNING, exp.getMessage(), exp);
		}
		return image;
	}

	/**
	 * 根据路径读入图标对象.
	 * 
	 * @param resource
	 *            图标资源的路径。
	 * @return 读入的图标对象。
	 */
	public static Icon readIcon(String resource) {
		return new ImageIcon(readImage(resource));
	}

	/**
	 * 从输入流中读取图片对象.
	 * 
	 * @param input
	 *            输入流.
	 * @return 读入的图片对象.
	 */
	public static Image readImage(InputStream input) {
		try {
			// ImageIO.read returns null when no registered reader accepts the data, so the result
			// can be null. I/O failures are rethrown unchecked.
			return ImageIO.read(input);
		} catch (IOException exp) {
			throw new RuntimeException(exp);
		}
	}

	/**
	 * 将指定图片对象写入输出流.
	 * 
	 * @param image
	 *            图片对象
	 * @param formatName
	 *            格式名称.
	 * @param output
	 *            输出流.
	 */
	public static void writeImage(Image image, String formatName,
			OutputStream output) {
		try {
			// GIF goes through GIFEncoder and takes the Image as it is. Other formats are
			// converted to a BufferedImage first for ImageIO. The boolean returned by
			// ImageIO.write is not checked, so an unknown format name writes nothing and raises
			// nothing.
			if ("gif".equalsIgnoreCase(formatName)) {
				// GIF图片单独处理
				GIFEncoder gifEncoder = new GIFEncoder(image, output);
				gifEncoder.encode();
			} else {
				ImageIO.write(toBufferedImage(image), formatName, output);
			}
		} catch (IOException exp) {
			// 暂时不抛异常，以便于在servlet中跳过
		}
	}

	/**
	 * 将图片对象转换为{@link java.awt.image.BufferedImage}
	 * 
	 * @param image
	 *            图片对象
	 * @return {@link java.awt.image.BufferedImage}
	 */
	private static BufferedImage toBufferedImage(Image image) {
		// An image that is already buffered is returned as is, not copied, so drawing on the
		// result changes the caller's image.
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}

		// This code ensures that all the pixels in the image are
		// loaded
		image = new ImageIcon(image).getImage();

		// Determine if the image has transparent pixels
		boolean hasAlpha = hasAlpha(image);

		// Create a buffered image with a format that's compatible with
		// the screen
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		try {
			// Determine the type of transparency of the new buffered image
			int transparency = Transparency.OPAQUE;
			// Any alpha maps to BITMASK, so on this path each pixel ends up either fully
			// transparent or opaque.
			if (hasAlpha) {
				transparency = Transparency.BITMASK;
			}

			// Create the buffered image
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage(image.getWidth(null),
					image.getHeight(null), transparency);
		} catch (HeadlessException exp) {
			// The system does not have a screen
			FRContext.getFRContext().getLogger().log(
					java.util.logging.Level.WARNING, exp.getMessage());
		}
		// Reached when no screen is available. This fallback keeps full alpha through
		// TYPE_INT_ARGB, unlike the BITMASK path above.
		if (bimage == null) {
			// Create a buffered image using the default color model
			int type = BufferedImage.TYPE_INT_RGB;
			if (hasAlpha) {
				type = BufferedImage.TYPE_INT_ARGB;
			}
			bimage = new BufferedImage(image.getWidth(null),
					image.getHeight(null), type);
		}

		// Copy image to buffered image
		Graphics g = bimage.createGraphics();

		// Paint the image onto the buffered image
		g.drawImage(image, 0, 0, null);
		g.dispose();

		return bimage;
	}

	/**
	 * 验证图片对象的alpha值.
	 * 
	 * @param image
	 *            图片对象.
	 * @return 返回判断结果.
	 */
	private static boolean hasAlpha(Image image) {
		// If buffered image, the color model is readily available
		if (image instanceof BufferedImage) {
			BufferedImage bimage = (BufferedImage) image;
			return bimage.getColorModel().hasAlpha();
		}

		// Use a pixel grabber to retrieve the image's color model;
		// grabbing a single pixel is usually sufficient
		PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
		try {
			// Only the color model is wanted, so grabbing one pixel at 0,0 is enough.
			pg.grabPixels();
		} catch (InterruptedException exp) {
			FRContext.getFRContext().getLogger().log(
					java.util.logging.Level.WARNING, exp.getMessage());
		}

		// Get the image's color model
		ColorModel cm = pg.getColorModel();
		return cm.hasAlpha();
	}

	/**
	 * 将ColumnRow转换为Excel中的单元格名.
	 * <p/>
	 * 
	 * 
	 * @param columnRow
	 *            列号行号对象.
	 * @return 单元格名, 例如 A10
	 */
	public static String convertColumnRowToCellString(ColumnRow columnRow) {
		if (columnRow == null) {
			return "";
		}
		// The +1 turns zero-based indices into the one-based spreadsheet form: column 0, row 9
		// become 1 and 10, giving a name like A10. A null input gives an empty string.
		return BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1)
				+ (columnRow.getRow() + 1);
	}

	/**
	 * 转换字符串型的单元格为ColumnRow
	 * <p/>
	 * 
	 * 
	 * @param columnRowString
	 *            字符串类型的单元格地址 like A10.
	 * @return 转换后的列号行号对象.
	 */
	public static ColumnRow convertCellStringToColumnRow(String columnRowString) {
		// (-1, -1) marks an address that could not be parsed. It is returned for null and for any
		// string that is not letters followed by digits.
		ColumnRow columnRow = new ColumnRow(-1, -1);
		if (columnRowString == null) {
			return columnRow;
		}

		columnRowString = columnRowString.trim();
		// Checked after trimming, so " AA12 " and "b7" pass while "12A" and "A1B" do not.
		if (!columnRowString.matches("[a-zA-Z]+\\d+")) {
			return columnRow;
		}
		try {
			// Letters and digits are separated and both shifted to zero-based, so "A10" gives row
			// 9. A row number too large for int makes parseInt fail after the column was set,
			// leaving a valid column with row -1.
			columnRow.setColumn(BaseCoreUtils.convertABCToInt(columnRowString
					.replaceAll("\\d", "")) - 1);
			columnRow.setRow(Integer.parseInt(columnRowString.replaceAll(
					"[a-zA-Z]", "")) - 1);
		} catch (java.lang.NumberFormatException numberFormatException) {
			// 格式转换错误
		}
		return columnRow;
	}

	/**
	 * 获取系统资源.
	 * <p/>
	 * 
	 * 
	 * @param path
	 *            系统资源路径, like /layout/1.rpt.
	 * @return 返回系统资源流.
	 */
	public static InputStream readResource(String path) {
		try {
			// A null or empty path yields null rather than an exception.
			if (path == null || path.length() <= 0) {
				return null;
			} else {
				InputStream input;
				// Always resolved from the classpath root, so "layout/1.rpt" and "/layout/1.rpt"
				// find the same resource.
				if (path.startsWith("/")) {
					input = Utils.class.getResourceAsStream(path);
				} else {
					input = Utils.class.getResourceAsStream("/" + path);
				}
				if (input != null) {
					return input;
				}
				// 都读不到资源,则当作普通文件处理.
				File file = new File(path);
				// The fallback path is taken relative to the working directory. A missing file
				// gives null, not an error.
				if (!file.exists()) {
					return null;
				}
				return new FileInputStream(path);
			}
		} catch (SecurityException exp) {
			// Security and I/O failures are rethrown unchecked, so a null return always means "not
			// found".
			throw new RuntimeException(exp);
		} catch (IOException exp) {
			throw new RuntimeException(exp);
		}
	}
}
