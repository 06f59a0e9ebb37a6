/*
 * Action for creating a new report whose toolbar form is a split button: a wide icon button and a
 * narrow arrow button. Both buttons open one popup listing the report creation entries. The pane
 * is built once and cached in the action's own value map. Hovering either button outlines the
 * other, and focus loss on the arrow button closes the menu.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.gui.ToolBarButton;

import com.galtanor.managereport.freereport.CreateFreeReportAction;
import com.galtanor.managereport.metricreport.CreateMetricReportAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class NewReportAction extends UpdateAction {
	
	/**
	 * Composite pane holding the two buttons. popupMenu is the single menu both of them share,
	 * opened and closed through showPopupMenu.
	 */
	class NewReportPane extends JComponent{
		
		private JButton displayButton;
		private JButton triggleButton;
		
		private JPopupMenu popupMenu;
		
		/**
		 * Each of the free-report and metric-report creation actions adds its menu item only if
		 * isShow() returns true, so the menu may hold zero, one or two items.
		 */
		class NewReportWindowPopup extends JPopupMenu{
			
			public NewReportWindowPopup(){
				super();
				super.setFocusable(false);
				
				UpdateAction freeAction = new CreateFreeReportAction();
				if(freeAction.isShow()){
					super.add(freeAction.getMenuItem());
				}
				
				UpdateAction metricAction = new CreateMetricReportAction();
				if(metricAction.isShow()){
					super.add(metricAction.getMenuItem());
				}
				
			}
			
		}
		
		class PopupMouseListener extends MouseAdapter{
			@Override
			public void mousePressed(MouseEvent evt) {
				showPopupMenu();
			}
		}
		
		/**
		 * Works as a toggle. A visible menu is hidden and nothing more happens. Otherwise a
		 * disabled pane shows nothing, and an enabled one shows the menu at x 0 and y equal to the
		 * pane height, just below its lower edge.
		 */
		private void showPopupMenu(){
			if(popupMenu!=null && popupMenu.isVisible()){
				this.hidePopupMenu();
				return;
			}
			
			if(!this.isEnabled()){
				return;
			}
			
			popupMenu = getNewReportPopup();
			GUICoreUtils.showPopupMenu(popupMenu, this, 0, this.getSize().height);
		}
		
		private void hidePopupMenu(){
			if(popupMenu!=null){
				popupMenu.setVisible(false);
			}
		}
		
		/**
		 * Builds the menu only when popupMenu is null. The constructor already creates one, so
		 * this normally returns the existing instance.
		 */
		private JPopupMenu getNewReportPopup(){
			if(popupMenu==null){
				popupMenu = new NewReportWindowPopup();
			}
			return popupMenu;
		}
		
		public NewReportPane(int displayWidth, int height, Icon icon){
			this.setLayout(LayoutFactory.createBorderLayout());
			popupMenu = new NewReportWindowPopup();
			
			//1.初始化组件
			displayButton = new ToolBarButton(icon);
			displayButton.setPreferredSize(new Dimension(displayWidth, height));
			
			triggleButton = new ToolBarButton(BaseUtils.readIcon("/bof/complexreport/design/gui/images/popup.gif"));
			triggleButton.setPreferredSize(new Dimension(10, height));
			
			//2.双ToolBarButton相应有边框
			displayButton.addMouseListener(new DoubleToolBarButtonBorderMouseListener(triggleButton));
			// Each listener is given the other button, so hovering either half outlines its
			// partner and the two read as one control.
			triggleButton.addMouseListener(new DoubleToolBarButtonBorderMouseListener(displayButton));
			
			//3.显示弹出菜单
			displayButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showPopupMenu();
				}
			});
			
			triggleButton.addMouseListener(new PopupMouseListener());
			
			//4.放入JComponent中
			this.add(displayButton, BorderLayout.CENTER);
			this.add(triggleButton, BorderLayout.EAST);
			
			//5.监听triggleButton失去焦点时候则收拢popMenu
			triggleButton.addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					hidePopupMenu();
				}
				@Override
				public void focusGained(FocusEvent focusEvent) {}
			});
			
		}
		
	}
	
	/**
	 * Puts an etched border on the given partner component while the mouse is over the listened-to
	 * component, and clears it on exit. The border is created once per listener.
	 */
	class DoubleToolBarButtonBorderMouseListener extends MouseAdapter{
		
		private JComponent component;
		private Border enableBorder;
		
		public DoubleToolBarButtonBorderMouseListener(JComponent component){
			this.component = component;
			this.enableBorder = BorderFactory.createEtchedBorder();
		}
		
		@Override
		public void mouseEntered(MouseEvent e) {
			component.setBorder(enableBorder);
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			component.setBorder(null);
		}
		
	}
	
	public NewReportAction() {
		this.setName(Inter.getLocText("M-New_Report"));
		this.setMnemonic('N');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/new.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
	}
	
	/**
	 * 动作执行操作
	 * @param evt	动作事件
	 */
	public void actionPerformed(ActionEvent evt){
		
	}

	public JComponent getToolBarComponent() {
		// The pane is stored in the action's values under the pane class name, so later calls
		// return the same component. Enabled state and tooltip are copied only when it is first
		// built: a 25 by 24 icon part beside a 10-pixel arrow.
		Object object = this.getValue(NewReportPane.class.getName());
		if(object==null || !(object instanceof NewReportPane)){
			NewReportPane tbButton = new NewReportPane(25,24, BaseUtils.readIcon("/bof/complexreport/design/images/m_file/new.png"));
			this.putValue(NewReportPane.class.getName(), tbButton);
			tbButton.setEnabled(this.isEnabled());
			tbButton.setToolTipText(ActionUtils.createButtonToolTipText(this));
			
			return tbButton;
		}else{
			return (NewReportPane)object;
		}
	}
	
}
