/*
 * Builds a frame with one of each Swing component JsonHandler plays back, and replays a fixed list
 * of steps through a single handler. It then prints the resulting state: listener counters for
 * clicks, plus text, selection and tab. Finally it records one button click through
 * CatchJavaProperties to the recording driver.
 */
import com.valdetro.opkey.actionparser.JsonHandler;
import com.valdetro.opkey.propertyparser.CatchJavaProperties;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * A small Swing window, played back through JsonHandler as its host replays recorded steps, then
 * one step recorded to the recording driver at localhost:9999 (start stubs.RecorderDriver first).
 * Needs a display: run it under xvfb-run.
 */
public class SwingPlaybackExample {

	public static void main(String[] args) throws Exception {
		// The counters show whether playback fired the components' own listeners, not just changed
		// their state.
		AtomicInteger buttonClicks = new AtomicInteger(), labelClicks = new AtomicInteger(), menuClicks = new AtomicInteger();
		JButton button = new JButton("Save");
		button.addActionListener(e -> buttonClicks.incrementAndGet());
		JLabel label = new JLabel("Name");
		// A label has no action listeners, so its click is counted through a mouse listener.
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				labelClicks.incrementAndGet();
			}
		});
		JTextField textField = new JTextField(10);
		JPasswordField passwordField = new JPasswordField(10);
		JTextArea textArea = new JTextArea(2, 10);
		// The box starts checked so that the deselect step has a change to make.
		JCheckBox checkBox = new JCheckBox("Agree", true);
		JToggleButton toggle = new JToggleButton("Bold");
		JRadioButton radio = new JRadioButton("Express");
		JComboBox<String> combo = new JComboBox<>(new String[] { "Red", "Green", "Blue" });
		JList<String> list = new JList<>(new String[] { "One", "Two", "Three" });
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("General", new JPanel());
		tabs.addTab("Advanced", new JPanel());
		// The menu item sits in a menu that is never opened; the step acts on the item directly.
		JMenuItem menuItem = new JMenuItem("Open");
		menuItem.addActionListener(e -> menuClicks.incrementAndGet());
		JCheckBoxMenuItem checkMenuItem = new JCheckBoxMenuItem("Wrap");
		JMenu menu = new JMenu("File");
		menu.add(menuItem);
		menu.add(checkMenuItem);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);

		JFrame frame = new JFrame("Playback example");
		frame.setJMenuBar(menuBar);
		frame.setLayout(new FlowLayout());
		for (Component c : new Component[] { button, label, textField, passwordField, textArea, checkBox, toggle, radio, combo,
				list, tabs }) {
			frame.add(c);
		}
		frame.pack();
		// The frame is shown before replay, because the dropdown step opens a popup, which needs
		// the combo box on screen.
		frame.setVisible(true);

		// Each row is component, action and data, cast in that order below, so a row with the
		// wrong types fails with a ClassCastException. Indexes count from zero: list "2" selects
		// "Three" and tab "1" selects "Advanced".
		Object[][] steps = { { button, "_clickbutton", "" }, { label, "_clicklabel", "" },
				{ textField, "_typetextoneditbox", "Jane Doe" }, { passwordField, "_typetextonpasswordfield", "s3cret" },
				{ textArea, "_typetextintextarea", "first line\nsecond line" }, { checkBox, "_deselectcheckbox", "" },
				{ checkMenuItem, "_selectcheckboxmenuitem", "" }, { toggle, "_clicktogglebutton", "" },
				{ radio, "_selectradiobutton", "" }, { combo, "_selectdropdownitem", "Blue" },
				{ list, "_selectitemfromlist", "2" }, { tabs, "_selecttab", "1" }, { menuItem, "_clickmenuitem", "" } };
		JsonHandler handler = new JsonHandler();
		for (Object[] step : steps) {
			System.out.println("Replaying " + step[1] + " '" + step[2] + "'");
			handler.parsePlayBackActions((Component) step[0], (String) step[1], (String) step[2]);
		}

		System.out.println("button clicks: " + buttonClicks + ", label clicks: " + labelClicks + ", menu item clicks: "
				+ menuClicks);
		System.out.println("text field: " + textField.getText() + ", password field: "
				+ new String(passwordField.getPassword()) + ", text area: " + textArea.getText().replace("\n", "\\n"));
		System.out.println("check box: " + checkBox.isSelected() + ", check box menu item: " + checkMenuItem.isSelected()
				+ ", toggle button: " + toggle.isSelected() + ", radio button: " + radio.isSelected());
		System.out.println("combo box: " + combo.getSelectedItem() + ", list: " + list.getSelectedValue() + ", tab: "
				+ tabs.getTitleAt(tabs.getSelectedIndex()));

		System.out.println("Recording a click on " + button.getText());
		// The xpath is passed through as given and sent with the step.
		CatchJavaProperties.getProperties("_clickbutton", button, "", "//JButton[1]");
		// The step is sent on a background thread.
		Thread.sleep(1500);
		frame.dispose();
		// System.exit ends the JVM even if the AWT or sending threads are still alive after the
		// frame is disposed.
		System.exit(0);
	}
}
