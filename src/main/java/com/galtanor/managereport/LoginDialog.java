/*
 * Shows an undecorated splash window that hosts a login form, checks the server, user and password
 * against a remote service, and reports the outcome to a thread blocked in login(). The
 * constructor paints the splash and shows the window. login() then builds the form and waits on
 * lock until a successful tryLogin() or dispose() notifies it. autoLogin() runs the same checks
 * from a LoginArgument without the form, and showUpdateProgress() swaps in an update splash with
 * an animated bar.
 */
package com.galtanor.managereport;

import bof.complexreport.base.AccountInfo;
import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.util.StringUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

public class LoginDialog extends JFrame {

	/**
	 * Set to true only by a fully successful tryLogin(); login() returns it, so closing the window
	 * first yields false.
	 */
	private boolean logined;

	private static final long serialVersionUID = 1L;

	private SpringLayout layout;

	private JPanel loginPanel;
	
	private JPanel updatePanel;
	
	private Timer timer;

	private JProgressBar bar;

	private JTextField userNameField;

	private JPasswordField passwordField;

	private JButton okBtn;

	private JButton cancleBtn;

	private JComboBox serverBox;
	

	/**
	 * Besides closing, stops the progress timer and wakes any thread blocked in login(), which
	 * then returns the current logined value.
	 */
	public void dispose(){
		super.dispose();
		if(timer!=null){
			timer.cancel();
		}
		synchronized(lock){
			lock.notify();
		}
	}
	/**
	 * Reflection offers both icon sizes where setIconImages exists; if the lookup or call fails,
	 * the catch falls back to the single logo image.
	 */
	public LoginDialog() {
		setTitle("业务报表设计器");
        try {
        	Method setIconImages = getClass().getMethod("setIconImages", new Class[]{List.class});
        	
        	
        	Image logoImage = BaseUtils.readImage("/bof/complexreport/cell/images/logo.png");
        	Image logo32Image = BaseUtils.readImage("/bof/complexreport/cell/images/logo_32.png");
        	
        	List<Image> images = new ArrayList<Image>();
        	images.add(logoImage);
        	images.add(logo32Image);
	        
	        setIconImages.invoke(this, images);
        } catch (Exception e) {
        	setIconImage(BaseUtils.readImage("/bof/complexreport/cell/images/logo.png"));
		}
		setUndecorated(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		loginPanel = new JPanel();
		setContentPane(loginPanel);
		layout = new SpringLayout();
		loginPanel.setLayout(layout);

		Icon slashIcon = BaseUtils
				.readIcon("/bof/complexreport/design/images/splash.png");
		JLabel label = new JLabel(slashIcon);
		label.setBounds(0, 0, slashIcon.getIconWidth(), slashIcon
				.getIconHeight());
		((JPanel) this.getContentPane()).setOpaque(false);
		// The content pane is non-opaque and the splash label sits on the lowest layer, so the
		// image shows behind the form added later; the frame is sized exactly to the image.
		this.getLayeredPane().setLayout(null);
		this.getLayeredPane().add(label, new Integer(Integer.MIN_VALUE));
		setSize(new Dimension(slashIcon.getIconWidth(), slashIcon
				.getIconHeight()));
		GUIUtils.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Cleared after a failed attempt so that the next action event from the server editor only
	 * re-arms it instead of calling tryLogin() again.
	 */
	private boolean continued = true;
	
	/**
	 * login() waits on this monitor; tryLogin() and dispose() notify it.
	 */
	private Object lock = new Object();

	private LoginInfoOperator loginInfoOper = new LoginInfoOperator();

	/**
	 * When set, supplies credentials for autoLogin() and takes priority in getUserName().
	 */
	private LoginArgument loginArgument;
	
	/**
	 * @return the loginArgument
	 */
	public LoginArgument getLoginArgument() {
		return loginArgument;
	}
	
	/**
	 * @param loginArgument the loginArgument to set
	 */
	public void setLoginArgument(LoginArgument loginArgument) {
		this.loginArgument = loginArgument;
	}

	/**
	 * 对话框呈现，此方法不会立即返回。
	 * @return boolean
	 */
	public boolean login() {
		synchronized(lock){
			initLoginForm();
			try {
				lock.wait();
			} catch (InterruptedException e) {
			}
			return logined;
		}
	}
	
	/**
	 * Pins the inputs and buttons by offsets from the panel's west and north edges: inputs span x
	 * 200 to 350 at y 122, 152 and 180, and the buttons sit at y 216. Enter in any input and the
	 * login button all lead to tryLogin().
	 */
	private void initLoginForm() {
		KeyListener loginKeyListener = new KeyListener() {

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					tryLogin();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		};

		Container contentPane = loginPanel;
		userNameField = new JTextField();
		contentPane.add(userNameField);
		layout.putConstraint(SpringLayout.EAST, userNameField, 350,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.WEST, userNameField, 200,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, userNameField, 122,
				SpringLayout.NORTH, contentPane);
		userNameField.addKeyListener(loginKeyListener);
		String saveUserName = loginInfoOper.getUserName();
		if(saveUserName!=null&&saveUserName.length()>0){
			userNameField.setText(saveUserName);
		}

		passwordField = new JPasswordField();
		contentPane.add(passwordField);
		layout.putConstraint(SpringLayout.EAST, passwordField, 350,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.WEST, passwordField, 200,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, passwordField, 152,
				SpringLayout.NORTH, contentPane);
		passwordField.addKeyListener(loginKeyListener);

		// Reports at least its preferred width from getSize() except while laying out, so callers
		// such as the popup can size to the longest entry while the box keeps its 150-pixel
		// laid-out width.
		serverBox = new JComboBox(){
			private boolean layingOut = false;
			public void doLayout() {
				try {
					layingOut = true;
					super.doLayout();
				} finally {
					layingOut = false;
				}
			}

			public Dimension getSize() {
				Dimension dim = super.getSize();
				if (!layingOut)dim.width = Math.max(dim.width, getPreferredSize().width);
				return dim;
			}
		};
		contentPane.add(serverBox);
		layout.putConstraint(SpringLayout.EAST, serverBox, 350,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.WEST, serverBox, 200,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, serverBox, 180,
				SpringLayout.NORTH, contentPane);
		serverBox.setEditable(true);
		

		okBtn = new JButton("登录");
		contentPane.add(okBtn);
		layout.putConstraint(SpringLayout.EAST, okBtn, 263,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.WEST, okBtn, 200,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, okBtn, 216,
				SpringLayout.NORTH, contentPane);
		okBtn.setMargin(new Insets(0,0,0,0));
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryLogin();
			}
		});

