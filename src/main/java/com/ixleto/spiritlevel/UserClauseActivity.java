/*
 * Shows one titled block of text from string resources, with a back control that finishes the
 * screen.
 */
package com.ixleto.spiritlevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UserClauseActivity extends Activity {

    /**
     * A subclass overwrites these two fields in its constructor. The constructor runs before
     * onCreate reads them, so the subclass shows its own title and text.
     */
    protected int titleRes = R.string.user_clause_title;
    protected int textRes = R.string.user_clause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.title)).setText(titleRes);
        ((TextView) findViewById(R.id.text)).setText(textRes);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
