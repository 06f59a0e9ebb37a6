/*
 * Modal dialog that wraps one MapPane for editing a single map, with the base dialog's control
 * buttons below. Callers fill it with populate, show it, then read the result with update, which
 * returns whatever map type the pane's selected source produces.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Map;

public class MapDialog extends BaseDialog {

    private  MapPane mapPane;

    /**
     * Any window that is not a Frame is cast to Dialog, so the owner must be one of the two.
     */
    public static MapDialog showWindow(Window window) {
        if(window instanceof Frame){
            return new MapDialog((Frame)window);
        } else {
            return new MapDialog((Dialog)window);
        }
    }

    private MapDialog(Frame parent){
        super(parent);
        initComponents();
    }

    private MapDialog(Dialog parent){
        super(parent);
        initComponents();
    }

    protected void initComponents(){
        super.initComponents();
        Container defaultPane = getContentPane();
        defaultPane.setLayout(new BorderLayout(0,4));

        mapPane = new MapPane();
        defaultPane.add(mapPane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("DS-Private_Map"));
        this.setSize(680,500);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(Map map){
        mapPane.populate(map);
    }

    public Map update(){
        return mapPane.update();
    }
}
