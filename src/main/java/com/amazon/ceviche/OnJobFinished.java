package com.amazon.ceviche;

/**
 * Interface which is called once job completes.
 * */
public interface OnJobFinished {
    /**
     * Takes no arguments, so details of the outcome must be passed some other way.
     */
    void finished();
}
