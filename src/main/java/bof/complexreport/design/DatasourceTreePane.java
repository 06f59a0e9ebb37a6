/*
 * Shows the report's data sources as a DatasourceTree in a scroll pane, with a right-click popup
 * menu whose items follow the selected node. checkButtonEnabled is the shared routine that syncs
 * the tree's enabled state, the popup items and the refresh action with the current report and
 * selection; it runs at construction, on every selection change, from refreshPrivateDatasource and
 * before the popup opens. The inner actions read the selected node's NameObject and preview,
 * convert, edit, remove or reload data sources, writing changes back to the report held in
 * currentReportPane. refreshPrivateDatasource must be called to set that pane before the
 * report-dependent actions can run. A separate DragCellElementIntialPane holds radio-button
 * choices that intialDragCellElement copies onto a dropped cell's expand attributes and DSColumn.
 */
package bof.complexreport.design;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.data.impl.HibernateTableData;
import bof.complexreport.data.impl.LogTableData;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.FunctionComboBox;
import bof.complexreport.design.data.PreviewTableDataDialog;
import bof.complexreport.design.data.TableDataListDialog;
import bof.complexreport.design.data.source.PublicDatasourceManagerDialog;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.border.ModLineBorder;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.painter.core.DSColumn;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.freereport.GaltaNorReportField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree view of the data sources available to the current report.
 */
public class DatasourceTreePane extends JPanel {
	/**
	 * Form with an Expand/Not Expand choice that swaps between two CardLayout cards, "EXPAND"
	 * (data mode and direction) and "NOT_EXPAND" (summary, group or distinct). Its selections are
	 * read only when update is called. The defaults are Expand, Group, Top to Bottom and, on the
	 * hidden card, Summary.
	 */
	class DragCellElementIntialPane extends JPanel {

		private JRadioButton expandTypeRadioButton;
		private JRadioButton noExpandTypeRadioButton;
		private JPanel typeCardsPane;
		private JRadioButton groupExpandRadioButton;
		private JRadioButton selectExpandRadioButton;
		private JRadioButton topToBottomExpandRadioButton;
		private JRadioButton leftToRightExpandRadioButton;
		private JRadioButton summaryNoRadioButton;
		private FunctionComboBox functionComboBox;
		private JRadioButton groupNoRadioButton;
		private JRadioButton selectNoRadioButton;

		/**
		 * Copies the form's current selections onto the cell. A cell without a CellExpandAttr gets
		 * a new one attached before the value check, so even a cell whose value is not a DSColumn
		 * comes back with an attribute object. Only a DSColumn value has its direction, type and
		 * function changed.
		 */
		public void update(CellElement cellElement) {
			if (cellElement == null) {
				return;
			}

			CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
			if (cellExpandAttr == null) {
				cellExpandAttr = new CellExpandAttr();
				cellElement.setCellExpandAttr(cellExpandAttr);
			}

			Object value = cellElement.getValue();
			if (value == null || !(value instanceof DSColumn)) {

				return;
			}

			DSColumn linearDSColumn = (DSColumn) value;
			// Example: with Expand, Left to Right and Distinct selected, the direction becomes 1
			// and the column type SELECT. Expand with Top to Bottom gives direction 0.
			if (this.expandTypeRadioButton.isSelected()) {// "按某种顺序展开"
				if (this.topToBottomExpandRadioButton.isSelected()) {// "由上而下"
					cellExpandAttr.setDirection(0);

				} else if (this.leftToRightExpandRadioButton.isSelected()) {// "由左而右"

					cellExpandAttr.setDirection(1);
				}

				if (this.groupExpandRadioButton.isSelected()) {// "分组"
					linearDSColumn.setType(DSColumn.GROUP);
				} else if (this.selectExpandRadioButton.isSelected()) {// "唯一"
					linearDSColumn.setType(DSColumn.SELECT);
				}

			} else {// 不展开
				// In the Not Expand case the direction is written as 2, and the three radios
				// choose GROUP, SELECT or FUNCTION. Summary maps to FUNCTION.
				cellExpandAttr.setDirection(2);

				if (this.groupNoRadioButton.isSelected()) {// "分组"
					linearDSColumn.setType(DSColumn.GROUP);
				} else if (this.selectNoRadioButton.isSelected()) {// "唯一"
					linearDSColumn.setType(DSColumn.SELECT);
				} else if (this.summaryNoRadioButton.isSelected()) {
					linearDSColumn.setType(DSColumn.FUNCTION);
				}
			}

			// Runs for every branch, so the combo's function is stored even when the type is GROUP
			// or SELECT.
			linearDSColumn.setDataFunction(functionComboBox.getFunction());
		}

