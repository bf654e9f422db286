package com.zalviren.carbon.model.base;

/**
 * The view state (a View visibility or a loading state) a lobby block reports to its lobby,
 * keyed by the block fragment's tag.
 */
public class BlockViewStateHolder {

    private final String fragmentTag;
    private final int viewState;

    public BlockViewStateHolder(String fragmentTag, int viewState) {
        this.fragmentTag = fragmentTag;
        this.viewState = viewState;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    public int getViewState() {
        return viewState;
    }

    @Override
    public String toString() {
        return "BlockViewStateHolder{fragmentTag='" + fragmentTag + "', viewState=" + viewState + '}';
    }
}
