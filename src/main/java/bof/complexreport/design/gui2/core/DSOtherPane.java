/*
 * Builds the settings panel for a cell whose value is a DSColumn, covering sort order, a result
 * filter (top N, bottom N, odd, even or specified serial numbers) and a display-value formula.
 * populate copies the column's settings into the widgets, and update writes the widget state back
 * into the same DSColumn. A combo box drives a CardLayout so that only the input for the chosen
 * filter is visible. The report and cell given to populate are kept in fields so that the formula
 * button can list the column's names. Its combo index doubles as the stored filter type in both
 * directions.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.ClassComparator;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.design.core.SortOrderComboBox;
import bof.complexreport.design.dialog.ClassNameSelectDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ColumnNameClass;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.SelectCount;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DSOtherPane extends JPanel {
	
	private static final Logger log = Logger.getLogger(DSOtherPane.class);

	//排序部分
	private SortOrderComboBox sortOrderComboBox;
	
	/**
	 * Panel for naming a comparator class, made of a text field plus a button that opens a
	 * class-name chooser; it converts between that text and a ClassComparator.
	 */
	class DefineSorterPane extends JPanel{
		
		private JTextField pathTextField;
		
		private JButton selectButton;
		
		/**
		 * Null leaves the field untouched, and only a ClassComparator can fill the field, since
		 * other comparator types carry no class name to show.
		 */
		public void populate(Comparator comparator) {
			if(comparator == null) {
				return;
			}
			
			if(comparator instanceof ClassComparator) {
				pathTextField.setText(((ClassComparator) comparator).getClassName());
			}
			
		}
		
		/**
		 * Blank or whitespace-only text means no custom comparator and gives null; otherwise the
		 * trimmed text becomes the class name, so "  a.B " yields a ClassComparator for "a.B".
		 */
		public Comparator update() {
			if(pathTextField.getText() == null || pathTextField.getText().trim().equals("")) {
				return null;
			}else {
				return new ClassComparator(pathTextField.getText().trim());
			}
		}
		
		public DefineSorterPane() {
			this.setLayout(new BorderLayout(2, 2));
			
			JPanel textPane = new JPanel();
			this.add(textPane, BorderLayout.CENTER);
			textPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
			textPane.add(new JLabel(Inter.getLocText("DS-Custom_Comparison_Rules") + ":"));
			pathTextField =new JTextField(19);
			textPane.add(pathTextField);
			selectButton = new JButton(Inter.getLocText("Select"));
			textPane.add(selectButton);
			
			// Opens the chooser owned by this pane's window, prefilled with the current text, and
			// writes the chosen path back only when the user confirms with OK.
			selectButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
			        ClassNameSelectDialog classNameSelectDialog = new ClassNameSelectDialog((Dialog) SwingUtilities.getWindowAncestor(DefineSorterPane.this));
			        classNameSelectDialog.populate(pathTextField.getText());
			        classNameSelectDialog.setVisible(true);
			        if(classNameSelectDialog.getReturnValue() == JOptionPane.OK_OPTION){
			        	pathTextField.setText(classNameSelectDialog.getReportletPath());
			        }
					
				}
			});
		}
	}
	
	private DefineSorterPane defineSorterPane;
	
	private Comparator sortComparator;
	
	public DSOtherPane() {
		super();
		this.setLayout(new BorderLayout(5, 5));
		
		JPanel otherNorthPane = new JPanel();
		this.add(otherNorthPane, BorderLayout.NORTH);
		otherNorthPane.setLayout(new BorderLayout(2, 10));
		
		//排序
        JPanel sortPane = new JPanel();
        otherNorthPane.add(sortPane, BorderLayout.NORTH);
        sortPane.setLayout(new BorderLayout());
        sortPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Sort-Sort_Order")));
		
        sortOrderComboBox = new SortOrderComboBox();
        sortPane.add(GUICoreUtils.createFlowPane(new JComponent[] {sortOrderComboBox, new JLabel(InsetText)}, FlowLayout.CENTER), BorderLayout.WEST);
        // Starts with order 0 so a fresh pane shows the same sort state as a column whose stored
        // order is 0.
        sortOrderComboBox.setSortOrder(new SortOrder(0));
        
		JPanel selectCountPane = new JPanel();
		otherNorthPane.add(selectCountPane, BorderLayout.CENTER);
		selectCountPane.setLayout(LayoutFactory.createBorderLayout());

        selectCountPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("BindColumn-Results_Filter")));
        
        // The item order is significant: index 0 means no filter and 1 to 5 are top, bottom, odd,
        // even and specify, matching the card names in the listener and the index checks in
        // update.
        selectCountComboBox = new JComboBox(new String[]{Inter.getLocText("Undefined"), Inter.getLocText("BindColumn-Top_N"),
        		Inter.getLocText("BindColumn-Bottom_N"),Inter.getLocText("Odd"),
        		Inter.getLocText("Even"), Inter.getLocText("Specify")});
        selectCountPane.add(GUICoreUtils.createFlowPane(new JComponent[] {selectCountComboBox, new JLabel(InsetText)}, FlowLayout.CENTER), BorderLayout.WEST);
        // Maps the selected index to a card name, so selecting index 2 shows the "BOTTOM" spinner;
        // any index outside 1 to 5 falls back to the "UNDEFINE" card. Selection changes made by
        // populate also reach this listener.
        selectCountComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int selectIndex = selectCountComboBox.getSelectedIndex();
                CardLayout cardLayout = (CardLayout)selectCountCardPane.getLayout();
                if(selectIndex == 1) {
                	cardLayout.show(selectCountCardPane, "TOP");
                }else if(selectIndex == 2){
                	cardLayout.show(selectCountCardPane, "BOTTOM");
                }else if(selectIndex == 3) {
                	cardLayout.show(selectCountCardPane, "ODD");
                }else if(selectIndex == 4) {
                	cardLayout.show(selectCountCardPane, "EVEN");
                }else if(selectIndex == 5){
                	cardLayout.show(selectCountCardPane, "SPECIFY");
                }else {
                	cardLayout.show(selectCountCardPane, "UNDEFINE");
                }
            }
        });
        
        selectCountCardPane = new JPanel();
        selectCountPane.add(GUICoreUtils.createFlowPane(selectCountCardPane, FlowLayout.LEFT), BorderLayout.CENTER);
        selectCountCardPane.setLayout(new CardLayout());
        // The "UNDEFINE" card only holds a label, because no input is needed when no filter is
        // chosen.
        selectCountCardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("Undefined")), FlowLayout.LEFT), "UNDEFINE");
        
        // Counts range from 0 to Integer.MAX_VALUE in steps of 1, so the spinner can't hold a
        // negative value; update treats 0 as no filter.
        topNumberField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        // The editor's text field is styled only when the spinner uses a default editor, because
        // getTextField returns null otherwise.
        JFormattedTextField tftf = getTextField(topNumberField);
        if (tftf != null) {
            tftf.setColumns(6);
            tftf.setHorizontalAlignment(JTextField.LEFT);
        }
        JPanel topGridPane = new JPanel();
        selectCountCardPane.add(topGridPane, "TOP");
        topGridPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        topGridPane.add(topNumberField);
                
        bottomNumberField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        JFormattedTextField bftf = getTextField(bottomNumberField);
        if (bftf != null) {
            bftf.setColumns(6);
            bftf.setHorizontalAlignment(JTextField.LEFT);
        }
        JPanel bottomGridPane = new JPanel();
        selectCountCardPane.add(bottomGridPane, "BOTTOM");
        bottomGridPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        bottomGridPane.add(bottomNumberField);
        
        selectCountCardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("BindColumn-Result_Serial_Number_Start_From_1") + InsetText 
        		+ Inter.getLocText("BindColumn-Odd_Selected_(1,3,5...)")), FlowLayout.LEFT), "ODD");
        
        selectCountCardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("BindColumn-Result_Serial_Number_Start_From_1") + "，"
				 	+ Inter.getLocText("BindColumn-Even_Selected_(2,4,6...)") + "，" + "如果只有一行数据，显示第一条"), FlowLayout.LEFT), "EVEN");
        
        // Takes the serial-number list for the "SPECIFY" card in the form shown by its label, e.g.
        // "1,4-6", which update parses and checks.
        serialTextField = new JTextField(15);
        selectCountCardPane.add(GUICoreUtils.createFlowPane(new JComponent[]{serialTextField, 
        		new JLabel(Inter.getLocText("Format") + ":1,4-6" + "，" + "如果指定结果集没数据，显示第一条")}, FlowLayout.LEFT), "SPECIFY");
        
    	JPanel valuePane = new JPanel();
        
        JPanel desPane = new JPanel();
        desPane.setLayout(new BorderLayout());
        
        JPanel southPane = new JPanel();
        southPane.setLayout(new BorderLayout(5, 5));
        southPane.add(valuePane, BorderLayout.CENTER);
        southPane.add(desPane, BorderLayout.SOUTH);
        
        desPane.add(new JLabel("说明：默认的内容是$$$，即当前值。添加文字的方法，是使用+和\"\"，也就是$$$+\"要显示的内容\"。"), BorderLayout.WEST);
        
        otherNorthPane.add(southPane, BorderLayout.SOUTH);
        
        valuePane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        
        southPane.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
        
        southPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("BindColumn-Custom_Display")));
        
        valuePane.add(new JLabel(Inter.getLocText("Value") + ":"));
        
        valuePane.add(Box.createHorizontalStrut(2));
        
        JLabel label = new JLabel("=");
        
        label.setFont(new Font("Dialog", Font.BOLD, 12));
        
        valuePane.add(label);
        
        valueField = new JTextField(36);
        
        valuePane.add(valueField);
        
        // "$$$" is the default display content; update and populate both restore it when the text
        // or stored content is empty.
        valueField.setText("$$$");
        
        JButton formulaButton = new JButton("...");
        
        valuePane.add(formulaButton);
        
        formulaButton.setToolTipText(Inter.getLocText("Formula") + "...");
        
        // Gives the button the field's preferred height so the two line up in the flow row.
        formulaButton.setPreferredSize(new Dimension(25, valueField.getPreferredSize().height));
        
        formulaButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		// Seeds valueFormula from the field text, or from "$$$" when the field is empty,
        		// so the dialog opens on what the user currently sees.
        		String text = valueField.getText();

        		if(valueFormula == null) {
        			valueFormula = new Formula();
        		}
        		if(text != null && text.length() > 0) {
        			valueFormula.setContent(text); 
        		}else{
        			valueFormula.setContent("$$$");
        		}
       		    FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(DSOtherPane.this));
        		
        		// Column names can only be offered when a DSColumn cell was stored by populate;
        		// without one the handler returns before showing the dialog.
        		if(cellElement == null) {
        			return;
        		}
        		
        		Object value = cellElement.getValue();
        		
        		if(value == null || !(value instanceof DSColumn)) {
        			return;
        		}
        		
        		DSColumn linearDSColumn = (DSColumn) value;

        		List columnNameClassList = new ArrayList();
        		// Every selected column name is offered to the formula dialog as a String-typed
        		// column, whatever its real data type.
        		NameDisplayName[] columnNameDisplayNames = GUICoreUtils.getSelectedColumnNameDisplayNames(report, linearDSColumn);
        		for(int i = 0; i < columnNameDisplayNames.length; i++){
                    columnNameClassList.add(
                    		new ColumnNameClass(columnNameDisplayNames[i].getName(), 
                    				String.class));
          		}

		        formulaDialog.populate(report, columnNameClassList, valueFormula, true);
        
        		formulaDialog.setVisible(true);
    
        		// Only OK replaces valueFormula and the field text; cancelling keeps the previous
        		// formula and text.
        		if(formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
            		valueFormula = formulaDialog.update();
            		// the formula content starts with a leading character that the field does not show
            		if(valueFormula.getContent().length() <= 1) {
            			valueField.setText("$$$");
            		}else {
            			valueField.setText(valueFormula.getContent().substring(1)); 
            		}
        		}

        	}
        	
        });

	}

	/**
	 * Fills the widgets from the cell's DSColumn. A null report stops before anything is stored,
	 * and a null cell stores the report but leaves cellElement as it was. A value that is not a
	 * DSColumn leaves all widgets unchanged.
	 */
	public void populate(Report report, CellElement cellElement){

		if (report == null) {
			return;
		}
		this.report = report;
		if (cellElement == null) {
			return;
		}
		this.cellElement = cellElement;

		Object value = cellElement.getValue();

		if(value == null || !(value instanceof DSColumn)) {
			return;
		}

		DSColumn dSColumn = (DSColumn) value;

		int sort = dSColumn.getOrder();

		sortOrderComboBox.setSortOrder(new SortOrder(sort));

		SelectCount selectCount = dSColumn.getSelectCount();

		// The stored type is used directly as the combo index, so the combo order must match
		// SelectCount's type numbering. Only the input that belongs to that type is filled.
		if(selectCount != null) {
			int selectCountType = selectCount.getType();

			selectCountComboBox.setSelectedIndex(selectCountType);

			if(selectCountType == SelectCount.TOP) {
				topNumberField.setValue(new Integer(selectCount.getCount()));
			}else if(selectCountType == SelectCount.BOTTOM) {
				bottomNumberField.setValue(new Integer(selectCount.getCount()));
			}else if(selectCountType == SelectCount.SPECIFY) {
				serialTextField.setText(selectCount.getSerial());
			}
		}else {
			// A missing SelectCount shows index 0, the no-filter choice.
			selectCountComboBox.setSelectedIndex(0);
		}

		valueFormula = dSColumn.getFormula();

		// Stored content is shown without its first character; content of length 0 or 1, or a
		// missing formula, shows "$$$".
		if(valueFormula != null && valueFormula.getContent() != null && 
				valueFormula.getContent().length() > 1) {
			
			valueField.setText(valueFormula.getContent().substring(1));
		}else {
			valueField.setText("$$$");
		}

	}

	/**
	 * Writes the widget state into the cell's DSColumn. It does nothing for a null cell or a
	 * non-DSColumn value, and it does not depend on populate having stored the same cell.
	 */
	public void update(CellElement cellElement){
		if(cellElement == null) {
			return;
		}

		Object value = cellElement.getValue();

		if(value == null || !(value instanceof DSColumn)) {
			return;
		}

		DSColumn linearDSColumn = (DSColumn) cellElement.getValue();

		linearDSColumn.setOrder(sortOrderComboBox.getSortOrder().getOrder());

		// The combo index becomes the SelectCount type, so index 3 stores type 3 (odd), with no
		// count or serial set.
		int selectCountSelectIndex = selectCountComboBox.getSelectedIndex();

		// Index 0 clears the filter, and so does a top or bottom count of 0, for example selecting
		// top with the spinner at 0.
		if(selectCountSelectIndex == 0) {
			linearDSColumn.setSelectCount(null);
		}else {
			SelectCount selectCount = new SelectCount();
			linearDSColumn.setSelectCount(selectCount);

			selectCount.setType(selectCountSelectIndex);

			if(selectCountSelectIndex == 1) {
				if(((Integer)topNumberField.getValue()).intValue() == 0) {
					linearDSColumn.setSelectCount(null);
				}else {
					selectCount.setCount((Integer)topNumberField.getValue());
				}
			}else if(selectCountSelectIndex == 2) {
				if(((Integer)bottomNumberField.getValue()).intValue() == 0) {
					linearDSColumn.setSelectCount(null);
				}else {
					selectCount.setCount((Integer)bottomNumberField.getValue());
				}
			}else if(selectCountSelectIndex == 5) {
				// A parsed list must be strictly ascending, so [3, 2] or [2, 2] is rejected. Any
				// exception, whether from parse or from the ascending check, lands in the catch.
				try {
					List<Integer> tem = SelectCount.parse(serialTextField.getText());
					// serial numbers must be strictly ascending
					for(int i = 0; i < tem.size() - 1; i++){
						if(tem.get(i) >= tem.get(i + 1)){
							throw new Exception();
						}
					}
					selectCount.setSerial(serialTextField.getText());
				}catch (Exception notUse) {
					JOptionPane.showMessageDialog(this, "输入格式错误，结果集筛选为未指定");
					linearDSColumn.setSelectCount(null);
				}
			}
		}

		// The field text is stored as the formula content, with empty text replaced by "$$$";
		// valueFormula is created here if neither populate nor the formula button has set one.
		String fText = valueField.getText();
		
		if(valueFormula == null) {
			valueFormula = new Formula();
		}
		if(fText == null || fText.length() < 1){
			valueFormula.setContent("$$$");
		}else{
			valueFormula.setContent(fText);
		}
		
		linearDSColumn.setFormula(valueFormula);

	}

	private void checkSortButtonEnabled() {
		if(sortOrderComboBox.getSortOrder().getOrder() == 0) {
			GUICoreUtils.setEnabled(defineSorterPane, false);
		}else {
			GUICoreUtils.setEnabled(defineSorterPane, true);
		}
	}

    private Report report;

	private CellElement cellElement;

	private JComboBox selectCountComboBox;

	private JPanel selectCountCardPane;

	private JSpinner topNumberField;

	private JSpinner bottomNumberField;

	private JTextField serialTextField;

	private Formula valueFormula;

	private JTextField valueField;

	/**
	 * Six spaces used as a spacer inside labels and after the combo boxes.
	 */
	private static final String InsetText = "      ";
	

	public CellElement getCellElement() {
		return cellElement;
	}

	public void setCellElment(CellElement cellElement) {
		this.cellElement = cellElement;
	}

	/**
	 * Returns the spinner's formatted text field when its editor is a JSpinner.DefaultEditor; any
	 * other editor is logged and gives null, which callers must check.
	 */
	private JFormattedTextField getTextField(JSpinner spinner) {
	    JComponent editor = spinner.getEditor();
	    if (editor instanceof JSpinner.DefaultEditor) {
	        return ((JSpinner.DefaultEditor) editor).getTextField();
	    } else {
	        log.error("Unexpected editor type: "
	                           + spinner.getEditor().getClass()
	                           + " isn't a descendant of DefaultEditor");
	        return null;
	    }
	}

}
