/*
 * Drives the bubble screen through the decision tree that Screens.tree() returns, comparing the
 * titles of the bubbles shown against the levels of that tree. Each test starts from a freshly set
 * up activity whose controller is kept for later lifecycle steps. The choose, openResult and
 * rateResult helpers script the tap-and-idle sequence of a choice. A result page is played by
 * building ResultActivity from the intent that was started and feeding its result code back
 * through receiveResult. Analytics are read back from the log entries under the GAV3 tag.
 */
package com.obdetra.inthemoment.activities;

import static com.obdetra.inthemoment.Screens.bubble;
import static com.obdetra.inthemoment.Screens.bubbleTitles;
import static com.obdetra.inthemoment.Screens.idle;
import static com.obdetra.inthemoment.Screens.level;
import static com.obdetra.inthemoment.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.Screens;
import com.obdetra.inthemoment.models.DecisionNode;
import com.obdetra.inthemoment.models.DecisionTree;
import com.obdetra.inthemoment.models.RewardMessages;
import com.obdetra.inthemoment.utils.DecisionResultsHelper;
import com.obdetra.inthemoment.utils.LayoutHelper;
import com.obdetra.inthemoment.views.BubbleImageView;
import com.obdetra.inthemoment.views.MindfulDecisionView;

import net.hockeyapp.android.ExceptionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecisionActivityTest {
    private DecisionTree tree;
    /**
     * Kept so tests can pause, resume, stop and destroy the same activity instance.
     */
    private ActivityController<DecisionActivity> controller;
    private DecisionActivity activity;

    @Before
    public void setUp() throws Exception {
        tree = Screens.tree();
        controller = Robolectric.buildActivity(DecisionActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void showsTheRootBubbleWithItsAnswersOverFloatingBubbles() {
        // At start only the root title and its answers are on screen, in the order bubbleTitles
        // reports them.
        assertEquals(level(tree.rootTitle, tree.bubbleArray), bubbleTitles(activity));

        ViewGroup space = activity.findViewById(R.id.bubbleSpaceLayout);
        // The floating bubbles fill the space layout with 20 children, and child 0 is taken to be
        // one of them.
        assertEquals(20, space.getChildCount());
        BubbleImageView floating = (BubbleImageView) space.getChildAt(0);
        assertNotNull(floating.getDrawable());
        // Robolectric runs the animations out while it idles: the bubble has risen past the top.
        assertEquals(-floating.getHeight(), floating.getY(), 0.5f);
    }

    @Test
    public void pausedFloatingBubblesResumeInsteadOfBeingRebuilt() {
        ViewGroup space = activity.findViewById(R.id.bubbleSpaceLayout);
        View first = space.getChildAt(0);
        // A pause and resume must keep both the count and the very same child views rather than
        // add to them or replace them.
        controller.pause().resume();
        assertEquals(20, space.getChildCount());
        assertSame(first, space.getChildAt(0));
    }

    @Test
    public void choosingAnAnswerShowsItsMessageThenMovesItToTheTopWithItsAnswers() {
        DecisionNode answer = tree.bubbleArray.get(0);
        tap(bubble(activity, answer.nodeTitle));
        // The answer's message popup needs about 100 ms to show.
        idle(100);
        TextView message = activity.findViewById(R.id.inspirationalMessageText);
        assertEquals(answer.inspirationalMessage, message.getText().toString());

        tap(activity.findViewById(R.id.popupFragmentLayout));
        // Dismissing the popup starts the move, and 3000 ms lets it end before the titles are
        // read.
        idle(3000);
        assertNull(activity.findViewById(R.id.popupFragmentLayout));
        // The chosen answer becomes the top bubble with its answers, and the root stays as a
        // return bubble. Both sides are sorted since only the set of titles is checked.
        List<String> expected = level(answer.nodeTitle, answer.bubbleArray);
        expected.add(tree.rootTitle);
        assertEquals(sorted(expected), sorted(bubbleTitles(activity)));
        // The root sits a third of a 150 dp bubble above the top: at a density of 1 that is 150
        // px, so y is -50, with 1 px of slack.
        int bubbleSize = LayoutHelper.getPixels(150, activity);
        assertEquals(-bubbleSize / 3, bubble(activity, tree.rootTitle).getY(), 1f);
        assertEquals(LayoutHelper.getPixels(60, activity), bubble(activity, answer.nodeTitle).getY(), 1f);
        // The about button is hidden while the screen is below the root.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.aboutButton).getVisibility());
    }

    @Test
    public void returnBubbleGoesBackOneLevel() {
        DecisionNode first = tree.bubbleArray.get(0);
        // An answer with exactly one answer of its own makes the titles shown after two choices a
        // fixed list of three.
        DecisionNode single = singleAnswerParent(first);
        choose(first.nodeTitle);
        choose(single.nodeTitle);
        assertEquals(Arrays.asList(first.nodeTitle, single.nodeTitle, single.bubbleArray.get(0).nodeTitle), bubbleTitles(activity));

        // The first answer's bubble now works as the return bubble and goes back one level, where
        // the root is again the return bubble.
        tap(bubble(activity, first.nodeTitle));
        idle(3000);
        List<String> expected = level(first.nodeTitle, first.bubbleArray);
        expected.add(tree.rootTitle);
        assertEquals(sorted(expected), sorted(bubbleTitles(activity)));

        tap(bubble(activity, tree.rootTitle));
        idle(3000);
        assertEquals(level(tree.rootTitle, tree.bubbleArray), bubbleTitles(activity));
        // Back at the root, the about button shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aboutButton).getVisibility());
    }

    @Test
    public void homeButtonGoesBackToTheRoot() {
        DecisionNode first = tree.bubbleArray.get(0);
        choose(first.nodeTitle);
        choose(first.bubbleArray.get(0).nodeTitle);

        // Home jumps straight from two levels deep to the root level.
        tap(activity.findViewById(R.id.homeButton));
        idle(2000);
        assertEquals(level(tree.rootTitle, tree.bubbleArray), bubbleTitles(activity));
    }

    @Test
    public void homeDuringABubbleMoveLeavesOneWholeLevel() {
        DecisionNode answer = tree.bubbleArray.get(0);
        tap(bubble(activity, answer.nodeTitle));
        idle(100);
        tap(activity.findViewById(R.id.popupFragmentLayout));
        // Idling runs an animation to its end, so the home tap is queued for the middle of the move.
        new Handler(Looper.getMainLooper()).postDelayed(() -> tap(activity.findViewById(R.id.homeButton)), 600);
        // The expected titles are the chosen answer's whole level with the root as return bubble,
        // so the home tap in the middle of the move must not leave bubbles from two levels.
        idle(3000);
        List<String> expected = level(answer.nodeTitle, answer.bubbleArray);
        expected.add(tree.rootTitle);
        assertEquals(sorted(expected), sorted(bubbleTitles(activity)));
    }

    @Test
    public void distressResultExplodesTheBubbleIntoItsResultPage() {
        // The second root answer is taken to lead straight to a result page, and its first
        // distress result file is the page that must be sent.
        DecisionNode distress = tree.bubbleArray.get(1);
        IntentForResult started = openResult(distress.nodeTitle);
        assertEquals(ResultActivity.class.getName(), started.intent.getComponent().getClassName());
        // The page is started for a result with request code 1000, and the same intent is handed
        // back later through receiveResult.
        assertEquals(1000, started.requestCode);
        assertEquals(distress.distressResultFiles[0], started.intent.getStringExtra("InTheMoment_DecisionURL"));
        ViewGroup exploding = activity.findViewById(R.id.explodingBubbleLayout);
        // While the page is open, the bubble stays blown up to ten times its width in the
        // exploding layout.
        assertEquals(10f, exploding.getChildAt(0).getScaleX(), 0.01f);
    }

    @Test
    public void helpfulRatingIsStoredThenRewardedAndATapResetsTheTree() throws Exception {
        rateResult(true);
        // The rating must reach analytics at once, before any idling.
        assertTrue(analytics().contains("Helpful: YES"));
        idle(300);
        // 300 ms after the result comes back, the exploded bubble has been removed.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.explodingBubbleLayout)).getChildCount());
        TextView message = activity.findViewById(R.id.resultMessageText);
        assertTrue(Arrays.asList(rewards().positiveMessages).contains(message.getText().toString()));

        // After 4000 ms the reward sequence is over: the phone has vibrated for 500 ms and the
        // smile is fully shown.
        idle(4000);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        ImageView smile = activity.findViewById(R.id.smileImageView);
        assertEquals(1f, smile.getAlpha(), 0.01f);

        // Tapping the reward popup removes it and resets the screen to the root level.
        tap(activity.findViewById(R.id.resultPopupFragmentLayout));
        idle(2000);
        assertNull(activity.findViewById(R.id.resultPopupFragmentLayout));
        assertEquals(level(tree.rootTitle, tree.bubbleArray), bubbleTitles(activity));
    }

    @Test
    public void unhelpfulRatingShowsAnEncouragementWithoutTheSmile() throws Exception {
        rateResult(false);
        idle(4000);
        TextView message = activity.findViewById(R.id.resultMessageText);
        // An unhelpful rating draws from the negative messages, hides the smile and does not
        // vibrate.
        assertTrue(Arrays.asList(rewards().negativeMessages).contains(message.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.smileImageView).getVisibility());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void leavingWhileTheSmileFliesDoesNotCrash() {
        rateResult(true);
        // The popup opens after 100 ms, the smile fades in until 1350 ms, then flies for a second.
        new Handler(Looper.getMainLooper()).postDelayed(() -> controller.pause().stop().destroy(), 1800);
        idle(4000);
    }

    @Test
    public void leavingAResultUnratedShrinksTheBubbleBack() {
        IntentForResult started = openResult(tree.bubbleArray.get(1).nodeTitle);
        Activity result = Robolectric.buildActivity(ResultActivity.class, started.intent).setup().get();
        // Back on an unrated result finishes it with RESULT_CANCELED.
        tap(result.findViewById(R.id.backButton));
        idle(200);
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());

        // Handing the canceled result back makes the bubble shrink, leaving the exploding layout
        // empty and showing no reward popup.
        shadowOf(activity).receiveResult(started.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        idle(1000);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.explodingBubbleLayout)).getChildCount());
        assertNull(activity.findViewById(R.id.resultPopupFragmentLayout));
        // Touches are taken again: the same result opens once more.
        openResult(tree.bubbleArray.get(1).nodeTitle);
    }

    @Test
    public void crashReportsAndAnalyticsAreWired() {
        // The default handler is cleared first, so only the pause and resume cycle can have
        // installed the crash handler found afterwards.
        Thread.setDefaultUncaughtExceptionHandler(null);
        controller.pause().resume();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertTrue(analytics().contains("activityStart " + DecisionActivity.class.getName()));

        DecisionNode answer = tree.bubbleArray.get(0);
        tap(bubble(activity, answer.nodeTitle));
        // A bubble tap logs a bubble_press event that names the tapped title.
        assertTrue(analytics().contains("bubble_press") && analytics().contains(answer.nodeTitle));

        controller.pause().stop();
        assertTrue(analytics().contains("activityStop " + DecisionActivity.class.getName()));
    }

    @Test
    public void backSendsTheAppToTheBackground() {
        // Back must move the task to the background and leave the activity running.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /**
     * Plays a full choice: a tap, 100 ms for the message popup, a tap to dismiss it, then 3000 ms
     * for the move to finish.
     */
    private void choose(String title) {
        tap(bubble(activity, title));
        idle(100);
        tap(activity.findViewById(R.id.popupFragmentLayout));
        idle(3000);
    }

    private IntentForResult openResult(String title) {
        tap(bubble(activity, title));
        // The tap explodes the bubble, and 1500 ms lets the result page be started.
        idle(1500);
        // Each call takes the next started entry off the list, so a later call only sees a newly
        // started page.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        return started;
    }

    /** Opens the distress result, rates it with the given button and hands the outcome back. */
    private void rateResult(boolean helpful) {
        IntentForResult started = openResult(tree.bubbleArray.get(1).nodeTitle);
        Activity result = Robolectric.buildActivity(ResultActivity.class, started.intent).setup().get();
        // The rating view needs 100 ms to be added, and it is the first child of the rating
        // layout.
        idle(100);
        MindfulDecisionView rating = (MindfulDecisionView) ((ViewGroup) result.findViewById(R.id.mindfulDecisionLayout)).getChildAt(0);
        tap(helpful ? rating.positiveButton : rating.negativeButton);
        idle(200);
        // The stored list is read at index 0, so this holds only while the test has rated nothing
        // before.
        assertEquals(helpful, DecisionResultsHelper.getAllDecisionResults(result).get(0).isPositive);
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // Handing RESULT_OK back to the bubble screen starts its reward sequence.
        shadowOf(activity).receiveResult(started.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    private static List<String> sorted(List<String> titles) {
        // Sorting a copy leaves the caller's list unchanged.
        List<String> copy = new ArrayList<>(titles);
        Collections.sort(copy);
        return copy;
    }

    private static DecisionNode singleAnswerParent(DecisionNode node) {
        // Answers with no bubbleArray are skipped, and the first answer that has exactly one
        // answer is returned.
        for (DecisionNode answer : node.bubbleArray) {
            if (answer.bubbleArray != null && answer.bubbleArray.size() == 1) {
                return answer;
            }
        }
        // A tree without such an answer fails the test with this message instead of a null
        // pointer.
        throw new AssertionError("The tree has no single answer below " + node.nodeTitle);
    }

    private static RewardMessages rewards() throws Exception {
        // Parses the RewardMessages.json asset with Gson so that a shown message can be checked
        // against its lists.
        return new Gson().fromJson(Screens.asset("RewardMessages.json"), RewardMessages.class);
    }

    private static String analytics() {
        StringBuilder log = new StringBuilder();
        // Joins every message logged under the GAV3 tag, one per line, so tests can search the
        // whole log with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV3")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }
}
