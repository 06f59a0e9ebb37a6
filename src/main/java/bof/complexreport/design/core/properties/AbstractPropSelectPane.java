/*
 * Base for compact property editors shown as a read-only label with a "..." button at its right. A
 * click runs the subclass's actionPerformed, which usually opens a chooser, stores the result,
 * refreshes the label through updateView and reports the new value with firePropertyChange under
 * TableAttribute.PropChangeName.
 */
package bof.complexreport.design.core.properties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 属性选择时的Panel
 */
@SuppressWarnings({"serial"})
public abstract class AbstractPropSelectPane extends JPanel implements ActionListener {
	private JLabel viewLabel;

	// Uses a plain JLabel as the view when a subclass supplies none.
	public AbstractPropSelectPane() {
		this(new JLabel());
	}

	public AbstractPropSelectPane(JLabel viewLabel) {
		super();

		// 布局
		setLayout(new BorderLayout(4, 1));
		setMinimumSize(new Dimension(45, 10));
		setPreferredSize(new Dimension(75, 22));

		// 显示label
		this.viewLabel = viewLabel;
		this.viewLabel.setOpaque(false);
		// Rebuilds the label font as plain with the same family and size, dropping whatever style
		// the label's font had.
		viewLabel.setFont(new Font(viewLabel.getFont().getFamily(), Font.PLAIN, viewLabel.getFont().getSize()));
		viewLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));// 距离边缘的距离
		add(this.viewLabel, BorderLayout.CENTER);

		// 编辑按钮
		JButton button = new JButton("...");
		// The pane itself listens, so each subclass's actionPerformed handles the click.
		button.addActionListener(this);
		button.setMaximumSize(new Dimension(19, 19));
		button.setMinimumSize(new Dimension(19, 15));
		button.setPreferredSize(new Dimension(19, 22));
		button.setOpaque(false);
		add(button, BorderLayout.EAST);

		// This runs inside the superclass constructor, before subclass field initializers, so
		// subclass fields are still null here and updateView must cope with that.
		updateView();

		setOpaque(false);
	}

	public JLabel getViewLabel() {
		return viewLabel;
	}

	public void setViewLabel(JLabel viewLabel) {
		this.viewLabel = viewLabel;
	}

	public abstract void updateView();

	/**
	 * 触发属性变化
	 *
	 * @param newValue
	 */
	public void firePropertyChange(Object newValue) {
		// With null as the old value, the event is sent even when the new value equals the
		// previous one.
		firePropertyChange(TableAttribute.PropChangeName, null, newValue);
	}
}
