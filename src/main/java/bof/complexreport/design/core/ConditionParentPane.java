package bof.complexreport.design.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.painter.core.DSColumn;
import bof.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 单元格属性面板：左父格与上父格设置
 */
public class ConditionParentPane extends JPanel {

    //左父格
    private JRadioButton defaultLeftParentRadioButton;
    /**
     * Shows the cell reference of the default left parent. populate fills it from the stored
     * column/row or from the cell just left of the selection, and it never clears the text.
     */
    private JLabel defaultLeftParentLabel;
    /**
     * Switches the left section's card between "None" and "Have". It is one of the two conditions
     * checkEnabled needs before it enables the custom editor.
     */
    private JCheckBox hasLeftParentCheckBox;
    private JRadioButton customLeftParentRadioButton;
    private ColumnRowPane customLeftParentColumnRowPane;

    //上父格
    private JRadioButton defaultUpParentRadioButton;
    private JLabel defaultUpParentLabel;
    private JCheckBox hasUpParentCheckBox;
    private JRadioButton customUpParentRadioButton;
    private ColumnRowPane customUpParentColumnRowPane;

    /**
     * Four spaces used as a label's text to indent the checkbox and the card pane within their
     * rows.
     */
    private String inset = "    ";

    public ConditionParentPane() {
        initComponents();
    }

