/*
 * Starts the report designer desktop application. It sets up logging, design constants, the look
 * and feel, Swing locale defaults and one common UI font. It then logs in either interactively or
 * automatically from command-line arguments. After a successful login it trims the server URL and
 * either runs an update and exits with status 2, or opens the designer frame and records a login
 * operation on the server. A failed login exits with status 1.
 */
package bof.complexreport.start;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFrame;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.LoginArgument;
import com.galtanor.managereport.LoginDialog;
import com.galtanor.managereport.util.DesignerReportOperationType;
import com.galtanor.update.Updater;

import java.awt.Font;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.apache.log4j.PropertyConfigurator;

public class Designer {
    public static void main(String[] args) {
        LoginArgument loginArg = null;
        // At least three arguments with a non-empty first one switch to automatic login; otherwise
        // the login dialog is used interactively.
        if (args.length >= 3 && !StringUtil.isNullOrEmpty(args[0])) {
            loginArg = new LoginArgument(args[0], args[1], args[2]);
        }
        PropertyConfigurator.configure(Designer.class.getResource("/log4j.properties"));

        DesignConstants.init();
        LoginDialog loginDialog = new LoginDialog();
        if (loginArg != null) {
            loginDialog.setLoginArgument(loginArg);
            // The dialog stays hidden when arguments were supplied, because autoLogin is used
            // below instead of login.
            loginDialog.setVisible(false);
            System.out.println(loginArg.toString());

        }
        try {

            // A failure to load this look and feel is only printed, and startup continues with the
            // current one.
            UIManager.setLookAndFeel("org.fife.plaf.Office2003.Office2003LookAndFeel");
        } catch (Exception evt) {
            evt.printStackTrace();
        }
        FRFont guiFRFont = null;
        FRContext frContext = FRContext.getFRContext();
        Locale locale = frContext.getLocale();
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            guiFRFont = new FRFont("SimSun", Font.PLAIN, 12);
        } else if (Locale.TRADITIONAL_CHINESE.equals(locale) || Locale.JAPANESE.equals(locale) || Locale.JAPAN.equals(locale) || Locale.KOREAN.equals(locale) || Locale.KOREA.equals(locale)) {
            guiFRFont = new FRFont("Dialog", Font.PLAIN, 12);
        } else {
            guiFRFont = new FRFont("Tahoma", Font.PLAIN, 12);
        }
        JOptionPane.setDefaultLocale(frContext.getLocale());
        JFileChooser.setDefaultLocale(frContext.getLocale());
        JColorChooser.setDefaultLocale(frContext.getLocale());
        // Keys are collected first and replaced in a second loop, so UIDefaults is not modified
        // while its keys are being enumerated.
        Set<Object> keys = new HashSet();
        UIDefaults uiDefaults = UIManager.getDefaults();
        Enumeration enumeration = uiDefaults.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            Object val = uiDefaults.get(key);
            if (val instanceof Font) {
                keys.add(key);
            }
        }
        // Every UI default whose value is a Font gets this same plain 12-point font, whatever
        // locale was detected above.
        Font defaultFont = new Font("宋体", Font.PLAIN, 12);
        for (Object key : keys) {
            uiDefaults.put(key, defaultFont);
        }
        boolean logined = false;
        if (loginArg == null) {
            logined = loginDialog.login();
        } else {
            logined = loginDialog.autoLogin();
        }
        // With arguments, the user name comes from the login argument rather than from the dialog.
        String userName = null;
        if (loginArg != null) {
            userName = loginArg.getName();
        } else {
            userName = loginDialog.getUserName();
        }
        if (logined) {
            //获取服务器url
            String url = FreeReportConnector.getInstance().getServerURL();
            // Trailing slashes are removed before the suffix check. A URL ending in "/vision/"
            // first loses its final slash, then seven characters: the word and the slash before
            // it.
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            if (url.endsWith("vision")) {
                url = url.substring(0, url.length() - 7);
            }
            //判断是否需要更新
            if (Updater.getInstance().needUpdate(url)) {
                loginDialog.showUpdateProgress();
                //更新
                Updater.getInstance().executeUpdater(url);
                //关闭系统
                loginDialog.dispose();
                // Status 2 follows an update, and the operation log below is not reached on this
                // path.
                System.exit(2);
            } else {
                // The frame is created and given the user name before the login dialog is
                // disposed.
                DesignerFrame frame = new DesignerFrame(null);
                frame.setUserName(userName);
                loginDialog.setVisible(false);
                loginDialog.dispose();
            }
            //日志
            FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "addOperationLog",
                    new String[]{userName, userName, DesignerReportOperationType.LOGIN_DESIGNER.getMsg(), "Server:" + url, ""}, String.class);
        } else {
            // Status 1 means the login did not succeed.
            System.exit(1);
        }
    }
}
