/*
 * Binds the four views of a sign-history row into a SignViewHolder and clears them again. bind
 * returns a SignViewHolderBinding, whose constructor looks up each required view by id in the
 * source through the Finder. unbind nulls the same four fields and then drops the holder
 * reference, so a second unbind throws IllegalStateException.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamLeaderSignActivity$SignViewHolder$$ViewBinder<T extends TeamLeaderSignActivity.SignViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SignViewHolderBinding<>(target, finder, source);
    }

    protected static class SignViewHolderBinding<T extends TeamLeaderSignActivity.SignViewHolder>
            implements Unbinder {
        protected T holder;

        protected SignViewHolderBinding(T holder, Finder finder, Object source) {
            this.holder = holder;

            holder.timeView = finder.findRequiredViewAsType(source,
                    R.id.item_team_leader_sign_timeView, "field 'timeView'", TextView.class);
            holder.addrView = finder.findRequiredViewAsType(source,
                    R.id.item_team_leader_sign_addrView, "field 'addrView'", TextView.class);
            holder.nodeView = finder.findRequiredViewAsType(source,
                    R.id.item_team_leader_sign_nodeView, "field 'nodeView'", TextView.class);
            // wxViewRoot is looked up without a type because the holder declares it as a plain
            // View. The other three fields are cast to TextView.
            holder.wxViewRoot = finder.findRequiredView(source,
                    R.id.item_team_leader_sign_wx_root, "field 'wxViewRoot'");
        }

        @Override
        public void unbind() {
            T holder = this.holder;
            if (holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            holder.timeView = null;
            holder.addrView = null;
            holder.nodeView = null;
            holder.wxViewRoot = null;

            this.holder = null;
        }
    }
}
