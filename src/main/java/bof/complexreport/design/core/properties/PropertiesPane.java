/*
 * Shows and edits the style and expansion settings of the selected report cell in a two-column
 * Swing property table. `populate` reads the selection from a `ReportPane`, works out which kind
 * of element it is, and rebuilds the rows only when that kind changes; it then pushes the cell's
 * style values into each `TableAttribute` editor. `PropTableModel` derives the rows from three
 * shared collections: top-level attributes, group children and closed group names. Its
 * `getValueAt` records which attribute each row shows in `visibleAttributeMap`, and
 * `ValueTableCellEditor` reads that map to pick its editor. Clicking a group's plus/minus icon
 * toggles the closed-group list and fires a data change, which recomputes the rows.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.properties.event.BackgroundPropListener;
import bof.complexreport.design.core.properties.event.CellExpandDirectionPropListener;
import bof.complexreport.design.core.properties.event.CellExpandLeftParentPropListener;
import bof.complexreport.design.core.properties.event.CellExpandUpParentPropListener;
import bof.complexreport.design.core.properties.event.FRFontPropListener;
import bof.complexreport.design.core.properties.event.FormatPropListener;
import bof.complexreport.design.core.properties.event.LinearDSColumnListener;
import bof.complexreport.design.core.properties.event.TextStyleListener;
import bof.complexreport.dialog.core.BackgroundPreviewLabel;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 属性表。
 * 
 */
public class PropertiesPane extends JPanel {
    /**
     * Kind codes held in `elementType`, telling which set of rows is currently built; `INITIAL`
     * means none, so the next `populate` always rebuilds.
     */
    private static final int		DSCELLELEMENT   = 3;
    private static final int		NODSCELLELEMNENT = 1;
    private static final int		FLOATCELLELEMENT = 2;
    private static final int		INITIAL = -1;
    
	/**
	 * Look-and-feel tree icons; the click handlers compare them by identity to tell group toggle
	 * labels from other rows.
	 */
	private static Icon				plus_icon				= UIManager.getIcon("Tree.collapsedIcon");
	private static Icon				minus_icon				= UIManager.getIcon("Tree.expandedIcon");
	private static Icon				treeLineIcon			= new TreeLineIcon();
	
	JTable							basicTable;
	PropTableModel					ptm;
	/**
	 * Fixed size of the left slot of each name cell, so names line up whether the slot holds a
	 * toggle icon, a tree line or nothing.
	 */
	private static final Dimension	labelSepDimension1		= new Dimension(17, 16);
	
	/**
	 * Together with `sheetRows`, records what the current rows were built for, so `populate` can
	 * skip a rebuild when neither changes.
	 */
	private	int						elementType     = INITIAL;
	private	boolean					sheetRows       = false;
  	
	private ReportPane reportPane;
  	private Report report;
  	private TableAttribute formatTableAttribute;
	private TableAttribute alignmentTableAttribute;
  	private TableAttribute textStyleTableAttribute;
  	private TableAttribute fontTableAttribute;
  	private TableAttribute backgroundTableAttribute;
  	private TableAttribute directionAttr;
  	private TableAttribute leftParentColumnRowAttr;
  	private TableAttribute upParentColumnRowAttr;
  	/**
  	 * Created only for a cell bound to a data column on a sheet or workbook, as is
  	 * `directionAttr`.
  	 */
  	private TableAttribute SettingDataAttr;
	
	/**
	 * 单元格编辑器
	 * 
	 */
	class ValueTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		/**
		 * Editor handed out by the last `getTableCellEditorComponent` call; `getCellEditorValue`
		 * and `shouldSelectCell` work on this same component.
		 */
		JComponent component = null;
		TableAttribute tableAttribute;
		
