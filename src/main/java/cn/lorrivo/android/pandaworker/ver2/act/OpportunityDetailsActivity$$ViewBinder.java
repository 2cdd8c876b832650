/*
 * Fills the five text views of an OpportunityDetailsActivity into its fields and clears them on
 * unbind. bind returns an OpportunityDetailsActivityBinding, which keeps the activity as its
 * target until unbind nulls each view field and then the target reference.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class OpportunityDetailsActivity$$ViewBinder<T extends OpportunityDetailsActivity>
        implements ViewBinder<T>
{

    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return new OpportunityDetailsActivityBinding<>(target, finder, source);
    }

    protected static class OpportunityDetailsActivityBinding<T extends OpportunityDetailsActivity> implements Unbinder
    {
        protected T target;


        protected OpportunityDetailsActivityBinding(final T target, Finder finder, Object source)
        {
            this.target = target;

            // Each lookup searches source for an opportunity_details id and casts the view to
            // TextView. The quoted field name identifies which field failed when a required view
            // is absent.
            target.nameView = finder.findRequiredViewAsType(source, R.id.opportunity_details_nameView, "field 'nameView'", TextView.class);
            target.phoneView = finder.findRequiredViewAsType(source, R.id.opportunity_details_phoneView, "field 'phoneView'", TextView.class);
            target.addrView = finder.findRequiredViewAsType(source, R.id.opportunity_details_addrView, "field 'addrView'", TextView.class);
            target.detailsView = finder.findRequiredViewAsType(source, R.id.opportunity_details_detailsView, "field 'detailsView'", TextView.class);
            target.statusView = finder.findRequiredViewAsType(source, R.id.opportunity_details_statusView, "field 'statusView'", TextView.class);

        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // Once the target has been cleared, a second unbind is rejected with an exception
            // instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.nameView = null;
            target.phoneView = null;
            target.addrView = null;
            target.detailsView = null;
            target.statusView = null;
            this.target = null;

        }
    }
}
