/*
 * Lets the user bind a report cell to a shared data dictionary by name. The list is rebuilt from
 * the datasource manager of the global FRContext, with one entry per registered map name.
 * Double-clicking an entry copies its name into the text field. The Definition button opens the
 * map manager and, when it returns OK, writes its edits back and rebuilds the list. Callers
 * construct the dialog, call populate with the cell, show it, and then call update to store a
 * NameMap that holds only the typed name, or null.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.NameMap;
import bof.complexreport.design.data.source.MapManagerDialog;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 *选择共享数据字典的对话框
 */
public class SharedMapSelectDialog extends BaseDialog {
    /**
     * The name typed or picked here is the only value that update stores; the list selection
     * itself is never read back.
     */
    private JTextField nameTextField;//数据字典名称区域
    /**
     * Holds NameObject entries, each pairing a map name with the Map currently registered under
     * it.
     */
    private JList mapJList; //可选的数据字典列表

    /*
     *建立SharedMapSelectDialog 对话框
     */
    public static SharedMapSelectDialog showWindow(Window window) {
        // Any owner that is not a Frame is cast to Dialog, so the owner must be one or the other.
        if (window instanceof Frame) {
            return new SharedMapSelectDialog((Frame) window);
        }
        return new SharedMapSelectDialog((Dialog) window);
    }

    protected SharedMapSelectDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected SharedMapSelectDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    /**
     * Lays out the name row at the top, the dictionary list with a Definition button in the centre
     * and the shared control buttons at the bottom. The dialog is then made modal and centred.
     */
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();

        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        //该区域采用左对齐的Flowlayout，元素和元素之间水平间隔为2,垂直间隔为4
        northPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 4));
        northPane.add(new JLabel(Inter.getLocText("Name") + ": "));
        nameTextField = new JTextField();
        //显示一个名称文本框
        northPane.add(nameTextField);
        //设置文本框每行列数为32,默认为0
        nameTextField.setColumns(32);


        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        //增加Select标题边框
        centerPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Select") + "..."));
        //以边框布局方式进行局部设计，间距都设置为2
        centerPane.setLayout(new BorderLayout(2, 2));
        DefaultListModel mapListModel = new DefaultListModel();
        mapJList = new JList(mapListModel);
        centerPane.add(new JScrollPane(mapJList), BorderLayout.CENTER);
        mapJList.setCellRenderer(datasourceCellRenderer);
        //加入鼠标双击事件
        mapJList.addMouseListener(new MouseAdapter() {
            // A single click only changes the list selection; the name field changes only on a
            // double click.
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    Object selectedValue = mapJList.getSelectedValue();
                    // A double click on an empty list gives no selection and is ignored.
                    if (selectedValue == null) {
                        return;
                    }
                    if (selectedValue instanceof NameObject) {
                        nameTextField.setText(((NameObject) selectedValue).getName());
                    }
                }
            }
        });
        // The name field is still empty here, so the matching entry is normally selected later,
        // when populate refreshes the list again.
        refreshNameMapList();

        JPanel rightControlPane = new JPanel();
        centerPane.add(rightControlPane, BorderLayout.EAST);
        rightControlPane.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        rightControlPane.setLayout(LayoutFactory.createBorderLayout());
        JButton editButton = new JButton(Inter.getLocText("Definition"));
        rightControlPane.add(editButton, BorderLayout.NORTH);
        // Lets Alt+D open the map manager from the keyboard.
        editButton.setMnemonic('D');
        editButton.addActionListener(editActionListener);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);


        this.setTitle(Inter.getLocText("DS-Data_Dictionary"));
        setSize(465, 430);
        // Being modal, the dialog blocks in setVisible until it is closed, so callers can call
        // update straight afterwards.
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    //刷新字典名称的列表
    private void refreshNameMapList() {
        // Clears and refills the model from the manager's current names, so it also drops
        // dictionaries that were removed. It then selects the first entry whose name equals the
        // text field and scrolls it into view. If nothing matches, nothing stays selected, because
        // clear has already dropped the old selection.
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        DefaultListModel mapListModel = (DefaultListModel) mapJList.getModel();
        mapListModel.clear();
        for (Iterator nameIterator = datasourceManager.getMapNameIterator(); nameIterator.hasNext(); ) {
            String name = (String) nameIterator.next();
            Map map = datasourceManager.getMap(name);
            mapListModel.addElement(new NameObject(name, map));
        }
        if (mapListModel.getSize() > 0) {
            String mapName = nameTextField.getText();
            for (int i = 0; i < mapListModel.size(); i++) {
                NameObject tmpNameObject = (NameObject) mapListModel.get(i);
                // The loop returns at the first match, so if two entries share a name, the earlier
                // one is selected.
                if (ComparatorUtils.equals(tmpNameObject.getName(), mapName)) {
                    mapJList.setSelectedIndex(i);
                    mapJList.ensureIndexIsVisible(i);
                    return;
                }
            }
        }
    }

    /**
     * A null cell is ignored. A cell map that is not a NameMap leaves the name field unchanged.
     * Either way the list is refreshed, so any name taken from the cell is selected when it
     * exists.
     */
    public void populate(CellElement cellElement) {
        if (cellElement == null) {
            return;
        }
        Map map = cellElement.getMap();
        if (map != null) {
            if (map instanceof NameMap) {
                NameMap nameMap = (NameMap) map;
                nameTextField.setText(nameMap.getName());
            }
        }
        refreshNameMapList();
    }

    /**
     * The cell must not be null. A blank or whitespace-only name clears the cell's map. Any other
     * name is stored untrimmed, so "  sales " is kept with its spaces in the new NameMap.
     */
    public void update(CellElement cellElement) {
        if (nameTextField.getText() != null &&
                nameTextField.getText().trim().length() > 0) {
            Map map = new NameMap(nameTextField.getText());
            cellElement.setMap(map);
        } else {
            //没有就让值为null
            cellElement.setMap(null);
        }
    }

    ActionListener editActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // The manager dialog is owned by this dialog's window. It is filled from the same
            // shared datasource manager that the list reads from.
            MapManagerDialog dataDictionaryManagerDialog = MapManagerDialog.showWindow(SwingUtilities.getWindowAncestor(SharedMapSelectDialog.this));
            FRContext frContext = FRContext.getFRContext();
            dataDictionaryManagerDialog.populate(frContext.getDatasourceManager());
            dataDictionaryManagerDialog.setVisible(true);
            int returnValue = dataDictionaryManagerDialog.getReturnValue();
            // Only on OK are the edits written back and the list rebuilt; the typed name is kept,
            // so it is reselected if it still exists.
            if (returnValue == JOptionPane.OK_OPTION) {
                dataDictionaryManagerDialog.update(frContext.getDatasourceManager());
                refreshNameMapList();
            }
        }
    };


    ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            // The super call supplies the selection and focus colours. The code below only
            // replaces the icon and the text.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof NameObject) {
                NameObject nameObject = (NameObject) value;
                Object object = nameObject.getObject();
                // An entry whose object is not a Map, for example when a name has no map, keeps
                // the default text from toString and gets no icon.
                if (object instanceof Map) {
                    setIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/dataDictionary.png"));
                    setText(nameObject.getName());
                }
            }
            return this;
        }
    };
}
