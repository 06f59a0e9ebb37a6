/*
 * Builds the Swing form that edits one database connection definition, as either a JDBC or a JNDI
 * connection, chosen by two radio buttons that switch a card layout. populate pushes an existing
 * Database into the widgets. update builds a new Database of the selected kind from them, adding
 * charset conversion and optional table and column name maps. Each inner definition pane has its
 * own populate/update pair, and the outer pair delegates to it. Two static driver lists fill the
 * driver and factory combos and feed the "." buttons that drop a URL template into the URL field.
 * The test button runs update and then testConnection on the result.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.core.SimpleDBMap;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.data.impl.JNDIDatabase;
import bof.complexreport.design.gui.ActionLabel;
import bof.complexreport.design.gui.EtchedTopBorder;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.web.core.ServerConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Keeps at most one populated Database, and uses it only to carry its name into each update
 * result; every other value in a result is read from the widgets, so calling populate again simply
 * reloads the form.
 */
public class DatabasePane extends UpdatePane {

    /**
     * 数据源定义指定de对话框。
     */
    class SpecifiedDialog extends BaseDialog {
        private SimpleDBMapPane nameDBMapPane;

        /**
         * 初始化组件。
         */
        protected void initComponents(String title) {
            super.initComponents();

            JPanel defaultPane = (JPanel) this.getContentPane();

            // The map pane fills the centre and the inherited control buttons sit below it; the
            // size is fixed at 480 by 360 before the dialog is centred on its owner.
            defaultPane.add(nameDBMapPane, BorderLayout.CENTER);
            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

            this.setSize(480, 360);
            this.setTitle(title);
            this.setModal(true);
            GUICoreUtils.setWindowCenter(this.getOwner(), this);//窗口居中
        }

        /**
         * 构造函数。
         */
        public SpecifiedDialog(Frame parent, SimpleDBMapPane nameDBMapPane) {
            // Calls the no-argument initComponents, not the titled overload that the Dialog
            // constructor below uses.
            super(parent);

            this.nameDBMapPane = nameDBMapPane;
            this.initComponents();
        }

        /**
         * 构造函数。
         */
        public SpecifiedDialog(Dialog parent, SimpleDBMapPane nameDBMapPane, String title) {
            super(parent);

            // The field must be assigned before initComponents(title) runs, because that method
            // adds this field to the content pane; swapping the two lines would try to add null,
            // which a Swing container rejects with an exception.
            this.nameDBMapPane = nameDBMapPane;
            this.initComponents(title);
        }
    }

    /**
     * JNDI连接的上下文定义的文本框。
     */
    class ContextTextField extends JTextField {
        /**
         * The JNDI context key this field stands for, fixed at construction and used by
         * applyProperties as the key under which the field's text is stored.
         */
        private String contextName;//上下文名

        /**
         * 返回上下文名。
         */
        public String getContextName() {
            return contextName;
        }

        /**
         * 设置上下文名。
         */
        public void setContextName(String contextName) {
            this.contextName = contextName;
        }

        /**
         * 设置文本框的数据指明Properties里。
         *
         * @param properties 一个目标Properties的对象
         */
        public void applyProperties(Properties properties) {
            // Properties is a Hashtable, so a null context name throws NullPointerException; an
            // empty field still stores an empty string, unlike updateContextAttributes, which
            // skips blank text.
            properties.put(this.contextName, this.getText());
        }

        public ContextTextField(String contextName) {
            this.setContextName(contextName);
            this.setColumns(29);
        }
    }

    /**
     * Edits a JNDI definition: a name field, an editable factory combo and fourteen context
     * fields. Three of the fields sit on this panel and eleven sit in the Other Attributes dialog.
     * Both places hold the same field objects, so populate and update cover all fourteen whether
     * or not the dialog was ever opened.
     */
    class JNDIDefPane extends JPanel {
        private JTextField jndiNameTextField;//JNDI名字文本框
        private JComboBox INITIAL_CONTEXT_FACTORY_ComboBox;
        private ContextTextField PROVIDER_URL_TF;
        private ContextTextField SECURITY_PRINCIPAL_TF;
        private ContextTextField SECURITY_CREDENTIALS_TF;

        private ContextTextField OBJECT_FACTORIES_TF;
        private ContextTextField STATE_FACTORIES_TF;
        private ContextTextField URL_PKG_PREFIXES_TF;
        private ContextTextField DNS_URL_TF;
        private ContextTextField AUTHORITATIVE_TF;

        private ContextTextField BATCHSIZE_TF;
        private ContextTextField REFERRAL_TF;
        private ContextTextField SECURITY_PROTOCOL_TF;
        private ContextTextField SECURITY_AUTHENTICATION_TF;
        private ContextTextField LANGUAGE_TF;
        private ContextTextField APPLET_TF;

        /**
         * Created on the first click of the Other Attributes label and then reused, so the eleven
         * extra fields keep one parent and keep their text between openings.
         */
        private JDialog wDialog;//其它属性的对话框

