/*
 * Returns the first non-loopback IPv4 address found by walking every network interface. Returns an
 * empty string when there is none or when the interfaces cannot be listed.
 */
package com.evlazo.android.fokusonlibrary.util;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {
	private static final String TAG = NetworkUtils.class.getSimpleName();

	public static String getIpAddress() {
		try {
			// The order follows the interface enumeration. IPv6 addresses are skipped, so a device
			// with only IPv6 gets "".
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
					if (address instanceof Inet4Address && !address.isLoopbackAddress())
						return address.getHostAddress();
		} catch (SocketException e) {
			Log.e(TAG, "Cannot list the network interfaces", e);
		}
		return "";
	}
}
