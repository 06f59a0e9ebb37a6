/*
 * Builds a modal Swing dialog that edits a report's page layout on two tabs and validates the
 * values before they are written back. The expected call order is populate, then checkValid, then
 * update. populate copies ReportSettings into PagePane and the report into OtherPane, stores the
 * report, and for a WorkBook adds a scope pane. checkValid compares margins, header, footer and
 * repeated rows and columns against the paper size and the drawable area in pixels. update copies
 * the controls into the selected sheet or every sheet, depending on the scope pane. Paper sizes
 * are shown in millimetres under Locale.CHINA and in inches otherwise, and are exchanged with
 * ReportSettings in inches.
 */
package bof.complexreport.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.cell.core.WorkBookScopePane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.dialog.core.UnitFieldPane;
import bof.complexreport.report.Margin;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Owns the two tab panes and the report last given to populate. populate must run before update
 * for the workbook scope choice to have any effect, because the scope pane is only created there.
 */
public class PageSetupDialog extends BaseDialog {
    private PagePane pagePane;

    private OtherPane otherPane;

    private JPanel controlButtonPane;

    /**
     * Created only when populate receives a WorkBook. update checks it for null and otherwise
     * falls back to the report's own settings.
     */
    private WorkBookScopePane workBookScopePane;

    /**
     * Last non-null report passed to populate. checkValid measures repeated rows and columns
     * against it and skips that check while it is still null.
     */
    private Report report;

    /**
     * Tab for page order, centring on the page, first page number, repeated header rows, repeated
     * left columns, repeated footer rows and row-height shrinking. The repeat spinners show
     * one-based numbers while the WorkSheet keeps zero-based indexes, so populate adds one and
     * update subtracts one.
     */
    class OtherPane extends JPanel {
        private JRadioButton topBottomRadioButton;

        private JRadioButton leftRightRadioButton;

        private JCheckBox horizonalCenterCheckBox;

        private JCheckBox verticalCenterCheckBox;

        private JSpinner firstPageNumberSpinner;

        /**
         * Disabled together with the column and footer panes when there is no WorkSheet to edit,
         * so its spinners keep their previous values.
         */
        private JPanel workSheetRepeatPane;

        /**
         * Each repeat spinner has a minimum of 0. A stored index of -1 therefore displays as 0 and
         * is written back as -1 unchanged.
         */
        private JSpinner startRepeatRowSpinner;
        private JSpinner endRepeatRowSpinner;
        private JSpinner startRepeatColumnSpinner;
        private JSpinner endRepeatColumnSpinner;

        private JPanel workSheetRepeatColumnPane;

        private JPanel workSheetRepeatFooterPane;

        private JSpinner startRepeatFooterRowSpinner;
        private JSpinner endRepeatFooterRowSpinner;

        private JCheckBox isShrinkToFitCheckBox;

        /**
         * Modal editor wrapping a BackgroundPane. populate and update just forward to that pane,
         * so a caller loads a Background, shows the dialog, then reads the result with update.
         */
        class BackgroundDialog extends BaseDialog {
            private BackgroundPane backgroundPane = null;

            @Override
			protected void initComponents() {
                // Base setup runs first so the content pane exists before the background pane and
                // the control buttons are placed in its centre and south.
                super.initComponents();

                JPanel defaultPane = (JPanel) getContentPane();
                backgroundPane = new BackgroundPane();
                defaultPane.add(backgroundPane, "Center");
                defaultPane.add(createControlButtonPane(), "South");

                this.setTitle(Inter.getLocText("Background"));

                this.setModal(true);
                this.setSize(480, 420);
                GUIUtils.centerWindow(this);
            }

            public void populate(Background background) {
                backgroundPane.populate(background);
            }

            public Background update() {
                return backgroundPane.update();
            }

			public void dialogExit() {
                this.setVisible(false);
                dispose();
            }

            /**
             * Both constructors call initComponents after super, so backgroundPane is only
             * non-null once construction has finished.
             */
            public BackgroundDialog(Frame frame) {
                super(frame);
                initComponents();
            }

            public BackgroundDialog(Dialog dialog) {
                super(dialog);
                initComponents();
            }

        }

        /**
         * Puts the icon label and the radio button side by side, centred in one flow row. PagePane
         * has an identical helper for its orientation buttons.
         */
        private JPanel createIconRadioPane(Icon icon, JRadioButton radioButton) {
            // 放置图标Label和JRadioButton的面板
            JPanel iconRadioPane = new JPanel();
            iconRadioPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            iconRadioPane.add(new JLabel(icon));
            iconRadioPane.add(radioButton);
            return iconRadioPane;
        }

        /**
         * A page order of 1 selects left-to-right; any other stored value shows as top-to-bottom,
         * and update writes back only 1 or 0.
         */
        public void populate(Report report) {
            ReportSettings reportSettings = report.getReportSettings();
            if (reportSettings.getPageOrder() == 1) {
                this.leftRightRadioButton.setSelected(true);
            } else {
                this.topBottomRadioButton.setSelected(true);
            }
            this.horizonalCenterCheckBox.setSelected(reportSettings
                    .isHorizontalCenterOnPage());
            this.verticalCenterCheckBox.setSelected(reportSettings
                    .isVerticalCenterOnPage());
            this.firstPageNumberSpinner.setValue(new Integer(reportSettings
                    .getFirstPageNumber()));

            /**
             * 只有工作表(或选中工作表的工作薄)才能设置重复行/列, 否则禁用这些面板
             */
            if (!(report instanceof WorkSheet)
                    && (!(report instanceof WorkBook)
                    || !(((WorkBook) report).getSelectedReport() instanceof WorkSheet))) {
                // Reached when the report is neither a WorkSheet nor a WorkBook whose selected
                // report is a WorkSheet. The three repeat panes are disabled and their spinners
                // are not reset.
                GUICoreUtils.setEnabled(this.workSheetRepeatPane, false);
                GUICoreUtils.setEnabled(this.workSheetRepeatFooterPane,
                        false);
                GUICoreUtils.setEnabled(this.workSheetRepeatColumnPane,
                        false);
            } else {
                // The enclosing condition guarantees that one of the two casts below applies, so
                // workSheet is never null when its getters are called.
                WorkSheet workSheet = null;
                if (report instanceof WorkSheet) {
                    workSheet = (WorkSheet) report;
                } else if (report instanceof WorkBook) {
                    if (((WorkBook) report).getSelectedReport() instanceof WorkSheet) {
                        workSheet = (WorkSheet) ((WorkBook) report)
                                .getSelectedReport();
                    }
                }
                /**
                 * 重复行的范围
                 */
                GUICoreUtils.setEnabled(this.workSheetRepeatPane, true);
                // Stored indexes are zero-based. For example, a stored start row of 0 displays as
                // 1 and a stored end row of 2 displays as 3.
                this.startRepeatRowSpinner.setValue(new Integer(
                        workSheet.getStartRepeatRow() + 1));
                this.endRepeatRowSpinner
                        .setValue(new Integer(workSheet.getEndRepeatRow() + 1));

                /**
                 * 重复列的范围
                 */
                GUICoreUtils.setEnabled(this.workSheetRepeatColumnPane, true);
                this.startRepeatColumnSpinner.setValue(new Integer(workSheet
                        .getStartRepeatColumn() + 1));
                this.endRepeatColumnSpinner
                        .setValue(new Integer(workSheet.getEndRepeatColumn() + 1));

                /**
                 * 重复表尾行
                 */
                GUICoreUtils.setEnabled(this.workSheetRepeatFooterPane, true);
                // Footer rows follow the same plus-one rule as header rows and columns.
                this.startRepeatFooterRowSpinner.setValue(new Integer(workSheet
                        .getStartRepeatFooterRow() + 1));
                this.endRepeatFooterRowSpinner.setValue(new Integer(workSheet
                        .getEndRepeatFooterRow() + 1));
            }

            // Read from ReportSettings for any report type, unlike the repeat ranges, which need a
            // WorkSheet.
            this.isShrinkToFitCheckBox.setSelected(reportSettings
                    .isShrinkRowHeightToFitContent());
        }

