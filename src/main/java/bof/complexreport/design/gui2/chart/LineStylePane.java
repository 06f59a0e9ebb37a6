/*
 * Edits a LineChartStyle through check boxes for stacking, start-from-zero, line display and
 * marker display, plus a marker size slider, and shows an image preview of the chosen combination.
 * populate keeps a reference to the style and copies its fields into the controls; update writes
 * the controls back into that same object and returns it. The constructor populates from a new
 * LineChartStyle, so update always has a style to write to. Two change listeners keep at least one
 * of the line and marker boxes ticked.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 折线图样式面板
 * 
 */
public class LineStylePane extends BasePane {
	private LineChartStyle lineStyle;	// 折线图样式
	
	private JLabel previewLabel;
	
	private JCheckBox isStackCheckBox;				// 是否堆积
	private JCheckBox isShowLineCheckBox;			// 显示连线
	private JCheckBox isShowMarkerCheckBox;			// 显示坐标
	private JCheckBox isStartFromZeroCheckBox;		// 是否从零开始
	private JSlider markerSizeSlider;				// 尺寸滑动条

	/**
	 * Shared by the stack, line and marker boxes, so any change to one of their selections
	 * refreshes the preview.
	 */
	ItemListener typeItemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
		}
	};
	
	public LineStylePane() {
		initComponents();
	}

	/**
	 * 初始化组件，包括布局，控件名
	 */
	@Override
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		
		// 类型
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));
		
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		typePane.add(previewLabel);
		
		JPanel typeControlPane = new JPanel();
		typePane.add(typeControlPane);
		typeControlPane.setLayout(new GridLayout(2, 1));
		
		JPanel typeContPane = new JPanel();
		typeControlPane.add(typeContPane);
		typeContPane.setLayout(new GridLayout(1, 2));
		
		isStackCheckBox = new JCheckBox(Inter.getLocText("ChartF-Stacked"));
		isStartFromZeroCheckBox = new JCheckBox(Inter.getLocText("ChartF-Start_From_Zero"));
		typeContPane.add(isStackCheckBox);
		typeContPane.add(isStartFromZeroCheckBox);
		
		JPanel lineMarkerPane = new JPanel();
		typeControlPane.add(lineMarkerPane);
		lineMarkerPane.setLayout(new GridLayout(1, 2));
		
		isShowLineCheckBox = new JCheckBox(Inter.getLocText("ChartF-Line"));
		isShowMarkerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Marker"));
		lineMarkerPane.add(isShowLineCheckBox);
		lineMarkerPane.add(isShowMarkerCheckBox);
		
		// 事件处理：连线与坐标至少保留一个选中
		isStackCheckBox.addItemListener(typeItemListener);
		isShowLineCheckBox.addItemListener(typeItemListener);
		isShowMarkerCheckBox.addItemListener(typeItemListener);
		// The item listeners are already attached, so turning these boxes on fires preview
		// refreshes; the change listeners are added afterwards and do not react to these two
		// calls.
		isShowLineCheckBox.setSelected(true);
		isShowMarkerCheckBox.setSelected(true);
		// If the line box ends up unticked while the marker box is unticked too, it ticks itself
		// again; for example, with the marker box off, unticking the line box leaves it ticked. A
		// change listener runs on any change to the button model, not only on a selection change.
		isShowLineCheckBox.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt){
				if(!isShowMarkerCheckBox.isSelected()){
					isShowLineCheckBox.setSelected(true);
				}
			}
		});
		// The same rule for the marker box: it cannot be cleared while the line box is clear.
		isShowMarkerCheckBox.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt){
				if(!isShowLineCheckBox.isSelected()){
					isShowMarkerCheckBox.setSelected(true);
				}
			}
		});
		
		// 坐标尺寸
		JPanel markerPane = new JPanel();
		northPane.add(markerPane);
		markerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Marker")));
		markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		
		// The range is 0 to 20, starting at 5; with a major tick spacing of 2, the painted labels
		// read 0, 2, …, 20.
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
        markerSizeSlider.setMajorTickSpacing(2);
        markerSizeSlider.setPaintTrack(true);
        markerSizeSlider.setPaintLabels(true);
		
		markerPane.add(new JLabel(Inter.getLocText("Size") + ": "));
		markerPane.add(markerSizeSlider);
		
		// 初始化数据与预览图
		populate(new LineChartStyle());
		repaintPreviewLabel();
	}
	
	/**
	 * Picks an image from the stack, line and marker boxes: stacked uses the S_ files, then L for
	 * line only, M for marker only and L_M for both. For example, stacked with both boxes ticked
	 * loads lineStyle_S_L_M.png. With neither box ticked no image is chosen and the label keeps
	 * its previous icon.
	 */
	private void repaintPreviewLabel() {
		Image image = null;
		
		if(isStackCheckBox.isSelected()){	// 堆积类按钮选中
			if(isShowLineCheckBox.isSelected()){	// 连线按钮选中
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_S_L.png");
				
				if(isShowMarkerCheckBox.isSelected()){
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_S_L_M.png");
				}
			}else if(isShowMarkerCheckBox.isSelected()){
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_S_M.png");
				
				if(isShowLineCheckBox.isSelected()){
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_S_L_M.png");
				}
			}	
		}else{		// 堆积类按钮未选中
			if(isShowLineCheckBox.isSelected()){	// 连线按钮选中
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_L.png");
				
				if(isShowMarkerCheckBox.isSelected()){
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_L_M.png");
				}
			}else if(isShowMarkerCheckBox.isSelected()){
				image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_M.png");
				
				if(isShowLineCheckBox.isSelected()){
					image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/lineStyle_L_M.png");
				}
			}	
		}
		
		if (image != null){
			previewLabel.setIcon(new ImageIcon(image));
		}
	}

	/**
	 * 面板数据填充
	 * 
	 * @param lineStyle			折线图样式
	 */
	public void populate(LineChartStyle lineStyle){
		// Only the reference is kept, so a later update writes into this same object.
		this.lineStyle = lineStyle;
		
		isStackCheckBox.setSelected(lineStyle.isStacked());
		// The line box is set before the marker box while the at-least-one listeners are active,
		// so if the line box is being cleared while the marker box is still unticked, the line
		// listener ticks it again before the marker value arrives.
		isShowLineCheckBox.setSelected(lineStyle.isShowLine());
		isShowMarkerCheckBox.setSelected(lineStyle.isShowMarker());
		isStartFromZeroCheckBox.setSelected(lineStyle.isStartFromZero());
		// A size outside 0 to 20 is clamped by the slider's model; for example, 30 shows as 20,
		// and update then writes 20 back.
		markerSizeSlider.setValue(lineStyle.getMarkerSize());
	}
	
	/**
	 * 面板数据更新
	 * 
	 * @return 折线图样式
	 */
	public LineChartStyle update(){
		lineStyle.setStacked(isStackCheckBox.isSelected());
		lineStyle.setShowLine(isShowLineCheckBox.isSelected());
		lineStyle.setShowMarker(isShowMarkerCheckBox.isSelected());
		// The start-from-zero box feeds setStartPos, the counterpart of the isStartFromZero value
		// read in populate.
		lineStyle.setStartPos(isStartFromZeroCheckBox.isSelected());
		lineStyle.setMarkerSize(markerSizeSlider.getValue());
		
		return lineStyle;
	}
}
