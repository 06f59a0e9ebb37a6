package bof.complexreport.design.core.componenteditor;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/**
 * 编辑器事件监听接口，定义了编辑开始、结束和取消时的响应。
 */
public interface EditorListener extends EventListener {
	/**
	 * 编辑开始时,告诉编辑器监听
	 * 
	 * @param changeEvent
	 *            改变事件类
	 */
	public void editingStarted(ChangeEvent changeEvent);

	/**
	 * 编辑结束时,告诉编辑器监听
	 * 
	 * @param changeEvent
	 *            改变事件类
	 */
	public void editingStopped(ChangeEvent changeEvent);

	/**
	 * 编辑取消时,告诉编辑器监听
	 * 
	 * @param changeEvent
	 *            改变事件类
	 */
	public void editingCanceled(ChangeEvent changeEvent);

}
