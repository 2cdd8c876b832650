package cn.lorrivo.android.pandaworker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 说明：联系我们。The service phone, the number the home screens' contact button dials; a tap
 * on it opens the dialer with the number filled in.
 */
public class About extends BaseActivity {

    private static final String SERVICE_PHONE = "13000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        initTitleBar();
        initBackButton();
        setTitleText("联系我们");

        TextView phoneText = findViewById(R.id.about_phone);
        phoneText.setText(SERVICE_PHONE);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + SERVICE_PHONE)));
            }
        });
    }
}
