/*
 * Rebuilds the recent-templates submenu from the path list kept by the designer environment, with
 * one item per path that still names an existing regular file. All items share one listener, which
 * opens the file whose path is the clicked item's text.
 */
package bof.complexreport.design.core.config.menu;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.MenuDef;
import bof.complexreport.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 查看近期模板
 * 
 */
public class OpenResentReportMenuDef extends MenuDef {
	ActionListener actionListener = new ActionListener() {
		/**
		 * 打开动作.
		 * 
		 * @param evt
		 *            事件.
		 */
		public void actionPerformed(ActionEvent evt) {
			// The item's label is the full path, so the label alone is enough to find the file to
			// open.
			Object obj = evt.getSource();
			if (obj instanceof JMenuItem) {
				DesignerContext.getDesignerFrame().openReport(
						new File(((JMenuItem) obj).getText()));
			}
		}
	};

	public OpenResentReportMenuDef() {
		setName(Inter.getLocText("M-Open_Recent"));
		setIconPath("/bof/complexreport/cell/images/blank.gif");
	}

	/**
	 * 更新菜单
	 */
	@Override
	public void updateMenu() {
		JMenu createdMenu = createJMenu();
		createdMenu.removeAll();
		DesignerEnvManager designerEnvManager = DesignerEnvManager
				.getEnvManager();
		// One icon is loaded per rebuild and reused by every item.
		Icon imageIcon = BaseUtils
				.readIcon("/bof/complexreport/cell/images/logo.png");
		List list = designerEnvManager.getResentOpenedFilePathList();
		for (int i = 0; i < list.size(); i++) {
			// 这儿还得判断下是否存在该文件,否则不显示该Menu。
			File tmpFile = new File(list.get(i).toString());
			// Missing paths and directories are skipped without notice, and the stored list itself
			// is not changed.
			if (tmpFile.exists() && tmpFile.isFile()) {
				JMenuItem menuItem = new JMenuItem(list.get(i).toString(),
						imageIcon);
				createdMenu.add(menuItem);
				menuItem.addActionListener(actionListener);
			}
		}
	}

}
