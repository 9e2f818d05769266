/*
 * Keeps pending deep links in one process-wide stack, so popLink returns the most recently queued
 * link first.
 */
package com.calvino.beta.deeplinking;

import com.calvino.dji2.model.Link;

import java.util.Stack;

public class DeepLinkManager {
    private Stack<com.calvino.dji2.model.Link> linkStack;

    private static DeepLinkManager instance;

    private DeepLinkManager() {
        linkStack = new Stack<>();
    }

    public synchronized static DeepLinkManager getInstance() {
        if (instance == null) {
            instance = new DeepLinkManager();
        }

        return instance;
    }

    public boolean hasLinks() {
        return !linkStack.empty();
    }

    public void queueLink(Link link) {
        linkStack.push(link);
    }

    /**
     * Stack.pop throws EmptyStackException when nothing is queued; hasLinks reports whether a pop
     * will find a link.
     */
    public synchronized Link popLink() {
        return linkStack.pop();
    }
}
