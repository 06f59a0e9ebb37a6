/*
 * Builds a Swing settings panel for a report's web toolbar: which buttons it shows, whether the
 * bar sits at the top or bottom, whether icons and text are visible, and which image each of ten
 * buttons uses. populate copies a ReportWebAttr into the widgets and update writes the widgets
 * back into one, so a caller fills the panel, lets the user edit it, then reads it back. Each icon
 * lives in an IconViewPane whose icon object is either a classpath resource path string or a
 * ToolbarIconNameImage read from a file the user picked, and paint renders either kind. Beside
 * each preview, a Change button swaps in a file image and a Default button restores the resource
 * path; both write into the same preview pane that update later reads.
 */
package bof.complexreport.web;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.core.ImageFileChooser;
import bof.complexreport.report.ReportWebAttr;
import bof.complexreport.report.core.ToolbarIconNameImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * The widgets are kept in fields rather than locals because populate and update both need them
 * after initComponents has built the layout.
 */
public class ToolBarPane extends JPanel {
	/**
	 * Each show checkbox maps one-to-one to a show flag of ReportWebAttr in populate and update.
	 */
	private JCheckBox isShowPDFPrintCheckBox;
	private JCheckBox isShowPDFCheckBox;
	private JCheckBox isShowExcelCheckBox;
	private JCheckBox isShowPrintCheckBox;
	private JCheckBox isShowExportCheckBox;
	private JCheckBox isShowEmailCheckBox;

	/**
	 * These two share a ButtonGroup, so exactly one stays selected once either has been selected,
	 * and update only needs to test the bottom one.
	 */
	private JRadioButton topPositionRadioButton;
	private JRadioButton bottomPositionRadioButton;

	private JCheckBox isIconVisibleCheckBox;
	private JCheckBox isTextVisibleCheckBox;

	/**
	 * One preview per toolbar button; the icon object each holds is the value update writes back
	 * for that button.
	 */
	private IconViewPane firstIconViewPane;
	private IconViewPane nextIconViewPane;
	private IconViewPane previousIconViewPane;
	private IconViewPane lastIconViewPane;
	private IconViewPane pdfPrintIconViewPane;
	private IconViewPane pdfIconViewPane;
	private IconViewPane excelIconViewPane;
	private IconViewPane printIconViewPane;
	private IconViewPane exportIconViewPane;
	private IconViewPane emailIconViewPane;

	/**
	 * Not added to the panel; only its preferred height, taken from the localized Change label, is
	 * read, so every IconViewPane is as tall as the Change and Default buttons beside it.
	 */
	private JButton unusedButton = new JButton(Inter.getLocText("Change"));

	/**
	 * Restores its preview to the resource path it was built with, undoing any image chosen
	 * through ChangeButton.
	 */
	class DefaultButton extends JButton implements ActionListener {
		private String iconPath;
		private IconViewPane iconViewPane;

		public String getIconPath() {
			return iconPath;
		}

		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}

		public IconViewPane getIconViewPane() {
			return iconViewPane;
		}

		public void setIconViewPane(IconViewPane iconViewPane) {
			this.iconViewPane = iconViewPane;
		}

		/**
		 * The preview gets the path string itself, which IconViewPane.paint later resolves with
		 * BaseUtils.readResource.
		 */
		public void actionPerformed(ActionEvent evt) {
			iconViewPane.setIconObject(getIconPath());
		}

