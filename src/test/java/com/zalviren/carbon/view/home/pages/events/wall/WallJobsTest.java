/*
 * Exercises an event's wall: the feed's like, report and delete actions, creating a post with a
 * caption and a picked photo, and a post's detail with its comments and likers. Unlike the
 * rule-based suites, it starts the stub backend itself in setUp and stops it in tearDown, copying
 * the backend's log into a buffer that the tests search for request lines. openWall leads each
 * test from sign-in through the terms dialog to WallActivity. row, fragment, inDialog, tap and
 * menu then reach list rows, fragments, dialog texts and toolbar actions.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.findText;
import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.wall.list.adapter.PostViewHolder;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.stubbackend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class WallJobsTest {

    private StubBackend backend;
    /**
     * Collects every byte the backend logs; logged and the assert messages read it.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        // Each byte goes both to the buffer and to System.out, so the log is kept for the asserts
        // and still appears in the test output; autoflush is on.
        backend.setLog(new PrintStream(new java.io.OutputStream() {
            @Override public void write(int b) { log.write(b); System.out.write(b); }
        }, true));
    }

    @After
    public void tearDown() {
        // Stops the backend after each test, so every test starts with a fresh one from setUp.
        AppDriver.stop(backend);
    }

    /** Signs alex in and opens the wall tile of "Open Source Summit" from Home. */
    static Activity openWall() throws Exception {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        // tap rather than click, because the text view itself may not carry the click listener.
        tap(waitForText(home, "Open Source Summit"));
        // the event's terms are agreed to first
        tap(inDialog("Continue"));
        tap(waitForText(home, "Wall"));
        // The wall opens as a new activity started by home.
        Activity wall = AppDriver.follow(home);
        assertEquals(WallActivity.class, wall.getClass());
        // Seeing this post's text means the list has loaded. In wallFeed it is the row 0 post, the
        // one that is later deleted.
        waitForText(wall, "Anyone into graph databases? Let's meet at lunch.");
        return wall;
    }

    static void tap(View view) {
        // Climbs to the nearest ancestor that has a click listener; if none has one, the topmost
        // View reached is clicked.
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        click(target);
    }

    /** A text in the dialog showing now. */
    static View inDialog(String text) throws InterruptedException {
        View found = AppDriver.waitFor(() -> {
            // Only the latest dialog is searched, and only while it is showing; otherwise the
            // supplier yields null.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? findText(d.getWindow().getDecorView(), text) : null;
        });
        assertNotNull("no \"" + text + "\" in a dialog", found);
        return found;
    }

    static Fragment fragment(Activity screen, String simpleName) {
        return find(((FragmentActivity) screen).getSupportFragmentManager(), simpleName);
    }

    private static Fragment find(FragmentManager manager, String simpleName) {
        // Depth-first: each fragment is checked before its children, and a fragment's child
        // manager is searched even when that fragment is not added. The first match is returned.
        for (Fragment f : manager.getFragments()) {
            if (f.isAdded() && f.getClass().getSimpleName().equals(simpleName)) return f;
            Fragment inner = find(f.getChildFragmentManager(), simpleName);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The row of the wall list at the position, scrolled into view. */
    static PostViewHolder row(Activity wall, int position) throws InterruptedException {
        RecyclerView list = fragment(wall, "WallListFragment").requireView().findViewById(R.id.W6);
        // Scrolling first makes the list lay out and bind a row for the position, even one that
        // starts off screen.
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition gives null until that row is laid out, so it is polled.
        PostViewHolder row = AppDriver.waitFor(() -> (PostViewHolder) list.findViewHolderForAdapterPosition(position));
        assertNotNull("no row " + position, row);
        return row;
    }

    private boolean logged(String line) throws InterruptedException {
        // TRUE.equals turns a null or false result of the wait into false, so a missing line fails
        // the caller's assertTrue, with the log as its message.
        return Boolean.TRUE.equals(AppDriver.waitFor(() -> log.toString().contains(line)));
    }

    private static void gone(Activity screen, String text) throws InterruptedException {
        // Passes once no view in the window shows the text.
        assertTrue("still shows " + text, Boolean.TRUE.equals(AppDriver.waitFor(
                () -> findText(screen.getWindow().getDecorView(), text) == null)));
    }

    /** Runs the toolbar action of the fragment's own toolbar. */
    static void menu(Fragment fragment, int itemId) {
        androidx.appcompat.widget.Toolbar toolbar = fragment.requireView().findViewById(R.id.toolbar);
        // performIdentifierAction returns false when the item is missing or not handled, and that
        // fails the test here.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        AppDriver.idle();
    }

    /** J37: the wall feed: like one's own post, report someone else's, delete one's own. */
    @Test
    public void wallFeed() throws Exception {
        Activity wall = openWall();
        click(row(wall, 0).linearLike);
        // Row 0 is post 3, the user's own post, in component 17 of event 1.
        assertTrue(log.toString(), logged("POST /v1/events/1/components/17/posts/3/like -> 200"));
        assertNotNull(AppDriver.waitFor(() -> findText(row0(wall), "1 like")));

        // Row 1 is post 2, someone else's post, and that is the one reported.
        click(row(wall, 1).imageMoreDots);
        tap(inDialog("Report post"));
        assertTrue(log.toString(), logged("POST /v1/events/1/components/17/posts/2/report -> 200"));
        waitForText(wall, "Post reported");

        // Row 0 is still post 3; deleting it removes the text that openWall waited for.
        click(row(wall, 0).imageMoreDots);
        tap(inDialog("Delete post"));
        assertTrue(log.toString(), logged("DELETE /v1/events/1/components/17/posts/3 -> 200"));
        waitForText(wall, "Post deleted");
        gone(wall, "Anyone into graph databases? Let's meet at lunch.");
    }

    private static View row0(Activity wall) {
        try {
            // Wrapped because a wait's lambda cannot throw the checked InterruptedException, so it
            // is rethrown as unchecked.
            return row(wall, 0).itemView;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** J38: a post with a caption and a photo picked from the library (the picker's result handed in). */
    @Test
    public void createPostWithPhoto() throws Exception {
        Activity wall = openWall();
        click(wall.findViewById(R.id.edit_create_post));
        Fragment create = AppDriver.waitFor(() -> fragment(wall, "PostCreateToolbarFragment"));
        assertNotNull(create);
        View view = create.requireView();
        // neither a caption nor a photo: nothing is sent
        menu(create, R.id.action_send);
        waitForText(wall, "Write something or add a photo");

        ((EditText) view.findViewById(R.id.edit_caption_input)).setText("Slides are up!");
        // The caption is set before the photo, so both are in place when send is tapped.
        click(view.findViewById(R.id.image_post));
        tap(inDialog("Choose from library"));
        // The picker itself does not run: its start is taken from the shadow, and its result is
        // handed back below.
        Intent pick = shadowOf(wall).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A four-byte file in the app's cache gives the result a real file URI to upload.
        File image = new File(wall.getCacheDir(), "slides.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // RESULT_OK with the file URI as data, in the shape a picker's result has.
        shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The photo is uploaded before the post is sent, under the file's own name.
        assertTrue(log.toString(), logged("PUT /uploads/1/slides.jpg -> 200"));
        // image_remove turning visible is the sign that the photo is attached to the draft.
        assertNotNull(AppDriver.waitFor(() -> view.findViewById(R.id.image_remove).getVisibility() == View.VISIBLE ? true : null));

        menu(create, R.id.action_send);
        // The line ends at "20", so any status starting with 20 passes, for example 200 or 201.
        assertTrue(log.toString(), logged("POST /v1/events/1/components/17/posts -> 20"));
        // After a sent post the create fragment is gone from the activity's fragments.
        assertNotNull(AppDriver.waitFor(() -> fragment(wall, "PostCreateToolbarFragment") == null ? true : null));
        // The new post is expected at row 0, with its caption and a visible image.
        PostViewHolder top = row(wall, 0);
        assertEquals("Slides are up!", top.textCaption.getText().toString());
        assertEquals(View.VISIBLE, top.imagePost.getVisibility());
    }

    /** J39: a post with its comments and likers; comment on it and take one's like back. */
    @Test
    public void postDetail() throws Exception {
        Activity wall = openWall();
        // Row 2 is post 1, whose comments open in WallPostDetailToolbarFragment.
        click(row(wall, 2).linearComment);
        waitForText(wall, "Count me in!");
        waitForText(wall, "I'll be there too.");
        Fragment detail = fragment(wall, "WallPostDetailToolbarFragment");
        View view = detail.requireView();
        click(view.findViewById(R.id.text_send_comment));
        // An empty comment is refused on screen before any request is made.
        waitForText(wall, "Please write a comment first");
        ((EditText) view.findViewById(R.id.edit_comment_input)).setText("See you there");
        click(view.findViewById(R.id.text_send_comment));
        assertTrue(log.toString(), logged("POST /v1/events/1/components/17/posts/1/comments -> 200"));
        waitForText(wall, "See you there");

        // alex liked it already: the tap takes the like back
        click(view.findViewById(R.id.linear_like));
        // The same like endpoint serves both directions; what the tap does depends on the post's
        // current state.
        assertTrue(log.toString(), logged("POST /v1/events/1/components/17/posts/1/like -> 200"));
        click(view.findViewById(R.id.relative_like_line));
        Fragment likers = AppDriver.waitFor(() -> fragment(wall, "LikerListFragment"));
        assertNotNull(likers);
        assertNotNull(AppDriver.waitFor(() -> findText(likers.requireView(), "Casey Diaz")));
        // After the like is taken back, the signed-in user's name is gone from the likers, while
        // the other liker remains.
        assertNull(findText(likers.requireView(), "Alex Morgan"));
    }
}
