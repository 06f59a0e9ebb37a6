/*
 * Stacks up to two panels vertically in one side area of the designer. The component keeps a
 * single child: either one JSplitComponent, or a vertical JSplitPane holding two, with the lower
 * priority value on top. Adding a panel to a full pair replaces its top or bottom panel, and
 * removing one of a pair unwraps the split pane. The divider position is stored in
 * DesignerEnvManager under LEFT or RIGHT, so it survives the split pane being taken apart and
 * rebuilt.
 */
package bof.complexreport.design.gui.outlookbar;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.env.DesignerEnvManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class JMultiSplitPane extends JComponent 	{
	
	/**
	 * Only LEFT and RIGHT have a stored divider position; any other value skips saving and
	 * restoring it.
	 */
	private int type = SwingConstants.LEFT;
	
	public JMultiSplitPane(int type) {
		setLayout(LayoutFactory.createBorderLayout());
		setType(type);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void addSplitComponent(JSplitComponent newJSplitComponent) {
		int componentCount = getComponentCount();
		// When empty, the panel becomes the sole child with no split pane around it.
		if(componentCount <= 0) {
			add(newJSplitComponent);
			validate();
		} else {
			Component oldComponent = getComponent(0);
			if(oldComponent instanceof JSplitPane) {
				addInnerSplitComponent((JSplitPane)oldComponent, newJSplitComponent);
			} else if(oldComponent instanceof JSplitComponent) {
				JSplitComponent oldJSplitComponent = (JSplitComponent)oldComponent;
				JSplitPane newSpitPane;
				// The lower priority value goes on top, and on a tie the existing panel stays on
				// top; e.g. old 3, new 1 puts the new panel on top.
				if(oldJSplitComponent.getPriority() <= newJSplitComponent.getPriority()) {
					newSpitPane = createNewSplitPane(oldJSplitComponent, newJSplitComponent);
				} else {
					newSpitPane = createNewSplitPane(newJSplitComponent, oldJSplitComponent);
				}
				// The JSplitPane constructor reparents the old panel, which takes it out of this
				// container, so the split pane ends up as the only child.
				add(newSpitPane);
				validate();
				// Restores the divider saved by removeInnerSplitComponent when the previous pair
				// was split up.
				DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
				if(getType() == SwingConstants.LEFT) {
					newSpitPane.setDividerLocation(designerEnvManager.getLeftDivderLocation());
				} else if(getType() == SwingConstants.RIGHT) {
					newSpitPane.setDividerLocation(designerEnvManager.getRightDivderLocation());
				}
			}
		}
	}
	
	/**
	 * Both halves must be JSplitComponents with a toggle button set, because the displaced panel's
	 * button is deselected.
	 */
	private void addInnerSplitComponent(JSplitPane spitPane, JSplitComponent newJSplitComponent) {
		JSplitComponent topComponent = (JSplitComponent)spitPane.getTopComponent();
		JSplitComponent bottomComponent = (JSplitComponent)spitPane.getBottomComponent();
		int dividerLocation = spitPane.getDividerLocation();
		// Only a value strictly below the top's priority replaces the top; with top 2 and bottom
		// 5, new 1 replaces the top, while new 3 or 7 replaces the bottom.
		if(newJSplitComponent.getPriority() < topComponent.getPriority()) {
			topComponent.getToggleButton().setSelected(false);
			spitPane.setTopComponent(null);
			spitPane.setTopComponent(newJSplitComponent);
		} else {
			bottomComponent.getToggleButton().setSelected(false);
			spitPane.setBottomComponent(null);
			spitPane.setBottomComponent(newJSplitComponent);	
		}
		spitPane.validate();
		// Puts the divider back where it was before the swap; a zero or negative location is not
		// reapplied.
		if(dividerLocation > 0) {
			spitPane.setDividerLocation(dividerLocation);
		}
	}
	
	private JSplitPane createNewSplitPane(JSplitComponent topJSplitComponent, JSplitComponent bottomSplitComponent) {
		JSplitPane newSpitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topJSplitComponent, bottomSplitComponent);
		newSpitPane.setOneTouchExpandable(false);
		newSpitPane.setBorder(null);
		newSpitPane.setMinimumSize(new Dimension(0, 16));
		newSpitPane.setContinuousLayout(true);
		return newSpitPane;		
	}
	
	public void removeComponent(JComponent component) {
		int componentCount = getComponentCount();
		if(componentCount > 0) {
			Component curComponent = getComponent(0);
			if(curComponent instanceof JSplitPane) {
				removeInnerSplitComponent((JSplitPane)curComponent, component);
			} else {
				// With no split pane, the single child is removed whatever component was passed.
				removeAll();
				validate();					
			}
		}
	}
	
	private void removeInnerSplitComponent(JSplitPane splitPane, JComponent removedComponent) {
		Component leaveComponent = null;
		Component topComponent = splitPane.getTopComponent();
		Component bottomComponent = splitPane.getBottomComponent();
		// Matching is by identity; if the component is in neither half, nothing changes and no
		// divider is saved.
		if(bottomComponent == removedComponent) {
			leaveComponent = topComponent;
		} else if(topComponent == removedComponent) {
			leaveComponent = bottomComponent;
		}
		if(leaveComponent != null) {
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			if(getType() == SwingConstants.LEFT) {
				designerEnvManager.setLeftDivderLocation(splitPane.getDividerLocation());
			} else if(getType() == SwingConstants.RIGHT) {
				designerEnvManager.setRightDivderLocation(splitPane.getDividerLocation());
			}
			// The remaining panel takes the split pane's place in the parent.
			Container container = splitPane.getParent();
			container.remove(splitPane);
			container.add(leaveComponent);
			container.validate();
		}
	}
}
