/*
 * Builds a Swing panel for choosing a cell value format and converting between that choice and a
 * java.text.Format. A category radio button drives radioActionListener, which loads that
 * category's preset patterns into patternList, enables or disables the pattern, scale and padding
 * fields, and switches the card between the pattern editor and the custom class editor. Picking a
 * list entry writes its pattern into patternTextField, whose document listener redraws the sample
 * label. populate maps an existing Format onto the controls, and update builds a Format back from
 * them. Which buttons and fields appear depends on the designer frame's report type.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.cellElement.AccountFormat;
import bof.complexreport.report.cellElement.ChineseCurrencyFormat;
import bof.complexreport.report.cellElement.TextFormat;
import bof.util.StringUtil;

import com.galtanor.managereport.definedformat.AbstractDefinedFormat;
import com.galtanor.managereport.definedformat.DefaultDefinedFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Format Panel.
 *
 */
public class FormatPane extends JPanel {

	/**
	 * Shared by every category button and by applyRadioActionListener, and it reads only the event
	 * source, so each category's setup depends only on which button is the source. Fields are all
	 * re-enabled first and then the matching branch disables what does not apply, so these steps
	 * must stay in this order.
	 */
	ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
			if (source.equals(customFormaButton)) {
				editCardLayout.show(editCardLPane, "CUSTOM");
			} else {
				editCardLayout.show(editCardLPane, "CONTENT");
			}
			patternTextField.setEnabled(true);
			patternTextField.setEditable(true);
			patternList.setEnabled(true);

			scaleTextField.setEnabled(true);
			tButton.setEnabled(true);
			mButton.setEnabled(true);
			// 常规报表默认把位数设置为不可编辑
			if (StringUtil.equals(DesignerContext.getDesignerFrame()
					.getReportType(), "FREE")) {
				// In a FREE report the padding field starts disabled here, and only the currency
				// and account branches below turn it back on.
				leftPadTextField.setEnabled(false);
			}

			if (!source.equals(currencyRadioButton)
					&& !source.equals(accountRadioButton)) {
				// 如果不是货币格式和会计专用格式，设置位数为空
				if (StringUtil.equals(DesignerContext.getDesignerFrame()
						.getReportType(), "FREE")) {
					leftPadTextField.setText("");
				}
			}

			// Defaults to the empty array, so the custom button, which matches no branch below,
			// leaves the pattern list empty.
			String[] patternArray = None_Array;
			if (source.equals(nullRadioButton)) {
				// Choosing none clears the pattern text; that change fires the document listener,
				// which resets the sample to the plain value.
				patternTextField.setEnabled(false);
				patternTextField.setEditable(false);
				patternTextField.setText("");
				patternList.setEnabled(false);
				patternArray = None_Array;
				scaleTextField.setEnabled(false);
				tButton.setEnabled(false);
				mButton.setEnabled(false);
			} else if (source.equals(numberRadioButton)) {
				patternArray = Number_Array;
			} else if (source.equals(currencyRadioButton)) {
				patternArray = Currency_Array;
				leftPadTextField.setEnabled(true);
			}
			// Starts a second chain, but each source matches at most one branch across both
			// chains, so the result is the same as a single chain.
			if (source.equals(accountRadioButton)) {
				patternArray = Account_Array;
				leftPadTextField.setEnabled(true);
			} else if (source.equals(percentRadioButton)) {
				patternArray = Percent_Array;
			} else if (source.equals(scientificRadioButton)) {
				patternArray = Scientfic_Array;
			} else if (source.equals(dateRadioButton)) {
				patternArray = Date_Array;
				// 比例不适用于时间和日期格式
				scaleTextField.setEnabled(false);
				tButton.setEnabled(false);
				mButton.setEnabled(false);
			} else if (source.equals(timeRadioButton)) {
				patternArray = Time_Array;
				scaleTextField.setEnabled(false);
				tButton.setEnabled(false);
				mButton.setEnabled(false);
			} else if (source.equals(chineseCurrencyRadioButton)) {
				patternArray = CHINESE_CURRENCY_ARRAY;
				// Chinese currency forces the scale back to 1.0 before locking the field, so a
				// factor left by the scale buttons does not carry over.
				scaleTextField.setText("1.0");
				scaleTextField.setEnabled(false);
				tButton.setEnabled(false);
				mButton.setEnabled(false);
			}

