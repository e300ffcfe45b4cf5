/*
 * Wraps the widget library's snackbar builder so that the overridden calls return this subclass. A
 * caller can then go on chaining after build, setAction or addCallback without a cast back from
 * the base type.
 */
package snackbar;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.VBaseTransientBottomBarInternal;
import com.torviria.widget.snackbar.VBaseSnackbarBuilder;

/**
 * The app's snackbar: the widget library's builder with its default style. configure(), prepare(),
 * withDefaultStyle() and create() all build the snackbar.
 */
public class SnackbarBuilder extends VBaseSnackbarBuilder {

    public SnackbarBuilder(Context context, View anchorView, String message, int duration) {
        super(context, anchorView, message, duration);
    }

    @Override
    public SnackbarBuilder build() {
        // Runs the base build only for its effect and drops its result, so the chain keeps this
        // subclass.
        super.build();
        return this;
    }

    public SnackbarBuilder configure() {
        return build();
    }

    public SnackbarBuilder prepare() {
        return build();
    }

    public SnackbarBuilder withDefaultStyle() {
        return build();
    }

    public SnackbarBuilder create() {
        return build();
    }

    @Override
    public SnackbarBuilder setAction(CharSequence text, View.OnClickListener clickListener) {
        super.setAction(text, clickListener);
        return this;
    }

    @Override
    public SnackbarBuilder addCallback(VBaseTransientBottomBarInternal.BaseCallback callback) {
        super.addCallback(callback);
        return this;
    }
}
