/*
 * Builds a modal form of one tooltip field and eleven check boxes in initComponents, then moves
 * values between that form and a cell. populate copies a cell's CellGUIAttr flags and its
 * page-break flags into the controls, falling back to default-constructed objects. update copies
 * every control back, attaching a new CellGUIAttr when the cell has none. Neither method is called
 * within the dialog, so populating, showing and updating are sequenced from outside.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.CellGUIAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal editor of a cell's display and print attributes (its CellGUIAttr) and its page breaks.
 * populate reads one cell; update writes the same values into each selected cell.
 */
public class CellAttributesDialog extends BaseDialog {

    private JTextField tooltipTextField;
    private JCheckBox visibleCheckBox;
    private JCheckBox autoAdjustHeightCheckBox;
    private JCheckBox printContentCheckBox;
    private JCheckBox printBackgroundCheckBox;
    private JCheckBox printBorderCheckBox;
    private JCheckBox previewBorderCheckBox;
    private JCheckBox pageBeforeRowCheckBox;
    private JCheckBox pageAfterRowCheckBox;
    private JCheckBox pageBeforeColumnCheckBox;
    private JCheckBox pageAfterColumnCheckBox;
    private JCheckBox repeatCheckBox;

    /**
     * The window must be a Frame or a Dialog; any other Window fails the cast to Dialog.
     */
    public static CellAttributesDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new CellAttributesDialog((Frame) window);
        }
        return new CellAttributesDialog((Dialog) window);
    }

    /**
     * The owner's type decides which base constructor applies; both constructors then build the
     * same form.
     */
    private CellAttributesDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private CellAttributesDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        // The base setup runs first, and the cast below relies on the content pane being a JPanel.
        super.initComponents();

        JPanel defaultPane = (JPanel) this.getContentPane();
        JPanel centerPane = new JPanel(new BorderLayout(0, 4));
        defaultPane.add(centerPane, BorderLayout.CENTER);

        JPanel tooltipPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tooltipPane.add(new JLabel(Inter.getLocText("CellAttr-Tooltip") + ":"));
        tooltipTextField = new JTextField(20);
        tooltipPane.add(tooltipTextField);
        centerPane.add(tooltipPane, BorderLayout.NORTH);

        // The grid fills row by row in the order the boxes are added: Visible and Auto-adjust
        // share the first row, and so on.
        JPanel guiPane = new JPanel(new GridLayout(3, 2));
        guiPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("CellAttr-Display")));
        visibleCheckBox = addCheckBox(guiPane, "CellAttr-Visible");
        autoAdjustHeightCheckBox = addCheckBox(guiPane, "CellAttr-Auto_Adjust_Row_Height");
        printContentCheckBox = addCheckBox(guiPane, "CellAttr-Print_Content");
        printBackgroundCheckBox = addCheckBox(guiPane, "CellAttr-Print_Background");
        printBorderCheckBox = addCheckBox(guiPane, "CellAttr-Print_Border");
        previewBorderCheckBox = addCheckBox(guiPane, "CellAttr-Preview_Border");
        centerPane.add(guiPane, BorderLayout.CENTER);

        // Five check boxes in a 3 x 2 grid leave the last cell empty.
        JPanel pagePane = new JPanel(new GridLayout(3, 2));
        pagePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("CellAttr-Page")));
        pageBeforeRowCheckBox = addCheckBox(pagePane, "CellAttr-Page_Before_Row");
        pageAfterRowCheckBox = addCheckBox(pagePane, "CellAttr-Page_After_Row");
        pageBeforeColumnCheckBox = addCheckBox(pagePane, "CellAttr-Page_Before_Column");
        pageAfterColumnCheckBox = addCheckBox(pagePane, "CellAttr-Page_After_Column");
        repeatCheckBox = addCheckBox(pagePane, "CellAttr-Repeat");
        centerPane.add(pagePane, BorderLayout.SOUTH);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("M_Format_A-Cell_Attributes"));
        this.setSize(420, 340);
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }

    /**
     * The add order sets each box's grid position.
     */
    private JCheckBox addCheckBox(JPanel pane, String textKey) {
        JCheckBox checkBox = new JCheckBox(Inter.getLocText(textKey));
        pane.add(checkBox);
        return checkBox;
    }

    // a null cell (none there yet, or a float element selected) shows the defaults
    public void populate(CellElement cellElement) {
        // A missing cell or a cell without a CellGUIAttr shows the values of a new CellGUIAttr.
        CellGUIAttr cellGUIAttr = cellElement == null ? null : cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = new CellGUIAttr();
        }
        // A null tooltip clears the text field, since JTextField.setText treats null as empty.
        tooltipTextField.setText(cellGUIAttr.getTooltipText());
        visibleCheckBox.setSelected(cellGUIAttr.isVisible());
        autoAdjustHeightCheckBox.setSelected(cellGUIAttr.isAutoAdjustHeightOfRow());
        printContentCheckBox.setSelected(cellGUIAttr.isPrintContent());
        printBackgroundCheckBox.setSelected(cellGUIAttr.isPrintBackground());
        printBorderCheckBox.setSelected(cellGUIAttr.isPrintBorder());
        previewBorderCheckBox.setSelected(cellGUIAttr.isPreviewBorder());
        if (cellElement == null) {
            // The page-break defaults come from a fresh CellElement at (0, 0).
            cellElement = new CellElement(0, 0);
        }
        pageBeforeRowCheckBox.setSelected(cellElement.isPageBeforeRow());
        pageAfterRowCheckBox.setSelected(cellElement.isPageAfterRow());
        pageBeforeColumnCheckBox.setSelected(cellElement.isPageBeforeColumn());
        pageAfterColumnCheckBox.setSelected(cellElement.isPageAfterColumn());
        repeatCheckBox.setSelected(cellElement.isRepeat());
    }

    public void update(CellElement cellElement) {
        // The cell must not be null here; it is dereferenced at once, unlike in populate.
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = new CellGUIAttr();
            cellElement.setCellGUIAttr(cellGUIAttr);
        }
        String tooltipText = tooltipTextField.getText();
        // An empty field is stored as null, the value populate shows as empty text.
        // Whitespace-only text is stored as typed.
        cellGUIAttr.setTooltipText(tooltipText.length() == 0 ? null : tooltipText);
        cellGUIAttr.setVisible(visibleCheckBox.isSelected());
        cellGUIAttr.setAutoAdjustHeightOfRow(autoAdjustHeightCheckBox.isSelected());
        cellGUIAttr.setPrintContent(printContentCheckBox.isSelected());
        cellGUIAttr.setPrintBackground(printBackgroundCheckBox.isSelected());
        cellGUIAttr.setPrintBorder(printBorderCheckBox.isSelected());
        cellGUIAttr.setPreviewBorder(previewBorderCheckBox.isSelected());
        cellElement.setPageBeforeRow(pageBeforeRowCheckBox.isSelected());
        cellElement.setPageAfterRow(pageAfterRowCheckBox.isSelected());
        cellElement.setPageBeforeColumn(pageBeforeColumnCheckBox.isSelected());
        cellElement.setPageAfterColumn(pageAfterColumnCheckBox.isSelected());
        cellElement.setRepeat(repeatCheckBox.isSelected());
    }
}
