/*
 * Builds a modal dialog that edits one reportlet parameter. The user picks a name from a list of
 * catalog parameters, picks a type code, and enters a value in an editor that is swapped to match
 * the type. The inner pane owns all the widgets, and the type combo box's item listener decides
 * which of six editors sits in the edit area. populate and update read and write through whichever
 * editor is current. Callers must set the catalog and parameter list before populate, since only
 * populate reads them. update builds a fresh ReportletParameter from the widgets, and checkValid
 * runs update and rejects a result without a name.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.componenteditor.BooleanEditor;
import bof.complexreport.design.core.componenteditor.DateEditor;
import bof.complexreport.design.core.componenteditor.Editor;
import bof.complexreport.design.core.componenteditor.FormulaEditor;
import bof.complexreport.design.core.componenteditor.NumberEditor;
import bof.complexreport.design.core.componenteditor.TextEditor;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.parameter.ReportletParameter;
import bof.sdk.catalog.CatalogElement;
import bof.sdk.simplereport.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * 模板参数定义对话框
 */
public class ReportletParameterDialog extends BaseDialog
{
	/**
	 * Created once in initComponents; the dialog's populate and update delegate to it.
	 */
	private ReportletParameterPane reportletParameterPane;
	/**
	 * Read only when populate fills the name list; when null, the list gets just the blank
	 * placeholder entry.
	 */
	private CatalogElement catalog;
	/**
	 * Supplies the name list entries; it must be non-null whenever a catalog is set, because it is
	 * iterated without a null check.
	 */
	private List<Parameter> parameters;
	
	/**
	 * Editor for the current-value type. It shows a fixed read-only "$currentValue" text, ignores
	 * setValue and returns null from getValue, so a parameter of that type is updated with a null
	 * value.
	 */
	class CurrentValueEditor extends Editor
	{
		public Object getValue()
		{
			return null;
		}
		public void setValue(Object v)
		{
		}
		
		public CurrentValueEditor()
		{
			this.setLayout(LayoutFactory.createBorderLayout());
			JTextField currentTextField = new JTextField();
			currentTextField.setEditable(false);
			this.add(currentTextField, BorderLayout.CENTER);
			currentTextField.setText("$currentValue");
		}
	}
	
	/**
	 * Holds the name, type and value widgets. Its listener and renderer fields are instance
	 * initializers, so they are already assigned when the constructor body runs initComponents and
	 * attaches them.
	 */
	class ReportletParameterPane extends JPanel
	{
		private JComboBox paramComboBox;
		private JComboBox typeComboBox;
		
		private JPanel editPane;
		JLabel nameLabel;
		JLabel valueLabel;
		JLabel typeLabel;
		
		/**
		 * The editor now shown in editPane; populate writes into it and update reads from it, so
		 * it has to match the selected type.
		 */
		private Editor currentEditor;
		
		private CurrentValueEditor currentValueEditor;
		private FormulaEditor formulaEditor;
		private TextEditor textEditor;
		private NumberEditor numberEditor;
		private BooleanEditor booleanEditor;
		private DateEditor dateEditor;
		
		/**
		 * Lays out three labels beside three rows: name combo, type combo and edit area. All
		 * editors are created up front, so switching types only reinstalls an existing one.
		 * isSupportCurrentValueEditor decides which type codes are listed and which editor is
		 * installed first.
		 */
		public void initComponents(Report report, List columnNameClassList, boolean isSupportCurrentValueEditor)
		{
			setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
			setLayout(LayoutFactory.createBorderLayout());
			
			JPanel northPane = new JPanel();
			add(northPane, BorderLayout.NORTH);
			northPane.setLayout(LayoutFactory.createBorderLayout());
			
			JPanel defaultPane = new JPanel();
			northPane.add(defaultPane, BorderLayout.WEST);
			defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
			defaultPane.setLayout(new BorderLayout(4, 8));
			
			JPanel leftLabelPane = new JPanel();
			defaultPane.add(leftLabelPane, BorderLayout.WEST);
			leftLabelPane.setLayout(new GridLayout(3, 1, 2, 6));
			
			this.nameLabel = new JLabel(Inter.getLocText("Name") + ":");
			this.typeLabel = new JLabel(Inter.getLocText("Type") + ":");
			this.valueLabel = new JLabel(Inter.getLocText("Value") + ":");
			
			leftLabelPane.add(this.nameLabel);
			leftLabelPane.add(this.typeLabel);
			leftLabelPane.add(this.valueLabel);
			
			JPanel centerComponentPane = new JPanel();
			defaultPane.add(centerComponentPane, BorderLayout.CENTER);
			centerComponentPane.setLayout(new BoxLayout(centerComponentPane, BoxLayout.Y_AXIS));
			
			// The model starts empty; populate adds the entries.
			paramComboBox = new JComboBox(new DefaultComboBoxModel());
			DefaultComboBoxModel defaultModel = (DefaultComboBoxModel)paramComboBox.getModel();
			
			
			typeComboBox = new JComboBox(new DefaultComboBoxModel());
			
			int[] allParameterTypeArray = DesignUtils.getReportletParameterTypeArray(isSupportCurrentValueEditor);
			for(int i=0; i<allParameterTypeArray.length; i++)
				typeComboBox.addItem(new Integer(allParameterTypeArray[i]));
			typeComboBox.setRenderer(parameterTypeCellRenderer);
			// The listener is attached after the items are added, so filling the list does not
			// swap editors; the first editor is installed explicitly below.
			typeComboBox.addItemListener(typeItemListener);
			
			editPane = new JPanel();
			editPane.setLayout(LayoutFactory.createBorderLayout());
			
			this.currentValueEditor = new CurrentValueEditor();
			this.formulaEditor = new FormulaEditor(report, columnNameClassList);
			this.textEditor = new TextEditor();
			this.numberEditor =  new NumberEditor();
			this.booleanEditor =  new BooleanEditor();
			this.dateEditor =  new DateEditor();
			if(isSupportCurrentValueEditor)
				setCurrentEditor(currentValueEditor);
			else
				setCurrentEditor(formulaEditor);
			// Runs after an editor is installed, so the preferred height is taken from that
			// editor; the width is fixed at 160.
			editPane.setPreferredSize(new Dimension(160, editPane.getPreferredSize().height));
			
			centerComponentPane.add(createLeftPane(paramComboBox));
			centerComponentPane.add(createLeftPane(typeComboBox));
			centerComponentPane.add(createLeftPane(editPane));
		}
		
