/*
 * Edits a date through a label that shows the formatted date with a drawn drop-down arrow, plus a
 * pop-up window holding a DateTimePane with OK and Cancel. A mouse release on the label toggles
 * the pop-up; opening it places it under the editor and seeds it with the shown date, and OK or
 * apply copies the picked time back into the label. The pop-up is created lazily with the editor's
 * window as owner, and it is hidden when the editor is disabled, moved or removed. Stopping an
 * edit while the pop-up is showing takes its time as the value.
 */
package bof.complexreport.design.core.componenteditor;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.gui2.core.DateTimePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.text.DateFormat;
import java.text.Format;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * 日期值的编辑器
 */
public class DateEditor extends Editor {

	private ComboPane dateComboPane = null;

	/**
	 * 日期选择面板
	 */
	private class ComboPane extends JPanel {
		private Date date;

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
			// The outer format field renders the text, so a format change shows only at the next
			// setDate.
			dateLabel.setText(format.format(date));
		}

		public void setEnabled(boolean enabled) {
			dateLabel.setEnabled(enabled);
		}

		/**
		 * Listeners go to the label, so clicks on the visible date reach comboMouseListener.
		 */
		public void addMouseListener(MouseListener mouseListener) {
			dateLabel.addMouseListener(mouseListener);
		}

		private JLabel dateLabel = null;

		public ComboPane() {
			setLayout(LayoutFactory.createBorderLayout());

			dateLabel = new JLabel() {
				public void paintComponent(Graphics g) {
					super.paintComponent(g);

					// Draws a downward triangle 10 wide and 5 high whose left corner sits 18 px
					// from the right edge, centered vertically; for a 100 by 20 label the points
					// are (82,7.5), (87,12.5), (92,7.5).
					Dimension size = getSize();
					double width = (double) 10;
					double height = (double) 5;

					int leftAjust = 18;

					double[] x1Points = { size.width - leftAjust, size.width - leftAjust + width / 2,
							size.width - leftAjust + width };
					double[] y1Points = { (size.height - height) / 2, (size.height + height) / 2,
							(size.height - height) / 2, };

					GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x1Points.length);
					polygon.moveTo((float) x1Points[0], (float) y1Points[0]);

					for (int i = 1; i < x1Points.length; i++) {
						polygon.lineTo((float) x1Points[i], (float) y1Points[i]);
					}

					polygon.closePath();
					Graphics2D g2d = (Graphics2D) g;
					g2d.setPaint(Color.BLACK);
					GraphHelper.fill(g2d, polygon);
				}
			};

