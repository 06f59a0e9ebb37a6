/*
 * Edits a chart's border colour and line style, its background, and two per-index tables in its
 * ChartDescriptor: fill colours and line markers. populate copies the chart's values into the
 * widgets and into two local hashtables, and update writes them back, so update needs a chart set
 * by an earlier populate. For each table, an index combo box picks the slot and its listener loads
 * that slot's value into the editor beside it. The editor's listener then stores edits under the
 * selected index, and the renderers read the same hashtables to show each slot in the list.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.core.ChartCoreConstants;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.style.marker.Marker;
import bof.complexreport.design.gui.MarkerComboBox;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * @Type OthersPane
 * @Descrition Border, background and descriptor settings of a chart
 */
public class OthersPane extends BasePane {
    /**
     * Chart set by populate and written by update; it stays null until populate runs.
     */
    private Chart chart;
    private ColorSelectionPane borderLineColorSelectionPane;
    private LineComboBox borderLineStyleCombo;
    private BackgroundSelectPane backgroundPane;
    /**
     * Working copy of the descriptor's fill colours, keyed by Integer index; an absent key means
     * no fill colour is stored for that index.
     */
    private Hashtable chartFillHash = new Hashtable();
    private IntComboBox fillIndexComboBox;
    private ColorSelectionPane fillColorSelectionPane;
    /**
     * Working copy of the descriptor's line markers, keyed by Integer index and kept the same way
     * as chartFillHash.
     */
    private Hashtable lineMarkerHash = new Hashtable();
    private IntComboBox lineMarkerIndexComboBox;
    private MarkerComboBox linMarkerComboBox;

    /**
     * Java runs the field initializers below, including the listeners and renderers, before this
     * constructor body, so they are non-null when initComponents registers them.
     */
    public OthersPane() {
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        // Builds three stacked sections: border settings to the north, background in the center,
        // and the fill and marker descriptor row to the south.
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.setLayout(LayoutFactory.createBorderLayout());
        //main
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());

