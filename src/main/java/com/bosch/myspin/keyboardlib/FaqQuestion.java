/*
 * Holds one numbered FAQ entry and round-trips it through an Android Bundle under the keys number,
 * question and answer.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

public class FaqQuestion {

	private int number;

	private String question;

	private String answer;

	public FaqQuestion(int number, String question, String answer) {
		this.number = number;
		this.question = question;
		this.answer = answer;
	}

	public FaqQuestion(Bundle bundle) {
		// Missing keys fall back to Integer.MAX_VALUE and empty strings, so a partial Bundle still
		// yields an entry.
		this.number = bundle.getInt("number", Integer.MAX_VALUE);
		this.question = bundle.getString("question", "");
		this.answer = bundle.getString("answer", "");
	}

	public String getAnswer() {
		return this.answer;
	}

	public Bundle toBundle() {
		Bundle result = new Bundle();
		result.putInt("number", this.number);
		result.putString("question", this.question);
		result.putString("answer", this.answer);
		return result;
	}

	public int getNumber() {
		return this.number;
	}

	public String getQuestion() {
		return this.question;
	}

	@Override
	public String toString() {
		// Returns only the question text; the number and answer are left out.
		return this.question;
	}
}
