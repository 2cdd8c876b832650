/*
 * Opens the income screen and fills its fragment container with the leader or the builder income
 * fragment, chosen from the EXTRA_IS_LEADER boolean.
 */
package cn.lorrivo.android.pandaworker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.lorrivo.android.pandaworker.fragment.BuilderIncomeFragment;
import cn.lorrivo.android.pandaworker.ver2.fragments.LeaderIncomeFragment;

public class MyIncomeActivity extends BaseActivity {

    public static final String EXTRA_IS_LEADER = "ARG_IS_LEADER";

    public static void start(Context context) {
        Intent intent = new Intent(context, MyIncomeActivity.class);
        intent.putExtra(EXTRA_IS_LEADER, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_income);
        initStatusBar();
        setTitleText(R.string.my_income);
        initBackButton();
        initTitleBar();
        setupFragment();
    }

    private void setupFragment() {

        // start() always puts true here, so it opens LeaderIncomeFragment; an intent without the
        // extra reads false and gets BuilderIncomeFragment.
        boolean isForeman = getIntent().getBooleanExtra(EXTRA_IS_LEADER, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing rather than adding leaves exactly one fragment in the container.
        transaction.replace(R.id.my_income_fragment, isForeman ? new LeaderIncomeFragment() : new BuilderIncomeFragment());
        transaction.commit();
    }

}
