package com.talnora.core.constant;

import java.util.Arrays;
import java.util.List;

public class HttpConstants {

	/**
	 * Codes are matched as exact strings, so case counts.
	 */
	public static class response {
		/**
		 * Codes that fail a request whatever it asked for: bad parameters, bad signature, server
		 * error.
		 */
		public static final List<String> BUSSINESS_INDEPENDENCE_CODE = Arrays.asList("e1001", "e1002", "e9999");
	}
}