		/**
		 * Wraps a component in a left-aligned FlowLayout so it keeps its preferred size instead of
		 * stretching across the vertical BoxLayout.
		 */
		private JPanel createLeftPane(JComponent comp)
		{
			JPanel leftPane = new JPanel();
			leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
			leftPane.add(comp);
			return leftPane;
		}
		
		/**
		 * Passes the flag to all six editors, including those not on screen, so an editor swapped
		 * in later shows the same enabled state.
		 */
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			
			currentValueEditor.setEnabled(enabled);
			formulaEditor.setEnabled(enabled);
			textEditor.setEnabled(enabled);
			numberEditor.setEnabled(enabled);
			booleanEditor.setEnabled(enabled);
			dateEditor.setEnabled(enabled);
		}
		
		/**
		 * Fills the name list first, even for null, so update has a selected name entry. The type
		 * is selected before the value is set: selecting it fires the listener that installs the
		 * matching editor, so the value lands in that editor. If the type is already selected, no
		 * event fires and the current editor is kept.
		 */
		public void populate(bof.complexreport.report.parameter.Parameter parameter)
		{
			initParamComboBox(parameter);
			
			if(parameter == null) return;
			
			typeComboBox.setSelectedItem(new Integer(parameter.getType()));
			currentEditor.setValue(parameter.getValue());
		}
		
		/**
		 * Requires populate to have run, since the selected name entry is cast and dereferenced.
		 * The blank placeholder wraps null, so choosing it leaves the name unset, and checkValid
		 * then rejects it.
		 */
		public bof.complexreport.report.parameter.Parameter update()
		{
			ReportletParameter parameter = new ReportletParameter();
			NameObject no = (NameObject)paramComboBox.getSelectedItem();
			if(no.getObject() != null)
			{
				Parameter p = (Parameter)no.getObject();
				parameter.setName(p.getName());
			}
			parameter.setType(((Integer)typeComboBox.getSelectedItem()).intValue());
			
			currentEditor.stopEditing();
			parameter.setValue(currentEditor.getValue());
			
			return parameter;
		}
		
		/**
		 * Keeps exactly one editor in editPane by removing whatever was there before adding the
		 * new one. It then revalidates so the layout picks up the new child, and asks for a
		 * repaint within 40 ms.
		 */
		private void setCurrentEditor(Editor currentEditor)
		{
			this.currentEditor = currentEditor;
			editPane.removeAll();
			editPane.add(this.currentEditor);
			editPane.revalidate();
			editPane.repaint(40);
		}
		
		/**
		 * Maps the selected type code to an editor. It fires for both the deselected and the
		 * selected item of a change, but always reads the current selection, so both calls install
		 * the same editor. Code 1 resets the shared number editor to Integer 0, and codes 2 and 3
		 * reset it to Double 0. A code matching no branch keeps the previous editor.
		 */
		ItemListener typeItemListener = new ItemListener(){
			public void itemStateChanged(ItemEvent evt)
			{
				int parameterType = ((Integer)typeComboBox.getSelectedItem()).intValue();
				if(parameterType == 0)
				{
					setCurrentEditor(textEditor);
				}
				else if(parameterType == 4)
				{
					setCurrentEditor(booleanEditor);
				}
				else if(parameterType == 1)
				{
					numberEditor.setValue(new Integer(0));
					setCurrentEditor(numberEditor);
				}
				else if(parameterType == 2 || parameterType == 3)
				{
					numberEditor.setValue(new Double(0));
					setCurrentEditor(numberEditor);
				}
				else if(parameterType == 5)
				{
					setCurrentEditor(dateEditor);
				}
				else if(parameterType == ReportletParameter.CURRENT_TYPE)
				{
					setCurrentEditor(currentValueEditor);
				}
				else if(parameterType == ReportletParameter.FORMULA_TYPE)
				{
					setCurrentEditor(formulaEditor);
				}
			}
		};
		
