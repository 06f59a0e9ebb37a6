/*
 * Shows a modal dialog for editing one hot-Reportlet hyperlink parameter: a name field, a type
 * combo box and a value area with three radio buttons above one swappable value editor. Callers
 * get the dialog through showWindow, fill it with populate, show it, and on acceptance read a new
 * ReportletParameter from update. The inner pane holds the state: parameterValue carries the value
 * from populate or from the last radio click, and currentEditor is the editor now shown below the
 * buttons. The flag given to showWindow picks the offered type list and whether the current-value
 * editor is laid out at start.
 */
package bof.complexreport.design.gui2.chart.hotHyperlink;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.componenteditor.BooleanEditor;
import bof.complexreport.design.core.componenteditor.DateEditor;
import bof.complexreport.design.core.componenteditor.Editor;
import bof.complexreport.design.core.componenteditor.NumberEditor;
import bof.complexreport.design.core.componenteditor.TextEditor;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * A pane for editing parameter of hot-Reportlet hyperlink.
 */
public class ReportletParameterDialog extends BaseDialog {
	private ReportletParameterPane reportletParameterPane;

	/**
	 * Read-only editor that only shows a fixed marker text; setValue ignores its argument and
	 * getValue returns null, so a value taken from it under theOther is null.
	 */
	class CurrentValueEditor extends Editor {

		public CurrentValueEditor() {
			this.setLayout(LayoutFactory.createBorderLayout());
			JTextField currentTextField = new JTextField();
			currentTextField.setSize(160, 30);
			currentTextField.setEditable(false);
			this.add(currentTextField, BorderLayout.CENTER);
            currentTextField.setText("$currentValue");
		}

		@Override
		public Object getValue() {
			return null;  
		}

		@Override
		public void setValue(Object value) {
				
		}
	}

	/**
	 * A pane for editing parameter of hot-Reportlet hyperlink.
	 */
	class ReportletParameterPane extends BasePane {
		private JTextField nameTextField;

		private JComboBox typeComboBox;

		private JPanel editPane;

		JLabel nameLabel;

		JLabel typeLabel;

		/**
		 * Editor placed in the fourth row of editPane; the radio listener and update read the
		 * value from it.
		 */
		private Editor currentEditor;

		private CurrentValueEditor currentValueEditor;

		private TextEditor textEditor;

		private NumberEditor numberEditor;

		private BooleanEditor booleanEditor;

		private DateEditor dateEditor;

		private JRadioButton theFirstList, theSecondList, theOther;

		private ButtonGroup btg;

		// Value given to populate or chosen through the radio buttons, written into the parameter
		// by update()
		private Object parameterValue;

		/**
		 * Builds the labels on the left and, on the right, the name field, type combo box and
		 * editPane, each wrapped by createLeftPane. It runs from the constructor after the field
		 * initializers, so editActionListener and parameterTypeCellRenderer are already set when
		 * they are attached here.
		 */
		public void initComponents(boolean isSupportCurrentValueEditor) {
			setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));

			this.setLayout(LayoutFactory.createBorderLayout());

			JPanel northPane = createNorthPane();
			northPane.setLayout(LayoutFactory.createBorderLayout());

			JPanel defaultPane = new JPanel();
			northPane.add(defaultPane, BorderLayout.WEST);
			defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
			defaultPane.setLayout(new BorderLayout(4, 8));

			JPanel leftLabelPane = new JPanel();
			defaultPane.add(leftLabelPane, BorderLayout.WEST);
			leftLabelPane.setLayout(new GridLayout(3, 1, 2, 6));

			nameLabel = new JLabel(Inter.getLocText("Name") + ":");
			typeLabel = new JLabel(Inter.getLocText("Type") + ":");

			leftLabelPane.add(nameLabel);
			leftLabelPane.add(typeLabel);

			JPanel centerComponentPane = new JPanel();
			defaultPane.add(centerComponentPane, BorderLayout.CENTER);
			centerComponentPane.setLayout(new BoxLayout(centerComponentPane,
					BoxLayout.Y_AXIS));

			nameTextField = new JTextField(12);
			
			typeComboBox = new JComboBox(new DefaultComboBoxModel());
			// Type codes are stored as Integer items; a DefaultComboBoxModel selects the first
			// item added, so the combo box has a selection whenever the array is not empty.
			int[] allParameterTypeArray = DesignUtils
					.getHotReportletParameterTypeArray(isSupportCurrentValueEditor);
			for (int i = 0; i < allParameterTypeArray.length; i++) {
				typeComboBox.addItem(new Integer(allParameterTypeArray[i]));
			}
			typeComboBox.setRenderer(parameterTypeCellRenderer);
			

			editPane = new JPanel();
			editPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Value")));
			// Four rows: the three radio buttons, then the value editor, the same order
			// setCurrentEditor rebuilds.
			editPane.setLayout(new GridLayout(4, 1));
			
