/*
 * Loads a lobby description block from the Realm store, refreshes its contents through the event
 * interactor and turns the block, its stored content and its settings into a view state.
 * initializeViewState runs the chain: block and settings lookup, network fetch, content read, then
 * buildViewState. buildViewState reads the component's event and derives the date text, the
 * progress and the location visibility. Failures in the chain only finish the block on the view,
 * while a missing event yields the empty state.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.description

import com.zalviren.carbon.model.entity.EventLocation
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.model.entity.LobbyBlockSettings
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.LobbyHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModulePresenterImpl
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver

import io.reactivex.rxjava3.core.Single

class LobbyDescriptionPresenterImpl(private val eventInteractor: EventInteractor) : BaseLobbyModulePresenterImpl<LobbyDescriptionView>(),
    LobbyDescriptionPresenter {
    /**
     * Fallback emitted when the component has no event; it is the view's empty, disabled state.
     */
    val initialState: LobbyDescriptionView.ViewState = LobbyDescriptionView.ViewState.empty

    override fun initializeViewState(blockId: Long) {
        // A missing block, settings or content becomes a Single error, so it reaches onError,
        // where the block is finished and no state is shown.
        addDisposable(
            RealmInteractorImpl.getRealmInstance().flatMap { realm ->
                val block = LobbyHelper.getLobbyBlock(realm, blockId)
                    ?: return@flatMap Single.error(RuntimeException("Couldn't find block with $blockId"))

                val settings = block.settings
                    ?: return@flatMap Single.error(RuntimeException("Couldn't find block settings"))

                // The block's contents are fetched and stored first, then read from the store.
                eventInteractor.fetchLobbyBlockContents(block.eventId, block.componentId, blockId, block.type).flatMap {
                    // Only the first stored content entry is used; a null or empty list counts as
                    // missing content.
                    val content = LobbyHelper.getLobbyBlockContents(realm, blockId)?.firstOrNull()
                        ?: return@flatMap Single.error(RuntimeException("Couldn't find block content"))

                    buildViewState(block, content, settings)
                }
            }
                .subscribeWith(object : WorkerDisposableSingleObserver<LobbyDescriptionView.ViewState>(view, true) {
                    override fun onSuccess(viewState: LobbyDescriptionView.ViewState) {
                        super.onSuccess(viewState)
                        // The block is finished on both success and error; on success it happens
                        // before the state is shown.
                        view.finishBlock()
                        view.showViewState(viewState)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.finishBlock()
                    }
                })
        )
    }

    private fun buildViewState(
        block: LobbyBlock,
        content: LobbyBlockContent,
        settings: LobbyBlockSettings,
    ): Single<LobbyDescriptionView.ViewState> = ComponentHelper.getComponentSingle(block.componentId)
        .flatMap { component ->
            val event = component.event
            if (event != null) {
                event.run {
                    // Missing description text becomes an empty string.
                    val communitiesEventSummary = content.data?.descriptionText ?: ""
                    val eventName = name
                    val eventImageUrl = pictureUrl
                    // isFavorite feeds the state's isCommunity field, while the local isCommunity
                    // holds the raw event type, which defaults to "-1".
                    val isFavorite = EventHelper.isCommunity(this)
                    // An absent setting becomes "-1", which matches no case in isStatusVisible, so
                    // progress ends up -1f.
                    val eventStatusVisibility = settings.eventStatusVisibility ?: "-1"
                    val isLocationVisible = settings.eventLocationVisible ?: false
                    val isCommunity = eventType ?: "-1"
                    val shouldShowLocation =
                        isLocationAllowed(isLocationVisible, isCommunity)
                    // If the start time, end time or timezone is missing, this is null, and the
                    // date text falls back to "-1" and the progress to -1f.
                    val parsedEventTimes = this.eventLocation?.let {
                        parseEventTimes(it)
                    }
                    val eventDates = parsedEventTimes?.run {
                        formatEventDates(first, second, third)
                    } ?: "-1"
                    val eventProgress = parsedEventTimes?.run {
                        computeProgress(first, second, third, eventStatusVisibility)
                    } ?: -1f

                    // A null name or picture URL throws inside flatMap, and RxJava routes that to
                    // onError rather than showing a state.
                    Single.just(
                        LobbyDescriptionView.ViewState(
                            isEnabled = true,
                            eventName = eventName!!,
                            eventPictureUrl = eventImageUrl!!,
                            eventLocation = this.eventLocation,
                            eventDays = eventDates,
                            eventProgress = eventProgress,
                            isLocationVisible = shouldShowLocation,
                            isCommunity = isFavorite,
                            description = communitiesEventSummary,
                        )
                    )
                }
            } else {
                // No event is logged, not failed: the chain still succeeds with the empty state.
                Logger.e(
                    tag,
                    "initializeViewVariables: ",
                    RuntimeException("Couldn't find event")
                )
                Single.just(initialState)
            }
        }

    private fun computeProgress(
        startTimeSeconds: Long,
        endTimeSeconds: Long,
        tz: String,
        eventStatusVisibility: String,
    ): Float {
        // The current time comes from DateHelper for the event's own timezone, so it is compared
        // in the same zone as the start and end times.
        val currentTimeSeconds = DateHelper.getCurrentTime(tz)
        val isEventVisible =
            isStatusVisible(currentTimeSeconds, startTimeSeconds, endTimeSeconds, eventStatusVisibility)

        return if (isEventVisible) {
            calculateProgress(
                currentTimeSeconds,
                startTimeSeconds,
                endTimeSeconds
            )
        } else -1f
    }

    private fun calculateProgress(
        currentTimeSeconds: Long,
        startTimeSeconds: Long,
        endTimeSeconds: Long,
    ): Float = when {
        // Clamped at both ends. For example, start 1000, end 3000 and now 1500 give 500 / 2000 =
        // 0.25. If start equals end, one of the first two cases always matches, so no division by
        // zero occurs.
        currentTimeSeconds <= startTimeSeconds -> 0f
        currentTimeSeconds >= endTimeSeconds -> 1f
        else -> (currentTimeSeconds - startTimeSeconds).toFloat() / (endTimeSeconds - startTimeSeconds).toFloat()
    }

    private fun isStatusVisible(
        currentTimeSeconds: Long,
        startTimeSeconds: Long,
        endTimeSeconds: Long,
        eventStatusVisibility: String,
    ): Boolean {
        // Before the start nothing is visible, so even "always_show" only applies from the start
        // onward.
        if (currentTimeSeconds < startTimeSeconds) {
            return false
        }

        return when (eventStatusVisibility) {
            "always_show" -> true
            "during_event" -> {
                // Inclusive at both ends, while "after_event" needs a time strictly past the end,
                // so at exactly the end time only "during_event" shows progress.
                currentTimeSeconds in startTimeSeconds..endTimeSeconds
            }

            "after_event" -> {
                currentTimeSeconds > endTimeSeconds
            }

            else -> false
        }
    }

    private fun isLocationAllowed(
        isLocationVisible: Boolean,
        eventType: String,
    ): Boolean {
        // Location shows only when the setting is on and the type is "in_person" or "hybrid"; the
        // "-1" default never matches.
        return isLocationVisible && when (eventType) {
            "in_person" -> true
            "hybrid" -> true
            else -> false
        }
    }

    /**
     * The range text is split at its first "-" and rejoined with spaces around the dash, so "a-b"
     * becomes "a - b".
     */
    private fun formatEventDates(startTime: Long, endTime: Long, timezone: String): String =
        DateHelper.formatDateRange(startTime, endTime, timezone)!!.run {
            "${substringBefore("-")} - ${substringAfter("-")}"
        }

    // Returns null when the start time, end time or timezone is missing (-1 / "-1").
    private fun parseEventTimes(eventLocation: EventLocation): Triple<Long, Long, String>? {
        val tz = eventLocation.timezone ?: "-1"
        val startTime = eventLocation.startTime?.toLong() ?: -1L
        val endTime = eventLocation.endTime?.toLong() ?: -1L

        // The Triple order (start, end, timezone) is what buildViewState reads as first, second
        // and third.
        return if (startTime == -1L
            || endTime == -1L
            || tz == "-1"
        ) return null else Triple(startTime, endTime, tz)
    }
}
