/*
 * Drives three signed-in screens (own ratings, pool rating, legal terms) through Robolectric and
 * compares what they show or store with data read straight from the component's services. Each
 * test signs in, confirms registration with a blocking call, fetches the expected data, then
 * builds the activity and uses waitFor until its asynchronous load shows up in the views. The
 * rating test deletes the rating it creates, so the user's stored ratings end as they began.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.poolrating.PoolRating;
import com.torvatec.chargenow.poolrating.PoolRatingService;
import com.torvatec.chargenow.presentation.views.rating.PoolRatingSuccessfulActivity;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity;
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingActivity;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rating and legal screens against the stand-in backend, wired by the app's own component. */
public class RatingAndSettingsScreensTest extends BackendTest {

    @Test
    public void ownRatingsScreenListsTheBackendsRatings() throws Exception {
        // Registration is confirmed before any screen opens, because the rating services below act
        // for the signed-in user.
        signIn("u-1002");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        // Read directly from the service so the list's item count can be compared with the
        // backend's own count.
        List<PoolRating> ratings = component.poolRatingServiceProvider.get().getPoolRatings().blockingGet();

        OwnRatingsActivity screen = Robolectric.buildActivity(OwnRatingsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.ratings_recycler);
        // The adapter fills asynchronously, so the test polls until at least one row arrives
        // instead of asserting right after setup.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ratings_available).getVisibility());
        assertEquals(ratings.size(), list.getAdapter().getItemCount());
        // A RecyclerView creates no child rows until it is measured and laid out; a fixed 1080 by
        // 1920 pixel area gives it room for the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only the first row is checked, and only for a non-empty name, so the test does not
        // depend on the order or content of the backend's ratings.
        TextView firstName = list.getChildAt(0).findViewById(R.id.name);
        assertTrue(firstName.getText().length() > 0);
    }

    @Test
    public void poolRatingScreenSubmitsTheTappedStars() throws Exception {
        signIn("u-1001");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        PointOfInterest.Pool pool = component.stationsSourceProvider.get()
                .fetchDynamicPoolDataByIds(Collections.singletonList("pool-muc-marienplatz"), false).blockingGet().get(0);

        PoolRatingActivity screen = Robolectric.buildActivity(PoolRatingActivity.class,
                PoolRatingActivity.Companion.newIntent(app, pool)).setup().get();
        ViewGroup stars = screen.findViewById(R.id.star_container);
        // Child index 2 is the third star, so the stored rating asserted below is 3.
        stars.getChildAt(2).performClick();
        screen.findViewById(R.id.submit_review_button).performClick();
        // Submitting is asynchronous; peek leaves the started intent in place so the next line can
        // take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PoolRatingSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        PoolRatingService service = component.poolRatingServiceProvider.get();
        PoolRating stored = service.getPoolRatings().blockingGet().stream()
                .filter(r -> r.getPoolId().equals("pool-muc-marienplatz")).findFirst().get();
        assertEquals(3, stored.getRating());
        // Removes the rating made here, so this user's stored ratings are the same after the test
        // as before it.
        service.deleteRating(stored.getPoolId(), stored.getRatingId()).blockingGet();
    }

    @Test
    public void termsPageShowsTheBackendsTerms() throws Exception {
        signIn("u-1002");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        // Locale.toString gives the language_COUNTRY form, for example "en_US", which the app is
        // expected to send when it asks for the terms.
        String locale = Resources.getSystem().getConfiguration().getLocales().get(0).toString();
        String terms = component.invoiceServiceProvider.get().getInvoiceTemplate(locale).blockingGet();

        LegalActivity screen = Robolectric.buildActivity(LegalActivity.class,
                LegalActivity.LegalIntentFactory.createIntent(app, LegalActivity.LegalOption.TERMS)).setup().get();
        WebView page = screen.findViewById(R.id.web_view);
        // The page counts as loaded once loadDataWithBaseURL has been called on the WebView.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);

        // The HTML handed to the WebView must match the template text exactly.
        assertEquals(terms, shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
