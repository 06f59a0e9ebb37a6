/*
 * Converts report model objects to and from XML, with writers that print tags to a PrintWriter and
 * readers that rebuild objects from DOM Elements. Most readers choose an implementation from a
 * "class", "t" or "type" attribute. Known suffixes or codes map straight to a type, and other
 * names are loaded through FRCoreContext.classForName, usually falling back to a default instance
 * and a log entry when loading fails. Cell styles and summary info are written as indexes into
 * lists kept per thread, and readStyle resolves style indexes through the same per-thread list, so
 * writing and reading a document must each see a consistently filled list. The shared dateFmt
 * formatter is only touched inside blocks synchronized on it. Password masking and "$$" rewriting
 * are string helpers that use no XML.
 */
package bof.complexreport.report.io.xml;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Painter;
import bof.complexreport.base.Style;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.ObjectXML;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.data.Value;
import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.FormulaCondition;
import bof.complexreport.data.condition.JoinCondition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.condition.ObjectCondition;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.filter.DefaultTableDataFilter;
import bof.complexreport.data.filter.TableDataFilter;
import bof.complexreport.data.impl.BlankValue;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.AccountFormat;
import bof.complexreport.report.cellElement.BarcodeAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.cellElement.TextFormat;
import bof.complexreport.report.highlight.BackgroundHighlightAction;
import bof.complexreport.report.highlight.ColWidthHighlightAction;
import bof.complexreport.report.highlight.DefaultHighlight;
import bof.complexreport.report.highlight.ForegroundHighlightAction;
import bof.complexreport.report.highlight.Highlight;
import bof.complexreport.report.highlight.HighlightAction;
import bof.complexreport.report.highlight.HighlightGroup;
import bof.complexreport.report.highlight.RowHeightHighlightAction;
import bof.complexreport.report.highlight.ValueHighlightAction;
import bof.complexreport.report.hyperlink.EmailHyperlink;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.hyperlink.ReportletHyperlink;
import bof.complexreport.report.hyperlink.WebHyperlink;
import bof.complexreport.report.painter.BiasTextPainter;
import bof.complexreport.report.painter.ImagePainter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.ExpandSerial;
import bof.complexreport.report.painter.form.FormObject;
import bof.complexreport.report.painter.form.TextFormObject;
import bof.complexreport.report.painter.shape.IssoscelesTriangleShapePainter;
import bof.complexreport.report.painter.shape.LineShapePainter;
import bof.complexreport.report.painter.shape.OvalShapePainter;
import bof.complexreport.report.painter.shape.RectangleShapePainter;
import bof.complexreport.report.painter.shape.RoundedRectangleShapePainter;
import bof.complexreport.report.painter.shape.ShapePainter;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;
import bof.complexreport.report.script.Primitive;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.definedformat.AbstractDefinedFormat;
import com.galtanor.managereport.definedformat.DefaultDefinedFormat;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.freereport.tabitem.CellTabItem;
import com.galtanor.managereport.metricreport.AttributeBinding;
import com.galtanor.managereport.metricreport.CompoBinding;
import com.galtanor.managereport.metricreport.CurrencyBinding;
import com.galtanor.managereport.metricreport.DepartmentBinding;
import com.galtanor.managereport.metricreport.DynamicDimBinding;
import com.galtanor.managereport.metricreport.ExtendAttributeBinding;
import com.galtanor.managereport.metricreport.ExtendMetricBinding;
import com.galtanor.managereport.metricreport.ExtendTimeBinding;
import com.galtanor.managereport.metricreport.MetricBinding;
import com.galtanor.managereport.metricreport.ParamBinding;
import com.galtanor.managereport.metricreport.UserDefinedDepartmentBinding;
import com.galtanor.managereport.metricreport.UserDefinedTimeBinding;
import com.galtanor.managereport.metricreport.summary.SummaryInfoType;
import com.galtanor.managereport.metricreport.summary.SynchronizedSummaryList;
import com.galtanor.managereport.paramlayout.ParamLayoutCell;

import java.awt.Color;
import java.awt.Image;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML read/write helpers for reports
 * @see bof.complexreport.report.Report
 */
public class ReportXMLUtils {
	/**
	 * Maps a report class name to an instance by suffix. The ComplexBindSheet and ComplexSheet
	 * names become a plain WorkSheet. LinearReport, ExpandBindSheet and ExpandSheet become a
	 * WorkSheet with auto recalculation switched off, and GroupBindReport becomes a GroupReport.
	 * Any other name is instantiated reflectively, and a failure is logged and replaced by a
	 * WorkSheet. For example "x.ExpandSheet" yields a WorkSheet whose setAutoRecalculate(false)
	 * has been called. className must not be null, because endsWith is called on it first.
	 */
	public static Report readReportFromClassName(String className){
		Report report = null;
		if(className.endsWith(".ComplexBindSheet") || className.endsWith(".ComplexSheet")){
			report = new WorkSheet();
		}else if(className.endsWith(".LinearReport")){
			report = new WorkSheet();
			report.setAutoRecalculate(false);
		}else if(className.endsWith(".ExpandBindSheet")){
			report = new WorkSheet();
			report.setAutoRecalculate(false);
		}else if(className.endsWith(".ExpandSheet")){
			report = new WorkSheet();
			report.setAutoRecalculate(false);
		}else if(className.endsWith(".GroupBindReport")){
			report = new GroupReport();
		}else{
			// Needs a public no-argument constructor on the named class; a wrong type fails the
			// cast and lands in the catch as well.
			try{
				Class reportClass = FRCoreContext.classForName(className);
				report = (Report)reportClass.newInstance();
			}catch(Exception exp){
				FRCoreContext.log(exp);
				report = new WorkSheet();
			}
		}
		// Guarantees the caller always receives a report instance, whichever branch ran.
		if(report == null ){
		    report = new WorkSheet();
		}
		return report;
	}

	/**
	 * writeFormat
	 * @param writer
	 * @param format
	 */
    public static void writeFormat(PrintWriter writer,Format format){
    	// Prints only the body and the closing tag, so the opening Format element, with any class
    	// attribute that readFormat looks for, is left to the caller. Only DecimalFormat and
    	// SimpleDateFormat write their pattern as CDATA; any other Format writes an empty body.
    	if(format instanceof DecimalFormat){
    		writer.println("<![CDATA["+((DecimalFormat)format).toPattern()+"]]>");
    	}else if(format instanceof SimpleDateFormat){
    		writer.println("<![CDATA["+((SimpleDateFormat)format).toPattern()+"]]>");
    	}
    	writer.println("</Format>");
    }

	/**
	 * readFormat
	 * @param tag
	 * @return
	 */
    public static Format readFormat(Element tag){
        // Builds a Format from the "class" attribute, then applies the element text as the
        // pattern. With no class attribute it uses the shared TextFormat instance. For example
        // class="java.text.DecimalFormat" with text "#,##0.00" yields a DecimalFormat using that
        // pattern.
        Format format =null;
        String tmpVal = null;
        if((tmpVal = BaseUtils.getAttrValue(tag,"class"))!=null){
        	if(tmpVal.endsWith(".TextFormat")){
        		format = TextFormat.getInstance();
        	}else if(tmpVal.endsWith(".AccountFormat")){
        		format = new AccountFormat();
        	}else if(tmpVal.endsWith(".DecimalFormat")){
                format = new DecimalFormat();
            }else if(tmpVal.endsWith(".SimpleDateFormat")){
                format = new SimpleDateFormat();
            }else{
                // Unknown class names are instantiated reflectively; an AbstractDefinedFormat also
                // records the class name it was loaded under.
                try{
                    format = (Format)FRCoreContext.classForName(tmpVal).newInstance();
                    if(format instanceof AbstractDefinedFormat){
                    	((AbstractDefinedFormat)format).setClassName(tmpVal);
                    }
                }catch(Exception nExp){
                    // When loading fails, DefaultDefinedFormat keeps the class name string, so the
                    // name is still held by the returned format.
                    FRCoreContext.log(nExp);
                    format = new DefaultDefinedFormat(tmpVal);
                }
            }
        }else{
        	format = TextFormat.getInstance();
        }
        if(format != null){
	        String pattern = null;
	        // The element text becomes the pattern; when the element has no text the pattern stays
	        // null.
	        if((tmpVal = BaseUtils.getElementValue(tag))!=null){
	            pattern = tmpVal;
	        }
	        // Only AccountFormat, DecimalFormat and SimpleDateFormat receive the pattern;
	        // TextFormat and the defined formats ignore the element text.
	        if(format instanceof AccountFormat){
	        	((AccountFormat)format).applyPattern(pattern);
	        }else if(format instanceof DecimalFormat){
	            ((DecimalFormat)format).applyPattern(pattern);
	        }else if(format instanceof SimpleDateFormat){
	            ((SimpleDateFormat)format).applyPattern(pattern);
	        }
        }
        return format;
    }

