/*
 * Shows a single record as label and value lines in chat. setValue collects columns, in the order
 * first seen, into the one map at rows index 0. draw pads every label to the width of the widest
 * label plus five units so the values line up. Sending happens directly on the calling thread.
 */
package nl.misatro.uuidcacher.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class VerticalTable {

  private int pageSize;
  private List<HashMap<String, String>> rows = new ArrayList<>();
  private List<String> headers = new ArrayList<>();

  private String tableName;
  private String message;

  @SuppressWarnings("javadoc")
public VerticalTable(String tableName, int pageSize) {
    this.tableName = tableName;
    this.pageSize = pageSize;
    // The one record that setValue fills and draw reads.
    rows.add(new HashMap<String, String>());
  }

  @SuppressWarnings("javadoc")
public void setMessage(String message) {
    this.message = message;
  }

  @SuppressWarnings("javadoc")
public void setValue(String column, String value) {
    // A repeated column is ignored, so the first value set for it is kept.
    if (!headers.contains(column)) {
      headers.add(column);
      rows.get(0).put(column, value);
    }
  }

  @SuppressWarnings("javadoc")
public void draw(CommandSender sender, int page) {
    sender.sendMessage("");
    sender.sendMessage(ChatColor.DARK_GRAY + "==" + ChatColor.RESET + tableName + ChatColor.DARK_GRAY + " ==");
    sender.sendMessage("");
    List<String> compareHeaders = new ArrayList<String>(headers);
    Collections.sort(compareHeaders, new HeaderComparator());
    // The copy is sorted widest first, so index 0 is the widest header, while the original order
    // stays for display.
    double numberOfSpaces = getSpaces(compareHeaders.get(0)) + 5;

    for (String header : headers) {
      String drawHeader = ChatColor.DARK_GREEN + header + ": ";
      String spaces = "";

      // E.g. with "Name" (6 units) widest, the target is 11; "Name: " measures 7.5, so k runs 0 to
      // 3 for four spaces, and "UUID: " at 7 also gets four.
      for (int k = 0; k < numberOfSpaces - getSpaces(drawHeader); k++) {
        spaces += " ";
      }

      String row = drawHeader + ChatColor.RESET + spaces + rows.get(0).get(header) + ChatColor.RESET;

      sender.sendMessage(row);
    }
  }

  public int getPageSize() {
    return pageSize;
  }

  @SuppressWarnings("javadoc")
public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * Same width estimate as in HorizontalTable.
   */
  private static double getSpaces(String string) {
    double spaces = 0;
    String plainText = ChatColor.stripColor(string);

    for (int i = 0; i < plainText.length(); i++) {
      char c = plainText.charAt(i);
      if (c == 'f' || c == 'k' || c == '{' || c == '}' || c == '<' || c == '>' || c == '(' || c == ')') {
        spaces += 1.25;
      } else if (c == 'l') {
        spaces += 0.75;
      } else if (c == 'i' || c == ',' || c == '.' || c == ':' || c == ';' || c == '!') {
        spaces += 0.5;
      } else if (c == ' ' || c == 'I' || c == '[' || c == ']' || c == 't') {
        spaces += 1;
      } else {
        spaces += 1.5;
      }
    }

    return spaces;
  }

  /**
   * Orders the headers widest first.
   */
  private static class HeaderComparator implements Comparator<String> {

    @Override
    public int compare(String header1, String header2) {
      return Double.compare(getSpaces(header2), getSpaces(header1));
    }
  }
}
