// Stand-in for LeanCloud's AVInstallation.
package com.avos.avoscloud;

import java.util.UUID;

/**
 * Stand-in for LeanCloud's AVInstallation (LeanCloud's SDK is served by no registry here): this
 * app installation's push id, made once per run of the app.
 */
public class AVInstallation {
    private static AVInstallation currentInstallation;

    /**
     * A new random id in each process, unlike LeanCloud, which keeps the id stored across
     * launches.
     */
    private final String installationId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized AVInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            currentInstallation = new AVInstallation();
        }
        return currentInstallation;
    }

    public String getInstallationId() {
        return installationId;
    }
}
