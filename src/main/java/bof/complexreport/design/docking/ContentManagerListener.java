package bof.complexreport.design.docking;

import bof.complexreport.design.docking.event.ContentManagerEvent;

import java.util.EventListener;

/**
 * 操作主界面各个视图面板的监听器！
 */
public interface ContentManagerListener extends EventListener {
    /**
     * 增加视图面板！
     *
     * @param event the event
     */
    public void contentAdded(ContentManagerEvent event);

    /**
     * 删除视图面板！
     *
     * @param event the event
     */
    public void contentRemoved(ContentManagerEvent event);
}
