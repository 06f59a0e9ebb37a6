/*
 * Modal dialog for managing the named maps of a DatasourceManager. A list of NameObject entries,
 * each pairing a name with its map, sits in a JControlPane beside one shared MapPane editor.
 * Selecting an entry first writes the editor's content back into the previously selected entry,
 * tracked in lastSelectedListObject, and then loads the new one. populate fills the list from the
 * manager and update rebuilds the manager's maps from the list, so the expected order is populate,
 * show, then update.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.CustomMap;
import bof.complexreport.data.impl.DBMap;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.TableDataMap;
import bof.complexreport.design.core.gui.MultiOptionsInputDialog;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.design.gui.JControlPane;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MapManagerDialog extends BaseDialog {

    private JControlPane controlPane;
    private JList nameMapList;
    private MapPane mapPane;
    /**
     * Taken from the manager in populate and given to each new database map created by the add
     * action; it stays null if populate has not run.
     */
    private Database defaultDatabase;
    /**
     * This is the entry the MapPane is currently showing, and updateCurrentMap stores edits into
     * it.
     */
    private Object  lastSelectedListObject;

    public static MapManagerDialog showWindow(Window window) {
        if(window instanceof Frame){
            return new MapManagerDialog((Frame)window);
        } else {
            return new MapManagerDialog((Dialog)window);
        }
    }

    private MapManagerDialog(Frame parent){
        super(parent);
        initComponents();
    }

    private MapManagerDialog(Dialog parent){
        super(parent);
        initComponents();
    }

    protected void initComponents(){
        super.initComponents();
        Container defaultPane = getContentPane();
        defaultPane.setLayout(new BorderLayout(0,4));

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0,2));

        //set left list
        nameMapList = new JList(new DefaultListModel());
        nameMapList.setCellRenderer(datasourceCellRenderer);
        nameMapList.addListSelectionListener(dataMapListListener);

        mapPane = new MapPane();
        controlPane = new JControlPane(nameMapList,
                addActionListener, mapPane);
        centerPane.add(controlPane, BorderLayout.CENTER);

        JTextArea desTextArea = new DescriptionTextArea();
        desTextArea.setText(Inter.getLocText("Des-MapManager"));
        centerPane.add(new JScrollPane(desTextArea), BorderLayout.SOUTH);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Dic-Map_Manager"));
        this.setSize(780,580);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    // store the edited map into the last selected list item
    private void updateCurrentMap(){
        Object currentObject = mapPane.update();
        // Nothing is stored before any entry has been selected or when the pane returns null.
        if(currentObject != null && lastSelectedListObject != null){
            NameObject nameObject = (NameObject)lastSelectedListObject;
            nameObject.setObject(currentObject);
        }
    }

    public void populate(DatasourceManager datasourceManager){
        DefaultListModel dataMapListModel
                = (DefaultListModel)nameMapList.getModel();
        dataMapListModel.clear();
        Iterator nameIterator = datasourceManager.getMapNameIterator();
        while(nameIterator.hasNext()){
            String name = (String)nameIterator.next();
            Map map = datasourceManager.getMap(name);
            dataMapListModel.addElement(new NameObject(name,map));
        }
        // Selecting the first entry fires the selection listener, which loads that entry's map
        // into the editor.
        if(dataMapListModel.getSize()>0){
            nameMapList.setSelectedIndex(0);
        }
        defaultDatabase = datasourceManager.getDefaultDatabase();
    }

    public void update(DatasourceManager datasourceManager){
        //update the current map, then put it into list
        updateCurrentMap();
        // Every map is removed and re-added from the list, so entries deleted from the list also
        // leave the manager; entries whose object is not a Map are skipped.
        datasourceManager.clearAllMap();
        DefaultListModel listModel =(DefaultListModel)nameMapList.getModel();
        for(int i=0; i<listModel.getSize(); i++){
            Object tempObject = listModel.get(i);
            if(tempObject instanceof NameObject){
                NameObject nameObject= (NameObject)tempObject;
                Object object = nameObject.getObject();
                if(object instanceof Map){
                    Map map = (Map) object;
                    datasourceManager.putMap(nameObject.getName(), map);
                }
            }
        }
    }

    //selected is NameObject
    private void doSelection(Object selectedListObject)
    {
        // A null selection leaves both the editor and lastSelectedListObject unchanged.
        if (selectedListObject == null) return;
        //update old data
        updateCurrentMap();
        // This must come after updateCurrentMap, so that edits go into the entry that was shown
        // and not into the new one.
        lastSelectedListObject = selectedListObject;
        if (selectedListObject instanceof NameObject)
        {
            NameObject nameObject = (NameObject) selectedListObject;
            Object object = nameObject.getObject();
            // Each NameObject is expected to hold a Map; the pane switches to the card that
            // matches its type.
            mapPane.populate((Map) object);
        }
        controlPane.checkButtonEnabled();
    }

    // Inner class define
    ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer()
       {
          // Shows the entry name with the dictionary icon; any other value keeps the default
          // rendering.
          public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
          {
             super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
             if (value instanceof NameObject)
             {
                NameObject nameObject = (NameObject) value;
                setIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/dataDictionary.png"));
                setText(nameObject.getName());
             }
             return this;
          }
       };

       ListSelectionListener dataMapListListener = new ListSelectionListener()
       {
          public void valueChanged(ListSelectionEvent evt)
          {
             // Both branches pass the selected value on, and doSelection drops null.
             NameObject selectedObject = (NameObject) nameMapList.getSelectedValue();
             if (selectedObject == null)
             {
                doSelection(null);
             } else
             {
                doSelection(selectedObject);
             }
          }
       };


       ActionListener addActionListener = new ActionListener(){
           // Asks for a name and a map type (database table, user defined or data query), rejects
           // blank or already used names, then appends a new empty map of that type and selects
           // it.
           public void actionPerformed(ActionEvent evt){
               DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();

               JRadioButton dbRadioButton = new JRadioButton(Inter.getLocText("Dic-Database_Table"),true);
               JRadioButton customRadioButton = new JRadioButton(Inter.getLocText("Datasource-User_Defined"));
               JRadioButton queryRadioButton = new JRadioButton(Inter.getLocText("Dic-Data_Query"));

               JRadioButton[] rb = new JRadioButton[]{dbRadioButton, customRadioButton, queryRadioButton};
               MultiOptionsInputDialog multiOptionsDialog = MultiOptionsInputDialog.showWindow(SwingUtilities.getWindowAncestor(MapManagerDialog.this), Inter.getLocText("Utils-Please_Input_a_New_Name")+":", Inter.getLocText("Utils-Please_Input_a_New_Name")+":", rb, 0);
               multiOptionsDialog.setVisible(true);

                 int returnVal = multiOptionsDialog.getReturnValue();
                 if(returnVal == JOptionPane.OK_OPTION){ // OK
                    String newName = multiOptionsDialog.getInputString();
                       // A name counts as blank when it is empty after trimming; the name is
                       // stored untrimmed.
                       if(newName.trim().length() <= 0 ){
                           JOptionPane.showMessageDialog(
                                   MapManagerDialog.this,
                                   Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
                           return;
                       }

                       boolean isExsited = false;
                       // Names are compared exactly, so the check is case-sensitive and whitespace
                       // counts.
                       for(int i=0; i<listModel.getSize(); i++){
                           Object tempObject = listModel.get(i);
                           if(tempObject instanceof NameObject
                                   && ((NameObject)tempObject).getName().equals(newName)){
                               JOptionPane.showMessageDialog(
                                       SwingUtilities.getWindowAncestor(MapManagerDialog.this),
                                       "\"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
                               isExsited = true;
                           }
                       }

                       if(!isExsited){
                           NameObject newNameObject = null;
                           if(dbRadioButton.isSelected()){
                               DBMap dbMap = new DBMap();
                               dbMap.setDatabase(defaultDatabase);
                               newNameObject = new NameObject(newName, dbMap);
                           } else if(customRadioButton.isSelected()){
                               CustomMap customMap = new CustomMap();
                               newNameObject = new NameObject(newName, customMap);
                           }else if(queryRadioButton.isSelected()){
                               TableDataMap tableDataMap = new TableDataMap();
                               newNameObject = new NameObject(newName, tableDataMap);
                           }
                           listModel.addElement(newNameObject);
                           // Selecting the new last row fires the listener, which saves the
                           // previous entry's edits and loads the new map; the explicit
                           // doSelection then runs again on that same entry.
                           nameMapList.setSelectedIndex(nameMapList.getModel().getSize()-1);
                           doSelection(newNameObject);
                       }
                 }
                  // Runs on every outcome, including cancel and rejected names, to refresh the
                  // control buttons.
                  controlPane.checkButtonEnabled();
           }
       };
}
