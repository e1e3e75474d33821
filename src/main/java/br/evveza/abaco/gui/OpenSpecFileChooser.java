/*
 * A modal dialog lists the keys of a name-to-Integer table so the user can pick one specification.
 * The caller builds it, shows it, and then reads getChoose and getSelectedSpec after the modal
 * call returns. Pressing Ok records true, and any other button records false. Either button
 * disposes the dialog.
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class OpenSpecFileChooser extends JDialog implements ActionListener
{
	private JList list;

	private JButton ok     = new JButton("Ok");

	private JButton cancel = new JButton("Cancel");

	private JPanel panel = new JPanel();

	private JPanel panelList = new JPanel();

	private JScrollPane scroll;

	private GridBagLayout      layout      = new GridBagLayout();

	private GridBagConstraints constraints = new GridBagConstraints();

	private boolean choose;

	/**
	 * Keys must be Strings and values Integers, because getSelectedSpec casts them to these types.
	 */
	private Hashtable mapping;

	public OpenSpecFileChooser(Hashtable specs)
	{
		super();
		setTitle("Choose specification to open");
		setModal(true);

		this.mapping = specs;

		// Hashtable key order is unspecified, so the list order is not guaranteed.
		list = new JList(mapping.keySet().toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		constraints.gridx=0;
		constraints.gridy=0;
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.insets= new Insets(10, 10, 5, 10);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		// GridBagLayout copies the constraints it is given, so the same object can be changed and
		// reused for the button panel.
		layout.setConstraints(panelList, constraints);
		scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(250,150));
		panelList.setLayout(new BorderLayout());
		panelList.add(scroll, BorderLayout.CENTER);
		panelList.setSize(280, 200);
		getContentPane().add(panelList);

		ok.addActionListener(this);
		cancel.addActionListener(this);
		panel.add(ok);
		panel.add(cancel);
		constraints.gridx=0;
		constraints.gridy=1;
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.insets= new Insets(10, 10, 5, 10);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		layout.setConstraints(panel, constraints);
		panel.setSize(280, 50);
		getContentPane().add(panel);

		layout.setConstraints(this, constraints);
		// Each panel's constraints were registered directly on this layout, so they take effect
		// once it becomes the content pane's layout.
		getContentPane().setLayout(layout);
		setSize(300, 250);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == ok)
			choose = true;
		else
			choose = false;

		this.dispose();
	}

	/**
	 * Returns a new table with the one chosen key and its value, or an empty table when nothing is
	 * selected. This result does not depend on whether Ok or Cancel was pressed.
	 */
	public Hashtable getSelectedSpec()
	{
		String s = (String) list.getSelectedValue();
		Hashtable spec = new Hashtable();
		if (s == null)
		{
			return spec;
		}
		spec.put(s,(Integer)mapping.get(s));
		return spec;
	}

	public boolean getChoose()
	{
		return choose;
	}

}
