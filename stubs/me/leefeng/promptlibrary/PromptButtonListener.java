package me.leefeng.promptlibrary;

/**
 * Stand-in for the PromptDialog library's button listener (not served by the registries).
 */
public interface PromptButtonListener {
    void onClick(PromptButton button);
}