			btg = new ButtonGroup();
			theFirstList = new JRadioButton(
					bof.complexreport.base.Inter.getLocText("ParameterD-The_First_List"));
			theSecondList = new JRadioButton(
					bof.complexreport.base.Inter.getLocText("ParameterD-The_Second_List"));
			theOther = new JRadioButton(bof.complexreport.base.Inter
					.getLocText("ParameterD-The_Other"));
			theFirstList.addActionListener(editActionListener);
			theSecondList.addActionListener(editActionListener);
			theOther.addActionListener(editActionListener);
			btg.add(theFirstList);
			btg.add(theSecondList);
			btg.add(theOther);
			// setSelected fires no ActionEvent, so parameterValue keeps what populate gave until
			// the user clicks a button.
			theFirstList.setSelected(true);
			
			editPane.add(theFirstList);
			editPane.add(theSecondList);
			editPane.add(theOther);

			this.currentValueEditor = new CurrentValueEditor();
			this.textEditor = new TextEditor();
			this.numberEditor = new NumberEditor();
			this.booleanEditor = new BooleanEditor();
			this.dateEditor = new DateEditor();

			// With the flag off, currentEditor points at currentValueEditor without a rebuild
			// until theOther picks an editor by type.
			if(isSupportCurrentValueEditor){
				setCurrentEditor(this.currentValueEditor);
			} else {
				this.currentEditor = this.currentValueEditor;
			}
			// When the flag is on, setCurrentEditor has already added this editor; adding a
			// component that is already in the same container moves it rather than duplicating it,
			// so it stays the fourth row.
			editPane.add(currentValueEditor);
		
			editPane.setPreferredSize(new java.awt.Dimension(160, 120));

