package com.drarerex.frame.provider.helper;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarerex.frame.provider.enums.CommitState;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes fragment events (back press, menu visibility, results) from a fragment down to its
 * child fragments, and removes fragments safely.
 */
public final class FragmentHelper {

    private static final String TAG = FragmentHelper.class.getSimpleName();

    private FragmentHelper() {
    }

    private static List<Fragment> children(Fragment parent) {
        if (parent == null || !parent.isAdded()) return new ArrayList<>();
        try {
            return new ArrayList<>(parent.getChildFragmentManager().getFragments());
        } catch (IllegalStateException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Offers the back press to the visible child fragments, the one added last first; when none
     * takes it, the parent's child back stack is popped.
     *
     * @return true if a child consumed it
     */
    public static boolean onBackPressed(Fragment parent) {
        List<Fragment> fragments = children(parent);
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child instanceof BaseFragment && child.isVisible() && ((BaseFragment<?, ?>) child).onBackPressed()) {
                return true;
            }
        }
        // No child took it: the screen last opened over the parent (added on its child back
        // stack; embedded children are shown without one) closes.
        return !fragments.isEmpty() && parent.getChildFragmentManager().getBackStackEntryCount() > 0
                && parent.getChildFragmentManager().popBackStackImmediate();
    }

    /**
     * Lets the fragment handle a back press.
     *
     * @return true if it consumed it
     */
    public static boolean handleBackPressed(BaseFragment<?, ?> fragment) {
        return isValid(fragment) && fragment.onBackPressed();
    }

    public static boolean dispatchBackPressed(Fragment fragment) {
        return fragment instanceof BaseFragment && handleBackPressed((BaseFragment<?, ?>) fragment);
    }

    /**
     * Hiding hides the children's menus too; showing shows them again for the children that are
     * not hidden themselves.
     */
    public static void setMenuVisibility(Fragment parent, boolean visible) {
        for (Fragment child : children(parent)) {
            if (!visible || !child.isHidden()) {
                child.setMenuVisibility(visible);
            }
        }
    }

    /**
     * Tells the resumed children that the user came back to them.
     */
    public static void onResumeOnReturn(Fragment parent) {
        for (Fragment child : children(parent)) {
            if (child instanceof BaseFragment && ((BaseFragment<?, ?>) child).isFragmentResumed()) {
                ((BaseFragment<?, ?>) child).onResumeOnReturn();
            } else if (child instanceof BaseDialogFragment && ((BaseDialogFragment<?, ?>) child).isFragmentResumed()) {
                ((BaseDialogFragment<?, ?>) child).onResumeOnReturn();
            }
        }
    }

    public static void onRequestPermissionsResult(Fragment parent, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (Fragment child : children(parent)) {
            if (child.isAdded()) child.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @SuppressWarnings("deprecation")
    public static void onActivityResult(Fragment parent, int requestCode, int resultCode, Intent data) {
        for (Fragment child : children(parent)) {
            if (child.isAdded()) child.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @return true if the fragment is added to a live activity and is not being removed
     */
    public static boolean isValid(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static boolean isActive(Fragment fragment) {
        return isValid(fragment) && !fragment.isHidden();
    }

    public static boolean isDetached(Fragment fragment) {
        return fragment == null || fragment.isDetached() || !fragment.isAdded();
    }

    /**
     * @return false if any parent fragment has hidden its menu
     */
    public static boolean isParentMenuVisible(Fragment fragment) {
        Fragment parent = fragment != null ? fragment.getParentFragment() : null;
        if (parent == null) return true;
        if (parent instanceof BaseFragment) return ((BaseFragment<?, ?>) parent).isMenuVisibleInHierarchy();
        return parent.isMenuVisible() && isParentMenuVisible(parent);
    }

    public static boolean hasFragment(FragmentManager fragmentManager, Fragment fragment) {
        return fragmentManager != null && fragment != null && fragmentManager.getFragments().contains(fragment);
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment, CommitState commitState) {
        if (fragmentManager == null || fragment == null || fragmentManager.isDestroyed()) return;
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction().remove(fragment);
            switch (commitState) {
                case COMMIT_NOW_ALLOWING_STATE_LOSS:
                    transaction.commitNowAllowingStateLoss();
                    break;
                case COMMIT_NOW:
                    transaction.commitNow();
                    break;
                case COMMIT:
                    transaction.commit();
                    break;
                case COMMIT_ALLOWING_STATE_LOSS:
                default:
                    transaction.commitAllowingStateLoss();
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "removeFragment: ", e);
        }
    }

    /**
     * Removes the fragment with the given tag, if there is one.
     */
    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null || tag == null) return;
        removeFragment(fragmentManager, fragmentManager.findFragmentByTag(tag), CommitState.COMMIT_ALLOWING_STATE_LOSS);
    }

    /**
     * Removes the parent's child fragments with the given tags.
     */
    public static void removeFragments(Fragment parent, List<String> tags) {
        if (parent == null || tags == null || !parent.isAdded()) return;
        for (String tag : tags) {
            removeFragment(parent.getChildFragmentManager(), tag);
        }
    }
}
