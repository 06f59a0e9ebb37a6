package bof.complexreport.design.docking;

import bof.complexreport.design.docking.event.ContentManagerUIEvent;

import java.util.EventListener;

/**
 * 控制主界面显示的各个视图面板的监听器！
 */
public interface ContentManagerUIListener extends EventListener {
    /**
     *移除各个视图面板！
     */
    public boolean contentUIRemoving(ContentManagerUIEvent e);

    /**
     *分离各个视图面板！
     */
    public void contentUIDetached(ContentManagerUIEvent e);
}
