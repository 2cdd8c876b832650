/*
 * Fills the find-workers fragment's view pager field from its layout, checking that it is an
 * XViewPager and failing if the view is missing. unbind clears the field and then the target, so
 * calling unbind a second time throws IllegalStateException.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XViewPager;

public class Tab2FindWorkersFragment$$ViewBinder<T extends Tab2FindWorkersFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewPagerUnbinder<>(target, finder, source);
  }

  protected static class ViewPagerUnbinder<T extends Tab2FindWorkersFragment> implements Unbinder {
    protected T target;

    protected ViewPagerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.viewPager = finder.findRequiredViewAsType(source, R.id.tab2_fragment_viewpager, "field 'viewPager'", XViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPager = null;

      this.target = null;
    }
  }
}
