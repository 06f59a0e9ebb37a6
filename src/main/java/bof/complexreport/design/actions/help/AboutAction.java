/*
 * Shows an AboutPane in a plain message dialog over the designer frame, titled with the product
 * name from DesignerConfigManager. The action has mnemonic A, and its name ends in "..." after the
 * localized text.
 */
package bof.complexreport.design.actions.help;

import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.gui.AboutPane;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows the about pane of the designer.
 */
public class AboutAction extends UpdateAction {

	public AboutAction() {
		this.setName(Inter.getLocText("M_Help-About_Software") + "...");
		this.setMnemonic('A');
	}

	public void actionPerformed(ActionEvent evt) {
		JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), new AboutPane(),
				DesignerConfigManager.getDesignerConfigManager().getProductName(), JOptionPane.PLAIN_MESSAGE);
	}
}
