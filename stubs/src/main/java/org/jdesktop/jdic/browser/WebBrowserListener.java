// Stand-in for org.jdesktop.jdic.browser.WebBrowserListener of the JDIC native browser library:
// what a listener of the Swing WebBrowser stand-in is told.
package org.jdesktop.jdic.browser;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {

	void initializationCompleted(WebBrowserEvent event);

	void downloadStarted(WebBrowserEvent event);

	void downloadCompleted(WebBrowserEvent event);

	void downloadProgress(WebBrowserEvent event);

	void downloadError(WebBrowserEvent event);

	void documentCompleted(WebBrowserEvent event);

	void titleChange(WebBrowserEvent event);

	void statusTextChange(WebBrowserEvent event);

	void windowClose(WebBrowserEvent event);
}
