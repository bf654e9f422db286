/*
 * Walks the visible view tree for Compose hosts that implement ViewRootForTest and reads their
 * semantics trees. texts collects every text from the unmerged trees, while click searches the
 * merged trees for a clickable node that matches by text or click label and invokes its click
 * action. Hosts are visited in view-tree order, so the first match in the first host wins. After a
 * click the app is idled so its effects settle before the caller goes on.
 */
package com.zalviren.carbon.view.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import com.zalviren.socio.start.AppDriver;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** Reads and taps Compose content inside the app's views through its semantics tree. */
public final class ComposeSteps {

    private ComposeSteps() {
    }

    /** Every text shown by the Compose content under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // The unmerged tree lists each node's own texts, so texts merged into a parent still
        // appear one by one.
        for (ViewRootForTest owner : owners(root, new ArrayList<>())) {
            collect(owner.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        return out;
    }

    /** Taps the clickable Compose node whose text or click label is the given one; false if none. */
    public static boolean click(View root, String text) {
        for (ViewRootForTest owner : owners(root, new ArrayList<>())) {
            // The merged tree is searched, so a clickable node whose text comes from merged
            // children can still match.
            SemanticsNode node = find(owner.getSemanticsOwner().getRootSemanticsNode(), text);
            if (node != null) {
                AccessibilityAction<Function0<Boolean>> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
                // The action is always present here, because find returns only nodes whose config
                // contains onClick.
                action.getAction().invoke();
                AppDriver.idle();
                return true;
            }
        }
        return false;
    }

    private static List<ViewRootForTest> owners(View view, List<ViewRootForTest> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden Compose
        // content is neither read nor clicked.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof ViewRootForTest) out.add((ViewRootForTest) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) owners(group.getChildAt(i), out);
        }
        return out;
    }

    private static <T> T get(SemanticsConfiguration config, SemanticsPropertyKey<T> key) {
        // Gives null for an absent key instead of calling get on it.
        return config.contains(key) ? config.get(key) : null;
    }

    private static boolean matches(SemanticsConfiguration config, String text) {
        List<AnnotatedString> shown = get(config, SemanticsProperties.INSTANCE.getText());
        if (shown != null) {
            // Any one of the node's text entries is enough; the comparison is exact and
            // case-sensitive.
            for (AnnotatedString s : shown) if (text.equals(s.getText())) return true;
        }
        AccessibilityAction<Function0<Boolean>> click = get(config, SemanticsActions.INSTANCE.getOnClick());
        // A node with no matching text can still match by its click label.
        return click != null && text.equals(click.getLabel());
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        SemanticsConfiguration config = node.getConfig();
        // The search is depth-first with the parent first, so a matching clickable ancestor wins
        // over a matching descendant.
        if (config.contains(SemanticsActions.INSTANCE.getOnClick()) && matches(config, text)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        List<AnnotatedString> shown = get(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        // Texts are added in pre-order, so a node's texts come before its children's.
        if (shown != null) for (AnnotatedString s : shown) out.add(s.getText());
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }
}
