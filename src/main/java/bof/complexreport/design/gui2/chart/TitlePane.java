/*
 * Edits a chart title: a text field for its text sits above a TextAttributesPane for border, text
 * direction, rotation, font and background. populate copies a Title into those controls and update
 * builds a fresh Title from them.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Title;
import bof.complexreport.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TitlePane extends BasePane{
	
	private JTextField titleTextField;
	private TextAttributesPane textAttributesPane;
	
	public TitlePane(){
		super();
		initComponents();
	}
	
	protected void initComponents(){
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel titleTextPane = new JPanel();
		defaultPane.add(titleTextPane, BorderLayout.NORTH);
		titleTextPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		titleTextPane.add(new JLabel(Inter.getLocText("Text")+":"));
		
		titleTextField = new JTextField(18);
		titleTextPane.add(titleTextField);
		
		textAttributesPane = new TextAttributesPane();
		defaultPane.add(textAttributesPane, BorderLayout.CENTER);
	}
	
	public void populate(Title title){
		// A null title leaves the controls showing whatever they held before.
		if(title == null) return;
		titleTextField.setText(title.getText());
		textAttributesPane.populateBackground(title.getBackground());
		textAttributesPane.populateFRFont(title.getFRFont());
		textAttributesPane.populateIsVerticalText(title.getIsVerticalText());
		textAttributesPane.populateRotation(title.getRotation());
		textAttributesPane.populateBorderStyle(title.getBorderStyle());
		textAttributesPane.populateBorderColor(title.getBorderColor());	
	}
	
	public Title update(){
		// A new Title is created on each call rather than changing the one given to populate, so
		// only the seven properties set here carry over; anything else a Title holds takes the
		// value new Title() gives it.
		Title title = new Title();
		title.setText(titleTextField.getText());
		title.setBackground(textAttributesPane.updateBackground());
		title.setFRFont(textAttributesPane.updateFRFont());
		title.setIsVerticalText(textAttributesPane.updateIsVerticalText());
		title.setRotation(textAttributesPane.updateRotation());
		title.setBorderStyle(textAttributesPane.updateBorderStyle());
		title.setBorderColor(textAttributesPane.updateBorderColor());
		return title;
	}
}
