/*
 * Carries a notice, sourced from a FRDockingViewWindowManager, that something happened to one
 * FRDockingViewWindowGroup: a tool was added or removed, or the group was shown or hidden. The
 * nested ActionId supplies the four kinds as shared constants that compare by their int. Both
 * constructors require a group, while the window is optional.
 */
package bof.complexreport.design.docking.event;

import bof.complexreport.design.docking.impl.FRDockingViewWindow;
import bof.complexreport.design.docking.impl.FRDockingViewWindowGroup;
import bof.complexreport.design.docking.impl.FRDockingViewWindowManager;

import java.util.EventObject;

public class ViewWindowGroupEvent extends EventObject {

	private static final long serialVersionUID = -6028203866456501444L;
	
	private ActionId actionId;

	/**
	 * Transient, like viewWindow, so a deserialized event has both references null even though the
	 * constructors reject a null group.
	 */
	private transient FRDockingViewWindowGroup viewWindowGroup;

	private transient FRDockingViewWindow viewWindow;

	public static class ActionId
	{
		private final int actionId;

		public int getAcitonId() {
			return actionId;
		}

		public boolean equals(Object otherObject) {

			if (this == otherObject)
				return true;

			if (otherObject == null)
				return false;

			// Exact class check, so an ActionId from another class that holds the same int is
			// never equal to this one.
			if (getClass() != otherObject.getClass())
				return false;

			ActionId other = (ActionId) otherObject;
			return actionId == other.getAcitonId();
		}

		public static final ActionId TOOL_ADDED = new ActionId(0);

		public static final ActionId TOOL_REMOVED = new ActionId(1);

		public static final ActionId GROUP_SHOWED = new ActionId(2);

		public static final ActionId GROUP_HIDED = new ActionId(3);

		private ActionId(int actionId)
		{
			this.actionId = actionId;
		}
	}
	
	public ViewWindowGroupEvent(FRDockingViewWindowManager source, ActionId actionId, 
			FRDockingViewWindowGroup viewWindowGroup)
	{
		super(source);
		
		// Only the group is checked; actionId may be null here.
		if(viewWindowGroup == null)
			throw new IllegalArgumentException("null viewWindowGroup");

		this.actionId = actionId;
		// This form carries no window, so getViewWindow returns null.
		this.viewWindow = null;
		this.viewWindowGroup = viewWindowGroup;
	}

	public ViewWindowGroupEvent(FRDockingViewWindowManager source, ActionId actionId, 
			FRDockingViewWindowGroup viewWindowGroup, FRDockingViewWindow viewWindow)
	{
		super(source);
		if(viewWindowGroup == null)
			throw new IllegalArgumentException("null viewWindowGroup");

		this.actionId = actionId;
		this.viewWindowGroup = viewWindowGroup;
		this.viewWindow = viewWindow;
	}

	public ActionId getId() {
		return actionId;
	}


	public FRDockingViewWindowGroup getViewWindowGroup() {
		return viewWindowGroup;
	}

	public FRDockingViewWindow getViewWindow() {
		return viewWindow;
	}

}
