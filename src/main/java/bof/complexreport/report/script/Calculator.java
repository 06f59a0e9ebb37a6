package bof.complexreport.report.script;

import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.script.core.DefaultNameSpace;
import bof.complexreport.report.script.core.parser.Expression;
import bof.complexreport.report.script.core.parser.FRLexer;
import bof.complexreport.report.script.core.parser.FRParser;
import bof.complexreport.report.script.core.parser.UtilEvalError;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:计算引擎。
 * </p>
 */
public class Calculator {
	/** 全局的名字空间。 */
	private DefaultNameSpace globalNameSpace;

	/** 父类计算引擎。 */
	private Calculator parent;

	/** 当前执行计算的CellElement */
	private CellElement currentCellElement;

	/** 当前执行计算的报表 */
	private Report currentReport;

	/** 当前执行计算的WorkBook */
	private WorkBook currentWorkBook;

	/**
	 * 构造计算引擎
	 */
	public Calculator() {
		this(null);
	}

	/**
	 * 构造计算引擎
	 * 
	 * @param curReport
	 *            当前报表
	 */
	public Calculator(Report curReport) {
		// The cast selects the (Report, WorkBook) constructor over the (NameSpace, Calculator)
		// one, because a bare null would be ambiguous.
		this(curReport, (WorkBook) null);
	}

	/**
	 * 使用父名字空间的计算引擎。
	 * 
	 * @param ns
	 *            要设置的父名字空间。
	 * @param parent
	 *            父计算引擎。
	 */
	public Calculator(NameSpace ns, Calculator parent) {
		this(ns, parent, null, null);
	}

	/**
	 * 使用当前报表和WorkBook
	 * 
	 * @param curReport
	 *            当前报表
	 * @param curWorkBook
	 *            当前WorkBook
	 */
	public Calculator(Report curReport, WorkBook curWorkBook) {
		this(null, null, curReport, curWorkBook);
	}

	/**
	 * 构造计算引擎
	 * 
	 * @param ns
	 *            父名字空间。
	 * @param parent
	 *            父计算引擎。
	 * @param curReport
	 *            当前报表
	 * @param curWorkBook
	 *            当前WorkBook
	 */
	public Calculator(NameSpace ns, Calculator parent, Report curReport,
			WorkBook curWorkBook) {
		this(ns, parent, null, curReport, curWorkBook);
	}

	/**
	 * 构造计算引擎
	 * 
	 * @param ns
	 *            父名字空间。
	 * @param parent
	 *            父计算引擎。
	 * @param curCellElement
	 *            当前CellElement
	 * @param curReport
	 *            当前报表
	 * @param curWorkBook
	 *            当前WorkBook
	 */
	public Calculator(NameSpace ns, Calculator parent,
			CellElement curCellElement, Report curReport, WorkBook curWorkBook) {
		// The given namespace becomes the parent of a new wrapper, and set() writes into that
		// wrapper.
		globalNameSpace = new DefaultNameSpace(ns);
		this.parent = parent;
		this.currentCellElement = curCellElement;
		this.currentReport = curReport;
		this.currentWorkBook = curWorkBook;
	}

	/**
	 * 对于该计算引擎中的一个表达式，创建一个子引擎。
	 * 
	 * @param ns
	 *            对子计算引擎的父名字空间。 每次计算时候将会变化。
	 * @return 子计算引擎。
	 */
	public Calculator createChildCalculator(NameSpace ns) {
		// The child takes this calculator's parent, not this calculator, for delegation. allow,
		// verify, the lists and format are not copied and keep their defaults of NaN, false and
		// null.
		Calculator calculator = new Calculator();
		calculator.currentCellElement = this.currentCellElement;
		calculator.currentReport = this.currentReport;
		calculator.currentWorkBook = this.currentWorkBook;
		calculator.parent = this.parent;
		calculator.globalNameSpace = globalNameSpace.modifyParent(ns);
		return calculator;
	}

	/**
	 * 放入一个变量。
	 * 
	 * @param name
	 *            变量的名字。
	 * @param value
	 *            变量的值。
	 */
	public void set(String name, Object value) {
		globalNameSpace.setVariable(name, value);
	}

	/**
	 * 计算一个报表元素，使用实例计算引擎的名字空间，当前的报表，当前的WorkBook。
	 * 
	 * @param statement
	 *            表达式语句。
	 * @return 表达式值。
	 * @throws UtilEvalError
	 */
	public Object eval(String statement) throws UtilEvalError {
		return eval(statement, currentCellElement);
	}

	/**
	 * 计算一个报表元素，使用指定的名字空间，当前的报表，当前的WorkBook。
	 * 
	 * @param statement
	 *            表达式语句。
	 * @param nameSpace
	 *            使用的名字空间。
	 * @return 表达式值。
	 * @throws UtilEvalError
	 */
	public Object eval(String statement, NameSpace nameSpace)
			throws UtilEvalError {
		return eval(statement, nameSpace, currentWorkBook, currentReport,
				currentCellElement);
	}

