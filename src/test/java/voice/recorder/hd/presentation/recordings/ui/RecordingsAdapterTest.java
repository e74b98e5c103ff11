/*
 * Checks how the recordings adapter reconciles a new list against the one it holds, and when it
 * reports that a selection became empty. The adapter helper builds the adapter on a mutable list
 * kept in `shown` and registers an observer that turns each notification into a string in
 * `events`, so a test can assert both the order of notifications and the resulting list. The
 * listener only counts onSelectionEmptied calls in `emptied`; its other callbacks do nothing.
 */
package voice.recorder.hd.presentation.recordings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import voice.recorder.hd.models.RecordingItem;

@RunWith(RobolectricTestRunner.class)
public class RecordingsAdapterTest {

  /**
   * Shared with the observer registered in adapter(); cleared between updates so later assertions
   * see only the newest notifications.
   */
  private final List<String> events = new ArrayList<>();
  private int emptied;
  /** The adapter works on the list it is given. */
  private List<RecordingItem> shown;

  private final RecordingsAdapter.RecordingActionListener listener = new RecordingsAdapter.RecordingActionListener() {
    @Override public void onPlay(RecordingItem item) {}
    @Override public void onRename(RecordingItem item) {}
    @Override public void onShare(RecordingItem item) {}
    @Override public void onSelectionEmptied() { emptied++; }
    @Override public boolean onLongClick(RecordingItem item) { return true; }
  };

  @Test
  public void updateItemsInsertsNewRemovesGoneAndRetitlesKeptItems() {
    RecordingsAdapter adapter = adapter(item(3, "c"), item(2, "b"), item(1, "a"));

    // Old list is [3 c, 2 b, 1 a] and new is [4 d, 3 c2, 1 a]. The expected events are: id 3 kept
    // but retitled, reported as changed at its old position 0; id 2 removed at 1; id 4 inserted at
    // 0 with count 1. Changes come before removals, and removals before insertions.
    adapter.updateItems(list(item(4, "d"), item(3, "c2"), item(1, "a")));

    assertEquals(Arrays.asList("changed 0", "removed 1", "inserted 0+1"), events);
    assertEquals(Arrays.asList(4, 3, 1), ids());
    RecordingItem retitled = shown.get(1);
    assertEquals("c2", retitled.getTitle());
    assertEquals("/rec/c2.mp3", retitled.getFilePath());
    assertFalse(retitled.getEnabled());

    // More than one removal redraws the whole list.
    events.clear();
    // From [4, 3, 1] to [3] drops two ids, so the test expects one full "all" redraw followed by
    // an insertion event with a count of zero.
    adapter.updateItems(list(item(3, "c2")));
    assertEquals(Arrays.asList("all", "inserted 0+0"), events);
    assertEquals(Arrays.asList(3), ids());
  }

  @Test
  public void deselectingTheLastSelectedItemReportsTheSelectionEmptied() {
    RecordingItem a = item(1, "a");
    RecordingsAdapter adapter = adapter(a, item(2, "b"));
    adapter.setSelectionMode(true);

    // The first toggle selects the item and reports nothing; the second deselects the only
    // selected item, so emptied rises to 1.
    adapter.toggleSelection(a);
    assertEquals(0, emptied);
    adapter.toggleSelection(a);
    assertEquals(1, emptied);
  }

  private RecordingsAdapter adapter(RecordingItem... items) {
    shown = list(items);
    RecordingsAdapter adapter = new RecordingsAdapter(shown, listener);
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onChanged() { events.add("all"); }
      @Override public void onItemRangeChanged(int start, int count) { events.add("changed " + start); }
      @Override public void onItemRangeRemoved(int start, int count) { events.add("removed " + start); }
      @Override public void onItemRangeInserted(int start, int count) { events.add("inserted " + start + "+" + count); }
    });
    return adapter;
  }

  private static List<RecordingItem> list(RecordingItem... items) {
    // Copied into an ArrayList because Arrays.asList is fixed-size, and the adapter inserts into
    // and removes from this list.
    return new ArrayList<>(Arrays.asList(items));
  }

  private static RecordingItem item(int id, String title) {
    RecordingItem item = new RecordingItem();
    item.setId(id);
    item.setTitle(title);
    item.setFilePath("/rec/" + title + ".mp3");
    return item;
  }

  private List<Integer> ids() {
    List<Integer> ids = new ArrayList<>();
    for (RecordingItem item : shown) ids.add(item.getId());
    return ids;
  }
}
