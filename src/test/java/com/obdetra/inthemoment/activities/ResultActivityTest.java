/*
 * Checks the result page screen, which loads into a web view the HTML page from assets/html named
 * in the InTheMoment_DecisionURL extra. Tests reach the web view's clients through its shadow and
 * call them directly to play page progress, link taps and full-screen video. Links are taken from
 * the packaged pages themselves. A temporary folder supplies a local PDF, and a viewer is
 * registered so that this PDF can be opened.
 */
package com.obdetra.inthemoment.activities;

import static com.obdetra.inthemoment.Screens.idle;
import static com.obdetra.inthemoment.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ResultActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        // A null page puts the key with no value, which the last test expects to cancel the
        // result.
        intent.putExtra("InTheMoment_DecisionURL", page);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.resultWebView);
    }

    /** The links of the result pages in assets/html, in page order. */
    private static List<String> links() throws Exception {
        List<String> links = new ArrayList<>();
        for (String page : RuntimeEnvironment.getApplication().getAssets().list("html")) {
            // The pattern takes the text between the quotes of each href attribute, and links from
            // all pages are gathered into one list.
            Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(Screens.asset("html/" + page));
            while (href.find()) {
                links.add(href.group(1));
            }
        }
        return links;
    }

    @Test
    public void showsThePageWithItsProgressBar() {
        ResultActivity activity = open("rest.html");
        // The page name is resolved under the app's html assets.
        assertEquals("file:///android_asset/html/rest.html", shadowOf(webView(activity)).getLastLoadedUrl());

        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        WebChromeClient client = shadowOf(webView(activity)).getWebChromeClient();
        // Below 100 the bar shows and tracks the progress; at 100 it hides, and a later lower
        // value shows it again.
        client.onProgressChanged(webView(activity), 40);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, progressBar.getProgress());
        client.onProgressChanged(webView(activity), 100);
        assertEquals(View.GONE, progressBar.getVisibility());
        client.onProgressChanged(webView(activity), 10);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
    }

    @Test
    public void aPageLinkOpensInAViewIntentAndAPdfLinkGoesToPdfTools() throws Exception {
        ResultActivity activity = open("rest.html");
        String outside = null, pdf = null;
        // After the loop, each variable holds the last PDF link and the last other link found.
        for (String link : links()) {
            if (link.endsWith(".pdf")) {
                pdf = link;
            } else {
                outside = link;
            }
        }

        // Returning true means the web view does not load the link itself; instead the link leaves
        // as an ACTION_VIEW intent carrying that URL.
        assertTrue(shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), outside));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(outside, view.getDataString());

        // No PDF viewer is installed: PDFTools offers to open the PDF online.
        assertTrue(shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), pdf));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pdf_show_online_dialog_title), shadowOf(dialog).getTitle().toString());
        // Accepting the dialog starts a view intent on the PDF's own URL.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(pdf, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLinkThatNoAppOpensLeavesThePageOpen() throws Exception {
        // With activity checking on, starting an intent that no installed app handles throws, so
        // every link here meets that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResultActivity activity = open("rest.html");
        for (String link : links()) {
            // Each link is still taken over by the page rather than thrown out of
            // shouldOverrideUrlLoading.
            assertTrue(shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), link));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPdfIsFetchedAndOpenedInAnInstalledViewer() throws Exception {
        // A viewer component is registered with an ACTION_VIEW, default-category filter for
        // application/pdf, so a PDF intent now resolves.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        packageManager.addIntentFilterForActivity(viewer, filter);
        File source = folder.newFile("guide.pdf");
        // The bytes start like a PDF file so the opened copy can be compared byte for byte.
        Files.write(source.toPath(), "%PDF-1.4 guide".getBytes());

        ResultActivity activity = open("rest.html");
        // A file URI ending in .pdf goes the local fetch way, shown by a progress dialog with its
        // own title.
        shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), source.toURI().toString());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pdf_show_local_progress_title), shadowOf(progress).getTitle().toString());

        // The fetch completes after this call returns, so the test waits for the viewer intent to
        // be started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        // Once the PDF is opened the progress dialog is gone, and the intent is typed
        // application/pdf and points at a copy holding the same bytes.
        assertFalse(progress.isShowing());
        assertEquals("application/pdf", opened.getType());
        assertEquals("%PDF-1.4 guide", new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath())));
    }

    @Test
    public void backLeavesFullScreenVideoFirstThenCancelsTheResult() {
        ResultActivity activity = open("rest.html");
        View video = new View(activity);
        // An array lets the lambda record that the web view's hide callback ran.
        boolean[] hidden = {false};
        // Playing a video full screen puts its view into the video layout, hides the rest of the
        // page and sets the full-screen window flag.
        shadowOf(webView(activity)).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(video, videoLayout.getChildAt(0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The first back only leaves full screen: the callback runs, the video view is removed,
        // the page shows again and the flag is cleared.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(hidden[0]);
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With no video showing, back finishes with RESULT_CANCELED.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAnyPageTheResultIsCanceled() {
        // A null page and an intent with no extra at all both finish at once as canceled.
        ResultActivity noFile = open(null);
        assertTrue(noFile.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noFile).getResultCode());

        ResultActivity nothingSaved = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertTrue(nothingSaved.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nothingSaved).getResultCode());
    }
}
