/*
 * Shows a modal picker of report types and starts the chosen one. Each list entry is a
 * ReportTypeExpert that pairs an icon, a name and a description with an ActionListener that
 * creates the report. Selecting an entry shows its description and enables the attribute pane. OK
 * or a double click validates, closes the dialog and then fires that entry's listener. The first
 * entry is selected as soon as the dialog is built.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.core.BlankTableData;
import bof.complexreport.design.actions.file.newReport.GroupReportAction;
import bof.complexreport.design.actions.file.newReport.WorkBookAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewReportDialog extends BaseDialog {
	
	private JList reportTypeList;

	private JPanel typeAttributePane;
	private JTextArea descriptionTextArea;

    /**
     * Value object for one list row. The renderer reads its icon and name, the selection listener
     * reads its description, and doOK reads its listener.
     */
    class ReportTypeExpert {
    	Icon icon;
    	String name;
    	/**
    	 * Defaults to true, but both entries built below pass it explicitly: true for Workbook and
    	 * false for Group Report.
    	 */
    	boolean enableAutoCalculate=true;
    	String description;
    	ActionListener actionListener;
    	/**
    	 * @return icon Returns the icon.
    	 */
    	public Icon getIcon() {
    		return icon;
    	}
    	/**
    	 * @return name Returns the name.
    	 */
    	public String getName() {
    		return name;
    	}
    	/**
    	 * @return Returns the enableAutoCalculate.
    	 */
    	public boolean isEnableAutoCalculate() {
    		return enableAutoCalculate;
    	}
    	/**
    	 * @return Returns the description.
    	 */
    	public String getDescription() {
    		return description;
    	}
    	/**
    	 * @return Returns the actionListener.
    	 */
    	public ActionListener getActionListener() {
    		return actionListener;
    	}
    	ReportTypeExpert(        		
    			Icon icon,
    			String name,
    			boolean enableAutoCalculate,
    			String description,
    			ActionListener actionListener){
    		this.icon = icon;
    		this.name = name;
    		this.enableAutoCalculate = enableAutoCalculate;
    		this.description = description;
    		this.actionListener = actionListener;
    	}
	}
    
	
	/**
	 * under the windows show the dlg
	 * 
	 * @param window
	 */
	public static NewReportDialog showWindow(Window window) {
		// Chooses the constructor that matches the owner; any window that is not a Frame is cast
		// to Dialog.
		if(window instanceof Frame){
			return new NewReportDialog((Frame)window);
		}
		return new NewReportDialog((Dialog)window);
	}
	
	private NewReportDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	private NewReportDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	@Override
	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();
		
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		
		centerPane.setLayout(new BorderLayout(0, 4));
		
		JPanel leftPane = new JPanel();
		centerPane.add(leftPane, BorderLayout.WEST);		
	
		leftPane.setLayout(LayoutFactory.createBorderLayout());

		leftPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("NewReport-ReportType")+":"));
		
		DefaultListModel defaultListModel = new DefaultListModel();
		
		//Workbook
		defaultListModel.addElement(new ReportTypeExpert(
				BaseUtils.readIcon("/bof/complexreport/design/images/report/workBook.png"),
				Inter.getLocText("NewReport-WorkBook"),
				true,
				Inter.getLocText("NewReport-WorkBookDes"),
				new WorkBookAction()));

		//Group Report
		defaultListModel.addElement(new ReportTypeExpert(
				BaseUtils.readIcon("/bof/complexreport/design/images/report/groupReport.png"),
				Inter.getLocText("NewReport-GroupReport"),
				false,
				Inter.getLocText("NewReport-GroupReportDes"),
				new GroupReportAction()));

		reportTypeList = new JList(defaultListModel);
		
		JScrollPane reportTypeScrollPane = new JScrollPane(reportTypeList);
		
		leftPane.add(reportTypeScrollPane, BorderLayout.CENTER);
		// Fixes the list width at 140 pixels while keeping the scroll pane's own preferred height,
		// so the description pane takes the remaining width.
		reportTypeScrollPane.setPreferredSize(new Dimension(140, reportTypeScrollPane.getPreferredSize().height));
		
		
		reportTypeList.setCellRenderer(new DefaultListCellRenderer(){

			@Override
			public Component getListCellRendererComponent(
			  		JList list, 
			  		Object value, 
			  		int index,
			  		boolean isSelected,
			  		boolean cellHasFocus) {
				

				// The superclass call sets colours, font and focus border and uses toString as the
				// text. The branch below then replaces the icon and text for report types and
				// greys out any other value.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if(value instanceof ReportTypeExpert){
					ReportTypeExpert reportTypeExpert = (ReportTypeExpert)value;
					setIcon(reportTypeExpert.getIcon());
					setText(reportTypeExpert.getName());
				} else {
					setForeground(Color.LIGHT_GRAY);
				}
				return this;
			}

		});
		
		reportTypeList.addMouseListener(new MouseAdapter(){
			
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A double click does the same as the OK button, running the same validation and
				// report creation.
				if(evt.getClickCount() >=2)
					NewReportDialog.this.doOK();
			}

		});
		

		reportTypeList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt){
				
				Object source = evt.getSource();
				if(!(source instanceof JList)){
					return;
				}
				
				JList rtList = (JList)source;
				
				Object selectedValue = rtList.getSelectedValue();
				
				// With no selection the value is null, so the attribute pane is disabled and the
				// description is cleared.
				if(selectedValue instanceof ReportTypeExpert){
					GUICoreUtils.setEnabled(typeAttributePane, true);
					
					ReportTypeExpert reportType = (ReportTypeExpert)selectedValue;
					
					descriptionTextArea.setText(reportType.getDescription());

				} else {
					GUICoreUtils.setEnabled(typeAttributePane, false);
					descriptionTextArea.setText("");
				}
			}
		});
		
		typeAttributePane = new JPanel();
		centerPane.add(typeAttributePane, BorderLayout.CENTER);
		typeAttributePane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel typeDesPane = new JPanel();
		typeAttributePane.add(typeDesPane, BorderLayout.CENTER);
		typeDesPane.setLayout(LayoutFactory.createBorderLayout());
		typeDesPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Description")+":"));

		descriptionTextArea = new JTextArea();
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setWrapStyleWord(true);
		descriptionTextArea.setEditable(false);
		typeDesPane.add(new JScrollPane(descriptionTextArea),BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		// Must come after typeAttributePane and descriptionTextArea are created, because it fires
		// the selection listener, which writes to both. It also fills in the first type's
		// description when the dialog opens.
		reportTypeList.setSelectedIndex(0);

		setModal(true);
		
		setSize(520, 380);
		setTitle(Inter.getLocText("Utils-New_Report")+"...");
		
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}
	
	@Override
	protected void doOK() {
		
		try{
			// If validation fails, the exception message is shown and the dialog stays open
			// without a return value being set.
			checkValid();
		}catch(Exception exp){
			JOptionPane.showMessageDialog(this,exp.getMessage());
			return;
		}
		
		setReturnValue(JOptionPane.OK_OPTION);

		setVisible(false);
		
		dispose();
		
		// The selection is read after dispose, so the report type's action runs once the modal
		// dialog has already closed.
		Object selectedValue = reportTypeList.getSelectedValue();

		if(selectedValue instanceof ReportTypeExpert){
			
			ReportTypeExpert reportTypeExpert = (ReportTypeExpert)selectedValue;
			ActionListener actionListener = reportTypeExpert.getActionListener();
			
			if(actionListener!=null)
				actionListener.actionPerformed(new ActionEvent(this,100,""));
		}
	}
	
	/**
	 * Builds a group report with automatic recalculation turned off over an empty BlankTableData,
	 * generates its tag elements, and then opens it in the designer frame.
	 */
	ActionListener groupReportBlankActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			GroupReport groupReport = new GroupReport();
			groupReport.setAutoRecalculate(false);			
			groupReport.setTableData(new BlankTableData());
			groupReport.generateTagElements();
			DesignerContext.getDesignerFrame().newReport(groupReport);
		}
	};
}
