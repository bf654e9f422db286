package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.fragment.BaseFragmentView;

/**
 * View of a fragment that shows its own toolbar.
 */
public interface BaseToolbarFragmentView extends BaseFragmentView {
}