    /**
     * writeHyperlink
     * @param writer
     * @param hyperlink
     */
    public static void writeHyperlink(PrintWriter writer,Hyperlink hyperlink){
    	// A null hyperlink writes nothing at all, not even an empty Hyperlink element.
    	if(hyperlink==null) return;
    	// The full runtime class name goes into the class attribute, so that readHyperlink can
    	// instantiate the same type.
    	writer.print("<Hyperlink class=\""+hyperlink.getClass().getName()+"\">");
    	// TargetFrame and Features are omitted when null, empty, or the literal text "null" in any
    	// case, so that text is never written for these fields.
    	if(hyperlink.getTargetFrame()!=null && hyperlink.getTargetFrame().length()>0
    	   && !hyperlink.getTargetFrame().equalsIgnoreCase("null")){
    		writer.println("<TargetFrame><![CDATA["+hyperlink.getTargetFrame()+"]]></TargetFrame>");
    	}
    	if(hyperlink.getFeatures()!=null && hyperlink.getFeatures().length()>0
    	   && !hyperlink.getFeatures().equalsIgnoreCase("null")){
    		writer.println("<Features><![CDATA["+hyperlink.getFeatures()+"]]></Features>");
    	}
    	// Dispatch is by class name suffix rather than instanceof, so a subclass with a different
    	// name takes the generic writeXML branch below.
    	String hClassName = hyperlink.getClass().getName();
    	if(hClassName.endsWith(".WebHyperlink")){
    		// The URL is wrapped in CDATA. Each parameter writes its own element inside
    		// Parameters, and a null array leaves out the Parameters element, after which
    		// readHyperlink leaves the parameters unset.
    		writer.println("<URL><![CDATA["+((WebHyperlink)hyperlink).getURL()+"]]></URL>");
    		Parameter[] parameters = ((WebHyperlink)hyperlink).getParameters();
    		if(parameters!=null){
    			writer.println("<Parameters>");
    			for(int i=0;i<parameters.length;i++) parameters[i].writeXML(writer);
    			writer.println("</Parameters>");
    		}
    	}else if(hClassName.endsWith(".EmailHyperlink")){
    		writer.println("<Email><![CDATA["+((EmailHyperlink)hyperlink).getEmail()+"]]></Email>");
    	}else if(hClassName.endsWith(".ReportletHyperlink")){
    		ReportletHyperlink reportletHyperlink = (ReportletHyperlink)hyperlink;
    		// extendParameters is written as "true" or "false" from the boolean, and the reportlet
    		// path follows as CDATA text.
    		writer.println("<ReportletName extendParameters=\""+reportletHyperlink.isExtendParameters()+"\">"+"<![CDATA["+reportletHyperlink.getReportletPath()+"]]></ReportletName>");
    		Parameter[] parameters = reportletHyperlink.getParameters();
    		if(parameters!=null){
    			writer.println("<Parameters>");
    			for(int i=0;i<parameters.length;i++) parameters[i].writeXML(writer);
    			writer.println("</Parameters>");
    		}
    		if(reportletHyperlink.getCatalog() != null){
    		    CatalogElement catalog = reportletHyperlink.getCatalog();
    		    // name, alias and desc pass through String.valueOf before xmlAttrEncode, so a null
    		    // field is written as the text "null" and reads back as that string. id and type
    		    // are concatenated as they are.
    		    writer.println("<CatalogElement id=\"" + catalog.getId() 
    		        + "\" name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(catalog.getName())) 
    		        + "\" alias=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(catalog.getAlias())) 
    		        + "\" desc=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(catalog.getDesc())) 
    		        + "\" type=\"" + catalog.getType() + "\" />");
    		}
    	}else
    		hyperlink.writeXML(writer);
    	// Every non-null hyperlink gets its closing tag here, whichever branch wrote the body.
    	writer.println("</Hyperlink>");
    }

    /**
     * Reads a hyperlink
     * @param parentElem in the form <Hyperlink class=""><ReportletName></ReportletName><Parameters/></Hyperlink>
     * @return the hyperlink
     */
    public static Hyperlink readHyperlink(Element parentElem){
    	// Returns null when the class attribute is missing or the class cannot be loaded or cast;
    	// the failure is logged only in the second case.
    	Hyperlink hyperlink = null;
        String tmpVal = null;
    	if((tmpVal = BaseUtils.getAttrValue(parentElem,"class"))!=null){
    		try{
    			hyperlink = (Hyperlink)FRCoreContext.classForName(tmpVal).newInstance();
    		}catch(Exception exp){
    			FRCoreContext.log(exp);
    		}
    	}
    	if(hyperlink == null) return hyperlink;
    	// Uses the same suffix dispatch as writeHyperlink. Child elements are matched by tag name
    	// in any order, unknown tags are skipped, and a value is set only when its element has
    	// text.
    	String hClassName = hyperlink.getClass().getName();
    	if(hClassName.endsWith(".WebHyperlink")){
    		WebHyperlink webHyperlink = (WebHyperlink)hyperlink;
    		NodeList nodeList = parentElem.getChildNodes();
    		for(int i=0;i<nodeList.getLength();i++){
    			Node node = nodeList.item(i);
    			if(node instanceof Element){
    				Element tmpElem = (Element)node;
    				String name = tmpElem.getNodeName();
    				if(name.equals("URL")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						webHyperlink.setURL(tmpVal);
    				}else if(name.equals("Parameters")){
    					// readParameters returns null when there are no Parameter children, so
    					// setParameters may receive null here.
    					Parameter[] newParameters =readParameters(tmpElem);
    					webHyperlink.setParameters(newParameters);
    				}else if(name.equals("TargetFrame")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						webHyperlink.setTargetFrame(tmpVal);
    				}else if(name.equals("Features")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						webHyperlink.setFeatures(tmpVal);
    				}
    			}
    		}
    	}else if(hClassName.endsWith(".EmailHyperlink")){
        	EmailHyperlink emailHyperlink = (EmailHyperlink)hyperlink;
    		NodeList nodeList = parentElem.getChildNodes();
    		for(int i=0;i<nodeList.getLength();i++){
    			Node node = nodeList.item(i);
    			if(node instanceof Element){
    				Element tmpElem = (Element)node;
    				String name = tmpElem.getNodeName();
    				if(name.equals("Email")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						emailHyperlink.setEmail(tmpVal);
    				}else if(name.equals("TargetFrame")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						emailHyperlink.setTargetFrame(tmpVal);
    				}else if(name.equals("Features")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						emailHyperlink.setFeatures(tmpVal);
    				}
    			}
    		}
    	}else if(hClassName.endsWith(".ReportletHyperlink")){
    		ReportletHyperlink reportletHyperlink = (ReportletHyperlink)hyperlink;
    		NodeList nodeList = parentElem.getChildNodes();
    		for(int i=0;i<nodeList.getLength();i++){
    			Node node = nodeList.item(i);
    			if(node instanceof Element){
    				Element tmpElem = (Element)node;
    				String name = tmpElem.getNodeName();
    				// Boolean.valueOf gives true only for "true" in any case; any other
    				// extendParameters text sets false.
    				if(name.equals("ReportletName")){
    					if((tmpVal = BaseUtils.getAttrValue(tmpElem,"extendParameters"))!=null)
    						reportletHyperlink.setExtendParameters(Boolean.valueOf(tmpVal));
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						reportletHyperlink.setReportletPath(tmpVal);
    				}else if(name.equals("Parameters")){
    					Parameter[] newParameters =readParameters(tmpElem);
    					reportletHyperlink.setParameters(newParameters);
    				}else if(name.equals("TargetFrame")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						reportletHyperlink.setTargetFrame(tmpVal);
    				}else if(name.equals("Features")){
    					if((tmpVal = BaseUtils.getElementValue(tmpElem))!=null)
    						reportletHyperlink.setFeatures(tmpVal);
    				}else if(name.equals("CatalogElement")){
                        // Each attribute that is absent is read as null and stored in the catalog
                        // element as null.
                        CatalogElement catalog = new CatalogElement();
                        String id = BaseUtils.getAttrValue(tmpElem, "id");
                        String cName = BaseUtils.getAttrValue(tmpElem, "name");
                        String alias = BaseUtils.getAttrValue(tmpElem, "alias");
                        String desc = BaseUtils.getAttrValue(tmpElem, "desc");
                        String type = BaseUtils.getAttrValue(tmpElem, "type");
                        catalog.setId(id);
                        catalog.setAlias(alias);
                        catalog.setName(cName);
                        catalog.setDesc(desc);
                        catalog.setType(type);
                        reportletHyperlink.setCatalog(catalog);
                    }
    			}
    		}
    	}else{
    		// Other hyperlink types parse the whole Hyperlink element themselves; TargetFrame and
    		// Features are not read by this method for them.
    		hyperlink.readXML(parentElem);
    	}
    	return hyperlink;
    }
    
