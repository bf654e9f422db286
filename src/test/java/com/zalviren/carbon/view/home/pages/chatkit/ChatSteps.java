package com.zalviren.carbon.view.home.pages.chatkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListActivity;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;
import com.stfalcon.chatkit.messages.MessageInput;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the chat job tests: the chat tab, taps on shown texts, the input bar, menus, results. */
public final class ChatSteps {

    private ChatSteps() {
    }

    /**
     * Starts as a fresh process would: an empty chat store (its stand-in lives in the process) and
     * no chat component kept from an earlier test's app (it would call that test's backend).
     */
    public static void clearChatStore() throws ReflectiveOperationException {
        clearStatic(com.google.firebase.firestore.FirebaseFirestore.class, "instance");
        clearStatic(com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment.class, "chatSubComponent");
        clearStatic(com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment.class, "chatSubComponent");
    }

    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Signs alex in, starts the app and taps the Chat tab. */
    public static Activity openChatTab() throws InterruptedException {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        AppDriver.click(home.findViewById(R.id.T));
        return home;
    }

    /** On the chat tab: the add button, the connection picked, done; the conversation opened. */
    public static Activity startConversationWith(Activity home, String name) throws InterruptedException {
        AppDriver.click(AppDriver.waitFor(() -> home.findViewById(R.id.fab_add)));
        Activity picker = AppDriver.follow(home);
        tap(picker, name);
        AppDriver.click(picker.findViewById(R.id.fab_done));
        returnResult(picker, home);
        Activity thread = AppDriver.follow(home);
        assertEquals(MessageListActivity.class, thread.getClass());
        return thread;
    }

    /** Taps the shown text, or the nearest ancestor of it that listens to taps. */
    public static void tap(Activity screen, String text) throws InterruptedException {
        View view = AppDriver.waitForText(screen, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
    }

    /** Types the text into the screen's chat input bar and taps send. */
    public static void send(Activity screen, String text) throws InterruptedException {
        MessageInput input = input(screen);
        input.getInputEditText().setText(text);
        AppDriver.click(input.getButton());
    }

    /** Taps the input bar's attachment button and picks the option at the index. */
    public static void attach(Activity screen, int option) throws InterruptedException {
        MessageInput input = input(screen);
        for (int i = 0; i < input.getChildCount(); i++) {
            View child = input.getChildAt(i);
            if ("Add attachment".contentEquals(String.valueOf(child.getContentDescription()))) AppDriver.click(child);
        }
        Dialog dialog = AppDriver.waitFor(ShadowDialog::getLatestDialog);
        shadowOf((android.app.AlertDialog) dialog).clickOnItem(option);
        AppDriver.idle();
    }

    private static MessageInput input(Activity screen) throws InterruptedException {
        MessageInput input = AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), MessageInput.class));
        assertNotNull("no input on " + ScreenPrinter.describe(screen), input);
        return input;
    }

    /** Picks the item of the toolbar menu of the shown fragment. */
    public static void menu(Activity screen, String fragment, int itemId) throws InterruptedException {
        Fragment shown = waitForFragment(screen, fragment);
        Toolbar toolbar = find(shown.requireView(), Toolbar.class);
        assertNotNull("no toolbar on " + fragment, toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        AppDriver.idle();
    }

    /** Leaves the screen without a result: the one under it comes back to the front. */
    public static void back(Activity leaving, Activity under) {
        leaving.finish();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(under);
        instrumentation.callActivityOnResume(under);
        AppDriver.idle();
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    public static void returnResult(Activity finished, Activity caller) throws InterruptedException {
        AppDriver.waitFor(finished::isFinishing);
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppDriver.idle();
    }

    public static Fragment waitForFragment(Activity screen, String simpleName) throws InterruptedException {
        Fragment found = AppDriver.waitFor(() -> fragment(((FragmentActivity) screen).getSupportFragmentManager(), simpleName));
        assertNotNull("no " + simpleName + " on " + ScreenPrinter.describe(screen), found);
        return found;
    }

    private static Fragment fragment(FragmentManager manager, String simpleName) {
        for (Fragment f : manager.getFragments()) {
            if (f.isAdded() && f.getClass().getSimpleName().equals(simpleName)) return f;
            Fragment inner = fragment(f.getChildFragmentManager(), simpleName);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first shown view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
