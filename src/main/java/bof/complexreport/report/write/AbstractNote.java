/*
 * Gives Note implementations do-nothing defaults for painting and for reading and writing XML,
 * plus a public clone that delegates to the superclass, so subclasses override only what they
 * need.
 */
package bof.complexreport.report.write;

import bof.complexreport.base.Style;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 注释抽象类
 */
public abstract class AbstractNote implements Note{

    public AbstractNote(){
        
    }
    
    /**
     * 绘制操作
     */
    public void paint(Graphics g, double x, double y, Style style) {

    }

    /**
     * 克隆操作
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    

    /**
     * 读入XML
     */
    public void readXML(Element element) {
    }
    public void writeXML(PrintWriter writer) {
    }
}
