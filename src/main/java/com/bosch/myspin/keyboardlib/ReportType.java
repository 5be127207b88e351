/*
 * Thrift enum with two report kinds, each tied to a fixed integer code.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TEnum;

public enum ReportType implements TEnum {
	REPORT(1), MESSAGE(2);
	private final int code;

	private ReportType(int code) {
		this.code = code;
	}

	public int getValue() {
		return code;
	}

	/**
	 * Unknown codes return null rather than throwing.
	 */
	public static ReportType fromCode(final int code) {
		switch (code) {
		case 1:
			return REPORT;
		case 2:
			return MESSAGE;
		default:
			return null;
		}

	}

}
