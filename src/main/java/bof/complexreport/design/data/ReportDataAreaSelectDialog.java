/*
 * Builds a modal, two-tab dialog for editing a report data definition. One tab holds the overall
 * data range and whether series run along rows or columns. The other holds the category,
 * series-name and series-value range strings. A caller gets the dialog from showWindow, calls
 * populate to copy a ReportDataDefinition into both tabs, and later calls update to write the
 * trimmed values back into a definition object. Each inner panel builds its widgets in its own
 * constructor and keeps them in fields, which populate and update then read.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.core.define.ReportDataDefinition;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the tabbed pane and one instance of each inner panel; populate and update reach the
 * widgets only through these two panel fields.
 */
public class ReportDataAreaSelectDialog extends BaseDialog{
    private JTabbedPane wizardTabbedPane;
    private ReportDataRangeDefinePanel reportDataRangeDefinePanel;
    private ReportDataDetailsDefinePanel reportDataDetailsDefinePanel;

    /**
     * Picks the constructor by the owner's type. Any Window that is not a Dialog is cast to Frame,
     * so the owner must be one of the two. The method returns the constructed dialog, and nothing
     * shown here makes it visible.
     */
    public static ReportDataAreaSelectDialog showWindow(Window window){
        if(window instanceof Dialog){
            return new ReportDataAreaSelectDialog((Dialog)window);
        } else {
            return new ReportDataAreaSelectDialog((Frame)window);
        }
    }

    private ReportDataAreaSelectDialog(Frame parent) {
        super(parent);
        initComponents();
    }
    private ReportDataAreaSelectDialog(Dialog parent){
        super(parent);
        initComponents();
    }

    /**
     * 绘制界面
     */
    protected void initComponents() {
        super.initComponents();
        // The cast relies on the content pane being a JPanel, which holds for the default Swing
        // content pane.
        final JPanel contentPanel = (JPanel) getContentPane();
        contentPanel.setLayout(new BorderLayout(0, 4));

        wizardTabbedPane = new JTabbedPane();
        contentPanel.add(wizardTabbedPane, BorderLayout.CENTER);

        // Both panels must be created here, because populate and update call into them without
        // null checks.
        reportDataRangeDefinePanel = new ReportDataRangeDefinePanel();
        reportDataDetailsDefinePanel = new ReportDataDetailsDefinePanel();
        wizardTabbedPane.add(Inter.getLocText("ChartF-Data_Range"), reportDataRangeDefinePanel);
        wizardTabbedPane.add(Inter.getLocText("ChartF-Series"),reportDataDetailsDefinePanel);

        // The listener body is empty, so switching tabs does nothing; each panel keeps its own
        // widget state on its own.
        wizardTabbedPane.addChangeListener(new ChangeListener() {
            /**
             * Invoked when the target of the listener has changed its state.
             * @param changeEvent a ChangeEvent object
             */
            @Override
            public void stateChanged(ChangeEvent changeEvent) {

            }
        });
        contentPanel.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("ChartF-Data_Range"));
        setSize(500,300);
        setModal(true);
        // Runs after setSize, so the final 500 by 300 size is in place when the dialog is centred
        // against its owner.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 用数据定义填充数据区域和系列设置面板
     * @param reportDataDefinition reportDataDefinition
     */
    public void populate(ReportDataDefinition reportDataDefinition){
        // Both panels read from the same definition object: the range tab takes the data area and
        // series position, and the details tab takes the three range strings.
        reportDataRangeDefinePanel.populate(reportDataDefinition);
        reportDataDetailsDefinePanel.populate(reportDataDefinition);
    }

    /**
     * Writes into the caller's object rather than returning a new one. The two panels set
     * different properties, so the order of the two calls does not change the result.
     */
    public void update(ReportDataDefinition reportDataDefinition){
        reportDataRangeDefinePanel.update(reportDataDefinition);
        reportDataDetailsDefinePanel.update(reportDataDefinition);
    }

    private class ReportDataRangeDefinePanel extends JPanel{
        private JTextField dataRangeTextField;
        private JRadioButton seriesInRowRB;
        private JRadioButton seriesInColumnRB;