        /**
         * Writes every control into the report's settings in place. Repeat ranges are written only
         * when the report itself is a WorkSheet. For a WorkBook, the outer update calls this once
         * for each target sheet, so the sheets are reached that way.
         */
        public void update(Report report) {
            ReportSettings reportSettings = report.getReportSettings();

            // Mirrors populate: a selected left-to-right button stores 1 and anything else stores
            // 0.
            if (this.leftRightRadioButton.isSelected())
                reportSettings.setPageOrder(1);
            else
                reportSettings.setPageOrder(0);

            reportSettings.setHorizontalCenterOnPage(this.horizonalCenterCheckBox
                    .isSelected());
            reportSettings.setVerticalCenterOnPage(this.verticalCenterCheckBox
                    .isSelected());
            reportSettings
                    .setFirstPageNumber(((Integer) this.firstPageNumberSpinner
                            .getValue()).intValue());

            // Values are written even if the user never touched them, converting one-based numbers
            // back to zero-based ones. A displayed 3 stores 2 and a displayed 0 stores -1.
            if (report instanceof WorkSheet) {
                WorkSheet workSheet = (WorkSheet) report;
                /**
                 * 重复行
                 */
                workSheet.setStartRepeatRow(((Integer) this.startRepeatRowSpinner
                        .getValue()).intValue() - 1);
                workSheet.setEndRepeatRow(((Integer) this.endRepeatRowSpinner
                        .getValue()).intValue() - 1);

                /**
                 * 重复列
                 */
                workSheet
                        .setStartRepeatColumn(((Integer) this.startRepeatColumnSpinner
                                .getValue()).intValue() - 1);
                workSheet
                        .setEndRepeatColumn(((Integer) this.endRepeatColumnSpinner
                                .getValue()).intValue() - 1);

                workSheet
                        .setStartRepeatFooterRow(((Integer) this.startRepeatFooterRowSpinner
                                .getValue()).intValue() - 1);
                workSheet
                        .setEndRepeatFooterRow(((Integer) this.endRepeatFooterRowSpinner
                                .getValue()).intValue() - 1);
            }

            // Written last but independent of the steps before it; the order inside this method
            // carries no dependency.
            reportSettings.setShrinkRowHeightToFitContent(this.isShrinkToFitCheckBox
                    .isSelected());
        }

        /**
         * The content is a vertical stack placed at the north of a border layout, so each group
         * keeps its preferred height instead of stretching to fill the tab.
         */
        public OtherPane() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel defaultPane = new JPanel();
            this.add(defaultPane, "North");
            defaultPane.setLayout(new BoxLayout(defaultPane, BoxLayout.Y_AXIS));

            // 页面顺序面板.
            JPanel pageOrderPane = new JPanel();
            defaultPane.add(pageOrderPane);

            pageOrderPane.setBorder(BorderFactory.createTitledBorder(Inter
                    .getLocText("PageSetup-Page_Order"))); // "页面顺序"
            pageOrderPane.setLayout(new GridLayout(1, 2));

            // 从上到下.
            Icon topBottomIcon = BaseUtils
                    .readIcon("/bof/complexreport/dialog/images/pagesetup/down.png");
            this.topBottomRadioButton = new JRadioButton(Inter
                    .getLocText("PageSetup-Top_to_bottom")); // "从上到下"
            pageOrderPane.add(createIconRadioPane(topBottomIcon,
                    this.topBottomRadioButton));
            this.topBottomRadioButton.setMnemonic('B');

            // 从左到右.
            Icon leftRightIcon = BaseUtils
                    .readIcon("/bof/complexreport/dialog/images/pagesetup/over.png");
            this.leftRightRadioButton = new JRadioButton(Inter
                    .getLocText("PageSetup-Left_to_right")); // "从左到右"
            pageOrderPane.add(createIconRadioPane(leftRightIcon,
                    this.leftRightRadioButton));
            this.leftRightRadioButton.setMnemonic('R');

            // Grouping makes the two orders exclusive. Top-to-bottom is selected by default until
            // populate overwrites it.
            ButtonGroup pageOrderButtonGroup = new ButtonGroup();
            pageOrderButtonGroup.add(this.topBottomRadioButton);
            pageOrderButtonGroup.add(this.leftRightRadioButton);
            this.topBottomRadioButton.setSelected(true);

            // 打印居中面板.
            JPanel centerOnPagePane = new JPanel();
            defaultPane.add(centerOnPagePane);
            centerOnPagePane.setBorder(BorderFactory.createTitledBorder(Inter
                    .getLocText("PageSetup-Placement_Center_on_Page"))); // "页面自动居中"
            centerOnPagePane.setLayout(new GridLayout(1, 2));

            this.horizonalCenterCheckBox = new JCheckBox(Inter
                    .getLocText("PageSetup-Horizontally")); // "水平方向"
            this.horizonalCenterCheckBox.setMnemonic('H');
            this.verticalCenterCheckBox = new JCheckBox(Inter
                    .getLocText("PageSetup-Vertically")); // "垂直方向"
            this.verticalCenterCheckBox.setMnemonic('V');
            centerOnPagePane.add(GUICoreUtils.createFlowPane(
                    this.horizonalCenterCheckBox, FlowLayout.CENTER));
            centerOnPagePane.add(GUICoreUtils.createFlowPane(
                    this.verticalCenterCheckBox, FlowLayout.CENTER));

            // 首页序号.
            JPanel firstPaneNumberPane = new JPanel();
            defaultPane.add(firstPaneNumberPane);
            firstPaneNumberPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
            firstPaneNumberPane.add(new JLabel(Inter
                    .getLocText("PageSetup-First_Page_Number")
                    + ": ")); // "首页序号:"
            // First page numbers start at 1 and step by 1. Setting two columns only narrows the
            // field's preferred width; it does not limit the value.
            firstPageNumberSpinner = new JSpinner(new SpinnerNumberModel(1, 1,
                    Integer.MAX_VALUE, 1));
            JFormattedTextField textField = ((JSpinner.DefaultEditor) firstPageNumberSpinner
                    .getEditor()).getTextField();
            textField.setColumns(2);
            firstPaneNumberPane.add(firstPageNumberSpinner);
            
            defaultPane.add(Box.createVerticalStrut(4));

            /**
             * 重复行
             */
            this.workSheetRepeatPane = new JPanel();
            defaultPane.add(this.workSheetRepeatPane);
            this.workSheetRepeatPane.setBorder(BorderFactory
                    .createTitledBorder("重复的表头")); // 重复的表头
            this.workSheetRepeatPane.setLayout(new GridLayout(1, 4));