        /**
         * 其它属性的对话框。
         */
        class OtherAttrDialog extends BaseDialog {
            /**
             * 初始化组件。
             */
            @Override
            protected void initComponents() {
                super.initComponents();

                JPanel defaultPane = (JPanel) this.getContentPane();

                JPanel northFlowPane = new JPanel();
                defaultPane.add(northFlowPane, BorderLayout.NORTH);
                northFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

                JPanel contextPane = new JPanel();
                northFlowPane.add(contextPane);
                contextPane.setLayout(new SpringLayout());

                contextPane.add(new JLabel("OBJECT_FACTORIES:", SwingConstants.RIGHT));
                // Each field added here belongs to the enclosing pane; a Swing component has only
                // one parent, and these eleven are placed only in this dialog.
                contextPane.add(OBJECT_FACTORIES_TF);
                contextPane.add(new JLabel("STATE_FACTORIES:", SwingConstants.RIGHT));
                contextPane.add(STATE_FACTORIES_TF);
                contextPane.add(new JLabel("URL_PKG_PREFIXES:", SwingConstants.RIGHT));
                contextPane.add(URL_PKG_PREFIXES_TF);
                contextPane.add(new JLabel("DNS_URL:", SwingConstants.RIGHT));
                contextPane.add(DNS_URL_TF);
                contextPane.add(new JLabel("AUTHORITATIVE:", SwingConstants.RIGHT));
                contextPane.add(AUTHORITATIVE_TF);
                contextPane.add(new JLabel("BATCHSIZE:", SwingConstants.RIGHT));
                contextPane.add(BATCHSIZE_TF);
                contextPane.add(new JLabel("REFERRAL:", SwingConstants.RIGHT));
                contextPane.add(REFERRAL_TF);
                contextPane.add(new JLabel("SECURITY_PROTOCOL:", SwingConstants.RIGHT));
                contextPane.add(SECURITY_PROTOCOL_TF);
                contextPane.add(new JLabel("SECURITY_AUTHENTICATION:", SwingConstants.RIGHT));
                contextPane.add(SECURITY_AUTHENTICATION_TF);
                contextPane.add(new JLabel("LANGUAGE:", SwingConstants.RIGHT));
                contextPane.add(LANGUAGE_TF);
                contextPane.add(new JLabel("APPLET:", SwingConstants.RIGHT));
                contextPane.add(APPLET_TF);

                // Eleven rows of two columns must match the 22 components added above; adding
                // another label/field pair means raising the row count too.
                DesignUtils.makeCompactGrid(contextPane, 11, 2, 6, 6, 2, 2);//对齐组件

                defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

                this.setTitle(Inter.getLocText("Datasource-Other_Attributes"));//其它属性
                this.setSize(480, 350);
                // Modal, so setVisible(true) in the action label's listener blocks until the user
                // closes the dialog.
                this.setModal(true);
                GUICoreUtils.setWindowCenter(this.getOwner(), this);//窗口居中
            }

            /**
             * 构造函数。
             */
            public OtherAttrDialog(Dialog dialog) {
                // The owner comes from createJDialog, which passes the window ancestor of the JNDI
                // pane cast to JDialog.
                super(dialog);

                this.initComponents();
            }
        }

        /**
         * 为1JNDI数据库连接填充数据。
         *
         * @param jndiDatabase 一个指定的JNDI数据库连接
         */
        public void populate(JNDIDatabase jndiDatabase) {
            // With null input an empty JNDIDatabase is used to clear the name, and context fields
            // whose keys are absent are cleared.
            if (jndiDatabase == null) {
                jndiDatabase = new JNDIDatabase();
            }

            this.jndiNameTextField.setText(jndiDatabase.getJNDIName());

            Hashtable contextHashtable = jndiDatabase.getContextHashtable();
            // The factory key is handled apart from the others because it goes into the combo's
            // editor rather than a text field. Writing "" when the key is absent clears any
            // factory left from an earlier populate.
            Object factory = contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY);
            if (factory != null) {
                this.INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().setItem(factory);
            } else {
                this.INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().setItem("");
            }
            // These fourteen calls mirror the fourteen in update(). A key added to only one list
            // would be shown but never saved, or saved but never shown.
            this.populateContextAttributes(contextHashtable, PROVIDER_URL_TF, Context.PROVIDER_URL);
            this.populateContextAttributes(contextHashtable, SECURITY_PRINCIPAL_TF, Context.SECURITY_PRINCIPAL);
            this.populateContextAttributes(contextHashtable, SECURITY_CREDENTIALS_TF, Context.SECURITY_CREDENTIALS);
            this.populateContextAttributes(contextHashtable, OBJECT_FACTORIES_TF, Context.OBJECT_FACTORIES);
            this.populateContextAttributes(contextHashtable, STATE_FACTORIES_TF, Context.STATE_FACTORIES);
            this.populateContextAttributes(contextHashtable, URL_PKG_PREFIXES_TF, Context.URL_PKG_PREFIXES);
            this.populateContextAttributes(contextHashtable, DNS_URL_TF, Context.DNS_URL);
            this.populateContextAttributes(contextHashtable, AUTHORITATIVE_TF, Context.AUTHORITATIVE);
            this.populateContextAttributes(contextHashtable, BATCHSIZE_TF, Context.BATCHSIZE);
            this.populateContextAttributes(contextHashtable, REFERRAL_TF, Context.REFERRAL);
            this.populateContextAttributes(contextHashtable, SECURITY_PROTOCOL_TF, Context.SECURITY_PROTOCOL);
            this.populateContextAttributes(contextHashtable, SECURITY_AUTHENTICATION_TF, Context.SECURITY_AUTHENTICATION);
            this.populateContextAttributes(contextHashtable, LANGUAGE_TF, Context.LANGUAGE);
            this.populateContextAttributes(contextHashtable, APPLET_TF, Context.APPLET);
        }

        /**
         * 为指定的上下文文本框填充数据。
         *
         * @param properties  JNDI的属性
         * @param textField   数据源要填充数据的文本框
         * @param contextAttr JNDI的属性名
         */
        private void populateContextAttributes(Hashtable properties, JTextField textField, String contextAttr) {
            Object contextValue = properties.get(contextAttr);
            if (contextValue != null) {
                // Values are cast to String, so a non-String entry in the hashtable throws
                // ClassCastException. A missing key clears the field.
                textField.setText((String) contextValue);
            } else {
                textField.setText("");
            }
        }

