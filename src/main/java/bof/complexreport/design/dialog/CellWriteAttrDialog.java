/*
 * A modal dialog that edits a report cell's write settings: whether the cell gets an editor and
 * which kind, and, in free-form reports, whether rows can be appended and at which level. populate
 * copies a CellElement into the controls and records whether the cell is a data area or carries
 * report info. update writes the controls back into the cell's CellGUIAttr and CellWriteAttr,
 * creating either one when it is absent. checkEnabled alone decides which controls are usable, and
 * it runs after construction, after populate and on every checkbox toggle. The current designer
 * frame's report type decides which controls exist and which rules apply.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.CellEditorDefPane;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.CellEditorDef;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.CellWriteAttr;
import bof.complexreport.report.core.ReportCoreConstants;
import bof.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CellWriteAttrDialog extends BaseDialog {

    /**
     * When selected, update stores the editor definition built by cellEditorDefPane; when clear,
     * update sets the cell's editor definition to null.
     */
    private JCheckBox enableEditorCheckBox; 

    private CellEditorDefPane cellEditorDefPane;
    
    /**
     * Created only when the report type is "FREE" and null otherwise, so each use below is guarded
     * by isFreeReport().
     */
    private JCheckBox appendableCheckBox; 

    /**
     * Shares a ButtonGroup with childRadioButton and, like it, exists only in free reports; the
     * selection maps to CellWriteAttr.APPEND_CURRENT or APPEND_CHILD.
     */
    private JRadioButton currentRadioButton; 

    private JRadioButton childRadioButton; 
    
    /**
     * These flags are only ever set to true, by populate, and never reset; checkEnabled reads them
     * to limit the editor types in non-free reports.
     */
    private boolean isDataArea = false;
    private boolean isReportInfo = false;

    /**
     * Creates the dialog for the given owner window.
     *
     * @param window window
     * @return the new dialog
     */
    public static CellWriteAttrDialog showWindow(Window window) {
        // The owner must be a Frame or a Dialog, because any other window is cast to Dialog.
        if (window instanceof Frame) { 
            return new CellWriteAttrDialog((Frame) window); 
        } 

        return new CellWriteAttrDialog((Dialog) window); 
    }

    protected CellWriteAttrDialog(Frame frame) {
        super(frame); 

        initComponents(); 
    }

    protected CellWriteAttrDialog(Dialog dialog) {
        super(dialog); 

        initComponents(); 
    }

    protected void initComponents() {
        super.initComponents(); 

        JPanel defaultPane = (JPanel)getContentPane(); 
        
        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH); 
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS)); 
         
        enableEditorCheckBox = new JCheckBox("允许修改"); 
        northPane.add(GUICoreUtils.createBorderPane(enableEditorCheckBox, BorderLayout.WEST)); 
        
        enableEditorCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkEnabled(); 
            }
        });

         
        cellEditorDefPane = new CellEditorDefPane(); 
        northPane.add(cellEditorDefPane); 
        cellEditorDefPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Editor")));

        // The free-report controls are built only here, so isFreeReport() must still give the same
        // answer later, when checkEnabled, populate and update touch these fields.
        if (isFreeReport()) {
        	
        	appendableCheckBox = new JCheckBox(Inter.getLocText("可插入")); 
        	northPane.add(GUICoreUtils.createBorderPane(appendableCheckBox, BorderLayout.WEST));
        	 
        	appendableCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    checkEnabled(); 
                }
            });
        	 
        	JPanel typePane = new JPanel(); 
            northPane.add(typePane); 
            typePane.setLayout(new GridLayout(1, 2)); 
            
            currentRadioButton = new JRadioButton("当前级别"); 
            typePane.add(currentRadioButton); 
            childRadioButton = new JRadioButton("子格级别"); 
            typePane.add(childRadioButton); 
            ButtonGroup bg = new ButtonGroup(); 
            bg.add(currentRadioButton); 
            bg.add(childRadioButton); 
            
            // Preselects the current level, so a cell that is never populated is written back as
            // APPEND_CURRENT.
            currentRadioButton.setSelected(true); 
        }
                 
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH); 

        // Runs before any cell is populated, while isDataArea and isReportInfo are still false.
        checkEnabled(); 

        this.setTitle(Inter.getLocText("Cell-Cell_Write_Attributes")); 
        this.setSize(450, 320); 
        this.setModal(true); 
        GUIUtils.centerWindow(this); 
    }

    private void checkEnabled() {
    	// The whole editor pane first follows the checkbox; the non-free branch below then narrows
    	// which editor types stay enabled.
    	GUICoreUtils.setEnabled(cellEditorDefPane, enableEditorCheckBox.isSelected()); 
    	// In non-free reports all four editor types are switched off and then re-enabled in part:
    	// report-info cells get only the text editor, data-area cells get text and number, and
    	// report info wins when both flags hold. Date and file editors stay off.
    	if (!isFreeReport()) {
    		cellEditorDefPane.setTextEditorRadioButtonEnabled(false);
            cellEditorDefPane.setNumberEditorRadioButtonEnabled(false);
            cellEditorDefPane.setDateEditorRaidoButtonEnabled(false);
            cellEditorDefPane.setFileEditorRadioButtonEnabled(false);
            if (isReportInfo && enableEditorCheckBox.isSelected()) {
            	cellEditorDefPane.setTextEditorRadioButtonEnabled(true); 
            } else if (isDataArea && enableEditorCheckBox.isSelected()) {
                cellEditorDefPane.setNumberEditorRadioButtonEnabled(true);
                cellEditorDefPane.setTextEditorRadioButtonEnabled(true);
            }     		
    	} 
    	cellEditorDefPane.checkEnabled();     	
    	if (isFreeReport()) {
    		// The level buttons can be used only while appending is checked.
    		if (!appendableCheckBox.isSelected()) {
        		currentRadioButton.setEnabled(false);
        	    childRadioButton.setEnabled(false);
        	} else {
        		currentRadioButton.setEnabled(true);
        	    childRadioButton.setEnabled(true);
        	}
    	}
    }

    /**
     * Populate with current CellElement
     * @param cellElement 单元格
     */
    public void populate(CellElement cellElement) {
        // A null cell is replaced by a blank cell at row 0, column 0, so the controls show default
        // values.
        if (cellElement == null) { 
            cellElement = new CellElement(0, 0, "");
        } 

        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            // The shared default is only read here, never changed.
            cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }
        
        CellEditorDef cellEditorDef = cellGUIAttr.getCellEditorDef();
        // The checkbox is set only to true here and never cleared, so a cell with no editor
        // definition leaves it as it was, which is unselected on a new dialog.
        if(cellEditorDef != null){
            this.enableEditorCheckBox.setSelected(true);
            cellEditorDefPane.populate(cellEditorDef); 
        }
        
        CellWriteAttr cwa = cellElement.getCellWriteAttr();
        if (cwa == null) {
        	// The new CellWriteAttr supplies default values for the free-report controls and is
        	// not attached to the cell.
        	cwa = new CellWriteAttr();
        }
        
        if (cellElement.isDataArea()) {
        	isDataArea = true;
        }
        if (cellElement.getReportInfo() != null)  {
        	isReportInfo = true;
        }
    
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame(); 
        // In "METRIC" reports a cell that is neither a data area nor a report-info cell cannot
        // have an editor, so this clears and disables the checkbox and overrides the selection
        // made above.
        if (StringUtil.equals(designerFrame.getReportType(), "METRIC") && !isDataArea && !isReportInfo) {
			this.enableEditorCheckBox.setSelected(false);
			this.enableEditorCheckBox.setEnabled(false);
		}
        
        if (isFreeReport()) {
        	this.appendableCheckBox.setSelected(cwa.isAppendable());
        	// Any type other than APPEND_CURRENT selects the child level.
        	if (cwa.getType() == CellWriteAttr.APPEND_CURRENT) {
        		this.currentRadioButton.setSelected(true); 
        	} else {
        		this.childRadioButton.setSelected(true); 
        	}
        }  
        
        // Recomputes the enabled states now that the flags and selections have changed.
        checkEnabled(); 
    }

    /**
     * Update current CellElement
     * @param cellElement 单元格
     */
    public void update(CellElement cellElement) {
        // A null cell leaves nothing to write, so the method returns without changes.
        if (cellElement == null) {
            return; 
        } 

        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr(); 
        // Unlike populate, which reads the shared default, this attaches a fresh CellGUIAttr to
        // the cell, so writing never touches that default.
        if (cellGUIAttr == null) {
            cellGUIAttr = new CellGUIAttr();
            cellElement.setCellGUIAttr(cellGUIAttr);
        }
        
        if(this.enableEditorCheckBox.isSelected()){
        	cellGUIAttr.setCellEditorDef(cellEditorDefPane.update());  
        } else {
        	cellGUIAttr.setCellEditorDef(null); 
        }
        
        CellWriteAttr cwa = cellElement.getCellWriteAttr();  
        // A new CellWriteAttr is attached even in non-free reports, where its fields are left at
        // their defaults.
        if (cwa == null) {
        	cwa = new CellWriteAttr();
        	cellElement.setCellWriteAttr(cwa);
        } 
        // Only free reports write the appendable flag and append type. In other reports any
        // existing values are left as they are.
        if (isFreeReport()) {
        	cwa.setAppendable(this.appendableCheckBox.isSelected());
        	if (this.currentRadioButton.isSelected()) {
        		cwa.setType(CellWriteAttr.APPEND_CURRENT);
        	} else {
        		cwa.setType(CellWriteAttr.APPEND_CHILD);
        	}
        }        
    }
    
    private boolean isFreeReport() {
    	// The report type is read from the current designer frame on each call, not cached.
    	DesignerFrame designerFrame = DesignerContext.getDesignerFrame(); 
    	return StringUtil.equals(designerFrame.getReportType(), "FREE");
    }
}
