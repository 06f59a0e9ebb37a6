/*
 * A modal Swing dialog that edits one rule's name, description, formula text and allowed error
 * value, with trees, operator buttons and a cell picker that insert text into the formula area at
 * the caret. populate(FRule) refills the function and parameter trees, loads the global parameters
 * into the pane's Calculator and copies the rule into the fields. update() then writes the fields
 * back into that same rule object, or into a new FRule when none was given. Most insertions go
 * through applyText; the report-function entries and the GETCELLVALUE editor change
 * formulaTextArea directly. The check button evaluates the formula with the Calculator, and
 * checkValid rejects an empty, duplicated or otherwise refused rule name.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.gui2.core.CustomFuncObject;
import bof.complexreport.design.gui2.core.FormulaDialog;
import bof.complexreport.design.gui2.core.FunctionArrayManager;
import bof.complexreport.design.gui2.core.param.FormulaParamDialog;
import bof.complexreport.design.gui2.core.param.FormulaParamObject;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.FunctionDef;
import bof.complexreport.report.script.FunctionManager;
import bof.complexreport.web.config.ServerConfigManager;
import bof.util.StringUtil;

import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.rule.ListItemObject;
import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.JTextFieldLimit;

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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Built in the constructor through initComponents, where the inner FormulaDefinePane2 is created
 * last. It needs formulaTextArea to exist already, and it creates the allowed-error fields that
 * populate, update and getAllowError rely on.
 */
public class FRuleFormulaDialog extends BaseDialog {
	// Formula definition pane.
	private FormulaDefinePane2 formulaDefinePane2;

	// Formula text pane.
	private JTextArea formulaTextArea;
	
	//规则名称
	private JTextField ruleNameField;
	//规则描述
	private JTextField ruleDescField;
	//旧的规则，用来传递id等属性
	private FRule oldFRule;
	
	//允许误差
	private JTextField allowErrorTextField;
	
	//运算符号的Button类
	class OperateButton extends JButton implements ActionListener {
		
		/**
		 * Both the label that paintComponent draws and the string inserted into the formula on
		 * click; this button's own JButton text is never set here, so the superclass paints no
		 * label of its own.
		 */
		private String text = "";
		
		/**
		 * Every operator button asks for the same 20x20 size whatever its label, so two-character
		 * labels such as <= must fit in that width.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(20, 20);
		}
		
		public void paintComponent(Graphics g){
			super.paintComponent(g);
			Dimension size = getSize();
			FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());
			// Centers the label by hand: x is half the spare width, and the baseline is half the
			// spare height plus the ascent. For a 20x20 button with a font 14 high and ascent 11,
			// the baseline lands at (20-14)/2+11 = 14.
			GraphHelper.drawString(g, text, (size.getWidth() - fm.stringWidth(text)) / 2, (size.height - fm.getHeight()) / 2 + fm.getAscent());
		}
		
		/**
		 * 操作.
		 */
		public void actionPerformed(ActionEvent evt) {
			// Inserts the raw operator at the caret through applyText; no operator string contains
			// "()", so the caret stays after the inserted text.
			applyText(text);
		}
		
		/**
		 * 构造函数
		 * @param text - String 按钮的显示文字
		 */
		public OperateButton(String text) {
			// Text.
			this.text = text;
			
			// Listen me.
			addActionListener(this);
		}
	}
	
	//允许误差的List
	private JList allowErrorList;
	
	//自定义的显示内容类
	class TextUserObject {
		
		/**
		 * Text inserted into the formula on double-click, for example a function name or a
		 * $-prefixed global parameter tag.
		 */
		private String text;
		
		/**
		 * Text shown by the tree renderer; the one-argument constructor makes it equal to the
		 * inserted text.
		 */
		private String displayText;
		
		/**
		 * Returns the text.
		 * @return String - 文本值
		 */
		public String getText() {
			return text;
		}
		
		/**
		 * Return the display text.
		 * @return String - 显示文字
		 */
		public String getDisplayText() {
			return displayText;
		}
		
		/**
		 * 构造函数
		 * @param text - String 文本
		 */
		public TextUserObject(String text) {
			this(text, text);
		}
		
		/**
		 * 构造函数
		 * @param text - String 文本
		 * @param displayText - String 显示文字
		 */
		public TextUserObject(String text, String displayText) {
			this.text = text;
			this.displayText = displayText;
		}
	}
	
	//自定义的Folder对象类
	class TextFolderUserObject {
		
		/**
		 * Folder label; the tree renderer appends the child count when the folder has children.
		 */
		private String text;
		
		/**
		 * Shown by the tree renderer for folder nodes in place of the default icon.
		 */
		private Icon icon;
		
		/**
		 * Returns the text.
		 * @return String - 文字值
		 */
		public String getText() {
			return text;
		}
		
		/**
		 * Returns the icon.
		 * @return Icon - 图标
		 */
		public Icon getIcon() {
			return icon;
		}
		
		/**
		 * 构造函数
		 * @param text - String 文字
		 * @param icon - Icon 图标
		 */
		public TextFolderUserObject(String text, Icon icon) {
			this.text = text;
			this.icon = icon;
		}
	}
	
	//描述函数名称的内部类
	class FunctionNameArrayType{
		/**
		 * Pairs a name with an array of function names; toString returns only the name, so any
		 * list or tree holding this object displays just that name.
		 */
		private String name;
		private String[] functionNameArray;
		public FunctionNameArrayType(String name,String[] functionNameArray){
			this.setName(name);
			this.setFunctionNameArray(functionNameArray);
		}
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
		public String toString(){
			return name;
		}
	}
	
	/**
	 * 公式定义面板.
	 * 
	 */
	class FormulaDefinePane2 extends BasePane {
		//刷新函数树和参数树
		public void populate(){
			//刷新函数树
			populateFunctionsTree();
			
			// Populate model and variable tree.
			DefaultTreeModel variableModel = (DefaultTreeModel)variablesTree.getModel();
			// The root is cleared first so repeated calls do not stack duplicate folders; on the
			// first call this also removes the sample nodes that a no-argument JTree starts with.
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)variableModel.getRoot();
			rootNode.removeAllChildren();
			
