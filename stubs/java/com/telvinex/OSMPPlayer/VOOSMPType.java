package com.telvinex.OSMPPlayer;

/**
 * Stand-in for the player SDK's type holder, which is not served by any registry: only the return
 * code that VOOSMPStreamingDownloaderOpenParam uses.
 */
public class VOOSMPType {
	/**
	 * Only VO_OSMP_ERR_NONE exists here, whereas the SDK's enum defines many more return codes.
	 */
	public enum VO_OSMP_RETURN_CODE {
		VO_OSMP_ERR_NONE
	}
}
