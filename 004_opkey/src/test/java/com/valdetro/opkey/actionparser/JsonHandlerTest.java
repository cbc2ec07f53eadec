/*
 * Drives JsonHandler.parsePlayBackActions(component, action, data) on real Swing components and
 * checks the effects through listeners and component state. Action names match regardless of case:
 * "_ClickButton" and "_clickbutton" both click. Clicks must fire the component's own listeners on
 * the event dispatch thread, and the click has already happened when the call returns. Disabled
 * components, mismatched component types and unknown actions leave everything unchanged. Checks
 * act only when the state would change. Dropdowns select by item text, lists and tabs by
 * zero-based index. Text goes only into enabled, editable fields, and passwords only into password
 * fields.
 */
package com.valdetro.opkey.actionparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Playback of each kind of action on Swing components, as the host replays recorded steps.
 */
class JsonHandlerTest {

	private final JsonHandler handler = new JsonHandler();

	@Test
	void clicksFireTheComponentsListeners() {
		// One counter is shared by the button, the menu item and the label, so each assertion
		// checks the running total: 1, then 2, then 3.
		AtomicInteger clicks = new AtomicInteger();
		// Listeners run on the event dispatch thread, as Swing requires.
		AtomicBoolean offEventThread = new AtomicBoolean();
		JButton button = new JButton("Save");
		// compareAndSet(false, …) latches true the first time a listener runs off the event
		// dispatch thread, and it never resets. One off-thread call anywhere therefore fails the
		// check at the end.
		button.addActionListener(e -> offEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));
		button.addActionListener(e -> clicks.incrementAndGet());
		// The count is asserted right after the call, so playback must finish the click before
		// returning rather than only queue it.
		handler.parsePlayBackActions(button, "_ClickButton", "");
		assertEquals(1, clicks.get());

		JMenuItem item = new JMenuItem("Open");
		item.addActionListener(e -> clicks.incrementAndGet());
		handler.parsePlayBackActions(item, "_clickmenuitem", "");
		assertEquals(2, clicks.get());

		JLabel label = new JLabel("Name");
		// A label has no action listeners, so its click can only be seen as mouse events; this
		// listener counts the release.
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				offEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread());
				clicks.incrementAndGet();
			}
		});
		handler.parsePlayBackActions(label, "_clicklabel", "");
		assertEquals(3, clicks.get());
		assertFalse(offEventThread.get());

		// The disabled button, the check box given a button action, and the unknown action must
		// all leave the total at 3.
		button.setEnabled(false);
		handler.parsePlayBackActions(button, "_clickbutton", "");
		// A check box is no clickable component, and an unknown action does nothing.
		handler.parsePlayBackActions(new JCheckBox(), "_clickbutton", "");
		handler.parsePlayBackActions(new JButton(), "_unknownaction", "");
		assertEquals(3, clicks.get());

		JRadioButton radio = new JRadioButton("Express");
		handler.parsePlayBackActions(radio, "_selectradiobutton", "");
		assertTrue(radio.isSelected());
	}

	@Test
	void toggleButtonFlipsOnEachClick() {
		JToggleButton toggle = new JToggleButton("Bold");
		// Each call flips the state, so two clicks bring the toggle back to unselected.
		handler.parsePlayBackActions(toggle, "_clicktogglebutton", "");
		assertTrue(toggle.isSelected());
		handler.parsePlayBackActions(toggle, "_clicktogglebutton", "");
		assertFalse(toggle.isSelected());
	}

	@Test
	void checkAndUncheckActOnlyWhenTheStateDiffers() {
		AtomicInteger changes = new AtomicInteger();
		JCheckBox box = new JCheckBox("Agree");
		box.addActionListener(e -> changes.incrementAndGet());
		// The second select finds the box already checked and fires nothing, so changes stays at
		// 1. The two deselects then add only one more, giving 2.
		handler.parsePlayBackActions(box, "_selectcheckbox", "");
		handler.parsePlayBackActions(box, "_selectcheckbox", "");
		assertTrue(box.isSelected());
		assertEquals(1, changes.get());
		handler.parsePlayBackActions(box, "_deselectcheckbox", "");
		handler.parsePlayBackActions(box, "_deselectcheckbox", "");
		assertFalse(box.isSelected());
		assertEquals(2, changes.get());

		JCheckBoxMenuItem item = new JCheckBoxMenuItem("Wrap");
		handler.parsePlayBackActions(item, "_selectcheckboxmenuitem", "");
		assertTrue(item.isSelected());
		handler.parsePlayBackActions(item, "_deselectcheckboxmenuitem", "");
		assertFalse(item.isSelected());
	}

	@Test
	void dropdownByItemTextListAndTabByIndex() {
		// The dropdown opens its popup, so it must be showing: this needs a display (Xvfb in CI).
		JComboBox<String> colours = new JComboBox<>(new String[] { "Red", "Green", "Blue" });
		JFrame frame = new JFrame();
		frame.add(colours);
		frame.pack();
		frame.setVisible(true);
		try {
			handler.parsePlayBackActions(colours, "_selectdropdownitem", "Blue");
			assertEquals("Blue", colours.getSelectedItem());
			// "Purple" is not among the items, so the earlier selection "Blue" stays.
			handler.parsePlayBackActions(colours, "_selectdropdownitem", "Purple");
			assertEquals("Blue", colours.getSelectedItem());
		} finally {
			frame.dispose();
		}

		JList<String> list = new JList<>(new String[] { "One", "Two", "Three" });
		// Indexes count from zero: "2" selects the third item, "Three".
		handler.parsePlayBackActions(list, "_selectitemfromlist", "2");
		assertEquals("Three", list.getSelectedValue());

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("General", new JPanel());
		tabs.addTab("Advanced", new JPanel());
		// "1" selects the second tab, "Advanced".
		handler.parsePlayBackActions(tabs, "_selecttab", "1");
		assertEquals(1, tabs.getSelectedIndex());
	}

	@Test
	void textGoesOnlyIntoEnabledEditableFieldsAndPasswordsOnlyIntoPasswordFields() {
		JTextField field = new JTextField();
		handler.parsePlayBackActions(field, "_typetextoneditbox", "Jane");
		assertEquals("Jane", field.getText());
		JTextArea area = new JTextArea();
		// The newline is kept as typed in a text area.
		handler.parsePlayBackActions(area, "_typetextintextarea", "two\nlines");
		assertEquals("two\nlines", area.getText());

		// The read-only field and the disabled field both start as "kept", and each must still
		// hold it after the typing action.
		JTextField readOnly = new JTextField("kept");
		readOnly.setEditable(false);
		handler.parsePlayBackActions(readOnly, "_typetextoneditbox", "changed");
		JTextField disabled = new JTextField("kept");
		disabled.setEnabled(false);
		handler.parsePlayBackActions(disabled, "_typetextoneditbox", "changed");
		assertEquals("kept", readOnly.getText());
		assertEquals("kept", disabled.getText());

		// A password action on a plain text field is ignored, so the field keeps "Jane".
		handler.parsePlayBackActions(field, "_typetextonpasswordfield", "secret");
		assertEquals("Jane", field.getText());
		JPasswordField password = new JPasswordField();
		handler.parsePlayBackActions(password, "_typetextonpasswordfield", "secret");
		assertEquals("secret", new String(password.getPassword()));
	}
}
