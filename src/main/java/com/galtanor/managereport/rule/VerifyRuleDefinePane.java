/*
 * Extends the rule definition pane with an allowed-error input for verification rules, shown above
 * the read-only description in a vertical split. The value can be typed into a text field or
 * picked from a list of preset magnitudes from 0.000001 to 100000, plus a "null" entry for no
 * value. Picking a list entry copies it into the field through setAllErrorTextField. setAllowError
 * maps a stored value back onto the list or into the field, and getAllowError parses only the
 * field, so the field text is what gets read back.
 */
package com.galtanor.managereport.rule;

import bof.complexreport.base.Inter;
import bof.util.StringUtil;

import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class VerifyRuleDefinePane extends RuleDefinePane
{

	private JTextField allowErrorTextField;
	
	private JList allowErrorList;
	
	/**
	 * Index 0 is null and is shown as the string "null"; setAllowError selects list rows by the
	 * indices of this array, so its order must match the list model.
	 */
	private static Double[] allowErrorArray = new Double[] {null, 0.000001d, 0.00001d, 0.0001d, 0.001d, 0.01d, 0.1d, 1d, 10d, 
															100d, 1000d, 10000d, 100000d};
	
	/**
	 * Builds the description area and puts it in a scrolled vertical split under the allowed-error
	 * panel.
	 */
	@Override
	public JScrollPane createDescPane() 
	{
		descriptionTextArea = new JTextArea(2, 20);
		descriptionTextArea.setBackground(new Color(255,255,225));
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setWrapStyleWord(true);
		descriptionTextArea.setEditable(false);
		setDescText();
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createAllowErrorPane(), new JScrollPane(descriptionTextArea));
		return new JScrollPane(split);
	}
	
	private JPanel createAllowErrorPane()
	{
		JPanel allowErrorPane = new JPanel();
		allowErrorPane.setLayout(new BorderLayout(0, 2));
		allowErrorPane.setBorder(BorderFactory.createEtchedBorder());
		allowErrorTextField = new JTextField();
		allowErrorTextField.addKeyListener(new KeyListener()
				   {
					   public void keyTyped(KeyEvent e) 
					   {
					   }
		
					   public void keyPressed(KeyEvent evt) 
					   {
					   }
			
					   // Checks the text on each key release and shows an error dialog if it does
					   // not parse as a double; the text stays as typed, so getAllowError can
					   // still throw later.
					   public void keyReleased(KeyEvent keyevent) 
					   {
						   String allowError = allowErrorTextField.getText();
						   if(StringUtil.isNullOrEmpty(allowError))
							   return;
						   try
						   {
							   Double.valueOf(allowError);
						   }catch(NumberFormatException nfe)
						   {
							   JOptionPane.showMessageDialog(null, "输入的字符串 \""+allowError+"\" 不能转为浮点数", "输入不合法", JOptionPane.ERROR_MESSAGE);
						   }
					   }
				   });
		
		allowErrorTextField.addMouseListener(new MouseAdapter()
				   {
					   public void mousePressed(MouseEvent e)
					   {
						   String allowError = allowErrorTextField.getText();
						   if(StringUtil.isNullOrEmpty(allowError))
							   return;
						   // Text with an exponent, such as "1.0E-4" written for the 0.0001
						   // preset, is fully selected when the field is pressed.
						   if(allowError.toUpperCase().indexOf("E") != -1)
							   allowErrorTextField.selectAll();
						   
					   }
				   });
		
		// The field gets a limit of 15 characters and a pattern of digits, an optional fraction
		// and an optional exponent part.
		JTextFieldLimit limit = new JTextFieldLimit(15);		
		limit.setAllowRegExp("\\d+(\\.\\d*)?([E|e][+-]?\\d+)?");
		allowErrorTextField.setDocument(limit);
		
		allowErrorPane.add(createNamePane(Inter.getLocText("误差值") + ":", allowErrorTextField, false, null), BorderLayout.NORTH);
		allowErrorList = new JList(new DefaultListModel());
		DefaultListModel allowErrorModel = (DefaultListModel)allowErrorList.getModel();
		allowErrorModel.clear();
		for(int i = 0 ; i< allowErrorArray.length ; i++)
		{
			if(allowErrorArray[i] == null)
				allowErrorModel.addElement("null");
			else
				allowErrorModel.addElement(allowErrorArray[i]);
			// Selection is reset to index 0 after every add, so when the loop ends the "null"
			// entry is selected and the field is empty.
			if(allowErrorModel.size() > 0)
			{
				allowErrorList.setSelectedIndex(0);
				setAllErrorTextField();
				allowErrorList.ensureIndexIsVisible(0);
			}
		}
		JScrollPane allowErrorScrollPane = new JScrollPane(allowErrorList);
		allowErrorScrollPane = new JScrollPane(allowErrorList);
		allowErrorPane.add(allowErrorScrollPane, BorderLayout.CENTER);
		
		allowErrorList.addMouseListener(new MouseAdapter()
				   {
					   public void mouseClicked(MouseEvent evt)
					   {
						   setAllErrorTextField();
					   }
				   });
		
		allowErrorPane.setPreferredSize(new Dimension(70, 60));
		
		return allowErrorPane;
	}
	
	/**
	 * Copies the selected entry into the field: "null" clears it, and a Double is written with
	 * String.valueOf, e.g. 0.0001 as "1.0E-4" and 10 as "10.0"; with no selection the text is left
	 * unchanged.
	 */
	public void setAllErrorTextField()
	{
		Object o = allowErrorList.getSelectedValue();
		if(o instanceof String)
		{
			if(o.toString().equals("null"))
				allowErrorTextField.setText("");
			else
				allowErrorTextField.setText((String)allowErrorList.getSelectedValue());
		}else if(o instanceof Double)
			allowErrorTextField.setText(String.valueOf(allowErrorList.getSelectedValue()));
	}
	
	/**
	 * Null selects the "null" entry. Otherwise a preset within 1e-8 is selected, e.g. 0.001 picks
	 * index 4; any other value, e.g. 0.005, is written with up to 12 decimals as "0.005", and the
	 * list selection is cleared.
	 */
	public void setAllowError(Double allowError)
	{
		if(allowError == null)
		{
			allowErrorList.setSelectedIndex(0);
			setAllErrorTextField();
			return;
		}
		Double d = 0.00000001d;
		for(int i = 0; i < allowErrorArray.length; i++)
		{
			if(allowErrorArray[i] == null)
				continue;
			if(allowErrorArray[i] - (allowError) < d && allowErrorArray[i] - (allowError) > -d)
			{
				allowErrorList.setSelectedIndex(i);
				setAllErrorTextField();
				return;
			}
		}
		DecimalFormat decimalFormat = new DecimalFormat("#.############");
		allowErrorTextField.setText(decimalFormat.format(allowError));
		allowErrorList.clearSelection();
	}
	
	/**
	 * Empty text or the literal "null" gives null; anything else goes through Double.valueOf,
	 * which throws NumberFormatException if the text does not parse.
	 */
	public Double getAllowError() throws NumberFormatException
	{
		String allowError = allowErrorTextField.getText();
		if(StringUtil.isNullOrEmpty(allowError) || allowError.equals("null"))
			return null;
		return Double.valueOf(allowError);
	}
}
