/*
 * Encodes a device's reported feature names and CPU ABI names as bit sets packed into a long,
 * which are sent with a session request. Two static tables map each known name to a single bit.
 * featureMask and abiMask OR together the bits of the names they are given and skip any name that
 * is not in the table. featureMask also forces the two screen-orientation bits on, so its result
 * is never zero.
 */
package app.tracking;

import java.util.HashMap;
import java.util.List;

public class FeatureBits {

	/**
	 * Each feature name maps to one bit between 0 and 62, so every mask stays non-negative. A new
	 * name needs an unused bit, because two names sharing a bit could not be told apart in the
	 * mask. The map is public and mutable, so entries added later change what featureMask returns.
	 */
	public static HashMap<String, Long> featureMasks = new HashMap<String, Long>();
	/**
	 * ABI names map to bits 0 through 7. For example, armeabi-v7a is 2 (bit 1) and x86_64 is 128
	 * (bit 7).
	 */
	public static HashMap<String, Long> abiMasks = new HashMap<String, Long>();
	static {
		featureMasks.put("android.hardware.audio.low_latency", 1L << 0);
		featureMasks.put("android.hardware.bluetooth", 1L << 2);
		featureMasks.put("android.hardware.camera", 1L << 3);
		featureMasks.put("android.hardware.camera.autofocus", 1L << 4);
		featureMasks.put("android.hardware.camera.flash", 1L << 5);
		featureMasks.put("android.hardware.camera.front", 1L << 6);
		featureMasks.put("android.hardware.location", 1L << 7);
		featureMasks.put("android.hardware.location.network", 1L << 8);
		featureMasks.put("android.hardware.location.gps", 1L << 9);
		featureMasks.put("android.hardware.microphone", 1L << 10);
		featureMasks.put("android.hardware.nfc", 1L << 11);
		featureMasks.put("android.hardware.sensor.accelerometer", 1L << 12);
		featureMasks.put("android.hardware.sensor.barometer", 1L << 13);
		featureMasks.put("android.hardware.sensor.compass", 1L << 14);
		featureMasks.put("android.hardware.sensor.gyroscope", 1L << 15);
		featureMasks.put("android.hardware.sensor.light", 1L << 16);
		featureMasks.put("android.hardware.sensor.proximity", 1L << 17);
		featureMasks.put("android.hardware.screen.landscape", 1L << 18);
		featureMasks.put("android.hardware.screen.portrait", 1L << 19);
		featureMasks.put("android.hardware.telephony", 1L << 20);
		featureMasks.put("android.hardware.telephony.cdma", 1L << 21);
		featureMasks.put("android.hardware.telephony.gsm", 1L << 22);
		featureMasks.put("android.hardware.type.television", 1L << 23);
		featureMasks.put("android.hardware.faketouch", 1L << 24);
		featureMasks.put("android.hardware.faketouch.multitouch.distinct",
				1L << 25);
		featureMasks.put("android.hardware.faketouch.multitouch.jazzhand",
				1L << 26);
		featureMasks.put("android.hardware.touchscreen", 1L << 27);
		featureMasks.put("android.hardware.touchscreen.multitouch", 1L << 28);
		featureMasks.put("android.hardware.touchscreen.multitouch.distinct",
				1L << 29);
		featureMasks.put("android.hardware.touchscreen.multitouch.jazzhand",
				1L << 30);
		featureMasks.put("android.hardware.usb.host", 1L << 31);
		featureMasks.put("android.hardware.usb.accessory", 1L << 32);
		featureMasks.put("android.hardware.wifi", 1L << 33);
		featureMasks.put("android.software.live_wallpaper", 1L << 34);
		featureMasks.put("android.software.sip", 1L << 35);
		featureMasks.put("android.software.sip.voip", 1L << 36);
		featureMasks.put("android.hardware.audio.output", 1L << 37);
		featureMasks.put("android.hardware.audio.pro", 1L << 38);
		featureMasks.put("android.hardware.bluetooth_le", 1L << 39);
		featureMasks.put("android.hardware.camera.any", 1L << 40);
		featureMasks.put("android.hardware.camera.capability.manual_post_processing",
                1L << 41);
		featureMasks.put("android.hardware.camera.capability.manual_sensor",
				1L << 42);
		featureMasks.put("android.hardware.camera.capability.raw", 1L << 43);
		featureMasks.put("android.hardware.camera.external", 1L << 44);
		featureMasks.put("android.hardware.camera.level.full", 1L << 45);
		featureMasks.put("android.hardware.type.automotive", 1L << 46);
		featureMasks.put("android.hardware.type.watch", 1L << 47);

		featureMasks.put("android.hardware.fingerprint", 1L << 48);

		featureMasks.put("android.hardware.gamepad", 1L << 49);
		featureMasks.put("android.hardware.consumerir", 1L << 50);
		featureMasks.put("android.hardware.nfc.hce", 1L << 51);
		featureMasks.put("android.hardware.opengles.aep", 1L << 52);
		featureMasks.put("android.hardware.sensor.ambient_temperature",
				1L << 53);
		featureMasks.put("android.hardware.sensor.hifi_sensors", 1L << 54);
		featureMasks.put("android.hardware.sensor.heartrate", 1L << 55);
		featureMasks.put("android.hardware.sensor.heartrate.ecg", 1L << 56);
		featureMasks.put("android.hardware.sensor.relative_humidity", 1L << 57);
		featureMasks.put("android.hardware.sensor.stepcounter", 1L << 58);
		featureMasks.put("android.hardware.sensor.stepdetector", 1L << 59);
		featureMasks.put("android.hardware.wifi.direct", 1L << 60);
		featureMasks.put("android.software.webview", 1L << 61);
		featureMasks.put("android.software.input_methods", 1L << 62);

		abiMasks.put("armeabi", 1L);
		abiMasks.put("armeabi-v7a", 2L);
		abiMasks.put("mips", 4L);
		abiMasks.put("x86", 8L);
		abiMasks.put("arm64", 16L);
		abiMasks.put("arm64-v8a", 32L);
		abiMasks.put("mips64", 64L);
		abiMasks.put("x86_64", 128L);
	}

	/**
	 * Example: for [android.hardware.wifi, android.hardware.camera, vendor.x] the result is
	 * (1<<33)|(1<<3) plus bits 18 and 19, and vendor.x has no entry so it adds nothing. An empty
	 * list yields only bits 18 and 19, which is 786432.
	 */
	public static long featureMask(List<String> featureStrings) {
		long featureMask = 0L;
		for (String featureString : featureStrings) {

			// Duplicate names are harmless because OR-ing the same bit twice leaves the mask
			// unchanged.
			Long bit = featureMasks.get(featureString);
			if (bit != null) {
				featureMask |= bit;
			}
		}

		// landscape and portrait screen bits are always set
		featureMask |= 1L << 18;
		featureMask |= 1L << 19;

		return featureMask;
	}

	/**
	 * Uses the same OR-of-bits scheme as featureMask but forces no bits, so an empty or wholly
	 * unknown list gives 0. Example: [arm64-v8a, "", armeabi-v7a, arm64-v8a] gives 32|2 = 34.
	 */
	public static long abiMask(List<String> abis) {
		long abiMask = 0L;
		for (String abi : abis) {

			Long bit = abiMasks.get(abi);
			if (bit != null) {
				abiMask |= bit;
			}
		}

		return abiMask;
	}
}
