/*
 * Keeps login history in LoginInfo.xml in the working directory: a logininfo root holding a
 * serverlist of server elements, one of which may carry last=true, and a userName element. The
 * constructor loads the file, or writes a fresh skeleton when it is absent or cannot be parsed.
 * getServerList() must run before addServerItem(), which checks the list it builds. The setters
 * change only the in-memory document until buildXmlFile() writes it out.
 */
package com.galtanor.managereport;

import com.galtanor.managereport.util.XmlUtility;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginInfoOperator {
	
	private final String path = "LoginInfo.xml";
	
	private Document doc;

	private ArrayList<String> serverList;

	private File file;
	
	public LoginInfoOperator() {
		try{
			file = new File(path);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try{
				// Asks the parser to reject any DOCTYPE declaration; a file containing one then
				// fails to parse and is overwritten with the empty skeleton below.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}catch (ParserConfigurationException e) {
				// parser does not support the feature; keep its defaults
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			if(!file.exists()){
				doc=builder.newDocument();
				Element rood=doc.createElement("logininfo");
				doc.appendChild(rood);
				Element child=doc.createElement("serverlist");				
				rood.appendChild(child);
				buildXmlFile();
			}else{
				try{
					doc=builder.parse(file);
				}catch (Exception e) {
					doc=builder.newDocument();
					Element rood=doc.createElement("logininfo");
					doc.appendChild(rood);
					Element child=doc.createElement("serverlist");				
					rood.appendChild(child);
					buildXmlFile();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Document getDoc() {
		return doc;
	}
	
	/**
	 * Rebuilds the list on every call with the last-used server moved to the front, e.g. servers
	 * A, B(last), C give [B, A, C]. The last flag is cleared in the document as it is read, so it
	 * survives the next write only if addServerItem() sets it again.
	 */
	public ArrayList<String> getServerList() {
		serverList = new ArrayList<String>();
		Document doc = getDoc();
		String selectitem = null;
		Element root=doc.getDocumentElement();
		Element ele=XmlUtility.getChildElementByTagName(root,"serverlist");
		NodeList nodlist=ele.getChildNodes();
		for(int i=0;i<nodlist.getLength();i++){
			if(nodlist.item(i).getNodeType()==Node.ELEMENT_NODE){
				Element tmp=(Element)nodlist.item(i);
				if((tmp.getAttribute("last")!=null)&&(tmp.getAttribute("last").equals("true"))){
					selectitem=tmp.getTextContent();
					tmp.setAttribute("last","false");				
				}else{
					serverList.add(nodlist.item(i).getTextContent().trim());
				}
			}
		}

		if(selectitem!=null){
			serverList.add(0,selectitem);
		}
		return serverList;
	}
	
	/**
	 * Returns an empty string when the element is missing or has no text.
	 */
	public String getUserName(){ 
		Document doc = getDoc();
		Element root=doc.getDocumentElement();
		Element ele=XmlUtility.getChildElementByTagName(root,"userName");
		if(ele==null){
			return "";
		}else if(ele.getFirstChild()==null){
			return "";
		}else{
			return ele.getFirstChild().getNodeValue().trim();
		}
	}
	
	public void setUserName(String userName){
		Document doc = getDoc();
		Element root=doc.getDocumentElement();
		Element ele=XmlUtility.getChildElementByTagName(root,"userName");
		if(ele==null){
			Element child=doc.createElement("userName");				
			root.appendChild(child);
			Node node1=doc.createTextNode(userName.trim());
			child.appendChild(node1);
		}else{
			// The existing userName element's text is replaced, and unlike the create
			// branch the value is stored untrimmed.
			ele.setTextContent(userName);
		}
	}
	
	/**
	 * Compares trimmed text against the list from the latest getServerList() call. A new server is
	 * appended with last=true; a known one gets last=true on every element whose trimmed text
	 * matches.
	 */
	public void addServerItem(String svrItem){
		Document doc = getDoc();
		Element root=doc.getDocumentElement();
		Element ele=XmlUtility.getChildElementByTagName(root,"serverlist");
		if(!serverList.contains(svrItem.trim())){
			Element child=doc.createElement("server");				
			ele.appendChild(child);
			child.setAttribute("last", "true");
			Node node1=doc.createTextNode(svrItem.trim());
			child.appendChild(node1);
		}else{
			NodeList nodelist=ele.getChildNodes();
			for(int i=0;i<nodelist.getLength();i++){
				if(nodelist.item(i).getNodeType()==Node.ELEMENT_NODE){				
					if(nodelist.item(i).getTextContent().trim().equals(svrItem.trim())){
						((Element)nodelist.item(i)).setAttribute("last", "true");
					}
				}
			}
		}
	}
	

	public void buildXmlFile() {
		TransformerFactory tfactory = TransformerFactory.newInstance();
		try{
			Transformer transformer=tfactory.newTransformer();
			DOMSource source=new DOMSource(doc);
			StreamResult result=new StreamResult(file);

			// Output is declared and encoded as GBK; transform errors are printed, not thrown, so
			// callers cannot detect a failed write.
			transformer.setOutputProperty(OutputKeys.ENCODING, "GBK");
			transformer.transform(source,result);

		}catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}catch (TransformerException e) {
			e.printStackTrace();
		}
	}
}