		public DefaultButton(String iconPath, IconViewPane iconViewPane) {
			super(Inter.getLocText("Default"));
			setIconPath(iconPath);
			setIconViewPane(iconViewPane);
			addActionListener(this);
		}
	}

	/**
	 * Opens an image chooser and puts the chosen file's image, tagged with iconName, into its
	 * preview pane; the stored iconObject is kept but this class never reads it.
	 */
	class ChangeButton extends JButton implements ActionListener {
		private Object iconObject;
		private String iconName;
		private IconViewPane iconViewPane;

		public Object getIconObject() {
			return iconObject;
		}

		public void setIconObject(Object iconObject) {
			this.iconObject = iconObject;
		}

		public String getIconName() {
			return iconName;
		}

		public void setIconName(String iconName) {
			this.iconName = iconName;
		}

		public IconViewPane getIconViewPane() {
			return iconViewPane;
		}

		public void setIconViewPane(IconViewPane iconViewPane) {
			this.iconViewPane = iconViewPane;
		}

		/**
		 * Runs on the event thread and blocks in showOpenDialog until the user closes the chooser.
		 */
		public void actionPerformed(ActionEvent evt) {

			ImageFileChooser imageFileChooser = new ImageFileChooser();
			imageFileChooser.setMultiSelectionEnabled(false);
			int returnVal = imageFileChooser.showOpenDialog(ToolBarPane.this);
			// Any result other than cancel goes on, so the null and isFile check below is what
			// stops a missing or non-regular file from being read.
			if (returnVal != JFileChooser.CANCEL_OPTION) {
				File selectedFile = imageFileChooser.getSelectedFile();

				if (selectedFile != null && selectedFile.isFile()) {

					try {

						// The image is wrapped with iconName so the object handed to update
						// carries both the name and the pixels.
						ToolbarIconNameImage toolbarIconNameImage = new ToolbarIconNameImage(iconName, BaseUtils
								.readImage(new FileInputStream(selectedFile)));
						iconViewPane.setIconObject(toolbarIconNameImage);

					} catch (Exception exp) {
						// A read failure is only logged; the preview keeps whatever icon it had
						// before.
						FRCoreContext.log(exp);
					}
				}
			}
		}

		public ChangeButton(Object iconObject, String iconName, IconViewPane iconViewPane) {
			super(Inter.getLocText("Change"));
			setIconObject(iconObject);
			setIconName(iconName);
			setIconViewPane(iconViewPane);
			addActionListener(this);
		}
	}

	/**
	 * A fixed-size preview box that draws its icon object centered inside a line border.
	 */
	class IconViewPane extends JPanel {
		private Object iconObject;

		public Object getIconObject() {
			return iconObject;
		}

		public void setIconObject(Object iconObject) {
			this.iconObject = iconObject;
			// Asks Swing to repaint within 10 ms, so every icon change, including those made by
			// populate, shows at once.
			repaint(10);
		}

		/**
		 * The parent paints the background and border first, then the icon is drawn over it.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			try {
				Image img = null;
				if (iconObject instanceof ToolbarIconNameImage) {
					img = ((ToolbarIconNameImage) iconObject).getImage();
				} else {
					// Anything other than a ToolbarIconNameImage is treated as a resource path via
					// toString; a null icon object throws here and the exception is caught and
					// logged, leaving only the border.
					img = BaseUtils.readImage(BaseUtils.readResource(iconObject.toString()));
				}
				GraphHelper.waitForImage(img);
				Dimension size = getSize();
				// Centering example: in a pane 36 wide and 26 tall, a 16 by 16 image is drawn at
				// (10, 5); an image larger than the pane gets a negative offset and is cropped
				// evenly on both sides.
				g.drawImage(img, (size.width - img.getWidth(null)) / 2, (size.height - img.getHeight(null)) / 2, null);
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
		}

		/**
		 * The width is fixed at 36 pixels whatever the image size.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(36, unusedButton.getPreferredSize().height);
		}

		/**
		 * setIconObject is called only after the border is set, so the first repaint already shows
		 * the border.
		 */
		public IconViewPane(Object iconObject) {
			setBorder(BorderFactory.createLineBorder(UIManager.getColor("TabbedPane.shadow")));
			setIconObject(iconObject);
		}
	}

	public ToolBarPane() {
		initComponents();
	}

	/**
	 * Nests border-layout panels so the attribute panes stack at the top (NORTH) of the centre
	 * area, one under another along a vertical BoxLayout.
	 */
	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		setLayout(LayoutFactory.createBorderLayout());

		JPanel defaultPane = new JPanel();
		add(defaultPane, BorderLayout.CENTER);
		defaultPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel attributePane = new JPanel();
		defaultPane.add(attributePane, BorderLayout.CENTER);
		attributePane.setLayout(LayoutFactory.createBorderLayout());

		JPanel attributeNorthPane = new JPanel();
		attributePane.add(attributeNorthPane, BorderLayout.NORTH);
		attributeNorthPane.setLayout(new BoxLayout(attributeNorthPane, BoxLayout.Y_AXIS));

		JPanel showPane = new JPanel();
		attributeNorthPane.add(showPane);
		// With a nonzero row count GridLayout derives the columns from the component count: 6
		// checkboxes over 2 rows give (6 + 2 - 1) / 2 = 3 columns, not 4.
		showPane.setLayout(new GridLayout(2, 4));
		showPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Show")));

		isShowPDFPrintCheckBox = new JCheckBox(Inter.getLocText("Utils-Print[Client]"));
		showPane.add(createLeftFlowPane(null, isShowPDFPrintCheckBox));
		isShowPDFCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-PDF"));
		showPane.add(createLeftFlowPane(null, isShowPDFCheckBox));
		isShowExcelCheckBox = new JCheckBox(Inter.getLocText("Excel"));
		showPane.add(createLeftFlowPane(null, isShowExcelCheckBox));
		isShowPrintCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-Print[Server]"));
		showPane.add(createLeftFlowPane(null, isShowPrintCheckBox));
		isShowExportCheckBox = new JCheckBox(Inter.getLocText("Export"));
		showPane.add(createLeftFlowPane(null, isShowExportCheckBox));
		isShowEmailCheckBox = new JCheckBox(Inter.getLocText("Email"));
		showPane.add(createLeftFlowPane(null, isShowEmailCheckBox));

		JPanel ptvPane = new JPanel();
		attributeNorthPane.add(ptvPane);
		ptvPane.setLayout(new GridLayout(1, 2));

		JPanel toolbarPositionPane = new JPanel();
		ptvPane.add(toolbarPositionPane);
		toolbarPositionPane.setLayout(new GridLayout(1, 2));
		toolbarPositionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Position")));

		// Top starts selected, which is what stays shown if populate receives a position outside 1
		// to 4.
		topPositionRadioButton = new JRadioButton(Inter.getLocText("Top"), true);
		toolbarPositionPane.add(createLeftFlowPane(null, topPositionRadioButton));
		bottomPositionRadioButton = new JRadioButton(Inter.getLocText("Bottom"));
		toolbarPositionPane.add(createLeftFlowPane(null, bottomPositionRadioButton));

		ButtonGroup positionBG = new ButtonGroup();
		positionBG.add(topPositionRadioButton);
		positionBG.add(bottomPositionRadioButton);

		JPanel iconTextVisiblePane = new JPanel();
		ptvPane.add(iconTextVisiblePane);
		iconTextVisiblePane.setLayout(new GridLayout(1, 2));
		iconTextVisiblePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Visibility")));

		isIconVisibleCheckBox = new JCheckBox(Inter.getLocText("Icon"));
		iconTextVisiblePane.add(createLeftFlowPane(null, isIconVisibleCheckBox));
		isTextVisibleCheckBox = new JCheckBox(Inter.getLocText("Text"));
		iconTextVisiblePane.add(createLeftFlowPane(null, isTextVisibleCheckBox));

		JPanel iconPane = new JPanel();
		attributeNorthPane.add(iconPane);
		// Ten previews in 4 rows give (10 + 4 - 1) / 4 = 3 columns, so the last row holds a single
		// entry.
		iconPane.setLayout(new GridLayout(4, 3));
		iconPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Icon")));

		// The constructor argument is replaced at once, because createIconViewEditPane sets the
		// default path before the pane is shown.
		firstIconViewPane = new IconViewPane("");
		firstIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-First"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(firstIconViewPane,
				"/bof/complexreport/web/images/first.png", "/bof/complexreport/web/images/first.png")));
		nextIconViewPane = new IconViewPane("");
		nextIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-Next"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(nextIconViewPane,
				"/bof/complexreport/web/images/next.png", "/bof/complexreport/web/images/next.png")));
		previousIconViewPane = new IconViewPane("");
		previousIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-Previous"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(previousIconViewPane,
				"/bof/complexreport/web/images/previous.png", "/bof/complexreport/web/images/previous.png")));
		lastIconViewPane = new IconViewPane("");
		lastIconViewPane.setToolTipText(Inter.getLocText("Utils-Last_Page"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(lastIconViewPane,
				"/bof/complexreport/web/images/last.png", "/bof/complexreport/web/images/last.png")));
		pdfPrintIconViewPane = new IconViewPane("");
		pdfPrintIconViewPane.setToolTipText(Inter.getLocText("Utils-Print[Client]"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(pdfPrintIconViewPane,
				"/bof/complexreport/web/images/pdfPrint.png", "/bof/complexreport/web/images/pdfPrint.png")));
		pdfIconViewPane = new IconViewPane("");
		pdfIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-PDF"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(pdfIconViewPane,
				"/bof/complexreport/web/images/pdf.png", "/bof/complexreport/web/images/pdf.png")));
		excelIconViewPane = new IconViewPane("");
		excelIconViewPane.setToolTipText(Inter.getLocText("Excel"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(excelIconViewPane,
				"/bof/complexreport/web/images/excel.png", "/bof/complexreport/web/images/excel.png")));
		printIconViewPane = new IconViewPane("");
		printIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-Print[Server]"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(printIconViewPane,
				"/bof/complexreport/web/images/serverPrint.png", "/bof/complexreport/web/images/serverPrint.png")));
		exportIconViewPane = new IconViewPane("");
		exportIconViewPane.setToolTipText(Inter.getLocText("Export"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(exportIconViewPane,
				"/bof/complexreport/web/images/export.png", "/bof/complexreport/web/images/export.png")));
		emailIconViewPane = new IconViewPane("");
		emailIconViewPane.setToolTipText(Inter.getLocText("Email"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(emailIconViewPane,
				"/bof/complexreport/web/images/email.png", "/bof/complexreport/web/images/email.png")));
	}

	/**
	 * The leading two-space label indents the control; the optional name label is added only when
	 * non-null and non-empty, and every caller here passes null.
	 */
	private JPanel createLeftFlowPane(String name, JComponent comp) {
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		centerFlowPane.add(new JLabel("  "));
		if (name != null && name.length() > 0) {
			centerFlowPane.add(new JLabel(name));
		}
		centerFlowPane.add(comp);
		return centerFlowPane;
	}

	private JPanel createCenterFlowPane(JComponent comp) {
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		centerFlowPane.add(comp);
		return centerFlowPane;
	}

	/**
	 * Sets the preview to its default path, then lays out preview, a 4-pixel gap, Change and
	 * Default in one left-aligned row.
	 */
	private JPanel createIconViewEditPane(IconViewPane iconViewPane, String defaultIconPath, String changeIconPath) {
		iconViewPane.setIconObject(defaultIconPath);

		JPanel iconViewEditPane = new JPanel();
		iconViewEditPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		iconViewEditPane.add(iconViewPane);
		iconViewEditPane.add(Box.createHorizontalStrut(4));
		// ChangeButton takes changeIconPath as its stored object and defaultIconPath as the name
		// given to any image the user loads; every caller passes the same path for both.
		iconViewEditPane.add(new ChangeButton(changeIconPath, defaultIconPath, iconViewPane));
		iconViewEditPane.add(new DefaultButton(defaultIconPath, iconViewPane));

		return iconViewEditPane;
	}

	/**
	 * Overwrites every widget from the model, including any icons set earlier through Change or
	 * Default.
	 */
	public void populate(ReportWebAttr reportWebAttr) {
		isShowPDFPrintCheckBox.setSelected(reportWebAttr.isShowPDFPrint());
		isShowPDFCheckBox.setSelected(reportWebAttr.isShowPDF());
		isShowExcelCheckBox.setSelected(reportWebAttr.isShowExcel());
		isShowPrintCheckBox.setSelected(reportWebAttr.isShowPrint());
		isShowExportCheckBox.setSelected(reportWebAttr.isShowExport());
		isShowEmailCheckBox.setSelected(reportWebAttr.isShowEmail());

		// positions 1 and 2 are shown as top, 3 and 4 as bottom
		int toolbarPositon = reportWebAttr.getToolbarPosition();
		// No default branch, so a position outside 1 to 4 leaves the radio selection as it was.
		switch (toolbarPositon) {
		case 1:
		case 2:
			topPositionRadioButton.setSelected(true);
			break;
		case 3:
		case 4:
			bottomPositionRadioButton.setSelected(true);
			break;
		}

		isIconVisibleCheckBox.setSelected(reportWebAttr.isIconVisible());
		isTextVisibleCheckBox.setSelected(reportWebAttr.isTextVisible());

		firstIconViewPane.setIconObject(reportWebAttr.getFirstIconObject());
		nextIconViewPane.setIconObject(reportWebAttr.getNextIconObject());
		previousIconViewPane.setIconObject(reportWebAttr.getPreviousIconObject());
		lastIconViewPane.setIconObject(reportWebAttr.getLastIconObject());
		pdfIconViewPane.setIconObject(reportWebAttr.getPdfIconObject());
		pdfPrintIconViewPane.setIconObject(reportWebAttr.getPdfPrintIconObject());
		excelIconViewPane.setIconObject(reportWebAttr.getExcelIconObject());
		// The print preview holds the server-print icon, matching the Print[Server] tooltip it was
		// built with.
		printIconViewPane.setIconObject(reportWebAttr.getServerPrintIconObject());
		exportIconViewPane.setIconObject(reportWebAttr.getExportIconObject());
		emailIconViewPane.setIconObject(reportWebAttr.getEmailIconObject());
	}

	/**
	 * Writes every widget value into the model; the position is collapsed to one of two values.
	 */
	public void update(ReportWebAttr reportWebAttr) {
		reportWebAttr.setShowPDFPrint(isShowPDFPrintCheckBox.isSelected());
		reportWebAttr.setShowPDF(isShowPDFCheckBox.isSelected());
		reportWebAttr.setShowExcel(isShowExcelCheckBox.isSelected());
		reportWebAttr.setShowPrint(isShowPrintCheckBox.isSelected());
		reportWebAttr.setShowExport(isShowExportCheckBox.isSelected());
		reportWebAttr.setShowEmail(isShowEmailCheckBox.isSelected());

		// Only 1 or 3 is ever written, so a model read with position 2 or 4 comes back as 1 or 3
		// after populate followed by update.
		if (bottomPositionRadioButton.isSelected()) {
			reportWebAttr.setToolbarPosition(3);
		} else {
			reportWebAttr.setToolbarPosition(1);
		}

		reportWebAttr.setIconVisible(isIconVisibleCheckBox.isSelected());
		reportWebAttr.setTextVisible(isTextVisibleCheckBox.isSelected());

		// Each icon object is written as the preview holds it, either a resource path string or a
		// ToolbarIconNameImage from a chosen file.
		reportWebAttr.setFirstIconObject(firstIconViewPane.getIconObject());
		reportWebAttr.setNextIconObject(nextIconViewPane.getIconObject());
		reportWebAttr.setPreviousIconObject(previousIconViewPane.getIconObject());
		reportWebAttr.setLastIconObject(lastIconViewPane.getIconObject());
		reportWebAttr.setPdfPrintIconObject(pdfPrintIconViewPane.getIconObject());
		reportWebAttr.setPdfIconObject(pdfIconViewPane.getIconObject());
		reportWebAttr.setExcelIconObject(excelIconViewPane.getIconObject());
		reportWebAttr.setServerPrintIconObject(printIconViewPane.getIconObject());
		reportWebAttr.setExportIconObject(exportIconViewPane.getIconObject());
		reportWebAttr.setEmailIconObject(emailIconViewPane.getIconObject());
	}
}