        /**
         * 获取JNDI数据库定义
         */
        public JNDIDatabase update() {
            // A new object is built on every call rather than changing the populated one; the
            // outer update() then sets its name, charsets and maps.
            JNDIDatabase jndiDatabase = new JNDIDatabase();
            jndiDatabase.setJNDIName(this.jndiNameTextField.getText());

            // Entries are put into the hashtable taken from the new object, and nothing is written
            // back afterwards. Blank fields leave their keys absent instead of storing empty
            // strings.
            Hashtable contextHashtable = jndiDatabase.getContextHashtable();
            String factoryString = (String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem();
            // Example: editor text of three spaces trims to length 0, so the factory key is
            // skipped. Text with leading or trailing spaces passes the check and is stored
            // untrimmed.
            if ((factoryString != null) && (factoryString.trim().length() > 0)) {
                contextHashtable.put(Context.INITIAL_CONTEXT_FACTORY, factoryString);
            }
            this.updateContextAttributes(contextHashtable, PROVIDER_URL_TF, Context.PROVIDER_URL);
            this.updateContextAttributes(contextHashtable, SECURITY_PRINCIPAL_TF, Context.SECURITY_PRINCIPAL);
            this.updateContextAttributes(contextHashtable, SECURITY_CREDENTIALS_TF, Context.SECURITY_CREDENTIALS);
            this.updateContextAttributes(contextHashtable, OBJECT_FACTORIES_TF, Context.OBJECT_FACTORIES);
            this.updateContextAttributes(contextHashtable, STATE_FACTORIES_TF, Context.STATE_FACTORIES);
            this.updateContextAttributes(contextHashtable, URL_PKG_PREFIXES_TF, Context.URL_PKG_PREFIXES);
            this.updateContextAttributes(contextHashtable, DNS_URL_TF, Context.DNS_URL);
            this.updateContextAttributes(contextHashtable, AUTHORITATIVE_TF, Context.AUTHORITATIVE);
            this.updateContextAttributes(contextHashtable, BATCHSIZE_TF, Context.BATCHSIZE);
            this.updateContextAttributes(contextHashtable, REFERRAL_TF, Context.REFERRAL);
            this.updateContextAttributes(contextHashtable, SECURITY_PROTOCOL_TF, Context.SECURITY_PROTOCOL);
            this.updateContextAttributes(contextHashtable, SECURITY_AUTHENTICATION_TF, Context.SECURITY_AUTHENTICATION);
            this.updateContextAttributes(contextHashtable, LANGUAGE_TF, Context.LANGUAGE);
            this.updateContextAttributes(contextHashtable, APPLET_TF, Context.APPLET);

            return jndiDatabase;
        }

        /**
         * 更新配置文本框JNDI连接。
         *
         * @param contextHashtable JNDI的属性Hashtable，将更新的属性
         * @param textField        读取属性值的文本框
         * @param contextAttr      JNDI的属性名
         */
        private void updateContextAttributes(Hashtable contextHashtable, JTextField textField, String contextAttr) {
            String value = textField.getText();
            // Same blank rule as the factory: text that is empty or only whitespace puts no entry,
            // so populate later clears that field because the key is missing.
            if ((value != null) && (value.trim().length() > 0)) {
                contextHashtable.put(contextAttr, value);
            }
        }

        /**
         * 创造其它属性的对话框。
         */
        private JDialog createJDialog() {
            // Created once and kept in wDialog; later clicks show the same instance.
            if (wDialog == null) {
                // Relies on this panel being inside a JDialog; any other window type fails the
                // cast with ClassCastException. The ancestor is looked up on the first click, when
                // the panel is already displayed.
                wDialog = new OtherAttrDialog((JDialog) SwingUtilities.getWindowAncestor(this));
            }
            return wDialog;
        }

        /**
         * 构造函数。
         */
        public JNDIDefPane() {
            // Each field is keyed to its Context constant. All fourteen must exist before the
            // layout below adds them and before OtherAttrDialog is built from them.
            PROVIDER_URL_TF = new ContextTextField(Context.PROVIDER_URL);
            SECURITY_PRINCIPAL_TF = new ContextTextField(Context.SECURITY_PRINCIPAL);
            SECURITY_CREDENTIALS_TF = new ContextTextField(Context.SECURITY_CREDENTIALS);

            OBJECT_FACTORIES_TF = new ContextTextField(Context.OBJECT_FACTORIES);
            STATE_FACTORIES_TF = new ContextTextField(Context.STATE_FACTORIES);
            URL_PKG_PREFIXES_TF = new ContextTextField(Context.URL_PKG_PREFIXES);
            DNS_URL_TF = new ContextTextField(Context.DNS_URL);
            AUTHORITATIVE_TF = new ContextTextField(Context.AUTHORITATIVE);

            BATCHSIZE_TF = new ContextTextField(Context.BATCHSIZE);
            REFERRAL_TF = new ContextTextField(Context.REFERRAL);
            SECURITY_PROTOCOL_TF = new ContextTextField(Context.SECURITY_PROTOCOL);
            SECURITY_AUTHENTICATION_TF = new ContextTextField(Context.SECURITY_AUTHENTICATION);
            LANGUAGE_TF = new ContextTextField(Context.LANGUAGE);
            APPLET_TF = new ContextTextField(Context.APPLET);

            this.setLayout(LayoutFactory.createBorderLayout());
            this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("JNDI") + ":"));

            JPanel nContentPane = new JPanel();
            this.add(nContentPane, BorderLayout.NORTH);
            nContentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
            nContentPane.add(new JLabel(Inter.getLocText("Datasource-JNDI_Name") + ":"));//JNDI名字
            jndiNameTextField = new JTextField(24);
            nContentPane.add(jndiNameTextField, BorderLayout.NORTH);

            JPanel centerPane = new JPanel();
            this.add(centerPane, BorderLayout.CENTER);
            centerPane.setLayout(LayoutFactory.createBorderLayout());
            centerPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Datasource-Context")));//上下文

