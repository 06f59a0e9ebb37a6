/*
 * Edits a BarChartStyle through type checkboxes (stacked, 3D, cubic 3D, transparency, 3D
 * simulation) with a preview image, plus a border section with a draw-border checkbox and a
 * colour. Every change to a type checkbox repaints the preview and re-enables options according to
 * the 3D state. populate copies the style's fields into the widgets and keeps the style object.
 * update writes the widget state back into that same object and returns it. The constructor
 * populates a fresh BarChartStyle, so update always has a style to write into.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.dialog.core.ColorSelectionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BarStylePane extends JPanel{
	/**
	 * update modifies this object in place, so the caller gets back the same instance it passed to
	 * populate.
	 */
	private BarChartStyle barStyle;
	
	//Type
	private JLabel previewLabel;
	private JCheckBox isStackCheckBox;
	private JCheckBox is3DCheckBox;
	private JCheckBox isCubic3DCheckBox;
	private JCheckBox isTransparencyCheckBox;
	private JCheckBox is3DSimulationCheckBox;
	//Border
	private JCheckBox isDrawBorderCheckBox;
	private JPanel borderLineColorFlowPane;
	private ColorSelectionPane borderLineColorSelectionPane;
	
	public BarStylePane(){
		super();
		initComponents();
	}
	
	protected void initComponents() {
		
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));
		
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		typePane.add(previewLabel);
		
		JPanel typeControlPane = new JPanel();
		typePane.add(typeControlPane);
		// A GridLayout with 2 rows and 0 columns computes the column count from the component
		// count. With the four checkboxes added below, that gives 2 columns, a 2x2 grid.
		typeControlPane.setLayout(new GridLayout(2, 1));
		isStackCheckBox = new JCheckBox(Inter.getLocText("ChartF-Stacked"));
		is3DCheckBox = new JCheckBox(Inter.getLocText("3D"));
		isCubic3DCheckBox = new JCheckBox("3DCubic");
		isTransparencyCheckBox = new JCheckBox(Inter.getLocText("ChartF-Transparency"));
		is3DSimulationCheckBox = new JCheckBox(Inter.getLocText("ChartF-3DSimulation"));
		typeControlPane.add(isStackCheckBox);
		typeControlPane.add(is3DCheckBox);
		typeControlPane.add(isTransparencyCheckBox);
		typeControlPane.add(is3DSimulationCheckBox);
		isStackCheckBox.addItemListener(typeItemListener);
		is3DCheckBox.addItemListener(typeItemListener);
		isCubic3DCheckBox.addItemListener(typeItemListener);
		isTransparencyCheckBox.addItemListener(typeItemListener);
		is3DSimulationCheckBox.addItemListener(typeItemListener);
		
		JPanel borderPane = new JPanel();
		northPane.add(borderPane);
		borderPane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("Border")));
		borderPane.setLayout(new GridLayout(1,2));		
		isDrawBorderCheckBox = new JCheckBox(Inter.getLocText("ChartF-Draw_Border"));
		borderPane.add(createCenterFlowPane(null, isDrawBorderCheckBox));
		borderLineColorSelectionPane = new ColorSelectionPane(120);
		borderLineColorSelectionPane.setColor(Color.black);
		borderLineColorFlowPane = createCenterFlowPane(Inter.getLocText("Color") + ":", borderLineColorSelectionPane);
		borderPane.add(borderLineColorFlowPane);
		
		isDrawBorderCheckBox.setSelected(true);

		// Populating with a fresh style makes barStyle non-null before any update call.
		// setSelected fires item listeners only when a state actually changes, so the preview is
		// painted explicitly afterwards in case no listener ran.
		populate(new BarChartStyle());
		repaintPreviewLabel();
	}
	
	private JPanel createCenterFlowPane(String name, JComponent comp){
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		// For a null or empty name, no label is added and the flow pane holds only the component,
		// as for the draw-border checkbox.
		if(name != null && name.length() > 0){
			centerFlowPane.add(new JLabel(name));
		}
		centerFlowPane.add(comp);
		return centerFlowPane;
	}
	/**
	 * One listener is shared by all five type checkboxes. As a field initializer, it runs before
	 * the constructor body, so it is non-null when initComponents registers it.
	 */
	ItemListener typeItemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
			enableCheckBox();
		}
	};

	/**
	 * The image depends only on stacked and 3D, giving four combinations; the other type boxes do
	 * not change it. For example, stacked on with 3D off loads barStyle_S_N.png.
	 */
	private void repaintPreviewLabel(){
		Image image =null;
		if(this.isStackCheckBox.isSelected()){
			if(this.is3DCheckBox.isSelected()){
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/barStyle_S_3_N.png");
			} else{
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/barStyle_S_N.png");
			}
		} else{
			if(this.is3DCheckBox.isSelected()){
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/barStyle_3_N.png");
			} else{
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/barStyle_N.png");
			}
		}
		
		previewLabel.setIcon(new ImageIcon(image));
	}
	
	/**
	 * With 3D on, simulation is disabled and cubic is enabled; with 3D off, it is the reverse.
	 * Transparency stays enabled in both cases.
	 */
	private void enableCheckBox(){
		if(this.is3DCheckBox.isSelected()){
			this.isCubic3DCheckBox.setEnabled(true);
			this.isTransparencyCheckBox.setEnabled(true);
			this.is3DSimulationCheckBox.setEnabled(false);
		} else{
			this.isCubic3DCheckBox.setEnabled(false);
			this.isTransparencyCheckBox.setEnabled(true);
			this.is3DSimulationCheckBox.setEnabled(true);
		}
	}
	
	/**
	 * setSelected fires typeItemListener for each box whose state changes, so the preview and
	 * enabling follow the new style. A null barStyle throws NullPointerException.
	 */
	public void populate(BarChartStyle barStyle ){
		this.barStyle = barStyle;
		
		this.isStackCheckBox.setSelected(barStyle.isStacked());
		this.is3DCheckBox.setSelected(barStyle.is3D());
		this.isCubic3DCheckBox.setSelected(barStyle.isCubic3D());
		this.isTransparencyCheckBox.setSelected(barStyle.isTransparency());
		this.is3DSimulationCheckBox.setSelected(barStyle.is3DSimulation());
		this.isDrawBorderCheckBox.setSelected(barStyle.isDrawBorder());
		this.borderLineColorSelectionPane.setColor(barStyle.getBorderLineColor());
	}
	
	/**
	 * 3D and simulation are written as mutually exclusive, whatever the checkboxes show. For
	 * example, with 3D and simulation both ticked, simulation is saved as false. With 3D off,
	 * cubic is saved as false.
	 */
	public BarChartStyle update(){
		this.barStyle.setStacked(this.isStackCheckBox.isSelected());
		this.barStyle.set3D(this.is3DCheckBox.isSelected());
		if(this.is3DCheckBox.isSelected() == true){
			this.barStyle.setIsCubic3D(this.isCubic3DCheckBox.isSelected());
			this.barStyle.setTransparency(this.isTransparencyCheckBox.isSelected());
			this.barStyle.setIs3DSimulation(false);
		} else{
			this.barStyle.setIsCubic3D(false);
			this.barStyle.setTransparency(this.isTransparencyCheckBox.isSelected());
			this.barStyle.setIs3DSimulation(this.is3DSimulationCheckBox.isSelected());
		}
		
		this.barStyle.setDrawBorder(this.isDrawBorderCheckBox.isSelected());
		this.barStyle.setBorderLineColor(this.borderLineColorSelectionPane.getColor());

		return this.barStyle;
	}
}
