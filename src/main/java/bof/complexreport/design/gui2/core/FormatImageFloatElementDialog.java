/*
 * Dialog for image float elements, built on the shared float-element dialog. initTabbedPane adds
 * an Image tab holding the inner FormatImagePane, which shows border controls, width and height
 * fields, and an ImagePane preview. populate loads the base settings, the element's size and an
 * Image passed in separately. update writes the base settings back, then the size, then replaces
 * the element's value with the image returned by the ImagePane. The inner pane exists only after
 * initTabbedPane has run.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;
import bof.complexreport.dialog.core.headerfooter.ImagePane;
import bof.complexreport.report.FloatElement;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 格式化图像浮动元素对话框
 */
public class FormatImageFloatElementDialog extends AbstractFormatFloatElementDialog {

	/**
	 * 格式化图像面板
	 */
	class FormatImagePane extends BasePane {
		/**
		 * Holds the element's width as a double, in the units that getSize returns.
		 */
		private JNumberField widthNumberField;

		private JNumberField heightNumberField;

		private ImagePane imagePane;

		protected void initComponents() {
			this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			this.setLayout(LayoutFactory.createBorderLayout());

			// The panel returned by createNorthPane gets a vertical BoxLayout so the border row
			// and the size row stack top to bottom.
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

			JPanel linePane = new JPanel();
			northPane.add(linePane);
			linePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Border")));
			linePane.setLayout(new GridLayout(1, 2));

			ColorSelectionPane colorSelectionPane = new ColorSelectionPane(80);
			linePane.add(this.createCenterFlowPane(Inter.getLocText("Color") + ":", colorSelectionPane));

			// The style choices come from the shared StrikeLineStyleArray constant.
			LineComboBox lineCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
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

			// The ImagePane fills the centre region, so it takes the space left below the north
			// rows.
			JPanel centerPane = this.createCenterPane();
			centerPane.setLayout(LayoutFactory.createBorderLayout());
			imagePane = new ImagePane();
			centerPane.add(imagePane, BorderLayout.CENTER);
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
		 * A null element leaves the fields and the preview unchanged. The image comes from the
		 * caller and not from the element's value.
		 */
		public void populate(FloatElement imageFloatElement, Image image) {
			if (imageFloatElement == null) {
				return;
			}
	
			widthNumberField.setValue(imageFloatElement.getSize().getWidth());
			heightNumberField.setValue(imageFloatElement.getSize().getHeight());
			
			imagePane.populate(image);
		}
		
		public void update(FloatElement imageFloatElement) {
			if (imageFloatElement == null) {
				return;
			}
	
			// The size is rebuilt from the two fields; for example, 120 and 80 become a 120 by 80
			// DoubleDimension2D.
			imageFloatElement.setSize(new DoubleDimension2D(widthNumberField.getValue(), heightNumberField.getValue()));
			
			// The element's value becomes whatever the image pane returns.
			imageFloatElement.setValue(this.imagePane.update());
		}

		/**
		 * The controls are created in the constructor, so the fields are non-null before populate
		 * or update can run.
		 */
		public FormatImagePane() {
			this.initComponents();
		}
	}

	/**
	 * This stays null until initTabbedPane creates it.
	 */
	private FormatImagePane imagePane;

	public static FormatImageFloatElementDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FormatImageFloatElementDialog((Frame) window);
		} else {
			return new FormatImageFloatElementDialog((Dialog) window);
		}
	}

	private FormatImageFloatElementDialog(Frame parent) {
		super(parent);

		initComponents();
	}

	private FormatImageFloatElementDialog(Dialog parent) {
		super(parent);

		initComponents();
	}

	/**
	 * Only the title is set here; size and position come from the base class.
	 */
	protected void initComponents() {
		super.initComponents();

		this.setTitle(Inter.getLocText("Image"));
	}

	/**
	 * 初始化选项卡
	 * 
	 * @param centerTabbedPane
	 *            中心选项卡面版
	 */
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		imagePane = new FormatImagePane();
		centerTabbedPane.addTab(Inter.getLocText("Image"), imagePane);
	}

	/**
	 * 填充浮动元素和图片到组件
	 * 
	 * @param floatElement
	 *            元素
	 * @param image
	 *            图片
	 */
	public void populate(FloatElement floatElement, Image image) {
		// A null element returns before the base populate runs.
		if (floatElement == null) {
			return;
		}

		// The base settings load first, then the size and image.
		super.populate(floatElement);

		imagePane.populate(floatElement, image);
	}

	/**
	 * 更新浮动元素
	 * 
	 * @param floatElement
	 *            浮动元素
	 */
	public void update(FloatElement floatElement) {
		if (floatElement == null) {
			return;
		}

		// The base settings are written back before the size and image value.
		super.update(floatElement);

		imagePane.update(floatElement);
	}
}
