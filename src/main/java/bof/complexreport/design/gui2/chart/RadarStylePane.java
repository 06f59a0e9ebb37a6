/*
 * Builds a Swing panel that edits one RadarChartStyle through three checkboxes (fill, line,
 * marker) and two sliders (alpha and marker size). populate copies a style's values into the
 * controls, and update writes the controls back into that same style object and returns it. Any
 * checkbox change goes through typeItemListener to repaintPreviewLabel, which shows a preview
 * image for the current fill, line and marker combination. Change listeners on the line and marker
 * boxes stop both from being unchecked at once.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.RadarChartStyle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RadarStylePane extends JPanel {
	/**
	 * The style instance being edited; populate replaces it, and update mutates and returns this
	 * same object rather than a new one.
	 */
	private RadarChartStyle radarStyle;
	private JLabel previewLabel;
	
	private JCheckBox isFillCheckBox;
	private JCheckBox isShowLineCheckBox;
	private JCheckBox isShowMarkerCheckBox;
	
	private JSlider alphaSlider;
	private JSlider markerSizeSlider;

	public RadarStylePane() {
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
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));
		
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		typePane.add(previewLabel);
		
		JPanel typeControlPane = new JPanel();
		typePane.add(typeControlPane);
		typeControlPane.setLayout(new GridLayout(2, 1));
		
		this.isFillCheckBox = new JCheckBox(Inter.getLocText("ChartF-Fill"));
		typeControlPane.add(isFillCheckBox);
		
		JPanel lineMarkerPane = new JPanel();
		typeControlPane.add(lineMarkerPane);
		lineMarkerPane.setLayout(new GridLayout(1, 2));
		
		isShowLineCheckBox = new JCheckBox(Inter.getLocText("ChartF-Line"));
		isShowMarkerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Marker"));
		
		lineMarkerPane.add(isShowLineCheckBox);
		lineMarkerPane.add(isShowMarkerCheckBox);
		
		//选项变化时刷新预览图
		this.isFillCheckBox.addItemListener(typeItemListener);
		this.isShowLineCheckBox.addItemListener(typeItemListener);
		this.isShowMarkerCheckBox.addItemListener(typeItemListener);
		
		// These selections fire typeItemListener and so refresh the preview; they run before the
		// change listeners below are attached, so the guard against unchecking both boxes plays no
		// part here.
		this.isShowLineCheckBox.setSelected(true);
		this.isShowMarkerCheckBox.setSelected(true);
		//不允许都不选.
		this.isShowLineCheckBox.addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent e) {
				// Example: line on and marker off; the user unchecks line, this sees marker
				// unselected and selects line again, so at least one of the two stays checked.
				if(isShowMarkerCheckBox.isSelected() == false){
					isShowLineCheckBox.setSelected(true);
				}
			}
			
		});
		
		this.isShowMarkerCheckBox.addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent e) {
				if(isShowLineCheckBox.isSelected() == false){
					isShowMarkerCheckBox.setSelected(true);
				}
			}
			
		});
		
		JPanel alphaPane = new JPanel();
		northPane.add(alphaPane);
		alphaPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Alpha") + ":"));
		alphaPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		
		//0~1 2level
		alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
		// Slider positions 0..10 stand for alpha in tenths: update divides by 10, and populate
		// multiplies by 10 and truncates, so an alpha of 0.55 shows as position 5.
		alphaSlider.setMajorTickSpacing(5);
		alphaSlider.setPaintTrack(true);
		alphaSlider.setPaintLabels(true);
		
		//0~1 2level
		Hashtable alphaLabelHash = new Hashtable();
		// Labels only every second position, 0, 2, ..., 10, shown as "0.0", "0.2", ..., "1.0",
		// giving six labels.
		for (int i = 0; i <= 10; i += 2) {
			alphaLabelHash.put(new Integer(i), new JLabel(i / 10.0 + ""));
		}
		alphaSlider.setLabelTable(alphaLabelHash);
		
		alphaPane.add(new JLabel(Inter.getLocText("ChartF-Alpha") + ": "));
		alphaPane.add(alphaSlider);
		
		JPanel markerPane = new JPanel();
		northPane.add(markerPane);
		markerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Marker")));
		markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		
		//0~20
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
		// Marker size is stored as the raw slider value 0..20, with no scaling in populate or
		// update.
		markerSizeSlider.setMajorTickSpacing(2);
		markerSizeSlider.setPaintTrack(true);
		markerSizeSlider.setPaintLabels(true);
		markerPane.add(new JLabel(Inter.getLocText("Size") + ": "));
		markerPane.add(markerSizeSlider);
		
		// Loads a default style so that radarStyle is never null, and update works even if no
		// caller has populated the pane yet.
		this.populate(new RadarChartStyle());
		this.repaintPreviewLabel();
	}
	
	/**
	 * As a field initializer this runs before the constructor body, so the listener already exists
	 * when initComponents attaches it.
	 */
	ItemListener typeItemListener = new ItemListener() {

		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
		}
	};
	
	/**
	 * Picks an image whose name encodes the selection: F for fill, L for line, M for marker.
	 */
	private void repaintPreviewLabel() {
		Image image = null;
		// Example: fill off, line on, marker on gives radarStyle_L_M.png; fill on, line off,
		// marker on gives radarStyle_F_M.png.
		if (!isFillCheckBox.isSelected()) {
			if (isShowLineCheckBox.isSelected()) {
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_L.png");
				
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_L_M.png");
				}
				
			} else {
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_M.png");
					
					if(isShowLineCheckBox.isSelected()){
						image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_L_M.png");
					}
					
				}
			}
		} else {
			if (isShowLineCheckBox.isSelected()) {
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_F_L.png");
				
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_F_L_M.png");
				}
				
			} else {
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_F_M.png");
					
					if(isShowLineCheckBox.isSelected()){
						image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/radarStyle_F_L_M.png");
					}
					
				}
			}
		}
		// If no branch picked an image (line and marker both off), the label keeps its previous
		// icon.
		if(image != null){
			previewLabel.setIcon(new ImageIcon(image));
		}
	}
	
	public void populate(RadarChartStyle radarStyle) {
		this.radarStyle = radarStyle;
		this.isFillCheckBox.setSelected(radarStyle.isFilled());
		// Selecting marker first keeps the line listener from undoing the next line. If marker
		// were still unchecked and the style had line off, setting line false would be forced back
		// to true. If the style has both off, the result is line off and marker on, because the
		// marker listener re-selects it.
		this.isShowMarkerCheckBox.setSelected(true);
		this.isShowLineCheckBox.setSelected(radarStyle.isShowLine());
		this.isShowMarkerCheckBox.setSelected(radarStyle.isShowMarker());
		
		// A value outside a slider's range is clamped by the slider's model; a marker size of 25
		// shows as 20.
		this.alphaSlider.setValue((int) (radarStyle.getAlpha() * 10));
		this.markerSizeSlider.setValue(radarStyle.getMarkerSize());
		
	}

	public RadarChartStyle update() {
		this.radarStyle.setFilled(this.isFillCheckBox.isSelected());
		this.radarStyle.setShowLine(this.isShowLineCheckBox.isSelected());
		this.radarStyle.setShowMarker(this.isShowMarkerCheckBox.isSelected());
		
		// Example: slider at 7 becomes alpha 0.7f.
		this.radarStyle.setAlpha((float) (this.alphaSlider.getValue() / 10.0));
		this.radarStyle.setMarkerSize(this.markerSizeSlider.getValue());
		
		return this.radarStyle;
	}

}
