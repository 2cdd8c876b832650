/*
 * Binds one rating row into a JudgeViewHolder. The name and type TextViews, the RatingBar and the
 * remark EditText are looked up by id in source, which is the row's item view, and written into
 * the holder's fields. unbind nulls all four fields and then its own target, after which any
 * further call throws. Since the adapter reuses holders, these fields are set once per holder,
 * while their contents are rebound for each position.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamWorkerJudgeActivity$JudgeViewHolder$$ViewBinder<T extends TeamWorkerJudgeActivity.JudgeViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder,
                                                                                    final T target,
                                                                                    Object source) {
        return new JudgeViewHolderBinder<>(target, finder, source);
    }

    protected static class JudgeViewHolderBinder<T extends TeamWorkerJudgeActivity.JudgeViewHolder>
            implements Unbinder {

        protected T target;

        protected JudgeViewHolderBinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.nameView = finder.findRequiredViewAsType(
                    source, R.id.item_worker_judge_name, "field 'nameView'", TextView.class);
            target.typeView = finder.findRequiredViewAsType(
                    source, R.id.item_worker_judge_type, "field 'typeView'", TextView.class);
            // The typed lookups give the holder a RatingBar and an EditText directly, so the
            // binding code can call setRating and setTag without casts.
            target.ratingBar = finder.findRequiredViewAsType(
                    source, R.id.item_worker_judge_ratingbar, "field 'ratingBar'", RatingBar.class);
            target.judgeContent = finder.findRequiredViewAsType(
                    source, R.id.item_worker_judge_judgeContent, "field 'judgeContent'", EditText.class
            );
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException(
                    "Bindings already cleared.");

            target.nameView = null;
            target.typeView = null;
            target.ratingBar = null;
            target.judgeContent = null;

            this.target = null;
        }
    }
}