			centerComponentPane.add(createLeftPane(nameTextField));
			centerComponentPane.add(createLeftPane(typeComboBox));
			centerComponentPane.add(createLeftPane(editPane));
		}

		/**
		 * The wrapping FlowLayout panel keeps the component at its preferred size inside the
		 * vertical BoxLayout instead of stretching it.
		 */
		private JPanel createLeftPane(JComponent comp) {
			JPanel leftPane = new JPanel();
			leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
			leftPane.add(comp);

			return leftPane;
		}

		/**
		 * JComponent.setEnabled does not reach child components, so each of the five editors,
		 * shown or not, is set here; the radio buttons, name field and combo box are left as they
		 * are.
		 */
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			currentValueEditor.setEnabled(enabled);
			textEditor.setEnabled(enabled);
			numberEditor.setEnabled(enabled);
			booleanEditor.setEnabled(enabled);
			dateEditor.setEnabled(enabled);
		}

		/**
		 * Shared handler for the three radio buttons. The two list buttons reset the type to the
		 * first combo entry, store a fixed marker string as the value and disable the shown
		 * editor. theOther picks an editor by the selected type code and swaps it in before
		 * reading, so parameterValue comes from the new editor; for example, code 2 seeds
		 * numberEditor with Double 0, swaps it in, then stores numberEditor.getValue(). A code
		 * that matches no branch keeps the previous editor.
		 */
		ActionListener editActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object targetObj = e.getSource();
				if (targetObj.equals(theFirstList)) {
					typeComboBox.setSelectedIndex(0);
					parameterValue = "the-First-List";
					currentEditor.setEnabled(false);
				} else if (targetObj.equals(theSecondList)) {
					typeComboBox.setSelectedIndex(0);
					parameterValue = "the-Second-List";
					currentEditor.setEnabled(false);
				} else if (targetObj.equals(theOther)) {
					int parameterType = (Integer) typeComboBox.getSelectedItem();
					if (parameterType == 0) {
						setCurrentEditor(textEditor);
					} else if (parameterType == 4) {
						setCurrentEditor(booleanEditor);
					} else if (parameterType == 1) {
						numberEditor.setValue(new Integer(0));
						setCurrentEditor(numberEditor);
					} else if (parameterType == 2
							|| parameterType == 3) {
						numberEditor.setValue(new Double(0));
						setCurrentEditor(numberEditor);
					} else if (parameterType == 5) {
						setCurrentEditor(dateEditor);
					} else if (parameterType == ReportletParameter.CURRENT_TYPE) {
						setCurrentEditor(currentValueEditor);
					} 
					parameterValue = currentEditor.getValue();
				}
			}
		};

		/**
		 * Calls super first so selection colours and font are applied, then replaces the text only
		 * for Integer codes; other values keep the default text.
		 */
		ListCellRenderer parameterTypeCellRenderer = new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					int parameterType = ((Integer) value).intValue();
					setText(DesignUtils.parameterTypeToString(parameterType));
				}
				return this;
			}
		};
		
		/**
		 * Populates according to the parameter.
		 * <p/>
		 * 
		 * @param parameter
		 *            The parameter
		 */
		public void populate(Parameter parameter) {
			// A null parameter leaves every input as initComponents set it.
			if (parameter == null) {
				return;
			}

			this.nameTextField.setText(parameter.getName());
			this.typeComboBox.setSelectedItem(new Integer(parameter.getType()));
			// Right after construction currentEditor is currentValueEditor, whose setValue does
			// nothing, so the given value lives on in parameterValue until theOther is clicked.
			this.currentEditor.setValue(parameter.getValue());
			this.parameterValue = parameter.getValue();
		}

		/**
		 * Updates the parameter according to the pane.
		 * <p/>
		 * 
		 * @return The parameter
		 */
		public Parameter update() {
			// A new parameter is built on each call; the object passed to populate is only read,
			// never changed here.
			Parameter parameter = new ReportletParameter();
			parameter.setName(this.nameTextField.getText());
			parameter.setType((Integer) this.typeComboBox.getSelectedItem());
			// The value written is parameterValue from populate or the last radio click; with
			// theOther selected it is re-read from the editor after stopEditing.
			this.currentEditor.stopEditing();
			if (theOther.isSelected()) {
				parameterValue = this.currentEditor.getValue();
			}
			parameter.setValue(parameterValue);
			
			return parameter;
		}

		/**
		 * Rebuilds editPane in its fixed order, buttons then editor, so the new editor always
		 * lands in the fourth grid row; revalidate lays out the new child and repaint(40L) asks
		 * for a repaint within 40 ms.
		 */
		private void setCurrentEditor(Editor currentEditor) {
			this.currentEditor = currentEditor;
			this.editPane.removeAll();
			this.editPane.add(theFirstList);
			this.editPane.add(theSecondList);
			this.editPane.add(theOther);
			this.editPane.add(this.currentEditor);
			editPane.revalidate();
			editPane.repaint(40L);
		}

		public ReportletParameterPane(boolean isSupportCurrentValueEditor) {
			initComponents(isSupportCurrentValueEditor);
		}
	} // End class ReportletParameterPane

	/**
	 * Gets a instance to the ParameterDialog.
	 * <p/>
	 * 
	 * @param window
	 *            The parent window
	 * 
	 * @return The instance of ParameterDialog
	 */
	public static ReportletParameterDialog showWindow(Window window) {
		// Defaults the flag to true, so the current-value editor is laid out at start.
		return showWindow(window, true);
	}

	public static ReportletParameterDialog showWindow(Window window, boolean isSupportCurrentValueEditor) {

		// Any window that is not a Frame is cast to Dialog, as only those two parent kinds have
		// constructors.
		if (window instanceof Frame) {
			return new ReportletParameterDialog((Frame) window, isSupportCurrentValueEditor);

		} else {
			return new ReportletParameterDialog((Dialog) window, isSupportCurrentValueEditor);
		}
	}

	private ReportletParameterDialog(Frame parent, boolean isSupportCurrentValueEditor) {
		super(parent);
		initComponents(isSupportCurrentValueEditor);
	}

	private ReportletParameterDialog(Dialog parent, boolean isSupportCurrentValueEditor) {
		super(parent);
		initComponents(isSupportCurrentValueEditor);
	}

	/**
	 * Puts the pane in the content pane center and the control buttons south, then makes the
	 * dialog modal, so setVisible(true) blocks the caller until it closes; the 300 by 300 size is
	 * set before centerWindow so centering uses it.
	 */
	protected void initComponents(boolean isSupportCurrentValueEditor) {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		reportletParameterPane = new ReportletParameterPane(isSupportCurrentValueEditor);
		defaultPane.add(reportletParameterPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle( Inter.getLocText("Parameter"));
		this.setModal(true);
		this.setSize(300, 300);
		GUIUtils.centerWindow(this);
	}

	/**
	 * Populates according to the parameter.
	 * <p/>
	 * 
	 * @param parameter
	 *            The parameter
	 */
	public void populate(Parameter parameter) {
		this.reportletParameterPane.populate(parameter);
	}

	/**
	 * Updates the parameter according to the pane.
	 * <p/>
	 * 
	 * @return The parameter
	 */
	public Parameter update() {
		return this.reportletParameterPane.update();
	}

	/**
	 * 检查是否合法
	 * 
	 */
	@Override
	public void checkValid() throws Exception {

		// Validation goes through update, so it rebuilds a parameter from the inputs and, with
		// theOther selected, refreshes parameterValue from the editor; a null or empty name throws
		// an Exception with the localized message plus a period.
		Parameter parameter = update();
		if (parameter.getName() == null || parameter.getName().length() <= 0) {
			throw new Exception(Inter.getLocText("ParameterD-Parameter_name_cannot_be_null")
					+ ".");
		}
	}
}