			this.add(dateLabel, BorderLayout.CENTER);
			dateLabel.setBorder(UIManager.getBorder("TextField.border"));
		}
	}

	/**
	 * Stays null until getDateTimeControlWindow first creates it.
	 */
	private DateTimeControlWindow dateTimeControlPane = null;

	private Format format = DateFormat.getDateTimeInstance();

	/**
	 * 日期选择的控件，继承自全局窗口
	 */
	private class DateTimeControlWindow extends JWindow {
		public void initComponents() {
			JPanel defaultPane = new JPanel();
			defaultPane.setBorder(UIManager.getBorder("PopupMenu.border"));
			defaultPane.setLayout(LayoutFactory.createBorderLayout());
			this.getContentPane().add(defaultPane);

			dateTimePane = new DateTimePane();
			defaultPane.add(dateTimePane, BorderLayout.CENTER);
			// Apply in the picker and the OK button share one listener: hide the pop-up, then copy
			// the picked time into the combo pane; Cancel only hides it and keeps the shown date.
			dateTimePane.addApplyActionListener(okApplyActionListener);

			JPanel controlPane = new JPanel();
			defaultPane.add(controlPane, BorderLayout.SOUTH);
			controlPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 4));

			JPanel controlButtonPane = new JPanel();
			controlPane.add(controlButtonPane);
			controlButtonPane.setLayout(new GridLayout(1, 2, 6, 0));

			JButton okButton = new JButton(Inter.getLocText("OK"));
			controlButtonPane.add(okButton);
			okButton.setMnemonic('O');
			okButton.addActionListener(okApplyActionListener);

			JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
			controlButtonPane.add(cancelButton);
			cancelButton.setMnemonic('C');
			cancelButton.addActionListener(cancelActionListener);

			// 让顶层容器调整大小。
			this.pack();
		}

		ActionListener okApplyActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hideDateTimePane();
				dateComboPane.setDate(dateTimePane.getTime());
			}
		};
		ActionListener cancelActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hideDateTimePane();
			}
		};

		public Date getTime() {
			return dateTimePane.getTime();
		}

		public void setTime(Date time) {
			dateTimePane.setTime(time);
		}

		private DateTimePane dateTimePane;

		/**
		 * 创建一个DateTimeControlWindow实例。
		 * 
		 * @param paranet
		 *            父窗口
		 */
		public DateTimeControlWindow(Window paranet) {
			super(paranet);
			initComponents();
		}
	}

	/**
	 * 创建一个日期编辑器
	 */
	public DateEditor() {
		this(null);
	}

	public DateEditor(Object value) {
		this(value, null);
	}

	/**
	 * 创建一个DateCellEditor实例
	 * 
	 * @param value
	 *            一个日期对象。
	 * @param format
	 *            转换器。
	 */
	public DateEditor(Object value, Format format) {
		this.setLayout(LayoutFactory.createBorderLayout());

		dateComboPane = new ComboPane();
		this.add(dateComboPane, BorderLayout.CENTER);
		dateComboPane.addMouseListener(comboMouseListener);
		// Hides the pop-up when the editor is removed or moved, so it doesn't stay on screen at an
		// old position.
		dateComboPane.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent ancestorevent) {
			}

			public void ancestorRemoved(AncestorEvent evt) {
				hideDateTimePane();
			}

			public void ancestorMoved(AncestorEvent event) {
				hideDateTimePane();
			}
		});

		// The format is set before the value, so the first text uses the given format; a null
		// format falls back to the default date-time format.
		this.setFormat(format);
		this.setValue(value);
	}

	/**
	 * 获取编辑器表示的日期
	 * 
	 * @return 一个java.util.Date的值。
	 */
	public Object getValue() {
		return dateComboPane.getDate();
	}

	/**
	 * 设置指定的值到编辑器表示
	 * 
	 * @param value
	 *            要设置值，应该是一个java.util.Date或是java.sql.Date的值。
	 */
	public void setValue(Object value) {
		// Null or any non-Date shows the current moment.
		if (value == null || !(value instanceof Date)) {
			value = new Date();
		}

		dateComboPane.setDate((Date) value);
	}

	/**
	 * 设置显示的格式
	 * 
	 * @param format
	 *            格式
	 */
	public void setFormat(Format format) {
		if (format == null) {
			this.format = DateFormat.getDateTimeInstance();
		} else {
			this.format = format;
		}
	}

	/**
	 * 设置编辑器是否可编辑
	 * 
	 * @param enabled
	 *            为true时，编辑器可以编辑，否则不可编辑
	 */
	public void setEnabled(boolean enabled) {
		// Also disables the label; showDateTimePane checks isEnabled, so a disabled editor never
		// opens the pop-up.
		super.setEnabled(enabled);
		dateComboPane.setEnabled(enabled);
	}

	/**
	 * 使编辑器子控件获得焦点
	 */
	public void requestFocus() {
		dateComboPane.requestFocus();
	}

	/**
	 * 编辑结束后停止编辑。
	 */
	protected void fireEditingStopped() {
		// The popup is created lazily, and its time is taken only while it is showing; otherwise
		// the displayed date is kept as it is.
		if (dateTimeControlPane != null && dateTimeControlPane.isVisible()) {
			setValue(dateTimeControlPane.getTime());
		}

		super.fireEditingStopped();
	}

	/**
	 * 显示或隐藏日期选择控制台
	 */
	private void showHideDateTimePane() {
		DateTimeControlWindow dateTimeControlWindow = getDateTimeControlWindow();
		// Toggles: a release while the pop-up is open closes it, otherwise it opens.
		if (dateTimeControlWindow.isVisible()) {
			hideDateTimePane();
		} else {
			showDateTimePane();
		}
	}

	/**
	 * 显示日期选择控制台
	 */
	private void showDateTimePane() {
		// A disabled editor makes sure the pop-up is closed and returns.
		if (!this.isEnabled()) {
			hideDateTimePane();
			return;
		}

		DateTimeControlWindow dateTimeControlWindow = getDateTimeControlWindow();
		Point convertPoint = new Point(0, 0);
		// The pop-up sits just below the editor: for an editor at screen (200,300) that is 22 high
		// it opens at (200,322).
		SwingUtilities.convertPointToScreen(convertPoint, this);
		dateTimeControlWindow.setLocation(convertPoint.x, convertPoint.y + this.getSize().height);
		// Seeds the picker with the shown date, so opening starts from the current value.
		dateTimeControlPane.setTime(dateComboPane.getDate());
		dateTimeControlWindow.setVisible(true);
		dateTimeControlWindow.validate();
	}

	/**
	 * 隐藏日期选择控制台。
	 */
	private void hideDateTimePane() {
		// If the pop-up was never created there is nothing to hide, and returning early avoids
		// creating it just to hide it.
		if (dateTimeControlPane == null) {
			return;
		}

		DateTimeControlWindow dateTimeControlWindow = getDateTimeControlWindow();
		if (dateTimeControlWindow.isVisible()) {
			dateTimeControlWindow.setVisible(false);
		}
	}

	/**
	 * 获取全局窗口对象
	 * 
	 * @return 控制台全局窗口对象
	 */
	private DateTimeControlWindow getDateTimeControlWindow() {
		if (dateTimeControlPane == null) {
			// The owner is the window that holds this editor; if the editor is not yet in a window
			// the field stays null and null is returned.
			Window parentWindow = SwingUtilities.windowForComponent(this);
			if (parentWindow != null) {
				dateTimeControlPane = new DateTimeControlWindow(parentWindow);
			}
		}

		return dateTimeControlPane;
	}

	private MouseListener comboMouseListener = new MouseAdapter() {

		// Toggles on release rather than click.
		public void mouseReleased(MouseEvent evt) {
			showHideDateTimePane();
		}
	};
}
