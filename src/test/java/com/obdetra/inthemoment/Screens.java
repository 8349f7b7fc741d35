package com.obdetra.inthemoment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdetra.inthemoment.models.DecisionNode;
import com.obdetra.inthemoment.models.DecisionTree;
import com.obdetra.inthemoment.views.DecisionBubbleView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the clock, touches as the framework sends them, the bubbles on screen, assets. */
public final class Screens {

    public static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that has come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the clock and other threads (Picasso's, a download's) run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 250 rounds (about 5 s of real time and 5 s of clock) without failing, so
        // the caller must still assert.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // The real sleep lets background threads make progress, and idle then runs what they
            // posted to the main thread.
            Thread.sleep(20);
            idle(20);
        }
    }

    /** ACTION_DOWN inside the view, then ACTION_UP when the view took the DOWN, as a parent sends them. */
    public static void tap(View view) {
        // ACTION_UP follows only when the DOWN was consumed, as a ViewGroup would behave.
        if (touch(view, MotionEvent.ACTION_DOWN)) {
            touch(view, MotionEvent.ACTION_UP);
        }
    }

    public static boolean touch(View view, int action) {
        // The touch is at (10,10) in view coordinates, so the view must be larger than 10 px in
        // each direction to contain it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    public static List<String> bubbleTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (DecisionBubbleView bubble : bubbles(activity)) {
            titles.add(((TextView) bubble.findViewById(R.id.decisionLabel)).getText().toString());
        }
        return titles;
    }

    public static DecisionBubbleView bubble(Activity activity, String title) {
        List<String> titles = bubbleTitles(activity);
        // An unknown title gives index -1, and get then throws IndexOutOfBoundsException.
        return bubbles(activity).get(titles.indexOf(title));
    }

    private static List<DecisionBubbleView> bubbles(Activity activity) {
        ViewGroup layout = activity.findViewById(R.id.bubbleDecisionLayout);
        List<DecisionBubbleView> bubbles = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child of bubbleDecisionLayout must be a DecisionBubbleView, or the cast throws
            // ClassCastException.
            bubbles.add((DecisionBubbleView) layout.getChildAt(i));
        }
        return bubbles;
    }

    /** A title followed by the titles of the node's answers, as one level of the tree shows them. */
    public static List<String> level(String title, List<DecisionNode> answers) {
        List<String> titles = new ArrayList<>();
        titles.add(title);
        for (DecisionNode answer : answers) {
            titles.add(answer.nodeTitle);
        }
        return titles;
    }

    public static DecisionTree tree() throws IOException {
        return new Gson().fromJson(asset("DecisionTree.json"), DecisionTree.class);
    }

    public static String asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // readAllBytes needs Java 9 or later on the test JVM.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Holds only static helpers, so no instances are made.
     */
    private Screens() {
    }
}
