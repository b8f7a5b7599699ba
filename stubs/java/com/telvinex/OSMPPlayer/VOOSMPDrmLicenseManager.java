package com.telvinex.OSMPPlayer;

/**
 * Stand-in for the player SDK's DRM license manager, which is not served by any registry.
 */
public interface VOOSMPDrmLicenseManager {
}
