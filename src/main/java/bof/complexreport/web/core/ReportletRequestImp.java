/*
 * Keeps a reportlet request's parameters and attributes in two separate hash maps, next to an
 * optional servlet request, so the same reportlet code can run with or without a web request.
 */
package bof.complexreport.web.core;

import bof.complexreport.web.ReportletRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Reportlet request holding its parameters and attributes in maps; the servlet request is
 * optional (null when a schedule runs the reportlet).
 */
public class ReportletRequestImp implements ReportletRequest {
	/**
	 * Null names and values are accepted, as HashMap allows them, so getParameter returns null
	 * both for a missing name and for a stored null.
	 */
	private Map parameterMap = new HashMap();
	private Map attributeMap = new HashMap();
	private HttpServletRequest httpServletRequest;

	public Object getParameter(String name) {
		return parameterMap.get(name);
	}

	public void setParameter(String name, Object value) {
		parameterMap.put(name, value);
	}

	public void removeParameter(String name) {
		parameterMap.remove(name);
	}

	/**
	 * The iterator runs over the map's live key set in no fixed order; removing through it removes
	 * the parameter, and changing the map during iteration fails fast.
	 */
	public Iterator getParameterNames() {
		return parameterMap.keySet().iterator();
	}

	public Object getAttribute(String key) {
		return attributeMap.get(key);
	}

	public Iterator getAttributeNames() {
		return attributeMap.keySet().iterator();
	}

	public void setAttribute(String key, Object value) {
		attributeMap.put(key, value);
	}

	public void removeAttribute(String key) {
		attributeMap.remove(key);
	}

	public HttpServletRequest getHttpServletRequest() {
		return httpServletRequest;
	}

	public void setHttpServletRequest(HttpServletRequest httpServletRequest) {
		this.httpServletRequest = httpServletRequest;
	}
}