		cancleBtn = new JButton("取消");
		contentPane.add(cancleBtn);
		layout.putConstraint(SpringLayout.EAST, cancleBtn, 350,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.WEST, cancleBtn, 287,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, cancleBtn, 216,
				SpringLayout.NORTH, contentPane);
		cancleBtn.setMargin(new Insets(0,0,0,0));
		cancleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel ends the whole process with status 1, so login() never returns in that
				// case.
				System.exit(1);
			}
		});
		
		// This call must precede any addServerItem() call, since it fills the list that method
		// checks; the last-used server comes first, and an empty history gets one default entry.
		ArrayList<String> svlist =loginInfoOper.getServerList();
		for (String item:svlist) {
			serverBox.addItem(item);
		}
		if(svlist.size()==0){
			serverBox.addItem("localhost:8080/bioffice");
		}
		serverBox.setPopupVisible(true);
		serverBox.setPopupVisible(false);
		serverBox.requestFocus(false);

		// Deferred until pending events are processed; focus goes to the password when a user name
		// was prefilled, otherwise to the user field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if ((userNameField.getText() != null)
						&& (userNameField.getText().length() != 0)) {
					passwordField.requestFocus();
				} else {
					userNameField.requestFocus();
				}
			}
		});

		serverBox.getEditor().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(continued){
					tryLogin();
				}
				continued = true;
			}
		});
	}

	/**
	 * Returns null when there is neither a login argument nor a built form.
	 */
	public String getUserName(){
		if(loginArgument!=null){
			return loginArgument.getName();
		}else if(userNameField!=null){
			return userNameField.getText();
		}else{
			return null;
		}
	}
	
	/**
	 * Reads the server from the combo editor, so typed text counts. The server is checked after
	 * trimming, the user name untrimmed, and the password may be empty.
	 */
	protected void tryLogin() {
		continued = true;
		String server = serverBox.getEditor().getItem().toString();
		String user = userNameField.getText();
		String password = new String(passwordField.getPassword());

		if (server.trim().length() == 0) {
			JOptionPane.showMessageDialog(LoginDialog.this, "请输入服务器地址");
			return;
		}
		if (user.length() == 0) {
			JOptionPane.showMessageDialog(LoginDialog.this, "请输入用户名");
			return;
		}

		// Controls stay disabled during the blocking login call and are re-enabled only on
		// failure.
		okBtn.setText("登录中……");
		okBtn.setEnabled(false);
		cancleBtn.setEnabled(false);
		userNameField.setEnabled(false);
		passwordField.setEnabled(false);
		serverBox.setEnabled(false);
		validate();

		// loginForMsg() yields the literal yes on success; any other string is shown as the
		// failure reason.
		String loginInfo = FreeReportConnector.getInstance().loginForMsg(server, user, password);

		if (loginInfo.equals("yes")) {
			FreeReportConnector conn = FreeReportConnector.getInstance();
			// Success still needs both the CREATEBIZREPORT right and one of two licenses; when
			// both are missing, the license message is the one shown.
			boolean acc = conn.remoteInvoke("UserService",
					"isCurUserFuncTypeAccessible", new String[] { "CREATEBIZREPORT" }, boolean.class).booleanValue();
			AccountInfo info = conn.remoteInvoke("UserService", "getMyAccountInfo",
					new Object[] {}, AccountInfo.class);
			boolean hasLicenses = info.getLicenses().contains("MetricReport") 
			|| info.getLicenses().contains("ComplexReport");
			if ((!hasLicenses) || (!acc)) {
				conn.close();
				if (!hasLicenses) {
					JOptionPane.showMessageDialog(this, "License验证失败。", "登录失败", JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this, "你没有制表权限，拒绝登录报表设计器。", "登录失败",JOptionPane.ERROR_MESSAGE);
				}
				okBtn.setText("登录");
				okBtn.setEnabled(true);
				cancleBtn.setEnabled(true);
				userNameField.setEnabled(true);
				passwordField.setEnabled(true);
				serverBox.setEnabled(true);
				continued = false;
				return;
			}
			logined = true;
			// Marks the server as last used and remembers the user, writes the XML file, and only
			// then wakes login().
			loginInfoOper.addServerItem(server);
			loginInfoOper.setUserName(user);
			loginInfoOper.buildXmlFile();
			synchronized(lock){
				lock.notify();
			}
		} else {
			JOptionPane.showMessageDialog(LoginDialog.this, loginInfo, "登录失败",
					JOptionPane.ERROR_MESSAGE);
			okBtn.setText("登录");
			okBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
			userNameField.setEnabled(true);
			passwordField.setEnabled(true);
			serverBox.setEnabled(true);
			continued = false;
		}
	}
	
	/**
	 * removeAll() clears the layered pane first, and setContentPane() then installs updatePanel
	 * there, so the login panel is gone and only the bar shows over the update image.
	 */
	public void showUpdateProgress(){
		Icon slashIcon = BaseUtils
				.readIcon("/bof/complexreport/design/images/splash_update.png");
		JLabel label = new JLabel(slashIcon);
		label.setBounds(0, 0, slashIcon.getIconWidth(), slashIcon
				.getIconHeight());
		((JPanel) this.getContentPane()).setOpaque(false);
		this.getLayeredPane().setLayout(null);
		this.getLayeredPane().removeAll();
		this.getLayeredPane().add(label, new Integer(Integer.MIN_VALUE));
		setSize(new Dimension(slashIcon.getIconWidth(), slashIcon
				.getIconHeight()));
		GUIUtils.centerWindow(this);
		setVisible(true);

		updatePanel = new JPanel();
		updatePanel.setOpaque(false);
		setContentPane(updatePanel);
		SpringLayout updateLayout = new SpringLayout();
		updatePanel.setLayout(updateLayout);

		bar = new JProgressBar();
		updatePanel.add(bar);
		updateLayout.putConstraint(SpringLayout.EAST, bar, 300,
				SpringLayout.WEST, updatePanel);
		updateLayout.putConstraint(SpringLayout.WEST, bar, 200,
				SpringLayout.WEST, updatePanel);
		updateLayout.putConstraint(SpringLayout.NORTH, bar, 122,
				SpringLayout.NORTH, updatePanel);
		updateLayout.putConstraint(SpringLayout.SOUTH, bar, 142,
				SpringLayout.NORTH, updatePanel);

		// The timer thread fires every 200 ms, adding 20 modulo the maximum; with the default
		// maximum of 100 the bar cycles 20, 40, 60, 80, 0 once per second.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				bar.setValue((bar.getValue()+20)%bar.getMaximum());
				validate();
			}
		}, 0, 200);
		validate();
	}

	/**
	 * Returns false with no argument, a blank server, a rejected login, or a missing right or
	 * license. Unlike tryLogin() it shows a fixed failure message, sets no logined flag, stores
	 * nothing and wakes no waiter.
	 */
	public boolean autoLogin(){
		if(loginArgument!=null){
			String server = loginArgument.getServerURL();
			String user = loginArgument.getName();
			String password = loginArgument.getPassword();
			
			if (StringUtil.isNullOrEmpty(server)) {
				JOptionPane.showMessageDialog(LoginDialog.this, "请输入服务器地址");
				return false;
			}
			
			String loginInfo = FreeReportConnector.getInstance().loginForMsg(server, user, password);
		
			if (loginInfo.equals("yes")) {
				FreeReportConnector conn = FreeReportConnector.getInstance();
				boolean acc = conn.remoteInvoke("UserService",
						"isCurUserFuncTypeAccessible", new String[] { "CREATEBIZREPORT" }, boolean.class).booleanValue();
				AccountInfo info = conn.remoteInvoke("UserService", "getMyAccountInfo",
						new Object[] {}, AccountInfo.class);
				boolean hasLicenses = info.getLicenses().contains("MetricReport") 
				|| info.getLicenses().contains("ComplexReport");
				if ((!hasLicenses) || (!acc)) {
					conn.close();
					if (!hasLicenses) {
						JOptionPane.showMessageDialog(this, "License验证失败。", "登录失败", JOptionPane.ERROR_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(this, "你没有制表权限，拒绝登录报表设计器。", "登录失败", JOptionPane.ERROR_MESSAGE);
					}
					return false;
				}
				// Cleared on success so getUserName() falls back to the form field.
				loginArgument = null;
			} else {
				JOptionPane.showMessageDialog(LoginDialog.this, "登录失败！", "登录失败", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			return true;
		}else{
			return false;
		}
	}
}