    /**
     * Writes one Hyperlink-style element whose data sits entirely in attributes, with an empty
     * body. Only the name passes through xmlAttrEncode, after String.valueOf, so a null name is
     * written as "null"; key, reportId and func are concatenated as they are.
     */
    public static void writeTabItem(PrintWriter writer, CellTabItem tabItem) {
        if (tabItem == null)
            return;
        
        writer.print("<TabItem key=\"" + tabItem.getItemKey() 
            + "\" reportId=\"" + tabItem.getReportId() 
            + "\" name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(tabItem.getItemName())) 
            + "\" func=\"" + tabItem.getFuncName() + "\">");
        
        writer.println("</TabItem>");
    }
    
    /**
     * Mirrors writeTabItem. Each missing attribute is stored as null, and a new CellTabItem is
     * always returned.
     */
    public static CellTabItem readTabItem(Element parentElem){
        CellTabItem tabItem = new CellTabItem();
        String itemKey = BaseUtils.getAttrValue(parentElem,"key");
        tabItem.setItemKey(itemKey);

        String reportId = BaseUtils.getAttrValue(parentElem,"reportId");
        tabItem.setReportId(reportId);

        String itemName = BaseUtils.getAttrValue(parentElem,"name");
        tabItem.setItemName(itemName);
        
        String funcName = BaseUtils.getAttrValue(parentElem, "func");
        tabItem.setFuncName(funcName);
        
        return tabItem;
    }
    
    /**
     * Every child element becomes a parameter whatever its tag name, and text and comment nodes
     * are skipped. With no child elements the result is an empty list, not null, unlike
     * readParameters.
     */
    public static List<GaltaNorReportParameter> readFreeReportParameters(Element parentElem) {
        List<GaltaNorReportParameter> params = new ArrayList<GaltaNorReportParameter>();
        NodeList nodeList = parentElem.getChildNodes();
        for(int i=0;i<nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                GaltaNorReportParameter param = new GaltaNorReportParameter();
                param.readXML(tmpElem);
                params.add(param);
            }
        }
        
