/*
 * Holds the settings for one connection to a Remedy AR System server and turns them into an
 * ARServerUser when asked. getContext builds a new user object on every call, and testConnection
 * uses it to verify the credentials. readXML and writeXML persist the settings as attributes of
 * one RemedyDatabaseAttr element. The password in that element is encoded through ReportXMLUtils
 * unless encryptPassword is false.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import com.remedy.arsys.api.ARServerUser;
import com.remedy.arsys.api.AccessNameID;
import com.remedy.arsys.api.VerifyUserCriteria;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//Remedy连接信息封装
public class RemedyDatabase {
    String server,user,password;
    int port;
    String locale;
    /**
     * Defaults to true, so a password that is read or written without an explicit setting goes
     * through the encoding in ReportXMLUtils.
     */
    boolean encryptPassword=true;

    public RemedyDatabase(){}

    /**
     * Leaves encryptPassword at its default of true; a port of 0 is kept in the object but left
     * out by writeXML.
     */
    public RemedyDatabase(String server,String user,String password,int port,String locale){
        this.server=server;
        this.user=user;
        this.password=password;
        this.port=port;
        this.locale=locale;
    }
    //取密码
    public String getPassword() {
        return password;
    }
    //设密码
    public void setPassword(String password) {
        this.password = password;
    }
    //取Server
    public String getServer() {
        return server;
    }
    //设Server
    public void setServer(String server) {
        this.server = server;
    }
    //取User
    public String getUser() {
        return user;
    }
    //设User
    public void setUser(String user) {
        this.user = user;
    }
    //取locale
    public String getLocale() {
        return locale;
    }
    //设locale
    public void setLocale(String locale) {
        this.locale = locale;
    }
    //取Port
    public int getPort() {
        return port;
    }
    //设Port
    public void setPort(int port) {
        this.port = port;
    }
    //是否加密密码
    public boolean isEncryptPassword() {
        return encryptPassword;
    }
    //设置是否加密密码
    public void setEncryptPassword(boolean encryptPassword) {
        this.encryptPassword = encryptPassword;
    }
    //创建连接
    public ARServerUser getContext(){
        // A fresh context is built from the current fields on every call, so changes made through
        // the setters apply to the next call. A null or empty locale is not set on the context.
        ARServerUser context=new ARServerUser();
        context.setServer(server);
        context.setUser(new AccessNameID(user));
        context.setPassword(new AccessNameID(password));
        context.setPort(port);
        if (locale!=null && locale.length()>0)
            context.setLocale(locale);
        return context;
    }
    //测试连接
    public void testConnection() throws Exception{
        // Asks the server to verify the user, with all details retrieved; a failure comes back as
        // the exception thrown by verifyUser, and returning normally means the check passed.
        VerifyUserCriteria criteria = new VerifyUserCriteria();
        criteria.setRetrieveAll(true);
        getContext().verifyUser(criteria);
    }

    //XML格式读入
    public void readXML(Element element) {
        // Only RemedyDatabaseAttr children are read, and each absent attribute leaves its field
        // unchanged.
        NodeList nodeList = element.getChildNodes();
        for (int i=0;i<nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) continue;
            Element tmpElem = (Element)node;
            String tmpTagName=tmpElem.getTagName();
            //连接属性节点
            if ("RemedyDatabaseAttr".equals(tmpTagName)){
                // The password is decoded unless the element's encryptPassword attribute is
                // exactly "false". That attribute is read directly because setEncryptPassword runs
                // after the password, so an element without it is treated as encoded.
                // Boolean.valueOf yields true only for "true" in any letter case. A port that is
                // not a number makes Integer.parseInt throw after the earlier fields were already
                // set.
                String tmpVal=null;
                //Server
                if ((tmpVal=BaseUtils.getAttrValue(tmpElem,"server"))!=null)
                    setServer(tmpVal);
                //User
                if ((tmpVal=BaseUtils.getAttrValue(tmpElem,"user"))!=null)
                    setUser(tmpVal);
                //Password
                if ((tmpVal=BaseUtils.getAttrValue(tmpElem,"password"))!=null)
                    setPassword("false".equals(BaseUtils.getAttrValue(tmpElem,"encryptPassword")) ? tmpVal : ReportXMLUtils.unPasswordString(tmpVal));
                //EncryptPassword
                if ((tmpVal=BaseUtils.getAttrValue(tmpElem,"encryptPassword"))!=null)
                    setEncryptPassword(Boolean.valueOf(tmpVal).booleanValue());
                //Port
                if ((tmpVal=BaseUtils.getAttrValue(tmpElem,"port"))!=null)
                    setPort(Integer.parseInt(tmpVal));
                //locale
                if ((tmpVal=BaseUtils.getAttrValue(tmpElem,"locale"))!=null)
                    setLocale(tmpVal);
            }
        }
    }

    //XML格式写出
    public void writeXML(PrintWriter writer) {
        // Writes a self-closing element with the attribute names readXML expects. When
        // encryptPassword is true the password is encoded; otherwise it is XML-escaped as plain
        // text. The flag itself is written so the reader knows which form it gets.
        writer.print("<RemedyDatabaseAttr");
        writer.print(" server=\"" + BaseXMLUtils.xmlAttrEncode(server) + "\"");
        writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(user) + "\"");
        if (encryptPassword) writer.print(" password=\"" + ReportXMLUtils.passwordString(password) + "\"");
        else writer.print(" password=\"" + BaseXMLUtils.xmlAttrEncode(password) + "\"");
        writer.print(" encryptPassword=\"" + isEncryptPassword() + "\"");
        // A port of 0 and a null locale are left out, so reading the element into a new object
        // leaves those fields at 0 and null.
        if (port!=0) writer.print(" port=\"" + port + "\"");
        if (locale!=null) writer.print(" locale=\"" + BaseXMLUtils.xmlAttrEncode(locale) + "\"");
        writer.print(" />");
    }
}
