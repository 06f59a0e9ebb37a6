package bof.complexreport.report.hyperlink;

import bof.complexreport.base.XMLable;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the interface defined a hyperlink. You can implements it for adding a
 * new hyperlink type.
 * 
 */
public interface Hyperlink extends XMLable {
	/**
	 * Returns the target type of the hyperlink.
	 * 
	 * @return Target Frame's name
	 */
	public String getTargetFrame();

	/**
	 * Create the hyperlink's url
	 * 
	 * @param req
	 *            Servlet environment
	 * 
	 * @return hyperlink's url
	 */
	public String createURL(HttpServletRequest req);

	/**
	 * Returns the features(width,height and so on) of the opened window.
	 * 
	 * @return the features(width,height and so on) of the opened window.
	 */
	public String getFeatures();

	/**
	 * Returns clone of the hyperlink.
	 * 
	 * @return clone of the hyperlink.
	 */
	public Object clone() throws CloneNotSupportedException;
}
