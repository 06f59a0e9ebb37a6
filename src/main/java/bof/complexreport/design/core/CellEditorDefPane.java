/*
 * A Swing panel that lets the report designer choose which editor a cell uses and keeps the
 * settings each choice needs. The choices are number, text and, outside metric reports, date, file
 * or a bound parameter. populate reads a CellEditorDef, selects the matching radio button and
 * copies its settings into fields. The define buttons open modal dialogs that edit those fields,
 * and update builds or returns a definition from the selected button and the fields. The nested
 * dialog edits the decimal, sign and min/max settings of a NumberCellEditorDef in place.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.gui2.core.FormatDialog;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.cellElement.CellEditorDef;
import bof.complexreport.report.cellElement.ComboBoxCellEditorDef;
import bof.complexreport.report.cellElement.DateCellEditorDef;
import bof.complexreport.report.cellElement.FileCellEditorDef;
import bof.complexreport.report.cellElement.NumberCellEditorDef;
import bof.complexreport.report.cellElement.ParamLinkCellEditorDef;
import bof.complexreport.report.cellElement.TextCellEditorDef;
import bof.util.StringUtil;

import com.galtanor.managereport.metric.ClientParamLink;
import com.galtanor.managereport.metricreport.ParamLinkDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * 单元格类型选择面板 
 *
 */
