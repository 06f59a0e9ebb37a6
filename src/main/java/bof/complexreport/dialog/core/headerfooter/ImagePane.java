/*
 * Holds one optional image in the image field and shows it centered in a scrolling label. The
 * select button opens a file chooser and passes the loaded file to populate. The optional clear
 * button passes null, and update returns whatever populate stored last.
 */
package bof.complexreport.dialog.core.headerfooter;

import bof.complexreport.base.Inter;
import bof.complexreport.dialog.core.ImageFileChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Picks an image from a file and previews it; optionally with a button that clears it.
 */
public class ImagePane extends JPanel {
	private Image image;
	private JLabel previewLabel;

	public ImagePane() {
		// The clear button is shown by default.
		this(true);
	}

	public ImagePane(boolean isClearable) {
		this.setLayout(new BorderLayout(0, 4));
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton selectButton = new JButton(Inter.getLocText("Image-Select_Picture") + "...");
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ImageFileChooser chooser = new ImageFileChooser();
				chooser.setMultiSelectionEnabled(false);
				if (chooser.showOpenDialog(ImagePane.this) == ImageFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					// Only an existing plain file is loaded. Cancelling or choosing a directory
					// leaves the image as it was.
					if (file != null && file.isFile()) {
						// ImageIcon loads the file fully before getImage hands the image on.
						populate(new ImageIcon(file.getPath()).getImage());
					}
				}
			}
		});
		buttonPane.add(selectButton);
		if (isClearable) {
			JButton clearButton = new JButton(Inter.getLocText("Clear"));
			clearButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					populate(null);
				}
			});
			buttonPane.add(clearButton);
		}
		this.add(buttonPane, BorderLayout.NORTH);
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		this.add(new JScrollPane(previewLabel), BorderLayout.CENTER);
	}

	public void populate(Image image) {
		this.image = image;
		// Null removes the preview, matching the empty image.
		previewLabel.setIcon(image == null ? null : new ImageIcon(image));
	}

	public Image update() {
		// Null when no image was chosen or the image was cleared.
		return image;
	}
}
