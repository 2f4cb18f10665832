/*
 * Renders items as a paged, column-aligned chat table. Callers add headers with column offsets,
 * then draw stores the page, items and recipient and schedules run off the main thread. When a
 * comparator is set, run sorts the items first. It then builds a Row per item on the page through
 * the TableAdapter and formats the header and rows. The finished lines go out via MessageCallback
 * on the main thread.
 */
package nl.misatro.uuidcacher.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.misatro.uuidcacher.UUIDCacher;
import nl.misatro.uuidcacher.messages.Messages;
import nl.misatro.uuidcacher.settings.Settings;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class HorizontalTable<T> extends BukkitRunnable {
  private int pageSize;
  private int page;
  private List<Row> rows = new ArrayList<Row>();
  private List<String> headers = new ArrayList<String>();
  /**
   * Absolute left offset of each column in width units, matched to headers by index.
   */
  private List<Integer> spacing = new ArrayList<Integer>();
  /**
   * Set when run starts; addHeader ignores calls after that.
   */
  private boolean closed;

  private String tableName;
  private String message;
  private int size;

  private TableAdapter<T> tableAdapter;
  private Comparator<T> comparator;
  private List<T> items;

  private CommandSender sender;

  @SuppressWarnings("javadoc")
public HorizontalTable(String tableName, int pageSize, TableAdapter<T> adapter) {
    this.tableAdapter = adapter;
    this.tableName = tableName;
    this.pageSize = pageSize;
  }

  @SuppressWarnings("javadoc")
public void setComparator(Comparator<T> comparator) {
    this.comparator = comparator;
  }

  @SuppressWarnings("javadoc")
public void setMessage(String message) {
    this.message = message;
  }

  @SuppressWarnings("javadoc")
public void draw(List<T> items, int page, CommandSender sender) {
    this.page = page;
    this.items = items;
    this.sender = sender;
    // Bukkit allows one schedule per runnable, so each instance draws once.
    this.runTaskAsynchronously(UUIDCacher.getPlugin());
  }

  @SuppressWarnings("javadoc")
public void addHeader(String header, int spacing) {
    if (!closed) {
      this.headers.add(header);
      this.spacing.add(spacing);
    }
  }

  private void draw(List<String> message) {
    // E.g. 23 items at 10 per page gives ceil(2.3) = 3 pages.
    int maxPages = (int) Math.ceil((double) size / pageSize);

    printHeader(page, maxPages, message);

    // rows holds only this page, so a short last page stops at rows.size().
    for (int i = 0; i < pageSize; i++) {
      if (i < rows.size()) {
        double totalCount = 0;
        int j = 0;
        String row = "";
        for (String column : headers) {
          String spaces = "";

          // Padding is the column offset minus the width used so far, rounded. E.g. after a
          // 6.5-unit cell, a column at offset 20 gets 20 - 7 = 13 spaces; no spaces are added when
          // earlier text already passes the offset.
          for (int k = 0; k < spacing.get(j) - Math.round(totalCount); k++) {
            spaces += " ";
          }

          // Each Row was created with every header as a key.
          row += spaces + rows.get(i).getColumns().get(column) + ChatColor.RESET;
          totalCount += getSpaces(spaces + rows.get(i).getColumns().get(column));

          j++;
        }
        message.add(row);
      }
    }
  }

  /**
   * Emits a blank line, the title with page counts, a paging hint only when there are several
   * pages, the optional message, then the header labels aligned the same way as the rows.
   */
  private void printHeader(int currentPage, int maxPages, List<String> returnMessage) {
    returnMessage.add("");
    returnMessage.add(ChatColor.DARK_GRAY + "== " + ChatColor.RESET + tableName + " " + ChatColor.GREEN + currentPage
        + ChatColor.GRAY + "/" + ChatColor.GREEN + maxPages + ChatColor.DARK_GRAY + " ==");

    if (maxPages > 1) {
      returnMessage.add(ChatColor.GRAY + "Type /" + Settings.BASE_COMMAND_IDENTIFIER
          + " page <1-" + maxPages + "> to scroll through pages");
    }

    returnMessage.add("");

    if (this.message != null) {
      returnMessage.add(this.message);
      returnMessage.add("");
    }

    double totalCount = 0;
    int j = 0;
    String row = "";

    for (String header : headers) {
      header = ChatColor.DARK_GREEN + header + ":";
      String spaces = "";

      for (int k = 0; k < spacing.get(j) - Math.round(totalCount); k++) {
        spaces += " ";
      }

      row += spaces + header + ChatColor.RESET;
      totalCount += getSpaces(spaces + header);

      j++;
    }
    returnMessage.add(row);
  }

  public int getPageSize() {
    return pageSize;
  }

  @SuppressWarnings("javadoc")
public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * Estimates visible width with color codes stripped: most characters count 1.5, listed narrower
   * ones 0.5 to 1.25. E.g. "Name:" is 4 × 1.5 + 0.5 = 6.5.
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

  @Override
  public void run() {
    if (comparator != null) {
      // Sorts the caller's list in place before the page slice is taken.
      Collections.sort(this.items, comparator);
    }

    size = this.items.size();

    // page is 1-based; page 3 at pageSize 10 covers indices 20 to 29, skipping those past the end.
    int id = page - 1;
    this.closed = true;

    int maxPages = (int) Math.ceil((double) size / pageSize);

    // With no items maxPages is 0, so every page number reports nothing to display; otherwise
    // out-of-range pages report a missing page.
    if (id < maxPages && id >= 0) {
      for (int i = id * pageSize; i < (id * pageSize) + pageSize; i++) {

        if (i < items.size()) {
          T item = items.get(i);
          Row row = new Row(headers);
          rows.add(row);
          // The adapter gets the item's index in the full list, not within the page.
          tableAdapter.fillRow(row, item, i);
        }
      }
    } else {
      if (maxPages == 0) {
        new MessageCallback(Messages.getWarningMessage(Messages.THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY), sender).runTask(UUIDCacher
            .getPlugin());
      } else {
        new MessageCallback(Messages.getWarningMessage(Messages.PAGE_DOES_NOT_EXIST), sender).runTask(UUIDCacher.getPlugin());
      }
      return;
    }

    List<String> message = new ArrayList<String>();
    draw(message);
    // runTask hands the lines to the main server thread for sending.
    new MessageCallback(message, sender).runTask(UUIDCacher.getPlugin());
  }

  /**
   * Sends prepared lines to one sender when run; the String form wraps a single warning line.
   */
  private class MessageCallback extends BukkitRunnable {

    private final List<String> message;
    private final CommandSender sender;

    public MessageCallback(String message, CommandSender sender) {
      this.message = new ArrayList<String>();
      this.message.add(message);
      this.sender = sender;
    }

    public MessageCallback(List<String> message, CommandSender sender) {
      this.message = message;
      this.sender = sender;
    }

    @Override
    public void run() {
      sender.sendMessage(message.toArray(new String[message.size()]));
    }

  }
}
