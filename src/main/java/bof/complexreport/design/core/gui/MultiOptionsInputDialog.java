/*
 * Modal input dialog that asks for a name plus one choice from radio buttons the caller supplies.
 * showWindow picks the constructor that matches the parent's window type. Each of those
 * constructors stores the text and buttons before calling initComponents, which lays out the
 * message, the text field, the choice row and the control buttons. The typed text is returned by
 * getInputString. The chosen option is read from the caller's own buttons, because the dialog adds
 * those same objects.
 */
package bof.complexreport.design.core.gui;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 输入对话框， 输入名称
 */
public class MultiOptionsInputDialog extends BaseDialog {

    private String title;
    private String message;
    /**
     * The caller's buttons are shown in array order; null means no choice row is shown.
     */
    private JRadioButton[] multiTypeName; // A,B,C,D等

    /**
     * Index into multiTypeName of the button selected at first; a value outside the array leaves
     * no button selected.
     */
    private int initType; // 初始选择

    // 输入框
    private JTextField inputText;

    /**
     * 创建带单选择框的输入对话框
     * @param parent
     * @param title
     * @param message
     * @param multiTypeName
     * @param initType
     */
    public static MultiOptionsInputDialog showWindow(Window parent, String title, String message, 
    		JRadioButton[] multiTypeName, int initType) {
        // Any parent that is not a Frame is cast to Dialog, so the parent must be one or the
        // other.
        if (parent instanceof Frame) {
            return new MultiOptionsInputDialog((Frame) parent, title, message, multiTypeName, initType);
        }
        return new MultiOptionsInputDialog((Dialog) parent, title, message, multiTypeName, initType);
    }

    protected MultiOptionsInputDialog(Frame parent) {
        super(parent);
    }

    protected MultiOptionsInputDialog(Dialog parent) {
        super(parent);
    }

    private MultiOptionsInputDialog(Frame parent, String title, String message, 
    		JRadioButton[] multiTypeName, int initType) {
        // The fields must be set before initComponents runs, because the layout is built from
        // them.
        this(parent);
        this.title = title;
        this.message = message;
        this.multiTypeName = multiTypeName;
        this.initType = initType;
        initComponents();

    }

    private MultiOptionsInputDialog(Dialog parent, String title, String message, 
    		JRadioButton[] multiTypeName, int initType) {
        this(parent);
        this.title = title;
        this.message = message;
        this.multiTypeName = multiTypeName;
        this.initType = initType;
        initComponents();
    }

    @Override
	protected void initComponents() {
        setTitle(title);
        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setLayout(new BorderLayout(10, 10));
        defaultPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

        JPanel centerPane = new JPanel();
        centerPane.setLayout(new BorderLayout(4, 4));

        if (message != null) {
            centerPane.add(new JLabel(message, JLabel.LEFT), BorderLayout.NORTH);
        }
        //选择框使用面板，流式布局
        if (multiTypeName != null) {
            JPanel radioButtonPane = new JPanel();
            radioButtonPane.setLayout(new FlowLayout());
            
            //标题
            radioButtonPane.add(new JLabel(Inter.getLocText("Type")+":"));
            // The group makes the buttons mutually exclusive, so at most one choice is selected at
            // a time.
            ButtonGroup bg = new ButtonGroup();
            for (int i = 0; i < multiTypeName.length; i++) {
            	//创建ButtonGroup
            	bg.add(multiTypeName[i]);
                radioButtonPane.add(multiTypeName[i]);
                
                if(i == initType){
                	multiTypeName[i].setSelected(true);
                }
            }
            centerPane.add(radioButtonPane, BorderLayout.SOUTH);
        }

        //输入框
        inputText = new JTextField();
        // Gives the field a preferred size of 150 by 20 pixels; pack then sizes the dialog around
        // it.
        inputText.setPreferredSize(new Dimension(150, 20));
        centerPane.add(inputText, BorderLayout.CENTER);
        defaultPane.add(centerPane, BorderLayout.CENTER);
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        pack();
        // Because the dialog is modal, showing it blocks the caller until it closes, so
        // getInputString can be read right after.
        this.setModal(true);      
        GUIUtils.centerWindow(this);
    }

    /**
     * 得到输入框中的信息
     * 
     * @return 输入框内容
     */
    public String getInputString() {
        return inputText.getText();
    }
}
