// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.configuration;

/**
 * Settings of a camera screen: media action (photo or video) and quality limits.
 */
public interface ConfigurationProvider {
    int getMediaAction();

    int getVideoDuration();

    long getVideoFileSize();
}
