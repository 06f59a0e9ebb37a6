// Stand-in for org.jdesktop.jdic.browser.WebBrowserEvent of the JDIC native browser library: an
// event of the Swing WebBrowser stand-in, whose source is the browser.
package org.jdesktop.jdic.browser;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject {

	/**
	 * Unlike the JDIC class, this event carries only its source browser, with no event id or data.
	 */
	public WebBrowserEvent(WebBrowser source) {
		super(source);
	}
}
