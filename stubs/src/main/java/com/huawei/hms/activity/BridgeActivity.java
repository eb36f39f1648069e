// Stand-in for HMS's bridge activity: it opens the activity named in its intent with the same extras and closes.
package com.huawei.hms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BridgeActivity extends Activity {

    public static final String EXTRA_DELEGATE = "intent.extra.DELEGATE_CLASS_OBJECT";

    public static Intent getIntentStartBridgeActivity(Activity activity, String delegateClassName) {
        return new Intent(activity, BridgeActivity.class).putExtra(EXTRA_DELEGATE, delegateClassName);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(getIntent());
        intent.setClassName(this, getIntent().getStringExtra(EXTRA_DELEGATE));
        startActivity(intent);
        finish();
    }
}
