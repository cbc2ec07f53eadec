// Stand-in for the plugin SDK that loads the field extractor (not served by any registry):
// only the members the project calls.
package com.crestech.opkey.plugin.tableAdapter;

import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.openqa.selenium.WebElement;

/**
 * Lays the rows of a table out as a grid: every tr in document order, its th and td cells in
 * columns, a cell with colspan or rowspan standing in each slot it covers, and a null after each
 * row's last cell. The impact-analysis flag the callers pass changes nothing here.
 */
public class TableAdpater {

	private final Element[][] table;
	private int headerMaxIndex = -1;

	public TableAdpater(WebElement element, boolean impactAnalysis) throws ObjectNotFoundException {
		this(Jsoup.parse(element.getAttribute("outerHTML")), impactAnalysis);
	}

	public TableAdpater(Document document, boolean impactAnalysis) throws ObjectNotFoundException {
		Elements rows = document.select("tr");
		if (rows.isEmpty()) {
			throw new ObjectNotFoundException("No table rows found");
		}
		List<List<Element>> grid = new ArrayList<>();
		for (int r = 0; r < rows.size(); r++) {
			Element row = rows.get(r);
			int column = 0;
			for (Element cell : row.children()) {
				if (cell.tagName().equals("th")) {
					headerMaxIndex = r;
				} else if (!cell.tagName().equals("td")) {
					continue;
				}
				while (slot(grid, r, column) != null) {
					column++;
				}
				int rowSpan = span(cell, "rowspan");
				int colSpan = span(cell, "colspan");
				for (int i = r; i < Math.min(r + rowSpan, rows.size()); i++) {
					for (int j = column; j < column + colSpan; j++) {
						put(grid, i, j, cell);
					}
				}
				column += colSpan;
			}
		}
		table = new Element[rows.size()][];
		for (int r = 0; r < rows.size(); r++) {
			List<Element> row = r < grid.size() ? grid.get(r) : new ArrayList<>();
			table[r] = row.toArray(new Element[row.size() + 1]);
		}
	}

	private static int span(Element cell, String attribute) {
		try {
			return Math.max(1, Integer.parseInt(cell.attr(attribute).trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static Element slot(List<List<Element>> grid, int row, int column) {
		if (row >= grid.size() || column >= grid.get(row).size()) {
			return null;
		}
		return grid.get(row).get(column);
	}

	private static void put(List<List<Element>> grid, int row, int column, Element cell) {
		while (grid.size() <= row) {
			grid.add(new ArrayList<>());
		}
		List<Element> cells = grid.get(row);
		while (cells.size() <= column) {
			cells.add(null);
		}
		cells.set(column, cell);
	}

	public int getHeaderMaxIndex() {
		return headerMaxIndex;
	}

	public int getHeaderMaxIndexForImpactAnalysis() {
		return headerMaxIndex;
	}

	public Element[][] getTable() {
		return table;
	}
}