        /**
         * 绘制界面
         */
        private void initComponents(){
            this.setLayout(LayoutFactory.createBorderLayout());
            JPanel dataRangePropertyPanel = new JPanel();
            this.add(dataRangePropertyPanel,BorderLayout.NORTH);
            // The SpringLayout grid is filled row by row from the order of the add calls below:
            // label, field, label, radio panel.
            dataRangePropertyPanel.setLayout(new SpringLayout());
            dataRangePropertyPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ChartF-Data_Range_SetUp")));

            dataRangePropertyPanel.add(new JLabel(Inter.getLocText("ChartF-Data_Range") + ":"));
            dataRangeTextField = new JTextField(30);
            dataRangePropertyPanel.add(createLeftPane(dataRangeTextField));

            dataRangePropertyPanel.add(new JLabel(Inter.getLocText("ChartF-Series_In") + ":"));

            JPanel seriesPosPanel = new JPanel();
            seriesPosPanel.setLayout(new FlowLayout());
            seriesInRowRB = new JRadioButton(Inter.getLocText("Rows"));
            seriesInColumnRB = new JRadioButton(Inter.getLocText("Columns"));
            seriesPosPanel.add(seriesInRowRB);
            seriesPosPanel.add(seriesInColumnRB);
            ButtonGroup rbBG = new ButtonGroup();
            rbBG.add(seriesInRowRB);
            rbBG.add(seriesInColumnRB);
            // Column is preselected, so update writes SERIES_IN_COLUMN if populate never runs.
            seriesInColumnRB.setSelected(true);

            dataRangePropertyPanel.add(createLeftPane(seriesPosPanel));

            // Declares a 2 by 2 grid, which matches the four children added above; adding or
            // removing a child means changing the row or column count here.
            DesignUtils.makeCompactGrid(dataRangePropertyPanel, 2, 2, 6, 6, 2, 2);
        }

        /**
         * Wrapping a component in a left-aligned FlowLayout with no gaps lets it keep its
         * preferred width instead of stretching to the grid cell.
         */
        private JPanel createLeftPane(JComponent comp){
            return createLeftPane(comp, null);
        }

        /**
         * The second component is optional; with null, the wrapper holds just the first. Both
         * calls in this panel pass null.
         */
        private JPanel createLeftPane(JComponent comp, JComponent comp2){
            JPanel leftPane = new JPanel();
            leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            leftPane.add(comp);
            if(comp2 != null){
                leftPane.add(comp2);
            }
            return leftPane;
        }

        /**
         * 填充数据区域和系列所在位置(0为列，其他为行)
         * @param reportDataDefinition reportDataDefinition
         */
        public void populate(ReportDataDefinition reportDataDefinition){
            // A null data area leaves the text field as it was instead of clearing it, so any
            // earlier text stays.
            if(reportDataDefinition.getDataArea() != null){
                dataRangeTextField.setText(reportDataDefinition.getDataArea().trim());
            }
            // Any position value other than SERIES_IN_COLUMN selects the row button, so an
            // unexpected value ends up as rows.
            if(reportDataDefinition.getSeriesPos() == ReportDataDefinition.SERIES_IN_COLUMN){
                seriesInColumnRB.setSelected(true);
            } else {
                seriesInRowRB.setSelected(true);
            }
        }

        /**
         * 将数据区域和系列所在位置写回数据定义
         * @param reportDataDefinition reportDataDefinition
         */
        public void update(ReportDataDefinition reportDataDefinition){
            if(dataRangeTextField.getText() != null){
                // The area is stored trimmed, so " A1:C3 " is saved as "A1:C3", and a blank field
                // is saved as an empty string.
                reportDataDefinition.setDataArea(dataRangeTextField.getText().trim());
            }
            // The button group plus the preselected column button keep exactly one button
            // selected, so exactly one of the two constants is written.
            if(seriesInColumnRB.isSelected()){
                reportDataDefinition.setSeriesPos(ReportDataDefinition.SERIES_IN_COLUMN);
            } else {
                reportDataDefinition.setSeriesPos(ReportDataDefinition.SERIES_IN_ROW);
            }
        }

