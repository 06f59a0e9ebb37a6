/*
 * Builds a Swing panel for editing one condition value, where a type combo box chooses which
 * editor card is shown: a free value editor, a report parameter, a cell reference, a data-set
 * column or a metric attribute. The constructor fills the type list, the attribute list and the
 * data-column sub-pane before initComponents lays out the cards, because initComponents reads all
 * of them. populate takes a stored value, picks the matching type and loads it into that card's
 * editor, and update reads the chosen editor back into a value object. The designer frame's report
 * type ("FREE" or not) decides which types and which parameter items are offered, and populate and
 * update check it again to read those items the same way.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.TableData;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.gui.filtercombo.FilterComboBox;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.core.AnDSColumn;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.sdk.simplereport.Parameter;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metricreport.FixedParamName;
import com.galtanor.managereport.metricreport.MetricReportPane;
import com.galtanor.managereport.util.XmlUtility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConditionValuePane extends JPanel {
    
    /**
     * Holds TypeComboBoxItem entries. Its selection drives applyEditorCardLayout, and update casts
     * the selected item, so it must have a selection when update runs.
     */
    private JComboBox typeComboBox;
	private JPanel editPlacePane;
	/**
	 * Cards are registered under the names EDITOR, PARAMETER, COLUMN_ROW, ANDSCOLUMN and
	 * ATTRIBUTE, and applyEditorCardLayout switches between them by those names.
	 */
	private CardLayout editCardLayout;   
	private EditorPane editorPane;
    /**
     * Items are NameObjects. In free-report mode each item's object is a DefaultParameter wrapping
     * a report parameter; otherwise the object's toString is the fixed parameter name.
     */
    private JComboBox paramerComboBox;
    /**
     * Items are NameObjects labelled "id name" whose object is the Attribute itself, read back by
     * populate and update.
     */
    private JComboBox attributeComboBox;
    private AnDSColumnPane anDSColumnPane;
    private ColumnRowPane columnRowPane;
    private JTextField parameterField;    
    
    /**
     * Lets the user pick a data source and one of its columns from the report open in the
     * designer, and turns the pair into an AnDSColumn.
     */
    private static class AnDSColumnPane extends JPanel {
        
        private FilterComboBox dsComboBox;
        private FilterComboBox columnComboBox;
        
		private Report    report;
		
		private void initComponents() {
						
	       	// Resolves the report shown in the designer's current report frame. For a WorkBook the
	       	// selected sheet is used, so data sources and table data come from that sheet only.
	       	DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
	        ReportPane reportPane = reportFrame.getReportPane();
	        report = reportPane.getReport();
	        if(report instanceof WorkBook) {
	        	report = ((WorkBook)report).getSelectedReport();
	        }
            
            setLayout(new GridLayout(1, 2, 4, 4));
            JPanel dsPane = new JPanel();
            add(dsPane);
            dsPane.setLayout(new BorderLayout());
            dsPane.add(new JLabel(Inter.getLocText("Datasource") + ":"), BorderLayout.WEST);
            // Outside doLayout, getSize reports a width of at least the preferred width, so code
            // that sizes from getSize, such as the popup list, gets room for the widest item.
            // During its own layout the box still sees its real size.
            dsComboBox = new FilterComboBox() {
            	private boolean layingOut = false;

            	public void doLayout() {
            		try {
            			layingOut = true;
            			super.doLayout();
            		} finally {
            			layingOut = false;
            		}
            	}

            	public Dimension getSize() {
            		Dimension dim = super.getSize();
            		if (!layingOut)
            			dim.width = Math.max(dim.width, getPreferredSize().width);
            		return dim;
            	}
            };
            
            // Each change of data source refills the column box for the newly selected source.
            dsComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					calculateColumns();
				}
            });
            
            initialDSCombobox();
            
            dsPane.add(dsComboBox, BorderLayout.CENTER);
            
            JPanel colPane = new JPanel();
            add(colPane);
            colPane.setLayout(new BorderLayout());
            colPane.add(new JLabel(Inter.getLocText("Column") + ":"), BorderLayout.WEST);
            // Uses the same getSize widening as the data-source box, so long column names fit in
            // the popup.
            columnComboBox = new FilterComboBox() {
            	private boolean layingOut = false;

            	public void doLayout() {
            		try {
            			layingOut = true;
            			super.doLayout();
            		} finally {
            			layingOut = false;
            		}
            	}

            	public Dimension getSize() {
            		Dimension dim = super.getSize();
            		if (!layingOut)
            			dim.width = Math.max(dim.width, getPreferredSize().width);
            		return dim;
            	}
            };
            colPane.add(columnComboBox, BorderLayout.CENTER);
        }
        
        /**
         * Selects the data source by building a NameObject from the column's data-source name and
         * display name. The column is selected by its toString text, which must match one of the
         * listed column names.
         */
        public void populate(AnDSColumn dsColumn) {
            NameObject nameObject = new NameObject(dsColumn.getDsName(), dsColumn.getDsDisplayName(), dsColumn.getDsName());
            dsComboBox.setSelectedItem(nameObject);
            columnComboBox.setSelectedItem(dsColumn.getColumn().toString());
        }
        
        /**
         * Both boxes must have a selection before this is called, since the data-source item is
         * cast and read and the column text is matched without a null check.
         */
        public AnDSColumn update() {
            AnDSColumn anDSColumn = new AnDSColumn();
            NameObject nameObject = (NameObject)dsComboBox.getSelectedItem();
            anDSColumn.setDsName(nameObject.getName());
            anDSColumn.setDsDisplayName(nameObject.getDisplayName());
            String columnText = (String)columnComboBox.getSelectedItem();
            // Text of the form "#n" is a one-based column position and becomes zero-based; for
            // example "#3" gives Column.createColumn(2). Any other text is used as a column name.
            if(columnText.matches("#\\d+")) {
                anDSColumn.setColumn(Column.createColumn(Integer.parseInt(columnText.substring(1)) - 1));
            } else {
                anDSColumn.setColumn(Column.createColumn(columnText));
            }
            return anDSColumn;
        }
        
        /**
         * Collects each distinct data source named by a cell whose value is a DSColumn. Duplicates
         * are dropped through the list's contains check on NameObject.
         */
        private void initialDSCombobox() {
        	ArrayList tableDataNameList = new ArrayList();
        	for(int i=0;i<report.getCellElementCount();i++) {
        		CellElement tempCellElement = report.getCellElement(i);
    			Object value = tempCellElement.getValue();
                if (value instanceof DSColumn) {
                	DSColumn dsColumn = (DSColumn)value;
                	NameObject nameObject = new NameObject(dsColumn.getDSName(), dsColumn.getDSDisplayName(), dsColumn.getDSName());
                	if(!tableDataNameList.contains(nameObject)) {
                		tableDataNameList.add(nameObject);
                	}
                }
        	}
        	// When the only source found has an empty name, the box is left without items.
        	if (tableDataNameList == null || (tableDataNameList.size() == 1 && StringUtil.isNullOrEmpty(((NameObject) tableDataNameList.get(0)).getName()))) {
        		return;
        	}
        	
        	dsComboBox.setItemList(tableDataNameList);        	
        }
        
        
        /*
         * 根据选中的数据源填充列下拉列表
         */
        private void calculateColumns() {
            // With no data source selected, the column list is left unchanged.
            Object selectedObject = dsComboBox.getSelectedItem();
            if(selectedObject == null) return;
            
            String dsName = ((NameObject)selectedObject).getName();            
            // Table data defined on the report is tried first. If the report has none under that
            // name, the designer's global table-data map is used instead. If neither has it, the
            // column list keeps its previous items.
            TableData tableData = report.getTableData(dsName);
            if(tableData != null) {
	            ArrayList columnList = new ArrayList();
	            for(int i=0; i<tableData.getColumnCount(); i++) {
	            	columnList.add(tableData.getColumnName(i));
	            }
	            columnComboBox.setItemList(columnList);
	            return;
            }
                
        	Map tabledataMap = DesignerContext.getTableDataNameMap();
        	Object object = tabledataMap.get(dsName);
        	if (object != null && object instanceof TableData) {
        		tableData = (TableData) object;
	            ArrayList columnList = new ArrayList();
	            for(int i=0; i<tableData.getColumnCount(); i++) {
	            	columnList.add(tableData.getColumnName(i));
	            }
	            columnComboBox.setItemList(columnList);
	            return;
        	}
        }
        
        /**
         * Components are built and the current report is read as soon as the outer pane creates
         * this sub-pane.
         */
        private AnDSColumnPane() {
            initComponents();
        }
    } 
    
    /**
     * The order here matters: renderer, combo boxes, type items and attribute items must all exist
     * before initComponents adds them to the layout.
     */
    public ConditionValuePane() {
    	// Sets each parameter item's tooltip. For a free-report item it is the wrapped parameter's
    	// name, while the list text stays the alias; for other items it is the NameObject's name.
    	lcr = new BasicComboBoxRenderer() {  
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				BasicComboBoxRenderer comp =  (BasicComboBoxRenderer)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);  
				if (value == null)
					return comp;
				String toolTopText = null;
				NameObject nameObj = (NameObject)value;
				if(nameObj.getObject() instanceof DefaultParameter) {
					DefaultParameter para = (DefaultParameter)nameObj.getObject();
					// Free-report parameter items wrap a DefaultParameter whose value must be a
					// GaltaNorReportParameter; any other value fails the cast.
					GaltaNorReportParameter fparam = (GaltaNorReportParameter) para.getValue();					
					toolTopText = fparam.getName();
				} else {
					toolTopText = nameObj.getName();
				}
				comp.setToolTipText(toolTopText);
				return comp;
			}
		};
        editorPane = new EditorPane();
        paramerComboBox = new JComboBox();
        paramerComboBox.setRenderer(lcr); 
        attributeComboBox = new JComboBox();
        columnRowPane = new ColumnRowPane();
        // The position of each item in typeComboBoxItemList equals its type code (0 to 4).
        // populate and selectColumnRow pick items by index, while applyEditorCardLayout switches
        // on the code.
        typeComboBoxItemList.add(new TypeComboBoxItem(Inter.getLocText("Value"), 0));
        typeComboBoxItemList.add(new TypeComboBoxItem(Inter.getLocText("Parameter"), 1));
        typeComboBoxItemList.add(new TypeComboBoxItem(Inter.getLocText("Cell"), 2));
        typeComboBoxItemList.add(new TypeComboBoxItem(Inter.getLocText("ExpandD-Data_Column"), 3));
        typeComboBoxItemList.add(new TypeComboBoxItem("属性", 4));

        // Attributes are offered only when a metric report pane exists. They come from its report
        // XML: FreeReportAttribute elements carry id, text and dsid, and FreeReportExtendAttribute
        // elements carry only id and text.
        MetricReportPane mrp = DesignerContext.getDesignerFrame().getMetricReportPane();
        if (mrp != null) {
            Document doc = XmlUtility.parse(mrp.getReportXML());
            // A HashSet removes attributes that Attribute.equals treats as equal, but its
            // iteration order is not defined, so the combo box order may differ from document
            // order.
            Set<Attribute> attributeMap = new HashSet<Attribute>();
            NodeList attributeList = doc.getElementsByTagName("FreeReportAttribute");
            for(int i = 0; i < attributeList.getLength(); ++i) {
                Element attributeElement = (Element)attributeList.item(i);
                Attribute attribute = new Attribute();
            	String attributeId = attributeElement.getAttribute("id");
            	String attributeName = attributeElement.getAttribute("text");
            	attribute.setDatasourceId(attributeElement.getAttribute("dsid"));
            	attribute.setId(attributeId);
            	attribute.setName(attributeName);
            	attributeMap.add(attribute);
            }
            NodeList extendAttributeList = doc.getElementsByTagName("FreeReportExtendAttribute");
            for(int i = 0; i < extendAttributeList.getLength(); ++i) {
                Element attributeElement = (Element)extendAttributeList.item(i);
                Attribute attribute = new Attribute();
            	String attributeId = attributeElement.getAttribute("id");
            	String attributeName = attributeElement.getAttribute("text");
            	attribute.setId(attributeId);
            	attribute.setName(attributeName);
            	attributeMap.add(attribute);
            } 
            for(Attribute attr : attributeMap) {
                // The label joins id and name with a space, for example id "A1" and name "Region"
                // give "A1 Region".
                attributeComboBox.addItem(new NameObject(attr.getId() + " " + attr.getName(), attr));
            }
        }
        anDSColumnPane = new AnDSColumnPane();    
        initComponents();
    }
    
    /**
     * Lays the panel out in two rows: the top row has the "Value:" label and the type selector,
     * and the bottom row is the card panel holding one editor per type.
     */
    protected void initComponents() {
    	setLayout(new BorderLayout(0, 0));

    	JPanel gridValuePane = new JPanel();
    	add(gridValuePane, BorderLayout.CENTER);
    	gridValuePane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    	gridValuePane.setLayout(new GridLayout(2, 1));

    	JPanel topGridValuePane = new JPanel();
    	gridValuePane.add(topGridValuePane);
    	topGridValuePane.setLayout(LayoutFactory.createBorderLayout());
    	topGridValuePane.add(new JLabel(Inter.getLocText("Value") + ":"), BorderLayout.WEST);

    	JPanel typePane = new JPanel();
    	topGridValuePane.add(typePane, BorderLayout.EAST);
        typePane.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    	typePane.add(new JLabel(Inter.getLocText("Type") + ":"));
    	typeComboBox = new JComboBox();
    	
    	// A free report offers Value, Parameter, Cell and data column (codes 0 to 3). Any other
    	// report offers Value, Parameter and Attribute (codes 0, 1 and 4).
    	if(isFreeReport()) {
    		typeComboBox.addItem(typeComboBoxItemList.get(0));
    		typeComboBox.addItem(typeComboBoxItemList.get(1));
    		typeComboBox.addItem(typeComboBoxItemList.get(2));
    		typeComboBox.addItem(typeComboBoxItemList.get(3));
    	} else {
    		typeComboBox.addItem(typeComboBoxItemList.get(0));
    		typeComboBox.addItem(typeComboBoxItemList.get(1));
    		typeComboBox.addItem(typeComboBoxItemList.get(4));
    	}
   	
    	typeComboBox.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			applyEditorCardLayout();
    		}
    	});
    	typePane.add(typeComboBox);

    	editPlacePane = new JPanel();
    	gridValuePane.add(editPlacePane);
    	editCardLayout = new CardLayout();
    	editPlacePane.setLayout(editCardLayout);
    	editPlacePane.add(editorPane, BorderLayout.CENTER);
    	editPlacePane.add(editorPane, "EDITOR");
    	JPanel parameterPane = new JPanel();
    	editPlacePane.add(parameterPane, "PARAMETER");
    	parameterPane.setLayout(LayoutFactory.createBorderLayout());
    	// The bold "$" mirrors the string form "$name" that populate treats as a parameter
    	// reference.
    	JLabel label = new JLabel("$");
        Font oldFont = label.getFont();
    	label.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize() + 1));
    	parameterPane.add(label, BorderLayout.WEST);
    	
    	if(!isFreeReport()) {
    		// Outside free reports the list is fixed: four named parameters plus a metric entry,
    		// each stored with its parameter name as the object.
    		paramerComboBox.addItem(new NameObject(FixedParamName.ORGANIZATION.getAlias(), FixedParamName.ORGANIZATION.getParamName()));
    		paramerComboBox.addItem(new NameObject(FixedParamName.CURRENCY.getAlias(), FixedParamName.CURRENCY.getParamName()));
    		paramerComboBox.addItem(new NameObject(FixedParamName.TIME.getAlias(), FixedParamName.TIME.getParamName()));
    		paramerComboBox.addItem(new NameObject(FixedParamName.INTERVAL.getAlias(), FixedParamName.INTERVAL.getParamName()));
    		paramerComboBox.addItem(new NameObject("指标", "METRIC"));
    	} else {
    		// 这里获取当前报表使用的报表，把报表参数列表设置到参数下拉列表里
    		
    		List<String> addedReportIds = new ArrayList<String>();
    		List<GaltaNorReportParameter> addedParameters = new ArrayList<GaltaNorReportParameter>();
    		ReportPane reportPane = null;
	        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	        JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
	        // Parameters are gathered only when the selected internal frame is a report frame;
	        // otherwise the free-report parameter list stays empty.
	        if (jDesktopPane != null && jDesktopPane.getSelectedFrame() != null
	                && jDesktopPane.getSelectedFrame() instanceof JReportInternalFrame) {
	            JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) jDesktopPane.getSelectedFrame();
	            reportPane = jReportInternalFrame.getReportPane();
	            Report report = reportPane.getReport();
	            for (int j = 0; j < report.getCellElementCount(); j++) {
	                CellElement cell = report.getCellElement(j);
	                Object value = cell.getValue();               
	                if (value instanceof DSColumn) {  
	                	DSColumn  dsColumn = (DSColumn)value;
	                	String datasourceName = dsColumn.getDSName();
	                	String dsDisplayName = dsColumn.getDSDisplayName();
	                	// A data-source name starting with "FreeReport:" names another report. The
	                	// report id is what follows the 11-character prefix, so "FreeReport:R7"
	                	// gives "R7".
	                	if(datasourceName != null && datasourceName.startsWith("FreeReport:")) {
	                		String reportId = datasourceName.substring(11);
	                		addParam(reportId, dsDisplayName, addedParameters, addedReportIds);
	                	}
	                }
	            }
	                        
	            for(int i=0; i<addedParameters.size(); i++) {
	            	GaltaNorReportParameter reportParam = addedParameters.get(i);
	            	// Each collected parameter is wrapped in a DefaultParameter named by the
	            	// parameter's name, with the parameter object as its value, and is listed
	            	// under its alias.
	            	DefaultParameter defaultParameter = new DefaultParameter(reportParam.getName(), reportParam);
	        		paramerComboBox.addItem(new NameObject(reportParam.getAlias(), defaultParameter));
	        		Object item = paramerComboBox.getItemAt(i);
	        		System.out.println(item);
	            }
	        }
	        parameterPane.add(paramerComboBox, BorderLayout.CENTER);
    	}
    	
    	parameterPane.add(paramerComboBox, BorderLayout.CENTER);
    	
    	// The remaining cards are the cell reference editor, the data-column pane and the
    	// attribute box.
    	editPlacePane.add(columnRowPane, "COLUMN_ROW");
    	editPlacePane.add(anDSColumnPane, "ANDSCOLUMN");

    	anDSColumnPane.setBorder(BorderFactory.createLineBorder(Color.gray));

    	// Keeps the preferred width and makes the preferred height two pixels smaller than
    	// computed, after the line border is set; the attribute box below gets the same treatment.
    	anDSColumnPane.setPreferredSize(new Dimension(anDSColumnPane.getPreferredSize().width, anDSColumnPane.getPreferredSize().height - 2));
    	
    	editPlacePane.add(attributeComboBox, "ATTRIBUTE");
    	attributeComboBox.setBorder(BorderFactory.createLineBorder(Color.gray));
    	attributeComboBox.setPreferredSize(new Dimension(attributeComboBox.getPreferredSize().width, attributeComboBox.getPreferredSize().height - 2));
    }
    
    /**
     * Opens each report id at most once per build, tracked in addedReportIds. It appends that
     * report's parameters, skipping any whose name is already collected, so the first report wins.
     * For example, if report A has x and y and report B has x and z, the list is x and y from A,
     * then z from B.
     */
    private void addParam(String reportId, String dsDisplayName, List<GaltaNorReportParameter> addedParameters, List<String> addedReportIds) {
    	// 添加到已处理的报表集
    	if(addedReportIds.contains(reportId)) return;
    	addedReportIds.add(reportId);
    	
    	// The report is opened through the shared connector connection and closed after its
    	// parameters are copied.
    	bof.sdk.simplereport.Report report = new bof.sdk.simplereport.Report(FreeReportConnector.getInstance().getConn());
		report.open(reportId);
		List<Parameter> parameters = report.getParameters();
		for(Parameter parameter : parameters) {
			// 添加到已处理的参数集
    		boolean isHas = false;
			for(GaltaNorReportParameter reportParameter : addedParameters) {
				if(reportParameter.getName().equals(parameter.getName())) {
					isHas = true;
					break;
				}
			}
			if(isHas) continue;
			
			// Each copy records the report id and uses the cell's data-source display name as both
			// report name and report alias.
			GaltaNorReportParameter reportParam = new GaltaNorReportParameter();
			reportParam.setId(parameter.getId());
			reportParam.setName(parameter.getName());
			reportParam.setAlias(parameter.getAlias());
			reportParam.setReportId(reportId);
			reportParam.setReportName(dsDisplayName);
			reportParam.setReportAlias(dsDisplayName);
			addedParameters.add(reportParam);			
		}
		report.close();
    }
    
    /**
     * Selects the Cell type and shows its card directly, without relying on the combo box
     * listener.
     */
    public void selectColumnRow() {
    	typeComboBox.setSelectedItem(typeComboBoxItemList.get(2));
	    applyEditorCardLayout();
    }
    
    private void applyEditorCardLayout() {
    	TypeComboBoxItem item = (TypeComboBoxItem)typeComboBox.getSelectedItem();
        // A missing selection is treated as code 0, which shows the value editor.
        switch(item == null ? 0 : item.getType()) {
        case 0: editCardLayout.show(editPlacePane, "EDITOR"); break;
        case 1: editCardLayout.show(editPlacePane, "PARAMETER"); break;
        case 2: editCardLayout.show(editPlacePane, "COLUMN_ROW"); break;
        case 3: editCardLayout.show(editPlacePane, "ANDSCOLUMN"); break;
        case 4: editCardLayout.show(editPlacePane, "ATTRIBUTE");  break;
        default:
        }
    }
    
    /**
     * Tests the value's type in a fixed order: ColumnRow, Attribute, parameter, String,
     * AnDSColumn, then anything else goes to the value editor. A String starting with "$" is a
     * parameter reference, so "$region" looks up "region"; any other String is a plain value.
     */
    public void populate(Object value) {//按照value的不同类型来处理
    	if(value instanceof ColumnRow) {
    		typeComboBox.setSelectedItem(typeComboBoxItemList.get(2));
            columnRowPane.populate((ColumnRow)value);
        } else if (value instanceof Attribute) {
            typeComboBox.setSelectedItem(typeComboBoxItemList.get(4));
            // Attributes are matched by id only. If no listed attribute has that id, the attribute
            // box keeps its current selection.
            for(int i = 0; i < attributeComboBox.getItemCount(); ++i) {
                Attribute attr = (Attribute)((NameObject)attributeComboBox.getItemAt(i)).getObject();
                if(attr.getId().equals(((Attribute)value).getId())) {
                    attributeComboBox.setSelectedIndex(i);
                    break;
                }
            }
        } else if (value instanceof bof.complexreport.report.parameter.Parameter) {
        	typeComboBox.setSelectedItem(typeComboBoxItemList.get(1));
        	String name = ((bof.complexreport.report.parameter.Parameter) value).getName();
        	// 自由报表按参数值匹配
        	if(isFreeReport()) {
        		Object currentValue = ((bof.complexreport.report.parameter.Parameter)value).getValue();        		
        		for(int i=0; i<paramerComboBox.getItemCount(); i++) {
        			DefaultParameter param = (DefaultParameter)((NameObject)paramerComboBox.getItemAt(i)).getObject();
        			Object paramValue = param.getValue();
        			if(currentValue.equals(paramValue)) {
        				paramerComboBox.setSelectedIndex(i);
        				break;
        			}
        		}
        	} else {
        		// Outside free reports the parameter is matched by name against each item object's
        		// toString.
        		for(int i = 0; i < paramerComboBox.getItemCount(); ++i) {
        			String paramName = ((NameObject)paramerComboBox.getItemAt(i)).getObject().toString();
        			if(paramName.equals(name)) {
        				paramerComboBox.setSelectedIndex(i);
        				break;
        			}
        		}
        	}
        } else if (value instanceof String) {
        	String string = (String)value;
            if(string.startsWith("$")) {
            	typeComboBox.setSelectedItem(typeComboBoxItemList.get(1));
        		String name = string.substring(1); 
        		if(!isFreeReport()) {
        			for(int i = 0; i < paramerComboBox.getItemCount(); ++i) {
        				String paramName = ((NameObject)paramerComboBox.getItemAt(i)).getObject().toString();
        				if(paramName.equals(name)) {
        					paramerComboBox.setSelectedIndex(i);
        					break;
        				}
        			}
        		} else {
        			// In a free report the name is matched against the listed report parameters.
        			for(int i = 0; i < paramerComboBox.getItemCount(); ++i) {
        				DefaultParameter param = (DefaultParameter)((NameObject)paramerComboBox.getItemAt(i)).getObject();
        				GaltaNorReportParameter fparam = (GaltaNorReportParameter) param.getValue();
        				if(name.equals(fparam.getName())) {
        					paramerComboBox.setSelectedIndex(i);
        					break;
        				}
        			}
        		}
        	} else {
        		typeComboBox.setSelectedItem(typeComboBoxItemList.get(0));
        		editorPane.setValue(string);
        	}
        } else if (value instanceof AnDSColumn) {
            typeComboBox.setSelectedItem(typeComboBoxItemList.get(3));
            anDSColumnPane.populate((AnDSColumn)value);
        } else {
        	typeComboBox.setSelectedItem(typeComboBoxItemList.get(0));
    		editorPane.setValue(value);
    	}
        // Shows the card for the type just selected, so the visible editor matches even if no
        // selection event reached the listener.
        applyEditorCardLayout();
    }
    
    /**
     * Reads the value back from the editor of the selected type, reversing populate. For the
     * parameter and attribute types it returns null when their box has no selection.
     */
    public Object update() {//按编辑器选择判断类型
    	Object value = null;
        TypeComboBoxItem item = (TypeComboBoxItem)typeComboBox.getSelectedItem();
        switch(item.getType()) {
        case 0: value = editorPane.getValue();
                break;
        // A free report returns the listed DefaultParameter itself, with the report parameter as
        // its value. Other reports get a new DefaultParameter built from the selected name.
        case 1:	if(isFreeReport()) {
        			NameObject selected = (NameObject) paramerComboBox.getSelectedItem();
        			if(selected != null) {
    		    		value = selected.getObject();
        			}
        		} else {
        			NameObject obj = (NameObject)paramerComboBox.getSelectedItem();
		        	if(obj != null) {
		        		value = new DefaultParameter(obj.getObject().toString());
		        	}        		
        		}
    	 		break;
        case 2:	value = columnRowPane.update();
        		break;
        case 3: value = anDSColumnPane.update();
        		break;
        case 4: NameObject obj = (NameObject)attributeComboBox.getSelectedItem();
                if(obj != null) {
                    value = (Attribute)obj.getObject();
                }
                break;
        default: value = editorPane.getValue();
        }
        return value;
    }
        
    /**
     * Passes the class type through to the value editor card only.
     */
    public void setClassType(Class cls) {
    	editorPane.setClassType(cls);       
    }
    
    /**
     * Reads the designer frame's report type on each call, so it answers for whatever report type
     * the frame holds at that moment.
     */
    public boolean isFreeReport() {
    	DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
    	if(designerFrame.getReportType().equals("FREE")) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Pairs a display label, returned by toString for the combo box, with the type code used by
     * applyEditorCardLayout and update.
     */
    class TypeComboBoxItem {
    	public String display = "";
    	int type;
    	
    	public TypeComboBoxItem(String display, int type) {
    		this.display = display;
    		this.type = type;
    	}
    	public String toString() {
    		return display;
    	}
    	public int getType() {
    		return type;
    	}
    }
    
    /**
     * The field initializer runs before the constructor body, so the list exists when the
     * constructor adds the five type items.
     */
    private ArrayList<TypeComboBoxItem>typeComboBoxItemList = new ArrayList<TypeComboBoxItem>();
	/**
	 * Assigned in the constructor before it is installed as the parameter box's renderer.
	 */
	private ListCellRenderer lcr;   
    
	public JComboBox getTypeComboBox() {
		return typeComboBox;
	}
	
	/**
	 * Returns the live list, whose index equals the type code.
	 */
	public ArrayList<TypeComboBoxItem> getTypeComboBoxItemList() {
		return typeComboBoxItemList;
	}
}
