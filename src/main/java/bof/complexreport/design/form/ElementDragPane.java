/*
 * Builds a scrollable palette of 28-pixel drag buttons, grouped under titled borders into ordinary
 * cell elements and form elements. ElementDragPane wraps one DragButtonPane in a JScrollPane, and
 * DragButtonPane's Scrollable methods decide how that scroll pane steps through it and stretches
 * it. Each cell button is a CellDragFormButton that keeps the value class it stands for and builds
 * an ElementDragSource on itself; the List and Choice buttons are plain DragFormButtons and get no
 * such source here. Tooltips come from Inter localized keys, except on the form buttons, which use
 * fixed English names.
 */
package bof.complexreport.design.form;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.design.drag.ElementDragSource;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.painter.BiasTextPainter;
import bof.complexreport.report.painter.form.ButtonFormObject;
import bof.complexreport.report.painter.form.CheckBoxFormObject;
import bof.complexreport.report.painter.form.RadioButtonFormObject;
import bof.complexreport.report.painter.form.TextFormObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ElementDragPane extends JPanel{

	/**
	 * Panel that lays out the button groups and, as the scroll pane's view, controls scrolling
	 * through its Scrollable methods.
	 */
	class DragButtonPane extends JPanel implements Scrollable{
		/**
		 * Puts the buttons into one non-floating, borderless toolbar row in array order,
		 * left-aligned with 10-pixel horizontal and 2-pixel vertical gaps; an empty array gives an
		 * empty toolbar.
		 */
		private JToolBar createDragButtonToolBar(DragFormButton[] buttons) {
			JToolBar buttonsToolBar = new JToolBar();
			buttonsToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
			buttonsToolBar.setRollover(true);
			buttonsToolBar.setFloatable(false);
	        buttonsToolBar.setBorderPainted(false);			
	        for (int i = 0; i < buttons.length; i++){
	        	buttonsToolBar.add(buttons[i]);
	        }
	        return buttonsToolBar;
		}
		/**
		 * Builds a button that carries its value class, which getCellValueClass later hands back
		 * to whatever reads the drag.
		 */
		private DragFormButton createCellDragFormButton(Icon icon, Class cls, String tooltip) {
			DragFormButton newDragFormButton = new CellDragFormButton(icon, cls);
			newDragFormButton.setToolTipText(tooltip);
			return newDragFormButton;
		}
		/**
		 * Builds a button with no value class and no drag source; the string only becomes its
		 * tooltip.
		 */
		private DragFormButton createDragFormButton(Icon icon, String rawValue) {
			DragFormButton newDragFormButton = new DragFormButton(icon);
			newDragFormButton.setToolTipText(rawValue);
			return newDragFormButton;
		}
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}
		/**
		 * Scrolls a tenth of the visible extent per unit, e.g. a 300-pixel-high visible area moves
		 * 30 pixels per arrow click; direction is ignored, and any orientation other than the two
		 * Swing constants throws.
		 */
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
	        switch (orientation) {
		    case SwingConstants.HORIZONTAL:
		      return visibleRect.width / 10;
		    case SwingConstants.VERTICAL:
		      return visibleRect.height / 10;
		    default:
		      throw new IllegalArgumentException("Invalid orientation: " + orientation);
		  }
		}
		/**
		 * One block step is the full visible width or height, so a page click moves by exactly one
		 * screenful.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
	        switch (orientation) {
	        case SwingConstants.HORIZONTAL:
	        	return visibleRect.width;
	        case SwingConstants.VERTICAL:
	        	return visibleRect.height;
			default:
			    throw new IllegalArgumentException("Invalid orientation: " + orientation);
	        }
		}
		/**
		 * Stretches to the viewport width only when the viewport is wider than the preferred
		 * width; e.g. a 400-pixel viewport over a 300-pixel panel fills it, while a 250-pixel one
		 * gives a horizontal scroll bar. Outside a viewport it never tracks.
		 */
		public boolean getScrollableTracksViewportWidth() {
	        if (getParent() instanceof JViewport) {
	        	return (((JViewport)getParent()).getWidth() > getPreferredSize().width);
	        }
	        return false;
		}
		/**
		 * Same rule as for width, applied to height, so a tall palette scrolls vertically instead
		 * of being squeezed.
		 */
		public boolean getScrollableTracksViewportHeight() {
	        if (getParent() instanceof JViewport) {
	        	return (((JViewport)getParent()).getHeight() > getPreferredSize().height);
	        }	
	        return false;
		}
		/**
		 * Stacks the two titled groups vertically with a BoxLayout; each group is a GridLayout of
		 * toolbar rows, so the row count given to GridLayout has to match the number of toolbars
		 * added to it.
		 */
		public DragButtonPane() {
			JPanel elementPane = new JPanel();
			this.add (elementPane, BorderLayout.CENTER);
			elementPane.setBackground(UIManager.getColor("ToolBar.background"));
			elementPane.setLayout (new BoxLayout(elementPane, BoxLayout.Y_AXIS));
			JPanel normalElemPane = new JPanel();
			elementPane.add(normalElemPane);
			normalElemPane.setBorder(BorderFactory.createTitledBorder("普通"));
			// Three rows holding four, two and one buttons.
			normalElemPane.setLayout(new GridLayout(3, 1));
			normalElemPane.setBackground(UIManager.getColor("ToolBar.background"));
			
			normalElemPane.add(createDragButtonToolBar(new DragFormButton[]{
				createCellDragFormButton(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/text.png"), String.class, Inter.getLocText("M_Insert-Text")),
				createCellDragFormButton(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/formula.png"), Formula.class, Inter.getLocText("M_Insert-Formula")),
				createCellDragFormButton(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/chart.png"), Chart.class, Inter.getLocText("M_Insert-Chart")),
				createCellDragFormButton(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/image.png"), Image.class, Inter.getLocText("M_Insert-Image"))
			}));
			normalElemPane.add(createDragButtonToolBar(new DragFormButton[]{
				createCellDragFormButton(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/date.png"), Date.class, Inter.getLocText("M_Insert-Date")),
				createCellDragFormButton(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/bias.png"), BiasTextPainter.class, Inter.getLocText("M_Insert-Bias"))
			}));
			normalElemPane.add(createDragButtonToolBar(new DragFormButton[]{
				createCellDragFormButton(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/boolean.png"), Boolean.class, Inter.getLocText("M_Insert-Boolean"))
			}));
			

			JPanel formElemPane = new JPanel();
			elementPane.add(formElemPane);
			formElemPane.setBorder(BorderFactory.createTitledBorder("表单"));
			// Two rows: the four form cell buttons, then the List and Choice buttons.
			formElemPane.setLayout(new GridLayout(2, 1));
			formElemPane.setBackground(UIManager.getColor("ToolBar.background"));

			formElemPane.add(createDragButtonToolBar(new DragFormButton[]{
		    	createCellDragFormButton(BaseUtils.readIcon("bof/complexreport/design/images/form/Button.gif"), ButtonFormObject.class, "Button"),
		    	createCellDragFormButton(BaseUtils.readIcon("bof/complexreport/design/images/form/TextField.gif"), TextFormObject.class, "TextField"),
		    	createCellDragFormButton(BaseUtils.readIcon("bof/complexreport/design/images/form/CheckBox.gif"), CheckBoxFormObject.class, "CheckBox"),
		    	createCellDragFormButton(BaseUtils.readIcon("bof/complexreport/design/images/form/RadioButton.gif"), RadioButtonFormObject.class, "RadioButton")
		    }));
			formElemPane.add(createDragButtonToolBar(new DragFormButton[]{
		    	createDragFormButton(BaseUtils.readIcon("bof/complexreport/design/images/form/List.gif"), "List"),
		    	createDragFormButton(BaseUtils.readIcon("bof/complexreport/design/images/form/Choice.gif"), "Choice")
		    }));
		} 
	}
	
	/**
	 * Uses the look-and-feel toolbar colour on both the panel and the viewport, so the area around
	 * the buttons matches them.
	 */
	public ElementDragPane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBackground(UIManager.getColor("ToolBar.background"));
		JScrollPane elemScrollPane = new JScrollPane(new DragButtonPane());
		elemScrollPane.getViewport().setBackground(UIManager.getColor("ToolBar.background"));
		add(elemScrollPane, BorderLayout.CENTER);
	}
	/**
	 * Preferred size is fixed at 28 by 28 whatever the icon, keeping every palette button the same
	 * size.
	 */
	public class DragFormButton extends JButton{
		public Dimension getPreferredSize() {
			return new Dimension(28, 28); 
		}
		public DragFormButton(Icon icon) {
			super(icon);
		}
	}
	public class CellDragFormButton extends DragFormButton{
		public Dimension getPreferredSize() {
			return new Dimension(28, 28); 
		}
		/**
		 * Returns the class given at construction, such as String, Formula or ButtonFormObject for
		 * the buttons built above.
		 */
		public Class getCellValueClass() {
			return cls;
		}
		private Class cls;
		/**
		 * Stores the class before creating the ElementDragSource on this button, so the class is
		 * already set when the source is built.
		 */
		public CellDragFormButton(Icon icon, Class cls) {
			super(icon);
			this.cls = cls;
			new ElementDragSource(this);
		}
	
	}
}
