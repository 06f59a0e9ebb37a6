/*
 * Shows a modal editor for a script. A formula helper pane on top inserts text into the script
 * area, and a check button evaluates the script with that pane's calculator and reports the
 * outcome in a message box. populate hands the report to the helper pane and loads the text, and
 * update returns the text unchanged.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.gui2.core.FormulaDefinePane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 脚本定义对话框
 */
public class ScriptDialog extends BaseDialog
{
	/**
	 * Inserts helper text at the caret, and null or empty text is ignored. For text ending in ")",
	 * the caret moves back one so it sits inside the parentheses; inserting "SUM()" leaves it
	 * between them. Focus then returns to the script area.
	 */
	class MyFormulaDefinePane extends FormulaDefinePane{
		
		public void applyText(String text)
		{
			if(text == null || text.length()<=0)
				return ;
			
			scriptTextArea.insert(text, scriptTextArea.getCaretPosition());
			if(text.endsWith(")"))scriptTextArea.setCaretPosition(scriptTextArea.getCaretPosition()-1);
			scriptTextArea.requestFocus();
		}
		
	}
	
	/**
	 * Any window that is not a Frame must be a Dialog, or the cast fails.
	 */
	public static ScriptDialog showWindow(Window window)
	{
		if(window instanceof Frame)
		{
			return new ScriptDialog((Frame)window);
		}
		else
		{
			return new ScriptDialog((Dialog)window);
		}
	}
	
	/**
	 * initComponents runs after super, when instance initializers such as checkValidActionListener
	 * are already assigned; otherwise the check button would get a null listener.
	 */
	private ScriptDialog(Frame parent)
	{
		super(parent);
		initComponents();
	}
	
	private ScriptDialog(Dialog parent)
	{
		super(parent);
		initComponents();
	}
	
	private FormulaDefinePane formulaDefinePane;
	private JTextArea scriptTextArea;
	
	/**
	 * 初始化Dialog
	 */
	protected void initComponents()
	{
		super.initComponents();
		
		JPanel defaultPane = (JPanel)getContentPane();
		// The subclass is used so that helper text goes into scriptTextArea rather than into the
		// pane's own default target.
		formulaDefinePane = new MyFormulaDefinePane();
		defaultPane.add(formulaDefinePane, BorderLayout.NORTH);
		
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel textPane = new JPanel();
		centerPane.add(textPane, BorderLayout.CENTER);
		textPane.setLayout(LayoutFactory.createBorderLayout());
		textPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("FormulaD-Script") + ":"));
		
		JPanel leftTextPane = new JPanel();
		textPane.add(leftTextPane, BorderLayout.WEST);
		leftTextPane.setLayout(LayoutFactory.createBorderLayout());
		
		scriptTextArea = new JTextArea();
		textPane.add(new JScrollPane(scriptTextArea), BorderLayout.CENTER);
		
		JPanel checkValidPane = new JPanel();
		textPane.add(checkValidPane, BorderLayout.EAST);
		checkValidPane.setLayout(LayoutFactory.createBorderLayout());
		checkValidPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		
		JButton checkValidButton = new JButton(Inter.getLocText("FormulaD-Check_Valid"));
		checkValidPane.add(checkValidButton, BorderLayout.NORTH);
		checkValidButton.addActionListener(checkValidActionListener);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("FormulaD-Define_Execute_Script"));
		this.setSize(720, 480);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	public String update()
	{
		return scriptTextArea.getText();
	}
	
	/**
	 * The report reaches the helper pane here; the check button's calculator is taken from that
	 * pane.
	 */
	public void populate(Report report, String script)
	{
		formulaDefinePane.populate(report);
		scriptTextArea.setText(script);
	}

	/**
	 *公式合法性校验
	 */
	ActionListener checkValidActionListener = new ActionListener(){
		// Blank text, after trimming, is not evaluated and is reported valid. On an evaluation
		// exception, the error message is shown under the product name and the method returns. The
		// success message therefore appears only after a clean evaluation or for blank text.
		public void actionPerformed(ActionEvent evt)
		{
			String formulaText = scriptTextArea.getText().trim();
			if(formulaText != null && formulaText.length()>0)
			{
				try{
					formulaDefinePane.getCalculator().eval(formulaText);
				}catch(Exception ex)
				{
					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), ex.getMessage(), designerConfigManager.getProductName(), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Inter.getLocText("FormulaD-Valid_Script") + ".", designerConfigManager.getProductName(), JOptionPane.INFORMATION_MESSAGE);
		}
	};
}
