/*
 * Form for one PieChartStyle: a 3D switch with a preview image, toggles for labels and
 * percentages, a percentage format with an edit dialog, and border drawing and colour. populate
 * copies a style's values into the controls and keeps a reference to that style. update writes the
 * controls back into that same object and returns it. The pane starts on a new default
 * PieChartStyle, so update works even if populate is never called.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.design.gui.FormatTextField;
import bof.complexreport.design.gui2.core.FormatDialog;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * @Type PieStylePane
 * @Descrition PieStylePane
 */
public class PieStylePane extends BasePane {
    /**
     * Style object shared with the caller; update changes it in place instead of building a new
     * one.
     */
    private PieChartStyle pieStyle;
    private JLabel previewLabel;
    private JCheckBox is3DCheckBox;
    private JCheckBox isShowLabelsCheckBox;
    private JCheckBox isShowPercentagesCheckBox;
    private FormatTextField percentagesFormatTextField;
    private JCheckBox isDrawBorderCheckBox;
    private ColorSelectionPane borderLineColorSelectionPane;

    /**
     * PieStylePane
     */
    public PieStylePane() {
        initComponents();
    }

    /**
     * initComponents
     */
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        //main
        JPanel northPane = this.createNorthPane();
        // Stacks the type, options and border sections vertically.
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
        //type
        JPanel typePane = new JPanel();
        northPane.add(typePane);
        typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText(
                "Type")));
        // The left half shows the preview image and the right half holds the 3D check box that
        // chooses it.
        typePane.setLayout(new GridLayout(1, 2));
        this.previewLabel = new JLabel();
        this.previewLabel.setHorizontalAlignment(JLabel.CENTER);
        typePane.add(this.previewLabel);
        
        JPanel typeControlPane = new JPanel();
        typePane.add(typeControlPane);
        typeControlPane.setLayout(LayoutFactory.createBorderLayout());
        this.is3DCheckBox = new JCheckBox(Inter.getLocText("3D"));
        typeControlPane.add(this.is3DCheckBox);
        this.is3DCheckBox.addItemListener(this.typeItemListener);

        //optiones
        JPanel optionesPane = new JPanel();
        northPane.add(optionesPane);
        optionesPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText(
                "Options")));
        // Two rows: the label and percentage check boxes side by side, then the format field with
        // its edit button.
        optionesPane.setLayout(new GridLayout(2, 1, 0, 0));
        JPanel showOptionPane = new JPanel();
        optionesPane.add(showOptionPane);
        showOptionPane.setLayout(new GridLayout(1, 2, 0, 0));
        this.isShowLabelsCheckBox = new JCheckBox(Inter.getLocText("ChartF-Show_Labels"));
        showOptionPane.add(this.createCenterFlowPane(null, this.isShowLabelsCheckBox));
        this.isShowPercentagesCheckBox = new JCheckBox(Inter.getLocText("ChartF-Show_Percentages"));
        showOptionPane.add(this.createCenterFlowPane(null, this.isShowPercentagesCheckBox));

        JPanel percentagesFormatPane = new JPanel();
        optionesPane.add(percentagesFormatPane);
        percentagesFormatPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        percentagesFormatPane.add(new JLabel(Inter.getLocText("Format") + ":"));
        this.percentagesFormatTextField = new FormatTextField(16);
        percentagesFormatPane.add(this.percentagesFormatTextField);
        JButton editButton = new JButton(Inter.getLocText("Edit"));
        editButton.setMnemonic('E');
        percentagesFormatPane.add(editButton);
        // Makes the button 2 pixels taller than the format field so the two line up in the row.
        editButton.setPreferredSize(new Dimension(editButton.getPreferredSize().width, this.percentagesFormatTextField
                .getPreferredSize().height + 2));
        editButton.addActionListener(new ActionListener() {
            /**
             * @param evt
             */
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Opens the format dialog over this pane's window, seeded with the current format;
                // the return value is read after setVisible returns, and only OK_OPTION copies the
                // dialog's format into the field, so cancelling leaves it unchanged.
                FormatDialog formatDialog = FormatDialog.showWindow(SwingUtilities.getWindowAncestor(PieStylePane.this));
                formatDialog.populate(PieStylePane.this.percentagesFormatTextField.getFormat());
                formatDialog.setVisible(true);
                int returnValue = formatDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    PieStylePane.this.percentagesFormatTextField.setFormat(formatDialog.update());
                }
            }
        });

        // border
        JPanel borderPane = new JPanel();
        northPane.add(borderPane);
        borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText(
                "Border")));
        borderPane.setLayout(new GridLayout(1, 2));
        this.isDrawBorderCheckBox = new JCheckBox(Inter.getLocText("ChartF-Draw_Border"));
        borderPane.add(this.createCenterFlowPane(null, this.isDrawBorderCheckBox));
        this.borderLineColorSelectionPane = new ColorSelectionPane(120);
        // These defaults are overwritten just below, when populate loads the values of a new
        // PieChartStyle.
        this.borderLineColorSelectionPane.setColor(Color.black);
        JPanel borderLineColorFlowPane = this.createCenterFlowPane(Inter.getLocText("Color") + ":",
                this.borderLineColorSelectionPane);
        borderPane.add(borderLineColorFlowPane);

        this.isDrawBorderCheckBox.setSelected(true);

        this.populate(new PieChartStyle());
        // Called directly because setSelected fires the item listener only when the 3D state
        // changes, so an unchanged box would leave the label without an icon.
        this.repaintPreviewLabel();
    }

   
    /**
     * Puts a component in a centred flow panel, adding a label before it only when the text is
     * non-null and non-empty.
     */
    private JPanel createCenterFlowPane(String str, JComponent component) {
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        if (str != null && str.length() > 0) {
            centerFlowPane.add(new JLabel(str));
        }
        centerFlowPane.add(component);
        return centerFlowPane;
    }


    ItemListener typeItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            PieStylePane.this.repaintPreviewLabel();
        }
    };

    private void repaintPreviewLabel() {
        Image image;
        // Chooses between the two bundled preview images based on the 3D state.
        if (this.is3DCheckBox.isSelected()) {
            image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/pieStyle_3_N.png");
        } else {
            image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/pieStyle_N.png");
        }
        this.previewLabel.setIcon(new ImageIcon(image));
    }

    /**
     * populate
     * @param pieStyle
     */
    public void populate(PieChartStyle pieStyle) {
        // Keeps the given style for update, which writes into this same object.
        this.pieStyle = pieStyle;
        this.is3DCheckBox.setSelected(this.pieStyle.is3D());
        this.isShowLabelsCheckBox.setSelected(this.pieStyle.isShowLabels());
        this.isShowPercentagesCheckBox.setSelected(this.pieStyle.isShowPercentages());
        this.percentagesFormatTextField.setFormat(this.pieStyle.getPercentagesFormat());
        this.isDrawBorderCheckBox.setSelected(this.pieStyle.isDrawBorder());
        this.borderLineColorSelectionPane.setColor(this.pieStyle.getBorderLineColor());
    }

    /**
     * update
     */
    public PieChartStyle update() {
        // Copies every control back onto the style held since populate or initComponents, and
        // returns that same instance.
        this.pieStyle.set3D(this.is3DCheckBox.isSelected());
        this.pieStyle.setShowLabels(this.isShowLabelsCheckBox.isSelected());
        this.pieStyle.setShowPercentages(this.isShowPercentagesCheckBox.isSelected());
        this.pieStyle.setPercentagesFormat(this.percentagesFormatTextField.getFormat());
        this.pieStyle.setDrawBorder(this.isDrawBorderCheckBox.isSelected());
        this.pieStyle.setBorderLineColor(this.borderLineColorSelectionPane.getColor());
        return this.pieStyle;
    }
}
