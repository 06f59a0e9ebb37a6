/*
 * Panel that edits the per-series styles of a chart one index at a time, through a modal style
 * dialog. populate copies every style with a non-zero index from a descriptor into styleHash as a
 * clone, keyed by index. The label beside the index combo box shows the type of the style stored
 * for the selected index. Edit opens OtherStyleDialog for that style and stores its result back.
 * udpate clears the style map ChartUtil gives for the descriptor and puts back the index 0 style.
 * When the panel is enabled, it then sets every styleHash entry on the descriptor.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OtherStylesPane extends BasePane {

	public OtherStylesPane() {
		initComponents();
	}
		
	protected void initComponents(){
		
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter
				.getLocText("ChartF-Other_Styles")+":"));
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

		add(new JLabel(Inter.getLocText("ChartF-Series_Index") + ":"));

		indexComboBox = new IntComboBox();
		
		// Indexes 1 to 35, matching populate, which never copies index 0.
		for (int i = 1; i < 36; i++) {
			indexComboBox.addItem(new Integer(i));
		}		
		add(indexComboBox);		
		indexComboBox.addItemListener(indexItemListener);
		
		add(new JLabel(" "));

		styleViewLabel = new JLabel();
		add(styleViewLabel);

		add(new JLabel(" "));
		
		JButton editButton = new JButton(Inter.getLocText("Edit"));
		editButton.setMnemonic('E');
		add(editButton);

		editButton.addActionListener(editActionListener);
	}
	
    public void populate(ChartDescriptor chartDescriptor) {
		
		// Each style is cloned so that edits in this pane do not touch the descriptor until
		// udpate; a clone failure is rethrown unchecked.
		Map oldChartStyleMap = ChartUtil.getChartStyleMap(chartDescriptor);
		
		Iterator keys = oldChartStyleMap.keySet().iterator();
		while(keys.hasNext()){						
			Integer keyInteger = (Integer) keys.next();
			if(keyInteger.intValue() != 0){
				try {
					styleHash.put(keyInteger, ((ChartStyle) oldChartStyleMap.get(keyInteger)).clone());
				} catch (CloneNotSupportedException cloneNotSupportedException) {		
					throw new RuntimeException(cloneNotSupportedException.getMessage(), cloneNotSupportedException);
				}			
			}
			
		}
		updateStyleViewLabel();
	}

	public void udpate(ChartDescriptor chartDescriptor) {
			
		Map oldChartStyleMap = ChartUtil.getChartStyleMap(chartDescriptor);		
		ChartStyle defaultChartChartStyle = (ChartStyle) oldChartStyleMap.get(new Integer(0));		
		// Only index 0 survives this clear, and the saved default is set back through
		// setChartStyle. If the map had no index 0 entry, nothing is put back.
		oldChartStyleMap.clear();
		if(defaultChartChartStyle != null){
			chartDescriptor.setChartStyle(0, defaultChartChartStyle);
		}
			
		// A disabled panel leaves only the default style on the descriptor. When enabled, the
		// styleHash objects are passed to setChartStyle without cloning.
		if(isEnabled()){
			Enumeration keyEnum = styleHash.keys();
			while(keyEnum.hasMoreElements()){					
				Integer keyInteger = (Integer) keyEnum.nextElement();
				chartDescriptor.setChartStyle(keyInteger.intValue(), (ChartStyle) styleHash.get(keyInteger));
			}		
		}	
	}
	
	/**
	 * Classes are compared exactly, so a subclass of the three styles matches no branch and the
	 * label keeps its previous text and icon.
	 */
	private void updateStyleViewLabel(){	
		int selectedInt = indexComboBox.getSelectedInt();
		ChartStyle selectedChartStyle = (ChartStyle)styleHash.get(new Integer(selectedInt));
		if(selectedChartStyle == null){
			styleViewLabel.setIcon(null);
			styleViewLabel.setText(Inter.getLocText("ChartF-No_Style"));
		}else{
			Class styleClass = selectedChartStyle.getClass();
			if(styleClass.equals(BarChartStyle.class)){
				styleViewLabel.setText(Inter.getLocText("ChartF-Bar"));
				styleViewLabel.setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/barStyle.png"));
			}else if(styleClass.equals(LineChartStyle.class)){
				styleViewLabel.setText(Inter.getLocText("ChartF-Line"));
				styleViewLabel.setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/lineStyle.png"));
			}else if(styleClass.equals(AreaChartStyle.class)){
				styleViewLabel.setText(Inter.getLocText("ChartF-Area"));
				styleViewLabel.setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/areaStyle.png"));
			}			
		}
		this.revalidate();
	}
	
	/**
	 * Tab pane that holds one tab for a single style type instead of all three; ajustTabbedPane
	 * rebuilds it whenever the type changes.
	 */
	class SimpleStyleDefineTabbedPane extends StyleDefineTabbedPane{
		
		public void ajustTabbedPane(ChartStyle chartStyle){
			// Removes all tabs first, so at most one tab exists after each call; a null style gets
			// a plain label tab.
			this.removeAll();
			if(chartStyle == null){
				this.addTab(Inter.getLocText("ChartF-No_Style"), new JLabel(Inter.getLocText("ChartF-No_Style")));
			}else if(chartStyle.getClass().equals(BarChartStyle.class)){
				this.addTab(Inter.getLocText("ChartF-Bar"), getBarPane());
			}else if(chartStyle.getClass().equals(LineChartStyle.class)){
				this.addTab(Inter.getLocText("ChartF-Line"), getLineStylePane());
			}else if(chartStyle.getClass().equals(AreaChartStyle.class)){
				this.addTab(Inter.getLocText("ChartF-Area"), getAreaStylePane());
			}	
			this.revalidate();
		}
		
	}
	
	class OtherStyleDialog extends BaseDialog {
		
		private StyleComboBox otehrStyleComboBox;
		private StyleDefineTabbedPane styleDefineTabbedPane;
		
		protected void initComponents() {

			super.initComponents();

			// Global Panel;
			JPanel defaultPane = (JPanel) getContentPane();

			// Style Type Define Pane;
			JPanel styleTypePane = new JPanel();
			defaultPane.add(styleTypePane, BorderLayout.NORTH);
			styleTypePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

			styleTypePane.add(new JLabel(Inter.getLocText("Style") + ":"));
			otehrStyleComboBox = new StyleComboBox();
			styleTypePane.add(otehrStyleComboBox);
			
			// The leading null item stands for no style; update returns null when it is chosen.
			otehrStyleComboBox.addItem(null);
			
			// The three prototypes come from the static OtherStyleArray, so every dialog lists the
			// same objects.
			for(int i = 0; i < OtherStyleArray.length; i++){
				otehrStyleComboBox.addItem(OtherStyleArray[i]);
			}
			
			// Registered after the items are added, so filling the list does not rebuild the tab
			// pane.
			otehrStyleComboBox.addItemListener(otherStyleItemListener);
			
			// Style Define Pane;
			styleDefineTabbedPane = new SimpleStyleDefineTabbedPane();
			defaultPane.add(styleDefineTabbedPane, BorderLayout.CENTER);
					
			// Control Button Pane;
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			// Just Configure;
			setTitle(Inter.getLocText("Style"));
			setModal(true);
			setSize(480, 480);
			GUICoreUtils.setWindowCenter(getOwner(), this); // 居中.
		}
		
		protected boolean isShowHelpButton(){
			return false;
		}
		
		/**
		 * Order matters: the tab pane must be rebuilt for the style's type before populate fills
		 * that pane with the style's values.
		 */
		public void populate(ChartStyle chartStyle){
			otehrStyleComboBox.setSelectedStyle(chartStyle);
			
			styleDefineTabbedPane.ajustTabbedPane(chartStyle);			
			styleDefineTabbedPane.populate(chartStyle);
			styleDefineTabbedPane.revalidate();
		}
		
		public ChartStyle update(){
			
			// The combo selection decides the type; the tab pane's update receives that selected
			// item and returns the style to store.
			ChartStyle chartStyle = otehrStyleComboBox.getSelectedStyle();
			if(chartStyle == null){				
				return null;
			}
			
			return styleDefineTabbedPane.update(chartStyle);
		
		}
		
		// ////////////////////////////////////////////////////////////////
		// Event.
		ItemListener otherStyleItemListener = new ItemListener(){
			public void itemStateChanged(ItemEvent evt){
				// A type change only rebuilds the tabs; the values are read when update runs.
				styleDefineTabbedPane.ajustTabbedPane(otehrStyleComboBox.getSelectedStyle());
			}
		};
		
		public OtherStyleDialog (Frame parent) {
			super(parent);
			initComponents();
		}
		public OtherStyleDialog (Dialog parent) {
			super(parent);
			initComponents();
		}
	}	
	
	/**
	 * One instance per type, held in a static field and shared by every dialog as its combo items.
	 */
	static ChartStyle OtherStyleArray[] = {new BarChartStyle(), new LineChartStyle(), new AreaChartStyle()};
	private IntComboBox indexComboBox;
	/**
	 * Styles per series index, keyed by Integer; an index with no entry shows as no style.
	 */
	private Hashtable styleHash = new Hashtable();
	private JLabel styleViewLabel;
	
	// /////////////////////////////////
	// Event:
	
	ActionListener editActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt){
			// The pane must sit inside a JDialog, because the window ancestor is cast to it.
			// setVisible blocks because the dialog is modal, so the return value is read only
			// after the dialog closes.
			OtherStyleDialog otherStyleDialog = new OtherStyleDialog((JDialog)SwingUtilities.getWindowAncestor(OtherStylesPane.this));
			ChartStyle selectedChartStyle = (ChartStyle)styleHash.get(new Integer(indexComboBox.getSelectedInt()));
			otherStyleDialog.populate(selectedChartStyle);			
			otherStyleDialog.setVisible(true);
			int returnValue = otherStyleDialog.getReturnValue();
			
			if(returnValue == JOptionPane.OK_OPTION){
				ChartStyle returnChartStyle = otherStyleDialog.update();
				// A null result, meaning the no-style choice, leaves the index's styleHash entry
				// as it was; only a non-null style replaces it.
				if(returnChartStyle != null){
					// update:
					int selectedInt = indexComboBox.getSelectedInt();
					styleHash.put(new Integer(selectedInt), returnChartStyle);
					updateStyleViewLabel();
				}
			}
			
		}
	};
	
	ItemListener indexItemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent evt){
			// Only the label follows the index; styleHash is not touched.
			updateStyleViewLabel();
		}
	};
}
