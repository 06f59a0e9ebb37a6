/*
 * Modal chooser for a data dictionary Map with three modes: none, a private map defined in place,
 * or a public map referenced by name. Three radio buttons drive selectActionListener, which flips
 * a CardLayout between a caption card and the PrivateMapPane and PublicMapPane cards. populate
 * picks the radio and card from the given map's type and hands the map to that card. update reads
 * the same radio state back to decide which card supplies the result. Each card's Definition
 * button opens a nested dialog and applies its result only when that dialog returns OK.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.NameMap;
import bof.complexreport.design.data.source.MapDialog;
import bof.complexreport.design.data.source.MapManagerDialog;
import bof.complexreport.design.gui.border.ModLineBorder;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 选择"数据字典子界面"。
 */
public class MapSelectDialog extends BaseDialog {

    /**
     * A ButtonGroup keeps just one of these selected at a time, and update reads them to decide
     * which kind of map to return.
     */
    private JRadioButton noRadioButton;
    private JRadioButton privateRadioButton;
    private JRadioButton publicRadioButton;

    /**
     * Uses a CardLayout with cards named "no", "private" and "public". These names must match the
     * ones that selectActionListener shows.
     */
    private JPanel centerPane;

    private PrivateMapPane privateMapPane;
    private PublicMapPane publicMapPane;

    /**
     * Card for choosing a public dictionary by name. The list holds the names the datasource
     * manager reports, and the selected name becomes a NameMap in update.
     */
    class PublicMapPane extends JPanel {
        private JList mapJList;

        /**
         * Remembers the selected name, rebuilds the list from the datasource manager's map names
         * and then reselects that name; if the name no longer exists, the list ends with no
         * selection. Names are cast to String, so the iterator must yield Strings.
         */
        private void refreshNameMapList() {
        	String mapName = (String)mapJList.getSelectedValue();

            FRContext frContext = FRContext.getFRContext();
            DatasourceManager datasourceManager = frContext.getDatasourceManager();

            DefaultListModel mapListModel = (DefaultListModel)mapJList.getModel();
            mapListModel.clear();

            Iterator nameIterator = datasourceManager.getMapNameIterator();
            while (nameIterator.hasNext()) {
                String name = (String)nameIterator.next();
                mapListModel.addElement(name);
            }
            if (mapListModel.getSize() > 0 && mapName != null) {
                mapJList.setSelectedValue(mapName, true);
            }
        }

        /**
         * A NameMap selects its name in the list; this card ignores any other Map type.
         */
        public void populate(Map map) {
            if (map == null) {
                return;
            }

            if (map instanceof NameMap) {
                mapJList.setSelectedValue(((NameMap)map).getName(), true);
            }
        }

        /**
         * Concatenating with an empty string turns a missing selection into the text "null", so a
         * NameMap is returned even when nothing is chosen.
         */
        public Map update() {
            return new NameMap("" + mapJList.getSelectedValue());
        }

