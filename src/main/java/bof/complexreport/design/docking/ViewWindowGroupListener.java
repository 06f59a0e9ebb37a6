package bof.complexreport.design.docking;

import bof.complexreport.design.docking.event.ViewWindowGroupEvent;

import java.util.EventListener;

/**
 * 对panel的显示进行监听并进行处理！
 */
public interface ViewWindowGroupListener extends EventListener {
    //增加工具
    public void toolAdded(ViewWindowGroupEvent event);
    //移除工具
    public void toolRemoved(ViewWindowGroupEvent event);
    //显示组
    public void groupShowed(ViewWindowGroupEvent event);
    //隐藏组
    public void groupHided(ViewWindowGroupEvent event);
}
