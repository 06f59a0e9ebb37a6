/*
 * Runs a modal dialog for managing a template's named table data sources. A JList of NameObject
 * entries and a single shared TableDataPane editor are joined by a JControlPane. Selecting an
 * entry first saves the editor's content into the previously selected entry, then loads the new
 * entry's TableData. The lastSelectedListObject field carries that hand-off from one selection to
 * the next. The add action asks for a new name and a source type (database, class or embedded),
 * appends the entry and selects it. Callers fill the list with populate and read it back with
 * update, which saves pending editor changes first.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.design.gui.JControlPane;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog showing a table data list which contains a complete list of tabledata source can be used in template.
 *
 */
public class TableDataListDialog extends BaseDialog{
    /**
     * Built from the list, the add listener and the editor; checkButtonEnabled is called on it
     * after every selection and add attempt.
     */
    private JControlPane controlPane;
    private JList nameMapList;
    private TableDataPane tableDataPane;//数据源编辑窗口
    /**
     * The entry whose data the editor is showing, and the one updateCurrentTableData writes into.
     * It is null until the first non-null selection.
     */
    private Object lastSelectedListObject;//最后选中的数据源，包含三种类型，数据库数据源，类数据源，纯数据数据源

    /**
     * Any Window that is not a Frame is cast to Dialog, so the owner must be one of the two.
     */
    public static TableDataListDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new TableDataListDialog((Frame) window);
        } else {
            return new TableDataListDialog((Dialog) window);
        }
    }

    private TableDataListDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private TableDataListDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        Container defaultPane = getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        //控制窗口中心
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 2));

        // The model must stay a DefaultListModel, because populate, update and the add action all
        // cast to it.
        nameMapList = new JList(new DefaultListModel());
        // The renderer and listener fields are instance initialisers, so they are already set by
        // the time the constructor body calls initComponents.
        nameMapList.setCellRenderer(tableDataCellRenderer);
        nameMapList.addListSelectionListener(tableDataListListener);

        tableDataPane = new TableDataPane();
        controlPane = new JControlPane(nameMapList, addActionListener, tableDataPane);
        centerPane.add(controlPane, BorderLayout.CENTER);

        //创建面板对象
        JPanel southPane = new JPanel();
        southPane.setLayout(new BorderLayout(2, 2));
        centerPane.add(southPane, BorderLayout.SOUTH);
        JTextArea desTextArea = new DescriptionTextArea();
        desTextArea.setText(Inter.getLocText("Des-Private_Data_Source"));
        southPane.add(new JScrollPane(desTextArea), BorderLayout.CENTER);
        JCheckBox isShowNextTimeCheckBox = new JCheckBox(Inter.getLocText("Des-Show_private_data_dialog_when_creating_new_worksheet"));
        southPane.add(isShowNextTimeCheckBox, BorderLayout.SOUTH);

        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // The checkbox starts from the stored designer setting.
        isShowNextTimeCheckBox.setSelected(designerEnvManager.isShowPrivateDataDialogAtCreatingNewLinearReport());
        isShowNextTimeCheckBox.addActionListener(new ActionListener() {
            /**
             * Invoked when an action occurs.
             *
             * @param evt the event object.
             */
            public void actionPerformed(ActionEvent evt) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                // The setting is written on every toggle, whether the dialog is later confirmed or
                // cancelled.
                designerEnvManager.setShowPrivateDataDialogAtCreatingNewLinearReport(((JCheckBox) evt.getSource()).isSelected());
            }
        });

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("DS-PrivateDatasource"));
        setSize(780, 580);
        setModal(true);

        GUIUtils.centerWindow(this);
    }

    //tableData列表选中改变的Listener
    ListSelectionListener tableDataListListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
            // The cast assumes every list entry is a NameObject.
            NameObject selectedObject = (NameObject) nameMapList.getSelectedValue();
            // Both branches pass the selected value on. doSelection ignores null, so clearing the
            // selection leaves the editor and lastSelectedListObject unchanged.
            if (selectedObject == null) {
                doSelection(null);
            } else {
                doSelection(selectedObject);
            }
        }
    };

    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            Window ancestorWindow = SwingUtilities.getWindowAncestor(nameMapList);
            List oldNameList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel) nameMapList.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                NameObject nameObject = (NameObject) listModel.get(i);
                oldNameList.add(nameObject.getName());
            }
            // JOptionPane stacks the array elements vertically: the prompt label, the name field,
            // then the type panel.
            Object[] message = new Object[3];//显示需要的输出Object
            message[0] = new JLabel(Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
            final JTextField textField = new JTextField();
            message[1] = textField;
            //新建数据源时的可选数据源类型:数据库数据源,类数据源,纯数据数据源
            JPanel typePane = new JPanel();
            typePane.setLayout(LayoutFactory.createBorderLayout());
            typePane.add(new JLabel(Inter.getLocText("Type") + ":"), BorderLayout.WEST);
            JPanel typePane2 = new JPanel();
            typePane2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 1));
            final JRadioButton dbRadioButton = new JRadioButton(Inter.getLocText("Database"), true);
            final JRadioButton classRadioButton = new JRadioButton(Inter.getLocText("DS-Class"));//类数据源
            final JRadioButton tableRadioButton = new JRadioButton(Inter.getLocText("DS-Data_Table"));//纯数据
            typePane2.add(dbRadioButton);
            typePane2.add(classRadioButton);
            typePane2.add(tableRadioButton);

            // The group keeps exactly one type selected, and Database is preselected.
            ButtonGroup typeBG = new ButtonGroup();
            typeBG.add(dbRadioButton);
            typeBG.add(tableRadioButton);
            typeBG.add(classRadioButton);
            typePane.add(typePane2, BorderLayout.CENTER);
            message[2] = typePane;
            String[] options = {Inter.getLocText("OK"), Inter.getLocText("Cancel")};
            // showOptionDialog returns the index of the chosen option. OK is options[0], index 0,
            // which equals OK_OPTION, so the loop repeats. Cancel returns 1 and closing returns
            // CLOSED_OPTION (-1), and both end the loop without adding anything.
            while (JOptionPane.showOptionDialog(ancestorWindow, message, Inter.getLocText("Utils-Please_Input_a_New_Name") + ":",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])
                    == JOptionPane.OK_OPTION) {
                String newName = textField.getText();
                // A blank or whitespace-only name shows a message and re-prompts. The text field
                // keeps what was typed.
                if (newName.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(ancestorWindow, Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
                    continue;
                }
                // The name check is exact and case-sensitive on the untrimmed text, so "Data1" and
                // "Data1 " count as different. A match re-prompts with no message.
                boolean isExsited = false;
                for (int i = 0; i < listModel.getSize(); i++) {
                    Object tempObject = listModel.get(i);
                    if (tempObject instanceof NameObject &&
                            ((NameObject) tempObject).getName().equals(newName)) {
                        isExsited = true;
                        break;
                    }
                }
                if (isExsited) {
                    continue;
                }
                NameObject newNameObject = null;

                // The exactly-one selection set up by the button group means one of these three
                // branches sets newNameObject.
                if (dbRadioButton.isSelected()) {
                    DBTableData dbTableData = new DBTableData();
                    FRContext frContext = FRContext.getFRContext();
                    DatasourceManager datasourceManager = frContext.getDatasourceManager();
                    // A new database source starts on the default database from the datasource
                    // manager.
                    dbTableData.setDatabase(datasourceManager.getDefaultDatabase());
                    newNameObject = new NameObject(newName, dbTableData);
                } else if (classRadioButton.isSelected()) {
                    newNameObject = new NameObject(newName, new ClassTableData());
                } else if (tableRadioButton.isSelected()) {
                    newNameObject = new NameObject(newName, new EmbeddedTableData());
                }

                listModel.addElement(newNameObject);
                // The new entry is always last. Selecting it triggers the list listener, which
                // already runs doSelection; the explicit call below repeats it for the same entry.
                nameMapList.setSelectedIndex(nameMapList.getModel().getSize() - 1);
                doSelection(newNameObject);
                break;
            }
            // Runs whether or not an entry was added, including after Cancel.
            controlPane.checkButtonEnabled();

        }
    };

    /**
     * 数据源列表的绘制器
     */
    ListCellRenderer tableDataCellRenderer = new DefaultListCellRenderer() {
        /**
         * Return a component that has been configured to display the specified
         * value.
         *
         * @param list       The JList we're painting.
         * @param value      The value returned by list.getModel().getElementAt(index).
         * @param index      The cells index.
         * @param isSelected True if the specified cell was selected.
         * @param cellHasFocus True if the specified cell has the focus.
         *
         * @see javax.swing.JList#setCellRenderer
         * @see javax.swing.CellRendererPane
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call sets colours and the default text. NameObject values then get
            // the table icon and their name; any other value keeps the default rendering.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof NameObject) {
                NameObject nameObject = (NameObject) value;
                setIcon(BaseUtils.readIcon("bof/complexreport/design/images/data/table.png"));
                setText(nameObject.getName());
            }
            return this;
        }
    };

    //将编辑窗口中的tabledata保存到上次选中的数据源
    private void updateCurrentTableData() {
        // Pulls the editor's current TableData and stores it in the last selected entry. Nothing
        // is stored when no entry has been selected yet or the editor returns null.
        Object currentObject = tableDataPane.update();
        if (currentObject != null && lastSelectedListObject != null) {
            NameObject nameObject = (NameObject) lastSelectedListObject;
            nameObject.setObject(currentObject);
        }
    }

    /**
     * 将NameObject列表显示在数据源列表上，并选中指定名称的数据源
     * @param nameObjectList NameObject数据源List
     * @param name 选中的数据源名称
     */
    public void populate(List nameObjectList, String name) {
        DefaultListModel dataMapListModel = (DefaultListModel) nameMapList.getModel();
        dataMapListModel.clear();

        int selectIndex = 0;

        // When several entries share the name, the last one wins; with no match the index stays 0.
        // For example, names [A, B, A] with "A" give index 2.
        for (int i = 0; i < nameObjectList.size(); i++) {
            if (((NameObject) nameObjectList.get(i)).getName().equals(name)) {
                selectIndex = i;
            }
            dataMapListModel.addElement(nameObjectList.get(i));
        }

        // An empty list leaves nothing selected, and the editor keeps whatever it showed before.
        if (dataMapListModel.size() <= 0) {
            return;
        }
        // A null name never matches in the loop above, so index 0 is chosen, the same as the
        // unmatched default.
        if (name == null) {
            nameMapList.setSelectedIndex(0);
        } else {
            nameMapList.setSelectedIndex(selectIndex);
        }
    }

    /**
     * 保存当前编辑的数据源，并返回列表中的NameObject数据源List
     * @return NameObject数据源List
     */
    public List update() {
        // Saves the entry being edited first, so changes to it are not lost.
        updateCurrentTableData();

        // The returned list holds the same NameObject instances as the model, not copies.
        List newNameObjectList = new ArrayList();
        DefaultListModel listModel = (DefaultListModel) nameMapList.getModel();
        for (int i = 0; i < listModel.getSize(); i++) {
            Object tempObject = listModel.get(i);
            if (tempObject instanceof NameObject) {
                NameObject nameObject = (NameObject) tempObject;
                newNameObjectList.add(nameObject);
            }
        }
        return newNameObjectList;
    }

    /**
     * 给定一个选中的数据源，在编辑窗口中显示
     * @param selectedListObject 选中的数据源
     */
    private void doSelection(Object selectedListObject) {
        // A null selection returns early, so the editor content is neither saved nor replaced.
        if (selectedListObject == null) {
            return;
        }
        // Saving must happen before lastSelectedListObject is reassigned; otherwise the editor's
        // content would be written into the newly selected entry.
        updateCurrentTableData();
        lastSelectedListObject = selectedListObject;
        if (selectedListObject instanceof NameObject) {
            NameObject nameObject = (NameObject)selectedListObject;
            Object object = nameObject.getObject();
            // The entry's payload must be a TableData for this cast.
            tableDataPane.populate((TableData)object);
        }
        // Refreshes the control pane's buttons for the new selection.
        controlPane.checkButtonEnabled();
    }
}
