/*
 * Lets the user pick a background kind from five tabs and builds the matching Background object.
 * The tab order is fixed: none, color, texture, gradient, image. populate selects a tab by this
 * index and update switches on it, so both must change together with initComponents. Each editor's
 * change, a tab switch, and a newly picked image call updatePreview, which builds the background
 * through update and shows it in the label at the bottom.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.background.GradientBackground;
import bof.complexreport.base.background.ImageBackground;
import bof.complexreport.base.background.TextureBackground;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a background: none, a color, a texture, a two-color gradient or an image file, with a
 * preview of the result.
 */
public class BackgroundPane extends BasePane {
	/**
	 * The texture combo holds the indexes 0 to 23 into this array, so the array order is the
	 * combo's order. populate finds a texture by comparing against these same objects.
	 */
	private static final TexturePaint[] TEXTURES = {TextureBackground.NewsprintTexturePaint,
			TextureBackground.RecycledPaperTexturePaint, TextureBackground.ParchmentTexturePaint,
			TextureBackground.StationeryTexturePaint, TextureBackground.GreenMarbleTexturePaint,
			TextureBackground.WhiteMarbleTexturePaint, TextureBackground.BrownMarbleTexturePaint,
			TextureBackground.GraniteTexturePaint, TextureBackground.BlueTissuePaperTexturePaint,
			TextureBackground.PinkTissuePaperTexturePaint, TextureBackground.PurpleMeshTexturePaint,
			TextureBackground.BouquetTexturePaint, TextureBackground.PapyrusTexturePaint,
			TextureBackground.CanvasTexturePaint, TextureBackground.DenimTexturePaint,
			TextureBackground.WovenMatTexturePaint, TextureBackground.WaterDropletsTexturePaint,
			TextureBackground.PaperBagTexturePaint, TextureBackground.FishFossilTexturePaint,
			TextureBackground.SandTexturePaint, TextureBackground.CorkTexturePaint,
			TextureBackground.WalnutTexturePaint, TextureBackground.OakTexturePaint,
			TextureBackground.MediumWoodTexturePaint};

	private JTabbedPane tabbedPane;
	private JColorChooser colorChooser;
	private JComboBox textureComboBox;
	private ColorSelectionPane gradientStartPane;
	private ColorSelectionPane gradientEndPane;
	private JLabel imageLabel;
	/**
	 * The picked image, kept apart from imageLabel so that update can wrap it. It stays null until
	 * one is chosen or populated.
	 */
	private Image image;
	private BackgroundPreviewLabel previewLabel;

