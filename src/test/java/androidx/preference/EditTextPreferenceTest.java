/*
 * Exercises EditTextPreference through a real PreferenceFragmentCompat under Robolectric.
 * NicknameScreen builds a one-row screen keyed "nickname". The tests click that row, drive the
 * VDialog it shows, and read the stored string back from the default SharedPreferences. The first
 * test checks that OK stores the typed text, that reopening prefills the stored value, and that
 * Cancel leaves it unchanged. The second checks that a change listener returning false blocks the
 * write. The main looper is idled after each button press so dismissal and posted work have run
 * before the asserts.
 */
package androidx.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.dialog.VDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An edit-text row opens the fork's edit dialog; what is typed is stored on OK, and Cancel keeps the stored text. */
@RunWith(RobolectricTestRunner.class)
public class EditTextPreferenceTest {

    /** A screen with one edit-text preference, as an app's settings page holds it. */
    public static class NicknameScreen extends PreferenceFragmentCompat {
        /**
         * The screen is built in code rather than from XML, so the nickname preference is the only
         * row, at adapter position 0. Both tests click that position.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getPreferenceManager().getContext());
            // Created with the preference manager's context, so the preference is tied to the
            // manager that backs the default SharedPreferences the tests read.
            EditTextPreference nickname = new EditTextPreference(getPreferenceManager().getContext());
            nickname.setKey("nickname");
            nickname.setTitle("Nickname");
            screen.addPreference(nickname);
            setPreferenceScreen(screen);
        }
    }

    @Test
    public void typedTextIsStoredOnOkAndDroppedOnCancel() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup(), so it is in place when the activity and
        // its fragment inflate views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        NicknameScreen screen = new NicknameScreen();
        // commitNow attaches the fragment synchronously. The idle that follows lets the
        // RecyclerView lay out, so position 0 has a view holder.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.getListView();
        // Clicking the row opens the dialog. ShadowDialog records it as the latest dialog shown.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VDialog && dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit)).setText("Mia");
        ((VDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // A null default tells "never stored" apart from a stored empty string.
        assertEquals("Mia", PreferenceManager.getDefaultSharedPreferences(activity).getString("nickname", null));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        EditText box = again.findViewById(R.id.edit);
        // The reopened dialog starts from the stored value.
        assertEquals("Mia", box.getText().toString());
        box.setText("Zoe");
        ((VDialog) again).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still "Mia": the negative button dismissed the dialog without writing "Zoe".
        assertEquals("Mia", PreferenceManager.getDefaultSharedPreferences(activity).getString("nickname", null));
    }

    @Test
    public void textRefusedByTheChangeListenerIsNotStored() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        // commit() writes synchronously, so "Mia" is stored before the fragment is added.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("nickname", "Mia").commit();
        NicknameScreen screen = new NicknameScreen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener returns false only for the empty string and accepts any other value.
        screen.findPreference("nickname").setOnPreferenceChangeListener((preference, value) -> !"".equals(value));

        RecyclerView list = screen.getListView();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("");
        ((VDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The empty text was refused, so the earlier value stays.
        assertEquals("Mia", PreferenceManager.getDefaultSharedPreferences(activity).getString("nickname", null));
    }
}
