/*
 * Checks that the privacy-screen toggle read from the app component starts on and turns off after
 * the note's decline link is clicked, so a refusal counts as an answer.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatec.chargenow.featureflags.FeatureToggles;
import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PrivacyNoteJobTest extends BackendTest {

    /** J3: the map shows the privacy note until the user has answered it once. */
    @Test
    public void answeredPrivacyNoteIsNotShownAgain() {
        FeatureToggles toggles = component.featureTogglesProvider.get();
        assertTrue(toggles.shouldShowPrivacyScreen());
        PrivacyNoteActivity note = Robolectric.buildActivity(PrivacyNoteActivity.class).setup().get();
        // The toggles object fetched before the click is queried again afterwards, so the last
        // assertion sees whatever the activity stored when the note was declined.
        note.findViewById(R.id.privacy_text_decline).performClick();
        assertFalse(toggles.shouldShowPrivacyScreen());
    }
}
