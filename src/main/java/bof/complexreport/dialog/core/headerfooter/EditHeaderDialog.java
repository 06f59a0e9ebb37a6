/*
 * Builds a modal dialog with a tab per page kind, each holding three lists for the left, center
 * and right parts, and a row of buttons that add or remove elements. The list that last gained
 * focus is tracked in currentList and receives the added elements. populate fills the lists from a
 * table of ReportHF keyed by page-kind index, and update builds a new table from them, so the
 * order of PAGE_KINDS fixes those keys. partLists[i][j] holds page kind i and part j.
 */
package bof.complexreport.dialog.core.headerfooter;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.core.headerfooter.ImageHFElement;
import bof.complexreport.report.core.headerfooter.NewLineHFElement;
import bof.complexreport.report.core.headerfooter.NumberOfPageHFElement;
import bof.complexreport.report.core.headerfooter.PageNumberHFElement;
import bof.complexreport.report.core.headerfooter.TextHFElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Edits the report headers of the five page kinds (default, first, last, odd, even pages; the
 * keys 0 to 4 of the table): each has left, center and right parts, lists of text, page number,
 * number of pages, new line and image elements. A page kind left empty gets no entry.
 */
public class EditHeaderDialog extends BaseDialog {
	/**
	 * Localization keys; the index of each is its page-kind key in populate and update.
	 */
	private static final String[] PAGE_KINDS = {"HF-Default_Page", "HF-First_Page", "HF-Last_Page",
			"HF-Odd_Page", "HF-Even_Page"};

	private String title;
	private JList[][] partLists = new JList[PAGE_KINDS.length][3];
	/**
	 * Null until a list first gains focus.
	 */
	private JList currentList;

	public static EditHeaderDialog showHeaderWindow(Window window) {
		return window instanceof Frame ? new EditHeaderDialog((Frame) window, Inter.getLocText("M_Report-Report_Header"))
				: new EditHeaderDialog((Dialog) window, Inter.getLocText("M_Report-Report_Header"));
	}

	protected EditHeaderDialog(Frame parent, String title) {
		super(parent);
		this.title = title;
		// Field initializers, partLists and elementRenderer included, have already run here, since
		// they run right after super(parent) returns.
		initComponents();
	}

	protected EditHeaderDialog(Dialog parent, String title) {
		super(parent);
		this.title = title;
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		buttonPane.add(createButton(Inter.getLocText("Text") + "...", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String text = JOptionPane.showInputDialog(EditHeaderDialog.this, Inter.getLocText("Text") + ":");
				// Cancel returns null and empty input is ignored, so neither adds an element.
				if (text != null && text.length() > 0) {
					// New elements take the context's default font.
					addElement(new TextHFElement(text, FRContext.getFRContext().getDefaultValues().getFRFont()));
				}
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("HF-Page_Number"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addElement(new PageNumberHFElement(FRContext.getFRContext().getDefaultValues().getFRFont()));
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("HF-Number_of_Page"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addElement(new NumberOfPageHFElement(FRContext.getFRContext().getDefaultValues().getFRFont()));
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("HF-New_Line"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addElement(new NewLineHFElement());
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Remove"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Acts only on the selected row of the list last focused; nothing happens without
				// one.
				if (currentList != null && currentList.getSelectedIndex() >= 0) {
					((DefaultListModel) currentList.getModel()).remove(currentList.getSelectedIndex());
				}
			}
		}));
		defaultPane.add(buttonPane, BorderLayout.NORTH);

		JTabbedPane tabbedPane = new JTabbedPane();
		String[] parts = {"Left", "Center", "Right"};
		for (int i = 0; i < PAGE_KINDS.length; i++) {
			JPanel kindPane = new JPanel(new GridLayout(1, 3, 4, 0));
			for (int j = 0; j < 3; j++) {
				final JList list = new JList(new DefaultListModel());
				list.setCellRenderer(elementRenderer);
				// Tracks the list the user last clicked or tabbed into, which addElement and
				// Remove act on.
				list.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent evt) {
						currentList = list;
					}
				});
				partLists[i][j] = list;
				JScrollPane scrollPane = new JScrollPane(list);
				scrollPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText(parts[j])));
				kindPane.add(scrollPane);
			}
			tabbedPane.addTab(Inter.getLocText(PAGE_KINDS[i]), kindPane);
		}
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(title);
		this.setModal(true);
		this.setSize(560, 360);
		GUIUtils.centerWindow(this);
	}

	private JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		// Buttons never take focus, so focus stays in the part list last used while elements are
		// added.
		button.setFocusable(false);
		button.addActionListener(listener);
		return button;
	}

	private void addElement(Object element) {
		// Before any list gains focus, elements go to the default page's left part.
		JList list = currentList == null ? partLists[0][0] : currentList;
		((DefaultListModel) list.getModel()).addElement(element);
	}

	private DefaultListCellRenderer elementRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Placeholder elements show in brackets and text elements show their text. Any other
			// value keeps the superclass's toString text.
			if (value instanceof PageNumberHFElement) {
				setText("[" + Inter.getLocText("HF-Page_Number") + "]");
			} else if (value instanceof NumberOfPageHFElement) {
				setText("[" + Inter.getLocText("HF-Number_of_Page") + "]");
			} else if (value instanceof TextHFElement) {
				setText(((TextHFElement) value).getText());
			} else if (value instanceof NewLineHFElement) {
				setText("[" + Inter.getLocText("HF-New_Line") + "]");
			} else if (value instanceof ImageHFElement) {
				setText("[" + Inter.getLocText("Image") + "]");
			}
			return this;
		}
	};

	/**
	 * @param reportHFHash ReportHF by page kind (Integer 0 to 4)
	 */
	public void populate(Hashtable reportHFHash) {
		for (int i = 0; i < PAGE_KINDS.length; i++) {
			ReportHF reportHF = (ReportHF) reportHFHash.get(new Integer(i));
			// A missing page kind yields three null lists, which leave its parts cleared.
			List[] lists = reportHF == null ? new List[3]
					: new List[]{reportHF.getLeftList(), reportHF.getCenterList(), reportHF.getRightList()};
			for (int j = 0; j < 3; j++) {
				DefaultListModel model = (DefaultListModel) partLists[i][j].getModel();
				// Cleared first, so a repeated populate replaces the contents rather than
				// appending to them.
				model.clear();
				for (int k = 0; lists[j] != null && k < lists[j].size(); k++) {
					model.addElement(lists[j].get(k));
				}
			}
		}
	}

	public Hashtable update() {
		Hashtable reportHFHash = new Hashtable();
		for (int i = 0; i < PAGE_KINDS.length; i++) {
			List[] lists = new List[3];
			boolean isEmpty = true;
			for (int j = 0; j < 3; j++) {
				DefaultListModel model = (DefaultListModel) partLists[i][j].getModel();
				// Fresh lists each time, so the returned ReportHF objects share no list with the
				// dialog's models.
				lists[j] = new ArrayList();
				for (int k = 0; k < model.size(); k++) {
					lists[j].add(model.get(k));
				}
				// A page kind counts as empty only when all three of its parts are.
				isEmpty = isEmpty && model.isEmpty();
			}
			// Empty page kinds get no key, so passing this result to populate clears them again.
			if (!isEmpty) {
				ReportHF reportHF = new ReportHF();
				reportHF.setLeftList(lists[0]);
				reportHF.setCenterList(lists[1]);
				reportHF.setRightList(lists[2]);
				reportHFHash.put(new Integer(i), reportHF);
			}
		}
		return reportHFHash;
	}
}
