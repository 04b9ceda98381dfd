/*
 * Stand-in for the remote configuration client (not available here). A sync reads the
 * configuration id's document, <id>.json, from the folder that the system property
 * "stub.remoteconfig.dir" names, and keeps it in the app's files as the last synced one, which
 * openConfiguration returns ({} before any sync).
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.os.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigurationManager {
    public static final String SOURCE_DIR_PROPERTY = "stub.remoteconfig.dir";

    private final File source;
    private final File synced;

    public RemoteConfigurationManager(Context context, String configurationId) {
        this.source = new File(SystemProperties.get(SOURCE_DIR_PROPERTY, ""), configurationId + ".json");
        this.synced = new File(context.getDir("remote-configuration", Context.MODE_PRIVATE), configurationId + ".json");
    }

    public void sync(ConfigurationSyncCallback callback) {
        String document;
        try {
            document = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
            new JSONObject(document);
        } catch (IOException | JSONException e) {
            callback.onFailure(e);
            return;
        }
        if (document.equals(read(synced))) {
            callback.onConfigurationUnmodified(openConfiguration());
            return;
        }
        try {
            Files.write(synced.toPath(), document.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        callback.onConfigurationModified(openConfiguration());
    }

    public Configuration openConfiguration() {
        String document = read(synced);
        return document == null
                ? new Configuration("{}", new Date(0))
                : new Configuration(document, new Date(synced.lastModified()));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
