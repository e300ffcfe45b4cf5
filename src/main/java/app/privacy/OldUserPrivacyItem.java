/*
 * A privacy dialog keyed old_user_privacy whose body is the account privacy content string.
 */
package app.privacy;

import com.vivo.base_library.R;

public final class OldUserPrivacyItem extends BasePrivacyDialog {
    @Override
    public String getKey() {
        return "old_user_privacy";
    }

    @Override
    public int getContentStringRes() {
        return R.string.vivo_magazine_account_privacy_content;
    }
}
