/*
 * Stand-in for the RongCloud IM SDK's UIConversation (not served by any registry): the row of the
 * conversation list handed to ConversationListBehaviorListener on a tap.
 */
package io.rong.imkit.model;

public class UIConversation {

    private final String conversationTargetId;

    public UIConversation(String conversationTargetId) {
        this.conversationTargetId = conversationTargetId;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }
}
