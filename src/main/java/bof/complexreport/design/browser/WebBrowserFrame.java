/*
 * A top-level window that holds one JDICBrowser filling its content pane and passes loadURL
 * straight through to it. Its title comes from a localized text key. It opens at 800 by 600, is
 * passed to GUIUtils.centerWindow, and is disposed rather than hidden when closed.
 */
package bof.complexreport.design.browser;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class WebBrowserFrame extends JFrame{
    private JDICBrowser jdicBrowser;
    
    public WebBrowserFrame() {
        super(Inter.getLocText("PrintP-Print_Preview"));
        
        JPanel contentPane = new JPanel();
        setContentPane(contentPane);
        contentPane.setLayout(LayoutFactory.createBorderLayout());
        
        jdicBrowser = new JDICBrowser();
        contentPane.add(jdicBrowser, BorderLayout.CENTER);
        
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        
        setSize(800,600);
        GUIUtils.centerWindow(this);
    }
    
    public void loadURL(String urlText){
        jdicBrowser.loadURL(urlText);
    }
}
