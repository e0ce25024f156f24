// Stand-in for com.tutk.IOTC.AVIOCTRLDEFs of the TUTK IOTC camera SDK (device SDK, not served):
// the IO control requests the app sends after connecting. Each of these requests carries only a
// 4-byte reserved field.
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}
}
