/*
 * Editor panel that switches among three map editors (database, user defined and data query) with
 * a CardLayout. Three radio buttons in one ButtonGroup pick the source type, and clicking one
 * shows its card through showCard. populate selects the button and card for the given map's
 * runtime type and fills that editor. update asks the editor of the selected button for its map,
 * so changing the button changes the type of map returned.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.impl.CustomMap;
import bof.complexreport.data.impl.DBMap;
import bof.complexreport.data.impl.TableDataMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MapPane extends JPanel {
    private JPanel cards;
    private DBMapPane dbMapPane;
    private CustomMapPane customMapPane;
    private TableDataMapPane tableDataMapPane;

    /**
     * These are the card keys; populate and showCard must use the same names as the cards.add
     * calls.
     */
    final static String DATABASEDIC = "Database";
    final static String TABLEDATADIC = "TableData";
    final static String CUSTOMDIC = "UserDefined";

    private JRadioButton databaseButton;
    private JRadioButton customButton;
    private JRadioButton tableDataButton;

    public MapPane(){
        super();
        dbMapPane = new DBMapPane();
        customMapPane = new CustomMapPane();
        tableDataMapPane = new TableDataMapPane();

        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel dicSourcePane = new JPanel();
        this.add(dicSourcePane,BorderLayout.NORTH);
        dicSourcePane.setLayout(new GridLayout(1,3));

        databaseButton = new JRadioButton(Inter.getLocText("Datasource-From_Database"));
        databaseButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                showCard(evt);
            }
        });
        dicSourcePane.add(createCenterPane(databaseButton));

        customButton = new JRadioButton(Inter.getLocText("Datasource-User_Defined"));
        customButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                showCard(evt);
            }
        });
        dicSourcePane.add(createCenterPane(customButton));

        tableDataButton = new JRadioButton(Inter.getLocText("Dic-Data_Query"));
        tableDataButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showCard(evt);
            }
        });
        dicSourcePane.add(createCenterPane(tableDataButton));

        ButtonGroup BG = new ButtonGroup();
        BG.add(databaseButton);
        BG.add(customButton);
        BG.add(tableDataButton);
        // The database card is added first, so CardLayout shows it initially, which matches this
        // default.
        databaseButton.setSelected(true);

        dicSourcePane.setBorder(BorderFactory.createTitledBorder(
                Inter.getLocText("Datasource-Data_Dictionary_Source")+":"));

        //create card pane
        cards = new JPanel(new CardLayout());
        this.add(cards, BorderLayout.CENTER);

        cards.add(dbMapPane,DATABASEDIC);
        cards.add(customMapPane,CUSTOMDIC);
        cards.add(tableDataMapPane,TABLEDATADIC);
    }

    public void populate(Map map){
        // setSelected fires no ActionEvent, so showCard is not reached and each branch shows its
        // card itself. A map of any other type, or null, leaves the buttons, the card and the
        // editors unchanged.
        CardLayout cl = (CardLayout)cards.getLayout();
        if(map  instanceof DBMap){
            databaseButton.setSelected(true);
            cl.show(cards, DATABASEDIC);
            dbMapPane.populate((DBMap)map);
        } else if (map instanceof CustomMap){
            customButton.setSelected(true);
            cl.show(cards, CUSTOMDIC);
            customMapPane.populate((CustomMap)map);
        } else if(map instanceof TableDataMap){
            tableDataButton.setSelected(true);
            cl.show(cards, TABLEDATADIC);
            tableDataMapPane.populate((TableDataMap)map);
        }
    }

    public Map update(){
        // The database editor is the fallback whenever neither of the other two buttons is
        // selected.
        if(customButton.isSelected()){
            return customMapPane.update();
        } else if (tableDataButton.isSelected()) {
            return tableDataMapPane.update();
        } else {
            return dbMapPane.update();
        }
    }

    public void showCard(ActionEvent evt){
        CardLayout cl = (CardLayout)cards.getLayout();
        // The event source is matched by identity, and events from any other component are
        // ignored.
        if(evt.getSource().equals(databaseButton)){
            cl.show(cards, DATABASEDIC);
        } else if(evt.getSource().equals(customButton)){
            cl.show(cards, CUSTOMDIC);
        } else if (evt.getSource().equals(tableDataButton)){
            cl.show(cards, TABLEDATADIC); 
        }
    }

    private JPanel createCenterPane(JComponent comp){
        JPanel centerPane = new JPanel();
        // Centres the component with no horizontal gap and a 2 pixel vertical gap.
        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER,0,2));
        centerPane.add(comp);
        return centerPane;
    }

    /**
     * Clears only the user defined editor; the other two keep their data.
     */
    public void clearCustomMapCard() {
        customMapPane.clearData();
    }
}
