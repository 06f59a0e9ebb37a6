package bof.complexreport.report.hyperlink;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * An abstract implementation of Hyperlink
 */
public abstract class AbstractHyperlink implements Hyperlink {
	/**
	 * Defaults to "_blank"; the one-argument constructors of subclasses replace it with an empty
	 * string.
	 */
	private String targetFrame = "_blank";
	private String features = "";

	/**
	 * Get the target of the hyperlink
	 * 
	 * @return Target's type(_blank , _self)
	 */
	public String getTargetFrame() {
		return targetFrame;
	}

	/**
	 * Set the target of the hyperlink
	 * 
	 * @param targetFrame
	 *            Target's type
	 */
	public void setTargetFrame(String targetFrame) {
		this.targetFrame = targetFrame;
	}

	/**
	 * Returns the features(width,height and so on) of the opened window.
	 * 
	 * @return the features(width,height and so on) of the opened window.
	 */
	public String getFeatures() {
		return this.features;
	}

	/**
	 * Sets the features(width,height and so on) of the opened window.
	 * 
	 * @param features
	 *            the features(width,height and so on) of the opened window.
	 */
	public void setFeatures(String features) {
		this.features = features;
	}

	/**
	 * Read the xml data.
	 * 
	 * @param element
	 *            XML data
	 */
	public void readXML(Element element) {
	}

	/**
	 * Output the object as xml data.
	 * 
	 * @param writer
	 *            XML output
	 */
	public void writeXML(PrintWriter writer) {
	}

	/**
	 * A shallow copy; subclasses holding mutable arrays copy them in their own clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
