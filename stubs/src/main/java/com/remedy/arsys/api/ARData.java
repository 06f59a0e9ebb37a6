// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file.
// The data of one AR System "server": its users, forms, fields and entries, read from an XML file.
// The file is named by the setting "remedy.server.<server>" (a Java system property or an entry of
// the settings file read by bof.config.SystemConfigService); without that setting it is
// remedy/<server>.xml. The name is tried as a file path first, then on the class path. Format:
//   <arsystem>
//     <user name="Demo" password=""/>
//     <form name="...">
//       <field id="1" name="Request ID" type="char|integer|real|time"/>
//       <entry><value field="1">000000000000001</value>...</entry>
//     </form>
//   </arsystem>
// time values are written yyyy-MM-dd HH:mm:ss; a field an entry leaves out is null.
package com.remedy.arsys.api;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import bof.config.SystemConfigService;

class ARData {

	static class Form {
		NameID name;
		final Map<FieldID, String> fields = new LinkedHashMap<FieldID, String>();
		final Map<FieldID, String> types = new HashMap<FieldID, String>();
		final List<Map<FieldID, Object>> entries = new ArrayList<Map<FieldID, Object>>();
	}

	private static final Map<String, ARData> loaded = new HashMap<String, ARData>();

	final Map<String, String> users = new HashMap<String, String>();
	final Map<String, Form> forms = new LinkedHashMap<String, Form>();

	static synchronized ARData forServer(String server) throws ARException {
		if (server == null || server.trim().length() == 0)
			throw new ARException("No AR System server given");
		String name = SystemConfigService.getInstance().getValue("remedy.server." + server);
		if (name == null)
			name = "remedy/" + server + ".xml";
		// Each data file is read once and kept for the life of the JVM, so later edits to it are
		// not seen. A real AR System server answers from its current data.
		ARData data = loaded.get(name);
		if (data == null) {
			data = new ARData();
			data.read(name, server);
			loaded.put(name, data);
		}
		return data;
	}

	Form form(String name) throws ARException {
		Form form = forms.get(name);
		if (form == null)
			throw new ARException("Form does not exist on server: " + name);
		return form;
	}

	private void read(String name, String server) throws ARException {
		try {
			InputStream in = new File(name).isFile() ? new java.io.FileInputStream(name)
					: ARData.class.getResourceAsStream("/" + name);
			if (in == null)
				throw new ARException("Cannot connect to AR System server " + server + ": no data file " + name);
			Element root;
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
			NodeList userNodes = root.getElementsByTagName("user");
			for (int i = 0; i < userNodes.getLength(); i++) {
				Element u = (Element) userNodes.item(i);
				users.put(u.getAttribute("name"), u.getAttribute("password"));
			}
			SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			NodeList formNodes = root.getElementsByTagName("form");
			for (int i = 0; i < formNodes.getLength(); i++) {
				Element f = (Element) formNodes.item(i);
				Form form = new Form();
				form.name = new NameID(f.getAttribute("name"));
				NodeList fieldNodes = f.getElementsByTagName("field");
				for (int j = 0; j < fieldNodes.getLength(); j++) {
					Element fd = (Element) fieldNodes.item(j);
					FieldID id = new FieldID(Long.parseLong(fd.getAttribute("id")));
					form.fields.put(id, fd.getAttribute("name"));
					form.types.put(id, fd.getAttribute("type"));
				}
				NodeList entryNodes = f.getElementsByTagName("entry");
				for (int j = 0; j < entryNodes.getLength(); j++) {
					Map<FieldID, Object> row = new HashMap<FieldID, Object>();
					NodeList values = ((Element) entryNodes.item(j)).getElementsByTagName("value");
					for (int k = 0; k < values.getLength(); k++) {
						Element v = (Element) values.item(k);
						FieldID id = new FieldID(Long.parseLong(v.getAttribute("field")));
						String type = form.types.get(id), text = v.getTextContent();
						if (type == null)
							throw new ARException("No field " + id + " in form " + form.name);
						row.put(id, "integer".equals(type) ? (Object) Integer.valueOf(text.trim())
								: "real".equals(type) ? (Object) Double.valueOf(text.trim())
								: "time".equals(type) ? (Object) timeFormat.parse(text.trim()) : text);
					}
					form.entries.add(row);
				}
				forms.put(form.name.getValue(), form);
			}
		} catch (ARException e) {
			throw e;
		} catch (Exception e) {
			throw new ARException("Cannot read AR System data file " + name + ": " + e.getMessage(), e);
		}
	}
}
