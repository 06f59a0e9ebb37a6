/*
 * Reports that a FRDockingViewWindowManager registered or unregistered a tool, or added or removed
 * a group. Each constructor fills exactly one of the window and group references and leaves the
 * other at null. A reader must therefore use the getter that matches the constructor that built
 * the event.
 */
package bof.complexreport.design.docking.event;

import bof.complexreport.design.docking.impl.FRDockingViewWindow;
import bof.complexreport.design.docking.impl.FRDockingViewWindowGroup;
import bof.complexreport.design.docking.impl.FRDockingViewWindowManager;

import java.util.EventObject;

public class ViewWindowManagerEvent extends EventObject {

	private static final long serialVersionUID = 1719383277615714309L;
	
	private final ActionId actionId;

	/**
	 * The null initializer leaves this empty when the group-only constructor runs; being
	 * transient, it is also null after deserialization.
	 */
	private transient FRDockingViewWindow viewWindow = null;

	private transient FRDockingViewWindowGroup viewWindowGroup = null;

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

			if (getClass() != otherObject.getClass())
				return false;

			ActionId other = (ActionId) otherObject;
			return actionId == other.getAcitonId();
		}

		/**
		 * These use the same ints as ViewWindowGroupEvent.ActionId, but equals checks the class,
		 * so the two sets never compare equal.
		 */
		public static final ActionId TOOL_REGISTERED = new ActionId(0);

		public static final ActionId TOOL_UNREGISTERED = new ActionId(1);

		public static final ActionId GROUP_ADDED = new ActionId(2);

		public static final ActionId GROUP_REMOVED = new ActionId(3);

		private ActionId(int actionId)
		{
			this.actionId = actionId;
		}
	}

	/**
	 * Only source is checked, by EventObject, which rejects null; the other arguments may be null.
	 */
	public ViewWindowManagerEvent(FRDockingViewWindowManager source, ActionId actionId, 
			FRDockingViewWindow viewWindow)
	{
		super(source);
		this.actionId = actionId;
		this.viewWindow = viewWindow;
	}

	public ViewWindowManagerEvent(FRDockingViewWindowManager source, ActionId actionId, 
			FRDockingViewWindowGroup viewWindowGroup)
	{
		super(source);
		this.actionId = actionId;
		this.viewWindowGroup = viewWindowGroup;
	}

	public ActionId getId() {
		return actionId;
	}

	public FRDockingViewWindow getViewWindow() {
		return viewWindow;
	}

	public FRDockingViewWindowGroup getViewWindowGroup() {
		return viewWindowGroup;
	}	

}
