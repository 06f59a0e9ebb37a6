/*
 * Edits the look of a piece of chart text through three tabs: border color, line style, vertical
 * text and rotation in the inner AttributesPane, then font, then background. Each populate method
 * pushes one value into the matching tab and each update method reads one back, so callers such as
 * TitlePane call them in pairs, one property at a time. Extra tabs from addTab go after the three
 * built-in ones.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.FRFontPane;
import bof.complexreport.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * This panel consists of three tabs as follows:
 * <pre>
 * 1. AttributesPane(): Contians <code>JCheckBox</code> isVerticalText, Rotation, <code>LineComboBox</code>, <code>ColorSelectionPane</code>.
 * 2. FRFontPane(): Contians the font settings.
 * 3. BackgroundPane(): Contians the background settings.
 * </pre>
 */
public class TextAttributesPane extends BasePane{
	
	/**
	 * Holds the three built-in tabs in the order initComponents adds them, followed by any added
	 * through addTab.
	 */
	private JTabbedPane centerTabbedPane;
	private AttributesPane atrributesPane;
	/**
	 * The field has the same name as its class; Java tells them apart by context, so new
	 * FRFontPane() still names the class.
	 */
	private FRFontPane FRFontPane;
	private BackgroundPane backgroundPane;
	
	/**
	 * Inner panel for border and text-direction controls; its populate and update methods convert
	 * between those controls and plain int or Color values.
	 */
	class AttributesPane extends BasePane{
		private ColorSelectionPane colorSelectionPane;
		private LineComboBox lineCombo;
		
		private JCheckBox isVerticalTextCheckBox;
		private JSpinner rotationSpinner;
		
		public AttributesPane(){
			super();
			initComponents();
		}
		
		protected void initComponents(){
			this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			this.setLayout(LayoutFactory.createBorderLayout());
					
			JPanel northPane = createNorthPane();	
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			JPanel linePane = new JPanel();
			northPane.add(linePane);
			linePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
			linePane.setLayout(new GridLayout(1, 2));
			colorSelectionPane = new ColorSelectionPane(80);
			linePane.add(createCenterFlowPane(Inter.getLocText("Color")+":", colorSelectionPane));		
			lineCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
			linePane.add(createCenterFlowPane(Inter.getLocText("Style")+":", lineCombo));
			
			JPanel textDirectionPanel = new JPanel();
			northPane.add(textDirectionPanel);
			textDirectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
			textDirectionPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("StyleAlignment-Text_Rotation")));
			