public class CellEditorDefPane extends JPanel {
	private JRadioButton textEditorRadioButton;
	private JRadioButton numberEditorRadioButton;
	private JButton numberDefineButton;
	private JRadioButton dateEditorRadioButton;
	private JButton dateDefineButton;
	private JRadioButton fileEditorRadioButton;
	private JRadioButton paramEditorRadioButton;
	private JButton paramDefineButton;
	/**
	 * Map taken from the last combo-box definition given to populate; later populate calls with
	 * other types leave it set, and update wraps it again only when no radio button is selected.
	 */
	private Map comboBoxMap;
	/**
	 * Holds all five radio buttons; a combo-box definition, which has no button, clears it.
	 */
	private ButtonGroup bg;
	/**
	 * 数字编辑定义对话框
	 */
	class NumberCellEditorDefineDialog extends BaseDialog{
		private JCheckBox allowDecimalsCheckBox;
		private JCheckBox allowNegativeCheckBox;
		private JSpinner maxValueSpinner;
		private JSpinner minValueSpinner;
		/**
		 * 初始化界面
		 */
		protected void initComponents() {
			super.initComponents();	
			JPanel defaultPane = (JPanel) this.getContentPane();
			JPanel northPane = new JPanel();
			defaultPane.add(northPane, BorderLayout.NORTH);
			northPane.setLayout(new GridLayout(4,1,2,2));			
			allowDecimalsCheckBox = new JCheckBox(Inter.getLocText("Allow-Decimals"));
			northPane.add(allowDecimalsCheckBox);
			allowNegativeCheckBox = new JCheckBox(Inter.getLocText("Allow-Negative"));
			// Toggling allow-negative moves both spinners' lower bound between -Double.MAX_VALUE
			// and 0. SpinnerNumberModel.setMinimum does not clamp the current value, so the values
			// are reset by hand: with min -5 and max -1, unchecking gives min 0 and max
			// Double.MAX_VALUE.
			allowNegativeCheckBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					SpinnerNumberModel tempMaxModel = (SpinnerNumberModel)maxValueSpinner.getModel();
					SpinnerNumberModel tempMinModel = (SpinnerNumberModel)minValueSpinner.getModel();					
					if(allowNegativeCheckBox.isSelected()){
						tempMaxModel.setMinimum(new Double(Double.MAX_VALUE * -1));
						tempMinModel.setMinimum(new Double(Double.MAX_VALUE * -1));
						// Turning negatives on drops the min spinner to the lowest double, so the
						// range starts fully open.
						minValueSpinner.setValue(new Double(Double.MAX_VALUE * -1));		
					}else{
						tempMaxModel.setMinimum(new Double(0));
						tempMinModel.setMinimum(new Double(0));
						// The string round trip reads the spinner's Number value as a double
						// whatever its boxed type.
						if(Double.parseDouble(""+minValueSpinner.getValue())<0){
							minValueSpinner.setValue(new Double(0));		
						}
						if(Double.parseDouble(""+maxValueSpinner.getValue())<0){
							maxValueSpinner.setValue(new Double(Double.MAX_VALUE));		
						}						
					}
				}
			});
			northPane.add(allowNegativeCheckBox);
			//最大值设置
			SpinnerNumberModel maxNumberModel = new SpinnerNumberModel(0.0,Double.MAX_VALUE * -1, Double.MAX_VALUE, 1.0);
			maxValueSpinner = new JSpinner(maxNumberModel);
			// Only a DefaultEditor exposes its text field, so the width of 10 columns is set only
			// in that case.
			JComponent editor = maxValueSpinner.getEditor();
			if (editor instanceof JSpinner.DefaultEditor) {
				((JSpinner.DefaultEditor)editor).getTextField().setColumns(10);
			}
			northPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(" " + Inter.getLocText("Max-Value") + ": "), maxValueSpinner}, FlowLayout.LEFT));
			//最小值设置
			SpinnerNumberModel minNumberModel = new SpinnerNumberModel(0.0,Double.MAX_VALUE * -1, Double.MAX_VALUE, 1.0);
			minValueSpinner = new JSpinner(minNumberModel);
			editor = minValueSpinner.getEditor();
			if (editor instanceof JSpinner.DefaultEditor) {
				((JSpinner.DefaultEditor)editor).getTextField().setColumns(10);
			}
			northPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(" " + Inter.getLocText("Min-Value") + ": "), minValueSpinner}, FlowLayout.LEFT));
		
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
			// Modal, so setVisible blocks until the dialog closes and the caller can read
			// getReturnValue right after it.
			this.setModal(true);
			this.setSize(360,240);
			this.setTitle(Inter.getLocText("Number"));
			GUICoreUtils.setWindowCenter(this.getOwner(), this);
		}
		/**
		 * 填充数据
		 * @param numberCellEditorDef
		 */
		public void populate(NumberCellEditorDef numberCellEditorDef) {
			// A null definition shows the defaults of a fresh NumberCellEditorDef.
			if (numberCellEditorDef == null){
				numberCellEditorDef = new NumberCellEditorDef();
			}
			allowDecimalsCheckBox.setSelected(numberCellEditorDef.isAllowDecimals());
			allowNegativeCheckBox.setSelected(numberCellEditorDef.isAllowNegative());
			maxValueSpinner.setValue(new Double(numberCellEditorDef.getMaxValue()));
			minValueSpinner.setValue(new Double(numberCellEditorDef.getMinValue()));
		}
		/**
		 * 更新数据
		 * @param numberCellEditorDef
		 */
		public void update(NumberCellEditorDef numberCellEditorDef){
			// Values are written into the given object in place; the caller keeps its own
			// reference to the result.
			if (numberCellEditorDef == null){
				numberCellEditorDef = new NumberCellEditorDef();
			}
			numberCellEditorDef.setAllowDecimals(allowDecimalsCheckBox.isSelected());
			numberCellEditorDef.setAllowNegative(allowNegativeCheckBox.isSelected());
			numberCellEditorDef.setMaxValue(Double.parseDouble(""+maxValueSpinner.getValue()));
			numberCellEditorDef.setMinValue(Double.parseDouble(""+minValueSpinner.getValue()));
		}
		public NumberCellEditorDefineDialog(Frame parent) {
			super(parent);
			// Components exist only after this call, so populate and update work only on a
			// constructed dialog.
			initComponents();
		}
		public NumberCellEditorDefineDialog(Dialog parent) {
            super(parent);
			initComponents();
		}
		/**
		 * 检查数据合法性
		 */
		public void checkValid() throws Exception {
			//忽略对数字正负的检查.
			if(Double.parseDouble(""+maxValueSpinner.getValue())<Double.parseDouble(""+minValueSpinner.getValue())){
				// Rejects a maximum below the minimum, such as max 5 with min 10; equal bounds
				// pass, and the sign setting is not checked here.
				throw new Exception("最大值不能小于最小值!");
			}
		}
	}
	/**
	 * Parameter link edited through the bind-parameter button; update copies it into
	 * paramCellEditorDef.
	 */
	private ClientParamLink comboBoxParamLink = null;
	/**
	 * Instance received from populate or created lazily; the number dialog edits it in place and
	 * update returns it.
	 */
	private NumberCellEditorDef numberCellEditorDef;
	private ParamLinkCellEditorDef paramCellEditorDef;
	/**
	 * Date pattern shown in the format dialog; populate or the dialog replaces it, and update
	 * copies it into a new DateCellEditorDef.
	 */
	private String dateFormatText = "MM/dd/yyyy";

	/**
	 * One listener is shared by all five radio buttons so that each click refreshes which define
	 * button is usable.
	 */
	private ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			checkEnabled();
		}
	};

	public CellEditorDefPane() {
		// Three rows of two cells; in a metric report only the number and text cells are filled.
		this.setLayout(new GridLayout(3, 2, 4, 0));
		textEditorRadioButton = new JRadioButton(Inter.getLocText("Text"));
		// Number starts selected, so update returns a number definition if populate never changes
		// the choice.
		numberEditorRadioButton = new JRadioButton(Inter.getLocText("Number"), true);
		numberDefineButton = new JButton(Inter.getLocText("Define"));
		dateEditorRadioButton = new JRadioButton(Inter.getLocText("Date"));
		dateDefineButton = new JButton(Inter.getLocText("Format"));
		fileEditorRadioButton = new JRadioButton(Inter.getLocText("File"));
		paramEditorRadioButton = new JRadioButton("参数");
		paramDefineButton = new JButton("绑定参数");
		this.add(GUICoreUtils.createLeftBorderPane(GUICoreUtils.createFlowPane(new JComponent[] { numberEditorRadioButton, numberDefineButton }, FlowLayout.LEFT), 12));
		this.add(GUICoreUtils.createLeftBorderPane(textEditorRadioButton, 12));
		// The date, file and parameter buttons are still created and put in the group when hidden,
		// so populate can select them even in a metric report.
		if (isFreeReport()) {
			this.add(GUICoreUtils.createLeftBorderPane(GUICoreUtils.createFlowPane(new JComponent[] { dateEditorRadioButton, dateDefineButton }, FlowLayout.LEFT), 12));
			this.add(GUICoreUtils.createLeftBorderPane(fileEditorRadioButton, 12));
			this.add(GUICoreUtils.createLeftBorderPane(GUICoreUtils.createFlowPane(new JComponent[] { paramEditorRadioButton, paramDefineButton }, FlowLayout.LEFT), 12));
		}

		bg = new ButtonGroup();
		bg.add(numberEditorRadioButton);
		bg.add(textEditorRadioButton);
		bg.add(dateEditorRadioButton);
		bg.add(fileEditorRadioButton);
		bg.add(paramEditorRadioButton);

		textEditorRadioButton.addActionListener(radioActionListener);
		numberEditorRadioButton.addActionListener(radioActionListener);
		dateEditorRadioButton.addActionListener(radioActionListener);
		fileEditorRadioButton.addActionListener(radioActionListener);
		paramEditorRadioButton.addActionListener(radioActionListener);

		this.numberDefineButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// The window ancestor is cast to Dialog, so the pane must sit inside a Dialog. The
				// definition is created first so that the dialog and update share one object; OK
				// writes into it, and any other return leaves it unchanged.
				NumberCellEditorDefineDialog numberCellEditorDefineDialog = new NumberCellEditorDefineDialog((Dialog)SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
				if(numberCellEditorDef == null)
					numberCellEditorDef = new NumberCellEditorDef();
				numberCellEditorDefineDialog.populate(numberCellEditorDef);
				numberCellEditorDefineDialog.setVisible(true);
				int returnValue = numberCellEditorDefineDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					numberCellEditorDefineDialog.update(numberCellEditorDef);
				}				
			}
		});
		paramDefineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The dialog starts from the current link, which may be null; only OK replaces it,
				// and update later copies it into the returned definition.
				ParamLinkDialog paramLinkDialog = ParamLinkDialog.showWindow(SwingUtilities.getWindowAncestor(CellEditorDefPane.this), false);
				paramLinkDialog.populate(comboBoxParamLink);
				paramLinkDialog.setVisible(true);
				int returnValue = paramLinkDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					comboBoxParamLink = paramLinkDialog.update();
				}
			}
		});

		dateDefineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormatDialog formatDialog = FormatDialog.showWindow(SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
				try {
					// An invalid stored pattern makes SimpleDateFormat throw; the exception is
					// printed and the dialog opens without a preset format.
					SimpleDateFormat format = new SimpleDateFormat(dateFormatText);
					formatDialog.populate(format);
					formatDialog.setDataTypeEnabled(format);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
				formatDialog.setVisible(true);
				int returnValue = formatDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					Format upForamt = formatDialog.update();
					// Only a SimpleDateFormat result changes the pattern; any other Format keeps
					// the old text.
					if(upForamt instanceof SimpleDateFormat){
						dateFormatText = ((SimpleDateFormat)upForamt).toPattern();
					}					
				}				
			}
		});
	}

	/**
	 * Disables all three define buttons, then enables the one whose radio button is both enabled
	 * and selected. The group allows at most one selection, so at most one button ends up enabled;
	 * with no selection, as after a combo-box populate, all stay disabled.
	 */
	public void checkEnabled() {
		numberDefineButton.setEnabled(false);
		dateDefineButton.setEnabled(false);
		paramDefineButton.setEnabled(false);
		if (numberEditorRadioButton.isEnabled() && numberEditorRadioButton.isSelected())
			numberDefineButton.setEnabled(true);
		if (dateEditorRadioButton.isEnabled() && dateEditorRadioButton.isSelected())
			dateDefineButton.setEnabled(true);
		if(paramEditorRadioButton.isEnabled() && paramEditorRadioButton.isSelected())
			paramDefineButton.setEnabled(true);
	}

	/**
	 * 给定单元格编辑类型,根据editor类型显示相应的界面 (填充数据).
	 * 
	 * @param cellEditorDef
	 */
	public void populate(CellEditorDef cellEditorDef) {
		// A null definition keeps the current selection and fields and only refreshes the define
		// buttons.
		if (cellEditorDef != null) {
			if (cellEditorDef instanceof TextCellEditorDef) {			
				this.textEditorRadioButton.setSelected(true);
			} else if (cellEditorDef instanceof NumberCellEditorDef) {
				this.numberEditorRadioButton.setSelected(true);
				numberCellEditorDef = (NumberCellEditorDef)cellEditorDef;
			} else if(cellEditorDef instanceof ParamLinkCellEditorDef ){
				this.paramEditorRadioButton.setSelected(true);
				paramCellEditorDef = (ParamLinkCellEditorDef)cellEditorDef;
				comboBoxParamLink = paramCellEditorDef.getParamLink();
			}else if (cellEditorDef instanceof ComboBoxCellEditorDef) {
				ComboBoxCellEditorDef comboBoxCellEditorDef = (ComboBoxCellEditorDef)cellEditorDef;
				comboBoxMap = comboBoxCellEditorDef.getMap();
				// Clearing the group makes update skip every radio branch and reach the combo-box
				// branch.
				bg.clearSelection();
			} else if (cellEditorDef instanceof DateCellEditorDef) {
				this.dateEditorRadioButton.setSelected(true);				
				DateCellEditorDef dateCellEditorDef = (DateCellEditorDef)cellEditorDef;
				this.dateFormatText = dateCellEditorDef.getFormatText();
			} else if (cellEditorDef instanceof FileCellEditorDef) {
				this.fileEditorRadioButton.setSelected(true);
			}
		}
		// setSelected fires no ActionEvent, so the shared listener does not run and the define
		// buttons are refreshed here.
		this.checkEnabled();
	}

	/**
	 * Number and param definitions reuse the object from populate; date, file, combo box and text
	 * always return new objects. If nothing is selected, a combo-box definition holds the map
	 * populated last; without one, the result is a text editor.
	 */
	public CellEditorDef update() {
		if (this.numberEditorRadioButton.isSelected()) {
			if(numberCellEditorDef == null){
				numberCellEditorDef = new NumberCellEditorDef();
			}
			return numberCellEditorDef;
		} else if (this.paramEditorRadioButton.isSelected()) {
			if(paramCellEditorDef == null){
				paramCellEditorDef = new ParamLinkCellEditorDef();
			}
			// The link is copied on each call, so a parameter bound after populate reaches the
			// returned object.
			paramCellEditorDef.setParamLink(comboBoxParamLink);
			return paramCellEditorDef;
		} else if ( this.dateEditorRadioButton.isSelected()) {
			DateCellEditorDef dateCellEditorDef = new DateCellEditorDef();
			dateCellEditorDef.setFormatText(dateFormatText);
			return dateCellEditorDef;
		} else if (this.fileEditorRadioButton.isSelected()) {
			return new FileCellEditorDef();
		} else if (!this.textEditorRadioButton.isSelected() && comboBoxMap != null) {
			ComboBoxCellEditorDef comboBoxCellEditorDef = new ComboBoxCellEditorDef();
			comboBoxCellEditorDef.setMap(comboBoxMap);
			return comboBoxCellEditorDef;
		}
		return new TextCellEditorDef();
	}

	/**
	 * A disabled radio button also keeps its define button off, since checkEnabled requires both
	 * enabled and selected; the new state takes effect at the next checkEnabled.
	 */
	public void setTextEditorRadioButtonEnabled(boolean isEnabled) {
		if (this.textEditorRadioButton != null)
			this.textEditorRadioButton.setEnabled(isEnabled);
	}

	public void setNumberEditorRadioButtonEnabled(boolean isEnabled) {
		if (this.numberEditorRadioButton != null)
			this.numberEditorRadioButton.setEnabled(isEnabled);
	}

	public void setDateEditorRaidoButtonEnabled(boolean isEnabled) {
		if (this.dateEditorRadioButton != null)
			this.dateEditorRadioButton.setEnabled(isEnabled);
	}

	public void setFileEditorRadioButtonEnabled(boolean isEnabled) {
		if (this.fileEditorRadioButton != null)
			this.fileEditorRadioButton.setEnabled(isEnabled);
	}

	private boolean isFreeReport() {
		// Called from the constructor, so the designer frame must already be available when the
		// pane is built.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// Only the METRIC report type hides the date, file and parameter choices; every other type
		// shows them.
		if (StringUtil.equals(designerFrame.getReportType(), "METRIC")) {
			return false;
		}
		return true;
	}
}
