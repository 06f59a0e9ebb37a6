/*
 * Dialog for shape float elements, built on the shared float-element dialog. initTabbedPane adds a
 * Shape tab with the inner ShapePane and then a Background tab with a BackgroundPane. populate
 * loads the base settings, the top border's colour and style, the size, and the background from
 * the element's style. update runs the base update and then writes the width and height. Both
 * panes are created in initTabbedPane, so it must run before populate or update.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.painter.shape.ShapePainter;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 格式化形状浮动元素对话框
 */
public class FormatShapeFloatElementDialog extends AbstractFormatFloatElementDialog {

	/**
	 * 形状面板
	 */
	class ShapePane extends BasePane {
		/**
		 * Only the width and height are written back; the colour and line controls show the
		 * element's border.
		 */
		private ColorSelectionPane colorSelectionPane;

		/**
		 * Shows the line style of the element's top border.
		 */
		private LineComboBox lineCombo;

		/**
		 * Holds the element's width as a double, in the units that getSize returns.
		 */
		private JNumberField widthNumberField;

		private JNumberField heightNumberField;

		protected void initComponents() {
			this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			this.setLayout(LayoutFactory.createBorderLayout());

			// The panel returned by createNorthPane gets a vertical BoxLayout so the border row
			// sits above the size row.
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

			JPanel linePane = new JPanel();
			northPane.add(linePane);
			linePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Border")));
			linePane.setLayout(new GridLayout(1, 2));

			colorSelectionPane = new ColorSelectionPane(80);
			linePane.add(this.createCenterFlowPane(Inter.getLocText("Color") + ":", colorSelectionPane));

			// The style choices come from the shared StrikeLineStyleArray constant, the same list
			// the image dialog offers.
			lineCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
			linePane.add(this.createCenterFlowPane(Inter.getLocText("Style") + ":", lineCombo));

			JPanel boundsPane = new JPanel();
			northPane.add(boundsPane);
			boundsPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Size")));
			boundsPane.setLayout(new GridLayout(1, 2));

			widthNumberField = new JNumberField();
			widthNumberField.setColumns(8);
			heightNumberField = new JNumberField();
			heightNumberField.setColumns(8);

			boundsPane.add(this.createCenterFlowPane(Inter.getLocText("Width") + ":", widthNumberField));
			boundsPane.add(this.createCenterFlowPane(Inter.getLocText("Height") + ":", heightNumberField));
		}

		/**
		 * Builds a centred flow row with the label first and the control after it.
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp) {
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			centerFlowPane.add(new JLabel(name));
			centerFlowPane.add(comp);
			return centerFlowPane;
		}

		/**
		 * Copies the element's border colour and line style and its width and height into the
		 * controls; a null element leaves them unchanged.
		 */
		public void populate(FloatElement floatElement) {
			if (floatElement == null) {
				return;
			}

			// Only the top border's colour and style are read, and they stand for the whole border
			// in these controls.
			colorSelectionPane.setColor(floatElement.getStyle().getBorderTopColor());
			lineCombo.setSelectedLineStyle(floatElement.getStyle().getBorderTop());
			widthNumberField.setValue(floatElement.getSize().getWidth());
			heightNumberField.setValue(floatElement.getSize().getHeight());
		}

		public void update(FloatElement floatElement) {
			if (floatElement == null) {
				return;
			}

			// The size is rebuilt from the two fields; for example, 200 and 50 become a 200 by 50
			// DoubleDimension2D.
			floatElement.setSize(new DoubleDimension2D(widthNumberField.getValue(), heightNumberField.getValue()));
		}

		/**
		 * The controls are created in the constructor, so every field is non-null before populate
		 * or update can run.
		 */
		public ShapePane() {
			this.initComponents();
		}
	}

	/**
	 * This stays null until initTabbedPane creates it.
	 */
	private ShapePane shapePane;

	private BackgroundPane backgroundPane;

	public static FormatShapeFloatElementDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FormatShapeFloatElementDialog((Frame) window);
		} else {
			return new FormatShapeFloatElementDialog((Dialog) window);
		}
	}

	private FormatShapeFloatElementDialog(Frame parent) {
		super(parent);

		initComponents();
	}

	private FormatShapeFloatElementDialog(Dialog parent) {
		super(parent);

		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		// Only the title is set here; size and position come from the base class.
		this.setTitle(Inter.getLocText("Shape"));
	}

	/**
	 * 初始化选项卡
	 * 
	 * @param centerTabbedPane
	 *            中心选项卡面版
	 */
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		// Tabs appear in the order they are added: Shape first, then Background.
		shapePane = new ShapePane();
		backgroundPane = new BackgroundPane();

		centerTabbedPane.addTab(Inter.getLocText("Shape"), shapePane);
		centerTabbedPane.addTab(Inter.getLocText("Background"), backgroundPane);
	}

	/**
	 * 填充浮动元素到对话框
	 * 
	 * @param floatElement
	 *            浮动元素
	 */
	public void populate(FloatElement floatElement, ShapePainter shapePainter) {
		// The shape painter is not read here; the base settings, the border, the size and the
		// background are loaded.
		if (floatElement == null) {
			return;
		}

		// The base settings load before the shape and background tabs.
		super.populate(floatElement);

		shapePane.populate(floatElement);
		// The background is taken from the element's style, which is also where the border values
		// are read.
		backgroundPane.populate(floatElement.getStyle().getBackground());
	}

	/**
	 * 刷新浮动元素里面的值
	 * 
	 * @param floatElement
	 *            浮动元素
	 */
	public void update(FloatElement floatElement, ShapePainter shapePainter) {
		if (floatElement == null) {
			return;
		}

		// The base settings are written back first, then the size through the shape pane.
		super.update(floatElement);

		shapePane.update(floatElement);
	}
}