			DefaultListModel patternModel = (DefaultListModel) patternList
					.getModel();
			// The list is refilled on every switch while the pattern text is kept, so moving
			// between number-like categories keeps what was typed.
			patternModel.removeAllElements();
			for (int i = 0; i < patternArray.length; i++) {
				patternModel.addElement(patternArray[i]);
			}

			String text = patternTextField.getText();
			// Only an empty pattern gets a default. Selecting index 0 fires
			// patternListSelectionListener, which copies that entry into the text field and so
			// refreshes the preview. Example: choosing number with an empty field fills in "0".
			if (text == null || text.length() <= 0) {
				if (patternModel.size() > 0) {
					patternList.setSelectedIndex(0);
				}
			}

		}
	};

	/**
	 * Every change to the pattern text, whether typed or copied in from the list, redraws the
	 * sample label.
	 */
	DocumentListener patternTextDocumentListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent evt) {
			refreshPreviewLabel();
		}

		public void removeUpdate(DocumentEvent evt) {
			refreshPreviewLabel();
		}

		public void changedUpdate(DocumentEvent evt) {
			refreshPreviewLabel();
		}

	};

	/**
	 * Copies the selected preset into the editable field, which then drives the preview through
	 * patternTextDocumentListener.
	 */
	ListSelectionListener patternListSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
			patternTextField.setText((String) patternList.getSelectedValue());
		}
	};

	// regulated radioButton
	// data type
	private JLabel sampleLabel;
	private JRadioButton nullRadioButton;
	private JRadioButton numberRadioButton;
	private JRadioButton currencyRadioButton;
	private JRadioButton accountRadioButton;
	private JRadioButton percentRadioButton;
	private JRadioButton scientificRadioButton;
	private JRadioButton dateRadioButton;
	private JRadioButton timeRadioButton;
	// 文本格式停用
	private JRadioButton textRadioButton;
	private JRadioButton chineseCurrencyRadioButton;
	/**
	 * Selects the custom card, where a format class name takes the place of a pattern.
	 */
	private JRadioButton customFormaButton;

	// value-pattern
	private JTextField patternTextField = null;
	// 左补位
	private JTextField leftPadTextField;
	/**
	 * Padding field on the custom card. setLeftPadTextValue writes both padding fields, and
	 * getLeftPadTextValue reads this one only while the custom button is selected.
	 */
	private JTextField leftPadTextField2;
	private JTextField customClassTextField;
	/**
	 * Holds two cards, "CUSTOM" and "CONTENT"; radioActionListener and populate switch between
	 * them by these names.
	 */
	private CardLayout editCardLayout;
	private JPanel editCardLPane;
	// pattern list
	private JList patternList = null;

	// 用个值预览格式。
	static double DoubleValue = 12345.6789;

	// Pattern String
	static String[] None_Array = new String[0];
	// Number Array
	static String[] Number_Array = new String[] { "0", "0.00", "#0.0#",
			"#,##0", "#,##0.00" };
	// currency Array
	static String[] Currency_Array = new String[] { "￥0", "￥0.00", "￥#,##0",
			"￥#,##0.0", "￥#,##0.00", "￥#,##0;￥-#,##0",
			"￥#,##0.00;￥-#,##0.00", "￥#,##0.00;(￥#,##0.00)",
			"$#,##0;($#,##0)", "$#,##0.00;($#,##0.00)" };
	/**
	 * Same entries as Currency_Array plus two patterns with no currency sign.
	 */
	static String[] Account_Array = new String[] { "￥0", "￥0.00", "￥#,##0",
			"￥#,##0.0", "￥#,##0.00", "￥#,##0;￥-#,##0",
			"￥#,##0.00;￥-#,##0.00", "￥#,##0.00;(￥#,##0.00)",
			"$#,##0;($#,##0)", "$#,##0.00;($#,##0.00)",
			"#,##0", "#,##0.00" };
	// Percent Array
	static String[] Percent_Array = new String[] { "0%", "0.0%", "0.00%",
			"0.000%" , "0.0000%"};
	// Scientific Array
	static String[] Scientfic_Array = new String[] { "0.00E00", "##0.0E0" };
	// Date Array
	static String[] Date_Array = new String[] { "MM/dd/yyyy", "yyyy-MM-dd",
			"EEEEE, MMMMM dd, yyyy", "MMMM d, yyyy", "MM/d/yy", "d-MMM-yy",
			"MM.d.yyyy", "MMM. d, yyyy", "d MMMMM yyyy", "MMMMM yy", "MM-yy",
			"yyyy-M-d", "d-MMM", "M-d-yy" };
	// Time Array
	static String[] Time_Array = new String[] { "h:mm", "H:mm", "h:mm:ss",
			"H:mm:ss", "HH:mm:ss", "hh:mm", "HH:mm", "mm:ss", "mm:ss.0",
			"[h]:mm:ss", "[H]:mm:ss", "yyyy-M-d h:mm", "yyyy-M-d H:mm",
			"MM/dd/yyyy hh:mm:ss", "MM/dd/yyyy HH:mm:ss",
			"MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy HH:mm:ss a",
			"MM/dd/yyyy h:mm a", "MM/dd/yyyy H:mm a", "h:mm:ss a",
			"HH:mm:ss a", "h:mm:ss a, z", "HH:mm:ss a, z", };

	/**
	 * 获取中文大写的格式模板
	 */
	static String[] CHINESE_CURRENCY_ARRAY = { "###元" };

	// Text Array
	static String[] Text_Array = new String[] {};

	/**
	 * Scale factor text, read and written through getScaleTextValue and setScaleTextValue; the
	 * constructor seeds it with 1.0.
	 */
	private JTextField scaleTextField;
	/**
	 * tButton and mButton only fill scaleTextField with fixed factors, and they are enabled and
	 * disabled together with it.
	 */
	private JButton tButton;
	private JButton mButton;

	/**
	 * Constructor.
	 */
	public FormatPane() {
		// initComponents ends by firing the none category, which disables the scale field, so the
		// default value is written afterwards.
		this.initComponents();
		scaleTextField.setText("1.0");
	}

	/**
	 * 初始化Format的设置面板。
	 */
	protected void initComponents() {
		this.setLayout(new BorderLayout(4, 0));
		this
				.setBorder(BorderFactory.createEmptyBorder(4, 4, 4,
						4));

		JPanel samplePane = new JPanel();
		this.add(samplePane, BorderLayout.NORTH);
		samplePane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("StyleFormat-Sample")));
		samplePane.setLayout(LayoutFactory.createBorderLayout());
		// Starts by showing the raw sample value, 12345.6789, before any pattern applies.
		sampleLabel = new JLabel("" + DoubleValue);
		samplePane.add(sampleLabel, BorderLayout.CENTER);
		sampleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 4));
		sampleLabel.setHorizontalAlignment(JLabel.CENTER);
		FRContext frContext = FRContext.getFRContext();
		sampleLabel.setFont(frContext.getDefaultValues().getFRFont());

		JPanel leftControlPane = new JPanel();
		this.add(leftControlPane, BorderLayout.WEST);
		leftControlPane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("StyleFormat-Category")));
		// Nine rows fit the longest list. For any type other than METRIC, the buttons none,
		// number, currency, percent, scientific, date, time, Chinese currency and custom make
		// nine. METRIC drops date, time and Chinese currency and adds account, which leaves seven.
		leftControlPane.setLayout(new GridLayout(9, 1, 4, 4));

		nullRadioButton = new JRadioButton(Inter
				.getLocText("StyleFormat-None"));
		nullRadioButton.setMnemonic('o');
		numberRadioButton = new JRadioButton(Inter.getLocText("Number"));
		numberRadioButton.setMnemonic('N');
		currencyRadioButton = new JRadioButton(Inter
				.getLocText("StyleFormat-Currency"));
		currencyRadioButton.setMnemonic('C');
		accountRadioButton = new JRadioButton("会计专用");
		accountRadioButton.setMnemonic('A');
		percentRadioButton = new JRadioButton(Inter
				.getLocText("StyleFormat-Percent"));
		percentRadioButton.setMnemonic('P');
		scientificRadioButton = new JRadioButton(Inter
				.getLocText("StyleFormat-Scientific"));
		scientificRadioButton.setMnemonic('S');
		dateRadioButton = new JRadioButton(Inter
				.getLocText("StyleFormat-Date"));
		dateRadioButton.setMnemonic('D');
		timeRadioButton = new JRadioButton(Inter
				.getLocText("StyleFormat-Time"));
		timeRadioButton.setMnemonic('I');
		chineseCurrencyRadioButton = new JRadioButton("大写金额");
		chineseCurrencyRadioButton.setMnemonic('M');

		customFormaButton = new JRadioButton("自定义格式");

		// All category buttons share one listener, which tells them apart by event source.
		nullRadioButton.addActionListener(radioActionListener);
		numberRadioButton.addActionListener(radioActionListener);
		currencyRadioButton.addActionListener(radioActionListener);
		accountRadioButton.addActionListener(radioActionListener);
		percentRadioButton.addActionListener(radioActionListener);
		scientificRadioButton.addActionListener(radioActionListener);
		dateRadioButton.addActionListener(radioActionListener);
		timeRadioButton.addActionListener(radioActionListener);
		chineseCurrencyRadioButton.addActionListener(radioActionListener);

		customFormaButton.addActionListener(radioActionListener);

		// data type butonGroup
		ButtonGroup categoryButtonGroup = new ButtonGroup();
		categoryButtonGroup.add(nullRadioButton);
		categoryButtonGroup.add(numberRadioButton);
		categoryButtonGroup.add(currencyRadioButton);
		// The account button is used only when the report type is "METRIC", while date and Chinese
		// currency are used for every other type. Account and Chinese currency are added to the
		// group and the panel under the same test, so that an excluded button cannot be selected.
		if (!isFreeReport()) {// 非常规报表才可以有会计专用
			categoryButtonGroup.add(accountRadioButton);
		}
		categoryButtonGroup.add(percentRadioButton);
		categoryButtonGroup.add(scientificRadioButton);

		// 常规报表才有日期格式设置
		// The date and time buttons join the group for every report type but are added to the
		// panel only when isFreeReport holds, so a populated date format still replaces "none".
		categoryButtonGroup.add(dateRadioButton);
		categoryButtonGroup.add(timeRadioButton);

		// 常规报表才有大写金额
		if (isFreeReport()) {
			categoryButtonGroup.add(chineseCurrencyRadioButton);
		}

		categoryButtonGroup.add(customFormaButton);

		leftControlPane.add(createRadioCenterPane(nullRadioButton));
		leftControlPane.add(createRadioCenterPane(numberRadioButton));
		leftControlPane.add(createRadioCenterPane(currencyRadioButton));
		if (!isFreeReport()) {// 非常规报表才可以有会计专用
			leftControlPane.add(createRadioCenterPane(accountRadioButton));
		}
		leftControlPane.add(createRadioCenterPane(percentRadioButton));
		leftControlPane.add(createRadioCenterPane(scientificRadioButton));

		// 常规报表才有日期选择
		if (isFreeReport()) {
			leftControlPane.add(createRadioCenterPane(dateRadioButton));
			leftControlPane.add(createRadioCenterPane(timeRadioButton));
		}

		// 添加大写金额，对应模板代码
		if (isFreeReport()) {
			leftControlPane.add(createRadioCenterPane(chineseCurrencyRadioButton));
		}

		leftControlPane.add(createRadioCenterPane(customFormaButton));

		JPanel contentPane = new JPanel();
		JPanel customPane = new JPanel();

		// The custom card is added first, so CardLayout shows it until radioActionListener
		// switches to the content card at the end of this method.
		editCardLPane = new JPanel();
		editCardLayout = new CardLayout();
		editCardLPane.setLayout(editCardLayout);
		editCardLPane.add(customPane, "CUSTOM");
		editCardLPane.add(contentPane, "CONTENT");

		this.add(editCardLPane, BorderLayout.CENTER);

		customClassTextField = new JTextField();
		JPanel boxCustomPane = new JPanel();
		boxCustomPane.setLayout(new java.awt.BorderLayout());
		JPanel leftPane = new JPanel();
		leftPane.setLayout(new GridLayout(2, 1, 5, 5));

		JPanel rightPane = new JPanel();
		rightPane.setLayout(new GridLayout(2, 1, 5, 5));

		// These two labels line up by row with the padding field and class name field in
		// rightPane's two-row grid.
		leftPane.add(new JLabel("数据位数"));

		leftPane.add(new JLabel("自定义格式类名"));
		leftPadTextField2 = new JTextField(10);

		JPanel leftPadPane2 = new JPanel();
		leftPadPane2.setLayout(new BorderLayout());
		leftPadPane2.add(leftPadTextField2, BorderLayout.WEST);
		rightPane.add(leftPadPane2);

		rightPane.add(customClassTextField);

		boxCustomPane.add(leftPane, BorderLayout.WEST);
		boxCustomPane.add(rightPane, BorderLayout.CENTER);

		customPane.setLayout(new BorderLayout());
		customPane.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));
		customPane.add(boxCustomPane, BorderLayout.NORTH);

		contentPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 2, 0));
		contentPane.setLayout(new BorderLayout(0, 3));

		JPanel formatPane = new JPanel();

		contentPane.add(formatPane, BorderLayout.NORTH);

		formatPane.setLayout(new GridLayout(2, 1, 0, 0));

		JPanel patternPane = new JPanel();
		formatPane.add(patternPane);
		patternPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
		patternTextField = new JTextField(31);
		patternPane.add(patternTextField);

		patternTextField.getDocument().addDocumentListener(
				patternTextDocumentListener);

		JPanel scalePane = new JPanel();
		formatPane.add(scalePane);
		scalePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

		// Creates scaleTextField, both scale buttons and leftPadTextField. This must happen before
		// the none button is fired below, because the listener touches all of them.
		createScalePaneContent(scalePane);

		patternList = new JList(new DefaultListModel());
		contentPane.add(new JScrollPane(patternList), BorderLayout.CENTER);
		patternList.addListSelectionListener(patternListSelectionListener);

		// setSelected alone fires no ActionEvent, so the listener is invoked directly to load the
		// none state.
		nullRadioButton.setSelected(true);
		applyRadioActionListener(nullRadioButton);
	}
	
    /**
     * Passes when none is selected. Otherwise it requires a class name on the custom card, or a
     * pattern for every other category, and focuses the empty field before throwing. Text is
     * trimmed, so a field holding only spaces counts as empty.
     */
    public void checkValid() throws Exception{
    	if(nullRadioButton.isSelected()){
    		return;
    		
    	}
    	if(customFormaButton.isSelected()){
    		if(customClassTextField.getText().trim().length() == 0){
    			customClassTextField.requestFocus();
    			throw new RuntimeException("请输入自定义格式的类名");
    		}
    		
    	}else{
    		if(patternTextField.getText().trim().length() == 0){
    			patternTextField.requestFocus();
    			throw new RuntimeException("非常规格式的格式值为能为空");
    		}
    		
    	}
    	
    	
    }

	/**
	 * Builds the scale row. The padding field is always created but is placed on screen only for
	 * FREE reports, so code that enables or clears it works for any report type.
	 */
	private void createScalePaneContent(JPanel scalePane) {

		scalePane.add(new JLabel("变换系数:"));
		scaleTextField = new JTextField(10);
		scalePane.add(scaleTextField);

		tButton = new JButton("万元");
		scalePane.add(tButton);
		// Fixed factors: this button sets 0.0001 and the next one sets 0.00000001, replacing
		// whatever was typed.
		tButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				scaleTextField.setText("0.0001");

			}
		});

		mButton = new JButton("亿元");
		scalePane.add(mButton);
		mButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				scaleTextField.setText("0.00000001");

			}
		});

		leftPadTextField = new JTextField(10);
		// 常规报表才有左补位
		if (StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "FREE")) {
			scalePane.add(new JLabel("数据位数:"));
			scalePane.add(leftPadTextField);
		}

	}

	/**
	 * Wraps a radio button in a left-aligned panel, so each grid row keeps the button at its
	 * natural size with a 4-pixel left inset.
	 */
	private JPanel createRadioCenterPane(JRadioButton radioButton) {
		JPanel pane = new JPanel();
		pane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		pane.add(radioButton);
		return pane;
	}

	/**
	 * refresh components and show the format.
	 * 
	 * @param format
	 *            the format
	 */
	public void populate(Format format) {
		if (format == null) {
			nullRadioButton.setSelected(true);
			applyRadioActionListener(nullRadioButton);
		} else if (format instanceof AccountFormat) {
			String pattern = ((AccountFormat) format).toPattern();
			accountRadioButton.setSelected(true);
			applyRadioActionListener(accountRadioButton);
			// The pattern is written after the listener runs, overwriting any first preset the
			// listener filled in when the field was empty.
			patternTextField.setText(pattern);
		} else if (format instanceof DecimalFormat) {
			String pattern = ((DecimalFormat) format).toPattern();
			// The category is inferred from the pattern text: a leading ￥ or $ means currency, a
			// trailing % means percent, an E after the first character means scientific, and
			// anything else means number. Example: "0.00E00" has E at index 4, so it is
			// scientific; "#,##0.00" falls through to number.
			if (pattern.startsWith("￥") || pattern.startsWith("$")) {
				currencyRadioButton.setSelected(true);
				applyRadioActionListener(currencyRadioButton);
			} else if (pattern.endsWith("%")) {
				percentRadioButton.setSelected(true);
				applyRadioActionListener(percentRadioButton);
			} else if (pattern.indexOf("E") > 0) {
				scientificRadioButton.setSelected(true);
				applyRadioActionListener(scientificRadioButton);
			} else {
				numberRadioButton.setSelected(true);
				applyRadioActionListener(numberRadioButton);
			}
			patternTextField.setText(pattern);

		} else if (format instanceof SimpleDateFormat) {
			String pattern = ((SimpleDateFormat) format).toPattern();
			// Date_Array is searched before Time_Array. A match selects that category, which loads
			// its array, and selecting the same index in the list then copies the pattern into the
			// field. Example: "H:mm" is not in Date_Array but is at index 1 of Time_Array.
			int index = isArrayContainPattern(Date_Array, pattern);
			if (index != -1) {
				dateRadioButton.setSelected(true);
				applyRadioActionListener(dateRadioButton);
			} else {
				index = isArrayContainPattern(Time_Array, pattern);
				if (index != -1) {
					timeRadioButton.setSelected(true);
					applyRadioActionListener(timeRadioButton);
				}
			}

			if (index != -1) {
				patternList.setSelectedIndex(index);

			} else {
				// A pattern found in neither array is shown under date, with its text set directly
				// because no list entry matches it.
				dateRadioButton.setSelected(true);
				applyRadioActionListener(dateRadioButton);
				patternTextField.setText(pattern);
			}

		} else if (format instanceof ChineseCurrencyFormat) {
			chineseCurrencyRadioButton.setSelected(true);
			applyRadioActionListener(chineseCurrencyRadioButton);
		 } else if(format instanceof AbstractDefinedFormat ){
			 AbstractDefinedFormat  fmt = (AbstractDefinedFormat)format;
			 // The custom branch switches the card itself instead of firing the listener, so the
			 // pattern list and scale controls keep their previous state.
			 this.customFormaButton.setSelected(true);
			 editCardLayout.show(editCardLPane, "CUSTOM");
			 customClassTextField.setText(fmt.getClassName());
		}
	}

	/**
	 * Returns the index of 'pattern' in 'stringArray', or -1 if absent.
	 */
	private int isArrayContainPattern(String[] stringArray, String pattern) {
		for (int i = 0; i < stringArray.length; i++) {
			if ((stringArray[i]).equals(pattern)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据当前设置生成Format。
	 */
	public Format update() {

		// For account, number-like and date categories update also writes a sample, and an empty
		// or rejected pattern yields a format built from an empty pattern instead of an exception.
		if (nullRadioButton.isSelected()) {
			return null;
		}

		String text;

		if (accountRadioButton.isSelected()) {
			try {
				text = patternTextField.getText();
				if (text == null || text.length() <= 0) {
					return new AccountFormat("");
				}
				AccountFormat tmpDecimalFormat = new AccountFormat(text);
				String tempLabel = tmpDecimalFormat.format(DoubleValue);
				// Only the first character of the formatted sample is kept, so the label shows
				// that character followed by a dash.
				String prefix = tempLabel.substring(0, 1);
				sampleLabel.setText(prefix + "-");
				return tmpDecimalFormat;
			} catch (RuntimeException e) {
				return new AccountFormat("");
			}
		}
		else if(customFormaButton.isSelected()){
			String className = customClassTextField.getText().trim();
			// The class name is trimmed but not checked here; checkValid is where an empty name is
			// rejected.
			AbstractDefinedFormat format  = new DefaultDefinedFormat(className);
			// 自定义格式的不能设置任何的系数
			this.scaleTextField.setText("1");
			return format;
		}
		
		else if (numberRadioButton.isSelected() || currencyRadioButton.isSelected()
				|| percentRadioButton.isSelected()
				|| scientificRadioButton.isSelected()) {
			try {
				text = patternTextField.getText();
				if (text == null || text.length() <= 0) {
					return new DecimalFormat("");
				}
				// Example: "#,##0.00" formats 12345.6789 as 12,345.68 under DecimalFormat's
				// default half-even rounding, and "0%" gives 1234568%.
				DecimalFormat tmpDecimalFormat = new DecimalFormat(text);
				sampleLabel.setText(tmpDecimalFormat.format(DoubleValue));
				return tmpDecimalFormat;
			} catch (RuntimeException e) {
				return new DecimalFormat("");
			}
		} else if (dateRadioButton.isSelected() || timeRadioButton.isSelected()) {
			text = patternTextField.getText();
			try {
				if (text == null || text.length() <= 0) {
					return new SimpleDateFormat("");
				}
				// The sample uses the current time rather than DoubleValue, since these patterns
				// format dates.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						patternTextField.getText());
				sampleLabel.setText(simpleDateFormat.format(new Date()));
				return simpleDateFormat;
			} catch (RuntimeException e) {
				return new SimpleDateFormat("");
			}
		} else if (chineseCurrencyRadioButton.isSelected()) {
			// The pattern text is ignored; the Chinese currency format is built with no arguments.
			return new ChineseCurrencyFormat();
		} else if (textRadioButton.isSelected()) {
			return TextFormat.getInstance();
		}
		else {
			return null;
		}

	}

	private void refreshPreviewLabel() {
		// The label is reset to the raw value and the default color first, so an earlier red error
		// message does not survive a later valid pattern or category change.
		sampleLabel.setText("" + DoubleValue);
		sampleLabel.setForeground(UIManager.getColor("Label.foreground"));

		if (nullRadioButton.isSelected()) {
			return;
		} else if (numberRadioButton.isSelected()
				|| currencyRadioButton.isSelected()
				|| percentRadioButton.isSelected()
				|| scientificRadioButton.isSelected()) {

			String text = patternTextField.getText();
			if (text != null && text.length() > 0) {
				try {
					DecimalFormat tmpDecimalFormat = new DecimalFormat(text);
					sampleLabel.setText(tmpDecimalFormat.format(DoubleValue));
				} catch (Exception exp) {
					sampleLabel.setForeground(Color.red);
					sampleLabel.setText(exp.getMessage());
				}
			}
		} else if (accountRadioButton.isSelected()) {
			String text = patternTextField.getText();
			if (text != null && text.length() > 0) {
				try {
					DecimalFormat tmpDecimalFormat = new DecimalFormat(text);
					String tempLabel = tmpDecimalFormat.format(DoubleValue);
					// Example: "￥#,##0.00" formats as ￥12,345.68, so the label reads ￥-
					// ￥12,345.68. Unlike update, this preview builds a plain DecimalFormat.
					String prefix = tempLabel.substring(0, 1);
					sampleLabel.setText(prefix + "- " + tempLabel);
				} catch (Exception exp) {
					sampleLabel.setForeground(Color.red);
					sampleLabel.setText(exp.getMessage());
				}
			}
		} else if (dateRadioButton.isSelected() || timeRadioButton.isSelected()) {
			String text = patternTextField.getText();
			if (text != null && text.length() > 0) {
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							patternTextField.getText());
					sampleLabel.setText(simpleDateFormat.format(new Date()));
				} catch (Exception exp) {
					sampleLabel.setForeground(Color.red);
					sampleLabel.setText(exp.getMessage());
				}
			} else {
				// With no pattern, the preview shows the current date in Date.toString form.
				sampleLabel.setText(new Date().toString());
			}
		}
		// 自动计算大写金额。
		else if (chineseCurrencyRadioButton.isSelected()) {
			// Uses its own fixed amount, 1234567.89, rather than DoubleValue.
			sampleLabel.setText((new ChineseCurrencyFormat())
					.format(1234567.89));

		}
	}

	/**
	 * The listener reads only getSource, so the event id 100 and the empty command have no effect.
	 */
	private void applyRadioActionListener(final JRadioButton radioButton) {
		ActionEvent evt = new ActionEvent(radioButton, 100,
				"");
		radioActionListener.actionPerformed(evt);
	}

	public JLabel getSampleLabel() {
		return sampleLabel;
	}

	public void setSampleLabel(JLabel sampleLabel) {
		this.sampleLabel = sampleLabel;
	}

	/**
	 * True for every report type other than METRIC, which is a wider test than the comparison with
	 * FREE used for the padding fields elsewhere.
	 */
	private boolean isFreeReport() {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (StringUtil.equals(designerFrame.getReportType(),
				"METRIC")) {
			return false;
		}
		return true;

	}

	public void setScaleTextValue(String scale) {
		this.scaleTextField.setText(scale);
	}

	public String getScaleTextValue() {
		return scaleTextField.getText();
	}

	public String getLeftPadTextValue() {
		// Returns empty text unless the report type is FREE. In that case it reads the custom
		// card's padding field when the custom button is selected, and the scale row's field
		// otherwise.
		return StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "FREE") ? customFormaButton
				.isSelected() ? this.leftPadTextField2.getText()
				: this.leftPadTextField.getText()
				: "";

	}

	public void setLeftPadTextValue(String leftPad) {
		// Writes both padding fields, so the value survives a switch between the custom card and
		// the content card; other report types leave them unchanged.
		if (StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "FREE")) {
			this.leftPadTextField.setText(leftPad);
			this.leftPadTextField2.setText(leftPad);
		}
	}
	
	/**
	 * Does nothing for null or non-date formats. For a SimpleDateFormat it disables the listed
	 * category buttons and leaves date enabled; the account and custom buttons are not touched.
	 */
	public void setDataTypeEnabled(Format format){
		if(format == null){
			return;
		}
		
		if(format instanceof SimpleDateFormat){
			nullRadioButton.setEnabled(false);
			numberRadioButton.setEnabled(false);
			currencyRadioButton.setEnabled(false);
			percentRadioButton.setEnabled(false);
			scientificRadioButton.setEnabled(false);
			dateRadioButton.setEnabled(true);
			timeRadioButton.setEnabled(false);
			
			chineseCurrencyRadioButton.setEnabled(false);
			
			
			
		}
	}
}
