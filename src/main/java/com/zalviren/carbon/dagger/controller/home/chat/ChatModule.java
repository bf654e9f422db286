/*
 * Maps each chat presenter interface to its implementation and passes in the interactors that
 * implementation's constructor takes. Every interactor comes from the parent graphs; this module
 * provides none of them. Five of the six providers need a single interactor. The message list
 * toolbar presenter takes four, so it is the first place to check when an interactor binding
 * changes. Nothing here is scoped, so every injection request creates a new presenter.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens ChatSubComponent injects; each call builds a new one.
 */
@Module
public class ChatModule {

    @Provides
    public AddMemberListPresenter provideAddMemberListPresenter(ConnectionInteractor connectionInteractor) {
        // Depends only on the connection interactor.
        return new AddMemberListPresenterImpl(connectionInteractor);
    }

    @Provides
    public MessageListToolbarPresenter provideMessageListToolbarPresenter(ConnectionInteractor connectionInteractor, MeetingInteractor meetingInteractor, VideoChatInteractor videoChatInteractor, UploadInteractor uploadInteractor) {
        // Has the widest dependency set in this module: connection, meeting, video chat and upload
        // interactors. The arguments must stay in the order MessageListToolbarPresenterImpl's
        // constructor declares, because Dagger only matches this method's parameters by type.
        return new MessageListToolbarPresenterImpl(connectionInteractor, meetingInteractor, videoChatInteractor, uploadInteractor);
    }

    @Provides
    public ConversationListToolbarPresenter provideConversationListToolbarPresenter(ConnectionInteractor connectionInteractor) {
        // Receives the same ConnectionInteractor type as the other chat presenters. Whether they
        // share one instance depends on how the parent graph scopes that binding; this module does
        // not decide it.
        return new ConversationListToolbarPresenterImpl(connectionInteractor);
    }

    @Provides
    public MemberListPresenter provideMemberListPresenter(ConnectionInteractor connectionInteractor) {
        // Built from the connection interactor alone, like the add-member list presenter.
        return new MemberListPresenterImpl(connectionInteractor);
    }

    @Provides
    public ConversationDetailPresenter provideConversationDetailPresenter(ConnectionInteractor connectionInteractor) {
        // Also needs only the connection interactor.
        return new ConversationDetailPresenterImpl(connectionInteractor);
    }

    @Provides
    public RequestMeetingPresenter provideRequestMeetingPresenter(MeetingInteractor meetingInteractor) {
        // The one chat presenter here that uses the meeting interactor without the connection
        // interactor.
        return new RequestMeetingPresenterImpl(meetingInteractor);
    }
}