			JPanel isVerticalTextPanel = new JPanel();
			textDirectionPanel.add(isVerticalTextPanel);
			isVerticalTextCheckBox = new JCheckBox(Inter.getLocText("StyleAlignment-Vertical_Text"), false);
			isVerticalTextPanel.add(isVerticalTextCheckBox);
			// Vertical text and a rotation angle exclude each other in this editor: checking the
			// box disables the rotation spinner and unchecking enables it again, while the spinner
			// keeps its value.
			isVerticalTextCheckBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if(isVerticalTextCheckBox.isSelected()){
						rotationSpinner.setEnabled(false);
					}
					else{
						rotationSpinner.setEnabled(true);
					}
				}
			});
			
			JPanel rotationFlowPane = new JPanel();
			textDirectionPanel.add(rotationFlowPane);
			rotationFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
			rotationFlowPane.add(new JLabel(Inter.getLocText("Rotation")+":"));
			// The no-argument SpinnerNumberModel starts at 0 with step 1 and no minimum or
			// maximum, and holds Integer values, which updateRotation relies on when it casts.
			rotationSpinner = new JSpinner(new SpinnerNumberModel());
			// A number model's default editor is a NumberEditor, a subclass of DefaultEditor, so
			// this cast holds; two columns keep the field narrow.
			JFormattedTextField textField = ((JSpinner.DefaultEditor)rotationSpinner.getEditor()).getTextField();
			textField.setColumns(2);
			rotationFlowPane.add(rotationSpinner);
			
		}
		
		/**
		 * Centers a label and one component in a row; used for each half of the two-column border
		 * row.
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp){
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			centerFlowPane.add(new JLabel(name));
			centerFlowPane.add(comp);
			return centerFlowPane;
		}
		
		// 1 means vertical text, any other value horizontal text.
		public void populateIsVerticalText(int isVerticalText){
			// setSelected does not fire the checkbox's ActionListener, so the spinner's enabled
			// state is set here by hand to match. For example, 1 checks the box and disables
			// rotation, while 0 or 2 leave it unchecked and rotation editable.
			if(isVerticalText == 1){
				isVerticalTextCheckBox.setSelected(true);
				rotationSpinner.setEnabled(false);
			}
			else{
				isVerticalTextCheckBox.setSelected(false);
				rotationSpinner.setEnabled(true);
			}
		}
		
		public void populateRotation(int rotation){
			rotationSpinner.setValue(new Integer(rotation));
		}
		
		public void populateBorderStyle(int borderStyle){
			lineCombo.setSelectedLineStyle(borderStyle);
		}
		
		public void populateBorderColor(Color borderColor){
			colorSelectionPane.setColor(borderColor);
		}
		
		/**
		 * Gives 1 when checked and 0 otherwise, so a stored value other than 0 or 1 does not
		 * survive a populate and update round trip: 2 populates as unchecked and comes back as 0.
		 */
		public int updateIsVerticalText(){
			return (isVerticalTextCheckBox.isSelected()==false)?0:1;
		}
		
		public int updateRotation(){
			// Reads the spinner's current value even while it is disabled by vertical text, so the
			// rotation is still returned in that case.
			return ((Integer)rotationSpinner.getValue()).intValue();
		}
		
		public int updateBorderStyle(){
			return lineCombo.getSelectedLineStyle();
		}
		
		public Color updateBorderColor(){
			return colorSelectionPane.getColor();
		}
	}
	
	public TextAttributesPane(){
		super();
		initComponents();
	}
	
	protected void initComponents(){
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		centerTabbedPane = new  JTabbedPane();
		defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
		
		atrributesPane = new AttributesPane();
		FRFontPane = new FRFontPane();
		backgroundPane = new BackgroundPane();
		
		// The order here fixes the tab indexes: attributes 0, font 1, background 2.
		centerTabbedPane.addTab(Inter.getLocText("Attributes"), atrributesPane);
		centerTabbedPane.addTab(Inter.getLocText("FRFont"), FRFontPane);
		centerTabbedPane.addTab(Inter.getLocText("Background"), backgroundPane);
	}
	
	/**
	 * Appends after the built-in tabs, so the first added tab gets index 3.
	 */
	public void addTab(String title,Component component){
		centerTabbedPane.addTab(title, component);
	}
	
	// populate the background.
	public void populateBackground(Background background){
		backgroundPane.populate(background);
	}
	//populate the FRFont.
	public void populateFRFont(FRFont frFont){
		FRFontPane.populate(frFont);
	}
	
	//populate the isVerticalText.
	public void populateIsVerticalText(int isVerticalText){
		atrributesPane.populateIsVerticalText(isVerticalText);
	}
	
	//populate the rotation.
	public void populateRotation(int rotation){
		atrributesPane.populateRotation(rotation);
	}
	
	//populate the borderStyle.
	public void populateBorderStyle(int borderStyle){
		atrributesPane.populateBorderStyle(borderStyle);
	}
	
	//populate the borderColor.
	public void populateBorderColor(Color borderColor){
		atrributesPane.populateBorderColor(borderColor);
	}
	
	/**
	 * Each update reads straight from its tab with nothing cached, so it returns what the user has
	 * edited at the moment of the call.
	 */
	public Background updateBackground(){
		return backgroundPane.update();
	}
	
	public FRFont updateFRFont(){
		return FRFontPane.update();
	}
	
	public int updateIsVerticalText(){
		return atrributesPane.updateIsVerticalText();	
	}
	
	public int updateRotation(){
		return atrributesPane.updateRotation();	
	}
	
	public int updateBorderStyle(){
		return atrributesPane.updateBorderStyle();
	}
	
	public Color updateBorderColor(){
		return atrributesPane.updateBorderColor();
	}

}
