/*
 * Collects device facts for order requests. The IP is the first non-loopback IPv4 address found
 * while walking the network interfaces. The MAC belongs to the interface holding that IP. The OS
 * release and model come from Build, and the IMEI comes from TelephonyManager. The address helpers
 * return null on I/O errors instead of throwing.
 */
package net.lanralor.sdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class CommonUtil {

	/**
	 * @return 本机第一个非回环的IPv4地址, 没有时为null
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress()
							&& address instanceof Inet4Address) {
						// Returns on the first match, so IPv6 addresses and any later IPv4
						// addresses are never considered.
						return address.getHostAddress();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return 持有本机IP的网卡的MAC地址, 如 00:11:22:aa:bb:cc, 取不到时为null
	 */
	public static String getLocalMacAddressFromIp() {
		try {
			// If no IPv4 address was found, getByName(null) resolves to the loopback address, so
			// the lookup reads that interface instead of failing.
			NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress
					.getByName(getLocalIpAddress()));
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				// A separator goes only before the second and later bytes, so the bytes 0x00, 0x11
				// give "00:11".
				sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getMobileOS() {
		return Build.VERSION.RELEASE;
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission, which ChargeMsgHandlerTest grants before calling
		// it.
		return tm.getDeviceId();
	}
}
