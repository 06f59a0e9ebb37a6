package bof.complexreport.base;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Painter
 * 
 */
public interface Painter extends Cloneable, Serializable {
	/**
	 * paint
	 * 
	 * @param g
	 *            Graphics
	 * @param width
	 *            double
	 * @param height
	 *            double
	 * @param style
	 *            Style
	 */
	public void paint(Graphics g, double width, double height, Style style);

	/**
	 * readXML
	 * 
	 * @param element
	 *            Element
	 */
	public void readXML(Element element);

	/**
	 * writeXML
	 * 
	 * @param writer
	 *            PrintWriter
	 */
	public void writeXML(PrintWriter writer);

	/**
	 * clone
	 * 
	 * @return Object
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException;
}
