/*
 * Supplies the designer's export base class with an XmlExporter over the given output stream, an
 * .xml file filter and the xml default extension. Building the filter also retitles the shared
 * save file chooser as a side effect.
 */
package com.galtanor.managereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.actions.file.export.AbstractExportAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.gui.ChooseFileFilter;
import bof.complexreport.report.io.Exporter;

import java.io.OutputStream;

public class XMLExportAction extends AbstractExportAction {
	public XMLExportAction() {
		setName("导出XML...");
		setMnemonic('X');
		setSmallIcon(BaseUtils.readIcon("/fenet/export/XML.png"));
	}

	protected Exporter getExporter(OutputStream output) {
		return new XmlExporter(output);
	}

	protected ChooseFileFilter getChooseFileFilter() {
		ChooseFileFilter filter = new ChooseFileFilter(new String[] { "xml" },
				"XML文件");
		DesignerContext.getSaveFileChooser(filter).setDialogTitle("导出XML");
		return filter;
	}

	protected String getDefaultExtension() {
		return "xml";
	}
}