		/**
		 * Attached to all five data radios on both cards, so any data choice re-evaluates whether
		 * the function combo is usable.
		 */
		ActionListener dataRadioActionListener = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				checkButtonEnabled();
			}
		};
		/**
		 * Text of a blank label placed before each Not Expand row so the three options sit
		 * indented.
		 */
		private static final String InsetText = "      ";

		/**
		 * Disables the combo first and re-enables it only while Summary is selected, so switching
		 * to Group or Distinct always greys it out.
		 */
		private void checkButtonEnabled() {

			this.functionComboBox.setEnabled(false);

			if (this.summaryNoRadioButton.isSelected()) {

				this.functionComboBox.setEnabled(true);
			}
		}

		/**
		 * Attached to both type radios; it makes the visible card follow the Expand/Not Expand
		 * choice.
		 */
		ActionListener radioActionListener = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				applyTypeCardsPane();
			}
		};

		/**
		 * The card keys must match the names used when the cards are added in the constructor. An
		 * unknown key would leave the current card showing.
		 */
		private void applyTypeCardsPane() {

			CardLayout cl = ((CardLayout) typeCardsPane.getLayout());

			if (noExpandTypeRadioButton.isSelected()) {// "不展开"
				cl.show(typeCardsPane, "NOT_EXPAND");
			} else {
				cl.show(typeCardsPane, "EXPAND");
			}
		}

		/**
		 * Builds the type row, then the two cards, then syncs the combo state. The listener fields
		 * are initialised before this body runs, so they are non-null when attached.
		 */
		public DragCellElementIntialPane() {

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			JPanel typeSelectPane = new JPanel();// "展开类型"
			add(typeSelectPane);
			typeSelectPane.setLayout(new BoxLayout(typeSelectPane,
					BoxLayout.X_AXIS));
			typeSelectPane.setBorder(BorderFactory.createTitledBorder(
					new ModLineBorder(1), Inter.getLocText("Type")));// "类型"

			this.expandTypeRadioButton = new JRadioButton(Inter
					.getLocText("Expand"), true);
			typeSelectPane.add(GUICoreUtils.createFlowPane(
					this.expandTypeRadioButton, FlowLayout.RIGHT));

			typeSelectPane.add(Box.createHorizontalStrut(25));

			this.noExpandTypeRadioButton = new JRadioButton(Inter
					.getLocText("ExpandD-Not_Expand"));
			typeSelectPane.add(GUICoreUtils.createFlowPane(
					this.noExpandTypeRadioButton, FlowLayout.LEFT));

			this.noExpandTypeRadioButton.addActionListener(radioActionListener);
			this.expandTypeRadioButton.addActionListener(radioActionListener);

			// Grouping makes the two type radios mutually exclusive, so exactly one of them is
			// selected at a time, which update relies on.
			ButtonGroup typeButtonGroup = new ButtonGroup();
			typeButtonGroup.add(this.noExpandTypeRadioButton);
			typeButtonGroup.add(this.expandTypeRadioButton);

			this.typeCardsPane = new JPanel();
			add(typeCardsPane);

			typeCardsPane.setLayout(new CardLayout());

			JPanel expandPane = new JPanel();// 按某种顺序展开
			typeCardsPane.add(expandPane, "EXPAND");

			expandPane.setLayout(new BorderLayout(0, 0));
			{
				JPanel expandDataPane = new JPanel();
				expandDataPane.setBorder(BorderFactory.createTitledBorder(
						new ModLineBorder(1), Inter
								.getLocText("BindColumn-Setting_Data")));
				expandPane.add(expandDataPane, BorderLayout.NORTH);
				expandDataPane.setLayout(new BoxLayout(expandDataPane,
						BoxLayout.X_AXIS));

				groupExpandRadioButton = new JRadioButton(Inter
						.getLocText("Group"), true);
				// Selecting Group or Distinct on the Expand card also runs checkButtonEnabled.
				// That card has no combo, but the call keeps the combo disabled while Summary is
				// not selected.
				groupExpandRadioButton.addActionListener(dataRadioActionListener);

				expandDataPane.add(GUICoreUtils.createFlowPane(
						groupExpandRadioButton, FlowLayout.RIGHT));

				expandDataPane.add(Box.createHorizontalStrut(15));

				selectExpandRadioButton = new JRadioButton(Inter
						.getLocText("BindColumn-Distinct"));
				selectExpandRadioButton.addActionListener(dataRadioActionListener);
				expandDataPane.add(GUICoreUtils.createFlowPane(
						selectExpandRadioButton, FlowLayout.LEFT));

				// Group and Distinct on the Expand card are exclusive with each other only. They
				// are independent of the matching radios on the Not Expand card.
				ButtonGroup expandDataButtonGroup = new ButtonGroup();
				expandDataButtonGroup.add(DragCellElementIntialPane.this.groupExpandRadioButton);
				expandDataButtonGroup.add(DragCellElementIntialPane.this.selectExpandRadioButton);

				JPanel expandDirectionPane = new JPanel();
				expandPane.add(expandDirectionPane, BorderLayout.CENTER);
				expandDirectionPane.setLayout(new BoxLayout(expandDirectionPane,
						BoxLayout.X_AXIS));
				expandDirectionPane.setBorder(BorderFactory.createTitledBorder(
						new ModLineBorder(1), Inter
								.getLocText("BindColumn-Expansion_Direction")));

				this.topToBottomExpandRadioButton = new JRadioButton(Inter
						.getLocText("ExpandD-Top_to_Bottom"), true);

				expandDirectionPane.add(GUICoreUtils.createFlowPane(
						this.topToBottomExpandRadioButton, FlowLayout.RIGHT));

				expandDirectionPane.add(Box.createHorizontalStrut(15));

				this.leftToRightExpandRadioButton = new JRadioButton(Inter
						.getLocText("ExpandD-Left_to_Right"));

				expandDirectionPane.add(GUICoreUtils.createFlowPane(
						this.leftToRightExpandRadioButton, FlowLayout.LEFT));

				// The direction pair is grouped separately from the data pair, so one direction
				// and one data mode are chosen independently.
				ButtonGroup layoutButtonGroup = new ButtonGroup();
				layoutButtonGroup.add(this.topToBottomExpandRadioButton);
				layoutButtonGroup.add(this.leftToRightExpandRadioButton);

			}

			JPanel notExpandPane = new JPanel();// 不展开
			typeCardsPane.add(notExpandPane, "NOT_EXPAND");

			notExpandPane.setLayout(LayoutFactory.createBorderLayout());
			{
				JPanel notExpandRePane = new JPanel();
				notExpandPane.add(notExpandRePane, BorderLayout.CENTER);
				notExpandRePane
						.setLayout(LayoutFactory.createBorderLayout());
				notExpandRePane.setBorder(BorderFactory
						.createTitledBorder(new ModLineBorder(1), Inter
								.getLocText("BindColumn-Setting_Data")));// "设置数据"

				JPanel noExpandDataPane = new JPanel();
				notExpandRePane.add(noExpandDataPane, BorderLayout.CENTER);
				// Three rows, one for each of Summary, Group and Distinct. Each row is a
				// left-aligned flow pane.
				noExpandDataPane.setLayout(new GridLayout(3, 1));

				summaryNoRadioButton = new JRadioButton(Inter
						.getLocText("Summary"), true);

				summaryNoRadioButton.addActionListener(dataRadioActionListener);

				// Offers the function list from GUIConstants. getFunction on this combo supplies
				// the value update stores on the column.
				functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
				noExpandDataPane.add(GUICoreUtils.createFlowPane(new JComponent[] {
						new JLabel(InsetText), summaryNoRadioButton,
						functionComboBox }, FlowLayout.LEFT));

				groupNoRadioButton = new JRadioButton(Inter
						.getLocText("Group"));

				groupNoRadioButton.addActionListener(dataRadioActionListener);

				noExpandDataPane.add(GUICoreUtils.createFlowPane(new JComponent[] {
						new JLabel(InsetText), groupNoRadioButton },
						FlowLayout.LEFT));

				selectNoRadioButton = new JRadioButton(Inter
						.getLocText("BindColumn-Distinct"));

				selectNoRadioButton.addActionListener(dataRadioActionListener);

				noExpandDataPane.add(GUICoreUtils.createFlowPane(new JComponent[] {
						new JLabel(InsetText), selectNoRadioButton },
						FlowLayout.LEFT));

				// The three Not Expand options form one exclusive group, so update's if/else chain
				// sees at most one of them selected.
				ButtonGroup noExpandButtonGroup = new ButtonGroup();
				noExpandButtonGroup.add(summaryNoRadioButton);
				noExpandButtonGroup.add(groupNoRadioButton);
				noExpandButtonGroup.add(selectNoRadioButton);
			}

			// Summary starts selected, so this first call leaves the function combo enabled.
			checkButtonEnabled();
		}
	}

	/**
	 * Opens a preview dialog for the table data wrapped by the selected node. It does nothing
	 * unless the current report is a WorkSheet or WorkBook.
	 */
	class PreviewTableAction extends UpdateAction {

		public void actionPerformed(ActionEvent e) {

			Report report = currentReportPane.getReport();
			if (!(report instanceof WorkSheet)
					&& !(report instanceof WorkBook)) {
				return;
			}

			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourceTree
					.getLastSelectedPathComponent();

			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {

				NameObject nameObject = (NameObject) userObject;
				Object object = nameObject.getObject();

				if (object instanceof TableData) {

					// The dialog is filled and its SQL preview run before it is shown. The return
					// value is read once setVisible returns.
					PreviewTableDataDialog previewTableDataDialog = PreviewTableDataDialog
							.showWindow(DesignerContext.getDesignerFrame());
					previewTableDataDialog.populate((TableData) object);
					previewTableDataDialog.previewSQL();

					previewTableDataDialog.setVisible(true);

					int returnValue = previewTableDataDialog.getReturnValue();

					if (returnValue == JOptionPane.OK_OPTION) {
						previewTableDataDialog.setVisible(false);
						previewTableDataDialog.dispose();

					}
				}
			}
		}

		/**
		 * Menu label, mnemonic P and the preview icon are set here. The action works on whatever
		 * node is selected when it fires.
		 */
		public PreviewTableAction() {
			this.setName(Inter.getLocText("Preview"));
			this.setMnemonic('p');
			this.setSmallIcon(BaseUtils
					.readIcon("/bof/complexreport/design/images/m_file/preview.png"));
		}
	}

	class SortAction extends UpdateAction {

		public void actionPerformed(ActionEvent actionEvent) {

		}

		public SortAction() {

			this.setName(Inter.getLocText("Sort"));
			this.setMnemonic('S');
			this.setSmallIcon(BaseUtils
					.readIcon("/bof/complexreport/design/images/control/sortAscend.png"));
			// Registered as a toggle, so a button built from this action keeps a pressed or
			// unpressed state.
			this.setToggleButton(true);
		}
	}

	/**
	 * Copies the selected table data into the report's private data sources and adds a matching
	 * tree node. It acts only when the root's first child is the PRIVATE type node.
	 */
	class ConvertAction extends UpdateAction {

		public void actionPerformed(ActionEvent evt) {

			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourceTree
					.getLastSelectedPathComponent();

			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {

				NameObject nameObject = (NameObject) userObject;
				String name = nameObject.getName();
				Object object = nameObject.getObject();

				if (object instanceof TableData) {

					DefaultTreeModel defaultTreeModel = (DefaultTreeModel) datasourceTree
							.getModel();

					ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
							.getRoot();
					ExpandMutableTreeNode innerTreeNode = (ExpandMutableTreeNode) rootTreeNode
							.getChildAt(0);

					Object innerUserObject = innerTreeNode.getUserObject();

					if (innerUserObject instanceof DatasourceTree.DSTypeUserObject) {

						DatasourceTree.DSTypeUserObject dsTypeUserObject = (DatasourceTree.DSTypeUserObject) innerUserObject;

						// 2: private data sources of the report
						if (dsTypeUserObject.getType() == DatasourceTree.PRIVATE) {

							TableData newTableData;
							try {
								// Works on a clone so the source entry is not altered. If cloning
								// is unsupported, it falls back to the same instance, which the
								// new private entry then shares with the source node.
								newTableData = (TableData) ((TableData) object)
										.clone();
							} catch (CloneNotSupportedException e) {

								newTableData = (TableData) object;
							}

							String newDSName = name;
							// Database-backed data gets a qualified name. Example: database
							// "sales" and data source "orders" give "sales.orders". Its database
							// is then replaced by a NameDatabase that carries only that database
							// name.
							if (newTableData instanceof DBTableData) {

								DBTableData newDBTableData = (DBTableData) newTableData;
								newDSName = newDBTableData.getDatabase()
										.getName()
										+ "." + name;

								newDBTableData.setDatabase(new NameDatabase(
										newDBTableData.getDatabase().getName()));

							} else if (newTableData instanceof ClassTableData
									|| newTableData instanceof EmbeddedTableData
									|| newTableData instanceof LogTableData
									|| newTableData instanceof HibernateTableData) {

								;
							}

							// check for newDSName has been exist
							Iterator tableDataNameIt = currentReportPane
									.getReport().getTableDataNameIterator();
							// A name already used by the report shows a message and returns before
							// anything is added, so the report and the tree stay unchanged.
							while (tableDataNameIt.hasNext()) {

								String tableDataName = (String) tableDataNameIt
										.next();

								if (tableDataName.equals(newDSName)) {

									JOptionPane
											.showMessageDialog(
													SwingUtilities
															.getWindowAncestor(DatasourceTreePane.this),
													Inter
															.getLocText("Utils-The_private_table_has_been_existed"));
									return;
								}
							}

							// The report is updated and listeners are notified before the tree
							// changes, so the new node mirrors data already stored in the report.
							currentReportPane.getReport().putTableData(
									newDSName, newTableData);

							currentReportPane.fireReportDataChanged();
							// add
							ExpandMutableTreeNode newTreeNode = new ExpandMutableTreeNode(
									new NameObject(newDSName, newTableData));
							// The new node gets a single Boolean.TRUE child, the same placeholder
							// shape the refresh action builds before calling loadChildTreeNodes.
							newTreeNode.add(new ExpandMutableTreeNode(
									Boolean.TRUE));

							innerTreeNode.add(newTreeNode);

							innerTreeNode.setExpanded(true);

							// Reloading the private group, expanding it again and selecting the
							// new node makes the copy visible and current.
							defaultTreeModel.reload(innerTreeNode);

							innerTreeNode
									.expandCurrentTreeNode(DatasourceTreePane.this.datasourceTree);
							datasourceTree.setSelectionPath(GUICoreUtils
									.getTreePath(newTreeNode));
						}
					}
				}
			}
		}

		public ConvertAction() {

			this.setName(Inter.getLocText("DS-Convert_to_Private"));
			this.setMnemonic('C');
			this.setSmallIcon(BaseUtils
					.readIcon("/bof/complexreport/design/images/data/convertEmbedded.png"));
		}
	}

	/**
	 * Edits data sources. For a node under the PRIVATE group it edits the report's whole private
	 * list; for a node under the PUBLIC group it edits the shared datasource manager. pathNodes[1]
	 * is the type node directly under the root, which decides which case applies.
	 */
	class EditTableAction extends UpdateAction {

		public void actionPerformed(ActionEvent e) {

			Report report = currentReportPane.getReport();
			if (!(report instanceof WorkSheet)
					&& !(report instanceof WorkBook)) {
				return;
			}

			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourceTree
					.getLastSelectedPathComponent();

			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {

				NameObject nameObject = (NameObject) userObject;
				String name = nameObject.getName();
				Object object = nameObject.getObject();

				if (object instanceof TableData) {

					TreePath treePath = datasourceTree.getSelectionPath();
					Object[] pathNodes = treePath.getPath();
					Object typeUserObject = ((ExpandMutableTreeNode) pathNodes[1])
							.getUserObject();

					if (typeUserObject instanceof DatasourceTree.DSTypeUserObject
							&& ((DatasourceTree.DSTypeUserObject) typeUserObject).getType() == DatasourceTree.PRIVATE) {

						TableDataListDialog tableDataListDialog = TableDataListDialog
								.showWindow(javax.swing.SwingUtilities
										.getWindowAncestor(currentReportPane));

						List nameObjectList = ReportUtils
								.collectionReportTableDataNameObjectList(report);

						// The dialog receives every private data source of the report and opens
						// with the selected name highlighted.
						tableDataListDialog.populate(nameObjectList, name);
						tableDataListDialog.setVisible(true);

						int returnValue = tableDataListDialog.getReturnValue();
						if (returnValue == JOptionPane.OK_OPTION) {

							List newNameObjectList = tableDataListDialog
									.update();

							// On OK the report's private data sources are all cleared and rebuilt
							// from the dialog's list. A null list leaves the report with none, and
							// no tree refresh is done.
							report.clearAllTableData();
							if (newNameObjectList != null) {
								for (int i = 0; i < newNameObjectList.size(); i++) {
									NameObject tempNameObject = (NameObject) newNameObjectList
											.get(i);
									report.putTableData(tempNameObject
											.getName(), (TableData) tempNameObject
											.getObject());
								}

								// The tree is refreshed through the designer frame's original data
								// tree pane when one exists. That pane runs the same
								// refreshPrivateDatasource with this report pane.
								DesignerFrame designerFrame = DesignerContext
										.getDesignerFrame();
								DatasourceTreePane originalDataTreePane = designerFrame
										.getOriginalDataTreePane();

								if (originalDataTreePane != null) {
									originalDataTreePane
											.refreshPrivateDatasource(currentReportPane);

								}
							}
						}
					}
					// public datasource, saved to datasource.xml
					else if (typeUserObject instanceof DatasourceTree.DSTypeUserObject
							&& ((DatasourceTree.DSTypeUserObject) typeUserObject).getType() == DatasourceTree.PUBLIC) {

						DesignerFrame designerFrame = DesignerContext
								.getDesignerFrame();

						PublicDatasourceManagerDialog datasourceManagerDialog = PublicDatasourceManagerDialog
								.showWindow(designerFrame);

						FRContext frContext = FRContext.getFRContext();

						datasourceManagerDialog.populate(frContext
								.getDatasourceManager(), name);

						datasourceManagerDialog.setVisible(true);

						int returnValue = datasourceManagerDialog
								.getReturnValue();

						if (returnValue == JOptionPane.OK_OPTION) {

							// On OK the dialog writes its edits into the FRContext datasource
							// manager. The same manager is saved to disk only when a WEB-INF
							// location is configured.
							datasourceManagerDialog.update(frContext
									.getDatasourceManager());

							DesignerEnvManager designerEnvManager = DesignerEnvManager
									.getEnvManager();

							if (designerEnvManager.getWebinfLocation() != null) {

								// The target is the datasource.xml file under resources in the
								// WEB-INF location, e.g. <webinf>/resources/datasource.xml.
								File datasourceXMLFile = new File(
										designerEnvManager.getWebinfLocation()
												+ File.separator + "resources"
												+ File.separator
												+ "datasource.xml");

								frContext.getDatasourceManager().writeXMLFile(
										datasourceXMLFile);
							}
						}
					}
				}
			}
		}

		public EditTableAction() {

			this.setName(Inter.getLocText("Edit"));
			this.setMnemonic('E');
			this.setSmallIcon(BaseUtils
					.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
		}
	}

	/**
	 * Removes a private data source from both the report and the tree. It acts only when the
	 * selected node's parent is the PRIVATE type node.
	 */
	class RemovePrivateTableAction extends UpdateAction {

		public void actionPerformed(ActionEvent e) {

			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourceTree
					.getLastSelectedPathComponent();

			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {

				NameObject nameObject = (NameObject) userObject;
				String name = nameObject.getName();
				Object object = nameObject.getObject();

				if (object instanceof TableData) {

					ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode
							.getParent();
					Object parentUserObject = parentTreeNode.getUserObject();

					if (parentUserObject instanceof DatasourceTree.DSTypeUserObject
							&& ((DatasourceTree.DSTypeUserObject) parentUserObject).getType() == DatasourceTree.PRIVATE) {

						// The report entry is removed by name and listeners are told before the
						// tree node is dropped.
						currentReportPane.getReport().removeTableData(name);
						currentReportPane.fireReportDataChanged();

						DefaultTreeModel defaultTreeModel = (DefaultTreeModel) datasourceTree
								.getModel();

						// remove it!
						ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
								.getRoot();
						ExpandMutableTreeNode innerTreeNode = (ExpandMutableTreeNode) rootTreeNode
								.getChildAt(0);

						// The node is removed from the root's first child, the private group,
						// which is expected to be the selected node's parent here.
						innerTreeNode.remove(selectedTreeNode);

						defaultTreeModel.reload(innerTreeNode);

						innerTreeNode
								.expandCurrentTreeNode(DatasourceTreePane.this.datasourceTree);
					}
				}
			}
		}

		public RemovePrivateTableAction() {

			this.setName(Inter.getLocText("Remove"));
			this.setMnemonic('R');
			this.setSmallIcon(BaseUtils
					.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		}
	}

	/**
	 * Shared with the popup menu. checkButtonEnabled enables it only for nodes it recognises.
	 */
	private RefreshResourceManagerAction refreshResourceAction;
	private RemovePrivateTableAction removePrivateTableAction;
	private EditTableAction editTableAction;

	/**
	 * Holds the refresh item permanently. The edit and remove items are removed and re-inserted at
	 * the top on each checkButtonEnabled call.
	 */
	private JPopupMenu popupMenu = new JPopupMenu();

	private DatasourceTree datasourceTree;
	/**
	 * Null until refreshPrivateDatasource is called. While null, checkButtonEnabled keeps the tree
	 * disabled.
	 */
	private ReportPane currentReportPane;

	private DragCellElementIntialPane dragCellElementIntialPane;

	/**
	 * The edit, remove and refresh actions must exist before the final checkButtonEnabled call,
	 * which touches all three.
	 */
	public DatasourceTreePane() {

		setLayout(LayoutFactory.createBorderLayout());

		removePrivateTableAction = new RemovePrivateTableAction();
		editTableAction = new EditTableAction();

		JPanel contentPane = new JPanel();
		add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());

		// The tree keeps a reference to this pane. The mouse listener drives the popup, and the
		// selection listener recomputes menu and action state on each selection change.
		datasourceTree = new DatasourceTree(this);
		datasourceTree.addMouseListener(treeMouseListener);
		datasourceTree
				.addTreeSelectionListener(new TreeSelectionListener() {

					RefreshResourceManagerAction refreshResourceAction = new RefreshResourceManagerAction();

					public void valueChanged(TreeSelectionEvent e) {

						checkButtonEnabled();
					}
				});

		dragCellElementIntialPane = new DragCellElementIntialPane();

		contentPane.add(new JScrollPane(datasourceTree),
				BorderLayout.CENTER);

		popupMenu = new JPopupMenu();

		refreshResourceAction = new RefreshResourceManagerAction();
		popupMenu.add(refreshResourceAction.getMenuItem());

		// At construction no report pane is set and nothing is selected, so this call disables the
		// tree and the refresh action and returns early.
		checkButtonEnabled();
	}

	/**
	 * Recomputes the tree's enabled state, the popup's edit and remove items and the refresh
	 * action's enablement from the current report and selected node.
	 */
	private void checkButtonEnabled() {

		Report report = null;
		if (currentReportPane != null) {
			report = currentReportPane.getReport();
		}

		// Refresh starts disabled on every call and is re-enabled only at the end for recognised
		// nodes. A call with no selection therefore leaves it disabled.
		refreshResourceAction.setEnabled(false);
		if (!(report instanceof WorkSheet) && !(report instanceof WorkBook)) {
			datasourceTree.setEnabled(false);
		} else {

			datasourceTree.setEnabled(true);
		}

		TreePath selectedTreePath = datasourceTree.getSelectionPath();
		if (selectedTreePath == null) {
			return;
		}

		// Edit and remove are taken out first, so re-inserting them below does not duplicate them,
		// and they disappear for nodes that don't qualify.
		int i = popupMenu.getComponentIndex(editTableAction.getMenuItem());
		if (i != -1) {
			popupMenu.remove(i);
			i = -1;
		}

		// 先把编辑菜单和移除菜单都删掉
		i = popupMenu.getComponentIndex(removePrivateTableAction.getMenuItem());
		if (i != -1) {
			popupMenu.remove(i);
			i = -1;
		}

		ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
				.getLastPathComponent();

		Object userObj = selectedTreeNode.getUserObject();

		if (userObj instanceof DatasourceTree.DSTypeUserObject) {
		} else if (userObj instanceof NameObject) {

			NameObject nameObject = (NameObject) userObj;
			Object object = nameObject.getObject();

			if (object instanceof TableData) {

				TreePath treePath = datasourceTree.getSelectionPath();
				Object[] pathNodes = treePath.getPath();
				Object typeUserObject = ((ExpandMutableTreeNode) pathNodes[1])
						.getUserObject();

				if (typeUserObject instanceof DatasourceTree.DSTypeUserObject
						&& ((DatasourceTree.DSTypeUserObject) typeUserObject).getType() == DatasourceTree.PRIVATE) {

					// Inserting remove and then edit at index 0 leaves edit first and remove
					// second above the refresh item. The size check stops inserts once the menu
					// holds five components.
					if (popupMenu.getComponentCount() < 5) {

						popupMenu.insert(removePrivateTableAction.getMenuItem(), 0);
						popupMenu.insert(editTableAction.getMenuItem(), 0);
					}

				} else if (typeUserObject instanceof DatasourceTree.DSTypeUserObject
						&& ((DatasourceTree.DSTypeUserObject) typeUserObject).getType() == DatasourceTree.PUBLIC) {
					if (popupMenu.getComponentCount() < 5) {

						// Public data sources get only the edit item, which opens the shared
						// manager rather than the report's private list.
						popupMenu.insert(editTableAction.getMenuItem(), 0);
					}

					if (object instanceof ClassTableData) {

					} else if (object instanceof EmbeddedTableData) {

					}
					// 数据源选项
					else if (object instanceof DBTableData) {

					}
				}
			}
		} else if (userObj instanceof NameDisplayName) {
		}

		if (userObj instanceof NameObject) {

			NameObject nameObject = (NameObject) userObj;
			Object object = nameObject.getObject();
			// Refresh is enabled for a DSType node whose type code is 7 and for any CatalogElement
			// node.
			if (object instanceof DatasourceTree.DSType) {

				DatasourceTree.DSType dsType = (DatasourceTree.DSType) object;
				if (dsType.getType() == 7) {

					refreshResourceAction.setEnabled(true);
				}
			} else if (object instanceof CatalogElement) {
				refreshResourceAction.setEnabled(true);
			}
		}
	}

	/**
	 * Sets the report pane that the actions and checkButtonEnabled read, then recomputes the
	 * enabled states. It does not rebuild the tree nodes itself.
	 */
	public void refreshPrivateDatasource(ReportPane currentReportPane) {

		this.currentReportPane = currentReportPane;

		checkButtonEnabled();
	}

	/**
	 * Opens the popup on right-button release only. It reads the selection from before the click,
	 * and skips the popup when that node wraps a GaltaNorReportField.
	 */
	private MouseListener treeMouseListener = new MouseAdapter() {

		// 显示datasource TreePane 弹出的时候
		@Override
		public void mouseReleased(MouseEvent evt) {

			if (!SwingUtilities.isRightMouseButton(evt)) {
				return;
			}

			TreePath selectedTreePath = datasourceTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}

			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			Object userObj = selectedTreeNode.getUserObject();

			if (userObj instanceof NameObject) {

				NameObject nameObject = (NameObject) userObj;
				Object object = nameObject.getObject();

				if (object instanceof GaltaNorReportField) {
					return;
				}
			}

			// 不放在上面 设置鼠标时按在对应的节点上
			int locationRow = datasourceTree.getRowForLocation(evt.getX(),
					evt.getY());
			if (locationRow >= 0) {
				datasourceTree.setSelectionRow(locationRow);
			} else if (datasourceTree.getSelectionCount() <= 0) {
				datasourceTree.setSelectionRow(0);
			}

			if (selectedTreePath != null) {

				checkButtonEnabled();
				// The menu is offset by one pixel up and left so it opens just under the pointer.
				GUICoreUtils.showPopupMenu(popupMenu, datasourceTree,
						evt.getX() - 1, evt.getY() - 1);
			}
		}
	};

	public DatasourceTree getDatasourceTree() {

		return datasourceTree;
	}

	/**
	 * Copies the drag form's current choices onto the given cell through the inner pane's update.
	 * A null cell is ignored.
	 */
	public void intialDragCellElement(final CellElement cellElement) {

		dragCellElementIntialPane.update(cellElement);
	}

	/**
	 * The action to reload the children of the selected tree node.
	 */
	public class RefreshResourceManagerAction extends UpdateAction {

		public RefreshResourceManagerAction() {

			this.setName("刷新 (R)");
			this.setMnemonic('R');
			this
					.setSmallIcon(BaseUtils
							.readIcon("/bof/complexreport/design/images/m_web/datasource.png"));
		}

		/**
		 * Clears the selected node's children and leaves one Boolean.TRUE placeholder, then has
		 * the tree load them again through loadChildTreeNodes. With no selection it does nothing.
		 */
		public void actionPerformed(ActionEvent evt) {

			TreePath selectedTreePath = datasourceTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}

			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();

			selectedTreeNode.removeAllChildren();
			selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));

			datasourceTree.loadChildTreeNodes(selectedTreeNode);
		}
	}
}