            JPanel contextPane = new JPanel();
            centerPane.add(contextPane, BorderLayout.CENTER);
            contextPane.setLayout(new SpringLayout());

            contextPane.add(new JLabel("INITIAL_CONTEXT_FACTORY:", SwingConstants.RIGHT));
            //INITIAL_CONTEXT_FACTORY_ComboBox的初始化
            this.INITIAL_CONTEXT_FACTORY_ComboBox = new JComboBox();
            this.INITIAL_CONTEXT_FACTORY_ComboBox.setEditable(true);
            // Items come from the static JNDI list in list order. The combo is editable, so a
            // factory not in the list can still be typed and saved.
            for (int i = 0; i < jndiDriverUrlNameList.size(); i++) {
                INITIAL_CONTEXT_FACTORY_ComboBox.addItem(((DriverURLName) jndiDriverUrlNameList.get(i)).getDriver());
            }
            contextPane.add(INITIAL_CONTEXT_FACTORY_ComboBox);

            // The preferred width is pinned to 60 pixels while the combo's own preferred height is
            // kept.
            INITIAL_CONTEXT_FACTORY_ComboBox.setPreferredSize(new Dimension(60, INITIAL_CONTEXT_FACTORY_ComboBox.getPreferredSize().height));

            contextPane.add(new JLabel("PROVIDER_URL:", SwingConstants.RIGHT));
            //url
            JButton wizardButton = new JButton(".");
            wizardButton.setToolTipText(Inter.getLocText("Wizard") + "...");
            // driverUrlNameActionListener is declared after this constructor, but it is a field
            // initializer. Java runs field initializers before the constructor body, so the
            // listener is already non-null here.
            wizardButton.addActionListener(driverUrlNameActionListener);
            // The button's height is taken from the provider URL field so the two line up in one
            // row.
            wizardButton.setPreferredSize(new Dimension(25, PROVIDER_URL_TF.getPreferredSize().height));
            contextPane.add(createLeftPane(PROVIDER_URL_TF, wizardButton));

            //SECURITY_PRINCIPAL
            contextPane.add(new JLabel("SECURITY_PRINCIPAL:", SwingConstants.RIGHT));
            contextPane.add(SECURITY_PRINCIPAL_TF);

            contextPane.add(new JLabel("SECURITY_CREDENTIALS:", SwingConstants.RIGHT));
            contextPane.add(SECURITY_CREDENTIALS_TF);

            // Four rows, one each for factory, provider URL, principal and credentials, each as a
            // label/component pair.
            DesignUtils.makeCompactGrid(contextPane, 4, 2, 6, 6, 2, 2);//对齐组件