        return params;
    }
    
	/**
	 * writeHighlighList
	 * @param writer
	 * @param highlighGroup
	 */
    public static void writeHighlighList(PrintWriter writer,HighlightGroup highlighGroup){
    	// Wraps each highlight in a Highlight element carrying its class name, in group order, so
    	// readHighlight can rebuild the same type. Everything is printed without line breaks, and
    	// highlighGroup must not be null.
    	writer.print("<HighlightList>");
    	int size = highlighGroup.size();
    	Highlight highlight = null;
    	for(int i=0;i<size;i++){
    		highlight = highlighGroup.getHighlight(i);
    		writer.print("<Highlight class=\""+highlight.getClass().getName()+"\">");
    		highlight.writeXML(writer);
    		writer.print("</Highlight>");
    	}
    	writer.print("</HighlightList>");
    }

	/**
	 *  readHighlightList
	 * @param parentElem Highlight List Element
	 * @return HighlightGroup
	 */
    public static HighlightGroup readHighlightList(Element parentElem){
        // Reads only Highlight children. Entries whose class is missing or cannot be loaded come
        // back as null and are dropped, so the group can be smaller than the list that was
        // written.
        HighlightGroup highlightGroup = new HighlightGroup();
        NodeList nodeList = parentElem.getChildNodes();
        for(int i=0;i<nodeList.getLength();i++){
        	Node node = nodeList.item(i);
        	if(node instanceof Element){
        		Element tmpElem = (Element)node;
        		String name = tmpElem.getNodeName();
        		if(name.equals("Highlight")){
		              Highlight hl = readHighlight(tmpElem);
		              if(hl != null) highlightGroup.addHighlight(hl);
		        }
        	}
        }
        return highlightGroup;
    }

    /**
     *  readHighlight
     * @param element Highlight Element
     * @return Highlight
     */
    private static Highlight readHighlight(Element element){
        // Both the DefaultHighlight and CellHighlight suffixes map to DefaultHighlight. Any other
        // class is loaded reflectively, and a missing or unloadable class yields null without
        // reading the element.
        Highlight highlight = null;
        String tmpVal = null;
        if((tmpVal = BaseUtils.getAttrValue(element,"class"))!=null){
            if(tmpVal.endsWith(".DefaultHighlight")||tmpVal.endsWith(".CellHighlight")){
                highlight = new DefaultHighlight();//兼容旧版
            }else{
                try{
                    highlight = (Highlight)FRCoreContext.classForName(tmpVal).newInstance();
                }catch(Exception exp){
                    FRCoreContext.log(exp);
                }
            }
        }
        if(highlight == null) return highlight;
        
        highlight.readXML(element);
        return highlight;
    }
    
    /**
     * 读老版本默认高亮的内容
     * @param element
     */
    public static void readOldDefaultHighlight(Element element, DefaultHighlight defaultHighlight){
        // Turns three boolean attributes plus child elements into highlight actions. Each flag
        // defaults to false, and a Foreground, Background or Object child adds its action only
        // when its flag is true. Actions are added in the order the children appear.
        boolean changeForeground = false;
        boolean changeBackground = false;
        boolean changeValue = false;
        String tmpVal = null; 
        if((tmpVal = BaseUtils.getAttrValue(element,"foregroundChanged"))!=null)
            changeForeground = Boolean.valueOf(tmpVal).booleanValue();
        if((tmpVal = BaseUtils.getAttrValue(element,"backgroundChanged"))!=null)
            changeBackground = Boolean.valueOf(tmpVal).booleanValue();
        if((tmpVal = BaseUtils.getAttrValue(element,"valueChanged"))!=null)
            changeValue = Boolean.valueOf(tmpVal).booleanValue();

        NodeList nodeList = element.getChildNodes();
        for(int i = 0;i < nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String name = tmpElem.getNodeName();
                if(name.equals("Foreground")){
                    if(changeForeground){
                        // The color attribute is one integer read with alpha, so -16777216
                        // (0xFF000000) gives opaque black. Non-numeric text throws
                        // NumberFormatException.
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem,"color"))!=null)
                            defaultHighlight.addHighlightAction(new ForegroundHighlightAction(new Color(Integer.parseInt(tmpVal), true)));
                    } 
                } else if(name.equals("Background")){
                    if(changeBackground){
                        defaultHighlight.addHighlightAction(new BackgroundHighlightAction(BaseXMLUtils.readBackground(tmpElem)));
                    } 
                } else if(name.equals("Object")){
                    if(changeValue){
                        // The object is read with formula conversion on, so a text value such as
                        // "=A1" becomes a Formula.
                        defaultHighlight.addHighlightAction(new ValueHighlightAction(readObject(tmpElem, true, null)));
                    } 
                }
            }
        }
    }
    
    /**
     * Recognises only five action suffixes and has no reflective fallback. A missing or
     * unrecognised class returns null without reading the element.
     */
    public static HighlightAction readHighlightAction(Element element){
        HighlightAction action = null;
        String className = BaseUtils.getAttrValue(element, "class");
        if(className == null){
            return action;
        }
        if(className.endsWith(".ValueHighlightAction")){
            action = new ValueHighlightAction();
        }else if(className.endsWith(".ForegroundHighlightAction")){
            action = new ForegroundHighlightAction();
        }else if(className.endsWith(".BackgroundHighlightAction")){
            action = new BackgroundHighlightAction();
        }else if(className.endsWith(".RowHeightHighlightAction")){
            action = new RowHeightHighlightAction();
        }else if(className.endsWith(".ColWidthHighlightAction")){
            action = new ColWidthHighlightAction();
        }
        if(action != null){
            action.readXML(element);
        }
        return action;
    }

	/**
	 * writeCellElement
	 * @param writer
	 * @param cellElement
	 */
    public static void writeCellElement(PrintWriter writer,CellElement cellElement){
    	// Null cells and cells with a negative column or row are skipped silently, so no C element
    	// is written for them.
    	if(cellElement ==null) return;
    	if(cellElement.getColumn()<0 || cellElement.getRow() < 0) return;
        writer.print("<C");
        writer.print(" c=\""+cellElement.getColumn()+"\"");
        writer.print(" r=\""+cellElement.getRow()+"\"");
        // Spans are written only when they differ from 1, which keeps single cells short.
        if(cellElement.getColumnSpan()!=1) writer.print(" cs=\""+cellElement.getColumnSpan()+"\"");
        if(cellElement.getRowSpan()!=1) writer.print(" rs=\""+cellElement.getRowSpan()+"\"");

        // A style that is null or equal to Style.DEFAULT_STYLE is left out. Otherwise the s
        // attribute holds its position in the current thread's SynchronizedStyleList, which
        // readStyle resolves through the reading thread's list.
        if(cellElement._getStyleWithoutClone()!=null && !ComparatorUtils.equals(cellElement._getStyleWithoutClone(),Style.DEFAULT_STYLE)){
            SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());
    		writer.print(" s=\""+synchronizedStyleList.indexOfStyle(cellElement._getStyleWithoutClone())+"\"");
        }
        // da and sa appear only when true, so their absence stands for false.
        if (cellElement.isDataArea()) {
			writer.print(" da=\""+cellElement.isDataArea()+"\"");
		}
        if (cellElement.isStaticArea()) {
			writer.print(" sa=\""+cellElement.isStaticArea()+"\"");
		}
        // Summary info is recorded only when its type is not SUM or its rule flag is set; a SUM
        // without the rule writes no smt attribute. The value is an index into the current
        // thread's SynchronizedSummaryList.
        if (cellElement.getSummaryInfo() != null && (cellElement.getSummaryInfo().getSumType() != SummaryInfoType.SUM || 
        		cellElement.getSummaryInfo().isExeRule())) {
        	SynchronizedSummaryList synchronizedSummaryList = SynchronizedSummaryList.getSynchronizedSummaryList(Thread.currentThread());
        	writer.print(" smt=\""+synchronizedSummaryList.indexOfSummaryInfo(cellElement.getSummaryInfo())+"\"");
        }

        writer.print(">");

        // The cell writes its own content between the opening tag and the closing C tag.
        cellElement.writeXML(writer);

        writer.println("</C>");

    }

	/**
	 * readReportCellElementList
	 * @param parentElem
	 * @param report
	 */
    public static void readReportCellElementList(Element parentElem,Report report){
        // Treats every child element as a cell whatever its tag name, and adds the cells in
        // document order.
        NodeList nodeList = parentElem.getChildNodes();
        int len = nodeList.getLength();
        for(int i=0;i<len;i++){
        	Node node = nodeList.item(i);
        	if(node instanceof Element){
        		Element tmpElem = (Element)node;
        		report.addCellElement(readCellElement(tmpElem),false);
        	}
        }
    }

    /**
     * 兼容:未来的版本中有可能会不同，那样的话就再做相应的修改
     * 读取CellElement
     * @param element 格式为<CellElement><Style/><Object type=""></Object></CellElement>
     * @return
     */
    public static CellElement readCellElement(Element element){
    	// The tag name picks the class. "C", "CellElement", names ending in ".CellElement" and the
    	// exact name ".DefaultCellElement" give a plain CellElement, and any other tag name is
    	// loaded as a class name. A load failure is logged as a warning and a plain CellElement is
    	// used, so a cell is always returned and then reads its own XML.
    	CellElement cellElement = null;
        String nodeName = element.getNodeName();
        if(nodeName == null || "C".equals(nodeName) || "CellElement".equals(nodeName)||nodeName.endsWith(".CellElement")||nodeName.equals(".DefaultCellElement")){
        	cellElement = new CellElement();
        }else{
            try{
            	cellElement = (CellElement)FRCoreContext.classForName(nodeName).newInstance();
            }catch(Exception exp){
            	cellElement = new CellElement();
                FRCoreContext.log(Level.WARNING,exp.getMessage(),exp);
            }
        }
        cellElement.readXML(element);
        return cellElement;
    }

	/**
	 * writeObject
	 * @param writer
	 * @param object
	 */
    public static void writeObject(PrintWriter writer,Object object) {
    	// A null object writes nothing, while Primitive.NULL writes an explicit NULL marker. The
    	// instanceof checks run in order and the first match wins, so Formula is handled before
    	// the Value check, and any unmatched object falls through to the "S" string form.
    	if (object == null)
    		return;
        if (object == Primitive.NULL) {
            writer.print("<O t=\"NULL\" />");
        } else if (object instanceof Boolean) {
        	writer.print("<O t=\"B\">");
        	writer.print(object);
            writer.print("</O>");
        } else if (object instanceof Integer) {
            writer.print("<O t=\"I\">");
            writer.print(object);
            writer.print("</O>");
        } else if (object instanceof Double) {
            writer.print("<O t=\"D\">");
            writer.print(object);
            writer.print("</O>");
        } else if (object instanceof Float) {
            writer.print("<O t=\"F\">");
            writer.print(object);
            writer.print("</O>");
        } else if (object instanceof BigDecimal) {
            writer.print("<O t=\"BigDecimal\">");
            // The BigDecimal is printed through doubleValue, so 12.50 is written as 12.5.
            writer.print(((BigDecimal)object).doubleValue());
            writer.print("</O>");
        } else if (object instanceof Date) {
            writer.print("<O t=\"Date\">");
            writer.print("<![CDATA[");
            // dateFmt is a shared SimpleDateFormat, which is not safe for concurrent use, so
            // formatting locks on it; readObject parses under the same lock. The pattern has
            // second precision, so milliseconds are not written.
            synchronized (dateFmt) {
                writer.print(dateFmt.format((Date) object));
            }
            writer.print("]]>");
            writer.print("</O>");
        } else if (object instanceof Formula) {
        	String className = object.getClass().getName();
        	// The plain Formula class is shortened to "Formula", which readObject maps back to new
        	// Formula(). Subclasses keep their full class name.
        	if(className.endsWith(".Formula")) className = "Formula";
            writer.print("<O t=\"Formula\" class=\""+className+"\" >");
            ((Formula)object).writeXML(writer);
            writer.print("</O>");
        } else if (object instanceof Value && object instanceof XMLable){
        	String className = object.getClass().getName();
            writer.print("<O t=\"Value\" class=\""+className+"\" >");
            ((XMLable)object).writeXML(writer);
            writer.print("</O>");
        } else if (object instanceof Image) {
        	Image image = (Image) object;
        	writer.print("<O t=\"Image\">");
        	ObjectXML.writeImage(writer,image);
        	writer.print("</O>");
        }else if (object instanceof Chart){
        	// ChartPainter is tested inside the Chart branch. readObject turns both the
        	// "ChartPainter" and "Chart" codes into a ChartPainter.
        	if(object instanceof ChartPainter){
        		writer.print("<O t=\"ChartPainter\">");
        	}else{
        		writer.print("<O t=\"Chart\">");
        	}
        	((Painter)object).writeXML(writer);
        	writer.print("</O>");
        }else if(object instanceof BiasTextPainter){
        	// This branch uses a "type" attribute and println, unlike the others; readObject
        	// accepts "type" when "t" is absent.
        	writer.println("<O type=\"BiasTextPainter\">");
        	((BiasTextPainter)object).writeXML(writer);
        	writer.println("</O>");
        } else if(object instanceof DSColumn){
        	writer.print("<O t=\"DSColumn\">");
        	((DSColumn)object).writeXML(writer);
        	writer.print("</O>");
        } else if(object instanceof MetricBinding){
         	writer.print("<O t=\"MetricBinding\">");
        	((MetricBinding)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof AttributeBinding){
         	writer.print("<O t=\"AttributeBinding\">");
        	((AttributeBinding)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof ParamBinding){
         	writer.print("<O t=\"ParamBinding\">");
        	((ParamBinding)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof ExtendAttributeBinding){
         	writer.print("<O t=\"ExtendAttributeBinding\">");
        	((ExtendAttributeBinding)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof ExtendMetricBinding){
         	writer.print("<O t=\"ExtendMetricBinding\">");
        	((ExtendMetricBinding)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof ExpandSerial){
         	writer.print("<O t=\"ExpandSerial\">");
        	((ExpandSerial)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof ShapePainter){
         	// ShapePainter, FormObject and Report also record their class name, so readObject can
         	// instantiate the exact subclass.
         	writer.print("<O t=\"ShapePainter\" class=\""+object.getClass().getName()+"\" >");
        	((ShapePainter)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof FormObject){
         	writer.print("<O t=\"FormObject\" class=\""+object.getClass().getName()+"\" >");
        	((FormObject)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof Report){
         	writer.print("<O t=\"Report\" class=\""+object.getClass().getName()+"\" >");
        	((Report)object).writeXML(writer);
        	writer.print("</O>");
    	}else if(object instanceof DepartmentBinding){
         	writer.print("<O t=\"DepartmentBinding\">");
        	((DepartmentBinding)object).writeXML(writer);
        	writer.print("</O>");
    	}else if(object instanceof ExtendTimeBinding){
         	writer.print("<O t=\"ExtendTimeBinding\">");
        	((ExtendTimeBinding)object).writeXML(writer);
        	writer.print("</O>");
    	}else if(object instanceof CurrencyBinding){
         	writer.print("<O t=\"CurrencyBinding\">");
        	((CurrencyBinding)object).writeXML(writer);
        	writer.print("</O>");
    	}else if(object instanceof CompoBinding){
         	writer.print("<O t=\"CompoBinding\">");
        	((CompoBinding)object).writeXML(writer);
        	writer.print("</O>");
    	}
        else if(object instanceof UserDefinedDepartmentBinding){
         	writer.print("<O t=\"UserDefinedDepartmentBinding\">");
        	((UserDefinedDepartmentBinding)object).writeXML(writer);
        	writer.print("</O>");
    	} 
        else if(object instanceof UserDefinedTimeBinding){
         	writer.print("<O t=\"UserDefinedTimeBinding\">");
        	((UserDefinedTimeBinding)object).writeXML(writer);
        	writer.print("</O>");
    	} else if(object instanceof DynamicDimBinding){
             writer.print("<O t=\"DynamicDimBinding\">");
            ((DynamicDimBinding)object).writeXML(writer);
            writer.print("</O>");
        }else if(object instanceof GaltaNorReportParameter){
             writer.print("<O t=\"GaltaNorReportParameter\">");
            ((GaltaNorReportParameter)object).writeXML(writer);
            writer.print("</O>");
        } else {
            // The fallback stores toString() encoded with xmlAttrEncode, and it reads back as a
            // plain String, not as the original type.
            writer.print("<O t=\"S\">");
            writer.print(BaseXMLUtils.xmlAttrEncode(object.toString()));
            writer.print("</O>");
        }
    }

    /**
     * readObject
     * @param element <O></O>
     * @return Object
     */
    public static Object readObject(Element element){
    	// Reads without turning "=" strings into formulas and without a cell to attach barcode
    	// settings to.
    	return readObject(element,false,null);
    }

    /**
     * 兼容:未来的版本中有可能会不同，那样的话就再做相应的修改
     * readObject
     * @param element
     * @param isTrasferEqualStringToFormula
     * @param cellElement
     * @return
     */
    public static Object readObject(Element element,boolean isTrasferEqualStringToFormula, CellElement cellElement){
    	// The type code comes from "t", then "type", and otherwise defaults to "String". The text
    	// content, or an empty string when there is none, is the raw value for the scalar types.
    	String otype = "String";
    	String ovalue = null;
        String tmpVal = null;
    	if((tmpVal = BaseUtils.getAttrValue(element,"t"))!=null){
            otype = tmpVal;
        }else if((tmpVal = BaseUtils.getAttrValue(element,"type"))!=null){
            otype = tmpVal;
        }
        if((tmpVal = BaseUtils.getElementValue(element))!=null){
            ovalue = tmpVal;
        }else{
        	ovalue = "";
        }
        //去掉换行符
        ovalue = ovalue.replaceAll("\\\n", "");

        if("NULL".equals(otype)){
        	return Primitive.NULL;
        }else if("S".equals(otype)||"String".equals(otype)){
        	// When the flag is set, text such as "=SUM(A1:A3)" becomes a Formula with that
        	// content; otherwise the string is returned unchanged.
        	if(isTrasferEqualStringToFormula && ovalue !=null && ovalue.startsWith("=")){
        		return new Formula(ovalue);
        	}else
        	    return ovalue;
        }else if("D".equals(otype)||"Double".equals(otype)){
        	// Unparsable double text is logged at INFO level and replaced by 0.0 rather than
        	// failing the read.
        	double result = 0.0;
        	try{
        		result = Double.valueOf(ovalue).doubleValue();
        		return new Double(result);
        	}catch(NumberFormatException numExp){
        		FRContext.getFRContext().getLogger().log(Level.INFO, numExp.getMessage(),numExp);
        		return new Double(0.0);
        	}
        }else if("B".equals(otype)||"Boolean".equals(otype)){
        	// Any text other than "true", ignoring case, reads as false.
        	return Boolean.valueOf(ovalue);
        }else if("I".equals(otype)||"Inteter".equals(otype)){
        	// Accepts the code "I" or "Inteter". Text too large for an int or containing a
        	// fraction is retried as a Double, so "3000000000" gives 3.0E9 and "1.5" gives 1.5;
        	// text that is neither throws NumberFormatException to the caller.
        	try{
        		return Integer.valueOf(ovalue);
        	}catch (NumberFormatException numExp){
        		return Double.valueOf(ovalue);
        	}
        }else if("F".equals(otype)||"Float".equals(otype)){
        	// Float and BigDecimal have no catch, so invalid text throws NumberFormatException
        	// from here.
        	return Float.valueOf(ovalue);
        }else if("BigDecimal".equals(otype)){
        	return new BigDecimal(ovalue);
        }else if("Date".equals(otype)){
            // Parses under the same lock as writeObject. A parse failure is logged, and execution
            // continues to the final return, which yields null.
            try {
            	synchronized (dateFmt) {
            		return dateFmt.parse(ovalue);
            	}
			} catch (Throwable e) {
				FRCoreContext.log(e);
			}
        } else if("Formula".equals(otype)) {
            // With a class attribute, the formula reads itself from the element; an unloadable
            // class is logged and replaced by a plain Formula. Without one, the element text is
            // the formula content, and reserveWhenExportToExcel sets the reserve flag.
            Formula formula = null;
            if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
                if ("Formula".equals(tmpVal)) {
                    formula = new Formula();
                } else {
                    try {
                        formula = (Formula) FRCoreContext.classForName(tmpVal)
                                .newInstance();
                    } catch (Exception exp) {
                        formula = new Formula();
                        FRCoreContext.log(Level.WARNING, exp.getMessage(), exp);
                    }
                }
            	formula.readXML(element);
            }else{
            	formula = new Formula();
            	formula.setContent(ovalue);
            	if((tmpVal = BaseUtils.getAttrValue(element,"reserveWhenExportToExcel"))!=null)
        	    	formula.setReserveExecute(Boolean.valueOf(tmpVal));
                else
        	    	formula.setReserveExecute(false); //默认为false
            }
        	return formula;
        }
        else if("Value".equals(otype)){
            // Without a class attribute the result is null. An unloadable class is logged and
            // becomes a BlankValue, and the value reads the element only when it implements
            // XMLable.
            Value value = null;
            if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
                try {
                    value = (Value) FRCoreContext.classForName(tmpVal)
                            .newInstance();
                } catch (Exception exp) {
                    value = new BlankValue();
                    FRCoreContext.log(Level.WARNING, exp.getMessage(), exp);
                }
                if(value instanceof XMLable){
                    ((XMLable)value).readXML(element);
                }
                
            }
            return value;
        }else if("BarcodePainter".equals(otype) && cellElement != null){
        	BarcodeAttr barcodeAttr= new BarcodeAttr();
        	cellElement.setBarcodeAttr(barcodeAttr);
        	if((tmpVal = BaseUtils.getAttrValue(element,"barcodeType")) != null)
    			barcodeAttr.setType(Integer.parseInt(tmpVal));
    		if((tmpVal = BaseUtils.getAttrValue(element,"barWidth")) != null)
				barcodeAttr.setBarWidth(Integer.parseInt(tmpVal));
			if((tmpVal = BaseUtils.getAttrValue(element,"barHeight")) != null)
				barcodeAttr.setBarHeight(Integer.parseInt(tmpVal));
			if((tmpVal = BaseUtils.getAttrValue(element,"drawingText")) != null)
				barcodeAttr.setDrawingText(Boolean.valueOf(tmpVal));
			
            // The cell's value is the first nested Object or O element, read without formula
            // conversion. When there is none, the value is an empty string.
            NodeList nodeList = element.getChildNodes();
            int len = nodeList.getLength();
            for (int i = 0; i < len; i++) {
                    Node node = nodeList.item(i);
                        if (node instanceof Element) {
                                Element tmpElem = (Element) node;
                                String name = tmpElem.getNodeName();
                                if ("Object".equals(name) || "O".equals(name)) {
                                    return readObject(tmpElem);
                                }
                            }
                }
            return "";
        }else if("Image".equals(otype)) {
            // Returns the first Image child. When there is no Image child, it falls through to the
            // final null.
            NodeList nodeList = element.getChildNodes();
            int len = nodeList.getLength();
            for (int i = 0; i < len; i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element) node;
                    String name = tmpElem.getNodeName();
                    if (name.equals("Image")) {
                    	return ObjectXML.readImage(tmpElem);
                    }
                }
            }
        }else if("ImageCell".equals(otype)) {
        	// The layout attribute, when present, must be an integer. The loop does not stop at
        	// the first match, so the last Image child wins, and the painter is returned even
        	// without an image.
        	ImagePainter imagePainter = new ImagePainter();
        	//添加图片布局的代码
            if((tmpVal = BaseUtils.getAttrValue(element,"layout"))!=null)
            	imagePainter.setLayout(Integer.parseInt(tmpVal));
			
            NodeList nodeList = element.getChildNodes();
            int len = nodeList.getLength();
            for (int i = 0; i < len; i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element) node;
                    String name = tmpElem.getNodeName();
                    if (name.equals("Image")) {
                    	imagePainter.setImage(ObjectXML.readImage(tmpElem));
                    }
                }
            }
            return imagePainter;
        }else if("Chart".equals(otype)||"BindChart".equals(otype)||"ReportDataChart".equals(otype)||"ChartPainter".equals(otype)){
        	Painter painter = new ChartPainter();
        	painter.readXML(element);
        	return painter;
        }else if("BiasTextPainter".equals(otype)){
        	BiasTextPainter biasTextPainter = new BiasTextPainter("");
        	biasTextPainter.readXML(element);
        	return biasTextPainter;
        }else if("DSColumn".equals(otype) || otype.equals("LinearDSColumn") || otype.equals("ComplexDSColumn")){
        	DSColumn dsColumn = new DSColumn();
        	dsColumn.readXML(element);
        	return dsColumn;
        } else if("MetricBinding".equals(otype)){
            MetricBinding metricBinding = new MetricBinding();
            metricBinding.readXML(element);
        	return metricBinding;
        } else if("AttributeBinding".equals(otype)){
            AttributeBinding attributeBinding = new AttributeBinding();
            attributeBinding.readXML(element);
            return attributeBinding;
        } else if("ExtendMetricBinding".equals(otype)){
            ExtendMetricBinding extendMetricBinding = new ExtendMetricBinding();
            extendMetricBinding.readXML(element);
        	return extendMetricBinding;
        } else if("ExtendAttributeBinding".equals(otype)){
            ExtendAttributeBinding extendAttributeBinding = new ExtendAttributeBinding();
            extendAttributeBinding.readXML(element);
            return extendAttributeBinding;
        }else if("ParamBinding".equals(otype)){
            ParamBinding paramBinding = new ParamBinding();
            paramBinding.readXML(element);
            return paramBinding;
        }else if("GaltaNorReportParameter".equals(otype)){
            GaltaNorReportParameter reportParameter = new GaltaNorReportParameter();
            reportParameter.readXML(element);
            return reportParameter;
        }else if("ExpandSerial".equals(otype)){
        	ExpandSerial serial = new ExpandSerial();
        	serial.readXML(element);
        	return serial;
        }else if("ShapePainter".equals(otype)){
        	// The class attribute picks the implementation; an unloadable class is logged and
        	// replaced by a RectangleShapePainter.
        	ShapePainter shapePainter = null;
        	if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
                try {
                	shapePainter = (ShapePainter) FRCoreContext.classForName(tmpVal).newInstance();
                } catch (Exception exp) {
                	shapePainter = new RectangleShapePainter();
                    FRCoreContext.log(exp);
                }
        	}
            shapePainter.readXML(element);
        	return shapePainter;
        }else if("FormObject".equals(otype)){
        	// An unloadable form class is logged and replaced by a TextFormObject.
        	FormObject formObject = null;
        	if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
                try {
                	formObject = (FormObject) FRCoreContext.classForName(tmpVal).newInstance();
                } catch (Exception exp) {
                	formObject = new TextFormObject();
                    FRCoreContext.log(exp);
                }
        	}
        	formObject.readXML(element);
        	return formObject;
        }else if("Report".equals(otype)){
        	// An unloadable report class is logged and replaced by a WorkSheet, which then reads
        	// the nested report XML.
        	Report report = null;
        	if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
                try {
                	report = (Report) FRCoreContext.classForName(tmpVal).newInstance();
                } catch (Exception exp) {
                	report = new WorkSheet();
                    FRCoreContext.log(exp);
                }
        	}
        	report.readXML(element);
        	return report;
        }
        else if("DepartmentBinding".equals(otype)){
            DepartmentBinding departmentBinding = new DepartmentBinding();
            departmentBinding.readXML(element);
            return departmentBinding;
        }else if("ExtendTimeBinding".equals(otype)){
            ExtendTimeBinding extendTimeBinding = new ExtendTimeBinding();
            extendTimeBinding.readXML(element);
            return extendTimeBinding;
        }else if("CurrencyBinding".equals(otype)){
            CurrencyBinding currencyBinding = new CurrencyBinding();
            currencyBinding.readXML(element);
            return currencyBinding;
        }else if("CompoBinding".equals(otype)){
            CompoBinding compoBinding = new CompoBinding();
            compoBinding.readXML(element);
            return compoBinding;
        }else if("UserDefinedTimeBinding".equals(otype)) {
            UserDefinedTimeBinding time = new UserDefinedTimeBinding();
            time.readXML(element);
            return time;
        }else if("UserDefinedDepartmentBinding".equals(otype)) {
            UserDefinedDepartmentBinding depart = new UserDefinedDepartmentBinding();
            depart.readXML(element);
            return depart;
        }else if("DynamicDimBinding".equals(otype)) {
            DynamicDimBinding binding = new DynamicDimBinding();
            binding.readXML(element);
            return binding;
        }
        // Any type code not matched above produces null.
        return null;
    }

    /**
     * Writes only the style's index in the current thread's SynchronizedStyleList, not the style
     * itself; a null style writes nothing. readStyle resolves the index against the reading
     * thread's list.
     */
    public static void writeIndexStyle(PrintWriter writer, Style style) {
    	if (style == null)
    		return;
  		SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());
    	writer.print("<Style index=\""+synchronizedStyleList.indexOfStyle(style)+"\" />");
    }

    /**
     * 读取样式
     * @param parentElem 样式,如：<Style index=\"0\" /> 或者 Style配置
     * @return Style
     */
    public static Style readStyle(Element parentElem){
        // An index attribute is looked up in the current thread's list, so <Style index="3"/>
        // returns entry 3 of that list. Without it, the whole style is parsed from the element. A
        // non-numeric index throws NumberFormatException.
        String tmpVal = null;
        if((tmpVal = BaseUtils.getAttrValue(parentElem,"index"))!=null){
    		SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());
            return synchronizedStyleList.getStyle(Integer.parseInt(tmpVal));
        }else
            return readFullStyle(parentElem);

    }

    /**
     * Always builds a new Style from the element's own content, with no lookup in the shared list.
     */
    public static Style readFullStyle(Element element){
            Style style = new Style();
            style.readXML(element);
            return style;
    }
    
    /**
     * The element's full class name is used as the tag name on both sides; a null element writes
     * nothing.
     */
    public static void writeFloatElement(PrintWriter writer,FloatElement floatElement){
    	if(floatElement==null) return;
    	writer.println("<"+floatElement.getClass().getName()+">");
    	floatElement.writeXML(writer);
    	writer.println("</"+floatElement.getClass().getName()+">");
    }

    /**
     * Every child element produces one FloatElement, and its tag name chooses the initial value.
     * Chart tags give a ChartPainter or Chart, ShapeFloatElement uses its class attribute to pick
     * a shape painter, TextBoxFloatElement gives "", and ImageFloatElement gives its last Image
     * child. Any other tag, including a full class name written by writeFloatElement that matches
     * none of these, leaves the value null.
     */
    public static void readReportFloatElementList(Element parentElem,Report report){
        NodeList nodeList = parentElem.getChildNodes();
        int len = nodeList.getLength();
        for(int i=0;i<len;i++){
        	Node node = nodeList.item(i);
        	if(node instanceof Element){
        		Element tmpElem = (Element)node;
        		String tmpNodeName = tmpElem.getNodeName();
                Object object = null;
                String tmpVal = null;
        		if(tmpNodeName.endsWith("ChartBindFloatElement")){
        			object = new ChartPainter();
        		}else if(tmpNodeName.endsWith("ChartFloatElement")){
                    object = new Chart();
        		}else if(tmpNodeName.equals("ShapeFloatElement")){
        			// A shape class with no matching suffix, or a missing class attribute, leaves
        			// the value null.
        			if((tmpVal = BaseUtils.getAttrValue(tmpElem,"class"))!=null){
        				if(tmpVal.endsWith(".IssoscelesTriangleShapeFloatElement")){
        					object = new IssoscelesTriangleShapePainter();
        				}else if(tmpVal.endsWith(".LineShapeFloatElement")){
        					object = new LineShapePainter();
        				}else if(tmpVal.endsWith(".OvalShapeFloatElement")){
        					object = new OvalShapePainter();
        				}else if(tmpVal.endsWith(".RectangleShapeFloatElement")){
        					object = new RectangleShapePainter();
        				}else if(tmpVal.endsWith(".RoundedRectangleShapeFloatElement")){
        					object = new RoundedRectangleShapePainter();
        				}
        			}
        		}else if(tmpNodeName.equals("TextBoxFloatElement")){
        			object = "";
        		}else if(tmpNodeName.equals("ImageFloatElement")){
               		NodeList imageNodeList = tmpElem.getChildNodes();
               		int j;
            		for(j=0;j<imageNodeList.getLength();j++){
            			Node imageNode = imageNodeList.item(j);
            			if(imageNode instanceof Element){
            				Element imageElem = (Element) imageNode;
            				String imageNodeName = imageElem.getNodeName();
            				if(imageNodeName.equals("Image")){
            					object = ObjectXML.readImage(imageElem);
            				}
            			}
            		}
        		}
        		// A painter value first reads its own settings from the same element, and the
        		// FloatElement then reads that element as well.
        		if(object != null && object instanceof Painter){
        			((Painter)object).readXML(tmpElem);
        		}
        		FloatElement floatElement = new FloatElement();
        		floatElement.setValue(object);
        		floatElement.readXML(tmpElem);
        		report.addFloatElement(floatElement);
        	}
        }
    }

    /**
     * Collects only Parameter children, in order. Known suffixes map directly, and other classes
     * are loaded reflectively, falling back to DefaultParameter without logging.
     */
    public static Parameter[] readParameters(Element parentElem){
        List parameterList = new ArrayList();
        NodeList nodeList = parentElem.getChildNodes();
        for(int i=0;i<nodeList.getLength();i++){
        	Node node = nodeList.item(i);
        	if(node instanceof Element){
        		Element tmpElem = (Element)node;
        		String name = tmpElem.getTagName();
        		if(name.equals("Parameter")){
        			Parameter pamameter = null;
        			String tmpVal = null;
        			if((tmpVal = BaseUtils.getAttrValue(tmpElem,"class"))!=null){
        				if(tmpVal.endsWith(".ReportletParameter")){
        					pamameter = new ReportletParameter();
        				}else if(tmpVal.endsWith(".DefaultParameter")){
        					pamameter = new DefaultParameter();
        				}else{
        					try{
        						pamameter =(Parameter)FRCoreContext.classForName(tmpVal).newInstance();
        					}catch(Exception exp){
        						pamameter = new DefaultParameter();
        					}
        				}
        			}
                    pamameter.readXML(tmpElem);
        			parameterList.add(pamameter);
        		}
        	}
        }
        // Returns null rather than an empty array when no Parameter children are found, and
        // callers pass that null on.
        if(parameterList.size()>0){
        	Parameter[] parameters = new Parameter[parameterList.size()];
        	parameterList.toArray(parameters);
        	return parameters;
        }else return null;
    }
    
    /**
     * 读取参数布局单元
     * @param parentElem
     * @param paramLayoutCells
     */
    public static void readParamLayoutCells(Element parentElem, ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells){
        // Places each cell into a grid of rows by its own row and column. For example, from an
        // empty grid a cell at row 1, column 2 adds rows 0 and 1, and row 1 gets blank
        // placeholders at columns 0 and 1 before the cell at 2. A later cell at row 1, column 0
        // replaces that placeholder, and when two cells share a position the last one read wins.
        NodeList nodeList = parentElem.getChildNodes();
        for(int i=0;i<nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String name = tmpElem.getTagName();
                if(name.equals("ParamLayoutCell")){
                    ParamLayoutCell paramCell = new ParamLayoutCell();
                    paramCell.readXML(tmpElem);
                    // Pads with empty rows so that get(paramCell.getRow()) below stays within
                    // range.
                    if(paramLayoutCells.size() <= paramCell.getRow()){
                        for(int r = paramLayoutCells.size(); r <= paramCell.getRow(); r++){
                            paramLayoutCells.add(new ArrayList<ParamLayoutCell>());
                        }
                    }
                    ArrayList<ParamLayoutCell> paramLayoutCellRow = paramLayoutCells.get(paramCell.getRow());
                    if(paramLayoutCellRow.size() <= paramCell.getCol()){
                        for(int c = paramLayoutCellRow.size(); c <= paramCell.getCol(); c++){
                            if(c == paramCell.getCol()){
                                paramLayoutCellRow.add(paramCell);
                                
                            }else{
                                paramLayoutCellRow.add(new ParamLayoutCell());
                            }
                        }
                    }else{
                        // Removing and then inserting at the same index replaces the slot, leaving
                        // the other columns where they were.
                        paramLayoutCellRow.remove(paramCell.getCol());
                        paramLayoutCellRow.add(paramCell.getCol(), paramCell);
                    }
                }
            }
        }
    }

    /**
     * 兼容以前的TableDataFilter
     * @param element
     * @return TableDataFilter
     * @see bof.complexreport.data.filter.TableDataFilter
     */
    public static TableDataFilter readTableDataFilter(Element element){
    	// Without a class attribute the result is null. An unloadable class falls back to
    	// DefaultTableDataFilter without logging, and both branches parse through
    	// DefaultTableDataFilter's readXML.
    	TableDataFilter tableDataFilter = null;
        String tmpVal = null;
    	if((tmpVal = BaseUtils.getAttrValue(element,"class"))!=null){
    		if(tmpVal.endsWith(".DefaultTableDataFilter")){
    			tableDataFilter = new DefaultTableDataFilter();
    			((DefaultTableDataFilter)tableDataFilter).readXML(element);
    		}else{
    			try{
    				tableDataFilter = (TableDataFilter)FRCoreContext.classForName(tmpVal).newInstance();
    			}catch(Exception exp){
    				tableDataFilter = new DefaultTableDataFilter();
    			}
    			((DefaultTableDataFilter)tableDataFilter).readXML(element);
    		}
    	}
    	return tableDataFilter;
    }

    /**
     * @param element
     * @return 新的且放在工具包的类
     * @see bof.complexreport.data.condition.Condition
     */
    public static Condition readLiteCondition(Element element){
    	// The four built-in condition suffixes are created and read directly, and other classes
    	// are loaded reflectively. A load or read failure is logged and yields an empty
    	// ListCondition that has not read the element; a missing class attribute yields null.
    	Condition liteCondition = null;
        String tmpVal = null;
    	if((tmpVal = BaseUtils.getAttrValue(element,"class"))!=null){
            if(tmpVal.endsWith(".CommonCondition")){
                liteCondition = new CommonCondition();
                liteCondition.readXML(element);
            }else if(tmpVal.endsWith(".FormulaCondition")){
                liteCondition = new FormulaCondition();
                liteCondition.readXML(element);
            }else if(tmpVal.endsWith(".ListCondition")){
                liteCondition = new ListCondition();
                liteCondition.readXML(element);
            }else if(tmpVal.endsWith(".ObjectCondition")){
            	liteCondition = new ObjectCondition();
            	liteCondition.readXML(element);
        	} else{
                try{
                    Class reportClass = FRCoreContext.classForName(tmpVal);
                    liteCondition = (Condition)reportClass.newInstance();
                    liteCondition.readXML(element);
                }catch(Exception exp){
                    FRCoreContext.log(exp);
                    liteCondition = new ListCondition();
                }

    		}
    	}
    	return liteCondition;
    }

    /**
     * 兼容以前的LineJoinCondition
     * @param element
     * @return 拼成一个Condition
     */
    public static Condition readOldLineJionConditionListToLiteCondition(Element element) {
        // Gathers every LineJoinCondition child, in order, into one ListCondition; with none found
        // it returns null instead of an empty list.
        ListCondition listCondition = new ListCondition();
        NodeList nodeList = element.getChildNodes();
        for(int i =0;i < nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String tmpName = tmpElem.getNodeName();
                if("LineJoinCondition".equals(tmpName)){
                    listCondition.addJoinCondition(readOldLineJoinConditionToJoinCondition(tmpElem));
                    
                }
            }
        }
        
        if(listCondition.getJoinConditionCount() > 0){
            return listCondition;
        }
        return null;
    }

    /**
     * 兼容以前的LineJoinCondition
     * @param element
     * @return JoinCondition
     * @see bof.complexreport.data.condition.JoinCondition
     */
    private static JoinCondition readOldLineJoinConditionToJoinCondition(Element element){
        // The join attribute, when present, must be an integer. A SelectionColumn is created only
        // when it has a name; an unloadable column class is logged and the column is kept without
        // a type. When a child tag repeats, the last one read wins.
        JoinCondition newJoinCondition = new JoinCondition();
        String tmpVal = null;
        if ((tmpVal = BaseUtils.getAttrValue(element, "join")) != null) {
            newJoinCondition.setJoin(Integer.parseInt(tmpVal));
        }        
        SelectionColumn selectionColumn = null;
        Compare condition = null;
        Formula formula = null;
        NodeList nodeList = element.getChildNodes();
        for(int i =0;i < nodeList.getLength();i++){
            Node node = nodeList.item(i);

            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String tmpNodeName = tmpElem.getNodeName();
                if(tmpNodeName.equals("SelectionColumn")){
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null){
                        selectionColumn = new SelectionColumn(tmpVal);
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                            try{
                                selectionColumn.setClassType(FRCoreContext.classForName(tmpVal));
                            }catch(ClassNotFoundException classNotFoundException){                                
                                FRCoreContext.log(classNotFoundException);
                            }
                        }
                    }
                }else if(tmpNodeName.equals("Condition")){
                    // Starts from an EQUALS compare with an empty value, which the Condition
                    // element's XML then overrides.
                    condition = new Compare(Compare.EQUALS,"");
                    condition.readXML(tmpElem);                   
                }else if(tmpNodeName.equals("Formula")){
                    formula = new Formula(BaseUtils.getElementValue(tmpElem));
                }
            }            
        }
 
        // type="1" builds a FormulaCondition from the Formula child. Any other number, or no type
        // attribute, builds a CommonCondition from the column and compare, either of which may be
        // null when its child was absent.
        if((tmpVal = BaseUtils.getAttrValue(element, "type"))!=null){
            if(Integer.parseInt(tmpVal) == 1){
                FormulaCondition formulaCondition = new FormulaCondition();
                formulaCondition.setFormula(formula);
        		newJoinCondition.setLiteCondition(formulaCondition);
            }else{
                CommonCondition commonCondition = new CommonCondition();
                commonCondition.setSelectionColumn(selectionColumn);
                commonCondition.setCompare(condition);
          		newJoinCondition.setLiteCondition(commonCondition);
            }
        } else{
            CommonCondition commonCondition = new CommonCondition();
            commonCondition.setSelectionColumn(selectionColumn);
            commonCondition.setCompare(condition);
      		newJoinCondition.setLiteCondition(commonCondition);
        }

        return newJoinCondition;
    }
    
    /**
     * 下面是处理在xml配置文件中密码信息问题(写入时掩码处理，读取时还原)
     */
    private static final int[] PasswordMaskArray = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    
    /**
     * Produces "___" followed by four hex digits per character. Each character is XORed with the
     * mask entry at pmIndex, and the index wraps after PasswordMaskArray.length characters, so a
     * 5-character input gives 3 + 20 = 23 characters. A null or empty input yields just "___".
     */
    public static String passwordString(String text) {
    	StringBuffer passwordTextBuf = new StringBuffer();
    	
    	passwordTextBuf.append("___");
    	
    	if (text == null) {
    		return passwordTextBuf.toString();
    	}
    	
    	int pmIndex = 0;
    	for (int i = 0; i < text.length(); i++) {
    		if (pmIndex == PasswordMaskArray.length) {
    			pmIndex = 0;
    		}
    		
    		int intValue = text.charAt(i);
    		intValue ^= PasswordMaskArray[pmIndex];
    		
    		String passwordText = Integer.toHexString(intValue);
    		
    		int pLength = passwordText.length();
    		// Left-pads to four hex digits, so hex "41" becomes "0041"; the fixed width lets
    		// unPasswordString cut the text into four-character groups.
    		for (int j = 0; j < 4 - pLength; j++) {
    			passwordText = "0" + passwordText;
    		}
    		
    		passwordTextBuf.append(passwordText);
    		
    		pmIndex++;
    	}
    	
    	return passwordTextBuf.toString();
    }
    
    /**
     * Text without the "___" prefix, including null, is returned unchanged. After the prefix,
     * every four hex characters become one character, XORed with the same cycling mask positions
     * as passwordString, so encoding and decoding line up index for index.
     */
    public static String unPasswordString(String passwordText) {
    	if (passwordText == null || !passwordText.startsWith("___")) {
    		return passwordText;
    	}
    	
    	passwordText = passwordText.substring(3);
    	
    	StringBuffer textBuf = new StringBuffer();
    	
    	int pmIndex = 0;
    	// Only complete four-character groups are read, so trailing characters short of a group
    	// are ignored and "___" alone gives an empty string. A group that is not valid hex throws
    	// NumberFormatException.
    	for (int i = 0; i <= passwordText.length() - 4; i += 4) {
    		if (pmIndex == PasswordMaskArray.length) {
    			pmIndex = 0;
    		}
    		
    		String hexText = passwordText.substring(i, i + 4);
    		int hexInt = Integer.parseInt(hexText, 16);
    		
    		hexInt ^= PasswordMaskArray[pmIndex];
    		
    		textBuf.append((char)hexInt);
    		
    		pmIndex++;
    	}
    	
    	return textBuf.toString();    	
    }
    
    /**
     * 将"$$"全部改为"$$$"，已有的"$$$"保持不变
     * 
     * $$aa => $$$aa
     * 
     * @param allString
     * @return
     */
    public static String convertAAToAAA(String allString){
    	// Null and empty strings are returned as they are.
    	if (allString != null && allString.length() > 0) {
    	    String oldText = "$$";
    	    String newText = "$$$";

    	    StringBuffer newStringBuf = new StringBuffer();
    	    
	    	int strPos = 0;
	    	// Consumes the input from the front at each "$$" found. When a third '$' follows, only
	    	// "$$" is copied and the scan resumes at that third '$'. For example "x$$y$$$z" copies
	    	// "x$$$", then "y$$", then the rest "$z", giving "x$$$y$$$z".
	    	while((strPos = allString.indexOf(oldText)) >= 0) {
	    		newStringBuf.append(allString.substring(0, strPos));
	    		if(allString.length() > strPos + 2 && allString.charAt(strPos + 2) == '$') {
	    			newStringBuf.append(oldText);
	    		} else {
	    			newStringBuf.append(newText);
	    		}
	    		
	    		allString = allString.substring(strPos + oldText.length());
	    	}

    	    newStringBuf.append(allString);
	    	return newStringBuf.toString();
    	}
    	return allString;
    }
    
    /**
     * One formatter is shared by writeObject and readObject. Because SimpleDateFormat keeps
     * internal state, each use in this class is inside synchronized(dateFmt), and any outside
     * caller of this public field needs the same lock.
     */
    public static final SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
