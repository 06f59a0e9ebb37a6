package bof.complexreport.design.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the toolbar actions registered by the designer so their enabled state can be refreshed
 * together.
 */
public class ActionManager {

	/**
	 * Created on the first getActionManager call, not at class load.
	 */
	private static ActionManager actionManager = null;

	private List actionList = new ArrayList();

	public static ActionManager getActionManager() {
		if (actionManager == null) {
			actionManager = new ActionManager();
		}
		return actionManager;
	}

	public void registerAction(UpdateAction updateAction) {
		// contains uses equals, so an action registered twice still gets one update per round.
		if (!actionList.contains(updateAction)) {
			actionList.add(updateAction);
		}
	}

	public void clearAllAction() {
		actionList.clear();
	}

	// calls update on every registered action
	public void update() {
		// Actions are updated in registration order.
		for (int i = 0; i < actionList.size(); i++) {
			((UpdateAction) actionList.get(i)).update();
		}
	}
}
