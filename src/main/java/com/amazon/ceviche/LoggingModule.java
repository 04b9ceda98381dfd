/*
 * Supplies the Android logger. Each call to provideLogger creates a new instance.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.logging.AndroidLogger;
import com.amazon.p11.spy.logging.Logger;

public abstract class LoggingModule {

    static Logger provideLogger() {
        return new AndroidLogger();
    }
}