			// Add folders.
			rootNode.add(tarVariableTreeNode);
			// Both report-parameter folders are the same node objects created in initComponents
			// and are only re-attached here; the target folder is added first and so is listed
			// above the current-report folder.
			rootNode.add(curVariableTreeNode);
			
			// Global parameters.
			FRContext frContext = FRContext.getFRContext();
			ServerConfigManager reportServerManager = frContext.getServerConfigManager();
			// The server configuration may return null or an empty list, and then no global folder
			// is added at all.
			List globalParameterList = reportServerManager.getGlobeParameters();
			if (globalParameterList != null && globalParameterList.size() > 0) {
				// Global folder.
				DefaultMutableTreeNode globalParameterTreeNode = new DefaultMutableTreeNode(
					new TextFolderUserObject(Inter.getLocText("Utils-Global_Parameters"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/parameter.gif")));
				// The folder is attached before it is filled; the model reload at the end makes
				// the tree show the final contents.
				rootNode.add(globalParameterTreeNode);
				
				//把全局参数加入树中
				for (int i = 0 ; i < globalParameterList.size(); i++) {
					// Tag name.
					String paramTag = "$" + ((Parameter)globalParameterList.get(i)).getName();
					
					// Add node.
					globalParameterTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(paramTag)));
					
					// Add param to calculator.
					try {
						// Each global parameter is registered in the Calculator under the same
						// $-prefixed tag the tree inserts, so the check button can evaluate
						// formulas that use it; a parameter named year is stored as $year.
						calculator.set(paramTag, ((Parameter)globalParameterList.get(i)).getValue());
					} catch (Exception exp) {
						// Any failure is rethrown unchecked, which ends populate before the
						// variable tree model is reloaded.
						throw new RuntimeException(exp.getMessage(), exp);
					}
				}
			}
			
			// Refresh model and expand top nodes.
			variableModel.reload();
			// With the root hidden, row 0 is the first folder, the target-report parameters, so
			// only that folder opens.
			variablesTree.expandRow(0);
		}
		
		/**
		 * 得到公式树的信息
		 */
		private void populateFunctionsTree(){
			// Populate model and function tree.
			DefaultTreeModel functionsModel = (DefaultTreeModel)functionsTree.getModel();
			// Folders are added in display order: report, most recently used, math, text, date and
			// time, logical, then custom functions.
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)functionsModel.getRoot();
			// Clearing the root avoids duplicate folders on later calls and removes the
			// no-argument JTree's sample nodes on the first call.
			rootNode.removeAllChildren();
			
			// Add Report Function Node.
			DefaultMutableTreeNode functionsReportTreeNode = new DefaultMutableTreeNode(
					new TextFolderUserObject(Inter.getLocText("FormulaD-Report"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
				// Report functions go in as ListItemObject nodes rather than TextUserObject; the
				// renderer therefore shows their toString text with no icon, and the function-tree
				// listener inserts them with their getComma string.
				rootNode.add(functionsReportTreeNode);
				for (int i = 0; i < ReportFuncObjArray.length; i++) {
					functionsReportTreeNode.add(new DefaultMutableTreeNode(ReportFuncObjArray[i]));
				}
			
			// Add Common Function Node.
			DefaultMutableTreeNode functionsMostTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject(Inter.getLocText("FormulaD-Most_Recently_Used"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsMostTreeNode);
			for (int i = 0; i < CommonFunctionArray.length; i++) {
				functionsMostTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(CommonFunctionArray[i])));
			}
			
			// Add Math Function Node.
			DefaultMutableTreeNode functionsMathTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject(Inter.getLocText("FormulaD-Math_&_Trig"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsMathTreeNode);
			for (int i = 0; i < MathFunctionArray.length; i++) {
				functionsMathTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(MathFunctionArray[i])));
			}
			
			// Add Text Function Node.
			DefaultMutableTreeNode functionsTextTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject(Inter.getLocText("FormulaD-Text"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsTextTreeNode);
			for (int i = 0; i < TextFunctionArray.length; i++) {
				functionsTextTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(TextFunctionArray[i])));
			}
			
			// Add Date Time Function Node.
			DefaultMutableTreeNode functionsDateTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject(Inter.getLocText("FormulaD-Date_&_Time"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsDateTreeNode);
			for (int i = 0; i < DateTimeFunctionArray.length; i++) {
				functionsDateTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(DateTimeFunctionArray[i])));
			}
			
