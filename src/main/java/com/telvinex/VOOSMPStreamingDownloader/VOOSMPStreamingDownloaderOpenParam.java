package com.telvinex.VOOSMPStreamingDownloader;

import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;
import com.telvinex.OSMPPlayer.VOOSMPType;

/**
 * Open parameters for the streaming downloader; holds only the DRM license manager.
 */
public class VOOSMPStreamingDownloaderOpenParam {
    private VOOSMPDrmLicenseManager	mDrmLicMgr;

    /**
     * Gets the DRM license manager of opening data source
     *
     * @return The DRM license manager
     */
    public VOOSMPDrmLicenseManager getDrmLicenseManager() {
        return mDrmLicMgr;
    }

    /**
     * Applies the DRM license manager to the opening data source
     *
     * @param _drmLicMgr  The DRM license manager
     * @return Whether the operation is ok or not
     */
    public VOOSMPType.VO_OSMP_RETURN_CODE setDrmLicenseManager(VOOSMPDrmLicenseManager _drmLicMgr) {
        mDrmLicMgr = _drmLicMgr;
        // Always reports success, and stores any value as given, including null.
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
