/*
 * Collects free-text feedback and passes it to another app as a plain-text ACTION_SEND through a
 * system chooser. The back control only finishes the screen. The text is trimmed first, so input
 * made only of spaces counts as empty and just shows a toast. When no installed app can take the
 * send intent, IntentUtils.startChooser returns false and a toast appears instead.
 */
package com.ixleto.spiritlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.spiritlevel.utils.IntentUtils;
import com.ixleto.spiritlevel.utils.Utils;

public class FeedbackActivity extends Activity {

    private EditText mFeedbackET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.title)).setText("意见反馈");
        mFeedbackET = findViewById(R.id.et_feedback);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming here also means the sent extra never carries leading or trailing
                // spaces. For example, "  ok " goes out as "ok".
                String content = mFeedbackET.getText().toString().trim();
                if (content.isEmpty()) {
                    Utils.popShortShow(FeedbackActivity.this, "请输入反馈内容");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                if (!IntentUtils.startChooser(FeedbackActivity.this, intent, "发送反馈")) {
                    Utils.popShortShow(FeedbackActivity.this, "无可发送反馈的应用");
                }
            }
        });
    }
}
