/*
 * Robolectric test that launches SplashActivity and follows each activity it starts, building each
 * one from its own intent, until no further activity is started. WelcomeActivity is passed by
 * clicking its skip button. PrivacyNoteActivity is answered with its continue button and never
 * becomes the current screen. On the last screen the test walks the view tree to collect the
 * visible texts, prints them, and draws the decor view into a PNG under target/.
 */
package com.torvatec.chargenow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity;
import com.torvatec.chargenow.presentation.views.welcome.SplashActivity;
import com.torvatec.chargenow.presentation.views.welcome.WelcomeActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: App from the manifest, the launcher activity, and the screens
 * it opens (the welcome screen is skipped), with the stand-in backend running. Prints the screen
 * reached and its visible texts, and writes target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BackendTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // An intent without a component, such as an implicit one, ends the walk just as no intent
        // does.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            // The intent itself is handed to the new activity, so extras set by the previous
            // screen reach it.
            Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Advances the main looper by one second, running the tasks due in that time, so the
            // screen's start-up work has run before it is used.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (opened instanceof WelcomeActivity) {
                opened.findViewById(R.id.skip_btn).performClick();
            } else if (opened instanceof PrivacyNoteActivity) {
                // answered, it closes and the map stays
                opened.findViewById(R.id.privacy_continue_button).performClick();
                // Skips the assignment below, so the next pass asks the previous screen, not the
                // privacy note, for its next started activity.
                continue;
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Only from here on are this screen's started activities followed.
            screen = opened;
        }
        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Visible texts: " + texts);
        // Sized from the decor view after setup. createBitmap rejects a width or height of zero.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone prunes its whole subtree, so texts under a hidden
        // parent are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextView subclasses, so their non-empty texts are collected
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
