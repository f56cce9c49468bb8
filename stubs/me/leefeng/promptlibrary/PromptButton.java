package me.leefeng.promptlibrary;

/**
 * Stand-in for the PromptDialog library's PromptButton (not served by the registries): a text and
 * the listener its tap calls.
 */
public class PromptButton {
    private final String text;
    private final PromptButtonListener listener;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    PromptButtonListener getListener() {
        return listener;
    }
}
