package com.teldevan.qdd.network;

/**
 * The server URLs in the code name placeholder ".example" hosts. When the system property
 * "qdd.server" names a server (such as http://127.0.0.1:8080), those hosts are pointed at it;
 * otherwise every URL stays as given.
 */
public final class ServerUrl {

    private ServerUrl() {
    }

    public static String of(String url) {
        String server = System.getProperty("qdd.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int hostEnd = url.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = url.indexOf('?', hostStart) < 0 ? url.length() : url.indexOf('?', hostStart);
        }
        String host = url.substring(hostStart, hostEnd);
        return host.endsWith(".example") ? server + url.substring(hostEnd) : url;
    }
}
