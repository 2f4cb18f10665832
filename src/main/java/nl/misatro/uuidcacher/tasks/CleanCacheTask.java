/*
 * Evicts the oldest cache entries. createTask stores the entries and a count, and initialize runs
 * the task off the main thread. There, run sorts the entries by timestamp, oldest first, and takes
 * the keys of the first removeAmount. The removals themselves are handed to UUIDCore on the main
 * thread.
 */
package nl.misatro.uuidcacher.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

import nl.misatro.uuidcacher.UUIDCacher;
import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.core.UUIDData;

import org.bukkit.scheduler.BukkitRunnable;

public class CleanCacheTask extends BukkitRunnable {

  private List<Entry<String, UUIDData>> uuids;
  private int removeAmount;

  /**
   * Orders by ascending timestamp using comparisons; ties return 0 and, since Collections.sort is
   * stable, keep their list order.
   */
  private class UUIDComparator implements Comparator<Entry<String, UUIDData>> {

    @Override
    public int compare(Entry<String, UUIDData> entry1, Entry<String, UUIDData> entry2) {
      if (entry1.getValue().getTimeStamp() < entry2.getValue().getTimeStamp()) {
        return -1;
      } else if (entry1.getValue().getTimeStamp() > entry2.getValue().getTimeStamp()) {
        return 1;
      }
      return 0;
    }

  }

  @SuppressWarnings("javadoc")
public static CleanCacheTask createTask(List<Entry<String, UUIDData>> uuids, int removeAmount) {
    return new CleanCacheTask(uuids, removeAmount);
  }

  @SuppressWarnings("javadoc")
public void initialize() {
    super.runTaskAsynchronously(UUIDCacher.getPlugin());
  }

  protected CleanCacheTask() {

  }

  protected CleanCacheTask(List<Entry<String, UUIDData>> uuids, int removeAmount) {
    this.uuids = uuids;
    this.removeAmount = removeAmount;
  }

  @Override
  public void run() {
    Collections.sort(uuids, new UUIDComparator());

    List<String> names = new ArrayList<String>();

    // E.g. timestamps 30, 10, 20 with removeAmount 2 sort to 10, 20, 30, so the keys stamped 10
    // and 20 are removed.
    for (int i = 0; i < removeAmount; i++) {
      names.add(uuids.get(i).getKey());
    }

    removeNames(names);
  }

  private void removeNames(final List<String> names) {
    BukkitRunnable runnable = new BukkitRunnable() {

      @Override
      public void run() {
        for (String name : names) {
          UUIDCore.getInstance().remove(name);
        }
      }

    };

    runnable.runTask(UUIDCacher.getPlugin());
  }

}