            this.startRepeatRowSpinner = new JSpinner(new SpinnerNumberModel(0,
                    0, Integer.MAX_VALUE, 1));
            JFormattedTextField startRepeatRowTextField = ((JSpinner.DefaultEditor) startRepeatRowSpinner
                    .getEditor()).getTextField();
            startRepeatRowTextField.setColumns(2);
            this.workSheetRepeatPane.add(GUICoreUtils.createFlowPane(
                    new JLabel("行数: "), FlowLayout.RIGHT));
            // The end spinner's text field is made read-only, so the value changes only through
            // the arrow buttons. The two blank panels below fill the remaining cells of the
            // one-by-four grid.
            this.endRepeatRowSpinner = new JSpinner(new SpinnerNumberModel(0, 0,
                    Integer.MAX_VALUE, 1));
            this.workSheetRepeatPane.add(GUICoreUtils.createFlowPane(
                    this.endRepeatRowSpinner, FlowLayout.LEFT));
            ((JSpinner.DefaultEditor) endRepeatRowSpinner.getEditor())
                    .getTextField().setEditable(false);

            // Filler cells keep the label and spinner in the left half of the four-column row.
            this.workSheetRepeatPane.add(new JPanel());
            this.workSheetRepeatPane.add(new JPanel());

            JFormattedTextField endRepeatRowTextField = ((JSpinner.DefaultEditor) endRepeatRowSpinner
                    .getEditor()).getTextField();
            endRepeatRowTextField.setColumns(2);

            /**
             * 重复列
             */
            this.workSheetRepeatColumnPane = new JPanel();
            defaultPane.add(this.workSheetRepeatColumnPane);
            this.workSheetRepeatColumnPane.setBorder(BorderFactory
                    .createTitledBorder(Inter
                            .getLocText("PageSetup-RepeatedColumn_Title"))); // "重复的列(左)"
            this.workSheetRepeatColumnPane.setLayout(new GridLayout(1, 4));

            startRepeatColumnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
            JFormattedTextField startRepeatColumnTextField = ((JSpinner.DefaultEditor) startRepeatColumnSpinner
                    .getEditor()).getTextField();
            startRepeatColumnTextField.setColumns(2);
            this.workSheetRepeatColumnPane.add(GUICoreUtils.createFlowPane(
                    new JLabel("列数: "), FlowLayout.RIGHT));
            // Same arrangement as the repeated rows: a label, a read-only end spinner, then two
            // filler panels.
            this.endRepeatColumnSpinner = new JSpinner(new SpinnerNumberModel(
                    0, 0, Integer.MAX_VALUE, 1));
            this.workSheetRepeatColumnPane.add(GUICoreUtils.createFlowPane(
                    this.endRepeatColumnSpinner, FlowLayout.LEFT));
            ((JSpinner.DefaultEditor) endRepeatColumnSpinner.getEditor()).getTextField().setEditable(false);

            this.workSheetRepeatColumnPane.add(new JPanel());
            this.workSheetRepeatColumnPane.add(new JPanel());

            JFormattedTextField endRepeatColumnTextField = ((JSpinner.DefaultEditor) endRepeatColumnSpinner
                    .getEditor()).getTextField();
            endRepeatColumnTextField.setColumns(2);

            /**
             * 重复行尾
             */
            this.workSheetRepeatFooterPane = new JPanel();
            defaultPane.add(this.workSheetRepeatFooterPane);
            this.workSheetRepeatFooterPane.setBorder(BorderFactory
                    .createTitledBorder(Inter
                            .getLocText("PageSetup-RepeatedFooter_Title"))); // "重复的行尾(底)"
            this.workSheetRepeatFooterPane.setLayout(new GridLayout(1, 4));
            // The footer pane shows both start and end spinners, each editable, laid out as label,
            // spinner, label, spinner across the four grid cells.
            this.workSheetRepeatFooterPane.add(GUICoreUtils.createFlowPane(
                    new JLabel(Inter.getLocText("PageSetup-Start_Row") + ": "),
                    FlowLayout.RIGHT)); // "开始行数"
            this.startRepeatFooterRowSpinner = new JSpinner(
                    new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
            this.workSheetRepeatFooterPane.add(GUICoreUtils.createFlowPane(
                    this.startRepeatFooterRowSpinner, FlowLayout.LEFT));
            JFormattedTextField startRepeatFooterRowTextField = ((JSpinner.DefaultEditor) startRepeatFooterRowSpinner
                    .getEditor()).getTextField();
            startRepeatFooterRowTextField.setColumns(2);

            this.workSheetRepeatFooterPane.add(GUICoreUtils.createFlowPane(
                    new JLabel(Inter.getLocText("PageSetup-End_Row") + ": "),
                    FlowLayout.RIGHT)); // "结束行数"
            this.endRepeatFooterRowSpinner = new JSpinner(
                    new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
            this.workSheetRepeatFooterPane.add(GUICoreUtils.createFlowPane(
                    this.endRepeatFooterRowSpinner, FlowLayout.LEFT));
            JFormattedTextField endRepeatFooterRowTextField = ((JSpinner.DefaultEditor) endRepeatFooterRowSpinner
                    .getEditor()).getTextField();
            endRepeatFooterRowTextField.setColumns(2);

            // A single-cell grid with a small top gap holds the shrink-to-fit checkbox on its own
            // row.
            JPanel printOptionPane = new JPanel();
            defaultPane.add(printOptionPane);
            printOptionPane
                    .setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
            printOptionPane.setLayout(new GridLayout(1, 1, 0, 0));

            this.isShrinkToFitCheckBox = new JCheckBox(Inter
                    .getLocText("PageSetup-Shrink_row_height_to_fit_content")); // "自动调整行高"

            printOptionPane.add(GUICoreUtils.createFlowPane(
                    this.isShrinkToFitCheckBox, FlowLayout.LEFT));
            this.isShrinkToFitCheckBox.setMnemonic('S');
        }

    }

    /**
     * Tab for orientation, paper size, margins, header and footer heights, resolution and the
     * paging flag. The paper width and height spinners hold millimetres when the context locale
     * equals Locale.CHINA and inches otherwise. Margins and header and footer heights are
     * exchanged with the UnitFieldPanes in inches.
     */
    class PagePane extends JPanel {
        private JRadioButton portraitRadioButton; // 纵向布局

        private JRadioButton landscapeRadioButton; // 横向布局

        private JRadioButton predefinedRadioButton; // 预定义 按钮

        private JRadioButton customRadioButton; // 自定义 按钮

        /**
         * Items are the PaperSize objects from the second slot of each PaperSizeNameSizeArray row,
         * added in array order, so a combo index equals the matching array index.
         */
        private JComboBox predefinedComboBox; // 预定义 组合框

        private JSpinner paperWidthSpinner; // 纸张宽度

        private JSpinner paperHeightSpinner; // 纸张高度

        private UnitFieldPane marginTopUnitFieldPane; // 上
        private UnitFieldPane marginLeftUnitFieldPane; // 左
        private UnitFieldPane marginBottomUnitFieldPane; // 下
        private UnitFieldPane marginRightUnitFieldPane; // 右

