package bof.complexreport.dialog.core;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Builds rows of "label: component" and lines them up as a table: adjustLabelWidth gives every
 * label made so far the width of the widest.
 */
public class FlowTableLayoutHelper {
	private List labelList = new ArrayList();

	/**
	 * The label is remembered for adjustLabelWidth. The text is used as given, with no colon
	 * added.
	 */
	public JPanel createLabelFlowPane(String text, JComponent comp) {
		JPanel flowPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		JLabel label = new JLabel(text);
		labelList.add(label);
		flowPane.add(label);
		flowPane.add(comp);
		return flowPane;
	}

	/**
	 * Call this after every row is made; labels made later keep their own width. For example,
	 * widths 40, 65 and 52 all become 65.
	 */
	public void adjustLabelWidth() {
		int maxWidth = 0;
		for (int i = 0; i < labelList.size(); i++) {
			maxWidth = Math.max(maxWidth, ((JLabel) labelList.get(i)).getPreferredSize().width);
		}
		for (int i = 0; i < labelList.size(); i++) {
			JLabel label = (JLabel) labelList.get(i);
			label.setPreferredSize(new Dimension(maxWidth, label.getPreferredSize().height));
		}
	}
}
