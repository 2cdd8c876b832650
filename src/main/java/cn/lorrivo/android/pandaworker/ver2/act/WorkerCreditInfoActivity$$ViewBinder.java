/*
 * Binds the four view fields that WorkerCreditInfoActivity declares to views looked up by id in
 * the given source, and clears them again on unbind. bind builds a CreditInfoBinding, and its
 * constructor does every lookup at once. The binding keeps the target only until unbind runs.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.ChartView;
import cn.lorrivo.android.pandaworker.custom.CreditScoreView;

public class WorkerCreditInfoActivity$$ViewBinder<T extends WorkerCreditInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle that can later null these fields.
    return new CreditInfoBinding<>(target, finder, source);
  }

  protected static class CreditInfoBinding<T extends WorkerCreditInfoActivity> implements Unbinder {
    protected T target;

    protected CreditInfoBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing or the view has the wrong class, and
      // the quoted field name appears in that error.
      target.chartView = finder.findRequiredViewAsType(source, R.id.worker_credit_chartView, "field 'chartView'", ChartView.class);
      target.creditScoreView = finder.findRequiredViewAsType(source, R.id.worker_credit_creditView, "field 'creditScoreView'", CreditScoreView.class);
      target.scoreView = finder.findRequiredViewAsType(source, R.id.worker_credit_scoreView, "field 'scoreView'", TextView.class);
      target.creditTextView = finder.findRequiredViewAsType(source, R.id.worker_credit_creditTextView, "field 'creditTextView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // unbind nulls this.target at its end, so a second call ends up here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.chartView = null;
      target.creditScoreView = null;
      target.scoreView = null;
      target.creditTextView = null;

      this.target = null;
    }
  }
}