        private UnitFieldPane headerUnitFieldPane; // 页眉(上)
        private UnitFieldPane footerUnitFieldPane; // 页脚(下)

        private JSpinner resolutionSpinner; // 分辨率
        
        /**
         * Renders a PaperSize as its name from the first slot of the matching array row, followed
         * by its dimensions in the locale's unit.
         */
        private DefaultListCellRenderer paperSizeCellRenderere;
        /**
         * Copies the chosen predefined size into the width and height spinners, then marks the
         * predefined button.
         */
        private ItemListener paperSizeItemListener;
        /**
         * Reacts to edits in either paper text field by selecting the custom button once both
         * sizes are positive.
         */
        DocumentListener customTextListener;
        private JCheckBox showPageCheckBox;
        
        /**
         * Any orientation other than LANDSCAPE is shown as portrait. A missing paper size is shown
         * as A4.
         */
        public void populate(ReportSettings reportSettings) {
            if (reportSettings.getOrientation() == ReportConstants.LANDSCAPE) {
                this.landscapeRadioButton.setSelected(true);
            } else {
                this.portraitRadioButton.setSelected(true);
            }
            PaperSize paperSize = reportSettings.getPaperSize();
            if (paperSize == null) {
                paperSize = PaperSize.PAPERSIZE_A4;
            }
            boolean isPredefined = false;
            // Linear search for an entry equal to the paper size. When the index actually changes,
            // setSelectedIndex fires the item listener, which rewrites the spinners, and their
            // document events may select the custom button. The predefined button is therefore
            // selected after that. Example: a size equal to row 3 selects combo index 3.
            for (int i = 0; i < BaseCoreConstants.PaperSizeNameSizeArray.length; i++) {
                Object[] tmpPaperSizeNameArray = BaseCoreConstants.PaperSizeNameSizeArray[i];

                if (ComparatorUtils.equals(paperSize,
                        tmpPaperSizeNameArray[1])) {
                    predefinedComboBox.setSelectedIndex(i);
                    predefinedRadioButton.setSelected(true);
                    isPredefined = true;
                    break;
                }
            }
            // No entry matched, so the size is treated as custom. The spinners receive it in
            // millimetres under the Chinese locale and in inches otherwise. For example, a width
            // of 8.5 inches shows as about 215.9 under the Chinese locale.
            if (!isPredefined) {
                this.customRadioButton.setSelected(true);
                // 判断系统的语言是否是中文.
                FRContext frContext = FRContext.getFRContext();
                Locale locale = frContext.getLocale();
                if (ComparatorUtils.equals(Locale.CHINA, locale)) {
                    this.paperWidthSpinner.setValue(new Double(BaseCoreUtils
                            .convertInchesToMillimeters(paperSize.getWidth())));
                    this.paperHeightSpinner.setValue(new Double(BaseCoreUtils
                            .convertInchesToMillimeters(paperSize.getHeight())));
                } else {
                    this.paperWidthSpinner.setValue(new Double(paperSize
                            .getWidth()));
                    this.paperHeightSpinner.setValue(new Double(paperSize
                            .getHeight()));
                }
            }
            // The margin and header and footer values are handed to the panes as inches, the same
            // unit that update and checkValid read back.
            Margin margin = reportSettings.getMargin();
            this.marginTopUnitFieldPane.setInchesValue(margin.getTop());
            this.marginLeftUnitFieldPane.setInchesValue(margin.getLeft());
            this.marginBottomUnitFieldPane.setInchesValue(margin.getBottom());
            this.marginRightUnitFieldPane.setInchesValue(margin.getRight());
            this.headerUnitFieldPane
                    .setInchesValue(reportSettings.getHeaderHeight()); // 页眉初始化
            this.footerUnitFieldPane
                    .setInchesValue(reportSettings.getFooterHeight()); // 页脚初始化

            // Resolution is copied as an Integer. update reads it back through Number.intValue.
            this.resolutionSpinner
                    .setValue(new Integer(reportSettings.getResolution()));
            
           // Sets the paging checkbox from the stored flag.
           this.showPageCheckBox.setSelected(reportSettings.isShowPage());
        }

        /**
         * Writes the controls into the given settings object. The outer update may call it once
         * per sheet, so every sheet in that case receives the same control values.
         */
        public void update(ReportSettings reportSettings) {
            if (this.landscapeRadioButton.isSelected()) {
                reportSettings.setOrientation(ReportConstants.LANDSCAPE);
            } else {
                reportSettings.setOrientation(ReportConstants.PORTRAIT);
            }
            // A predefined size is cloned from the combo item, so the settings hold their own
            // PaperSize rather than the array entry shown in the combo. If neither paper radio
            // button is selected, the paper size is left as it was.
            if (predefinedRadioButton.isSelected()) {
                try {
                    reportSettings
                            .setPaperSize((PaperSize) ((PaperSize) predefinedComboBox
                                    .getSelectedItem()).clone());
                } catch (CloneNotSupportedException clone) {

                }
            } else if (customRadioButton.isSelected()) {
                // 判断系统的语言是否是中文.
                FRContext frContext = FRContext.getFRContext();
                Locale locale = frContext.getLocale();
                // Under the Chinese locale the spinners hold millimetres and are converted back to
                // inches. Elsewhere they already hold inches and are used directly.
                if (ComparatorUtils.equals(Locale.CHINA, locale)) {
                    reportSettings.setPaperSize(new PaperSize(BaseCoreUtils
                            .convertMillimetersToInches(((Number) this.paperWidthSpinner
                                    .getValue()).doubleValue()), BaseCoreUtils
                            .convertMillimetersToInches(((Number) this.paperHeightSpinner
                                    .getValue()).doubleValue())));
                } else {
                    reportSettings
                            .setPaperSize(new PaperSize(
                                    ((Number) paperWidthSpinner.getValue())
                                            .doubleValue(),
                                    ((Number) paperHeightSpinner.getValue())
                                            .doubleValue()));
                }
            }

            // The Margin object returned by the settings is changed in place rather than replaced.
            Margin margin = reportSettings.getMargin();
            margin.setTop(marginTopUnitFieldPane.getInchesValue());
            margin.setLeft(marginLeftUnitFieldPane.getInchesValue());
            margin.setBottom(marginBottomUnitFieldPane.getInchesValue());
            margin.setRight(marginRightUnitFieldPane.getInchesValue());
            reportSettings
                    .setHeaderHeight(this.headerUnitFieldPane.getInchesValue()); // 页眉保存
            reportSettings
                    .setFooterHeight(this.footerUnitFieldPane.getInchesValue()); // 页脚保存

            // The spinner value is read as Number and truncated to int. checkValid is where
            // non-positive values are refused.
            reportSettings.setResolution(((Number) this.resolutionSpinner
                    .getValue()).intValue());
            
            reportSettings.setShowPage(this.showPageCheckBox.isSelected());
        }

        private JPanel createIconRadioPane(Icon icon, JRadioButton radioButton) {
            // 放置图标Label和JRadioButton的面板
            JPanel iconRadioPane = new JPanel();
            iconRadioPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            iconRadioPane.add(new JLabel(icon));
            iconRadioPane.add(radioButton);
            return iconRadioPane;
        }

        /**
         * Creates the three listeners first, then the controls, then wires the listeners and fills
         * the combo. That order means the first addItem already runs the item listener and seeds
         * the spinners.
         */
        public PagePane() {
            this.paperSizeCellRenderere = new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list,
                        Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index,
                            isSelected, cellHasFocus);

