/*
 * The whole screen is built in code with no layout file: a single centered TextView shows the
 * logout_tip string, and start() opens it from any Context.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dalritro.pipi.wallpaper.R;

/** Tells the user the account was signed out (elsewhere or by the server); a tap closes it. */
public class LogoutTipActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutTipActivity.class);
        // An Application or Service context has no task to join, so NEW_TASK is required there;
        // from an Activity context the screen opens in the caller's own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.logout_tip);
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