        public PublicMapPane() {
            this.setLayout(new BorderLayout(4, 0));

            this.add(GUICoreUtils.createBorderPane(new JLabel(Inter.getLocText("Selection") + ":"), BorderLayout.NORTH), BorderLayout.WEST);

            DefaultListModel mapListModel = new DefaultListModel();
            mapJList = new JList(mapListModel);
            this.add(new JScrollPane(mapJList), BorderLayout.CENTER);

            mapJList.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    setIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/dataDictionary.png"));
                    return this;
                }
            });

            // Runs only after mapJList exists, because the refresh reads and fills that list.
            refreshNameMapList();

            JButton publicDefineButton = new JButton(Inter.getLocText("Definition"));
            this.add(GUICoreUtils.createBorderPane(publicDefineButton, BorderLayout.NORTH), BorderLayout.EAST);
            publicDefineButton.setMnemonic('D');
            publicDefineButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    MapManagerDialog dataDictionaryManagerDialog = MapManagerDialog.showWindow(SwingUtilities.getWindowAncestor(MapSelectDialog.this));
                    FRContext frContext = FRContext.getFRContext();

                    dataDictionaryManagerDialog.populate(frContext.getDatasourceManager());
                    dataDictionaryManagerDialog.setVisible(true);

                    int returnValue = dataDictionaryManagerDialog.getReturnValue();
                    // Only on OK is the manager dialog's update handed the datasource manager,
                    // after which the list is refreshed so that added or renamed dictionaries
                    // appear while a selection that still exists is kept.
                    if (returnValue == JOptionPane.OK_OPTION) {
                        dataDictionaryManagerDialog.update(frContext.getDatasourceManager());
                        refreshNameMapList();
                    }
                }
            });

        }
    }

    /**
     * Card for a map defined in place. It holds one Map instance, shows that map's string form
     * read-only, and lets its Definition button replace it.
     */
    class PrivateMapPane extends JPanel {
        private Map map;

        private JTextArea privateDes;

        /**
         * A null map is ignored, so the map held before and its description stay.
         */
        public void populate(Map map) {
            if (map == null) {
                return;
            }

            this.map = map;
            privateDes.setText("" + this.map);
        }

        /**
         * Returns the held instance itself, or null if populate has never received a map.
         */
        public Map update() {
            return map;
        }

        public PrivateMapPane() {
            this.setLayout(new BorderLayout(4, 0));
            privateDes = new JTextArea();
            privateDes.setEditable(false);
            this.add(new JScrollPane(privateDes), BorderLayout.CENTER);

            this.add(GUICoreUtils.createBorderPane(new JLabel(Inter.getLocText("Description") + ":"), BorderLayout.NORTH), BorderLayout.WEST);

            JButton privateDefineButton = new JButton(Inter.getLocText("Definition"));
            this.add(GUICoreUtils.createBorderPane(privateDefineButton, BorderLayout.NORTH), BorderLayout.EAST);
            privateDefineButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    MapDialog tableDataDialog = MapDialog.showWindow(SwingUtilities.getWindowAncestor(PrivateMapPane.this));

                    // The current map, possibly null, seeds the MapDialog. On OK its result goes
                    // through populate, so a null result leaves the old map in place.
                    tableDataDialog.populate(PrivateMapPane.this.update());
                    tableDataDialog.setVisible(true);

                    int returnValue = tableDataDialog.getReturnValue();
                    if (returnValue == JOptionPane.OK_OPTION) {
                        PrivateMapPane.this.populate(tableDataDialog.update());
                    }
                }
            });
        }
    }

    /**
     * The parent must be a Frame or a Dialog; any other Window type fails the cast to Dialog.
     */
    public static MapSelectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new MapSelectDialog((Frame)window);
        }
        return new MapSelectDialog((Dialog)window);
    }

    protected MapSelectDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected MapSelectDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel)this.getContentPane();

        JPanel radioControlPane = new JPanel();
        defaultPane.add(radioControlPane, BorderLayout.NORTH);
        radioControlPane.setLayout(new GridLayout(1, 3));
        noRadioButton = new JRadioButton(Inter.getLocText("DS-No_Map"), true);
        privateRadioButton = new JRadioButton(Inter.getLocText("DS-Private_Map"));
        publicRadioButton = new JRadioButton(Inter.getLocText("DS-Public_Map"));
        radioControlPane.add(GUICoreUtils.createFlowPane(noRadioButton, FlowLayout.CENTER));
        radioControlPane.add(GUICoreUtils.createFlowPane(privateRadioButton, FlowLayout.CENTER));
        radioControlPane.add(GUICoreUtils.createFlowPane(publicRadioButton, FlowLayout.CENTER));

        noRadioButton.addActionListener(selectActionListener);
        privateRadioButton.addActionListener(selectActionListener);
        publicRadioButton.addActionListener(selectActionListener);

        // The group makes the three radio buttons mutually exclusive. noRadioButton starts
        // selected, and CardLayout shows the first card added, "no", so the initial radio and card
        // agree.
        ButtonGroup controlBG = new ButtonGroup();
        controlBG.add(noRadioButton);
        controlBG.add(privateRadioButton);
        controlBG.add(publicRadioButton);

        centerPane = new JPanel();
        centerPane.setLayout(new CardLayout());
        defaultPane.add(centerPane, BorderLayout.CENTER);

        centerPane.setBorder(new ModLineBorder(1));

        JLabel noLabel = new JLabel(Inter.getLocText("DS-No_Map"));
        noLabel.setHorizontalAlignment(SwingConstants.CENTER);
        FRContext frContext = FRContext.getFRContext();
        FRFont frFont = frContext.getDefaultValues().getFRFont();
        // The caption uses the family of the context's default font, bold at 24 points.
        noLabel.setFont(new Font(frFont.getFamily(), Font.BOLD, 24));
        centerPane.add("no", noLabel);
        noLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        privateMapPane = new PrivateMapPane();
        centerPane.add("private", privateMapPane);
        privateMapPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        publicMapPane = new PublicMapPane();
        centerPane.add("public", publicMapPane);
        publicMapPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("DS-Data_Dictionary"));
        this.setSize(480, 400);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * setSelected fires no ActionEvent, so the listener is called directly with an event whose
     * source is the chosen button to switch the card. A NameMap goes to the public card and every
     * other Map to the private card; null returns early and leaves the current choice.
     */
    public void populate(Map map) {
        if (map == null) {
            return;
        }

        if (map instanceof NameMap) {
            publicRadioButton.setSelected(true);
            selectActionListener.actionPerformed(new ActionEvent(publicRadioButton, 100, ""));
            publicMapPane.populate(map);
        } else {
            privateRadioButton.setSelected(true);
            selectActionListener.actionPerformed(new ActionEvent(privateRadioButton, 100, ""));
            privateMapPane.populate(map);
        }
    }

    /**
     * The checks mirror populate: "no" gives null, "public" gives a NameMap from the list, and
     * anything else falls through to the private pane's map.
     */
    public Map update() {
        if (noRadioButton.isSelected()) {
            return null;
        }
        if (publicRadioButton.isSelected()) {
            return publicMapPane.update();
        }
        return privateMapPane.update();
    }

    /**
     * Any source other than the no and private buttons shows the public card, and this is how the
     * public radio is handled. It is a field initializer, so it exists before the constructor
     * calls initComponents.
     */
    private ActionListener selectActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            CardLayout cardLayout = (CardLayout)centerPane.getLayout();
            Object source = evt.getSource();
            if (source == noRadioButton) {
                cardLayout.show(centerPane, "no");
            } else if (source == privateRadioButton) {
                cardLayout.show(centerPane, "private");
            } else {
                cardLayout.show(centerPane, "public");
            }
        }
    };

}
