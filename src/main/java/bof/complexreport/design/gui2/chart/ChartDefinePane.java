/*
 * Edits a chart for the report designer. populate clones the given chart into a working copy, the
 * controls edit that copy, and update writes the visible style pane back into it and returns it. A
 * change in the style combo goes through appplyBaseChartPane, which saves the outgoing pane,
 * stores the new style in the descriptor, and builds on first use, caches and shows the matching
 * per-style pane. The data buttons need the working chart to be a ChartPainter; otherwise
 * switchToChartPainter replaces it and carries over the descriptor, title, legend, background and
 * border. populate must run before any button is used, since every listener reads the chart field.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.core.define.FilterDefinition;
import bof.complexreport.data.core.define.ReportDataDefinition;
import bof.complexreport.design.data.ChartPainterDialog;
import bof.complexreport.design.data.ReportDataAreaSelectDialog;
import bof.complexreport.design.gui2.chart.hotHyperlink.HotHyperlinkDialog;
import bof.complexreport.report.hyperlink.Hyperlink;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ChartDefinePane extends JPanel {
    
    /**
     * Working copy being edited, set by populate and replaced by switchToChartPainter, so each
     * listener rereads the field instead of holding on to an earlier chart object.
     */
    private Chart chart;

    private StyleComboBox styleComboBox;
    private JPanel centerPane;
    
    /**
     * Pane now shown in centerPane; null until the first appplyBaseChartPane call, which is why
     * update and switchToChartPainter check it before calling update.
     */
    private BaseChartPane currentBaseChartPane;
    /**
     * One pane per style, created on first use and kept, so switching back to a style reuses its
     * pane instead of building a new one.
     */
    private BarPane barPane;
    private LinePane linePane;
    private AreaPane areaPane;
    private PiePane piePane;
    private XYScatterPane xyScatterPane;
    private RadarPane radarPane;
    private StockPane stockPane;
    
    private TitleLegendOtherPane tlOtherPane;
    /**
     * Holds the Other Styles label and Edit button; checkOtherStylesEnabled turns it on only for
     * bar, line and area styles.
     */
    private JPanel otherStylesPane;
	
	public ChartDefinePane() {
		initComponents();
	}
		
	protected void initComponents () {
		setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
		setLayout(LayoutFactory.createBorderLayout());
        
        JPanel defaultPane = new JPanel();
        add(defaultPane, BorderLayout.CENTER);
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        
        // Three buttons go into this grid; because the row count is nonzero, GridLayout works out
        // the column count from the number of components, giving three equal cells in one row.
        JPanel topPane = new JPanel(new GridLayout(1, 2));
        defaultPane.add(topPane, BorderLayout.NORTH);
        topPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Data")));
        
        JPanel bindPanel = new JPanel(LayoutFactory.createBorderLayout());
        topPane.add(createCenterFlowPane(bindPanel));
        JButton bindDataButton = new JButton(Inter.getLocText("BindD-Bind_Data"));
        bindPanel.add(bindDataButton, BorderLayout.CENTER);
        bindDataButton.addActionListener(binddataActionListener);
        
        JPanel selectPanel = new JPanel(LayoutFactory.createBorderLayout());
        topPane.add(createCenterFlowPane(selectPanel));
        JButton selectDataButton = new JButton(Inter.getLocText("ChartF-Chart_Data_Area"));
        selectPanel.add(selectDataButton, BorderLayout.CENTER);
        selectDataButton.addActionListener(selectDataActionListener);
        
        JPanel hotHyperlinkPanel = new JPanel(LayoutFactory.createBorderLayout());
        topPane.add(createCenterFlowPane(hotHyperlinkPanel));
        JButton hotHyperlink = new JButton(Inter.getLocText("HotHyperlink-Hot_Hyperlink"));
        hotHyperlinkPanel.add(hotHyperlink, BorderLayout.CENTER);
        hotHyperlink.addActionListener(hotHyperlinkActionListener);
        
        JPanel northAllPane = new JPanel();
        defaultPane.add(northAllPane, BorderLayout.CENTER);
        northAllPane.setLayout(LayoutFactory.createBorderLayout());
		northAllPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Style")));
        
        JPanel northPane = new JPanel();
        northAllPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(LayoutFactory.createBorderLayout());
        
        JPanel defaultStylePane = new JPanel();
        northPane.add(defaultStylePane, BorderLayout.WEST);
        defaultStylePane.setLayout(new FlowLayout(FlowLayout.LEFT));
        defaultStylePane.add(new JLabel(Inter.getLocText("ChartF-Default_Style") + ":"));
        styleComboBox = new StyleComboBox();
        defaultStylePane.add(styleComboBox);
        // Fills the combo with the six styles of StyleArray; the stock style is not among them.
        for (int i=0;i<StyleArray.length;i++) {
        	styleComboBox.addItem(StyleArray[i]);
        }
        // The listener is attached only after the items are added, so filling the combo cannot
        // reach appplyBaseChartPane while chart is still null.
        styleComboBox.addItemListener(defaultStyleItemListener);
        
        otherStylesPane = new JPanel();
        northPane.add(otherStylesPane, BorderLayout.EAST);
        otherStylesPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        otherStylesPane.add(new JLabel(Inter.getLocText("ChartF-Other_Styles") + ":"));
        JButton editButton = new JButton(Inter.getLocText("Edit"));
        editButton.setMnemonic('E');
        otherStylesPane.add(editButton);
        
        // Edits the descriptor in a separate dialog and reads its return value once setVisible
        // returns; only on OK is the chart's descriptor replaced with the one the dialog builds,
        // so cancel leaves it unchanged.
        editButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                OtherStylesDialog otherStylesDialog = OtherStylesDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));
                otherStylesDialog.populate(chart.getChartDescriptor());
                otherStylesDialog.setVisible(true);
                
                int returnValue = otherStylesDialog.getReturnValue();
                
                if (returnValue == JOptionPane.OK_OPTION) {
                    ChartDescriptor chartDescriptor = otherStylesDialog.update();
                    chart.setChartDescriptor(chartDescriptor);
                }
               
            }
            
        });
        
        centerPane = new JPanel();
        northAllPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(LayoutFactory.createBorderLayout());
        
        tlOtherPane = new TitleLegendOtherPane();
        defaultPane.add(tlOtherPane, BorderLayout.SOUTH);
        
        // Sets the Edit button's enabled state for the combo's first selection, since the item
        // listener has not fired yet.
        checkOtherStylesEnabled();
    }
    
    /**
     * Wraps a component in a centered FlowLayout panel so it keeps its preferred size instead of
     * stretching to fill its grid cell.
     */
    private JPanel createCenterFlowPane(JComponent comp) {
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        centerFlowPane.add(comp);
        return centerFlowPane;
    }
    
    /**
     * Saves the outgoing pane first so a style switch keeps its edits, then sets the new style on
     * the descriptor before populating the incoming pane so that pane reads it. Choosing line
     * while bar is shown calls barPane.update, sets the line style, creates linePane on first use,
     * populates it from chart and swaps it in. The checks use instanceof, so a subclass of a style
     * gets its parent's pane.
     */
    private void appplyBaseChartPane(ChartStyle chartStyle) {
        
        if (currentBaseChartPane != null) {
            currentBaseChartPane.update();
        }
        
        chart.getChartDescriptor().setChartStyle(chartStyle);
        
        currentBaseChartPane = null;
        if (chartStyle instanceof BarChartStyle) {
            if (barPane == null) barPane = new BarPane();
            currentBaseChartPane = barPane;
        } else if (chartStyle instanceof LineChartStyle) {
            if (linePane == null) linePane = new LinePane();
            currentBaseChartPane = linePane;
        } else if (chartStyle instanceof AreaChartStyle) {
            if (areaPane == null) areaPane = new AreaPane();
            currentBaseChartPane = areaPane;
        } else if (chartStyle instanceof PieChartStyle) {
            if (piePane == null) piePane = new PiePane();
            currentBaseChartPane = piePane;
        } else if (chartStyle instanceof XYScatterChartStyle) {
            if (xyScatterPane == null) xyScatterPane = new XYScatterPane();
            currentBaseChartPane = xyScatterPane;
        } else if (chartStyle instanceof RadarChartStyle) {
            if (radarPane == null) radarPane = new RadarPane();
            currentBaseChartPane = radarPane;
        } else if (chartStyle instanceof StockChartStyle) {
            if (stockPane == null) stockPane = new StockPane();
            currentBaseChartPane = stockPane;
        }
        chart.getChartDescriptor().setChartStyle(chartStyle);
        currentBaseChartPane.populate(this.chart);
        // Only one style pane is shown at a time; removeAll detaches the old one before the new
        // one is added, and revalidate plus repaint make Swing lay out and redraw the swapped
        // content.
        centerPane.removeAll();
        centerPane.add(currentBaseChartPane);
        
        centerPane.revalidate();
        centerPane.repaint();
    }
    
    /**
     * Compares exact classes rather than using instanceof, so a subclass of BarChartStyle,
     * LineChartStyle or AreaChartStyle leaves the Other Styles controls disabled, even though
     * appplyBaseChartPane still gives it its parent's pane.
     */
    private void checkOtherStylesEnabled() {
        ChartStyle chartStyle = styleComboBox.getSelectedStyle();
        if (chartStyle.getClass().equals(BarChartStyle.class) ||
                chartStyle.getClass().equals(LineChartStyle.class)
                || chartStyle.getClass().equals(AreaChartStyle.class)) {
            GUICoreUtils.setEnabled(otherStylesPane, true);
        } else {
            GUICoreUtils.setEnabled(otherStylesPane, false);
        }
    }
    
    /**
     * Replaces the working chart with a new ChartPainter that keeps the current descriptor, title,
     * legend, background and border, and points the style and title panes at it.
     */
    private void switchToChartPainter() {
        // Pending pane edits are written into the old chart first, because the new chart takes
        // over that chart's descriptor object.
        if (currentBaseChartPane != null) {
            currentBaseChartPane.update();
        }
        Chart oldChart = chart;
        chart = new ChartPainter();
        chart.setChartDescriptor(oldChart.getChartDescriptor());
        chart.setTitle(oldChart.getTitle());
        chart.setLegend(oldChart.getLegend());
        chart.setBackground(oldChart.getBackground());
        chart.setBorderStyle(oldChart.getBorderStyle());
        chart.setBorderColor(oldChart.getBorderColor());
        // The style pane and tlOtherPane are populated again because they were last populated from
        // the old chart object.
        if (currentBaseChartPane != null) {
            currentBaseChartPane.populate(chart);
        }
        tlOtherPane.populate(chart);
    }
		
	/**
	 * Works on a clone, so the caller's chart changes only through what update returns; the combo
	 * is set to the chart's style and the matching style pane is built from it.
	 */
	public void populate(Chart chart) {
        
        try {
            this.chart = (Chart)chart.clone();
        } catch (Exception exp) {
            // If cloning throws, editing starts from a new ChartPainter instead of the given
            // chart.
            this.chart = new ChartPainter();
        }
        
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        
        ChartStyle chartStyle = chartDescriptor.getChartStyle();
        styleComboBox.setSelectedStyle(chartStyle);
        
        appplyBaseChartPane(chartStyle);
        
        tlOtherPane.populate(this.chart);
	}
	
	/**
	 * Writes the visible pane's edits into the working chart and returns that same object, not a
	 * copy.
	 */
	public Chart update() {
        if (currentBaseChartPane != null) {
            currentBaseChartPane.update();
        }
		return chart;
	}
    
    /**
     * Checks only ChartPainter charts. With no definition it warns the user and opens the
     * bind-data dialog straight away, then reads the definition again, since the dialog may have
     * installed one, and throws if there is still none.
     */
    public void checkValid() throws Exception {
        if (chart instanceof ChartPainter) {
            FilterDefinition chartDataDefinition = ((ChartPainter)chart).getDefinition();
            if (chartDataDefinition == null) {
                JOptionPane.showMessageDialog(this, "Need to define data for the chart.");
                // Passing null works because this listener never reads its event argument.
                binddataActionListener.actionPerformed(null);
            }
            if (chart instanceof ChartPainter) {
                chartDataDefinition = ((ChartPainter)chart).getDefinition();
            }
            if (chartDataDefinition == null) {
                throw new Exception("Need tod define data for the chart.");
            }
        }
    }
	
	/**
	 * Styles offered in the combo, in display order; the field is static, so every instance of
	 * this pane shares these objects.
	 */
	static ChartStyle[] StyleArray = {new BarChartStyle(), new LineChartStyle(), new AreaChartStyle(), new PieChartStyle(),
                                    new XYScatterChartStyle(), new RadarChartStyle()};

    /**
     * Opens the data binding dialog on a ChartDataDefinition. An existing one is reused; any other
     * kind of definition, or none, is replaced by a new empty one, and the chart is first turned
     * into a ChartPainter if it is not one. The new definition is attached before the dialog
     * opens, so it stays on the chart even on cancel; on OK the dialog writes its edits into that
     * same object.
     */
    ActionListener binddataActionListener = new ActionListener() {
		
        public void actionPerformed(ActionEvent evt) {
			ChartPainterDialog chartPainterDialog = ChartPainterDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));
			
            FilterDefinition definition = null;
			if (chart instanceof ChartPainter) {
				definition = ((ChartPainter)chart).getDefinition();
                if (definition instanceof ChartDataDefinition) {
                    definition = ((ChartPainter)chart).getDefinition();
                } else {
                    definition = null;
                }
			}
			
			if (definition == null) {
				if (!(chart instanceof ChartPainter)) {
					switchToChartPainter();
				}
				definition = new ChartDataDefinition();
				((ChartPainter)chart).setDefinition(definition);
			}
			
			chartPainterDialog.populate(definition);
			chartPainterDialog.setVisible(true);
			int returnValue = chartPainterDialog.getReturnValue();
			
			if (returnValue == JOptionPane.OK_OPTION) {
				if (chart instanceof ChartPainter) {
					chartPainterDialog.update(((ChartPainter)chart).getDefinition());
				}
			}
		}
		
	};
	
	/**
	 * Same pattern for report data areas: a ReportDataDefinition already on a ChartPainter is
	 * reused, anything else is replaced by a new one, and a chart that is not a ChartPainter is
	 * switched first. The definition is attached before the dialog opens and is filled in place
	 * only on OK.
	 */
	ActionListener selectDataActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			ReportDataAreaSelectDialog reportDataAreaSelectDialog = ReportDataAreaSelectDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));
			
			ReportDataDefinition reportDataDefinition = null;
			if (chart instanceof ChartPainter) {
				ChartPainter chartPainter = (ChartPainter)chart;
				if (chartPainter.getDefinition() instanceof ReportDataDefinition) {
                    reportDataDefinition = (ReportDataDefinition)chartPainter.getDefinition();
                } else {
					reportDataDefinition = new ReportDataDefinition();
                }
			} else {
				// After the switch reportDataDefinition is still null, so the check below creates
				// it.
				switchToChartPainter();
			}
            
            if (reportDataDefinition == null) {
                reportDataDefinition = new ReportDataDefinition();
            }
			
			((ChartPainter)chart).setDefinition(reportDataDefinition);
			
			reportDataAreaSelectDialog.populate(reportDataDefinition);
			reportDataAreaSelectDialog.setVisible(true);
			int returnValue = reportDataAreaSelectDialog.getReturnValue();
			
			if (returnValue == JOptionPane.OK_OPTION) {
				reportDataAreaSelectDialog.update(reportDataDefinition);
			}
		}
	};
    
    /**
     * Edits the descriptor's hot hyperlink; the dialog's result is stored only on OK and only when
     * the chart is a ChartPainter, so for other chart types its changes are not kept.
     */
    ActionListener hotHyperlinkActionListener = new ActionListener() {
        
        public void actionPerformed(ActionEvent evt) {
            HotHyperlinkDialog hotHyperlinkDialog = HotHyperlinkDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this), chart);
            Hyperlink hyperlink = chart.getChartDescriptor().getHotHyperlink();
            
            hotHyperlinkDialog.populate(hyperlink);
            hotHyperlinkDialog.setVisible(true);
			int returnValue = hotHyperlinkDialog.getReturnValue();
			
			if (returnValue == JOptionPane.OK_OPTION) {
				if (chart instanceof ChartPainter) {
					hyperlink = hotHyperlinkDialog.update();
                    chart.getChartDescriptor().setHotHyperlink(hyperlink);
				}
			}
        }
        
    };

    /**
     * On each item event the shown style pane is rebuilt for the selected style first, and then
     * the Other Styles controls are enabled or disabled again.
     */
    ItemListener defaultStyleItemListener = new ItemListener() {

        @Override
        public void itemStateChanged(ItemEvent evt) {
            appplyBaseChartPane(styleComboBox.getSelectedStyle());
            checkOtherStylesEnabled();
        }
    };
	
}
