/*
 * Lets the user define a barcode: a type, bar width and height, and whether text is drawn, with a
 * live preview built from sample data. Every control change calls repaintPreviewBarCode. It turns
 * the current controls into a fresh BarcodeAttr through update, asks BarCodeUtils for a drawable
 * barcode for the sample text, and hands the result to the preview pane, or an error message if
 * building fails. populate loads an existing BarcodeAttr and an optional sample value into the
 * controls.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.cellElement.BarcodeAttr;
import bof.complexreport.report.core.barcode.BarCodeUtils;
import bof.complexreport.report.core.barcode.BarcodeImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BarCodeDialog extends BaseDialog {
	private BarCodePreviewPane barCodePreviewPane;
	private JComboBox typeComboBox;
	private JSpinner barWidthSpinner;
	private JSpinner barHeightSpinner;

	private JCheckBox drawingTextCheckBox;

	private TextPane testTextPane;

	/**
	 * Sample-data editor: a three-row text area in a scroll pane, with an empty 25-pixel-wide
	 * panel on its right as padding. The wrapper methods let the dialog read, set and listen to
	 * the text without reaching the area itself.
	 */
	private static class TextPane extends JPanel {
		private JTextArea currentTextField;

		public String getText() {
			return currentTextField.getText();
		}

		public void setText(String value) {
			currentTextField.setText(value);
		}

		public void addDocumentListener(DocumentListener documentListener) {
			currentTextField.getDocument().addDocumentListener(documentListener);
		}

		public TextPane() {
			setLayout(new BorderLayout());

			JPanel editPane = new JPanel();
			editPane.setLayout(new BorderLayout(2, 0));
			currentTextField = new JTextArea(3, 1);
			editPane.add(new JScrollPane(currentTextField), BorderLayout.CENTER);
			JPanel fPane = new JPanel();
			editPane.add(fPane, BorderLayout.EAST);
			fPane.setLayout(new BorderLayout());
			fPane.setPreferredSize(new Dimension(25, currentTextField.getPreferredSize().height));

			add(editPane, BorderLayout.CENTER);
		}
	}

	private static class BarCodePreviewPane extends JPanel {
		/**
		 * Holds either a BarcodeImpl to draw or any other object whose toString is shown as a
		 * message; when it is null only the background is painted.
		 */
		private Object obj;

		/**
		 * Stores the object that paintComponent draws, then calls GUICoreUtils.repaint on this
		 * pane.
		 */
		public void setObject(Object obj) {
			this.obj = obj;
			GUICoreUtils.repaint(this);
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (obj == null) {
				return;
			}
			if (obj instanceof BarcodeImpl) {
				BarcodeImpl barcodeImpl = (BarcodeImpl) obj;
				Dimension size = this.getSize();
				// Centres the barcode. For a pane 200 wide and a barcode 120 wide, x is (200 -
				// 120) / 2 = 40. The cast comes before the division, so this is integer division.
				// A barcode larger than the pane gets a negative offset and is clipped on both
				// sides.
				barcodeImpl.draw((Graphics2D) g, (int) (size.getWidth() - barcodeImpl.getWidth()) / 2,
												(int) (size.getHeight() - barcodeImpl.getHeight()) / 2);
			} else {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setPaint(Color.RED);
				// Other objects are drawn as red 14-point text, wrapped to the pane width by
				// LineBreakMeasurer, one TextLayout per line.
				Map map = new HashMap();
				map.put(TextAttribute.SIZE, new Float(14.0));
				AttributedString vanGogh = new AttributedString(obj.toString(), map);
				AttributedCharacterIterator paragraph = vanGogh.getIterator();
				int paragraphStart = paragraph.getBeginIndex();
				int paragraphEnd = paragraph.getEndIndex();
				FontRenderContext frc = new FontRenderContext(null, false, false);
				LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, frc);
				Dimension size = this.getSize();

				float formatWidth = (float) size.width;
				float drawPosX, drawPosY = 0;
				lineMeasurer.setPosition(paragraphStart);

				while (lineMeasurer.getPosition() < paragraphEnd) {
					TextLayout layout = lineMeasurer.nextLayout(formatWidth);
					// Each line's baseline sits its ascent below the previous line. Descent and
					// leading are added after drawing to reach the top of the next line.
					drawPosY += layout.getAscent();

					// Left-to-right lines start at the left edge. Right-to-left lines are
					// right-aligned by starting at the width minus their advance.
					if (layout.isLeftToRight()) {
						drawPosX = 0;
					} else {
						drawPosX = formatWidth - layout.getAdvance();
					}

					layout.draw(g2d, drawPosX, drawPosY);
					drawPosY += layout.getDescent() + layout.getLeading();
				}
			}
		}

		public BarCodePreviewPane() {
			this.setBackground(Color.white);
		}
	}

	/**
	 * The window must be a Frame or a Dialog; any other Window fails the cast with a
	 * ClassCastException.
	 */
	public static BarCodeDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new BarCodeDialog((Frame) window);
		} else {
			return new BarCodeDialog((Dialog) window);
		}

	}

	protected BarCodeDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	protected BarCodeDialog(Dialog parent){
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();
		JPanel contentPane = new JPanel();
		defaultPane.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout(4, 0));
		// ----> 1
		JPanel previewPane = new JPanel();
		contentPane.add(previewPane, BorderLayout.CENTER);
		previewPane.setLayout(LayoutFactory.createBorderLayout());
		previewPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), Inter
				.getLocText("Preview")));
		barCodePreviewPane = new BarCodePreviewPane();
		previewPane.add(barCodePreviewPane, BorderLayout.CENTER);
		// ----> 2
		JPanel barControlPaneAll = new JPanel();
		contentPane.add(barControlPaneAll, BorderLayout.EAST);
		barControlPaneAll.setLayout(LayoutFactory.createBorderLayout());
		// Fixes the control column at 200 pixels wide. In the EAST slot BorderLayout uses only the
		// preferred width, so the height given here has no effect.
		barControlPaneAll.setPreferredSize(new Dimension(200, barControlPaneAll.getPreferredSize().height));
		JPanel barControlPane = new JPanel();
		barControlPaneAll.add(barControlPane, BorderLayout.NORTH);
		// Three rows: the Type label, the type combo box and the Data label. The data text pane
		// goes into the column's centre instead, so it takes the spare height.
		barControlPane.setLayout(new GridLayout(3, 1, 0, 0));
		// typeComboBox
		{
			barControlPane.add(new JLabel(Inter.getLocText("Type")));
			typeComboBox = new JComboBox(BarCodeUtils.getAllSupportedBarCodeTypeArray());
			barControlPane.add(typeComboBox);
			// The combo items are Integer type codes from BarCodeUtils. The renderer replaces each
			// code's default text with the name from getBarCodeTypeName.
			typeComboBox.setRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if (value instanceof Integer) {
						setText(BarCodeUtils.getBarCodeTypeName((Integer) value));
					}
					return this;
				}
			});
			typeComboBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					repaintPreviewBarCode();
				}
			});
		}
		// data
		{
			barControlPane.add(new JLabel(Inter.getLocText("Data")));
			testTextPane = new TextPane();
			barControlPaneAll.add(testTextPane, BorderLayout.CENTER);
			// The default sample is set before the listener is attached, so setting it triggers no
			// preview.
			testTextPane.setText("123456789");
			testTextPane.addDocumentListener(new DocumentListener() {
				// Attribute changes leave the text unchanged, so only inserts and removals rebuild
				// the preview.
				public void changedUpdate(DocumentEvent documentevent) {
				}

				public void insertUpdate(DocumentEvent documentevent) {
					repaintPreviewBarCode();
				}

				public void removeUpdate(DocumentEvent documentevent) {
					repaintPreviewBarCode();
				}
			});
		}
		// others
		{
			JPanel bottomPane = new JPanel();
			bottomPane.setLayout(new GridLayout(3, 1));
			barControlPaneAll.add(bottomPane, BorderLayout.SOUTH);

			bottomPane.add(new JLabel(" "));
			JPanel barWHPane = new JPanel();
			bottomPane.add(barWHPane);
			barWHPane.setLayout(new GridLayout(1, 2));
			JPanel barWidthPane = new JPanel();
			barWHPane.add(barWidthPane);
			barWidthPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
			barWidthPane.add(new JLabel(Inter.getLocText("Width") + ":"));
			// The default SpinnerNumberModel holds Integer values starting at 0 with no bounds.
			// update's Integer casts rely on this.
			barWidthSpinner = new JSpinner(new SpinnerNumberModel());
			barWidthPane.add(barWidthSpinner);
			JFormattedTextField widthTextField = ((JSpinner.DefaultEditor) barWidthSpinner.getEditor()).getTextField();
			widthTextField.setColumns(2);
			barWidthSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					repaintPreviewBarCode();
				}
			});

			JPanel barHeightPane = new JPanel();
			barWHPane.add(barHeightPane);
			barHeightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
			barHeightPane.add(new JLabel(Inter.getLocText("Height") + ":"));
			barHeightSpinner = new JSpinner(new SpinnerNumberModel());
			barHeightPane.add(barHeightSpinner);
			JFormattedTextField heightTextField = ((JSpinner.DefaultEditor) barHeightSpinner.getEditor())
					.getTextField();
			heightTextField.setColumns(2);
			barHeightSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					repaintPreviewBarCode();
				}
			});

			drawingTextCheckBox = new JCheckBox(Inter.getLocText("BarCodeD-Drawing_Text"));
			drawingTextCheckBox.setSelected(true);
			bottomPane.add(drawingTextCheckBox);
			drawingTextCheckBox.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					repaintPreviewBarCode();
				}
			});
		}

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(Inter.getLocText("BarCodeD-Define_BarCode"));
		setModal(true);
		setSize(480, 320);
		GUIUtils.centerWindow(this);
	}

	/**
	 * Any exception while reading the controls or building the barcode is caught here. The preview
	 * then shows the localised Error text followed by the exception message in place of a barcode.
	 */
	private void repaintPreviewBarCode() {
		try {
			BarcodeAttr barcodeAttr = update();
			barCodePreviewPane.setObject(BarCodeUtils.getBarcodeImpl(barcodeAttr, testTextPane.getText()));
		} catch (Exception exp) {
			barCodePreviewPane.setObject(Inter.getLocText("Error") + ": " + exp.getMessage());
		}
	}

	/**
	 * A null BarcodeAttr is replaced by a new default one. Each setter below may fire its
	 * control's listener and rebuild the preview while the controls are only partly loaded. The
	 * final repaintPreviewBarCode call makes the preview match the fully loaded state, including
	 * the case where no setter changed a value and so none fired.
	 */
	public void populate(BarcodeAttr barcodeAttr, Object value) {
		if (barcodeAttr == null) {
			barcodeAttr = new BarcodeAttr();
		}
		typeComboBox.setSelectedIndex(barcodeAttr.getType());
		barWidthSpinner.setValue(new Integer(barcodeAttr.getBarWidth()));
		barHeightSpinner.setValue(new Integer(barcodeAttr.getBarHeight()));
		drawingTextCheckBox.setSelected(barcodeAttr.isDrawingText());
		// The value becomes the sample data only if its text is one or more digits. For example,
		// 0042 is taken, while 12a or an empty string leaves the current sample in place.
		if (value != null && value.toString().matches("\\d+")) {
			testTextPane.setText(value.toString());
		}

		this.repaintPreviewBarCode();
	}

	/**
	 * Builds a new BarcodeAttr on every call, so the caller's object is never changed. The type is
	 * stored as the combo box position, the reverse of populate selecting index getType().
	 */
	public BarcodeAttr update() {
		BarcodeAttr barcodeAttr = new BarcodeAttr();
		barcodeAttr.setType(typeComboBox.getSelectedIndex());
		barcodeAttr.setBarWidth(((Integer) barWidthSpinner.getValue()).intValue());
		barcodeAttr.setBarHeight(((Integer) barHeightSpinner.getValue()).intValue());
		barcodeAttr.setDrawingText(drawingTextCheckBox.isSelected());
		return barcodeAttr;
	}

	public void checkValid() throws Exception {

	}
}
