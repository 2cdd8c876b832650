/*
 * Fills the name, work and day views of one ArrangeViewHolder row and clears them again. bind
 * wraps the holder in a ViewHolderBinding, whose constructor looks up each id under source, which
 * is the row's root view. unbind nulls the three fields and drops the target.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamArrangeWorkActivity$ArrangeViewHolder$$ViewBinder<T extends TeamArrangeWorkActivity.ArrangeViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewHolderBinding<T>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends TeamArrangeWorkActivity.ArrangeViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.nameView = finder.findRequiredViewAsType(source, R.id.item_arrange_name, "field 'nameView'", TextView.class);
      target.workView = finder.findRequiredViewAsType(source, R.id.item_arrange_work, "field 'workView'", TextView.class);
      // dayView is an EditText because the day count is typed into the row; the activity attaches
      // its TextWatcher to this field.
      target.dayView = finder.findRequiredViewAsType(source, R.id.item_arrange_day, "field 'dayView'", EditText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // As with the activity binding, a repeated unbind throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nameView = null;
      target.workView = null;
      target.dayView = null;

      this.target = null;
    }
  }
}
