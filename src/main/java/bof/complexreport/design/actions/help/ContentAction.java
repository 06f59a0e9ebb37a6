/*
 * Help-content menu action that takes a localized name, mnemonic C, a help icon loaded from the
 * classpath, and plain F1 as its accelerator key.
 */
package bof.complexreport.design.actions.help;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/** 
 * 联机帮助
 * 
 */
public class ContentAction extends UpdateAction {

	public ContentAction() {
		this.setName(Inter.getLocText("M_Help-Content"));
		//帮助内容对应的快捷键定义。
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_help/help.png"));
		// Modifier mask 0 binds bare F1, with no Ctrl, Shift or Alt held.
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	}

    /**
     * 执行
     */
	public void actionPerformed(ActionEvent evt) {
	}
	
}
