/*
 * Named schedule entry holding a frequency code, a start time in epoch milliseconds and an ordered
 * list of ScheduleAction steps. run executes the steps in list order, passing the task itself to
 * each. readXML and writeXML convert the task to and from a ScheduleTask element. That element has
 * one ScheduleAction child per step, and each child's class attribute names the step's
 * implementation.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Nameable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 调度任务
 * 
 */
public class ScheduleTask implements Serializable, Cloneable, Nameable {

    /**
	 * Task 频率
	 */
    public static final int ONLY_ONCE = 1;

    public static final int HOURLY = 2;

    public static final int DAILY = 3;

    public static final int WEEKLY = 4;

    public static final int MONTHLY = 5;

    /**
     * Codes run from 1 to 6; the editing pane offers only 2 through 6.
     */
    public static final int YEALY = 6;

    //默认名字为空
    private String name = null;

    //Task 频率
    private int type = MONTHLY;

    // Task启动时间
    private long timeInMillis = 0;

    // ScheduleAction 集合
    private List scheduleActionList = new ArrayList();

    /**
     * The name becomes the empty string here, not the null from the field initializer.
     */
    public ScheduleTask() {
        this("");
    }

    public ScheduleTask(String name) {
        //设置名字
        this.name = name;
    }

    public String getName() {
        //得到任务名
        return name;
    }

    public void setName(String name) {
        //设置任务名称
        this.name = name;
    }

    public int getScheduleActionCount() {
        //获取Action集合数量
        return scheduleActionList.size();
    }

    public ScheduleAction getScheduleAction(int index) {
        //获取Action集合项
        return (ScheduleAction) scheduleActionList.get(index);
    }

    public void addScheduleAction(ScheduleAction scheduleAction) {
        //添加到Action集合
        scheduleActionList.add(scheduleAction);
    }

    /**
     * Replaces the action at index, which must be between 0 and count - 1.
     */
    public void setScheduleAction(int index, ScheduleAction scheduleAction) {
        scheduleActionList.set(index, scheduleAction);
    }

    public void clearScheduleActions() {
        //从Action集合中删除
        scheduleActionList.clear();
    }

    public int getType() {
        //获取Task 频率
        return type;
    }

    public void setType(int freq) {
        //设置Task 频率
        this.type = freq;
    }

    public long getTimeInMillis() {
        //获取Task启动时间
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        //设置Task 启动时间
        this.timeInMillis = timeInMillis;
    }

    public void run() {
        // The count is read once, so actions added while running are not run in this pass.
        int scheduleActionCount = getScheduleActionCount();
        for (int i = 0; i < scheduleActionCount; i++) {
            ScheduleAction scheduleAction = getScheduleAction(i);
            scheduleAction.run(this);
        }
    }

    public void readXML(Element element) {
        //从XML中读取
        //清除Action集合
        clearScheduleActions();

        // Actions are cleared first so that reading replaces them. Name, type and time change only
        // when their attribute is present, and a non-numeric type or time throws
        // NumberFormatException.
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            //获取名字
            setName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
            //获取 type
            setType(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "timeInMillis")) != null) {
            //获取启动时间
            timeInMillis = Long.parseLong(tmpVal);
        } else if ((tmpVal = BaseUtils.getAttrValue(element, "calendar")) != null) {
            // The calendar attribute is read only when timeInMillis is absent, and it is parsed
            // the same way, as epoch milliseconds.
            timeInMillis = Long.parseLong(tmpVal);
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getTagName();
                if ("ScheduleAction".equals(name)) {
                    ScheduleAction scheduleAction = null;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {

                        // Names ending in .ReportletScheduleAction are built directly. Any other
                        // class is loaded reflectively and needs a public no-argument constructor.
                        // If loading or creating it fails, the error is logged and a
                        // ReportletScheduleAction is used instead.
                        if (tmpVal.endsWith(".ReportletScheduleAction")) {
                            scheduleAction = new ReportletScheduleAction();
                        } else {
                            try {
                                Class reportClass = FRCoreContext.classForName(tmpVal);
                                scheduleAction = (ScheduleAction) reportClass.newInstance();
                            } catch (Exception exp) {
                                FRCoreContext.log(exp);
                                scheduleAction = new ReportletScheduleAction();
                            }
                        }
                    }
                    scheduleAction.readXML(tmpElem);
                    // Actions are appended in document order, which becomes the order in which run
                    // executes them.
                    addScheduleAction(scheduleAction);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // Only the name is attribute-encoded; type and time are numbers, so DAILY, for example, is
        // written as type="3".
        writer.println("<ScheduleTask name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\"" + " type=\"" + getType()
                + "\"" + " timeInMillis=\"" + getTimeInMillis() + "\">");
        int scheduleActionCount = getScheduleActionCount();
        for (int i = 0; i < scheduleActionCount; i++) {
            ScheduleAction scheduleAction = getScheduleAction(i);
            // The runtime class name is written so that readXML can create the same implementation
            // again.
            writer.println("<ScheduleAction class=\"" + scheduleAction.getClass().getName() + "\">");
            scheduleAction.writeXML(writer);
            writer.println("</ScheduleAction>");
        }
        writer.println("</ScheduleTask>");
    }
}
