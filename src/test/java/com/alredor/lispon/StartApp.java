/*
 * Drives the app's start under Robolectric by playing the host system's part. It resolves the
 * launcher intent, builds each requested activity and service, and keeps following newly started
 * activities until none is pending. launch and follow share the static lists of services and
 * activity controllers with start, runServices and destroyFinished, so an already running
 * singleTask activity is reused and finished screens are torn down. The lists are reset whenever
 * the Application object changes. The remaining helpers read the resulting screens: they choose
 * tags on the tag chooser and render the main screen's pages, lists and texts as a printable
 * report.
 */
package com.alredor.lispon;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.guide.RecommendTagChooseUI;
import com.alredor.lispon.ui.home.page.HomeAnswerFragment;
import com.alredor.lispon.ui.home.page.HomeFragment;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric as Android does and prints the screen it reached (README "Start
 * the app"). Not a test (the normal run skips it): run it by name,
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * <p>
 * The host's part only: the stand-in server (TestServer) runs in this JVM; Robolectric creates the
 * Application that the manifest names; the launcher is the activity of the manifest's
 * MAIN/LAUNCHER filter; each activity a screen starts is started in turn and each service the app
 * starts is created (and handed to the app's bindService), until a screen starts nothing more;
 * activities that finished are destroyed. Options (system properties): {@code lispon.start.tags}
 * chooses tags on the tag chooser (a comma list of the names it shows, or {@code first} for the
 * one it preselects) and taps its button; {@code lispon.start.launches=2} leaves the first launch's
 * screen and launches the app again, as a later run does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The services Android created for the app, in the order it started them. */
    public static final List<Service> services = new ArrayList<>();
    /** The activities started, in order. */
    public static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The activities the last launch or follow went through, e.g. "launch 1: A -> B". */
    public static String path;
    /** The Application these belong to (each test has its own). */
    private static Application of;

    @BeforeClass
    public static void server() {
        // Up before Robolectric creates the Application, whose onCreate already asks it for things.
        TestServer.get();
    }

    @Test
    public void start() {
        // This is the Application that Robolectric built from the manifest, and its class is
        // printed to show which one ran.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launch count comes from the system property and defaults to 1; with 2, the loop
        // leaves after the first launch and launches again.
        int launches = Integer.getInteger("lispon.start.launches", 1);
        String tags = System.getProperty("lispon.start.tags", "");
        for (int i = 1; i <= launches; i++) {
            // Every launch after the first finishes and destroys the previous screens first, while
            // the process and its static state remain.
            if (i > 1) {
                leave();
            }
            Activity screen = launch("launch " + i);
            System.out.println(path);
            // Tags are chosen only when the launch stopped on the tag chooser and the property
            // named some; an empty property leaves the chooser as it is.
            if (screen instanceof RecommendTagChooseUI && !tags.isEmpty()) {
                System.out.println(describe(screen));
                // The chooser's button may start the next screen; follow picks that up and records
                // a new path.
                screen = follow(chooseTags((RecommendTagChooseUI) screen, tags), "after choosing tags");
                System.out.println(path);
            }
            System.out.println(describe(screen));
        }
        // Services are named by simple class name, in the order runServices created them.
        List<String> names = new ArrayList<>();
        for (Service service : services) {
            names.add(service.getClass().getSimpleName());
        }
        System.out.println("services running: " + names + "; player connected: " + PlayerManager.getInstance().isConnected());
    }

    /** Starts the launcher activity of the manifest and follows the activities it starts. */
    public static Activity launch(String label) {
        Application app = RuntimeEnvironment.getApplication();
        // A different Application means a new test. The previous lists hold the old one's objects
        // and are dropped, so running and singleTaskInstance never match them.
        if (app != of) {
            of = app;
            services.clear();
            activities.clear();
        }
        // The package manager resolves the manifest's MAIN/LAUNCHER activity; null means none is
        // declared.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        // Services started by the Application's onCreate are created before the first screen, so
        // that screen already sees them running.
        runServices();
        return follow(start(intent), label);
    }

    /** Follows, as Android does, each activity the given screen starts, until one starts none. */
    public static Activity follow(Activity screen, String label) {
        // The path begins with the label and the starting screen; if screen A starts B, it reads
        // "label: A -> B" with full class names.
        StringBuilder path = new StringBuilder(label).append(": ").append(screen.getClass().getName());
        Intent next;
        runServices();
        // Pending starts are read from the Application's shadow; the loop ends once a started
        // screen asks for nothing more.
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screen = start(next);
            path.append(" -> ").append(screen.getClass().getName());
            // The services each new screen starts, and the looper time after them, are handled
            // before the next intent is taken.
            runServices();
        }
        // Screens that called finish during the walk are paused, stopped and destroyed here.
        destroyFinished();
        // Kept for the caller to print, so each call overwrites the previous path.
        StartApp.path = path.toString();
        return screen;
    }

    /** The user leaves the app: its open activities finish and are destroyed (the process stays). */
    public static void leave() {
        // Only activities not yet destroyed are finished; destroyFinished then tears all of them
        // down in one pass.
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isDestroyed()) {
                controller.get().finish();
            }
        }
        destroyFinished();
    }

    private static void destroyFinished() {
        for (ActivityController<? extends Activity> controller : activities) {
            // Only activities that are finishing and not yet destroyed are taken through pause,
            // stop and destroy, so calling this again does nothing to them.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Android's part for services: creates and starts each service the app started, and hands its
     * binder to the app's bindService of the same intent. Then lets time pass (one second), so what
     * the app posted for later (PlayerManager binds 500 ms after starting PlayerService) runs.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the queue of started services, so each intent is handled once.
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (running(intent.getComponent().getClassName())) {
                // Robolectric lists the app's bindService intents here too: a running service is
                // bound, not created again.
                continue;
            }
            try {
                // The service class is loaded by the name held in the intent's component.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // create, then startCommand with flags 0 and start id 1, which is one start of the
                // service.
                Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
                // Recorded before binding, so running() treats later intents for the same class as
                // binds and never builds a duplicate.
                services.add(service);
                IBinder binder = service.onBind(intent);
                if (binder != null) {
                    // The binder is registered so that a bindService with this intent connects to
                    // it; a service that returns null from onBind gets no binding.
                    Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // One second of looper time passes on every call, even when no service was started, so
        // each follow step also runs delayed posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Services are matched by full class name against those already created for the current
     * Application.
     */
    private static boolean running(String className) {
        for (Service service : services) {
            if (service.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        // If a live singleTask instance of the target class exists, no new activity is built.
        ActivityController<? extends Activity> running = singleTaskInstance(intent);
        if (running != null) {
            // A singleTask activity that runs already: those above it finish, it gets the intent.
            for (ActivityController<? extends Activity> above : activities.subList(activities.indexOf(running) + 1, activities.size())) {
                above.get().finish();
            }
            destroyFinished();
            // The existing instance receives the intent through onNewIntent and is returned as the
            // current screen.
            return running.newIntent(intent).get();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // The controller is added before setup, so the list keeps the order in which screens
            // were started; singleTask handling relies on that order.
            activities.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ActivityController<? extends Activity> singleTaskInstance(Intent intent) {
        try {
            // Reads the launch mode that the manifest declares for the target; an unknown
            // component fails the run.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Any launch mode other than singleTask always gets a fresh instance.
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        for (ActivityController<? extends Activity> controller : activities) {
            // The first live match by class name is reused; finishing or destroyed instances are
            // ignored.
            if (controller.get().getClass().getName().equals(intent.getComponent().getClassName())
                    && !controller.get().isFinishing() && !controller.get().isDestroyed()) {
                return controller;
            }
        }
        return null;
    }

    /** Waits for the tag chooser's tags from the server, checks the named ones and taps its button. */
    public static Activity chooseTags(RecommendTagChooseUI chooser, String names) {
        // This container receives one child per tag from the server.
        ViewGroup layout = chooser.findViewById(R.id.recommend_tag);
        // The chooser fills the container only after the server answers.
        Screens.waitUntil("the tags from the server", () -> layout.getChildCount() > 0);
        // The property is split on commas, so "a,b" gives two names; the names themselves are not
        // trimmed, only the box labels are.
        List<String> wanted = new ArrayList<>(Arrays.asList(names.split(",")));
        // When first appears anywhere in the list, the boxes are left as the chooser preselected
        // them.
        if (!wanted.contains("first")) {
            for (CheckBox tag : tagBoxes(chooser)) {
                // remove returns true once per wanted name, so a box is checked exactly when its
                // trimmed label was asked for and every other box is unchecked. A name given twice
                // leaves one copy unmatched unless two boxes carry that label.
                tag.setChecked(wanted.remove(tag.getText().toString().trim()));
            }
            // Any leftover name matched no box; the message lists every box together with its
            // checked state.
            if (!wanted.isEmpty()) {
                throw new AssertionError("no such tag " + wanted + "; the chooser shows " + tagNames(chooser));
            }
        }
        // Any screen the button starts is left queued for follow to pick up.
        chooser.findViewById(R.id.tag_choosed).performClick();
        // The chooser itself is returned, so follow can start from it.
        return chooser;
    }

    public static List<CheckBox> tagBoxes(Activity chooser) {
        ViewGroup layout = chooser.findViewById(R.id.recommend_tag);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each child is a wrapper whose first child is the tag's check box.
            boxes.add((CheckBox) ((ViewGroup) layout.getChildAt(i)).getChildAt(0));
        }
        return boxes;
    }

    private static List<String> tagNames(Activity chooser) {
        List<String> names = new ArrayList<>();
        for (CheckBox tag : tagBoxes(chooser)) {
            // Each name is the box's label followed by [x] when checked or [ ] when not.
            names.add(tag.getText() + (tag.isChecked() ? " [x]" : " [ ]"));
        }
        return names;
    }

    /** The pages of the main screen's pager, in order: home, follow, explore, mine. */
    public static List<Fragment> pages(MainUI main) {
        ViewPager pager = main.findViewById(R.id.main_vp);
        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Positions 0 to getCount minus 1 are asked of the adapter's getItem, in pager order.
            pages.add(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i));
        }
        return pages;
    }

    /** The items of the first list in the fragment's view; -1 when it has none. */
    public static int listItems(Fragment fragment) {
        // A fragment without a view, or a view with no RecyclerView, gives null and so -1, which
        // keeps a wait for a count above 0 from passing.
        RecyclerView list = fragment.getView() == null ? null : findList(fragment.getView());
        // -1 also covers a list that has no adapter yet, so 0 means a list that is set up but
        // empty.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The child fragment of the given type within the page, or null. */
    public static <T extends Fragment> T child(Fragment page, Class<T> type) {
        // Only the page's direct child fragments are searched, and the first instance of the type
        // is returned.
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** What the screen shows, once what it asked the server for has come. */
    public static String describe(Activity screen) {
        StringBuilder out = new StringBuilder("screen: ").append(screen.getClass().getName());
        if (screen instanceof RecommendTagChooseUI) {
            ViewGroup layout = screen.findViewById(R.id.recommend_tag);
            // The wait also ends when the empty tip shows, so an empty answer from the server does
            // not time out.
            Screens.waitUntil("the tags from the server", () -> layout.getChildCount() > 0
                    || screen.findViewById(R.id.ll_empty_tip).getVisibility() == View.VISIBLE);
            List<String> names = tagNames(screen);
            out.append("\n  tag chooser: ").append(names.size()).append(" tags from the server: ").append(names);
        } else if (screen instanceof MainUI) {
            MainUI main = (MainUI) screen;
            List<Fragment> pages = pages(main);
            Fragment home = pages.get(MainUI.PAGE_HOME);
            // A timeout here does not fail the run; its message is added to the description
            // instead.
            try {
                Screens.waitUntil("the home page's items from the server",
                        () -> listItems(child(home, HomeFragment.class)) > 0 && listItems(child(home, HomeAnswerFragment.class)) > 0);
            } catch (AssertionError e) {
                out.append("\n  (").append(e.getMessage()).append(')');
            }
            // One more second of looper time lets the other pages run what they posted.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ViewPager pager = main.findViewById(R.id.main_vp);
            String[] pageNames = {"home", "follow", "explore", "mine"};
            // The page names are indexed by pager position, so they assume four pages in this
            // order.
            out.append("\n  page shown: ").append(pageNames[pager.getCurrentItem()]);
            for (int i = 0; i < pages.size(); i++) {
                out.append("\n  page ").append(pageNames[i]).append(": ");
                describe(pages.get(i), out, "    ");
            }
            List<String> over = new ArrayList<>();
            // Everything under the content root except the pager itself is searched, which finds
            // lists shown outside the pages.
            lists(main.findViewById(android.R.id.content), Arrays.<View>asList(pager), over);
            if (!over.isEmpty()) {
                out.append("\n  over the pages: lists ").append(over);
            }
        }
        return out.toString();
    }

    /** The fragment, the items of the lists in its own view, then its child fragments. */
    private static void describe(Fragment fragment, StringBuilder out, String indent) {
        out.append(fragment.getClass().getSimpleName());
        // A fragment whose view is not created is reported as such, and its children are not
        // visited.
        if (fragment.getView() == null) {
            out.append(" (no view)");
            return;
        }
        List<View> childViews = new ArrayList<>();
        List<Fragment> children = new ArrayList<>();
        // Child views are skipped when this view is scanned, so their lists and texts are reported
        // under the child rather than twice.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child.getView() != null) {
                children.add(child);
                childViews.add(child.getView());
            }
        }
        List<String> lists = new ArrayList<>();
        lists(fragment.getView(), childViews, lists);
        // Lists take priority: texts are gathered only when the fragment's own view holds no list.
        if (!lists.isEmpty()) {
            out.append(", lists ").append(lists);
        } else {
            List<String> texts = new ArrayList<>();
            texts(fragment.getView(), childViews, texts);
            out.append(", texts ").append(texts);
        }
        for (Fragment child : children) {
            out.append('\n').append(indent);
            // Each deeper level of child fragments is indented by two more spaces.
            describe(child, out, indent + "  ");
        }
    }

    private static void lists(View view, List<View> skip, List<String> out) {
        // A view in skip cuts off its whole subtree.
        if (skip.contains(view)) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // A view without an id is named list; otherwise its resource entry name is used.
            String name = view.getId() == View.NO_ID ? "list" : view.getResources().getResourceEntryName(view.getId());
            out.add(name + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), skip, out);
            }
        }
    }

    /** The first few texts shown. */
    private static void texts(View view, List<View> skip, List<String> out) {
        // Collection stops at six texts, and hidden views and their subtrees add nothing.
        if (skip.contains(view) || out.size() >= 6 || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Blank texts are dropped after trimming and do not count towards the six.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), skip, out);
            }
        }
    }

    /**
     * The search is depth-first with the first child first, and the view itself counts when it is
     * a list.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
