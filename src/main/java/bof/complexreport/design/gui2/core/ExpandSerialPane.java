/*
 * Swing panel that edits the serial-number settings of an ExpandSerial: the number style, the
 * start and end number lists, the step and the direction. The constructor stacks the controls
 * vertically in the north of a titled border layout. populate copies an ExpandSerial into the
 * controls, and update writes the controls back. Both methods depend on the combo box item order
 * set in the constructor: index 0 is ARABIA, 1 CHINESE, 2 BIGCHINESE, 3 LETTER and 4 BIGLETTER.
 * Any reordering of the items must be repeated in both methods.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.report.painter.core.ExpandSerial;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * 序号类型拓展单元格面板
 */
public class ExpandSerialPane extends JPanel {

	/**
	 * Holds the start list as free text. Neither method parses it; the text is stored exactly as
	 * typed.
	 */
	JTextField startNumberTextField = new JTextField(20);
	
	JComboBox startOpComboBox;
	
	JSpinner startOpValueSpinner;

	JTextField endNumberTextField = new JTextField(20);

	JComboBox endOpComboBox;
	
	JSpinner endOpValueSpinner;
	
	/**
	 * The step is kept as an Integer of at least 1 by the spinner model built in the constructor.
	 */
	JSpinner stepSpinner; 

	/**
	 * Both radio buttons share one ButtonGroup, so exactly one is selected at a time once the
	 * default has been set.
	 */
	JRadioButton increaseRadioButton;
	
	JRadioButton decreaseRadioButton;
	
	JComboBox numberTypeComboBox;

	public ExpandSerialPane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandNumber-Serial")));
		JPanel northPane = new JPanel();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		this.add(northPane, BorderLayout.NORTH);

		JPanel numberTypePane = new JPanel();
		numberTypePane.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPane.add(numberTypePane);
		numberTypePane.add(new JLabel(Inter.getLocText("ExpandSerial-Number_Type") + ":  "));

		// The position of each item is the index contract that populate and update use. The first
		// item added becomes the initial selection, so a new pane shows index 0.
		numberTypeComboBox = new JComboBox();
		numberTypeComboBox.addItem("1");
		
		numberTypeComboBox.addItem(Inter.getLocText("ExpandSerial-Chinese"));
		numberTypeComboBox.addItem(Inter.getLocText("ExpandSerial-Big_Chinese"));
		numberTypeComboBox.addItem("a");
		numberTypeComboBox.addItem("A");
		
		numberTypePane.add(numberTypeComboBox);
		
		JPanel startNumberPane = new JPanel();
		northPane.add(startNumberPane);
		startNumberPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		startNumberPane.add(new JLabel(Inter.getLocText("ExpandSerial-Start_Number_Set") + ":"));
		startNumberPane.add(startNumberTextField);

		// The label only shows the expected list syntax, such as single numbers and ranges joined
		// by commas. Nothing here checks that the text follows it.
		startNumberPane.add(new JLabel(Inter.getLocText("Format") + ": 1,2-3,5,18"));

		JPanel endNumberPane = new JPanel();
		northPane.add(endNumberPane);
		endNumberPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		endNumberPane.add(new JLabel(Inter.getLocText("ExpandSerial-End_Number_Set") + ":"));
		endNumberPane.add(endNumberTextField);
		endNumberPane.add(new JLabel(Inter.getLocText("Format") + ": 1,2-3,5,18"));

		JPanel middlePane = new JPanel();
		middlePane.setLayout(new GridLayout(1, 2));
		northPane.add(middlePane);

