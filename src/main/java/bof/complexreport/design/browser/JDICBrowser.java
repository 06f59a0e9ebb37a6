/*
 * A Swing panel that embeds a JDIC WebBrowser under a toolbar with back, forward, refresh and stop
 * buttons, an address field and a GO button. Button and field actions go through small inner
 * adapter classes to package-private handler methods. These either call the browser's navigation
 * methods or read the address field and pass its text to loadURL. loadURL turns that text into a
 * URL and hands it to the browser. A listener on download completion then writes the browser's
 * history state and current URL back into the buttons and the address field.
 */
package bof.complexreport.design.browser;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

public class JDICBrowser  extends JPanel{
    /**
     * Back and forward are kept as fields because the download listener changes their enabled
     * state after each page; refresh and stop stay local since nothing touches them after setup.
     */
    private JButton backButton;
    private JButton forwardButton;
    /**
     * Shared both ways: the no-argument loadURL reads it, and the download listener overwrites it
     * with the page actually loaded.
     */
    private JTextField addressTextField;
    
    /**
     * Created once in the constructor and exposed through getWebBrowser, so callers can drive the
     * same instance the buttons control.
     */
    private WebBrowser webBrowser;
    
    public JDICBrowser(){
        // "North" puts the toolbar above the browser, which always takes the centre.
        this("North");
    }
    
    /**
     * borderPos is passed unchanged as the BorderLayout constraint for the toolbar.
     */
    public JDICBrowser(String borderPos) {
        setLayout(LayoutFactory.createBorderLayout());
        
        JToolBar toolbar = new JToolBar();
        add(toolbar, borderPos);
        // Inside the toolbar the navigation group sits WEST, the address field takes CENTER so it
        // stretches with the width, and GO sits EAST, with a 2-pixel horizontal gap.
        toolbar.setLayout(new BorderLayout(2, 0));
        
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        
        
        // A nested toolbar keeps the four navigation buttons together in the single WEST slot.
        JToolBar leftControlPane = new JToolBar();
        toolbar.add(leftControlPane, BorderLayout.WEST);
        leftControlPane.setFloatable(false);
        leftControlPane.setRollover(true);
        
        backButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/browser/back.png"));
        backButton.setToolTipText("Back");
        forwardButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/browser/forward.png"));
        JButton refreshButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/browser/reload.png"));
        JButton stopButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/browser/stop.png"));
        leftControlPane.add(backButton);
        leftControlPane.add(forwardButton);
        leftControlPane.add(refreshButton);
        leftControlPane.add(stopButton);
        
        // Back and forward start disabled because there is no history yet; only the
        // downloadCompleted handler turns them on.
        backButton.setEnabled(false);
        backButton.addActionListener(new Browser_jBackButton_actionAdapter(this));
        
        forwardButton.setEnabled(false);
        forwardButton.addActionListener(new Browser_jForwardButton_actionAdapter(this));
        
        // Refresh and stop stay enabled for the panel's whole life.
        refreshButton.setEnabled(true);
        refreshButton.addActionListener(new Browser_jRefreshButton_actionAdapter(this));
        
        stopButton.setVerifyInputWhenFocusTarget(true);
        stopButton.setEnabled(true);
        stopButton.addActionListener(new Browser_jStopButton_actionAdapter(this));
        
        addressTextField = new JTextField();
        addressTextField.addActionListener(new Browser_jAddressTextField_actionAdapter(this));
        toolbar.add(addressTextField, BorderLayout.CENTER);
        
        JButton goButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/browser/go.png"));
        
        toolbar.add(goButton, BorderLayout.EAST);
        goButton.setText("GO");
        goButton.addActionListener(new Browser_jGoButton_actionAdapter(this));
        
        webBrowser = new WebBrowser();
        add(webBrowser, "Center");
        
        // This listen for the event of page loaded and update the
        // navigation buttons and address field
        webBrowser.addWebBrowserListener(new WebBrowserListener() {
            public void initializationCompleted(WebBrowserEvent event) {
            }

            public void downloadStarted(WebBrowserEvent event) {
            }

            // Runs after each download so the buttons match the browser's history. If getURL gives
            // null, the field keeps whatever text it had.
            public void downloadCompleted(WebBrowserEvent event) {
                backButton.setEnabled(webBrowser.isBackEnabled());
                forwardButton.setEnabled(webBrowser.isForwardEnabled());

                URL currentUrl = webBrowser.getURL();
                if (currentUrl != null) {
                    addressTextField.setText(currentUrl.toString());
                }
            }

            public void downloadProgress(WebBrowserEvent event) {
            }

            public void downloadError(WebBrowserEvent event) {
            }

            public void documentCompleted(WebBrowserEvent event) {
            }

            public void titleChange(WebBrowserEvent event) {
            }

            public void statusTextChange(WebBrowserEvent event) {
            }

            public void windowClose(WebBrowserEvent event) {
            }
        });
    }

