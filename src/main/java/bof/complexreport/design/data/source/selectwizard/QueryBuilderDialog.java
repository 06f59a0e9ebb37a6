/*
 * Hosts a QueryBuilder in a modal 800x600 dialog that the user cannot resize. A caller creates the
 * dialog through showWindow, calls populate to hand a Database to the builder and load the parsed
 * SQL as its QueryModel, and reads the edited model back with update. The builder's named actions
 * are also exposed as menu items through getMenuActions.
 */
package bof.complexreport.design.data.source.selectwizard;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.data.impl.Database;
import bof.complexreport.design.data.source.selectwizard.syntax.SQLParser;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class QueryBuilderDialog extends BaseDialog {

    /**
     * Only builds the dialog and does not show it; any window that is not a Frame is cast to
     * Dialog, so the argument must be a Frame or a Dialog.
     */
    public static QueryBuilderDialog showWindow(Window window){
        if(window instanceof Frame){
            return new QueryBuilderDialog((Frame)window);
        } else{
            return new QueryBuilderDialog((Dialog)window);
        }
    }
    
    private QueryBuilderDialog(Frame parent) {
        super(parent);

        this.initComponents();
    }
    
    private QueryBuilderDialog(Dialog parent) {
        super(parent);
        
        this.initComponents();
    }
    
    protected void initComponents() {
        super.initComponents();
        
        this.setResizable(false);
        JPanel defaultPane = (JPanel)this.getContentPane();

        // The builder must exist before initMenuActions runs, because that method wraps actions
        // taken from the builder's ActionMap.
        builder = new QueryBuilder();
        defaultPane.add(builder, BorderLayout.CENTER);
        
        builder.setBorder(BorderFactory.createEtchedBorder());

        initMenuActions();
        
        this.setModal(true);
        this.setSize(800, 600);
        this.setTitle(Inter.getLocText("Wizard") + "...");
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    public void populate(Database database, String sql) throws Exception {
        this.database = database;
        
        builder.populate(database);
        
        // If parsing fails, the exception propagates after the database has already been stored
        // and handed to the builder, and setModel is never reached, so the builder keeps its
        // previous model.
        QueryModel qm = SQLParser.toQueryModel(sql);
        
        builder.setModel(qm);
    }
    
    public QueryModel update(){
        // Reads the model from the builder at call time; the dialog keeps no copy of its own.
        return builder.getModel();
    }
    
    /**
     * 初始化菜单项, null 表示分隔位置
     */
    private void initMenuActions(){
        m_actions = new JMenuItem[]{
            null,
            new JMenuItem(builder.getActionMap().get("entities-arrange")),
            new JMenuItem(builder.getActionMap().get("entities-pack")),
            new JMenuItem(builder.getActionMap().get("entities-remove")),
            null,
            new JMenuItem(builder.getActionMap().get("copy-syntax"))
        };
    }
    
    public JMenuItem[] getMenuActions(){
        // Returns the array itself, null separator entries included, so callers must skip the
        // nulls.
        return m_actions;
    }

    /**
     * 设置当前模型
     * @param model the model to set
     */
    public final void setModel(QueryModel model){
        this.builder.setModel(model);
    }

    /**
     * @return the database
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * @param database the database to set
     */
    public void setDatabase(Database database) {
        this.database = database;
    }
    
    private QueryBuilder builder;
    private JMenuItem[] m_actions;

    private Database database;
    
    public static int counter = 0;
}
