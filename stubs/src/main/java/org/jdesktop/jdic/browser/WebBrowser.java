// Stand-in for org.jdesktop.jdic.browser.WebBrowser of the JDIC native browser library: instead of
// embedding the system's browser, a plain Swing component that shows the page at a URL in a
// JEditorPane (HTML 3.2 / plain text), follows links, keeps a back/forward history, refreshes and
// stops, and tells its listeners when a download starts, completes or fails.
package org.jdesktop.jdic.browser;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

public class WebBrowser extends JPanel {

	private static final int STARTED = 0, COMPLETED = 1, ERROR = 2;

	private final JEditorPane editor = new JEditorPane();
	private final List<WebBrowserListener> listeners = new ArrayList<WebBrowserListener>();
	private final List<URL> history = new ArrayList<URL>();
	private int index = -1;
	/** Number of the current load; a load whose number is no longer current is dropped. */
	private int loadId;
	private volatile InputStream loading;

	public WebBrowser() {
		super(new BorderLayout());
		editor.setEditable(false);
		editor.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
					setURL(e.getURL());
			}
		});
		add(new JScrollPane(editor), BorderLayout.CENTER);
	}

	public void addWebBrowserListener(WebBrowserListener listener) {
		listeners.add(listener);
	}

	/** The URL of the page shown, or null before the first page has loaded. */
	public URL getURL() {
		return index < 0 ? null : history.get(index);
	}

	/** Loads url; once it has loaded it becomes the newest history entry. */
	public void setURL(URL url) {
		load(url, true, index + 1);
	}

	public boolean isBackEnabled() {
		return index > 0;
	}

	public boolean isForwardEnabled() {
		return index < history.size() - 1;
	}

	public void back() {
		if (isBackEnabled())
			load(history.get(index - 1), false, index - 1);
	}

	public void forward() {
		if (isForwardEnabled())
			load(history.get(index + 1), false, index + 1);
	}

	public void refresh() {
		if (index >= 0)
			load(history.get(index), false, index);
	}

	/** Drops the load under way, if any; the page shown stays. */
	public void stop() {
		loadId++;
		InputStream in = loading;
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				// the reading thread ends on the closed stream; its result is dropped anyway
			}
		}
	}

	private void load(final URL url, final boolean newEntry, final int target) {
		stop();
		final int id = loadId;
		fire(STARTED);
		new Thread("WebBrowser load " + url) {
			public void run() {
				EditorKit kit = null;
				Document doc = null;
				Exception error = null;
				try {
					URLConnection conn = url.openConnection();
					InputStream in = conn.getInputStream();
					loading = in;
					try {
						String type = conn.getContentType() == null ? "text/html" : conn.getContentType();
						String charset = "UTF-8";
						int at = type.toLowerCase().indexOf("charset=");
						if (at >= 0)
							charset = type.substring(at + 8).replace("\"", "").trim();
						kit = JEditorPane.createEditorKitForContentType(type.split(";")[0].trim());
						if (kit == null)
							kit = JEditorPane.createEditorKitForContentType("text/plain");
						doc = kit.createDefaultDocument();
						doc.putProperty(Document.StreamDescriptionProperty, url);
						doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
						if (doc instanceof HTMLDocument)
							((HTMLDocument) doc).setBase(url);
						kit.read(new InputStreamReader(in, charset), doc, 0);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					error = e;
				}
				final EditorKit loadedKit = kit;
				final Document loadedDoc = doc;
				final boolean failed = error != null;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (id != loadId)
							return;
						loading = null;
						if (failed) {
							fire(ERROR);
							return;
						}
						editor.setEditorKit(loadedKit);
						editor.setDocument(loadedDoc);
						editor.setCaretPosition(0);
						if (newEntry) {
							history.subList(target, history.size()).clear();
							history.add(url);
						}
						index = target;
						fire(COMPLETED);
					}
				});
			}
		}.start();
	}

	private void fire(int what) {
		WebBrowserEvent event = new WebBrowserEvent(this);
		for (WebBrowserListener l : new ArrayList<WebBrowserListener>(listeners)) {
			if (what == STARTED) {
				l.downloadStarted(event);
			} else if (what == ERROR) {
				l.downloadError(event);
			} else {
				l.downloadCompleted(event);
				l.documentCompleted(event);
				l.titleChange(event);
			}
		}
	}
}
