/*
 * Hosts one child fragment inside a multi-state layout under a toolbar whose title comes from the
 * Builder. The Builder stores the child and the title on the new instance. When the presenter
 * attaches the view it calls openFragment, which adds the child into nest_container once and
 * records its tag. It then switches to content after a 500 ms main-thread timer, whether the timer
 * completes or errors. createVariables exposes the opened flag and the child tag with setters that
 * write them back, and onBackPressed offers each back press to the child before the base handling.
 */
package com.drarerex.frame.view.fragment.nest

import androidx.annotation.DrawableRes
import butterknife.BindView
import com.drarerex.frame.R
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

class NestFragment : BaseToolbarFragment<NestFragmentView, NestFragmentPresenter>(), NestFragmentView {
    // Tag of the nested child fragment, used to forward back presses to it
    private var childTag: String? = null

    /**
     * Guards openFragment so the child is added at most once; it is also listed in
     * createVariables, whose setter can write a new value back into it.
     */
    private var fragmentOpened = false
    private var fragmentTitle: String = ""
    /**
     * Child handed in by the Builder and read only by openFragment; unlike the flag and the tag,
     * it is not listed in createVariables.
     */
    private var pendingFragment: BaseFragment<*, *>? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_nest
    }

    @BindView(6067)
    lateinit var msflNest: MultiStateFrameLayout

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return this.msflNest
    }

    override fun getTitle(): String {
        return this.fragmentTitle
    }

    override fun getMvpView(): NestFragmentView
        = this

    override fun createPresenter(): NestFragmentPresenter {
        return NestFragmentPresenterImpl()
    }

    override fun openFragment() {
        // A second call, for example after the presenter attaches again, does nothing once the
        // flag is set.
        if (!this.fragmentOpened) {
            val pendingFragment = this.pendingFragment
            if (pendingFragment != null) {
                // The flag and the tag are set before the child is shown, so onBackPressed can
                // find the child by this tag from here on.
                this.fragmentOpened = true
                this.childTag = BaseActivity.getFragmentTag(pendingFragment)
                showFragmentAnimated(R.id.nest_container, pendingFragment, true)
                // Shows the content shortly after the child fragment was added
                addDisposable(Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeWith(object : FrameCompletableObserver() {
                    override fun onComplete() {
                        super.onComplete()
                        Logger.log(this@NestFragment.logTag, "openFragment: onComplete: ")
                        this@NestFragment.showContent()
                    }

                    // The error path also calls showContent, so the layout leaves its default
                    // state either way.
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        Logger.e(this@NestFragment.logTag, "openFragment: onError: ", throwable)
                        this@NestFragment.showContent()
                    }
                }))
                return
            }
            // Reached only when the Builder got no fragment; the flag stays false, so a later call
            // can still try again.
            Logger.d(this.logTag, "openFragment: fragment is null")
        }
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val createVariables = super.createVariables() as MutableList<VariableHolder>
        // The flag is boxed into a VariableHolder, and its setter casts the input back to Boolean,
        // so it must be handed a Boolean.
        createVariables.add(VariableHolder(java.lang.Boolean.valueOf(this.fragmentOpened), object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                this@NestFragment.fragmentOpened = input as Boolean
            }
        }))
        // The tag may still be null here if openFragment has not run; the setter casts its input
        // to String.
        createVariables.add(VariableHolder(this.childTag, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                this@NestFragment.childTag = input as String
            }
        }))
        return createVariables
    }

    @DrawableRes
    protected override fun getNavigationIconRes(): Int {
        // Sets the navigation content description as a side effect every time the icon is
        // requested.
        this.toolbar.setNavigationContentDescription(R.string.navigation_back_description)
        return R.drawable.ic_navigation_back
    }

    /**
     * The state returned here holds until the timer in openFragment calls showContent.
     */
    override fun getDefaultViewState(): Int
        = 1

    override fun onBackPressed(): Boolean {
        val findFragmentByTag = childFragmentManager.findFragmentByTag(this.childTag)
        // The child takes the back press only if it is a BaseFragment and FragmentHelper reports
        // it handled; otherwise the base class decides.
        if (findFragmentByTag != null && (findFragmentByTag is BaseFragment<*, *>) && FragmentHelper.handleBackPressed(findFragmentByTag)) {
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Collects the child fragment and the title; build copies both onto the instance created by
     * the base builder.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, NestFragment>() {
        private var fragment: BaseFragment<*, *>? = null
        private var title: String = ""

        override fun build(): NestFragment {
            // The cast relies on the base build creating an instance of the class from
            // getFragmentClass.
            val build = super.build() as NestFragment
            build.pendingFragment = this.fragment
            build.fragmentTitle = this.title
            return build
        }

        protected override fun getFragmentClass(): Class<NestFragment>
            = NestFragment::class.java

        fun withFragment(fragment: BaseFragment<*, *>?): Builder {
            this.fragment = fragment
            return this
        }

        fun withTitle(title: String): Builder {
            this.title = title
            return this
        }
    }
}
