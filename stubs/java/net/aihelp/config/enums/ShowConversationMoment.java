/*
 * Stand-in for the AIHelp support SDK (the served version lacks the API this app calls).
 */
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    NEVER, ALWAYS
}
