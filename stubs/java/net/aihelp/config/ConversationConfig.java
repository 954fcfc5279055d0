/*
 * Stand-in for the AIHelp support SDK (the served version lacks the API this app calls).
 */
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {
    private final ConversationIntent intent;
    private final boolean alwaysShowHumanSupportButton;

    private ConversationConfig(Builder builder) {
        intent = builder.intent;
        alwaysShowHumanSupportButton = builder.alwaysShowHumanSupportButton;
    }

    @Override
    public String toString() {
        return "intent=" + intent + " alwaysShowHumanSupportButton=" + alwaysShowHumanSupportButton;
    }

    public static class Builder {
        private ConversationIntent intent = ConversationIntent.BOT_SUPPORT;
        private boolean alwaysShowHumanSupportButton;

        public Builder setConversationIntent(ConversationIntent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean always) {
            this.alwaysShowHumanSupportButton = always;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }
}
