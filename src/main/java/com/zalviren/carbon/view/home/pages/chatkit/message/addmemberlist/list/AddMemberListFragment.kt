/*
 * Shows the user's connections as a selectable list with search, a participant count and a done
 * button that returns the chosen ids. The presenter loads connections that are not yet
 * participants. The adapter asks selectedIds whether each row is ticked, and row clicks go through
 * toggleSelection, which updates the set, the row, the done button and the count text together.
 * Search text is debounced before it filters the adapter. Injection uses the chat sub-component
 * set by the Builder, or one taken from MessageListToolbarFragment when none was set.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.adapter.ParticipantAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AddMemberListFragment :
    BaseListFragment<Connection?, RecyclerView?, ParticipantAdapter?, AddMemberListView, AddMemberListPresenter>(),
    AddMemberListView {

    @Inject
    lateinit var presenterAddMemberList: AddMemberListPresenter

    @BindView(R.id.multi_state_frame_layout_member_list)
    lateinit var multiStateFrameLayoutParticipantList: MultiStateFrameLayout

    @BindView(R.id.text_participant_count) lateinit
    var textParticipantCount: TextView

    @BindView(R.id.fab_done) lateinit
    var fabDone: FloatingActionButton

    @BindView(R.id.recycler_view) lateinit
    var recyclerView: RecyclerView

    @BindView(R.id.search_view) lateinit
    var searchView: SearchView

    private var chatComponent: ChatSubComponent? = null
    /**
     * Ids already in the conversation; the presenter hides the matching connections, and
     * countWithAdded adds their number to the count.
     */
    private val addedParticipantIds: MutableList<String> = ArrayList()
    /**
     * Connection ids ticked by the user. The adapter reads it to draw check marks, and
     * onFabDoneClick returns it.
     */
    private val selectedIds: MutableSet<Long> = HashSet()
    private var formMode: Int = 1
    private var requestCode = -1


    @Synchronized
    private fun applySearchFilter(query: String) {
        val adapter = this.adapter as ParticipantAdapter
        filterAdapter(query, adapter)
    }

    @Synchronized
    private fun filterAdapter(query: String, inputAdapter: ParticipantAdapter) {
        Logger.debug(logTag, "filterList() called with: query = [$query], inputAdapter = [$inputAdapter]")
        // Android's Filter does the work off the main thread and publishes the results later, so
        // the list changes after this call returns.
        inputAdapter.filter.filter(
            if (TextUtilsFrame.isNotEmpty(
                    query
                )
            ) query else ""
        )

    }

    /**
     * Caches the component on first use, so every later call returns the same instance.
     */
    private fun getChatComponent(): ChatSubComponent? {
        return if (chatComponent != null) chatComponent else {
            chatComponent = MessageListToolbarFragment.getChatSubComponent()
            chatComponent
        }
    }

    @Synchronized
    private fun countWithAdded(selectedIdsCount: Int): Int {
        return addedParticipantIds.size + selectedIdsCount
    }

    private fun setAddedParticipants(list: List<String>) {
        addedParticipantIds.clear()
        addedParticipantIds.addAll(list)
    }

    @Synchronized
    private fun updateCountText(selectedIdsCount: Int) {
        // With 3 added and 2 ticked, count is 5: the text shows 6 of 100 in mode 1 and 5 of 100
        // otherwise.
        val count = countWithAdded(selectedIdsCount)
        // form mode 1 counts one participant more; 100 is the participant limit
        textParticipantCount.text = ResourceHelper.getString(
            R.string.participant_count_format, ResourceHelper.getStringById(R.string.participants), if (formMode == 1) count + 1 else count, 100
        )
    }

    /**
     * Sends every text change and every submit into an Observable and lets a query through only
     * after 250 ms without new input, so fast typing filters once. Results are observed on the
     * main thread because filtering touches the adapter. addDisposable registers the subscription
     * with the fragment.
     */
    private fun setupSearchView() {
        val fragment = this
        val toSearchQueryObserver: Observable<String> = Observable.create<String> { emitter ->
            fragment.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    emitter.onNext(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submit also hides the keyboard; the submitted query then goes through the
                    // same debounce as any change.
                    KeyboardUtils.hideKeyboard(fragment.baseActivity)
                    emitter.onNext(query)
                    return true
                }
            })
        }.debounce(250L, TimeUnit.MILLISECONDS)
        addDisposable(toSearchQueryObserver
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onNext(query: String) {
                    applySearchFilter(query)
                }

                override fun onError(e: Throwable) {
                    Logger.e(logTag, "onError: ", e)
                }

                override fun onComplete() {
                    Logger.debug(logTag, "onComplete() called")
                }
            })
        )
    }

    @Synchronized
    private fun toggleSelection(item: Connection) {
        if (!selectedIds.contains(item.id)) {
            selectedIds.add(item.id)
        } else {
            selectedIds.remove(item.id)
        }
        // Redraws the row so the check mark, which the adapter reads from selectedIds, matches the
        // new state.
        updateItem(item, false)
        val selectedIdsCount = selectedIds.size
        val countWithAdded = countWithAdded(selectedIdsCount)
        // The button needs at least one ticked item and the total within the limit. Mode 1
        // requires below 100 because it counts one extra participant; other modes allow up to 100.
        // Example: mode 1 with 98 added and 1 ticked gives 99, so the button is enabled; with 99
        // added it gives 100, so it is disabled.
        fabDone.isEnabled =
            selectedIdsCount > 0 && if (formMode == 1) countWithAdded < 100 else countWithAdded <= 100

        updateCountText(selectedIdsCount)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_add_member_list
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutParticipantList.setNoDataIcon(-1)
        multiStateFrameLayoutParticipantList.setNoDataText(R.string.no_connections)
        return multiStateFrameLayoutParticipantList
    }

    override fun getAddedParticipantIds(): List<String> {
        return addedParticipantIds
    }

    /**
     * Puts the button and count text in the nothing-ticked state before the user makes any choice.
     */
    override fun decorateView(rootView: View): View {

        val view = super.decorateView(rootView)
        fabDone.isEnabled = false
        updateCountText(0)

        return view!!
    }

    override fun getMvpView(): AddMemberListView? {
        return this
    }

    override fun createPresenter(): AddMemberListPresenter? {
        return presenterAddMemberList
    }

    override fun createAdapter(): ParticipantAdapter? {
        // The getter answers the adapter's "is this row ticked" question from selectedIds; clicks
        // go to toggleSelection.
        return ParticipantAdapter(
            object : OnAsyncGetter<Boolean, Connection> {
                override fun get(item: Connection): Boolean {
                    return selectedIds.contains(item.id)
                }
            }, object : BaseRecyclerAdapter.ItemClickListener<Connection> {
                override fun onItemClicked(item: Connection) {
                    Logger.debug(logTag, "onItemClicked() called with: item = [$item]")
                    toggleSelection(item)
                }
            }
        )
    }

    @OnClick(R.id.fab_done)
    fun onFabDoneClick() {
        Logger.debug(logTag, "onFabDoneClick() called")
        // The ids go back as strings under "participantList", in no fixed order because
        // selectedIds is a HashSet. Ids that were already added are not included.
        val participantIds = selectedIds.map { s -> s.toString() }.toTypedArray()
        val intent = Intent()
        intent.putExtra("participantList", participantIds)
        intent.putExtra("requestCode", requestCode)
        baseActivity.finishWithIntent(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupSearchView()
    }

    override fun createRecyclerView(): RecyclerView? {
        return recyclerView
    }

    protected override fun initVariables() {
        super.initVariables()
        // presenterAddMemberList is lateinit, so createPresenter throws if it runs before this
        // injection. The !! throws when no chat component can be found.
        getChatComponent()!!.injectAddMemberListFragment(this)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, AddMemberListFragment>() {

        private var addedParticipantIds: List<String> = ArrayList()
        private var chatComponent: ChatSubComponent? = null
        private var formMode: Int = 1
        private var requestCode = -1

        override fun getFragmentClass(): Class<AddMemberListFragment> {
            return AddMemberListFragment::class.java
        }

        fun setAddedParticipantIds(addedParticipantIds: List<String>): Builder {
            this.addedParticipantIds = addedParticipantIds
            return this
        }

        fun setChatComponent(chatComponent: ChatSubComponent): Builder {
            this.chatComponent = chatComponent
            return this
        }

        fun setFormMode(formMode: Int): Builder {
            this.formMode = formMode
            return this
        }

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        /**
         * Sets the values directly on the new instance instead of through the fragment's
         * arguments.
         */
        override fun build(): AddMemberListFragment {
            val build = super.build()!!
            build.chatComponent = chatComponent
            // Copies the caller's list into the fragment's own list instead of keeping a reference
            // to it.
            build.setAddedParticipants(addedParticipantIds)
            build.formMode = formMode
            build.requestCode = requestCode
            return build
        }
    }
}
