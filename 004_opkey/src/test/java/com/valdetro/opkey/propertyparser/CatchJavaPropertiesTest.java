/*
 * Records steps through CatchJavaProperties.getProperties(action, component, value, xpath) and
 * reads back the JSON each step produces from a RecorderDriver stub on port 9999. A step carries
 * "action", "popupName" and an "arguments" array. Entry 0 describes the component: class, name,
 * prompt, value, xpath, size, and a parent object for its window. Entry 1 holds the value as typed
 * data. A name repeated among showing components gets an index suffix counted from zero, and each
 * poll waits up to 10 seconds for the next step.
 */
package com.valdetro.opkey.propertyparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import stubs.RecorderDriver;

/**
 * A recorded step reaches the recording driver at localhost:9999 as JSON. The window must show, so
 * this needs a display (Xvfb in CI).
 */
class CatchJavaPropertiesTest {

	@Test
	void stepReachesTheRecorderWithPromptIndexParentAndData() throws Exception {
		// The recorder must be listening before the first getProperties call. It is stopped in the
		// finally block so the port is freed even when an assertion fails.
		RecorderDriver recorder = new RecorderDriver(9999);
		Frame window = new Frame("Orders");
		window.setLayout(new FlowLayout());
		JButton first = new JButton("Save");
		JButton second = new JButton("Save");
		JTextField unnamed = new JTextField(10);
		window.add(first);
		window.add(second);
		window.add(unnamed);
		window.pack();
		window.setVisible(true);
		// The Customers frame is built but not shown until later, so its Save is not counted when
		// the first two steps are recorded.
		Frame customers = new Frame("Customers");
		JButton third = new JButton("Save");
		customers.add(third);
		try {
			CatchJavaProperties.getProperties("_clickbutton", second, "now", "//Save[2]");
			// Steps are taken from the queue in the order they were sent, one per getProperties
			// call.
			JsonObject step = JsonParser.parseString(recorder.steps.poll(10, TimeUnit.SECONDS)).getAsJsonObject();
			assertEquals("_clickbutton", step.get("action").getAsString());
			assertEquals("", step.get("popupName").getAsString());
			JsonArray arguments = step.getAsJsonArray("arguments");
			JsonObject object = arguments.get(0).getAsJsonObject();
			assertEquals("javax.swing.JButton", object.get("class").getAsString());
			// The second showing component named Save in the window.
			assertEquals("Save{1}", object.get("name").getAsString());
			assertEquals("Save{1}", object.get("prompt").getAsString());
			assertEquals("now", object.get("value").getAsString());
			// The xpath given by the caller is passed through unchanged under the key
			// "xpath:idRelative".
			assertEquals("//Save[2]", object.get("xpath:idRelative").getAsString());
			// The width sent is the component's width at the moment the step is recorded.
			assertEquals(second.getWidth(), object.get("width").getAsInt());
			JsonObject parent = object.getAsJsonObject("parent");
			assertEquals("java", parent.get("apptype").getAsString());
			assertEquals("java.awt.Frame", parent.get("class").getAsString());
			assertNotNull(parent.get("width"));
			JsonObject data = arguments.get(1).getAsJsonObject();
			assertEquals("string", data.get("type").getAsString());
			assertEquals("now", data.get("data").getAsString());

			// A component without an accessible name is sent with an empty name and prompt.
			CatchJavaProperties.getProperties("_typetextoneditbox", unnamed, "Jane", "//Edit[1]");
			object = JsonParser.parseString(recorder.steps.poll(10, TimeUnit.SECONDS)).getAsJsonObject()
					.getAsJsonArray("arguments").get(0).getAsJsonObject();
			assertEquals("", object.get("name").getAsString());
			assertEquals("", object.get("prompt").getAsString());
			assertEquals("Jane", object.get("value").getAsString());

			// A later window's Save comes after the two above, each counted once.
			customers.pack();
			customers.setVisible(true);
			CatchJavaProperties.getProperties("_clickbutton", third, "", "//Save[3]");
			object = JsonParser.parseString(recorder.steps.poll(10, TimeUnit.SECONDS)).getAsJsonObject()
					.getAsJsonArray("arguments").get(0).getAsJsonObject();
			assertEquals("Save{2}", object.get("name").getAsString());
		} finally {
			customers.dispose();
			window.dispose();
			recorder.stop();
		}
	}
}
