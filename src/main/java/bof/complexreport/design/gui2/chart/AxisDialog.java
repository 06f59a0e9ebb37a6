/*
 * Modal dialog that places an AxisPane above the base dialog's control buttons to edit one Axis.
 * showWindow builds it for an owner window. The caller then calls populate, shows the dialog, and
 * on confirmation calls update to copy the edits back into the axis.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class AxisDialog extends BaseDialog {
    private AxisPane axisPane;
    
    /**
     * 创建该对话框
     * @param window 父窗口
     * @return 新建的对话框
     */
    public static AxisDialog showWindow(Window window) {
        // Only builds the dialog and does not show it. Any owner that is not a Frame is cast to
        // Dialog, so another Window type fails with ClassCastException.
        if(window instanceof Frame) {
            return new AxisDialog((Frame)window);
        } else {
            return new AxisDialog((Dialog)window);
        }
    }
    
    /**
     * 构造函数
     * @param window 父窗口
     */
    private AxisDialog(Frame window) {
        super(window);
        initComponents();
    }
    
    /**
     * 构造函数
     * @param window 父窗口
     */
    private AxisDialog(Dialog window) {
        super(window);
        initComponents();
    }
    
    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();
        
        JPanel defaultPane = (JPanel)this.getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));
        
        axisPane = new AxisPane();
        defaultPane.add(axisPane, BorderLayout.CENTER);
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle(Inter.getLocText("ChartF-Axis"));
        
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes.
        this.setModal(true);
        
        //设置大小及位置
        this.setSize(480, 450);
        // Centering comes after setSize so that the final size is used.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }
    
    /**
     * 用axis填充面板
     * @param axis 要显示的数据
     */
    public void populate(Axis axis) {
        axisPane.populate(axis);
    }
    
    /**
     * 将面板内容写回axis
     * @param axis 要更新的axis
     */
    public void update(Axis axis) {
        axisPane.update(axis);
    }
}
