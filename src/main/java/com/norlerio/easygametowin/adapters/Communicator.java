/*
 * Declares one no-argument callback, setSomeOne, that implementing classes must provide.
 */
package com.norlerio.easygametowin.adapters;

public interface Communicator {
    void setSomeOne();
}
