/*
 * Callback interface for changes to a view window manager: windows being registered or
 * unregistered, and window groups being added or removed.
 */
package bof.complexreport.design.docking;

import bof.complexreport.design.docking.event.ViewWindowManagerEvent;

import java.util.EventListener;

public interface ViewWindowManagerListener extends EventListener {
    //注册视图窗体
    public void viewWindowRegistered(ViewWindowManagerEvent event);
    //注销视图窗体
    public void viewWindowUnregistered(ViewWindowManagerEvent event);
    //增加视图窗体组
    public void viewWindowGroupAdded(ViewWindowManagerEvent event);
    //移除视图窗体组
    public void viewWindowGroupRemoved(ViewWindowManagerEvent event);
}
