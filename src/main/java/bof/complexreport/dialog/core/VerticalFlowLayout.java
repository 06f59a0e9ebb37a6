/*
 * Stacks a container's visible components vertically in child order, each at its preferred height.
 * layoutSize reports the needed space from preferred or minimum sizes, and layoutContainer places
 * the components; both work under the AWT tree lock. The FlowLayout alignment only moves
 * components sideways within the width.
 */
package bof.complexreport.dialog.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout turned on its side: components run top to bottom at their preferred sizes, aligned
 * left (LEFT), centered (CENTER) or right (RIGHT) across the container's width.
 */
public class VerticalFlowLayout extends FlowLayout {

	public VerticalFlowLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			Dimension dim = new Dimension(0, 0);
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component m = target.getComponent(i);
				if (!m.isVisible()) {
					continue;
				}
				Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
				dim.width = Math.max(dim.width, d.width);
				// Each visible component adds its height plus one gap below it; the width is the
				// widest component's.
				dim.height += d.height + getVgap();
			}
			Insets insets = target.getInsets();
			dim.width += insets.left + insets.right + getHgap() * 2;
			// One more gap goes on top: two components 20 high with vgap 5 give 5+20+5+20+5 = 55,
			// plus insets.
			dim.height += insets.top + insets.bottom + getVgap();
			return dim;
		}
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int maxWidth = target.getWidth() - (insets.left + insets.right + getHgap() * 2);
			int y = insets.top + getVgap();
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component m = target.getComponent(i);
				if (!m.isVisible()) {
					continue;
				}
				Dimension d = m.getPreferredSize();
				// Narrowed to fit the width. Heights are not clipped, so the stack can run past
				// the bottom.
				int w = Math.min(d.width, maxWidth);
				int x = insets.left + getHgap();
				if (getAlignment() == CENTER) {
					x += (maxWidth - w) / 2;
				} else if (getAlignment() == RIGHT || getAlignment() == TRAILING) {
					x += maxWidth - w;
				}
				m.setBounds(x, y, w, d.height);
				y += d.height + getVgap();
			}
		}
	}
}
