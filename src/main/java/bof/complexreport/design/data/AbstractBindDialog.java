/*
 * Base class for wizard-style data binding dialogs, with a tabbed pane of steps and a Previous /
 * Next / Finish / Cancel button bar. Subclasses add the tabs and implement changeWizardTab. Every
 * tab change first validates the data set selection, then calls changeWizardTab, then refreshes
 * which buttons are enabled. A failed validation forces the wizard back to the first tab. The
 * constructors only create the data set pane, so a subclass must build its own panes and then call
 * initComponents itself.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 所有数据绑定窗体的基类, 以向导选项卡的形式逐步完成绑定
 */
@SuppressWarnings("serial")
public abstract class AbstractBindDialog extends BaseDialog {
    /**
	 * 数据集选择
	 */
    protected TableDataSelectPane tableDataSelectPane;
    /**
     * Tab component that was shown last, kept by subclass changeWizardTab implementations; it
     * stays null until the first tab change.
     */
    protected Component lastSelectedComponent;
    /**
	 * 向导步骤的选项卡展现
	 */
    protected JTabbedPane wizardTabbedPane;
    /**
	 * 上一步按钮
	 */
    protected JButton previousButton;
    /**
	 * 下一步按钮
	 */
    protected JButton nextButton;

    /**
     * initComponents is not called here, so a subclass can create its own tab panes before the
     * layout that adds them is built.
     */
    public AbstractBindDialog(Frame parent) {
        super(parent);
        this.tableDataSelectPane = new TableDataSelectPane();
    }

    public AbstractBindDialog(Dialog parent) {
        super(parent);
        this.tableDataSelectPane = new TableDataSelectPane();
    }

    /**
	 * 界面设计构造
	 */
    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = ((JPanel) getContentPane());
        contentPane.setLayout(LayoutFactory.createBorderLayout());
        // wizard tabbed pane
        wizardTabbedPane = new JTabbedPane();
        contentPane.add(wizardTabbedPane, BorderLayout.CENTER);
        // add wizard pages
        addWizardTabbedPaneTabs();
        // 增加change事件, 控制是否进入下一页以及能否点击下一步
        wizardTabbedPane.addChangeListener(this.appliedWizardTabChangeListener);
        // The button bar must be created before checkControlButtons runs, because that method
        // dereferences previousButton and nextButton.
        contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        // Size and modality are set before centering, so the window is centered using its final
        // size.
        setSize(600, 400);
        setModal(true);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
        // 控制按钮enable
        this.checkControlButtons();
    }

    /**
	 * 加入向导页, 基类中不加入任何页
	 */
    private void addWizardTabbedPaneTabs() {
    }

    // 不同wizard tab之间进行跳转的时候, 进行处理
    public abstract void changeWizardTab();

    /**
	 * 第一页不可点击上一页, 末页不可点击下一页
	 */
    protected void checkControlButtons() {
        // Both buttons are enabled first and then disabled by position. With 2 tabs, index 0
        // disables Previous and index 1 disables Next. With a single tab both are disabled. With
        // no tabs the index is -1, which equals tabCount - 1, so only Next is disabled.
        previousButton.setEnabled(true);
        nextButton.setEnabled(true);
        int selectedIndex = this.getWizardTabbedPane().getSelectedIndex();
        if (selectedIndex == 0) {
            previousButton.setEnabled(false);
        }
        if (selectedIndex == this.getWizardTabbedPane().getTabCount() - 1) {
            nextButton.setEnabled(false);
        }
    }

    /**
	 * 返回JTabbedPane
	 */
    public JTabbedPane getWizardTabbedPane() {
        return wizardTabbedPane;
    }

    /**
	 * 创建确定 上一步 下一步 取消按钮面板
	 */
    protected JPanel createControlButtonPane() {
        // The buttons sit in the east of the bar in a 1x4 grid, so all four have equal width with
        // 4px gaps.
        JPanel controlPane = new JPanel();
        controlPane.setLayout(LayoutFactory.createBorderLayout());
        JPanel buttonsPane = new JPanel();
        controlPane.add(buttonsPane, BorderLayout.EAST);
        buttonsPane.setLayout(new GridLayout(1, 4, 4, 0));
        // previous
        previousButton = new JButton(Inter.getLocText("Previous"));
        previousButton.setMnemonic('P');
        buttonsPane.add(previousButton);
        previousButton.addActionListener(this.previousActionListener);
        // next
        nextButton = new JButton(Inter.getLocText("Next"));
        nextButton.setMnemonic('N');
        buttonsPane.add(nextButton);
        nextButton.addActionListener(this.nextActionListener);
        // finish
        JButton finishButton = new JButton(Inter.getLocText("Finish"));
        finishButton.setMnemonic('F');
        buttonsPane.add(finishButton);
        // Finish and Cancel only delegate to the dialog's doOK and doCancel; neither runs the
        // wizard validation itself.
        finishButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                doOK();
            }
        });
        // cancel
        JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
        cancelButton.setMnemonic('C');
        buttonsPane.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                doCancel();
            }
        });
        // With Finish as the root pane's default button, pressing Enter anywhere in the dialog
        // finishes it.
        this.getRootPane().setDefaultButton(finishButton);
        return controlPane;
    }

    /**
	 * 返回数据集选择面板
	 */
    public TableDataSelectPane getTableDataSelectPane() {
        return tableDataSelectPane;
    }

    /**
	 * 校验数据集选择
	 */
    public void checkValid() throws Exception {
        // Subclasses override this to add checks. The message of the thrown exception is what the
        // user sees in the error dialog.
        this.tableDataSelectPane.checkValid();
    }

    /**
	 * 切换选项卡时校验, 校验失败时回到第一页
	 */
    public ChangeListener appliedWizardTabChangeListener = new ChangeListener() {

        // Validation runs before changeWizardTab, so a subclass only prepares a tab while the
        // selection is valid. If the user moves to tab 1 with an invalid selection, no message is
        // shown yet. Instead, setSelectedIndex(0) fires this listener again on tab 0, validation
        // fails again, and the message is shown at that point. Selecting 0 once more changes
        // nothing, so no further event follows.
        public void stateChanged(ChangeEvent evt) {
            try {
                checkValid();
                changeWizardTab();
                checkControlButtons();
            } catch (Exception e) {
                // 第一个是查询条件, 阻止跳转
                if (wizardTabbedPane.getSelectedIndex() == 0) {
                    // 失败后会直接回到第一页
                    JOptionPane.showMessageDialog(AbstractBindDialog.this, e.getMessage());
                }
                // Any exception, including one thrown by changeWizardTab or checkControlButtons,
                // sends the wizard back to the first tab.
                wizardTabbedPane.setSelectedIndex(0);
            }
        }
    };
    /**
	 * 上一步事件
	 */
    ActionListener previousActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            // Previous is disabled on the first tab, so this normally moves from index n to n-1
            // and fires the tab change listener.
            wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() - 1);
        }
    };
    /**
	 * 下一步
	 */
    ActionListener nextActionListener = new ActionListener() {

        // Next validates before moving, so an invalid selection stays on the current tab with a
        // message. A successful move fires the change listener, which validates a second time.
        public void actionPerformed(ActionEvent evt) {
            try {
                // 校验失败时提示信息
                checkValid();
                wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() + 1);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(AbstractBindDialog.this, e.getMessage());
            }
        }
    };
}
