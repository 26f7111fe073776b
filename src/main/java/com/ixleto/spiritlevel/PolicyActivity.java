/*
 * Reuses the clause screen, swapping in the privacy title and policy text.
 */
package com.ixleto.spiritlevel;

public class PolicyActivity extends UserClauseActivity {

    public PolicyActivity() {
        titleRes = R.string.privacy_title;
        textRes = R.string.privacy_policy;
    }
}
