/*
 * Stand-in for the AIHelp support SDK (the served version lacks the API this app calls).
 */
package net.aihelp.config;

public class OperationConfig {
    private final int selectIndex;
    private final ConversationConfig conversationConfig;

    private OperationConfig(Builder builder) {
        selectIndex = builder.selectIndex;
        conversationConfig = builder.conversationConfig;
    }

    @Override
    public String toString() {
        return "selectIndex=" + selectIndex + " conversation[" + conversationConfig + "]";
    }

    public static class Builder {
        private int selectIndex;
        private ConversationConfig conversationConfig;

        public Builder setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig conversationConfig) {
            this.conversationConfig = conversationConfig;
            return this;
        }

        public OperationConfig build() {
            return new OperationConfig(this);
        }
    }
}