    public WebBrowser getWebBrowser() {
        return webBrowser;
    }

    /**
     * A null argument only shows a warning and leaves the current page loaded. Otherwise a local
     * path is tried first, then a URL, and any text that still cannot be parsed ends in a warning
     * instead of a page load.
     */
    public void loadURL(String urlText) {
        if (urlText == null) {
            JOptionPane.showMessageDialog(this,
                            "The given URL is NULL:",
                            "Warning",
                            JOptionPane.WARNING_MESSAGE);
                    
        }else {
            URL curUrl = null;
            try {
                // For local file, convert string to File URL Object.
                File[] roots = File.listRoots();
                // Each file-system root is compared case-insensitively as a prefix. On Windows,
                // text starting with "c:\" matches the root "C:\". On Unix the only root is "/",
                // so any text starting with "/" is treated as a local file and turned into a file
                // URL.
                for (int i = 0; i < roots.length; i++) {
                    if (urlText.toLowerCase().startsWith(
                            roots[i].toString().toLowerCase())) {
                        File curLocalFile = new File(urlText);
                        curUrl = curLocalFile.toURL();
                        break;
                    }
                }
                
                // For non-local file, convert to a URL Object.
                if (curUrl == null) {
                    // Text that already carries a scheme parses here directly. Only text with no
                    // recognised scheme falls through to the prefix rules below.
                    try{
                        curUrl = new URL(urlText);
                    }catch(MalformedURLException e){
                        // To create a URL without the protocol prefix, we'll
                        // automatically assign one based on the user input.
                        // If input starts with "ftp.", we create an ftp
                        // url. If input starts with "gopher.", we create a
                        // gopher url. Otherwise,
                        // http url is default.

                        if (urlText.toLowerCase().startsWith("ftp.")) {
                            // If the prefixed text is still malformed, this second constructor
                            // throws past the inner catch and lands in the outer one.
                            curUrl = new URL("ftp://" + urlText);
                        }else if (urlText.toLowerCase().startsWith("gopher.")) {
                            curUrl = new URL("gopher://" + urlText);
                        }else{
                            curUrl = new URL("http://" + urlText);
                        }
                    }
                }
                
                // Finally, load the URL to the browser.
                webBrowser.setURL(curUrl);
                
            } catch (MalformedURLException mue) {
                // Reached when neither the raw nor the prefixed text forms a URL. The warning
                // echoes the text, and the browser keeps its current page because setURL was never
                // called.
                JOptionPane.showMessageDialog(this,
                        "The given URL is not valid:" + urlText,
                        "Warning",
                        JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    
    /**Load the URL text in the address text field.
     */
    void loadURL(){
        // Used by both the GO button and Enter in the address field, so both load exactly what is
        // typed.
        String urlText = addressTextField.getText();
        loadURL(urlText);
    }

    void jGoButton_actionPerformed(ActionEvent e) {
        loadURL();
    }

    void jAddressTextField_actionPerformed(ActionEvent e) {
        loadURL();
    }

    /**
     * The button is enabled only while the browser last reported back history.
     */
    void jBackButton_actionPerformed(ActionEvent e) {
        webBrowser.back();
    }

    void jForwardButton_actionPerformed(ActionEvent e) {
        webBrowser.forward();
    }

    void jRefreshButton_actionPerformed(ActionEvent e) {
        // Refresh and stop act on the browser directly without touching the address field; the
        // field updates only when a download completes.
        webBrowser.refresh();
    }

    void jStopButton_actionPerformed(ActionEvent e) {
        webBrowser.stop();
    }

    /**
     * Each adapter holds the panel and forwards actionPerformed to one handler method. Adding a
     * control means adding an adapter and a handler in the same way.
     */
    class Browser_jAddressTextField_actionAdapter implements java.awt.event.ActionListener {

        JDICBrowser adaptee;

        Browser_jAddressTextField_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jAddressTextField_actionPerformed(e);
        }
    }

    class Browser_jBackButton_actionAdapter implements
            java.awt.event.ActionListener {

        JDICBrowser adaptee;

        Browser_jBackButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jBackButton_actionPerformed(e);
        }
    }

    class Browser_jForwardButton_actionAdapter implements
            java.awt.event.ActionListener {

        JDICBrowser adaptee;

        Browser_jForwardButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jForwardButton_actionPerformed(e);
        }
    }

    class Browser_jRefreshButton_actionAdapter implements
            java.awt.event.ActionListener {

        JDICBrowser adaptee;

        Browser_jRefreshButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jRefreshButton_actionPerformed(e);
        }
    }

    class Browser_jStopButton_actionAdapter implements
            java.awt.event.ActionListener {

        JDICBrowser adaptee;

        Browser_jStopButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jStopButton_actionPerformed(e);
        }
    }

    class Browser_jGoButton_actionAdapter implements
            java.awt.event.ActionListener {

        JDICBrowser adaptee;

        Browser_jGoButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jGoButton_actionPerformed(e);
        }
    }
}
