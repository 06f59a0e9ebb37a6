/*
 * Converts AWT images to and from bytes, four per pixel in red, green, blue, alpha order, and
 * writes byte arrays into XML as deflated, Ascii85-encoded, escaped text in a CDATA section.
 * writeImage wraps that text in an Image element with width and height attributes. readImage reads
 * those attributes and gets the bytes back through readByteArray to rebuild the pixels.
 * encodeImage and decodeImage do the same pixel conversion without XML.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.util.Utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Element;

public class ObjectXML
{
	//主要编码,解码图像等对象的函数,将对象编码为XML,或者将XML解码为对象.

	public static void writeImage(PrintWriter out,Image image) {
		if (image==null)
			return;
		GraphHelper.waitForImage(image);
		int w=image.getWidth(null);
		int h=image.getHeight(null);
		out.println("<Image width=\""+w+"\""+" height=\""+h+"\">");
		int []pixels=Utils.grabImagePixelsArray(image,w,h);
		ByteArrayOutputStream baOut=new ByteArrayOutputStream();
		for (int i=0;i<pixels.length;i++) {
			int n=pixels[i];
			// Splits the packed ARGB int into R, G, B, then A. For example, 0x80FF2010 writes
			// 0xFF, 0x20, 0x10, 0x80, and readImage reads the bytes back in that order.
			baOut.write((byte)((n&0x00FF0000)>>16));
			baOut.write((byte)((n&0x0000FF00)>>8));
			baOut.write((byte)((n&0x000000FF)));
			baOut.write((byte)((n&0xFF000000)>>24));
		}
		byte []imageByteArray=baOut.toByteArray();
		writeByteArray(out,imageByteArray);
		out.println("</Image>");
	}

	public static Image readImage(Element tag) {
		return readImage(tag,readByteArray(tag));
	}
	public static Image readImage(Element tag,byte [] bufByteArray) {
		int width=0,height=0;
		String tmpVal=null;
		if ((tmpVal=BaseUtils.getAttrValue(tag,"width"))!=null)
			width=Integer.parseInt(tmpVal);
		if ((tmpVal=BaseUtils.getAttrValue(tag,"height"))!=null)
			height=Integer.parseInt(tmpVal);
		// Rejects negative sizes, or more pixels than the data holds, before allocating. If an
		// attribute is missing, that dimension stays 0 and the image is empty.
		checkImageSize(width,height,bufByteArray);
		int[] pix=new int[width*height];
		int	r,g,b,alpha;
		int di=0,si=0;
		for (int i=0;i<height;i++)
			for (int j=0;j<width;j++) {
				r=(bufByteArray[si++]&0xff);
				g=(bufByteArray[si++]&0xff);
				b=(bufByteArray[si++]&0xff);
				alpha=(bufByteArray[si++]&0xff);
				pix[di++]=((alpha<<24)
					|(r<<16)
					|(g<<8)
					|b);
			}
		return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width,height,pix,0,width));
	}

	public static byte[] encodeImage(Image image) {
		GraphHelper.waitForImage(image);
		int w=image.getWidth(null);
		int h=image.getHeight(null);
		int []pixels=Utils.grabImagePixelsArray(image,w,h);
		ByteArrayOutputStream baOut=new ByteArrayOutputStream();
		for (int i=0;i<pixels.length;i++) {
			int n=pixels[i];
			baOut.write((byte)((n&0x00FF0000)>>16));
			baOut.write((byte)((n&0x0000FF00)>>8));
			baOut.write((byte)((n&0x000000FF)));
			baOut.write((byte)((n&0xFF000000)>>24));
		}
		return baOut.toByteArray();
	}
	public static Image decodeImage(int width,int height,byte[] imageByteArray) {
		checkImageSize(width,height,imageByteArray);
		int[] pix=new int[width*height];
		int	r,g,b,alpha;
		int di=0,si=0;
		for (int i=0;i<height;i++)
			for (int j=0;j<width;j++) {
				r=(imageByteArray[si++]&0xff);
				g=(imageByteArray[si++]&0xff);
				b=(imageByteArray[si++]&0xff);
				alpha=(imageByteArray[si++]&0xff);
				pix[di++]=((alpha<<24)
					|(r<<16)
					|(g<<8)
					|b);
			}
		return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width,height,pix,0,width));
	}

	private static void checkImageSize(int width,int height,byte[] data) {
		long available=data==null?0:data.length;
		// The long product cannot overflow int. For example, 10x10 needs at least 400 bytes, and
		// null data counts as 0 bytes.
		if (width<0||height<0||(long)width*height>available/4)
			throw new IllegalArgumentException("Image size "+width+"x"+height+" does not match pixel data");
	}

	public static void writeByteArray(PrintWriter out,byte []byteArray) {
		out.print("<![CDATA[");
		String cstr=XMLEncodeUtil.encodeSpecialXMLString(new String(XMLEncodeUtil.encodeAscii85(XMLEncodeUtil.zipDeflate(byteArray))));
		// Emits the text in lines of at most 100 characters; readByteArray removes these line
		// breaks again.
		for (int i=0;i<cstr.length();i+=100) {
			String s=cstr.substring(i,i+Math.min(cstr.length()-i,100));
			out.println(s);
		}
		out.println("]]>");
	}

	public static byte[] readByteArray(Element tag) {
		String tmpVal=BaseUtils.getElementValue(tag);
		// Reverses writeByteArray's steps in opposite order: it drops the line breaks, undoes the
		// XML escaping, then decodes Ascii85 and inflates.
		tmpVal=XMLEncodeUtil.decodeSpecialXMLString(Utils.replaceAllString(tmpVal,"\n",""));
		ByteArrayOutputStream baOut=new ByteArrayOutputStream();
		for (int i=0;i<tmpVal.length();i++) {
			char c=tmpVal.charAt(i);
			if (!Character.isWhitespace(c))
				baOut.write((byte)c);
		}
		return XMLEncodeUtil.zipInflate(XMLEncodeUtil.decodeAscii85(baOut.toByteArray()));
	}
}