            //定义其它属性连接
            JPanel actionPane = new JPanel();
            centerPane.add(actionPane, BorderLayout.EAST);
            actionPane.setLayout(LayoutFactory.createBorderLayout());
            actionPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 6));
            ActionLabel actionLabel = new ActionLabel(Inter.getLocText("Datasource-Other_Attributes"));//其它属性
            actionPane.add(actionLabel, BorderLayout.SOUTH);

            // Each click opens the single shared dialog; because the dialog is modal, this call
            // returns only after it closes.
            actionLabel.setActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    JDialog wDialog = createJDialog();

                    wDialog.setVisible(true);
                }
            });

            //jndiDefPane底部面板
            this.add(new JLabel(Inter.getLocText("Datasource-JNDI_DES")), BorderLayout.SOUTH);//说明信息
        }

        /**
         * Reads the factory text and, when it exactly equals a listed factory, replaces
         * PROVIDER_URL with that entry's URL template. Empty text or a name not in the list leaves
         * the field unchanged. Example: a trailing space after a listed name makes equals fail, so
         * nothing happens.
         */
        ActionListener driverUrlNameActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String driverName = (String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem();
                if ((driverName != null) && (driverName.length() > 0)) {
                    for (int i = 0; i < jndiDriverUrlNameList.size(); i++) {
                        DriverURLName driverURLName = (DriverURLName) jndiDriverUrlNameList.get(i);
                        if (driverURLName.getDriver().equals(driverName)) {
                            PROVIDER_URL_TF.setText(driverURLName.getURL());
                        }
                    }
                }
            }
        };
    }

    /**
     * Edits a JDBC definition with four values (driver, URL, user, password), each mapped one to
     * one between populate and update.
     */
    class JDBCDefPane extends JPanel {
        private JComboBox driverComboBox;//驱动框
        private JTextField urlTextField;
        private JTextField userNameTextField;//user
        private JPasswordField passwordTextField;//密码

        /**
         * 为JDBC数据库连接填充数据。
         *
         * @param jdbcDatabase 一个指定的JDBC数据库连接
         */
        public void populate(JDBCDatabase jdbcDatabase) {
            // A null argument is replaced by an empty JDBCDatabase, so all four fields are reset
            // to that object's defaults.
            if (jdbcDatabase == null) {
                jdbcDatabase = new JDBCDatabase();
            }

            // The driver goes into the editable combo's editor, so a driver name absent from the
            // list still shows as text.
            this.driverComboBox.getEditor().setItem(jdbcDatabase.getDriver());
            this.urlTextField.setText(jdbcDatabase.getURL());//url
            this.userNameTextField.setText(jdbcDatabase.getUser());//user
            this.passwordTextField.setText(jdbcDatabase.getPassword());
            //password
        }

        /**
         * 获取JDBC数据库定义。
         */
        public JDBCDatabase update() {
            // A new JDBCDatabase is built on each call. All four values are copied as they are,
            // empty strings included; there is no blank check here, unlike the JNDI pane.
            JDBCDatabase jdbcDatabase = new JDBCDatabase();
            jdbcDatabase.setDriver((String) driverComboBox.getEditor().getItem());
            jdbcDatabase.setURL(this.urlTextField.getText());//url
            jdbcDatabase.setUser(this.userNameTextField.getText());//user
            // getPassword returns a char array, which is turned into a String for the setter.
            jdbcDatabase.setPassword(new String(this.passwordTextField.getPassword()));

            return jdbcDatabase;
        }

        public JDBCDefPane() {
            this.setLayout(LayoutFactory.createBorderLayout());
            this.setBorder(BorderFactory.createTitledBorder(
                    Inter.getLocText("JDBC") + ":"));

            JPanel leftLabelPane = new JPanel();
            this.add(leftLabelPane, BorderLayout.WEST);
            leftLabelPane.setLayout(new SpringLayout());

            leftLabelPane.add(new JLabel(Inter.getLocText("Driver") + ":"));
            //驱动
            this.driverComboBox = new JComboBox();
            driverComboBox.setEditable(true);
            // Items follow the static JDBC list in order; the first item added becomes the combo's
            // initial selection until populate sets the editor text.
            for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
                driverComboBox.addItem(((DriverURLName) jdbcDriverUrlNameList.get(i)).getDriver());
            }
            leftLabelPane.add(createLeftPane(driverComboBox));

            leftLabelPane.add(new JLabel(Inter.getLocText("URL") + ":"));
            //url文本框
            this.urlTextField = new JTextField(40);
            JButton wizardButton = new JButton(".");
            wizardButton.setToolTipText(Inter.getLocText("Wizard") + "...");
            // As in the JNDI pane, this field initializer has already run before the constructor
            // body, so a non-null listener is attached.
            wizardButton.addActionListener(driverUrlNameActionListener);
            wizardButton.setPreferredSize(new Dimension(25, urlTextField.getPreferredSize().height));
            leftLabelPane.add(createLeftPane(urlTextField, wizardButton));

            leftLabelPane.add(new JLabel(Inter.getLocText("Username") + ":"));
            //user
            this.userNameTextField = new JTextField(15);
            leftLabelPane.add(createLeftPane(userNameTextField));

            leftLabelPane.add(new JLabel(Inter.getLocText("Password") + ":"));
            //password
            this.passwordTextField = new JPasswordField(15);
            leftLabelPane.add(createLeftPane(passwordTextField));

            // Four label/component rows: driver, URL, username and password.
            DesignUtils.makeCompactGrid(leftLabelPane, 4, 2, 6, 6, 2, 2);
            //对齐组件
        }

        /**
         * Same exact-match lookup as the JNDI wizard, but it appends the literal text DatabaseName
         * to the matched template, leaving a URL for the user to edit. If a driver appeared twice,
         * the last match would win.
         */
        ActionListener driverUrlNameActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String driverName = (String) driverComboBox.getEditor().getItem();
                if ((driverName != null) && (driverName.length() > 0)) {
                    for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
                        DriverURLName driverURLName = (DriverURLName) jdbcDriverUrlNameList.get(i);
                        if (driverURLName.getDriver().equals(driverName)) {
                            urlTextField.setText(driverURLName.getURL() + "DatabaseName");
                        }
                    }
                }
            }
        };
    }

    /**
     * Immutable pair of a driver or factory class name and its URL template, used to fill the
     * combos and by both "." wizard buttons.
     */
    static class DriverURLName {
        private String driver;//驱动
        private String url;//url

        /**
         * 返回驱动的名字。
         */
        public String getDriver() {
            return driver;
        }

        /**
         * 返回URL地址。
         */
        public String getURL() {
            return url;
        }

        /**
         * 构造函数。
         */
        public DriverURLName(String driver, String url) {
            this.driver = driver;
            this.url = url;
        }
    }

    /**
     * The field initializers (card panels, both definition panes, both charset combos and both
     * listeners) run before this body, so initComponents can wire them together.
     */
    public DatabasePane() {
        this.initComponents();
    }

    /**
     * 初始化组件。
     */
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        // 上部面板
        JPanel northPane = new JPanel();
        this.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        // One row of three cells: the JDBC radio, the JNDI radio and the test connection button.
        typePane.setLayout(new GridLayout(1, 3));
        typePane.setBorder(BorderFactory.createTitledBorder(
                Inter.getLocText("Datasource-Database_Type")));//数据库类型

        //jdbcRadioButton的初始化
        this.jdbcRadioButton = new JRadioButton("JDBC", true);
        this.jndiRadioButton = new JRadioButton("JNDI");
        typePane.add(createCenterPane(jdbcRadioButton, null));
        typePane.add(createCenterPane(jndiRadioButton, null));

        // The group lets only one of the two radios be selected at a time.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.jdbcRadioButton);
        buttonGroup.add(this.jndiRadioButton);

        // These listeners fire on user clicks only; setSelected does not fire ActionEvents, which
        // is why populate calls applyCardsPane itself.
        this.jdbcRadioButton.addActionListener(this.radioActionListener);
        this.jndiRadioButton.addActionListener(this.radioActionListener);

        JPanel testPane = new JPanel();
        typePane.add(testPane);
        testPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        JButton testButton = new JButton(Inter.getLocText("Datasource-Test_Connection"));//测试连接
        testPane.add(testButton);
        testButton.addActionListener(this.testConnectionActionListener);
        testPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 4));


        this.cardsPane = new JPanel();
        northPane.add(cardsPane, BorderLayout.CENTER);
        cardsPane.setLayout(new CardLayout());
        jdbcPane.setLayout(LayoutFactory.createBorderLayout());
        jdbcPane.add(jdbcDefPane, BorderLayout.NORTH);
        // The card names "JDBC" and "JNDI" must match the names applyCardsPane shows.
        this.cardsPane.add(jdbcPane, "JDBC");
        jndiPane.setLayout(LayoutFactory.createBorderLayout());
        jndiPane.add(jndiDefPane, BorderLayout.NORTH);
        this.cardsPane.add(jndiPane, "JNDI");

        // 底部面板
        JPanel southPane = new JPanel();
        this.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new BoxLayout(southPane, BoxLayout.Y_AXIS));

        JPanel chartSetPane = new JPanel();
        southPane.add(chartSetPane);
        chartSetPane.setLayout(new GridLayout(1, 2));
        chartSetPane.setBorder(BorderFactory.createTitledBorder(
                new EtchedTopBorder(), Inter.getLocText("Datasource-Convert_CharSet")));//文档字符集转换
        // Both combos list ServerConstants.ALL_ENCODING_ARRAY; update treats index 0 of either as
        // no conversion and stores null.
        chartSetPane.add(createCenterPane(new JLabel(
                Inter.getLocText("Datasource-Original_CharSet") + ":"), this.originalCharSetComboBox));//原始字符集
        chartSetPane.add(createCenterPane(new JLabel(
                Inter.getLocText("Datasource-New_CharSet") + ":"), this.newCharSetComboBox));//新字符集

        JPanel nameLineMapPane = new JPanel();
        southPane.add(nameLineMapPane);
        nameLineMapPane.setLayout(new GridLayout(1, 2));
        nameLineMapPane.setBorder(BorderFactory.createTitledBorder(
                new EtchedTopBorder(), Inter.getLocText("DS-Real_Name_<->_Display_Name")));//真实名称《=》显示名称

        JPanel tableNamePane = new JPanel();
        nameLineMapPane.add(tableNamePane);
        tableNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
        this.tableNameMapCheckBox = new JCheckBox(Inter.getLocText("DS-Define_Table_Name_Map"));//定义表名称映射
        tableNamePane.add(tableNameMapCheckBox);
        // Unchecking disables Definition and discards the table map pane, so the next update()
        // writes a null table map. Checking only enables the button; the pane is created on the
        // button's first click. The listener also fires when populate changes the box, but not
        // when the state stays the same.
        this.tableNameMapCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                JCheckBox checkBox = (JCheckBox) evt.getSource();
                if (checkBox.isSelected()) {
                    tableNameDefinMapButton.setEnabled(true);
                } else {
                    tableNameDefinMapButton.setEnabled(false);
                    tableNameDBMapPane = null;
                }
            }
        });
        this.tableNameDefinMapButton = new JButton(Inter.getLocText("Definition"));//定义
        tableNamePane.add(tableNameDefinMapButton);
        this.tableNameDefinMapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The pane is created lazily. Its current map is read and fed back with a Database
                // built from the form as it is now, so the dialog works against the connection
                // currently entered, not the one last populated. If the pane yields no
                // SimpleDBMap, that refresh is skipped.
                if (tableNameDBMapPane == null) {
                    tableNameDBMapPane = new SimpleDBMapPane();
                }
                Object obj = tableNameDBMapPane.update();
                if (obj instanceof SimpleDBMap) {
                    Object dbObj = DatabasePane.this.update();
                    if (dbObj instanceof Database) {
                        tableNameDBMapPane.populate((Database) dbObj, (SimpleDBMap) obj);
                    }
                }

                // Relies on the pane being hosted in a JDialog. The dialog is modal, and the map
                // pane stays in tableNameDBMapPane after it closes.
                SpecifiedDialog specifiedDialog = new SpecifiedDialog(
                        (JDialog) SwingUtilities.getWindowAncestor(DatabasePane.this),
                        tableNameDBMapPane, Inter.getLocText("DS-Define_Table_Name_Map"));//定义表名称映射
                specifiedDialog.setVisible(true);
            }
        });

        JPanel columnNamePane = new JPanel();
        nameLineMapPane.add(columnNamePane);
        columnNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
        this.columnNameMapCheckBox = new JCheckBox(Inter.getLocText("DS-Define_Column_Name_Map"));//定义字段名称映射
        columnNamePane.add(this.columnNameMapCheckBox);
        // Mirror of the table map checkbox: unchecking disables the column Definition button and
        // drops the column map pane, so update() then writes a null column map.
        this.columnNameMapCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                JCheckBox checkBox = (JCheckBox) evt.getSource();
                if (checkBox.isSelected()) {
                    columnNameDefinMapButton.setEnabled(true);
                } else {
                    columnNameDefinMapButton.setEnabled(false);
                    columnNameDBMapPane = null;
                }
            }
        });
        this.columnNameDefinMapButton = new JButton(Inter.getLocText("Definition"));//定义
        columnNamePane.add(this.columnNameDefinMapButton);
        this.columnNameDefinMapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Same flow as the table map button: lazy pane, refresh from the current form,
                // then a modal dialog that keeps the pane afterwards.
                if (columnNameDBMapPane == null) {
                    columnNameDBMapPane = new SimpleDBMapPane();
                }
                Object obj = columnNameDBMapPane.update();
                if (obj instanceof SimpleDBMap) {
                    Object dbObj = DatabasePane.this.update();
                    if (dbObj instanceof Database) {
                        columnNameDBMapPane.populate((Database) dbObj, (SimpleDBMap) obj);
                    }
                }

                SpecifiedDialog specifiedDialog = new SpecifiedDialog(
                        (JDialog) SwingUtilities.getWindowAncestor(DatabasePane.this),
                        columnNameDBMapPane, Inter.getLocText("DS-Define_Column_Name_Map"));//定义字段名称映射
                specifiedDialog.setVisible(true);
            }
        });
    }

    /**
     * 创建给定的组件居左面板。
     *
     * @param comp 给出的组件
     */
    private JPanel createLeftPane(JComponent comp) {
        // Delegates with a null second component, which the two-argument overload skips.
        return createLeftPane(comp, null);
    }

    /**
     * 创造两个给定的组件居左面板。
     *
     * @param comp  第一个给定的组件
     * @param comp2 第二个给定的组件
     */
    private JPanel createLeftPane(JComponent comp, JComponent comp2) {
        JPanel leftPane = new JPanel();
        // Left-aligned flow with zero gaps keeps the components flush; a null comp2 leaves a
        // single-component panel.
        leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        leftPane.add(comp);
        if (comp2 != null) {
            leftPane.add(comp2);
        }

        return leftPane;
    }

    /**
     * 创建给定的组件居中面板。
     *
     * @param comp 给定的组件
     */
    private JPanel createCenterPane(JComponent comp, JComponent comp2) {
        JPanel leftPane = new JPanel();
        // Centred flow with 2-pixel gaps; the radio buttons pass null as the second component and
        // get one-component panels.
        leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
        leftPane.add(comp);
        if (comp2 != null) {
            leftPane.add(comp2);
        }

        return leftPane;
    }

    private Database database;//数据库

    /**
     * 根据选中的单选按钮显示对应的卡片。
     */
    private void applyCardsPane() {
        // The cast holds because initComponents gives cardsPane a CardLayout.
        CardLayout layout = (CardLayout) cardsPane.getLayout();
        if (this.jndiRadioButton.isSelected()) {
            layout.show(cardsPane, "JNDI");
        } else {
            layout.show(cardsPane, "JDBC");
        }
    }

    /**
     * 为指定数据库连接填充数据。
     *
     * @param database 一个指定数据库的连接
     */
    public void populate(Database database) {
        // A null argument leaves both the widgets and the stored database unchanged.
        if (database == null) {
            return;
        }

        // Stored only so that update() can copy its name into each new result.
        this.database = database;

        // A Database that is neither subclass fills neither definition pane and changes no radio;
        // the charset, card and map steps still run.
        if (database instanceof JDBCDatabase) {
            this.jdbcDefPane.populate((JDBCDatabase) database);
            // setSelected updates the button group but fires no ActionEvent, so the card is
            // switched by applyCardsPane below.
            this.jdbcRadioButton.setSelected(true);
        } else if (database instanceof JNDIDatabase) {
            this.jndiDefPane.populate((JNDIDatabase) database);
            this.jndiRadioButton.setSelected(true);
        }

        // A name not in these non-editable combos leaves the previous selection, following
        // JComboBox's rule for items outside its list.
        this.originalCharSetComboBox.setSelectedItem(database.getOriginalCharsetName());
        this.newCharSetComboBox.setSelectedItem(database.getNewCharsetName());

        this.applyCardsPane();//显示对应的卡片

        Map tableNameMap = database.getTableNameMap();
        // A SimpleDBMap table map is loaded into a lazily created pane and the box is checked. Any
        // other or missing map unchecks the box; if it was checked, its listener fires and
        // discards the existing pane, so update() then writes a null map.
        if ((tableNameMap != null) && (tableNameMap instanceof SimpleDBMap)) {
            if (this.tableNameDBMapPane == null) {
                this.tableNameDBMapPane = new SimpleDBMapPane();
            }
            this.tableNameDBMapPane.populate(database, (SimpleDBMap) tableNameMap);

            this.tableNameMapCheckBox.setSelected(true);
            this.tableNameDefinMapButton.setEnabled(true);
        } else {
            this.tableNameMapCheckBox.setSelected(false);
            this.tableNameDefinMapButton.setEnabled(false);
        }

        Map columnNameMap = database.getColumnNameMap();
        // Same handling for the column map, using the column checkbox, button and pane.
        if ((columnNameMap != null) && (columnNameMap instanceof SimpleDBMap)) {
            if (this.columnNameDBMapPane == null) {
                this.columnNameDBMapPane = new SimpleDBMapPane();
            }
            this.columnNameDBMapPane.populate(database, (SimpleDBMap) columnNameMap);

            this.columnNameMapCheckBox.setSelected(true);
            this.columnNameDefinMapButton.setEnabled(true);
        } else {
            this.columnNameMapCheckBox.setSelected(false);
            this.columnNameDefinMapButton.setEnabled(false);
        }
    }

    /**
     * 获取数据库连接的定义。
     */
    @Override
    public Object update() {
        Database database = null;
        // Only the definition pane behind the selected radio is read; the other pane's contents
        // are ignored.
        if (this.jndiRadioButton.isSelected()) {
            database = this.jndiDefPane.update();
        } else {
            database = this.jdbcDefPane.update();
        }

        // Before any populate there is no stored database, so no name is copied onto the result
        // here.
        if (this.database != null) {
            database.setName(this.database.getName());
        }

        // Index 0 means no conversion and stores null. Example: choosing index 3 stores the string
        // shown at index 3.
        if (this.originalCharSetComboBox.getSelectedIndex() == 0) {
            database.setOriginalCharsetName(null);
        } else {
            database.setOriginalCharsetName((String) this.originalCharSetComboBox.getSelectedItem());
        }
        if (this.newCharSetComboBox.getSelectedIndex() == 0) {
            database.setNewCharsetName(null);
        } else {
            database.setNewCharsetName((String) this.newCharSetComboBox.getSelectedItem());
        }

        // A null pane gives a null map. A pane that returns something other than a SimpleDBMap
        // leaves the setter uncalled, so the new object keeps whatever its constructor gave it.
        if (this.tableNameDBMapPane == null) {
            database.setTableNameMap(null);
        } else {
            Object obj = this.tableNameDBMapPane.update();
            if (obj instanceof SimpleDBMap) {
                database.setTableNameMap((SimpleDBMap) obj);
            }
        }

        if (this.columnNameDBMapPane == null) {
            database.setColumnNameMap(null);
        } else {
            Object obj = this.columnNameDBMapPane.update();
            if (obj instanceof SimpleDBMap) {
                database.setColumnNameMap((SimpleDBMap) obj);
            }
        }

        return database;
    }

    /**
     * Static and shared by every instance; read by the definition pane constructors and by the
     * wizard listeners. Static initialization finishes at class load, before any pane is built.
     */
    static List jdbcDriverUrlNameList = new ArrayList();
    /**
     * Assigned in the static block below rather than at its declaration.
     */
    static List jndiDriverUrlNameList;

    static {
        // Entry order is the order shown in the driver combo, and the first entry is that combo's
        // initial selection.
        jdbcDriverUrlNameList.add(new DriverURLName("sun.jdbc.odbc.JdbcOdbcDriver",
                "jdbc:odbc:"));
        jdbcDriverUrlNameList.add(new DriverURLName("oracle.jdbc.driver.OracleDriver",
                "jdbc:oracle:thin:@localhost:1521:"));
        jdbcDriverUrlNameList.add(new DriverURLName("COM.ibm.db2.jdbc.app.DB2Driver",
                "jdbc:db2:"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.microsoft.jdbc.sqlserver.SQLServerDriver",
                "jdbc:microsoft:sqlserver://localhost:1433;DatabaseName="));
        jdbcDriverUrlNameList.add(new DriverURLName("org.gjt.mm.mysql.Driver",
                "jdbc:mysql://localhost/"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.mysql.jdbc.Driver",
                "jdbc:mysql://localhost/"));
        jdbcDriverUrlNameList.add(new DriverURLName("org.hsqldb.jdbcDriver",
                "jdbc:hsqldb:file:[PATH_TO_DB_FILES]"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.sybase.jdbc2.jdbc.SybDriver",
                "jdbc:sybase:Tds:localhost:2638"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.inet.tds.TdsDriver",
                "jdbc:inetdae7:localhost:1433/"));
        jdbcDriverUrlNameList.add(new DriverURLName("org.postgresql.Driver",
                "jdbc:postgresql://localhost:5432/"));
        jdbcDriverUrlNameList.add(new DriverURLName("COM.cloudscape.JDBCDriver",
                "jdbc:cloudscape:/cloudscape/"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.internetcds.jdbc.tds.Driver",
                "jdbc:freetds:sqlserver://localhost/"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.merant.datadirect.jdbc.sqlserver.SQLServerDriver",
                "jdbc:sqlserver://localhost:1433/"));

        // JNDI factories with their provider URL templates, used in the same way by the factory
        // combo and the JNDI wizard button.
        jndiDriverUrlNameList = new ArrayList();
        jndiDriverUrlNameList.add(new DriverURLName("weblogic.jndi.WLInitialContextFactory",
                "t3://localhost:7001"));
        jndiDriverUrlNameList.add(new DriverURLName("com.ibm.websphere.naming.WsnInitialContextFactory",
                "iiop://localhost:2809"));
        jndiDriverUrlNameList.add(new DriverURLName("org.jboss.naming.HttpNamingContextFactory",
                "http://jboss_server_address:8080/invoker/JNDIFactory"));
        jndiDriverUrlNameList.add(new DriverURLName("org.jnp.interfaces.NamingContextFactory",
                "localhost:1099"));
        jndiDriverUrlNameList.add(new DriverURLName("com.caucho.burlap.BurlapContextFactory",
                "http://localhost:8080/hello/burlap"));
    }

    private JRadioButton jdbcRadioButton;//jdbc接钮
    private JRadioButton jndiRadioButton;//jndi接钮
    private JPanel cardsPane;//卡片面板

    /**
     * Each card panel holds its definition pane at NORTH, so the pane keeps its preferred height
     * inside the card.
     */
    private JPanel jdbcPane = new JPanel();//jdbc面板
    private JPanel jndiPane = new JPanel();//jndi面板
    private JDBCDefPane jdbcDefPane = new JDBCDefPane();//JDBC定义面板
    private JNDIDefPane jndiDefPane = new JNDIDefPane();//JNDI定义面板

    /**
     * Two independent combos built from one array; selecting in one does not affect the other.
     */
    private JComboBox originalCharSetComboBox = new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);//原始字符集组合框
    private JComboBox newCharSetComboBox = new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);//新字符集组合框

    private JCheckBox tableNameMapCheckBox;//定义表名称映射复选框
    private JButton tableNameDefinMapButton;//表名称映射定义按钮
    /**
     * Null means no table map: it is set lazily by populate or the Definition button, and cleared
     * when the checkbox is unchecked.
     */
    private SimpleDBMapPane tableNameDBMapPane;//表名称映射面板

    private JCheckBox columnNameMapCheckBox;//定义字段名称映射复选框
    private JButton columnNameDefinMapButton;//字段名称映射定义按钮
    /**
     * Same null-means-no-map rule for the column map pane.
     */
    private SimpleDBMapPane columnNameDBMapPane;//字段名称映射面板

    /**
     * Shared by both radios; each click re-reads which radio is selected instead of using the
     * event source.
     */
    ActionListener radioActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            applyCardsPane();
        }
    };

    /**
     * Builds a Database from the current form without storing it, and tries it. Any Exception,
     * including a failed cast inside update, shows the failure message and prints the stack trace;
     * both outcomes use INFORMATION_MESSAGE.
     */
    ActionListener testConnectionActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                Database database = (Database) update();
                database.testConnection();
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this),
                        Inter.getLocText("Datasource-Connection_successfully") + "!",
                        Inter.getLocText("Successfully"),
                        JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this),
                        Inter.getLocText("Datasource-Connection_failed") + "!",
                        Inter.getLocText("Failed"),
                        JOptionPane.INFORMATION_MESSAGE);
                exp.printStackTrace();
            }
        }
    };
}
