package com.ixleto.spiritlevel;

// The older privacy screen, opened when Utils.isUseNewPolicy() is false; same text.
public class PrivacyActivity extends PolicyActivity {
}
