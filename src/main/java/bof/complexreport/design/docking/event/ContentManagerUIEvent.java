package bof.complexreport.design.docking.event;

import bof.complexreport.design.docking.impl.ui.content.BackContentUI;

import java.util.EventObject;

/**
 * Event fired by a content manager UI when one of its contents is being removed or is detached.
 */
public class ContentManagerUIEvent extends EventObject {
	/**
	 * Transient: a deserialized event has a null content.
	 */
	private transient BackContentUI content;

	public ContentManagerUIEvent(Object source, BackContentUI content) {
		super(source);
		this.content = content;
	}

	public BackContentUI getContent() {
		return content;
	}
}
