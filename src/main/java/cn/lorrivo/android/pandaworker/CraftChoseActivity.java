package cn.lorrivo.android.pandaworker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 说明：未注册工人的注册入口。The registration form sends no craft, so this screen only leads on
 * to the form (UserInfoComplete); it stays below the form, whose back button returns here.
 */
public class CraftChoseActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CraftChoseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.craft_chose);
        initTitleBar();
        hideTitleLeftIcon();
        setTitleText("注册");

        findViewById(R.id.craft_chose_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoComplete.start(CraftChoseActivity.this, false);
            }
        });
    }
}
