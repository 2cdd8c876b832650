/*
 * Binds the five form views of AddNewOpportunityActivity into its fields by id and clears them
 * again on unbind. bind creates a BoundViews, whose constructor looks up each required view and
 * fails if one is missing or has the wrong type. Its unbind nulls the fields once, and a second
 * call throws IllegalStateException.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class AddNewOpportunityActivity$$ViewBinder<T extends cn.lorrivo.android.pandaworker.ver2.act.AddNewOpportunityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BoundViews<T>(target, finder, source);
  }

  protected static class BoundViews<T extends cn.lorrivo.android.pandaworker.ver2.act.AddNewOpportunityActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    protected T target;

    protected BoundViews(T target, Finder finder, Object source) {
      this.target = target;

      target.nameEditText = finder.findRequiredViewAsType(source, R.id.add_new_opportunity_nameView, "field 'nameEditText'", EditText.class);
      target.phoneEditText = finder.findRequiredViewAsType(source, R.id.add_new_opportunity_phoneView, "field 'phoneEditText'", EditText.class);
      target.addrEditText = finder.findRequiredViewAsType(source, R.id.add_new_opportunity_addrView, "field 'addrEditText'", EditText.class);
      target.detailsEditText = finder.findRequiredViewAsType(source, R.id.add_new_opportunity_detailsView, "field 'detailsEditText'", EditText.class);
      target.okBtn = finder.findRequiredViewAsType(source, R.id.add_new_opportunity_addBtn, "field 'okBtn'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nameEditText = null;
      target.phoneEditText = null;
      target.addrEditText = null;
      target.detailsEditText = null;
      target.okBtn = null;

      this.target = null;
    }
  }
}
