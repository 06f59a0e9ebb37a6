/*
 * Builds the Swing editor for a ParentColumnRowAttr. A check box says whether the cell has a left
 * parent, and a card pane below it shows either a note or two grouped radio buttons for a default
 * or custom parent. populate copies an attribute into the controls, and update builds a fresh
 * attribute back from them. checkEnabled lets the custom ColumnRow editor be used only when the
 * box is checked and Custom is chosen. The check box listener swaps cards and selects Default when
 * Custom is not on.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.core.ColumnRowPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ParentColumnRowAttrPane extends JPanel {

	//选中就是有这个属性（左父格）
	private JCheckBox hasParentCheckBox;
	
	private JRadioButton defaultParentRadioButton;
	private JLabel defaultParentLabel;
	private JRadioButton customParentRadioButton;
	private ColumnRowPane customParentColumnRowPane;

	private String inset = "   ";
	
	
	/**
	 * Both radio buttons share this listener, so a click on either re-runs checkEnabled. Action
	 * events come from user clicks, not from setSelected, so populate does not trigger it.
	 */
	ActionListener parentRadionAction = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			checkEnabled();
		}
	};
	public ParentColumnRowAttrPane() {
		initComponents();
	}

	public void initComponents() {
		this.setLayout(new FlowLayout(FlowLayout.CENTER));

		JPanel parentDefinePane = new JPanel();
		this.add(parentDefinePane);
		parentDefinePane.setLayout(new BorderLayout(0, 0));
		
		{
			JPanel leftParentDetailDefinePane = new JPanel();
			parentDefinePane.add(leftParentDetailDefinePane, BorderLayout.CENTER);
			leftParentDetailDefinePane.setLayout(new BorderLayout(1, 2));
			
			hasParentCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Have_Left_Parent_Cell"));
			leftParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[] {
					new JLabel(inset),hasParentCheckBox}, FlowLayout.CENTER), BorderLayout.WEST);
			
			JPanel cardPane = new JPanel();
			leftParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[] {
					new JLabel(inset), cardPane}, FlowLayout.LEFT), BorderLayout.CENTER);
			// This fires on every state change, including setSelected from populate. The
			// CardLayout cast relies on the layout set just below, before any change can occur.
			hasParentCheckBox.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					boolean selected = hasParentCheckBox.isSelected();
					CardLayout cardLayout = (CardLayout)cardPane.getLayout();
					if(!selected) {
						cardLayout.show(cardPane, "None");
					} else if(selected) {
						cardLayout.show(cardPane, "Have");
						// On a fresh pane neither radio is selected, so Default is forced and
						// update gets a definite choice. An existing Custom selection is kept.
						if(!customParentRadioButton.isSelected()) {
							defaultParentRadioButton.setSelected(true);
						}
					}
				}
			});
			
			// The card names "None" and "Have" must match the names passed to cardLayout.show in
			// the listener above.
			cardPane.setLayout(new CardLayout());
			// None
			cardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand")),
					FlowLayout.LEFT), "None");
			
			JPanel leftParent = new JPanel();
			cardPane.add(leftParent, "Have");
			leftParent.setLayout(new BorderLayout(2, 2));
			
			JPanel defaultParentPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
			leftParent.add(defaultParentPane, BorderLayout.WEST);
			defaultParentRadioButton = new JRadioButton(Inter.getLocText("Default"));
			defaultParentRadioButton.addActionListener(parentRadionAction);
			defaultParentPane.add(defaultParentRadioButton);
			defaultParentLabel = new JLabel();
			defaultParentPane.add(defaultParentLabel);
			
			JPanel customParentPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
			leftParent.add(customParentPane, BorderLayout.CENTER);
			customParentRadioButton = new JRadioButton(Inter.getLocText("Custom"));
			customParentRadioButton.addActionListener(parentRadionAction);
			customParentPane.add(customParentRadioButton);
			customParentColumnRowPane = new ColumnRowPane(false);
			customParentPane.add(customParentColumnRowPane);
			// The group makes the two radios exclusive. update only tests defaultParentRadioButton
			// and treats any other state as custom.
			ButtonGroup leftbg = new ButtonGroup();
			leftbg.add(customParentRadioButton);
			leftbg.add(defaultParentRadioButton);
		}
	}

	

	/**
	 * A null attribute leaves the controls untouched. Default mode checks the box and Default, and
	 * shows a stored ColumnRow as cell text in the label. Custom mode with a ColumnRow fills the
	 * custom editor. Custom mode with no ColumnRow unchecks the box, meaning no left parent.
	 */
	public void populate(ParentColumnRowAttr parentColumnRowAttr) {
		if (parentColumnRowAttr == null) {
			return;
		}
		ColumnRow parentColumnRow = parentColumnRowAttr.getParentColumnRow();
		if(parentColumnRowAttr.isParentDefault()) {
			this.hasParentCheckBox.setSelected(true);
			this.defaultParentRadioButton.setSelected(true);
			if(parentColumnRow!=null) {
				this.defaultParentLabel.setText(BaseUtils.convertColumnRowToCellString(parentColumnRow));
			}
		} else {
			if(parentColumnRow!=null) {
				this.hasParentCheckBox.setSelected(true);
				this.customParentRadioButton.setSelected(true);
				this.customParentColumnRowPane.populate(parentColumnRow);
			} else {
				this.hasParentCheckBox.setSelected(false);
			}
		}
	}

	
	/**
	 * Returns a new object each time, so liteConditionList is never set here. Unchecked gives
	 * (false, null); checked with Default gives (true, null); checked with Custom gives (false,
	 * the edited ColumnRow).
	 */
	public ParentColumnRowAttr update() {
		ParentColumnRowAttr parentColumnRowAttr = new ParentColumnRowAttr();
		if (!this.hasParentCheckBox.isSelected()) {
			parentColumnRowAttr.setParentDefault(false);
			parentColumnRowAttr.setParentColumnRow(null);
			
		} else {
			if(this.defaultParentRadioButton.isSelected()) {
				parentColumnRowAttr.setParentDefault(true);
				//默认左父格不存储
				parentColumnRowAttr.setParentColumnRow(null);
			} else {
				parentColumnRowAttr.setParentDefault(false);
				parentColumnRowAttr.setParentColumnRow(this.customParentColumnRowPane.update());
			}
		}
		
		return parentColumnRowAttr;
	}
	/**
	 * The editor is disabled first and re-enabled in only one case, so every other combination of
	 * box and radios leaves it disabled.
	 */
	private void checkEnabled() {
		GUICoreUtils.setEnabled(this.customParentColumnRowPane, false);

		if (this.hasParentCheckBox.isSelected()) {
			if(this.customParentRadioButton.isSelected()) {
				GUICoreUtils.setEnabled(this.customParentColumnRowPane, true);
			}
		}
	}
}
