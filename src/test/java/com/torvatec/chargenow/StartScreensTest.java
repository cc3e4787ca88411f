/*
 * Walks through the app's start: on first launch the splash hands over to a four-page welcome
 * carousel, and skipping or completing it leads to the map and is remembered, so later splashes go
 * straight to the map. A second test covers the privacy note the map opens on first use, and
 * checks that the analytics choice survives a newly built component. Main-looper idling lets
 * delayed navigation run before the started intents are read.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.torvatec.chargenow.presentation.views.map.map.MapActivity;
import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity;
import com.torvatec.chargenow.presentation.views.welcome.SplashActivity;
import com.torvatec.chargenow.presentation.views.welcome.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartScreensTest extends BackendTest {

    /** J1, J2: the first start shows the welcome carousel (the splash does not stay below it); skipping it opens the map and is kept, so is completing it. */
    @Test
    public void firstStartWelcomesThenGoesToTheMap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent welcomeIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        // The splash finishes itself, so pressing back from the welcome screen does not return to
        // it.
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        // The carousel starts at page 0, so one goToNextPage call must land on page 1.
        assertEquals(4, pager.getAdapter().getCount());
        welcome.goToNextPage();
        assertEquals(1, pager.getCurrentItem());
        welcome.findViewById(R.id.skip_btn).performClick();
        // Navigation after the skip button is delayed, so the main looper is run for 500 ms before
        // the started intent is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent mapIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());

        Robolectric.buildActivity(MapActivity.class, mapIntent).setup();
        // A later launch goes straight to the map, which shows the skip was stored.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MapActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        // after the debug reset of the one-time screens, "complete" on the last page is kept the same way
        component.featureTogglesProvider.get().clearStoredFlags();
        assertTrue(MapJobsTest.opened(Robolectric.buildActivity(SplashActivity.class).setup().get(), WelcomeActivity.class));
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.complete_btn).performClick();
        // The same 500 ms idle is needed after the complete button before its navigation shows.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(MapJobsTest.opened(welcome, MapActivity.class));
        assertTrue(MapJobsTest.opened(Robolectric.buildActivity(SplashActivity.class).setup().get(), MapActivity.class));
    }

    /** J3: the map shows the privacy note on first use; the analytics choice made there is kept and the note not shown again. */
    @Test
    public void privacyNoteOnFirstUseKeepsTheAnalyticsChoice() {
        assertTrue(MapJobsTest.opened(Robolectric.buildActivity(MapActivity.class).setup().get(), PrivacyNoteActivity.class));
        PrivacyNoteActivity note = Robolectric.buildActivity(PrivacyNoteActivity.class).setup().get();
        // Analytics is off until the user makes a choice on the note.
        assertFalse(component.analyticsServiceProvider.get().isEnabled());
        note.findViewById(R.id.privacy_continue_button).performClick();
        assertTrue(note.isFinishing());
        // A newly built component reads the stored choice again, so enabled analytics here shows
        // it was persisted and not just held by the first component.
        DaggerAppComponent restarted = (DaggerAppComponent) DaggerAppComponent.builder().appModule(new AppModule(app)).build();
        assertTrue(restarted.analyticsServiceProvider.get().isEnabled());
        // After continuing, the map no longer opens the note.
        assertFalse(MapJobsTest.opened(Robolectric.buildActivity(MapActivity.class).setup().get(), PrivacyNoteActivity.class));
    }
}
