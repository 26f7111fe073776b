package com.ixleto.spiritlevel;

import android.app.Activity;

// Its settings row is hidden; the screen only opens.
public class GeXingHuaActivity extends Activity {
}
