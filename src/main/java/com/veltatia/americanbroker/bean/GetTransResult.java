/*
 * A translation reply: trans_result is a list of TransResult, and each one carries the translated
 * text in dst.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 翻译结果 {trans_result:[{dst}]}
 *
 */
public class GetTransResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TransResult> trans_result;

	public List<TransResult> getTrans_result() {
		return trans_result;
	}

	public static class TransResult implements Serializable {

		private static final long serialVersionUID = 1L;

		private String dst; // 译文

		public String getDst() {
			return dst;
		}

	}

}
