// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.manager;

import com.sandrios.sandriosCamera.internal.utils.Size;

/**
 * Camera hardware access; e(quality) gives the photo size for a quality.
 */
public interface CameraManager {
    Size e(int quality);
}