        //borderPane
        JPanel borderPane = new JPanel();
        defaultPane.add(borderPane, BorderLayout.NORTH);
        borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText(
                "Border")));
        borderPane.setLayout(new GridLayout(1, 2));
        //border color
        this.borderLineColorSelectionPane = new ColorSelectionPane(120);
        borderPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", this.borderLineColorSelectionPane));
        //border style
        this.borderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
        borderPane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", this.borderLineStyleCombo));

        //background
        this.backgroundPane = new BackgroundSelectPane();
        defaultPane.add(this.backgroundPane, BorderLayout.CENTER);

        //descriptor 
        JPanel desciptorPane = new JPanel();
        defaultPane.add(desciptorPane, BorderLayout.SOUTH);
        desciptorPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText(
                "ChartF-Descriptor")));
        desciptorPane.setLayout(new GridLayout(1, 2));
        //Fill
        JPanel filledPane = new JPanel();
        desciptorPane.add(filledPane);
        filledPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        filledPane.add(new JLabel(Inter.getLocText("ChartF-Fill") + ":"));
        this.fillIndexComboBox = new IntComboBox();
        // Offers indexes 0 to 35 only; entries for other indexes are still copied in by populate
        // and written out by update, but they cannot be selected here.
        for (int i = 0; i < 36; i++) {
            this.fillIndexComboBox.addItem(new Integer(i));
        }
        filledPane.add(this.fillIndexComboBox);
        this.fillIndexComboBox.setRenderer(this.intFillCellRenderer);
        this.fillIndexComboBox.addItemListener(this.fillIndexItemListener);
        this.fillColorSelectionPane = new ColorSelectionPane(80);
        filledPane.add(this.fillColorSelectionPane);
        // Allowing null lets the user clear a slot; the change listener turns a null colour into
        // removal of that index from chartFillHash.
        this.fillColorSelectionPane.setCanBeNull(true);
        this.fillColorSelectionPane.addColorChangeListener(this.fillColorChangeListener);

        //Line marker
        JPanel markerPane = new JPanel();
        desciptorPane.add(markerPane);
        markerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        markerPane.add(new JLabel(Inter.getLocText("ChartFF-Line_Marker") + ":"));
        this.lineMarkerIndexComboBox = new IntComboBox();
        for (int i = 0; i < 36; i++) {
            this.lineMarkerIndexComboBox.addItem(new Integer(i));
        }
        markerPane.add(this.lineMarkerIndexComboBox);
        this.lineMarkerIndexComboBox.addItemListener(this.markerIndexItemListener);
        this.lineMarkerIndexComboBox.setRenderer(this.intMarkerCellRenderer);

        this.linMarkerComboBox = new MarkerComboBox(ChartCoreConstants.LINE_MARKER_ARRAY2);
        markerPane.add(this.linMarkerComboBox);
        this.linMarkerComboBox.addItemListener(this.lineMarkerItemListener);
    }

    private JPanel createCenterFlowPane(String str, JComponent component) {
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        // A null or empty label adds no JLabel, leaving only the component centred in the row.
        if (str != null && str.length() > 0) {
            centerFlowPane.add(new JLabel(str));
        }
        centerFlowPane.add(component);
        return centerFlowPane;
    }

    /*
    Fill
     */
    ItemListener fillIndexItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            applyFillIndexValue();
        }
    };

    /**
     * applyFillIndexValue
     */
    private void applyFillIndexValue() {
        // Looks up the colour stored for the selected index, or null when none is stored, and
        // shows it; with {3: red}, selecting 3 shows red and selecting 4 shows an empty colour.
        int fillIndex = this.fillIndexComboBox.getSelectedInt();
        Color fillColor = (Color) this.chartFillHash.get(new Integer(fillIndex));
        this.fillColorSelectionPane.setColor(fillColor);
    }

    ChangeListener fillColorChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            // Stores the edited colour under whichever index is selected now, so an edit belongs
            // to the visible slot; a null colour removes the key instead of being stored, since
            // Hashtable rejects null values.
            int fillIndex = OthersPane.this.fillIndexComboBox.getSelectedInt();
            Color returnColor = OthersPane.this.fillColorSelectionPane.getColor();
            if (returnColor == null) {
                OthersPane.this.chartFillHash.remove(new Integer(fillIndex));
            } else {
                OthersPane.this.chartFillHash.put(new Integer(fillIndex), returnColor);
            }
        }
    };

    DefaultListCellRenderer intFillCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call sets the default text, colours and selection highlight; Integer
            // cells then get their own text and possibly their own background.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Integer) {
                // Two trailing spaces pad the number; if the index has a stored colour, the cell
                // background shows it, so index 3 with red gets a red cell; otherwise the
                // superclass background stays.
                this.setText(value + "  ");
                Color selectedColor = (Color) OthersPane.this.chartFillHash.get(value);
                if (selectedColor != null) {
                    this.setBackground(selectedColor);
                }
            }
            return this;
        }

    };

    /*
    Line marker
     */
    ItemListener markerIndexItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            applyLineMarkerValue();
        }
    };

    /**
     * applyLineMarkerValue
     */
    private void applyLineMarkerValue() {
        // Same lookup as for fills: an index with no stored marker yields null, which is passed to
        // setSelectedMarker.
        int markerIndex = this.lineMarkerIndexComboBox.getSelectedInt();
        Marker lineMarker = (Marker) this.lineMarkerHash.get(new Integer(markerIndex));
        this.linMarkerComboBox.setSelectedMarker(lineMarker);
    }

    ItemListener lineMarkerItemListener = new ItemListener(){
          public void itemStateChanged(ItemEvent evt) {
             // Stores the marker chosen in linMarkerComboBox under the selected index, or removes
             // the index when no marker is selected.
             int markerIndex=OthersPane.this.lineMarkerIndexComboBox.getSelectedInt();
             Marker returnMarker=OthersPane.this.linMarkerComboBox.getSelectedMarkder();
             if(returnMarker==null){
                 OthersPane.this.lineMarkerHash.remove(new Integer(markerIndex));
             }else{
                 OthersPane.this.lineMarkerHash.put(new Integer(markerIndex),returnMarker);
             }
          }
    };
    

    DefaultListCellRenderer intMarkerCellRenderer = new DefaultListCellRenderer() {
        // Marker of the last Integer cell configured; Swing configures this one shared renderer
        // component for a cell and then paints it, so paint reads the value just set.
        private Marker marker = null;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Integer) {
                this.setText(value + "  ");
                this.marker = (Marker) OthersPane.this.lineMarkerHash.get(value);
            }
            return this;
        }

        public void paint(Graphics g) {
            super.paint(g);
            if (this.marker != null) {
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.black);
                Dimension d = this.getSize();
                // Draws the marker in black at x = width - 8 and y = height / 2 with size 5.0,
                // which is 92 and 10 in a 100 by 20 cell.
                this.marker.paint(g2d, d.width - 8, d.height / 2, 5.0);
            }
        }

    };


  

   

    /**
     * @param c
     */
    public void populate(Chart c) {
        this.chart = c;

        this.borderLineColorSelectionPane.setColor(this.chart.getBorderColor());
        this.borderLineStyleCombo.setSelectedLineStyle(this.chart.getBorderStyle());

        this.backgroundPane.populate(this.chart.getBackground());

        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();

        // Clears before copying so that entries from a previously populated chart do not carry
        // over; after the copy, edits touch only the hashtables until update.
        this.chartFillHash.clear();
        Map oldChartFillMap = ChartUtil.getChartFillMap(chartDescriptor);
        for (Iterator it = oldChartFillMap.keySet().iterator(); it.hasNext();) {
            Integer fillColorIndex = (Integer) it.next();
            this.chartFillHash.put(fillColorIndex, oldChartFillMap.get(fillColorIndex));
        }
        this.lineMarkerHash.clear();
        Map oldLineMarkerMap = ChartUtil.getLineMarkerMap(chartDescriptor);
        for (Iterator it = oldLineMarkerMap.keySet().iterator(); it.hasNext();) {
            Integer markerLineIndex = (Integer) it.next();
            this.lineMarkerHash.put(markerLineIndex, oldLineMarkerMap.get(markerLineIndex));
        }
        // Resets both index combos to slot 0 and then applies the values directly, because
        // re-selecting an index that is already selected may fire no item event and would leave
        // stale editor values.
        this.fillIndexComboBox.setSelectedInt(0);
        this.lineMarkerIndexComboBox.setSelectedInt(0);
        this.applyFillIndexValue();
        this.applyLineMarkerValue();
    }

    public void update() {
        this.chart.setBorderColor(this.borderLineColorSelectionPane.getColor());
        this.chart.setBorderStyle(this.borderLineStyleCombo.getSelectedLineStyle());

        this.chart.setBackground(this.backgroundPane.update());

        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();

        // Clears the map returned by ChartUtil.getChartFillMap and then stores each hashtable
        // entry through setChartFill, so indexes removed in the pane are not written back.
        ChartUtil.getChartFillMap(chartDescriptor).clear();
        for (Enumeration en = this.chartFillHash.keys(); en.hasMoreElements();) {
            Integer fillIndex = (Integer) en.nextElement();
            chartDescriptor.setChartFill(fillIndex, (Color) this.chartFillHash.get(fillIndex));
        }

        // Same rebuild for line markers, through setLineMarker.
        ChartUtil.getLineMarkerMap(chartDescriptor).clear();
        for (Enumeration en = this.lineMarkerHash.keys(); en.hasMoreElements();) {
            Integer markerIndex = (Integer) en.nextElement();
            chartDescriptor.setLineMarker(markerIndex, (Marker) this.lineMarkerHash.get(markerIndex));
        }
    }

}