    /**
     * Builds two titled sections stacked on the Y axis, left parent and then up parent, with the
     * same layout. Each has a checkbox and a CardLayout pane holding a "None" message card and a
     * "Have" card. The "Have" card holds a default and a custom radio button in one ButtonGroup.
     * It ends with checkEnabled, so both custom editors start disabled.
     */
    public void initComponents() {
        this.setLayout(new BorderLayout(4, 4));
        JPanel CenterPane = new JPanel();
        this.add(CenterPane, BorderLayout.CENTER);
        CenterPane.setLayout(new BoxLayout(CenterPane, BoxLayout.Y_AXIS));

        //定义左父格
        JPanel leftParentDefinePane = new JPanel();
        CenterPane.add(leftParentDefinePane);
        leftParentDefinePane.setLayout(new BorderLayout(0,0));
        leftParentDefinePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandD-Left_Father_Cell")));
        JPanel leftParentDetailDefinePane = new JPanel();
        leftParentDefinePane.add(leftParentDetailDefinePane,BorderLayout.CENTER);
        leftParentDetailDefinePane.setLayout(new BorderLayout(1,2));
        hasLeftParentCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Have_Left_Parent_Cell"));
        leftParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset),
                hasLeftParentCheckBox},FlowLayout.CENTER), BorderLayout.WEST);
        JPanel cardPane = new JPanel();
        leftParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset),
                cardPane},FlowLayout.LEFT),BorderLayout.CENTER);
        // Unchecking shows the "None" card. Checking shows "Have" and selects the default radio
        // when custom isn't selected, so the section never shows both radios empty. This works
        // because the group starts with neither radio selected.
        hasLeftParentCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean selected = hasLeftParentCheckBox.isSelected();
                CardLayout cardLayout = (CardLayout)cardPane.getLayout();
                if (!selected) {
                    cardLayout.show(cardPane,"None");
                }else if (selected) {
                    cardLayout.show(cardPane,"Have");
                    if(!customLeftParentRadioButton.isSelected()){
                        defaultLeftParentRadioButton.setSelected(true);
                    }
                }
            }
        });
        // The CardLayout is set after the listener is registered, but the listener only runs on a
        // later state change, so its cast finds a CardLayout.
        cardPane.setLayout(new CardLayout());
        // "None" is added first, and CardLayout shows the first card added, so this message is
        // visible until the checkbox is selected.
        cardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand")),FlowLayout.LEFT),"None");
        JPanel leftParent = new JPanel();
        cardPane.add(leftParent,"Have");
        leftParent.setLayout(new BorderLayout(2,2));
        // The default radio and its label go WEST and the custom radio and editor go CENTER, so
        // the custom part takes the remaining width.
        JPanel defaultLeftParentPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        leftParent.add(defaultLeftParentPane,BorderLayout.WEST);
        defaultLeftParentRadioButton = new JRadioButton(Inter.getLocText("Default"));
        defaultLeftParentRadioButton.addActionListener(leftParentRadionAction);
        defaultLeftParentPane.add(defaultLeftParentRadioButton);
        defaultLeftParentLabel = new JLabel();
        defaultLeftParentPane.add(defaultLeftParentLabel);

        JPanel customLeftParentPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        leftParent.add(customLeftParentPane,BorderLayout.CENTER);
        customLeftParentRadioButton = new JRadioButton(Inter.getLocText("Custom"));
        customLeftParentRadioButton.addActionListener(leftParentRadionAction);
        customLeftParentPane.add(customLeftParentRadioButton);
        customLeftParentColumnRowPane = new ColumnRowPane(false);
        customLeftParentPane.add(customLeftParentColumnRowPane);

        // The group makes default and custom exclusive but leaves both unselected at first. The
        // checkbox listener and populate choose one.
        ButtonGroup leftbg = new ButtonGroup();
        leftbg.add(customLeftParentRadioButton);
        leftbg.add(defaultLeftParentRadioButton);

        //定义上父格
        JPanel upParentDefinePane = new JPanel();
        CenterPane.add(upParentDefinePane);
        upParentDefinePane.setLayout(new BorderLayout(0,0));
        upParentDefinePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandD-Up_Father_Cell")));
        JPanel upParentDetailDefinePane = new JPanel();
        upParentDefinePane.add(upParentDetailDefinePane,BorderLayout.CENTER);
        upParentDetailDefinePane.setLayout(new BorderLayout(1,2));
        hasUpParentCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Have_Up_Parent_Cell"));
        upParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset),
                hasUpParentCheckBox},FlowLayout.CENTER), BorderLayout.WEST);
        final JPanel upCardPane = new JPanel();
        upParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset),
                upCardPane},FlowLayout.LEFT), BorderLayout.CENTER);
        // Mirrors the left listener for the up section: "None" when unchecked, "Have" plus a
        // default selection when checked.
        hasUpParentCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean select = hasUpParentCheckBox.isSelected();
                CardLayout cardLayout = (CardLayout)upCardPane.getLayout();
                if (!select) {
                    cardLayout.show(upCardPane,"None");
                }else if (select) {
                    cardLayout.show(upCardPane,"Have");
                    if(!customUpParentRadioButton.isSelected()){
                        defaultUpParentRadioButton.setSelected(true);
                    }
                }
            }
        });
        upCardPane.setLayout(new CardLayout());
        upCardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand")),FlowLayout.LEFT),"None");
        JPanel upParent = new JPanel();
        upCardPane.add(upParent, "Have");
        upParent.setLayout(new BorderLayout(2,2));

        // The up section's default pane is centred, while the left one is left-aligned.
        JPanel defaultUpParentPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        upParent.add(defaultUpParentPane,BorderLayout.WEST);
        defaultUpParentRadioButton = new JRadioButton(Inter.getLocText("Default"));
        defaultUpParentRadioButton.addActionListener(upParentRadionAction);
        defaultUpParentPane.add(defaultUpParentRadioButton);

        defaultUpParentLabel = new JLabel();
        defaultUpParentPane.add(defaultUpParentLabel);

        JPanel customUpParentPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        upParent.add(customUpParentPane,BorderLayout.CENTER);
        customUpParentRadioButton = new JRadioButton(Inter.getLocText("Custom"));
        customUpParentRadioButton.addActionListener(upParentRadionAction);
        customUpParentPane.add(customUpParentRadioButton);
        customUpParentColumnRowPane = new ColumnRowPane(false);
        customUpParentPane.add(customUpParentColumnRowPane);

        // Same exclusive pairing as the left group, with neither radio selected at first.
        ButtonGroup upbg = new ButtonGroup();
        upbg.add(customUpParentRadioButton);
        upbg.add(defaultUpParentRadioButton);
        checkEnabled();
    }

    /**
     * Disables both editors first and then re-enables each one that qualifies, so the result
     * depends only on the current selections and not on earlier calls. Example: checkbox checked
     * and custom selected gives an enabled editor; checked with default selected leaves it
     * disabled.
     */
    private void checkEnabled(){
        GUICoreUtils.setEnabled(customLeftParentColumnRowPane, false);
        GUICoreUtils.setEnabled(customUpParentColumnRowPane, false);

        //只有在父格设置勾选并且自定义单选框勾选时才启用对应的编辑框
        if(hasLeftParentCheckBox.isSelected() && customLeftParentRadioButton.isSelected()){
            GUICoreUtils.setEnabled(customLeftParentColumnRowPane, true);
        }
        if(hasUpParentCheckBox.isSelected() && customUpParentRadioButton.isSelected()){
            GUICoreUtils.setEnabled(customUpParentColumnRowPane, true);
        }
    }

    /**
     * Runs only on user clicks of the left radios. checkEnabled recomputes both sections, so one
     * shared listener body is enough.
     */
    ActionListener leftParentRadionAction = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
           checkEnabled();
        }
    };

    /**
     * Same as the left radio action. Both names exist so each group registers its own listener.
     */
    ActionListener upParentRadionAction = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            checkEnabled();
        }
    };

    /**
     * Loads a CellExpandAttr into the controls; a null argument is treated as a new default
     * attribute. Each side has three cases. The default flag checks the box and the default radio.
     * A stored column/row without the flag selects custom and fills the editor. Otherwise the box
     * is unchecked. Custom references found out of range are gathered into one warning.
     */
    public void populate(CellExpandAttr cellExpandAttr){
        if(cellExpandAttr == null){
            cellExpandAttr = new CellExpandAttr();
        }

        // Collects the names of the flagged sides so that a single dialog reports both.
        String msg = "";
        ColumnRow leftColumnRow = cellExpandAttr.getLeftParentColumnRow();
        if(cellExpandAttr.isLeftParentDefault() ){
            hasLeftParentCheckBox.setSelected(true);
            defaultLeftParentRadioButton.setSelected(true);
            if(leftColumnRow != null){
                defaultLeftParentLabel.setText(BaseUtils.convertColumnRowToCellString(leftColumnRow));
            } else {
                // With no stored reference, the default label is derived from the active report
                // frame's current selection, which needs an open report frame.
                DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
                ReportPane reportPane = reportFrame.getReportPane();
                CellSelection selection = reportPane.getCellSelection();
                // The column > 0 guard keeps the lookup from reaching column -1. Example:
                // selection at column 3, row 5 checks column 2, row 5, and the label shows that
                // cell only if its value is a DSColumn.
                if(selection != null && selection.getColumn() > 0){
                    CellElement cellElement = reportPane.getReport().getCellElement(selection.getColumn() - 1, selection.getRow());
                    if(cellElement != null && cellElement.getValue() instanceof DSColumn){
                        defaultLeftParentLabel.setText(BaseUtils.convertColumnRowToCellString(new ColumnRow(selection.getColumn() - 1,selection.getRow())));
                    }
                }
            }
        }else{
            if(leftColumnRow != null){
                hasLeftParentCheckBox.setSelected(true);
                customLeftParentRadioButton.setSelected(true);
                customLeftParentColumnRowPane.populate(leftColumnRow);
                //检查自定义的左父格是否越界
                if(StringUtil.isNullOrEmpty(BaseCoreUtils.convertIntToABC(leftColumnRow.getColumn() + 1)) || leftColumnRow.getRow() + 1 < 1){
                    // The trailing space separates this name from the up-side name and from the
                    // closing text.
                    msg += "左父格 ";
                }
            }else{
              // Only unchecking is needed here. The checkbox listener then shows the "None" card,
              // and the radios keep their previous state.
              hasLeftParentCheckBox.setSelected(false);
            }
        }

        // The up parent follows the same three cases as the left, but derives its default from the
        // cell directly above the selection.
        ColumnRow upColumnRow = cellExpandAttr.getUpParentColumnRow();
        if(cellExpandAttr.isUpParentDefault() ){
            hasUpParentCheckBox.setSelected(true);
            defaultUpParentRadioButton.setSelected(true);
            if(upColumnRow != null){
                defaultUpParentLabel.setText(BaseUtils.convertColumnRowToCellString(upColumnRow));
            } else {
                DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
                ReportPane reportPane = reportFrame.getReportPane();
                CellSelection selection = reportPane.getCellSelection();
                // The row > 0 guard keeps the lookup from reaching row -1. Example: selection at
                // column 2, row 4 checks column 2, row 3.
                if(selection != null && selection.getRow() > 0){
                    CellElement cellElement = reportPane.getReport().getCellElement(selection.getColumn(),selection.getRow() - 1);
                    if(cellElement != null && cellElement.getValue() instanceof DSColumn){
                        defaultUpParentLabel.setText(BaseUtils.convertColumnRowToCellString(new ColumnRow(selection.getColumn(),selection.getRow() - 1)));
                    }
                }
            }
        }else{
            if(upColumnRow != null){
               hasUpParentCheckBox.setSelected(true);
               customUpParentRadioButton.setSelected(true);
               //检查自定义的上父格是否越界
               if(StringUtil.isNullOrEmpty(BaseCoreUtils.convertIntToABC(upColumnRow.getColumn() + 1)) || upColumnRow.getRow() + 1 < 1){
                   msg += "上父格 ";
               }
               customUpParentColumnRowPane.populate(upColumnRow);
            }else{
               hasUpParentCheckBox.setSelected(false);
            }
        }
        // The dialog appears only when at least one side was flagged. Its title is the configured
        // product name, and it is modal on this panel.
        if(!StringUtil.isNullOrEmpty(msg)){
            msg += "已经越界,或者不存在了，请检查";
            DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
            JOptionPane.showMessageDialog(this,msg,designerConfigManager.getProductName(),JOptionPane.WARNING_MESSAGE);
        }
        // Needed at the end because setSelected on the radios fires item events, not action
        // events, so the radio listeners never call checkEnabled during populate.
        checkEnabled();
    }

    /**
     * Writes the controls back into the attribute. A null argument is replaced by a new object,
     * which receives the values. Each side maps to one of three states: unchecked gives default
     * false with no reference; default gives default true with no reference; custom gives default
     * false with the editor's column/row.
     */
    public void update(CellExpandAttr cellExpandAttr){

        if(cellExpandAttr == null){
            cellExpandAttr = new CellExpandAttr();
        }
        // The checkbox is tested first, so a radio selection left over from before unchecking is
        // ignored.
        if(!hasLeftParentCheckBox.isSelected()){
            cellExpandAttr.setLeftParentDefault(false);
            cellExpandAttr.setLeftParentColumnRow(null);
        }else if(defaultLeftParentRadioButton.isSelected()){
            cellExpandAttr.setLeftParentDefault(true);
            // The default case stores no reference even when the label shows one; the label is
            // display only.
            cellExpandAttr.setLeftParentColumnRow(null);
        }else{
            cellExpandAttr.setLeftParentDefault(false);
            cellExpandAttr.setLeftParentColumnRow(customLeftParentColumnRowPane.update());
        }

        // Same three-way mapping as the left side, applied to the up-parent fields.
        if(!hasUpParentCheckBox.isSelected()){
            cellExpandAttr.setUpParentDefault(false);
            cellExpandAttr.setUpParentColumnRow(null);
        }else if(defaultUpParentRadioButton.isSelected()){
            cellExpandAttr.setUpParentDefault(true);
            cellExpandAttr.setUpParentColumnRow(null);
        }else{
            cellExpandAttr.setUpParentDefault(false);
            cellExpandAttr.setUpParentColumnRow(customUpParentColumnRowPane.update());
        }
    }

}