	/**
	 * 计算一个报表元素，使用实例计算引擎的名字空间，当前的报表，当前的WorkBook，指定的元素。
	 * 
	 * @param statement
	 *            表达式语句。
	 * @param cellElement
	 *            当前元素
	 * @return 表达式值。
	 * @throws UtilEvalError
	 */
	public Object eval(String statement, CellElement cellElement)
			throws UtilEvalError {
		return eval(statement, globalNameSpace, currentWorkBook, currentReport,
				cellElement);
	}

	/**
	 * 计算一个报表元素，使用实例计算引擎的名字空间，当前的指定的报表，当前指定的WorkBook。
	 * 
	 * @param statement
	 *            表达式语句。
	 * @param curReport
	 *            当前的报表
	 * @param curWorkBook
	 *            当前的WorkBook
	 * @param curCellElement
	 *            当前元素
	 * @return 表达式值。
	 * @throws UtilEvalError
	 */
	public Object eval(String statement, WorkBook curWorkBook, Report curReport,
			CellElement curCellElement) throws UtilEvalError {
		return eval(statement, globalNameSpace, curWorkBook, curReport,
				curCellElement);
	}

	/**
	 * 计算一个报表元素，使用指定的名字空间，当前的指定的报表，当前指定的WorkBook。
	 * 
	 * @param statement
	 *            表达式语句。
	 * @param nameSpace
	 *            使用的名字空间。
	 * @param curReport
	 *            当前的报表
	 * @param curWorkBook
	 *            当前的WorkBook
	 * @param curCellElement
	 *            当前元素
	 * @return 表达式值。
	 * @throws UtilEvalError
	 */
	public Object eval(String statement, NameSpace nameSpace,
			WorkBook curWorkBook, Report curReport, CellElement curCellElement)
			throws UtilEvalError {
		Object result = null;
		try {
			// The parent is tried first and a non-null result from it wins. The parent evaluates
			// with its own namespace, not the one passed here. Its exceptions are logged and
			// evaluation continues locally.
			if (parent != null) {
				result = parent.eval(statement, curWorkBook, curReport,
						curCellElement);
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		// A null result from the parent, even a legitimate one, triggers local evaluation.
		if (result == null) {
			// compile the object
			Expression obj = (Expression) parsedExpression.get(statement);
			// A fresh inner calculator with no parent carries the evaluation state, so only its
			// format is copied back here and no second delegation happens.
			Calculator innerCalculator = new Calculator();
			innerCalculator.setNameSpace(nameSpace);
			innerCalculator.setCurrentCellElement(curCellElement);
			innerCalculator.setCurrentReport(curReport);
			innerCalculator.setCurrentWorkBook(curWorkBook);
			innerCalculator.setAllow(allow);
			innerCalculator.setVerify(isVerify);
			innerCalculator.setColumnRowList(columnRowList);
			innerCalculator.setConditionList(conditionList);
			// Parse failures are logged and rethrown as UtilEvalError with the parser's message.
			// They are not cached, so a bad statement is parsed again on every call.
			if (obj == null) {
				StringReader in = new StringReader(statement);
				FRLexer lexer = new FRLexer(in);
				FRParser parser = new FRParser(lexer);
				try {
					obj = parser.parse();
					parsedExpression.put(statement, obj);
				} catch (RecognitionException e) {
					FRCoreContext.log(e);
					throw new UtilEvalError(e.getMessage());
				} catch (TokenStreamException e) {
					FRCoreContext.log(e);
					throw new UtilEvalError(e.getMessage());
				}
			}
			if (obj == null) {
				return result;
			}
			result = obj.eval(innerCalculator);
			// An earlier format is kept unless this evaluation produced a new one.
			if (innerCalculator.getFormat() != null) {
				format = innerCalculator.getFormat();
			}
		}
		return result;
	}

	/**
	 * 得到当前的CellElement
	 * 
	 * @return 当前的CellElement
	 */
	public CellElement getCurrentCellElement() {
		return currentCellElement;
	}

	/**
	 * 设置当前的CellElement
	 * 
	 * @param curCellElement
	 *            当前的CellElement
	 */
	public void setCurrentCellElement(CellElement curCellElement) {
		this.currentCellElement = curCellElement;
	}

	/**
	 * 得到当前的报表
	 * 
	 * @return 当前的报表
	 */
	public Report getCurrentReport() {
		return currentReport;
	}

	/**
	 * 设置当前的报表
	 * 
	 * @param curReport
	 *            当前的报表
	 */
	public void setCurrentReport(Report curReport) {
		this.currentReport = curReport;
	}

	/**
	 * 得到当前的WorkBook
	 * 
	 * @return 当前的WorkBook
	 */
	public WorkBook getCurrentWorkBook() {
		return currentWorkBook;
	}

	/**
	 * 设置当前的WorkBook
	 * 
	 * @param curWorkBook
	 *            当前的WorkBook
	 */
	public void setCurrentWorkBook(WorkBook curWorkBook) {
		this.currentWorkBook = curWorkBook;
	}

	/**
	 * 得到配置的名字空间。
	 * 
	 * @return 名字空间。
	 */
	public NameSpace getNameSpace() {
		// This returns the caller's namespace, not the wrapper, so variables added with set() are
		// not reachable through it.
		return globalNameSpace.getParent();
	}

	/**
	 * 设置名字空间。
	 * 
	 * @param nameSpace
	 *            要设置的名字空间。
	 */
	public void setNameSpace(NameSpace nameSpace) {
		// An existing wrapper is kept and only its parent is swapped, so variables added with
		// set() survive the change.
		if (globalNameSpace == null) {
			this.globalNameSpace = new DefaultNameSpace(nameSpace);
		} else {
			this.globalNameSpace.setParent(nameSpace);
		}
	}

	/**
	 * @param args
	 *            编译参数。
	 */
	public static void main(String[] args) {
		// Only the first iteration parses; the rest hit the static parse cache.
		for (int i = 0; i < 100; i++) {
			parse();
		}

	}

	/**
	 * 测试lexer。
	 * 
	 */
	private static void lexer() {
		String string = "\"看了（\"";
		StringReader sr = new StringReader(string);
		FRLexer lexer = new FRLexer(sr);
		try {
			Token token;

			while ((token = lexer.nextToken()) != null) {
				if (token.getText() == null) {
					break;
				}
				System.out.print("token:" + token.getText());
				System.out.println("\ttype:" + token.getType());
			}
		} catch (TokenStreamException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 测试parse。
	 * 
	 */
	private static void parse() {
		String string = "\"abc\" + 12 + 12/23 * 34 + (343%45)";
		Calculator interpreter = new Calculator();
		try {
			Object result = interpreter.eval(string);
			System.out.println("result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 测试parent。
	 * 
	 */
	private static void parent() {
		Calculator c1 = new Calculator();
		Calculator c2 = c1.createChildCalculator(new AbstractNameSpace() {
			public Object getVariable(String name, Calculator interpreter) {
				// The anonymous class is nested in Calculator, so it can read the private field.
				if (interpreter.currentReport == null) {
					System.out.println("report is null");
				}
				return new Integer(999);
			}
		});
		c2.set("abc", new Integer(2));
		try {
			System.out.println(c2.eval("abc + 3"));
		} catch (UtilEvalError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 测试静态nameSpace, 输出耗时
	 * 
	 */
	private static void staticNameSpace() {
		NameSpace ns = new DefaultNameSpace() {
			public Object getVariable(String name, Calculator calculator) {
				return "Good";
			}
		};
		long time = System.currentTimeMillis();
		Calculator calculator = new Calculator();
		try {
			System.out.println(calculator.eval("abc", ns));
		} catch (UtilEvalError e) {
			e.printStackTrace();
		}
		System.out.println(System.currentTimeMillis() - time);

	}

	/** 已解析表达式的缓存 **/
	private static Map parsedExpression = Collections.synchronizedMap(new HashMap());

	/** 阀值 **/
	private double allow = Double.NaN;

	/**
	 * 获取阀值.
	 * 
	 * @return 阀值
	 */
	public double getAllow() {
		// The default is NaN, and every comparison with NaN is false, so test it with
		// Double.isNaN.
		return allow;
	}

	/**
	 * 设置阀值.
	 * 
	 * @param allow
	 *            阀值
	 */
	public void setAllow(double allow) {
		this.allow = allow;
	}

	/** 是否检验 **/
	private boolean isVerify = false;

	/** 索引集合 **/
	private List<ColumnRow> columnRowList;

	/** 条件集合 **/
	private List<Object> conditionList;

	/**
	 * 是否检验.
	 * 
	 * @return 是否检验
	 */
	public boolean isVerify() {
		return isVerify;
	}

	/**
	 * 设置是否检验.
	 * 
	 * @param isVerify
	 *            是否检验
	 */
	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}

	/**
	 * 获取索引集合.
	 * 
	 * @return 索引集合
	 */
	public List<ColumnRow> getColumnRowList() {
		// This is the same list instance that eval passes to its inner calculators, so changes
		// made there are visible here.
		return columnRowList;
	}

	/**
	 * 设置索引集合.
	 * 
	 * @param columnRowList
	 *            索引集合
	 */
	public void setColumnRowList(List<ColumnRow> columnRowList) {
		this.columnRowList = columnRowList;
	}

	/**
	 * 获取条件集合.
	 * 
	 * @return 条件集合
	 */
	public List<Object> getConditionList() {
		return conditionList;
	}

	/**
	 * 设置条件集合.
	 * 
	 * @param conditionList
	 *            条件集合
	 */
	public void setConditionList(List<Object> conditionList) {
		this.conditionList = conditionList;
	}

	/** 格式 **/
	private Format format;

	/**
	 * 获取格式.
	 * 
	 * @return 格式
	 */
	public Format getFormat() {
		return format;
	}

	/**
	 * 设置格式.
	 * 
	 * @param format
	 *            格式
	 */
	public void setFormat(Format format) {
		this.format = format;
	}

	/**
	 * 获取默认格式.
	 * 
	 * @return 格式
	 */
	public DecimalFormat getDefaultFormat() {
		// A new instance is returned on every call. It always shows two decimals with at least one
		// integer digit, e.g. 5 gives "5.00" and 0.5 gives "0.50".
		return new DecimalFormat("#0.00");
	}
}
