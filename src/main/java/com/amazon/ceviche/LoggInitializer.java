/*
 * Sets up the logging facade by giving it the root tag CevicheService and a factory that returns
 * the logger from the logging dependency graph.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.logging.Logger;
import com.amazon.p11.spy.logging.LoggerFactory;

public class LoggInitializer {

    public static void initialize() {
        Logg.setRootTag("CevicheService");
        // Each logger the facade requests goes through LoggingDeps.get, which builds the logging
        // graph on first use and reuses it after that.
        Logg.setLoggerFactory(new LoggerFactory() {
            @Override
            public Logger create() {
                return LoggingDeps.get().logger();
            }
        });
    }

    private LoggInitializer() {
    }
}
