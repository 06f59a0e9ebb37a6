package bof.complexreport.design.core.config;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.design.actions.UpdateAction;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

/**
 * Definition of a menu: its name, mnemonic, icon and items, which are UpdateActions, nested
 * MenuDefs and SeparatorDefs. createJMenu gives the one JMenu of this definition; updateMenu fills
 * it again from the items.
 */
public class MenuDef {
	private String name;
	/**
	 * 0 means no mnemonic. It is then neither set on the menu nor written to XML.
	 */
	private char mnemonic;
	private String iconPath;
	private List itemList = new ArrayList();
	private JMenu createdJMenu;

	public MenuDef() {
	}

	public MenuDef(String name) {
		this.name = name;
	}

	public MenuDef(String name, char mnemonic) {
		this.name = name;
		this.mnemonic = mnemonic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public char getMnemonic() {
		return mnemonic;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void addItem(Object item) {
		itemList.add(item);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public Object getItem(int index) {
		return itemList.get(index);
	}

	public void clearItems() {
		itemList.clear();
	}

	/**
	 * The JMenu of this definition, made on the first call and the same afterwards.
	 */
	public JMenu createJMenu() {
		// The menu is made once. Later changes to the name, mnemonic or icon path do not reach it.
		if (createdJMenu == null) {
			createdJMenu = new JMenu(name);
			if (mnemonic != 0) {
				createdJMenu.setMnemonic(mnemonic);
			}
			if (iconPath != null) {
				createdJMenu.setIcon(BaseUtils.readIcon(iconPath));
			}
		}
		return createdJMenu;
	}

	/**
	 * Fills the JMenu again from the items, each action's enabled state brought up to date;
	 * actions that are not shown are left out.
	 */
	public void updateMenu() {
		JMenu menu = createJMenu();
		// Clearing first lets updateMenu run again without duplicating items.
		menu.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof SeparatorDef) {
				menu.addSeparator();
			} else if (item instanceof MenuDef) {
				MenuDef subMenuDef = (MenuDef) item;
				// createJMenu returns the same JMenu each time, so the submenu is refilled in
				// place. A MenuDef that contains itself would recurse without end.
				menu.add(subMenuDef.createJMenu());
				subMenuDef.updateMenu();
			} else if (item instanceof UpdateAction) {
				UpdateAction action = (UpdateAction) item;
				// update runs before isShow, so visibility and the enabled state are current when
				// the item is added.
				action.update();
				if (action.isShow()) {
					menu.add(action.getMenuItem());
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// A null name is written as an empty attribute.
		writer.print("<MenuDef name=\"" + BaseXMLUtils.xmlAttrEncode(name == null ? "" : name) + "\"");
		if (mnemonic != 0) {
			writer.print(" mnemonic=\"" + mnemonic + "\"");
		}
		if (iconPath != null) {
			writer.print(" iconPath=\"" + BaseXMLUtils.xmlAttrEncode(iconPath) + "\"");
		}
		writer.println(">");
		writeItemsXML(writer, itemList);
		writer.println("</MenuDef>");
	}

	/**
	 * Writes items as Separator, nested MenuDef or Action elements (the action's class name).
	 */
	static void writeItemsXML(PrintWriter writer, List itemList) {
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof SeparatorDef) {
				writer.println("<Separator/>");
			} else if (item instanceof MenuDef) {
				((MenuDef) item).writeXML(writer);
			} else if (item != null) {
				// Any other non-null item is written by its class name. Null items are skipped.
				writer.println("<Action class=\"" + item.getClass().getName() + "\"/>");
			}
		}
	}
}
