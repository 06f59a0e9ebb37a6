/*
 * Shows a preview of a Background next to an edit button that opens a BackgroundDialog. The
 * preview label is the only place the value is kept. populate puts a background into the preview,
 * the dialog can replace it, and update reads back whatever the preview holds. So update returns
 * the populated value unchanged unless the user confirmed the dialog.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.background.Background;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.core.BackgroundDialog;
import bof.complexreport.dialog.core.BackgroundPreviewLabel;
import bof.complexreport.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BackgroundSelectPane extends BasePane{
	/**
	 * The preview label holds the current background; populate, the edit button and update all
	 * read or write it.
	 */
	private BackgroundPreviewLabel backgroundPreviewPane;
	
	public BackgroundSelectPane(){
		super();
		initComponents();
	}
	
	public void initComponents() {
		this.setLayout(new BorderLayout(4, 0));
		
		JPanel backgroundSelectPane = new JPanel();
		this.add(backgroundSelectPane, BorderLayout.CENTER);
		backgroundSelectPane.setLayout(LayoutFactory.createBorderLayout());
		backgroundSelectPane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("Background")));
		backgroundPreviewPane = new BackgroundPreviewLabel();
		backgroundSelectPane.add(backgroundPreviewPane, BorderLayout.CENTER);

		JPanel backgroundButtonPane = new JPanel();
		this.add(backgroundButtonPane, BorderLayout.EAST);
		backgroundButtonPane.setLayout(LayoutFactory.createBorderLayout());
		// The empty border gives the button column insets of 8 at the top, 0 on the left, 2 at the
		// bottom and 4 on the right.
		backgroundButtonPane.setBorder(BorderFactory.createEmptyBorder(8, 0, 2, 4));
		
		JButton editBackgroundButton = new JButton(Inter.getLocText("ChartF-Edit_Background"));
		editBackgroundButton.setMnemonic('E');
		backgroundButtonPane.add(editBackgroundButton, BorderLayout.NORTH);
		// The blank labels take the centre and south slots, so the button stays alone in the north
		// slot.
		backgroundButtonPane.add(new JLabel("  "), BorderLayout.CENTER);
		backgroundButtonPane.add(new JLabel("  "), BorderLayout.SOUTH);
		
		editBackgroundButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// The dialog is parented to the window that contains this pane.
				BackgroundDialog backgroundDialog = BackgroundDialog.showWindow(SwingUtilities.getWindowAncestor(BackgroundSelectPane.this));
				// The dialog is seeded with the preview's current background, so editing starts
				// from the shown value.
				backgroundDialog.populate(backgroundPreviewPane.getBackgroundObject());
				backgroundDialog.setVisible(true);
				// The return value is read once setVisible returns. Any value other than
				// OK_OPTION, such as a cancel, leaves the preview as it was.
				int returnVal = backgroundDialog.getReturnValue();
				// 0 means the dialog was confirmed
				if(returnVal == JOptionPane.OK_OPTION){
					backgroundPreviewPane.setBackgroundObject(backgroundDialog.update());
				}
			}
		});
	}
	
	public void populate(Background background){
		backgroundPreviewPane.setBackgroundObject(background);
	}
	
	/**
	 * This returns the preview's object as it stands, without copying it.
	 */
	public Background update(){
		return backgroundPreviewPane.getBackgroundObject();
	}
}