		/**
		 * 获取单元格编辑控件。
		 * 
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The row-to-attribute map is filled by the model's `getValueAt` when that row is read
			// for display.
			tableAttribute = (TableAttribute) visibleAttributeMap.get(new Integer(row));
			component = tableAttribute.getEditor();
			return component;
		}

		/**
		 * 单击时应该选中单元格。
		 * 
		 */
		public boolean shouldSelectCell(EventObject anEvent) {
			component.setOpaque(true);
			return true;
		}

		/**
		 * 跟踪表格值。
		 * @return 编辑器的值
		 * 
		 */
		public Object getCellEditorValue() {

			// The attribute converts its own editor's state into the value the table sees.
			Object result = tableAttribute.getEditorDisplayValue(component);
			 
			return result;
		}
	}

	/**
	 * 单元格显示器
	 * 
	 */
	class ValueCellRenderer implements TableCellRenderer {
		private JLabel			label;
		private JCheckBox		checkBox;
		private ColorViewLabel	colorViewPane;
		private BackgroundPreviewLabel backgroundPreviewPane;

	
		/**
		 * 获取显示表格单元格。
		 * 
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// One component per value type is created lazily and then reused for every cell of
			// that type, since the table paints cells one after another. `Background`, `Boolean`
			// and `Color` are tested in turn; anything else, including null, falls through to the
			// label.
			if (value instanceof Background) {
				if (backgroundPreviewPane == null) {
					backgroundPreviewPane = new BackgroundPreviewLabel();
				}
				backgroundPreviewPane.setBackgroundObject((Background) value);
				
				return backgroundPreviewPane;
			}
			
			if (value instanceof Boolean) {
				if (checkBox == null) {
					checkBox = new JCheckBox();
					checkBox.setOpaque(false);
					checkBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
				}
				checkBox.setSelected(((Boolean) value).booleanValue());
				return checkBox;
			}

			if (value instanceof Color) {
				if (colorViewPane == null) {
					colorViewPane = new ColorViewLabel();
				}
				colorViewPane.updateColor((Color) value);
				return colorViewPane;
			}

			if (label == null) {
				label = new JLabel();
				label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
			}

			if (value != null) {
				if (value instanceof Format) {
					// Formats are shown as their pattern text instead of their `toString` form.
					label.setText(StyleUtils.formatToPattern((Format) value));
				}
				else {
					label.setText("" + value);
				}
			}
			else {
				// Null shows as empty text, just like the "" that `getValueAt` returns for a
				// disabled editor.
				label.setText("");
			}

			return label;
		}
	}

	/**
	 * 属性名称编辑器
	 * 
	 */
	class LabelTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		private JLabel	label;

		/**
		 * 获取属性名称编辑器。
		 * 
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The value is the name panel built by the model's `getValueAt`, so the editor shows
			// exactly what the renderer showed.
			label = (JLabel) value;
			return label;
		}

		/**
		 * 单击名称时应该选中。
		 * 
		 */
		public boolean shouldSelectCell(EventObject anEvent) {
			// Child 1 is the WEST slot, because `getValueAt` adds the name label first (CENTER)
			// and the icon or spacer second.
			JLabel gLabel = (JLabel) label.getComponent(1);

			// Only group rows carry a plus/minus icon; child rows with the tree line icon and
			// plain rows fall through without toggling.
			if (gLabel.getIcon() != null && (gLabel.getIcon() == minus_icon || gLabel.getIcon() == plus_icon)) {
				if (closedGroupList.contains(gLabel.getName())) {
					gLabel.setIcon(minus_icon);
					closedGroupList.remove(gLabel.getName());
				}
				else {
					gLabel.setIcon(plus_icon);
					closedGroupList.add(gLabel.getName());
				}
				((AbstractTableModel) basicTable.getModel()).fireTableDataChanged();
			}
			return true;
		}

		/**
		 * 跟踪属性名称值。
		 * 
		 */
		public Object getCellEditorValue() {
			// Nothing is written back: the name column has no editable value, and the inherited
			// `setValueAt` of `AbstractTableModel` ignores it.
			return null;
		}
	}

	/**
	 * 属性名称显示器。
	 * 
	 */
	class LabelTableCellRenderer extends JPanel implements TableCellRenderer {

		/**
		 * 获取显示属性名称的单元格。
		 * 
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			}
			else {
				setBorder(null);
			}
			return (Component) value;
		}
	}

	/**
	 * 属性表模型。
	 * 
	 */
	class PropTableModel extends AbstractTableModel {
		/**
		 * The source label's name was set to the group name when the row was built, so it keys
		 * both `closedGroupList` and `groupAttributeMap`.
		 */
		public void categoryClicked(MouseEvent evt) {
			JLabel jlabel = (JLabel) evt.getSource();
			
			if (closedGroupList.contains(jlabel.getName())) {
				jlabel.setIcon(minus_icon);
				closedGroupList.remove(jlabel.getName());
			}
			else {
				jlabel.setIcon(plus_icon);
				closedGroupList.add(jlabel.getName());
			}
			fireTableDataChanged();
		}

		/**
		 * Every attribute becomes one top-level row. One with sub-attributes also becomes a group:
		 * it starts closed, and its children are appended to the list stored under its name, so a
		 * repeated name adds to the existing list.
		 */
		public void addSheetProperty(TableAttribute attribute) {
			groupTableAttributeList.add(attribute);
			
			int subCount = attribute.getSubTableAttributeCount();
	
			if (subCount <= 0) {
				return;
			}

			closedGroupList.add(attribute.getName());

			List v_category = (List) groupAttributeMap.get(attribute.getName());
			
			if (v_category == null) {
				v_category = new ArrayList();
				groupAttributeMap.put(attribute.getName(), v_category); 
			}
			
			for (int i = 0; i < subCount; i++) {
				v_category.add(attribute.getSubTableAttribute(i));
			}
			
			fireTableDataChanged();
		}
		

		
		/**
		 * 移除所有属性。
		 * 
		 */
		public void removeAllSheetPorperty() {
			// `visibleAttributeMap` is cleared along with the rest so that no row index keeps
			// pointing at an attribute from the previous build.
			groupAttributeMap.clear();
			closedGroupList.clear();
			groupTableAttributeList.clear();
			visibleAttributeMap.clear();
			fireTableDataChanged();
		}
		
		/**
		 * Every cell, including the name column, is editable so that clicks reach
		 * `LabelTableCellEditor.shouldSelectCell`, which does the group toggling.
		 */
		public boolean isCellEditable(int r, int c) {
			return true;
		}

		/**
		 * The column class selects the renderer and editor pair registered in the constructor:
		 * column 0 for names, the rest for values.
		 */
		public Class getColumnClass(int c) {
			if (c == 0) {
				return JLabel.class;
			}
			return JComponent.class;
		}

		/**
		 * Count is the number of top-level rows plus the children of each open group. For example,
		 * three top-level attributes with one open group of two children give 5 rows, or 3 when
		 * that group is closed.
		 */
		public int getRowCount() {
			 
			int gridRow = 0;
			String groupName;
			List tableAttributeList;
			Iterator keyIterator = groupAttributeMap.keySet().iterator();
			
			while (keyIterator.hasNext()) {
				groupName = (String) keyIterator.next();
				if (!closedGroupList.contains(groupName)) {
					tableAttributeList = (List) groupAttributeMap.get(groupName);
					
					if (tableAttributeList != null) {
						gridRow += tableAttributeList.size();
					}
				}
			}
			
			gridRow += groupTableAttributeList.size();
			return gridRow;
			
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public String getColumnName(int columnIndex) {
			return COLUMN_NAMES[columnIndex];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			boolean isGroupLabel = true;
			int tempIndex = 0;
			boolean isFound = false;

			TableAttribute objectTableAttribute = null;
			
			// 按行号查找属性：每个顶层属性占一行，展开的分组后紧跟其子属性
			for (int i = 0; i < groupTableAttributeList.size(); i ++) {				
				// `tempIndex` counts rows already passed. For top-level A, open group B with b1
				// and b2, then C, asking for row 3 goes: A moves it to 1, B to 2, b1 to 3, and b2
				// matches.
				if (tempIndex != rowIndex) {
					tempIndex++;
				}
				else {
					objectTableAttribute = (TableAttribute) groupTableAttributeList.get(i);
					
					isFound = true;
				}
				
				if (isFound) {
					break;
				}
				
				List tableAttributeList;
				
				TableAttribute tempTableAttribute = (TableAttribute) groupTableAttributeList.get(i);
				
				// Attributes without children, and closed groups, take up only their own row, so
				// the walk moves on to the next top-level attribute.
				if (groupAttributeMap.get(tempTableAttribute.getName()) == null) {
					continue;
				}
							
				String groupName = tempTableAttribute.getName();
				
				if (closedGroupList.contains(groupName)) {
					continue;
				}
		
				tableAttributeList = (List) groupAttributeMap.get( groupName);
				
				if (tableAttributeList == null) {
					continue;
				}
						
				for (int j = 0; j < tableAttributeList.size(); j++) {
					if (tempIndex != rowIndex) {
						tempIndex++;
					}
					else {
			 
						objectTableAttribute = (TableAttribute) tableAttributeList.get(j);
						
						isGroupLabel = false;
						isFound = true;
						
						break;
					}				 
				}
				
				if (isFound) {
					break;
				}
			}

			// An index past the last row finds no attribute and yields null.
			if (objectTableAttribute == null) {
				return null;
			}

			// Remembers which attribute this row shows so the value editor opens the matching
			// control.
			visibleAttributeMap.put(new Integer(rowIndex), objectTableAttribute);

			if (columnIndex == 0) {
				// A new name panel is built on every call: the name sits in CENTER and a
				// fixed-size slot in WEST.
				JLabel namePane = new JLabel();
				namePane.setLayout(LayoutFactory.createBorderLayout());
				namePane.setOpaque(false);

				JLabel nameLabel = new JLabel(objectTableAttribute.getName());
				nameLabel.setEnabled(objectTableAttribute.getEditor().isEnabled());
				nameLabel.setOpaque(false);
				namePane.add(nameLabel, BorderLayout.CENTER);

				Font oldFont = nameLabel.getFont();
				// Forces a plain face at the original family and size.
				nameLabel.setFont(new Font(oldFont.getFamily(), Font.PLAIN, oldFont.getSize()));

				// Group rows get a toggle icon named after the group, which the click handlers use
				// as the key.
				if (groupAttributeMap.get(objectTableAttribute.getName()) != null) {
					JLabel gLabel = new JLabel(closedGroupList.contains(objectTableAttribute.getName()) ? plus_icon : minus_icon);
					gLabel.setName(objectTableAttribute.getName());
					gLabel.setMaximumSize(labelSepDimension1);
					gLabel.setPreferredSize(labelSepDimension1);
					gLabel.setOpaque(false);
					namePane.add(gLabel, BorderLayout.WEST);

					// Clicking the icon toggles the group in the same way as
					// `LabelTableCellEditor.shouldSelectCell`.
					gLabel.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent evt) {
							categoryClicked(evt);
						}
					});
				}
				else {
					Dimension labelSepDimension = labelSepDimension1;

					JLabel p = new JLabel();
					p.setMinimumSize(labelSepDimension);
					p.setMaximumSize(labelSepDimension);
					p.setPreferredSize(labelSepDimension);
					// `isGroupLabel` is false only for child rows, so children get the tree line
					// icon while plain top-level rows get an empty slot.
					if (!isGroupLabel) {
						p.setIcon(treeLineIcon);
					}
					p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					p.setOpaque(false);
					namePane.add(p, BorderLayout.WEST);

					namePane.setToolTipText(objectTableAttribute.getName());
				}

				return namePane;
			}
			else if (columnIndex == 1) {
				// A disabled editor shows a blank value, and its name label is greyed out above.
				if (!objectTableAttribute.getEditor().isEnabled()) {
					return "";
				} 

				return objectTableAttribute.getEditorDisplayValue(objectTableAttribute.getEditor());
			}
			 
			return null;
		} 

		/**
		 * Localized column headers; their count fixes the number of columns.
		 */
		public final String[] COLUMN_NAMES = new String[] { Inter.getLocText("Property"), Inter.getLocText("Value") };

		 
	}
	
	/**
	 * Group name mapped to the list of that group's child attributes.
	 */
	private Map groupAttributeMap = new ListMap();
	/**
	 * Names of collapsed groups; `getRowCount` and `getValueAt` leave out their children.
	 */
	private List closedGroupList = new ArrayList();
	/**
	 * Top-level attributes in insertion order, which is the order their rows appear.
	 */
	private List groupTableAttributeList = new ArrayList();
	/**
	 * Row index mapped to the attribute last shown on that row, filled by `getValueAt`.
	 */
	private HashMap visibleAttributeMap = new HashMap();

	public PropertiesPane() {

		setLayout(LayoutFactory.createBorderLayout());
		basicTable = new JTable(new PropTableModel());
		// The model is read back from the table so that `ptm` and the table share the same
		// instance.
		ptm = (PropTableModel) basicTable.getModel();
		basicTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Row selection is off, so a click affects only the single cell under it.
		basicTable.setRowSelectionAllowed(false);

		JScrollPane basicScrollPane = new JScrollPane(basicTable);
		add(basicScrollPane, BorderLayout.CENTER);
		// Registered by class to match `getColumnClass`: the `JLabel` pair serves column 0 and the
		// `JComponent` pair the value column.
		basicTable.setDefaultRenderer(JLabel.class, new LabelTableCellRenderer());
		basicTable.setDefaultEditor(JLabel.class, new LabelTableCellEditor());
		basicTable.setDefaultRenderer(JComponent.class, new ValueCellRenderer());
		basicTable.setDefaultEditor(JComponent.class, new ValueTableCellEditor());
	}
	
	public ReportPane getReportPane() {
		return reportPane;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}
	
	/**
	 * Adding order decides row order. The sheet checks read the `report` field and `elementType`,
	 * so `populate` sets both before calling this.
	 */
	private void intialCellElement(CellElement cellElement) {
		formatTableAttribute = new TableAttribute(Inter.getLocText("Format"), TableAttribute.FORMAT);
		formatTableAttribute.addPropertyChangeListener(new FormatPropListener(this));
		ptm.addSheetProperty(formatTableAttribute);
		
		alignmentTableAttribute = new AlignmentTableAttribute(Inter.getLocText("Alignment"), this);
		 
		ptm.addSheetProperty(alignmentTableAttribute);
		
		textStyleTableAttribute= new TableAttribute(Inter.getLocText("StyleAlignment-Text_Style"), TableAttribute.COMBOBOX_NUMBER);
		textStyleTableAttribute.addPropertyChangeListener(new TextStyleListener(this));
		ptm.addSheetProperty(textStyleTableAttribute);
		// Each tag pairs a stored text style number with its display label.
		textStyleTableAttribute.getTagList().add(new Tag( new Integer(Style.TextStyle_WrapText), Inter.getLocText("StyleAlignment-Wrap_Text")));
		textStyleTableAttribute.getTagList().add(new Tag( new Integer(Style.TextStyle_SingleLine), Inter.getLocText("StyleAlignment-Single_Line")));
		textStyleTableAttribute.getTagList().add(new Tag(new Integer(Style.TextStyle_SingleLineAdjustFont), Inter.getLocText("StyleAlignment-Single_Line(Adjust_Font)"))); //动态调整字形
		
		fontTableAttribute = new FontTableAttribute(Inter.getLocText("Sytle-FRFont"), basicTable, this);
		fontTableAttribute.addPropertyChangeListener(new FRFontPropListener(this));
		ptm.addSheetProperty(fontTableAttribute);
 
		backgroundTableAttribute = new TableAttribute(Inter.getLocText("Background"), TableAttribute.BACKGROUND);
		backgroundTableAttribute.addPropertyChangeListener(new BackgroundPropListener(this));
		ptm.addSheetProperty(backgroundTableAttribute);
		
		// Expansion rows exist only for sheets and workbooks; direction and data binding rows are
		// added only for data-column cells.
		if(( report instanceof WorkSheet) || (report instanceof WorkBook) ){
			if(elementType == DSCELLELEMENT){
				directionAttr = new TableAttribute(Inter.getLocText("ExpandD-Expand_Direction"), TableAttribute.COMBOBOX_NUMBER);
				// The tag numbers are the values `populate` passes in from
				// `CellExpandAttr.getDirection`.
				directionAttr.getTagList().add(new Tag( new Integer(2), Inter.getLocText("ExpandD-Not_Expand")));
				directionAttr.getTagList().add(new Tag( new Integer(0), Inter.getLocText("ExpandD-Top_to_Bottom")));
				directionAttr.getTagList().add(new Tag(new Integer(1), Inter.getLocText("ExpandD-Left_to_Right")));
				directionAttr.addPropertyChangeListener(new CellExpandDirectionPropListener(this));
				ptm.addSheetProperty(directionAttr);
			}
			
			leftParentColumnRowAttr = new TableAttribute(Inter.getLocText("ExpandD-Left_Father_Cell"), TableAttribute.PARENTCOLUMNROWATTR);
			leftParentColumnRowAttr.addPropertyChangeListener( new CellExpandLeftParentPropListener(this) );
			ptm.addSheetProperty(leftParentColumnRowAttr);
			
			upParentColumnRowAttr = new TableAttribute(Inter.getLocText("ExpandD-Up_Father_Cell"), TableAttribute.PARENTCOLUMNROWATTR);
			upParentColumnRowAttr.addPropertyChangeListener( new CellExpandUpParentPropListener(this) );
			ptm.addSheetProperty(upParentColumnRowAttr);
			
			if(elementType == DSCELLELEMENT){
				SettingDataAttr = new TableAttribute(Inter.getLocText("BindColumn-Setting_Data"), TableAttribute.SETTINGDATA);
				SettingDataAttr.addPropertyChangeListener( new LinearDSColumnListener(this) );
				ptm.addSheetProperty(SettingDataAttr);
			}
		}
		
	}
	
	public void initialFloatElement(){
		
	}

	/**
	 * Resetting to `INITIAL` makes the next cell selection rebuild its rows from scratch.
	 */
	public void backToInitialState(){
		elementType = INITIAL;
		ptm.removeAllSheetPorperty();
	}
	
	public void populate(ReportPane curRportPane) {
		
		// The pane is stored before the null check, so a null argument also clears the stored
		// pane.
		reportPane = curRportPane;

		if(reportPane == null){
			backToInitialState();
			return;
		}
		report = reportPane.getReport();
		
		FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();

		if(selectedFloatElement != null){
			// A float element clears the cell rows only when switching over from another kind, and
			// nothing is filled in afterwards.
			if(elementType != FLOATCELLELEMENT){
				elementType = FLOATCELLELEMENT;
				ptm.removeAllSheetPorperty();
				initialFloatElement();
			}
		}
		else{
			CellSelection cellSelection = reportPane.getCellSelection();
			if (cellSelection == null) {
				// With no selection, a default selection is used so that the pane still shows a
				// cell's properties.
				cellSelection = new CellSelection(0, 0, 1, 1);
			}
			
			CellElement cellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
	
			if(cellElement == null){
				// An empty cell has no element in the report, so a blank one at the edit position
				// stands in and its style values are shown.
				cellElement = new CellElement(cellSelection.getEditColumn(),
						cellSelection.getEditRow(),"");
			}
	
			int newCellElmentType = INITIAL;
			
			// A value of type `DSColumn` marks a data-bound cell, which gets the extra direction
			// and data rows.
			if( (cellElement.getValue()!=null) && cellElement.getValue() instanceof DSColumn ){
				newCellElmentType =  DSCELLELEMENT ;
			}
			else{
				newCellElmentType =  NODSCELLELEMNENT ;
			}
			
			// The rows are rebuilt only when the cell switches between DSColumn and non-DSColumn,
			// or the report between a sheet and another kind, so the open or closed state of
			// groups survives moving between cells of the same kind.
			boolean isSheet = (report instanceof WorkSheet) || (report instanceof WorkBook);
			if(elementType != newCellElmentType || sheetRows != isSheet){
				elementType = newCellElmentType;
				sheetRows = isSheet;
				ptm.removeAllSheetPorperty();
				intialCellElement(cellElement);
			}
			
			Style style = cellElement.getStyle();
			
			//设置格式
			formatTableAttribute.setEditorValue(formatTableAttribute.getEditor(),style.getFormat(), false);
	
			// Relies on `AlignmentTableAttribute` holding the horizontal child at index 0 and the
			// vertical child at index 1.
			TableAttribute horAlignment = alignmentTableAttribute.getSubTableAttribute(0);
			horAlignment.setEditorValue(horAlignment.getEditor(), new Integer(style.getHorizontalAlignment()), false);
	
			TableAttribute verAlignment = alignmentTableAttribute.getSubTableAttribute(1);
			verAlignment.setEditorValue(verAlignment.getEditor(), new Integer(style.getVerticalAlignment()), false);
	
			textStyleTableAttribute.setEditorValue(textStyleTableAttribute.getEditor(), new Integer(style.getTextStyle()), false);
	
			((FontTableAttribute) fontTableAttribute).populate(style.getFRFont());
			
			backgroundTableAttribute.setEditorValue(backgroundTableAttribute.getEditor(), style.getBackground(), false);
				
			if( (report instanceof WorkSheet) || (report instanceof WorkBook) ){				
				// A cell without expansion attributes returns here and skips the repaint at the
				// end.
				if( cellElement== null || cellElement.getCellExpandAttr() == null){
					return;
				}
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
				
				if(elementType == DSCELLELEMENT){
					directionAttr.setEditorValue(directionAttr.getEditor(), new Integer(cellExpandAttr.getDirection()), false);				
				}
				
				// This local shadows the field; `this.` names the table row, and the local is the
				// value object that combines the default flag with the parent column and row.
				ParentColumnRowAttr leftParentColumnRowAttr = new ParentColumnRowAttr();		
				leftParentColumnRowAttr.setParentDefault(cellExpandAttr.isLeftParentDefault());
				leftParentColumnRowAttr.setParentColumnRow(cellExpandAttr.getLeftParentColumnRow());
				this.leftParentColumnRowAttr.setEditorValue(this.leftParentColumnRowAttr.getEditor(), leftParentColumnRowAttr, false);
				
				ParentColumnRowAttr upParentColumnRowAttr = new ParentColumnRowAttr();		
				upParentColumnRowAttr.setParentDefault(cellExpandAttr.isUpParentDefault());
				upParentColumnRowAttr.setParentColumnRow(cellExpandAttr.getUpParentColumnRow());				 
				this.upParentColumnRowAttr.setEditorValue(this.upParentColumnRowAttr.getEditor(), upParentColumnRowAttr, false);
				
				if(elementType == DSCELLELEMENT){
					// The data row's editor receives the whole cell element, not just a single
					// value.
					SettingDataAttr.setEditorValue(SettingDataAttr.getEditor(), cellElement, false);
				}
			}
		}
		
		// Asks for a repaint within 10 ms so the refreshed editor values are drawn.
		basicTable.repaint(10);
	}
}
