/*
 * Edits one CellElement in a modal dialog of five tabs, each a pane that reads settings from the
 * element and writes them back. populate hands the element to every pane, and update has every
 * pane write into the same element and returns it. When the data pane fires a "cellElement"
 * property change, the other four panes are repopulated from the report given at construction, so
 * they follow what the data pane selected. The report passed to populate is used only for that
 * fill.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.FatherCellSetupPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LinearDSColumnDialog extends BaseDialog {
    private Report report;

    private JTabbedPane tabbedPane;

    private DSDataPane dataPane = null;

    private DSExpandPane expandPane = null;

    private FatherCellSetupPane ownerPane = null;

    private DSConditionsPane conditionPane = null;

    private DSOtherPane otherPane = null;

    /**
     * Shared target of every pane. It is set by populate or setCellElement, or created empty on
     * the first getCellElement call.
     */
    private CellElement cellElement;

    protected Component lastSelectedComponent;
    
	/**
	 * 根据父窗口的类型创建本类实例并返回。
	 */
	public static LinearDSColumnDialog showWindow(Window window, Report report) {
		if (window instanceof Frame) {
			return new LinearDSColumnDialog((Frame) window, report);
		} else
			return new LinearDSColumnDialog((Dialog) window, report);
	}

    protected LinearDSColumnDialog(Frame parent, Report report) {
        super(parent);
        this.report = report;
        initComponents();
    }
    
	protected LinearDSColumnDialog(Dialog parent, Report report) {
		super(parent);
		this.report = report;
		initComponents();
	}

    /**
     * 初始化
     */
    protected void initComponents() {
    	super.initComponents();
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(LayoutFactory.createBorderLayout());
        
        tabbedPane = new JTabbedPane();        
        // The listener is a field initializer, which runs before the constructor body calls this
        // method, so it is non-null here.
        tabbedPane.addChangeListener(appliedWizardTabChangeListener);
        contentPane.add(tabbedPane, BorderLayout.CENTER);
        
        expandPane = new DSExpandPane();
        tabbedPane.addTab(Inter.getLocText("Expand"), expandPane);
        
        ownerPane = new FatherCellSetupPane();
        tabbedPane.add(Inter.getLocText("Follow"), ownerPane);
        
        conditionPane = new DSConditionsPane(report);
        tabbedPane.addTab(Inter.getLocText("Filter"), conditionPane);

        dataPane = new DSDataPane();
        // Only a change to the "cellElement" property of the data pane triggers refrushOtherTabs.
        dataPane.addPropertyChangeListener("cellElement", myPropertyChangeListener);
        tabbedPane.addTab("定位", dataPane);
        
        otherPane = new DSOtherPane();
        tabbedPane.addTab(Inter.getLocText("Other"), otherPane);
             
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle(Inter.getLocText("ExpandD-Data_Column"));
        this.setSize(560, 430);
        this.setModal(true);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }
    
    public void populate(Report currentReport, CellElement cellElement) throws Exception {
    	// If either argument is null, the panes and the stored element are left untouched.
    	if(currentReport == null || cellElement == null) return;
    	
    	this.cellElement = cellElement;
        dataPane.populate(currentReport, cellElement);
        expandPane.populate(currentReport, cellElement);
        ownerPane.populate(cellElement);
        conditionPane.populate(currentReport, cellElement);
        otherPane.populate(currentReport, cellElement);
    }
    
    /**
     * Each pane writes into the same element in turn, so a later pane can overwrite a value an
     * earlier one set. If no element was populated, a new empty CellElement is filled and kept.
     */
    public CellElement update() {
        CellElement tmpCellElement = getCellElement();
        dataPane.update(tmpCellElement);
        expandPane.update(tmpCellElement);
        ownerPane.update(tmpCellElement);
        conditionPane.update(tmpCellElement);
        otherPane.update(tmpCellElement);
        
        return tmpCellElement;
    }
    
	public CellElement getCellElement() {
		if (cellElement == null) {
			cellElement = new CellElement();
		}
		return cellElement;
	}

    public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}
    
    /**
     * Repopulates every tab except the data pane, using the report field and the current element
     * rather than the arguments of populate.
     */
    public void refrushOtherTabs() {
    	expandPane.populate(report, cellElement);
        ownerPane.populate(cellElement);
        conditionPane.populate(report, cellElement);
        otherPane.populate(report, cellElement);
    }

	public ChangeListener appliedWizardTabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent evt) {
			try {
				if (lastSelectedComponent == null) lastSelectedComponent = dataPane;
				Component selectTabComponent = tabbedPane.getSelectedComponent();
				lastSelectedComponent = selectTabComponent;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	PropertyChangeListener myPropertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			refrushOtherTabs();
		}
	};
}