		JPanel stepPane = new JPanel();
		stepPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		middlePane.add(stepPane);
		stepPane.add(new JLabel(Inter.getLocText("ExpandSerial-Step") + ":  "));
		// The model arguments are value 1, minimum 1, a null (unbounded) maximum and an increment
		// of 1. The arrows and typed input therefore cannot go below 1.
		stepSpinner = new JSpinner(new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1)));
		stepSpinner.setSize(15, 15);
		stepPane.add(stepSpinner);

		JPanel opPane = new JPanel();
		opPane.setLayout(new GridLayout(1, 2));
		middlePane.add(opPane);
		increaseRadioButton = new JRadioButton(Inter.getLocText("ExpandSerial-Increase"));
		decreaseRadioButton = new JRadioButton(Inter.getLocText("ExpandSerial-Decrease"));
		ButtonGroup opButtonGroup = new ButtonGroup();
		opButtonGroup.add(increaseRadioButton);
		opButtonGroup.add(decreaseRadioButton);
		// Increase starts out selected, so calling update without populate writes INCREASE.
		increaseRadioButton.setSelected(true);
		opPane.add(increaseRadioButton);
		opPane.add(decreaseRadioButton);
	}

	/**
	 * 填充组件
	 * 
	 * @param expandSerial 序号类型拓展
	 */
	public void populate(ExpandSerial expandSerial) {

		// A null source leaves every control as it was.
		if (expandSerial == null) {
			return;
		}
		
		// 数字类型
		if(expandSerial.getNumberType() == ExpandSerial.CHINESE){
			numberTypeComboBox.setSelectedIndex(1);
		}
		else if(expandSerial.getNumberType() == ExpandSerial.BIGCHINESE){
			numberTypeComboBox.setSelectedIndex(2);
		}
		else if(expandSerial.getNumberType() == ExpandSerial.LETTER){
			numberTypeComboBox.setSelectedIndex(3);
		}
		else if(expandSerial.getNumberType() == ExpandSerial.BIGLETTER){
			numberTypeComboBox.setSelectedIndex(4);
		}
		else{
			// Any number type not matched above, ARABIA included, falls back to the first item.
			numberTypeComboBox.setSelectedIndex(0);
		}

		// 开始序号列表
		String startNumberList = expandSerial.getStartNumberSerial();
		// A null list is shown as empty text, which also clears text left over from an earlier
		// populate.
		if (startNumberList != null) {
			startNumberTextField.setText(startNumberList);
		} else {
			startNumberTextField.setText("");
		}

		// 结束序号列表
		String endNumberList = expandSerial.getEndNumberSerial();
		if (endNumberList != null) {
			endNumberTextField.setText(endNumberList);
		} else {
			endNumberTextField.setText("");
		}

		// 步距
		int step = expandSerial.getStep();
		stepSpinner.setValue(new Integer(step));

		// 增减：1 为递减
		if (expandSerial.getOp() == ExpandSerial.DECREASE) {
			decreaseRadioButton.setSelected(true);
		} else {
			increaseRadioButton.setSelected(true);
		}
	}

	/**
	 * 刷新序号类型拓展
	 * 
	 * @param expandSerial 序号类型拓展
	 */
	public void update(ExpandSerial expandSerial) {

		if (expandSerial == null) {
			expandSerial = new ExpandSerial();
		}

		// 数字类型
		if(numberTypeComboBox.getSelectedIndex() == 0){
			expandSerial.setNumberType(ExpandSerial.ARABIA);
		}
		else if(numberTypeComboBox.getSelectedIndex() == 1){
			expandSerial.setNumberType(ExpandSerial.CHINESE);
		}
		else if(numberTypeComboBox.getSelectedIndex() == 2){
			expandSerial.setNumberType(ExpandSerial.BIGCHINESE);
		}
		else if(numberTypeComboBox.getSelectedIndex() == 3){
			expandSerial.setNumberType(ExpandSerial.LETTER);
		}
		else if(numberTypeComboBox.getSelectedIndex() == 4){
			expandSerial.setNumberType(ExpandSerial.BIGLETTER);
		}
		
		// 序号起始列表
		String startNumberListText = startNumberTextField.getText();
		// The field text is never null, so a blank field stores an empty string. A null list
		// loaded by populate therefore comes back as "".
		expandSerial.setStartNumberSerial(startNumberListText);

		// 序号结束列表
		String endNumberListText = endNumberTextField.getText();
		expandSerial.setEndNumberSerial(endNumberListText);

		// 步距
		expandSerial.setStep(Integer.parseInt(stepSpinner.getValue().toString()));

		// 增减：0 为递增，1 为递减
		if (increaseRadioButton.isSelected()) {
			expandSerial.setOp(ExpandSerial.INCREASE);
		} else {
			expandSerial.setOp(ExpandSerial.DECREASE);
		}
	}

}
