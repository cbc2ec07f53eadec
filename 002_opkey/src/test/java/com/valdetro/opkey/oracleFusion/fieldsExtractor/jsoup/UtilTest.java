/*
 * Runs the static helpers of the jsoup Util on small inline HTML snippets, without a browser:
 * mandatory flags of table columns, the input type a label points to, and object names taken from
 * element ids.
 */
package com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.crestech.opkey.plugin.functiondispatch.Tuple;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

/**
 * The jsoup reader's rules for table columns, input types and object names.
 */
class UtilTest {

	@Test
	void aColumnIsMandatoryOnlyWhenItsOwnHeaderIsRequired() throws Exception {
		// Only the first header holds a span titled Required. The third column's text "true"
		// checks that the flag does not come from the label text.
		Document page = Jsoup.parse("<div id='t' _leafcolclientids='[]'><table><tr>"
				+ "<th><span title='Required'>*</span><span class='column_label-text'>Salary</span></th>"
				+ "<th><span class='column_label-text'>Sal</span></th><th><span class='column_label-text'>true</span></th>"
				+ "</tr></table></div>");
		JsonArray fields = new Gson().toJsonTree(Util.UpdateTableHeaderFields(page.getElementById("t"),
				new Tuple<>("Pay", 0), "(//div)[1]")).getAsJsonArray();
		List<String> mandatory = new ArrayList<>();
		for (JsonElement field : fields) {
			mandatory.add(field.getAsJsonObject().get("label").getAsString() + "=" + field.getAsJsonObject().get("mandatory"));
		}
		// Labels come out in column order, one field per header cell.
		assertEquals(List.of("Salary=true", "Sal=false", "true=false"), mandatory);
	}

	@Test
	void aLabelBeforeItsInputInTheSameCellTakesTheInputsType() {
		// Label and input share a table cell, and the type and id are read from the input that
		// follows the label.
		Document page = Jsoup.parse("<table><tr><td><label>Email</label><input type='email' id='pt1:em'></td></tr></table>");
		DataType type = Util.getDataType(page.selectFirst("label"));
		assertEquals("email", type.type);
		assertEquals("pt1:em", type.id);
	}

	@Test
	void aShortFourthIdSegmentGivesNoObjectName() {
		// The first id found in each snippet has a short fourth colon segment ("ab", "cd"), so the
		// lookup has to go on to the _FOSr-prefixed id to get the names below.
		Document page = Jsoup.parse("<div id='pt1:r1:0:_FOSrEmployee'><label id='pt1:r1:0:ab'>Name</label></div>"
				+ "<div id='t'><span id='pt1:r1:0:cd'></span><span id='pt1:r1:0:_FOSrJob'></span></div>");
		assertEquals("Employee", Util.findObjectName(page.selectFirst("label")));
		assertEquals("Job", Util.findObjectNameFromTable(page.getElementById("t")));
	}
}
