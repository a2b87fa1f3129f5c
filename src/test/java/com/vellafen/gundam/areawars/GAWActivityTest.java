/*
 * Checks GAWActivity's options menu, its settings screen and its handling of VIEW links under
 * Robolectric. Messages to the game are read from the log: UnityPlayer.UnitySendMessage writes
 * each one under the tag Unity as object.method(message), and unityMessages reads those lines back
 * in order. Robolectric clears the log between tests, so each test starts with no messages.
 */
package com.vellafen.gundam.areawars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GAWActivityTest {

    /**
     * Returns one string per UnitySendMessage call, in call order, such as
     * "WebViewObject.Reload()".
     */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Counts the menu's openings and closings, which the window does not report back. */
    public static class MenuWatchingActivity extends GAWActivity {
        int opened, closed;

        @Override
        public void openOptionsMenu() {
            opened++;
        }

        @Override
        public void closeOptionsMenu() {
            closed++;
        }
    }

    @Test
    public void optionsMenuReloadsOpensSettingsAndToggles() {
        MenuWatchingActivity game = Robolectric.buildActivity(MenuWatchingActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(game);
        assertTrue(game.onCreateOptionsMenu(menu));
        // The menu holds two items, reload and menu; any other id, such as home, is answered with
        // false.
        assertEquals(2, menu.size());

        assertTrue(game.onOptionsItemSelected(menu.findItem(R.id.reload)));
        assertEquals(List.of("WebViewObject.Reload()"), unityMessages());
        assertTrue(game.onOptionsItemSelected(menu.findItem(R.id.menu)));
        assertEquals(Preference.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(game.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        // The toggle keeps its own open flag: the first call opens, the second closes, and
        // onOptionsMenuClosed clears the flag so the third call opens again, taking opened to 2.
        game.toggleOptionsMenu();
        assertEquals(1, game.opened);
        game.toggleOptionsMenu();
        assertEquals(1, game.closed);
        game.onOptionsMenuClosed(menu);
        game.toggleOptionsMenu();
        assertEquals(2, game.opened);
    }

    @Test
    public void settingsScreenKeepsBothCheckBoxes() {
        // checkbox_se is written before the screen is built, so its box must start checked;
        // checkbox_bgm is left unset.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("checkbox_se", true).commit();
        Preference settings = Robolectric.buildActivity(Preference.class).setup().get();
        CheckBoxPreference bgm = (CheckBoxPreference) settings.findPreference("checkbox_bgm");
        CheckBoxPreference se = (CheckBoxPreference) settings.findPreference("checkbox_se");
        assertEquals("BGM", bgm.getTitle());
        assertTrue(se.isChecked());

        ListView list = settings.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the BGM box; clicking it stores true, which the false default in the read below
        // proves was written.
        list.performItemClick(null, 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("checkbox_bgm", false));
        assertTrue(bgm.isChecked());
    }

    @Test
    public void viewIntentsSendTheUrlToUnity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gaw://login?code=1"));
        ActivityController<GAWActivity> game = Robolectric.buildActivity(GAWActivity.class, link).setup();
        assertEquals(List.of("CommonMenu.ConnectBUNDAIID(gaw://login?code=1)"), unityMessages());

        // pause, newIntent and resume mirror a link arriving while the game runs; the second URL
        // becomes the second message.
        game.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("gaw://login?code=2"))).resume();
        assertEquals("CommonMenu.ConnectBUNDAIID(gaw://login?code=2)", unityMessages().get(1));
    }

    @Test
    public void startWithoutViewSendsNothing() {
        Robolectric.buildActivity(GAWActivity.class).setup();
        // Idling lets posted work run first, so the empty log shows that a launch without data
        // sends nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unityMessages().isEmpty());
    }
}
