/*
 * A modal dialog for editing a cell's father-cell settings, built from a FatherCellSetupPane above
 * a control button pane. Callers get an instance from showWindow, call populate to load the cell
 * into the pane, and call update to write the pane's values back into that cell. Both calls pass
 * straight through to the pane.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.core.FatherCellSetupPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 爸爸单元格属性设置弹出框
 */
public class DSColumnOwnerDialog extends BaseDialog {
	
	private FatherCellSetupPane fatherCellSetupPane;
	
	/**
	 * The owner must be a Frame or a Dialog, because any window that is not a Frame is cast to
	 * Dialog.
	 */
	public static DSColumnOwnerDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new DSColumnOwnerDialog((Frame) window);
        }
        return new DSColumnOwnerDialog((Dialog) window);
	}
	
	protected DSColumnOwnerDialog(Frame parent) {
        super(parent);
        // The overridden initComponents runs from both constructors once the base dialog exists,
        // and it calls the base version first.
        initComponents();
    }

    protected DSColumnOwnerDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
    
	@Override
	protected void initComponents() {
		// 显示一个标题为爸爸属性设置的弹出框
		super.initComponents();
		// The cast lets setBorder be used on the content pane, so the content pane must be a
		// JPanel.
		JPanel contentPane = (JPanel)this.getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		contentPane.setLayout(new java.awt.BorderLayout(0, 4));
		
		/*
		 * 爸爸单元格面板
		 */
		fatherCellSetupPane = new FatherCellSetupPane();
		contentPane.add(fatherCellSetupPane,BorderLayout.CENTER);
		
		/*
		 * 按钮面板
		 */
		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("ExpandD-Father_Cell_Setup"));
		this.setSize(560, 400);
		// Being modal, showing the dialog blocks the caller until it closes.
		this.setModal(true);
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}
	
	
	/*
	 * 每次弹出该弹出框的时候跟新面板的数据
	 */
	public void populate(Report report,CellElement cellElement) {
		// Only the cell element reaches the pane, and the report argument is not passed on.
		fatherCellSetupPane.populate(cellElement);
	}

	/*
	 * 将面板上填充的数据跟新到对应的CellElement里面去
	 */
	public void update(CellElement cellElement) {
		// The values are written into the given cell element itself, normally the one passed to
		// populate.
		fatherCellSetupPane.update(cellElement);
	}


}