	public BackgroundPane() {
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		tabbedPane = new JTabbedPane();
		this.add(tabbedPane, BorderLayout.CENTER);

		tabbedPane.addTab(Inter.getLocText("Background-Null"), new JPanel());

		colorChooser = new JColorChooser();
		// An empty preview panel hides the chooser's own preview, because the label at the bottom
		// shows the result instead.
		colorChooser.setPreviewPanel(new JPanel());
		// changeListener is a field declared further down, but field initialisers run before the
		// constructor body calls initComponents, so it is already set here.
		colorChooser.getSelectionModel().addChangeListener(changeListener);
		tabbedPane.addTab(Inter.getLocText("Color"), colorChooser);

		textureComboBox = new JComboBox();
		for (int i = 0; i < TEXTURES.length; i++) {
			// Each item is an Integer whose value is its own index into TEXTURES.
			textureComboBox.addItem(new Integer(i));
		}
		textureComboBox.addActionListener(actionListener);
		JPanel texturePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		texturePane.add(new JLabel(Inter.getLocText("Background-Texture") + ":"));
		texturePane.add(textureComboBox);
		tabbedPane.addTab(Inter.getLocText("Background-Texture"), texturePane);

		// A width of 80 gives a 68-pixel swatch. The gradient starts white and ends black until
		// populate sets other colours.
		gradientStartPane = new ColorSelectionPane(80);
		gradientStartPane.setColor(Color.white);
		gradientStartPane.addColorChangeListener(changeListener);
		gradientEndPane = new ColorSelectionPane(80);
		gradientEndPane.setColor(Color.black);
		gradientEndPane.addColorChangeListener(changeListener);
		JPanel gradientPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		gradientPane.add(gradientStartPane);
		gradientPane.add(new JLabel("->"));
		gradientPane.add(gradientEndPane);
		tabbedPane.addTab(Inter.getLocText("Gradient-Color"), gradientPane);

		JPanel imagePane = new JPanel(new BorderLayout());
		JButton selectButton = new JButton(Inter.getLocText("Image-Select_Picture") + "...");
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ImageFileChooser chooser = new ImageFileChooser();
				chooser.setMultiSelectionEnabled(false);
				if (chooser.showOpenDialog(BackgroundPane.this) == ImageFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					// Only an approved choice of an existing regular file replaces the image;
					// cancelling keeps the old one.
					if (file != null && file.isFile()) {
						setImage(new ImageIcon(file.getPath()).getImage());
						updatePreview();
					}
				}
			}
		});
		JPanel selectPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectPane.add(selectButton);
		imagePane.add(selectPane, BorderLayout.NORTH);
		imageLabel = new JLabel();
		imagePane.add(imageLabel, BorderLayout.CENTER);
		tabbedPane.addTab(Inter.getLocText("Image"), imagePane);

		// Switching tabs changes the kind of background, so it also refreshes the preview.
		tabbedPane.addChangeListener(changeListener);

		previewLabel = new BackgroundPreviewLabel();
		previewLabel.setPreferredSize(new Dimension(100, 40));
		this.add(previewLabel, BorderLayout.SOUTH);
	}

	private ChangeListener changeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent evt) {
			updatePreview();
		}
	};

	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			updatePreview();
		}
	};

	private void setImage(Image image) {
		this.image = image;
		// Passing null also clears the icon shown on the image tab.
		imageLabel.setIcon(image == null ? null : new ImageIcon(image));
	}

	private void updatePreview() {
		// previewLabel is created last in initComponents, so a listener fired before then skips
		// the preview.
		if (previewLabel != null) {
			previewLabel.setBackgroundObject(update());
		}
	}

	/**
	 * Selects the tab for the background's class and loads only that tab's editor; the other tabs
	 * keep what they held. A null or unknown kind selects the none tab.
	 */
	public void populate(Background background) {
		if (background instanceof ColorBackground) {
			colorChooser.setColor(((ColorBackground) background).getColor());
			tabbedPane.setSelectedIndex(1);
		} else if (background instanceof TextureBackground) {
			TexturePaint paint = ((TextureBackground) background).getTexturePaint();
			for (int i = 0; i < TEXTURES.length; i++) {
				// Textures are compared by identity, so only one of the shared TEXTURES objects is
				// found. For any other paint, the combo keeps its selection.
				if (TEXTURES[i] == paint) {
					textureComboBox.setSelectedIndex(i);
				}
			}
			tabbedPane.setSelectedIndex(2);
		} else if (background instanceof GradientBackground) {
			GradientPaint paint = ((GradientBackground) background).getGradientPaint();
			// Only the two colours are read, because update rebuilds the gradient's points.
			gradientStartPane.setColor(paint.getColor1());
			gradientEndPane.setColor(paint.getColor2());
			tabbedPane.setSelectedIndex(3);
		} else if (background instanceof ImageBackground) {
			setImage(((ImageBackground) background).getImage());
			tabbedPane.setSelectedIndex(4);
		} else {
			tabbedPane.setSelectedIndex(0);
		}
		// Refreshes the preview once the tab and its editor hold the new values.
		updatePreview();
	}

	/**
	 * The background of the selected tab; null for none, or for an image tab with no image.
	 */
	public Background update() {
		switch (tabbedPane.getSelectedIndex()) {
		case 1:
			return new ColorBackground(colorChooser.getColor());
		case 2:
			// The combo's selected index is the TEXTURES index, since the items were added in
			// array order.
			return new TextureBackground(TEXTURES[textureComboBox.getSelectedIndex()]);
		case 3:
			// The gradient runs horizontally from x 0 to x 100 at y 0. As an acyclic
			// GradientPaint, points past x 100 keep the end colour.
			return new GradientBackground(new GradientPaint(0, 0, gradientStartPane.getColor(), 100, 0,
					gradientEndPane.getColor()));
		case 4:
			return image == null ? null : new ImageBackground(image);
		default:
			return null;
		}
	}
}
