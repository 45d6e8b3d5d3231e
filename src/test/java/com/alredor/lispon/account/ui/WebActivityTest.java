/*
 * Checks the web page screen in two ways: as the login screen's rule links open it, and as it is
 * started directly. It covers which address is loaded, what the title bar reads, how links are
 * handled and when the progress bar hides. Robolectric loads no page, so each WebView's shadow
 * supplies the last loaded address and its clients, and callbacks such as onReceivedTitle are
 * invoked by hand. The user is cleared before each test but not after.
 */
package com.alredor.lispon.account.ui;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen as the login screen opens it for its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final Flow flow = new Flow();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        AccountManager.clearUser();
    }

    @After
    public void close() {
        flow.closeAll();
    }

    @Test
    public void theLoginScreenOpensThePrivacyPolicy() {
        MainUI main = flow.mine();
        click(main, R.id.login_bn);
        AccountManagerActivity login = flow.next(main);
        // The second rule link opens the privacy page, with its title set at once.
        click(login, R.id.rule2);
        WebActivity web = flow.next(login);

        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("https://www.app.example/html/privacy.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("Privacy policy", text(web, R.id.head_title));
    }

    @Test
    public void theRulesTextLinksItsFirstWordsToTheUserAgreement() {
        AccountManagerActivity login = flow.start(AccountManagerActivity.class);
        TextView rules = (TextView) login.findViewById(R.id.rule1);
        Spanned text = (Spanned) rules.getText();
        // Only the opening words of the first rules text are linked: exactly one clickable span,
        // covering the phrase asserted below.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("利用契約", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // Invoking the span's onClick directly, in place of a tap, opens the user agreement page
        // with its own title.
        spans[0].onClick(rules);
        WebActivity web = flow.next(login);
        assertEquals("https://www.app.example/html/userStatute.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("User agreement", text(web, R.id.head_title));
    }

    @Test
    public void withoutATitleThePageNamesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("intent_extra_key_url", "www.app.example/html/about.html");
        WebActivity web = flow.start(intent);
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://www.app.example/html/about.html", shadowOf(view).getLastLoadedUrl());
        // With no title extra, the bar shows a loading text until the page reports a title, which
        // then replaces it.
        assertEquals("Loading…", text(web, R.id.head_title));

        view.getWebChromeClient().onReceivedTitle(view, "About Lispon");
        assertEquals("About Lispon", text(web, R.id.head_title));

        // A copy of the intent with titleExtraKey set keeps that title even when the page reports
        // another.
        WebActivity titled = flow.start(new Intent(intent).putExtra(WebActivity.titleExtraKey, "Help"));
        WebView titledView = (WebView) titled.findViewById(R.id.webview);
        titledView.getWebChromeClient().onReceivedTitle(titledView, "About Lispon");
        assertEquals("Help", text(titled, R.id.head_title));
    }

    @Test
    public void linksOpenInTheScreenAndTheBarGoesWhenLoaded() {
        WebActivity web = flow.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("intent_extra_key_url", "https://www.app.example/html/privacy.html"));
        WebView view = (WebView) web.findViewById(R.id.webview);
        View bar = web.findViewById(R.id.web_progressbar);

        // shouldOverrideUrlLoading returns true for both addresses. The https link is loaded in
        // the same WebView, while the ftp one is not loaded, so the faq page stays the last
        // address.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.app.example/html/faq.html"));
        assertEquals("https://www.app.example/html/faq.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ftp://files.example/x"));
        assertEquals("https://www.app.example/html/faq.html", shadowOf(view).getLastLoadedUrl());

        // The bar shows at 40 percent; after 100 percent and a further 100 ms, it is gone.
        view.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        view.getWebChromeClient().onProgressChanged(view, 100);
        Flow.later(100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