                    // A value that is not a PaperSize, or equals no array entry, keeps the default
                    // text set by the super call.
                    if (value instanceof PaperSize) {
                        PaperSize paperSize = (PaperSize) value;
                        for (int i = 0; i < BaseCoreConstants.PaperSizeNameSizeArray.length; i++) {
                            Object[] tmpPaperSizeNameArray = BaseCoreConstants.PaperSizeNameSizeArray[i];

                            if (ComparatorUtils.equals(paperSize,
                                    tmpPaperSizeNameArray[1])) {
                                // Produces text of the form name [W x H unit]. Under the Chinese
                                // locale the sides are converted to millimetres and formatted by
                                // Utils.doubleToString. Otherwise the raw inch doubles are
                                // appended.
                                StringBuffer sbuf = new StringBuffer(
                                        tmpPaperSizeNameArray[0].toString());
                                sbuf.append(" [");
                                // 判断系统的语言是否是中文.
                                FRContext frContext = FRContext.getFRContext();
                                Locale locale = frContext.getLocale();
                                if (ComparatorUtils.equals(Locale.CHINA,
                                        locale)) {
                                    sbuf.append(Utils.doubleToString(BaseCoreUtils
                                            .convertInchesToMillimeters(paperSize
                                                    .getWidth())));
                                    sbuf.append("x");
                                    sbuf.append(Utils.doubleToString(BaseCoreUtils
                                            .convertInchesToMillimeters(paperSize
                                                    .getHeight())));
                                    sbuf.append(" ");
                                    sbuf.append(Inter
                                            .getLocText("PageSetup-mm"));
                                } else {
                                    sbuf.append(paperSize.getWidth());
                                    sbuf.append("x");
                                    sbuf.append(paperSize.getHeight());
                                    sbuf.append(" ");
                                    sbuf.append(Inter
                                            .getLocText("PageSetup-inches"));
                                }
                                sbuf.append("]");
                                this.setText(sbuf.toString());
                                return this;
                            }
                        }
                        return this;
                    } else {
                        return this;
                    }
                }

            };
            // Runs for both the deselect and the select event of a change. Each run reads the
            // current selection, so the spinners end at the newly chosen size. Setting the
            // spinners triggers customTextListener, so the predefined button is selected last to
            // override it.
            this.paperSizeItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    PaperSize paperSize = (PaperSize) predefinedComboBox
                            .getSelectedItem();
                    // 判断系统的语言是否是中文.
                    FRContext frContext = FRContext.getFRContext();
                    Locale locale = frContext.getLocale();
                    if (ComparatorUtils.equals(Locale.CHINA, locale)) {
                        paperWidthSpinner
                                .setValue(new Double(BaseCoreUtils
                                        .convertInchesToMillimeters(paperSize
                                                .getWidth())));
                        paperHeightSpinner
                                .setValue(new Double(BaseCoreUtils
                                        .convertInchesToMillimeters(paperSize
                                                .getHeight())));
                    } else {
                        paperWidthSpinner
                                .setValue(new Double(paperSize.getWidth()));
                        paperHeightSpinner
                                .setValue(new Double(paperSize.getHeight()));
                    }
                    predefinedRadioButton.setSelected(true);

                }
            };

            this.customTextListener = new DocumentListener() {
                @Override
				public void insertUpdate(DocumentEvent e) {
                    fireTextEvent();
                }

                @Override
				public void removeUpdate(DocumentEvent e) {
                    fireTextEvent();
                }

                @Override
				public void changedUpdate(DocumentEvent e) {
                    fireTextEvent();
                }

                // Both sizes must be positive. With a zero side the call passes false, which in a
                // ButtonGroup leaves the current selection unchanged instead of clearing it.
                private void fireTextEvent() {
                    customRadioButton
                            .setSelected(((Number) paperWidthSpinner.getValue())
                                    .doubleValue() > 0
                                    && ((Number) paperHeightSpinner.getValue())
                                            .doubleValue() > 0);
                }
            };

            // Same layout as OtherPane: a vertical stack of groups pinned to the top of the tab.
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel defaultPane = new JPanel();
            this.add(defaultPane, "North");
            defaultPane.setLayout(new BoxLayout(defaultPane, BoxLayout.Y_AXIS));

            // 面向面板.
            JPanel orientationPane = new JPanel();
            defaultPane.add(orientationPane);

            orientationPane.setBorder(BorderFactory.createTitledBorder(Inter
                    .getLocText("PageSetup-Orientation"))); // "页面方向"
            orientationPane.setLayout(new GridLayout(1, 2));

            // 纵向.
            Icon local = BaseUtils
                    .readIcon("/bof/complexreport/dialog/images/pagesetup/portrait.png");
            this.portraitRadioButton = new JRadioButton(Inter
                    .getLocText("PageSetup-Portrait")); // "纵向"
            this.portraitRadioButton.setMnemonic('t');
            orientationPane.add(createIconRadioPane(local,
                    this.portraitRadioButton));

            // 横向.
            local = BaseUtils
                    .readIcon("/bof/complexreport/dialog/images/pagesetup/landScape.png");
            this.landscapeRadioButton = new JRadioButton(Inter
                    .getLocText("PageSetup-Landscape")); // "横向"
            this.landscapeRadioButton.setMnemonic('L');
            orientationPane.add(createIconRadioPane(local,
                    this.landscapeRadioButton));

            // Portrait is the default until populate applies the stored orientation.
            ButtonGroup layoutButtonGroup = new ButtonGroup();
            layoutButtonGroup.add(this.portraitRadioButton);
            layoutButtonGroup.add(this.landscapeRadioButton);
            this.portraitRadioButton.setSelected(true);

            // 纸张尺寸面板.
            JPanel paperSizePane = new JPanel();
            defaultPane.add(paperSizePane);

            paperSizePane.setBorder(BorderFactory.createTitledBorder(Inter
                    .getLocText("PageSetup-Paper_Size"))); // "页面尺寸"
            paperSizePane.setLayout(new BoxLayout(paperSizePane, BoxLayout.X_AXIS));

            // 预定义单选按钮.
            this.predefinedRadioButton = new JRadioButton(Inter
                    .getLocText("PageSetup-Predefined")
                    + ":"); // "预定义"
            this.predefinedRadioButton.setMnemonic('P');
            // 自定义单选按钮.
            this.customRadioButton = new JRadioButton(Inter
                    .getLocText("Custom")
                    + ":"); // "自定义"
            this.customRadioButton.setMnemonic('C');

            // 初始化控件.
            this.predefinedComboBox = new JComboBox();
            // Paper spinners start at 0.0 with a step of 1.0. The lower bound of 0.0 blocks
            // negative sizes, and the upper bound is effectively unlimited.
            this.paperWidthSpinner = new JSpinner(new SpinnerNumberModel(0.0,
                    0.0, Double.MAX_VALUE, 1.0));
            ((JSpinner.DefaultEditor) paperWidthSpinner.getEditor()).getTextField().setColumns(7);
            this.paperHeightSpinner = new JSpinner(new SpinnerNumberModel(0.0,
                    0.0, Double.MAX_VALUE, 1.0));
            ((JSpinner.DefaultEditor) paperHeightSpinner.getEditor()).getTextField().setColumns(7);

            // 删除光标前不符合数字格式的字符
            spinnerListener = new KeyAdapter(){
				// After each key release, if the text fails regExp, characters to the left of the
				// caret are removed one by one, moving backwards, until the text matches or the
				// start is reached. For example, 12a with the caret at 3 loses the a and becomes
				// 12, and a12 with the caret at 1 becomes 12. The text is set back even when
				// nothing changed.
				public void keyReleased(KeyEvent e) {
					JFormattedTextField txt = (JFormattedTextField)e.getSource();
					String text = txt.getText();
					if(text!=null && !StringUtil.isNullOrEmpty(text)){
						if(!text.matches(regExp)){
							int pos = txt.getCaretPosition();
							int i = pos;
							while(i>0&&!text.matches(regExp)){
								text = text.substring(0, i-1)+text.substring(i);
								i--;
							}
						}
					}
					txt.setText(text);
				}
	            
            };
            
            // The same listener instance serves both paper fields, because it takes the field from
            // the event source.
            JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) paperWidthSpinner.getEditor();
            editor.getTextField().addKeyListener(spinnerListener);
            editor = (JSpinner.DefaultEditor) paperHeightSpinner.getEditor();
            editor.getTextField().addKeyListener(spinnerListener);
            
            JLabel unitLabel = new JLabel();

            // 判断系统的语言是否是中文.
            FRContext frContext = FRContext.getFRContext();
            Locale locale = frContext.getLocale();
            // The unit label uses the same locale test as the spinner conversions, so it names the
            // unit the spinners actually hold.
            if (ComparatorUtils.equals(Locale.CHINA, locale)) {
                unitLabel.setText(Inter.getLocText("PageSetup-mm")); // "mm"
            } else {
                unitLabel.setText(Inter.getLocText("PageSetup-inches")); // "inches"
            }
            // The label's height is taken from the spinner so the unit text lines up vertically
            // with the spinners in the flow row.
            Dimension unitDimension = new Dimension(unitLabel
                    .getPreferredSize().width, paperHeightSpinner
                    .getPreferredSize().height);
            unitLabel.setMinimumSize(unitDimension);
            unitLabel.setMinimumSize(unitDimension);
            unitLabel.setSize(unitDimension);
            unitLabel.setPreferredSize(unitDimension);

            // 注册监听器
            this.predefinedComboBox.setRenderer(paperSizeCellRenderere);
            this.predefinedComboBox.addItemListener(this.paperSizeItemListener);
            ((JSpinner.DefaultEditor) paperWidthSpinner.getEditor()).getTextField().getDocument().addDocumentListener(
                    this.customTextListener);
            ((JSpinner.DefaultEditor) paperHeightSpinner.getEditor()).getTextField().getDocument().addDocumentListener(
                    this.customTextListener);

            // Adding the first item to the empty combo selects it, which fires
            // paperSizeItemListener. The spinners get that size and the predefined button ends up
            // selected.
            for (int i = 0; i < BaseCoreConstants.PaperSizeNameSizeArray.length; i++) {
                Object[] tmpPaperSizeNameArray = BaseCoreConstants.PaperSizeNameSizeArray[i];
                this.predefinedComboBox.addItem(tmpPaperSizeNameArray[1]);
            }

            // 添加控件.
            paperSizePane.add(Box.createHorizontalStrut(8));
            JPanel radioButtonPane = new JPanel();
            paperSizePane.add(radioButtonPane);
            radioButtonPane.setLayout(new GridLayout(2, 1));
            radioButtonPane.add(this.predefinedRadioButton);
            radioButtonPane.add(this.customRadioButton);
            // Grouping the buttons means only one paper mode is selected at a time, and
            // setSelected(false) cannot clear it.
            ButtonGroup paperSizeRadioButtonGroup = new ButtonGroup();
            paperSizeRadioButtonGroup.add(this.predefinedRadioButton);
            paperSizeRadioButtonGroup.add(this.customRadioButton);

            // 纸张尺寸组合框
            JPanel paperSizeRightPane = new JPanel();
            paperSizePane.add(paperSizeRightPane);
            paperSizeRightPane.setLayout(new GridLayout(2, 1));

            JPanel flowPredefinedComboPane = new JPanel();
            paperSizeRightPane.add(flowPredefinedComboPane);
            flowPredefinedComboPane.setLayout(new FlowLayout(FlowLayout.LEFT,
                    4, 2));
            flowPredefinedComboPane.add(this.predefinedComboBox);

            // 自定义, 纸张尺寸.
            JPanel sizeValuePane = new JPanel();
            sizeValuePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
            sizeValuePane.add(paperWidthSpinner);
            sizeValuePane.add(new JLabel("x"));
            sizeValuePane.add(paperHeightSpinner);
            sizeValuePane.add(unitLabel);
            paperSizeRightPane.add(sizeValuePane);
            paperSizePane.add(Box.createHorizontalStrut(12));

            // 页内边距.
            JPanel marginPane = new JPanel();
            defaultPane.add(marginPane);
            marginPane.setBorder(BorderFactory.createTitledBorder(Inter
                    .getLocText("PageSetup-Margin"))); // "页内边距"
            marginPane.setLayout(new GridLayout(1, 2));

            JPanel marginLeftPane = new JPanel();// 页边距Left
            marginPane.add(marginLeftPane);
            marginLeftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
            marginLeftPane.setBorder(BorderFactory.createEmptyBorder(0, 24, 0,
                    0));
            // 字段面板(上下).
            JPanel marginLeftTextPane = new JPanel();
            marginLeftPane.add(marginLeftTextPane);
            marginLeftTextPane.setLayout(new GridLayout(2, 1, 1, 2));
            marginLeftTextPane.add(new JLabel(Inter.getLocText("Top") + ":")); // "上"
            marginLeftTextPane
                    .add(new JLabel(Inter.getLocText("Bottom") + ":")); // "下"
            // 数据框面板(上下).
            JPanel marginLeftUnitPane = new JPanel();
            marginLeftPane.add(marginLeftUnitPane);
            marginLeftUnitPane.setLayout(new GridLayout(2, 1, 1, 2));
            // The margin panes receive the outer regExp. That field is already set here because
            // field initializers run right after super in the dialog constructors.
            marginTopUnitFieldPane = new UnitFieldPane(regExp);
            marginBottomUnitFieldPane = new UnitFieldPane(regExp);
            marginLeftUnitPane.add(marginTopUnitFieldPane);
            marginLeftUnitPane.add(marginBottomUnitFieldPane);

            JPanel marginRightPane = new JPanel(); // 页边距right
            marginPane.add(marginRightPane);
            marginRightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
            marginRightPane.setBorder(BorderFactory.createEmptyBorder(0, 24, 0,
                    0));
            // 字段面板(左右)
            JPanel marginRightTextPane = new JPanel();
            marginRightPane.add(marginRightTextPane);
            marginRightTextPane.setLayout(new GridLayout(2, 1, 1, 2));
            marginRightTextPane
                    .add(new JLabel(Inter.getLocText("Left") + ":")); // "左"
            marginRightTextPane.add(new JLabel(Inter.getLocText("Right") + ":")); // "右"

            // 数据框面板(左右)
            JPanel marginRightUnitPane = new JPanel();
            marginRightPane.add(marginRightUnitPane);
            marginRightUnitPane.setLayout(new GridLayout(2, 1, 1, 2));
            marginLeftUnitFieldPane = new UnitFieldPane(regExp);
            marginRightUnitFieldPane = new UnitFieldPane(regExp);
            marginRightUnitPane.add(marginLeftUnitFieldPane);
            marginRightUnitPane.add(marginRightUnitFieldPane);

            // 页眉页脚 高度
            JPanel hfHeightPane = new JPanel();
            hfHeightPane.setBorder(BorderFactory.createTitledBorder(Inter
                    .getLocText("Height")));
            defaultPane.add(hfHeightPane);
            hfHeightPane.setLayout(new GridLayout(1, 2));

            // header height left.
            JPanel headerHeightPane = new JPanel();
            hfHeightPane.add(headerHeightPane);
            headerHeightPane.setBorder(BorderFactory.createEmptyBorder(0, 12,
                    0, 0));
            headerHeightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
            headerHeightPane.add(new JLabel(Inter
                    .getLocText("PageSetup-Header") + ":")); // "页眉"
            // Header and footer heights use the same UnitFieldPane type and pattern as the
            // margins, so checkValid reads all six values the same way.
            headerUnitFieldPane = new UnitFieldPane(regExp);
            headerHeightPane.add(headerUnitFieldPane);

            // footer height right.
            JPanel footerHeightPane = new JPanel();
            hfHeightPane.add(footerHeightPane);
            footerHeightPane.setBorder(BorderFactory.createEmptyBorder(0, 12,
                    0, 0));
            footerHeightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
            footerHeightPane.add(new JLabel(Inter
                    .getLocText("PageSetup-Footer") + ":")); // "页脚"
            footerUnitFieldPane = new UnitFieldPane(regExp);
            footerHeightPane.add(footerUnitFieldPane);

            // This pane is added to the stack with only a top gap and no components, so it
            // occupies a small strip above the resolution row.
            JPanel printOptionPane = new JPanel();
            defaultPane.add(printOptionPane);
            printOptionPane
                    .setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
            printOptionPane.setLayout(new GridLayout(1, 1, 0, 0));
            
        	JPanel resolutionPane = new JPanel();
            defaultPane.add(resolutionPane);
            resolutionPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
            resolutionPane.add(new JLabel(Inter.getLocText("PageSetup-Resolution(PPI-Pixel_Per_Inch)")+ ": "));
            // The no-argument SpinnerNumberModel starts at 0 with no bounds, so zero or negative
            // values can be entered here. checkValid rejects them.
            resolutionSpinner = new JSpinner(new SpinnerNumberModel());
            JFormattedTextField textField = ((JSpinner.DefaultEditor) resolutionSpinner.getEditor()).getTextField();
            textField.setColumns(3);
            resolutionPane.add(resolutionSpinner);
            
            // Unlike the other labels, this text is not looked up through Inter.
            this.showPageCheckBox = new JCheckBox("前端展示使用分页");
            // A label of blank spaces separates the checkbox from the resolution spinner.
            resolutionPane.add(new JLabel("        "));
            resolutionPane.add(this.showPageCheckBox);
        }

    }

    /**
     * A Frame gets the Frame constructor. Every other Window is cast to Dialog, so any other
     * Window subtype throws ClassCastException. The dialog is built here but neither populated nor
     * shown.
     */
    public static PageSetupDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new PageSetupDialog((Frame) window);
        } else {
            return new PageSetupDialog((Dialog) window);
        }
    }

    /**
     * 构造函数.
     * 
     * @param owner
     *            父窗口
     */
    protected PageSetupDialog(Frame owner) {
        // Field initializers, including regExp, run as soon as super returns, so they are set
        // before initComponents builds the panes that use them.
        super(owner);
        initComponents();
    }

    /**
     * 构造函数.
     * 
     * @param owner
     *            父窗口
     */
    protected PageSetupDialog(Dialog owner) {
        // Same order as the Frame constructor: base dialog, then field initializers, then the
        // tabs.
        super(owner);
        initComponents();
    }

    @Override
	protected void initComponents() {
        // Base setup runs first so createControlButtonPane and the content pane are ready for the
        // tabs.
        super.initComponents();

        // The tabs fill the centre and the buttons go south. populate may later put the workbook
        // scope pane at the north.
        JPanel defaultPane = (JPanel) this.getContentPane();
        JTabbedPane centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane, "Center");

        // 添加子界面.
        pagePane = new PagePane();
        otherPane = new OtherPane();

        centerTabbedPane.addTab(Inter.getLocText("PageSetup-Page"), pagePane); // "页面"
        centerTabbedPane.addTab(Inter.getLocText("Other"), otherPane); // "其它"

        // 确定/取消按钮.
        controlButtonPane = createControlButtonPane();
        defaultPane.add(controlButtonPane, "South");

        this.setTitle(Inter.getLocText("PageSetup-Page_Setup")); // "页面设置"
        // Fixed size, modal, and centred on screen by GUIUtils.
        this.setSize(420, 427);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(Report report) {
        // Null is ignored and leaves any previously stored report in place.
        if (report == null) {
            return;
        }
        this.report = report;
        // The page tab gets only the settings, while the other tab gets the whole report so it can
        // decide whether the repeat ranges are editable.
        this.pagePane.populate(report.getReportSettings());
        this.otherPane.populate(report);

        // 如果填充的是工作薄, 则创建多表中的操作范围.
        if (report instanceof WorkBook) {
            // Creating this pane is what lets update apply the changes to all sheets or only the
            // selected one.
            this.workBookScopePane = new WorkBookScopePane();
            this.getContentPane().add(this.workBookScopePane, "North");
            this.controlButtonPane.validate();
        }
    }

    public void update(Report report) {
        // A null report changes nothing, and the designer frame is not marked changed.
        if (report == null) {
            return;
        }

        // Marks the designer's report frame as changed and refreshes the toolbar before any values
        // are copied, so these steps run even if a later copy throws.
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        DesignerHelper.getReportFrame(designerFrame).setDataChanged(true); // 用户点击"确定"后.

        // 改变工具条的按钮状态
        designerFrame.checkActionEnabled();

        // 操作的是工作薄, 为了操作范围.
        if (report instanceof WorkBook && this.workBookScopePane != null) {
            WorkBook workBook = (WorkBook) report;

            // For all sheets, each non-null report in the workbook receives the same control
            // values, including repeat ranges that were loaded from the selected sheet. Reports
            // that are not WorkSheets only have their settings changed.
            if (this.workBookScopePane.isAllSheet()) {
                for (int i = 0; i < workBook.getReportCount(); i++) {
                    Report tmpReport = workBook.getReport(i);

                    if (tmpReport != null) {
                        this.pagePane.update(tmpReport.getReportSettings());
                        this.otherPane.update(tmpReport);
                    }

                }
            }
            // 只对当前选中报表操作.
            else {
                // Only the selected report is changed, and a null selection changes nothing.
                Report tmpReport = workBook.getSelectedReport();
                if (tmpReport != null) {
                    this.pagePane.update(tmpReport.getReportSettings());
                    this.otherPane.update(tmpReport);

                }
            }

        } else {
            // Reached for a report that is not a workbook, or for a workbook when populate never
            // created the scope pane. The report's own settings are updated in either case.
            this.pagePane.update(report.getReportSettings());
            this.otherPane.update(report);
        }
    }
    
    /**
     * Throws with a user-facing message when a value is out of range. Margins, header and footer
     * are converted to millimetres here, and the paper spinners are converted to millimetres
     * when they hold inches.
     */
    @Override
    public void checkValid() throws Exception {
		// Base checks run first. The rules below are tested in a fixed order and the first one
		// that fails throws.
		super.checkValid();
		
    	// Each pane is read in inches and converted to millimetres so it can be compared with the
    	// paper size in millimetres.
    	double topValue = BaseCoreUtils.convertInchesToMillimeters(this.pagePane.marginTopUnitFieldPane.getInchesValue());
    	double bottomValue = BaseCoreUtils.convertInchesToMillimeters(this.pagePane.marginBottomUnitFieldPane.getInchesValue());
    	double leftValue = BaseCoreUtils.convertInchesToMillimeters(this.pagePane.marginLeftUnitFieldPane.getInchesValue());
    	double rightValue = BaseCoreUtils.convertInchesToMillimeters(this.pagePane.marginRightUnitFieldPane.getInchesValue());    	
    	double headValue = BaseCoreUtils.convertInchesToMillimeters(this.pagePane.headerUnitFieldPane.getInchesValue());    	
    	double footerValue = BaseCoreUtils.convertInchesToMillimeters(this.pagePane.footerUnitFieldPane.getInchesValue());    	
		// The spinner value is parsed through its string form.
		double paperWidth = Double.parseDouble(this.pagePane.paperWidthSpinner.getValue().toString());
		double paperHeight = Double.parseDouble(this.pagePane.paperHeightSpinner.getValue().toString());
		// Outside the Chinese locale the spinners hold inches. For example, 2.0 inches becomes
		// about 50.8 mm and passes the 50 mm minimum, while 1.9 inches, about 48.3 mm, fails. The
		// spinners are read even when a predefined size is selected, because the combo listener
		// keeps them in step with the combo.
		if (!ComparatorUtils.equals(Locale.CHINA, FRContext.getFRContext().getLocale())) {
			paperWidth = BaseCoreUtils.convertInchesToMillimeters(paperWidth);
			paperHeight = BaseCoreUtils.convertInchesToMillimeters(paperHeight);
		}
		
		// These checks use the width and height as entered, before the landscape swap below. On a
		// 210 by 297 mm sheet, top, bottom, header and footer may each reach 74.25 mm, and left
		// and right may reach 52.5 mm. The limit is printed with DecimalFormat .00, for example
		// 52.50.
		if(paperWidth<50) throw new Exception("自定预纸张的宽度不能小于50毫米");
		if(paperHeight<50) throw new Exception("自定预纸张的高度不能小于50毫米");
		if(topValue>paperHeight/4) throw new Exception("上页边距设置应该小于"+new DecimalFormat(".00").format(paperHeight/4)+"毫米");
		if(bottomValue>paperHeight/4) throw new Exception("下页边距设置应该小于"+new DecimalFormat(".00").format(paperHeight/4)+"毫米");
		if(leftValue>paperWidth/4) throw new Exception("左页边距设置应该小于"+new DecimalFormat(".00").format(paperWidth/4)+"毫米");
		if(rightValue>paperWidth/4) throw new Exception("右页边距设置应该小于"+new DecimalFormat(".00").format(paperWidth/4)+"毫米");
		if(headValue>paperHeight/4) throw new Exception("页眉高度设置应该小于"+new DecimalFormat(".00").format(paperHeight/4)+"毫米");
		if(footerValue>paperHeight/4) throw new Exception("页脚高度设置应该小于"+new DecimalFormat(".00").format(paperHeight/4)+"毫米");
		
		
		// A fresh Margin holds the inch values only for the drawable-area sums below; the report's
		// own margin is not touched.
		Margin margin = new Margin();
		margin.setTop(this.pagePane.marginTopUnitFieldPane.getInchesValue());
		margin.setLeft(this.pagePane.marginLeftUnitFieldPane.getInchesValue());
		margin.setBottom(this.pagePane.marginBottomUnitFieldPane.getInchesValue());
		margin.setRight(this.pagePane.marginRightUnitFieldPane.getInchesValue());    	
		
		// The entered sizes are kept aside so the landscape branch can choose the larger one as
		// the width.
		double width = paperWidth;
		double height = paperHeight;
		
		double paperPaintWidth = 0;
		double paperPaintHeight = 0;
		// Read as an int and then widened to double. Zero or negative values, which the unbounded
		// spinner allows, are rejected here.
		double resolution = ((Number) this.pagePane.resolutionSpinner.getValue()).intValue();//分辨率
		if(resolution<=0) throw new Exception("分辨率应该大于0");
		
		// For landscape, an entry taller than it is wide is swapped, so 210 by 297 mm becomes
		// width 297 and height 210. An entry that is already wider is kept as it is.
		if (pagePane.landscapeRadioButton.isSelected()){//横向布局
			if(width<height){
				paperWidth = Math.max(width, height);
				paperHeight = Math.min(width, height);
			}
		}
		
		// Drawable area in pixels is the side in inches minus the margins, and for the height also
		// minus header and footer, times the resolution. Example: 8.5 by 11 inches, margins of
		// 0.75, header and footer of 0.5, resolution 96 give a width of (8.5 - 1.5) x 96 = 672 and
		// a height of (11 - 1.5 - 1.0) x 96 = 816.
		paperPaintWidth = (BaseCoreUtils
                .convertMillimetersToInches(paperWidth) - margin.getLeft() - margin.getRight()) * resolution; // 可绘制区域宽(像素)
		paperPaintHeight = (BaseCoreUtils
                .convertMillimetersToInches(paperHeight) - margin.getTop() - margin.getBottom() 
                - this.pagePane.headerUnitFieldPane.getInchesValue() - this.pagePane.footerUnitFieldPane.getInchesValue()) * resolution; // 可绘制区域高(像素)
		
		// Skipped until populate has stored a report.
		if(report!=null){
			DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
			DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
			// The end spinners' displayed one-based values are passed straight to
			// getRangeValueFromZero. The summed column widths and row heights are then compared
			// with the drawable width and height, so the repeated block must fit on one page.
			double repeatColumn = columnWidthList.getRangeValueFromZero((Integer)this.otherPane.endRepeatColumnSpinner.getValue());
			double repeatRow = rowHeightList.getRangeValueFromZero((Integer)this.otherPane.endRepeatRowSpinner.getValue());
			if(repeatColumn>paperPaintWidth) throw new Exception("重复行头的列数太大，重复的列不能超过纸张的宽度");
			if(repeatRow>paperPaintHeight) throw new Exception("重复表头的行数太大，重复的行不能超过纸张的高度");
		}
	}

	/**
	 * Matches one or more digits, an optional dot, and optional dot-prefixed fractional digits, so
	 * 12, 12. and 12.5 are accepted and empty text is not. Shared by the paper-field key listener
	 * and every UnitFieldPane.
	 */
	private String regExp = "\\d+\\.?(\\.\\d+)?";

	/**
	 * Created in the PagePane constructor and attached to both paper-size text fields.
	 */
	private KeyAdapter spinnerListener;

}
