/*
 * Builds a modal dialog for editing the data sets of a shared DatasourceManager, with one tab for
 * each kind: database, class, embedded table, text, Hibernate and Remedy. A caller gets the dialog
 * from showWindow, loads it with populate, and later calls update to write the tabs' contents back
 * into a manager. populate stores the manager in a field that the tab change listener also reads
 * when it builds a pane on demand. populate and update skip any pane field that is still null. The
 * tab indices set in initComponents are the ones that populate selects by data set class.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.data.impl.HibernateTableData;
import bof.complexreport.data.impl.LogTableData;
import bof.complexreport.data.impl.RemedyTableData;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.dialog.BaseDialog;

import com.galtanor.managereport.GaltaNorTableDataPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PublicDatasourceManagerDialog extends BaseDialog {

	/**
	 * This is the manager last passed to populate. The change listener hands it to panes it
	 * creates later, so it stays null until populate has run.
	 */
	private DatasourceManager datasourceManager;

	/**
	 * Picks the constructor from the parent's type. A Frame goes to the Frame constructor, and any
	 * other Window is cast to Dialog, so a Window that is neither throws ClassCastException. The
	 * dialog returned is built and centred but not populated.
	 */
	public static PublicDatasourceManagerDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new PublicDatasourceManagerDialog((Frame) window);
		} else {
			return new PublicDatasourceManagerDialog((Dialog) window);
		}
	}

	/**
	 * There is one field per data set kind. A field left null is skipped by populate and update,
	 * and the listener below can fill some of them in when their tab is shown.
	 */
	private JTabbedPane tabbedPane;
	private EditDBTableDataPane editDBTableDataPane;
	private ClassTableDataListPane classTableDataPane;
	private EmbbedTableDataPane embbedTableDataPane;
	private TextTableDataPane textTableDataPane;
	private HibernateTableDataPane hibernateTableDataPane;
	private RemedyTableDataPane remedyTableDataPane;
	private GaltaNorTableDataPane galtaNorTableDataPane;

	/**
	 * Both constructors pass the parent to BaseDialog and then build the content, so the dialog is
	 * complete when showWindow returns.
	 */
	private PublicDatasourceManagerDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private PublicDatasourceManagerDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Runs the base setup first, then puts the tabs in the centre with a description underneath,
	 * and the buttons from createControlButtonPane along the bottom.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) this.getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));

		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 2));

		tabbedPane = new JTabbedPane();
		centerPane.add(tabbedPane, BorderLayout.CENTER);

		editDBTableDataPane = new EditDBTableDataPane();
		classTableDataPane = new ClassTableDataListPane();
		embbedTableDataPane = new EmbbedTableDataPane();
		textTableDataPane = new TextTableDataPane();
		hibernateTableDataPane = new HibernateTableDataPane();
		remedyTableDataPane = new RemedyTableDataPane();

		// The order of these addTab calls fixes the indices that populate selects: 0 database, 1
		// class, 2 embedded table, 3 text, 4 Hibernate, 5 Remedy.
		tabbedPane
				.addTab(
						Inter.getLocText("Database"),
						BaseUtils
								.readIcon("/bof/complexreport/design/data/images/source/jdbcTableData.png"),
						editDBTableDataPane);
		tabbedPane
				.addTab(
						Inter.getLocText("DS-Class"),
						BaseUtils
								.readIcon("/bof/complexreport/design/data/images/source/classTableData.png"),
						classTableDataPane);
		tabbedPane.addTab(Inter.getLocText("DS-Data_Table"), BaseUtils
				.readIcon("/bof/complexreport/design/images/data/dataTable.png"),
				embbedTableDataPane);
		tabbedPane
				.addTab(
						Inter.getLocText("Text"),
						BaseUtils
								.readIcon("/bof/complexreport/design/images/data/text.png"),
						textTableDataPane);
		tabbedPane
				.addTab(
						Inter.getLocText("DS-Hibernate"),
						BaseUtils
								.readIcon("/bof/complexreport/design/data/images/source/hibernateTableData.png"),
						hibernateTableDataPane);
		tabbedPane
				.addTab(
						Inter.getLocText("Remedy"),
						BaseUtils
								.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png"),
						remedyTableDataPane);

		// The listener is added after the tabs, so the selection change caused by the first addTab
		// call never reaches it.
		tabbedPane.addChangeListener(sourceTabChangeListener);
		JTextArea desTextArea = new DescriptionTextArea();
		desTextArea.setText(Inter.getLocText("Des-DataSourceManager"));
		centerPane.add(new JScrollPane(desTextArea), BorderLayout.SOUTH);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Datasource-Public_Datasource_Manager"));
		setSize(780, 600);
		// A modal dialog makes setVisible(true) block the caller until the dialog closes.
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * 加载数据并选中指定数据集所在的页签
	 * 
	 * @param datasourceManager
	 * @param tableDataName
	 */
	public void populate(DatasourceManager datasourceManager,
			String tableDataName) {
		// Refreshes every pane first, then looks the name up in the stored manager and picks a tab
		// by the data set's class. For example, a ClassTableData selects index 1 and passes the
		// name to the class pane. If the lookup returns null, no instanceof test matches, so only
		// the general refresh happens.
		populate(datasourceManager);
		TableData tableData = this.datasourceManager
				.getTableData(tableDataName);
		if (tableData instanceof DBTableData) {
			this.tabbedPane.setSelectedIndex(0);
			this.editDBTableDataPane.populate(datasourceManager, tableDataName);
		} else if (tableData instanceof ClassTableData) {
			this.tabbedPane.setSelectedIndex(1);
			this.classTableDataPane.populate(datasourceManager, tableDataName);
		} else if (tableData instanceof EmbeddedTableData) {
			this.tabbedPane.setSelectedIndex(2);
			this.embbedTableDataPane.populate(datasourceManager, tableDataName);
		} else if (tableData instanceof LogTableData) {
			this.tabbedPane.setSelectedIndex(3);
			this.textTableDataPane.populate(datasourceManager, tableDataName);
		} else if (tableData instanceof HibernateTableData) {
			this.tabbedPane.setSelectedIndex(4);
			this.hibernateTableDataPane
					.populate(datasourceManager, tableDataName);
		} else if (tableData instanceof RemedyTableData) {
			this.tabbedPane.setSelectedIndex(5);
			this.remedyTableDataPane.populate(datasourceManager, tableDataName);
		} else if (tableData instanceof GaltaNorTableDataPane) {
			this.tabbedPane.setSelectedIndex(6);
			this.galtaNorTableDataPane.populate(datasourceManager,
					tableDataName);
		}

	}

	/**
	 * 将数据源管理器的数据加载到各页签
	 * 
	 * @param datasourceManager
	 */
	public void populate(DatasourceManager datasourceManager) {
		// The manager is stored before the panes are refreshed, so the change listener later hands
		// the same manager to any pane it creates.
		this.datasourceManager = datasourceManager;
		if (editDBTableDataPane != null) {
			editDBTableDataPane.populate(datasourceManager);
		}
		if (classTableDataPane != null) {
			classTableDataPane.populate(datasourceManager);
		}
		if (hibernateTableDataPane != null) {
			hibernateTableDataPane.populate(datasourceManager);
		}
		if (embbedTableDataPane != null) {
			embbedTableDataPane.populate(datasourceManager);
		}
		if (textTableDataPane != null) {
			textTableDataPane.populate(datasourceManager);
		}
		if (remedyTableDataPane != null) {
			remedyTableDataPane.populate(datasourceManager);
		}
		if (galtaNorTableDataPane != null) {
			galtaNorTableDataPane.populate(datasourceManager);
		}
	}

	/**
	 * 将各页签编辑后的数据保存到数据源管理器
	 * 
	 * @param datasourceManager
	 */
	public void update(DatasourceManager datasourceManager) {
		// Empties the target manager first, so it ends up holding only what the panes write back.
		// Each existing pane then has its own data set class cleared before it writes its edits.
		// If a pane is null, the target holds nothing of that kind afterwards.
		datasourceManager.clearAllDatabase();
		datasourceManager.clearAllTableData();

		if (editDBTableDataPane != null) {
			datasourceManager.clearAllDatabase();
			datasourceManager.clearAllTableData(DBTableData.class);
			editDBTableDataPane.update(datasourceManager);
		}
		if (classTableDataPane != null) {
			datasourceManager.clearAllTableData(ClassTableData.class);
			classTableDataPane.update(datasourceManager);
		}
		if (hibernateTableDataPane != null) {
			datasourceManager.clearAllTableData(HibernateTableData.class);
			hibernateTableDataPane.update(datasourceManager);
		}
		if (embbedTableDataPane != null) {
			datasourceManager.clearAllTableData(EmbeddedTableData.class);
			embbedTableDataPane.update(datasourceManager);
		}
		if (textTableDataPane != null) {
			datasourceManager.clearAllTableData(LogTableData.class);
			textTableDataPane.update(datasourceManager);
		}
		if (remedyTableDataPane != null) {
			datasourceManager.clearAllTableData(RemedyTableData.class);
			remedyTableDataPane.update(datasourceManager);
		}
		if (galtaNorTableDataPane != null) {
			datasourceManager.clearAllTableData(RemedyTableData.class);
			galtaNorTableDataPane.update(datasourceManager);
		}

	}

	// 页签仍为占位面板时才创建对应的数据集面板
	private ChangeListener sourceTabChangeListener = new ChangeListener() {
		// A tab counts as a placeholder only when its component's class is exactly JPanel; a
		// subclass does not count. Any tab that already holds a real pane therefore returns at
		// once.
		public void stateChanged(ChangeEvent e) {
			Component selectedComponent = tabbedPane.getSelectedComponent();
			if (selectedComponent.getClass() != JPanel.class) {
				return;
			}
			// Each case builds its pane, populates it from the stored manager and puts it at the
			// selected index. The null check stops a pane from being built twice. An index with no
			// case, such as 0, falls through to default and does nothing.
			switch (tabbedPane.getSelectedIndex()) {
			case 1:
				if (classTableDataPane == null) {
					classTableDataPane = new ClassTableDataListPane();
					classTableDataPane.populate(datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							classTableDataPane);
				}
				break;
			case 2:
				if (hibernateTableDataPane == null) {
					hibernateTableDataPane = new HibernateTableDataPane();
					hibernateTableDataPane.populate(datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							hibernateTableDataPane);
				}
				break;
			case 3:
				if (embbedTableDataPane == null) {
					embbedTableDataPane = new EmbbedTableDataPane();
					embbedTableDataPane.populate(datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							embbedTableDataPane);
				}
				break;
			case 4:
				if (textTableDataPane == null) {
					textTableDataPane = new TextTableDataPane();
					textTableDataPane.populate(datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							textTableDataPane);
				}
				break;
			case 5:
				if (remedyTableDataPane == null) {
					remedyTableDataPane = new RemedyTableDataPane();
					remedyTableDataPane.populate(datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							remedyTableDataPane);
				}
				break;
			case 6:
				if (galtaNorTableDataPane == null) {
					galtaNorTableDataPane = new GaltaNorTableDataPane();
					galtaNorTableDataPane.populate(datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							galtaNorTableDataPane);
				}
				break;
			default:
				break;
			}

		}
	};

}
