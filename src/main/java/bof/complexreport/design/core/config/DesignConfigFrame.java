/*
 * Builds and shows a fixed-size frame with three parts: four labeled 30-column text fields stacked
 * at the top, an ImagePane in the middle titled "Splash:", and a control button row at the bottom.
 * The constructor runs initComponents, which assembles the layout and then centers and shows the
 * window, so creating the frame also displays it. Label texts come from Inter.getLocText lookups.
 * The fields are only created and placed here, and nothing shown reads their contents back.
 */
package bof.complexreport.design.core.config;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.BaseFrame;
import bof.complexreport.dialog.core.FlowTableLayoutHelper;
import bof.complexreport.dialog.core.headerfooter.ImagePane;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 设计器配置界面
 * 
 */
public class DesignConfigFrame extends BaseFrame {
	/**
	 * Each field is placed beside the localized label built for it in initComponents, and only
	 * user input fills it.
	 */
	private JTextField reportNameTextField;
	private JTextField companyNameTextField;
	private JTextField websiteURLTextField;
	private JTextField supportEmailTextField;

	public DesignConfigFrame() {
		initComponents();
	}

	@Override
	public void initComponents() {
		setTitle(Inter.getLocText("MConfig-User_Defined_Designer"));
		setIconImage(BaseUtils
				.readImage("/bof/complexreport/cell/images/logo.png"));

		// getCenterPane comes from BaseFrame; it becomes the content pane and is then given its
		// layout and border.
		JPanel centerPane = getCenterPane();
		setContentPane(centerPane);
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		/* 填充North */
		JPanel contentNorthPane = new JPanel();
		centerPane.add(contentNorthPane, BorderLayout.NORTH);
		contentNorthPane.setLayout(new BoxLayout(contentNorthPane,
				BoxLayout.Y_AXIS));

		// One helper builds all four label rows, so adjustLabelWidth can later size their labels
		// together.
		FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

		reportNameTextField = new JTextField(30);
		contentNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter
				.getLocText("ReportServerP-Mail_Host") + "(SMTP):",
				reportNameTextField));

		companyNameTextField = new JTextField(30);
		contentNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter
				.getLocText("User") + ":", companyNameTextField));

		websiteURLTextField = new JTextField(30);
		contentNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter
				.getLocText("Password") + ":", websiteURLTextField));

		supportEmailTextField = new JTextField(30);
		contentNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter
				.getLocText("ReportServerP-From_Email_Address") + ":",
				supportEmailTextField));

		// Called after all four rows exist, so that every label is covered by the width
		// adjustment.
		flowTableLayoutHelper.adjustLabelWidth();

		ImagePane imagePane = new ImagePane(false);
		centerPane.add(imagePane, BorderLayout.CENTER);
		imagePane.setBorder(BorderFactory.createTitledBorder("Splash:"));
		// createControlButtonPane is inherited from BaseFrame and fills the bottom region.
		centerPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
			}
		});
		// The size is set before centering, so the window is positioned using its final
		// dimensions, and it is made visible last.
		setSize(420, 360);
		GUIUtils.centerWindow(this);
		setVisible(true);
	}
}
