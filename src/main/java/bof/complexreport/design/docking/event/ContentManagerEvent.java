package bof.complexreport.design.docking.event;

import bof.complexreport.design.docking.impl.ui.content.BackContentUI;

import java.util.EventObject;

/**
 * Event fired when a content is added to or removed from a content manager.
 */
public class ContentManagerEvent extends EventObject {
	/**
	 * Transient: a deserialized event has a null content.
	 */
	private transient BackContentUI content;

	public ContentManagerEvent(Object source, BackContentUI content) {
		super(source);
		this.content = content;
	}

	public BackContentUI getContent() {
		return content;
	}
}
