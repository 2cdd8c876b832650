/*
 * Fills the five text views of one opportunity list row into an OpportunityViewHolder and clears
 * them again on unbind. bind creates an OpportunityViewHolderBinding, which holds the holder as
 * its target until unbind nulls each field and then the target itself.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class OpportunityActivity$OpportunityViewHolder$$ViewBinder<T extends OpportunityActivity.OpportunityViewHolder>
        implements ViewBinder<T>
{

    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return new OpportunityViewHolderBinding<>(target, finder, source);
    }

    protected static class OpportunityViewHolderBinding<T extends OpportunityActivity.OpportunityViewHolder> implements Unbinder
    {
        protected T target;


        protected OpportunityViewHolderBinding(final T target, Finder finder, Object source)
        {
            this.target = target;

            // source is the row view. Each lookup searches it for an item_opportunity id, and the
            // quoted field name identifies the field in the failure raised when that view is
            // missing.
            target.nameView = finder.findRequiredViewAsType(source, R.id.item_opportunity_nameView, "field 'nameView'", TextView.class);
            target.phoneView = finder.findRequiredViewAsType(source, R.id.item_opportunity_phoneView, "field 'phoneView'", TextView.class);
            target.addrView = finder.findRequiredViewAsType(source, R.id.item_opportunity_addrView, "field 'addrView'", TextView.class);
            target.dateView = finder.findRequiredViewAsType(source, R.id.item_opportunity_dateView, "field 'dateView'", TextView.class);
            target.statusView = finder.findRequiredViewAsType(source, R.id.item_opportunity_statusView, "field 'statusView'", TextView.class);

        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // After the first unbind the target is null, so a repeated call throws rather than
            // touching a released holder.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.nameView = null;
            target.phoneView = null;
            target.addrView = null;
            target.dateView = null;
            target.statusView = null;
            this.target = null;

        }
    }
}
