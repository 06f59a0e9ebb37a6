/*
 * Opens a URL or mail link in an external program by starting an operating-system process.
 * displayURL launches a fixed browser command on Windows and a remote-open command elsewhere. If
 * launching throws IOException, it falls back to displayURL2, which asks the user for a browser
 * path and stores a working one in GUIEnv under "url.browser". displayEmail uses the Windows
 * shell's start command; on any other system, or when that launch fails, it passes the link to
 * displayURL.
 */
package bof.complexreport.util;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class Browser {
    
    public Browser() {
    }
    
    public static void displayURL(String url) {        
        try {
            if(OperatingSystem.isWindows()) {
                // Only an IOException from exec reaches the fallback; a command that starts and
                // then fails on its own is not noticed here.
                Runtime.getRuntime().exec("c:\\program files\\internet explorer\\iexplore.exe \"" + url +"\"");
            } else {
                Runtime.getRuntime().exec("netscape -remote openURL(" + url + ")");
            }
        } catch(IOException x) {
            displayURL2(url);
        }        
    }
    
    public static void displayEmail(String url) {
        try {
            String[] cmd = null;
            if(OperatingSystem.isWindows()) {
                // The empty quoted argument takes start's window-title slot, so the quoted link is
                // read as the target; inner double quotes become %22 so the link cannot end its
                // own quoting.
                cmd = new String[] {
                    "CMD", "/C", "start", "\"\"", "\"" + url.replaceAll("\"", "%22") + "\""
                };
            } else {
                // Throwing here sends non-Windows systems down the same displayURL fallback as a
                // failed launch.
                throw new IOException("Only windows can use 'CMD' command!");
            }
            Runtime.getRuntime().exec(cmd);
        } catch(IOException x) {
            displayURL(url);
        }
    }
    
    private static void displayURL2(String url) {
        String browser = GUIEnv.getProperty("url.browser");                
        boolean isSearch = true;        
        boolean executefailed = false;
        // The loop ends when a launch succeeds or the user declines the prompts. Each failed
        // launch clears browser and sets executefailed, so the next round prompts again with the
        // error line prefixed.
        while(isSearch) {
            isSearch = false;
            // A path saved by an earlier successful launch skips both prompts.
            if(browser==null) {
                File browserFile = new File("c:\\program files\\internet explorer\\iexplore.exe");
                if(browserFile.exists()) {
                    int returnVal = JOptionPane.showConfirmDialog(
                        null
                        , (executefailed?"The file you selected not exists or not a browser.\n":"")                            
                            + "Microsoft Internet Explorer was found on your computer,\n"
                            + "do you want to selected it as the default Browser?"
                        , "Browser"
                        , JOptionPane.OK_CANCEL_OPTION
                    );
                    if(returnVal==JOptionPane.OK_OPTION) {
                        browser = browserFile.getAbsolutePath();                       
                    }                                        
                }
                if(browser==null) {
                    int returnVal = JOptionPane.showConfirmDialog(
                        null
                        , (executefailed?"The file you selected not exists or not a browser.\n":"")                                        
                            + "You need to select the location of the Browser,\n"
                            + "do you want to select it now?" 
                        , "Browser"
                        , JOptionPane.OK_CANCEL_OPTION
                    );
                    if(returnVal==JOptionPane.OK_OPTION) {
                        JFileChooser fileChooser = new JFileChooser();        
                        if(fileChooser.showOpenDialog(null)== JFileChooser.APPROVE_OPTION) {
                            try {
                                browser = fileChooser.getSelectedFile().getAbsolutePath();
                            } catch(Exception exp) {}                        
                        }
                    }
                }
            }        
            if(browser!=null) {
                try {
                    executefailed = false;
                    Runtime.getRuntime().exec(browser+" \""+url +"\"");
                    // The path is saved only after exec returns without an exception, so a path
                    // that cannot be launched is never stored.
                    GUIEnv.setProperty("url.browser", browser);
                    GUIEnv.save();
                } catch(Exception exp) {
                    isSearch = true;
                    executefailed = true;
                    browser = null;
                }    
            }
        }
    }    
}
