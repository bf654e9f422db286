/*
 * Shows a searchable list of player languages and lets the user pick either the caption language
 * or the TTS language; `pickerType`, set only through `Builder`, decides which one. `Builder`
 * passes in the picker type and optional player components. `initVariables` injects from the VOD
 * component if there is one, and otherwise from an Amazon component it creates on demand; that
 * injection supplies the presenter. Search text goes through a debounced Rx stream into the
 * adapter's filter. Tapping an item waits 750 ms, stores the matching language key in
 * `CaptionManager`, reports the previous and new keys to the presenter, and goes back.
 */
package com.zalviren.carbon.view.amazon.settings.language

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerSubComponent
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerSubComponent
import com.zalviren.carbon.model.amazon.PlayerLanguage
import com.zalviren.carbon.provider.enums.PlayerLanguagePickerType
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionManager
import com.zalviren.carbon.view.amazon.settings.language.adapter.PlayerLanguageAdapter
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.LocaleManager
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.drarerex.frame.view.helper.SearchViewFrame
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PlayerLanguageListFragment : BaseListFragment<PlayerLanguage, RecyclerView,
        PlayerLanguageAdapter, PlayerLanguageListView, PlayerLanguageListPresenter>(), PlayerLanguageListView {

    @BindView(R.id.player_language_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.player_language_searchView)
    lateinit var searchView: SearchViewFrame

    @BindView(R.id.player_language_recycler)
    lateinit var recyclerPlayerLanguage: RecyclerView

    @Inject
    lateinit var presenterLanguageList: PlayerLanguageListPresenter

    @BindView(R.id.player_language_msfl)
    lateinit var msflPlayerLanguage: MultiStateFrameLayout

    /**
     * Only `Builder.build` assigns this, and it stays CAPTION when no type is given. It picks the
     * toolbar title and which `CaptionManager` setting is read and written.
     */
    override var pickerType: PlayerLanguagePickerType = PlayerLanguagePickerType.CAPTION
        private set

    /**
     * Both come from `Builder`. The VOD component takes precedence in `initVariables`, and a null
     * Amazon component is created by `getAmazonPlayerComponent` when it is first needed.
     */
    private var amazonPlayerComponent: AmazonPlayerSubComponent? = null
    private var vodPlayerComponent: VodPlayerSubComponent? = null

    //region Getters

    // Creates the Amazon player component once and reuses it afterwards
    @Synchronized
    private fun getAmazonPlayerComponent(): AmazonPlayerSubComponent {
        return amazonPlayerComponent ?: HomeActivity.getHomeControllerComponent().plus(AmazonPlayerModule())
                .also { amazonPlayerComponent = it }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_player_language_list

    /**
     * Reuses the bound layout and sets its no-data state to the `no_data` text before handing it
     * to the base list.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        msflPlayerLanguage.setNoDataIcon(-1)
        msflPlayerLanguage.setNoDataText(R.string.no_data)
        return msflPlayerLanguage
    }

    override fun getMvpView(): PlayerLanguageListView = this

    override fun createPresenter(): PlayerLanguageListPresenter = presenterLanguageList

    override fun createAdapter(): PlayerLanguageAdapter =
            PlayerLanguageAdapter(object : BaseRecyclerAdapter.ItemClickListener<PlayerLanguage> {
                override fun onItemClick(item: PlayerLanguage) {
                    // Base click handling runs first, and then the tapped language is applied.
                    super.onItemClick(item)
                    applyLanguageChange(item)
                }
            })

    //endregion


    //region Lifecycle

    override fun createRecyclerView(): RecyclerView = recyclerPlayerLanguage

    override fun initVariables() {
        super.initVariables()
        // `createPresenter` returns the injected `lateinit` field, so reading it before this
        // injection runs throws.
        vodPlayerComponent?.inject(this) ?: run { getAmazonPlayerComponent().inject(this) }
    }

    override fun onViewCreated(view: View, savedInstances: Bundle?) {
        super.onViewCreated(view, savedInstances)
        setupToolbar()
    }

    override fun onDestroyView() {
        // Hides the soft keyboard that the search field may have opened, before the base class
        // tears the view down.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    @Synchronized
    private fun setupToolbar() {
        toolbar.setTitle(ResourceHelper.getString(
                if (PlayerLanguagePickerType.CAPTION == pickerType) R.string.caption_language else R.string.tts_language))
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationContentDescription(R.string.back)
        toolbar.setNavigationOnClickListener {
            goBack()
        }

        // Wraps the listener in an `Observable`, so that both a submit and every text change emit
        // the query. A submit also hides the keyboard. The emitter never completes, so the stream
        // lasts until its disposable is disposed.
        addDisposable(Observable.create { emitter: ObservableEmitter<String> ->
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    KeyboardUtils.hideKeyboard(baseActivity)
                    emitter.onNext(query)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    emitter.onNext(newText)
                    return true
                }
            })
        }
                .debounce(250, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(query: String) {
                        Logger.d(logTag, "onNext() called with: query = $query")
                        applyFilter(query)
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(logTag, "onError: ", e)
                    }

                    override fun onComplete() {
                        Logger.d(logTag, "onComplete() called")
                    }
                }))
    }

    /**
     * A null item means the presenter found no selected language, so nothing is scrolled.
     */
    override fun scrollToLanguage(item: PlayerLanguage?) {
        if (null == item) {
            return
        }
        val safeRecyclerView = recyclerView ?: return

        // Posting queues the scroll behind work already waiting on the view, such as laying out
        // items that were just set.
        safeRecyclerView.post {
            try {
                val layoutManager = safeRecyclerView.layoutManager
                if (null != layoutManager && layoutManager is LinearLayoutManager) {
                    val list = adapter.items
                    if (list != null) {
                        // Only a non-negative position is scrolled to. An offset of 0 puts the
                        // item at the top edge of the list.
                        val pos = ListUtils.indexOf(list, item)
                        if (pos > -1) {
                            layoutManager.scrollToPositionWithOffset(pos, 0)
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed, so a failed scroll leaves the list where it
                // is.
                Logger.e(logTag, "scrollToSelectedLanguage: ", e)
            }
        }
    }
    //endregion

    //region Logic Actions
    @Synchronized
    private fun applyFilter(query: String?) {
        // If the adapter is null, nothing is filtered, and a null query is passed on as it is.
        adapter?.getFilter()?.filter(query)
    }

    @Synchronized
    private fun applyLanguageChange(item: PlayerLanguage) {
        KeyboardUtils.hideKeyboard(baseActivity)
        // The change waits 750 ms on the main thread before it is applied.
        addDisposable(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(this, true) {
                    override fun onComplete() {
                        super.onComplete()
                        // Turns the visible name back into the key that `CaptionManager` stores.
                        val languageCode = LocaleManager.getLanguageKey(item.visibleLanguage)
                        if (PlayerLanguagePickerType.CAPTION == pickerType) {
                            // Reads the key before and after the write. This way `newCode` is what
                            // `CaptionManager` actually holds, not just what was requested.
                            val prevCode = CaptionManager.getCaptionLanguage(baseActivity)
                            CaptionManager.setCaptionLanguage(baseActivity, languageCode)
                            val newCode = CaptionManager.getCaptionLanguage(baseActivity)
                            presenter.updateCaptionLanguage(item.visibleLanguage, prevCode, newCode)
                        } else {
                            val prevCode = CaptionManager.getTtsLanguage(baseActivity)
                            CaptionManager.setTtsLanguage(baseActivity, languageCode)
                            val newCode = CaptionManager.getTtsLanguage(baseActivity)
                            presenter.updateTtsLanguage(item.visibleLanguage, prevCode, newCode)
                        }

                        // Leaves the screen only after the presenter has been told about the
                        // change.
                        goBack()
                    }
                }))
    }
    //endregion

    class Builder : BaseFragment.CoreBuilder<Builder, PlayerLanguageListFragment>() {
        /**
         * Without `withPickerType`, the fragment edits the caption language.
         */
        private var pickerType: PlayerLanguagePickerType = PlayerLanguagePickerType.CAPTION

        private var amazonPlayerComponent: AmazonPlayerSubComponent? = null
        private var vodPlayerComponent: VodPlayerSubComponent? = null

        /**
         * Leaving this null, with no VOD component set, makes the fragment build its own Amazon
         * component.
         */
        fun withAmazonPlayerComponent(component: AmazonPlayerSubComponent?): Builder {
            amazonPlayerComponent = component
            return this
        }

        fun withVodPlayerComponent(component: VodPlayerSubComponent?): Builder {
            vodPlayerComponent = component
            return this
        }

        fun withPickerType(pickerType: PlayerLanguagePickerType): Builder {
            this.pickerType = pickerType
            return this
        }

        override fun build(): PlayerLanguageListFragment {
            // `!!` throws if the base builder returns null. The settings are then copied straight
            // onto the fragment's fields.
            val fragment = super.build()!!
            fragment.pickerType = pickerType
            fragment.amazonPlayerComponent = amazonPlayerComponent
            fragment.vodPlayerComponent = vodPlayerComponent
            return fragment
        }

        override fun getFragmentClass(): Class<PlayerLanguageListFragment> = PlayerLanguageListFragment::class.java
    }
}
