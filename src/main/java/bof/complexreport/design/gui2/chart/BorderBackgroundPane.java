/*
 * Lays out a border section above a tabbed pane. The border section has a colour picker and a
 * line-style combo whose entries come from BaseCoreConstants.StrikeLineStyleArray. The tabbed pane
 * holds a single Background tab. The constructor builds everything through initComponents and
 * keeps the colour picker, combo and background pane as fields.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class BorderBackgroundPane extends BasePane {
	private ColorSelectionPane borderLineColorSelectionPane;
	private LineComboBox borderLineStyleCombo;
	
	private BackgroundPane backgroundPane;
	
	public BorderBackgroundPane(){
		super();
		initComponents();
	}
	
	protected void initComponents() {
		// A zero empty border adds no inset around the pane.
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());

		// The panel from createCenterPane gets its own border layout, so the border section can
		// sit in the north slot and the tabs can fill the centre.
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		JPanel borderPane = new JPanel();
		defaultPane.add(borderPane, BorderLayout.NORTH);
		borderPane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("Border")));
		// The 1x2 grid splits the border section into equal halves for colour and style.
		borderPane.setLayout(new GridLayout(1,2));		
		borderLineColorSelectionPane = new ColorSelectionPane(120);
		borderPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", borderLineColorSelectionPane));
		borderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
		borderPane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", borderLineStyleCombo));
		
		// Placed in the centre slot, the tabbed pane takes all space left below the border
		// section.
		JTabbedPane centerTabbedPane = new JTabbedPane();
		defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
		
		backgroundPane = new BackgroundPane();
		centerTabbedPane.addTab(Inter.getLocText("Background"), backgroundPane);
	}
	
	/**
	 * A null or empty name adds no label, so the flow pane holds only the component, centred.
	 */
	private JPanel createCenterFlowPane(String name, JComponent comp){
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		if(name != null && name.length() > 0){
			centerFlowPane.add(new JLabel(name));
		}
		centerFlowPane.add(comp);
		return centerFlowPane;
	}

	public void populate(Chart chart) {
		
	}
	
	public void update(){	
	
	}
}
