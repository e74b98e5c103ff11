/*
 * Binds RecordViewHolder's seven view fields to their layout ids and releases them again. The
 * constructor looks up each id in the item view and casts it to the declared type. unbind nulls
 * every field and the target, and a second unbind call throws IllegalStateException because target
 * is already null.
 */
package voice.recorder.hd.presentation.recordings.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import voice.recorder.hd.R;

public class RecordingsAdapter$RecordViewHolder_ViewBinding implements Unbinder {
   private RecordingsAdapter.RecordViewHolder target;

   public RecordingsAdapter$RecordViewHolder_ViewBinding(RecordingsAdapter.RecordViewHolder target, View source) {
      this.target = target;
      // findRequiredViewAsType fails with an exception that quotes the field description when the
      // id is missing or the view has another type. A layout change that drops one of these ids
      // therefore shows up when the holder is created.
      target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", CardView.class);
      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
      target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
      target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
      target.btnRename = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnRename'", ImageView.class);
      target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
   }

   @Override
   public void unbind() {
      RecordingsAdapter.RecordViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.frame = null;
         target.title = null;
         target.date = null;
         target.size = null;
         target.duration = null;
         target.btnRename = null;
         target.btnShare = null;
      }
   }
}
