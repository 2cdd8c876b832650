/*
 * Shows the token-expired notice. Its login button calls DCApplication.finishAllActivity, starts
 * LoginActivity and finishes this screen.
 */
package cn.lorrivo.android.pandaworker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class TokenExpireAlertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.token_expire_alert);

        findViewById(R.id.token_expire_alert_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Called before LoginActivity is started, so the new login screen is launched only
                // after the existing screens were told to finish.
                DCApplication.finishAllActivity();

                Intent intent = new Intent(TokenExpireAlertActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
