/*
 * Loads an FRFont into a set of editors and builds a new FRFont back from them. populate sets each
 * editor from the font, then refreshes the preview. update reads every editor, so its result
 * depends only on what the editors hold at that moment. The preview is redrawn through update when
 * the family, style or size changes or a colour is picked. The underline and effect controls take
 * part in update but do not refresh the preview themselves.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits an FRFont: family, style, size, color, underline, strikethrough, shadow, superscript and
 * subscript, with a preview line.
 */
public class FRFontPane extends BasePane {
	/**
	 * Listed in the same order as the style combo's entries, so a combo index maps straight to a
	 * Font style value and back.
	 */
	private static final int[] STYLES = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};

	private JComboBox nameComboBox;
	private JComboBox styleComboBox;
	private JComboBox sizeComboBox;
	private ColorSelectionPane colorSelectionPane;
	private LineComboBox underlineComboBox;
	private JCheckBox strikethroughCheckBox;
	private JCheckBox shadowCheckBox;
	private JCheckBox superscriptCheckBox;
	private JCheckBox subscriptCheckBox;
	private JLabel previewLabel;

	public FRFontPane() {
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel northPane = createNorthPane();
		// Zero rows lets the grid hold as many one-column rows as are added.
		northPane.setLayout(new GridLayout(0, 1, 2, 2));

		nameComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		styleComboBox = new JComboBox(new String[]{Inter.getLocText("FRFont-Plain"),
				Inter.getLocText("FRFont-Bold"), Inter.getLocText("FRFont-Italic"), Inter.getLocText("FRFont-BoldItalic")});
		sizeComboBox = new JComboBox();
		// Sizes 6 to 72 are listed, and the box is editable so that any other size can be typed
		// in. A typed value comes back as a String.
		for (int i = 6; i <= 72; i++) {
			sizeComboBox.addItem(new Integer(i));
		}
		sizeComboBox.setEditable(true);
		northPane.add(createRow(Inter.getLocText("FRFont-Family"), nameComboBox));
		northPane.add(createRow(Inter.getLocText("FRFont-Style"), styleComboBox));
		northPane.add(createRow(Inter.getLocText("FRFont-Size"), sizeComboBox));

		colorSelectionPane = new ColorSelectionPane(80);
		northPane.add(createRow(Inter.getLocText("FRFont-Foreground"), colorSelectionPane));
		underlineComboBox = new LineComboBox(BaseCoreConstants.UnderlineStyleArray);
		northPane.add(createRow(Inter.getLocText("FRFont-Underline"), underlineComboBox));

		JPanel effectPane = new JPanel(new GridLayout(2, 2));
		effectPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("FRFont-Effects")));
		strikethroughCheckBox = new JCheckBox(Inter.getLocText("FRFont-Strikethrough"));
		shadowCheckBox = new JCheckBox(Inter.getLocText("FRFont-Shadow"));
		superscriptCheckBox = new JCheckBox(Inter.getLocText("FRFont-Superscript"));
		subscriptCheckBox = new JCheckBox(Inter.getLocText("FRFont-Subscript"));
		effectPane.add(strikethroughCheckBox);
		effectPane.add(shadowCheckBox);
		effectPane.add(superscriptCheckBox);
		effectPane.add(subscriptCheckBox);

		JPanel centerPane = createCenterPane();
		centerPane.setLayout(new BorderLayout());
		centerPane.add(effectPane, BorderLayout.NORTH);
		previewLabel = new JLabel("AaBbYyZz", JLabel.CENTER);
		previewLabel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
		previewLabel.setPreferredSize(new Dimension(200, 60));
		centerPane.add(previewLabel, BorderLayout.CENTER);

		ActionListener previewListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updatePreview();
			}
		};
		nameComboBox.addActionListener(previewListener);
		styleComboBox.addActionListener(previewListener);
		sizeComboBox.addActionListener(previewListener);
		colorSelectionPane.addColorChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				updatePreview();
			}
		});
	}

	private JPanel createRow(String text, java.awt.Component comp) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		JLabel label = new JLabel(text + ":");
		// Fixing every label at 80 pixels wide lines the editors up in one column.
		label.setPreferredSize(new Dimension(80, label.getPreferredSize().height));
		pane.add(label);
		pane.add(comp);
		return pane;
	}

	private void updatePreview() {
		FRFont frFont = update();
		previewLabel.setFont(frFont);
		// The FRFont is set as the label's font like any Font, while its colour has to be set
		// separately as the foreground.
		previewLabel.setForeground(frFont.getForeground());
	}

	public void populate(FRFont frFont) {
		// A null font leaves every editor as it was.
		if (frFont == null) {
			return;
		}
		// A font this system lacks is added, so that its name is kept rather than the first family's.
		if (((DefaultComboBoxModel) nameComboBox.getModel()).getIndexOf(frFont.getName()) < 0) {
			nameComboBox.addItem(frFont.getName());
		}
		nameComboBox.setSelectedItem(frFont.getName());
		for (int i = 0; i < STYLES.length; i++) {
			// A style value not in STYLES leaves the style combo as it was.
			if (STYLES[i] == frFont.getStyle()) {
				styleComboBox.setSelectedIndex(i);
			}
		}
		// The size is selected as an Integer, so a size from 6 to 72 matches a listed item, and
		// any other size becomes the editable box's value.
		sizeComboBox.setSelectedItem(new Integer(frFont.getSize()));
		colorSelectionPane.setColor(frFont.getForeground());
		underlineComboBox.setSelectedLineStyle(frFont.getUnderline());
		strikethroughCheckBox.setSelected(frFont.isStrikethrough());
		shadowCheckBox.setSelected(frFont.isShadow());
		superscriptCheckBox.setSelected(frFont.isSuperscript());
		subscriptCheckBox.setSelected(frFont.isSubscript());
		updatePreview();
	}

	public FRFont update() {
		Object size = sizeComboBox.getSelectedItem();
		int fontSize;
		try {
			// A listed size is an Integer, and a typed one is a String parsed after trimming. For
			// example, " 14 " gives 14, while "abc" keeps the preview's current size.
			fontSize = size instanceof Integer ? ((Integer) size).intValue() : Integer.parseInt(size.toString().trim());
		} catch (NumberFormatException e) {
			fontSize = previewLabel.getFont().getSize();
		}
		Color color = colorSelectionPane.getColor();
		// No selected style (index -1) maps to plain, and a null colour becomes black.
		return new FRFont((String) nameComboBox.getSelectedItem(), STYLES[Math.max(0, styleComboBox.getSelectedIndex())],
				fontSize, color == null ? Color.black : color, underlineComboBox.getSelectedLineStyle(),
				strikethroughCheckBox.isSelected(), shadowCheckBox.isSelected(),
				superscriptCheckBox.isSelected(), subscriptCheckBox.isSelected());
	}
}
