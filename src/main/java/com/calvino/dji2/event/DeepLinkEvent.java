/*
 * Event carrying the Link that a deep link resolved to.
 */
package com.calvino.dji2.event;

import com.calvino.dji2.model.Link;

public class DeepLinkEvent {
    public Link link;

    public DeepLinkEvent(Link link) {
        this.link = link;
    }
}