			// Add Logical Function Node.
			DefaultMutableTreeNode functionsLogicalTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject(Inter.getLocText("FormulaD-Logical"), BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(functionsLogicalTreeNode);
			for (int i = 0; i < logicalFunctionArray.length; i++) {
				functionsLogicalTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(logicalFunctionArray[i])));
			}
			
			// Add CustomFunc Function Node.
			DefaultMutableTreeNode customFuncTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject("自定义函数", BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.png")));
			rootNode.add(customFuncTreeNode);
			// Custom functions come from FormulaDialog.customFuncArray and are wrapped by their
			// toString text, so a double-click inserts them as name() like the built-in functions;
			// the same array supplies custom descriptions on a single click.
			for (int i = 0; i < FormulaDialog.customFuncArray.length; i++) {
				customFuncTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(FormulaDialog.customFuncArray[i].toString())));
			}
			
			// Refresh model and expand top nodes.
			functionsModel.reload();
			// Row 0 is the report-functions folder, the only folder expanded after a rebuild.
			functionsTree.expandRow(0);
		}
		
		/**
		 * Create the operator pane.
		 */
		public JPanel createOperatorPane() {
			
			JPanel oPane = new JPanel();
 			// With the row count fixed at 1, GridLayout ignores the column figure and lays all 29
 			// operator buttons out in a single row of equal cells.
 			oPane.setLayout(new GridLayout(1, 36, 2, 2));
			oPane.setBorder(BorderFactory.createEmptyBorder(
					/* top */			3,
					/* left */		4,
					/* bottom */	0,
					/* right */		4
				));
			
			// One OperateButton per operator string; each button inserts its own string when
			// clicked.
			for(int i = 0; i < operateTextArray.length; i++) {
				oPane.add(new OperateButton(operateTextArray[i]));
			}
			
			return oPane;
		}
		
		/**
		 * Create the cell pane.
		 */
		public JPanel createCellPane() {
			JPanel rightCellPane = new JPanel();
			rightCellPane.setLayout(new BorderLayout(1, 0));
			
			// Row and column.
			JPanel rightColumnRowCellPane = new JPanel();
			rightCellPane.add(rightColumnRowCellPane, BorderLayout.CENTER);
			rightColumnRowCellPane.setLayout(new GridLayout(1, 2));
			rightColumnRowCellPane.setBorder(BorderFactory.createEtchedBorder());
			
			DefaultComboBoxModel columnComboBoxModel = new DefaultComboBoxModel();
			DefaultComboBoxModel rowComboBoxModel = new DefaultComboBoxModel();
			// Offers columns and rows 1 through 99: the column box holds the labels from
			// BaseCoreUtils.convertIntToABC and the row box the numbers as strings.
			for(int i = 1 ; i < 100; i++) {
				columnComboBoxModel.addElement(BaseCoreUtils.convertIntToABC(i));
				rowComboBoxModel.addElement("" + i);
			}
			
			// Right column. 
			JPanel rightColumnCellPane = new JPanel(); 
			rightColumnRowCellPane.add(rightColumnCellPane);
			rightColumnCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 2));
			rightColumnCellPane.add(new JLabel(Inter.getLocText("Column") + ":"));
			columnComboBox = new JComboBox(columnComboBoxModel);
			rightColumnCellPane.add(columnComboBox);
			
			// Right row.
			JPanel rightRowCellPane = new JPanel();
			rightColumnRowCellPane.add(rightRowCellPane);
			rightRowCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightRowCellPane.add(new JLabel(Inter.getLocText("Row") + ":"));
			rowComboBox = new JComboBox(rowComboBoxModel);
			rightRowCellPane.add(rowComboBox);
			
			// Up and down.
			Dimension updownDimension = new Dimension(25, 25);
			JButton upButton = new JButton(
					BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
			upButton.setPreferredSize(updownDimension);
			upButton.setMaximumSize(updownDimension);
			//up
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Inserts the selected column label directly followed by the selected row
					// number, with no separator, at the caret.
					applyText("" + columnComboBox.getSelectedItem() + rowComboBox.getSelectedItem());
				}
			});
			
			JPanel rightUpCellPane = new JPanel();
			rightUpCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightCellPane.add(rightUpCellPane, BorderLayout.EAST);
			rightUpCellPane.setBorder(BorderFactory.createEtchedBorder());
			rightUpCellPane.add(upButton);
			
			return rightCellPane;
		}
		
		public void initComponents(){
			// Layout.
			setLayout(new BorderLayout(2, 1));
			
			// Center pane
			JPanel centerPane = new JPanel();
			add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new BorderLayout(0, 3));
			
			// All control pane.
			JPanel allControlPane = new JPanel();
			// The operator row sits above the trees; the description area is added below them at
			// the end of this method.
			centerPane.add(createNamePane(Inter.getLocText("FormulaD-Operations") + ":", createOperatorPane()), BorderLayout.NORTH);
			centerPane.add(allControlPane, BorderLayout.CENTER);
			allControlPane.setLayout(new BorderLayout());
			allControlPane.setPreferredSize(new Dimension(340, 200));
			
			//创建报表报表名字的树
			List<DesignerCatalogElementType> filter = new ArrayList<DesignerCatalogElementType>();
			// Only these catalog element types are offered in the report tree.
			filter.add(DesignerCatalogElementType.METRIC_REPORT);//元数据分析报表
			filter.add(DesignerCatalogElementType.FREE_REPORT);//报表分析
			filter.add(DesignerCatalogElementType.DEFAULT_TREENODE);//系统树节点
			filter.add(DesignerCatalogElementType.SELF_TREENODE);//自定义树节点
			reportTree = new ResourceTree(this,null,filter);
			reportTree.updateUI();
			
			// Report tree pane.
			allControlPane.add(createNamePane("报表:", new JScrollPane(reportTree)), BorderLayout.CENTER);		
			
			JPanel eastCtrlPane = new JPanel();
			eastCtrlPane.setLayout(new BoxLayout(eastCtrlPane, BoxLayout.X_AXIS));
			allControlPane.add(eastCtrlPane, BorderLayout.EAST);
			
			//创建参数的树
			variablesTree = new JTree();
			JPanel variablePane = createNamePane("参数:", new JScrollPane(variablesTree));
			eastCtrlPane.add(variablePane);
			variablePane.setPreferredSize(new Dimension(160, 200));
			variablesTree.setRootVisible(false);
			variablesTree.setShowsRootHandles(true);
			// Parameter nodes react only to double-clicks; the function tree uses a separate
			// listener that also reacts to single clicks.
			variablesTree.addMouseListener(applyTextMouseListener);
			variablesTree.setCellRenderer(applyTreeCellRenderer);
			
			//创建Variable树的根子节点：当前报表参数和目标报表参数
			curVariableTreeNode = new DefaultMutableTreeNode(
																	new TextFolderUserObject(
																			"当前报表参数",
																			BaseUtils.readIcon("/bof/complexreport/design/images/dialog/variable.png")));
			// Both folder nodes are created once here and reused by every populate call.
			tarVariableTreeNode = new DefaultMutableTreeNode(
																	new TextFolderUserObject(
																			"目标报表参数",
																			BaseUtils.readIcon("/bof/complexreport/design/images/dialog/variable.png")));
			
			//创建报表名称树的鼠标事件
			applyReportTreeMouseListener = new ApplyReportTreeMouseListener(variablesTree,curVariableTreeNode,tarVariableTreeNode,formulaTextArea);
			// The listener receives the formula area at construction, which works because the
			// enclosing dialog creates formulaTextArea before it constructs this pane.
			reportTree.addMouseListener(applyReportTreeMouseListener);

			//Add function tree.
			functionsTree = new JTree();
			JPanel funcPane = createNamePane("函数:", new JScrollPane(functionsTree));
			funcPane.setPreferredSize(new Dimension(180, 200));
			eastCtrlPane.add(funcPane);
			functionsTree.setRootVisible(false);
			functionsTree.setShowsRootHandles(true);
			functionsTree.addMouseListener(applyTextFunctionMouseListener);
			functionsTree.setCellRenderer(applyTreeCellRenderer);
			
			// Right cell pane.
			 JPanel cellPane = createNamePane(Inter.getLocText("Cells") + ":", createCellPane());

			//添加误差列表
			JPanel allowerrorPane = createAllowErrorPane();
		
			// createAllowErrorPane, called just above, belongs to the outer dialog and assigns its
			// allowErrorTextField and allowErrorList fields, so those exist only once this pane
			// has been built.
			JPanel rightCtrlPane = new JPanel(new BorderLayout());
			rightCtrlPane.add(cellPane, BorderLayout.NORTH);
			rightCtrlPane.add(allowerrorPane, BorderLayout.CENTER);
			eastCtrlPane.add(rightCtrlPane);
			
			// Description text area.
			descriptionTextArea = new JTextArea(4, 20);
			centerPane.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
			descriptionTextArea.setBackground(new Color(255, 255, 225));
			descriptionTextArea.setLineWrap(true);
			descriptionTextArea.setWrapStyleWord(true);
			// Read-only; the function-tree listener fills it with the description of a
			// single-clicked function.
			descriptionTextArea.setEditable(false);
		}

		// Panel with a title.
		private JPanel createNamePane(String name, JComponent comp) {
			// Stacks a plain label above the given component; every titled block of this pane is
			// built with it.
			JPanel namePane = new JPanel();
			namePane.setLayout(new BorderLayout(0, 2));
			namePane.add(new JLabel(name), BorderLayout.NORTH);
			namePane.add(comp, BorderLayout.CENTER);
			return namePane;
		}

		// Variables tree.
		private JTree variablesTree;
		
		// Current variable tree nodes.
		private DefaultMutableTreeNode curVariableTreeNode;
		/**
		 * Folder for the target report's parameters; kept as a field so populate can re-attach it,
		 * and handed to the report-tree listener.
		 */
		private DefaultMutableTreeNode tarVariableTreeNode; 
		
		//Function tree.
		private JTree functionsTree;
		
		// Description text area.
		private JTextArea descriptionTextArea;
		
		// Cell pane.
		private JComboBox columnComboBox;
		private JComboBox rowComboBox;

		// Calculator.
		private Calculator calculator = new Calculator(null);
		/**
		 * The Calculator that populate loads with global parameters and the check button evaluates
		 * formulas with.
		 */
		public Calculator getCalculator() {
			return calculator;
		}
		
		// Operate array.
		String[] operateTextArray = {
			"+",
			"-",
			"*",
			"/",
			"%",
			"<",
			">",
			"<=",
			">=",
			"==",
			"!=",
			"||",
			"&&",
			"!",
			"^",
			"<>",
			"(",
			")",
			"[",
			"]",
			"&",
			"'", 
			"\"",
			"{",
			"}",
			"?",
			":",
			".",
			","
		};

		/**
		 * 构造函数
		 */
		public FormulaDefinePane2() {
			// Builds the whole pane at once; the trees hold no functions or parameters until
			// populate is called.
			initComponents();
			
		}
		
		//报表名称树条目
		private ResourceTree reportTree;
		//鼠标事件处理内部类
		private MouseListener applyReportTreeMouseListener;

		/**
		 * 应用Text鼠标事件的处理类.
		 */
		private MouseListener applyTextMouseListener = new MouseAdapter() {
			
			/**
			 * 鼠标按键
			 * @param evt - MouseEvent 鼠标事件 
			 */
			public void mouseClicked(MouseEvent evt) {
				// Only double-clicks insert: a TextUserObject gives its text as it is, while a
				// NameObject is inserted as its display name wrapped in double quotes.
				if (evt.getClickCount() >= 2 ) {
					Object source = evt.getSource();
					if (source instanceof JTree) {
						JTree tree = (JTree)source;
						TreePath selectedTreePah = tree.getSelectionPath();
						if (selectedTreePah != null) {
							DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)selectedTreePah.getLastPathComponent();
							Object userObject = selectedTreeNode.getUserObject();
							if (userObject != null && userObject instanceof TextUserObject) {
								applyText(((TextUserObject)userObject).getText());
							}else if(userObject != null && userObject instanceof NameObject){
								applyText(((NameObject)userObject).getDisplayName(),true);
							} 
						}
					}
				}
			}
			
		};
		
		/**
		 * 应用Text Function鼠标事件的处理类.
		 */
		private MouseListener applyTextFunctionMouseListener = new MouseAdapter() {
			
			/**
			 * 鼠标按键
			 * @param evt - MouseEvent 鼠标事件 
			 */
			public void mouseClicked(MouseEvent evt) {
				// Handles both single and double clicks; the node text comes from
				// TextUserObject.getText or ListItemObject.getKey, and folders and other nodes are
				// ignored.
				Object source = evt.getSource();
				if (source instanceof JTree) {
					JTree tree = (JTree)source;
					TreePath selectedTreePah = tree.getSelectionPath();
					if (selectedTreePah != null) {
						DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)selectedTreePah.getLastPathComponent();
						Object userObject = selectedTreeNode.getUserObject();
						if (userObject != null && (userObject instanceof TextUserObject || userObject instanceof ListItemObject)) {
							String userObjectText = null;
							if(userObject instanceof TextUserObject){
								userObjectText = ((TextUserObject)userObject).getText();
							} else {
								userObjectText = ((ListItemObject)userObject).getKey();
							}
							if (evt.getClickCount() >= 2 ){
								if(userObject instanceof TextUserObject){
									// applyText sees the "()" and steps the caret back one,
									// leaving it between the parentheses ready for arguments.
									applyText(userObjectText + "()");
								} else {
									ListItemObject itemObj = (ListItemObject)userObject;
									// Inserts key, "(", the getComma string and ")", then steps
									// the caret back past that string and the closing parenthesis;
									// if getComma returned "," the text MetricABSValue(,) is
									// inserted and the caret moves back 2, just after the opening
									// parenthesis.
									formulaTextArea.insert(userObjectText + "(" + itemObj.getComma() + ")" , formulaTextArea.getCaretPosition());
									formulaTextArea.setCaretPosition(formulaTextArea.getCaretPosition() - (itemObj.getComma().length() + 1));
									formulaTextArea.requestFocus();
								}  
							} else {
								// A single click shows a description instead: any custom function
								// with the same name contributes its description first, and the
								// text read below is appended after it.
								StringBuffer desBuf = new StringBuffer();
								for(int i = 0; i < FormulaDialog.customFuncArray.length; i++) {
									if (FormulaDialog.customFuncArray[i].getName().equals(userObjectText)) {
										desBuf.append(FormulaDialog.customFuncArray[i].getDescribe());
									}
								}
												
								try {
									FRContext frContext = FRContext.getFRContext();
						 			Locale locale = frContext.getLocale();
						 			String path;
						 			// Only an exact Locale.CHINA match selects the Chinese
						 			// description folder; every other locale, other Chinese
						 			// locales included, reads the English one.
						 			if(locale.equals(Locale.CHINA)){
						 				path="/bof/complexreport/design/gui2/function/cn/";
						 			}else{
						 				path="/bof/complexreport/design/gui2/function/en/";
						 			}
						 			
									// The file name is the function name passed through
									// getDesFileName plus .txt; when no stream comes back, the
									// description is looked up in the function manager instead.
									InputStream desInputStream = BaseUtils.readResource(path + getDesFileName(userObjectText) +".txt");
									Reader desReader;
									if(desInputStream == null){
										String description = "";
										FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
										int functionDefCount = functionManager.getFunctionDefCount();
										// Takes the first FunctionDef whose name matches exactly;
										// no match or a null description leaves an empty reader,
										// so only custom text, if any, is shown.
										for(int i = 0; i < functionDefCount; i++) {
											FunctionDef functionDef = functionManager.getFunctionDef(i);
											String name = functionDef.getName();
											if(name.equals(userObjectText)){
												description = functionDef.getDescription();
												if(description == null){
													description = "";
												}
												break;
											}
										}
										desReader = new StringReader(description);
									} else {
										desReader = new InputStreamReader(desInputStream);
									}
									
									BufferedReader reader = new BufferedReader(desReader);
									String lineText;
									while ((lineText = reader.readLine()) != null) {
										// Lines are joined with newlines, and a newline also
										// separates them from a custom description already in the
										// buffer.
										if (desBuf.length() > 0) {
											desBuf.append("\n");
										} 
										desBuf.append(lineText);
									}
									
									reader.close();
									desReader.close();
								} catch(IOException ioe){
									// Read errors are only logged; whatever was collected before
									// the failure is still shown below.
									FRCoreContext.log(ioe);
								}
								descriptionTextArea.setText(desBuf.toString());
								// Moves the caret back to offset 0 so the start of the description
								// is in view.
								descriptionTextArea.moveCaretPosition(0);
							}
						}
					}
				}
			}
			
		};
		
		/**
		 * 应用Text Function树的处理类.
		 */
		private DefaultTreeCellRenderer applyTreeCellRenderer = new DefaultTreeCellRenderer() {
			
			/**
			 * 树节点显示的现时对象
			 * @param tree - JTree 树
			 * @param value - Object 树节点的用户对象
			 * @param selected - boolean 用户对象是否被选中
			 * @param expanded - boolean 用户对象是否展开
			 * @param leaf - boolean 用户对象是否为叶子对象
			 * @param row - int 用户对象的行索引
			 * @param hasFocus - boolean 用户对象是否有焦点
			 * @return Component - 显示树节点的对象
			 */
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				// The superclass call sets colors, selection state and a default text from the
				// node's toString; the branches below then override text and icon by user object
				// type.
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
				Object userObj = treeNode.getUserObject();
				if (userObj instanceof TextUserObject) {
					// Functions and parameters show their display text with no icon.
					setIcon(null);
					setText(((TextUserObject)userObj).getDisplayText());
				} else if (userObj instanceof TextFolderUserObject) {
					TextFolderUserObject textUserObject = (TextFolderUserObject)userObj;
					if (leaf) {
						setText(textUserObject.getText());
					} else {
						// A folder with children shows its count, so a folder holding 40 functions
						// reads as its label followed by - [40]; a folder without children is a
						// leaf and shows only the label.
						setText(textUserObject.getText() + " - [" + treeNode.getChildCount() + "]");
					}
					setIcon(textUserObject.getIcon());
				} else {
					// Other user objects, such as the ListItemObject report functions, keep the
					// superclass text and get no icon.
					setIcon(null);
				}
				
				return this;
			}
			
		};
	}
	

	/**
	 * Builds the allowed-error editor: a text field limited to 15 characters above a list of
	 * preset values, where clicking a preset copies it into the field.
	 */
	private JPanel createAllowErrorPane(){
		JPanel allowErrorPane = new JPanel();
		allowErrorPane.setLayout(new BorderLayout(0, 2));
		allowErrorPane.setBorder(BorderFactory.createEtchedBorder());
		
		//误差文本框的限制，只能输入数字
		allowErrorTextField = new JTextField();
		JTextFieldLimit limit = new JTextFieldLimit(15);
		// The pattern given to the limit describes an unsigned decimal with an optional fractional
		// part and optional exponent, so text like 1.0E-6 produced from the presets fits it.
		limit.setAllowRegExp("\\d+(\\.\\d*)?([E|e][+-]?\\d+)?");
		allowErrorTextField.setDocument(limit);
		
		JPanel northPane = new JPanel();
		northPane.setLayout(new BorderLayout());
		northPane.add(new JLabel("误差值:"),BorderLayout.WEST);
		northPane.add(allowErrorTextField, BorderLayout.CENTER);
		allowErrorPane.add(northPane, BorderLayout.NORTH);
		//误差值列表
		allowErrorList = new JList(new DefaultListModel());
		DefaultListModel allowErrorModel = (DefaultListModel) allowErrorList.getModel();
		allowErrorModel.clear();
		// A null preset is stored as the string "null" and the others as Double objects, which is
		// why setAllErrorTextField handles both types.
		for (int i = 0; i < allowErrorArray.length; i++) {
			if (allowErrorArray[i] == null) {
				allowErrorModel.addElement("null");
			}else {
				allowErrorModel.addElement(allowErrorArray[i]);
			}
			// Runs on every pass and selects index 0 each time; after the loop the first entry,
			// "null", is selected and copied into the text field.
			if (allowErrorModel.size() > 0) {
				allowErrorList.setSelectedIndex(0);
				setAllErrorTextField();
				allowErrorList.ensureIndexIsVisible(0);
			}
		}
		JScrollPane allowErrorScrollPane = new JScrollPane(allowErrorList);
		allowErrorScrollPane = new JScrollPane(allowErrorList);
		allowErrorPane.add(allowErrorScrollPane, BorderLayout.CENTER);
		// Any click copies the current selection into the field; a click that leaves nothing
		// selected changes nothing.
		allowErrorList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt){
				setAllErrorTextField();
			}
		}); 
		allowErrorPane.setPreferredSize(new Dimension(70,60));
		return allowErrorPane;
	}
	
	/**
	 * Copies the selected list value into the field: the "null" string as it is, and a Double
	 * through String.valueOf, so 0.000001 appears as 1.0E-6 and 100 as 100.0; with nothing
	 * selected the field is left unchanged.
	 */
	public void setAllErrorTextField(){
		Object o = allowErrorList.getSelectedValue();
		if(o instanceof String){
			allowErrorTextField.setText((String)allowErrorList.getSelectedValue());
		}else if(o instanceof Double){
			allowErrorTextField.setText(String.valueOf(allowErrorList.getSelectedValue()));
		}
		
	}
	
	/**
	 * 显示对话框
	 * @param window - Window 父窗口
	 * @return FRuleFormulaDialog - 返回规则公式对话框实例
	 */
	public static FRuleFormulaDialog showWindow(Window window) {
		// Picks the constructor by parent type; any Window that is not a Frame is cast to Dialog,
		// so another Window subtype raises ClassCastException.
		if (window instanceof Frame) {
			return new FRuleFormulaDialog((Frame)window);
		}
		return new FRuleFormulaDialog((Dialog)window);
	}
	
	/**
	 * 构造函数
	 * @param parent - Frame 父窗口
	 */
	protected FRuleFormulaDialog(Frame parent) {
		// Both constructors build the whole UI immediately, so the returned dialog is complete but
		// holds no rule until populate is called.
		super(parent);
		initComponents();
	}

	/**
	 * 构造函数
	 * @param parent - Dialog 父窗口
	 */
	protected FRuleFormulaDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * 初始化面板
	 */
	protected void initComponents(){
		super.initComponents();
		
		// Default pane.
		JPanel defaultPane = (JPanel)getContentPane();
		
		// Center pane
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 2));
		
		// Formula edit text pane.
		JPanel textPane = new JPanel();		
		
		//规则名称和描述
		JPanel ruleNamePane = new JPanel();
		ruleNamePane.setLayout(new BoxLayout(ruleNamePane, BoxLayout.X_AXIS));
		ruleNamePane.add(new JLabel("规则名称:"));
		ruleNameField = new JTextField();
		JTextFieldLimit limit = new JTextFieldLimit(50);
		// Rule names are capped at 50 characters, with a pattern built from word characters, the
		// given CJK range and underscores; checkValid later also rejects empty or duplicate names.
		limit.setAllowRegExp("(\\w*[一-龥]*_*)*");
		ruleNameField.setDocument(limit);
		ruleNameField.setColumns(24);
		ruleNamePane.add(ruleNameField);
		JPanel ruleDescPane = new JPanel();
		ruleDescPane.setLayout(new BoxLayout(ruleDescPane, BoxLayout.X_AXIS));
		ruleDescPane.add(new JLabel("规则描述:"));
		ruleDescField = new JTextField();
		//描述最多100个字符
		JTextFieldLimit limit1 = new JTextFieldLimit(100);
		ruleDescField.setDocument(limit1);
		ruleDescField.setColumns(50);
		ruleDescPane.add(ruleDescField);
		
		//把规则名称和描述放在同一个面板中
		JPanel ruleNamePane2 = new JPanel(new BorderLayout());
		ruleNamePane2.add(ruleNamePane,BorderLayout.WEST);
		ruleNamePane2.add(ruleDescPane,BorderLayout.CENTER);
		
		centerPane.add(ruleNamePane2, BorderLayout.NORTH);		
		centerPane.add(textPane, BorderLayout.CENTER);
		
		textPane.setLayout(new BorderLayout(0, 0));
		textPane.setBorder(BorderFactory.createEtchedBorder());
		JLabel formulaLabel = new JLabel(Inter.getLocText("FormulaD-Input_formula_in_the_text_area_below") + ":");
		textPane.add(formulaLabel, BorderLayout.NORTH);
		formulaLabel.setBorder(BorderFactory.createEmptyBorder(
				/* top */       2,
				/* left */      2,
				/* bottom */    2,
				/* right */     0));
		textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);

		JPanel leftTextPane = new JPanel();
		textPane.add(leftTextPane, BorderLayout.WEST);
		leftTextPane.setLayout(LayoutFactory.createBorderLayout());
		JLabel label = new JLabel(" = ");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		leftTextPane.add(label, BorderLayout.NORTH);

		// Created before FormulaDefinePane2 near the end of this method, because that pane hands
		// this area to its report-tree listener during construction.
		formulaTextArea = new JTextArea();
		textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);

		// Formula check button.
		JButton checkValidButton = new JButton("公式校验");
		checkValidButton.addActionListener(checkValidActionListener);
		
		formulaTextArea.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				//处理双击事件
				if (e.getClickCount() >= 2 && !StringUtil.isNullOrEmpty(formulaTextArea.getSelectedText()) && formulaTextArea.getSelectedText().toUpperCase().indexOf("GETCELLVALUE") != -1) {
					FormulaParamDialog paramDialog = FormulaParamDialog.showWindow(SwingUtilities
							.getWindowAncestor(formulaTextArea));
					
					String txt = formulaTextArea.getText().trim() ;
					int start = formulaTextArea.getSelectionStart() ;
					// Cuts from the selection start to the first ')' after it, inclusive: for
					// GETCELLVALUE(a,b)+1 with the selection at 0 this yields GETCELLVALUE(a,b),
					// which seeds the parameter dialog.
					String setStr = txt.substring(start, start + txt.substring(start).indexOf(")") + 1) ;
					paramDialog.populate(setStr) ;
			        paramDialog.setVisible(true);
			        int returnValue = paramDialog.getReturnValue() ;
			        // Only OK rewrites the text: the part before the call, a rebuilt
			        // GETCELLVALUE(...) from the dialog's formula string and the part after the
			        // original ')' are joined, so the example keeps its trailing +1.
			        if(returnValue == JOptionPane.OK_OPTION) {
			        	FormulaParamObject params = paramDialog.update() ;
			            formulaTextArea.setText(txt.substring(0, start) + "GETCELLVALUE(" + params.getFormulaStr() + ")" + txt.substring(start + txt.substring(start).indexOf(")") + 1));
			        }
				}
			}
		});
		
		JPanel southPane = new JPanel();
		southPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 3));
		southPane.add(new JLabel(" "));
		// FlowLayout ignores the BorderLayout constraint, so the check button simply follows the
		// spacer label on the left.
		southPane.add(checkValidButton, BorderLayout.EAST);
		textPane.add(southPane, BorderLayout.SOUTH);
		
		// Built last: its constructor reads formulaTextArea and calls createAllowErrorPane, which
		// creates the allowed-error fields used by populate, update and getAllowError.
		formulaDefinePane2 = new FormulaDefinePane2();
		centerPane.add(formulaDefinePane2, BorderLayout.SOUTH);		
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		// Set title and size.
		setTitle(Inter.getLocText("FormulaD-Formula_Definition"));
		setSize(700, 526);
		
		// Modal, so setVisible(true) blocks the caller until the dialog is closed.
		setModal(true);
		// Center me.
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * 应用指定的文本.
	 * @param text - String 文本值
	 * @param hasquote - 是否加引号
	 */
	public void applyText(String text, boolean hasquote) {
		// Valid text ?
		if (text != null && text.length() > 0) {
			// Null or empty text is ignored; with hasquote the text is wrapped in double quotes,
			// so a name R1 is inserted as "R1".
			if(hasquote){
				text = "\"" + text + "\"";
			}
			
			// Insert text.
			formulaTextArea.insert(text, formulaTextArea.getCaretPosition());
			// Put the caret between the parentheses.
			if(text.indexOf("()") != -1){
				// Steps the caret back one whenever the text contains "()" anywhere; it lands
				// between the parentheses only when they end the text, as in COUNT().
				formulaTextArea.setCaretPosition(formulaTextArea.getCaretPosition()-1);
			}
			// Request focus.
			formulaTextArea.requestFocus();
		}
	}
	
	/**
	 * 应用指定的文本.
	 * @param text - String 文本值
	 */
	public void applyText(String text) {
		// The unquoted form used by operators, cell references, parameters and function names.
		applyText(text, false);
	}
	
	
	/**
	 * 装载规则.
	 * @param fRule - FRule 要编辑的规则
	 */
	public void populate(FRule fRule) {
		// The trees are refreshed on every call, even for a null rule, and the rule is kept in
		// oldFRule so update writes into the same object and checkValid skips it in the
		// duplicate-name check.
		formulaDefinePane2.populate();
		//填充规则名称和描述
		oldFRule = fRule;
		if(fRule != null){
			String content = fRule.getContent();
			// A leading '=' is stripped for editing, so content " =A1+B1" shows as A1+B1; update
			// stores the text without putting the '=' back.
			if (content != null && content.trim().startsWith("=")){
				formulaTextArea.setText(content.trim().substring(1));
			} else {
				formulaTextArea.setText(content);
			}
			ruleNameField.setText(fRule.getName());
			ruleDescField.setText(fRule.getDescribe());
			// Formats with at most 12 decimals and never in exponent form, so 0.000001 shows as
			// 0.000001 and 100.0 as 100; a null tolerance shows as the text null, which
			// getAllowError maps back to null.
			DecimalFormat decimalFormat = new DecimalFormat("#.############");   
			allowErrorTextField.setText(fRule.getAllowError() != null ? decimalFormat.format(fRule.getAllowError()) : "null");
		}
	}
	
	/**
	 * 更新规则.
	 * @return FRule - 编辑后的规则
	 */
	public FRule update() {
		// Reuses the rule given to populate, keeping its id and any other fields, or creates a new
		// FRule when there was none.
		if(oldFRule == null){
			oldFRule = new FRule();
		}
		oldFRule.setContent(formulaTextArea.getText().trim());
		oldFRule.setName(ruleNameField.getText().trim());
		oldFRule.setDescribe(ruleDescField.getText().trim());
		// getAllowError can throw NumberFormatException here, after content, name and description
		// have already been written into oldFRule.
		oldFRule.setAllowError(getAllowError());
		return oldFRule;
	}
	
	/**
	 * 得到误差值
	 * @return Double - 返回误差文本框中的误差值
	 * @throws NumberFormatException - 如果不能转化为数字，抛出格式化异常
	 */
	public Double getAllowError() throws NumberFormatException{
		String allowError =  allowErrorTextField.getText();
		// An empty field and the literal text null both mean no tolerance and return null.
		if(StringUtil.isNullOrEmpty(allowError) || allowError.equals("null")) {
			return null;
		}else {
			// Parses Java double syntax, so 0.001 and 1.0E-3 give the same value.
			return Double.valueOf(allowError);
		}
	}
	
	/**
	 * Preset tolerances for the list: a null entry first, then powers of ten from 0.000001 to
	 * 100000, 13 entries in all.
	 */
	static private Double [] allowErrorArray = {
		null,
		0.000001D,
		0.00001D,
		0.0001D,
		0.001D,
		0.01D,
		0.1D,
		1D,
		10D,
		100D,
		1000D,
		10000D,
		100000D
	};
	
	/**
	 * Filled once when the class loads, from the FunctionArrayManager singleton; the function tree
	 * reads these category arrays on every populate call, so later changes to the manager's lists
	 * do not appear.
	 */
	public static String[] CommonFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getCommonFunctionList().toArray(new String[0]);
	public static String[] MathFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getMathFunctionList().toArray(new String[0]);
	public static String[] TextFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getTextFunctionList().toArray(new String[0]);
	public static String[] DateTimeFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getDatetimeFunctionList().toArray(new String[0]);
	public static String[] logicalFunctionArray = FunctionArrayManager.getInstance().getExcelFunction().getLogicalFunctionList().toArray(new String[0]);
	public static CustomFuncObject[] customFuncArray = FunctionArrayManager.getInstance().getExcelFunction().getCustomFuncList().toArray(new CustomFuncObject[0]);
	/**
	 * Report functions shown in the function tree; key and display text are the same string for
	 * each entry, and the key is what a double-click inserts.
	 */
	public static ListItemObject[] ReportFuncObjArray = {
		  new ListItemObject("MetricABSValue","MetricABSValue",5),
		  new ListItemObject("ComplexABSValue","ComplexABSValue",1),
		  new ListItemObject("SetParam","SetParam",2),
		  new ListItemObject("GetParamValue","GetParamValue",1),
		  new ListItemObject("Position","Position",1)
	};
	
    ActionListener checkValidActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // Trimmed text is never null, so only an empty formula skips the check without any
            // message.
            String formulaText = formulaTextArea.getText().trim();
            if (formulaText != null && formulaText.length() > 0) {
                try {
                	DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                	// The result of eval is discarded; whether it returns or throws any Throwable
                	// alone decides the message, and global parameters resolve through what
                	// populate loaded into the Calculator.
                	formulaDefinePane2.getCalculator().eval(formulaText);
        			JOptionPane.showMessageDialog(FRuleFormulaDialog.this, Inter.getLocText("FormulaD-Valid_Formula") + ".", designerConfigManager.getProductName(), JOptionPane.INFORMATION_MESSAGE);
                	
                } catch (Throwable e) {
                	DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
        			JOptionPane.showMessageDialog(FRuleFormulaDialog.this, Inter.getLocText("FormulaD-Invalid_Formula") + ".", designerConfigManager.getProductName(), JOptionPane.INFORMATION_MESSAGE);
                	// Logged after the message box is closed, since showMessageDialog blocks.
                	FRCoreContext.log(e);
                }
            } 
        }
    };

	//Return FileName
	private String getDesFileName(String fileName){
		// In free-report mode the function IF, in any letter case, reads its description from FRIF
		// instead; every other name, and every name outside that mode, passes through unchanged.
		if(isFreeReport()){
			if(!StringUtil.isNullOrEmpty(fileName) && fileName.toUpperCase().equals("IF")){
				return "FRIF";
			}
			return fileName;
		}
		return fileName;
	}
	
	private boolean isFreeReport(){
		// True only when the designer frame reports the report type string FREE.
		if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "FREE"))
			return true;
		return false;
	}

	/**
	 * Signals problems by throwing, and the first failing check wins: an empty name, then a
	 * duplicate name, then any non-null message from StringUtil.checkStringValid, prefixed with
	 * the rule-name label.
	 */
	@Override
	public void checkValid() throws Exception {
		//规则名称不能为空，且不能和已有规则名称重复
		String ruleName = ruleNameField.getText().trim();
		if(StringUtil.isNullOrEmpty(ruleName)){
			throw new RuntimeException("规则名称不能为空！");
		}
		FrResourceManagePane frResourceManagePane = DesignerContext.getDesignerFrame().getFrResourceManagePane();
		List<FRule> frules = frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().getFrulesList();

		for(FRule frule : frules){
			// The trimmed name clashes only with another rule: when editing, the rule with the
			// same id as oldFRule is skipped, and for a new rule any equal name is a duplicate.
			if(ruleName.equals(frule.getName()) && (oldFRule == null || !frule.getId().equals(oldFRule.getId()))){
				// Focuses and selects the name before throwing so it can be retyped at once.
				ruleNameField.requestFocus(true) ;
				ruleNameField.selectAll();
				throw new RuntimeException("规则名称重复，请重新设置");
			}
		}
		String msg = StringUtil.checkStringValid(ruleName);		
		if(msg != null){
			throw new RuntimeException("规则名称"+msg);
		}
	}
}
