/*
 * Base activity whose onCreate runs prepareWindow, inflates getLayoutId, creates the presenter and
 * stores this activity as the presenter's value, then calls init. onDestroy clears that value
 * again.
 */
package com.vivo.preview_module.column.base;

import android.os.Bundle;

import com.vivo.preview_module.activity.ShownWhenLockedActivity;

import app.holder.ValueHolder;

public abstract class BaseActivity<V,T extends ValueHolder> extends ShownWhenLockedActivity {

    protected ValueHolder presenter;
    protected boolean hasLoaded;

    protected abstract void init();

    protected abstract ValueHolder createPresenter();

    protected abstract int getLayoutId();

    protected abstract void prepareWindow();

    @Override
    public void finish() {
        // Later calls are ignored once the activity is already finishing.
        if (!isFinishing()) {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(getLayoutId());
        // The presenter is created after setContentView and before init, so init can use both the
        // views and the presenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setValue(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clearValue();
        }
    }
}