        public ReportDataRangeDefinePanel(){
            this.initComponents();
        }
    }

    /**
     * Second tab: three range fields, each laid out on a row with its label and a fixed example
     * label.
     */
    private class ReportDataDetailsDefinePanel extends JPanel{
        private JTextField categoryNameTextField;
        private JTextField seriesNameTextField;
        private JTextField seriesValueTextField;

        /**
         * 绘制界面
         */
        private void initComponents(){
            this.setLayout(LayoutFactory.createBorderLayout());
            this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ChartF-Data_Range_Detail_SetUp")));
            JPanel contentPanel = new JPanel();
            this.add(contentPanel, BorderLayout.NORTH);
            contentPanel.setLayout(new SpringLayout());
            contentPanel.add(new JLabel(Inter.getLocText(Inter.getLocText("ChartF-Category_Axis_Range") + ":")));
            categoryNameTextField = new JTextField(30);
            contentPanel.add(createLeftPane(categoryNameTextField));
            // Each row adds three children (label, field wrapper, example), which the 3 by 3 grid
            // at the end depends on.
            contentPanel.add(new JLabel(Inter.getLocText("Example") + "：A2:A3"));

            contentPanel.add(new JLabel(Inter.getLocText("系列名称区域:")));
            seriesNameTextField = new JTextField(30);
            contentPanel.add(createLeftPane(seriesNameTextField));
            contentPanel.add(new JLabel(Inter.getLocText("Example") + "：B1:C1"));

            contentPanel.add(new JLabel(Inter.getLocText("系列值区域:")));
            seriesValueTextField = new JTextField(30);
            contentPanel.add(createLeftPane(seriesValueTextField));
            contentPanel.add(new JLabel(Inter.getLocText("Example") + "：B2:C3"));

            // A 3 by 3 grid for the nine children added above, in row-major order.
            DesignUtils.makeCompactGrid(contentPanel, 3, 3, 6, 6, 2, 2);
        }

        private JPanel createLeftPane(JComponent comp){
            return createLeftPane(comp, null);
        }

        private JPanel createLeftPane(JComponent comp, JComponent comp2){
            JPanel leftPane = new JPanel();
            leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            leftPane.add(comp);
            if(comp2 != null){
                leftPane.add(comp2);
            }
            return leftPane;
        }

        /**
         * 填充分类、系列名称和系列值区域
         * @param reportDataDefinition reportDataDefinition
         */
        public void populate(ReportDataDefinition reportDataDefinition){
            // Each of the three strings is checked separately; a null one leaves its field
            // unchanged.
            if(reportDataDefinition.getCategoryNameString() != null){
                categoryNameTextField.setText(reportDataDefinition.getCategoryNameString().trim());
            }
            if(reportDataDefinition.getSeriesNameString() != null ){
                seriesNameTextField.setText(reportDataDefinition.getSeriesNameString().trim());
            }
            if(reportDataDefinition.getSeriesValueString() != null){
                seriesValueTextField.setText(reportDataDefinition.getSeriesValueString().trim());
            }
        }

        /**
         * 将分类、系列名称和系列值区域写回数据定义
         * @param reportDataDefinition reportDataDefinition
         */
        public void update(ReportDataDefinition reportDataDefinition){
            // Every field is written back trimmed, so a field that is empty or only spaces becomes
            // an empty string in the definition, not null.
            if(categoryNameTextField.getText() != null){
                reportDataDefinition.setCategoryNameString(categoryNameTextField.getText().trim());
            }
            if(seriesNameTextField.getText() != null){
                reportDataDefinition.setSeriesNameString(seriesNameTextField.getText().trim());
            }
            if(seriesValueTextField.getText() !=null){
                reportDataDefinition.setSeriesValueString(seriesValueTextField.getText().trim());
            }
        }

        public ReportDataDetailsDefinePanel(){
            this.initComponents();
        }
    }
}
