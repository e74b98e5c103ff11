/*
 * Shows recordings as cards in a RecyclerView and keeps a selection set for a multi-select delete
 * mode. The fragment pushes lists in through updateItems and switches the mode with
 * setSelectionMode. Taps, long presses and the share and rename buttons are reported through
 * RecordingActionListener. While selection mode is on, every tap, including those buttons, is
 * reported as onPlay so the listener can toggle that item's selection.
 */
package voice.recorder.hd.presentation.recordings.ui;

import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import voice.recorder.hd.R;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.utils.TimeFormatter;

public class RecordingsAdapter extends RecyclerView.Adapter {

    private final RecordingActionListener listener;
    /**
     * Mutated in place by updateItems; the list given to the constructor is used directly, not
     * copied.
     */
    private List<RecordingItem> items;

    private boolean selectionMode = false;
    /**
     * Replaced with a new list, never cleared in place, when selection ends or select-all is
     * undone. A list already handed out by getSelectedItems therefore keeps its contents.
     */
    private List<RecordingItem> selectedItems;

    public RecordingsAdapter(List<RecordingItem> items, RecordingActionListener listener) {
        this.items = items;
        this.listener = listener;

        selectedItems = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((RecordViewHolder) holder, position);
    }


    public RecordViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_record, viewGroup, false);
        return new RecordViewHolder(view);
    }

    public void bindRecord(RecordViewHolder viewHolder, int position) {

        final RecordingItem item = items.get(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.date.setText(TimeFormatter.formatDateTime(item.getTimestamp()));
        viewHolder.duration.setText(TimeFormatter.formatDuration(item.getDuration()));
        viewHolder.size.setText(TimeFormatter.formatFileSize(item.getFileSize()));

        // Listeners are set on every bind because holders are recycled across positions and would
        // otherwise keep the lambdas of a previous item.
        viewHolder.frame.setOnClickListener(v -> listener.onPlay(item));
        viewHolder.btnShare.setOnClickListener(v -> performAction(() -> listener.onShare(item), item));
        View.OnClickListener renameClickListener = v -> performAction(() -> listener.onRename(item), item);
        viewHolder.btnRename.setOnClickListener(renameClickListener);

        // Disabled items, such as ones just retitled by updateItems, get no title listener. The
        // listener is cleared explicitly so a recycled holder does not keep an old one.
        if (item.getEnabled()) {
            viewHolder.title.setOnClickListener(renameClickListener);
            viewHolder.title.setClickable(true);
            viewHolder.title.setFocusable(true);
        } else {
            viewHolder.title.setOnClickListener(null);
            viewHolder.title.setClickable(false);
            viewHolder.title.setFocusable(false);
        }


        // In selection mode the long press returns false without calling the listener, so the
        // press is not consumed. Otherwise the listener's answer decides.
        viewHolder.frame.setOnLongClickListener(v -> !isSelectionMode() && listener.onLongClick(item));

        Resources resources = viewHolder.frame.getResources();
        // Selected items are shaded only while selection mode is on. A holder reused from a shaded
        // row is reset to the white background here.
        if (selectionMode && selectedItems.contains(item)) {
            viewHolder.frame.setCardBackgroundColor(resources.getColor(R.color.gray_selected_background));
        } else {
            viewHolder.frame.setCardBackgroundColor(resources.getColor(R.color.white_background));
        }
    }

    /**
     * While selecting, share and rename go through onPlay, so those buttons select the row instead
     * of acting on it.
     */
    private void performAction(RecordingAction recordingAction, RecordingItem item) {
        if (isSelectionMode()) {
            listener.onPlay(item);
        } else {
            recordingAction.run();
        }
    }

    private interface RecordingAction {
        void run();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // Matches the current items against the new list by id: missing ones are removed,
    // renamed ones are refreshed, and the remaining new ones are inserted at the top.
    public void updateItems(List<RecordingItem> newItems) {
        // Example: items have ids [3,2,1] and newItems [4,3,1], with 3 retitled. Id 3 matches,
        // newItems becomes [4,1] and index 0 is marked changed. Id 2 has no match and is removed.
        // Id 1 matches and newItems becomes [4]. The result is [4,3,1], with a change at 0, a
        // removal at 1 and one insert at 0.
        List<RecordingItem> removedItems = new ArrayList<>();
        List<Integer> changedRenamedItems = new ArrayList<>();

        int firstRemovedIndex = 0;
        for (int i = 0, itemsSize = items.size(); i < itemsSize; i++) {
            RecordingItem item = items.get(i);
            boolean removed = true;

            for (RecordingItem newItem : newItems) {
                if (newItem.getId() == item.getId()) {
                    // Removing from newItems inside the for-each only works because of the break
                    // that follows. Whatever is left in newItems afterwards had no current match;
                    // the caller's list is shrunk as well.
                    newItems.remove(newItem);

                    if (!item.getTitle().equals(newItem.getTitle())) {
                        item.setTitle(newItem.getTitle());
                        // A retitled item is marked disabled, which bindRecord uses to make its
                        // title unclickable.
                        item.setEnabled(false);
                        item.setFilePath(newItem.getFilePath());
                        changedRenamedItems.add(i);
                    }

                    removed = false;
                    break;
                }
            }

            if (removed) {
                firstRemovedIndex = i;
                removedItems.add(item);
            }
        }

        // Change notifications go out before the removals, while the recorded indices still match
        // positions in items.
        for (Integer i : changedRenamedItems) {
            notifyItemChanged(i);
        }

        items.removeAll(removedItems);

        if (!removedItems.isEmpty()) {
            // firstRemovedIndex holds only the last removed position. A single removal therefore
            // gets an exact notification, and several removals get a full refresh.
            if (removedItems.size() > 1) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(firstRemovedIndex);
            }
        }

        items.addAll(0, newItems);

        // The unmatched new items now occupy positions 0 to newItems.size()-1; with nothing new,
        // the range is empty.
        notifyItemRangeInserted(0, newItems.size());
    }

    /**
     * Linear scan by id; returns -1 when no item has that id.
     */
    private int indexOfId(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) return i;
        }
        return -1;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Turning the mode on only sets the flag. Turning it off drops the selection and redraws every
     * row to clear the shading.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            selectedItems = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    public List<RecordingItem> getSelectedItems() {
        return selectedItems;
    }

    public void toggleSelectAll() {
        // Acts as a toggle: with every item selected it empties the selection, otherwise it adds
        // the missing ones. For example, 1 of 3 selected becomes 3 of 3.
        if (selectedItems.size() == items.size()) {
            selectedItems = new ArrayList<>();
        } else {
            for (RecordingItem item : items) {
                if (!selectedItems.contains(item))
                    selectedItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(RecordingItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            if (selectedItems.size() == 0) {
                // Removing the last selected item tells the listener, which the fragment uses to
                // leave delete mode.
                listener.onSelectionEmptied();
            }
        } else {
            selectedItems.add(item);
        }
        // Only the toggled row is redrawn, located by id because no position is passed in.
        notifyItemChanged(indexOfId(item.getId()));
    }

    public interface RecordingActionListener {
        void onPlay(RecordingItem item);

        void onRename(RecordingItem item);

        void onShare(RecordingItem item);

        void onSelectionEmptied();

        boolean onLongClick(RecordingItem item);
    }

    /**
     * ButterKnife.bind fills these fields through RecordingsAdapter$RecordViewHolder_ViewBinding.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        CardView frame;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.size)
        TextView size;
        @BindView(R.id.duration)
        TextView duration;
        @BindView(R.id.btn_edit)
        ImageView btnRename;
        @BindView(R.id.btn_share)
        ImageView btnShare;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
