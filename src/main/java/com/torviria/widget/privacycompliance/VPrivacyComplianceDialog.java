/*
 * Concrete dialog type returned by the base Builder's build(). It adds nothing of its own and
 * forwards its fifteen constructor arguments, in the same order, to the base constructor, which
 * builds the inner dialog immediately.
 */
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class VPrivacyComplianceDialog extends VBasePrivacyComplianceDialog {

    protected VPrivacyComplianceDialog(Context context, int theme, Object obj, CharSequence charSequence, CharSequence extraText, CharSequence charSequence2, View view, ArrayList arrayList, CharSequence charSequence3, CharSequence charSequence4, int color, PrivacyComplianceListener privacyComplianceListener, int checkedIndex, boolean forceNewLayout, boolean alwaysApplyColor) {
        super(context, theme, obj, charSequence, extraText, charSequence2, view, arrayList, charSequence3, charSequence4, color, privacyComplianceListener, checkedIndex, forceNewLayout, alwaysApplyColor);
    }
}
