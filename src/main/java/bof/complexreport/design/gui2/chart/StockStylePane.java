/*
 * Builds a Swing editor for a stock chart style and copies values between it and a
 * StockChartStyle. initComponents lays out a type box of four radio buttons beside a preview
 * image, then five tabs of line, marker and background controls, and finally loads a default
 * style. populate pushes a style's values into the controls, and update reads them back into a new
 * StockChartStyle, section by section in the same order. The four type buttons share one listener
 * that reloads the preview image, so the preview follows both user clicks and selections made by
 * populate.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.core.ChartCoreConstants;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.design.gui.MarkerComboBox;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class StockStylePane extends BasePane {
	/**
	 * ItemListener,重新绘制预览图.
	 */
	ItemListener typeItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
		}
	};
	
    /**
     * 图表类型(预览)标签.
     */
    private JLabel previewLabel;
    /**
     * 图表类型(左边为样式描述).
     */
    private JRadioButton high_low_closeRadioButton;
    /**
     * 图表类型(左边为样式描述).
     */
    private JRadioButton open_high_low_closeRadioButton;
    /**
     * 图表类型(左边为样式描述).
     */
    private JRadioButton volumn_high_low_closeRadioButton;
    /**
     * 图表类型(左边为样式描述).
     */
    private JRadioButton volumn_open_high_low_closeRadioButton;
	
	/**
	 * 成交量面板颜色选择.
	 */
	private ColorSelectionPane volumnBorderLineColorSelectionPane;
	/**
	 * 成交量面板样式选择.
	 */
	private LineComboBox volumnBorderLineStyleCombo;
	/**
	 * 成交量面板背景/透明度选择.
	 */
	private BackgroundSelectPane volumnBackgroundSelectPane;
	
	/**
	 * 高/低面板颜色选择.
	 */
	private ColorSelectionPane highLowLineColorSelectionPane;
	/**
	 * 高/低面板样式选择.
	 */
	private LineComboBox highLowLineStyleCombo;
	
	/**
	 * 闭面板颜色选择.
	 */
	private ColorSelectionPane closeLineColorSelectionPane;
	/**
	 * 闭面板样式选择.
	 */
	private LineComboBox closeLineStyleCombo;
	/**
	 * 闭面板标记选择.
	 */
	private MarkerComboBox closeMarkerCombo;
	/**
	 * 闭面板标记颜色选择.
	 */
	private ColorSelectionPane closeMarkerColorSelectionPane;
	/**
	 * 闭面板标记尺寸选择.
	 */
	private JSlider closeMarkerSizeSlider;
	
	/**
	 * 向上面板颜色选择.
	 */
	private ColorSelectionPane upBorderLineColorSelectionPane;
	/**
	 * 向上面板样式选择.
	 */
	private LineComboBox upBorderLineStyleCombo;
	/**
	 * 向上面板背景/透明度选择.
	 */
	private BackgroundSelectPane upBackgroundSelectPane;
	
	/**
	 * 下降面板颜色选择.
	 */
	private ColorSelectionPane downBorderLineColorSelectionPane;
	/**
	 * 下降面板样式选择.
	 */
	private LineComboBox downBorderLineStyleCombo;
	/**
	 * 下降面板背景/透明度选择.
	 */
	private BackgroundSelectPane downBackgroundSelectPane;

    /**
     * Constructor
     */
    public StockStylePane() {
    	// init
    	initComponents();
    }
    
    /**
     * Initialize components here
     */
    protected void initComponents() {
    	// Using BorderLayout.
        setLayout(LayoutFactory.createBorderLayout());
    	// Add northPane for special control, such as TYPE.
    	JPanel northPane = createNorthPane();
    	// The north pane stacks its children vertically, and only the type box is added to it
    	// here.
    	northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
    	// Type.
    	{
    		JPanel typePane = new JPanel();
    		northPane.add(typePane);
            // The title uses Inter.getLocText, which also supplies every caption, button text and
            // tab name in this pane.
            typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
            typePane.setLayout(LayoutFactory.createBorderLayout());
            {
	            // The preview label must exist before the buttons get their listener and default
	            // selection. Selecting a button fires typeItemListener, and that listener sets
	            // this label's icon.
	            previewLabel = new JLabel();
	            previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
	            typePane.add(previewLabel, BorderLayout.CENTER);
	            // Create control
	            JPanel typeControlPane = new JPanel();
	            typePane.add(typeControlPane, BorderLayout.EAST);
	            typeControlPane.setLayout(new GridLayout(2,2));
	            {
	            	high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-High-Low-Close"));
	            	open_high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-Open-High-Low-Close"));
	            	volumn_high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-Volumn-High-Low-Close"));
	            	volumn_open_high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-Volumn-Open-High-Low-Close"));
	            	
	            	// The 2 by 2 grid fills row by row. With this add order, High-Low-Close and
	            	// Volumn-High-Low-Close form the top row and the two Open variants sit under
	            	// them, so both volume variants end up in the right column.
	            	typeControlPane.add(high_low_closeRadioButton);
	            	typeControlPane.add(volumn_high_low_closeRadioButton);
	            	typeControlPane.add(open_high_low_closeRadioButton);
	            	typeControlPane.add(volumn_open_high_low_closeRadioButton);
	            	
	            	// The listener is attached before the default selection below, so that
	            	// selection already triggers a preview repaint.
	            	high_low_closeRadioButton.addItemListener(typeItemListener);
	            	open_high_low_closeRadioButton.addItemListener(typeItemListener);
	            	volumn_high_low_closeRadioButton.addItemListener(typeItemListener);
	            	volumn_open_high_low_closeRadioButton.addItemListener(typeItemListener);
	            	
	            	// The group makes the four choices exclusive. Together with the default
	            	// selection made right after, it keeps one button selected, which update
	            	// relies on to set a sub type.
	            	ButtonGroup buttonGroup = new ButtonGroup();
	            	buttonGroup.add(high_low_closeRadioButton);
	            	buttonGroup.add(open_high_low_closeRadioButton);
	            	buttonGroup.add(volumn_high_low_closeRadioButton);
	            	buttonGroup.add(volumn_open_high_low_closeRadioButton);
	            	// Default
	            	high_low_closeRadioButton.setSelected(true);
	            }
            }
    	}
    	// Add a centerPane
    	JPanel centerPane = createCenterPane();
    	centerPane.setLayout(LayoutFactory.createBorderLayout());
    	// Style Tab Panel
    	JTabbedPane styleTabbedPane = new JTabbedPane();
    	// Five tabs follow in this order: volume, high/low, close, up and down. Each tab holds the
    	// controls that populate and update read and write for that part of the chart.
    	centerPane.add(styleTabbedPane, BorderLayout.CENTER);
    	// Style Tab
    	{
    		// Volumn.
    		{
    			JPanel volumnPane = new JPanel();
    			styleTabbedPane.addTab(Inter.getLocText("ChartF-Volumn"), volumnPane);
    			volumnPane.setLayout(new BoxLayout(volumnPane, BoxLayout.Y_AXIS));
    			{
    				JPanel borderPane = new JPanel();
    				volumnPane.add(borderPane);
    				borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
    				borderPane.setLayout(new GridLayout(1,2));
    				// Color
    				volumnBorderLineColorSelectionPane = new ColorSelectionPane(120);
    				// createCenterFlowPane centers the caption and its control inside one cell of
    				// the two-column grid.
    				borderPane.add(createCenterFlowPane(Inter.getLocText("Color")+":", volumnBorderLineColorSelectionPane));
    				// Line Style
    				volumnBorderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
    				borderPane.add(createCenterFlowPane(Inter.getLocText("Style")+":", volumnBorderLineStyleCombo));
    			}
    			{
    				// The background pane is stacked under the border box. It handles the volume
    				// bar background through its own populate and update methods.
    				volumnBackgroundSelectPane = new BackgroundSelectPane();
    				volumnPane.add(volumnBackgroundSelectPane);
    			}
    		}
    		// High / Low
    		{
    			JPanel highLowPane = new JPanel();
    			styleTabbedPane.addTab(Inter.getLocText("ChartF-High/Low"), highLowPane);
    			highLowPane.setLayout(new BoxLayout(highLowPane, BoxLayout.Y_AXIS));
    			{
    				JPanel highLowPaneLinePane = new JPanel();
    				highLowPane.add(highLowPaneLinePane);
    				highLowPaneLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Line")));
    				highLowPaneLinePane.setLayout(new GridLayout(1,2));
    				// Color
    				highLowLineColorSelectionPane = new ColorSelectionPane(120);
    				highLowPaneLinePane.add(createCenterFlowPane(Inter.getLocText("Color")+":", highLowLineColorSelectionPane));
    				// Line Style
    				highLowLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
    				highLowPaneLinePane.add(createCenterFlowPane(Inter.getLocText("Style")+":", highLowLineStyleCombo));
    			}
    		}
    		// Close
    		{
    			JPanel closePane = new JPanel();
    			styleTabbedPane.addTab(Inter.getLocText("ChartF-Close"), closePane);
    			closePane.setLayout(new BoxLayout(closePane, BoxLayout.Y_AXIS));
    			{
    				JPanel closePaneLinePane = new JPanel();
    				closePane.add(closePaneLinePane);
    				closePaneLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Line")));
    				closePaneLinePane.setLayout(new GridLayout(1,2));
    				// Color
    				closeLineColorSelectionPane = new ColorSelectionPane(120);
    				closePaneLinePane.add(createCenterFlowPane(Inter.getLocText("Color")+":", closeLineColorSelectionPane));
    				// Line Style
    				closeLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
    				closePaneLinePane.add(createCenterFlowPane(Inter.getLocText("Style")+":", closeLineStyleCombo));
    			}
    			{
    				// This box uses a centered flow with a 4 pixel horizontal gap and no vertical
    				// gap instead of a grid. The marker, color and size controls therefore keep
    				// their own widths in one row.
    				JPanel closeMarkerPane = new JPanel();
    				closePane.add(closeMarkerPane);
    				closeMarkerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Marker")));
    				closeMarkerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4,0));
    				// Marker
    				closeMarkerCombo = new MarkerComboBox(ChartCoreConstants.MarkerArray);
    				closeMarkerPane.add(createCenterFlowPane(Inter.getLocText("ChartF-Marker")+":", closeMarkerCombo));
    				// Color
    				closeMarkerColorSelectionPane = new ColorSelectionPane(80);
    				closeMarkerPane.add(createCenterFlowPane(Inter.getLocText("Color")+":", closeMarkerColorSelectionPane));
    				// Size
    				closeMarkerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
    				closeMarkerSizeSlider.setMajorTickSpacing(2);
    				closeMarkerSizeSlider.setPaintTrack(true);
    				closeMarkerSizeSlider.setPaintLabels(true);
    				// This fixes the width at 120 pixels while keeping the slider's own preferred
    				// height.
    				closeMarkerSizeSlider.setPreferredSize(new Dimension(120, closeMarkerSizeSlider.getPreferredSize().height));
    				closeMarkerPane.add(createCenterFlowPane(Inter.getLocText("Size")+":", closeMarkerSizeSlider));
    			}
    		}
    		// Up
    		{
    			JPanel upPane = new JPanel();
    			styleTabbedPane.addTab(Inter.getLocText("ChartF-Up"), upPane);
    			upPane.setLayout(new BoxLayout(upPane, BoxLayout.Y_AXIS));
    			{
    				JPanel upBorderPane = new JPanel();
    				upPane.add(upBorderPane);
    				upBorderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
    				upBorderPane.setLayout(new GridLayout(1,2));
    				// Color
    				upBorderLineColorSelectionPane = new ColorSelectionPane(120);
    				upBorderPane.add(createCenterFlowPane(Inter.getLocText("Color")+":", upBorderLineColorSelectionPane));
    				// Line Style
    				upBorderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
    				upBorderPane.add(createCenterFlowPane(Inter.getLocText("Style")+":", upBorderLineStyleCombo));
    			}
    			{
    				upBackgroundSelectPane = new BackgroundSelectPane();
    				upPane.add(upBackgroundSelectPane);
    			}
    		}
    		// Down
    		{
    			JPanel downPane = new JPanel();
    			styleTabbedPane.addTab(Inter.getLocText("ChartF-Down"), downPane);
    			downPane.setLayout(new BoxLayout(downPane, BoxLayout.Y_AXIS));
    			{
    				JPanel downBorderPane = new JPanel();
    				downPane.add(downBorderPane);
    				downBorderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
    				downBorderPane.setLayout(new GridLayout(1,2));
    				// Color
    				downBorderLineColorSelectionPane = new ColorSelectionPane(120);
    				downBorderPane.add(createCenterFlowPane(Inter.getLocText("Color")+":", downBorderLineColorSelectionPane));
    				// Line Style
    				downBorderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
    				downBorderPane.add(createCenterFlowPane(Inter.getLocText("Style")+":", downBorderLineStyleCombo));
    			}
    			{
    				downBackgroundSelectPane = new BackgroundSelectPane();
    				downPane.add(downBackgroundSelectPane);
    			}
    		}
    	}
    	// Populate default value.
    	populate(new StockChartStyle());
    	// This sets the preview from the final selection. If populate chose the button that was
    	// already selected, no item event fires, so this call makes sure the icon matches.
    	repaintPreviewLabel();
    }
    
    /**
     * 重新绘制预览标签.
     * 
     */
    private void repaintPreviewLabel() {
    	Image image = null;
    	// The buttons are checked in a fixed order and the matching image is loaded. If no button
    	// is selected, or readImage yields null, the label keeps its previous icon.
    	if(high_low_closeRadioButton.isSelected()) image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/stockStyle_HLC.png");
    	else if(open_high_low_closeRadioButton.isSelected()) image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/stockStyle_OHLC.png");
    	else if(volumn_high_low_closeRadioButton.isSelected()) image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/stockStyle_VHLC.png");
    	else if(volumn_open_high_low_closeRadioButton.isSelected()) image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/stockStyle_VOHLC.png");
    	if(image != null) previewLabel.setIcon(new ImageIcon(image));
    }
    
    /**
     * create flow panel.
     * 
     */
    private JPanel createCenterFlowPane(String name, JComponent comp) {
    	JPanel centerFlowPane = new JPanel();
    	centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    	// A null or empty name adds no label, so only the component is centered in the panel.
    	if(name != null && name.length()>0) centerFlowPane.add(new JLabel(name));
    	centerFlowPane.add(comp);
    	return centerFlowPane;
    }

    /**
     * populate.
     * 
     */
    public void populate(StockChartStyle stockStyle) {
        // A null style leaves every control unchanged.
        if(stockStyle == null) return;
        // Sub type: 0 HLC, 1 OHLC, 2 VHLC, 3 VOHLC
        int subStyle = stockStyle.getSubType();
        // A sub type that matches none of the four constants leaves the current radio selection as
        // it is. Changing the selection fires typeItemListener, which updates the preview.
        if(subStyle == StockChartStyle.HIGH_LOW_CLOSE) high_low_closeRadioButton.setSelected(true);
        else if(subStyle == StockChartStyle.OPEN_HIGH_LOW_CLOSE) open_high_low_closeRadioButton.setSelected(true);
        else if(subStyle == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE) volumn_high_low_closeRadioButton.setSelected(true);
        else if(subStyle == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE) volumn_open_high_low_closeRadioButton.setSelected(true);
        // 成交量面板
        volumnBorderLineColorSelectionPane.setColor(stockStyle.getVolumeBarBorderLineColor());
        volumnBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getVolumeBarBorderLineStyle());
        volumnBackgroundSelectPane.populate(stockStyle.getVolumeBarBackground());
        // 高/低面板
        highLowLineColorSelectionPane.setColor(stockStyle.getHighLowLineColor());
        highLowLineStyleCombo.setSelectedLineStyle(stockStyle.getHighLowLineStyle());
        // 闭面板
        closeLineColorSelectionPane.setColor(stockStyle.getCloseLineColor());
        closeLineStyleCombo.setSelectedLineStyle(stockStyle.getCloseLineStyle());
        closeMarkerCombo.setSelectedMarker(stockStyle.getCloseMarker());
        closeMarkerColorSelectionPane.setColor(stockStyle.getCloseMarkerColor());
        closeMarkerSizeSlider.setValue(stockStyle.getCloseMarkerSize());
        // 向上面板
        upBorderLineColorSelectionPane.setColor(stockStyle.getUpBarBorderLineColor());
        upBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getUpBarBorderLineStyle());
        upBackgroundSelectPane.populate(stockStyle.getUpBarBackground());
        // 向下面板
        downBorderLineColorSelectionPane.setColor(stockStyle.getDownBarBorderLineColor());
        downBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getDownBarBorderLineStyle());
        downBackgroundSelectPane.populate(stockStyle.getDownBarBackground());
    }

    /**
     * update chart style.
     * 
     */
    public StockChartStyle update() {
        // A fresh style is built each time instead of changing the one given to populate. Any
        // property without a control here keeps the value set by StockChartStyle's no-argument
        // constructor, as does the sub type if no button were selected.
        StockChartStyle stockStyle = new StockChartStyle();
        // Sub type: 0 HLC, 1 OHLC, 2 VHLC, 3 VOHLC
        if(high_low_closeRadioButton.isSelected()) stockStyle.setSubType(StockChartStyle.HIGH_LOW_CLOSE);
        else if(open_high_low_closeRadioButton.isSelected()) stockStyle.setSubType(StockChartStyle.OPEN_HIGH_LOW_CLOSE);
        else if(volumn_high_low_closeRadioButton.isSelected()) stockStyle.setSubType(StockChartStyle.VOLUMN_HIGH_LOW_CLOSE);
        else if(volumn_open_high_low_closeRadioButton.isSelected()) stockStyle.setSubType(StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE);
        // 成交量面板
        stockStyle.setVolumeBarBorderLineColor(volumnBorderLineColorSelectionPane.getColor());
        stockStyle.setVolumeBarBorderLineStyle(volumnBorderLineStyleCombo.getSelectedLineStyle());
        // Each BackgroundSelectPane builds its background value from its own controls through its
        // update method.
        stockStyle.setVolumeBarBackground(volumnBackgroundSelectPane.update());
        // 高/低面板
        stockStyle.setHighLowLineColor(highLowLineColorSelectionPane.getColor());
        stockStyle.setHighLowLineStyle(highLowLineStyleCombo.getSelectedLineStyle());
        // 闭面板
        stockStyle.setCloseLineColor(closeLineColorSelectionPane.getColor());
        stockStyle.setCloseLineStyle(closeLineStyleCombo.getSelectedLineStyle());
        stockStyle.setCloseMarker(closeMarkerCombo.getSelectedMarkder());
        stockStyle.setCloseMarkerColor(closeMarkerColorSelectionPane.getColor());
        stockStyle.setCloseMarkerSize(closeMarkerSizeSlider.getValue());
        // 向上面板
        stockStyle.setUpBarBorderLineColor(upBorderLineColorSelectionPane.getColor());
        stockStyle.setUpBarBorderLineStyle(upBorderLineStyleCombo.getSelectedLineStyle());
        stockStyle.setUpBarBackground(upBackgroundSelectPane.update());
        // 向下面板
        stockStyle.setDownBarBorderLineColor(downBorderLineColorSelectionPane.getColor());
        stockStyle.setDownBarBorderLineStyle(downBorderLineStyleCombo.getSelectedLineStyle());
        stockStyle.setDownBarBackground(downBackgroundSelectPane.update());
        return stockStyle;
    }

}
