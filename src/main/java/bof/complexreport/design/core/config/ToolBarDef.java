package bof.complexreport.design.core.config;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.actions.UpdateAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JToolBar;

/**
 * Definition of a toolbar: UpdateActions (shown by their toolbar buttons), SeparatorDefs and
 * MenuDefs (shown as an icon button that drops its menu down).
 */
public class ToolBarDef {
	private List itemList = new ArrayList();
	private JToolBar createdJToolBar;

	public void addItem(Object item) {
		itemList.add(item);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public Object getItem(int index) {
		return itemList.get(index);
	}

	/**
	 * The JToolBar of this definition, made on the first call and the same afterwards.
	 */
	public JToolBar createJToolBar() {
		// The toolbar is made once. updateToolBar fills whatever toolbar it is given, not
		// necessarily this one.
		if (createdJToolBar == null) {
			createdJToolBar = new JToolBar();
			createdJToolBar.setFloatable(false);
		}
		return createdJToolBar;
	}

	/**
	 * Fills the toolbar again from the items; actions that are not shown are left out.
	 */
	public void updateToolBar(JToolBar toolBar) {
		// Clearing first lets a repeat call rebuild without duplicates.
		toolBar.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof SeparatorDef) {
				toolBar.addSeparator();
			} else if (item instanceof MenuDef) {
				final MenuDef menuDef = (MenuDef) item;
				// A new button is made for the menu on each update. Without an icon path it has no
				// icon, only the tooltip.
				final JButton button = new JButton(menuDef.getIconPath() == null ? null : BaseUtils.readIcon(menuDef.getIconPath()));
				button.setToolTipText(menuDef.getName());
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// The menu is refilled on every click, so it reflects the current action
						// states.
						JMenu menu = menuDef.createJMenu();
						menuDef.updateMenu();
						// The popup opens just below the button.
						menu.getPopupMenu().show(button, 0, button.getHeight());
					}
				});
				toolBar.add(button);
			} else if (item instanceof UpdateAction) {
				UpdateAction action = (UpdateAction) item;
				if (action.isShow()) {
					toolBar.add(action.getToolBarComponent());
				}
			}
		}
		// Components changed after the toolbar may already be showing, so layout and painting are
		// redone.
		toolBar.validate();
		toolBar.repaint();
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ToolBarDef>");
		MenuDef.writeItemsXML(writer, itemList);
		writer.println("</ToolBarDef>");
	}
}
