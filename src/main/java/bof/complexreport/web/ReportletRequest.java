/*
 * Declares a view of a reportlet request: named parameters and attributes held as Object values
 * that can be read, set, removed and listed, plus access to the underlying servlet request.
 */
package bof.complexreport.web;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * A wrapper interface for reportlet requests.
 * 
 */
public interface ReportletRequest {
	
    public Object getParameter(String name);

    public void setParameter(String name, Object value);

    public void removeParameter(String name);

    public Iterator getParameterNames();

    public Object getAttribute(String key);

    public Iterator getAttributeNames();

    public void setAttribute(String key, Object value);

    public void removeAttribute(String key);

	public HttpServletRequest getHttpServletRequest();
}
