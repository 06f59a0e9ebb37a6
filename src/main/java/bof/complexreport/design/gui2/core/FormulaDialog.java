/*
 * Modal Swing dialog for editing one report formula: the user types in a text area, and an
 * operator row, a function tree, a variable tree and a cell picker each insert text at the caret
 * through applyText. populate rebuilds both trees, seeds the inner pane's Calculator with sample
 * values for data columns and parameters, and loads the formula text without its leading "=".
 * update turns the text back into a new Formula with "=" in front. The check button first tests
 * every GETCELLVALUE call's argument shape, then evaluates the formula with that same Calculator,
 * so populate must run before a check gives meaningful results. The function name arrays are
 * static and filled once, when the class loads.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.gui2.core.param.FormulaParamDialog;
import bof.complexreport.design.gui2.core.param.FormulaParamObject;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportParameterAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ColumnNameClass;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.FunctionDef;
import bof.complexreport.report.script.FunctionManager;
import bof.complexreport.web.config.ServerConfigManager;
import bof.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FormulaDialog extends BaseDialog {
	/**
	 * Carries the Formula's reserveExecute flag between populate and update; it is hidden, yet
	 * both methods still read and write it.
	 */
	private JCheckBox reserveCheckBox;

	/**
	 * Lower half of the dialog; its Calculator is the one the check button evaluates against.
	 */
	private FormulaDefinePane2 formulaDefinePane2;

	/**
	 * Holds the formula body without its leading "="; every palette, tree and cell-picker
	 * insertion lands here.
	 */
	private JTextArea formulaTextArea;
	
	/**
	 * A small button that paints its operator symbol itself instead of passing it to JButton, and
	 * inserts that symbol when clicked.
	 */
	class OperateButton extends JButton implements ActionListener{
		
		private String text = "";
		
		@Override
		public Dimension getPreferredSize() {
			// Fixed 20x20 size keeps the single row of operator buttons compact.
			return new Dimension(20, 20);
		}
	
		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Dimension size=getSize();	
			FontMetrics fm=GraphHelper.getFontMetrics(g.getFont());
			// Centers the symbol: x is (width - textWidth) / 2 and the baseline is (height -
			// fontHeight) / 2 + ascent; for a 20-pixel button with font height 14 and ascent 11,
			// the baseline is 3 + 11 = 14.
			GraphHelper.drawString(g, text, (size.getWidth()-fm.stringWidth(text))/2, (size.height-fm.getHeight())/2+fm.getAscent());
		}

		public void actionPerformed(ActionEvent evt) {
			FormulaDialog.this.applyText(text);
		}
		
		public OperateButton(String text) {
			this.text = text;
			
			// The button is its own listener, so each click calls actionPerformed with this
			// button's symbol.
			addActionListener(this);
		}
	}
	
	/**
	 * Leaf payload for both trees: text is what gets inserted, displayText is what the renderer
	 * shows; the one-argument constructor uses the same string for both.
	 */
	class TextUserObject {
		private String text;
		private String displayText;
		
		public String getText() {
			return text;
		}
		
		public String getDisplayText() {
			return displayText;
		}
		
		public TextUserObject(String text) {
			this(text, text);
		}
		
		public TextUserObject(String text, String displayText) {
			this.text = text;
			this.displayText = displayText;
		}
	}
	/**
	 * Payload for category nodes: a label and an icon, which the renderer shows with a child
	 * count.
	 */
	class TextFolderUserObject {
		private String text;
		private Icon icon;
		
		public String getText() {
			return text;
		}
		
		public Icon getIcon() {
			return icon;
		}
		
		public TextFolderUserObject(String text, Icon icon) {
			this.text = text;
			this.icon = icon;
		}
	}
	
	/**
	 * Pairs a category name with its function names; toString returns only the name, so a list or
	 * combo box shows the name.
	 */
	class FunctionNameArrayType {
		private String name;
		private String[] functionNameArray;
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String[] getFunctionNameArray() {
			return functionNameArray;
		}

		public void setFunctionNameArray(String[] functionNameArray) {
			this.functionNameArray = functionNameArray;
		}

		public String toString() {
			return name;
		}
		
		public FunctionNameArrayType(String name, String[] functionNameArray) {
			setName(name);
			setFunctionNameArray(functionNameArray);
		}
	}
	
	/**
	 * Builds the operator row, function tree, variable tree, cell picker and description area, and
	 * owns the Calculator that populate fills and validation uses.
	 */
	class FormulaDefinePane2 extends BasePane {
		
		private JList functionNameList;
		
		private JTree variablesTree;
		
		private JTree functionsTree;
		
		private JTextArea descriptionTextArea;
		
		private JComboBox columnComboBox;
		
		private JComboBox rowComboBox;
		
		/**
		 * 29 symbols; createOperatorPane makes one button for each, in this order.
		 */
		String[] operateTextArray=new String[]{"+", "-", "*", "/", "%", "<", ">", "<=", ">=","==","!=", "||", "&&", "!", "^", "<>", "(", ")", "[", "]", "&", "'", "\"", "{", "}", "?", ":", ".", ","};
			
		public JPanel createOperatorPane() {
			JPanel oPane=new JPanel();
			// With a non-zero row count GridLayout works out the columns from the number of
			// children, so all 29 buttons sit in a single row.
			oPane.setLayout(new GridLayout(1,36,2,2));
			oPane.setBorder(BorderFactory.createEmptyBorder(3,4,0,4));
			for(int i=0;i<operateTextArray.length;i++){
				oPane.add(new OperateButton(operateTextArray[i]));
			}
			return oPane;
		}
		
		/**
		 * Column and row combo boxes plus an insert button that writes a cell reference built from
		 * the two selections.
		 */
		public JPanel createCellPane() {
			JPanel rightCellPane = new JPanel();
			rightCellPane.setLayout(new BorderLayout(1, 0));

			JPanel rightColumnRowCellPane = new JPanel();
			rightCellPane.add(rightColumnRowCellPane, BorderLayout.CENTER);
			rightColumnRowCellPane.setLayout(new GridLayout(1, 2));
			rightColumnRowCellPane.setBorder(BorderFactory.createEtchedBorder());

			DefaultComboBoxModel columnComboBoxModel = new DefaultComboBoxModel();
			DefaultComboBoxModel rowComboBoxModel = new DefaultComboBoxModel();
			// Runs i from 1 to 99, giving 99 column labels from convertIntToABC and 99 row labels
			// "1" through "99".
			for (int i = 1; i < 100; i++) {
				columnComboBoxModel.addElement(BaseCoreUtils.convertIntToABC(i));
				rowComboBoxModel.addElement(i + ""); //$NON-NLS-1$
			}

			JPanel rightColumnCellPane = new JPanel();
			rightColumnRowCellPane.add(rightColumnCellPane);
			rightColumnCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 2));
			rightColumnCellPane.add(new JLabel(Inter.getLocText("Column") + ":")); //$NON-NLS-1$
			columnComboBox = new JComboBox(columnComboBoxModel);
			rightColumnCellPane.add(columnComboBox);

			JPanel rightRowCellPane = new JPanel();
			rightColumnRowCellPane.add(rightRowCellPane);
			rightRowCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightRowCellPane.add(new JLabel(Inter.getLocText("Row") + ":")); //$NON-NLS-1$
			rowComboBox = new JComboBox(rowComboBoxModel);
			rightRowCellPane.add(rowComboBox);

			Dimension updownDimension = new Dimension(25, 25);

			JButton upButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
			upButton.setPreferredSize(updownDimension);
			upButton.setMaximumSize(updownDimension);
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The leading "" makes this string concatenation of the two selected items;
					// column B with row 7 inserts "B7".
					FormulaDialog.this.applyText("" + columnComboBox.getSelectedItem() + rowComboBox.getSelectedItem()); //$NON-NLS-1$
				}
			});

			JPanel rightUpCellPane = new JPanel();
			rightUpCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightCellPane.add(rightUpCellPane, BorderLayout.EAST);
			rightUpCellPane.setBorder(BorderFactory.createEtchedBorder());
			rightUpCellPane.add(upButton);

			return rightCellPane;
		}

		@Override
		public void initComponents() {
			setLayout(new BorderLayout(2, 1));
			
			JPanel centerPane=new JPanel();
			add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new BorderLayout(0, 3));
			
			JPanel allControlPane = new JPanel();
			centerPane.add(
	                createNamePane(Inter.getLocText("FormulaD-Operations")+":",createOperatorPane()),
	                BorderLayout.NORTH);
			
			centerPane.add(allControlPane, BorderLayout.CENTER);
			
			allControlPane.setLayout(new BorderLayout());
			allControlPane.setPreferredSize(new Dimension(340, 200));
			
			functionsTree = new JTree();
			JPanel funcPane=createNamePane("函数:",new JScrollPane(functionsTree));
			funcPane.setPreferredSize(new Dimension(250, 200));
			// isFreeReport reads the designer frame's report type each time it is called.
			if(FormulaDialog.this.isFreeReport()){
				allControlPane.add(funcPane, BorderLayout.WEST);
			}else{
				allControlPane.add(funcPane, BorderLayout.CENTER);
			}
			functionsTree.setRootVisible(false);
			functionsTree.setShowsRootHandles(true);
			// Function leaves use the listener that shows a description on a single click and
			// inserts "name()" on a double click; variable leaves only react to a double click.
			functionsTree.addMouseListener(applyTextFunctionMouseListener);
			functionsTree.setCellRenderer(applyTreeCellRenderer);
			
			variablesTree = new JTree();
			if(FormulaDialog.this.isFreeReport()){
				allControlPane.add(createNamePane(Inter.getLocText("Variables")+":", new JScrollPane(variablesTree)), BorderLayout.CENTER);
			}
			variablesTree.setRootVisible(false);
			variablesTree.setShowsRootHandles(true);
			variablesTree.addMouseListener(applyTextMouseListener);
			variablesTree.setCellRenderer(applyTreeCellRenderer);
			
			allControlPane.add(createNamePane(Inter.getLocText("Cells") + ":", createCellPane()), BorderLayout.EAST); //$NON-NLS-1$ //$NON-NLS-2$
			
			// Read-only help area, filled when a function leaf is single-clicked.
			descriptionTextArea = new JTextArea(4, 20);
			centerPane.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
			descriptionTextArea.setBackground(new Color(255, 255, 225));
            descriptionTextArea.setLineWrap(true);
            descriptionTextArea.setWrapStyleWord(true);
            descriptionTextArea.setEditable(false);
		}

		/**
		 * Stacks a label above the given component.
		 */
		private JPanel createNamePane(String name, JComponent comp) {
			JPanel namePane = new JPanel();
			namePane.setLayout(new BorderLayout(0, 2));
			namePane.add(new JLabel(name), BorderLayout.NORTH);
			namePane.add(comp, BorderLayout.CENTER);
			return namePane;
		}

		/**
		 * Returns the Calculator that populate seeded; the check button evaluates against it.
		 */
		public Calculator getCalculator() {
			return calculator;
		}
		
		public void populate(Report report, List columnNameClassList) {
			// Delegates with bind-cell mode off.
			populate(report, columnNameClassList, false);
		}

		/**
		 * Folders are added in this order: the "$$$" leaf (bind-cell mode only), data fields,
		 * Variables, global parameters, report parameters.
		 */
		public void populate(Report report, List columnNameClassList, boolean isBindCell){
			//填充公式对话框的公式函数
			populateFunctionsTree(report, columnNameClassList, isBindCell);
			
			//公式对话框的变量
			DefaultTreeModel variableModel = (DefaultTreeModel) variablesTree.getModel();
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) variableModel.getRoot();
			// Clearing first lets populate run more than once without duplicating nodes.
			rootNode.removeAllChildren();
			
			if(isBindCell) {
				// "$$$" is inserted only when the dialog edits a bound cell.
				DefaultMutableTreeNode bindCellNode = new DefaultMutableTreeNode(new TextUserObject("$$$"));
				rootNode.add(bindCellNode);
			}

			// A null or empty column list skips the data-fields folder and leaves no column values
			// in the calculator.
			if (columnNameClassList != null && columnNameClassList.size() > 0) {
				DefaultMutableTreeNode tableTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("FormulaD-Data_Fields"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/table.png")));
				rootNode.add(tableTreeNode);
				for (int i = 0; i < columnNameClassList.size(); i++) {
					ColumnNameClass columnNameClass = (ColumnNameClass) columnNameClassList.get(i);
					// Column names go into the tree without a "$" prefix, unlike parameters.
					tableTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(columnNameClass.getColumnName())));
					// Each column gets a zero of its own numeric type, except BigInteger, which
					// gets 100. Any other class is created through its no-argument constructor,
					// and a failure there is logged and the column is given no value.
					try {
						if (columnNameClass.getColumnClass().equals(Byte.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new Byte((byte) 0));
						} else if (columnNameClass.getColumnClass().equals(Double.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new Double(0));
						} else if (columnNameClass.getColumnClass().equals(Float.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new Float(0));
						} else if (columnNameClass.getColumnClass().equals(Integer.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new Integer(0));
						} else if (columnNameClass.getColumnClass().equals(Long.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new Long(0));
						} else if (columnNameClass.getColumnClass().equals(Short.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new Short((short) 0));
						} else if (columnNameClass.getColumnClass().equals(BigDecimal.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new BigDecimal(0.0d));
						} else if (columnNameClass.getColumnClass().equals(BigInteger.class)) {
							this.calculator.set(columnNameClass.getColumnName(), new BigInteger("100"));
						} else {
							Object columnValue = null;
							try {
								columnValue = columnNameClass.getColumnClass().newInstance();
							} catch (Exception instExp) {
								FRCoreContext.log(instExp);
							}
							this.calculator.set(columnNameClass.getColumnName(), columnValue);
						}
					} catch (Exception exp) {
						// A failure in calculator.set ends populate with an unchecked exception;
						// only the inner newInstance failure above is logged and passed over.
						throw new RuntimeException(exp.getMessage(), exp);
					}
				}
			}
			DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("Variables"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/variable.png")));
			rootNode.add(variableTreeNode);
			// The two page variables are listed in the tree but no values are set for them in the
			// calculator.
			variableTreeNode.add(new DefaultMutableTreeNode(new TextUserObject("$$page_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(new TextUserObject("$$totalPage_number")));
			
			FRContext frContext = FRContext.getFRContext();
			ServerConfigManager reportServerManager = frContext.getServerConfigManager();
			
			// Global parameters come from the server configuration, not from the report.
			List globalParameterList = reportServerManager.getGlobeParameters();

			if (globalParameterList != null && globalParameterList.size() >0 ) {
				DefaultMutableTreeNode globalParameterTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("Utils-Global_Parameters"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/parameter.gif")));
				rootNode.add(globalParameterTreeNode);
				int i=0;
				while(i < globalParameterList.size()){
					// The tag is "$" plus the name, so a parameter named region gives "$region";
					// the same string is the tree text and the calculator key.
					String paramTag = "$" + ((Parameter) globalParameterList.get(i)).getName();
					globalParameterTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(paramTag)));
					try {
						this.calculator.set(paramTag, ((Parameter) globalParameterList.get(i)).getValue());
					} catch (Exception exp) {
						// Global-parameter failures abort populate, while report-parameter
						// failures below are only logged.
						throw new RuntimeException(exp.getMessage(), exp);
					}
					
					i++;
				}
			}

			Report clonedReport = null;
			try {
				// The calculator gets a clone rather than the report passed in; if cloning fails
				// the error is logged and setCurrentReport is not called.
				clonedReport = (Report) report.clone();
				this.calculator.setCurrentReport(clonedReport);
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}

			// Report parameters are read from the original report, not the clone.
			ReportParameterAttr reportParameter = report.getReportParameterAttr();

			if (reportParameter != null && reportParameter.getParameterCount() >0) {
				DefaultMutableTreeNode formulaParameteTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("ParameterD-Report_Parameter"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/parameter.gif")));
				rootNode.add(formulaParameteTreeNode);
				for (int i=0; i< reportParameter.getParameterCount(); i++) {
					Parameter tempParameter = reportParameter.getParameter(i);
					String paramTag = "$" + tempParameter.getName();
					formulaParameteTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(paramTag)));
					try {
						this.calculator.set(paramTag, tempParameter.getValue());
					} catch (Exception exp) {
						FRCoreContext.log(exp);
					}
				}
			}
			
			// reload tells the tree its structure changed; with the root hidden, expandRow(0)
			// opens the first folder.
			variableModel.reload();
			variablesTree.expandRow(0);
		}
		
		/**
		 * Rebuilds the function tree: recently used, report functions (non-free reports only),
		 * math, text, date and time, logical, then custom functions; leaves hold bare names, and
		 * "()" is added only on insertion.
		 */
		private void populateFunctionsTree(Report report, List columnNameClassList, boolean isBindCell){
			DefaultTreeModel functionsModel = (DefaultTreeModel) functionsTree.getModel();
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) functionsModel.getRoot();
			rootNode.removeAllChildren();
			
			DefaultMutableTreeNode functionsMostTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("FormulaD-Most_Recently_Used"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsMostTreeNode);
			for(int i=0; i< CommonFunctionArray.length; i++) {
				functionsMostTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(CommonFunctionArray[i])));
			}
			
			if(!FormulaDialog.this.isFreeReport()){
				DefaultMutableTreeNode functionsReportTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("FormulaD-Report"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
				rootNode.add(functionsReportTreeNode);
				for(int i=0; i< ReportFunctionArray.length; i++) {
					functionsReportTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(ReportFunctionArray[i])));
				}
			}
			
			DefaultMutableTreeNode functionsMathTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("FormulaD-Math_&_Trig"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsMathTreeNode);
			for(int i=0; i< MathFunctionArray.length; i++) {
				functionsMathTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(MathFunctionArray[i])));
			}
			
			DefaultMutableTreeNode functionsTextTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("FormulaD-Text"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsTextTreeNode);
			for(int i=0; i< TextFunctionArray.length; i++) {
				functionsTextTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(TextFunctionArray[i])));
			}
			
			DefaultMutableTreeNode functionsDateTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("FormulaD-Date_&_Time"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsDateTreeNode);
			for(int i=0; i< DateTimeFunctionArray.length; i++) {
				functionsDateTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(DateTimeFunctionArray[i])));
			}
			
			DefaultMutableTreeNode functionsLogicalTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(Inter.getLocText("FormulaD-Logical"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsLogicalTreeNode);
			for(int i=0; i< logicalFunctionArray.length; i++) {
				functionsLogicalTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(logicalFunctionArray[i])));
			}
			
			DefaultMutableTreeNode customFuncTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject("自定义函数", BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(customFuncTreeNode);
			for(int i=0; i< customFuncArray.length; i++) {
				// Custom leaves show toString(), while the description lookup matches getName(),
				// so a description appears only when the two strings agree.
				customFuncTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(customFuncArray[i].toString())));
			}
			
					
			functionsModel.reload();
			functionsTree.expandRow(0);
		}
		
		/**
		 * Created with a null argument and shared by populate and the check button for the life of
		 * the pane.
		 */
		private Calculator calculator = new Calculator(null);
		
		/**
		 * Acts on the tree's selected node rather than the clicked point; only TextUserObject
		 * leaves insert, and folder nodes are ignored.
		 */
		private MouseListener applyTextMouseListener  = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					Object source = evt.getSource();
					if (source instanceof JTree) {
						JTree tree = (JTree) source;
						TreePath selectedTreePah = tree.getSelectionPath();
						if (selectedTreePah != null) {
							DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePah.getLastPathComponent();
							Object userObject = selectedTreeNode.getUserObject();
							if (userObject != null && userObject instanceof TextUserObject) {
								FormulaDialog.this.applyText(((TextUserObject) userObject).getText());
							}
						}
					}
				}
			}
		};

		/**
		 * Double click inserts "name()", and applyText then puts the caret between the
		 * parentheses; a single click rebuilds the description from custom-function text, then a
		 * per-locale resource file or the FunctionManager description.
		 */
		private MouseListener applyTextFunctionMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				Object source = evt.getSource();
				if (source instanceof JTree) {
					JTree tree = (JTree) source;
					TreePath selectedTreePah = tree.getSelectionPath();
					if (selectedTreePah != null) {
						DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePah.getLastPathComponent();
						Object userObject = selectedTreeNode.getUserObject();
						if (userObject != null && userObject instanceof TextUserObject) {
							if (evt.getClickCount() >= 2) {
								FormulaDialog.this.applyText(((TextUserObject) userObject).getText() + "()");
							} else {//点击描述才有，弹出国际化文件
								StringBuffer desBuf = new StringBuffer();
								// Appends the describe text of every custom function whose name
								// equals the leaf text, so duplicate names give several entries.
								for(int i = 0; i < customFuncArray.length; i++) {
									//判断是否为自定义函数
									if(customFuncArray[i].getName().equals(((TextUserObject) userObject).getText())) {
										desBuf.append(customFuncArray[i].getDescribe());
									}
								}
								try {
									FRContext frContext = FRContext.getFRContext();
									Locale locale = frContext.getLocale();
									String path ;
									// Only an exact Locale.CHINA match uses the cn folder; every
									// other locale, including other Chinese locales, reads from
									// en.
									if(locale.equals(Locale.CHINA)) {
										path = "/bof/complexreport/design/gui2/function/cn/";
									} else {
										path = "/bof/complexreport/design/gui2/function/en/";
									}
									// The resource name is the function name, passed through
									// getDesFileName, plus ".txt".
									InputStream desInputStream = BaseUtils.readResource(path  + getDesFileName(((TextUserObject) userObject).getText()) + ".txt");
									
									Reader desReader;
									// With no resource file, the first FunctionManager definition
									// whose name matches supplies the text; no match or a null
									// description gives an empty string.
									if(desInputStream == null) {
										String description = "";
										FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
										int functionDefCount = functionManager.getFunctionDefCount();
										for (int i = 0; i < functionDefCount; i++) {
											FunctionDef functionDef = functionManager.getFunctionDef(i);
											if(functionDef.getName().equals(((TextUserObject) userObject).getText())){
												description = functionDef.getDescription();
												description = description == null ?"":description;
												break;
											}
										}
										desReader = new StringReader(description);
									} else {
										// InputStreamReader here decodes with the platform default
										// charset.
										desReader = new InputStreamReader(desInputStream);
									}
							

									
									BufferedReader reader = new BufferedReader(desReader);
									
									String lineText;
									while((lineText = reader.readLine()) != null) {
										// A newline goes only between pieces, so the text never
										// starts with a blank line, and custom text is separated
										// from the file text.
										if(desBuf.length()>0) {
											desBuf.append("\n");
										}
										desBuf.append(lineText);
									}
									
									reader.close();
									desReader.close();
								} catch(IOException ioe) {
									// On a read error the lines gathered so far are still shown.
									FRCoreContext.log(ioe);
								}
								
								descriptionTextArea.setText(desBuf.toString());
								
								// Moves the caret back to position 0 so the top of the description
								// is in view.
								descriptionTextArea.moveCaretPosition(0);
							}
						}
					}
				}
			}
		};
		

		/**
		 * Leaves show their displayText with no icon; folders show their icon and "label - [n]",
		 * for example "Math - [3]" for three children; a folder with no children is a leaf and
		 * shows no count.
		 */
		private DefaultTreeCellRenderer applyTreeCellRenderer = new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(
					JTree tree,
					Object value,
					boolean selected,
					boolean expanded,
					boolean leaf,
					int row,
					boolean hasFocus) {
				
		        // Calling super first keeps the default selection colours and focus border; only
		        // text and icon are replaced afterwards.
		        super.getTreeCellRendererComponent(
		                        tree, value, selected,
		                        expanded, leaf, row,
		                        hasFocus);
		        
		        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
		        Object userObj = treeNode.getUserObject();
		        if(userObj instanceof TextUserObject) {
		        	setIcon(null);
		        	setText(((TextUserObject) userObj).getDisplayText());
		        } else if(userObj instanceof TextFolderUserObject) {
		        	TextFolderUserObject textUserObject = (TextFolderUserObject) userObj;
		        	if(leaf) {
		        		setText(textUserObject.getText());
		        	} else {
		        		setText(textUserObject.getText()+ " - [" + treeNode.getChildCount() + "]");
		        	}
		        	setIcon(textUserObject.getIcon());
		        }

				return this;
			}};
		
		public FormulaDefinePane2() {
			initComponents();
		}
	}
	
	/**
	 * The owner must be a Frame or a Dialog; any other Window fails the cast to Dialog.
	 */
	public static FormulaDialog showWindow(Window window){
		if(window instanceof Frame) {
            return new FormulaDialog((Frame)window);
		} else {
            return new FormulaDialog((Dialog)window);
        }
	}
	
    /**
     * Protected, so callers go through showWindow.
     */
    protected FormulaDialog(Frame parent){
        super(parent);
        
        initComponents();
    }

    protected FormulaDialog(Dialog parent){
        super(parent);
        
        initComponents();
    }

	@Override
	protected void initComponents() {
		// The base dialog's setup runs first, so the content pane already exists before panels are
		// added to it.
		super.initComponents();
		
		JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel centerPane=new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0,2));
		
		JPanel textPane=new JPanel();
		centerPane.add(textPane, BorderLayout.CENTER);
		textPane.setLayout(new BorderLayout(0,0));
		textPane.setBorder(BorderFactory.createEtchedBorder());
		JLabel formulaLabel=new JLabel(Inter.getLocText("FormulaD-Input_formula_in_the_text_area_below")+":");
		textPane.add(formulaLabel, BorderLayout.NORTH);
		formulaLabel.setBorder(BorderFactory.createEmptyBorder(2,2,2,0));
		textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
		
		JPanel leftTextPane = new JPanel();
        textPane.add(leftTextPane, BorderLayout.WEST);
        leftTextPane.setLayout(LayoutFactory.createBorderLayout());
        JLabel label = new JLabel(" = ");
        label.setFont(new Font("Dialog", Font.BOLD, 12));
        leftTextPane.add(label, BorderLayout.NORTH);

		formulaTextArea = new JTextArea();
		textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);
		JButton checkValidButton = new JButton("公式校验");
		checkValidButton.addActionListener(checkValidActionListener);
		
		
		reserveCheckBox = new JCheckBox(Inter.getLocText("FormulaD-Reserve_when_export_to_excel"));
		reserveCheckBox.setSelected(false);
		reserveCheckBox.setVisible(false);
		
		// A double click whose selection contains GETCELLVALUE, in any letter case, opens the
		// parameter dialog for the call starting at the selection start, and rewrites that call if
		// the user confirms.
		formulaTextArea.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e){
        		if(e.getClickCount() >= 2){
        			if(!StringUtil.isNullOrEmpty(formulaTextArea.getSelectedText()) &&
        					formulaTextArea.getSelectedText().toUpperCase().indexOf("GETCELLVALUE") != -1 ){
        				FormulaParamDialog paramDialog = FormulaParamDialog.showWindow(SwingUtilities.getWindowAncestor(formulaTextArea));
        				String txt = formulaTextArea.getText().trim();
        				int start = formulaTextArea.getSelectionStart();
        				// Takes the text from the selection start through the first ")" after it;
        				// with no ")" the index is -1 and the string is empty.
        				String setStr = txt.substring(start, start+txt.substring(start).indexOf(")")+1);
        				paramDialog.populate(setStr);
        				paramDialog.setVisible(true);
        	            int returnValue = paramDialog.getReturnValue();
        	            if (returnValue == JOptionPane.OK_OPTION) {
        	            	FormulaParamObject params = paramDialog.update();
        	            	// Keeps everything before the selection start, writes a rebuilt
        	            	// GETCELLVALUE(...) call, then keeps everything after that first ")".
        	            	formulaTextArea.setText(txt.substring(0, start) + "GETCELLVALUE(" + params.getFormulaStr() + ")" +
        	            			txt.substring(start + txt.substring(start).indexOf(")")+1));
        	            }
        			}
        			
        		}
        	}
        });
		
		JPanel southPane = new JPanel();
        southPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 3));
        southPane.add(new JLabel(" "));
        southPane.add(reserveCheckBox);
        southPane.add(checkValidButton, BorderLayout.EAST);
        textPane.add(southPane, BorderLayout.SOUTH);
		
		// The define pane is built after formulaTextArea exists, because its buttons and trees
		// insert into it through applyText.
		formulaDefinePane2 = new FormulaDefinePane2();
		centerPane.add(formulaDefinePane2, BorderLayout.SOUTH);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
				
		setTitle(Inter.getLocText("FormulaD-Formula_Definition"));
		setSize(660, 500);
        // Modal, so the caller blocks until the dialog closes and can then call update.
        setModal(true);
		
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Inserts at the caret and refocuses the area; null or empty text is ignored. If the text
	 * contains "()" the caret steps back one, so inserting "SUM()" at 0 leaves the caret at 4,
	 * between the parentheses.
	 */
	public void applyText(String text) {
		if (text != null && text.length() > 0) {
			formulaTextArea.insert(text, formulaTextArea.getCaretPosition());
			if (text.indexOf("()") != -1) {
				formulaTextArea.setCaretPosition(formulaTextArea.getCaretPosition() - 1);
			}
			formulaTextArea.requestFocus();
		}
	}
	
	public void populate(Report report, Formula formula) {
		// No data columns and bind-cell mode off.
		populate(report, null, formula);
	}
	
	public void populate(Report report, List columnNameClassList, Formula formula) {
		// Bind-cell mode off.
		populate(report, columnNameClassList, formula, false);
	}
	
	public void populate(Report report, List columnNameClassList, Formula formula, boolean isBindCell) {
		// A null formula clears the reserve flag, and the text area keeps whatever it held before.
		reserveCheckBox.setSelected(formula != null && formula.isReserveExecute());
		
		formulaDefinePane2.populate(report, columnNameClassList, isBindCell);

		if (formula != null) {
			String content = formula.getContent();
			// "  =A1+1 " is loaded as "A1+1"; content without a leading "=" is loaded untrimmed.
			if (content.trim().startsWith("=")) {
				formulaTextArea.setText(content.trim().substring(1));
			} else {
				formulaTextArea.setText(content);
			}
			
		}
	}

	/**
	 * Always returns a new Formula: text that starts with "=" after trimming is kept as typed,
	 * otherwise "=" is prefixed, so "A1+1" becomes "=A1+1".
	 */
	public Formula update() {
		String content = formulaTextArea.getText();
		Formula formula;
		if (content.trim().startsWith("=")) {
			formula = new Formula(content);
		} else {
			formula = new Formula("=" + content);
		}
		
		formula.setReserveExecute(reserveCheckBox.isSelected());
		return formula;
	}
	
	/**
	 * Joins report, math, text, date-time and logical names with every FunctionManager name, sorts
	 * them by natural String order (uppercase before lowercase) and keeps duplicates; the common
	 * and custom arrays are not included.
	 */
	public static String[] getAllFunctionArray(){
		List list = new ArrayList();
		addArrayToList(list, ReportFunctionArray);
		addArrayToList(list, MathFunctionArray);
		addArrayToList(list, TextFunctionArray);
		addArrayToList(list, DateTimeFunctionArray);
		addArrayToList(list, logicalFunctionArray);
		
		// add custom functions
		FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
		if (functionManager != null){
			int functionDefCount = functionManager.getFunctionDefCount();
			for (int i = 0; i < functionDefCount; i++) {
				FunctionDef functionDef = functionManager.getFunctionDef(i);
				list.add(functionDef.getName());
			}
		}
		
		String[] allFunctionArray = new String[list.size()];
		list.toArray(allFunctionArray);
		Arrays.sort(allFunctionArray);
		
		return allFunctionArray;
	}
	
	private static void addArrayToList(List list, String[] stringArray){
		// A null array adds nothing.
		if (stringArray != null) {
			for(int i= 0; i <stringArray.length; i++){
				list.add(stringArray[i]);
			}
		}
	}

	/**
	 * These arrays are filled once, when the class loads, from the FunctionArrayManager singleton,
	 * and every dialog shares them.
	 */
	public static String[] CommonFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getCommonFunctionList().toArray(new String[0]);
	
	public static String[] MathFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getMathFunctionList().toArray(new String[0]);
	
	public static String[] TextFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getTextFunctionList().toArray(new String[0]);
	
	public static String[] DateTimeFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getDatetimeFunctionList().toArray(new String[0]);
	
	public static String[] logicalFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getLogicalFunctionList().toArray(new String[0]);
	
	public static String[] ReportFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getReportFunctionList().toArray(new String[0]);
	
	public static CustomFuncObject[] customFuncArray = FunctionArrayManager.getInstance().getExcelFunction().
															getCustomFuncList().toArray(new CustomFuncObject[0]);
	
	/**
	 * Empty text does nothing; a GETCELLVALUE argument-shape failure or any Throwable from
	 * evaluation shows the invalid message, and a successful eval shows the valid one, with its
	 * result ignored.
	 */
	ActionListener checkValidActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			String formulaText = formulaTextArea.getText().trim();
			if (formulaText != null && formulaText.length() > 0) {
				try {
					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					if(validGetCellValue(formulaText)) {
						String regExp = "GETCELLVALUE\\([^\\(\\)]*\\)";
						// Each GETCELLVALUE call with no nested parentheses becomes the literal
						// 88, so the calculator never evaluates GETCELLVALUE itself.
						formulaText = formulaText.replaceAll(regExp, "88"); 
						
						formulaDefinePane2.getCalculator().eval(formulaText);
						JOptionPane.showMessageDialog(FormulaDialog.this, Inter.getLocText("FormulaD-Valid_Formula") + ".", designerConfigManager.getProductName(), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
					} else {
						JOptionPane.showMessageDialog(FormulaDialog.this, Inter.getLocText("FormulaD-Invalid_Formula") + ".", designerConfigManager.getProductName(), JOptionPane.INFORMATION_MESSAGE);
					}
				} catch (Throwable exp) {
					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					
					JOptionPane.showMessageDialog(FormulaDialog.this, Inter.getLocText("FormulaD-Invalid_Formula") + ".", designerConfigManager.getProductName(), JOptionPane.INFORMATION_MESSAGE);
					FRCoreContext.log(exp);
				}
			}
		}
	};
	
	/**
	 * Each GETCELLVALUE call, matched case-sensitively, must have exactly 7 comma-separated
	 * arguments, each a double-quoted string once trimmed; seven quoted strings pass, six fail,
	 * and text with no such call returns true.
	 */
	public boolean validGetCellValue(String text) {
		//验证公式中GETCELLVALUE是否符合规则
		Pattern pattern = Pattern.compile("GETCELLVALUE\\(([^\\(\\)]*)\\)");
		Matcher matcher = pattern.matcher(text);
		String validStr;
		String[] array;
		while(matcher.find()) {
			validStr = matcher.group(1);
			// split breaks on every comma, including commas inside quotes, so such a value counts
			// as extra arguments.
			array=validStr.split(",");
			if(validStr != null && array.length != 7) {
				return false;
			}
			for(int i = 0; i < array.length; i++) {
				if(!array[i].trim().matches("(\".*\")")) return false;
			}
		}
		return true;
	}
	
	/**
	 * In a free report the name IF, in any letter case, maps to FRIF; every other name comes back
	 * unchanged.
	 */
	private String getDesFileName(String fileName){
		if(isFreeReport()){
			if(!StringUtil.isNullOrEmpty(fileName)){
				if(fileName.toUpperCase().equals("IF")) return "FRIF";
			}
			
			return fileName;
		}
		return fileName;
	}
	/**
	 * True only when the designer frame's report type equals "FREE"; it is read fresh on each
	 * call.
	 */
	private boolean isFreeReport(){
		if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "FREE")){
			return true;
		}else{
			return false;
		}
	}
}
