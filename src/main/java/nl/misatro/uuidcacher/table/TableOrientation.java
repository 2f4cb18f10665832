/*
 * Names the two table layouts: column-per-header rows or label-value lines.
 */
package nl.misatro.uuidcacher.table;

public enum TableOrientation {
  horizontal, vertical;

}
