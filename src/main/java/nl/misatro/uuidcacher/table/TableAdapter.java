/*
 * Fills a table Row's cells from one item and its list index.
 */
package nl.misatro.uuidcacher.table;

public interface TableAdapter<T> {

  public abstract void fillRow(Row row, T item, int tableRow);
}
