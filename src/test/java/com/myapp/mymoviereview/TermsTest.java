/*
 * Checks the Terms screen, whose heading and body are chosen by its head extra, and the web page
 * reached from the sign-up screen's consent label. The second clickable span of that label starts
 * WebViewActivity. That activity's title, loaded URL and progress bar are then read from the built
 * screen and its WebView shadow.
 */
package com.myapp.mymoviereview;

import static com.myapp.mymoviereview.newversion.MoviePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.myapp.mymoviereview.newversion.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TermsTest extends AppTest {

    @Test
    public void termsOrPrivacyTextByTheHeadExtra() {
        Terms terms = Robolectric.buildActivity(Terms.class, new Intent().putExtra("head", "Terms")).setup().get();
        assertEquals("Terms and Conditions", text(terms, R.id.heading));
        // The body is compared with the string resource itself, so a wording change in the
        // resources does not break the test.
        assertEquals(terms.getString(R.string.terms), text(terms, R.id.content));

        Terms privacy = Robolectric.buildActivity(Terms.class, new Intent().putExtra("head", "Privacy")).setup().get();
        assertEquals("Privacy Policy", text(privacy, R.id.heading));
        assertEquals(privacy.getString(R.string.privacypolicy), text(privacy, R.id.content));
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        SocialMediaActivity signUp = Robolectric.buildActivity(SocialMediaActivity.class, new Intent().putExtra("from", "Splash")).setup().get();
        TextView consent = signUp.findViewById(R.id.tv_tc);
        Spanned label = (Spanned) consent.getText();
        ClickableSpan[] links = label.getSpans(0, label.length(), ClickableSpan.class);
        // links[1] is the label's second clickable span; the intent it starts is then built into
        // WebViewActivity as given.
        links[1].onClick(consent);
        Intent page = shadowOf(signUp).getNextStartedActivity();

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("T&C and Privacy Policy", text(web, R.id.toolbar_title));
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(Constants.PRIVACY_POLICY, shadowOf(view).getLastLoadedUrl());
        // The progress bar shows until the page has loaded.
        View progress = web.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Robolectric's WebView loads nothing, so the end of the page load is reported by calling
        // the screen's own WebViewClient directly.
        shadowOf(view).getWebViewClient().onPageFinished(view, Constants.PRIVACY_POLICY);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