		/**
		 * Shows each Integer type code as the text from DesignUtils.parameterTypeToString; any
		 * other value keeps the default rendering.
		 */
		ListCellRenderer parameterTypeCellRenderer = new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list,
					Object value,int index,boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					int parameterType = ((Integer) value).intValue();
					setText(DesignUtils.parameterTypeToString(parameterType));
				}
				return this;
			}
		};
		
		public ReportletParameterPane(Report report, List columnNameClassList, boolean isSupportCurrentValueEditor)
		{
			this.initComponents(report, columnNameClassList, isSupportCurrentValueEditor);
		}
		
		/**
		 * Appends to whatever the model already holds: a blank placeholder wrapping a null object,
		 * then, when a catalog is set, one entry per parameter wrapping that parameter. The entry
		 * whose name equals the given parameter's name is selected. If several match, the last one
		 * wins; if none match, the selection is left as it was.
		 */
		private void initParamComboBox(bof.complexreport.report.parameter.Parameter parameter)
		{
			if(paramComboBox != null)
			{
				DefaultComboBoxModel model = (DefaultComboBoxModel)paramComboBox.getModel();
				if(catalog == null ) 
				{	
					model.addElement(new NameObject("          ", "           ", null));
					return;
				}
				
				CatalogElement node = catalog;
				NameObject select = null;
				model.addElement(new NameObject("          ", "           ", null));
				Iterator iterator = parameters.iterator();
				while(iterator.hasNext())
				{
					Parameter param = (Parameter)iterator.next();
					NameObject obj = new NameObject(param.getName(), param.getAlias(), param);
					model.addElement(obj);
					if(parameter != null && param.getName().equals(parameter.getName()))
						select = obj;
				}
				if(select != null) model.setSelectedItem(select);
			}
		}
	}
	
	/**
	 * Offers the current-value type by default.
	 */
	public static ReportletParameterDialog showWindow(Window window, Report report, List columnNameClassList)
	{
		return showWindow(window, report, columnNameClassList, true);
	}
	
	/**
	 * The window must be a Frame or a Dialog; any other Window fails the Dialog cast.
	 */
	public static ReportletParameterDialog showWindow(Window window, Report report, List columnNameClassList, boolean isSupportCurrentValueEditor)
	{
		if(window instanceof Frame)
		{
			return new ReportletParameterDialog((Frame)window, report, columnNameClassList, isSupportCurrentValueEditor);
		}
		else
		{
			return new ReportletParameterDialog((Dialog)window, report, columnNameClassList, isSupportCurrentValueEditor);
		}
	}
	
	private ReportletParameterDialog(Frame parent, Report report, List columnNameClassList, boolean isSupportCurrentValueEditor)
	{
		super(parent);
		initComponents(report, columnNameClassList, isSupportCurrentValueEditor);
	}
	
	private ReportletParameterDialog(Dialog parent, Report report, List columnNameClassList, boolean isSupportCurrentValueEditor)
	{
		super(parent);
		initComponents(report, columnNameClassList, isSupportCurrentValueEditor);
	}
	
	/**
	 * 初始化Dialog
	 */
	protected void initComponents(Report report, List columnNameClassList, boolean isSupportCurrentValueEditor)
	{
		// The base dialog is set up before the content pane is filled; the result is a modal 300
		// by 260 dialog centered on screen.
		super.initComponents();
		
		JPanel defaultPane = (JPanel)getContentPane();
		reportletParameterPane = new ReportletParameterPane(report, columnNameClassList, isSupportCurrentValueEditor);
		defaultPane.add(reportletParameterPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("Parameter"));
		this.setModal(true);
		this.setSize(300, 260);
		GUIUtils.centerWindow(this);
	}
	
	public void populate(bof.complexreport.report.parameter.Parameter parameter)
	{
		reportletParameterPane.populate(parameter);
	}
	
	public bof.complexreport.report.parameter.Parameter update()
	{
		return reportletParameterPane.update();
	}
	
	/**
	 * Validates through update, so it checks the same parameter the caller would receive. A null
	 * or empty name throws an exception with a localized message ending in a period.
	 */
	public void checkValid() throws Exception
	{
		bof.complexreport.report.parameter.Parameter parameter = update();
		if(parameter.getName() != null && parameter.getName().length() > 0)
			return;
		
		throw new Exception(Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
	}
	public CatalogElement getCatalog()
	{
		return catalog;
	}
	/**
	 * Takes effect only at the next populate, since the name list is built there.
	 */
	public void setCatalog(CatalogElement catalog)
	{
		this.catalog = catalog;
	}
	public List<Parameter> getParameters()
	{
		return parameters;
	}
	/**
	 * Like the catalog, this is read only at populate time.
	 */
	public void setParameters(List<Parameter> parameters)
	{
		this.parameters = parameters;
	}
	
}
