/*
 * Builds a formula-editing panel with a variables tree, a functions tree and a block of operator
 * buttons. Double-clicking a text leaf in either tree, or clicking an operator, passes a text
 * snippet to the abstract applyText, and the subclass decides where it goes. The constructor only
 * lays out the widgets. populate must then be called to fill both trees from a report and an
 * optional column list. populate also loads the shared Calculator with a cloned report, parameter
 * values and placeholder column values, so getCalculator reflects the latest populate call.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.ColumnNameClass;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.web.config.ServerConfigManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public abstract class FormulaDefinePane extends BasePane {
		/**
		 * 双击评论板的Tree，相当于是提示，选中字符串到FormulaTextArea中
		 */
		private MouseListener applyTextMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A click count of two or more is required, so a single click only moves the
				// selection.
				if (evt.getClickCount() >= 2) {
					Object source = evt.getSource();
					// One listener instance serves both trees, so the event source tells which
					// tree's selection to read.
					if (source instanceof JTree) {
						JTree tree = (JTree) source;
						TreePath selectedTreePah = tree.getSelectionPath();

						// The current selection is read, not the node under the pointer, and
						// nothing happens when no node is selected.
						if (selectedTreePah != null) {
							// The cast holds for the nodes populate builds, which are all
							// DefaultMutableTreeNode.
							DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePah
									.getLastPathComponent();
							Object userObject = selectedTreeNode.getUserObject();
							// Folder nodes carry TextFolderUserObject and are skipped, so only
							// text leaves insert anything. The inserted form is getText, e.g.
							// "abs()" rather than the displayed "abs(x)".
							if (userObject != null
									&& userObject instanceof TextUserObject) {
								applyText(((TextUserObject)userObject).getText());
							}
						}
					}
				}
			}
		};

		/**
		 * 评论板中的Tree的节点render
		 */
		private DefaultTreeCellRenderer applyTreeCellRenderer = new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				// The super call sets colours, font and selection state first; the text and icon
				// are overwritten below.
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				
				// The cast assumes DefaultMutableTreeNode values, as built by populate and
				// addFunctionNode.
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
				Object userObj = treeNode.getUserObject();
				if (userObj instanceof TextUserObject) {
					// Text leaves show no icon and their display form, e.g. "pow(x1, x2)" for the
					// entry that inserts "pow()".
					setIcon(null);
					setText(((TextUserObject)userObj).getDisplayText());
				} else if (userObj instanceof TextFolderUserObject) {
					TextFolderUserObject textUserObject = (TextFolderUserObject)userObj;

					// Folders with children get their child count appended, e.g. the Math folder
					// with its 23 entries renders as "Math - [23]".
					if(leaf) {
						setText(textUserObject.getText());
					} else {
						setText(textUserObject.getText() + " - [" + treeNode.getChildCount() + "]");
					}
					setIcon(textUserObject.getIcon());
				} 

				// Nodes holding any other user object keep the default text and icon set by the
				// super call.
				return this;
			}
		};
		
		/**
		 * 提示常量、变量、参数的tree
		 */
		private JTree variablesTree;

	/**
		 * 提示所有可用的functions的tree
		 */
		private JTree functionsTree;
		
		/**
		 * Created with a null argument and filled by populate with the report clone, parameters
		 * and column placeholders; getCalculator hands out this same instance.
		 */
		private Calculator calculator = new Calculator(null);
		
		/**
		 * 运算按钮
		 */
		class OperateButton extends JButton implements ActionListener {
			/**
			 * This is the label painted by paintComponent and the text inserted on click; the
			 * JButton's own label stays empty because the constructor never passes it to super.
			 */
			private String text = "";

			/**
			 * Fixed 28x28 size whatever the label length.
			 */
			public Dimension getPreferredSize() {
				return new Dimension(28, 28);
			}
			
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Dimension size = getSize();
				FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());

				// Centres the label: x = (width - textWidth) / 2, and y sets the baseline by
				// adding the ascent to the top of a vertically centred text box. With height 28,
				// font height 16 and ascent 12, y = (28 - 16) / 2 + 12 = 18.
				GraphHelper.drawString(g, text, (size.getWidth() - fm.stringWidth(text))/2d, (size.height - fm.getHeight())/2 + fm.getAscent());
			}
			
			/**
			 * The button is its own listener, registered in the constructor.
			 */
			public void actionPerformed(ActionEvent evt) {
				applyText(text);
			}
			
			public OperateButton(String text) {
				this.text = text;
				addActionListener(this);
			}
		}
		
		/**
		 * 有文本的Object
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
			
			/**
			 * The one-argument form makes the inserted and displayed text identical, as used for
			 * "curReport", parameter tags and column names.
			 */
			public TextUserObject(String text) {
				this(text, text);
			}
			
			public TextUserObject(String text, String displayText) {
				this.text = text;
				this.displayText = displayText;
			}
		}
		
		/**
		 * 有图标和文本的Object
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
		 * 构造FormulaDefinePane
		 */
		public FormulaDefinePane() {
			// The layout is built here, so both trees exist before any populate call. A subclass
			// overriding initComponents runs its override before its own field initializers.
			initComponents();
		}
		
		/**
		 * 组装FormulaDefinePane
		 */
		protected void initComponents() {
			// defineFormulaPane
			setLayout(new BorderLayout(2, 0));
			setPreferredSize(new Dimension(200, 200));
			
			// topLeftPane
			JPanel topLeftPane = new JPanel();
			add(topLeftPane, BorderLayout.CENTER);
			// The centre area splits into two equal grid cells, variables on the left and
			// functions on the right, while operators sit on the east edge.
			topLeftPane.setLayout(new GridLayout(1, 2, 2, 0));
			
			
			// variablesPane
			JPanel variablesPane = new JPanel();
			topLeftPane.add(variablesPane);
			variablesPane.setBorder(BorderFactory.createTitledBorder(Inter
					.getLocText("Variables")));
			variablesPane.setLayout(LayoutFactory.createBorderLayout());
			
			// variablesTree
			variablesTree = new JTree();
			variablesPane.add(new JScrollPane(variablesTree),
					BorderLayout.CENTER);
			// The root is hidden and handles are shown, so the category folders added by populate
			// appear as the top-level expandable rows.
			variablesTree.setRootVisible(false);
			variablesTree.setShowsRootHandles(true);
			// applyTextMouseListener
			variablesTree.addMouseListener(applyTextMouseListener);
			// applyTreeCellRenderer
			variablesTree.setCellRenderer(applyTreeCellRenderer);
			
			// functionsPane
			JPanel functionsPane = new JPanel();
			topLeftPane.add(functionsPane);
			functionsPane.setBorder(BorderFactory.createTitledBorder(Inter
					.getLocText("FormulaD-Functions")));
			functionsPane.setLayout(LayoutFactory.createBorderLayout());
			
			// functionsTree
			functionsTree = new JTree();
			functionsPane.add(new JScrollPane(functionsTree),
					BorderLayout.CENTER);
			functionsTree.setRootVisible(false);
			functionsTree.setShowsRootHandles(true);
			// applyTextMouseListener
			functionsTree.addMouseListener(applyTextMouseListener);
			// applyTreeCellRenderer
			functionsTree.setCellRenderer(applyTreeCellRenderer);
			
			
			// operationsPane
			JPanel operationsPane = new JPanel();
			add(operationsPane, BorderLayout.EAST);
			operationsPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("FormulaD-Operations")));
			operationsPane.setLayout(LayoutFactory.createBorderLayout());
			
			// operationsTopPane
			JPanel operationsTopPane = new JPanel();
			operationsPane.add(operationsTopPane, BorderLayout.NORTH);
			operationsTopPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
			operationsTopPane.setLayout(new BoxLayout(operationsTopPane, BoxLayout.Y_AXIS));
			
			// operation buttons, four per row
			JPanel tmpeOPPane = null;
			// A new centred row starts at indices 0, 4, 8 and 12, so the 14 operators fill rows of
			// 4, 4, 4 and 2.
			for (int i = 0; i < operateTextArray.length; i++) {
				if (i % 4 == 0) {
					tmpeOPPane = new JPanel();
					operationsTopPane.add(tmpeOPPane);
					tmpeOPPane.setLayout(new FlowLayout(FlowLayout.CENTER));
				}
				
				// Index 0 always creates a row first, so this check never skips a button.
				if (tmpeOPPane != null) {
					tmpeOPPane.add(new OperateButton(operateTextArray[i]));
				}
			}
		}
		
		public Calculator getCalculator() {
			return calculator;
		}
		
		/**
		 * 创建项目的操作树
		 */
		public void populate(Report report) {
			// Passes no column list, so no Group folder is built.
			populate(report, null);
		}
		
		
		/**
		 * 创建项目的操作树
		 */
		public void populate(Report report, List columnNameClassList) {
	        // 变量
	        DefaultTreeModel variableModel = (DefaultTreeModel)variablesTree.getModel();
	        DefaultMutableTreeNode rootNode = 
	            (DefaultMutableTreeNode)variableModel.getRoot();
	        // Clearing the root makes populate repeatable; without it, each call would append
	        // another full set of folders.
	        rootNode.removeAllChildren();
	        
	        //变量
	        DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(
		        Inter.getLocText("Variables"), 
		        BaseUtils.readIcon("/bof/complexreport/design/images/dialog/variable.png"))
			);
	        rootNode.add(variableTreeNode);
	        // The Variables folder always comes first and holds the single entry "curReport".
	        variableTreeNode.add(new DefaultMutableTreeNode(new TextUserObject("curReport")));
	        
	        // calculator set
	        try {
	            // The calculator receives a clone of the report. If cloning throws, the error is
	            // logged, setCurrentReport is skipped and the trees are still built.
	            calculator.setCurrentReport((Report)report.clone());
	        } catch (Exception exp) {
	            FRCoreContext.log(exp);
	        }
	        
	        // 参数
	        Parameter[] formulaParameters = report.getFormulaParameters();
	        if(formulaParameters != null) {
	        	// Each parameter gets its own "Parameter" folder holding one entry, so three
	        	// parameters produce three folders with the same title.
	        	for (int i = 0; i < formulaParameters.length; i++) {
		        	DefaultMutableTreeNode parameteTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(
					        Inter.getLocText("Parameter"), 
					        BaseUtils.readIcon("/bof/complexreport/design/images/dialog/parameter.gif"))
						);
			        rootNode.add(parameteTreeNode);
		        	// The "$" form is both the inserted text and the calculator key, e.g. a
		        	// parameter named area becomes "$area".
		        	String paramTag = "$" + formulaParameters[i].getName();
			        parameteTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(paramTag)));
		        	// A failing set is logged per parameter, so the remaining parameters still
		        	// load.
		        	try {
		                calculator.set(paramTag, formulaParameters[i].getValue());
		            } catch (Exception exp) {
		                FRCoreContext.log(exp);
		            }
		        }
	        }
	        
	        // 全局参数
	        ServerConfigManager reportServerManager = new ServerConfigManager();
	        // Global parameters come from a new ServerConfigManager on each populate. Their folder
	        // is added only for a non-empty list, and each element is cast to Parameter.
	        List globalParameterList = reportServerManager.getGlobeParameters();
	        
	        if(globalParameterList != null && globalParameterList.size() > 0) {
		        DefaultMutableTreeNode globalParameterTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(
					        Inter.getLocText("Utils-Global_Parameters"), 
					        BaseUtils.readIcon("/bof/complexreport/design/images/dialog/parameter.gif"))
						);
					
				rootNode.add(globalParameterTreeNode);
	        
	        	for(int i = 0; i < globalParameterList.size(); i++) {
					// Global parameters use the same "$" tag form as report parameters, both in
					// the tree and as calculator keys.
					String paramTag = "$" + ((Parameter)globalParameterList.get(i)).getName();
					globalParameterTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(paramTag)));
					try {
		                calculator.set(paramTag, ((Parameter)globalParameterList.get(i)).getValue());
		            } catch (Exception exp) {
		                FRCoreContext.log(exp);
		            }
	        	}
	        }
	        
	        // 参数或列名
	        if(columnNameClassList != null && columnNameClassList.size() > 0) {
		        // Columns use the bare column name, without "$", both as the inserted text and as
		        // the calculator key.
		        DefaultMutableTreeNode tableTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(
			        Inter.getLocText("Group"), 
			        BaseUtils.readIcon("/bof/complexreport/design/images/dialog/table.png"))
				);
		        rootNode.add(tableTreeNode);
		        for(int i = 0; i < columnNameClassList.size(); i++) {
		        	ColumnNameClass columnNameClass = (ColumnNameClass)columnNameClassList.get(i);
		        	tableTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(columnNameClass.getColumnName())));
		
		        	try {
		        		// Each column gets a placeholder of its class. That is zero for Byte,
		        		// Double, Float, Integer, Long, Short and BigDecimal, 100 for BigInteger,
		        		// and a no-argument instance for any other class. If that instance cannot
		        		// be created, the exception is logged and that column stays unset while
		        		// later columns continue.
		        		if(columnNameClass.getColumnClass().equals(java.lang.Byte.class))
				        	calculator.set(columnNameClass.getColumnName(), new Byte((byte)0));
		        		else if(columnNameClass.getColumnClass().equals(java.lang.Double.class))
				        	calculator.set(columnNameClass.getColumnName(), new Double(0));
				        else if(columnNameClass.getColumnClass().equals(java.lang.Float.class))
				        	calculator.set(columnNameClass.getColumnName(), new Float(0));
				        else if(columnNameClass.getColumnClass().equals(java.lang.Integer.class))
				        	calculator.set(columnNameClass.getColumnName(), new Integer(0));
				        else if(columnNameClass.getColumnClass().equals(java.lang.Long.class))
				        	calculator.set(columnNameClass.getColumnName(), new Long(0));
					    else if(columnNameClass.getColumnClass().equals(java.lang.Short.class))
					        calculator.set(columnNameClass.getColumnName(), new Short((short)0));
				        else if(columnNameClass.getColumnClass().equals(java.math.BigDecimal.class))
				        	calculator.set(columnNameClass.getColumnName(), new BigDecimal(0.0));
					    else if(columnNameClass.getColumnClass().equals(java.math.BigInteger.class))
					        calculator.set(columnNameClass.getColumnName(), new BigInteger("100"));
				        else
				        	calculator.set(columnNameClass.getColumnName(), columnNameClass.getColumnClass().newInstance());
			        } catch (Exception exp) {
			                FRCoreContext.log(exp);
			        }
			    }
	        }
	        
	        // reload is required because adding or removing DefaultMutableTreeNode children does
	        // not notify the model; without it the tree keeps showing the old rows.
	        variableModel.reload();
			// 展开所有节点
			for(int i = 0; i < variablesTree.getRowCount(); i++) {
				variablesTree.expandRow(i);
			}
	    
	        // 函数
	        DefaultTreeModel functionModel = (DefaultTreeModel)functionsTree.getModel();
	        DefaultMutableTreeNode functionRootNode = 
	            (DefaultMutableTreeNode)functionModel.getRoot();
	        // The functions tree is rebuilt the same way, but from the static tables, so its
	        // content never depends on the report or column list.
	        functionRootNode.removeAllChildren();
	        
	        // Math
	        addFunctionNode(functionRootNode, "Math", 
        		BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.gif"), mathTextArray);
	        
	        // String
	        addFunctionNode(functionRootNode, "String", 
        		BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.gif"), stringTextArray);
	        
	        // Date
	        addFunctionNode(functionRootNode, "Date", 
        		BaseUtils.readIcon("/bof/complexreport/design/images/dialog/function.gif"), dateTextArray);
	        // reload is needed for the same reason as for the variables model; these folders are
	        // left collapsed.
	        functionModel.reload(functionRootNode);
	    }
		
		/**
		 * Adds one folder and one leaf per table row. Each row is {inserted text, displayed text},
		 * so index 0 goes into the formula and index 1 labels the tree; a row with fewer than two
		 * items throws ArrayIndexOutOfBoundsException.
		 */
		private void addFunctionNode(DefaultMutableTreeNode parentNode, String text, 
			Icon icon, String[][] textArray) {
        	DefaultMutableTreeNode textFolderTreeNode = new DefaultMutableTreeNode(new TextFolderUserObject(
			        text, icon)
			);
			
		    parentNode.add(textFolderTreeNode);
        
	        for(int i = 0; i < textArray.length; i++) {
	            String[] mathTextA = textArray[i];
	            textFolderTreeNode.add(new DefaultMutableTreeNode(
	            	new TextUserObject(mathTextA[0], mathTextA[1])
	            ));
	        }
		}
		
		/**
		 * 选中评论板中的所需要的字符串的处理
		 */
		protected abstract void applyText(String text);
		
		/**
		 * Row order here is leaf order in the Math folder; each entry inserts the bare name with
		 * empty parentheses.
		 */
		static String[][] mathTextArray = new String[][]{
	    	{"abs()","abs(x)"},
	    	{"acos()","acos(x)"},
	    	{"asin()","asin(x)"},
	    	{"atan()","atan(x)"},
	    	{"atan2()","atan2(x1, x2)"},
			{"ceil()","ceil(x)"},
			{"cos()","cos(x)"},
			{"exp()","exp(x)"},
			{"floor()","floor(x)"},
			{"log()","log(x)"},
			{"max()","max(x1, x2)"},
			{"min()","min(x1, x2)"},
	    	{"pow()","pow(x1, x2)"},
			{"random()","random()"},
			{"rint()","rint(x)"},
			{"round()","round(x)"},
			{"sin()","sin(x)"},
	    	{"sqrt()","sqrt(x)"},
	    	{"tan()","tan(x)"},
	    	{"toDegrees()","toDegrees(x)"},
	    	{"toRadians()","toRadians(x)"},
			{"truncate()","truncate(x)"},
	    	{"IEEEremainder()","IEEEremainder(x1, x2)"},
	    };
	    
		/**
		 * Some names repeat with different signatures, e.g. indexOf twice; each row becomes a
		 * separate leaf, but all of them insert the same text.
		 */
		static String[][] stringTextArray = new String[][]{
			{"charAt()","char charAt(int index)"},
			{"compareTo()","int compareTo(String anotherString)"},
			{"compareToIgnoreCase()","int compareToIgnoreCase(String anotherString)"},
			{"concat()","String concat(String str)"},
			{"endsWith()","boolean endsWith(String suffix)"},
	    	{"equals()","boolean equals(Object)"},
			{"equalsIgnoreCase()","boolean equalsIgnoreCase(String anotherString)"},
			{"indexOf()","int indexOf(int ch)"},
			{"indexOf()","int indexOf(String str)"},
			{"lastIndexOf()","int lastIndexOf(int ch)"},
			{"lastIndexOf()","int lastIndexOf(String str)"},
			{"length()","int length()"},
			{"matches()","boolean matches(String regex)"},
			{"replace()"," String replace(char oldChar, char newChar)"},	
			{"replaceAllString()","String replaceAllString(String regex, String replacement)"},
			{"replaceFirst()","String replaceFirst(String regex, String replacement)"},
			{"splitString()","String[] splitString(String regex)"},
			{"splitString()","String[] splitString(String regex, int limit)"},
			{"startsWith()","boolean startsWith(String prefix)"},
			{"startsWith()","boolean startsWith(String prefix, int toffset)"},
			{"substring()","String substring(int beginIndex)"},
	    	{"substring()","String substring(int beginIndex, int endIndex)"},
			{"toLowerCase()","String toLowerCase()"},
			{"toUpperCase()","String toUpperCase()"},
			{"trim()","String trim()"},
    	};
    	
    	/**
    	 * The displayed signatures name instance methods of java.util.Date, but only the call text
    	 * is inserted, with no receiver in front.
    	 */
    	static String[][] dateTextArray = new String[][]{
			{"after()","boolean after(Date when)"},
			{"before()","boolean before(Date when)"},
			{"compareTo()","int compareTo(Date anotherDate)"},
			{"equals()","boolean equals(Object obj)"},
			{"getYear()","int getYear()"},
			{"getMonth()","int getMonth()"},
			{"getDate()","int getDate()"},
			{"getDay()","int getDay()"},
			{"getHours()","int getHours()"},
			{"getMinutes()","int getMinutes()"},
			{"getSeconds()","int getSeconds()"},
			{"getTimezoneOffset()","int getTimezoneOffset()"},
			{"toGMTString()","String toGMTString()"},
			{"toLocaleString()","String toLocaleString()"},
	    };
	    
	    /**
	     * Array order sets button order, four per row as laid out in initComponents; a new entry
	     * here yields a new button with no other change.
	     */
	    static String[] operateTextArray = new String[]{"+", "-", "*", "/", "%", "!=", "==", "<", "<=",
	    	">", ">=", "&&", "||", "!"
	    };
	    
	}
