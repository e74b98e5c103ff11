/*
 * Connects RecordingsFragment's annotated fields and click handlers to its layout. It finds each
 * view by id and stores the four clickable views so their listeners can be removed later. Clicks
 * are routed to onSelectAllClicked, onDeleteTextClicked, onDeleteClicked and onBackPressed. unbind
 * undoes all of this and throws IllegalStateException if called twice.
 */
package voice.recorder.hd.presentation.recordings.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import voice.recorder.hd.R;

public class RecordingsFragment_ViewBinding implements Unbinder {
   private RecordingsFragment target;
   /**
    * These views are kept only so unbind can detach their click listeners. btn_back has no field
    * in the fragment, so backView is its only reference here.
    */
   private View selectAllView;
   private View deleteTextView;
   private View deleteView;
   private View backView;

   public RecordingsFragment_ViewBinding(final RecordingsFragment target, View source) {
      this.target = target;
      target.frame = Utils.findRequiredViewAsType(source, R.id.recordings_frame, "field 'frame'", ViewGroup.class);
      target.recordsList = Utils.findRequiredViewAsType(source, R.id.records_list, "field 'recordsList'", RecyclerView.class);
      View view;
      // findRequiredView followed by castView lets one lookup serve both the field and the click
      // handler. The quoted description appears in the exception when the id is missing or the
      // view has the wrong type.
      view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'selectAll' and method 'onSelectAllClicked'");
      target.selectAll = Utils.castView(view, R.id.btn_select_all, "field 'selectAll'", ImageView.class);
      selectAllView = view;
      // DebouncingOnClickListener drops a click that arrives right after another, so a quick
      // double tap does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onSelectAllClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_delete_text, "field 'deleteText' and method 'onDeleteTextClicked'");
      target.deleteText = Utils.castView(view, R.id.btn_delete_text, "field 'deleteText'", TextView.class);
      deleteTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onDeleteTextClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClicked'");
      target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onDeleteClicked();
         }
      });
      target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
      // Only a click handler is bound for this id; no fragment field receives the view.
      view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onBackPressed();
         }
      });
   }

   @Override
   public void unbind() {
      RecordingsFragment target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.frame = null;
         target.recordsList = null;
         target.selectAll = null;
         target.deleteText = null;
         target.btnDelete = null;
         target.toolbarTitle = null;
         // Clearing the listeners means these views no longer reference the fragment through the
         // anonymous handlers.
         selectAllView.setOnClickListener(null);
         selectAllView = null;
         deleteTextView.setOnClickListener(null);
         deleteTextView = null;
         deleteView.setOnClickListener(null);
         deleteView = null;
         backView.setOnClickListener(null);
         backView = null;
      }
   }
}
