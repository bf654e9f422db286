/*
 * Declares the injection entry points for the chat screens, resolved against ChatModule together
 * with whatever the enclosing graph exposes. Each method fills the injectable members of the
 * fragment passed in, so a fragment must call its matching method before it touches those fields.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {ChatModule.class})
public interface ChatSubComponent {
	
	// Members injection follows the declared parameter type: if a subclass is passed here, only
	// the members of AddMemberListFragment and its supertypes are injected.
	void injectAddMemberListFragment(AddMemberListFragment addMemberListFragment);

	void injectMessageListToolbarFragment(MessageListToolbarFragment messageListToolbarFragment);

	void injectConversationListToolbarFragment(ConversationListToolbarFragment conversationListToolbarFragment);

	void injectMemberListFragment(MemberListFragment memberListFragment);

	void injectConversationDetailFragment(ConversationDetailFragment conversationDetailFragment);

	void injectRequestMeetingFragment(RequestMeetingFragment requestMeetingFragment);

}
