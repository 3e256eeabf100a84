/*
 * Robolectric tests for the notices shown at start and for the short-link entry into the reader.
 * The first start's instructions are closed by calling their page script's finish() directly, and
 * waitForReminder polls the fragment manager for a showing update reminder. A second MainActivity
 * built in the same test shows what the first start stored in preferences: the instructions flag,
 * or the version chosen for "do not remind". The short-link test launches with a VIEW intent and
 * follows the started reader intent until its article list has loaded.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galmebex.wj.content.ContentActivity;

import app.notice.UpdateReminderDialog;
import instruction.InstructionDialogFragment;
import instruction.InstructionFragment;
import instruction.InstructionJsInterface;

/**
 * J18: the first start shows the instructions; their last page's finish() closes them and the
 * update reminder fetched from the server follows. J19: a short link the user opens resolves to its article.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void firstStartShowsInstructionsThenTheUpdateReminder() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.idle(500);
        InstructionDialogFragment instructions = (InstructionDialogFragment) main.getSupportFragmentManager().findFragmentByTag("instruction");
        assertNotNull(instructions);
        assertTrue(instructions.getDialog().isShowing());
        // While the instructions are up, no reminder fragment has been added yet.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update_reminder"));

        finishInstructions(instructions);
        UpdateReminderDialog reminder = waitForReminder(main);
        assertNotNull(reminder);
        assertFalse(instructions.isAdded());
        // The reminder's title is read from the dialog's own view.
        assertEquals("新版本上線", ((TextView) reminder.getDialog().findViewById(R.id.reminder_title)).getText().toString());
        // The default of false means the test fails unless the flag was actually written.
        assertTrue(main.sharedPreferences.getBoolean(main.getString(R.string.sp_instructionDialog_isShown), false));

        // The second start: no instructions, and the reminder comes straight away.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        // The new MainActivity reads the same preferences, so the stored flag keeps the
        // instructions away on the second start.
        assertNotNull(waitForReminder(again));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("instruction"));
    }

    @Test
    public void doNotRemindKeepsTheReminderAwayForThatVersion() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.idle(500);
        finishInstructions((InstructionDialogFragment) main.getSupportFragmentManager().findFragmentByTag("instruction"));
        UpdateReminderDialog reminder = waitForReminder(main);
        ((AlertDialog) reminder.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppHost.idle(300);
        // Passes whether the dialog was dismissed or its Dialog object is gone.
        assertFalse(reminder.getDialog() != null && reminder.getDialog().isShowing());
        // The version the reminder was for is kept under "reminderVersion". The default of 0 makes
        // a missing key fail.
        assertEquals(910, main.getSharedPreferences("reminderData", Context.MODE_PRIVATE).getInt("reminderVersion", 0));

        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        // After the full 40 polls with no showing reminder, waitForReminder returns null.
        assertNull(waitForReminder(again));
    }

    @Test
    public void shortCodeOpensItsArticle() throws Exception {
        // The user opens the short link: the manifest routes it into the app.
        AppHost.launchMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://primary.example/a1B2c3")).addCategory(Intent.CATEGORY_BROWSABLE));
        Intent opened = null;
        // getNextStartedActivity returns null until an intent is recorded, and it takes each
        // intent off the queue it reads.
        for (int i = 0; i < 100 && opened == null; i++) {
            AppHost.idle(100);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        // The short code has been resolved to the article URL, which the reader gets as push_url
        // with push_news set.
        assertTrue(opened.getBooleanExtra("push_news", false));
        assertEquals("https://news.example/story/2001/10001", opened.getStringExtra("push_url"));

        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, opened).setup().get();
        for (int i = 0; i < 80 && (reader.articleList == null || reader.articleList.isEmpty()); i++) {
            AppHost.idle(100);
        }
        // The reader loaded the article whose id is the URL's last segment.
        assertEquals(10001, reader.articleList.get(0).info.articleId);
    }

    /** What the last instruction page's script does: AndroidFunction.finish(). */
    private static void finishInstructions(InstructionDialogFragment instructions) throws Exception {
        // Index 2 is the third and last instruction page.
        instructions.viewPager.setCurrentItem(2);
        AppHost.idle(200);
        InstructionFragment last = null;
        for (Fragment page : instructions.getChildFragmentManager().getFragments()) {
            // Only InstructionFragment children have a WebView, and the last URL it loaded tells
            // which page it is.
            String url = page instanceof InstructionFragment ? shadowOf(((InstructionFragment) page).webView).getLastLoadedUrl() : null;
            // The pager can keep several pages as children, so the last page is picked by its URL,
            // not by its position.
            if (url != null && url.endsWith("onboarding_page3.html")) {
                last = (InstructionFragment) page;
            }
        }
        assertNotNull(last);
        ((InstructionJsInterface) shadowOf(last.webView).getJavascriptInterface("AndroidFunction")).finish();
        AppHost.idle(200);
    }

    private static UpdateReminderDialog waitForReminder(MainActivity main) throws Exception {
        UpdateReminderDialog reminder = null;
        // At most 40 polls of 100 ms. A fragment with the tag counts only while its dialog is
        // showing.
        for (int i = 0; i < 40 && reminder == null; i++) {
            AppHost.idle(100);
            Fragment found = main.getSupportFragmentManager().findFragmentByTag("update_reminder");
            reminder = found instanceof UpdateReminderDialog && ((UpdateReminderDialog) found).getDialog() != null
                    && ((UpdateReminderDialog) found).getDialog().isShowing() ? (UpdateReminderDialog) found : null;
        }
        return reminder;
    }
}
