/*
 * Shows one of six resource source panes at a time and switches between them with a row of toggle
 * buttons. The constructor builds a toolbar with the six buttons in the NORTH area and lays the
 * six panes side by side in the CENTER area. It opens with the metric button selected and only the
 * metric pane visible. Each button click calls showSelectPane, which hides every pane and clears
 * every button, then shows and selects the pair for the chosen ResourceType. The getters give
 * outside code access to the individual panes.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.actions.UpdateAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class MetricTreePane extends JPanel{

	/**
	 * Names the six kinds of source pane, which showSelectPane maps one-to-one to a pane and its
	 * button; each constant carries a display label.
	 */
	public static enum ResourceType {
        METRIC("指标"),
        ATTRIBUTE("属性"),
        DEPARTMENT("机构"),
        EXTENDTIME("扩展"),
        CURRENCY("币种"),
        DYNAMICDIM("动态维");


        private final String msg;

        private ResourceType(String msg) {
            this.msg = msg;
        }

        /**
         * Every constant passes a non-null label, so name() is only the fallback if a constant is
         * ever built with null.
         */
        public String getMsg() {
            return msg == null ? name() : msg;
        }
    }

	private AttributeSourcePane attributeSourcePane;
	private CurrencySourcePane currencySourcePane;
	private DepartmentSourcePane departmentSourcePane;
	private ExtendTimeSourcePane extendTimeSourcePane;
	private MetricSourcePane metrcSourcePane;
	private DynamicDimSourcePane dynamicDimSourcePane;


	/**
	 * Toolbar action that is set up as a toggle button with a localized name, the 'S' mnemonic and
	 * an ascending-sort icon.
	 */
	class SortAction extends UpdateAction {
		public SortAction() {
			this.setName(Inter.getLocText("Sort"));
			this.setMnemonic('S');
			this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/control/sortAscend.png"));
			this.setToggleButton(true);
		}

		public void actionPerformed(java.awt.event.ActionEvent evt) {
		}
	}

	public MetricTreePane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		JToolBar toolBar = new JToolBar();

		this.add(toolBar, BorderLayout.NORTH);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // Tooltips are set here independently of ResourceType.getMsg, so they are not required to
        // match: the EXTENDTIME button's tooltip differs from that constant's label.
        metricBut.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/metric.png"));
        metricBut.setToolTipText("指标");
        // Starts selected to match the metric pane, which is the only pane made visible below.
        metricBut.setSelected(true);
        attributeBut.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/attribute.png"));
        attributeBut.setToolTipText("属性");
        departmentBut.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/department.png"));
        departmentBut.setToolTipText("机构");
        extendTimeBut.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/time.png"));
        extendTimeBut.setToolTipText("时间");
        currencyBut.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/currency.png"));
        currencyBut.setToolTipText("币种");
        dynamicDimBut.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/dynamic.gif"));
        dynamicDimBut.setToolTipText("动态维");

        // The toggle button flips its own state on release, and mouseClicked fires after that;
        // showSelectPane then resets all buttons, so clicking the already-selected metric button
        // leaves it selected instead of toggled off.
        metricBut.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showSelectPane(ResourceType.METRIC);
			}
		});
        attributeBut.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showSelectPane(ResourceType.ATTRIBUTE);
			}
		});
        departmentBut.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showSelectPane(ResourceType.DEPARTMENT);
			}
		});
        extendTimeBut.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showSelectPane(ResourceType.EXTENDTIME);
			}
		});
        currencyBut.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showSelectPane(ResourceType.CURRENCY);
			}
		});

        dynamicDimBut.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showSelectPane(ResourceType.DYNAMICDIM);
			}
		});



        // Toolbar order sets the left-to-right button order under the left-aligned FlowLayout with
        // zero gaps.
        toolBar.add(metricBut);
        toolBar.add(attributeBut);
        toolBar.add(departmentBut);
        toolBar.add(extendTimeBut);
        toolBar.add(currencyBut);
        toolBar.add(dynamicDimBut);



        // Panes are created here, so the getters return null only if called before construction
        // finishes; this visibility setup must agree with the initial button selection above.
        metrcSourcePane = new MetricSourcePane();
        metrcSourcePane.setPanelVisible(true);
        attributeSourcePane = new AttributeSourcePane();
        attributeSourcePane.setPanelVisible(false);
        departmentSourcePane = new DepartmentSourcePane();
        departmentSourcePane.setPanelVisible(false);
        extendTimeSourcePane = new ExtendTimeSourcePane();
        extendTimeSourcePane.setPanelVisible(false);
        currencySourcePane = new CurrencySourcePane();
        currencySourcePane.setPanelVisible(false);
        dynamicDimSourcePane = new DynamicDimSourcePane();
        dynamicDimSourcePane.setPanelVisible(false);

        JPanel mainContentPane = new JPanel();
        // All six panes are added to one X_AXIS box, and hidden ones take no space, so the visible
        // pane fills the row.
        mainContentPane.setLayout(new BoxLayout(mainContentPane,BoxLayout.X_AXIS));
        mainContentPane.add(metrcSourcePane);
        mainContentPane.add(attributeSourcePane);
        mainContentPane.add(departmentSourcePane);
        mainContentPane.add(extendTimeSourcePane);
        mainContentPane.add(currencySourcePane);
        mainContentPane.add(dynamicDimSourcePane);



        add(mainContentPane, BorderLayout.CENTER);

	}




	/**
	 * Hides and deselects everything first, so exactly one pane and one button are active
	 * afterwards whatever the previous state. Only METRIC, ATTRIBUTE and DEPARTMENT also call
	 * showTreePane on their pane; the other three are only made visible.
	 */
	public void showSelectPane(ResourceType type){
		metrcSourcePane.setPanelVisible(false);
		attributeSourcePane.setPanelVisible(false);
		departmentSourcePane.setPanelVisible(false);
		extendTimeSourcePane.setPanelVisible(false);
		currencySourcePane.setPanelVisible(false);
		dynamicDimSourcePane.setPanelVisible(false);

		metricBut.setSelected(false);
		attributeBut.setSelected(false);
		departmentBut.setSelected(false);
		extendTimeBut.setSelected(false);
		currencyBut.setSelected(false);
		dynamicDimBut.setSelected(false);

		switch (type) {
		case METRIC:
			metrcSourcePane.setPanelVisible(true);
			metricBut.setSelected(true);
			metrcSourcePane.showTreePane();
			break;
		case ATTRIBUTE:
			attributeSourcePane.setPanelVisible(true);
			attributeBut.setSelected(true);
			attributeSourcePane.showTreePane();
			break;
		case DEPARTMENT:
			departmentSourcePane.setPanelVisible(true);
			departmentBut.setSelected(true);
			departmentSourcePane.showTreePane();
			break;
		case EXTENDTIME:
			extendTimeSourcePane.setPanelVisible(true);
			extendTimeBut.setSelected(true);
			break;
		case CURRENCY:
			currencySourcePane.setPanelVisible(true);
			currencyBut.setSelected(true);
			break;
		case DYNAMICDIM:
			dynamicDimSourcePane.setPanelVisible(true);
			dynamicDimBut.setSelected(true);
			break;
		}
	}


	/**
	 * These field initializers run before the constructor body even though they appear later in
	 * the class, so the buttons already exist when the constructor configures them.
	 */
	final JToggleButton metricBut = new JToggleButton("");
    final JToggleButton attributeBut = new JToggleButton("");
    final JToggleButton departmentBut = new JToggleButton("");
    final JToggleButton extendTimeBut = new JToggleButton("");
    final JToggleButton currencyBut = new JToggleButton("");
    final JToggleButton dynamicDimBut = new JToggleButton("");


	public AttributeSourcePane getAttributeSourcePane() {
		return attributeSourcePane;
	}

	public CurrencySourcePane getCurrencySourcePane() {
		return currencySourcePane;
	}

	public DepartmentSourcePane getDepartmentSourcePane() {
		return departmentSourcePane;
	}

	public ExtendTimeSourcePane getExtendTimeSourcePane() {
		return extendTimeSourcePane;
	}

	public MetricSourcePane getMetrcSourcePane() {
		return metrcSourcePane;
	}

	public DynamicDimSourcePane getDynamicDimSourcePane() {
		return dynamicDimSourcePane;
	}


}
