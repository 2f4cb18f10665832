/*
 * Holds one table row as a map from column name to cell text. A row built from headers starts
 * every column empty and accepts only those columns; the no-argument form accepts any key.
 */
package nl.misatro.uuidcacher.table;

import java.util.HashMap;
import java.util.List;

public class Row {

  private HashMap<String, String> columns = new HashMap<>();
  private boolean horizontal;

  @SuppressWarnings("javadoc")
public Row(List<String> headers) {
    for (String header : headers) {
      columns.put(header, "");
    }
    this.horizontal = true;
  }

  @SuppressWarnings("javadoc")
public Row() {
    this.horizontal = false;
  }

  @SuppressWarnings("javadoc")
public void setValue(String key, String value) {
    if (!horizontal || columns.containsKey(key)) {
      columns.put(key, value);
    }
  }

  protected HashMap<String, String> getColumns() {
    return this.columns;
  }

}
