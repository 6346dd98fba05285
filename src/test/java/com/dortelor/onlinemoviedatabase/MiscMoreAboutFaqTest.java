/*
 * Checks the drawer's More submenu and the FAQ and About screens under Robolectric. setUp builds
 * one MainActivity. more opens the More submenu, taps an item and returns the intent MainActivity
 * started, and tests inspect its action, data and extras instead of launching the target app.
 * texts collects every TextView string under a view, so screen contents can be compared with
 * string resources fetched through s. FAQ and About are built from the intents the drawer actually
 * started, so the test also covers how they are launched.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's More items, and the FAQ and About screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscMoreAboutFaqTest {

    private MainActivity main;
    private NavigationView nav;

    @Before
    public void setUp() {
        MainActivity.isBillingClientReady = false;
        // setup runs create, start and resume; the looper is drained afterwards so the drawer is
        // ready.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        nav = main.findViewById(R.id.nav_view);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String s(int id) {
        return main.getString(id);
    }

    /** Opens More in the drawer, taps the item and returns the intent it started (or null). */
    private Intent more(int item) {
        // More is opened on every call, so each item is tapped from the same starting menu.
        nav.getMenu().performIdentifierAction(R.id.more, 0);
        idle();
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only intents
        // started since the last one; null means nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first walk: a TextView adds its text, a ViewGroup recurses into its children in order,
     * and any other view adds nothing. TextView subclasses such as Button are counted too.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void eachMoreItemStartsItsIntent() {
        Intent feedback = more(R.id.feedback);
        // Feedback is wrapped in a chooser; the mail intent travels inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(s(R.string.mail_to), mail.getDataString());
        assertEquals(s(R.string.feedback_version), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent rate = more(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Only the scheme is checked, so the rest of the store URI can vary.
        assertEquals("market", rate.getData().getScheme());

        // Share also arrives as a chooser; the inner send intent carries the text.
        Intent share = ((Intent) more(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text must be the download string, a blank line, and then a Play Store web link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(s(R.string.download_app) + "\n\nhttps://play.google.com/"));

        assertTrue(more(R.id.terms_of_use).getDataString().startsWith("http"));
        assertTrue(more(R.id.privacy_policy).getDataString().startsWith("http"));
        assertEquals(ActivityFAQ.class.getName(), more(R.id.faq).getComponent().getClassName());
    }

    @Test
    public void withoutAMailAppOrAStoreAToastSaysSo() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // happens when no mail app or store is installed.
        shadowOf(main.getApplication()).checkActivities(true);
        // Nothing is started; the code shows a toast instead.
        assertNull(more(R.id.feedback));
        assertEquals(s(R.string.email_clients_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(more(R.id.rate));
        assertEquals(s(R.string.install_play_store), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqAndAboutShowTheirTexts() {
        // The FAQ screen is built from the intent the drawer started.
        ActivityFAQ faq = Robolectric.buildActivity(ActivityFAQ.class, more(R.id.faq)).setup().get();
        assertEquals(s(R.string.Faq), faq.getTitle().toString());
        List<String> faqTexts = texts(faq.getWindow().getDecorView());
        int[] all = {R.string.q1, R.string.a1, R.string.q2, R.string.a2, R.string.q3, R.string.a3, R.string.q4, R.string.a4,
                R.string.q5, R.string.a5, R.string.q6, R.string.a6, R.string.q7, R.string.a7, R.string.q8, R.string.a8,
                R.string.q9, R.string.a9, R.string.q10, R.string.a10, R.string.q11, R.string.a11, R.string.q12, R.string.a12};
        for (int id : all) {
            // All twelve question and answer pairs must appear somewhere in the view tree.
            assertTrue(faqTexts.contains(s(id)));
        }

        nav.getMenu().performIdentifierAction(R.id.about, 0);
        idle();
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(s(R.string.About), about.getTitle().toString());
        List<String> aboutTexts = texts(about.getWindow().getDecorView());
        assertTrue(aboutTexts.contains(s(R.string.app_name)));
        assertTrue(aboutTexts.contains(s(R.string.TMDB_Endorsement)));
        // Version name and code are compared as the About screen displays them.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        assertEquals("1", ((TextView) about.findViewById(R.id.app_code)).getText().toString());

        for (Activity screen : new Activity[]{faq, about}) {
            // The toolbar's up arrow, android.R.id.home, must finish each screen.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }
}
