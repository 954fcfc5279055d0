/*
 * Stand-in for the AIHelp support SDK (the served version lacks the API this app calls).
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
