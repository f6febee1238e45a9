/*
 * Stand-in for React Native's ReactActivity: the React Native runtime (Hermes and its C++ core,
 * loaded as native libraries) has no JVM build. It only creates the delegate and hands onCreate on.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivity extends Activity {
    private ReactActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createReactActivityDelegate();
        delegate.onCreate(savedInstanceState);
    }

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    public ReactActivityDelegate getReactActivityDelegate() {
        return delegate;
    }
}
